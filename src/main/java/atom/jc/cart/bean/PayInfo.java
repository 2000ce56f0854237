/*
 * Holds four strings: an order id, order number, final amount and a description, each set and read
 * with no validation or conversion.
 */
package atom.jc.cart.bean;

public class PayInfo {

	private String OrderID;
	private String OrderNum;
	/**
	 * The amount is text, and nothing here checks its format.
	 */
	private String OrderRealMoney;
	private String OrderDescription;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getOrderRealMoney() {
		return OrderRealMoney;
	}

	public void setOrderRealMoney(String orderRealMoney) {
		OrderRealMoney = orderRealMoney;
	}

	public String getOrderDescription() {
		return OrderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		OrderDescription = orderDescription;
	}
}
