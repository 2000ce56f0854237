/*
 * Holds one video-class entry: ten strings, a list of GiveInfo extras and a selection flag, each
 * with a plain getter and setter. GiveInfo is an inner class, so its instances are made from an
 * existing Videos object, as in videos.new GiveInfo(), and carry a hidden reference to it. Nothing
 * here parses the price, count or total strings, or keeps the total equal to price times count.
 */
package atom.jc.cart.bean;

import java.util.ArrayList;

public class Videos {
	
	private String ShopingCartID;
	private String ShopingCartClassID;
	private String ShopingCartClassName;
	private String ShopingCartClassTime;
	private String ShopingCartClassValidity;
	private String ShopingCartClassType;
	private String ShopingCartClassArea;
	/**
	 * Price, count and total are strings. A caller doing arithmetic must parse them and deal with
	 * null or bad text itself.
	 */
	private String ShopingCartClassPrice;
	private String ShopingCartClassNum;
	private String ShopingCartClassMoney;
	/**
	 * Null until setShopingCartClassGive is called. The getter returns this same list, so callers
	 * must null-check it, and any change they make shows up here.
	 */
	private ArrayList<GiveInfo> ShopingCartClassGive;
	/**
	 * False by default, so a new entry is unchosen until setChoosed(true) is called.
	 */
	private boolean isChoosed = false;
	
	/**
	 * Named isChoosed, so bean tools expose the property as choosed.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	public ArrayList<GiveInfo> getShopingCartClassGive() {
		return ShopingCartClassGive;
	}
	public void setShopingCartClassGive(ArrayList<GiveInfo> shopingCartClassGive) {
		ShopingCartClassGive = shopingCartClassGive;
	}
	public String getShopingCartID() {
		return ShopingCartID;
	}
	public void setShopingCartID(String shopingCartID) {
		ShopingCartID = shopingCartID;
	}
	public String getShopingCartClassID() {
		return ShopingCartClassID;
	}
	public void setShopingCartClassID(String shopingCartClassID) {
		ShopingCartClassID = shopingCartClassID;
	}
	public String getShopingCartClassName() {
		return ShopingCartClassName;
	}
	public void setShopingCartClassName(String shopingCartClassName) {
		ShopingCartClassName = shopingCartClassName;
	}
	public String getShopingCartClassTime() {
		return ShopingCartClassTime;
	}
	public void setShopingCartClassTime(String shopingCartClassTime) {
		ShopingCartClassTime = shopingCartClassTime;
	}
	public String getShopingCartClassValidity() {
		return ShopingCartClassValidity;
	}
	public void setShopingCartClassValidity(String shopingCartClassValidity) {
		ShopingCartClassValidity = shopingCartClassValidity;
	}
	
	
	public String getShopingCartClassType() {
		return ShopingCartClassType;
	}
	public void setShopingCartClassType(String shopingCartClassType) {
		ShopingCartClassType = shopingCartClassType;
	}
	public String getShopingCartClassArea() {
		return ShopingCartClassArea;
	}
	public void setShopingCartClassArea(String shopingCartClassArea) {
		ShopingCartClassArea = shopingCartClassArea;
	}
	public String getShopingCartClassPrice() {
		return ShopingCartClassPrice;
	}
	public void setShopingCartClassPrice(String shopingCartClassPrice) {
		ShopingCartClassPrice = shopingCartClassPrice;
	}
	public String getShopingCartClassMoney() {
		return ShopingCartClassMoney;
	}
	public void setShopingCartClassMoney(String shopingCartClassMoney) {
		ShopingCartClassMoney = shopingCartClassMoney;
	}
	public String getShopingCartClassNum() {
		return ShopingCartClassNum;
	}
	public void setShopingCartClassNum(String shopingCartClassNum) {
		ShopingCartClassNum = shopingCartClassNum;
	}
	
	/**
	 * Three strings per extra item. It is an inner class rather than a static one, so it cannot be
	 * built without an enclosing Videos instance.
	 */
	public class GiveInfo{
		private String ShopingCartClassGiveID;
		private String ShopingCartClassGiveName;
		private String ShopingCartClassGiveType;
		public String getShopingCartClassGiveID() {
			return ShopingCartClassGiveID;
		}
		public void setShopingCartClassGiveID(String shopingCartClassGiveID) {
			ShopingCartClassGiveID = shopingCartClassGiveID;
		}
		public String getShopingCartClassGiveName() {
			return ShopingCartClassGiveName;
		}
		public void setShopingCartClassGiveName(String shopingCartClassGiveName) {
			ShopingCartClassGiveName = shopingCartClassGiveName;
		}
		public String getShopingCartClassGiveType() {
			return ShopingCartClassGiveType;
		}
		public void setShopingCartClassGiveType(String shopingCartClassGiveType) {
			ShopingCartClassGiveType = shopingCartClassGiveType;
		}
		
		
	}
	
	

}
