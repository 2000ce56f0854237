/*
 * Shows each ProjectLeve's CT_Name as a grid cell and, on a tap, opens a practice screen chosen by
 * parentTitle. Other code sets that title by sending a String in msg.obj to mhander. Because
 * parentTitle is static, its value is shared by every instance and is read at click time, not when
 * the row was bound. A title of "每日一题" opens EveryDayTest only when a user id is stored, and
 * "每周一讲" only shows a toast. Any other title, including no title yet, opens EverymonthActivity;
 * each launch passes the user id, the title and the item's CT_ID.
 */
package atom.jc.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.home.entity.ProjectLeve;
import atom.jc.more.EveryDayTest;
import atom.jc.more.EverymonthActivity;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class ItemTypeAdapter extends BaseAdapter {
 
 private  Context mCtx;
 private  ArrayList<ProjectLeve> mItemList;
 private  String userId; //用户id
 private  String childName;
 private static String parentTitle;
 
 /**
  * Created when the class is initialised, so it is bound to that thread's looper; msg.obj must be
  * a String, or the cast throws.
  */
 public static Handler mhander = new Handler()
 {
     @Override
     public void handleMessage(Message msg) {
         super.handleMessage(msg);
         parentTitle = (String) msg.obj;
     };};
 
 public ItemTypeAdapter(Context ctx, ArrayList<ProjectLeve> itemLeve) {
  mCtx = ctx;
  mItemList = itemLeve;
  // Read once per adapter; it is "" when no S_ID is stored, which blocks the daily-question
  // screen.
  userId = mCtx.getSharedPreferences("JsonArray_Log",
          Context.MODE_PRIVATE).getString("S_ID", "");
 }
 
 @Override
 public int getCount() {
  System.out.println("mItemList . ---- " + mItemList.size());
  return mItemList.size();
 }
 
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
  ViewHolder holder;
  if(convertView == null) 
  {
   convertView = LayoutInflater.from(mCtx).inflate(R.layout.childtype_grid, null);
   holder = new ViewHolder();
   
   holder.tv_Item = (TextView) convertView.findViewById(R.id.more_Txt);
   
   convertView.setTag(holder);
  }
  else{
   holder = (ViewHolder) convertView.getTag();
  }
  
  // Overwritten on every bind, so this field holds only the most recently bound row's name.
  childName = mItemList.get(position).getCT_Name();
  holder.tv_Item.setText(childName);
  holder.tv_Item.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
          if(parentTitle != null && "每日一题".equals(parentTitle)){
              // With "每日一题" and no user id the tap does nothing.
              if (userId != null && !"".equals(userId)) {
                  Intent it = new Intent(mCtx, EveryDayTest.class);
                  it.putExtra("userId", userId);
                  it.putExtra("title", parentTitle);
                  it.putExtra("Pro", mItemList.get(position).getCT_ID());
                  mCtx.startActivity(it);
               }
          } else if (parentTitle != null && "每周一讲".equals(parentTitle)){
              Toast.makeText(mCtx, "暂未有每周一讲练习", 0).show();
          }else{
              Intent it = new Intent(mCtx, EverymonthActivity.class);
              it.putExtra("userId", userId);
              it.putExtra("title", parentTitle);
              it.putExtra("Pro", mItemList.get(position).getCT_ID());
              mCtx.startActivity(it);
          }
          
      }
  });
  
  
  return convertView;
 }
 
 class ViewHolder {
  private TextView tv_Item;
 }

}
