/*
 * Binds a list of QuesCourse questions to list rows. Each row shows the asker's round avatar,
 * name, formatted time, course and lesson names, an answer-status icon, the question text or a
 * deletion notice, a reply count and up to three question images. The constructor configures the
 * shared ImageLoader with bounded memory, disk and network settings, and builds one option set for
 * avatars and one for thumbnails. getView recycles rows through a ViewHolder kept as the view tag
 * and fills one image slot for each of the first three URLs. Tapping a slot opens ImagePageAc with
 * the question's full image list and that slot's index.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import atom.jc.detail.view.CircleBitmapDisplayer;

import com.bokecc.sdk.mobile.demo.bean.QuesCourse;
import com.bokecc.sdk.mobile.demo.play.ImagePageAc;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

/**
 * mList stores the caller's list itself. Every lookup in getView and in the click listeners
 * indexes it by the row position.
 */
public class MyQuestionAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<QuesCourse> mList;
	private DisplayImageOptions options;
	private DisplayImageOptions ops;

	@SuppressWarnings("deprecation")
	public MyQuestionAdapter(Context ctx, ArrayList<QuesCourse> list) {
		mCtx = ctx;
		mList = list;

		// 初始化ImageLoader模块
		DisplayImageOptions cacheOpt = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The disk cache lives in an app-owned "imageloader/Cache" folder that StorageUtils
		// resolves for this context.
		File cacheDir = StorageUtils.getOwnCacheDirectory(mCtx,
				"imageloader/Cache");
		// Memory-cached bitmaps are capped at 480×800, and 3 download threads run at priority 3.
		// The LRU memory cache holds 5 × 1024 × 1024 = 5,242,880 bytes. Connections time out after
		// 5,000 ms and reads after 30,000 ms. LIFO order loads the newest requests first. The
		// second defaultDisplayImageOptions call replaces cacheOpt, so the defaults come from
		// createSimple().
		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(mCtx)
				.defaultDisplayImageOptions(cacheOpt)
				.memoryCacheExtraOptions(480, 800).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mCtx, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// Must run before any displayImage call in getView, because every call there goes through
		// the singleton returned by getInstance.
		ImageLoader.getInstance().init(loaderConfig);

		// 提问人的头像
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.index_bottom_wd_p)
				.showImageOnFail(R.drawable.index_bottom_wd_p)
				.displayer(new CircleBitmapDisplayer()).build();

		// Thumbnail options keep images at their decoded size (NONE), use RGB_565 at 2 bytes per
		// pixel instead of 4 for ARGB_8888, and cache in memory and on disk even though the
		// defaults do not. Loading starts 100 ms after the request.
		ops = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.question_loading_icon)
				.showImageOnFail(R.drawable.loadingfail_icon)
				.showImageOnLoading(R.drawable.bg_loading)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).build();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the QuesCourse, so a caller needing the record
		// must index mList itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row reuses the holder stored in its tag, so all the findViewById lookups
		// happen once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.myquestion_content, null);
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
			holder.shot_SC_Chapter_txt = (TextView) convertView
					.findViewById(R.id.shot_SC_Chapter_txt);
			holder.shot_SC_Content_txt = (TextView) convertView
					.findViewById(R.id.shot_SC_Content_txt);
			holder.zanCount = (TextView) convertView
					.findViewById(R.id.zanCount);
			holder.zan_img = (ImageView) convertView
					.findViewById(R.id.zan_img);

			holder.accept_img = (ImageView) convertView
					.findViewById(R.id.accept_img); // 回答状态

			// 问题截屏(存在一个，两个，三个图片时，分类显示，规避数组越界)
			holder.shotScreen0_img = (ImageView) convertView
					.findViewById(R.id.shotScreen0_img);
			holder.shotScreen1_img = (ImageView) convertView
					.findViewById(R.id.shotScreen1_img);
			holder.shotScreen2_img = (ImageView) convertView
					.findViewById(R.id.shotScreen2_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 读取个人头像
		String imgUrl = mList.get(position).getUserImg();
		// A null URL skips the request. A non-null but empty URL shows the empty-URI icon, and a
		// failed load shows the same icon.
		if (imgUrl != null) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.stu_img,
					options);
		}

		// 评论人的姓名
		holder.name_txt.setText(mList.get(position).getUserName());

		// 上传时间
		String str = mList.get(position).getQuesAddTime();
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

		// 课时名称
		holder.shot_SC_Chapter_txt.setText(mList.get(position).getLessionName()
				.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&")
				.replaceAll("<br/>", "\n"));

		// 该问题的回答状态
		holder.accept_img.setTag(position);
		// Status "0", "1" and "2" select the unanswered, unresolved and resolved icons as the view
		// background. Any other value, including null, sets no icon.
		int pos = (Integer) holder.accept_img.getTag();
		String answerFlag = mList.get(pos).getQuesStatus();
		if ("0".equals(answerFlag)) {
			holder.accept_img.setBackgroundResource(R.drawable.unanswer_icon);
		} else if ("1".equals(answerFlag)) {
			holder.accept_img.setBackgroundResource(R.drawable.unreslove_icon);
		} else if ("2".equals(answerFlag)) {
			holder.accept_img.setBackgroundResource(R.drawable.reslove_icon);
		}

		// 问题内容
		holder.shot_SC_Content_txt.setTag(position);
		final int checkPos = (Integer) holder.shot_SC_Content_txt.getTag();

		// Check status -1 marks a removed question: the reason follows the fixed notice in gray
		// #999999. Otherwise the content is shown with &nbsp;, &amp; and <br/> decoded.
		if (checkPos == position) {
			// 校验状态
			int checkFlag = mList.get(position).getCheckStatus();
			// 校验理由
			String checkReason = mList.get(position).getCheckReason();

			// 根据不同的校验状态，校验理由，提示相应信息
			if (-1 == checkFlag) {
				holder.shot_SC_Content_txt.setText("此内容已被网站管理员删除\n删除理由为："
						+ checkReason);
				holder.shot_SC_Content_txt.setTextColor(Color
						.parseColor("#999999"));
			} else {
				holder.shot_SC_Content_txt.setText(mList.get(position)
						.getQuesContent().replaceAll("&nbsp;", " ")
						.replaceAll("&amp;", "&").replaceAll("<br/>", "\n"));
			}
		}

		// 回答数
		holder.zanCount.setText("回答 (" + mList.get(position).getQuesPeplyCount()
				+ ")");

		// 问题截屏(存在一个，两个，三个图片时，分类显示，规避数组越界)
		holder.shotScreen0_img.setTag(position);
		// Each thumbnail tag is set to position and read straight back, so pos0, pos1 and pos2 all
		// equal position.
		final int pos0 = (Integer) holder.shotScreen0_img.getTag();

		holder.shotScreen1_img.setTag(position);
		final int pos1 = (Integer) holder.shotScreen1_img.getTag();

		holder.shotScreen2_img.setTag(position);
		final int pos2 = (Integer) holder.shotScreen2_img.getTag();

		// The branches choose by list size. One URL fills slot 0. Two fill slots 0 and 1 and hide
		// slot 2. Three or more fill all three slots and ignore the rest. A null or empty list
		// hides every slot. For example, a question with five URLs shows URLs 0 to 2, while
		// ImagePageAc still receives all five.
		if (mList.get(position).getQuesImgs() != null
				&& mList.get(position).getQuesImgs().size() == 1) {
			if (position == pos0) {
				String url = mList.get(pos0).getQuesImgs().get(0);

				// Passing false tells the loader not to use the view's measured size when working
				// out the target size, so it relies on the layout values instead.
				ImageAware imageAware = new ImageViewAware(
						holder.shotScreen0_img, false);
				ImageLoader.getInstance().displayImage(url, imageAware, ops);

				holder.shotScreen0_img.setVisibility(View.VISIBLE);
				holder.shotScreen1_img.setVisibility(View.GONE);
				holder.shotScreen2_img.setVisibility(View.GONE);
			}
		} else if (mList.get(position).getQuesImgs() != null
				&& mList.get(position).getQuesImgs().size() == 2) {
			if (position == pos0) {
				String url = mList.get(pos0).getQuesImgs().get(0);

				ImageAware imageAware = new ImageViewAware(
						holder.shotScreen0_img, false);
				ImageLoader.getInstance().displayImage(url, imageAware, ops);

				holder.shotScreen0_img.setVisibility(View.VISIBLE);

				// Slot 2 is hidden here so that a recycled row that last showed three images does
				// not keep its third one.
				holder.shotScreen2_img.setVisibility(View.GONE);
			}
            
			if (position == pos1) {
				String url1 = mList.get(pos1).getQuesImgs().get(1);

				ImageAware imageAware = new ImageViewAware(
						holder.shotScreen1_img, false);
				ImageLoader.getInstance().displayImage(url1, imageAware, ops);

				holder.shotScreen1_img.setVisibility(View.VISIBLE);
				
				holder.shotScreen2_img.setVisibility(View.GONE);
			}

		} else if (mList.get(position).getQuesImgs() != null
				&& mList.get(position).getQuesImgs().size() >= 3) {

			if (position == pos0) {
				String url = mList.get(pos0).getQuesImgs().get(0);

				ImageAware imageAware = new ImageViewAware(
						holder.shotScreen0_img, false);
				ImageLoader.getInstance().displayImage(url, imageAware, ops);

				holder.shotScreen0_img.setVisibility(View.VISIBLE);
			}

			if (position == pos1) {
				String url1 = mList.get(pos1).getQuesImgs().get(1);

				ImageAware imageAware = new ImageViewAware(
						holder.shotScreen1_img, false);
				ImageLoader.getInstance().displayImage(url1, imageAware, ops);

				holder.shotScreen1_img.setVisibility(View.VISIBLE);
			}

			if (position == pos2) {
				String url2 = mList.get(pos2).getQuesImgs().get(2);

				ImageAware imageAware = new ImageViewAware(
						holder.shotScreen2_img, false);
				ImageLoader.getInstance().displayImage(url2, imageAware, ops);

				holder.shotScreen2_img.setVisibility(View.VISIBLE);
			}

		} else {
			holder.shotScreen0_img.setVisibility(View.GONE);
			holder.shotScreen1_img.setVisibility(View.GONE);
			holder.shotScreen2_img.setVisibility(View.GONE);
		}

		// 根据点击进入图片世界浏览
		holder.shotScreen0_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				// pos tells ImagePageAc which image to open first; it matches the slot index,
				// while "quesImgs" carries the question's whole list.
				bundle.putInt("pos", 0);
				bundle.putStringArrayList("quesImgs", mList.get(position)
						.getQuesImgs());

				it.putExtras(bundle);// 发送数据
				mCtx.startActivity(it);
			}
		});
		holder.shotScreen1_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 1);
				bundle.putStringArrayList("quesImgs", mList.get(position)
						.getQuesImgs());

				it.putExtras(bundle);// 发送数据
				mCtx.startActivity(it);
			}
		});

		holder.shotScreen2_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 2);
				bundle.putStringArrayList("quesImgs", mList.get(position)
						.getQuesImgs());

				it.putExtras(bundle);// 发送数据
				mCtx.startActivity(it);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, including the answer-status icon and three fixed thumbnail
	 * slots, found once per inflated row.
	 */
	class ViewHolder {
		private ImageView stu_img; // 头像
		private TextView name_txt; // 名字
		private TextView uploadTime_txt; // 上传时间
		private TextView chapterName_txt; // 系章节
		private TextView subChapter_txt; // 子章节

		private TextView shot_SC_Chapter_txt; // 课时名称
		private TextView shot_SC_Content_txt; // 问题内容

		private TextView zanCount; // 评论的人数
		private ImageView zan_img; // 评论图标

		private ImageView accept_img; // 回答状态
		private ImageView shotScreen0_img; // 提问截屏图片
		private ImageView shotScreen1_img; // 提问截屏图片
		private ImageView shotScreen2_img; // 提问截屏图片
	}
}
