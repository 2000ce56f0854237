/*
 * Shows one user's list of daily test papers. onCreate reads userId, title and Pro from the
 * launching intent, shows a loading dialog and builds a request URL whose Student parameter is a
 * URL-encoded JSON-style string. PaperTask then fetches the list in the background and installs
 * EverDayPAdapter on the main thread. onResume fetches again with the same urlStr, so the list is
 * rebuilt every time the screen comes to the front. Each row is grouped by year-month and offers
 * an action that depends on the paper's status: start it, continue it, or for a submitted paper
 * open a panel to reset it through ResetEDTask or view its result card.
 */
package atom.jc.more;

import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.PullListView.PullableListView;
import jun.jc.PullListView.PullableListView.OnLoadListener;
import jun.jc.bean.EveryDPaper;
import jun.jc.utils.HttpUtils;

public class EveryDayTest extends Activity implements OnClickListener, OnLoadListener{
	private ImageButton everyPbackBtn;
	private TextView tv_TitleName;
	private ListView everyPList;
	/**
	 * PaperTask replaces this whole list with its background result. Each adapter keeps its own
	 * reference to the list it was built with.
	 */
	private ArrayList<EveryDPaper> everydPData = new ArrayList<EveryDPaper>();
	private HttpUtils httpUtils = new HttpUtils();
	private String titleName;
	private String userId;
	private String Pro;
	/**
	 * Together with testPPKID, set by a row's reset button just before ResetEDTask starts, and
	 * read back in its onPostExecute to open that paper.
	 */
	public String itemName;
	private AlertDialog mDialog;
	private EverDayPAdapter everydayAdapter; 
	private PaperTask mTask;
	private String urlStr;
	/**
	 * Caches one inflated row per list position instead of recycling convertView, so each position
	 * keeps its own holder and listeners. getView prunes it once it holds more than 20 entries.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private String testPPKID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everypaper_layout);
		everyPbackBtn = (ImageButton) findViewById(R.id.backbtn_everypaper);
		tv_TitleName = (TextView) findViewById(R.id.title_everypaper);
		everyPList = (ListView) findViewById(R.id.list_everypaper);
		userId = getIntent().getStringExtra("userId");
		titleName = getIntent().getStringExtra("title");
		Pro = getIntent().getStringExtra("Pro");
		// Shown before the request starts; PaperTask.onPostExecute dismisses it.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		getPaperData();
		everyPbackBtn.setOnClickListener(this);
	}
	
	/**
	 * Creates an empty dialog, shows it, then swaps in the given layout; the layout must be set
	 * after show, as the inline note says.
	 */
	private void showProcessDialog(EveryDayTest mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// 注意此处要放在show之后 否则会报异常
		mDialog.setContentView(layout);
		
	}
	
	private void getPaperData() {
		// With userId 42 and Pro "A" this gives {'UserID':42,'Pro':'A'}. userId goes in unquoted
		// and Pro quoted, and the whole string is URL-encoded into the query.
		String s = "{'UserID':"+userId+",'Pro':'"+Pro+"'}";
		try {
			String paEncoding = URLEncoder.encode(s, "UTF-8");
			urlStr = "http://mquizbank.example/AppQuestionBank.asmx/GetDaysTestPaperList?Student="+paEncoding;
			mTask = new PaperTask();
			mTask.execute(urlStr);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, urlStr stays null, and PaperTask's null check then skips the
			// request when onResume runs it.
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onResume() {
		// On first start onResume follows onCreate, so a second PaperTask for the same urlStr
		// starts then too. Later returns refetch the list and rebuild the adapter.
		mTask = new PaperTask();
		mTask.execute(urlStr);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog only if it is still showing, so its window does not outlive the
		// activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Takes the URL as its only parameter, loads the list in doInBackground, and touches views
	 * only in onPostExecute, which runs on the main thread.
	 */
	class PaperTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			System.out.println("url" + url);
			if (url != null) {
				// getDPaperData may yield null; onPostExecute handles that case separately from an
				// empty list.
				everydPData = httpUtils.getDPaperData(url);
				System.out.println("return everydPData.size() >>>:" + String.valueOf(everydPData));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs whatever the outcome, so the loading dialog closes even when no data came back.
			mDialog.dismiss();
			if (titleName != null) {
				tv_TitleName.setText(titleName);
			}
			// Any non-null list, even an empty one, gets a fresh adapter; only a null result falls
			// through to the toast.
			if (everydPData != null) {
				everydayAdapter = new EverDayPAdapter(EveryDayTest.this, everydPData);
				everyPList.setAdapter(everydayAdapter);
			} else if (everydPData == null) {
				Toast.makeText(getApplicationContext(), "暂未更新每日一题", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}
	}
	
	
	class EverDayPAdapter extends BaseAdapter {

		private Context ctx;
		private ArrayList<EveryDPaper> everydPData;

		public EverDayPAdapter(Context ctx, ArrayList<EveryDPaper> meverydPData) {
			this.ctx = ctx;
			everydPData = meverydPData;
		}

		@Override
		public int getCount() {
			return everydPData.size();
		}

		@Override
		public Object getItem(int position) {
			return everydPData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the row cached for this exact position together with its holder. Otherwise it
			// inflates a new row, fills the holder and caches the row under its position.
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				convertView = viewMap.get(position);
				holder = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater layoutInflater = LayoutInflater.from(ctx);
				convertView = layoutInflater.inflate(R.layout.item_everydpaper, null);
				holder = new ViewHolder();
				holder.date_everydP = (TextView) convertView.findViewById(R.id.date_ED);
				holder.tv_day = (TextView) convertView.findViewById(R.id.day);
				holder.result_img = (ImageView) convertView.findViewById(R.id.resultImg);
				holder.item_everydP_ED = (TextView) convertView.findViewById(R.id.name_everydP);
				holder.tv_countMan_ED = (TextView) convertView.findViewById(R.id.tv_countMan_ED);
				holder.tv_allPoint_ED = (TextView) convertView.findViewById(R.id.tv_allPoint_ED);
				holder.answerSubmit_layout_ED = (RelativeLayout) convertView.findViewById(R.id.partthree_layout_ED);
				holder.resetBut_ED = (Button) convertView.findViewById(R.id.reset_btn_ED);
				holder.checkReport_ED = (Button) convertView.findViewById(R.id.checkPro_btn_ED);
				convertView.setTag(holder);
				holder.everydPbtn_answer_ED = (ImageButton) convertView.findViewById(R.id.everydPbtn_answer);
				holder.time_layout = (RelativeLayout)convertView.findViewById(R.id.time_layout_ED);
				viewMap.put(position, convertView);
			}

			// 当viewMap大于20时删掉屏幕外的缓存视图
			if (viewMap.size() > 20) {
				synchronized (convertView) {
					for (int i = 1; i < everyPList.getFirstVisiblePosition() - 3; i++) {
						viewMap.remove(i);
					}
					for (int j = everyPList.getLastVisiblePosition() + 3; j < getCount(); j++) {
						viewMap.remove(j);
					}
				}
			}
			
			/**************判断时间是否一样　start*****************/
			boolean isspe = false;
			// Compares the text before the last '-' in this row's and the previous row's
			// TestPaAddTime; for yyyy-MM-dd values this is yyyy-MM. So the month header shows only
			// on the first row and where the month changes from the row above.
			if(position>0){
				String currStr = everydPData.get(position).getTestPaAddTime();
				String nextStr = everydPData.get(position-1).getTestPaAddTime();
				String cYear_MM = currStr.substring(0,currStr.lastIndexOf("-"));
				String nYear_MM = nextStr.substring(0,nextStr.lastIndexOf("-"));
				isspe = cYear_MM.equals(nYear_MM);
			}
			// This reduces to position > 0 && isspe, meaning the row shares the previous row's
			// month.
			if(!(position == 0 || !isspe)){
				holder.time_layout.setVisibility(View.GONE);
				holder.date_everydP.setVisibility(View.GONE);
			}else{
				holder.time_layout.setVisibility(View.VISIBLE);
				holder.date_everydP.setVisibility(View.VISIBLE);
			}
			/**************判断时间是否一样　end*****************/
			String dateStr = everydPData.get(position).getTestPaAddTime();
			String str_Year_MM = dateStr.substring(0,dateStr.lastIndexOf("-"));
			// Takes characters 8 and 9 as the day, which expects at least ten characters laid out
			// as yyyy-MM-dd.
			String strDay = dateStr.substring(8,10);
			holder.date_everydP.setText(str_Year_MM);
			holder.tv_day.setText("("+strDay+"日)");
			holder.item_everydP_ED.setText(everydPData.get(position).getTestPaName());

			String countStr = everydPData.get(position).getCountTest();
			holder.tv_countMan_ED.setText("参与：" + countStr + "人");
			String rightPer = everydPData.get(position).getRightPercent();
			String averagePer = everydPData.get(position).getAverageRightPercent();
			String status = everydPData.get(position).getTestPaperSubStatus();
			// Hidden by default; only the "True" branch shows it again, so a cached row never
			// keeps an icon that no longer applies.
			holder.result_img.setVisibility(View.GONE);
			// An empty status opens the exercise and passes the title. "True" shows a right or
			// wrong icon and toggles the reset/report panel. "False" shows how much is done and
			// opens the exercise without a title.
			if (status.equals("")) {
				if (rightPer.equals("0.00%")) {
					holder.tv_allPoint_ED.setText("平均正确率：" + averagePer);
				} else {
					holder.tv_allPoint_ED.setText("平均正确率：" + averagePer);
				}
				holder.everydPbtn_answer_ED.setBackgroundResource(R.drawable.doing_exercise_icon);
				holder.everydPbtn_answer_ED.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent answerIntent = new Intent(EveryDayTest.this, SpecialMyQuestionActivity.class);
						Bundle b = new Bundle();
						b.putString("title", titleName);
						b.putString("itemName", everydPData.get(position).getTestPaName());
						b.putString("userId", userId);
						b.putString("testPaKID", everydPData.get(position).getTestPaPKID());
						answerIntent.putExtras(b);
						startActivity(answerIntent);
					}
				});
			} else if (status.equals("True")) {
				System.out.println("正确率  : " + "100.00%".equals(rightPer));
				// The right icon needs an exact "100.00%" string match; any other value shows the
				// error icon.
				if ("100.00%".equals(rightPer)) {
					System.out.println("");
					holder.result_img.setBackgroundResource(R.drawable.right_2);
					holder.result_img.setVisibility(View.VISIBLE);
				} else {
					holder.result_img.setBackgroundResource(R.drawable.error_2);
					holder.result_img.setVisibility(View.VISIBLE);
				}
				holder.tv_allPoint_ED.setText("平均正确率：" + averagePer);
				holder.everydPbtn_answer_ED.setBackgroundResource(R.drawable.square_more_icon);
				// A final copy so the anonymous listeners below can reach this row's holder.
				final ViewHolder holder1 = holder;
				holder.everydPbtn_answer_ED.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the panel. Listeners for its two buttons are attached again each
						// time it opens, bound to this row's position.
						if (holder1.answerSubmit_layout_ED.getVisibility() == View.GONE) {
							holder1.answerSubmit_layout_ED.setVisibility(View.VISIBLE);
							holder1.resetBut_ED.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Stored in activity fields because ResetEDTask.onPostExecute
									// needs them to open this paper once the reset succeeds. Both
									// values are quoted in the request, under the keys UserId and
									// TestPPKID.
									testPPKID = everydPData.get(position).getTestPaPKID();
									itemName = everydPData.get(position).getTestPaName();
									String s = "{'UserId':'" + userId + "','TestPPKID':'" + testPPKID + "'}";
									try {
										String jsonParam = URLEncoder.encode(s, "UTF-8");
										String str = "http://m.quizbank.example/AppQuestionBank.asmx/SetTestPaperNew?Student=" + jsonParam;
										ResetEDTask resetTask = new ResetEDTask();
										resetTask.execute(str);
										// The panel closes as soon as the request starts, before
										// its result is known.
										holder1.answerSubmit_layout_ED.setVisibility(View.GONE);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							});
							holder1.checkReport_ED.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent cardIntent = new Intent(EveryDayTest.this, CardResultActivity.class);
									cardIntent.putExtra("userId", userId);
									cardIntent.putExtra("TestPPKID", everydPData.get(position).getTestPaPKID());
									cardIntent.putExtra("name", everydPData.get(position).getTestPaName());
									startActivity(cardIntent);
								}
							});
						} else if (holder1.answerSubmit_layout_ED.getVisibility() == View.VISIBLE) {
							holder1.answerSubmit_layout_ED.setVisibility(View.GONE);
						}
					}
				});
			} else if (status.equals("False")) {
				String haveDoneStr = everydPData.get(position).getHavedoneStr();
				holder.tv_allPoint_ED.setText("已做：" + haveDoneStr);
				holder.everydPbtn_answer_ED.setBackgroundResource(R.drawable.ongoing_icon);
				holder.everydPbtn_answer_ED.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the not-started branch, no "title" extra is passed here.
						Intent answerIntent = new Intent(EveryDayTest.this, SpecialMyQuestionActivity.class);
						Bundle b = new Bundle();
						b.putString("itemName", everydPData.get(position).getTestPaName());
						b.putString("userId", userId);
						b.putString("testPaKID", everydPData.get(position).getTestPaPKID());
						answerIntent.putExtras(b);
						startActivity(answerIntent);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			/**
			 * Views looked up once, when the row is inflated, and reused each time that position
			 * is bound.
			 */
			private TextView date_everydP, item_everydP_ED, tv_countMan_ED, tv_allPoint_ED,tv_day;
			private ImageButton everydPbtn_answer_ED;
			private RelativeLayout answerSubmit_layout_ED;
			private Button resetBut_ED;
			private Button checkReport_ED;
			private ImageView result_img;
			private RelativeLayout time_layout;
		}
	}

	/**
	 * The result string from getResetStatus decides what happens. "1" opens the exercise for the
	 * stored testPPKID and itemName, and "-1" shows a reset-failed toast. Any other non-null value
	 * shows a network-failure toast, and null does nothing.
	 */
	class ResetEDTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String url = arg0[0];
			System.out.println("url >>>" + url);
			if (url != null) {
				String result = httpUtils.getResetStatus(url);
				return result;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				if ("1".equals(result)) {
					Intent answerIntent = new Intent(EveryDayTest.this, SpecialMyQuestionActivity.class);
					Bundle b = new Bundle();
					b.putString("title", titleName);
					b.putString("itemName", itemName);
					b.putString("userId", userId);
					b.putString("testPaKID", testPPKID);
					answerIntent.putExtras(b);
					startActivity(answerIntent);
				} else if ("-1".equals(result)) {
					Toast.makeText(EveryDayTest.this, "重置失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EveryDayTest.this, "网络故障,答案提交失败,请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * The body is empty, so a load callback changes nothing.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
	}
	
}
