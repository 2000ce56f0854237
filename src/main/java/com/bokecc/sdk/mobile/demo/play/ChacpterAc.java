/*
 * Shows a chapter list screen. onCreate inflates chapter_view, initView finds the list view and
 * attaches a listener to the back button, and initData binds a CharpterAdapter over the list
 * field. The adapter reports a count of 0 and null items. Its getView inflates chapter_view_item
 * rows and caches their child views in a ViewHolder tag without binding any data.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.bean.Charpter;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class ChacpterAc extends Activity
{ 
  private ArrayList<Charpter> list = new ArrayList<Charpter>();
  private CharpterAdapter adapter;
  private ListView chartPerList;

  protected void onCreate(Bundle savedInstanceState)
  { 
    super.onCreate(savedInstanceState); 
    setContentView(R.layout.chapter_view); 
    initView();
    initData();
  } 
  /**
   * Must run after initView, because chartPerList is assigned there.
   */
  private void initData(){
	  adapter = new CharpterAdapter(this, list);
	  chartPerList.setAdapter(adapter);
  }
  private void initView(){
	  findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	});
	  chartPerList = (ListView)findViewById(R.id.chartPerList);
  }
  /**
   * Keeps the activity for inflating rows and a reference to the activity's list, not a copy, so
   * later changes to that list are visible here.
   */
  class CharpterAdapter extends BaseAdapter{
	  private ChacpterAc mAc;
	  private ArrayList<Charpter> mList;
	  
	  public CharpterAdapter(ChacpterAc ac,ArrayList<Charpter> list){
		this.mAc = ac;
		this.mList = list;
	  }

	@Override
	public int getCount() {
		// Returns 0 regardless of how many entries mList holds.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when no recycled view is supplied, and stores its four child views
		// in a ViewHolder set as the tag. A recycled row reuses that holder, so the findViewById
		// lookups are not repeated. No text or state is set on the row.
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mAc).inflate(R.layout.chapter_view_item, null);
			holder = new ViewHolder();
			holder.charpter_title = (TextView)convertView.findViewById(R.id.charpter_title);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.select_Btn = (Button)convertView.findViewById(R.id.select_Btn);
			holder.item_select_Btn  = (Button)convertView.findViewById(R.id.item_select_Btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		return convertView;
	}
	class ViewHolder{
		private TextView charpter_title,tv_content;
		private Button select_Btn,item_select_Btn;
	}
  }
}
