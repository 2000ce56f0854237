/*
 * Shows a set of practice questions one per page, with a running clock, a mark toggle and a jump
 * to an answer card. onCreate opens a loading dialog that starts MyQuestionTask. Its background
 * step downloads the questions and builds one Card and one TiKuContentFragment per question, and
 * onPostExecute wires them into the ViewPager and starts the clock. A Timer posts a message every
 * second to handler, which counts seconds into time; stop, restart and start pause and resume it
 * through isStop and isGoing. Page jumps arrive as messages on changeHandler, both from the
 * fragments and from the answer card's result.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jun.jc.wrongQuestion.WrongCardAnswer;
import atom.jc.more.MyFragmentPageAdapter;
import atom.jc.more.TiKuContentFragment;

import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.bean.ContentZhenTi;

/**
 * 专项练习界面
 * 
 */
public class WrongExerciseFragmentAc extends FragmentActivity implements
		View.OnClickListener {

	private ArrayList<ContentZhenTi> contentZTList = new ArrayList<ContentZhenTi>();
	private ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	private Button backBtn; // 返回按钮
	private TextView title_txt; // 标题
	private TextView tv_papersCount;
	private AlertDialog mDialog;
	private ViewPager mViewPager;
	private MyFragmentPageAdapter mAdapter;
	private FragmentManager fm;
	private String Question_Type; // 请求类型
	private String Question_Url; // 请求地址
	private QuestionJsonParse httpUtils = new QuestionJsonParse();
	private MyQuestionTask MyQuestionmTask; // 试题网络请求Task
	private Timer timter = new Timer();
	/**
	 * Elapsed seconds, counted on the main thread by handler. It is never reset, so pauses and
	 * restarts continue the same count.
	 */
	private long i = 0;
	private Handler handler;
	TimerTask timerTask;
	private Dialog dialog;// 弹出框
	/**
	 * Snapshot of time taken on each page selection, kept static and read through getTime.
	 */
	private static String mTime;
	/**
	 * Pause flag read by the timer task. While it is true the task still fires but sends no tick.
	 */
	private boolean isStop = false;
	/**
	 * True once a timer has been scheduled. start then only clears the pause instead of scheduling
	 * again.
	 */
	private boolean isGoing = false;
	private TextView txt_mark, txt_card, txt_time;
	/**
	 * Current page as a 1-based number, set on page selection. It stays 0 until the first
	 * selection.
	 */
	private int pos;
	private boolean isTouchPager = false;
	private boolean flag = false;
	public int Touch_num = 0;
	/**
	 * time holds the formatted mm:ss elapsed value passed to the fragments and the answer card.
	 */
	private String time,userId ;
	private String count,TestPaperID;
	private String itemName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wrong_exercise_view);
		Bundle bundle = getIntent().getExtras();
		Question_Type = bundle.getString("Question_Type");
		Question_Url = bundle.getString("Question_Url");
		System.out.println("Question_Url : " + Question_Url);
		
		itemName = bundle.getString("itemName");
		userId = bundle.getString("userId");
		
		// Starts the question download before initSetting runs. This works because onPostExecute,
		// where the views are used, runs on the main thread only after onCreate returns.
		showProcessDialog(WrongExerciseFragmentAc.this,
				R.layout.loading_process_dialog_color);
		initSetting();
		// The tick handler must exist before start is called from onPostExecute.
		timeSetting();
	}

	private void timeSetting() {
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// Message 0 is the one-second tick from the timer task. For example, i=125 gives 2
				// minutes and 5 seconds, shown as 02:05.
				if (msg.what == 0) {
					i++;
					int s = (int) i; // s秒
					int m = s / 60; // m分钟
					int s1 = s % 60;
					time = String.format("%1$02d:%2$02d", m, s1);
					txt_time.setText(String.format("%1$02d:%2$02d", m, s1));

				}
				super.handleMessage(msg);
			};
		};
	}

	private void initSetting() {
		backBtn = (Button) findViewById(R.id.backBtn);
		title_txt = (TextView) findViewById(R.id.title_txt);
		tv_papersCount = (TextView) findViewById(R.id.tv_papersCount);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		txt_mark = (TextView) findViewById(R.id.txt_mark);
		txt_card = (TextView) findViewById(R.id.txt_card);
		txt_time = (TextView) findViewById(R.id.txt_time);
		fm = getSupportFragmentManager();

		backBtn.setOnClickListener(this);
		txt_mark.setOnClickListener(this);
		txt_card.setOnClickListener(this);
		txt_time.setOnClickListener(this);
	}

	private void showProcessDialog(WrongExerciseFragmentAc mContext, int layout) {

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		GetZhenTiData();
	}

	private void GetZhenTiData() {
		// Both named question types load the URL passed in the intent. Any other type builds a
		// request for a fixed paper id with the user id, URL-encoded into the Student query
		// parameter.
		if ("Special_Question".equals(Question_Type)) {
			MyQuestionmTask = new MyQuestionTask();
			MyQuestionmTask.execute(Question_Url);
		} else if ("Collecct_Question".equals(Question_Type)) {
			MyQuestionmTask = new MyQuestionTask();
			MyQuestionmTask.execute(Question_Url);
		} else {
			System.out.println("请求试卷id写死错误");
			// Single-quoted JSON-like text. URL-encoding it keeps the quotes and braces valid
			// inside the query string.
			String object = "{'UserId':'"+userId+"'," + "'TestPPKID':'2059'}";
			String paEncoding;
			try {
				paEncoding = URLEncoder.encode(object, "UTF-8");
				String strUrl = "http://m.quizbank.example/AppQuestionBank.asmx/GetQuestionTestIdNumInfo?Student="
						+ paEncoding;
				MyQuestionmTask = new MyQuestionTask();
				MyQuestionmTask.execute(strUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_card: // 答题卡
			// The card screen opens only once questions are loaded. Its result comes back in
			// onActivityResult with request code 2.
			if (cardList != null && cardList.size() > 0) {
				Intent asIntent = new Intent(WrongExerciseFragmentAc.this,
						WrongCardAnswer.class);
				System.out.println("点击答题卡  ");
				asIntent.putExtra("pageStatus", cardList);
				asIntent.putExtra("userId", userId);
				asIntent.putExtra("TestPaperID", TestPaperID);
				asIntent.putExtra("time", time);
				asIntent.putExtra("CardAnwserType", "Specia_Fragment");
				asIntent.putExtra("name", itemName);
				startActivityForResult(asIntent, 2);
			}
			break;
		case R.id.txt_mark: // 标记按钮
			// Card positions equal their list indices, so f is the card's own current flag. pos is
			// 1-based, so pos-1 is the shown page; for example, pos=3 acts on card 2.
			for (Card card : cardList) {
				boolean f = cardList.get(card.getPosition()).isFlag();
				if (!isTouchPager) {
					// pos is still 0 when no page change has fired yet, which means the first page
					// is showing.
					if ((card.getPosition() == 0) && (pos == 0)) {// 标记第一个界面
						if (f) {
							card.setFlag(false);
							Toast.makeText(WrongExerciseFragmentAc.this, "取消标记",
									Toast.LENGTH_LONG).show();
							txt_mark.setSelected(false);
						} else {
							Toast.makeText(WrongExerciseFragmentAc.this, "标记成功",
									Toast.LENGTH_LONG).show();
							card.setFlag(true);
							txt_mark.setSelected(true);
						}
						// Writes the same card object back at its index, and the mark button's
						// selected state follows the new flag.
						cardList.set(0, card);
					}
					if (card.getPosition() == pos - 1) {
						if (f) {
							Toast.makeText(WrongExerciseFragmentAc.this, "取消标记",
									Toast.LENGTH_LONG).show();
							card.setFlag(false);
							txt_mark.setSelected(false);
						} else {
							Toast.makeText(WrongExerciseFragmentAc.this, "标记成功",
									Toast.LENGTH_LONG).show();
							card.setFlag(true);
							txt_mark.setSelected(true);
						}
						cardList.set(pos - 1, card);
					}
				} else {
					if ((card.getPosition() == 0) && (pos == 1)) {// 标记第一个界面
						if (f) {
							card.setFlag(false);
							Toast.makeText(WrongExerciseFragmentAc.this, "取消标记",
									Toast.LENGTH_LONG).show();
							txt_mark.setSelected(false);
						} else {
							Toast.makeText(WrongExerciseFragmentAc.this, "标记成功",
									Toast.LENGTH_LONG).show();
							card.setFlag(true);
							txt_mark.setSelected(true);
						}
						cardList.set(0, card);
					}
					if (card.getPosition() == pos - 1) {
						if (f) {
							card.setFlag(false);
							Toast.makeText(WrongExerciseFragmentAc.this, "取消标记",
									Toast.LENGTH_LONG).show();
							txt_mark.setSelected(false);
						} else {
							Toast.makeText(WrongExerciseFragmentAc.this, "标记成功",
									Toast.LENGTH_LONG).show();
							card.setFlag(true);
							txt_mark.setSelected(true);
						}
						cardList.set(pos - 1, card);
					}
				}
			}
			break;
		case R.id.txt_time: // 点击秒表
			// Pauses the clock while the pause dialog is up. The go_on button resumes it through
			// restart.
			stop();
			dialog = new Dialog(this, R.style.SubmitDialogStyle);
			dialog.setContentView(R.layout.pause_time_dialog);
			Button go_Btn = (Button) dialog.findViewById(R.id.go_on);
			go_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					restart();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.backBtn: // 返回按钮
			// The clock is paused while the dialog asks. Both answers resume it, and the confirm
			// button then also closes the screen.
			stop();
			final Dialog dialog_back = new Dialog(this, R.style.backDialog);
			dialog_back.setContentView(R.layout.dialog_back);
			final Button miss_Btn = (Button) dialog_back
					.findViewById(R.id.miss_button_back);
			Button sure_Btn = (Button) dialog_back
					.findViewById(R.id.sumbit_btn_back);
			dialog_back.show();
			sure_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					restart();
					dialog_back.dismiss();
					WrongExerciseFragmentAc.this.finish();
				}
			});

			miss_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					restart();
					dialog_back.dismiss();
				}
			});
			break;
		}
	}

	/**
	 * Downloads the questions off the main thread and builds the pages, which onPostExecute then
	 * installs on the pager.
	 */
	class MyQuestionTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... p) {
			String url = p[0];
			if (url != null) {
				contentZTList = httpUtils
						.getContentZhenTi(url);
				if (contentZTList != null && contentZTList.size() > 0) {
					int size = contentZTList.size();
					// Each question gets a Card whose position and size are its index. It also
					// gets a fragment holding changeHandler so the fragment can request page
					// changes.
					for (int i = 0; i < contentZTList.size(); i++) {
						Card card = new Card();
						card.setSize(i);
						card.setFlag(false);
						card.setStatus(false);
						card.setPosition(i);
						cardList.add(card);

						// Reassigned for each question, so after the loop the field holds the last
						// question's paper id, which the answer card later receives.
						TestPaperID = contentZTList.get(i).getTestPaperID();

						Fragment f = new TiKuContentFragment(
								WrongExerciseFragmentAc.this, changeHandler);
						Bundle bundle = new Bundle();
						bundle.putString("AnswerType",
								contentZTList.get(i).getQuesAnswerType());
						bundle.putString("num", contentZTList.get(i)
								.getQuestionPKID());
						bundle.putString("testPaKID", TestPaperID);
						bundle.putString("title", contentZTList.get(i)
								.getLinkUrl());
						bundle.putInt("optionCount", contentZTList.get(i)
								.getOptionsCount());
						bundle.putString("QuesAnswerChoice",
								contentZTList.get(i).getQuesAnswerChoice());
						// currPage and size tell the fragment its place, for example page 0 of 10.
						// time is passed as it stands at build time, before the clock has started.
						bundle.putInt("currPage", i);
						bundle.putInt("size", size);
						bundle.putSerializable("cardList", cardList);
						bundle.putString("type", Question_Type);
						bundle.putString("TestPaperID", TestPaperID);
						bundle.putString("name", itemName);
						bundle.putString("userId", userId);
						bundle.putString("time", time);
						bundle.putString("QuesUserAnswer", contentZTList.get(i)
								.getQuesUserAnswer());

						f.setArguments(bundle);
						FragmentList.add(f);
					}
				}
			}

			return null;
		}

		// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (contentZTList != null && contentZTList.size() > 0) {
				int size = contentZTList.size();
				// The first question carries the last answered number. A null or empty value means
				// start at page 0; "5" makes the pager open page 5.
				String jumpStr = contentZTList.get(0).getLastAnsNum();
				int jAns = 0;
				if (!("").equals(jumpStr) && jumpStr != null) {
					jAns = Integer.parseInt(jumpStr);
				}
				mAdapter = new MyFragmentPageAdapter(fm, FragmentList);
				ViewPagerScroller scroller = new ViewPagerScroller(
						WrongExerciseFragmentAc.this);
				// The scroller is installed on the pager before the adapter is set.
				scroller.initViewPagerScroll(mViewPager);
				mViewPager.setAdapter(mAdapter);
				mViewPager.setOnPageChangeListener(onPageChangeListener);
				count  = String.valueOf(size);
				title_txt.setText("专项练习  ("+itemName+")");
				// The counter starts at 1 because no page selection has fired for the initial
				// page. A later jump updates it to jAns+1.
				tv_papersCount.setText( "1" + "/" + count );
				mDialog.dismiss();
				start();
				// Jumping after the adapter is set fires onPageSelected, which updates pos and the
				// counter.
				if (!(jAns == 0)) {
					mViewPager.setCurrentItem(jAns);
				}
			}else{
				mDialog.dismiss();
				// With no questions, only the loading dialog is closed and the clock is not
				// started.
				Toast.makeText(getApplicationContext(), "试题暂未上传", 0).show();
			}
		}
	}

	private void stop() {
		// Flips the pause rather than setting it. restart clears it again.
		isStop = !isStop;

	}

	/**
	 * A cancelled Timer cannot schedule again, and a scheduled TimerTask cannot be reused. So both
	 * are dropped and isGoing is cleared, letting start build and schedule fresh ones.
	 */
	private void restart() {
		if (timter != null) {
			timter.cancel();
			timter = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		isStop = false;
		isGoing = false;
		start();

	}

	private void start() {

		// A timer is already scheduled, so resuming only needs the pause cleared.
		if (isGoing) {
			isStop = false;
		} else {
			if (timter == null) {
				timter = new Timer();
			}
			if (timerTask == null) {
				timerTask = new TimerTask() {

					@Override
					public void run() {
						if (!isStop) {
							handler.sendEmptyMessage(0);
						}
					}
				};
			}
			if (timter != null && timerTask != null)
				timter.schedule(timerTask, 0, 1000);
			isGoing = true;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println("requestCode "+requestCode);
		System.out.println("resultCode "+resultCode);
		// Result code 1 from either request code carries the page to show. The jump goes through
		// changeHandler as message 1, the same path the fragments use.
		if(resultCode == 1){
			if(requestCode == 2){
				int pageId = data.getIntExtra("pageID", 0);
				flag = data.getBooleanExtra("flag", false);		
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageId;
				changeHandler.sendMessage(msg);
			}else if(requestCode == 1){
				int pageId = data.getIntExtra("pageID", 0);
				flag = data.getBooleanExtra("flag", false);			
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageId;
				changeHandler.sendMessage(msg);
			}
		}
	}
	public String getTime(){
		// Falls back to 00:00 when no page has been selected yet.
		return mTime != null?mTime:"00:00";
	}
	private Handler changeHandler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("changeHandler handleMessage ");
			// Messages 0 and 100 advance to the page after the one in obj; for example, obj 4
			// shows page 5. Message 1 shows the page in obj exactly.
			switch (msg.what) {
			case 0:
				int nextPage = (Integer) msg.obj;
				if(mViewPager!=null&&nextPage>=0){
					mViewPager.setCurrentItem(nextPage+1);
				}
				break;
			case 1:
				System.out.println("changeHandler 11111111111");
				int jumpPage = (Integer) msg.obj;
				// A negative page is ignored.
				if(mViewPager!=null&&jumpPage>0){
					mViewPager.setCurrentItem(jumpPage);
				}else if(jumpPage ==0){
					mViewPager.setCurrentItem(0);
				}
				break;
			case 100:
				int nextPage2 = (Integer) msg.obj;
				if(mViewPager!=null&&nextPage2>=0){
					mViewPager.setCurrentItem(nextPage2+1);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	
	 /**
	  * One Card per question in page order, filled in doInBackground and shared with each fragment
	  * and with the answer card.
	  */
	 private ArrayList<Card> cardList = new ArrayList<Card>();

	 ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
	 @Override
	 public void onPageSelected(int position) {
	 // Converts to 1-based, so position 0 shows 1/count.
	 pos=position+1;
	 String per=String.valueOf(pos);
	 tv_papersCount.setText(per+"/"+count);
	 // Records the elapsed time at each page change for getTime.
	 mTime = time;
	
	 // The mark button reflects whether this page's card is flagged.
	 if(cardList.get(position).isFlag() == true ){
	 txt_mark.setSelected(true);
	 }else{
	 txt_mark.setSelected(false);
	 }	
	 }
	
	 @Override
	 public void onPageScrolled(int positon, float arg1, int arg2) {
	  
	 }
	
	 @Override
	 public void onPageScrollStateChanged(int positon) {
		 
	 }
	 };
	 
	 @Override
	 protected void onResume() {
		 Touch_num = 0;
		super.onResume();
	 }

	 @Override
	 protected void onDestroy() {
		// Stops the ticks so handler gets no messages after the screen is gone.
		if (timter != null) {
			timter.cancel();
			timter = null;
		}
		// Closes the loading dialog if the screen ends before the download does.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	 }
	 	 
}
