/*
 * Adapts a list of downloaded lessons for a ListView, grouping rows under class–course headers.
 * The constructor reads the user ID from the "JsonArray_Log" preferences. getView recycles rows
 * through ViewHolder and shows a row's header only when its total title differs from the previous
 * row's. It also wires a play button that starts SpeedMediaPlayActivity for local playback. The
 * fields Big_Title and title are shared scratch values, overwritten on every getView call and
 * click.
 */
package jun.jc.listview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.play.SpeedMediaPlayActivity;

import java.io.File;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;

/** 定义适配器来展示下载的课程*/
public class IsCacheListAdapter extends BaseAdapter {
	private Activity m_activity;
	// 用来封装一些相同类型(相同数据格式)的对象，一般用于List的批量操作
	private ArrayList<IsCacheInfo> m_CacheInfoArrayList;
	private String userId,Big_Title,title;
	
	public IsCacheListAdapter(Activity activity,ArrayList<IsCacheInfo> CacheInfoArrayList){
		this.m_activity = activity; 
		this.m_CacheInfoArrayList = CacheInfoArrayList;
		
		//读取用户ID
		SharedPreferences sharedPreferences = m_activity.getSharedPreferences(
						"JsonArray_Log", Activity.MODE_PRIVATE);
		// Falls back to a single space when "S_ID" is missing, so the user ID used in paths and
		// intents is never null.
		userId = sharedPreferences.getString("S_ID", " ");
	}
	
	@Override
	public int getCount() {
		return m_CacheInfoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_CacheInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row brings its holder in the tag, so findViewById runs only once per inflated
		// row.
		if(convertView==null){
			convertView= LayoutInflater.from(m_activity).inflate(R.layout.cache_list_items, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
			
			holder.title_layout=(RelativeLayout) convertView.findViewById(R.id.layout_title);
			holder.layout_content=(RelativeLayout) convertView.findViewById(R.id.layout_content);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.btn_play=(Button) convertView.findViewById(R.id.btn_play);
			holder.img_title=(ImageView) convertView.findViewById(R.id.img_title);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
		
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Title
		Big_Title = m_CacheInfoArrayList.get(position).getClass_title() + " - " + m_CacheInfoArrayList.get(position).getCourse_title();
		title =  m_CacheInfoArrayList.get(position).getLesson_title();

		System.out.println("下载完成的..... " + title);
		// Titles may contain "&nbsp;" entities; a null class, course or lesson title throws here.
		holder.tv_title.setText(Big_Title.replaceAll("&nbsp;", " "));
		holder.tv_content.setText(title.replaceAll("&nbsp;", " "));
		// 分类相同的显示一个LAY，默认显示LAY
		boolean Class_Flag = true;
		// 判断前一条与本条分类名是否相同
		if (position > 0) {
			Class_Flag = (m_CacheInfoArrayList.get(position).getTotalTitle()).equals(m_CacheInfoArrayList
					.get(position - 1).getTotalTitle());
			m_CacheInfoArrayList.get(position).getTotalTitle();
			m_CacheInfoArrayList.get(position).getTotalTitle();
		}
		// Both branches set visibility explicitly because a recycled row may still carry the
		// previous row's header state.
		if (position == 0 || !Class_Flag) {// 第一个或者与上一个不同
			// 显示相应的layout
			holder.title_layout.setVisibility(View.VISIBLE);
			holder.tv_title.setVisibility(View.VISIBLE);
		} else {
			holder.title_layout.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.GONE);
		}
		//播放按钮监听
				holder.btn_play.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // Re-read from the clicked position because the shared title field holds
						 // whichever row was bound last.
						 title = m_CacheInfoArrayList.get(position).getLesson_title();
						 
						 
						// 首先查看是否有相应文件存在
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							// The file is expected at external
							// storage/JcSchool_Media/<userId>/<lesson title>.pcm, with "&nbsp;"
							// replaced by spaces as in the displayed text.
							String path = Environment
									.getExternalStorageDirectory()
									+ "/"
									+ "JcSchool_Media"
									+ "/"
									+ userId
									+ "/"
									+ title.replaceAll("&nbsp;", " ")
									+ ".pcm";
							new File(path).exists();
						}
						String Play_title = m_CacheInfoArrayList.get(position).getLesson_title();
						m_CacheInfoArrayList.get(position).getLesson_id();
						System.out.println("点击播放的 Title : " + title);
						
						Intent it = new Intent(m_activity, SpeedMediaPlayActivity.class);
						// The player receives the lesson title under "videoId", together with
						// isLocalPlay true and the user ID.
						it.putExtra("videoId", Play_title);
						it.putExtra("isLocalPlay", true);
						it.putExtra("userId", userId);
						m_activity.startActivity(it);
					}
				});
		return convertView;
	}
	class ViewHolder{
		private RelativeLayout title_layout;
		private RelativeLayout layout_content;
		private TextView tv_title,tv_content;
		private Button btn_play;
		private ImageView img_title;
	}
}
