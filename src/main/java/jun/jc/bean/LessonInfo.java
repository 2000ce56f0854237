/*
 * A serializable bean of a course id and name with its lessons. The nested Lesson is also
 * serializable, so one course together with all its lessons serializes in one piece.
 */
package jun.jc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course of GetMyCourseAndLesson with its lessons. index, couseID and title of a Lesson are not
 * sent by the server: the lesson picker sets them to group the lessons under their course.
 */
public class LessonInfo implements Serializable {
	private String C_ID;
	private String C_Name;
	/**
	 * The field has the same name as the nested type, and in this declaration the type Lesson
	 * still means LessonInfo.Lesson.
	 */
	private List<Lesson> Lesson;

	public String getC_ID() {
		return C_ID;
	}
	public void setC_ID(String c_ID) {
		C_ID = c_ID;
	}
	public String getC_Name() {
		return C_Name;
	}
	public void setC_Name(String c_Name) {
		C_Name = c_Name;
	}
	public List<Lesson> getLesson() {
		return Lesson;
	}
	public void setLesson(List<Lesson> lesson) {
		Lesson = lesson;
	}
	public static class Lesson implements Serializable {
		private String L_ID;
		private String L_Name;
		private String Vid;
		private String Learned;
		/**
		 * This is an int, so it reads 0 until the picker sets it, and 0 cannot be told apart from
		 * unset.
		 */
		private int index;
		private String couseID;
		private String title;

		public String getL_ID() {
			return L_ID;
		}
		public void setL_ID(String l_ID) {
			L_ID = l_ID;
		}
		public String getL_Name() {
			return L_Name;
		}
		public void setL_Name(String l_Name) {
			L_Name = l_Name;
		}
		public String getVid() {
			return Vid;
		}
		public void setVid(String vid) {
			Vid = vid;
		}
		public String getLearned() {
			return Learned;
		}
		public void setLearned(String learned) {
			Learned = learned;
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public String getCouseID() {
			return couseID;
		}
		public void setCouseID(String couseID) {
			this.couseID = couseID;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
