/*
 * A read-only id and name pair; with no setters, the fields stay null unless filled by reflection.
 */
package atom.jc.home.entity;

/**
 * A level (sub-category) of an exam project, from GetPeojectLeve.
 */
public class ProjectLeve {
	private String CT_ID;
	private String CT_Name;

	public String getCT_ID() {
		return CT_ID;
	}

	public String getCT_Name() {
		return CT_Name;
	}
}
