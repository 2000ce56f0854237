/*
 * Loads the user's list of exam papers from a web service and shows one row per paper, from which
 * the user starts, resumes, resets or reviews a paper. Each time the activity resumes, a blocking
 * dialog is shown and a Task fetches the list in the background. Its onPostExecute binds the list
 * to ZhentiAdapter. Each row's button depends on the paper's submit status and opens
 * SpecialMyQuestionActivity or CardResultActivity. Resetting a submitted paper runs ResetTask,
 * which reads the paper details stored in activity fields by the reset click before it opens the
 * answering screen.
 */
package atom.jc.more;

import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.wrongQuestion.HttpUtils;

public class ZhenTiActivity extends Activity implements OnClickListener {

	/**
	 * Written by Task on its background thread and read in onPostExecute on the main thread; stays
	 * null when nothing has been fetched, which onPostExecute treats as "no papers".
	 */
	private ArrayList<ZhenTi> ztListData;

	private HttpUtils httpUtils = new HttpUtils();
	private ImageButton zhentibackBtn;
	private ListView zhentiList;
	private TextView tv_Title;
	/**
	 * title_ZT, userId and Pro come from the launching intent's extras and are reused in every
	 * request URL and every intent this screen starts.
	 */
	private String title_ZT, userId, zhentiUrl, Pro;
	public String name, answerTime;
	/**
	 * testPPKID, name and answerTime hold the paper picked for reset so that
	 * ResetTask.onPostExecute, which gets only the server result, can open that same paper.
	 */
	private String testPPKID;

	public ZhentiAdapter ztAdapter;
	private AlertDialog mDialog;
	private Task mTask;

	/**
	 * Caches one inflated row per list position instead of reusing convertView, so a row keeps its
	 * panel state and click listeners while it stays cached.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> vMap = new HashMap<Integer, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must be called before setContentView, otherwise Android throws when the title bar
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhenti);

		zhentibackBtn = (ImageButton) findViewById(R.id.backbtn_zhenti);
		zhentiList = (ListView) findViewById(R.id.list_zhenti);
		tv_Title = (TextView) findViewById(R.id.title_zhenti);
		// Assumes the launching intent carries extras; without them zBundle is null and the
		// getString calls throw.
		Bundle zBundle = getIntent().getExtras();
		title_ZT = zBundle.getString("title");
		userId = zBundle.getString("userId");
		Pro = zBundle.getString("Pro");

		zhentibackBtn.setOnClickListener(this);

	}

	/**
	 * Replaces any dialog still showing with a new non-cancelable one, then starts a fresh Task,
	 * so the list is always fetched behind a dialog the user can't dismiss.
	 */
	private void showProcessDialog(ZhenTiActivity mContext, int layout) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = new android.app.AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);

		// With userId "42" and Pro "X" this builds {'UserID':42,'Pro':'X'}, which is URL-encoded
		// as UTF-8 and sent as the Student query parameter.
		String json = "{'UserID':" + userId + ",'Pro':" + "'" + Pro + "'" + "}";
		try {
			String paEncoding = URLEncoder.encode(json, "UTF-8");
			zhentiUrl = "http://m.example/AppQuestionBank.asmx/SetTestPaperTypeListInfo?Student="
					+ paEncoding;
			// A new Task is created on each call because an AsyncTask instance can be executed
			// only once.
			mTask = new Task();
			mTask.execute(zhentiUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the fetch here rather than in onCreate reloads the list whenever the user
		// returns, for example after answering or resetting a paper, so the row states match the
		// server.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}

	/**
	 * Fetches the paper list off the main thread; onPostExecute dismisses the dialog in both
	 * outcomes.
	 */
	class Task extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			System.out.println("url" + url);
			if (url != null) {
				ztListData = httpUtils.getZhenTiList(url);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null list means the fetch gave nothing, so a short toast replaces the list; the
			// title is set only on success.
			if (ztListData != null) {
				mDialog.dismiss();
				tv_Title.setText(title_ZT);
				ztAdapter = new ZhentiAdapter(ZhenTiActivity.this, ztListData);
				zhentiList.setAdapter(ztAdapter);

			} else if (ztListData == null) {
				Toast.makeText(getApplicationContext(), "暂未有真题试卷", 0).show();
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Binds each ZhenTi to a row whose button behaviour depends on getTestPaperSubStatus; the list
	 * passed in is held, not copied.
	 */
	class ZhentiAdapter extends BaseAdapter {
		private ArrayList<ZhenTi> dataList;

		private Context ctx;

		class ViewHolder {
			private TextView title_zhenti;
			private ImageButton btn_answer;
			private TextView tv_countMan, tv_allPoint;
			private RelativeLayout answerSubmit_layout;
			private Button checkReport, resetBut;
		}

		public ZhentiAdapter(Context mContext, ArrayList<ZhenTi> data) {
			this.ctx = mContext;
			this.dataList = data;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View itemView;
			ViewHolder ztholder;
			// A cached row is reused with its existing holder; otherwise the row is inflated, its
			// views are looked up once into a new holder, and it is cached under its position.
			if (vMap.containsKey(position) && vMap.get(position) != null) {
				itemView = vMap.get(position);
				ztholder = (ViewHolder) itemView.getTag();
			} else {
				itemView = LayoutInflater.from(ctx).inflate(
						R.layout.item_zhenti, null, false);
				ztholder = new ViewHolder();
				itemView.setTag(ztholder);
				ztholder.title_zhenti = (TextView) itemView
						.findViewById(R.id.name_zhenti);
				ztholder.btn_answer = (ImageButton) itemView
						.findViewById(R.id.btn_answer);
				ztholder.tv_countMan = (TextView) itemView
						.findViewById(R.id.tv_countMan);
				ztholder.tv_allPoint = (TextView) itemView
						.findViewById(R.id.tv_allPoint);
				ztholder.answerSubmit_layout = (RelativeLayout) itemView
						.findViewById(R.id.partthree_layout);
				ztholder.checkReport = (Button) itemView
						.findViewById(R.id.checkPro_btn);
				ztholder.resetBut = (Button) itemView
						.findViewById(R.id.reset_btn);
				vMap.put(position, itemView);
			}
			// 如果map存储的view过多出现OOM 在这里做一下处理
			if (vMap.size() > 20) {
				synchronized (itemView) {
					int i = 1;
					while (i < zhentiList.getFirstVisiblePosition() - 3) {
						vMap.remove(i);
						i++;
					}
					i = zhentiList.getLastVisiblePosition() + 3;
					while (i < getCount()) {
						vMap.remove(i);
						i++;
					}
				}
			}

			// Every branch below reads the same status string: empty, "True" or "False". Any other
			// value leaves the row's point text and button as they were.
			ztholder.title_zhenti.setText(dataList.get(position).getTestPaName());
			String count = dataList.get(position).getCountTest();
			ztholder.tv_countMan.setText("参与：" + count + "人");
			final String rightPercet = dataList.get(position)
					.getRightPercent();
			final String averightPercet = dataList.get(position)
					.getAverageRightPercent();
			String subStatus = dataList.get(position).getTestPaperSubStatus();
			String answerTime = dataList.get(position).getTestPaAllLong();

			if (subStatus.equals("")) {
				// For an unstarted paper, the point text is set only when the user's rate is
				// exactly "0.00%", and it then shows just the average.
				if (rightPercet.equals("0.00%")) {
					ztholder.tv_allPoint.setText("正确率：" + "(平均："
							+ averightPercet + ")");
				}
				ztholder.btn_answer
						.setBackgroundResource(R.drawable.doing_exercise_icon);

				ztholder.btn_answer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent answerIntent = new Intent(ZhenTiActivity.this,
								SpecialMyQuestionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", title_ZT);
						bundle.putString("itemName",
								dataList.get(position).getTestPaName());
						bundle.putString("userId", userId);
						bundle.putString("testPaKID", dataList.get(position)
								.getTestPaPKID());
						bundle.putString("TestPaAllLong", dataList.get(position).getTestPaAllLong());
						answerIntent.putExtras(bundle);
						startActivity(answerIntent);

					}
				});
			} else if (subStatus.equals("True")) {
				// A submitted paper shows both the user's and the average rate. Its button only
				// toggles the reset/report panel, whose listeners are attached each time the panel
				// opens.
				ztholder.tv_allPoint.setText("正确率：" + rightPercet + "(平均："
						+ averightPercet + ")");
				ztholder.btn_answer
						.setBackgroundResource(R.drawable.square_more_icon);
				final ViewHolder holder = ztholder;
				// toggles the reset / report panel of a submitted paper
				ztholder.btn_answer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (holder.answerSubmit_layout.getVisibility() == View.GONE) {
							holder.answerSubmit_layout
									.setVisibility(View.VISIBLE);
							holder.resetBut
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											// These fields are set before ResetTask starts because
											// its onPostExecute reads them to open the reset
											// paper. A later reset click overwrites them.
											testPPKID = dataList.get(position)
													.getTestPaPKID();
											name = dataList.get(position)
													.getTestPaName();
											ZhenTiActivity.this.answerTime = dataList.get(position).getTestPaAllLong();
											System.out.println("testPPKID >>>:"
													+ testPPKID);
											String json = "{'UserId':" + "'"
													+ userId + "'"
													+ ",'TestPPKID':" + "'"
													+ testPPKID + "'" + "}";

											try {
												String jsonParam = URLEncoder
														.encode(json, "UTF-8");
												String resetUrl = "http://m.example/AppQuestionBank.asmx/SetTestPaperNew?Student="
														+ jsonParam;
												ResetTask resetTask = new ResetTask();
												resetTask.execute(resetUrl);
												// The panel is hidden right away, before the server
												// answers the reset request.
												holder.answerSubmit_layout
														.setVisibility(View.GONE);

											} catch (UnsupportedEncodingException e) {

												e.printStackTrace();
											}

										}
									});

							// Opens the result card for this paper, keyed by its TestPPKID.
							holder.checkReport
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent cardIntent = new Intent(
													ZhenTiActivity.this,
													CardResultActivity.class);
											cardIntent.putExtra("userId",
													userId);
											cardIntent.putExtra(
													"TestPPKID", dataList.get(
															position)
															.getTestPaPKID());
											cardIntent.putExtra("name",
													dataList.get(position)
															.getTestPaName());
											startActivity(cardIntent);
										}
									});

						} else if (holder.answerSubmit_layout.getVisibility() == View.VISIBLE) {
							holder.answerSubmit_layout.setVisibility(View.GONE);
						}

					}
				});

			} else if (subStatus.equals("False")) {
				// An in-progress paper shows how much has been done, and its button resumes the
				// paper with the same extras as a new one.
				String haveDoneStr = dataList.get(position).getHavedoneStr();
				ztholder.tv_allPoint.setText("已做：" + haveDoneStr);
				ztholder.btn_answer
						.setBackgroundResource(R.drawable.ongoing_icon);

				ztholder.btn_answer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent answerIntent = new Intent(ZhenTiActivity.this,
								SpecialMyQuestionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", title_ZT);
						bundle.putString("itemName",
								dataList.get(position).getTestPaName());
						bundle.putString("userId", userId);
						bundle.putString("testPaKID", dataList.get(position)
								.getTestPaPKID());
						bundle.putString("TestPaAllLong", dataList.get(position).getTestPaAllLong());
						System.out
								.println("111 == "
										+ dataList.get(position)
												.getTestPaPKID());
						answerIntent.putExtras(bundle);
						startActivity(answerIntent);

					}
				});
			}
			return itemView;

		}
	}

	/**
	 * Sends the reset request and gives the server's status string, or null when no URL was
	 * passed, to onPostExecute.
	 */
	class ResetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String url = params[0];
			System.out.println("url >>>" + url);
			String resetResult = null;
			if (url != null) {
				resetResult = httpUtils.getResetStatus(url);
			}
			return resetResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// "1" reopens the paper kept in testPPKID, name and answerTime. For a result of "-1" a
			// failure toast is shown, and any other non-null result does nothing.
			if (result != null) {
				if (result.equals("1")) {
					Intent answerIntent = new Intent(ZhenTiActivity.this,
							SpecialMyQuestionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", title_ZT);
					bundle.putString("itemName", name);
					bundle.putString("userId", userId);
					bundle.putString("testPaKID", testPPKID);
					bundle.putString("TestPaAllLong", answerTime);
					answerIntent.putExtras(bundle);
					startActivity(answerIntent);

				} else if ("-1".endsWith(result)) {
					Toast.makeText(ZhenTiActivity.this, "重置失败", 0).show();
				}
			}
			super.onPostExecute(result);
		}
	}

}
