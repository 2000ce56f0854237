/*
 * Inflates new_group_item into itself and turns taps on its checkbox into onGroupChecked or
 * onGroupUnChecked calls. Each call carries the position the row holds at tap time. The list must
 * call setGroupPosition every time it binds the view to a group, because the handler reads the
 * field only when the box is tapped.
 */
package update.jun.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jc.cici.android.gfedu.R;

/**
 * 父控件布局, the group row of the download tree; it works like ChildView.
 */
public class GroupView extends LinearLayout {

	/**
	 * Read when the box is tapped, not when the handler is made. It is 0 until set.
	 */
	private int groupPosition; // 父条目的id

	private CheckBox selectGroup; // 选择框
	private TextView groupName; // 章节名字
	private OnGroupClickListener listener; // 自定义父条目监听器对象

	/**
	 * 自定义父条目点击监听器接口
	 */
	public interface OnGroupClickListener {
		public void onGroupChecked(int groupPosition);
		public void onGroupUnChecked(int groupPosition);
	}

	public GroupView(OnGroupClickListener listener, Context context) {
		super(context);
		this.listener = listener;
		// Inflated with no parent and then added, so the layout_ parameters on the XML root are
		// not applied here.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.new_group_item, null, false);
		this.addView(v);

		selectGroup = (CheckBox) v.findViewById(R.id.checkbox_select_group);
		groupName = (TextView) v.findViewById(R.id.tv_title);

		selectGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onClick runs after the CheckBox has toggled itself.
				if (selectGroup.isChecked()) {
					GroupView.this.listener.onGroupChecked(groupPosition);
				} else {
					GroupView.this.listener.onGroupUnChecked(groupPosition);
				}
			}
		});
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	/**
	 * Exposed so ViewHolder can set the box directly. setChecked does not fire the click listener,
	 * so those updates never call back into the listener.
	 */
	public CheckBox getSelectGroup() {
		return selectGroup;
	}

	public TextView getGroupName() {
		return groupName;
	}
}
