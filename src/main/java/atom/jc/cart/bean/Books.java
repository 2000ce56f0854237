/*
 * Plain data holder for one book line: eight string fields and a boolean flag, each reached
 * through one getter and one setter with no checks. Nothing here parses or computes, so price,
 * count and total stay as whatever text the caller stores. Nothing keeps the total in step with
 * price times count.
 */
package atom.jc.cart.bean;

public class Books {
	
	private String ShopingCartIDB;
	private String ShopingCartBookID;
	private String ShopingCartBookName;
	private String ShopingCartBookAuthor;
	private String ShopingCartBookPublicDate;
	/**
	 * Price, count and total are kept as strings. A caller doing arithmetic must parse them and
	 * handle null, since unset fields stay null.
	 */
	private String ShopingCartBookPrice;
	private String ShopingCartBookNum;
	private String ShopingCartBookMoney;
	/**
	 * Starts false on every new instance, so an entry counts as unchosen until
	 * setChoosedBook(true) is called.
	 */
	private boolean isChoosedBook = false;
	
	/**
	 * The getter is named isChoosedBook, so bean tools see the property as choosedBook.
	 */
	public boolean isChoosedBook() {
		return isChoosedBook;
	}
	public void setChoosedBook(boolean isChoosedBook) {
		this.isChoosedBook = isChoosedBook;
	}
	public String getShopingCartIDB() {
		return ShopingCartIDB;
	}
	public void setShopingCartIDB(String shopingCartIDB) {
		ShopingCartIDB = shopingCartIDB;
	}
	public String getShopingCartBookID() {
		return ShopingCartBookID;
	}
	public void setShopingCartBookID(String shopingCartBookID) {
		ShopingCartBookID = shopingCartBookID;
	}
	public String getShopingCartBookName() {
		return ShopingCartBookName;
	}
	public void setShopingCartBookName(String shopingCartBookName) {
		ShopingCartBookName = shopingCartBookName;
	}
	public String getShopingCartBookAuthor() {
		return ShopingCartBookAuthor;
	}
	public void setShopingCartBookAuthor(String shopingCartBookAuthor) {
		ShopingCartBookAuthor = shopingCartBookAuthor;
	}
	public String getShopingCartBookPublicDate() {
		return ShopingCartBookPublicDate;
	}
	public void setShopingCartBookPublicDate(String shopingCartBookPublicDate) {
		ShopingCartBookPublicDate = shopingCartBookPublicDate;
	}
	public String getShopingCartBookPrice() {
		return ShopingCartBookPrice;
	}
	public void setShopingCartBookPrice(String shopingCartBookPrice) {
		ShopingCartBookPrice = shopingCartBookPrice;
	}
	public String getShopingCartBookMoney() {
		return ShopingCartBookMoney;
	}
	public void setShopingCartBookMoney(String shopingCartBookMoney) {
		ShopingCartBookMoney = shopingCartBookMoney;
	}
	public String getShopingCartBookNum() {
		return ShopingCartBookNum;
	}
	public void setShopingCartBookNum(String shopingCartBookNum) {
		ShopingCartBookNum = shopingCartBookNum;
	}
	

}
