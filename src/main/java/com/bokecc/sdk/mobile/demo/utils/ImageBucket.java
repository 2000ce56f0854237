package com.bokecc.sdk.mobile.demo.utils;

import java.util.List;

/**
 * 封装一个图片集实体类
 * 
 * 
 */
public class ImageBucket {
	
	// 文件夹名称
	public String bucketName;
	// 文件路径中包含的图片数量
	public int count = 0;
	// 文件路径中包含的图片数组
	public List<ImageItem> imageList;
}
