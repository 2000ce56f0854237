/*
 * Runs a timed practice session over a list of downloaded questions. onCreate reads the session
 * extras, shows a loading dialog and starts MyQuestionTask, which fetches the questions and builds
 * one Card and one KY_SpecialMyFragment per question before filling a ViewPager with them. Once
 * pages exist, a java.util.Timer posts a message each second to handler, which advances the
 * elapsed-time label; tapping the label or pressing the back button pauses it through isStop, and
 * restart() resumes it. cardList is shared by the fragments, the page listener, the flag button
 * and the answer-card screen, while page jumps go through the static changeHandler.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.app.Activity;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import jun.jc.wrongQuestion.WrongCardAnswer;
import atom.jc.more.MyFragmentPageAdapter;

import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.bean.ContentZhenTi;

public class KY_SpecialMyQuestionActivity extends FragmentActivity implements OnClickListener {
	
	private ImageButton backbtn;
	private ImageButton back_dopapers, flag_dopapers, answer_dopapers;
	private TextView timeTv, tv_papersName, tv_papersPer, tv_papersCount;

	/**
	 * Replaced wholesale by the list parsed in doInBackground; cardList and FragmentList are built
	 * from it in the same index order.
	 */
	private ArrayList<ContentZhenTi> contentZTList = new ArrayList<ContentZhenTi>();

	private FragmentManager fm;
	private ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	private MyFragmentPageAdapter mAdapter;

	private QuestionJsonParse httpUtils = new QuestionJsonParse();
	
	private MyQuestionTask MyQuestionmTask;
	/**
	 * Static so the static changeHandler can move pages; assigned in initSetting.
	 */
	private static ViewPager mViewPager;
	private Handler handler;
	/**
	 * Replaced by a fresh Timer in restart(), since a cancelled Timer cannot schedule tasks again.
	 */
	private Timer timter = new Timer();
	/**
	 * Elapsed seconds shown in the timer label; only handler changes it, by one per tick.
	 */
	private long i = 0;

	/**
	 * isStop pauses without cancelling: the task keeps firing each second but sends no message
	 * while it is true. isGoing records that a task is scheduled, so start() only unpauses instead
	 * of scheduling twice.
	 */
	private boolean isStop = false;
	private boolean isGoing = false;
	TimerTask timerTask;

	private String userId, time, TestPaperID, testPaKID, Question_Type, Question_Url;
	
	private String itemName; //专项练习的Name
	
	private Dialog dialog;
	private AlertDialog mDialog;
	
	public static int Touch_num = 0;
	/**
	 * Timer text captured at the most recent page selection; static, and read back through
	 * getTime().
	 */
	private static String mTime;
	private boolean flag = false;

	/**
	 * Chooses the branch used by the flag button; the two branches differ only in which pos value
	 * also selects card 0.
	 */
	private boolean isTouchPager = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ky_my_question_activity);
		System.out.println("进入考研界面....");
		
		// Precondition: the starting intent carries extras, as the result of getExtras() is
		// dereferenced directly.
		Bundle bundle = getIntent().getExtras();
		Question_Type = bundle.getString("Question_Type");
		Question_Url = bundle.getString("Question_Url");
		System.out.println("Question_Url : " + Question_Url);
		itemName = bundle.getString("itemName");
		userId = bundle.getString("userId");
		testPaKID = bundle.getString("testPaKID");
		// showProcessDialog also starts the download before initSetting and timeSetting run; this
		// order holds because onPostExecute is delivered on the main thread only after onCreate
		// returns, by which point the views and handler exist.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		initSetting();
		timeSetting();
		imgSettingOnclick();
	}
	
	private void initSetting(){
		back_dopapers = (ImageButton)findViewById(R.id.backbtn);
		flag_dopapers = (ImageButton)findViewById(R.id.flagbtn_dopapers);
		answer_dopapers  = (ImageButton)findViewById(R.id.answerbtn_dopapers);
		
		timeTv = (TextView) findViewById(R.id.time_dopapers);
		tv_papersName = (TextView) findViewById(R.id.single_title_type);
		tv_papersPer = (TextView) findViewById(R.id.single_title_num);
		tv_papersCount = (TextView) findViewById(R.id.single_Total_title_num);
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		fm = getSupportFragmentManager();
	}
	
	private void timeSetting(){
		// Created on the main thread, so messages sent from the Timer thread update the label
		// there. Message 0 is one tick: i seconds become mm:ss, e.g. i = 75 gives 01:15 and i =
		// 3600 gives 60:00, as minutes are not wrapped into hours. time keeps the same text for
		// the fragments and the answer card.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					++i;
					int totalSec = (int) i;
					int min = totalSec / 60;
					int sec = totalSec % 60;
					time = String.format("%1$02d:%2$02d", min, sec);
					timeTv.setText(String.format("%1$02d:%2$02d", min, sec));
					// Tapping the label pauses the count and shows a pause dialog whose button
					// resumes through restart(); the listener is set again on every tick.
					timeTv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							stop();
							dialog =new Dialog(KY_SpecialMyQuestionActivity.this, R.style.SubmitDialogStyle);
							dialog.setContentView(R.layout.pause_time_dialog);
							Button go_Btn =(Button)dialog.findViewById(R.id.go_on);
							go_Btn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									restart();
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void imgSettingOnclick(){
		back_dopapers.setOnClickListener(this);
		flag_dopapers.setOnClickListener(this);
		answer_dopapers.setOnClickListener(this);
	}
	
	/**
	 * Both objects are discarded and rebuilt because a cancelled Timer or TimerTask cannot be
	 * scheduled again; clearing isGoing makes start() take the scheduling branch.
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

	/**
	 * A toggle, not a plain pause: a second call without restart() lets ticks flow again.
	 */
	private void stop() {
		isStop = !isStop;
	}

	/**
	 * With a task already scheduled this only clears the pause; otherwise it creates the timer and
	 * task when absent and schedules a tick immediately and then every 1000 ms.
	 */
	private void start() {
        if (isGoing) {
            isStop = false;
        }else{
			if (timter == null) {
				timter = new Timer();
			}
			
			if (timerTask == null) {
				timerTask = new TimerTask() {
					public void run() {
						if (!isStop)
							handler.sendEmptyMessage(0);
					}
				};
			}
			if (timter != null && timerTask != null)
				timter.schedule(timerTask, 0, 1000);
			isGoing = true;
		}
	}
	
	public void showProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		GetZhenTiData();
	}
	
	public void ViewPager() {
	}
	
	public void GetZhenTiData() {
		// Both named types fetch the caller-supplied URL as is; any other type builds a request
		// from userId and testPaKID instead.
		if ("Special_Question".equals(Question_Type)) {
			MyQuestionmTask = new MyQuestionTask();
			MyQuestionmTask.execute(Question_Url);
		}else if("Collecct_Question".equals(Question_Type)){
			MyQuestionmTask = new MyQuestionTask();
			MyQuestionmTask.execute(Question_Url);
		}
		else {
			// The parameter is a single-quoted JSON-style object, URL-encoded as UTF-8 and
			// appended as the Student query value; if encoding throws, only the stack trace is
			// printed, no task starts and the loading dialog stays open.
			String ztJson = "{" +
					"'UserId':'"+ userId + "'," +
					"'TestPPKID':'" + testPaKID + "'" +
					"}";

			String paEncoding;
			try {
				paEncoding = URLEncoder.encode(ztJson, "UTF-8");
				String strUrl = "http://m.edu-app.example/AppQuestionBank.asmx/GetQuestionTestIdNumInfo?Student=" + paEncoding;
				MyQuestionmTask = new MyQuestionTask();
				MyQuestionmTask.execute(strUrl);
				System.out.println("Global.GetQuestionTestIdNumInfo http://m.edu-app.example/AppQuestionBank.asmx/GetQuestionTestIdNumInfo?Student=" + ztJson);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换当前页
	 */
	public static Handler changeHandler = new Handler() {
		// msg.obj must be an Integer page index. Codes 0 and 100 advance to the page after obj
		// (obj 4 shows page 5); code 1 shows page obj itself, which is how answer-card results
		// land; other codes are ignored.
		public void handleMessage(Message msg) {
			System.out.println("changeHandler handleMessage ");
			switch (msg.what) {
				case 0:
					int nextPage = (Integer) msg.obj;
					if (mViewPager != null && nextPage >= 0) {
						mViewPager.setCurrentItem(nextPage+1);
					}
					break;
				case 1:
					System.out.println("changeHandler 11111111111");
					int jumpPage = (Integer) msg.obj;
					if (mViewPager != null && jumpPage > 0) {
						mViewPager.setCurrentItem(jumpPage);
					}else if(jumpPage == 0){
						mViewPager.setCurrentItem(0);
					}
					break;
				case 100:
					int nextPage2 = (Integer) msg.obj;
					if (mViewPager != null && nextPage2 >= 0) {
						mViewPager.setCurrentItem(nextPage2+1);
					}
					break;
				default:
					break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * doInBackground builds the cards and fragments off the main thread; onPostExecute attaches
	 * them to the views on the main thread.
	 */
	class MyQuestionTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			System.out.println("contentZTList " + contentZTList.size());
			if (url != null) {
				contentZTList = httpUtils.getContentZhenTi(url);
				// Per question, a Card records whether the stored user answer is non-empty, gets
				// its index as both size and position, and starts unflagged. Each fragment's
				// arguments carry its question fields, its index, the total, the shared cardList
				// and the session identifiers; time is the current timer text, which is null
				// before the first tick.
				if (contentZTList != null && contentZTList.size() > 0) {
					int size = contentZTList.size();
					for (int i = 0; i < contentZTList.size(); i++) {

						Card card = new Card();
						if (contentZTList.get(i).getQuesUserAnswer() != null
								&& !"".equals(contentZTList.get(i).getQuesUserAnswer())
								&& contentZTList.get(i).getQuesUserAnswer().length() > 0) {
							card.setStatus(true);
						}else{
							card.setStatus(false);
						}
						card.setSize(i);
						card.setFlag(false);
						card.setPosition(i);
						cardList.add(card);

						// TestPaperID ends as the last question's value, which is later sent to
						// the answer card.
						TestPaperID = contentZTList.get(i).getTestPaperID();
						Fragment f = new KY_SpecialMyFragment();
						Bundle bundle = new Bundle(); // 记录数据
						bundle.putString("AnswerType", contentZTList.get(i).getQuesAnswerType());
						System.out.println("AnswerType : " + contentZTList.get(i).getQuesAnswerType());
						bundle.putString("QuestionPKID", contentZTList.get(i).getQuestionPKID());
						bundle.putString("QuesContent", contentZTList.get(i).getQuesContent());
						bundle.putString("QuesAnswerChoice", contentZTList.get(i).getQuesAnswerChoice());
						bundle.putInt("currPage", i);
						bundle.putInt("size", size);
						bundle.putSerializable("cardList", cardList);
						bundle.putString("Question_Type", Question_Type);
						bundle.putString("TestPaperID", TestPaperID);
						bundle.putString("name", itemName);
						bundle.putString("userId", userId);
						bundle.putString("time", time);
						bundle.putString("QuesUserAnswer", contentZTList.get(i).getQuesUserAnswer());
						f.setArguments(bundle);
						FragmentList.add(f);
					}	
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (contentZTList != null && contentZTList.size() > 0) {
				int size = contentZTList.size();
				
				 //用于跳转上次做到的题目序号
				int jAns = 0;
				// The resume point comes from the first question only; null or empty means page 0,
				// otherwise it must be a decimal integer and is used directly as a zero-based page
				// index.
				String jumpStr = contentZTList.get(0).getLastAnsNum();
				if("".equals(jumpStr) || jumpStr == null){
					jAns = 0;
				}else{
					jAns = Integer.parseInt(jumpStr);
				}
				
				mAdapter = new MyFragmentPageAdapter(fm, FragmentList);
				// The custom scroller is attached before the adapter is set.
				ViewPagerScroller scroller = new ViewPagerScroller(KY_SpecialMyQuestionActivity.this);
				scroller.initViewPagerScroll(mViewPager); 
				mViewPager.setAdapter(mAdapter);
				mViewPager.setOnPageChangeListener(onPageChangeListener);
				String count = String.valueOf(size);
				tv_papersName.setText("专项练习  (" + itemName + ")");
				tv_papersCount.setText("/" + count);
				// The counter starts at 1; if the jump below changes page, onPageSelected
				// overwrites it.
				tv_papersPer.setText("1");
				mDialog.dismiss();
				// The clock starts only when questions exist; with none, a toast reports it and no
				// timer runs.
				start();

				if (jAns != 0)
					mViewPager.setCurrentItem(jAns);

			} else {
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), "试题暂未上传", Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Keeps pos one-based (page 0 gives 1), copies the current timer text into mTime and shows
		 * the flag icon matching that question's card.
		 */
		OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {  //表示position这一页被选中。
				pos = position + 1;
				String per = String.valueOf(pos);
				tv_papersPer.setText(per);
				mTime = time;
				if (cardList.get(position).isFlag()) {
					flag_dopapers.setBackgroundResource(R.drawable.yellow_marker_icon);					
				}else{
					flag_dopapers.setBackgroundResource(R.drawable.marker_icon);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};
	}
	
	/**
	 * One-based number of the selected page; 0 until onPageSelected first runs.
	 */
	private int pos;
	private ArrayList<Card> cardList = new ArrayList<Card>();
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.backbtn:  
			// The clock is paused while the confirm dialog is open; confirming cancels the timer
			// and finishes, while dismissing resumes through restart().
			stop();
			Dialog dialog_back = new Dialog(this, R.style.backDialog);
			dialog_back.setContentView(R.layout.dialog_back);
			
		   Button miss_Btn = (Button) dialog_back.findViewById(R.id.miss_button_back);
		   Button sure_Btn = (Button) dialog_back.findViewById(R.id.sumbit_btn_back);
		   dialog_back.show();
		   sure_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (timter != null) {
					timter.cancel();
				}
				dialog_back.dismiss();
				finish();
			}
		});
		   miss_Btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					restart();
					dialog_back.dismiss();
				}
			});
			break;
		case R.id.flagbtn_dopapers:
			// Each card is looked up by its position, which equals its list index, so f is its own
			// flag. The card at index pos - 1 is toggled, e.g. pos 3 toggles card 2; card 0 is
			// also matched when pos is 0 (isTouchPager false) or 1 (isTouchPager true). The icon
			// and a long toast (duration 1 is LENGTH_LONG) report the new state.
			for (Card card : cardList) {
				boolean f = cardList.get(card.getPosition()).isFlag();
				if (!isTouchPager) {
					if (card.getPosition() == 0 && pos == 0) {
						if (f) {
							card.setFlag(false);
							Toast.makeText(this, "取消标记", 1).show();
							flag_dopapers.setBackgroundResource(R.drawable.marker_icon);
						}else{
							Toast.makeText(this, "标记成功", 1).show();
							card.setFlag(true);
							flag_dopapers.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(0, card);
					}
					if (card.getPosition() == pos - 1) {
						if (f) {
							Toast.makeText(this, "取消标记", 1).show();
							card.setFlag(false);
							flag_dopapers.setBackgroundResource(R.drawable.marker_icon);
						}else{
							Toast.makeText(this, "标记成功", 1).show();
							card.setFlag(true);
							flag_dopapers.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(pos-1, card);
					}
				}else{
					if (card.getPosition() == 0 && pos == 1) {
						if (f) {
							card.setFlag(false);
							Toast.makeText(this, "取消标记", 1).show();
							flag_dopapers.setBackgroundResource(R.drawable.marker_icon);
						}else{
							Toast.makeText(this, "标记成功", 1).show();
							card.setFlag(true);
							flag_dopapers.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(0, card);
					}
					if (card.getPosition() == pos - 1) {
						if (f) {
							card.setFlag(false);
							Toast.makeText(this, "取消标记", 1).show();
							flag_dopapers.setBackgroundResource(R.drawable.marker_icon);
						}else{
							Toast.makeText(this, "标记成功", 1).show();
							card.setFlag(true);
							flag_dopapers.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(pos-1, card);
					}
				}
			}
			
			break;
		case R.id.answerbtn_dopapers:
			// Opens the answer card only once questions are loaded; request code 2 identifies its
			// result in onActivityResult.
			if (cardList != null && cardList.size() > 0) {
				Intent asIntent = new Intent(this, WrongCardAnswer.class);
				System.out.println("点击答题卡  ");
				asIntent.putExtra("pageStatus", cardList);
				asIntent.putExtra("userId", userId);
				asIntent.putExtra("TestPaperID", TestPaperID);
				asIntent.putExtra("time", time);
				asIntent.putExtra("CardAnwserType", "KY_Specia_Fragment");
				asIntent.putExtra("name", itemName);
				startActivityForResult(asIntent, 2);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode " + requestCode);
		System.out.println("resultCode " + resultCode);
		// Only result code 1 is acted on, for request code 2 or 1: pageID (default 0) is sent with
		// code 1 to changeHandler, which shows that page, and flag is stored.
		if (resultCode == 1) {
			if (requestCode == 2) {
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

	/**
	 * Returns the timer text captured at the last page change, or 00:00 before any.
	 */
	public String getTime() {
		return mTime != null ? mTime : "00:00";
	}
	
	@Override
	protected void onResume() {
		// Touch_num is a static counter reset on every resume.
		Touch_num = 0;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-open loading dialog from outliving its window when the
		// activity is destroyed before the download finishes.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled, so it does nothing; other keys keep their default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
