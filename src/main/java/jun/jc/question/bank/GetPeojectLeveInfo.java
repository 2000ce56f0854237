/*
 * Data object for one top-level category parsed from the server JSON by JSON.parseArray. Each one
 * holds plain string fields and a list of CT_Child subcategories, which PeojectAdapter shows as
 * checkboxes. CT_Child carries the same kind of fields plus a boolean check flag that starts
 * false.
 */
package jun.jc.question.bank;

import java.util.ArrayList;
import java.util.List;

public class GetPeojectLeveInfo {
	private String CT_ID;
	private String CT_Name;
	private String CT_PID;
	private String CT_Order;
	private String CT_UserStatus;
	/**
	 * Starts as an empty list, so getCT_Child returns a usable list unless the setter is later
	 * given null.
	 */
	private List<CT_Child> CT_Child = new ArrayList<GetPeojectLeveInfo.CT_Child>();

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

	public String getCT_Order() {
		return CT_Order;
	}

	public void setCT_Order(String cT_Order) {
		CT_Order = cT_Order;
	}

	public String getCT_UserStatus() {
		return CT_UserStatus;
	}

	public void setCT_UserStatus(String cT_UserStatus) {
		CT_UserStatus = cT_UserStatus;
	}

	public List<CT_Child> getCT_Child() {
		return CT_Child;
	}

	public void setCT_Child(List<CT_Child> cT_Child) {
		CT_Child = cT_Child;
	}

	/**
	 * A non-static inner class, so each CT_Child instance is bound to an enclosing
	 * GetPeojectLeveInfo instance.
	 */
	public class CT_Child{
		private String Child_CT_ID;
		private String Child_CT_Name;
		private String Child_CT_PID;
		private String Child_CT_Order;
		private String Child_CT_UserStatus;
		/**
		 * Defaults to false. PeojectAdapter takes checkbox state from the local database records
		 * instead of this flag.
		 */
		private boolean isCheck=false;

		public String getChild_CT_ID() {
			return Child_CT_ID;
		}

		public void setChild_CT_ID(String child_CT_ID) {
			Child_CT_ID = child_CT_ID;
		}

		public String getChild_CT_Name() {
			return Child_CT_Name;
		}

		public void setChild_CT_Name(String child_CT_Name) {
			Child_CT_Name = child_CT_Name;
		}

		public String getChild_CT_PID() {
			return Child_CT_PID;
		}

		public void setChild_CT_PID(String child_CT_PID) {
			Child_CT_PID = child_CT_PID;
		}

		public String getChild_CT_Order() {
			return Child_CT_Order;
		}

		public void setChild_CT_Order(String child_CT_Order) {
			Child_CT_Order = child_CT_Order;
		}

		public String getChild_CT_UserStatus() {
			return Child_CT_UserStatus;
		}

		public void setChild_CT_UserStatus(String child_CT_UserStatus) {
			Child_CT_UserStatus = child_CT_UserStatus;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
	}
}
