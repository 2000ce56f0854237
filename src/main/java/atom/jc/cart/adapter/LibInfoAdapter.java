/*
 * Binds a list of Books to shopping-cart rows that each show a title, author, publish date, unit
 * price, real price and a selection CheckBox. Selection state is kept per row position in a static
 * map that each new adapter replaces, so other code reading the static getter sees the newest
 * adapter's map. When a box is toggled, the checked-change listener writes the map and the Books
 * entry, then tells the Handler whether every row is now selected. A separate click listener
 * reports the single row that was checked or unchecked.
 */
package atom.jc.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import atom.jc.cart.bean.Books;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jc.cici.android.gfedu.R;

public class LibInfoAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<Books> mLibInfo;
	/**
	 * Receives message codes 12 and 13 (row checked or unchecked, obj is the position) and 14 (obj
	 * is a Boolean telling whether all rows are selected).
	 */
	private Handler mHandler;
	/**
	 * 用来控制CheckBox的选中状况
	 */
	private static Map<Integer, Boolean> isSelected_lib;

	/**
	 * @return the isSelected_lib
	 */
	public static Map<Integer, Boolean> getIsSelected_lib() {
		return isSelected_lib;
	}

	/**
	 * @param isSelected_lib
	 *            the isSelected_lib to set
	 */
	public static void setIsSelected_lib(Map<Integer, Boolean> isSelected_lib) {
		
		// Replaces the map shared by every instance; getView unboxes map.get(position) directly,
		// so a map set here needs an entry for every row position.
		LibInfoAdapter.isSelected_lib = isSelected_lib;
	}

	@SuppressLint("UseSparseArrays")
	public LibInfoAdapter(Context ctx, ArrayList<Books> libInfoList,
			Handler mHandler) {
		mCtx = ctx;
		mLibInfo = libInfoList;
		this.mHandler = mHandler;
		// Creating a new adapter throws away any earlier selection map, so all rows start
		// unselected again.
		isSelected_lib = new HashMap<Integer, Boolean>();
		initData();
	}

	/**
	 * Fills keys 0 to size-1 with false. Rows added to the list after construction get no entry,
	 * and binding them would unbox a null.
	 */
	private void initData() {

		if (mLibInfo != null) {
			for (int i = 0; i < mLibInfo.size(); i++) {
				getIsSelected_lib().put(i, false);
			}
		}

	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so getView is never asked for a row in that case.
		return mLibInfo == null ? 0 : mLibInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mLibInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.lib_context, null);
			holder = new ViewHolder();
			holder.lib_selectBtn = (CheckBox) convertView
					.findViewById(R.id.lib_selectBtn);
			holder.lib_title = (TextView) convertView
					.findViewById(R.id.lib_title);
			holder.testAuthor_txt = (TextView) convertView
					.findViewById(R.id.testAuthor_txt);
			holder.publishTime_txt = (TextView) convertView
					.findViewById(R.id.publishTime_txt);
			holder.singlePriLib_txt = (TextView) convertView
					.findViewById(R.id.singlePriLib_txt);
			holder.realPrice_txt = (TextView) convertView
					.findViewById(R.id.realPrice_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置数据
		if (mLibInfo != null) {
			// Each text field gets the same cleanup: "&amp;" becomes "&", "<br>;" and "&nbsp;"
			// become spaces, then the result is trimmed. A null field leaves whatever text the
			// recycled view already showed.
			String libTitle = mLibInfo.get(position).getShopingCartBookName();
			if (libTitle != null) {
				libTitle = libTitle.replaceAll("&amp;", "&").replaceAll(
						"<br>;", " ");
				holder.lib_title.setText(libTitle.replaceAll("&nbsp;", " ")
						.trim());
			}
			String authorStr = mLibInfo.get(position)
					.getShopingCartBookAuthor();
			if (authorStr != null) {
				authorStr = authorStr.replaceAll("&amp;", "&").replaceAll(
						"<br>;", " ");
				holder.testAuthor_txt.setText(authorStr
						.replaceAll("&nbsp;", " ").trim());
			}
			String pubTime = mLibInfo.get(position)
					.getShopingCartBookPublicDate();
			if (pubTime != null) {
				pubTime = pubTime.replaceAll("&amp;", "&");
				//把标签和加粗字符取出
				pubTime = pubTime.replaceAll("<br>;", " ");
				pubTime = pubTime.replaceAll("&nbsp;", " ");
				//年
				String year = pubTime.substring(0, pubTime.indexOf("/"));
				//月
				String month =  pubTime.substring(pubTime.indexOf("/")+1, pubTime.lastIndexOf("/"));
				//日
				String day =  pubTime.substring(pubTime.lastIndexOf("/")+1, pubTime.indexOf(" "));
				//拼接
				StringBuilder sb = new StringBuilder();
				// The date has to contain at least one "/" and a space after the last "/", or
				// substring throws. The text before the first "/" becomes the year, the text
				// between the first and last "/" the month, and the text between the last "/" and
				// the first space the day, joined with 年, 月 and 日.
				sb.append(year).append("年").append(month).append("月").append(day).append("日");
				
				
				holder.publishTime_txt.setText(sb.toString());
			}
			String singlePriStr = mLibInfo.get(position)
					.getShopingCartBookPrice();
			if (singlePriStr != null) {
				singlePriStr = singlePriStr.replaceAll("&amp;", "&")
						.replaceAll("<br>;", " ");
				holder.singlePriLib_txt.setText(singlePriStr.replaceAll(
						"&nbsp;", " ").trim());
			}
			String realPriStr = mLibInfo.get(position)
					.getShopingCartBookMoney();
			if (realPriStr != null) {
				realPriStr = realPriStr.replaceAll("&amp;", "&").replaceAll(
						"<br>;", " ");
				holder.realPrice_txt.setText(realPriStr.replaceAll("&nbsp;",
						" ").trim());
			}
			// The tag is set before setChecked. A listener left on a recycled view from an earlier
			// row that fires during setChecked therefore reads the new position.
			holder.lib_selectBtn.setTag(position);
			// Restores the stored state for this position, because a recycled CheckBox still
			// carries the checked state of the row it showed before.
			holder.lib_selectBtn.setChecked(getIsSelected_lib().get(position));
			// A CompoundButton toggles before it dispatches the click, so by this point the
			// checked-change listener below has already run and isChecked() is the new state.
			holder.lib_selectBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = position;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 13;
						msg.obj = position;
						mHandler.sendMessage(msg);
					}
				}
			});
			
			// Binding installs a fresh listener each time, which replaces the previous one on a
			// reused view.
			holder.lib_selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton cb, boolean flag) {
					
				    // Position comes from the tag, not the captured parameter, so the write goes
				    // to the row the view currently shows.
				    int position = (Integer) cb.getTag();
				    getIsSelected_lib().put(position, flag);
				    Books books = mLibInfo.get(position);
				    books.setChoosedBook(flag);
				    mHandler.sendMessage(mHandler.obtainMessage(14,isAllSelected()));
				}
				
				// Gives true for an empty list and stops at the first unselected entry, for
				// example map {0:true, 1:false, 2:true} gives false after checking index 1.
				private boolean isAllSelected() {
					 boolean flag = true;  
					    for (int i = 0; i < mLibInfo.size(); i++) {  
					        if (!getIsSelected_lib().get(i)) {  
					            flag = false;  
					            break;  
					        }  
					    }  
					    return flag;  
				}
			});
		}
		return convertView;
	}

	/**
	 * Stored on the row view with setTag, so a recycled view skips the findViewById lookups.
	 */
	class ViewHolder {
		private CheckBox lib_selectBtn;
		private TextView lib_title;
		private TextView testAuthor_txt;
		private TextView publishTime_txt;
		private TextView singlePriLib_txt;
		private TextView realPrice_txt;

	}

}
