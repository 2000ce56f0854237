package com.jc.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jc.live.bean.LiveIndex;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

/**
 * The replays of the live home page (LivingHomePageAc): one row a past live, with its title, project and time, and
 * its summary.
 */
public class BackLivAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<LiveIndex.LiveRev> mList;

	public BackLivAdapter(Context ctx, ArrayList<LiveIndex.LiveRev> list) {
		mCtx = ctx;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.back_content, null);
			holder = new ViewHolder();
			holder.bckConTitle = (TextView) convertView.findViewById(R.id.bckConTitle);
			holder.Time = (TextView) convertView.findViewById(R.id.Time);
			holder.bckConDetial = (TextView) convertView.findViewById(R.id.bckConDetial);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveIndex.LiveRev rev = mList.get(position);
		holder.bckConTitle.setText(clean(rev.getLiveTitle()));
		String strTime = clean(rev.getLiveProName());
		if (rev.getLiveBeginTime() != null) {
			strTime = strTime + " " + clean(rev.getLiveBeginTime()).replaceAll("/", "-");
			if (rev.getLiveEndTime() != null) {
				strTime = strTime + " 至 " + clean(rev.getLiveEndTime()).replaceAll("/", "-");
			}
		}
		holder.Time.setText(strTime.trim());
		holder.bckConDetial.setText(clean(rev.getLiveSummary()));
		return convertView;
	}

	private String clean(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("<br/>", " ");
	}

	class ViewHolder {
		TextView bckConTitle, Time, bckConDetial;
	}
}
