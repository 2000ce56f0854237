/*
 * Binds a list of CommentReplay items to single-TextView rows of the replay_comment layout. Each
 * row is built by getView from the reply's user name, the replied-to name and the content. Which
 * of two text forms it uses depends on the item's simple flag, and the text goes through
 * Tools.setStringColorForPos with the name or names to mark.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.tools.Tools;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.CommentReplay;

//回复评论适配器
public class RepAdapter extends BaseAdapter {
	private Context  ctx;
	private ArrayList<CommentReplay> rePList;
	public RepAdapter(Context mCtx, ArrayList<CommentReplay> mReplayList) {
		this.ctx = mCtx;
		this.rePList = mReplayList;
	}
	@Override
	public int getCount() {
		// The list must be non-null; unlike the other adapters there is no null check here.
		return rePList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(ctx).inflate(R.layout.replay_comment, null);
			holder = new ViewHolder();
			holder.replay_Content = (TextView) convertView.findViewById(R.id.replay_Content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.replay_Content.setTag(position);
		int pos = (Integer) holder.replay_Content.getTag();
		String allContent = null;
		if(pos==position){
		  // Both names and the content must be non-null, even the replied-to name for a plain
		  // comment, since replaceAll runs on each.
		  String recllName = rePList.get(pos).getReplyReplyName().replaceAll("&nbsp;", " ");
		  String commName = rePList.get(pos).getReplyUserName().replaceAll("&nbsp;", " ");
		  // Here "<br/>" becomes a space, not a line break, so the reply stays on one flowing
		  // line.
		  String rePlayContent = rePList.get(pos).getReplyContent().replaceAll("&nbsp;", " ").replaceAll("<br/>", " ");
		  String replayIsSimple = rePList.get(pos).getReplyIsSimple();//标识是否为单独的评论还是回复评论
		  System.out.println("replayIsSimple >>>:"+replayIsSimple);
		  // Flag "1" builds "name：content"; for example user A with content "hi" gives "A：hi", and
		  // only A is passed for marking.
		  if("1".equals(replayIsSimple)){//单独的评论
			  allContent = commName+"："+rePlayContent;
			  holder.replay_Content.setText(Tools.setStringColorForPos(allContent,commName));
		  } else if("0".equals(replayIsSimple)){//回复评论
			  // Flag "0" builds "A回复B" followed by the content with no separator, and passes both
			  // names for marking; any other flag value sets no text.
			  allContent = commName+"回复"+recllName+rePlayContent;
			  holder.replay_Content.setText(Tools.setStringColorForPos(allContent,commName,recllName));
		  }
		}
		return convertView;
	}

	class ViewHolder {
		private 	TextView replay_Content;
	}

}
