/*
 * Runs a timed practice session over a list of questions, one page per question. onCreate reads
 * the intent extras, finds the views and builds the tick handler. When a network is present,
 * showProcessDialog opens a loading dialog and GetZhenTiData starts MyQuestionTask. That task
 * fetches the questions off the main thread and builds one Card and one SpecialMyFragment per
 * question. onPostExecute then fills the ViewPager and starts the mm:ss timer. Page changes update
 * the counter and flag icon, broadcast fill-in submissions and open WrongCardAnswer; its result
 * jumps the pager through the static changeHandler.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jun.jc.wrongQuestion.WrongCardAnswer;
import atom.jc.more.MyFragmentPageAdapter;

import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.bean.ContentZhenTi;
import jun.jc.utils.BaseActivity;
import jun.jc.utils.HttpUtils;

/**
 * Implements OnClickListener itself so the four header views registered in imgSettingOnclick share
 * one onClick that dispatches on view id.
 */
public class SpecialMyQuestionActivity extends BaseActivity implements
		OnClickListener {

	private FragmentManager fm;

	private Handler handler;
	private int currPos;

	/**
	 * Shared through the class rather than per instance; onResume zeroes it each time the screen
	 * comes back to the front.
	 */
	public static int Touch_num = 0;
	private ImageButton back_dopapers;
	private RelativeLayout back_re;

	private ImageButton flag_dopapers;
	private ImageButton answer_dopapers;
	String questionPKID;
	private String TestPaperID;


	private TextView tv_papersPer;
	private TextView tv_papersCount;

	private HttpUtils json_httpUtils = new HttpUtils();

	/**
	 * Page indices of questions whose answer type is "4", collected while the pages are built.
	 */
	private ArrayList<Integer> Answertype = new ArrayList<Integer>();
	/**
	 * Page indices of questions whose answer type is "6", collected the same way.
	 */
	private ArrayList<Integer> AnswerJianda = new ArrayList<Integer>();

	/**
	 * Static so the static changeHandler can reach it; initSetting assigns it, so it holds the
	 * pager of the most recently created instance.
	 */
	private static ViewPager mViewPager;

	private ArrayList<ContentZhenTi> contentZTList = new ArrayList<ContentZhenTi>();

	private ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();

	/**
	 * Last mm:ss string produced by a timer tick; null until the first tick.
	 */
	private String time;
	private String Question_Type;
	private String Question_Url;
	private TextView tv_papersName;
	private RelativeLayout dtk_item;
	private RelativeLayout bj_item;
	/**
	 * Cleared when a drag starts and set again on settle or idle; the last-page check in
	 * onPageScrollStateChanged reads it.
	 */
	private boolean LastPagerFlag;
	private RelativeLayout time_item;
	private String itemName;
	private String userId;
	private TextView netMobileTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(jc.cici.android.gfedu.R.layout.my_question_activity);
		/**
		 * 获取参数列表
		 */
		Bundle bundle = getIntent().getExtras();
		// Question_Type selects how GetZhenTiData builds its request; the testPaKID value is later
		// replaced by the paper id of the fetched questions.
		Question_Type = bundle.getString("Question_Type");
		Question_Url = bundle.getString("Question_Url");
		System.out.println("Question_Url : " + Question_Url);
		itemName = bundle.getString("itemName");

		userId = bundle.getString("userId");
		TestPaperID = bundle.getString("testPaKID");

		// Order matters: timeSetting and imgSettingOnclick use views found in initSetting, and the
		// tick handler must exist before anything calls start().
		initSetting();

		timeSetting();

		imgSettingOnclick();
		
		// Offline, only the banner is shown; the fetch is started only from showProcessDialog, so
		// no questions are loaded in that case.
		boolean netConnect = isNetConnect();
		if (netConnect) {// 有网
			netMobileTV.setVisibility(View.GONE);
			// 显示对话框
			showProcessDialog(this,
					jc.cici.android.gfedu.R.layout.loading_process_dialog_color);
		} else {// 没网
			netMobileTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化参数
	 */
	private void initSetting() {
		netMobileTV = (TextView) findViewById(R.id.netMobileTV);
		back_dopapers = (ImageButton) findViewById(R.id.backbtn);
		back_re = (RelativeLayout) findViewById(R.id.backbtn_re);
		flag_dopapers = (ImageButton) findViewById(R.id.flagbtn_dopapers);
		answer_dopapers = (ImageButton) findViewById(R.id.answerbtn_dopapers);
		timeTv = (TextView) findViewById(R.id.time_dopapers);
		timeBtn = (Button) findViewById(R.id.time_dopapers_icon);

		tv_papersName = (TextView) findViewById(R.id.single_title_type);
		tv_papersPer = (TextView) findViewById(R.id.single_title_num);
		tv_papersCount = (TextView) findViewById(R.id.single_Total_title_num);
		dtk_item = (RelativeLayout) findViewById(R.id.dtk_item);
		bj_item = (RelativeLayout) findViewById(R.id.bj_item);
		time_item = (RelativeLayout) findViewById(R.id.time_item);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		fm = getSupportFragmentManager();

	}

	/**
	 * 计时器及事件处理
	 */
	private Timer timter = new Timer();
	private TextView timeTv;
	/**
	 * Elapsed seconds, raised by one per tick message; restart does not reset it, so a pause
	 * resumes from the same count.
	 */
	private long i = 0;
	/**
	 * isStop suppresses ticks without cancelling the timer; isGoing records that the task is
	 * already scheduled.
	 */
	private boolean isStop = false;
	private boolean isGoing = false;
	private Button timeBtn;
	private Dialog dialog;

	private void timeSetting() {
		// Created on the main thread, so it can update timeTv even though the TimerTask that sends
		// message 0 runs on the Timer's own thread. Example: i reaching 125 gives 125/60 = 2 and
		// 125%60 = 5, shown as "02:05".
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					i++;
					int totalSec = (int) i;
					int min = totalSec / 60;
					int sec = totalSec % 60;
					time = String.format("%1$02d:%2$02d", min, sec);
					timeTv.setText(String.format("%1$02d:%2$02d", min, sec));

					/**
					 * 设置点击事件
					 */
					timeTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Pausing toggles isStop so ticks stop being sent; the dialog's
							// continue button calls restart, which resumes counting from the
							// current i.
							stop();

							dialog = new Dialog(SpecialMyQuestionActivity.this,
									R.style.SubmitDialogStyle);
							dialog.setContentView(R.layout.pause_time_dialog);
							Button go_Btn = (Button) dialog
									.findViewById(R.id.go_on);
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
					timeBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							stop();

							dialog = new Dialog(SpecialMyQuestionActivity.this,
									R.style.SubmitDialogStyle);
							dialog.setContentView(R.layout.pause_time_dialog);
							Button go_Btn = (Button) dialog
									.findViewById(R.id.go_on);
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

	/**
	 * 设置图片点击事件
	 */
	private void imgSettingOnclick() {
		back_dopapers.setOnClickListener(this);
		back_re.setOnClickListener(this);
		flag_dopapers.setOnClickListener(this);
		answer_dopapers.setOnClickListener(this);
	}

	/**
	 * 重新开始
	 */
	private void restart() {
		// A cancelled Timer cannot schedule again and a TimerTask can be scheduled only once, so
		// both are cancelled and nulled. start() can then build fresh ones with isGoing false.
		// Cancelling first keeps two timers from ticking at once and doubling the count.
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
	 * 暂停
	 */
	private void stop() {
		// Toggles rather than sets, so a second call without a restart in between resumes
		// counting.
		isStop = !isStop;
	}

	/**
	 * 开始
	 */
	TimerTask timerTask;

	/**
	 * If the task is already scheduled, this only clears the pause. Otherwise it schedules the
	 * task to fire at once and then every 1000 ms and marks it going. The guard keeps the same
	 * TimerTask from being scheduled twice, which Timer rejects.
	 */
	private void start() {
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
			if (timter != null && timerTask != null) {
				timter.schedule(timerTask, 0, 1000);
			}
			isGoing = true;
		}
	}

	/**
	 * mDialog is the loading dialog that onPostExecute and onDestroy dismiss; mAdapter holds the
	 * page fragments built by the task.
	 */
	private AlertDialog mDialog;
	private MyFragmentPageAdapter mAdapter;
	private SpeciaQuestionAddImageUrlInfo resultStr;

	// 自定义进度条
	public void showProcessDialog(Activity mContext, int layout) {
		// setContentView comes after show so the custom layout replaces the one AlertDialog
		// installs when first shown.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		// 获取试题数据
		GetZhenTiData();
	}

	public void ViewPager() {

	}

	/**
	 * 发送网络请求获取真题数据
	 */
	private QuestionJsonParse httpUtils = new QuestionJsonParse();
	private HttpUtils net_httpUtils = new HttpUtils();

	/**
	 * Special_Question and Collecct_Question use the URL passed in as it stands; any other type
	 * builds a request from userId and TestPaperID. Every branch runs a new MyQuestionTask and
	 * keeps it in MyQuestionmTask.
	 */
	public void GetZhenTiData() {
		String url;
		if ("Special_Question".equals(Question_Type)) {
			MyQuestionmTask = new MyQuestionTask();
			MyQuestionmTask.execute(Question_Url);

		} else if ("Collecct_Question".equals(Question_Type)) {
			MyQuestionmTask = new MyQuestionTask();
			MyQuestionmTask.execute(Question_Url);

		} else {
			// Example: userId "u1" and TestPaperID "p9" give {'UserId':'u1','TestPPKID':'p9'},
			// which is URL-encoded into the Student query parameter.
			String s = "{'UserId':'" + userId + "','TestPPKID':'" + TestPaperID+"'}";
			try {
				String paEncoding = URLEncoder.encode(s, "UTF-8");
				url = "http://m.questionbank.example/AppQuestionBank.asmx/GetQuestionTestIdNumInfo?Student=" + paEncoding;
				MyQuestionmTask = new MyQuestionTask();
				MyQuestionmTask.execute(url);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 控件点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// f holds the flag of the card the loop is looking at.
		boolean f;
		switch (v.getId()) {

		case R.id.backbtn_re:
			// Pauses the timer while the leave-confirmation dialog is up; either button calls
			// restart, so the count resumes if the user stays.
			stop();
			final Dialog dialog_back_re = new Dialog(this,
					R.style.backDialog);
			dialog_back_re.setContentView(R.layout.dialog_back);
			final Button miss_Btn_re = (Button) dialog_back_re
					.findViewById(R.id.miss_button_back);
			final Button sure_Btn_re = (Button) dialog_back_re
					.findViewById(R.id.sumbit_btn_back);
			dialog_back_re.show();
			sure_Btn_re.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Empties Bimp's static image selection and its counter before finishing.
					if (Bimp.tempSelectBitmap != null) {
						Bimp.tempSelectBitmap.clear();
						Bimp.max = 0;
					}
					restart();
					dialog_back_re.dismiss();
					finish();
				}

			});
			miss_Btn_re.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					restart();
					dialog_back_re.dismiss();

				}
			});

			break;
		case R.id.backbtn:

			stop();
			final Dialog dialog_back = new Dialog(this,
					R.style.backDialog);
			dialog_back.setContentView(R.layout.dialog_back);
			final Button miss_Btn = (Button) dialog_back
					.findViewById(R.id.miss_button_back);
			final Button sure_Btn = (Button) dialog_back
					.findViewById(R.id.sumbit_btn_back);
			dialog_back.show();
			sure_Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Bimp.tempSelectBitmap != null) {
						Bimp.tempSelectBitmap.clear();
						Bimp.max = 0;
					}
					restart();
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
			// Toggles the flag of the current page's card and the header icon. pos is 1-based and
			// stays 0 until a page is selected, so pos 0 means the first page (card 0); otherwise
			// the card is pos - 1. Example: on page index 3, pos is 4 and card 3 flips.
			for (Card c : cardList) {
				// Card positions equal their list indices, so f is simply c's own flag.
				f = cardList.get(c.getPosition()).isFlag();
				if (!isTouchPager) {
					if (c.getPosition() == 0 && pos == 0) {
						if (f) {
							c.setFlag(false);
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(0, c);

					}
					if (c.getPosition() == pos - 1) {
						if (f) {
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							c.setFlag(false);
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
							
						}
						cardList.set(pos - 1, c);
						
					}

				} else {
					if (c.getPosition() == 0 && pos == 1) {
						if (f) {
							c.setFlag(false);
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(0, c);

					}
					if (c.getPosition() == pos - 1) {
						if (f) {
							c.setFlag(false);
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(pos - 1, c);
					}

				}
			}

			break;
		case R.id.answerbtn_dopapers:

			// Opens the answer card for request code 2 with the shared card list, the ids, the
			// current time and the page name; onActivityResult handles the reply.
			if (cardList != null && cardList.size() > 0) {
				Intent asIntent = new Intent(this, WrongCardAnswer.class);
				System.out.println("点击答题卡  ");
				asIntent.putExtra("pageStatus", cardList);
				asIntent.putExtra("userId", userId);
				asIntent.putExtra("TestPaperID",TestPaperID);
				asIntent.putExtra("time", time);
				asIntent.putExtra("CardAnwserType","Specia_Fragment");
				asIntent.putExtra("name", itemName);
				startActivityForResult(asIntent, 2);

			}
			break;
		case R.id.dtk_item:
			if (cardList != null && cardList.size() > 0) {
				Intent asIntent = new Intent(this, WrongCardAnswer.class);
				System.out.println("点击答题卡  ");
				asIntent.putExtra("pageStatus", cardList);
				asIntent.putExtra("userId", userId);
				asIntent.putExtra("TestPaperID",TestPaperID);
				asIntent.putExtra("time", time);
				asIntent.putExtra("CardAnwserType","Specia_Fragment");
				asIntent.putExtra("name", itemName);
				startActivityForResult(asIntent, 2);

			}
			break;
		case R.id.bj_item:

			// Same flag toggle as the header flag button.
			for (Card c : cardList) {
				f = cardList.get(c.getPosition()).isFlag();
				if (!isTouchPager) {
					if (c.getPosition() == 0 && pos == 0) {
						if (f) {
							c.setFlag(false);
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(0, c);

					}
					if (c.getPosition() == pos - 1) {
						if (f) {
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							c.setFlag(false);
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(pos - 1, c);
					}

				} else {
					if (c.getPosition() == 0 && pos == 1) {
						if (f) {
							c.setFlag(false);
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(0, c);

					}
					if (c.getPosition() == pos - 1) {
						if (f) {
							c.setFlag(false);
							Toast.makeText(this, "取消标记", Toast.LENGTH_LONG)
									.show();
							flag_dopapers
									.setBackgroundResource(R.drawable.new_bj_icon);
						} else {
							Toast.makeText(this, "标记成功", Toast.LENGTH_LONG)
									.show();
							c.setFlag(true);
							flag_dopapers
									.setBackgroundResource(R.drawable.yellow_marker_icon);
						}
						cardList.set(pos - 1, c);
					}

				}
			}
			break;
		case R.id.time_item:
			// Same pause dialog as the timer views, but it cannot be dismissed by touching
			// outside, so counting resumes only through its button.
			stop();
			dialog = new Dialog(SpecialMyQuestionActivity.this,
					R.style.SubmitDialogStyle);
			dialog.setContentView(R.layout.pause_time_dialog);
			dialog.setCanceledOnTouchOutside(false);
			Button go_Btn = (Button) dialog.findViewById(R.id.go_on);
			go_Btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					restart();
					dialog.dismiss();
				}
			});
			dialog.show();

			break;

		}

	}

	/**
	 * Static, so it moves the pager through the static mViewPager without needing an activity
	 * reference. Messages carry a page index in obj.
	 */
	public static Handler changeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			System.out.println("接收到的 -- " + msg.what);
			switch (msg.what) {
			// what 0 and 100 advance to the page after the given index; example: obj 3 selects
			// page 4.
			case 0:
				int nextPage = (Integer) msg.obj;

				if (mViewPager != null) {
					if (nextPage >= 0) {
						mViewPager.setCurrentItem(nextPage + 1);
					}
				}
				break;
			// what 1 jumps straight to the given page index.
			case 1:
				System.out.println("changeHandler 11111111111");
				int jumpPage = (Integer) msg.obj;
				if (mViewPager != null && jumpPage > 0) {
					mViewPager.setCurrentItem(jumpPage);
				} else if (jumpPage == 0) {
					mViewPager.setCurrentItem(0);
				}
				break;
			case 100:
				int nextPage2 = (Integer) msg.obj;

				if (mViewPager != null) {
					if (nextPage2 >= 0) {
						mViewPager.setCurrentItem(nextPage2 + 1);
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 返回后点击事件
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1 for request 2 or 1 carries pageID and flag; the jump goes through
		// changeHandler. A missing pageID defaults to 0, the first page.
		if (resultCode == 1) {
			if (requestCode == 2) {

				int pageId = data.getIntExtra("pageID", 0);
				flag = data.getBooleanExtra("flag", false);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageId;

				changeHandler.sendMessage(msg);
			} else if (requestCode == 1) {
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
	 * mTime is copied from time on each page change, so this reports the time at the last page
	 * switch, or "00:00" before any switch.
	 */
	public String getTime() {
		if (mTime != null) {
			return mTime;
		} else {
			return "00:00";
		}
	}

	@Override
	protected void onResume() {
		Touch_num = 0;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops all further tick messages; the loading dialog is dismissed if
		// the screen closes while it is still showing.
		if (timter != null) {
			timter.cancel();
			timter = null;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 禁用手机的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is not passed on: leaving goes through the back buttons and their confirm dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onNetChange(int netMobile) {
		// -1 shows the same no-network banner that onCreate shows when offline; any other value
		// hides it.
		if (netMobile == -1) {
			netMobileTV.setVisibility(View.VISIBLE);
		} else {
			netMobileTV.setVisibility(View.GONE);
		}
	}

	private MyQuestionTask MyQuestionmTask;

	/**
	 * 联网获取信息
	 * 
	 */
	class MyQuestionTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			String url = params[0];
			if (url != null) {
				System.out.println("url - " + url);
				contentZTList = httpUtils.getContentZhenTi(url);

				if (contentZTList != null && contentZTList.size() > 0) {
					int size = contentZTList.size();
					for (int i = 0; i < contentZTList.size(); i++) {
						Card card = new Card();
						card.setSize(i);
						card.setFlag(false);
						card.setStatus(false);
						// Position and size are both the list index; the flag code and
						// onPageSelected rely on position matching the index.
						card.setPosition(i);
						cardList.add(card);

						if ("4".equals(contentZTList.get(i).getQuesAnswerType())) {
							Answertype.add(i);

						}
						if ("6".equals(contentZTList.get(i).getQuesAnswerType())) {
							AnswerJianda.add(i);

						}
						// Overwritten on each pass, so TestPaperID ends as the paper id of the
						// last fetched question.
						TestPaperID = contentZTList.get(i).getTestPaperID();

						Fragment f = new SpecialMyFragment();
						Bundle bundle = new Bundle();
						bundle.putString("AnswerType", contentZTList.get(i)
								.getQuesAnswerType());
						bundle.putString("QuestionPKID", contentZTList.get(i)
								.getQuestionPKID());
						bundle.putString("QuesContent",
								contentZTList.get(i).getQuesContent());
						bundle.putString("QuesAnswerChoice", contentZTList
								.get(i).getQuesAnswerChoice());
						bundle.putStringArrayList("mImageList", contentZTList
								.get(i).getImgList());
						// 记录当前第i页为第几页：
						bundle.putInt("currPage", i);
						// 记录题目总数
						bundle.putInt("size", size);
						// 将cardList传入记录答题卡状态
						bundle.putSerializable("cardList", cardList);
						bundle.putString("Question_Type", Question_Type);
						bundle.putString("TestPaperID",
								TestPaperID);
						bundle.putString("name",
								itemName);
						bundle.putString("userId", userId);
						// time holds whatever the timer had produced when this page was built.
						bundle.putString("time", time);
						bundle.putString("QuesUserAnswer", contentZTList.get(i)
								.getQuesUserAnswer());
						bundle.putString("LinkUrl", contentZTList.get(i)
								.getLinkUrl());
						bundle.putInt("OptionsCount",
								contentZTList.get(i).getOptionsCount());
						f.setArguments(bundle);
						FragmentList.add(f);

					}
				}
			}
			return null;
		}

		/**
		 * 在主线程中填写加载数据
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("");
			if (contentZTList != null && contentZTList.size() > 0) {
				start();
				int size = contentZTList.size();
				// The first question's LastAnsNum is the page index to resume at; null or empty
				// leaves jumpNum 0 and the first page. Example: "5" selects page index 5, shown as
				// 6.
				String jumpStr = contentZTList.get(0).getLastAnsNum();
				int jumpNum = 0;
				if (!"".equals(jumpStr) && jumpStr != null) {
					jumpNum = Integer.parseInt(contentZTList.get(0)
							.getLastAnsNum());
				}

				mAdapter = new MyFragmentPageAdapter(fm, FragmentList);
				// The custom scroller is installed on the pager before the adapter is set.
				ViewPagerScroller scroller = new ViewPagerScroller(
						SpecialMyQuestionActivity.this);
				scroller.initViewPagerScroll(mViewPager);
				mViewPager.setAdapter(mAdapter);
				mViewPager.setOnPageChangeListener(onPageChangeListener);

				String count = String.valueOf(size);

				tv_papersName.setText("专项练习  (" + itemName + ")");
				tv_papersCount.setText("/" + count);
				// Shows "1" because the first page is showing and onPageSelected has not run for
				// it.
				tv_papersPer.setText("1");

				mDialog.dismiss();
				if (jumpNum != 0) {
					mViewPager.setCurrentItem(jumpNum);
				}

			
			} else {
				// A null or empty result closes the loading dialog and shows a notice instead of
				// building pages.
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), "试题暂未上传", 0).show();
			}
		}

		/**
		 * 监听viewpager当前选择页
		 */
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

				// 0 is idle, 1 dragging and 2 settling, matching ViewPager's scroll states.
				switch (arg0) {
				case 0:
					// On idle, the answer card opens if the pager is on its last page and
					// LastPagerFlag is false. Dragging clears the flag, while settling and idle
					// set it, so this holds only when idle follows a drag with no settle phase in
					// between.
					System.out.println("空闲页面  2--- "
							+ mViewPager.getCurrentItem());
					System.out.println("空闲页面  3--- "
							+ mViewPager.getAdapter().getCount());
					// viewpager处于空闲，不是滚动中
					if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
							.getCount() - 1 && !LastPagerFlag) {
						if (cardList != null && cardList.size() > 0) {
							Intent asIntent = new Intent(
									SpecialMyQuestionActivity.this,
									WrongCardAnswer.class);
							System.out.println("最后一页跳转答题卡  ");
							asIntent.putExtra("pageStatus", cardList);
							asIntent.putExtra("userId", userId);
							asIntent.putExtra("TestPaperID",TestPaperID);
							asIntent.putExtra("time", time);
							asIntent.putExtra("CardAnwserType","Specia_Fragment");
							asIntent.putExtra("name", itemName);
							startActivityForResult(asIntent, 2);

						}
					}

					isScrolling = false;
					LastPagerFlag = true;
					break;
				case 1:
					// viewpager处于拖拽，是滚动中
					isScrolling = true;
					LastPagerFlag = false;
					break;

				case 2:
					// viewpager拖拽手指释放，viewpager自身运动
					isScrolling = false;
					right = left = false;
					LastPagerFlag = true;
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				// While dragging, a falling pixel offset means right and a rising one left.
				// Example: lastValue 300 then arg2 250 sets right.
				if (isScrolling) {
					// 向右拖拽时，实际是arg0增值，arg2从xxx到0
					if (lastValue > arg2) {
						right = true;
						left = false;
						 System.out.println("向右侧滑动");
					}
					// 向左拖拽时，实际是arg0减值，arg2从xxx到0
					else if (lastValue < arg2) {
						right = false;
						left = true;
						 System.out.println("向左侧滑动");
					}
					// 页面不会滚动
					else if (lastValue == arg2) {
						right = left = false;
					}
				}
				// Updated on every callback, including outside drags, so the next comparison
				// starts from the latest offset.
				lastValue = arg2;
			}

			@Override
			public void onPageSelected(int arg0) {

				System.out.println("当前页面的 arg0 " + arg0);
				// 监听当前页的位置
				pos = arg0 + 1;
				String per = String.valueOf(pos);
				tv_papersPer.setText(per);

				// 获取时间
				mTime = time;

				// The flag icon follows the card of the newly selected page.
				if (cardList.get(arg0).isFlag()) {
					flag_dopapers.setBackgroundResource(R.drawable.yellow_marker_icon);

				} else {
					flag_dopapers.setBackgroundResource(R.drawable.new_bj_icon);

				}
				String asType = null;
				// Type and PKID are read from the page left, the one last shown, however it was
				// left (swipe either way or a jump through the answer card).
				currPos = shownPos;
				// The page left is shownPos; before any selection it is 0.
				asType = contentZTList.get(currPos).getQuesAnswerType();
				questionPKID = contentZTList.get(currPos).getQuestionPKID();
				/**
				 * 判断是否为填空题，通知键盘显示
				 */
				if ("4".equals(asType)) {

					// The broadcast asks the fragment of the page left to submit its fill-in
					// answer. That page's card is marked answered, and if the new page is the last
					// one the answer card opens.
					Intent it = new Intent();
					// The fragment of the page left (extra "page") submits its fill-in.
					it.setAction("jun.tiankong.braodcast");
					it.putExtra("page", currPos);
					sendBroadcast(it);
					/**
					 * 将填空的答题卡状态改变
					 */
					for (Card c : cardList) {
						// Position equals index, so set writes the same card back into its own
						// slot.
						if (c.getPosition() == currPos) {
							c.setStatus(true);
							cardList.set(currPos, c);
						}
					}
					if (arg0 == contentZTList.size() - 1) {

						Intent asIntent = new Intent(
								SpecialMyQuestionActivity.this, WrongCardAnswer.class);
						System.out.println("最后一页跳转答题卡  ");
						asIntent.putExtra("pageStatus", cardList);
						asIntent.putExtra("userId", userId);
						asIntent.putExtra("TestPaperID",TestPaperID);
						asIntent.putExtra("time", time);
						asIntent.putExtra("CardAnwserType","Specia_Fragment");
						asIntent.putExtra("name", itemName);
						startActivityForResult(asIntent, 2);

					}

				}
				// Must run after the page left has been read; updating it earlier would make
				// currPos the new page instead.
				shownPos = arg0;

			}

		};

	}

	/**
	 * isScrolling is true only while a drag is in progress; left and right record the last
	 * detected direction, and lastValue starts at -1 before any scroll.
	 */
	private boolean isScrolling = false;
	private boolean left = false;
	private boolean right = false;
	private int lastValue = -1;

	/**
	 * 1-based number of the selected page; 0 until onPageSelected first runs, which the flag
	 * toggle treats as the first page.
	 */
	private int pos;
	/** The page last shown, i.e. the page left at the next onPageSelected. */
	private int shownPos;
	/**
	 * Static, so every instance shares it; getTime reads it.
	 */
	private static String mTime;


	/**
	 * One card per question. The same list goes into each fragment's arguments and each
	 * answer-card intent.
	 */
	private ArrayList<Card> cardList = new ArrayList<Card>();
	private boolean flag = false;
	/**
	 * Chooses which rule the flag toggle uses to map pos to a card; it starts false.
	 */
	private boolean isTouchPager = false;

}
