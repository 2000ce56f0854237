package com.bokecc.sdk.mobile.demo.play;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.ImageItem;
import com.bokecc.sdk.mobile.demo.utils.PublicWay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Picks pictures from the phone (MediaStore, and the DCIM and Pictures folders) for a question
 * (up to PublicWay.num with the ones already picked) or an answer/follow-up (type "zhuiwen" or
 * "jiandapro": up to PublicWay.num_two). 完成 adds the ticked pictures to Bimp.tempSelectBitmap
 * and returns result code 1.
 */
public class AlbumActivity extends Activity implements View.OnClickListener {

	private ArrayList<String> pathList = new ArrayList<String>();
	private ArrayList<String> checkedList = new ArrayList<String>();
	private int maxNum;
	private Button okBtn;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_view);
		PublicWay.activityList.add(this);
		String type = getIntent().getStringExtra("type");
		if ("zhuiwen".equals(type) || "jiandapro".equals(type)) {
			maxNum = PublicWay.num_two;
		} else {
			maxNum = PublicWay.num;
		}
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.noresult_icon)
				.cacheInMemory(true).build();
		Button backBtn = (Button) findViewById(R.id.album_back_Btn);
		okBtn = (Button) findViewById(R.id.album_ok_Btn);
		GridView gridView = (GridView) findViewById(R.id.album_gridView);
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		loadImages();
		gridView.setAdapter(new AlbumAdapter());
		findViewById(R.id.album_nodata_txt).setVisibility(
				pathList.size() == 0 ? View.VISIBLE : View.GONE);
		showNum();
	}

	/**
	 * The pictures of the media store, then those of DCIM and Pictures it doesn't list.
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					pathList.add(path);
				}
			}
			cursor.close();
		}
		addDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		addDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
	}

	private void addDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				addDir(f);
			} else {
				String name = f.getName().toLowerCase();
				if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
						&& !pathList.contains(f.getAbsolutePath())) {
					pathList.add(f.getAbsolutePath());
				}
			}
		}
	}

	private int canPick() {
		return maxNum - Bimp.tempSelectBitmap.size();
	}

	private void showNum() {
		okBtn.setText("完成(" + checkedList.size() + "/" + canPick() + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_back_Btn:
			finish();
			break;
		case R.id.album_ok_Btn:
			for (String path : checkedList) {
				try {
					ImageItem item = new ImageItem();
					item.setBitmap(Bimp.revitionImageSize(path));
					Bimp.tempSelectBitmap.add(item);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			setResult(1);
			finish();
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

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.album_grid_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.album_item_image);
				holder.check = (CheckBox) convertView.findViewById(R.id.album_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String path = pathList.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, holder.image, options);
			holder.check.setOnCheckedChangeListener(null);
			holder.check.setChecked(checkedList.contains(path));
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (checkedList.size() >= canPick()) {
							buttonView.setChecked(false);
							Toast.makeText(AlbumActivity.this, "最多只能选择" + maxNum + "张图片",
									Toast.LENGTH_SHORT).show();
							return;
						}
						checkedList.add(path);
					} else {
						checkedList.remove(path);
					}
					showNum();
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			CheckBox check;
		}
	}
}
