/*
 * Binds a list of Note records to the rows of a note list. Each row shows the author's round
 * avatar, name, formatted upload time, parent and child course names, lesson name, an optional
 * screenshot, an optional screen time, the note text or a deletion notice, and a praise count. The
 * constructor configures the shared ImageLoader and builds two display option sets, one for
 * avatars and one for screenshots, which getView then uses. Rows are recycled through a ViewHolder
 * kept as the row view's tag. Tapping a screenshot opens ZoomIconAc with that one image URL and
 * the thumbnail's on-screen bounds.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atom.jc.detail.view.CircleBitmapDisplayer;

import com.bokecc.sdk.mobile.demo.bean.Note;
import com.bokecc.sdk.mobile.demo.play.ZoomIconAc;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

/**
 * Rows are addressed by list position; mList stores the caller's list itself, so later changes to
 * it appear once the list view asks the adapter again.
 */
public class MyNoteAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<Note> mList;
	private DisplayImageOptions options;
	private DisplayImageOptions optionForShot;
	/**
	 * Reused buffer for the screenshot click handler: each tap clears it, adds the single URL and
	 * sends it as the images extra.
	 */
	protected ArrayList<String> datas = new ArrayList<String>();

	public MyNoteAdapter(Context ctx, ArrayList<Note> list) {
		mCtx = ctx;
		mList = list;
		// 初始化ImageLoader模块
		DisplayImageOptions cacheOpt = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2) so decoding yields to the UI
		// thread. LIFO order serves the most recent requests first, which are the rows that just
		// scrolled into view. Disk cache file names are MD5 hashes of the image URL.
		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(mCtx)
				.defaultDisplayImageOptions(cacheOpt)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Must run before any displayImage call in getView, because both displayImage calls there
		// go through the singleton returned by getInstance.
		ImageLoader.getInstance().init(loaderConfig);

		// 加载笔记的时候的头像
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.index_bottom_wd_p)
				.showImageOnLoading(R.drawable.noresult_icon)
				.displayer(new CircleBitmapDisplayer()).build();

		// 笔记截屏的options
		optionForShot = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.noresult_icon)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returns the boxed position rather than the Note, so a caller needing the record must index
	 * mList itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The Note at position must exist, and its course names and content must be non-null, because
	 * replaceAll is called on them directly. Entity decoding replaces &nbsp; before &amp;, so
	 * "&amp;nbsp;" becomes the literal text "&nbsp;". Swapping the order would turn it into a
	 * space.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row pays for inflation and the eleven findViewById lookups; a recycled row
		// gets its holder back from the tag set below. Inflating with a null parent means the item
		// root's layout params are not resolved against the list.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.mynote_content_item, null);
			holder = new ViewHolder();
			holder.stu_img = (ImageView) convertView.findViewById(R.id.stu_img);
			holder.name_txt = (TextView) convertView
					.findViewById(R.id.name_txt);
			holder.uploadTime_txt = (TextView) convertView
					.findViewById(R.id.uploadTime_txt);
			holder.chapterName_txt = (TextView) convertView
					.findViewById(R.id.chapterName_txt);
			holder.subChapter_txt = (TextView) convertView
					.findViewById(R.id.subChapter_txt);
			holder.shotScreen_img = (ImageView) convertView
					.findViewById(R.id.shotScreen_img);
			holder.shot_SC_Chapter_txt = (TextView) convertView
					.findViewById(R.id.shot_SC_Chapter_txt);
			holder.shot_SC_uptime_txt = (TextView) convertView
					.findViewById(R.id.shot_SC_uptime_txt);
			holder.shot_SC_Content_txt = (TextView) convertView
					.findViewById(R.id.shot_SC_Content_txt);
			holder.zan_img = (ImageView) convertView
					.findViewById(R.id.zan_img);
			holder.zanCount = (TextView) convertView
					.findViewById(R.id.zanCount);
			holder.loadTime_layout=(RelativeLayout) convertView.findViewById(R.id.loadTime_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 读取个人头像
		String imgUrl = mList.get(position).getUserImg();
		// A null avatar URL skips the request. Otherwise the loading and failure drawables are
		// shown in turn, and the loaded bitmap is drawn through CircleBitmapDisplayer.
		if (imgUrl != null) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.stu_img,
					options);
		}

		// 评论人的姓名
		holder.name_txt.setText(mList.get(position).getUserName());

		// 上传时间
		String str = mList.get(position).getNoteAddTime();
		String time = Tools.format(str);
		holder.uploadTime_txt.setText(time);

		// 系章节
		holder.chapterName_txt.setText(mList.get(position).getFarCourseName()
				.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&")
				.replaceAll("<br/>", "\n"));

		// 子章节
		holder.subChapter_txt.setText(mList.get(position).getCourseName()
				.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&")
				.replaceAll("<br/>", "\n"));

		// 点播的开始时间和截屏时的内容
		// A.开始时间
		// B.截屏
		// C.截屏的内容

		// 笔记截屏图片
		holder.shotScreen_img.setTag(position);
		// The tag was set to position on the line above, so pos equals position. It is copied into
		// a final local so the click listener can capture it.
		final int pos = (Integer) holder.shotScreen_img.getTag();
		if (pos == position) {
			final String shotUrl = mList.get(position).getNoteScreenShots();
			// Null and empty URLs are handled the same way: the screenshot view is hidden, so the
			// empty-URI drawable in optionForShot is not shown in that case.
			if (!(shotUrl == null || "".equals(shotUrl) || shotUrl.length() <= 0)) {
				ImageLoader.getInstance().displayImage(shotUrl,
						holder.shotScreen_img, optionForShot);
				holder.shotScreen_img.setVisibility(View.VISIBLE);

				final ViewHolder holder1 = holder;
				holder.shotScreen_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The URL is read from mList when the tap happens, so it reflects the list
						// contents at that moment rather than at bind time.
						String url = mList.get(pos).getNoteScreenShots();
						if (datas != null) {
							datas.clear();
							datas.add(url);
						}
						Intent shotIt = new Intent(mCtx, ZoomIconAc.class);
						if (datas != null && datas.size() > 0) {
							shotIt.putExtra("images", datas);
							shotIt.putExtra("position", 0);
						}
						// 传递截屏图片在屏幕上的位置和尺寸
						int[] location = new int[2];
						// The thumbnail's screen position and size let ZoomIconAc start its zoom
						// from where the image sits. For example, a 200×150 view at screen point
						// (40, 600) sends locationX 40, locationY 600, width 200 and height 150.
						holder1.shotScreen_img.getLocationOnScreen(location);
						shotIt.putExtra("locationX", location[0]);
						shotIt.putExtra("locationY", location[1]);
						shotIt.putExtra("width",
								holder1.shotScreen_img.getWidth());
						shotIt.putExtra("height",
								holder1.shotScreen_img.getHeight());

						// The call to overridePendingTransition(0, 0) must follow startActivity to
						// suppress the default window animation. The cast requires mCtx to be an
						// Activity and throws ClassCastException otherwise.
						mCtx.startActivity(shotIt);
						((Activity) mCtx).overridePendingTransition(0, 0);
					}
				});

			} else {
				holder.shotScreen_img.setVisibility(View.GONE);
			}
		}

		// 截屏章节
		holder.shot_SC_Chapter_txt.setText(mList.get(position).getLessionName());

		// 跳转的相对时间
		holder.shot_SC_uptime_txt.setTag(position);
		final int shotPos = (Integer) holder.shot_SC_uptime_txt.getTag();

		// A null or empty screen time hides the whole layout, including both the time text and its
		// icon, not only the text.
		if (shotPos == position) {
			if (!(mList.get(position).getNoteScreenTime() == null || mList.get(
					position).getNoteScreenTime().length() <= 0)) {
				holder.shot_SC_uptime_txt.setText(mList.get(position).getNoteScreenTime());
				holder.loadTime_layout.setVisibility(View.VISIBLE);
			} else {
				holder.loadTime_layout.setVisibility(View.GONE);
			}
		}

		// 笔记内容
		holder.shot_SC_Content_txt.setTag(position);
		final int checkPos = (Integer) holder.shot_SC_Content_txt.getTag();

		if (checkPos == position) {
			// 校验状态
			final int checkFlag = mList.get(position).getCheckStatus();
			// 校验理由
			final String checkReason = mList.get(position).getCheckReason();

			// Check status -1 marks a removed note: the reason is appended after the fixed notice
			// and the text is drawn in gray #999999. Any other status shows the decoded note
			// content.
			if (-1 == checkFlag) {
				holder.shot_SC_Content_txt.setText("此内容已被网站管理员删除\n删除理由为："
						+ checkReason);
				holder.shot_SC_Content_txt.setTextColor(Color
						.parseColor("#999999"));
			} else {
				holder.shot_SC_Content_txt.setText(mList.get(position)
						.getNoteContent().replaceAll("&nbsp;", " ")
						.replaceAll("&amp;", "&").replaceAll("<br/>", "\n"));
			}
		}

		// 点赞人数
		holder.zanCount.setText(mList.get(position).getNotePraiseCount());

		return convertView;
	}

	/**
	 * Holds the row's child views, found once per inflated row, so that rebinding a recycled row
	 * skips the lookups.
	 */
	class ViewHolder {
		private ImageView stu_img; // 头像
		private TextView name_txt; // 名字
		private TextView uploadTime_txt; // 上传时间
		private TextView chapterName_txt; // 系章节
		private TextView subChapter_txt; // 子章节

		private TextView shot_SC_Chapter_txt; // 截屏章节
		private TextView shot_SC_uptime_txt; // 截屏相对时间
		private TextView shot_SC_Content_txt; // 截屏相应的内容
		private ImageView shotScreen_img; // 截屏图片

		private TextView zanCount; // 点赞的人数
		private ImageView zan_img; // 点赞图标
		
		private RelativeLayout loadTime_layout; //开始时间 文字和图标
	}

}
