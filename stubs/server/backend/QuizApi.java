/*
 * Backend stand-in: the endpoints of the app's Quiz area (AppQuestionBank.asmx and the short-answer upload
 * ajax/gettestpaperanssingle.aspx). Tables: quiznodes (chapter tree: id, pid, name, Pro, KeyType 1 subject ..
 * 4 key point), quizquestions (QuestionPKID, KeyID, Pro, QuesAnswerType, QuesRightAns …), quizpapers
 * (TestPaPKID, Type 真题模考|每日一题|每月一测|专项练习, Pro, Owner, Questions), quizanswers (Seq, UserID,
 * TestPaperID, QuestionPKID, Answer, IsRight "1"|"0"|"" not scored, Images, Day), quizprojects (UserID, ProID),
 * quizfavourites (UserID, QuestionPKID); quizerrors starts empty. Status, rates, wrong questions and the predicted score are
 * computed from quizanswers. Project names come from projects (home data).
 */
package backend;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class QuizApi {

	static final int HISTORY_PAGE = 5;
	/** The signing text the app appends to the short-answer JSON before taking its MD5. */
	static final String SIGN_KEY = "API_SECRET_KEY_PLACEHOLDER";

	static void register(Backend b) {
		Store s = b.store;

		// ---- 项目 ----
		b.on("AppQuestionBank.asmx/GetPeojectLeveInfoAndroid", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			int order = 0;
			for (Map<String, Object> p : s.rows("projects", "Parent", "0")) {
				List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
				boolean any = false;
				int co = 0;
				for (Map<String, Object> c : s.rows("projects", "Parent", p.get("CT_ID"))) {
					boolean mine = chosen(s, r.get("UserID"), str(c, "CT_ID"));
					any |= mine;
					Map<String, Object> child = new LinkedHashMap<String, Object>();
					child.put("Child_CT_ID", c.get("CT_ID"));
					child.put("Child_CT_Name", c.get("CT_Name"));
					child.put("Child_CT_PID", p.get("CT_ID"));
					child.put("Child_CT_Order", String.valueOf(++co));
					child.put("Child_CT_UserStatus", mine ? "1" : "0");
					children.add(child);
				}
				if (children.isEmpty()) {
					continue;
				}
				Map<String, Object> row = Store.pick(p, "CT_ID", "CT_Name");
				row.put("CT_PID", "0");
				row.put("CT_Order", String.valueOf(++order));
				row.put("CT_UserStatus", any ? "1" : "0");
				row.put("CT_Child", children);
				out.add(row);
			}
			return out;
		});
		b.on("AppQuestionBank.asmx/SubmitUserPeoject", r -> {
			String user = r.field("UserPro", "UserID");
			String pro = r.field("UserPro", "ProID");
			if (user.isEmpty() || level(s, pro) == null) {
				return "-1";
			}
			if (!chosen(s, user, pro)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("UserID", user);
				row.put("ProID", pro);
				s.table("quizprojects").add(row);
			}
			return "1";
		});
		b.on("AppQuestionBank.asmx/DeleteUserPeoject", r -> {
			String user = r.field("UserPro", "UserID");
			String pro = r.field("UserPro", "ProID");
			if (!chosen(s, user, pro)) {
				return "-1";
			}
			s.table("quizprojects").removeIf(row -> user.equals(str(row, "UserID")) && pro.equals(str(row, "ProID")));
			return "1";
		});
		b.on("AppQuestionBank.asmx/GetUserPeoject", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> up : s.rows("quizprojects", "UserID", r.get("UserID"))) {
				Map<String, Object> lv = level(s, str(up, "ProID"));
				if (lv == null) {
					continue;
				}
				Map<String, Object> parent = s.row("projects", "CT_ID", lv.get("Parent"));
				Map<String, Object> row = Store.pick(lv, "CT_ID", "CT_Name");
				row.put("CT_PID", lv.get("Parent"));
				row.put("CT_PName", parent == null ? "" : parent.get("CT_Name"));
				row.put("UserID", r.get("UserID"));
				out.add(row);
			}
			return out;
		});

		// ---- 章节树与预估分 ----
		b.on("AppQuestionBank.asmx/SetSubjectList", r -> {
			String user = r.field("Student", "UserID");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.rows("quiznodes", "Pro", r.field("Student", "Pro"))) {
				if ("1".equals(str(n, "KeyType"))) {
					out.add(treeNode(s, n, user));
				}
			}
			return out;
		});
		Backend.Api children = r -> {
			String user = r.field("Student", "UserID");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.table("quiznodes")) {
				if (num(n, "pid") != 0 && String.valueOf(num(n, "pid")).equals(r.field("Student", "Pro"))) {
					out.add(treeNode(s, n, user));
				}
			}
			return out;
		};
		b.on("AppQuestionBank.asmx/SetChaptersList", children);
		b.on("AppQuestionBank.asmx/SetChaptersCBelongList", children);
		b.on("AppQuestionBank.asmx/SetKeyPoingList", children);
		b.on("AppQuestionBank.asmx/GetPredictionScore", r -> {
			String user = r.field("Student", "UserId");
			String pro = r.field("Student", "Pro");
			Set<String> done = new HashSet<String>();
			Set<String> days = new HashSet<String>();
			int right = 0;
			for (Map<String, Object> a : latestAnswers(s, user)) {
				Map<String, Object> q = s.row("quizquestions", "QuestionPKID", a.get("QuestionPKID"));
				if (q != null && pro.equals(str(q, "Pro"))) {
					done.add(str(q, "QuestionPKID"));
					right += "1".equals(str(a, "IsRight")) ? 1 : 0;
				}
			}
			for (Map<String, Object> a : s.rows("quizanswers", "UserID", user)) {
				Map<String, Object> q = s.row("quizquestions", "QuestionPKID", a.get("QuestionPKID"));
				if (q != null && pro.equals(str(q, "Pro"))) {
					days.add(str(a, "Day"));
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("UQAllCount", String.valueOf(done.size()));
			row.put("UQRightCount", String.valueOf(right));
			row.put("UQRightPercent", percent(right, done.size()));
			row.put("UQPredictionScore", done.isEmpty() ? 0 : Math.round(right * 100f / done.size()));
			row.put("UTDayCount", String.valueOf(days.size()));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			out.add(row);
			return out;
		});

		// ---- 出题 ----
		b.on("AppQuestionBank.asmx/GetQuestionNumV500", r -> {
			String user = r.field("Student", "UserId");
			String key = "";
			for (String k : new String[] { "NumSId", "NumCId", "NumCCId", "NumKId" }) {
				if (!r.field("Student", k).isEmpty()) {
					key = r.field("Student", k);
				}
			}
			Map<String, Object> node = s.row("quiznodes", "id", key);
			if (node == null) {
				return new ArrayList<Object>();
			}
			// 未做过的题优先, 再补已做过的
			List<String> fresh = new ArrayList<String>();
			List<String> seen = new ArrayList<String>();
			Set<String> answered = new HashSet<String>();
			for (Map<String, Object> a : s.rows("quizanswers", "UserID", user)) {
				answered.add(str(a, "QuestionPKID"));
			}
			for (Map<String, Object> q : questionsUnder(s, num(node, "id"))) {
				(answered.contains(str(q, "QuestionPKID")) ? seen : fresh).add(str(q, "QuestionPKID"));
			}
			fresh.addAll(seen);
			return newPaper(s, user, str(node, "name"), str(node, "Pro"), fresh, count(r.field("Student", "Numval")));
		});
		b.on("AppQuestionBank.asmx/GetWrongQuestionTest", r -> {
			String user = r.field("Student", "UserID");
			List<String> ids = new ArrayList<String>();
			for (Map<String, Object> q : questionsUnder(s, count(r.field("Student", "KeyID")))) {
				if (wrong(s, user).contains(str(q, "QuestionPKID"))) {
					ids.add(str(q, "QuestionPKID"));
				}
			}
			return newPaper(s, user, "错题练习", r.field("Student", "Pro"), ids, count(r.field("Student", "Numval")));
		});
		b.on("AppQuestionBank.asmx/GetQuestionTestIdNumInfo", r -> {
			Map<String, Object> paper = s.row("quizpapers", "TestPaPKID", r.field("Student", "TestPPKID"));
			return paper == null ? new ArrayList<Object>() : content(s, paper, r.field("Student", "UserId"));
		});
		b.on("ajax/question.aspx", r -> page(s, r.get("id"), r.get("UserId"), r.get("TestPaperID")));
		b.on("ajax/questionanalysis.aspx", r -> page(s, r.get("id"), r.get("UserId"), null));

		// ---- 答题 ----
		b.on("AppQuestionBank.asmx/GetTestPaperAnsSingle", r -> {
			String ans = r.field("Student", "QuesRightAns").trim();
			Map<String, Object> q = paperQuestion(s, r.field("Student", "TestPaperID"), r.field("Student", "QuestionPKID"));
			if (q == null || ans.isEmpty() || r.field("Student", "UserId").isEmpty()) {
				return "-1";
			}
			answer(s, r.field("Student", "UserId"), r.field("Student", "TestPaperID"), q, ans, new ArrayList<Object>());
			return "1";
		});
		b.on("ajax/gettestpaperanssingle.aspx", r -> {
			if (!md5(r.get("Student") + SIGN_KEY).equalsIgnoreCase(r.get("MD5code"))) {
				return "-2";
			}
			Map<String, Object> q = paperQuestion(s, r.field("Student", "TestPaperID"), r.field("Student", "QuestionPKID"));
			if (q == null) {
				return "-1";
			}
			String text = r.field("Student", "QuesRightAns").trim();
			text = "null".equals(text) ? "" : text;
			List<Object> images = new ArrayList<Object>();
			for (String name : r.files.keySet()) {
				images.add("http://m.quizapp.example/upload/" + r.field("Student", "UserId") + "_" + q.get("QuestionPKID") + "_" + name + ".jpg");
			}
			if (text.isEmpty() && images.isEmpty()) {
				return "-1";
			}
			answer(s, r.field("Student", "UserId"), r.field("Student", "TestPaperID"), q, text, images);
			return "100";
		});
		b.on("AppQuestionBank.asmx/SetTestPaperNew", r -> {
			String user = r.field("Student", "UserId");
			String paper = r.field("Student", "TestPPKID");
			if (user.isEmpty() || s.row("quizpapers", "TestPaPKID", paper) == null) {
				return "-1";
			}
			s.table("quizanswers").removeIf(a -> user.equals(str(a, "UserID")) && paper.equals(str(a, "TestPaperID")));
			return "1";
		});

		// ---- 试卷列表与练习历史 ----
		b.on("AppQuestionBank.asmx/SetTestPaperTypeListInfo", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : papers(s, "真题模考", r.field("Student", "Pro"))) {
				Map<String, Object> row = paperRow(s, p, r.field("Student", "UserID"));
				Map<String, Object> zt = new LinkedHashMap<String, Object>();
				for (Map.Entry<String, Object> e : row.entrySet()) {
					// 真题的字段名以小写开头(状态与正确率除外)
					String k = e.getKey();
					boolean keep = k.equals("TestPaperSubStatus") || k.equals("RightPercent") || k.equals("AverageRightPercent")
							|| k.equals("HavedoneStr") || k.equals("TestPaAllLong") || k.equals("IsTestTo");
					zt.put(keep ? k : Character.toLowerCase(k.charAt(0)) + k.substring(1), e.getValue());
				}
				out.add(zt);
			}
			return out;
		});
		b.on("AppQuestionBank.asmx/GetDaysTestPaperList", r -> paperRows(s, "每日一题", r.field("Student", "Pro"), r.field("Student", "UserID")));
		b.on("AppQuestionBank.asmx/GetMonthsTestPaperList", r -> paperRows(s, "每月一测", r.field("Student", "Pro"), r.field("Student", "UserID")));
		b.on("AppQuestionBank.asmx/GetUserTestHistoryByPage", r -> {
			String user = r.field("Student", "UserID");
			String pro = r.field("Student", "Pro");
			// 最近做过的在前
			List<String> order = new ArrayList<String>();
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>(s.rows("quizanswers", "UserID", user));
			mine.sort((x, y) -> Long.compare(num(y, "Seq"), num(x, "Seq")));
			for (Map<String, Object> a : mine) {
				if (!order.contains(str(a, "TestPaperID"))) {
					order.add(str(a, "TestPaperID"));
				}
			}
			for (int i = s.table("quizpapers").size() - 1; i >= 0; i--) {
				Map<String, Object> p = s.table("quizpapers").get(i);
				if (user.equals(str(p, "Owner")) && !order.contains(str(p, "TestPaPKID"))) {
					order.add(str(p, "TestPaPKID"));
				}
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String id : order) {
				Map<String, Object> p = s.row("quizpapers", "TestPaPKID", id);
				if (p != null && inPro(s, p, pro)) {
					Map<String, Object> row = paperRow(s, p, user);
					row.put("TestPaperType", p.get("Type"));
					row.put("TestPaperHaveDoneCount", row.get("CountTest"));
					out.add(row);
				}
			}
			return Store.page(out, count(r.field("Student", "Page")), HISTORY_PAGE);
		});

		// ---- 解析、收藏、纠错 ----
		b.on("AppQuestionBank.asmx/GetTestPaperUserAnswerInfoV500", r -> {
			Map<String, Object> paper = s.row("quizpapers", "TestPaPKID", r.field("Student", "TestPPKID"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (paper != null) {
				for (Object id : (List<?>) paper.get("Questions")) {
					out.add(analysis(s, s.row("quizquestions", "QuestionPKID", id), r.field("Student", "UserId"), str(paper, "TestPaPKID")));
				}
			}
			return out;
		});
		b.on("AppQuestionBank.asmx/GetTestPaperUserAnswerCard", r -> {
			// 答题报告: AnswerIsRight 1 对, 2 错, 3 已答未判分, 0 未答
			Map<String, Object> paper = s.row("quizpapers", "TestPaPKID", r.field("Student", "TestPPKID"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (paper != null) {
				for (Object id : (List<?>) paper.get("Questions")) {
					Map<String, Object> a = paperAnswer(s, r.field("Student", "UserId"), str(paper, "TestPaPKID"), String.valueOf(id));
					String right = a == null ? "" : str(a, "IsRight");
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("QuestionPKID", count(String.valueOf(id)));
					row.put("TestPaperID", count(str(paper, "TestPaPKID")));
					row.put("QuesIsDone", a == null ? 0 : 1);
					row.put("AnswerIsRight", a == null ? 0 : "1".equals(right) ? 1 : "0".equals(right) ? 2 : 3);
					out.add(row);
				}
			}
			return out;
		});
		b.on("AppQuestionBank.asmx/SetUserQuesCollect", r -> {
			String user = r.field("Student", "UserId");
			String qid = r.field("Student", "QuestPKID");
			if (user.isEmpty() || s.row("quizquestions", "QuestionPKID", qid) == null) {
				return "-1";
			}
			if (favourite(s, user, qid)) {
				s.table("quizfavourites").removeIf(f -> user.equals(str(f, "UserID")) && qid.equals(str(f, "QuestionPKID")));
				return "1";
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("UserID", user);
			row.put("QuestionPKID", qid);
			s.table("quizfavourites").add(row);
			return "2";
		});
		b.on("AppQuestionBank.asmx/SubmitQuestionError", r -> {
			String type = r.field("Student", "QuesErrorType").trim();
			String text = r.field("Student", "QuesErrorContent").trim();
			if (s.row("quizquestions", "QuestionPKID", r.field("Student", "QuesID")) == null || type.isEmpty() && text.isEmpty()) {
				return "-1";
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("UserID", r.field("Student", "UserID"));
			row.put("QuesID", r.field("Student", "QuesID"));
			row.put("QuesErrorType", type);
			row.put("QuesErrorContent", text);
			s.table("quizerrors").add(row);
			return "1";
		});

		// ---- 错题与收藏: 按章节分类的树, 与其中的题 ----
		tree(b, s, "Wrong", (user) -> wrong(s, user));
		tree(b, s, "Collect", (user) -> {
			Set<String> ids = new HashSet<String>();
			for (Map<String, Object> f : s.rows("quizfavourites", "UserID", user)) {
				ids.add(str(f, "QuestionPKID"));
			}
			return ids;
		});
	}

	interface Picked {
		Set<String> of(String user);
	}

	/** GetUser{Kind}TypeByPro / GetUser{Kind}TypeChild / GetUser{Kind}QuesInfoV500 over the picked questions. */
	static void tree(Backend b, Store s, String kind, Picked picked) {
		b.on("AppQuestionBank.asmx/GetUser" + kind + "TypeByPro", r -> {
			String user = r.field("Student", "UserID");
			return pickedNodes(s, user, picked.of(user), n -> "1".equals(str(n, "KeyType")) && r.field("Student", "Pro").equals(str(n, "Pro")));
		});
		b.on("AppQuestionBank.asmx/GetUser" + kind + "TypeChild", r -> {
			String user = r.field("Student", "UserID");
			long key = count(r.field("Student", "KeyID"));
			return pickedNodes(s, user, picked.of(user), n -> num(n, "pid") == key && key != 0);
		});
		b.on("AppQuestionBank.asmx/GetUser" + kind + "QuesInfoV500", r -> {
			String user = r.field("Student", "UserID");
			Set<String> ids = picked.of(user);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> q : questionsUnder(s, count(r.field("Student", "KeyID")))) {
				if (ids.contains(str(q, "QuestionPKID"))) {
					Map<String, Object> last = lastAnswer(s, user, str(q, "QuestionPKID"));
					out.add(analysis(s, q, user, last == null ? "0" : str(last, "TestPaperID")));
				}
			}
			return out;
		});
	}

	static List<Map<String, Object>> pickedNodes(Store s, String user, Set<String> ids, Predicate<Map<String, Object>> which) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : s.table("quiznodes")) {
			if (!which.test(n)) {
				continue;
			}
			int count = 0;
			for (Map<String, Object> q : questionsUnder(s, num(n, "id"))) {
				count += ids.contains(str(q, "QuestionPKID")) ? 1 : 0;
			}
			if (count > 0) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("_id", num(n, "id"));
				row.put("parentId", num(n, "pid"));
				row.put("name", n.get("name"));
				row.put("KeyType", n.get("KeyType"));
				row.put("QuesNum", String.valueOf(count));
				out.add(row);
			}
		}
		return out;
	}

	// ---------------- 计算 ----------------

	static boolean chosen(Store s, String user, String pro) {
		for (Map<String, Object> up : s.rows("quizprojects", "UserID", user)) {
			if (pro.equals(str(up, "ProID"))) {
				return true;
			}
		}
		return false;
	}

	/** A project level (a project row with a parent). */
	static Map<String, Object> level(Store s, String id) {
		Map<String, Object> p = s.row("projects", "CT_ID", id);
		return p == null || "0".equals(str(p, "Parent")) ? null : p;
	}

	static Map<String, Object> treeNode(Store s, Map<String, Object> n, String user) {
		Set<String> answered = new HashSet<String>();
		for (Map<String, Object> a : s.rows("quizanswers", "UserID", user)) {
			answered.add(str(a, "QuestionPKID"));
		}
		int total = 0;
		int done = 0;
		for (Map<String, Object> q : questionsUnder(s, num(n, "id"))) {
			total++;
			done += answered.contains(str(q, "QuestionPKID")) ? 1 : 0;
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("_id", num(n, "id"));
		row.put("parentId", num(n, "pid"));
		row.put("name", n.get("name"));
		row.put("UserQuestionCount", String.valueOf(done));
		row.put("QuestionCount", String.valueOf(total));
		return row;
	}

	/** The questions filed under the node or any node below it. */
	static List<Map<String, Object>> questionsUnder(Store s, long node) {
		Set<Long> ids = new HashSet<Long>();
		ids.add(node);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (Map<String, Object> n : s.table("quiznodes")) {
				if (ids.contains(num(n, "pid")) && ids.add(num(n, "id"))) {
					grew = true;
				}
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : s.table("quizquestions")) {
			if (ids.contains(num(q, "KeyID"))) {
				out.add(q);
			}
		}
		return out;
	}

	/** The user's latest answer to each question. */
	static List<Map<String, Object>> latestAnswers(Store s, String user) {
		Map<String, Map<String, Object>> last = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> a : s.rows("quizanswers", "UserID", user)) {
			Map<String, Object> old = last.get(str(a, "QuestionPKID"));
			if (old == null || num(old, "Seq") < num(a, "Seq")) {
				last.put(str(a, "QuestionPKID"), a);
			}
		}
		return new ArrayList<Map<String, Object>>(last.values());
	}

	static Map<String, Object> lastAnswer(Store s, String user, String qid) {
		for (Map<String, Object> a : latestAnswers(s, user)) {
			if (qid.equals(str(a, "QuestionPKID"))) {
				return a;
			}
		}
		return null;
	}

	/** Questions whose latest answer by the user was wrong. */
	static Set<String> wrong(Store s, String user) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Map<String, Object> a : latestAnswers(s, user)) {
			if ("0".equals(str(a, "IsRight"))) {
				ids.add(str(a, "QuestionPKID"));
			}
		}
		return ids;
	}

	static boolean favourite(Store s, String user, String qid) {
		for (Map<String, Object> f : s.rows("quizfavourites", "UserID", user)) {
			if (qid.equals(str(f, "QuestionPKID"))) {
				return true;
			}
		}
		return false;
	}

	/** A 专项练习 paper of at most max of the given questions for the user, returned as its question list. */
	static List<Map<String, Object>> newPaper(Store s, String user, String name, String pro, List<String> ids, int max) {
		if (ids.isEmpty()) {
			return new ArrayList<Map<String, Object>>();
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("TestPaPKID", String.valueOf(s.nextId("quizpapers", "TestPaPKID")));
		p.put("TestPaName", name);
		p.put("Type", "专项练习");
		p.put("Pro", pro);
		p.put("TestPaAddTime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
		p.put("TestPaAllLong", "");
		p.put("TestPaAllPoint", "");
		p.put("TestPaPassPoint", "");
		p.put("TestPaAurthor", "");
		p.put("TestPaPrice", "0");
		p.put("Owner", user);
		p.put("Questions", new ArrayList<String>(ids.subList(0, Math.min(max <= 0 ? ids.size() : max, ids.size()))));
		s.table("quizpapers").add(p);
		return content(s, p, user);
	}

	/** The paper's questions as the answering screen reads them, with the user's answers so far. */
	static List<Map<String, Object>> content(Store s, Map<String, Object> paper, String user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		int firstOpen = -1;
		List<?> ids = (List<?>) paper.get("Questions");
		for (int i = 0; i < ids.size(); i++) {
			Map<String, Object> q = s.row("quizquestions", "QuestionPKID", ids.get(i));
			Map<String, Object> a = paperAnswer(s, user, str(paper, "TestPaPKID"), str(q, "QuestionPKID"));
			if (a == null && firstOpen < 0) {
				firstOpen = i;
			}
			Map<String, Object> row = Store.pick(q, "QuestionPKID", "QuesContent", "QuesAnswerChoice", "QuesAnswerType", "OptionsCount");
			row.put("TestPaperID", paper.get("TestPaPKID"));
			row.put("QuesUserAnswer", a == null ? null : a.get("Answer"));
			row.put("LinkUrl", "http://m.quizapp.example/ajax/question.aspx?id=" + q.get("QuestionPKID") + "&UserId=" + user + "&TestPaperID=" + paper.get("TestPaPKID"));
			row.put("ImgList", a == null ? new ArrayList<Object>() : a.get("Images"));
			out.add(row);
		}
		for (Map<String, Object> row : out) {
			row.put("LastAnsNum", String.valueOf(Math.max(firstOpen, 0)));
		}
		return out;
	}

	static Map<String, Object> analysis(Store s, Map<String, Object> q, String user, String paper) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("LinkUrl", "http://m.quizapp.example/ajax/questionanalysis.aspx?id=" + q.get("QuestionPKID") + "&UserId=" + user);
		row.put("TestPaperPKID", count(paper));
		row.put("QuestionPKID", q.get("QuestionPKID"));
		row.put("QuesAnswerType", q.get("QuesAnswerType"));
		row.put("QuesIsCollect", favourite(s, user, str(q, "QuestionPKID")) ? "1" : "0");
		return row;
	}

	/**
	 * The question's H5 page. In a paper, a fill-in's submit_tiankong() sends the typed answer with the user, the paper
	 * and the question to GetTestPaperAnsSingle, as the app's other answers go; without a paper (the analysis), the page
	 * also shows the right answer, the user's latest answer and the analysis.
	 */
	static String page(Store s, String id, String user, String paper) {
		Map<String, Object> q = s.row("quizquestions", "QuestionPKID", id);
		if (q == null) {
			return null;
		}
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><p>").append(q.get("QuesContent")).append("</p>");
		String[] options = str(q, "QuesAnswerChoice").isEmpty() ? new String[0] : str(q, "QuesAnswerChoice").split("###");
		for (int i = 0; i < options.length; i++) {
			h.append("<p>").append((char) ('A' + i)).append("、").append(options[i]).append("</p>");
		}
		if ("4".equals(str(q, "QuesAnswerType")) && paper != null) {
			Map<String, Object> ans = new LinkedHashMap<String, Object>();
			ans.put("UserId", user);
			ans.put("TestPaperID", paper);
			ans.put("QuestionPKID", id);
			ans.put("QuesAnswerType", "4");
			h.append("<input id=\"tk\"/><script>var ans=").append(Store.GSON.toJson(ans)).append(";function submit_tiankong(){")
					.append("ans.QuesRightAns=document.getElementById('tk').value;var x=new XMLHttpRequest();")
					.append("x.open('GET','/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student='+encodeURIComponent(JSON.stringify(ans)));x.send();}</script>");
		}
		if (paper == null) {
			Map<String, Object> a = lastAnswer(s, user, id);
			h.append("<p>正确答案：").append(q.get("QuesRightAns")).append("</p><p>我的答案：").append(a == null ? "" : a.get("Answer"))
					.append("</p><p>解析：").append(q.get("QuesAnalysis")).append("</p>");
		}
		return h.append("</body></html>").toString();
	}

	static Map<String, Object> paperQuestion(Store s, String paperId, String qid) {
		Map<String, Object> paper = s.row("quizpapers", "TestPaPKID", paperId);
		if (paper == null || !((List<?>) paper.get("Questions")).contains(qid)) {
			return null;
		}
		return s.row("quizquestions", "QuestionPKID", qid);
	}

	static Map<String, Object> paperAnswer(Store s, String user, String paper, String qid) {
		for (Map<String, Object> a : s.rows("quizanswers", "UserID", user)) {
			if (paper.equals(str(a, "TestPaperID")) && qid.equals(str(a, "QuestionPKID"))) {
				return a;
			}
		}
		return null;
	}

	/** Records (or replaces) the user's answer to a question of a paper, scored against the question's answer. */
	static void answer(Store s, String user, String paper, Map<String, Object> q, String ans, List<Object> images) {
		Map<String, Object> a = paperAnswer(s, user, paper, str(q, "QuestionPKID"));
		if (a == null) {
			a = new LinkedHashMap<String, Object>();
			a.put("UserID", user);
			a.put("TestPaperID", paper);
			a.put("QuestionPKID", q.get("QuestionPKID"));
			s.table("quizanswers").add(a);
		}
		a.put("Seq", s.nextId("quizanswers", "Seq"));
		a.put("Answer", ans);
		a.put("Images", images);
		a.put("Day", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
		String right = str(q, "QuesRightAns");
		a.put("IsRight", right.isEmpty() ? "" : letters(right).equals(letters(ans)) ? "1" : "0");
	}

	/** An answer reduced for comparing: choices sorted without separators, text trimmed, case ignored. */
	static String letters(String ans) {
		String t = ans.replace("、", "").replace(",", "").replace(" ", "").toUpperCase(Locale.ROOT);
		if (t.matches("[A-F]+")) {
			char[] c = t.toCharArray();
			java.util.Arrays.sort(c);
			return new String(c);
		}
		return t;
	}

	static boolean inPro(Store s, Map<String, Object> paper, String pro) {
		Map<String, Object> lv = s.row("projects", "CT_ID", paper.get("Pro"));
		return pro.equals(str(paper, "Pro")) || lv != null && pro.equals(str(lv, "Parent"));
	}

	static List<Map<String, Object>> papers(Store s, String type, String pro) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : s.rows("quizpapers", "Type", type)) {
			if (inPro(s, p, pro)) {
				out.add(p);
			}
		}
		out.sort((x, y) -> str(y, "TestPaAddTime").compareTo(str(x, "TestPaAddTime")));
		return out;
	}

	static List<Map<String, Object>> paperRows(Store s, String type, String pro, String user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : papers(s, type, pro)) {
			out.add(paperRow(s, p, user));
		}
		return out;
	}

	/** A paper with the user's status (""/"False"/"True"), done count and rates, and everyone's average. */
	static Map<String, Object> paperRow(Store s, Map<String, Object> p, String user) {
		int total = ((List<?>) p.get("Questions")).size();
		Set<String> users = new LinkedHashSet<String>();
		for (Map<String, Object> a : s.rows("quizanswers", "TestPaperID", p.get("TestPaPKID"))) {
			users.add(str(a, "UserID"));
		}
		double sum = 0;
		for (String u : users) {
			sum += right(s, u, p) * 100.0 / total;
		}
		int done = 0;
		for (Map<String, Object> a : s.rows("quizanswers", "TestPaperID", p.get("TestPaPKID"))) {
			done += user.equals(str(a, "UserID")) ? 1 : 0;
		}
		Map<String, Object> row = Store.pick(p, "TestPaPKID", "TestPaName", "TestPaAddTime", "TestPaAllLong", "TestPaAllPoint",
				"TestPaPassPoint", "TestPaAurthor", "TestPaPrice");
		row.put("TestPaNum", String.valueOf(total));
		row.put("CountTest", String.valueOf(users.size()));
		row.put("IsTestTo", "1");
		row.put("TestPaperSubStatus", done == 0 ? "" : done < total ? "False" : "True");
		row.put("HavedoneStr", done + "/" + total);
		row.put("RightPercent", percent(right(s, user, p), total));
		row.put("AverageRightPercent", users.isEmpty() ? "0.00%" : String.format(Locale.ROOT, "%.2f%%", sum / users.size()));
		return row;
	}

	static int right(Store s, String user, Map<String, Object> p) {
		int right = 0;
		for (Map<String, Object> a : s.rows("quizanswers", "TestPaperID", p.get("TestPaPKID"))) {
			right += user.equals(str(a, "UserID")) && "1".equals(str(a, "IsRight")) ? 1 : 0;
		}
		return right;
	}

	static String percent(int part, int whole) {
		return String.format(Locale.ROOT, "%.2f%%", whole == 0 ? 0.0 : part * 100.0 / whole);
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static String str(Map<String, Object> row, String key) {
		Object v = row == null ? null : row.get(key);
		return v == null ? "" : v instanceof Double && (Double) v == Math.floor((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
	}

	static long num(Map<String, Object> row, String key) {
		return count(str(row, key));
	}

	static int count(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
