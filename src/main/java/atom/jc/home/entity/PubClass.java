/*
 * A read-only holder of class id, type id, name and image; with no setters or constructor, its
 * fields stay null unless filled by reflection.
 */
package atom.jc.home.entity;

/**
 * A recommended public class of a project home page, from GetProPublicClass.
 */
public class PubClass {
	private String ClassID;
	private String ClassTypeID;
	private String ClassName;
	private String ClassImg;

	public String getClassID() {
		return ClassID;
	}

	public String getClassTypeID() {
		return ClassTypeID;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getClassImg() {
		return ClassImg;
	}
}
