/*
 * Feeds a list of teacher records into a list view, one inflated teacher_item row per entry.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag. It then loads each
 * teacher's picture asynchronously through the shared ImageLoader instance, drawn round, and fills
 * the four text views. The list is held by reference, so getCount reads its current size on every
 * call.
 */
package atom.jc.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import atom.jc.detail.bean.ClassDetail;
import atom.jc.detail.view.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class CTeachAdapter extends BaseAdapter {

	private Context mCtx;
	/**
	 * Kept as passed and never copied. A null list makes getCount throw, and an empty one yields
	 * no rows.
	 */
	private ArrayList<ClassDetail.TeacherInfo> mTeacherList;
	
	public CTeachAdapter(Context ctx, ArrayList<ClassDetail.TeacherInfo> cTeacherList){
		this.mCtx = ctx;
		this.mTeacherList = cTeacherList;
	}

	@Override
	public int getCount() {
		return mTeacherList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the TeacherInfo, so callers look the teacher up in the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder;
		// A null convertView means no recycled row is available. Inflate one and cache its child
		// views in a holder tag so that later reuse skips the findViewById lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.teacher_item, null);
			holder = new ViewHolder();
			holder.teachericon = (ImageView)convertView.findViewById(R.id.teachericon);
			holder.teachName = (TextView)convertView.findViewById(R.id.teachName);
			holder.teacherContent = (TextView)convertView.findViewById(R.id.teacherContent);
			holder.score = (TextView)convertView.findViewById(R.id.score);
			holder.countTime = (TextView)convertView.findViewById(R.id.countTime);	
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Built anew on each call. Failed loads show ic_error, and successful ones are drawn by
		// CircleBitmapDisplayer.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_error).displayer(new CircleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(mTeacherList.get(position).getClassTypeTeacherPic(), holder.teachericon,options);
		// Every text getter used here must be non-null, or replaceAll throws. Each "&nbsp;"
		// becomes a plain space, e.g. "A&nbsp;B" shows as "A B".
		holder.teachName.setText(mTeacherList.get(position).getClassTypeTeacherName().replaceAll("&nbsp;"," "));	
		holder.teacherContent.setText(mTeacherList.get(position).getClassTypeTeacherInfo().replaceAll("&nbsp;"," "));
		holder.score.setText(mTeacherList.get(position).getClassTypeTeachingCSAT().replaceAll("&nbsp;"," "));
		holder.countTime.setText(mTeacherList.get(position).getClassTypeTeachingClass().replaceAll("&nbsp;"," "));
		return convertView;
	}
	
	class ViewHolder{
		private ImageView teachericon;
		private TextView teachName;
		private TextView teacherContent;
		private TextView score;
		private TextView countTime;
	}

}
