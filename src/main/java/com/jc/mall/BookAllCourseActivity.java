/*
 * Shows a list of book categories fetched from a web service and returns the one the user picks to
 * the calling activity. onCreate sets up the view and calls showProcessDialog, which shows a
 * loading dialog and starts LiveAll_Task. Its background step fills BookType_List, and
 * onPostExecute then builds the adapter, dismisses the dialog and only then attaches the click
 * listener. Clicking a category with books sends its ID and name back with result code 2 and
 * closes the screen. A category whose count is "0" shows a notice instead.
 */
package com.jc.mall;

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

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;

public class BookAllCourseActivity extends Activity {
	private ImageButton backbtn;
	private TextView textViewTopic;
	private String GetLiveTypeUrl = "http://m.bookmall.example/BookService.asmx/GetBookType";
	private ListView listview_allcourse;
	private Live_All_CrouseAdapter adapter;
	/**
	 * Shared state: the background task appends to this list, the adapter holds the same reference
	 * as mData, and the click handler reads rows from it by position.
	 */
	private ArrayList<BookTypeBean.ResultData> BookType_List = new ArrayList<BookTypeBean.ResultData>();
	private AlertDialog mDialog;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Icons are chosen by row position and wrap around after 20 rows. The ten icons
	 * repeat, so row 0 and row 10 get the same picture.
	 */
	private int[] imgIdArray = new int[] { R.drawable.all_icon,
			R.drawable.bank_icon, R.drawable.cfa_icon, R.drawable.cfrm_icon,
			R.drawable.cma_icon, R.drawable.cpa_icon,
			R.drawable.economist_icon, R.drawable.frm_icon,
			R.drawable.postgraduate_icon, R.drawable.rfp_icon,
			R.drawable.all_icon, R.drawable.bank_icon, R.drawable.cfa_icon,
			R.drawable.cfrm_icon, R.drawable.cma_icon, R.drawable.cpa_icon,
			R.drawable.economist_icon, R.drawable.frm_icon,
			R.drawable.postgraduate_icon, R.drawable.rfp_icon };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_allcourse_activity);
		FindView();
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the loading dialog and, through it, starts the network task; the list stays empty
		// until that task finishes.
		showProcessDialog(this, R.layout.loading_process_dialog_color);

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing loading dialog from outliving the activity's
		// window, for example when the user leaves before the load finishes.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void FindView() {
		listview_allcourse = (ListView) findViewById(R.id.listview_allcourse);
		textViewTopic = (TextView) findViewById(R.id.textViewTopic);
		textViewTopic.setText("全部书籍");
	}

	public void showProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		// Touches outside do not close the dialog, so it stays up until onPostExecute or onDestroy
		// dismisses it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The custom layout is set after show(), since an AlertDialog installs its own content
		// when first shown and would otherwise overwrite it.
		mDialog.setContentView(layout);
		LiveAll_Task liveAll_task = new LiveAll_Task();
		liveAll_task.execute();

	}

	class LiveAll_Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			BookTypeBean mBookTypeBean = httpUtils
					.getBookAllPeojectList(GetLiveTypeUrl);
			// A response without result data leaves the list empty, and the screen then shows no
			// rows.
			if (mBookTypeBean.getResultData() != null) {
				BookType_List.addAll(mBookTypeBean.getResultData());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (BookType_List != null) {
				adapter = new Live_All_CrouseAdapter(BookAllCourseActivity.this,
						BookType_List);
				listview_allcourse.setAdapter(adapter);
				mDialog.dismiss();
				// The click listener is attached only after the adapter exists, because the
				// handler writes adapter.selectIndex.
				ListViewCilck();
				return;
			}
			Toast.makeText(BookAllCourseActivity.this, "网络连接不通畅，请稍后再试!",
					Toast.LENGTH_SHORT).show();

		}
	}

	private void ListViewCilck() {
		listview_allcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String peoject_id = BookType_List.get(position).getProID();
						String peoject_name = BookType_List.get(position)
								.getProName();
						String peoject_num = BookType_List.get(position)
								.getProBookCount();

						// Counts are compared as text, so only the exact string "0" counts as
						// empty; a null or "00" count takes the first branch.
						if (!"0".equals(peoject_num)) {
							adapter.selectIndex = position;
							adapter.notifyDataSetChanged();
							Intent cIntent = new Intent(
									BookAllCourseActivity.this,
									BookListActivity.class);
							cIntent.putExtra("Book_peoject_id", peoject_id);
							cIntent.putExtra("Book_peoject_name", peoject_name);
							// The extras go back to whichever activity started this one for a
							// result, under result code 2, and finish() then returns to it.
							BookAllCourseActivity.this.setResult(2, cIntent);
							BookAllCourseActivity.this.finish();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									BookAllCourseActivity.this);
							builder.setMessage("暂无书籍!");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Confirming the notice closes this screen without
											// setting a result.
											finish();
										}
									});
							builder.create().show();
						}
					}

				});

	}

	class Live_All_CrouseAdapter extends BaseAdapter {

		Activity mContext;
		ArrayList<BookTypeBean.ResultData> mData;
		/**
		 * Defaults to 0, and row 0 never shows the tick, so no row is marked until a click sets
		 * this.
		 */
		int selectIndex;

		public Live_All_CrouseAdapter(Activity activity,
				ArrayList<BookTypeBean.ResultData> list) {
			mContext = activity;
			mData = list;

		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			// Returns the row index itself rather than the row's data; row data is read from mData
			// or BookType_List directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so the findViewById lookups run
			// only when a row is first inflated.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.live_allcourse_items, null);
				holder = new ViewHolder();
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

			/** 从资源数组中获得图片的相应ID **/
			int ImageViewUrl = imgIdArray[position % imgIdArray.length];
			holder.items_icon.setBackgroundResource(ImageViewUrl);
			holder.items_text.setText(mData.get(position).getProName());
			holder.items_text2
					.setText("(" + mData.get(position).getProBookCount() + ")");
			// Row 0 is excluded: selectIndex 0 shows no tick anywhere, while selectIndex 3 shows
			// it only on row 3. The else branch is needed because a recycled row may still carry a
			// visible tick.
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
