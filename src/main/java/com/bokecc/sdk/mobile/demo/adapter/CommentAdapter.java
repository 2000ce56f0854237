/*
 * Binds a list of answers to one question: each row shows the answerer's avatar, name, time, text,
 * like count, status icon, up to two follow-ups and up to three attached thumbnails. The
 * constructor reads the current user ID from preferences and sets up the global ImageLoader, and
 * getView then fills a recycled row and attaches its click listeners. Likes and "accept answer"
 * each run a signed HTTP GET on a background thread and pass the result back through a Handler
 * made on the UI thread. Other taps open detail, follow-up or image-pager activities with bundles
 * built from the row's Comment and the class, lesson and question IDs.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bokecc.sdk.mobile.demo.view.Del_dialog;
import com.bokecc.sdk.mobile.demo.view.ReCallList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * ListView adapter over a caller-owned list of Comment rows; it only reads that list and never
 * adds or removes items, so the caller must call notifyDataSetChanged after changing it.
 */
public class CommentAdapter extends BaseAdapter {
	
	private Context mCtx;
	private DisplayImageOptions options;
	private ArrayList<Comment> mCommentData;
	private Handler hanlder;
	/**
	 * IDs passed through to every detail screen this adapter opens. mflagStatus also decides
	 * whether the accept button shows: "0" shows it, "1" hides it, and the accept flow sets it to
	 * "1" after a successful call.
	 */
	private String mClassID,mLessID,mQuesID,mflagStatus;
	public String resultStr;
	private HttpUtils httpUtils = new HttpUtils();
	private SharedPreferences sharedPre;
	/**
	 * Current user's ID from the "S_ID" preference, sent in both the like and accept requests; it
	 * is an empty string when the preference is absent.
	 */
	private String userID;
	protected String replayID;
	private ArrayList<ZhuiPing> mZhuipingList;
	private ZhuiDaAdapter adapter;
	private DisplayImageOptions ops;
	/**
	 * Scratch list holding the first two follow-ups of the row being bound; it is replaced with a
	 * new list on each use, so an adapter already built on the old list keeps its own rows.
	 */
	private ArrayList<ZhuiPing> zhuipingList = new ArrayList<ZhuiPing>();
	/**
	 * Shared by all rows and all follow-up listeners. It is set only when a flag is "1", so a row
	 * with neither flag sends whatever value the last click left, or 0 before any click.
	 */
	private int replyType;
	
	/**
	 * commentData is held by reference, not copied. mHandler is the owner's Handler; it receives
	 * empty message 4 after a like or an accept succeeds.
	 */
	public CommentAdapter(Context ctx, ArrayList<Comment> commentData, Handler mHandler, String classID, String lessionID, String flagStatus,String questionID) {
		mCtx = ctx;
		mCommentData = commentData;
		hanlder = mHandler;
		mClassID = classID;
		mLessID = lessionID;
		mflagStatus = flagStatus;
		mQuesID = questionID;
		
		// Private preference file "JsonArray_Log" holds the logged-in user's ID under "S_ID"; it
		// is read once here, so a later login change is not seen by this adapter.
		sharedPre = ctx.getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
		userID = sharedPre.getString("S_ID", "");
		//图片加载显示
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		// Library-wide config: memory and disc caching by default, MD5-named disc cache files,
		// lowered thread priority and LIFO task order, so the most recently requested rows load
		// first while scrolling.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mCtx).defaultDisplayImageOptions(defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Options for the attached-image thumbnails: a placeholder while loading, separate images
		// for an empty URI and for a failed load, and stretching to fill the ImageView exactly.
		ops = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnLoading(R.drawable.bg_loading) // 设置图片在加载中显示的图片
		.showImageOnFail(R.drawable.noresult_icon) // 设置图片加载/解码过程中错误时候显示的图片
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();// 创建配置过
		// ImageLoader is a process-wide singleton, so this configures every ImageLoader user in
		// the app and not just this list.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		return mCommentData.size();
	}

	/**
	 * Returns the position itself rather than the Comment; callers must index mCommentData
	 * themselves.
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
	 * Fills one row from mCommentData.get(position). Every View setting that differs between rows
	 * must be set on every branch, because a recycled convertView keeps the visibility, text and
	 * backgrounds of the row it last showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and caches the child views in a ViewHolder only for a new row; reused rows
		// fetch the holder from the tag instead of looking the views up again.
		if(convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.vip_img = (ImageView) convertView.findViewById(R.id.vip_img);
			holder.cc_Name = (TextView) convertView.findViewById(R.id.cc_Name);
			holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
			holder.cc_content = (TextView) convertView.findViewById(R.id.cc_content);
			holder.zan_img = (Button) convertView.findViewById(R.id.zan_img);
			holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
			holder.go_reply = (TextView) convertView.findViewById(R.id.go_reply);
			holder.reCallList = (ReCallList) convertView.findViewById(R.id.reCallList);
			holder.accept_reply_txt = (TextView) convertView.findViewById(R.id.accept_reply_txt);
			holder.accept_comm_img = (ImageView) convertView.findViewById(R.id.accept_comm_img);
			holder.recall_more_layout = (RelativeLayout) convertView.findViewById(R.id.recall_more_layout);
			holder.reply_more_txt = (TextView) convertView.findViewById(R.id.reply_more_txt);
			holder.zhuiWen_txt = (TextView) convertView.findViewById(R.id.zhuiWen_txt);
			holder.zhuiWenAdd_Btn = (Button) convertView.findViewById(R.id.zhuiWenAdd_Btn);
			holder.commScreen0_img = (ImageView) convertView.findViewById(R.id.commScreen0_img);
			holder.commScreen1_img = (ImageView) convertView.findViewById(R.id.commScreen1_img);
			holder.commScreen2_img = (ImageView) convertView.findViewById(R.id.commScreen2_img);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//装载数据
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty) 
		.showImageOnFail(R.drawable.index_bottom_wd_p) 
		.displayer(new CircleBitmapDisplayer()).build();
		
		// The avatar uses options rebuilt on every getView call with a circle displayer; a null
		// URL still goes through displayImage so the empty-URI image replaces any avatar left from
		// a recycled row.
		String url = mCommentData.get(position).getAnswerUserImg();
		if(null != url){
			ImageLoader.getInstance().displayImage(url, holder.vip_img, options);
		}else{
			ImageLoader.getInstance().displayImage(null, holder.vip_img, options);
		}
		
		String commentName = mCommentData.get(position).getAnswerUserName();
		holder.cc_Name.setText(commentName);
		//点赞
		holder.commentCount.setText(mCommentData.get(position).getAnswerPraiseCount());
		//时间
		String str = mCommentData.get(position).getAnswerAddTime();
		String time = Tools.format(str);
		holder.reply_time.setText(time);
		//内容
		holder.cc_content.setText(mCommentData.get(position).getAnswerContent().replaceAll("&nbsp;", " ").replaceAll("<br/>", "\n"));
		//是否可以追问(1为允许追问 0为不允许追问)
		String zhuiWenFlag = mCommentData.get(position).getCanZhuiWen();
		// Flags are "1" or other. If both are "1", the ask-again label wins in the display, while
		// the click listeners below set replyType to 2 because the second check overwrites the
		// first.
		String zhuiDaFlag = mCommentData.get(position).getCanZhuiDa();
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
		
		//追问更多跳转
		holder.reCallList.setTag(position);
		// The tag is set and read straight back, so posCall always equals position; the listeners
		// below capture posCall to reach this row's Comment when clicked.
		final int  posCall = (Integer) holder.reCallList.getTag();
		
		holder.recall_more_layout.setTag(position);
		final int morePos = (Integer) holder.recall_more_layout.getTag();
		
		// Follow-ups come from the row's Comment and may be null, in which case both the follow-up
		// list and the "more" bar are hidden.
		mZhuipingList = mCommentData.get(position).getAnswerZhuiList();
		
		if(null != mZhuipingList && !"[]".equals(mZhuipingList)){
			
			// One or two follow-ups are all shown and the "more" bar hidden; for example, a size
			// of 2 binds both items to a new ZhuiDaAdapter.
			if(mZhuipingList.size()==1){
				if(position==posCall){
					adapter = new ZhuiDaAdapter(mCtx, mZhuipingList);
					holder.reCallList.setAdapter(adapter);
					Utility.setListViewHeightBasedOnChildren(holder.reCallList);
					holder.reCallList.setVisibility(View.VISIBLE);
				}
				if(position==morePos){
					holder.recall_more_layout.setVisibility(View.GONE);
				}
			}else if(mZhuipingList.size()==2){
				if(position==posCall){
					adapter = new ZhuiDaAdapter(mCtx, mZhuipingList);
					holder.reCallList.setAdapter(adapter);
					Utility.setListViewHeightBasedOnChildren(holder.reCallList);
					holder.reCallList.setVisibility(View.VISIBLE);
				}
				if(position==morePos){
					holder.recall_more_layout.setVisibility(View.GONE);
				}
			}else if(mZhuipingList.size()>2){
				
				// More than two follow-ups: only the first two are copied into zhuipingList and
				// shown, and the rest are counted for the "more" bar.
				if(position==posCall){
					zhuipingList = new ArrayList<ZhuiPing>();
					for(int i=0; i<2; i++){
						zhuipingList.add(mZhuipingList.get(i));
					}
					adapter = new ZhuiDaAdapter(mCtx, zhuipingList);
					holder.reCallList.setAdapter(adapter);
					Utility.setListViewHeightBasedOnChildren(holder.reCallList);
					holder.reCallList.setVisibility(View.VISIBLE);
				}
				if(position==morePos){
					// The count shown is the total minus the two shown, e.g. 5 follow-ups give
					// "还有3条追问".
					String moreStr = String.valueOf(mZhuipingList.size()-zhuipingList.size());
					holder.reply_more_txt.setText("还有"+moreStr+"条追问");
					holder.recall_more_layout.setVisibility(View.VISIBLE);
				}
			}else{
				// Reached for an empty list, which hides both the follow-up list and the "more"
				// bar.
				holder.reCallList.setVisibility(View.GONE);
				holder.recall_more_layout.setVisibility(View.GONE);
			}
		}else{
			holder.reCallList.setVisibility(View.GONE);
			holder.recall_more_layout.setVisibility(View.GONE);
		}
		/***********更多回复查看***********/
		holder.recall_more_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the follow-up thread screen for this answer; answerID is sent both as
				// answerID and replyID, with typeID "1" and clickType "button".
				final String answerID = mCommentData.get(posCall).getAnswerID();
				if("1".equals(mCommentData.get(posCall).getCanZhuiWen())){
					replyType = 1;
				}
				if("1".equals(mCommentData.get(posCall).getCanZhuiDa())){
					replyType = 2;
				}
				Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", mClassID);
				bundle.putString("answerID", answerID);
				bundle.putString("lessionID", mLessID);
				bundle.putString("replyID", answerID);
				bundle.putString("typeID", "1");
				bundle.putInt("replyType", replyType);
				bundle.putString("questionID", mQuesID);
				bundle.putString("clickType", "button");
				it.putExtras(bundle);
				mCtx.startActivity(it);
			}
		});
		/***********采纳|状态显示***********/
		holder.accept_comm_img.setTag(position);
		// Status icon: "3" accepted, "2" recommended, "1" fast and "0" other; any other value sets
		// no background, so a recycled row keeps its previous icon.
		final int fPos = (Integer) holder.accept_comm_img.getTag();
		String status = mCommentData.get(fPos).getAnswerStatus();
		if("3".equals(status)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_accept_icon);
		}else if("2".equals(status)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_recomment_icon);
		}else if("1".equals(status)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_fast_icon);
		}else if("0".equals(status)){
			holder.accept_comm_img.setBackgroundResource(R.drawable.answer_another_icon);
		}
		
		// Each pass sets the same visibility from mflagStatus, so the loop's result equals a
		// single check; a value other than "0" or "1" leaves the recycled row's visibility as it
		// was.
		for (int i = 0; i < mCommentData.size(); i++) {
			if("0".equals(mflagStatus)){
				holder.accept_reply_txt.setVisibility(View.VISIBLE);
			}else if("1".equals(mflagStatus)){
				holder.accept_reply_txt.setVisibility(View.GONE);
			}
		}
		
		//采纳答案
		holder.accept_reply_txt.setTag(position);
		// Accept flow: tapping shows a confirm dialog; confirming starts a worker thread that
		// calls the server and, on a "1" reply, updates this row, the owner and any broadcast
		// receivers.
		holder.accept_reply_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Del_dialog.Builder builder = new Del_dialog.Builder(mCtx);  
		         builder.setMessage("确认此答案为正确答案");  
		         builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		             @Override  
		             public void onClick(final DialogInterface dialog, int which) {  
		            	 // The network call runs off the UI thread; UI changes return through
		            	 // mHandler below.
		            	 new Thread(new Runnable() {
		 					
		 					// Created when the Runnable is constructed inside the dialog's click
		 					// callback, which runs on the UI thread, so this Handler is bound to
		 					// the main looper and handleMessage may touch views.
		 					private Handler mHandler = new Handler(){

		 						@Override
		 						public void handleMessage(Message msg) {
		 							super.handleMessage(msg);
		 							if(msg.what==0){
		 								holder.accept_comm_img.setBackgroundResource(R.drawable.answer_accept_icon);
		 								mflagStatus = "1";
		 							}
		 								
		 						}
		 						
		 					};
		 					//接受答案
		 					@Override
		 					public void run() {
		 						try {
		 							// The position is read from the accept text's tag at request
		 							// time; it was set to this row's position in getView.
		 							int pos = (Integer) holder.accept_reply_txt.getTag();
		 							String rePID = mCommentData.get(pos).getAnswerID();
		 							System.out.println("rePID >>:"+rePID);
		 							// Request body is a single-quoted JSON-like string with the
		 							// answer ID and user ID; it is URL-encoded for the query
		 							// string, while the MD5 is computed on the unencoded text.
		 							String dataJson = "{'AnswerID':'"+rePID+"','UserID':'"+userID+"'}";
		 							// Signature: MD5 of the body text with a fixed key string
		 							// appended, sent as MD5code next to the encoded body.
		 							String strMD5 = PublicFunc.getMD5Str(dataJson+"API_SECRET_KEY");
		 							String encodingString = URLEncoder.encode(dataJson,"utf-8");
		 							String url = "http://m.school.example/ClassService.asmx/SetClassQuesAnswer?Student="+encodingString+"&MD5code="+strMD5;
		 							System.out.println("url >>>:"+url);
		 							String acceptStr = httpUtils.getAcceptAnswer(url);
		 						    // Only the reply "1" counts as success; any other reply or an
		 						    // exception changes nothing on screen and leaves the dialog
		 						    // open.
		 						    if("1".equals(acceptStr)){
		 						    	dialog.dismiss();
		 						    	Message msg = new Message();
		 						    	msg.what = 0;
		 						    	mHandler.sendMessage(msg);
		 						    	// Message 4 tells the owning screen that data changed; a
		 						    	// successful like sends the same code.
		 						    	hanlder.sendEmptyMessage(4);
		 						    	
		 						    	// Broadcast with action "com.ques.flag" carrying the
		 						    	// question ID, so other screens can mark this question as
		 						    	// having an accepted answer.
		 						    	Intent it = new Intent("com.ques.flag");
		 								Bundle bundle = new Bundle();
		 								bundle.putString("questionID", mQuesID);
		 								it.putExtras(bundle);
		 						    	mCtx.sendBroadcast(it);
		 						    }
		 						} catch (Exception e) {
		 							e.printStackTrace();
		 						}
		 					}
		 				}).start();
		            	 
		             }  
		         });  
		         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		             @Override  
		             public void onClick(DialogInterface dialog, int which) {  
		                 dialog.dismiss();  
		             }  
		         });  
		         
		         builder.create().show();  
			}
		});
		/***********进入详情查看***********/
		holder.go_reply.setTag(position);
		// Opens the full answer detail for this row, using the answer ID as both answerID and
		// replyID, a null replyName and flag "all".
		holder.go_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer) holder.go_reply.getTag();
				String mAnswerID = mCommentData.get(pos).getAnswerID();
				
				Intent it = new Intent(mCtx, QestionCommentDetialAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", mClassID);
				bundle.putString("lessionID", mLessID);
				bundle.putString("answerID", mAnswerID);
				bundle.putString("replyID", mAnswerID);
				bundle.putString("replyName", null);
				bundle.putString("flag", "all");
				it.putExtras(bundle);
				mCtx.startActivity(it);
			}
			
		});
		/***********多图片显示***********/
		holder.commScreen0_img.setTag(position);
		// As with posCall, each image tag is read back at once, so pos0, pos1 and pos2 all equal
		// position.
		final int pos0 = (Integer) holder.commScreen0_img.getTag();
		
		holder.commScreen1_img.setTag(position);
		final int pos1 = (Integer) holder.commScreen1_img.getTag();
		
		holder.commScreen2_img.setTag(position);
		final int pos2 = (Integer) holder.commScreen2_img.getTag();

		// One image fills the first thumbnail and hides the other two. With two images the third
		// is hidden, but the second is only set visible and never hidden elsewhere.
		if(mCommentData.get(position).getQuesImgs().size()==1){
			if(position==pos0){
				final String url0 = (String) mCommentData.get(pos0).getQuesImgs().get(0);
				ImageLoader.getInstance().displayImage(url0, holder.commScreen0_img, ops);
				holder.commScreen0_img.setVisibility(View.VISIBLE);
				holder.commScreen1_img.setVisibility(View.GONE);
				holder.commScreen2_img.setVisibility(View.GONE);
			}
		}else if(mCommentData.get(position).getQuesImgs().size()==2){
			if(position==pos0){
				final String url0 = (String) mCommentData.get(pos0).getQuesImgs().get(0);
				ImageLoader.getInstance().displayImage(url0, holder.commScreen0_img, ops);
				holder.commScreen0_img.setVisibility(View.VISIBLE);
				holder.commScreen2_img.setVisibility(View.GONE);
			}
			
			if(position==pos1){
				final String url1 = (String) mCommentData.get(pos1).getQuesImgs().get(1);
				ImageLoader.getInstance().displayImage(url1, holder.commScreen1_img, ops);
				holder.commScreen1_img.setVisibility(View.VISIBLE);
				holder.commScreen2_img.setVisibility(View.GONE);
			}
		}else if(mCommentData.get(position).getQuesImgs().size()>=3){
			// Three or more images fill all three thumbnails; images beyond the third are not
			// shown in the row but are still passed to the pager on click.
			if(position==pos0){
				final String url0 = (String) mCommentData.get(pos0).getQuesImgs().get(0);
				ImageLoader.getInstance().displayImage(url0, holder.commScreen0_img, ops);
				holder.commScreen0_img.setVisibility(View.VISIBLE);
			}
			
			if(position==pos1){
				final String url1 = (String) mCommentData.get(pos1).getQuesImgs().get(1);
				ImageLoader.getInstance().displayImage(url1, holder.commScreen1_img, ops);
				holder.commScreen1_img.setVisibility(View.VISIBLE);
			}
			
			if(position==pos2){
				final String url2 = (String) mCommentData.get(pos2).getQuesImgs().get(2);
				ImageLoader.getInstance().displayImage(url2, holder.commScreen2_img, ops);
				holder.commScreen2_img.setVisibility(View.VISIBLE);
			}
		}else{
			// No images hides all three thumbnails, which clears any left over from a recycled
			// row.
			holder.commScreen0_img.setVisibility(View.GONE);
			holder.commScreen1_img.setVisibility(View.GONE);
			holder.commScreen2_img.setVisibility(View.GONE);
		}
		/*****图片点击查看*****/
		holder.commScreen0_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each thumbnail opens the image pager at its own index (0, 1 or 2) with the row's
				// full image URL list.
				Intent it = new Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 0);
				bundle.putStringArrayList("quesImgs", mCommentData.get(position).getQuesImgs());
				it.putExtras(bundle);
				mCtx.startActivity(it);
				
			}
		});
		
		holder.commScreen1_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 1);
				bundle.putStringArrayList("quesImgs", mCommentData.get(position).getQuesImgs());
				it.putExtras(bundle);
				mCtx.startActivity(it);
				
			}
		});
		
		holder.commScreen2_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mCtx, ImagePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 2);
				bundle.putStringArrayList("quesImgs", mCommentData.get(position).getQuesImgs());
				it.putExtras(bundle);
				mCtx.startActivity(it);
				
			}
		});
		/***********追问查看***********/
		holder.reCallList.setTag(position);
		// The ListView's own position argument is ignored; every follow-up item opens the same
		// thread for the parent answer, only with clickType "item".
		holder.reCallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				final String answerID = mCommentData.get(posCall).getAnswerID();
				if("1".equals(mCommentData.get(posCall).getCanZhuiWen())){
					replyType = 1;
				}
				if("1".equals(mCommentData.get(posCall).getCanZhuiDa())){
					replyType = 2;
				}
				
				Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", mClassID);
				bundle.putString("answerID", answerID);
				bundle.putString("lessionID", mLessID);
				bundle.putString("replyID", answerID);
				bundle.putString("typeID", "1");
				bundle.putInt("replyType", replyType);
				bundle.putString("questionID", mQuesID);
				bundle.putString("clickType", "item");
				it.putExtras(bundle);
				mCtx.startActivity(it);
			}
		});
		/***********点赞***********/
		holder.zan_img.setTag(position);
		holder.zan_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Made on the UI thread inside onClick, so updates to the like count run on the
				// main looper.
				final Handler zanHandle = new Handler(){

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what==0){
							final String count = (String) msg.obj;
							// Adjusts the shown count by one without re-reading it from the
							// server: a reply of "1" adds 1 and any other reply subtracts 1, e.g.
							// "5" becomes "6" or "4". The current text must parse as an integer.
							holder.commentCount.setText(String.valueOf(Integer.parseInt(holder.commentCount.getText().toString()) + ("1".equals(count) ? 1 : -1)));
						}
							
					}
				};
				
				// Like request: same signing scheme as accept, but the body key is QuesID and it
				// carries this row's answer ID.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							int pos = (Integer) holder.zan_img.getTag();
							String rePID = mCommentData.get(pos).getAnswerID();
							System.out.println("rePID >>:"+rePID);
							String dataJson = "{'QuesID':'"+rePID+"','UserID':'"+userID+"'}";
							String strMD5 = PublicFunc.getMD5Str(dataJson+"API_SECRET_KEY");
							String encodingString = URLEncoder.encode(dataJson,"utf-8");
							String url = "http://m.school.example/ClassService.asmx/SetClassQuesPraise?Student="+encodingString+"&MD5code="+strMD5;
							System.out.println("url >>>:"+url);
							String praiseStr = httpUtils.getPraiseInfo(url);
						    // Any reply except "error" is treated as a toggle result and
						    // forwarded; on "error" or an exception the count stays as it was.
						    if(!"error".equals(praiseStr)){
						    	Message msg = new Message();
						    	msg.what = 0;
						    	msg.obj = praiseStr;
						    	zanHandle.sendMessage(msg);
						    	hanlder.sendEmptyMessage(4);
						    }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		});
		/**********追问*********/
		holder.zhuiWen_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The label and the add button both open the follow-up thread screen with the same
				// bundle as the "more" bar.
				String answerID = mCommentData.get(posCall).getAnswerID();
				if("1".equals(mCommentData.get(posCall).getCanZhuiWen())){
					replyType = 1;
				}
				if("1".equals(mCommentData.get(posCall).getCanZhuiDa())){
					replyType = 2;
				}
				
				Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", mClassID);
				bundle.putString("answerID", answerID);
				bundle.putString("lessionID", mLessID);
				bundle.putString("replyID", answerID);
				bundle.putString("typeID", "1");
				bundle.putInt("replyType", replyType);
				bundle.putString("questionID", mQuesID);
				bundle.putString("clickType", "button");
				it.putExtras(bundle);
				mCtx.startActivity(it);
			}
		});
		/**********追问按钮*********/
		holder.zhuiWenAdd_Btn.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				// Same action as the follow-up label, so either control starts the same ask-again
				// or answer-again flow.
				String answerID = mCommentData.get(posCall).getAnswerID();
				if("1".equals(mCommentData.get(posCall).getCanZhuiWen())){
					replyType = 1;
				}
				if("1".equals(mCommentData.get(posCall).getCanZhuiDa())){
					replyType = 2;
				}
				Intent it = new Intent(mCtx, ZhuiWenDetialAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", mClassID);
				bundle.putString("answerID", answerID);
				bundle.putString("lessionID", mLessID);
				bundle.putString("replyID", answerID);
				bundle.putString("typeID", "1");
				bundle.putInt("replyType", replyType);
				bundle.putString("questionID", mQuesID);
				bundle.putString("clickType", "button");
				it.putExtras(bundle);
				mCtx.startActivity(it);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Child views of one row, stored in the row's tag so getView can rebind them without a
	 * findViewById lookup each time.
	 */
	class ViewHolder{
		private ImageView vip_img,accept_comm_img;
		private TextView cc_Name,reply_time,cc_content,commentCount,go_reply,accept_reply_txt,reply_more_txt,zhuiWen_txt;
		private ReCallList reCallList;
		private Button zan_img,zhuiWenAdd_Btn;
		private RelativeLayout recall_more_layout;
		private ImageView commScreen0_img,commScreen1_img,commScreen2_img;
	}

}
