/*
 * Carries one payload as plain mutable data: a single banner string plus two lists of book
 * entries, the inner BookNew and BookHot types. Fields are only stored and returned, with no
 * validation, defaults or copying, so a list handed to a setter is the same list a getter later
 * returns. Prices, ids and dates all stay strings here, and any numeric or date handling is left
 * to whoever reads them.
 */
package com.jc.mall.bean;

import java.util.List;

//Bookinfo 封装实体类
//-----Bookinfo
//-------IndexBanner
//-------List<BookNew>
//-------List<BookHot>
public class Bookinfo {
	private List<BookNew> BookNewList;
	private List<BookHot> BookHotList;
	/**
	 * A single String rather than a list, so the whole banner travels as one value.
	 */
	private String  IndexBanner;
	public String getIndexBanner() {
		return IndexBanner;
	}
	public void setIndexBanner(String indexBanner) {
		IndexBanner = indexBanner;
	}
	public List<BookNew> getBookNewList() {
		return BookNewList;
	}
	public void setBookNewList(List<BookNew> bookNewList) {
		BookNewList = bookNewList;
	}
	public List<BookHot> getBookHotList() {
		return BookHotList;
	}
	public void setBookHotList(List<BookHot> bookHotList) {
		BookHotList = bookHotList;
	}
	
	/**
	 * Non-static inner class, so an instance needs an enclosing Bookinfo. Every field carries an N
	 * prefix, which keeps its accessor names distinct from BookHot's H-prefixed ones.
	 */
	public class BookNew{
		private String NBookID;
		private String NBookTitle;
		private String NBookPic;
		/**
		 * Price and sale price are separate raw strings, and nothing here compares or parses them.
		 */
		private String NBookPrice;
		private String NBookSalePrice;
		public String getNBookID() {
			return NBookID;
		}
		public void setNBookID(String nBookID) {
			NBookID = nBookID;
		}
		public String getNBookTitle() {
			return NBookTitle;
		}
		public void setNBookTitle(String nBookTitle) {
			NBookTitle = nBookTitle;
		}
		public String getNBookPic() {
			return NBookPic;
		}
		public void setNBookPic(String nBookPic) {
			NBookPic = nBookPic;
		}
		public String getNBookPrice() {
			return NBookPrice;
		}
		public void setNBookPrice(String nBookPrice) {
			NBookPrice = nBookPrice;
		}
		public String getNBookSalePrice() {
			return NBookSalePrice;
		}
		public void setNBookSalePrice(String nBookSalePrice) {
			NBookSalePrice = nBookSalePrice;
		}
	}
	/**
	 * Repeats BookNew's five fields under H-prefixed names and adds an author and an on-sale date,
	 * kept as an unparsed string. The top-level HotBookList has these same seven fields but needs
	 * no enclosing instance.
	 */
	public class BookHot{
		private String HBookID;
		private String HBookTitle;
		private String HBookPic;
		private String HBookPrice;
		private String HBookSalePrice;
		private String HBookAuthor;
		private String HBookOnSaleDate;
		
		public String getHBookID() {
			return HBookID;
		}
		public void setHBookID(String hBookID) {
			HBookID = hBookID;
		}
		public String getHBookTitle() {
			return HBookTitle;
		}
		public void setHBookTitle(String hBookTitle) {
			HBookTitle = hBookTitle;
		}
		public String getHBookPic() {
			return HBookPic;
		}
		public void setHBookPic(String hBookPic) {
			HBookPic = hBookPic;
		}
		public String getHBookPrice() {
			return HBookPrice;
		}
		public void setHBookPrice(String hBookPrice) {
			HBookPrice = hBookPrice;
		}
		public String getHBookSalePrice() {
			return HBookSalePrice;
		}
		public void setHBookSalePrice(String hBookSalePrice) {
			HBookSalePrice = hBookSalePrice;
		}
		public String getHBookAuthor() {
			return HBookAuthor;
		}
		public void setHBookAuthor(String hBookAuthor) {
			HBookAuthor = hBookAuthor;
		}
		public String getHBookOnSaleDate() {
			return HBookOnSaleDate;
		}
		public void setHBookOnSaleDate(String hBookOnSaleDate) {
			HBookOnSaleDate = hBookOnSaleDate;
		}
		
		
	}
}
