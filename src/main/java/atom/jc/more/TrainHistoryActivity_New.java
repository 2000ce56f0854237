/*
 * Shows the current user's practice records page by page in a pull-to-refresh list, and lets each
 * record be started, continued, reset or opened as an answer card. onCreate reads the user, title,
 * Pro and card-type extras, shows a loading dialog and runs HistoryTask for page 1, which fills
 * trainList and installs a fresh MyHistoryAdapter. Reaching the end of the list calls onLoad,
 * which after a delay runs MoreHistoryTask for the next PageIndex; that task swaps in the returned
 * list and posts to handler to refresh the adapter. getView chooses each row's text and click
 * actions from the record's sub-status and paper type. The reset button runs HisResetTask, which
 * opens the question screen when the server answers "1".
 */
package atom.jc.more;

import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jc.cici.android.gfedu.R;

import jun.jc.PullListView.MyListener;
import jun.jc.PullListView.PullToRefreshLayout;
import jun.jc.PullListView.PullableListView;
import jun.jc.bean.History;
import jun.jc.utils.HttpUtils;

/**
 * 练习历史
 * 
 * 分页显示当前用户的练习记录（专项练习、每日一题、每月一测、真题模考）及完成状态、正确率；
 * 未开始或未完成的可继续做题，已完成的可重置练习或查看答题卡。
 */
public class TrainHistoryActivity_New extends Activity implements
		PullableListView.OnLoadListener {
	private final int DRAG_INDEX = 1;
	/**
	 * Passed to MoreHistoryTask as its index when onLoad fetches the next page.
	 */
	private final int LOADMORE_INDEX = 2;
	private ImageButton back_history;
	private TextView title_history;
	/**
	 * Name of the paper whose reset was last requested; the reset button sets it before
	 * HisResetTask runs, and that task's onPostExecute sends it as itemName. getView has a local
	 * of the same name that does not touch this field.
	 */
	public String name_histroy;
	private String titleName, Pro;
	private String userId;
	/**
	 * Page-1 request URL built by getHistoryData and reused by onResume to reload the list.
	 */
	private String urlStr;
	private String CardAnwserType; // 答题卡类型
	private AlertDialog mDialog;
	private PullableListView dlv_main;
	private MyHistoryAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	private HistoryTask historyTask;
	/**
	 * Rows read by the adapter on every call. HistoryTask replaces it with page 1 and
	 * MoreHistoryTask with the list getTrainingData_more returns. It may become null if a fetch
	 * returns null, which getCount treats as zero rows.
	 */
	private ArrayList<History> trainList = new ArrayList<History>();
	private MoreHistoryTask MorehistoryTask;
	/**
	 * Row views cached by list position, used by getView instead of convertView recycling; cleared
	 * whenever HistoryTask installs a new adapter.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	/**
	 * Page last requested: set to 1 by getHistoryData and onResume, and incremented by onLoad
	 * before each next-page request.
	 */
	private int PageIndex;
	/**
	 * Paper id of the row whose reset button was last tapped; HisResetTask passes it on as
	 * testPaKID when the reset succeeds.
	 */
	private String testPPKID;
	List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainhistory_new_layout_new);
		// Extras are read before the first request because the request parameter embeds userId and
		// Pro.
		userId = getIntent().getStringExtra("userId");
		titleName = getIntent().getStringExtra("title");
		Pro = getIntent().getStringExtra("Pro"); // 专业类型
		CardAnwserType = getIntent().getStringExtra("CardAnwserType");

		initSetting();
		// The dialog is shown before the request starts, and the task's onPostExecute dismisses
		// it.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		getHistoryData();

		back_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initSetting() {
		back_history = (ImageButton) findViewById(R.id.backbtn_tainhistory);
		title_history = (TextView) findViewById(R.id.title_tainhistory);
		dlv_main = (PullableListView) findViewById(R.id.pull_refresh_list);

		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
		// The activity itself receives load-more callbacks through onLoad.
		dlv_main.setOnLoadListener(this);
	}

	private void showProcessDialog(TrainHistoryActivity_New mContext, int layout) {
		// The custom layout is set after show(), replacing the AlertDialog's own content with the
		// given layout.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);

	}

	private void getHistoryData() {
		PageIndex = 1;
		// The Student value is an object string with userId inserted bare and Pro and the page
		// quoted; for userId 42, Pro A and page 1 it reads {UserID:42,Pro:'A',Page:'1'} before URL
		// encoding.
		String param2 = "{UserID:" + userId + ",Pro:'" + Pro + "',Page:'"
				+ PageIndex + "'}";
		System.out
				.println("第一次加载·>>> http://m.questionbank.example/AppQuestionBank.asmx/GetUserTestHistoryByPage?Student="
						+ param2);
		String paEncoding;
		try {
			// Encoding lets the braces, quotes and colons travel as one query value; Java always
			// supports UTF-8, so the catch only logs.
			paEncoding = URLEncoder.encode(param2, "UTF-8");
			urlStr = "http://m.questionbank.example/AppQuestionBank.asmx/GetUserTestHistoryByPage?Student="
					+ paEncoding;
			historyTask = new HistoryTask();
			historyTask.execute(urlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoad(final PullableListView pullableListView) {
		// The request is posted through a Handler delayed 5000 ms, so the next page is requested,
		// and finishLoading is called, five seconds after the list reports reaching its end.
		Handler hand = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// PageIndex is advanced before the URL is built, so the first load-more asks for
				// page 2.
				PageIndex++;
				String param2 = "{UserID:" + userId + ",Pro:'" + Pro
						+ "',Page:'" + PageIndex + "'}";
				System.out
						.println("加载更多·>>> http://m.questionbank.example/AppQuestionBank.asmx/GetUserTestHistoryByPage?Student="
								+ param2);
				String paEncoding;
				try {
					paEncoding = URLEncoder.encode(param2, "UTF-8");
					String urlStr = "http://m.questionbank.example/AppQuestionBank.asmx/GetUserTestHistoryByPage?Student="
							+ paEncoding;
					MorehistoryTask = new MoreHistoryTask(
							TrainHistoryActivity_New.this, LOADMORE_INDEX);
					MorehistoryTask.execute(urlStr);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// finishLoading runs right after the task starts, not when its data arrives.
				pullableListView.finishLoading();
			}
		};
		hand.sendEmptyMessageDelayed(0, 5000);
	}

	/*
	 * 返回页面时重新加载练习历史
	 */
	@Override
	protected void onResume() {
		try {
			// Only reloads once getHistoryData has created historyTask and set urlStr. Because
			// onCreate does both before the first onResume, this also runs on first display as
			// well as on return from the question or answer-card screens.
			if (historyTask != null) {
				// Resetting the page means the next load-more asks for page 2 again.
				PageIndex = 1;
				historyTask = new HistoryTask();
				historyTask.execute(urlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the loading dialog from outliving the activity window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	class HisResetTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			System.out.println("url >>>" + url);
			String resetUrl = null;
			if (url != null) {
				// getResetStatus's reply is returned unchanged; a null url skips the call and
				// yields null, which onPostExecute ignores.
				resetUrl = httpUtils.getResetStatus(url);
			}
			return resetUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// "1" opens the question screen for the paper just reset, using the testPPKID and
				// name_histroy the reset button saved; "-1" shows a failure toast, and any other
				// reply does nothing.
				if ("1".equals(result)) { // 重置成功后，跳转答题界面
					Intent answerIntent = new Intent(
							TrainHistoryActivity_New.this,
							SpecialMyQuestionActivity.class);
					Bundle b = new Bundle();
					b.putString("title", titleName);
					b.putString("itemName", name_histroy);
					b.putString("userId", userId);
					b.putString("testPaKID", testPPKID); // 试卷ID
					b.putString("CardAnwserType", CardAnwserType); // 答题卡类型
					answerIntent.putExtras(b);
					startActivity(answerIntent);
				} else if ("-1".equals(result)) {
					Toast.makeText(TrainHistoryActivity_New.this, "重置失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	class HistoryTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			System.out.println("url >>>:" + url);
			if (url != null) {
				// The fetched list replaces trainList on the background thread; the adapter reads
				// it again on the UI thread once onPostExecute sets it.
				trainList = httpUtils.getTrainingData(url);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (titleName != null) {
				title_history.setText(titleName);
			}
			if (trainList != null) {
				// The cache is cleared before the new adapter is set, so getView inflates fresh
				// rows for the new data.
				viewMap.clear();
				adapter = new MyHistoryAdapter();
				dlv_main.setAdapter(adapter);
			}
			// An empty page 1 shows a "no practice yet" toast. A null list keeps the old adapter,
			// which then counts zero rows.
			if (trainList != null && trainList.size() == 0) {
				Toast.makeText(TrainHistoryActivity_New.this, "您还未做任何练习",
						Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}
	}

	class MoreHistoryTask extends AsyncTask<String, Void, Void> {

		private Context context;
		private int index;
		private ArrayList<History> moreList;

		public MoreHistoryTask(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			System.out.println("url >>>:" + url);
			if (url != null) {
				// A copy of the current rows is passed along with the URL, so the call builds its
				// own list and does not change the one the adapter is reading. Its result replaces
				// trainList, so earlier rows stay visible only if it contains them.
				moreList = httpUtils.getTrainingData_more(url,
						trainList == null ? null : new ArrayList<History>(trainList)); // 获取下一页历史数据
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// moreList replaces trainList; a null result shows the failure toast instead of a
			// refresh.
			trainList = moreList;
			mDialog.dismiss();
			if (titleName != null) {
				title_history.setText(titleName);
			}
			if (trainList != null) {
				// The refresh goes through handler with total set to 1, the only value
				// handleMessage acts on.
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("total", 1);
				msg.setData(b);
				handler.sendMessage(msg);
			} else {
				Toast.makeText(TrainHistoryActivity_New.this, "加载失败,请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 加载更多后刷新列表
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int listSize = msg.getData().getInt("total");
			// notifyDataSetChanged makes the list query getCount and getView again over the
			// replaced trainList.
			if (listSize == 1) {
				synchronized (adapter) {
					adapter.notifyDataSetChanged();
				}
			}
		}

	};

	/**
	 * Reads trainList directly on every call, so replacing that field and notifying is enough to
	 * show new data.
	 */
	class MyHistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (trainList != null) {
				return trainList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return trainList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Views are cached per position in viewMap and the list's convertView is ignored, so
			// each position keeps its own view and holder. A cached view still carries the
			// visibility changes made by earlier binds.
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				convertView = viewMap.get(position);
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(TrainHistoryActivity_New.this)
						.inflate(R.layout.item_history, null);
				holder = new ViewHolder();
				holder.tv_Name = (TextView) convertView
						.findViewById(R.id.name_Trhistory); // 名称
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type_Trhistory); // 练习类型
				holder.line = (ImageView) convertView
						.findViewById(R.id.line_img_Trhistory); // 分割线
				holder.line1 = (ImageView) convertView
						.findViewById(R.id.line_img2_Trhistory); // 分割线
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time_Trhistory); // 添加时间
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_countMan_Trhistory); // 参与人数
				holder.tv_allPoint = (TextView) convertView
						.findViewById(R.id.tv_allPoint_Trhistory); // 正确率或已做
				holder.btnDo_Trhistory = (ImageButton) convertView
						.findViewById(R.id.btn_Trhistory); // 当前状态
				holder.finish_layout = (RelativeLayout) convertView
						.findViewById(R.id.partthree_layout_Trhistory); // 按钮布局
				holder.btn_reset_history = (Button) convertView
						.findViewById(R.id.reset_btn_Trhistory); // 重置按钮
				holder.btn_report_history = (Button) convertView
						.findViewById(R.id.checkPro_btn_Trhistory); // 查看答题卡

				// The tag is set before img_resultFlag is looked up, but it holds the same holder
				// object, so cached rows still see that field.
				convertView.setTag(holder);

				holder.img_resultFlag = (ImageView) convertView
						.findViewById(R.id.result_img); // 显示正确和错误的状态
				viewMap.put(position, convertView);
			}

			/* 当缓存的Item超过20行时，回收掉视野外的Item */
			if (viewMap.size() > 20) {
				synchronized (convertView) {
					for (int i = 1; i < (dlv_main.getFirstVisiblePosition() - 3); i++) {
						viewMap.remove(i);
					}
					for (int i = (dlv_main.getLastVisiblePosition() + 3); i < getCount(); i++) {
						viewMap.remove(i);
					}
				}
			}
			// This local shadows the field name_histroy; only the reset click sets the field.
			String name_histroy = trainList.get(position).getTestPaName();
			if (name_histroy != null) {
				holder.tv_Name.setText(name_histroy);
			}
			String type_history = trainList.get(position).getTestPaperType();
			if (type_history != null) {
				holder.tv_type.setText(type_history);
			}
			/*
			 * 完成状态：“True”为已完成，“False”为未完成，“”为另一种状态，按练习类型分别显示
			 */
			String time_history = trainList.get(position).getTestPaAddTime(); // 开始练习或添加时间

			String countMan_history = trainList.get(position)
					.getTestPaperHaveDoneCount();// 参与的人数
			String rightRate = trainList.get(position).getRightPercent(); // 正确率
			String averageRate = trainList.get(position)
					.getAverageRightPercent(); // 平均值
			final String status = trainList.get(position)
					.getTestPaperSubStatus();
			// An empty status shows accuracy with its average and leaves the rate out when it is
			// exactly 0.00%, for example 正确率：(平均：60.00%). Its button starts the paper.
			if ("".equals(status)) {
				if (rightRate.equals("0.00%")) {
					holder.tv_allPoint.setText("正确率：" + "(平均：" + averageRate
							+ ")");
				} else {
					holder.tv_allPoint.setText("正确率：" + rightRate + "(平均："
							+ averageRate + ")");
				}
				holder.btnDo_Trhistory
						.setBackgroundResource(R.drawable.doing_exercise_icon);
				holder.btnDo_Trhistory.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								TrainHistoryActivity_New.this,
								SpecialMyQuestionActivity.class);
						Bundle b = new Bundle();
						b.putString("title", titleName);
						// position is captured as final, and trainList is read when the tap
						// happens, not when the row is bound.
						b.putString("itemName", trainList.get(position)
								.getTestPaName());
						b.putString("userId", userId);
						b.putString("testPaKID", trainList.get(position)
								.getTestPaPKID()); // 试卷ID
						b.putString("CardAnwserType", CardAnwserType);
						System.out.println("练习历史 : " + CardAnwserType);
						intent.putExtras(b);
						startActivity(intent);

					}
				});

				/**
				 * @说明 已完成状态，可重置练习或查看答题卡
				 */
			} else if ("True".equals(status)) { // 表明当前为已完成状态~
				if ("专项练习".equals(type_history) && time_history != null) {
					holder.tv_time.setText(time_history);
					holder.tv_count.setVisibility(View.GONE);
					holder.tv_allPoint.setText("正确率：" + rightRate);

				} else if ("每日一题".equals(type_history) && time_history != null
						&& countMan_history != null) {
					holder.tv_time.setText(time_history);
					holder.tv_count.setVisibility(View.GONE);
					holder.tv_allPoint.setText("参与：" + countMan_history + "人");
					if ("100.00%".equals(rightRate)) { // 做对了~
						holder.line1.setVisibility(View.VISIBLE);
						holder.img_resultFlag
								.setBackgroundResource(R.drawable.right);
						holder.img_resultFlag.setVisibility(View.VISIBLE);
					} else { // 做错了之类
						holder.line1.setVisibility(View.VISIBLE);
						holder.img_resultFlag
								.setBackgroundResource(R.drawable.error);
						holder.img_resultFlag.setVisibility(View.VISIBLE);
					}

				} else if ("每月一测".equals(type_history)
						&& countMan_history != null) {
					holder.tv_time.setVisibility(View.GONE);
					holder.tv_count.setText("参与：" + countMan_history + "人");
					holder.tv_allPoint.setText("正确率：" + rightRate + "(平均："
							+ averageRate + ")");
				} else if ("真题模考".equals(type_history)) {
					holder.tv_time.setVisibility(View.GONE);
					holder.tv_count.setText("参与：" + countMan_history + "人");
					holder.tv_allPoint.setText("正确率：" + rightRate + "(平均："
							+ averageRate + ")");
				}
				holder.btnDo_Trhistory
						.setBackgroundResource(R.drawable.square_more_icon);
				// Final copy so the nested listeners can toggle this row's button layout.
				final ViewHolder holder1 = holder;
				holder.btnDo_Trhistory.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap toggles finish_layout, and the reset and answer-card listeners
						// are attached again every time it opens.
						if (holder1.finish_layout.getVisibility() == View.GONE) {
							holder1.finish_layout.setVisibility(View.VISIBLE);
							holder1.btn_reset_history
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// 重置我的练习
											testPPKID = trainList.get(position)
													.getTestPaPKID(); // 获取当前的练习PPKID
											TrainHistoryActivity_New.this.name_histroy = trainList.get(position).getTestPaName();
											// For userId 42 and paper P1 this builds
											// {'UserId':'42','TestPPKID':'P1'}, which is then
											// URL-encoded.
											String s = "{'UserId':'"
													+ userId
													+ "','TestPPKID':'"
													+ testPPKID + "'}";
											String jsonParam;
											try {
												jsonParam = URLEncoder.encode(s,
														"UTF-8");
												String str = "http://m.questionbank.example/AppQuestionBank.asmx/SetTestPaperNew?Student="
														+ jsonParam;
												HisResetTask resetTask = new HisResetTask();
												resetTask.execute(str);
												// The buttons hide as soon as the reset request
												// starts, before any reply.
												holder1.finish_layout
														.setVisibility(View.GONE);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										}
									});

							holder1.btn_report_history
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent cardIntent = new Intent(
													TrainHistoryActivity_New.this,
													CardResultActivity.class);
											cardIntent.putExtra("userId",
													userId);
											// The answer card takes the paper id under TestPPKID,
											// while the question screen gets it under testPaKID.
											cardIntent.putExtra("TestPPKID",
													trainList.get(position)
															.getTestPaPKID()); // 练习的唯一ID
											cardIntent.putExtra("name",
													titleName); // 答题卡显示的名称
											cardIntent.putExtra(
													"CardAnwserType",
													CardAnwserType);
											startActivity(cardIntent);
										}
									});
						} else if (holder1.finish_layout.getVisibility() == View.VISIBLE) {
							holder1.finish_layout.setVisibility(View.GONE);
						}
					}
				});

				/**
				 * @说明 未完成状态~
				 */
			} else if (status.equals("False")) {
				// In-progress rows show the amount done from getHavedoneStr, plus participants for
				// 每月一测 and 真题模考. Their button continues the same paper.
				String haveDoneStr = trainList.get(position).getHavedoneStr();
				if ("专项练习".equals(type_history) && holder.tv_count != null) {
					holder.tv_time.setVisibility(View.GONE);
					holder.tv_count.setVisibility(View.GONE);
					holder.line.setVisibility(View.GONE);
					holder.tv_allPoint.setText("已做：" + haveDoneStr);

				} else if ("每日一题".equals(type_history) && holder.tv_time != null
						&& haveDoneStr != null) {
					holder.tv_time.setText(time_history);
					holder.tv_count.setVisibility(View.GONE);
					holder.tv_allPoint.setText("已做：" + haveDoneStr);
				} else if ("每月一测".equals(type_history) && haveDoneStr != null
						&& countMan_history != null) {
					holder.tv_time.setVisibility(View.GONE);
					holder.tv_count.setText("参与：" + countMan_history + "人");
					holder.tv_allPoint.setText("已做：" + haveDoneStr);

				} else if ("真题模考".equals(type_history) && haveDoneStr != null
						&& countMan_history != null) {
					holder.tv_time.setVisibility(View.GONE);
					holder.tv_count.setText("参与：" + countMan_history + "人");
					holder.tv_allPoint.setText("已做：" + haveDoneStr);
				}
				holder.btnDo_Trhistory
						.setBackgroundResource(R.drawable.ongoing_icon); // 显示继续
				holder.btnDo_Trhistory
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								System.out
										.println("继续答题 : ----- > MyQuestionActivity");
								Intent onGOIntent = new Intent(
										TrainHistoryActivity_New.this,
										SpecialMyQuestionActivity.class);
								Bundle b = new Bundle();
								b.putString("title", titleName);
								b.putString("itemName", trainList.get(position)
										.getTestPaName());
								b.putString("userId", userId);
								b.putString("testPaKID", trainList
										.get(position).getTestPaPKID());
								b.putString("CardAnwserType", CardAnwserType);
								onGOIntent.putExtras(b);
								startActivity(onGOIntent);
							}
						});
			}
			return convertView;
		}

		/**
		 * Views are looked up once per inflated row and kept as the row's tag, so cached rows skip
		 * findViewById.
		 */
		class ViewHolder {
			private ImageButton btnDo_Trhistory;
			private TextView tv_Name, tv_time, tv_count, tv_allPoint, tv_type;
			private ImageView img_resultFlag, line, line1; // 对和错显示以及分割线
			private RelativeLayout finish_layout; // 按钮布局～
			private Button btn_reset_history, btn_report_history; // 重置与查看答题卡
		}

	}
}
