package com.bokecc.sdk.mobile.demo.play;

/**
 * Full-screen viewer of a note's or question's screenshot: extras images (local paths or URLs)
 * and position (the one shown first). The callers also pass the on-screen place of the thumbnail
 * (locationX, locationY, width, height); the viewer opens full screen without a zoom animation.
 */
public class ZoomIconAc extends ImagePageAc {

	@Override
	protected void readImages() {
		images = getIntent().getStringArrayListExtra("images");
		position = getIntent().getIntExtra("position", 0);
	}
}
