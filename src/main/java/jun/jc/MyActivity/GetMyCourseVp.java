/*
 * Shows one class's courses as pages of six icons in a swipeable grid, along with the last lesson
 * studied, a progress ring and a class-percentile line. onCreate fills the header from the launch
 * extras and starts GetMyCourseTask. The task loads the course list into MyCourseInfo in the
 * background. Back on the UI thread it computes the page count and installs MyPagerAdapter. That
 * adapter builds one three-column GridView per page, each fed by a MyListAdapter holding a
 * six-item slice. Tapping a course icon saves its course id under "id" in the "temp"
 * SharedPreferences.
 */
package jun.jc.MyActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.MyCourseInfo;
import jun.jc.ui.RoundProgressBar;
import jun.jc.utils.JsonUtils;

public class GetMyCourseVp extends Activity implements View.OnClickListener{
	 private ViewPager viewPager;
	 /**
	  * Set in onPostExecute before the pager adapter is built; the adapter's constructor and
	  * getCount both read it.
	  */
	 private int page;  //页数
	 private String  Lesson_ID;//课程ID
	 private Context context = this;
	 /**
	  * Filled once by MyPagerAdapter's constructor; the pages reuse these same GridViews and never
	  * rebuild them.
	  */
	 private List<View> gridViewList;
	 private List<MyCourseInfo> MyCourseInfo;
	 private ImageView[] MyCourseImageViews = null;
	 private ImageView MyCourse_imageView = null;
	 private String ClassID;
	 private String LastStudy;
	 private TextView lastStudy;
	 private TextView Toptitle;
	 private int ProBar;
	 private String Top_Title;
	 private ImageButton backbtn;
	 private String RsPercent;
	 private RoundProgressBar RoundProBar;
	 private TextView button_log;
	 private Dialog mDialog;
	 private String Cache_Title;
	 /**
	  * JsonUtils
	  */
	 private JsonUtils jsonUtils = new JsonUtils();
	 //图标
	 private int[] imgIdArray = { R.drawable.leading_course,R.drawable.foundation_course,R.drawable.intensive_course,
			 R.drawable.sprint_course,R.drawable.hundred_course,R.drawable.guess_topic,R.drawable.leading_course,R.drawable.foundation_course,
			 R.drawable.intensive_course};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_my_course_vp);
		Bundle b = getIntent().getExtras();
		ClassID = b.getString("C_ID");
		LastStudy= b.getString("LastLesson");
		// getInt yields 0 when the extra is missing, which leaves the ring at zero.
		ProBar =  b.getInt("ProBar");
		Top_Title = b.getString("topTitle");
		RsPercent = b.getString("RsPercent");
		Cache_Title = b.getString("Cache_tltle");
		System.out.println("C_ID C_ID C_ID : "+ClassID);
		System.out.println("ProBar ProBar ProBar : "+ProBar);
		
		lastStudy = (TextView) findViewById(R.id.lastStudy);
		// Server text may carry "&nbsp;" entities; they are turned into plain spaces before
		// display.
		lastStudy.setText("上次学习到 "+LastStudy.replace("&nbsp;", " "));
		Toptitle  = (TextView) findViewById(R.id.title);
		// A null or empty title falls back to the default heading.
		if(!"".equals(Top_Title)&&Top_Title!=null)
			Toptitle.setText(Top_Title.replace("&nbsp;", " "));
		else
			Toptitle.setText("我的课程");
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		RoundProBar= (RoundProgressBar) findViewById(R.id.roundProgressBar);
		if(ProBar!=0)
			RoundProBar.setProgress(ProBar);
		else
			RoundProBar.setProgress(0);
		button_log = (TextView) findViewById(R.id.button_log);
		// Without a percentile the line reads 0%.
		if(!"".equals(RsPercent)&&RsPercent!=null)
			button_log.setText("学习进度超过全班 "+RsPercent+" 的学员");
		else
			button_log.setText("学习进度超过全班0% 的学员");
		MyCourseInfo = new ArrayList<MyCourseInfo>();
		gridViewList = new ArrayList<View>();
		GetMyCourseTask GetMyCourseTask = new GetMyCourseTask();
		// The task starts before viewPager is assigned below. This works because onPostExecute is
		// posted to the main thread and so runs only after onCreate returns.
		GetMyCourseTask.execute(null,null,null);
		viewPager = (ViewPager)findViewById(R.id.viewpagerLayout);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	public void showRoundProcessDialog(Activity mContext,int layout){
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backbtn:
			finish();
			break;
		
				
		}
	}

	
	//GetMyCourse
			class GetMyCourseTask extends AsyncTask<Void, Void, Void> {
				@Override
				protected Void doInBackground(Void... params) {
					// Replaces the field off the UI thread with the parsed course list.
					MyCourseInfo = (ArrayList<MyCourseInfo>) jsonUtils.getCourseInfo("http://m.classroom.example/ClassService.asmx/GetMyClassCourse?ClassId="+ClassID);
					System.out.println("MyCourseInfo"+MyCourseInfo.size());
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					/**
					* 计算页数 
					*/
					int size = MyCourseInfo.size();
					System.out.println("size : "+size);
					// An empty list installs no adapter, so the pager stays blank.
					if(size!=0){
						int maxData = 6;  //每页个数
						int allData =  size;  //所有数据
						// Pages round up: 14 courses give x = 2 with remainder 2, so page = 3; 12
						// courses give exactly 2.
						int x = allData/maxData;  //整除
						
						if(allData%maxData==0)
							page = x;
						else
							page = x+1;
						// page must already be set here, because the adapter's constructor loops
						// over it to build the grids.
						viewPager.setAdapter(new MyPagerAdapter());
					}
					
				}
		}
			
			//GetMyCourse
			class MyPagerAdapter extends PagerAdapter{
				public MyPagerAdapter(){
					// Each grid is given its page index, which picks its slice of the course list.
					for (int i = 0; i < page; i++) {
						GridView grid = new GridView(context);
						grid.setNumColumns(3);
						MyListAdapter myListAdapter = new MyListAdapter(i);
						grid.setAdapter(myListAdapter);
						gridViewList.add(grid);
					}
				}
				
				@Override
				public int getCount() {
					return page;
				}
				
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// The page objects are the views themselves, so identity comparison is enough.
					return arg0 == arg1;
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					((ViewPager)container).removeView((View) object);
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// Returns the prebuilt grid for this position and attaches it to the pager.
					View view = gridViewList.get(position);
			        container.addView(view);
			        return view;
				}
			}
			
			//GetMyCourse
			public  class MyListAdapter extends BaseAdapter {
				
				ViewHolder holder = null;
				ArrayList<MyCourseInfo> gridInfo = new ArrayList<MyCourseInfo>();
					
					public MyListAdapter(int page) {
						// Page p covers indexes 6p to 6p+5 and stops early at the list end. For 14
						// courses, page 2 gets only indexes 12 and 13.
						int i = page*6;
						for(;i<(page*6+6)&&i!=MyCourseInfo.size();i++){
								gridInfo.add(MyCourseInfo.get(i));
						}
					}

				//获取条目数
				@Override
				public int getCount() {
					return gridInfo == null ? 0 : gridInfo.size();
				}

				@Override
				public Object getItem(int position) {
					return gridInfo == null ? null : gridInfo.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					//动态适配器
					if (convertView == null) {
						holder = new ViewHolder();
						convertView = getLayoutInflater().inflate(
								R.layout.gridview_item_vp, parent, false);
						holder.iconiView = (ImageView) convertView.findViewById(R.id.image);
						holder.textView = (TextView) convertView.findViewById(R.id.text);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
				// 赋值阶段	
					final MyCourseInfo info = gridInfo.get(position);
					System.out.println("赋值阶段 size : " +gridInfo.size());
					System.out.println("赋值阶段 getCourse_C_Name : " +info.getCourse_C_Name());
				//给显示层 赋值
					int ImageViewUrl = imgIdArray[position];
					holder.iconiView.setBackgroundResource(ImageViewUrl);
					holder.textView.setText(info.getCourse_C_Name());
					holder.iconiView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						Lesson_ID = info.getCourse_C_ID();
						// Only the icon reacts to taps. Each tap overwrites the single stored "id"
						// in mode 0 (private), and commit() writes synchronously.
						SharedPreferences sp = getSharedPreferences("temp", 0);
				        SharedPreferences.Editor editor = sp.edit();
				        editor.putString("id", Lesson_ID);
				        editor.commit();
						}
					});
					return convertView;
				}
				
				private  class ViewHolder {
					ImageView iconiView;
					TextView textView;
				}
		}
}
