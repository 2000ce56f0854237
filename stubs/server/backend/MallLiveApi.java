/*
 * Backend stand-in: the endpoints of the app's MallLive area, live part (LiveService.asmx). Lives come from
 * data/lives.json with their start as minutes from now (BeginMinutes) and their length (Minutes), so the
 * times are computed at answer time and coming, running and past lives all occur; bookings are kept in
 * the table bookings (StudentID, LiveID).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallLiveApi {

	static final int LIVE_PAGE = 5;
	static final int LATEST = 5;
	static final int REVIEWS = 4;
	static final int RECOMMENDS = 3;

	static void register(Backend b) {
		Store s = b.store;
		b.on("LiveService.asmx/GetLiveIndex", r -> {
			String student = r.field("Student", "StudentID");
			long now = System.currentTimeMillis();
			Map<String, Object> index = new LinkedHashMap<String, Object>();
			List<Map<String, Object>> coming = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> past = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : ordered(s, now)) {
				(end(l, now) <= now ? past : coming).add(l);
			}
			if (!coming.isEmpty()) {
				Map<String, Object> l = coming.get(0);
				index.put("LiveTop", live(s, l, now, student, "LiveID", "LiveTitle", "LiveTeacher", "LivePic"));
			}
			index.put("ListLivePro", projects(s));
			List<Map<String, Object>> latest = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : Store.page(coming, 1, LATEST)) {
				latest.add(live(s, l, now, student, "LiveID", "LiveTitle", "LiveTeacher", "LiveBeginTime", "LiveEndTime", "LivePic",
						"LiveIsBook", "LiveProName"));
			}
			index.put("LiveLatest", latest);
			List<Map<String, Object>> reviews = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : Store.page(past, 1, REVIEWS)) {
				reviews.add(live(s, l, now, student, "LiveID", "LiveTitle", "LiveProName", "LiveBeginTime", "LiveEndTime", "LiveSummary"));
			}
			index.put("LiveReview", reviews);
			return index;
		});
		b.on("LiveService.asmx/GetLiveType", r -> projects(s));
		b.on("LiveService.asmx/GetLiveListByPage", r -> {
			String student = r.field("Student", "StudentID");
			String pro = r.field("Student", "ProID");
			int page = NewsApi.number(r.field("Student", "Page"), 1);
			long now = System.currentTimeMillis();
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : ordered(s, now)) {
				if (pro.equals(l.get("ProID"))) {
					found.add(live(s, l, now, student, "LiveID", "LiveTitle", "LiveBeginTime", "LiveEndTime", "LiveTeacher", "LivePic",
							"LivePrice", "LiveMoney", "LiveSummary", "LiveIsBook", "LiveIsOver", "LiveOnUrl", "LivePastUrl"));
				}
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("ProID", pro);
			out.put("Page", page);
			out.put("PageCount", Store.pages(found.size(), LIVE_PAGE));
			out.put("LiveList_info", Store.page(found, page, LIVE_PAGE));
			return out;
		});
		b.on("LiveService.asmx/GetLiveDetails", r -> {
			Map<String, Object> l = s.row("lives", "LiveID", r.field("Student", "LiveID"));
			if (l == null) {
				return null;
			}
			long now = System.currentTimeMillis();
			Map<String, Object> d = live(s, l, now, r.field("Student", "StudentID"), "LiveProName", "LiveID", "LiveTitle", "LiveTeacherName",
					"LiveBeginTime", "LiveEndTime", "LivePic", "LivePrice", "LiveMoney", "LiveAllowPeople", "LiveAlreadyPeople",
					"LiveRemainPeople", "LiveContent", "LiveOnUrl", "LivePastUrl", "LiveIsBook");
			d.put("LiveTeacher", l.get("Teacher"));
			List<Map<String, Object>> recommend = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : ordered(s, now)) {
				if (o.get("ProID").equals(l.get("ProID")) && o != l && end(o, now) > now && recommend.size() < RECOMMENDS) {
					Map<String, Object> rec = new LinkedHashMap<String, Object>();
					rec.put("LiveRecommendID", o.get("LiveID"));
					rec.put("LiveRecommendName", o.get("LiveTitle"));
					recommend.add(rec);
				}
			}
			d.put("LiveRecommend", recommend);
			return d;
		});
		b.on("LiveService.asmx/SetLiveBook", r -> {
			String student = r.field("Student", "StudentID");
			String liveId = r.field("Student", "LiveID");
			Map<String, Object> l = s.row("lives", "LiveID", liveId);
			if (l == null || s.row("students", "S_ID", student) == null || end(l, System.currentTimeMillis()) <= System.currentTimeMillis()) {
				return "-1";
			}
			for (Map<String, Object> k : s.rows("bookings", "LiveID", liveId)) {
				if (student.equals(k.get("StudentID"))) {
					return "0";
				}
			}
			if (booked(s, l) >= number(l.get("LiveAllowPeople"))) {
				return "-1";
			}
			Map<String, Object> k = new LinkedHashMap<String, Object>();
			k.put("StudentID", student);
			k.put("LiveID", liveId);
			s.table("bookings").add(k);
			return "1";
		});
	}

	/** The projects (top level of projects.json) with their number of lives. */
	static List<Map<String, Object>> projects(Store s) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : s.rows("projects", "Parent", "0")) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ProID", p.get("CT_ID"));
			row.put("ProName", p.get("CT_Name"));
			row.put("ProLiveCount", String.valueOf(s.rows("lives", "ProID", p.get("CT_ID")).size()));
			out.add(row);
		}
		return out;
	}

	/** Lives not yet over by start (soonest first), then the lives that are over (latest first). */
	static List<Map<String, Object>> ordered(Store s, long now) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(s.table("lives"));
		all.sort(Comparator.comparing((Map<String, Object> l) -> end(l, now) <= now)
				.thenComparing(l -> end(l, now) <= now ? -begin(l, now) : begin(l, now)));
		return all;
	}

	static long begin(Map<String, Object> l, long now) {
		return now / 60000 * 60000 + number(l.get("BeginMinutes")) * 60000;
	}

	static long end(Map<String, Object> l, long now) {
		return begin(l, now) + number(l.get("Minutes")) * 60000;
	}

	static int booked(Store s, Map<String, Object> l) {
		return s.rows("bookings", "LiveID", l.get("LiveID")).size();
	}

	/** The wanted fields of a live as the app reads them, times and state computed for now and the student. */
	static Map<String, Object> live(Store s, Map<String, Object> l, long now, String student, String... keys) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, Object> p = s.row("projects", "CT_ID", l.get("ProID"));
		@SuppressWarnings("unchecked")
		Map<String, Object> teacher = (Map<String, Object>) l.get("Teacher");
		long begin = begin(l, now), end = end(l, now);
		boolean isBooked = false;
		for (Map<String, Object> k : s.rows("bookings", "LiveID", l.get("LiveID"))) {
			isBooked |= student.equals(k.get("StudentID"));
		}
		Map<String, Object> all = new LinkedHashMap<String, Object>(l);
		all.put("LiveProName", p == null ? "" : p.get("CT_Name"));
		all.put("LiveTeacher", teacher.get("TeacherName"));
		all.put("LiveTeacherName", teacher.get("TeacherName"));
		all.put("LiveBeginTime", df.format(new Date(begin)));
		all.put("LiveEndTime", df.format(new Date(end)));
		all.put("LiveAllowPeople", String.valueOf(number(l.get("LiveAllowPeople"))));
		all.put("LiveAlreadyPeople", String.valueOf(booked(s, l)));
		all.put("LiveRemainPeople", String.valueOf(number(l.get("LiveAllowPeople")) - booked(s, l)));
		all.put("LiveIsBook", isBooked ? "1" : "0");
		all.put("LiveIsOver", end <= now ? "1" : begin <= now ? "0" : "2");
		all.put("LiveOnUrl", "http://live.school.example/room/" + l.get("LiveID"));
		all.put("LivePastUrl", end <= now ? "http://live.school.example/replay/" + l.get("LiveID") + ".mp4" : "");
		return Store.pick(all, keys);
	}

	static long number(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
	}
}
