/*
 * Shows a grid of projects fetched from a fixed URL and opens MainActivity for the tapped one.
 * onCreate first reads the stored S_ID, then starts MainGridViewTask. That task replaces Grid_List
 * off the UI thread and, if the result is non-null, binds a new adapter to the grid. Each tap
 * writes a "1" flag to the "Frist_" preferences and passes the project's id, name and S_ID on as
 * extras.
 */
package com.example.jkfshjkfs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class MainQuestionActivity extends Activity {
	private ImageButton backbtn;
	private String url = "http://m.training.example/AppQuestionBank.asmx/GetPeojectLeve?CTID=0";
	private ArrayList<MainGridViewBean> Grid_List = new ArrayList<MainGridViewBean>();

	private QuestionJsonParse jsonParse = new QuestionJsonParse();
	private GridView main_question_gridview;
	private SharedPreferences UseridShare;
	private String S_ID;
	private SharedPreferences sharedPreferences;
	private MainGridViewAdapter adapter;
	private String FristLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this call comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 加载页面;
		setContentView(R.layout.main_question_activity);

		// This runs before the task starts, so S_ID is loaded before any tap can put it in an
		// extra; it is "" when nothing was stored.
		initShare();

		MainGridViewTask grieviewTask = new MainGridViewTask();
		grieviewTask.execute(null, null, null);

		// 返回按钮;
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		// 设置监听;
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void initFrist() {
		sharedPreferences = getSharedPreferences("Frist_", MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Every tap writes the same key and value, so repeated taps leave a single "1" entry;
		// commit writes synchronously on the UI thread.
		editor.putString("Frist_Login", "1");
		editor.commit();

	}

	public void initShare() {
		UseridShare = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		S_ID = UseridShare.getString("S_ID", "");
	}

	public void initPopGridView() {
		main_question_gridview = (GridView) findViewById(R.id.main_question_gridview);
		adapter = new MainGridViewAdapter(MainQuestionActivity.this, Grid_List);
		main_question_gridview.setAdapter(adapter);
	}

	class MainGridViewTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// This runs on a worker thread, and the cast needs getMainGrid to return an ArrayList.
			// The adapter is only built afterwards, from the finished list.
			Grid_List = (ArrayList<MainGridViewBean>) jsonParse
					.getMainGrid(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On a null result the grid keeps no adapter and no message is shown.
			if (Grid_List != null) {
				initPopGridView();
			}
		}

	}

	public class MainGridViewAdapter extends BaseAdapter {

		private Activity mContext;
		private ArrayList<MainGridViewBean> mData;

		class ViewHolder {
			TextView CT_Name;
			RelativeLayout tv_RelativeLayout;
		}

		public MainGridViewAdapter(Activity context,
				ArrayList<MainGridViewBean> data) {
			mContext = context;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {

			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A final copy, so the click listener can show the position.
			final int getpos = position;

			// A recycled row already holds its ViewHolder in its tag, so inflation and view
			// lookups run only for new rows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.main_gridview_items, null);
				viewHolder.CT_Name = (TextView) convertView
						.findViewById(R.id.CT_Name);
				viewHolder.tv_RelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.tv_RelativeLayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final MainGridViewBean mainGridView = mData.get(position);

			viewHolder.CT_Name.setText(mainGridView.getCT_Name());

			// The listener is reset on every bind, so a recycled row opens the item now at this
			// position rather than the one it showed before.
			viewHolder.tv_RelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(
									mContext,
									"下标 : " + getpos + " ** 项目ID : "
											+ mainGridView.getCT_ID(),
									4000).show();

							// 跳转;
							initFrist();
							Intent intent = new Intent(mContext,
									MainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("main_id", mainGridView.getCT_ID());
							bundle.putString("main_name",
									mainGridView.getCT_Name());
							bundle.putString("userid", S_ID);
							intent.putExtras(bundle);
							startActivity(intent);
						}

					});
			return convertView;
		}

	}

}
