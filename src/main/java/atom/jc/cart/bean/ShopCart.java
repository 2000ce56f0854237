/*
 * Groups two lists, video entries and book entries, behind accessors. Both are null until set, and
 * the getters return the stored lists, so changes made through them reach the cart.
 */
package atom.jc.cart.bean;

import java.util.ArrayList;

public class ShopCart {

	private ArrayList<Videos> ShopingCartClass;
	private ArrayList<Books> ShopingCartBook;

	public ArrayList<Videos> getShopingCartClass() {
		return ShopingCartClass;
	}

	public void setShopingCartClass(ArrayList<Videos> shopingCartClass) {
		ShopingCartClass = shopingCartClass;
	}

	public ArrayList<Books> getShopingCartBook() {
		return ShopingCartBook;
	}

	public void setShopingCartBook(ArrayList<Books> shopingCartBook) {
		ShopingCartBook = shopingCartBook;
	}

}
