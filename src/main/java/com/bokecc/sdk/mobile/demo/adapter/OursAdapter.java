/*
 * Binds a list of Note objects to rows of the ours_note_content_view layout: circular avatar, user
 * name, formatted add time, course and lesson names, optional screenshot, screenshot time, note
 * content, praise count and a collected flag. The constructor runs before any row is drawn: it
 * initialises the shared ImageLoader singleton and builds the two display option sets that getView
 * uses for the avatar and the screenshot. getView reuses rows through a ViewHolder kept as the
 * view tag and decodes a few HTML entities in the text fields. A click on the screenshot opens
 * ZoomIconAc with that one image and the thumbnail's position and size on screen.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class OursAdapter extends BaseAdapter {
	private ArrayList<Note> mOursList;
	private Context  mCtx;
	private ArrayList<String> datas = new ArrayList<String>();
	private DisplayImageOptions options;
	private DisplayImageOptions optionForShot;
	public OursAdapter(Context ctx,ArrayList<Note> oursList) {
		this.mCtx = ctx;
		this.mOursList = oursList;
		//UniversalImageLoader图片加载类初始化
		DisplayImageOptions opt = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();
		// Configures the process-wide ImageLoader: memory and disc caching by default, worker
		// threads at priority 3 (NORM_PRIORITY 5 minus 2), one cached size per image URI in
		// memory, disc cache files named by the MD5 of the URI, and LIFO order so images queued
		// most recently load first.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(mCtx)
			.defaultDisplayImageOptions(opt)
			.threadPriority(Thread.NORM_PRIORITY - 2)  
			.denyCacheImageMultipleSizesInMemory()  
			.discCacheFileNameGenerator(new Md5FileNameGenerator())   
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		ImageLoader.getInstance().init(config);
		// Avatar options: shows a placeholder while loading, and a fallback image for an empty URI
		// or a failed load, and crops the bitmap to a circle.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.index_bottom_wd_p)  
		.showImageOnLoading(R.drawable.noresult_icon)
		.showImageOnFail(R.drawable.index_bottom_wd_p)
	    .displayer(new CircleBitmapDisplayer())
		.build();
		// Screenshot options: different placeholders for an empty URI, loading and failure; the
		// image is stretched to fill the view exactly.
		optionForShot = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)  
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageOnFail(R.drawable.noresult_icon)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mOursList!=null?mOursList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the Note; callers needing the Note must index the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder  holder = null;
	      if (convertView == null) {
	    	  // Inflates a new row and looks up its views once; the holder stored as the tag lets
	    	  // recycled rows skip findViewById.
	    	  convertView = LayoutInflater.from(mCtx).inflate(R.layout.ours_note_content_view, null);
	          holder = new ViewHolder ();
	          holder.flag_Img = (ImageView) convertView.findViewById(R.id.flag_Img);
	          holder.ours_img = (ImageView) convertView.findViewById(R.id.ours_img);
	          holder.ours_name_txt = (TextView) convertView.findViewById(R.id.ours_name_txt);
	          holder.ours_uploadTime_txt = (TextView) convertView.findViewById(R.id.ours_uploadTime_txt);
	          holder.ours_chapterName_txt = (TextView) convertView.findViewById(R.id.ours_chapterName_txt);
	          holder.ours_subChapter_txt = (TextView) convertView.findViewById(R.id.ours_subChapter_txt);
	          holder.ours_shotScreen_img = (ImageView) convertView.findViewById(R.id.ours_shotScreen_img);
	          holder.oursshot_SC_Chapter_txt = (TextView) convertView.findViewById(R.id.oursshot_SC_Chapter_txt);
	          holder.oursshot_SC_uptime_txt = (TextView) convertView.findViewById(R.id.oursshot_SC_uptime_txt);
	          holder.our_loadTime_layout = (RelativeLayout) convertView.findViewById(R.id.our_loadTime_layout);
	          holder.oursshot_SC_Content_txt = (TextView) convertView.findViewById(R.id.oursshot_SC_Content_txt);
	          holder.ours_zanCount = (TextView) convertView.findViewById(R.id.ours_zanCount);
	          convertView.setTag(holder);
	       }else {
	    	   holder = (ViewHolder) convertView.getTag();
	       } 
	      // A null avatar URL skips loading and shows the empty-URI image instead.
	      String imgUrl = mOursList.get(position).getUserImg();
		   if(imgUrl!=null){
			ImageLoader.getInstance().displayImage(imgUrl,holder.ours_img , options);
		  }else{
			ImageLoader.getInstance().displayImage(null,holder.ours_img , options);
		  }
	      holder.ours_name_txt.setText(mOursList.get(position).getUserName());
	      String str = mOursList.get(position).getNoteAddTime();
	      String time = Tools.format(str);
	      holder.ours_uploadTime_txt.setText(time);
	      // These names must be non-null. The order is "&nbsp;", then "&amp;", then "<br/>". For
	      // example, "A&amp;B<br/>C" shows "A&B" with "C" on the next line.
	      holder.ours_chapterName_txt.setText(mOursList.get(position).getFarCourseName().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	      // Uses the same decoding; because "&nbsp;" is replaced before "&amp;", the input
	      // "&amp;nbsp;" ends up showing the literal text "&nbsp;".
	      holder.oursshot_SC_Chapter_txt.setText(mOursList.get(position).getLessionName().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	      holder.ours_shotScreen_img.setTag(position);
		   // pos and _holder are final copies so the click listener can use them; pos fixes the
		   // row index when the row is bound, and the click then reads whatever Note sits at that
		   // index at click time.
		   final int pos = (Integer) holder.ours_shotScreen_img.getTag();
		   final ViewHolder _holder = holder;
	   if(pos==position){
		  String shotUrl = mOursList.get(position).getNoteScreenShots();
			   // A null or empty screenshot URL hides the image view entirely instead of showing a
			   // placeholder.
			   if(shotUrl!=null&&shotUrl.length()>0){
				   ImageLoader.getInstance().displayImage(shotUrl, holder.ours_shotScreen_img,optionForShot);
			       holder.ours_shotScreen_img.setVisibility(View.VISIBLE);
			       //单独处理点击事件
			       holder.ours_shotScreen_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rebuilds the shared datas list so it holds only this screenshot's
							// URL, so the viewer gets a one-image list starting at index 0.
							String url = mOursList.get(pos).getNoteScreenShots();
			   				if (datas!=null) {
			   					datas.clear();
			   					datas.add(url);
			   				}
			   				Intent shotIt = new Intent(mCtx,ZoomIconAc.class);
			   				if (datas!=null&&datas.size()>0) {
			   					shotIt.putExtra("images", datas);
			   					shotIt.putExtra("position", 0);
			   				}
			   				// Passes the thumbnail's screen coordinates and current width and
			   				// height to ZoomIconAc along with the image list.
			   				int[] location = new int[2];
			   	            _holder.ours_shotScreen_img.getLocationOnScreen(location);
			   	            shotIt.putExtra("locationX", location[0]);
			   	            shotIt.putExtra("locationY", location[1]);
			   	            shotIt.putExtra("width", _holder.ours_shotScreen_img.getWidth());
			   	            shotIt.putExtra("height", _holder.ours_shotScreen_img.getHeight());
			   				// The next line casts mCtx to Activity, so this adapter must be built
			   				// with an Activity context or the click throws ClassCastException.
			   				mCtx.startActivity(shotIt);
			   				((Activity)mCtx).overridePendingTransition(0, 0);
						}
			   		});
			   }else{
				   holder.ours_shotScreen_img.setVisibility(View.GONE);
			   }
	   }
	
	   holder.ours_subChapter_txt.setText(mOursList.get(position).getCourseName().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	   holder.oursshot_SC_uptime_txt.setTag(position);
		   final int _pos = (Integer) holder.oursshot_SC_uptime_txt.getTag();
		   if(_pos==position){
			   // The screenshot time row is shown only when the time string is non-null and
			   // non-empty; otherwise the whole layout holding it is hidden.
			   if (mOursList.get(position).getNoteScreenTime()!=null&&mOursList.get(position).getNoteScreenTime().length()>0) {
				 holder.oursshot_SC_uptime_txt.setText(mOursList.get(position).getNoteScreenTime());
				 holder.our_loadTime_layout.setVisibility(View.VISIBLE);
			 } else {
				holder.our_loadTime_layout.setVisibility(View.GONE);
			 }
		  }
	    	holder.oursshot_SC_Content_txt.setText(mOursList.get(position).getNoteContent().replaceAll("&nbsp;"," ").replaceAll("&amp;","&").replaceAll("<br/>","\n"));
	    	holder.ours_zanCount.setText(mOursList.get(position).getNotePraiseCount());
	    	holder.flag_Img.setTag(position);
	    	final int poss = (Integer)holder.flag_Img.getTag();
	    	if(position==poss){
			 // Only the exact string "1" shows the collected flag; null or any other value hides
			 // it.
			 if("1".equals(mOursList.get(position).getNoteIsCollect())){
				 holder.flag_Img.setVisibility(View.VISIBLE);
			 }
			 else {
				holder.flag_Img.setVisibility(View.GONE);
			}
	    	}
		return convertView;
	}

	/**
	 * Caches one row's views; an instance is created per inflated row and reused through the row's
	 * tag.
	 */
	class ViewHolder{
			private 	ImageView  ours_img;
			private 	TextView ours_name_txt;
			private 	TextView ours_uploadTime_txt;
			private 	TextView ours_chapterName_txt;
			private 	TextView ours_subChapter_txt;
			private 	ImageView  ours_shotScreen_img;
			private 	TextView  oursshot_SC_Chapter_txt;
			private 	TextView  oursshot_SC_uptime_txt;
			private     RelativeLayout our_loadTime_layout;
			private 	TextView  oursshot_SC_Content_txt;
			private 	TextView  ours_zanCount;
			private 	ImageView flag_Img;
		}

}
