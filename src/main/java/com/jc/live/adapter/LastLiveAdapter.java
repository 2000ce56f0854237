/*
 * Binds a list of live lessons to rows that show a cover image, start text, title, teacher,
 * project name and one action button, and whatever label the button currently shows decides what a
 * click on it does. Tapping the image, title or teacher opens the live detail screen with the
 * lesson and student IDs. The button either books the lesson through a background HTTP request,
 * sends message what = 1 to the host handler when no student ID is set, shows a repeat-booking
 * dialog, or opens the detail screen. A successful booking posts what = 2 to the same handler and
 * updates the row in place.
 */
package com.jc.live.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.live.ac.LiveDetialActivity;
import com.jc.live.bean.LiveIndex;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class LastLiveAdapter extends BaseAdapter{

	/**
	 * The caller's list is held by reference, and rows read it by position on every getView and
	 * click.
	 */
	private ArrayList<LiveIndex.LastList> mLastList;
	private Context mCtx;
	private String mStudentID;
	private Handler mHandler;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Reply text of the latest booking request, written by BTask on its background thread and read
	 * in onPostExecute on the UI thread.
	 */
	private String succBookStr;
	
	public LastLiveAdapter(Context ctx ,
			ArrayList<LiveIndex.LastList> lastLvList,String studentID,Handler handler){
		mCtx = ctx;
		mLastList = lastLvList;
		mStudentID = studentID;
		mHandler = handler;
		// Runs in the constructor so the loader singleton is configured before getView first calls
		// displayImage.
		ImageLoader();
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any position.
		return mLastList != null ? mLastList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the LastList entry, so callers wanting data must index
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled: a fresh view is inflated and its children looked up once, then the
		// holder travels in the view's tag.
		if(convertView==null){
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.living_list_content, null);
			holder = new ViewHolder();
			holder.lvClassPic = (ImageView) convertView.findViewById(R.id.lvClassPic);
			holder.dayLV = (TextView) convertView.findViewById(R.id.dayLV);
			holder.TeachersLV = (TextView) convertView.findViewById(R.id.TeachersLV);
			holder.iprice_name = (TextView) convertView.findViewById(R.id.iprice_name);
			holder.lvingBookBtn = (Button) convertView.findViewById(R.id.lvingBookBtn);
			holder.New_Pro = (TextView)convertView.findViewById(R.id.new_pro);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field below is set only when its source value is non-null, so on a recycled view a
		// null value leaves the previous row's content showing.
		if (mLastList != null) {
			
			String strImgUrl = mLastList.get(position).getLivePic();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.build();
			// A null URL skips the call entirely, while an empty URI shows ic_empty.
			if (strImgUrl != null) {
				ImageLoader.getInstance().displayImage(strImgUrl, holder.lvClassPic, options);
			}
			
			String strStartTime = mLastList.get(position).getFlag();
			if (strStartTime != null) {
				// The flag doubles as the start-time text; when it equals the enter-live label,
				// the button is relabelled so its click opens the detail screen instead of
				// booking.
				if ("进入直播".equals(strStartTime)) {
					holder.dayLV.setText("点击按钮,进入直播");
					holder.lvingBookBtn.setText("进入直播");
					holder.lvingBookBtn.setBackgroundResource(R.drawable.live_bg);
				}else{
					holder.dayLV.setText(strStartTime);
				}
			}
			
			String strLstTitle = mLastList.get(position).getLiveTitle();
			if (strLstTitle != null) {
				strLstTitle = strLstTitle.replaceAll("&nbsp;", " ").replaceAll("&amp", "&").replaceAll("<br/>", " ");
				holder.TeachersLV.setText(strLstTitle);
			}
			
			String strTec = mLastList.get(position).getLiveTeacher();
			if (strTec != null) {
				strTec = strTec.replaceAll("&nbsp;", " ").replaceAll("&amp", "&").replaceAll("<br/>", " ");
				holder.iprice_name.setText(strTec);
			}
			
			String strPro = mLastList.get(position).getLiveProName();
			if (strPro != null) {
				strPro = strPro.replaceAll("&nbsp;", " ").replaceAll("&amp", "&").replaceAll("<br/>", " ");
				holder.New_Pro.setText(strPro);
			}
			
			// Runs after the flag check, so a non-null LiveIsBook overwrites an enter-live label
			// set above. The booked label needs both the string "1" and isBook true; for example,
			// "1" with isBook false shows the book-now label.
			String strBook = mLastList.get(position).getLiveIsBook();
			boolean isBook = mLastList.get(position).isBook();
			if (strBook != null) {
				if ("1".equals(strBook)&&isBook) {
					holder.lvingBookBtn.setText("已预约");
					holder.lvingBookBtn.setBackgroundResource(R.drawable.booked);
				}else{
					holder.lvingBookBtn.setText("立即预约");
					holder.lvingBookBtn.setBackgroundResource(R.drawable.booking);
				}
			}
			
	        // The branch taken depends on the button's current text, so the labels set here and by
	        // BTask drive the behaviour.
	        holder.lvingBookBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("立即预约".equals(holder.lvingBookBtn.getText())) {
						
						// Without a student ID no request is made; message what = 1 goes to the
						// host handler instead.
						if (mStudentID!=null&&!"".equals(mStudentID)) {
							BTask bTask = new BTask(holder, position);
							bTask.execute();
						}else{
							System.out.println("mStudentID : ------ > "+mStudentID);
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
						
					}else if("已预约".equals(holder.lvingBookBtn.getText())){
						ShowDialog("已经预约过,请勿重复预约!");
					}else if("进入直播".equals(holder.lvingBookBtn.getText())){
						// Passes the same LiveID and StudentID extras as the row taps below.
						Intent it = new Intent(mCtx,LiveDetialActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("LiveID", mLastList.get(position).getLiveID());
						bundle.putString("StudentID", mStudentID);
						it.putExtras(bundle);
						mCtx.startActivity(it);
					}
				}
			});
	        
	        // The image, title and teacher taps all open the detail screen the same way.
	        holder.lvClassPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String live_id = mLastList.get(position).getLiveID();
					Intent it = new Intent(mCtx,LiveDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("LiveID", live_id);
					bundle.putString("StudentID", mStudentID);
					it.putExtras(bundle);
					mCtx.startActivity(it);
				}
			});
	        holder.TeachersLV.setOnClickListener(new View.OnClickListener() {
	            @Override
				public void onClick(View v) {
	            	String live_id = mLastList.get(position).getLiveID();
					Intent it = new Intent(mCtx,LiveDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("LiveID", live_id);
					bundle.putString("StudentID", mStudentID);
					it.putExtras(bundle);
					mCtx.startActivity(it);
				}
			});
	        holder.iprice_name.setOnClickListener(new View.OnClickListener() {
	            @Override
				public void onClick(View v) {
	            	String live_id = mLastList.get(position).getLiveID();
					Intent it = new Intent(mCtx,LiveDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("LiveID", live_id);
					bundle.putString("StudentID", mStudentID);
					it.putExtras(bundle);
					mCtx.startActivity(it);
				}
			});
		}
		return convertView;
	}
		
	/**
	 * Books one lesson: it builds and sends the request off the UI thread, then updates the held
	 * row views and notifies the handler on the UI thread.
	 */
	class BTask extends AsyncTask<Void, Void, Void>{
		private ViewHolder mHolder;
		private int mPosition;
		
		public BTask(ViewHolder holder,int position){
			mHolder = holder;
			mPosition = position;
		}
		@Override
		protected Void doInBackground(Void... prama){
			try {
				String liveID = mLastList.get(mPosition).getLiveID();
				// Single-quoted JSON, e.g. {'StudentID':'12','LiveID':'7'}, sent URL-encoded; the
				// checksum is the MD5 of the unencoded text followed by a fixed suffix.
				String jsonData = "{'StudentID':'"+mStudentID+"','LiveID':'"+liveID+"'}";
				String encodingStr = URLEncoder.encode(jsonData, "UTF-8");
				String MD5 = PublicFunc.getMD5Str(jsonData+"API_SECRET_KEY");
				String url = "http://m.school.example/LiveService.asmx/SetLiveBook?Student="+encodingStr+"&MD5code="+MD5;
				System.out.println("url >>>:"+url);
				// Only UnsupportedEncodingException is caught here; the reply string, possibly
				// null, is left in the shared field for onPostExecute.
				succBookStr = httpUtils.getBookInfo(url);
			} catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Reply "1" means booked and "0" means already booked; anything else, including null,
			// ends in a failure toast.
			if (succBookStr != null && "1".equals(succBookStr)) {
				mLastList.get(mPosition).setBook(false);
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
				// The row is changed through the views held since the click rather than by
				// redrawing the list.
				mHolder.lvingBookBtn.setText("已预约");
				mHolder.lvingBookBtn.setBackgroundResource(R.drawable.booked);
				ShowDialog("预约成功!");
			}else if(succBookStr != null && "0".equals(succBookStr)){
				ShowDialog("您已预约过该直播课程，不能重复预约!");
			}else{
				Toast.makeText(mCtx, "预约失败", 0).show();
			}
		}
	}
	
	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		private ImageView lvClassPic;//课程图片
		private TextView dayLV;//直播时间
		private TextView TeachersLV;//课程名称
		private TextView iprice_name;//教师名称
		private TextView New_Pro;//项目名称
		private Button lvingBookBtn;//课程预约的按钮
	}
	
    //ImageLoaderConfiguration的初始化
 	private void ImageLoader() {
		// 初始化ImageLoader
        // 创建默认的ImageLoader配置
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()  
        .cacheInMemory(true)
        .cacheOnDisc(true).build();  
        // Configures the process-wide singleton that getView later uses for every displayImage
        // call; the default options turn on memory and disc caching.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mCtx)  
        .defaultDisplayImageOptions(defaultOptions)  
        .threadPriority(Thread.NORM_PRIORITY - 2)            //设置加载显示图片队列进程的优先级
     // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
        .denyCacheImageMultipleSizesInMemory()  
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)  //设置加载显示图片队列进程的执行顺序：后进先出  默认是FIFO
        .writeDebugLogs()
        .build();  
        // 全局初始化ImageLoaderConfiguration
        ImageLoader.getInstance().init(config);  
	}
 	
 	/**
 	 * Shows a titled notice whose only button dismisses it; mCtx must be able to host a dialog,
 	 * such as an Activity.
 	 */
 	public void ShowDialog(String str){
 		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setMessage(str);
	    builder.setTitle("温馨提示");
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	      }
	    });
	    builder.create().show();
 	}
	
}
