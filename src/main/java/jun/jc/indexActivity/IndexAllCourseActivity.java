/*
 * Shows a list of course projects fetched over HTTP and returns the chosen one to the caller.
 * onCreate wires the views and calls showProcessDialog, which shows a loading dialog and starts
 * IndexAll_Task. The task fills IndexAllPeojectLeve_List on a background thread. Its onPostExecute
 * then builds All_CrouseAdapter over that list, dismisses the dialog and attaches the item-click
 * handler. A tap marks the row, puts the project id and name into an Intent, sets it as result
 * code 2 and finishes.
 */
package jun.jc.indexActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IndexAllPeojectLeve;
import jun.jc.utils.HttpUtils;

public class IndexAllCourseActivity extends Activity {
	private String AllProjectUrl = "http://m.training.example/ClassService.asmx/GetClassPeoject";
	private ListView listview_allcourse;
	private ImageButton backbtn;
	private All_CrouseAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	private List<IndexAllPeojectLeve> IndexAllPeojectLeve_List;
	private AlertDialog mDialog;
	private int[] imgIdArray = { R.drawable.all_icon, R.drawable.bank_icon,
			R.drawable.cfa_icon, R.drawable.cfrm_icon, R.drawable.cma_icon,
			R.drawable.cpa_icon, R.drawable.economist_icon,
			R.drawable.frm_icon, R.drawable.postgraduate_icon,
			R.drawable.rfp_icon, R.drawable.all_icon, R.drawable.bank_icon,
			R.drawable.cfa_icon, R.drawable.cfrm_icon, R.drawable.cma_icon,
			R.drawable.cpa_icon, R.drawable.economist_icon,
			R.drawable.frm_icon, R.drawable.postgraduate_icon,
			R.drawable.rfp_icon };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_allcourse_activity);
		FindView();

		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog and the background fetch start together here; the list stays empty until the
		// task's onPostExecute runs.
		showProcessDialog(IndexAllCourseActivity.this,
				R.layout.loading_process_dialog_color);

	}

	@Override
	protected void onDestroy() {
		// Dismissing a still-showing dialog before the activity is destroyed keeps its window from
		// leaking.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void FindView() {
		listview_allcourse = (ListView) findViewById(R.id.listview_allcourse);
	}

	/**
	 * The custom layout replaces the dialog's content after show(); because the task is launched
	 * from here, each call starts a new fetch.
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		IndexAll_Task IndexAll_Task = new IndexAll_Task();
		IndexAll_Task.execute();

	}

	private void ListViewCilck() {
		// Registered only after the adapter is set, so the list and adapter this handler touches
		// are non-null whenever a tap arrives.
		listview_allcourse.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String peoject_id = IndexAllPeojectLeve_List.get(position)
						.getCT_ID();
				String peoject_name = IndexAllPeojectLeve_List.get(position)
						.getCT_Name();
				// Recording the tapped row and refreshing redraws the check mark before the
				// activity closes.
				adapter.selectIndex = position;
				adapter.notifyDataSetChanged();

				Intent cIntent = new Intent(IndexAllCourseActivity.this,
						IndexCourseActivity_New.class);
				cIntent.putExtra("peoject_id", peoject_id);
				cIntent.putExtra("peoject_name", peoject_name);
				// The caller receives result code 2 with "peoject_id" and "peoject_name" string
				// extras in its onActivityResult.
				setResult(2, cIntent);
				finish();
			}
		});

	}

	class All_CrouseAdapter extends BaseAdapter {
		List<IndexAllPeojectLeve> mData;
		Activity mContext;
		/**
		 * Index of the highlighted row. It starts at 0, and getView never shows the check mark for
		 * row 0, so nothing is marked until a later row is tapped.
		 */
		int selectIndex;

		public All_CrouseAdapter(Activity mContext,
				List<IndexAllPeojectLeve> mData) {
			this.mContext = mContext;
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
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
			View view = convertView;
			ViewHolder holder = null;
			// Only a fresh row inflates the layout and looks up its four children; a recycled row
			// reuses the ViewHolder stored in its tag.
			if (view == null) {

				view = LayoutInflater.from(mContext).inflate(
						R.layout.index_allcourse_items, null);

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

			// 图片获取规则
			int ImageViewUrl = imgIdArray[position % imgIdArray.length];
			// 设置数据显示：

			holder.items_icon.setBackgroundResource(ImageViewUrl);
			// The icon above is picked as position modulo the 20-entry imgIdArray, so row 23 uses
			// entry 3 and the pattern repeats down the list.
			holder.items_text.setText(mData.get(position).getCT_Name());

			// The class count is wrapped in parentheses, e.g. a count of 12 shows as "(12)".
			holder.items_text2
					.setText("(" + mData.get(position).getClassCount() + ")");

			// Row 0 never gets the check mark, even when selected; every other row shows it only
			// when it equals selectIndex. GONE is set explicitly so a recycled row drops a stale
			// mark.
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

	class IndexAll_Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and writes the shared field that onPostExecute then reads
			// on the main thread; a null result takes the toast branch there.
			IndexAllPeojectLeve_List = httpUtils
					.getIndexAllPeojectList(AllProjectUrl);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On a non-null list the dialog is dismissed and clicks are enabled; on null only a
			// toast asking to retry later is shown.
			if (IndexAllPeojectLeve_List != null) {
				adapter = new All_CrouseAdapter(IndexAllCourseActivity.this,
						IndexAllPeojectLeve_List);
				listview_allcourse.setAdapter(adapter);
				mDialog.dismiss();
				ListViewCilck();

			} else {
				Toast.makeText(IndexAllCourseActivity.this, "网络连接不通畅，请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
