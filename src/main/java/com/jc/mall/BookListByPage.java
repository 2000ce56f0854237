/*
 * Holds one page of a book listing as plain mutable data. The result state and message wrap a
 * ResultData that carries a product ID, the current page number, the page count and a list of
 * BookList entries. Each entry summarises one book with its title, picture, prices, author, sale
 * date and summary. Getters and setters store values without checks; Page and PageCount default to
 * 0 and the list to null until set.
 */
package com.jc.mall;

import java.util.ArrayList;

public class BookListByPage {

	private String ResultState;

	private String ResultStr;

	private ResultData ResultData;

	public String getResultState() {
		return ResultState;
	}

	public void setResultState(String resultState) {
		ResultState = resultState;
	}

	public String getResultStr() {
		return ResultStr;
	}

	public void setResultStr(String resultStr) {
		ResultStr = resultStr;
	}

	public ResultData getResultData() {
		return ResultData;
	}

	public void setResultData(ResultData resultData) {
		ResultData = resultData;
	}

	/**
	 * Non-static inner class, so it is created through an outer BookListByPage instance.
	 */
	public class ResultData {

		private String ProID;
		/**
		 * No relation between Page and PageCount is enforced; a page number above the count is
		 * stored as given.
		 */
		private int Page;

		private int PageCount;

		public String getProID() {
			return ProID;
		}

		public void setProID(String proID) {
			ProID = proID;
		}

		/**
		 * Returns the stored list itself, so a caller's edits change the bean's contents.
		 */
		public ArrayList<BookList> getBookList() {
			return BookList;
		}

		public void setBookList(ArrayList<BookList> bookList) {
			BookList = bookList;
		}

		/**
		 * Declared after its accessors; field order has no effect on how Java resolves them.
		 */
		private ArrayList<BookList> BookList;

		public int getPage() {
			return Page;
		}

		public void setPage(int page) {
			Page = page;
		}

		public int getPageCount() {
			return PageCount;
		}

		public void setPageCount(int pageCount) {
			PageCount = pageCount;
		}

		/**
		 * Carries the same nine summary fields, all strings, that open the details bean's
		 * ResultData.
		 */
		public class BookList {

			private String BookID;
			private String BookTitle;
			private String BookPic;
			private String BookPrice;
			private String BookSalePrice;
			private String BookProName;
			private String BookAuthor;
			private String BookOnSaleDate;
			private String BookSummary;

			public String getBookID() {
				return BookID;
			}

			public void setBookID(String bookID) {
				BookID = bookID;
			}

			public String getBookTitle() {
				return BookTitle;
			}

			public void setBookTitle(String bookTitle) {
				BookTitle = bookTitle;
			}

			public String getBookPic() {
				return BookPic;
			}

			public void setBookPic(String bookPic) {
				BookPic = bookPic;
			}

			public String getBookPrice() {
				return BookPrice;
			}

			public void setBookPrice(String bookPrice) {
				BookPrice = bookPrice;
			}

			public String getBookSalePrice() {
				return BookSalePrice;
			}

			public void setBookSalePrice(String bookSalePrice) {
				BookSalePrice = bookSalePrice;
			}

			public String getBookProName() {
				return BookProName;
			}

			public void setBookProName(String bookProName) {
				BookProName = bookProName;
			}

			public String getBookAuthor() {
				return BookAuthor;
			}

			public void setBookAuthor(String bookAuthor) {
				BookAuthor = bookAuthor;
			}

			public String getBookOnSaleDate() {
				return BookOnSaleDate;
			}

			public void setBookOnSaleDate(String bookOnSaleDate) {
				BookOnSaleDate = bookOnSaleDate;
			}

			public String getBookSummary() {
				return BookSummary;
			}

			public void setBookSummary(String bookSummary) {
				BookSummary = bookSummary;
			}

		}
	}

}
