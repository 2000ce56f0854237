/*
 * Holds one category entry for a user. It stores the category's ID and name, its first-level
 * parent's ID and name, and the student account, through plain getters and setters.
 */
package jun.jc.question.bank;

public class GetUserPeoject {
	private String CT_ID; //当前类别ID
	private String CT_Name; //当前类别名称
	private String CT_PID; //第一级的父类ID
	private String CT_PName; //第一级的类别名称
	private String UserID; //学生账号
	
	public String getCT_ID() {
		return CT_ID;
	}
	public void setCT_ID(String cT_ID) {
		CT_ID = cT_ID;
	}
	public String getCT_Name() {
		return CT_Name;
	}
	public void setCT_Name(String cT_Name) {
		CT_Name = cT_Name;
	}
	public String getCT_PID() {
		return CT_PID;
	}
	public void setCT_PID(String cT_PID) {
		CT_PID = cT_PID;
	}
	public String getCT_PName() {
		return CT_PName;
	}
	public void setCT_PName(String cT_PName) {
		CT_PName = cT_PName;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
}
