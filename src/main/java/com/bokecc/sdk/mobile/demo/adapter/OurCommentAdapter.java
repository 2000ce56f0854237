/*
 * Adapter that turns a list of Comment answers into rows, binding avatar, author, time, praise
 * count, status badge, up to three attached images and up to two nested follow-ups per answer.
 * getView reads everything from mCommentData by position and wires click listeners that open
 * QestionCommentDetialAc, ImagePageAc or ZhuiWenDetialAc with class, lesson, answer and question
 * IDs. Tapping the praise button sends a signed request on a background thread, then updates the
 * row count through a handler on the main thread and notifies the caller's handler. The
 * constructor must run before any row is drawn, because it initialises the shared ImageLoader that
 * getView uses. The replyType field is shared by all rows' follow-up listeners and is overwritten
 * on each click.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atom.jc.detail.view.CircleBitmapDisplayer;

import com.bokecc.sdk.mobile.demo.bean.Comment;
import com.bokecc.sdk.mobile.demo.bean.ZhuiPing;
import com.bokecc.sdk.mobile.demo.play.ImagePageAc;
import com.bokecc.sdk.mobile.demo.play.QestionCommentDetialAc;
import com.bokecc.sdk.mobile.demo.play.ZhuiWenDetialAc;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.tools.Utility;
import com.bokecc.sdk.mobile.demo.view.ReCallList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 类说明 ：--消息-评论
 */

public class OurCommentAdapter extends BaseAdapter{
	
	private Context mCtx;
	private DisplayImageOptions options;
	/**
	 * Image options for the attached images: a placeholder drawable for empty URIs and failed
	 * loads, with no circular crop.
	 */
	private DisplayImageOptions ops;
	/**
	 * Nested follow-up adapter; reassigned whenever a row with follow-ups is bound, so it always
	 * refers to the most recently bound row.
	 */
	private ZhuiDaAdapter adapter;
	private ArrayList<ZhuiPing> mZhuipingList;
	/**
	 * Backing list supplied by the caller; getCount and every position lookup read it directly, so
	 * the caller owns changes to it.
	 */
	private ArrayList<Comment> mCommentData;
	private ArrayList<ZhuiPing> zhuipingList = new ArrayList<ZhuiPing>();
	private HttpUtils httpUtils = new HttpUtils();
	private SharedPreferences sharedPre;
	/**
	 * Caller's handler; receives message 4 after a praise request returns a non-"error" result.
	 */
	private Handler hanlder;
	private String mClassID;
	private String mLessID;
	private String mQuesID;
	/**
	 * Logged-in user ID read from preferences, sent with each praise request; empty string when no
	 * value is stored.
	 */
	private String  userID;
	private String mflagStatus;
	/**
	 * Follow-up type passed to ZhuiWenDetialAc: 1 for 追问, 2 for 追答; it stays at its previous value
	 * (0 initially) when neither flag is "1".
	 */
	private int replyType;
	private InputMethodManager imm;
	protected String replayID;
	public String resultStr;
	
	/**
	 * Stores the data and IDs used by the row listeners, loads the user ID and configures the
	 * global ImageLoader before any row is displayed.
	 */
	public OurCommentAdapter(Context ctx, ArrayList<Comment> CommentData,
			Handler hanlder, String mclass_ID, String mless_ID, String flagStatus, String questionID){
		this.mCtx=ctx;
		this.mCommentData=CommentData;
		this.hanlder=hanlder;
		mClassID = mclass_ID;
		mLessID = mless_ID;
		mflagStatus = flagStatus;
		mQuesID = questionID;
		// Mode 0 is Context.MODE_PRIVATE; a missing "S_ID" yields the empty string.
		sharedPre = ctx.getSharedPreferences("JsonArray_Log", 0);
		userID = sharedPre.getString("S_ID", "");
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).build();
		// Global loader settings: memory and disk caching by default, background threads two steps
		// below normal priority, one cached size per image, MD5-based disk file names, and newest
		// requests served first (LIFO) so rows just scrolled into view load before older ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mCtx)
				.defaultDisplayImageOptions(defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ops = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty).build();
		// Initialises the ImageLoader singleton, which every displayImage call in getView goes
		// through.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		// One row per Comment in the caller's list.
		return mCommentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Comment object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row and fills it from mCommentData.get(position); all listeners are
	 * rebound on every call so a recycled view never keeps handlers for an earlier position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of a row view inflates the layout and caches its child views in a ViewHolder
		// tag; recycled views read the holder back instead of searching again.
		if(convertView == null){
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.vip_img=(ImageView) convertView.findViewById(R.id.vip_img);
			holder.cc_Name=(TextView) convertView.findViewById(R.id.cc_Name);
			holder.ours_teachname_txt=(TextView) convertView.findViewById(R.id.ours_teachname_txt);
			holder.reply_time=(TextView) convertView.findViewById(R.id.reply_time);
			holder.cc_content=(TextView) convertView.findViewById(R.id.cc_content);
			holder.zan_img=(Button) convertView.findViewById(R.id.zan_img);
			holder.commentCount=(TextView) convertView.findViewById(R.id.commentCount);
			holder.go_reply=(TextView) convertView.findViewById(R.id.go_reply);
			holder.reply_img=(Button) convertView.findViewById(R.id.reply_img);
			holder.reCallList=(ReCallList) convertView.findViewById(R.id.reCallList);
			holder.accept_comm_img=(ImageView) convertView.findViewById(R.id.accept_comm_img);	
			holder.accept_reply_txt=(TextView) convertView.findViewById(R.id.accept_reply_txt);
			holder.recall_more_layout=(RelativeLayout) convertView.findViewById(R.id.recall_more_layout);
			holder.reply_more_txt=(TextView) convertView.findViewById(R.id.reply_more_txt);	
			holder.zhuiWen_txt=(TextView) convertView.findViewById(R.id.zhuiWen_txt);
			holder.zhuiWenAdd_Btn=(Button) convertView.findViewById(R.id.zhuiWenAdd_Btn);
			holder.commScreen0_img=(ImageView) convertView.findViewById(R.id.commScreen0_img);
			holder.commScreen1_img=(ImageView) convertView.findViewById(R.id.commScreen1_img);
			holder.commScreen2_img=(ImageView) convertView.findViewById(R.id.commScreen2_img);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Avatar options: the circular displayer crops the image to a round shape, with separate
		// drawables for an empty URI and a failed load.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.index_bottom_wd_p)
			.displayer(new CircleBitmapDisplayer())//实现成圆角图像
			.build();
		// The position is stored as the view's tag and read straight back, so vipPos equals
		// position.
		holder.vip_img.setTag(position);//设定游标
		final int  vipPos = (Integer) holder.vip_img.getTag();//解析游标
		final String url=mCommentData.get(vipPos).getAnswerUserImg();
		if(url!=null){
			ImageLoader.getInstance().displayImage(url, holder.vip_img, options);
		}else{
			ImageLoader.getInstance().displayImage(null, holder.vip_img, options);
		}
		final String commentName=mCommentData.get(position).getAnswerUserName();
		holder.cc_Name.setText(commentName);
		// Only the value 1 marks the author as an assistant; any other value clears the label so a
		// recycled row doesn't keep it.
		int assiantFlag = mCommentData.get(position).getIsAssistant();
		if(1 == assiantFlag){
			holder.ours_teachname_txt.setText("[助教]");
		}else{
			holder.ours_teachname_txt.setText("");
		}
		// The praise count is shown as text; the praise handler later parses this same text as an
		// integer.
		holder.commentCount.setTag(position);//设定游标
		final int commPos = (Integer) holder.commentCount.getTag();//解析游标
		holder.commentCount.setText(mCommentData.get(commPos).getAnswerPraiseCount());
		final String str=mCommentData.get(position).getAnswerAddTime();
		final String time=Tools.format(str);
		holder.reply_time.setText(time);
		final String answerStatus = mCommentData.get(position).getAnswerStatus();
		// Status "3", "2", "1" and "0" each pick a badge drawable; any other value leaves the
		// background the recycled view already had.
		if("3".equals(answerStatus)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_accept_icon);
		}else if("2".equals(answerStatus)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_recomment_icon);
		}else if("1".equals(answerStatus)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_fast_icon);
		}else if("0".equals(answerStatus)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_another_icon);
		}
		holder.accept_reply_txt.setVisibility(View.GONE);
        // Turns the HTML entities in the answer into plain text, e.g. "a&nbsp;b<br/>c" is shown as
        // "a b" on one line and "c" on the next.
        holder.cc_content.setText(mCommentData.get(position).getAnswerContent().replaceAll("&nbsp;", " ").replaceAll("<br/>", "\n"));
        // The tag is read back as the same position, so the check below passes and the listener is
        // bound on every call.
        holder.go_reply.setTag(position);//设定游标
     	final int  pos = (Integer) holder.go_reply.getTag();//解析游标
     	if(pos==position){
     		// Opens the answer detail screen with flag "more" and no reply name; reply_img below
     		// starts the same screen with identical extras.
     		holder.go_reply.setOnClickListener(new View.OnClickListener() {
	        		@Override
	    	        public void onClick(View v) {		    				    				
	    				String mAnswerID = mCommentData.get(pos).getAnswerID();
	    				Intent it =new Intent(mCtx, QestionCommentDetialAc.class);
	    				Bundle bundle=new Bundle();							
	    				bundle.putString("classID", mClassID);
	    				bundle.putString("lessionID", mLessID);
	    				bundle.putString("answerID", mAnswerID);
						bundle.putString("replyName", null);
						bundle.putString("flag", "more");
						it.putExtras(bundle);
						mCtx.startActivity(it);	
	    	        }
	        		});
     	}		    
        holder.reply_img.setTag(position);
     	final int  posImg = (Integer) holder.reply_img.getTag();
     	if(posImg==position){
     		holder.reply_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String mAnswerID = mCommentData.get(pos).getAnswerID();
    				Intent it =new Intent(mCtx, QestionCommentDetialAc.class);
    				Bundle bundle=new Bundle();							
    				bundle.putString("classID", mClassID);
    				bundle.putString("lessionID", mLessID);
    				bundle.putString("answerID", mAnswerID);
					bundle.putString("replyName", null);
					bundle.putString("flag", "more");
					it.putExtras(bundle);
					mCtx.startActivity(it);	
				}
			});
     	}	
     	
     	// Each image slot gets the row position as its tag; the values read back equal position,
     	// so every branch below runs its display code.
     	holder.commScreen0_img.setTag(position);//设定
	  	final int  pos0 = (Integer) holder.commScreen0_img.getTag();//解析
	  	
	  	holder.commScreen1_img.setTag(position);//设定
	  	final int  pos1 = (Integer) holder.commScreen1_img.getTag();//解析

	  	holder.commScreen2_img.setTag(position);//设定
	  	final int  pos2 = (Integer) holder.commScreen2_img.getTag();//解析
	  	
	  	// Image slot visibility follows the list size: one image shows slot 0 only, two show slots
	  	// 0 and 1, three or more show all three (extra URLs are ignored), and an empty list hides
	  	// all slots.
	  	if(mCommentData.get(position).getQuesImgs().size()==1){//只有一张图片
	  		if(position==pos0){
	  			String url0 = mCommentData.get(pos0).getQuesImgs().get(0);
					//设置图片属性
				ImageLoader.getInstance().displayImage(url0, holder.commScreen0_img, ops);
				holder.commScreen0_img.setVisibility(View.VISIBLE);
				holder.commScreen1_img.setVisibility(View.GONE);
				holder.commScreen2_img.setVisibility(View.GONE);
	  		}		    				  		
	  	}else if(mCommentData.get(position).getQuesImgs().size()==2){
	  		// With two images, slot 2 is hidden and slots 0 and 1 load URLs 0 and 1.
	  		if(position==pos0){
		  		String url0 = mCommentData.get(pos0).getQuesImgs().get(0);
				//设置图片属性
				ImageLoader.getInstance().displayImage(url0, holder.commScreen0_img, ops);
				holder.commScreen0_img.setVisibility(View.VISIBLE);	
				holder.commScreen2_img.setVisibility(View.GONE);
		  	}
	  		if(position==pos1){
	  			String url1 = mCommentData.get(pos1).getQuesImgs().get(1);
				//设置图片属性
				ImageLoader.getInstance().displayImage(url1, holder.commScreen1_img, ops);
				holder.commScreen1_img.setVisibility(View.VISIBLE);
		  		holder.commScreen2_img.setVisibility(View.GONE);
	  		}
	  	}else if(mCommentData.get(position).getQuesImgs().size()>=3){//三张或多张图片
	  		// With three or more images, slots 0 to 2 load URLs 0 to 2 and all become visible.
	  		if(position==pos0){
		  		String url0 = mCommentData.get(pos0).getQuesImgs().get(0);
				//设置图片属性
				ImageLoader.getInstance().displayImage(url0, holder.commScreen0_img, ops);
				holder.commScreen0_img.setVisibility(View.VISIBLE);
		  	}
	  		if(position==pos1){
	  			String url1 = mCommentData.get(pos1).getQuesImgs().get(1);
				//设置图片属性
				ImageLoader.getInstance().displayImage(url1, holder.commScreen1_img, ops);
				holder.commScreen1_img.setVisibility(View.VISIBLE);
	  		}	  		
	  		if(position==pos2){
	  			String url2 = mCommentData.get(pos2).getQuesImgs().get(2);
				//设置图片属性
				ImageLoader.getInstance().displayImage(url2, holder.commScreen2_img, ops);
				holder.commScreen2_img.setVisibility(View.VISIBLE);
	  		}		  					    				  		
	  	}else{
	  		// Hidden rather than left alone so a recycled row doesn't keep a previous answer's
	  		// images.
	  		holder.commScreen0_img.setVisibility(View.GONE);
	  		holder.commScreen1_img.setVisibility(View.GONE);
	  		holder.commScreen2_img.setVisibility(View.GONE);
	  	}
	  	
	  	// Each slot opens the image pager with the full URL list and its own start index: 0, 1 or
	  	// 2.
	  	holder.commScreen0_img.setOnClickListener(new View.OnClickListener(){
		  		
	  		@Override
		    public void onClick(View v) {
		  		Intent it = new  Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 0);//0第一张
				bundle.putStringArrayList("quesImgs", mCommentData.get(position).getQuesImgs());
				it.putExtras(bundle);
				mCtx.startActivity(it);	
		  	}
		});
	  	
	  	holder.commScreen1_img.setOnClickListener(new View.OnClickListener(){
	  		
	  		@Override
		    public void onClick(View v) {
	  			Intent it = new  Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 1);//1第二张
				bundle.putStringArrayList("quesImgs", mCommentData.get(position).getQuesImgs());						
				it.putExtras(bundle);
				mCtx.startActivity(it);					
		  	}
		});
	  	
	  	holder.commScreen2_img.setOnClickListener(new View.OnClickListener(){
	  		
	  		@Override
		    public void onClick(View v) {
	  			Intent it = new  Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 2);//2第三张
				bundle.putStringArrayList("quesImgs", mCommentData.get(position).getQuesImgs());						
				it.putExtras(bundle);
				mCtx.startActivity(it);					
		  	}
		});

	  	// The 追问 label takes priority: when both flags are "1", the text shows 追问, while the click
	  	// listeners below set replyType to 2.
	  	holder.zhuiWen_txt.setTag(position);//设定
   	    final int  zwTxtPos = (Integer) holder.zhuiWen_txt.getTag();//解析	    				    	
   	    if(zwTxtPos==position){
   	    	final String zhuiWenFlag = mCommentData.get(position).getCanZhuiWen();
   	    	final String zhuiDaFlag = mCommentData.get(position).getCanZhuiDa();
   	    	
   	    	// The label and the add button share visibility: both are shown when either flag is
   	    	// "1" and both hidden otherwise.
   	    	if("1".equals(zhuiWenFlag)){
   	    		holder.zhuiWen_txt.setText("追问");
   	    		holder.zhuiWen_txt.setVisibility(View.VISIBLE);
   	    		holder.zhuiWenAdd_Btn.setVisibility(View.VISIBLE);
   	    	}else if("1".equals(zhuiDaFlag)){
   	    		holder.zhuiWen_txt.setText("追答");
   	    		holder.zhuiWen_txt.setVisibility(View.VISIBLE);
   	    		holder.zhuiWenAdd_Btn.setVisibility(View.VISIBLE);
   	    	}else{
   	    		holder.zhuiWen_txt.setVisibility(View.GONE);
   	    		holder.zhuiWenAdd_Btn.setVisibility(View.GONE);  	    		
   	    	}   				    						    				    			
   	    }			    							    		
	  	holder.reCallList.setTag(position);//设定
   	    final int  posCall = (Integer) holder.reCallList.getTag();//解析
   	    
   	    holder.recall_more_layout.setTag(position);
   	    final int  morePos = (Integer) holder.recall_more_layout.getTag();
	    
  	    if(posCall==position){   	    	  	    	
	    	// Follow-up display: one or two entries are listed in full with the "more" bar hidden;
	    	// more than two list only the first two and show the bar with the remaining count.
	    	mZhuipingList = mCommentData.get(position).getAnswerZhuiList();
	    	// The nested list's height is recomputed from its children after each setAdapter so it
	    	// expands fully inside this row.
	    	if(mZhuipingList != null && (!"[]".equals(mZhuipingList))){
	    		// Sizes 1 and 2 take identical steps: the whole list goes to a new ZhuiDaAdapter
	    		// and the "more" bar is hidden.
	    		if(mZhuipingList.size() == 1){
	    			if(position==posCall){
	    				adapter = new ZhuiDaAdapter(mCtx, mZhuipingList);
	    				holder.reCallList.setAdapter(adapter);
	    				Utility.setListViewHeightBasedOnChildren(holder.reCallList);
	    				holder.reCallList.setVisibility(View.VISIBLE);
	    			}
	    			if(position==morePos){
	    				holder.recall_more_layout.setVisibility(View.GONE);
	    			}
	    		}else if(mZhuipingList.size() == 2){
	    			if(position==posCall){
	    				adapter = new ZhuiDaAdapter(mCtx, mZhuipingList);
	    				holder.reCallList.setAdapter(adapter);
	    				Utility.setListViewHeightBasedOnChildren(holder.reCallList);
	    				holder.reCallList.setVisibility(View.VISIBLE);
	    			}
					if(position==morePos){
						holder.recall_more_layout.setVisibility(View.GONE);
	    			}
	    		}else if(mZhuipingList.size() > 2){
	    				// A local list holding the first two entries; it shadows the field of the
	    				// same name.
	    				ArrayList<ZhuiPing> zhuipingList = new ArrayList<ZhuiPing>();
	    				if(position==posCall){
	    				zhuipingList.clear();
	    				for(int i=0;i<2;i++){
	    					zhuipingList.add(mZhuipingList.get(i));
	    				}
	    				adapter = new ZhuiDaAdapter(mCtx, zhuipingList);
	    				holder.reCallList.setAdapter(adapter);
	    				Utility.setListViewHeightBasedOnChildren(holder.reCallList);
	    				holder.reCallList.setVisibility(View.VISIBLE);	    				    				
	    				}	
	    				if(position==morePos){
	    				// Remaining count is total minus the two shown, e.g. five follow-ups list
	    				// two and the bar reads 还有3条追问.
	    				String moreStr = String.valueOf((mZhuipingList.size()-zhuipingList.size()));
	    				holder.reply_more_txt.setText("还有"+moreStr+"条追问");
	    				holder.recall_more_layout.setVisibility(View.VISIBLE);						
	    				}
	    			}else{	    			
	    				holder.reCallList.setVisibility(View.GONE);
	    				holder.recall_more_layout.setVisibility(View.GONE);
	    			}
	    	}else{
	    		holder.reCallList.setVisibility(View.GONE);
	    		holder.recall_more_layout.setVisibility(View.GONE);
	    	}
  	    }   	    
		// Tapping any nested follow-up opens the follow-up detail for the whole answer at posCall
		// with clickType "item"; the tapped item's own position is not used.
		holder.reCallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				   // The flags are re-read at click time; when both are "1", the second check wins
				   // and replyType becomes 2.
				   String answerID =  mCommentData.get(posCall).getAnswerID();			    				    	
		    	   String zhuiWenFlag = mCommentData.get(posCall).getCanZhuiWen();
		     	   String zhuiDaFlag = mCommentData.get(posCall).getCanZhuiDa();
		     		
		     	   if("1".equals(zhuiWenFlag)){
		     		   	replyType = 1;
		     	   }
		     	   if("1".equals(zhuiDaFlag)){
		     		    replyType = 2;
		     	   }
			    	Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
			    	Bundle bundle=new Bundle();
			    	bundle.putString("classID", mClassID);
			    	bundle.putString("answerID", answerID);
			    	bundle.putString("lessionID", mLessID);
			    	bundle.putString("replyID", answerID);//回答ID
			    	bundle.putString("typeID", "0");
			    	bundle.putInt("replyType", replyType);//1--追问 2--追答
			    	bundle.putString("questionID",mQuesID);
			    	bundle.putString("clickType", "item");
					it.putExtras(bundle);
					mCtx.startActivity(it);	
			}
		});
   	    			    				    	
		/*进入追问详情页*/
   	    holder.recall_more_layout.setOnClickListener(new View.OnClickListener() {							
			// Same as the item listener except clickType "button"; the 追问 label and the add button
			// below send the same extras.
			@Override
			public void onClick(View arg0) {
				String answerID =  mCommentData.get(posCall).getAnswerID();			    				    	
		    	String zhuiWenFlag = mCommentData.get(posCall).getCanZhuiWen();
		     	String zhuiDaFlag = mCommentData.get(posCall).getCanZhuiDa();
		     	
		     	if("1".equals(zhuiWenFlag)){
		     	    replyType = 1;
		     	}
		     	if("1".equals(zhuiDaFlag)){
		     		replyType = 2;
		     	}
		     	Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
		    	Bundle bundle=new Bundle();
		    	bundle.putString("classID", mClassID);
		    	bundle.putString("answerID", answerID);
		    	bundle.putString("lessionID", mLessID);
		    	bundle.putString("replyID", answerID);//回答ID
		    	bundle.putString("typeID", "0");
		    	bundle.putInt("replyType", replyType);//1--追问 2--追答
		    	bundle.putString("questionID",mQuesID);
		    	bundle.putString("clickType", "button");
				it.putExtras(bundle);
				mCtx.startActivity(it);								
			}
		});
		
   	    // The button keeps the row position in its tag so the background thread can find the
   	    // answer to praise.
   	    holder.zan_img.setTag(position);
		holder.zan_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Created inside onClick on the main thread, so handleMessage runs there and may
				 // update the count view.
				 Handler mHanlder = new Handler() {
		 				public void handleMessage(Message msg) {
		 					super.handleMessage(msg);
		 					if (msg.what == 0) {
		 							String count = (String) msg.obj;
		 							// The server reply decides the change: "1" adds one, anything
		 							// else subtracts one, e.g. "5" becomes "6" on "1" and "4"
		 							// otherwise.
		 							holder.commentCount.setText(String.valueOf(Integer.parseInt(holder.commentCount.getText().toString()) + ("1".equals(count) ? 1 : -1)));		    
		 					}
		 					}
		 			};
		 		// The network request runs off the main thread; any exception is printed and the
		 		// count stays unchanged.
		 		new Thread(new Runnable() {
			 			@Override
			 			public void run() {
			 				try {
			 					// The tag is read when the thread runs, so it reflects the
			 					// position the button holds at that moment.
			 					int  pos = (Integer) holder.zan_img.getTag();
							String rePID = mCommentData.get(pos).getAnswerID();
							// The payload pairs the answer ID, sent as QuesID, with the user ID;
							// its MD5 taken over the payload plus a fixed suffix goes with the
							// URL-encoded payload as a query parameter.
							String dataJson ="{'QuesID':'" + rePID + "','UserID':'" + userID+ "'}";
							String strMD5 = PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");			
		 					String encodingString = URLEncoder.encode(dataJson,"utf-8");
		 					String url = "http://api.example/ClassService.asmx/SetClassQuesPraise?Student=" + encodingString + "&MD5code=" + strMD5;
		 					System.out.println("url >>>:" + url);
		 					String praiseStr = httpUtils.getPraiseInfo(url);
		 					
			 					// A reply of "error" is ignored: neither the count nor the
			 					// caller's handler is touched.
			 					if (!"error".equals(praiseStr)) {
			 						Message msg = new Message();
			 						msg.what = 0;
			 						msg.obj = praiseStr;
			 						mHanlder.sendMessage(msg);
			 						// Notifies the caller with message 4 after the local count
			 						// update has been queued.
			 						hanlder.sendEmptyMessage(4);
			 					}
			 				} catch (Exception e) {
			 					e.printStackTrace();
			 				}
			 			}
			 		}).start();		 		 		 		

			}
		});
		
		/*追问追答   进入详情页*/
		holder.zhuiWen_txt.setOnClickListener(new View.OnClickListener() {							
			// Uses posCall, which equals this row's position, to look up the answer and flags at
			// click time.
			@Override
			public void onClick(View arg0) {
				 String answerID =  mCommentData.get(posCall).getAnswerID();			    				    	
			    	String zhuiWenFlag = mCommentData.get(posCall).getCanZhuiWen();
			     	String zhuiDaFlag = mCommentData.get(posCall).getCanZhuiDa();
			     	
			     	if("1".equals(zhuiWenFlag)){
			     	    replyType = 1;
			     	}
			     	if("1".equals(zhuiDaFlag)){
			     		replyType = 2;
			     	}
			     	Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
			    	Bundle bundle=new Bundle();
			    	bundle.putString("classID", mClassID);
			    	bundle.putString("answerID", answerID);
			    	bundle.putString("lessionID", mLessID);
			    	bundle.putString("replyID", answerID);//回答ID
			    	bundle.putString("typeID", "0");
			    	bundle.putInt("replyType", replyType);//1--追问 2--追答
			    	bundle.putString("questionID",mQuesID);
			    	bundle.putString("clickType", "button");
					it.putExtras(bundle);
					mCtx.startActivity(it);									
			}
		});
		
		// The add button sends the same extras as the 追问 label, so both open the follow-up detail
		// in "button" mode.
		holder.zhuiWenAdd_Btn.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View arg0) {
				String answerID =  mCommentData.get(posCall).getAnswerID();			    				    	
		    	String zhuiWenFlag = mCommentData.get(posCall).getCanZhuiWen();
		     	String zhuiDaFlag = mCommentData.get(posCall).getCanZhuiDa();
		     	
		     	if("1".equals(zhuiWenFlag)){
		     	    replyType = 1;
		     	}
		     	if("1".equals(zhuiDaFlag)){
		     		replyType = 2;
		     	}
		     	Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
		    	Bundle bundle=new Bundle();
		    	bundle.putString("classID", mClassID);
		    	bundle.putString("answerID", answerID);
		    	bundle.putString("lessionID", mLessID);
		    	bundle.putString("replyID", answerID);//回答ID
		    	bundle.putString("typeID", "0");
		    	bundle.putInt("replyType", replyType);//1--追问 2--追答
		    	bundle.putString("questionID",mQuesID);
		    	bundle.putString("clickType", "button");
				it.putExtras(bundle);
				mCtx.startActivity(it);								
			}
		});
		
		// The returned view carries listeners that capture this call's position and holder.
		return convertView;
	}
	
	/**
	 * Caches one row's child views so recycled rows skip findViewById; getView stores it as the
	 * view's tag.
	 */
	class ViewHolder{
		private ImageView vip_img;		
		private TextView cc_Name;
		private TextView ours_teachname_txt;
		private TextView reply_time,go_reply;
		private TextView cc_content;
		private TextView commentCount;
		private TextView accept_reply_txt;
		private TextView reply_more_txt;				
		private Button zan_img;
		private Button zhuiWenAdd_Btn;
		private Button reply_img;
		private ImageView commScreen0_img,commScreen1_img,commScreen2_img;
		private ImageView accept_comm_img;		
		private ReCallList reCallList;
		private TextView zhuiWen_txt;		
		private RelativeLayout recall_more_layout;
		
	}
	
	
}
