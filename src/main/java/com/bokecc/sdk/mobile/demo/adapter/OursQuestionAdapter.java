/*
 * Binds a list of QuesCourse questions to rows of the our_question_item layout: circular avatar,
 * user name, formatted add time, course, lesson and question text, an answer-status icon, a reply
 * count, a collected flag and up to three question images. As in the note adapter, the constructor
 * initialises the shared ImageLoader and builds display options before getView uses them. getView
 * reuses rows through a ViewHolder stored as the view tag, shows or hides the three image slots
 * according to how many image URLs the question has, and wires each slot to open ImagePageAc. That
 * activity gets the question's full image list plus the slot's index.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class OursQuestionAdapter extends BaseAdapter {
	private ArrayList<QuesCourse> mOursList;
	private Context  mCtx;
	private DisplayImageOptions options;
	private DisplayImageOptions ops;
	public OursQuestionAdapter(Context ctx,ArrayList<QuesCourse> oursList) {
		this.mCtx = ctx;
		this.mOursList = oursList;
		//UniversalImageLoader图片加载类初始化
		DisplayImageOptions opt = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();
		// Same ImageLoader setup as the note adapter: cached by default, low-priority threads
		// (NORM_PRIORITY 5 minus 2 = 3), one cached size per URI in memory, MD5-named disc files,
		// and LIFO loading.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(mCtx)
			.defaultDisplayImageOptions(opt)
			.threadPriority(Thread.NORM_PRIORITY - 2)  
			.denyCacheImageMultipleSizesInMemory()  
			.discCacheFileNameGenerator(new Md5FileNameGenerator())   
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		ImageLoader.getInstance().init(config);
		// Avatar options crop to a circle and set loading and failure images, but unlike ops set
		// no image for an empty URI.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.index_bottom_wd_p)
		.showImageOnLoading(R.drawable.bg_loading)
	   	.displayer(new CircleBitmapDisplayer())
		.build();
		// Question image options: separate images for an empty URI, loading and a failed load.
		ops = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.question_loading_icon)  
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageOnFail(R.drawable.loadingfail_icon)
		.build();
		
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mOursList!=null?mOursList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the QuesCourse.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the three image click listeners below read it when clicked.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder  holder = null;
	      // First use of a row inflates it and caches its views in a holder; later uses read the
	      // holder back from the tag.
	      if (convertView == null) {
	    	  convertView = LayoutInflater.from(mCtx).inflate(R.layout.our_question_item, null);
	          holder = new ViewHolder ();
	          holder.flag_ours_Img = (ImageView) convertView.findViewById(R.id.flag_ours_Img);
	          holder.ours_img = (ImageView) convertView.findViewById(R.id.ours_img);
	          holder.ours_name_txt = (TextView) convertView.findViewById(R.id.ours_name_txt);
	          holder.oursshot_SC_uptime_txt = (TextView) convertView.findViewById(R.id.oursshot_SC_uptime_txt);
	          holder.ours_chapterName_txt = (TextView) convertView.findViewById(R.id.ours_chapterName_txt);
	          holder.ours_subChapter_txt = (TextView) convertView.findViewById(R.id.ours_subChapter_txt);
	          holder.ours_shot_SC_Chapter_txt = (TextView) convertView.findViewById(R.id.oursshot_SC_Chapter_txt);
	          holder.ours_shot_SC_Content_txt = (TextView) convertView.findViewById(R.id.oursshot_SC_Content_txt);
	          holder.ours_zanCount = (TextView) convertView.findViewById(R.id.ours_zanCount);
	          holder.ours_zan_img = (ImageView) convertView.findViewById(R.id.ours_zan_img);
	          holder.our_accept_img = (ImageView) convertView.findViewById(R.id.our_accept_img);
	          holder.our_shotScreen0_img =(ImageView) convertView.findViewById(R.id.our_shotScreen0_img);
	          holder.our_shotScreen1_img =(ImageView) convertView.findViewById(R.id.our_shotScreen1_img);
	          holder.our_shotScreen2_img =(ImageView) convertView.findViewById(R.id.our_shotScreen2_img);
	          convertView.setTag(holder);
	       }else {
	    	   holder = (ViewHolder) convertView.getTag();
	       } 
	      String imgUrl = mOursList.get(position).getUserImg();
		   // A null avatar URL is still passed to displayImage, so the loader handles the empty
		   // case.
		   if(imgUrl!=null){
			ImageLoader.getInstance().displayImage(imgUrl, holder.ours_img , options);
		  } else {
			ImageLoader.getInstance().displayImage(null, holder.ours_img , options);
		  }
	      holder.ours_name_txt.setText(mOursList.get(position).getUserName());
	      String str = mOursList.get(position).getQuesAddTime();
	      String time = Tools.format(str);
	      holder.oursshot_SC_uptime_txt.setText(time);
	      // All four text fields must be non-null. They use the same decoding as notes:
	      // "A&amp;B<br/>C" shows "A&B" with "C" on the next line.
	      holder.ours_chapterName_txt.setText(mOursList.get(position).getFarCourseName().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	      holder.ours_subChapter_txt.setText(mOursList.get(position).getCourseName().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	    	holder.ours_shot_SC_Chapter_txt.setText(mOursList.get(position).getLessionName().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	    	holder.ours_shot_SC_Content_txt.setText(mOursList.get(position).getQuesContent().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	    	
	    	// Status "0", "1" and "2" each pick their own icon as the background; any other value
	    	// or null sets nothing here.
	    	String quesStatus =mOursList.get(position).getQuesStatus();
	    	if ("0".equals(quesStatus)) {
				holder.our_accept_img.setBackgroundResource(R.drawable.unanswer_icon);
			} else if ("1".equals(quesStatus)) {
				holder.our_accept_img.setBackgroundResource(R.drawable.unreslove_icon);
			} else if ("2".equals(quesStatus)) {
				holder.our_accept_img.setBackgroundResource(R.drawable.reslove_icon);
			}
	    	// Builds the label from the reply count; for example a count of 5 shows "回答 (5)".
	    	holder.ours_zanCount.setText("回答"+" ("+mOursList.get(position).getQuesPeplyCount()+")");
	    	holder.flag_ours_Img.setTag(position);
	    	int poss = (Integer)holder.flag_ours_Img.getTag();
	    	if(position==poss){
	    	  // Only the string "1" shows the collected flag; anything else hides it.
	    	  if("1".equals(mOursList.get(position).getQuesIsCollect())){
	    		  holder.flag_ours_Img.setVisibility(View.VISIBLE);
	    	  } else {
	    		  holder.flag_ours_Img.setVisibility(View.GONE);
	    	  }
	    	}
	    	//显示图片部分
	    	holder.our_shotScreen0_img.setTag(position);
	    	int pos0 = (Integer)holder.our_shotScreen0_img.getTag();
	    	holder.our_shotScreen1_img.setTag(position);
	    	int pos1 = (Integer)holder.our_shotScreen1_img.getTag();
	    	holder.our_shotScreen2_img.setTag(position);
	    	int pos2 = (Integer)holder.our_shotScreen2_img.getTag();
	    	// Chooses slots by image count: one image shows slot 0 and hides slots 1 and 2.
	    	if(mOursList.get(position).getQuesImgs()!=null&&mOursList.get(position).getQuesImgs().size()==1){
	    		if (position == pos0) {
	    			String url =mOursList.get(pos0).getQuesImgs().get(0);
	    			ImageLoader.getInstance().displayImage(url, holder.our_shotScreen0_img, ops);
	    			holder.our_shotScreen0_img.setVisibility(View.VISIBLE);
	    			holder.our_shotScreen1_img.setVisibility(View.GONE);
	    			holder.our_shotScreen2_img.setVisibility(View.GONE);
	    		 }
	    	} else if(mOursList.get(position).getQuesImgs()!=null&&mOursList.get(position).getQuesImgs().size()==2){
	    		 if(position==pos0){
	    			   String url =mOursList.get(pos0).getQuesImgs().get(0);
	    			   ImageLoader.getInstance().displayImage(url, holder.our_shotScreen0_img, ops);
	    			   holder.our_shotScreen0_img.setVisibility(View.VISIBLE);
	    			   holder.our_shotScreen2_img.setVisibility(View.GONE);
	    		 }
	    		 if(position==pos1){
	    			 String url1 =mOursList.get(pos1).getQuesImgs().get(1);
	    			 ImageLoader.getInstance().displayImage(url1, holder.our_shotScreen1_img, ops);
	    			 holder.our_shotScreen1_img.setVisibility(View.VISIBLE);
	    			 holder.our_shotScreen2_img.setVisibility(View.GONE);
	    		 }
	    	} else if (mOursList.get(position).getQuesImgs()!=null&&mOursList.get(position).getQuesImgs().size()>=3){
		    		if(position==pos0){
		    			   String url =mOursList.get(pos0).getQuesImgs().get(0);
		    			   ImageLoader.getInstance().displayImage(url, holder.our_shotScreen0_img, ops);
		    			   holder.our_shotScreen0_img.setVisibility(View.VISIBLE);
		    		 }
		    		 if(position==pos1){
		    			 String url1 =mOursList.get(pos1).getQuesImgs().get(1);
		    			 ImageLoader.getInstance().displayImage(url1, holder.our_shotScreen1_img, ops);
		    			 holder.our_shotScreen1_img.setVisibility(View.VISIBLE);
		    		 }
		    		 if(position==pos2){
		    			  String url2 =mOursList.get(pos2).getQuesImgs().get(2);
		    			  ImageLoader.getInstance().displayImage(url2, holder.our_shotScreen2_img, ops);
		    			  holder.our_shotScreen2_img.setVisibility(View.VISIBLE);
		    		 }
		    	  } else {
		    		 // A null or empty image list hides all three slots.
		    		 holder.our_shotScreen0_img.setVisibility(View.GONE);
		    		 holder.our_shotScreen1_img.setVisibility(View.GONE);
		    		 holder.our_shotScreen2_img.setVisibility(View.GONE);
		    	 }
	    	// Each listener is attached whatever the image count. On click it reads the question's
	    	// image list for this position and opens ImagePageAc with that list under "quesImgs"
	    	// and the slot index (0, 1 or 2) under "pos".
	    	holder.our_shotScreen0_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mCtx,ImagePageAc.class);
					Bundle bundle = new Bundle();
					bundle.putInt("pos", 0);
					bundle.putStringArrayList("quesImgs", mOursList.get(position).getQuesImgs());
					it.putExtras(bundle);
					mCtx.startActivity(it);
				}
			});
	    	
	    	holder.our_shotScreen1_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				   Intent it = new Intent(mCtx,ImagePageAc.class);
				   Bundle bundle = new Bundle();
				   bundle.putInt("pos", 1);
				   bundle.putStringArrayList("quesImgs", mOursList.get(position).getQuesImgs());
				   it.putExtras(bundle);
				   mCtx.startActivity(it);
				}
			});
	    	
	    	holder.our_shotScreen2_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				   Intent it = new Intent(mCtx,ImagePageAc.class);
				   Bundle bundle = new Bundle();
				   bundle.putInt("pos", 2);
				   bundle.putStringArrayList("quesImgs", mOursList.get(position).getQuesImgs());
				   it.putExtras(bundle);
				   mCtx.startActivity(it);
				}
			});
		return convertView;
	}

	/**
	 * Caches one question row's views, including the three image slots; an instance is created
	 * once per inflated row.
	 */
	class ViewHolder{
			private 	ImageView  flag_ours_Img;
			private 	ImageView  ours_img;
			private 	TextView ours_name_txt;
			private 	TextView oursshot_SC_uptime_txt;
			private 	TextView ours_chapterName_txt;
			private 	TextView ours_subChapter_txt;
			private 	TextView  ours_shot_SC_Chapter_txt;
			private 	TextView  ours_shot_SC_Content_txt;
			private 	TextView  ours_zanCount;
			private 	ImageView  ours_zan_img;
			private 	ImageView  our_accept_img;
			private 	ImageView our_shotScreen0_img; 
			private 	ImageView our_shotScreen1_img;
		    private 	ImageView our_shotScreen2_img;
		}

}
