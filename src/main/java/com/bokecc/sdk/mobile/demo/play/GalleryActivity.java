package com.bokecc.sdk.mobile.demo.play;

import jc.cici.android.gfedu.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.PublicWay;

/**
 * Preview of the pictures picked for a note, question or answer (Bimp.tempSelectBitmap), opened
 * at extra ID. 删除 takes the shown picture out of the selection and tells the sending screen
 * (broadcast jun.notify.broadcast).
 */
public class GalleryActivity extends Activity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView numTxt;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);
		PublicWay.activityList.add(this);
		int id = getIntent().getIntExtra("ID", 0);
		Button backBtn = (Button) findViewById(R.id.gallery_back_Btn);
		Button delBtn = (Button) findViewById(R.id.gallery_del_Btn);
		numTxt = (TextView) findViewById(R.id.gallery_num_txt);
		viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
		backBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		adapter = new GalleryAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				showNum();
			}
		});
		viewPager.setCurrentItem(id);
		showNum();
	}

	private void showNum() {
		numTxt.setText((viewPager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back_Btn:
			finish();
			break;
		case R.id.gallery_del_Btn:
			Bimp.tempSelectBitmap.remove(viewPager.getCurrentItem());
			Bimp.max--;
			sendBroadcast(new Intent("jun.notify.broadcast"));
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
				showNum();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
