package com.bokecc.sdk.mobile.demo.utils;

import android.graphics.Bitmap;

/**
 * One picked or taken picture; the bitmap is what the upload saves with FileUtils.
 */
public class ImageItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
