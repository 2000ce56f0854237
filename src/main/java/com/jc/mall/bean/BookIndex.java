package com.jc.mall.bean;

/**
 * Reply of GetBookIndex: the book mall home's banner and new books (ResultData).
 */
public class BookIndex {
	private Bookinfo ResultData;

	public Bookinfo getResultData() {
		return ResultData;
	}
}
