/*
 * Binds a list of FriendInfo records to rows of the friends layout, one row per element, and
 * reuses inflated rows through a ViewHolder stored in each view's tag. For each row, getView loads
 * the image URL into the icon with the shared ImageLoader. It shows the title and summary with
 * "&nbsp;" turned into spaces, and renders the record's timestamp as a relative age through
 * getConnmentTime. Tapping the row's c_layout opens Index_NewsListViewAdapterInfo with the
 * record's PKID and image URL as extras. The list is held by reference, so callers that change it
 * must call notifyDataSetChanged before the list view next reads it.
 */
package atom.jc.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atom.jc.home.entity.FriendInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jc.cici.android.gfedu.R;

import jun.jc.listview.Index_NewsListViewAdapterInfo;

/**
 * 
 * @文件：FriendAdapter.java
 * @描述： 朋友，信息适配类
 */
public class FriendAdapter extends BaseAdapter {

 /**
  * Used both to inflate rows and to start the detail activity when a row is tapped.
  */
 private Context mCtx;
 private Handler mHandler;
 /**
  * The constructor stores the caller's list as given; getCount and every getView read it directly.
  */
 private ArrayList<FriendInfo> mFdsList;
 
 private int count = 0;
 
 public FriendAdapter(Context ctx, ArrayList<FriendInfo> fdsList, Handler handler) {
  mCtx = ctx;
  mFdsList = fdsList;
  mHandler = handler;
 }
 
 @Override
 public int getCount() {
  return mFdsList.size();
 }
 
 /**
  * Returns the position itself, not the FriendInfo, so callers that need the record must index
  * mFdsList.
  */
 @Override
 public Object getItem(int position) {
  return position;
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {
  final ViewHolder holder;
  
  // A null convertView means there is no row to recycle, so one is inflated and its child views
  // are cached in a holder; later reuse then skips findViewById.
  if(convertView == null) 
  {
   convertView = LayoutInflater.from(mCtx).inflate(R.layout.friends, null);
   holder = new ViewHolder();
   holder.icon_Friends = (ImageView) convertView.findViewById(R.id.icon_Friends);
   holder.fdName = (TextView) convertView.findViewById(R.id.friends_Name);
   holder.fdTime = (TextView) convertView.findViewById(R.id.comment_Time);
   holder.contentFd = (TextView) convertView.findViewById(R.id.comment_Txt);
   holder.c_layout = (RelativeLayout) convertView.findViewById(R.id.c_layout);
   
   convertView.setTag(holder);
  }
  else{
   holder = (ViewHolder) convertView.getTag();
  }
  
  //显示加载网络图片
  DisplayImageOptions options = new DisplayImageOptions.Builder()
   .showImageForEmptyUri(R.drawable.ic_empty)
   .showImageOnFail(io.vov.vitamio.R.drawable.ic_launcher).build();
  // A null or empty URL shows ic_empty, and a failed load shows the launcher icon instead.
  ImageLoader.getInstance().displayImage(mFdsList.get(position).getInfoContentImgUrl(), holder.icon_Friends, options);
  
  //标题
  String fName = mFdsList.get(position).getInfoContentTitle();

  // The title must not be null. Each "&nbsp;" entity is shown as a plain space.
  holder.fdName.setText(fName.replaceAll("&nbsp;", " "));
  //时间
  getConnmentTime(mFdsList.get(position).getInfoContentTime(),holder.fdTime);
  //内容
  String fdConTxt = mFdsList.get(position).getInfoContentSummary();
  // The summary must also be non-null, or replaceAll throws.
  holder.contentFd.setText(fdConTxt.replaceAll("&nbsp;", " "));

  // Each bind sets a new listener that replaces the one from the row's earlier position, so the
  // captured position always matches the record shown.
  holder.c_layout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
          Intent it = new Intent(mCtx,Index_NewsListViewAdapterInfo.class);
          Bundle bundle = new Bundle();
          bundle.putString("newsID",mFdsList.get(position).getInfoContentPKID());
          bundle.putString("newsPath",mFdsList.get(position).getInfoContentImgUrl());
          it.putExtras(bundle);
          mCtx.startActivity(it);
      }
  });
  
  return convertView;
 }
 
 class ViewHolder {
  private ImageView icon_Friends;
  private TextView fdName;
  private TextView fdTime;
  private TextView contentFd; //评论内容
  private TextView countFd;  //点赞数
  private Button upVoteBtn;  //点赞按钮
  private Button commentBtn; //评论按钮
  private RelativeLayout comment_ly;
  private RelativeLayout c_layout;
 }
  
  /**
   * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, with either slashes or dashes in the date, into the
   * age of that time relative to now.
   */
  @SuppressLint("SimpleDateFormat")
private void getConnmentTime(String infoContentTime,TextView fdTime) {
      String time = infoContentTime.replaceAll("/", "-");
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // Formatting the current time and parsing it back drops its milliseconds, so both Dates are
      // compared at whole-second precision.
      String now = df.format(new Date());// new Date()为获取当前系统时间
      try {
       Date nowTime = df.parse(now);
       Date serTime = df.parse(time);
       long l = nowTime.getTime() - serTime.getTime();
       // Each unit is the remainder left after the larger ones: for l = 93,780,000 ms (26 h 3
       // min), day = 1, hour = 26 - 24 = 2 and min = 1563 - 1440 - 120 = 3.
       long day = l / (24 * 60 * 60 * 1000);
       long hour = (l / (60 * 60 * 1000) - day * 24);
       long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
       // The largest nonzero unit wins, so 1 day 2 h shows "1天前", 0 days 2 h 10 min shows "2小时前",
       // 45 min shows "45分钟前", and under one minute shows "刚刚".
       if(!"0".equals(String.valueOf(day))) {
              fdTime.setText(String.valueOf(day) + "天前");
             }else if(!"0".equals(String.valueOf(hour))) {
              fdTime.setText(String.valueOf(hour) + "小时前");
             }else if(!"0".equals(String.valueOf(min)) && "0".equals(String.valueOf(day)) && "0".equals(String.valueOf(hour))) {
              fdTime.setText(String.valueOf(min) + "分钟前");
             }else{
              fdTime.setText("刚刚");
             }
      } catch (ParseException e) {
       // When the timestamp does not match the pattern, the text view is left with whatever text
       // it already had.
       e.printStackTrace();
      }
     }
     
}
