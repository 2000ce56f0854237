/*
 * Backend stand-in: the endpoints of the app's Notes area — course notes (笔记) and class Q&A (答疑).
 * Tables: notes, classques (questions), classanswers (answers), replies (an answer's reply thread), zhuiwen (追问/追答), likes and
 * favourites ({Kind "note"|"ques", ID, UserID}; question, answer and reply ids share one number range).
 * Course and lesson names come from courses, stages and lessons (home and study data).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NotesApi {

	static final int PAGE = 5;
	static final int MAX_IMAGE = 2 * 1024 * 1024;
	static final String SHOTS = "http://image.edu.example/upload/ClassLessionScreen/";
	static final String DETAIL = "http://m.school.example/mobile/QuesDetail.aspx?ID=";

	static void register(Backend b) {
		Store s = b.store;

		// ---------------- 笔记 ----------------
		b.on("ClassService.asmx/GetClassNoteListByPage", r -> {
			String user = f(r, "UserID");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.table("notes")) {
				if (str(n, "ClassID").equals(f(r, "ClassID")) && visible(n, user, f(r, "GetType")) && keyed(s, n, r)
						&& str(n, "NoteContent").contains(f(r, "KeyWord"))) {
					found.add(note(s, n, user));
				}
			}
			found.sort((x, y) -> str(y, "NoteAddTime").compareTo(str(x, "NoteAddTime")));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("ListMaxPage", Store.pages(found.size(), PAGE));
			data.put("NoteCourseList", Store.page(found, NewsApi.number(f(r, "Page"), 1), PAGE));
			return result("1", data);
		});
		b.on("ClassService.asmx/GetClassNoteDetail", r -> {
			Map<String, Object> n = s.row("notes", "NoteID", f(r, "NoteID"));
			if (n == null || !readable(n, f(r, "UserID"))) {
				return result("0", null);
			}
			Map<String, Object> d = note(s, n, f(r, "UserID"));
			d.remove("CheckStatus");
			d.remove("CheckReason");
			d.put("ReprintMyID", "");
			d.put("NTBLessionID", str(n, "LessonID"));
			d.put("NTBClassID", str(n, "ClassID"));
			return result("1", d);
		});
		b.on("ClassService.asmx/SetClassNotePraise", r -> {
			Map<String, Object> n = s.row("notes", "NoteID", f(r, "NoteID"));
			return n == null || !readable(n, f(r, "UserID")) ? "error" : toggle(s, "likes", "note", f(r, "NoteID"), f(r, "UserID"));
		});
		b.on("ClassService.asmx/SetClassNoteCollect", r -> {
			Map<String, Object> n = s.row("notes", "NoteID", f(r, "NoteID"));
			return n == null || !readable(n, f(r, "UserID")) ? "error" : toggle(s, "favourites", "note", f(r, "NoteID"), f(r, "UserID"));
		});
		b.on("ClassService.asmx/DeleteClassNote", r -> {
			Map<String, Object> n = s.row("notes", "NoteID", f(r, "NoteID"));
			if (n == null || !str(n, "UserID").equals(f(r, "UserID"))) {
				return "0";
			}
			s.table("notes").remove(n);
			forget(s, "note", str(n, "NoteID"));
			return "1";
		});
		b.on("ClassService.asmx/GetMyNoteClassCourseList", r -> {
			List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : s.rows("myclasses", "StudentID", f(r, "UserID"))) {
				if (str(m, "ClassID").equals(f(r, "ClassID"))) {
					for (Map<String, Object> c : s.rows("stages", "ClassID", f(r, "ClassID"))) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("CourseID", str(c, "Course_C_ID"));
						row.put("CourseName", str(c, "Course_C_Name"));
						courses.add(row);
					}
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("NoteCourseList", courses);
			return result("1", data);
		});
		b.on("ClassService.asmx/GetMyCourseAndLesson", r -> {
			Map<String, Map<String, Object>> chapters = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> l : s.rows("lessons", "CourseID", r.get("CourseID"))) {
				Map<String, Object> c = chapters.get(str(l, "ChapterID"));
				if (c == null) {
					c = new LinkedHashMap<String, Object>();
					c.put("C_ID", str(l, "ChapterID"));
					c.put("C_Name", str(l, "ChapterName"));
					c.put("Lesson", new ArrayList<Map<String, Object>>());
					chapters.put(str(l, "ChapterID"), c);
				}
				list(c, "Lesson").add(Store.pick(l, "L_ID", "L_Name"));
			}
			return new ArrayList<Map<String, Object>>(chapters.values());
		});

		// ---------------- 答疑 ----------------
		// QuesStatus "0" 未回答, "1" 未解决, "2" 已解决; anything else ("", "null") = all
		b.on("ClassService.asmx/GetClassQuesListByPage", r -> {
			String user = f(r, "UserID");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> q : s.table("classques")) {
				if (str(q, "ClassID").equals(f(r, "ClassID")) && visible(q, user, f(r, "GetType")) && keyed(s, q, r)
						&& str(q, "QuesContent").contains(f(r, "KeyWord"))
						&& (!f(r, "QuesStatus").matches("[012]") || f(r, "QuesStatus").equals(status(s, q)))) {
					found.add(question(s, q, user));
				}
			}
			found.sort((x, y) -> str(y, "QuesAddTime").compareTo(str(x, "QuesAddTime")));
			Map<String, Object> lesson = s.row("lessons", "L_ID", f(r, "KeyID"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("KeyName", lesson == null ? "" : str(lesson, "L_Name"));
			data.put("ListMaxPage", Store.pages(found.size(), PAGE));
			data.put("QuesCourseList", Store.page(found, NewsApi.number(f(r, "Page"), 1), PAGE));
			Map<String, Object> out = result("1", data);
			out.put("ResultStr", "");
			return out;
		});
		b.on("ClassService.asmx/GetClassQuesDetail", r -> {
			Map<String, Object> q = s.row("classques", "QuesID", f(r, "QuesID"));
			if (q == null || !readable(q, f(r, "UserID"))) {
				return result("0", null);
			}
			Map<String, Object> d = Store.pick(question(s, q, f(r, "UserID")), "QuesID", "UserName", "UserImg", "QuesAddTime",
					"ClassName", "FarCourseName", "LessionName", "QuesContent", "QuesPraiseCount", "QuesIsCollect");
			d.put("QTBLessionID", str(q, "LessonID"));
			d.put("DetailLink", DETAIL + str(q, "QuesID"));
			return result("1", d);
		});
		b.on("mobile/QuesDetail.aspx", r -> {
			Map<String, Object> post = s.row("classques", "QuesID", r.get("ID"));
			String text = post != null ? str(post, "QuesContent") : "";
			if (post == null) {
				post = s.row("classanswers", "AnswerID", r.get("ID"));
				text = post != null ? str(post, "AnswerContent") : "";
			}
			if (post == null) {
				return null;
			}
			StringBuilder html = new StringBuilder("<html><body><p>").append(text.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
			for (Object img : (List<?>) post.get("QuesImgs")) {
				html.append("<img src=\"").append(img).append("\"/>");
			}
			return html.append("</body></html>").toString();
		});
		b.on("ClassService.asmx/SetClassQuesPraise", r -> {
			// 问题和回答共用: QuesID 也可以是回答的 ID
			String id = f(r, "QuesID");
			Map<String, Object> q = s.row("classques", "QuesID", id);
			if (q == null && s.row("classanswers", "AnswerID", id) == null || q != null && !readable(q, f(r, "UserID"))) {
				return "error";
			}
			return toggle(s, "likes", "ques", id, f(r, "UserID"));
		});
		b.on("ClassService.asmx/SetClassQuesCollect", r -> {
			Map<String, Object> q = s.row("classques", "QuesID", f(r, "QuesID"));
			return q == null || !readable(q, f(r, "UserID")) ? "error" : toggle(s, "favourites", "ques", f(r, "QuesID"), f(r, "UserID"));
		});
		b.on("ClassService.asmx/DeleteClassQues", r -> {
			Map<String, Object> q = s.row("classques", "QuesID", f(r, "QuesID"));
			if (q == null || !str(q, "UserID").equals(f(r, "UserID"))) {
				return "0";
			}
			s.table("classques").remove(q);
			forget(s, "ques", str(q, "QuesID"));
			for (Map<String, Object> a : s.rows("classanswers", "QuesID", str(q, "QuesID"))) {
				s.table("classanswers").remove(a);
				forget(s, "ques", str(a, "AnswerID"));
				s.table("replies").removeAll(s.rows("replies", "AnswerID", str(a, "AnswerID")));
				s.table("zhuiwen").removeAll(s.rows("zhuiwen", "AnswerID", str(a, "AnswerID")));
			}
			return "1";
		});
		b.on("ClassService.asmx/GetClassQuesReply", r -> {
			Map<String, Object> q = s.row("classques", "QuesID", f(r, "QuesID"));
			if (q == null || !readable(q, f(r, "UserID"))) {
				return result("0", null);
			}
			List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.rows("classanswers", "QuesID", str(q, "QuesID"))) {
				Map<String, Object> c = answer(s, a, q, f(r, "UserID"));
				c.put("AnswerZhuiList", zhuiList(s, a));
				c.put("AnswerReplyList", replyList(s, a));
				answers.add(c);
			}
			Map<String, Object> out = result("1", answers);
			out.put("ResultStr", "2".equals(status(s, q)) ? "1" : "0");
			return out;
		});
		b.on("ClassService.asmx/SetClassQuesAnswer", r -> {
			Map<String, Object> a = s.row("classanswers", "AnswerID", f(r, "AnswerID"));
			Map<String, Object> q = a == null ? null : s.row("classques", "QuesID", str(a, "QuesID"));
			if (q == null || !str(q, "UserID").equals(f(r, "UserID")) || "2".equals(status(s, q))) {
				return "0";
			}
			a.put("AnswerStatus", "3");
			return "1";
		});
		b.on("ClassService.asmx/GetClassQuesReplyMore", r -> {
			Map<String, Object> a = s.row("classanswers", "AnswerID", f(r, "AnswerID"));
			if (a == null) {
				return result("0", null);
			}
			Map<String, Object> d = answer(s, a, s.row("classques", "QuesID", str(a, "QuesID")), f(r, "UserID"));
			d.put("DetailLink", DETAIL + str(a, "AnswerID"));
			d.put("AnswerReplyList", replyList(s, a));
			return result("1", d);
		});
		b.on("ClassService.asmx/GetZhuiWenList", r -> {
			Map<String, Object> a = s.row("classanswers", "AnswerID", f(r, "AnswerID"));
			if (a == null) {
				return result("0", null);
			}
			Map<String, Object> d = answer(s, a, s.row("classques", "QuesID", str(a, "QuesID")), f(r, "UserID"));
			d.put("CanZhuiWen", NewsApi.number(str(d, "CanZhuiWen"), 0));
			d.put("CanZhuiDa", NewsApi.number(str(d, "CanZhuiDa"), 0));
			d.put("AnswerZhuiList", zhuiList(s, a));
			return result("1", d);
		});
		b.on("ajax/classservice.aspx", r -> {
			if (!"addreply".equalsIgnoreCase(r.get("func"))) {
				return null;
			}
			// 追问(ReplyType 1, 提问人)或追答(ReplyType 2, 回答人)
			Map<String, Object> a = s.row("classanswers", "AnswerID", f(r, "ReplyID"));
			Map<String, Object> q = a == null ? null : s.row("classques", "QuesID", str(a, "QuesID"));
			String user = f(r, "UserID");
			boolean may = q != null && ("1".equals(f(r, "ReplyType")) && str(q, "UserID").equals(user)
					|| "2".equals(f(r, "ReplyType")) && str(a, "UserID").equals(user));
			List<String> imgs = images(r, "zhui");
			if (!may || f(r, "QuesContent").trim().isEmpty() || imgs == null) {
				return "0";
			}
			Map<String, Object> z = new LinkedHashMap<String, Object>();
			z.put("ZhuiID", String.valueOf(nextPostId(s)));
			z.put("AnswerID", str(a, "AnswerID"));
			z.put("UserID", user);
			z.put("ReplyType", f(r, "ReplyType"));
			z.put("ReplyContent", f(r, "QuesContent"));
			z.put("QuesImgs", imgs);
			z.put("ReplyAddTime", now());
			s.table("zhuiwen").add(z);
			return "1";
		});

		// ---------------- 添加笔记/问题(带图片); 头像上传由登录部分处理 ----------------
		b.on("function/AppApi.ashx", r -> {
			String func = f(r, "func");
			if ("SetUserHeadImg".equals(func)) {
				return LoginApi.setHeadImage(b, r);
			} else if ("AddClassNote".equals(func) || "UpdateClassNote".equals(func)) {
				return saveNote(s, r, "AddClassNote".equals(func));
			} else if ("AddClassQues".equals(func)) {
				return addPost(s, r);
			}
			return null;
		});
	}

	private static Map<String, Object> saveNote(Store s, Request r, boolean add) {
		String user = f(r, "UserID");
		Map<String, Object> n = add ? new LinkedHashMap<String, Object>() : s.row("notes", "NoteID", f(r, "NoteID"));
		Map<String, Object> lesson = s.row("lessons", "L_ID", f(r, "LessionID"));
		if (n == null || !add && !str(n, "UserID").equals(user) || f(r, "NoteContent").trim().isEmpty()
				|| lesson == null || !str(lesson, "ClassID").equals(f(r, "ClassID"))) {
			return noteResult("0", "");
		}
		List<String> imgs = images(r, "note");
		if (imgs == null || imgs.size() > 1) {
			return noteResult("-1", "");
		}
		if (add) {
			n.put("NoteID", String.valueOf(s.nextId("notes", "NoteID")));
			n.put("ClassID", f(r, "ClassID"));
			n.put("UserID", user);
			n.put("NoteScreenTime", f(r, "ScreenTime"));
			n.put("NoteScreenShots", "");
			n.put("NoteAddTime", now());
			n.put("CheckStatus", 0);
			n.put("CheckReason", "");
			s.table("notes").add(n);
		}
		n.put("LessonID", f(r, "LessionID"));
		n.put("TypeID", f(r, "TypeID"));
		n.put("NoteContent", f(r, "NoteContent"));
		if (!imgs.isEmpty()) {
			n.put("NoteScreenShots", imgs.get(0));
		} else if ("1".equals(r.get("ScreenImgDelete"))) {
			n.put("NoteScreenShots", "");
		}
		return noteResult("1", str(n, "NoteScreenShots"));
	}

	/** AddClassQues: ReplyID "" = a question, a question's id = an answer, an answer's or a reply's id = a reply. */
	private static Map<String, Object> addPost(Store s, Request r) {
		String user = f(r, "UserID");
		String to = f(r, "ReplyID");
		List<String> imgs = images(r, "ques");
		if (f(r, "QuesContent").trim().isEmpty()) {
			return noteResult("0", "");
		}
		if (imgs == null) {
			return noteResult("-1", "");
		}
		String id = String.valueOf(nextPostId(s));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		Map<String, Object> lesson = s.row("lessons", "L_ID", f(r, "LessionID"));
		if (to.isEmpty()) {
			if (lesson == null || !str(lesson, "ClassID").equals(f(r, "ClassID"))) {
				return noteResult("0", "");
			}
			row.put("QuesID", id);
			row.put("ClassID", f(r, "ClassID"));
			row.put("UserID", user);
			row.put("LessonID", f(r, "LessionID"));
			row.put("TypeID", f(r, "TypeID"));
			row.put("QuesContent", f(r, "QuesContent"));
			row.put("QuesImgs", imgs);
			row.put("QuesAddTime", now());
			row.put("CheckStatus", 0);
			row.put("CheckReason", "");
			s.table("classques").add(row);
		} else if (s.row("classques", "QuesID", to) != null) {
			row.put("AnswerID", id);
			row.put("QuesID", to);
			row.put("UserID", user);
			row.put("IsAssistant", 0);
			row.put("AnswerContent", f(r, "QuesContent"));
			row.put("QuesImgs", imgs);
			row.put("AnswerAddTime", now());
			row.put("AnswerStatus", "0");
			s.table("classanswers").add(row);
		} else {
			Map<String, Object> reply = s.row("replies", "ReplyID", to);
			Map<String, Object> a = s.row("classanswers", "AnswerID", reply != null ? str(reply, "AnswerID") : to);
			if (a == null) {
				return noteResult("0", "");
			}
			row.put("ReplyID", id);
			row.put("AnswerID", str(a, "AnswerID"));
			row.put("UserID", user);
			row.put("ToID", reply != null ? to : "");
			row.put("ReplyContent", f(r, "QuesContent"));
			row.put("ReplyAddTime", now());
			s.table("replies").add(row);
		}
		return noteResult("1", imgs.isEmpty() ? "" : imgs.get(0));
	}

	// ---------------- rows as the beans read them ----------------

	private static Map<String, Object> note(Store s, Map<String, Object> n, String user) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("NoteID", str(n, "NoteID"));
		o.put("NoteAddTime", str(n, "NoteAddTime"));
		o.put("UserID", str(n, "UserID"));
		o.put("UserName", name(s, n));
		o.put("UserImg", head(s, n));
		o.put("NoteContent", str(n, "NoteContent"));
		o.put("NoteScreenShots", str(n, "NoteScreenShots"));
		o.put("NoteScreenTime", str(n, "NoteScreenTime"));
		names(s, n, o);
		o.put("NotePraiseCount", String.valueOf(count(s, "likes", "note", str(n, "NoteID"))));
		o.put("NoteIsPraise", has(s, "likes", "note", str(n, "NoteID"), user));
		o.put("NoteIsCollect", has(s, "favourites", "note", str(n, "NoteID"), user));
		o.put("CheckStatus", NewsApi.number(str(n, "CheckStatus"), 0));
		o.put("CheckReason", str(n, "CheckReason"));
		return o;
	}

	private static Map<String, Object> question(Store s, Map<String, Object> q, String user) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("QuesID", str(q, "QuesID"));
		o.put("UserID", str(q, "UserID"));
		o.put("UserName", name(s, q));
		o.put("UserImg", head(s, q));
		o.put("QuesAddTime", str(q, "QuesAddTime"));
		names(s, q, o);
		o.put("QuesContent", str(q, "QuesContent"));
		o.put("QuesStatus", status(s, q));
		o.put("QuesPeplyCount", String.valueOf(s.rows("classanswers", "QuesID", str(q, "QuesID")).size()));
		o.put("QuesPraiseCount", String.valueOf(count(s, "likes", "ques", str(q, "QuesID"))));
		o.put("QuesIsPraise", has(s, "likes", "ques", str(q, "QuesID"), user));
		o.put("QuesIsCollect", has(s, "favourites", "ques", str(q, "QuesID"), user));
		o.put("CheckStatus", NewsApi.number(str(q, "CheckStatus"), 0));
		o.put("CheckReason", str(q, "CheckReason"));
		o.put("QuesImgs", q.get("QuesImgs"));
		return o;
	}

	/** An answer with the Answer* fields; 追问 is open to the asker, 追答 to the answerer once there is a 追问. */
	private static Map<String, Object> answer(Store s, Map<String, Object> a, Map<String, Object> q, String user) {
		String id = str(a, "AnswerID");
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("AnswerID", id);
		o.put("AnswerStatus", str(a, "AnswerStatus"));
		o.put("AnswerUserName", name(s, a));
		o.put("AnswerUserImg", head(s, a));
		o.put("AnswerReplyName", q == null ? "" : name(s, q));
		o.put("AnswerContent", str(a, "AnswerContent"));
		o.put("AnswerAddTime", str(a, "AnswerAddTime"));
		o.put("AnswerPraiseCount", String.valueOf(count(s, "likes", "ques", id)));
		o.put("AnswerIsPraise", has(s, "likes", "ques", id, user));
		o.put("IsAssistant", NewsApi.number(str(a, "IsAssistant"), 0));
		boolean asker = q != null && str(q, "UserID").equals(user) && !str(a, "UserID").equals(user);
		boolean asked = !s.rows("zhuiwen", "AnswerID", id).isEmpty();
		o.put("CanZhuiWen", asker ? "1" : "0");
		o.put("CanZhuiDa", str(a, "UserID").equals(user) && asked ? "1" : "0");
		o.put("QuesImgs", a.get("QuesImgs"));
		return o;
	}

	private static List<Map<String, Object>> replyList(Store s, Map<String, Object> a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : s.rows("replies", "AnswerID", str(a, "AnswerID"))) {
			Map<String, Object> to = s.row("replies", "ReplyID", str(p, "ToID"));
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("ReplyID", str(p, "ReplyID"));
			o.put("ReplyUserName", name(s, p));
			o.put("ReplyReplyName", to == null ? "" : name(s, to));
			o.put("ReplyContent", str(p, "ReplyContent"));
			o.put("ReplyIsSimple", to == null ? "1" : "0");
			out.add(o);
		}
		return out;
	}

	private static List<Map<String, Object>> zhuiList(Store s, Map<String, Object> a) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> z : s.rows("zhuiwen", "AnswerID", str(a, "AnswerID"))) {
			out.add(Store.pick(z, "ReplyType", "ReplyContent", "ReplyAddTime", "QuesImgs"));
		}
		return out;
	}

	/** ClassName (the class), FarCourseName (its stage), CourseName (the chapter), LessionName. */
	private static void names(Store s, Map<String, Object> row, Map<String, Object> o) {
		Map<String, Object> c = s.row("courses", "C_ID", str(row, "ClassID"));
		Map<String, Object> l = s.row("lessons", "L_ID", str(row, "LessonID"));
		Map<String, Object> st = l == null ? null : s.row("stages", "Course_C_ID", str(l, "CourseID"));
		o.put("ClassName", c == null ? "" : str(c, "C_Name"));
		o.put("FarCourseName", st == null ? "" : str(st, "Course_C_Name"));
		o.put("CourseName", l == null ? "" : str(l, "ChapterName"));
		o.put("LessionName", l == null ? "" : str(l, "L_Name"));
	}

	/** 0: 未回答, 1: 未解决, 2: 已解决 (an accepted answer). */
	private static String status(Store s, Map<String, Object> q) {
		List<Map<String, Object>> answers = s.rows("classanswers", "QuesID", str(q, "QuesID"));
		if (answers.isEmpty()) {
			return "0";
		}
		return answers.stream().anyMatch(a -> "3".equals(str(a, "AnswerStatus"))) ? "2" : "1";
	}

	/** GetType 1: the user's own; 0: the class's public ones. */
	private static boolean visible(Map<String, Object> row, String user, String getType) {
		return "1".equals(getType) ? str(row, "UserID").equals(user) : "1".equals(str(row, "TypeID"));
	}

	private static boolean readable(Map<String, Object> row, String user) {
		return str(row, "UserID").equals(user) || "1".equals(str(row, "TypeID"));
	}

	/** KeyType "j": KeyID is a lesson; "k": KeyID is a course (stage); "": all. */
	private static boolean keyed(Store s, Map<String, Object> row, Request r) {
		String key = f(r, "KeyID");
		if (key.isEmpty() || "null".equals(key)) {
			return true;
		}
		if ("j".equals(f(r, "KeyType"))) {
			return key.equals(str(row, "LessonID"));
		}
		if ("k".equals(f(r, "KeyType"))) {
			Map<String, Object> l = s.row("lessons", "L_ID", str(row, "LessonID"));
			return l != null && key.equals(str(l, "CourseID"));
		}
		return true;
	}

	/** The uploaded pictures saved under the screenshot folder, as URLs; null when one is not a JPEG/PNG or too large. */
	private static List<String> images(Request r, String prefix) {
		List<String> urls = new ArrayList<String>();
		List<String> fields = new ArrayList<String>(r.files.keySet());
		fields.sort(null);
		for (String field : fields) {
			byte[] img = r.files.get(field);
			boolean jpeg = img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
			boolean png = img.length > 4 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
			if (!(jpeg || png) || img.length > MAX_IMAGE) {
				return null;
			}
			urls.add(SHOTS + prefix + System.nanoTime() + (jpeg ? ".jpg" : ".png"));
		}
		return urls;
	}

	private static String toggle(Store s, String table, String kind, String id, String user) {
		for (Iterator<Map<String, Object>> it = s.table(table).iterator(); it.hasNext();) {
			Map<String, Object> m = it.next();
			if (kind.equals(str(m, "Kind")) && id.equals(str(m, "ID")) && user.equals(str(m, "UserID"))) {
				it.remove();
				return "0";
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Kind", kind);
		m.put("ID", id);
		m.put("UserID", user);
		s.table(table).add(m);
		return "1";
	}

	private static void forget(Store s, String kind, String id) {
		for (String table : new String[] { "likes", "favourites" }) {
			s.table(table).removeIf(m -> kind.equals(str(m, "Kind")) && id.equals(str(m, "ID")));
		}
	}

	private static int count(Store s, String table, String kind, String id) {
		int n = 0;
		for (Map<String, Object> m : s.rows(table, "ID", id)) {
			n += kind.equals(str(m, "Kind")) ? 1 : 0;
		}
		return n;
	}

	private static String has(Store s, String table, String kind, String id, String user) {
		for (Map<String, Object> m : s.rows(table, "ID", id)) {
			if (kind.equals(str(m, "Kind")) && user.equals(str(m, "UserID"))) {
				return "1";
			}
		}
		return "0";
	}

	private static long nextPostId(Store s) {
		return Math.max(Math.max(s.nextId("classques", "QuesID"), s.nextId("classanswers", "AnswerID")),
				Math.max(s.nextId("replies", "ReplyID"), s.nextId("zhuiwen", "ZhuiID")));
	}

	/** A student's nick name, or the name kept on the row (assistants). */
	private static String name(Store s, Map<String, Object> row) {
		Map<String, Object> st = s.row("students", "S_ID", str(row, "UserID"));
		return st != null ? str(st, "S_NickName") : str(row, "UserName");
	}

	private static String head(Store s, Map<String, Object> row) {
		Map<String, Object> st = s.row("students", "S_ID", str(row, "UserID"));
		return st != null ? str(st, "S_Head") : str(row, "UserImg");
	}

	private static Map<String, Object> result(String state, Object data) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ResultState", state);
		out.put("ResultData", data);
		return out;
	}

	private static Map<String, Object> noteResult(String state, String img) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ResultState", state);
		out.put("ResultImg", img);
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> row, String key) {
		return (List<Map<String, Object>>) row.get(key);
	}

	/** A field of the request's Student JSON. */
	private static String f(Request r, String key) {
		return r.field("Student", key);
	}

	/** A value of a row as text: ids are kept as numbers in some seeds and as strings in others. */
	private static String str(Map<String, Object> row, String key) {
		Object v = row.get(key);
		if (v == null) {
			return "";
		}
		if (v instanceof Long || v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Number) v).longValue());
		}
		return String.valueOf(v);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
