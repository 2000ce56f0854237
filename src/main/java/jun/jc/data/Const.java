package jun.jc.data;

public class Const {

	public static String CLIENT = "ANDROID";
	public static String VERSION = "4.0.2";
	public static String APPNAME = "SAMPLEAPP";
	/**
	 * These four fields are not final, so code can reassign them, but the constants below that use
	 * them read their values only once, when the class is initialized.
	 */
	public static String SName = "";
	public static String SPassword = "";
	public static String Type = "";
	public static String Code = "";

	public static final String CheckLogin = "CheckLogin?";
	public static final String GetTelString = "";

	public static final String LoginUrl = "http://m.school.example/StudentWebService.asmx/";

	public static final String JsonArray_Log = "JsonArray_Log";

	public static final String Login_Url = LoginUrl + "CheckLoginTwo?Student=";
	public static final String RegisterUrl = LoginUrl + "CheckRegister?Student=";

	/**
	 * Static fields initialize in textual order, so SName and SPassword are both "" here, giving
	 * "Student={'SName':'','SPassword':''}".
	 */
	public static final String Student = "Student={'SName':'" + SName + "','SPassword':'" + SPassword + "'}";

	public static final String StudentRegister = "Student={'SRealName':'SRealName','STelephone':'STelephone','SPassword':'"
			+ SPassword + "'}";

	public static final String StudentExistence = "Student={'Type':'S_Telephone','Code':'" + Code + "'}";
	/**
	 * StudentRegister holds the literal words SRealName and STelephone as values, so this URL
	 * carries them as written.
	 */
	public static final String Register_Url = LoginUrl + "CheckRegister?" + Const.StudentRegister;
	public static final String Existence_Url = LoginUrl + "SNameOrSTelephoneExistence?Student=" + Const.StudentExistence;

	public static final String SendRegCheckMsg_Url = LoginUrl + "SendRegCheckMsg?Mobile=";
	/**
	 * Same endpoint as Existence_Url but ending at "Student=", leaving the caller to append the
	 * query object.
	 */
	public static final String ForgetPass_Url = LoginUrl + "SNameOrSTelephoneExistence?Student=";

	public static final String ChangeUserPass_Url = LoginUrl + "ChangeUserPass?Student=";

	public static final String CheckLoginStudent = "CheckLoginTwo?Student=";
	public static final String SRealName = "SRealName";
	public static final String STelephone = "STelephone";
	public static final String CheckRegister = "CheckRegister?";
	public static final String SNameOrSTelephoneExistence = "SNameOrSTelephoneExistence?Student=";
	public static final String ChangeUserPass = "ChangeUserPass?";
	public static final String NewPassWord = "NewPassWord";

	/**
	 * NewPassWord is the literal text "NewPassWord", and Code is "" at initialization.
	 */
	public static final String StudentChangeUserPass = "Student={'Type':'S_Telephone','Code':'" + Code
			+ "','SPassword':'" + NewPassWord + "'}";
	public static final String Mobile = "Mobile=";
	public static final String SendRegCheckMsg = "SendRegCheckMsg?";
	public static final String Share_Log = "Share_Log";

}
