/*
 * Backend stand-in: the endpoints of the app's Study area — my classes, their stages, chapters and lessons,
 * learned flags, study progress and last lesson, the video permission check, and feedback.
 * Tables: myclasses (StudentID, ClassID: what a student bought, besides the classes of paid shop orders), stages (Course_C_ID, ClassID, …),
 * lessons (L_ID, L_Name, Vid, ChapterID, ChapterName, CourseID, ClassID), learned (UserID, LessonID),
 * studylog (UserID, ClassID, CourseID, LessonID, Date: one row each time a lesson is opened to watch),
 * feedback (ID, Version, Message, AddTime). Class names and pictures come from the catalogue table courses.
 * The video files themselves (http://video.polyv.example/<vid>.mp4, http://m.video.example/video/<id>.mp4)
 * are the generated files Media serves.
 */
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StudyApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on("ClassService.asmx/GetMyClass", r -> {
			String student = r.get("Student");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String classId : classesOf(s, student)) {
				Map<String, Object> c = s.row("courses", "C_ID", classId);
				List<Map<String, Object>> lessons = s.rows("lessons", "ClassID", classId);
				Map<String, Object> last = lastStudy(s, student, classId);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("C_ID", classId);
				row.put("C_Name", c.get("C_Name"));
				row.put("C_ImageView", c.get("ClassPic"));
				row.put("ZJSCount", String.valueOf(lessons.size()));
				row.put("TKCount", String.valueOf(learnedCount(s, student, lessons)));
				row.put("RsPercent", String.valueOf(progress(s, student, classId)));
				row.put("LastLessoin", last == null ? "" : lesson(s, last).get("L_Name"));
				row.put("LastLesson_LessonID", last == null ? "" : last.get("LessonID"));
				row.put("LastLesson_CourseID", last == null ? "" : last.get("CourseID"));
				out.add(row);
			}
			return out;
		});
		b.on("ClassService.asmx/GetMyClassCourse", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> stage : s.rows("stages", "ClassID", r.get("ClassId"))) {
				out.add(Store.pick(stage, "Course_C_ID", "Course_C_Name", "Course_C_FullName"));
			}
			return out;
		});
		b.on("ClassService.asmx/GetMyClassStudyDayCount", r -> {
			Set<Object> days = new LinkedHashSet<Object>();
			for (Map<String, Object> log : studyLog(s, r.field("Student", "UserID"), r.field("Student", "ClassID"))) {
				days.add(log.get("Date"));
			}
			return String.valueOf(days.size());
		});
		b.on("ClassService.asmx/GetStudyProgress", r -> String.valueOf(progress(s, r.field("JsonStr", "UserID"), r.field("JsonStr", "ClassID"))));
		b.on("ClassService.asmx/GetClassUserLastStudy", r -> {
			Map<String, Object> last = lastStudy(s, r.field("Student", "UserID"), r.field("Student", "ClassID"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("L_ID", last == null ? "" : last.get("LessonID"));
			data.put("L_Name", last == null ? "" : lesson(s, last).get("L_Name"));
			data.put("L_CourseID", last == null ? "" : last.get("CourseID"));
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("ResultState", last == null ? "0" : "1");
			out.put("ResultStr", last == null ? "暂无学习记录" : "");
			out.put("ResultData", data);
			return out;
		});
		b.on("ClassService.asmx/GetMyCourseAndLessonNew03", r -> {
			String user = r.field("JSONStr", "UserID");
			Map<Object, Map<String, Object>> chapters = new LinkedHashMap<Object, Map<String, Object>>();
			for (Map<String, Object> l : s.rows("lessons", "CourseID", r.field("JSONStr", "CourseId"))) {
				if (!l.get("ClassID").equals(r.field("JSONStr", "ClassID"))) {
					continue;
				}
				Map<String, Object> chapter = chapters.get(l.get("ChapterID"));
				if (chapter == null) {
					chapter = new LinkedHashMap<String, Object>();
					chapter.put("C_ID", l.get("ChapterID"));
					chapter.put("C_Name", l.get("ChapterName"));
					chapter.put("Lesson", new ArrayList<Map<String, Object>>());
					chapters.put(l.get("ChapterID"), chapter);
				}
				Map<String, Object> lesson = Store.pick(l, "L_ID", "L_Name", "Vid");
				lesson.put("Learned", learned(s, user, l.get("L_ID")) == null ? "0" : "1");
				((List<Map<String, Object>>) chapter.get("Lesson")).add(lesson);
			}
			return new ArrayList<Map<String, Object>>(chapters.values());
		});
		b.on("ClassService.asmx/SetLessonlearned", r -> {
			String user = r.field("Student", "UserID");
			Map<String, Object> l = s.row("lessons", "L_ID", r.field("Student", "LessonId"));
			if (l == null || !l.get("ClassID").equals(r.field("Student", "ClassId")) || !bought(s, user, l.get("ClassID"))) {
				return "0";
			}
			Map<String, Object> done = learned(s, user, l.get("L_ID"));
			if (done != null) {
				s.table("learned").remove(done);
			} else {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("UserID", user);
				row.put("LessonID", l.get("L_ID"));
				s.table("learned").add(row);
			}
			return "1";
		});
		// "-2": the student has not bought the class; "-3": no such lesson in it; "-4": the lesson has no video yet.
		// Otherwise the lesson counts as studied today and the answer carries its video id.
		b.on("ClassService.asmx/GetLessionIncodeUrlNew", r -> {
			String user = r.field("Class", "Student");
			String classId = r.field("Class", "ClassID");
			if (!bought(s, user, classId)) {
				return "-2";
			}
			Map<String, Object> l = s.row("lessons", "L_ID", r.field("Class", "LessionID"));
			if (l == null || !classId.equals(l.get("ClassID"))) {
				return "-3";
			}
			if (String.valueOf(l.get("Vid")).isEmpty()) {
				return "-4";
			}
			Map<String, Object> log = new LinkedHashMap<String, Object>();
			log.put("UserID", user);
			log.put("ClassID", classId);
			log.put("CourseID", l.get("CourseID"));
			log.put("LessonID", l.get("L_ID"));
			log.put("Date", LocalDate.now().toString());
			s.table("studylog").add(log);
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("VideoID", l.get("Vid"));
			return out;
		});
		b.on("AppVersions.asmx/SubmitFeedback", r -> {
			String message = r.field("Student", "message");
			if (message.trim().isEmpty()) {
				return "添加失败";
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ID", s.nextId("feedback", "ID"));
			row.put("Version", r.field("Student", "version"));
			row.put("Message", message);
			row.put("AddTime", LocalDateTime.now().withNano(0).toString());
			s.table("feedback").add(row);
			return "添加成功";
		});
	}

	/** The classes a student has bought: the seeded ones, then those of the student's paid shop orders. */
	static Set<String> classesOf(Store s, String user) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Map<String, Object> row : s.rows("myclasses", "StudentID", user)) {
			ids.add(String.valueOf(row.get("ClassID")));
		}
		for (Map<String, Object> order : s.rows("orders", "StudentID", user)) {
			if ("1".equals(String.valueOf(order.get("State"))) && order.get("Items") instanceof List) {
				for (Object item : (List<?>) order.get("Items")) {
					Map<?, ?> m = (Map<?, ?>) item;
					if ("class".equals(m.get("Type")) && s.row("courses", "C_ID", m.get("ID")) != null) {
						ids.add(String.valueOf(m.get("ID")));
					}
				}
			}
		}
		return ids;
	}

	static boolean bought(Store s, String user, Object classId) {
		return classesOf(s, user).contains(String.valueOf(classId));
	}

	static Map<String, Object> learned(Store s, String user, Object lessonId) {
		for (Map<String, Object> row : s.rows("learned", "UserID", user)) {
			if (String.valueOf(row.get("LessonID")).equals(String.valueOf(lessonId))) {
				return row;
			}
		}
		return null;
	}

	static int learnedCount(Store s, String user, List<Map<String, Object>> lessons) {
		int n = 0;
		for (Map<String, Object> l : lessons) {
			if (learned(s, user, l.get("L_ID")) != null) {
				n++;
			}
		}
		return n;
	}

	/** Percent of the class's lessons the student marked learned. */
	static int progress(Store s, String user, String classId) {
		List<Map<String, Object>> lessons = s.rows("lessons", "ClassID", classId);
		return lessons.isEmpty() ? 0 : learnedCount(s, user, lessons) * 100 / lessons.size();
	}

	static List<Map<String, Object>> studyLog(Store s, String user, String classId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : s.rows("studylog", "UserID", user)) {
			if (String.valueOf(row.get("ClassID")).equals(classId)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The student's most recent studylog row in the class, or null. */
	static Map<String, Object> lastStudy(Store s, String user, String classId) {
		List<Map<String, Object>> log = studyLog(s, user, classId);
		return log.isEmpty() ? null : log.get(log.size() - 1);
	}

	static Map<String, Object> lesson(Store s, Map<String, Object> log) {
		return s.row("lessons", "L_ID", log.get("LessonID"));
	}
}
