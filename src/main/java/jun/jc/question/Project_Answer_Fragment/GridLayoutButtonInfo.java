/*
 * Plain record holding an identifier, a name, a user status, a parent and child position, two
 * check flags and a choice value. The xUtils @Table annotation names its table AllPeojectInfo. The
 * accessors only store and return the fields.
 */
package jun.jc.question.Project_Answer_Fragment;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "AllPeojectInfo")
public class GridLayoutButtonInfo  {


    /**
     * Has no initializer, so it stays 0 until setId is called; the full constructor never sets it.
     */
    private int id;

    private String c_id;
    private String name;
    private String UserStatus;
    private int PrentPosition;
    private int ChildPosition;
    /**
     * Both flags default to false and choose defaults to the string "0". The no-argument
     * constructor keeps these defaults, while the full constructor overwrites all three.
     */
    private boolean isCheck = false;
    private boolean userIsCheck = false;
    private String choose = "0";

    public GridLayoutButtonInfo() {

    }

    /**
     * Sets every field except id, taking the eight values in the order the fields are declared.
     */
    public GridLayoutButtonInfo(String c_id, String name, String UserStatus, int PrentPosition, int ChildPosition, boolean isCheck, boolean userIsCheck, String choose) {
        this.c_id = c_id;
        this.name = name;
        this.UserStatus = UserStatus;
        this.PrentPosition = PrentPosition;
        this.ChildPosition = ChildPosition;
        this.isCheck = isCheck;
        this.userIsCheck = userIsCheck;
        this.choose = choose;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getPrentPosition() {
        return PrentPosition;
    }

    public void setPrentPosition(int prentPosition) {
        PrentPosition = prentPosition;
    }

    public int getChildPosition() {
        return ChildPosition;
    }

    public void setChildPosition(int childPosition) {
        ChildPosition = childPosition;
    }

    public boolean isUserIsCheck() {
        return userIsCheck;
    }

    public void setUserIsCheck(boolean userIsCheck) {
        this.userIsCheck = userIsCheck;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }
}
