/*
 * Stand-in for the wheel widget's com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter: makes a
 * WheelView's item views from an item layout (or a plain TextView when the layout is 0) and puts
 * getItemText(index) into the item's TextView (the item text resource, or the item itself when 0).
 */
package com.gghl.view.wheelcity.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// Item resource 0 gives a plain, centred TextView here; the library returns no view
			// for 0, makes a TextView only for its TEXT_VIEW_ITEM_RESOURCE, and also styles the
			// text's colour and size.
			if (itemResourceId == 0) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				convertView = text;
			} else {
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
		}
		TextView text = itemTextResourceId == 0
				? (convertView instanceof TextView ? (TextView) convertView : null)
				: (TextView) convertView.findViewById(itemTextResourceId);
		if (text != null) {
			CharSequence item = getItemText(index);
			text.setText(item == null ? "" : item);
		}
		return convertView;
	}
}
