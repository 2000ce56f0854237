package com.bokecc.sdk.mobile.demo.play;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Full-screen viewer of a question's or answer's pictures: extras quesImgs (the picture URLs) and
 * pos (the one shown first). Swipe to turn, tap to close.
 */
public class ImagePageAc extends Activity {

	protected ArrayList<String> images;
	protected int position;
	private ViewPager viewPager;
	private TextView numTxt;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_page_view);
		readImages();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.noresult_icon)
				.cacheInMemory(true).build();
		viewPager = (ViewPager) findViewById(R.id.image_viewpager);
		numTxt = (TextView) findViewById(R.id.image_num_txt);
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				numTxt.setText((arg0 + 1) + "/" + images.size());
			}
		});
		viewPager.setCurrentItem(position);
		numTxt.setText((position + 1) + "/" + images.size());
	}

	/**
	 * Takes the pictures and the first one to show from the extras.
	 */
	protected void readImages() {
		Bundle bundle = getIntent().getExtras();
		images = bundle.getStringArrayList("quesImgs");
		position = bundle.getInt("pos", 0);
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			ImageView imageView = new ImageView(ImagePageAc.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String uri = images.get(pos);
			if (uri.startsWith("/")) {
				uri = "file://" + uri;
			}
			ImageLoader.getInstance().displayImage(uri, imageView, options);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int pos, Object object) {
			container.removeView((View) object);
		}
	}
}
