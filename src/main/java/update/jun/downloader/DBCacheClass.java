/*
 * Holds a class name and class ID, which DBHelper.insertClass writes as one row of the class
 * table; the constructor prints both values to standard output before storing them.
 */
package update.jun.downloader;

public class DBCacheClass {
	
	private String classN = "";
	private String classID = "";
	
	public DBCacheClass(String classN, String classID){
		System.out.println("classN -- " + classN);
		System.out.println("classID -- " + classID);
		this.classN = classN;
		this.classID = classID;
	}
	
	public String getClassN() {
		return classN;
	}

	public void setClassN(String className) {
		this.classN = className;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}
	
}
