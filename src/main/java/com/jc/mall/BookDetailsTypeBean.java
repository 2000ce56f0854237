/*
 * Holds the response for one book's details as plain mutable data. A top-level result state and
 * message wrap a ResultData object that carries every text field of the book, and that object in
 * turn holds a list of BookRecommend entries for related books. Values are stored and read through
 * getters and setters with no checks or conversion. Unset strings and the list read as null, and
 * BookNum reads as 0. ResultData and BookRecommend are non-static inner classes, so each instance
 * needs an enclosing outer instance to be created.
 */
package com.jc.mall;

import java.util.ArrayList;

public class BookDetailsTypeBean {

	/**
	 * Kept as text rather than a boolean or number, and nothing here interprets it, so callers
	 * decide which values mean success.
	 */
	private String ResultState;
	
	/**
	 * No link between this message and ResultState is enforced; either can be set without the
	 * other.
	 */
	private String ResultStr;

	/**
	 * The field shares its name with the inner type. In the setter's assignment the simple name
	 * resolves to the variable, so the object is stored in this field.
	 */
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
	 * Non-static, so an instance must be created through an outer bean, as in bean.new
	 * ResultData(); none of its methods use that enclosing reference.
	 */
	public class ResultData {

		private String BookID;
		private String BookTitle;
		private String BookPic;
		/**
		 * Prices are kept as strings, so no parsing or rounding happens here, and any currency
		 * sign or formatting is added where they are displayed.
		 */
		private String BookPrice;
		private String BookSalePrice;
		private String BookProName;
		private String BookAuthor;
		/**
		 * Dates are plain strings with no format enforced or checked.
		 */
		private String BookOnSaleDate;
		private String BookSummary;
		private String BookPress;// 出版社
		private String BookPressDate;// 出版时间
		private String BookPrintDate;// 印刷时间
		/**
		 * Stored as text, so any leading zeros or hyphens survive unchanged.
		 */
		private String BookISBN;
		private String BookPrintNum;// 印次
		private String BookPages;// 页数
		private String BookFormat;// 开本
		private String BookPaper;// 纸张
		private String BookPack;// 包装
		private String BookDetail;
		private String BookAuthorSummary;// 作者简介

		private String BookCataLog;// 目录
		private ArrayList<BookRecommend> BookRecommend;// 推荐书籍列表
		/**
		 * The only primitive field, so it defaults to 0 rather than null when never set, and a
		 * missing value cannot be told apart from a real zero.
		 */
		private int BookNum;
		private String BookShareUrl;//分享链接

		public String getBookID() {
			return BookID;
		}

		/**
		 * Like every setter in these beans, this stores its argument as given, so passing null
		 * clears the field.
		 */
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

		public String getBookPress() {
			return BookPress;
		}

		public void setBookPress(String bookPress) {
			BookPress = bookPress;
		}

		public String getBookPressDate() {
			return BookPressDate;
		}

		public void setBookPressDate(String bookPressDate) {
			BookPressDate = bookPressDate;
		}

		public String getBookPrintDate() {
			return BookPrintDate;
		}

		public void setBookPrintDate(String bookPrintDate) {
			BookPrintDate = bookPrintDate;
		}

		public String getBookISBN() {
			return BookISBN;
		}

		public void setBookISBN(String bookISBN) {
			BookISBN = bookISBN;
		}

		public String getBookPrintNum() {
			return BookPrintNum;
		}

		public void setBookPrintNum(String bookPrintNum) {
			BookPrintNum = bookPrintNum;
		}

		public String getBookPages() {
			return BookPages;
		}

		public void setBookPages(String bookPages) {
			BookPages = bookPages;
		}

		public String getBookFormat() {
			return BookFormat;
		}

		public void setBookFormat(String bookFormat) {
			BookFormat = bookFormat;
		}

		public String getBookPaper() {
			return BookPaper;
		}

		public void setBookPaper(String bookPaper) {
			BookPaper = bookPaper;
		}

		public String getBookPack() {
			return BookPack;
		}

		public void setBookPack(String bookPack) {
			BookPack = bookPack;
		}

		public String getBookDetail() {
			return BookDetail;
		}

		public void setBookDetail(String bookDetail) {
			BookDetail = bookDetail;
		}

		public String getBookAuthorSummary() {
			return BookAuthorSummary;
		}

		public void setBookAuthorSummary(String bookAuthorSummary) {
			BookAuthorSummary = bookAuthorSummary;
		}

		public String getBookCataLog() {
			return BookCataLog;
		}

		public void setBookCataLog(String bookCataLog) {
			BookCataLog = bookCataLog;
		}

		/**
		 * Returns the stored list itself, not a copy, so a caller's changes to it are visible
		 * through the bean; it is null until the setter is called.
		 */
		public ArrayList<BookRecommend> getBookRecommend() {
			return BookRecommend;
		}

		public void setBookRecommend(ArrayList<BookRecommend> bookRecommend) {
			BookRecommend = bookRecommend;
		}

		public int getBookNum() {
			return BookNum;
		}

		public void setBookNum(int bookNum) {
			BookNum = bookNum;
		}

		public String getBookShareUrl() {
			return BookShareUrl;
		}

		public void setBookShareUrl(String bookShareUrl) {
			BookShareUrl = bookShareUrl;
		}

		/**
		 * Nested one level deeper, so creating one needs a ResultData instance, which itself needs
		 * the outer bean. It keeps only the ID, title, picture and two price strings of a
		 * recommended book.
		 */
		public class BookRecommend {

			private String RBookID;
			private String RBookTitle;
			private String RBookPic;
			private String RBookPrice;
			private String RBookSalePrice;

			public String getRBookID() {
				return RBookID;
			}

			public void setRBookID(String rBookID) {
				RBookID = rBookID;
			}

			public String getRBookTitle() {
				return RBookTitle;
			}

			public void setRBookTitle(String rBookTitle) {
				RBookTitle = rBookTitle;
			}

			public String getRBookPic() {
				return RBookPic;
			}

			public void setRBookPic(String rBookPic) {
				RBookPic = rBookPic;
			}

			public String getRBookPrice() {
				return RBookPrice;
			}

			public void setRBookPrice(String rBookPrice) {
				RBookPrice = rBookPrice;
			}

			public String getRBookSalePrice() {
				return RBookSalePrice;
			}

			public void setRBookSalePrice(String rBookSalePrice) {
				RBookSalePrice = rBookSalePrice;
			}

		}

	}

}
