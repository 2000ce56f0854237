package com.jc.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jc.live.bean.LivingData;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

/**
 * The recommended lives under a live's detail (LiveDetialActivity): one row a live, showing its name.
 */
public class RecommAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<LivingData.Recommend> mList;

	public RecommAdapter(Context ctx, ArrayList<LivingData.Recommend> list) {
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
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.recomm_content, null);
			holder = new ViewHolder();
			holder.recommName_txt = (TextView) convertView.findViewById(R.id.recommName_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String strName = mList.get(position).getLiveRecommendName();
		if (strName != null) {
			strName = strName.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
			holder.recommName_txt.setText(strName);
		}
		return convertView;
	}

	class ViewHolder {
		TextView recommName_txt;
	}
}
