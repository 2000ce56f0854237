/*
 * Binds a list of course records to rows that show the course image, title and percent of lessons
 * done. The percent decides which controls a row shows: a start button when it rounds to 0,
 * otherwise a progress bar, the last lesson text and a continue button. Tapping the row, the image
 * or the start button opens GetMyCourseVp with the course data in a Bundle. Tapping continue first
 * sets the fields C_ID, lastLesson_CourseID, lastLesson_LessonID and LastLessonTitle, then either
 * plays a matching .pcm file from external storage or calls ContinueStudy. ContinueStudy starts
 * Continue_StudyTask, which reads those fields to ask the server for a video id and then opens
 * SpeedMediaPlayActivity.
 */
package jun.jc.listview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.play.SpeedMediaPlayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.vov.vitamio.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jun.jc.MyActivity.GetMyCourseVp;
import jun.jc.bean.MyClassInfo;
import jun.jc.ui.MyProgressBar;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class MyClassInfo_ListViewAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read preferences, show toasts, post to the UI thread and start every
	 * activity this adapter opens.
	 */
	private Activity context;
	/**
	 * The caller's list is kept as given, so getCount and every click read its current contents.
	 */
	private ArrayList<MyClassInfo> mlist;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * One listener instance serves every row, so the fade-in record is shared across all rows.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private PublicFunc publicFunc=new PublicFunc();//公用类
	HttpUtils httpUtils=new HttpUtils();//网络请求类

	/**
	 * Shared between the click listener and Continue_StudyTask: onClick writes the lesson fields,
	 * doInBackground writes VideoID, and onPostExecute reads VideoID and LastLessonTitle.
	 */
	String VideoID,LastLessonTitle,LastLesson_StudyID,
	lastLesson_CourseID,lastLesson_LessonID,
	Cache_tltle,Cache_tltle_iv,Cache_tltle_goStduy;
	/**
	 * Written both by getView for every row it binds and by the continue click, so the task sends
	 * whichever value was written last.
	 */
	private String C_ID;
	private int ProBar;
	DisplayImageOptions options;


	/**
	 * The annotation covers cacheOnDisc, a deprecated builder call.
	 */
	@SuppressWarnings("deprecation")
	public MyClassInfo_ListViewAdapter(Activity context, ArrayList<MyClassInfo> mData) {
		this.mlist = mData;
		this.context = context;

		// The same options are used for every row: the launcher icon appears while loading, for an
		// empty URI and on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.showImageOnLoading(R.drawable.ic_launcher)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(R.drawable.ic_launcher)
		// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnFail(R.drawable.ic_launcher)
		// 设置下载的图片是否缓存在内存中
		.cacheInMemory(true)
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisc(true)
		// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.considerExifParams(true)
		// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)
		// 设置图片的显示方式
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the MyClassInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A holder is created only when a new row is inflated; recycled rows get it back from the
		// view tag.
		if (convertView==null) {		
			convertView=LayoutInflater.from(context).inflate(jc.cici.android.gfedu.R.layout.my_class_listview_items, null);
			holder=new ViewHolder();
			convertView.setTag(holder);		
			holder.myclass_item_title=(TextView) convertView.findViewById(jc.cici.android.gfedu.R.id.myclass_item_title); 
			holder.RelativeLayout_Button=(RelativeLayout) convertView.findViewById(jc.cici.android.gfedu.R.id.RelativeLayout_Button); 
			holder.myclass_item_iv=(ImageView) convertView.findViewById(jc.cici.android.gfedu.R.id.myclass_item_iv);  
			holder.LastLessoin=(TextView) convertView.findViewById(jc.cici.android.gfedu.R.id.LastLessoin); 
			holder.myprogressBar=(MyProgressBar) convertView.findViewById(jc.cici.android.gfedu.R.id.myprogressBar); 
			holder.progress_tv=(TextView) convertView.findViewById(jc.cici.android.gfedu.R.id.progress_tv); 
			holder.myclass_student=(Button) convertView.findViewById(jc.cici.android.gfedu.R.id.myclass_student); 
			holder.Go_Study=(Button) convertView.findViewById(jc.cici.android.gfedu.R.id.myclass_goStduy); 
			holder.Study_Relative=(RelativeLayout) convertView.findViewById(jc.cici.android.gfedu.R.id.study_Relative);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		//获取课程ID
		C_ID=mlist.get(position).getC_ID();
		System.out.println("C_ID : "+C_ID);
		//加载图片的网络类，下载和缓存图片
		imageLoader.displayImage(mlist.get(position).getC_ImageView(),
				holder.myclass_item_iv, options, animateFirstListener);
		//总课时
		String ZJSCount=mlist.get(position).getZJSCount();
		//学习课时
		String TKCount=mlist.get(position).getTKCount();

		float ZJS=publicFunc.getFloat(ZJSCount);
		float TK=publicFunc.getFloat(TKCount);
		System.out.println("//// : "+((TK/ZJS)*100));
		System.out.println("四舍五入 : "+Math.round((TK/ZJS)*100));

		// Worked example: ZJSCount "20" and TKCount "5" give 5/20*100 = 25.0, shown as "25%". A
		// total of 0 gives NaN when TK is also 0, and Math.round turns NaN into 0.
		holder.progress_tv.setText(Math.round((TK/ZJS)*100)+"%");
		ProBar=Math.round((TK/ZJS)*100);
		//判断进也条的进度设置按钮是否可见
		if (ProBar==0) {
			//设置按钮可见
			holder.Go_Study.setVisibility(View.VISIBLE);
			//隐藏进度条
			holder.Study_Relative.setVisibility(View.GONE);

			holder.myclass_student.setVisibility(View.GONE);	
		} else {
			//隐藏按钮
			holder.Go_Study.setVisibility(View.GONE);
			//设置进度条可见
			holder.Study_Relative.setVisibility(View.VISIBLE);
			//设置继续学习按钮可见
			holder.myclass_student.setVisibility(View.VISIBLE);	
			//显示章节的最后视频
			holder.LastLessoin.setText("上次学习到 "+mlist.get(position).getLastLessoin().replaceAll("&nbsp;", " "));
			//设置进度条的进度
			holder.myprogressBar.setProgress(Math.round((TK/ZJS)*100));
		}

		//处理标题
		holder.myclass_item_title.setText(mlist.get(position).getC_Name().replace("&nbsp;"," "));
		//获取课程标题
		Cache_tltle=mlist.get(position).getC_Name();
		System.out.println("点击之后Cache_tltle : "+Cache_tltle);

		// A new listener holding this position is set on each bind, so clicks on a recycled view
		// read the row it now shows.
		Class_Info_ItemListener itemListener=new Class_Info_ItemListener(position);
		//设置监听器
		holder.Go_Study.setOnClickListener(itemListener);
		holder.RelativeLayout_Button.setOnClickListener(itemListener);
		holder.myclass_item_iv.setOnClickListener(itemListener);
		holder.myclass_student.setOnClickListener(itemListener);
		return convertView;
	}
	/**
	 * 继续学习
	 */
	public void ContinueStudy() {
		// 初始化出来=S_ID
		LastLesson_StudyID = context.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", "");
		if (!"".equals(LastLesson_StudyID) && LastLesson_StudyID != null) {
			Continue_StudyTask task = new Continue_StudyTask();
			task.execute();
		} else {
			Toast.makeText(context, "出错啦!", 4000).show();
		}
	}

	// Toasts must be shown from the UI thread
	private void showToastOnUiThread(final String text) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	class Continue_StudyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first so a failed or rejected request cannot reuse the id from an earlier
			// run.
			VideoID = null;
			// 判断视频是否有限制
			String limitJson = "{'ClassID':'" + C_ID
					+ "','CourseID':'" + lastLesson_CourseID
					+ "','LessionID':'" + lastLesson_LessonID
					+ "','Student':'" + LastLesson_StudyID + "'}";
			System.out.println("继续学习的VideoID地址 :" + limitJson);
			String pream, checkLimit;// 请求参数转格式等
			try {
				pream = URLEncoder.encode(limitJson, "utf-8");
				checkLimit = "http://m.school.example/ClassService.asmx/GetLessionIncodeUrlNew?Class=" + pream;
				String limitStr = httpUtils.getRequest(checkLimit);
				System.out.println("继续学习的VideoID返回结果= : " + limitStr);
				// A null or empty reply leaves VideoID empty. Each code from -1 to -4 shows
				// its message. Any other reply is parsed for the video id.
				if (limitStr != null) {
					if (!"".equals(limitStr)) {
						if ("-1".equals(limitStr)) {
							showToastOnUiThread("播放器不支持该视频格式,无法正常播放");
						} else if ("-2".equals(limitStr)) {
							showToastOnUiThread("对不起,您没有看相关视频的权限");
						} else if ("-3".equals(limitStr)) {
							showToastOnUiThread("没有相关课件资料");
						} else if ("-4".equals(limitStr)) {
							showToastOnUiThread("没有相关课件资料");
						} else {
							VideoID = httpUtils.getLimit(limitStr);// 调用解析方法获取相关视频id
						}
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the UI thread after doInBackground. For replies -1 to -4, VideoID stays
			// null, so this toast follows the message already shown.
			if (!"".equals(VideoID) && VideoID != null) {
				Intent it = new Intent(context,
						SpeedMediaPlayActivity.class);
				it.putExtra("videoId", VideoID);
				// The title is the last lesson name with "&nbsp;" stripped, taken from the
				// continue click.
				it.putExtra("title", LastLessonTitle);
				context.startActivity(it);
			} else {
				Toast.makeText(context, "视频还未上传!", 4000).show();
			}
		}
	}





	//列表项各控件的点击监听器
	class Class_Info_ItemListener implements View.OnClickListener {
		private int m_position;
		List list;

		Class_Info_ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			// The image, row and start-button cases each build the same GetMyCourseVp Bundle; only
			// the start button leaves out RsPercent.
			switch (v.getId()) {
			case jc.cici.android.gfedu.R.id.myclass_student:
				// &nbsp; is removed here but turned into a space in the row text, so the local
				// file name differs from the shown title.
				LastLessonTitle=mlist.get(m_position).getLastLessoin().replace("&nbsp;", "");
				C_ID=mlist.get(m_position).getC_ID();
				lastLesson_CourseID=mlist.get(m_position).getLastLesson_CourseID();
				lastLesson_LessonID=mlist.get(m_position).getLastLesson_LessonID();
				//手机SD卡是否插入判断是否支持读写
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					//获取手机SD卡的根目录地址
					String extFileName = Environment.getExternalStorageDirectory()
							+ "/".concat("JcSchool_Media").concat("/").concat(LastLessonTitle)
							.concat(".pcm");
					File curFile = new File(extFileName);
					//当前文件存在吗？
					if (curFile.exists()) {
						Intent tvIntent=new Intent(context,SpeedMediaPlayActivity.class);
						// For local play the lesson title is passed in the videoId extra, with
						// isLocalPlay telling the player to use the file.
						tvIntent.putExtra("videoId",LastLessonTitle);
						tvIntent.putExtra("isLocalPlay", true);
						context.startActivity(tvIntent);
					} else {
						//继续学习
						ContinueStudy();
					}
				}
				break;
			case jc.cici.android.gfedu.R.id.myclass_goStduy:
				String Class_Title_goStduy=mlist.get(m_position).getC_Name();
				String C_ID_Click_goStduy=mlist.get(m_position).getC_ID();
				String LastLesson_Click_goStduy=mlist.get(m_position).getLastLessoin();
				String ZJSCount_goStduy=mlist.get(m_position).getZJSCount();//总课时
				String TKCount_goStduy=mlist.get(m_position).getTKCount();//学完的课时
				float ZJS_goStduy=publicFunc.getFloat(ZJSCount_goStduy);
				// Same rounding as getView, so the ProBar passed on matches the percent shown on
				// the row.
				int ProBar_Click_goStduy=Math.round((publicFunc.getFloat(TKCount_goStduy)/ZJS_goStduy)*100);
				Cache_tltle_goStduy=mlist.get(m_position).getC_Name();
				Intent i_goStduy=new Intent(context,GetMyCourseVp.class);
				Bundle bundle_goStduy=new Bundle();
				bundle_goStduy.putString("C_ID", C_ID_Click_goStduy);
				bundle_goStduy.putString("LastLesson", LastLesson_Click_goStduy);	
				bundle_goStduy.putInt("ProBar", ProBar_Click_goStduy);	
				bundle_goStduy.putString("topTitle", Class_Title_goStduy);
				bundle_goStduy.putString("Cache_tltle", Cache_tltle_goStduy);
				System.out.println("传递的参数C_ID : "+C_ID_Click_goStduy);
				System.out.println("传递的参数ProBar : "+ProBar_Click_goStduy);
				System.out.println("传递的参数RsPercent : "+ProBar_Click_goStduy);
				System.out.println("传递的参数Cache_tltle : "+Cache_tltle_goStduy);
				i_goStduy.putExtras(bundle_goStduy);
				context.startActivity(i_goStduy);
				break;
			case jc.cici.android.gfedu.R.id.myclass_item_iv:
				//获取标题
				String Class_Title_iv=mlist.get(m_position).getC_Name();
				//获取课程ID
				String C_ID_Click_iv=mlist.get(m_position).getC_ID();
				String LastLesson_Click_iv=mlist.get(m_position).getLastLessoin();
				String ZJSCount_iv=mlist.get(m_position).getZJSCount();//总课时
				String TKCount_iv=mlist.get(m_position).getTKCount();//学完的课时
				float ZJS_iv=publicFunc.getFloat(ZJSCount_iv);
				int ProBar_Click_iv=Math.round((publicFunc.getFloat(TKCount_iv)/ZJS_iv)*100);
				String RsPercent_iv=mlist.get(m_position).getRsPercent();//学完课时的百分比
				Cache_tltle_iv=mlist.get(m_position).getC_Name();//课程标题
				Intent i_iv=new Intent(context,GetMyCourseVp.class);
				Bundle bundle_iv=new Bundle();
				bundle_iv.putString("C_ID", C_ID_Click_iv);//传递课程编号
				bundle_iv.putString("LastLesson",LastLesson_Click_iv);//传递最近一节课时	
				bundle_iv.putInt("ProBar",ProBar_Click_iv);	//传递进度条百分比
				bundle_iv.putString("topTitle", Class_Title_iv);//传递课程标题
				bundle_iv.putString("RsPercent", RsPercent_iv);//课程百分百
				bundle_iv.putString("Cache_tltle", Cache_tltle_iv);//缓存标题
				System.out.println("传递的参数C_ID : "+C_ID_Click_iv);
				System.out.println("传递的参数ProBar : "+ProBar_Click_iv);
				System.out.println("传递的参数RsPercent : "+RsPercent_iv);
				System.out.println("传递的参数Cache_tltle : "+Cache_tltle_iv);
				i_iv.putExtras(bundle_iv);
				context.startActivity(i_iv);

				break;
			case jc.cici.android.gfedu.R.id.RelativeLayout_Button:
				//获取标题
				String Class_Title=mlist.get(m_position).getC_Name();
				//获取课程ID
				String C_ID_Click=mlist.get(m_position).getC_ID();
				//最近学习
				String LastLesson_Click=mlist.get(m_position).getLastLessoin();
				String ZJSCount=mlist.get(m_position).getZJSCount();//总课时
				String TKCount=mlist.get(m_position).getTKCount();//学完的课时
				float ZJS=publicFunc.getFloat(ZJSCount);
				int ProBar_Click=Math.round((publicFunc.getFloat(TKCount)/ZJS)*100);
				String RsPercent_Click=mlist.get(m_position).getRsPercent();//学完课时的百分比
				// This writes the shared Cache_tltle field, which getView also overwrites on every
				// bind.
				Cache_tltle=mlist.get(m_position).getC_Name();//课程标题
				Intent i=new Intent(context,GetMyCourseVp.class);
				Bundle bundle=new Bundle();
				bundle.putString("C_ID", C_ID_Click);
				bundle.putString("LastLesson", LastLesson_Click);	
				bundle.putInt("ProBar", ProBar_Click);	
				bundle.putString("topTitle", Class_Title);
				bundle.putString("RsPercent", RsPercent_Click);//百分百
				bundle.putString("Cache_tltle", Cache_tltle);//缓存名字
				System.out.println("传递的参数C_ID : "+C_ID_Click);
				System.out.println("传递的参数ProBar : "+ProBar_Click);
				System.out.println("传递的参数RsPercent : "+RsPercent_Click);
				System.out.println("传递的参数Cache_tltle : "+Cache_tltle);
				i.putExtras(bundle);
				context.startActivity(i);
				break;
			}
		}
	}

	/**
	 * Holds the views found once per inflated row and kept as that row's tag, so rebinding skips
	 * findViewById.
	 */
	public final class ViewHolder {
		public TextView myclass_item_title;//课程标题
		public ImageView myclass_item_iv;//课程图片
		public TextView LastLessoin;//上次学习的课时文字
		public MyProgressBar myprogressBar;//课程进度条
		public TextView progress_tv;//进度条百分比
		public RelativeLayout RelativeLayout_Button;//列表项布局，点击进入课程
		public Button myclass_student;//继续学习按钮
		public Button Go_Study;//去学习按钮
		public RelativeLayout Study_Relative;//学习进度布局
	}
	/**
	 * Fades an image in only the first time its URI finishes loading; later loads of the same URI,
	 * such as after scrolling, show with no animation.
	 */
	public static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every instance and kept for the life of the process; it is
		 * never cleared and gains one entry per new URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the whole linked list, so each check costs time in proportion to
				// the number of URIs shown so far.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade-in lasts 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}	
}
