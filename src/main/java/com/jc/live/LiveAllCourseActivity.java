/*
 * Lets the user pick a live-course project and hands the pick back to the calling activity.
 * onCreate finds the views and opens a loading dialog, which also starts LiveAll_Task. The task
 * fetches LiveTypeBean entries; on success it binds Live_All_CrouseAdapter, closes the dialog and
 * only then attaches the item click handler. A tap on a project with live count "0" shows a notice
 * whose button closes the screen. Any other tap returns the project id and name with result code 2
 * and finishes.
 */
package com.jc.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;

public class LiveAllCourseActivity extends Activity {
	private ImageButton backbtn;
	/**
	 * Created in showProcessDialog; it is closed after a successful load and otherwise left for
	 * onDestroy to close.
	 */
	private AlertDialog mDialog;
	private String GetLiveTypeUrl = "http://m.training.example/LiveService.asmx/GetLiveType";
	private HttpUtils httpUtils = new HttpUtils();
	private List<LiveTypeBean> LiveType_List;
	private ListView listview_allcourse;
	private TextView textViewTopic;
	private Live_All_CrouseAdapter adapter;
	/**
	 * Icons are picked by list position. There are 20 entries, the last ten repeating the first
	 * ten, and positions past the last entry wrap around to the start.
	 */
	private int[] imgIdArray = new int[] { R.drawable.all_icon,
			R.drawable.bank_icon, R.drawable.cfa_icon, R.drawable.cfrm_icon,
			R.drawable.cma_icon, R.drawable.cpa_icon, R.drawable.economist_icon,
			R.drawable.frm_icon, R.drawable.postgraduate_icon,
			R.drawable.rfp_icon, R.drawable.all_icon, R.drawable.bank_icon,
			R.drawable.cfa_icon, R.drawable.cfrm_icon, R.drawable.cma_icon,
			R.drawable.cpa_icon, R.drawable.economist_icon,
			R.drawable.frm_icon, R.drawable.postgraduate_icon,
			R.drawable.rfp_icon };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_allcourse_activity);
		FindView();
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		// 设置监听;
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Besides showing the dialog, this call starts the network task, so the load begins here.
		showProcessDialog(LiveAllCourseActivity.this,
				R.layout.loading_process_dialog_color);

	}

	@Override
	protected void onDestroy() {
		// After a failed load the dialog is still up when the activity goes away, and dismissing
		// it here keeps it from outliving its window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void FindView() {

		listview_allcourse = (ListView) findViewById(R.id.listview_allcourse);
		textViewTopic = (TextView) findViewById(R.id.textViewTopic);

	}

	public void showProcessDialog(Activity context, int flayout) {
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The layout is set after show() because an AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		mDialog.setContentView(flayout);
		LiveAll_Task liveAll_task = new LiveAll_Task();
		liveAll_task.execute();
	}

	class LiveAll_Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// 获取全部分类课程
			LiveType_List = httpUtils
					.getLiveAllPeojectList(GetLiveTypeUrl);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			textViewTopic.setText("全部直播");
			// Null means the fetch returned nothing. Only a toast follows; the dialog stays up and
			// the rows get no click handler.
			if (LiveType_List != null) {
				adapter = new Live_All_CrouseAdapter(
						LiveAllCourseActivity.this, LiveType_List);
				listview_allcourse.setAdapter(adapter);
				mDialog.dismiss();
				// Item 点击;
				ListViewCilck();
			} else {
				Toast.makeText(LiveAllCourseActivity.this,
						"网络连接不通畅，请稍后再试!", Toast.LENGTH_SHORT).show();
			}

		}
	}

	// Item 点击;
	/*
	 * setResult() 方法就是把 Result 返回给上一个 Activity 其中包含两个参数: 一个是 Integer
	 * 型的 resultCode, 一个是 Intent 型的 data.
	 */
	private void ListViewCilck() {
		listview_allcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击到一条条目,之后创建跳转方法;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// This reads the same list the adapter shows, so a position maps straight to a
				// bean.
				String peoject_id = LiveType_List.get(position).getProID();
				String peoject_name = LiveType_List.get(position).getProName();
				String peoject_num = LiveType_List.get(position)
						.getProLiveCount();
				// The constant goes first so that a null count simply fails the check.
				if ("0".equals(peoject_num)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							LiveAllCourseActivity.this);
					builder.setMessage("暂无直播!");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Finishes without calling setResult, so the caller gets
									// RESULT_CANCELED and no data.
									finish();
								}
							});
					builder.create().show();

				} else {
					// Item显示换颜色
					adapter.selectIndex = position;
					adapter.notifyDataSetChanged();
					// 跳转;
					Intent cIntent = new Intent(LiveAllCourseActivity.this,
							LiveListActivity.class);
					// 捆绑数据;
					cIntent.putExtra("Live_peoject_id", peoject_id);
					cIntent.putExtra("Live_peoject_name", peoject_name);
					// 通过 setResult() 把所选项目返回给上一个 Activity
					setResult(2, cIntent);
					// 销毁Activity
					finish();

				}

			}

		});
	}

	class Live_All_CrouseAdapter extends BaseAdapter {

		Activity mContext;
		List<LiveTypeBean> mData;
		/**
		 * Starts at 0, and getView never shows the marker for row 0, so no row is marked until
		 * another row is tapped.
		 */
		int selectIndex;

		public Live_All_CrouseAdapter(Activity context,
				List<LiveTypeBean> data) {
			mContext = context;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; the click handler reads LiveType_List
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.live_allcourse_items, null);
				holder = new ViewHolder();
				// The tag holds the same holder object that is filled in below, so setting it
				// before the lookups makes no difference.
				view.setTag(holder);
				holder.items_icon = (ImageView) view
						.findViewById(R.id.items_icon);
				holder.items_text = (TextView) view
						.findViewById(R.id.items_text);
				holder.items_text2 = (TextView) view
						.findViewById(R.id.items_text2);
				holder.select_right = (ImageView) view
						.findViewById(R.id.select_right);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// With 20 icons, position 23 takes index 23 % 20 = 3.
			int ImageViewUrl = imgIdArray[position % imgIdArray.length];
			holder.items_icon.setBackgroundResource(ImageViewUrl);
			holder.items_text.setText(mData.get(position).getProName());
			// The live count is shown in brackets; for example, 5 becomes "(5)".
			holder.items_text2.setText("("
					+ mData.get(position).getProLiveCount() + ")");
			if (selectIndex == position && position != 0) {
				holder.select_right.setVisibility(View.VISIBLE);
			} else {
				holder.select_right.setVisibility(View.GONE);
			}

			return view;

		}

	}

	public final class ViewHolder {
		public ImageView items_icon;
		public TextView items_text;
		public TextView items_text2;
		public ImageView select_right;
	}

}
