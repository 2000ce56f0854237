/*
 * Holds one class's detail data as plain string and list properties with getters and setters, plus
 * four inner record types for the lists: type options, areas, area children and teachers. Every
 * scalar is a String, prices and times included, so any arithmetic or date handling needs parsing
 * by the caller. Getters hand out the stored list references, so a caller's changes to a returned
 * list show up in this object. Each inner class is non-static, so creating one directly needs an
 * enclosing ClassDetail instance.
 */
package atom.jc.detail.bean;

import java.util.ArrayList;

public class ClassDetail {
	/**
	 * Every field starts null and changes only through its setter. No getter supplies a default,
	 * so callers must handle null.
	 */
	private String ClassID;
	private String ClassTypeID;
	private String ClassName;
	private String ClassTypeVideoUrl;	
	private String  ClassTypePrice;
	private String  ClassTypeSalePrice;
	private String  ClassTypeStudyTime;
	private String  ClassTypeStartTime;
	private String  ClassTypeEndTime;
	private ArrayList<ClassType> ClassTypeTypeVal;
	private ArrayList<ClassArea> ClassTypeArea;
	private ArrayList<ClassPlace> ClassTypeAreaChild;
	private String  ClassTypeContent;
	private String  ClassTypeBuy;
	private String  ClassConsulting;
	/**
	 * CTeachAdapter's getView calls replaceAll on each teacher's name, info, CSAT and class
	 * strings, so those must be non-null for every entry placed here.
	 */
	private ArrayList<TeacherInfo> ClassTypeTeachers;
	
	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getClassTypeID() {
		return ClassTypeID;
	}

	public void setClassTypeID(String classTypeID) {
		ClassTypeID = classTypeID;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassTypeVideoUrl() {
		return ClassTypeVideoUrl;
	}

	public void setClassTypeVideoUrl(String classTypeVideoUrl) {
		ClassTypeVideoUrl = classTypeVideoUrl;
	}

	public String getClassTypePrice() {
		return ClassTypePrice;
	}

	public void setClassTypePrice(String classTypePrice) {
		ClassTypePrice = classTypePrice;
	}

	public String getClassTypeSalePrice() {
		return ClassTypeSalePrice;
	}

	public void setClassTypeSalePrice(String classTypeSalePrice) {
		ClassTypeSalePrice = classTypeSalePrice;
	}

	public String getClassTypeStudyTime() {
		return ClassTypeStudyTime;
	}

	public void setClassTypeStudyTime(String classTypeStudyTime) {
		ClassTypeStudyTime = classTypeStudyTime;
	}

	public String getClassTypeStartTime() {
		return ClassTypeStartTime;
	}

	public void setClassTypeStartTime(String classTypeStartTime) {
		ClassTypeStartTime = classTypeStartTime;
	}

	public String getClassTypeEndTime() {
		return ClassTypeEndTime;
	}

	public void setClassTypeEndTime(String classTypeEndTime) {
		ClassTypeEndTime = classTypeEndTime;
	}

	public ArrayList<ClassType> getClassTypeTypeVal() {
		return ClassTypeTypeVal;
	}

	/**
	 * Stores the list reference itself, so later changes to the caller's list are seen here too.
	 */
	public void setClassTypeTypeVal(ArrayList<ClassType> classTypeTypeVal) {
		ClassTypeTypeVal = classTypeTypeVal;
	}

	public ArrayList<ClassArea> getClassTypeArea() {
		return ClassTypeArea;
	}

	public void setClassTypeArea(ArrayList<ClassArea> classTypeArea) {
		ClassTypeArea = classTypeArea;
	}

	public ArrayList<ClassPlace> getClassTypeAreaChild() {
		return ClassTypeAreaChild;
	}

	public void setClassTypeAreaChild(ArrayList<ClassPlace> classTypeAreaChild) {
		ClassTypeAreaChild = classTypeAreaChild;
	}

	public String getClassTypeContent() {
		return ClassTypeContent;
	}

	public void setClassTypeContent(String classTypeContent) {
		ClassTypeContent = classTypeContent;
	}

	public String getClassTypeBuy() {
		return ClassTypeBuy;
	}

	public void setClassTypeBuy(String classTypeBuy) {
		ClassTypeBuy = classTypeBuy;
	}

	public String getClassConsulting() {
		return ClassConsulting;
	}

	public void setClassConsulting(String classConsulting) {
		ClassConsulting = classConsulting;
	}
	

	/**
	 * Returns the stored list itself, or null if setClassTypeTeachers was never called.
	 */
	public ArrayList<TeacherInfo> getClassTypeTeachers() {
		return ClassTypeTeachers;
	}

	public void setClassTypeTeachers(ArrayList<TeacherInfo> classTypeTeachers) {
		ClassTypeTeachers = classTypeTeachers;
	}

	/**
	 * Non-static inner class: creating it with new needs an outer instance, as in detail.new
	 * ClassType().
	 */
	public class ClassType{
		private String ClassTypeNewID;
		private String ClassTypeTypeName;
		private String ClassTypeTypeNow;
		public String getClassTypeNewID() {
			return ClassTypeNewID;
		}
		public void setClassTypeNewID(String classTypeNewID) {
			ClassTypeNewID = classTypeNewID;
		}
		public String getClassTypeTypeName() {
			return ClassTypeTypeName;
		}
		public void setClassTypeTypeName(String classTypeTypeName) {
			ClassTypeTypeName = classTypeTypeName;
		}
		public String getClassTypeTypeNow() {
			return ClassTypeTypeNow;
		}
		public void setClassTypeTypeNow(String classTypeTypeNow) {
			ClassTypeTypeNow = classTypeTypeNow;
		}	
	}
	
	public class ClassArea{
		private String ClassTypeAreaName;
		private String ClassTypeAreaNow;
		public String getClassTypeAreaName() {
			return ClassTypeAreaName;
		}
		public void setClassTypeAreaName(String classTypeAreaName) {
			ClassTypeAreaName = classTypeAreaName;
		}
		public String getClassTypeAreaNow() {
			return ClassTypeAreaNow;
		}
		public void setClassTypeAreaNow(String classTypeAreaNow) {
			ClassTypeAreaNow = classTypeAreaNow;
		}
	}
	
	/**
	 * Has the same three fields as the top-level ClassNewPlace. Neither type converts to the
	 * other, so values must be copied field by field.
	 */
	public class ClassPlace{
		private String ClassTypeAreaChildName;
		private String ClassTypeAreaChildNow;
		/**
		 * Same field name as in ClassType, but nothing in either class links the two.
		 */
		private String ClassTypeNewID;
		public String getClassTypeAreaChildName() {
			return ClassTypeAreaChildName;
		}
		public void setClassTypeAreaChildName(String classTypeAreaChildName) {
			ClassTypeAreaChildName = classTypeAreaChildName;
		}
		public String getClassTypeAreaChildNow() {
			return ClassTypeAreaChildNow;
		}
		public void setClassTypeAreaChildNow(String classTypeAreaChildNow) {
			ClassTypeAreaChildNow = classTypeAreaChildNow;
		}
		public String getClassTypeNewID() {
			return ClassTypeNewID;
		}
		public void setClassTypeNewID(String classTypeNewID) {
			ClassTypeNewID = classTypeNewID;
		}
	}
	
	//授课教师信息
	public class TeacherInfo{
		/**
		 * In CTeachAdapter, ClassTypeTeacherPic is the image source, ClassTypeTeachingCSAT fills
		 * the score view and ClassTypeTeachingClass fills the countTime view.
		 */
		private String ClassTypeTeacherName;
		private String ClassTypeTeacherPic;
		private String ClassTypeTeacherInfo;
		private String ClassTypeTeachingCSAT;
		private String ClassTypeTeachingClass;
		
		public String getClassTypeTeacherName() {
			return ClassTypeTeacherName;
		}
		public void setClassTypeTeacherName(String classTypeTeacherName) {
			ClassTypeTeacherName = classTypeTeacherName;
		}
		public String getClassTypeTeacherPic() {
			return ClassTypeTeacherPic;
		}
		public void setClassTypeTeacherPic(String classTypeTeacherPic) {
			ClassTypeTeacherPic = classTypeTeacherPic;
		}
		public String getClassTypeTeacherInfo() {
			return ClassTypeTeacherInfo;
		}
		public void setClassTypeTeacherInfo(String classTypeTeacherInfo) {
			ClassTypeTeacherInfo = classTypeTeacherInfo;
		}
		public String getClassTypeTeachingCSAT() {
			return ClassTypeTeachingCSAT;
		}
		public void setClassTypeTeachingCSAT(String classTypeTeachingCSAT) {
			ClassTypeTeachingCSAT = classTypeTeachingCSAT;
		}
		public String getClassTypeTeachingClass() {
			return ClassTypeTeachingClass;
		}
		public void setClassTypeTeachingClass(String classTypeTeachingClass) {
			ClassTypeTeachingClass = classTypeTeachingClass;
		}
	}
}
