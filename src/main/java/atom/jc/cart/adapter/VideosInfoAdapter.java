/*
 * Binds shopping-cart course entries (Videos) to rows showing title, class time, validity, type,
 * area, unit price, total price and a selection CheckBox. Selection is tracked in a static
 * position-to-Boolean map that each constructor replaces. Clicking a box records the state and
 * sends the clicked position to the Handler. The checked-change listener records it again, updates
 * the Videos entry and reports whether every row is now selected.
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

import atom.jc.cart.bean.Videos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jc.cici.android.gfedu.R;

/**
 * 购物车的适配器
 */
public class VideosInfoAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<Videos> videosInfoList;
	/**
	 * Gets code 9 or 10 with the clicked position as obj, and code 11 with a Boolean telling
	 * whether all rows are selected.
	 */
	private Handler mHandler;

	/**
	 * 用来控制CheckBox的选中状况
	 */
	private static Map<Integer, Boolean> isSelected;

	@SuppressLint("UseSparseArrays")
	public VideosInfoAdapter(Context ctx, ArrayList<Videos> videosInfoList,
			Handler mHandler) {

		mCtx = ctx;
		this.videosInfoList = videosInfoList;
		this.mHandler = mHandler;

		// Every new adapter replaces the shared map, so the static getter then reflects only this
		// adapter's rows.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initData();
	}

	/**
	 * Covers only the indexes present at construction. getView and isAllSelected unbox map
	 * entries, so a position with no key would throw.
	 */
	private void initData() {

		if (videosInfoList != null) {
			for (int i = 0; i < videosInfoList.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

	}

	@Override
	public int getCount() {

		return videosInfoList == null ? 0 : videosInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videosInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.order_content, null);

			holder.itemOrderSel = (CheckBox) convertView
					.findViewById(R.id.item_selectBtn);
			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.couseCount_txt = (TextView) convertView
					.findViewById(R.id.couseCount_txt);
			holder.timePeriod = (TextView) convertView
					.findViewById(R.id.timePeriod);
			holder.oderCT_txt = (TextView) convertView
					.findViewById(R.id.oderCT_txt);
			holder.courseType_txt = (TextView) convertView
					.findViewById(R.id.courseType_txt);
			holder.cp_txt = (TextView) convertView.findViewById(R.id.cp_txt);
			holder.course_place = (TextView) convertView
					.findViewById(R.id.course_place);
			holder.singlePrice = (TextView) convertView
					.findViewById(R.id.singlePrice);
			holder.totalPrice_txt = (TextView) convertView
					.findViewById(R.id.totalPrice_txt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置数据
		if (videosInfoList != null) {

			String orderTitle = videosInfoList.get(position)
					.getShopingCartClassName();
			if (orderTitle != null) {

				orderTitle = orderTitle.replaceAll("&amp;", "&").replaceAll(
						"<br>;", " ");
				holder.item_title.setText(orderTitle.replaceAll("&nbsp;", " ")
						.trim());
			}
			String orderCTime = videosInfoList.get(position)
					.getShopingCartClassTime();
			if (orderCTime != null) {
				holder.couseCount_txt.setText(orderCTime
						.replaceAll("&nbsp;", " ").trim());
			}
			String orderTimePro = videosInfoList.get(position)
					.getShopingCartClassValidity();
			if (orderTimePro != null) {
				// Slashes in the validity text become dashes before the "&nbsp;" cleanup.
				orderTimePro = orderTimePro.replaceAll("/", "-");
				holder.timePeriod.setText(orderTimePro.replaceAll("&nbsp;", " ")
						.trim());
			}
			String orderT = videosInfoList.get(position)
					.getShopingCartClassType();
			if (orderT != null) {
				holder.courseType_txt.setText(orderT.replaceAll("&nbsp;", " ")
						.trim());
			}

			String orderPlace = videosInfoList.get(position)
					.getShopingCartClassArea();
			if (orderPlace != null) {
				holder.course_place.setText(orderPlace.replaceAll("&nbsp;", " ")
						.trim());
			}

			String singleP = videosInfoList.get(position)
					.getShopingCartClassPrice();
			if (singleP != null) {
				holder.singlePrice.setText(singleP.replaceAll("&nbsp;", " ")
						.trim());
			}
			String realPrice = videosInfoList.get(position)
					.getShopingCartClassMoney();
			if (realPrice != null) {
				// Only the total price gets the "￥" prefix; the unit price is shown as it arrives.
				holder.totalPrice_txt.setText("￥"
						+ realPrice.replaceAll("&nbsp;", " ").trim());
			}
			// The tag must hold the current position before setChecked, since the checked-change
			// listener looks up the row through it.
			holder.itemOrderSel.setTag(position);
			// Resets the recycled CheckBox to this row's stored state.
			holder.itemOrderSel.setChecked(getIsSelected().get(position));

			// Because the CheckBox toggles before the click is dispatched, the checked-change
			// listener has already written the same value to the map when this runs.
			holder.itemOrderSel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {

						getIsSelected().put(position, true);

						Message msg = new Message();
						msg.what = 9;
						msg.obj = position;
						mHandler.sendMessage(msg);

					} else {
						getIsSelected().put(position, false);

						Message msg = new Message();
						msg.what = 10;
						msg.obj = position;
						mHandler.sendMessage(msg);

					}

				}
			});

			// A new listener instance is attached on each bind, replacing the one from the view's
			// previous row.
			holder.itemOrderSel.setOnCheckedChangeListener(new CheckBoxChangedListener());
			
		} else {
			// With no list the row view comes back as null; getCount reports 0 then, so no rows
			// are normally requested.
			convertView = null;

		}
		return convertView;
	}

	/**
	 * 判断是否全部选中
	 */
	private boolean isAllSelected() {
		// Returns true for an empty list and false as soon as one position holds false.
		boolean flag = true;
		for (int i = 0; i < videosInfoList.size(); i++) {
			if (!getIsSelected().get(i)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * @return the isSelected
	 */
	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public static void setIsSelected(Map<Integer, Boolean> isSelected) {
		// Every instance reads this map, so a map set here must have a key for each row position.
		VideosInfoAdapter.isSelected = isSelected;
	}

	class ViewHolder {

		private CheckBox itemOrderSel;
		private TextView item_title;
		private TextView couseCount_txt;
		private TextView timePeriod;
		private TextView oderCT_txt;
		private TextView courseType_txt;
		private TextView cp_txt;
		private TextView course_place;
		private TextView singlePrice;
		private TextView totalPrice_txt;

	}

	/**
	 * 监听CheckBox并根据原来的状态来设置新的状态
	 */
	private final class CheckBoxChangedListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean flag) {
			// The position comes from the tag, so the update goes to the row that currently owns
			// this possibly recycled view.
			int position = (Integer) cb.getTag();
			getIsSelected().put(position, flag);
			Videos videosInfo = videosInfoList.get(position);
			videosInfo.setChoosed(flag);

			// Sends the all-selected flag on every change, so a "select all" control can follow
			// individual toggles.
			mHandler.sendMessage(mHandler.obtainMessage(11, isAllSelected()));
		}
	}

}
