package com.bokecc.sdk.mobile.model;

import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import jun.jc.data.DataSet;
import jun.jc.data.Global;
import jun.jc.download.DownloadManager;
import update.jun.downloader.db.DBservice;

/**
 * 应用入口：初始化全局使用的数据库、下载管理和图片加载
 */
public class CCSDKApplication extends Application {

	/** 课程视频缓存库 */
	public static DBservice PolyvService;

	/** 视频下载管理 */
	public static DownloadManager sDownloadManager;

	@Override
	public void onCreate() {
		super.onCreate();

		PolyvService = new DBservice(this);

		Global.XUtilsDb = DbUtils.create(this);

		DataSet.init(this);

		sDownloadManager = new DownloadManager(this);

		initImageLoader();
	}

	/**
	 * 首页在其他页面之前就显示网络图片，所以在这里初始化ImageLoader
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
