/*
 * Plain data holder for one class record. Its fields hold the ID, name, image URL, last course and
 * lesson references, and two counts and a percentage, all kept as strings. It also carries a list
 * of that class's courses as CourseList entries. Every value is read and written only through the
 * getters and setters, which do no checking. Every field stays null until its setter is called.
 */
package update.jun.downloader;

import java.util.ArrayList;

public class GetUserClassCourseBean {

    private String C_ID;
    private String C_Name;
    private String ImageUrl;
    private String LCourseID;
    private String LastLessoinID;
    private String LastLessoin;
    /**
     * The two counts and the percentage below are stored as text; a caller must parse them before
     * doing any arithmetic and handle null or non-numeric values.
     */
    private String TKCount;
    private String ZJSCount;
    private String RsPercent;

    /**
     * The field shares its name with the inner class. In a type position Java resolves the name to
     * the class, so the declaration compiles; the list itself stays null until setCourseList runs.
     */
    private ArrayList<CourseList> CourseList;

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

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLCourseID() {
        return LCourseID;
    }

    public void setLCourseID(String LCourseID) {
        this.LCourseID = LCourseID;
    }

    public String getLastLessoinID() {
        return LastLessoinID;
    }

    public void setLastLessoinID(String lastLessoinID) {
        LastLessoinID = lastLessoinID;
    }

    public String getLastLessoin() {
        return LastLessoin;
    }

    public void setLastLessoin(String lastLessoin) {
        LastLessoin = lastLessoin;
    }

    public String getTKCount() {
        return TKCount;
    }

    public void setTKCount(String TKCount) {
        this.TKCount = TKCount;
    }

    public String getZJSCount() {
        return ZJSCount;
    }

    public void setZJSCount(String ZJSCount) {
        this.ZJSCount = ZJSCount;
    }

    public String getRsPercent() {
        return RsPercent;
    }

    public void setRsPercent(String rsPercent) {
        RsPercent = rsPercent;
    }

    public ArrayList<CourseList> getCourseList() {
        return CourseList;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes the caller makes to
     * that list will show through getCourseList.
     */
    public void setCourseList(ArrayList<CourseList> courseList) {
        CourseList = courseList;
    }

    /**
     * This is a non-static inner class, so each entry must be created through an existing outer
     * instance, for example bean.new CourseList(); each entry holds one course's ID and name.
     */
    public class CourseList{

        private String Course_ID;
        private String Course_Name;

        public String getCourse_ID() {
            return Course_ID;
        }

        public void setCourse_ID(String course_ID) {
            Course_ID = course_ID;
        }

        public String getCourse_Name() {
            return Course_Name;
        }

        public void setCourse_Name(String course_Name) {
            Course_Name = course_Name;
        }
    }
}
