/*
 * Plain mutable holder for one book entry with seven string fields: id, title, picture, price,
 * sale price, author and on-sale date. Each getter returns what its setter stored, or null before
 * that.
 */
package com.jc.mall.bean;

//HotBookList 封装实体类
public class HotBookList {
    /**
     * These fields match Bookinfo.BookHot one for one. Because this is a top-level class,
     * HotInfo.HotResultState can keep a List of it without any enclosing Bookinfo.
     */
    private String HBookAuthor;
    private String HBookID;
    private String HBookOnSaleDate;
    private String HBookPic;
    private String HBookPrice;
    private String HBookSalePrice;
	private String HBookTitle;

	public void setHBookID(String HBookID){
		 this.HBookID = HBookID;
	}
	public String getHBookID(){
		return this.HBookID;
	}
	public void setHBookTitle(String HBookTitle){
		 this.HBookTitle = HBookTitle;
	}
	public String getHBookTitle(){
		return this.HBookTitle;
	}
	public void setHBookPic(String HBookPic){
		 this.HBookPic = HBookPic;
	}
	public String getHBookPic(){
		return this.HBookPic;
	}
	public void setHBookPrice(String HBookPrice){
		 this.HBookPrice = HBookPrice;
	}
	public String getHBookPrice(){
		return this.HBookPrice;
	}
	public void setHBookSalePrice(String HBookSalePrice){
		 this.HBookSalePrice = HBookSalePrice;
	}
	public String getHBookSalePrice(){
		return this.HBookSalePrice;
	}
	public void setHBookAuthor(String HBookAuthor){
		 this.HBookAuthor = HBookAuthor;
	}
	public String getHBookAuthor(){
		return this.HBookAuthor;
	}
	public void setHBookOnSaleDate(String HBookOnSaleDate){
		 this.HBookOnSaleDate = HBookOnSaleDate;
	}
	public String getHBookOnSaleDate(){
		return this.HBookOnSaleDate;
	}
}
