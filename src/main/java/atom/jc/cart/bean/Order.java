/*
 * Data holder for an order: a delivery address object, a list of line items and string amounts,
 * all set and read through plain accessors. The two nested types are inner (non-static) classes,
 * so an OrderAddress or Info must be created from an existing Order, as in order.new Info().
 * Nothing here computes or checks the amounts, so the goods total, freight and final amount agree
 * only if the caller sets them so.
 */
package atom.jc.cart.bean;

import java.util.ArrayList;

public class Order {

	private OrderAddress OrderAddressInfo;
	private String OrderNum;
	/**
	 * Null until setOrderProducts is called. The getter hands back this same list, so adding to it
	 * changes the order.
	 */
	private ArrayList<Info> OrderProducts;
	/**
	 * The amounts are strings with no numeric check, so parse them before any arithmetic.
	 */
	private String OrderMoney;
	private String OrderFreight;
	private String OrderRealMoney;

	public OrderAddress getOrderAddressInfo() {
		return OrderAddressInfo;
	}

	public void setOrderAddressInfo(OrderAddress orderAddressInfo) {
		OrderAddressInfo = orderAddressInfo;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	/**
	 * Returns the stored reference, not a copy.
	 */
	public ArrayList<Info> getOrderProducts() {
		return OrderProducts;
	}

	public void setOrderProducts(ArrayList<Info> orderProducts) {
		OrderProducts = orderProducts;
	}

	public String getOrderMoney() {
		return OrderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		OrderMoney = orderMoney;
	}

	public String getOrderFreight() {
		return OrderFreight;
	}

	public void setOrderFreight(String orderFreight) {
		OrderFreight = orderFreight;
	}

	public String getOrderRealMoney() {
		return OrderRealMoney;
	}

	public void setOrderRealMoney(String orderRealMoney) {
		OrderRealMoney = orderRealMoney;
	}

	/**
	 * Inner class, so each instance keeps a hidden reference to the Order it was created from. It
	 * has six string fields and no behaviour beyond accessors.
	 */
	public class OrderAddress {
		private String OrderAddressID;
		private String OrderAccName;
		private String OrderAccAddress;
		private String OrderAccTel;
		private String OrderAccEmail;
		private String OrderAccPostcode;

		public String getOrderAddressID() {
			return OrderAddressID;
		}

		public void setOrderAddressID(String orderAddressID) {
			OrderAddressID = orderAddressID;
		}

		public String getOrderAccName() {
			return OrderAccName;
		}

		public void setOrderAccName(String orderAccName) {
			OrderAccName = orderAccName;
		}

		public String getOrderAccAddress() {
			return OrderAccAddress;
		}

		public void setOrderAccAddress(String orderAccAddress) {
			OrderAccAddress = orderAccAddress;
		}

		public String getOrderAccTel() {
			return OrderAccTel;
		}

		public void setOrderAccTel(String orderAccTel) {
			OrderAccTel = orderAccTel;
		}

		public String getOrderAccEmail() {
			return OrderAccEmail;
		}

		public void setOrderAccEmail(String orderAccEmail) {
			OrderAccEmail = orderAccEmail;
		}

		public String getOrderAccPostcode() {
			return OrderAccPostcode;
		}

		public void setOrderAccPostcode(String orderAccPostcode) {
			OrderAccPostcode = orderAccPostcode;
		}

	}

	/**
	 * One line item of the order, also an inner class. Its price, count and total are plain
	 * strings with no link between them, so the caller must keep them consistent.
	 */
	public class Info {
		private String ProductID;
		private String ProductName;
		private String ProductPrice;
		private String ProductNum;
		private String ProductMoney;
		private String ProductCode;

		public String getProductID() {
			return ProductID;
		}

		public void setProductID(String productID) {
			ProductID = productID;
		}

		public String getProductName() {
			return ProductName;
		}

		public void setProductName(String productName) {
			ProductName = productName;
		}

		public String getProductPrice() {
			return ProductPrice;
		}

		public void setProductPrice(String productPrice) {
			ProductPrice = productPrice;
		}

		public String getProductNum() {
			return ProductNum;
		}

		public void setProductNum(String productNum) {
			ProductNum = productNum;
		}

		public String getProductMoney() {
			return ProductMoney;
		}

		public void setProductMoney(String productMoney) {
			ProductMoney = productMoney;
		}

		public String getProductCode() {
			return ProductCode;
		}

		public void setProductCode(String productCode) {
			ProductCode = productCode;
		}

	}

}
