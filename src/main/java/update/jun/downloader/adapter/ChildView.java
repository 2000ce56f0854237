/*
 * Defines a LinearLayout row for one child item of a grouped list, made of a checkbox, a status
 * label and a name label. The row stores its group and child positions, which the owner must set
 * through the setters before use. Clicking the checkbox reports those positions to the
 * OnChildClickListener given at construction and updates the status label. The getters hand out
 * the inner views so the owner can fill in or reset the row.
 */
package update.jun.downloader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jc.cici.android.gfedu.R;

/**
 * 子控件布局
 *
 */
public class ChildView extends LinearLayout {

    /**
     * Stays 0 until setGroupPosition is called; this value is passed back to the listener on every
     * click.
     */
    private int groupPosition; // 该子条目所属父条目的id
    /**
     * Stays 0 until setChildPosition is called; it is sent to the listener together with
     * groupPosition.
     */
    private int childPosition; // 子条目的id

    private CheckBox selectChild; // 选择框
    private TextView tv_content_status;// 状态
    private TextView childName; // TextView
    /**
     * Called on each checkbox click, from the constructor chain onward.
     */
    private OnChildClickListener listener; // 自定义子条目监听器对象

    /**
     *
     * 自定义子条目点击监听器接口
     *
     */
    public interface OnChildClickListener {
        public void onChildChecked(int groupPosition, int childPosition);
        public void onChildUnChecked(int groupPosition, int childPosition);
    }

    /**
     * Both shorter constructors delegate to the four-argument one, so the views are always built
     * during construction.
     */
    public ChildView(OnChildClickListener listener, Context context) {
        this(listener,context, null);
    }

    public ChildView(OnChildClickListener listener, Context context,
                       AttributeSet attrs) {
        this(listener,context, attrs, 0);
    }

    public ChildView(OnChildClickListener listener,Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.listener = listener;
        intViews();
    }

    /**
     * Inflates the child layout with no parent, so its root layout attributes are not applied;
     * addView then gives it default LinearLayout parameters. The three findViewById lookups run
     * against that inflated view.
     */
    public void intViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.new_down_child_item, null,false);
        this.addView(v);

        selectChild = (CheckBox) v.findViewById(R.id.img_title);
        tv_content_status = (TextView) v.findViewById(R.id.tv_content_status);
        childName = (TextView) v.findViewById(R.id.tv_content);

        selectChild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked gives the new state: checked reports onChildChecked and shows the
                // selected text.
                if (selectChild.isChecked()) {
                    listener.onChildChecked(groupPosition, childPosition);
                    tv_content_status.setText("已选择");
                    tv_content_status.setTextColor(Color.parseColor("#999999"));
                }else{
                    // Unchecking reports onChildUnChecked and clears the label; both branches set
                    // the same grey colour.
                    listener.onChildUnChecked(groupPosition, childPosition);
                    tv_content_status.setText("");
                    tv_content_status.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }

    /**
     * 获取该子条目所属父条目的id
     *
     * @return
     */
    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * 设置该子条目所属父条目的id
     *
     * @param groupPosition
     */
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * 获取子条目的id
     *
     * @return
     */
    public int getChildPosition() {
        return childPosition;
    }

    /**
     * 设置子条目的id
     *
     * @param childPosition
     */
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    /**
     * 获取子条目的selectChild
     *
     * @return
     */
    public CheckBox getSelectChild() {
        return selectChild;
    }

    /**
     * 设置子条目的selectChild
     *
     * @param selectChild
     */
    public void setSelectChild(CheckBox selectChild) {
        // Only the field is replaced: the click listener stays on the inflated checkbox, and the
        // new box is not added to the layout.
        this.selectChild = selectChild;
    }

    public TextView getTv_content_status() {
        return tv_content_status;
    }
    public void setTv_content_status(TextView tv_content_status) {
        this.tv_content_status = tv_content_status;
    }

    /**
     *
     * 获取子条目的TextView
     * @return
     */
    public TextView getChildName() {
        return childName;
    }

    /**
     * 设置子条目的TextView
     *
     * @param childName
     */
    public void setChildName(TextView childName) {
        this.childName = childName;
    }
}
