/*
 * Shows a scrollable set of question-analysis pages loaded from a web service and lets the user
 * page through them, mark the current question as a favourite, report an error, or jump via an
 * answer-card screen. onCreate reads the launch extras, shows a loading dialog and starts one of
 * two AsyncTasks, chosen by analysis_type. Each task fetches the question list, builds one
 * fragment and one favourite flag per question, then installs the ViewPager adapter on the UI
 * thread. The page listener keeps pos, questionPKID and the favourite button in step with the
 * visible page. Returning screens and fragments request page jumps through changeHandler.
 */
package atom.jc.more;

import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jkfshjkfs.AnswerResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.bean.CardStatus;
import jun.jc.question.Project_Answer_Fragment.ViewPagerScroller;
import jun.jc.wrongQuestion.HttpUtils;
import jun.jc.wrongQuestion.WrongCardAnswer;

public class AnalysisActivity extends FragmentActivity implements View.OnClickListener{

	private Button backBtn;
	/**
	 * tv_papersCount shows the "current/total" counter, for example "4/12".
	 */
	private TextView title_txt,tv_papersCount;
	private TextView txt_error, txt_card, txt_favor;
	private AlertDialog mDialog;
	/**
	 * Id of the question on the visible page; it is the id sent with error reports and favourite
	 * requests.
	 */
	public String questionPKID;
	private String userId;
	private String testPPKID;
	private String itemName;
	private String jsonPara;
	private String parStr;
	private String name;
	private String strCollect, wrong_collect_url;
	private String wrong_Analysis;
	private FragmentManager fm;
	private ViewPager analysisViewPager;
	private ArrayList<AnswerResult> analysisList = new ArrayList<AnswerResult>();
	private ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	/**
	 * Total number of questions as text, set once the list loads and reused by the page listener
	 * for the counter.
	 */
	private String count;
	/**
	 * Raw reply from the favourite request; CollectTask treats "2" as added and "1" as removed.
	 */
	public String collectResult;
	private RelativeLayout analyPaperNameRel_layout;
	private MyFragmentPageAdapter analysicAdapter;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * One entry per page, whose fPos equals its index; this holds the favourite state the button
	 * shows, and CollectTask updates it after a toggle.
	 */
	private ArrayList<FavorFlag> favorStatusList = new ArrayList<FavorFlag>();
	/**
	 * One-based index of the last selected page, or 0 while no page change has fired yet, which
	 * means the first page.
	 */
	private int pos;

	public ArrayList<Integer> wrongList;
	private int currPos;
	/**
	 * Answer-card entries passed in by the caller; the card button opens AnalysisCard only when
	 * this is non-empty.
	 */
	private ArrayList<CardStatus> resultAws;
	private String analysis_type;
	private int KeyID;
	private String KeyType, KeyName;
	private String CardAnwserType;
	/**
	 * One Card per loaded page with its position, filled only by WrongCollectTask and handed to
	 * WrongCardAnswer.
	 */
	private ArrayList<Card> cardList = new ArrayList<Card>();
	/**
	 * Stored from returning screens; nothing in this class reads it.
	 */
	private String Wrong_Collcet_Activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_content);
		analysis_type = getIntent().getStringExtra("analysis_type");
		KeyID = getIntent().getIntExtra("KeyID", 0);
		KeyType = getIntent().getStringExtra("KeyType");
		KeyName = getIntent().getStringExtra("KeyName");
		wrong_collect_url = getIntent().getStringExtra("wrong_collect_url");
		System.out.println("keyName >>>:"+KeyName+",wrong_collect_url >>>:"+wrong_collect_url);
		CardAnwserType = getIntent().getStringExtra("CardAnwserType");
		wrong_Analysis = getIntent().getStringExtra("wrong_Analysis");
		userId = getIntent().getStringExtra("userId");
		testPPKID = getIntent().getStringExtra("TestPPKID");
		name = getIntent().getStringExtra("name");
		itemName = getIntent().getStringExtra("itemName");
		// Page to open first; 0 when the caller sent nothing.
		currPos = getIntent().getIntExtra("currPosition", 0);
		resultAws = (ArrayList<CardStatus>) getIntent().getSerializableExtra("result");
		initSetting();
		// The dialog stays up until one of the load tasks finishes and dismisses it.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		getAnalysisData();
	}
	
	/**
	 * Picks the loader: the wrong-question and collected-question modes both fetch the
	 * caller-supplied URL with WrongCollectTask, and any other mode builds a request from userId
	 * and testPPKID and uses AnalysisTask.
	 */
	private void getAnalysisData() {
		if ("WrongType".equals(analysis_type)) {
			WrongCollectTask task = new WrongCollectTask();
			task.execute(wrong_collect_url);
		} else if ("CollectType".equals(analysis_type)) {
			WrongCollectTask task = new WrongCollectTask();
			task.execute(wrong_collect_url);
		} else {
			System.out.println("else/...........");
			try {
				// The parameter is a single-quoted JSON-like object, URL-encoded so it can travel
				// as one query value.
				String encoding = URLEncoder.encode("{'UserId':'" + userId
						+ "','TestPPKID':'" + testPPKID + "'}", "UTF-8");
				String urlStr = "http://m.quizbank.example/AppQuestionBank.asmx/GetTestPaperUserAnswerInfoV500?Student=" + encoding;
				System.out.println("urlStr >>>:" + urlStr);
				AnalysisTask task = new AnalysisTask();
				task.execute(urlStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/* 等待框 */
	private void showProcessDialog(AnalysisActivity mContext,
			int layout_loading_process_dialog_color) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// Called after show() so this layout replaces the standard alert layout that the dialog
		// sets up when it is first shown.
		mDialog.setContentView(layout_loading_process_dialog_color);
	}

	private void initSetting() {
		backBtn = (Button) findViewById(R.id.backBtn);
		title_txt = (TextView) findViewById(R.id.title_txt);
		tv_papersCount = (TextView) findViewById(R.id.tv_papersCount);
		analysisViewPager = (ViewPager) findViewById(R.id.viewpagerAnalysis);
		txt_error = (TextView) findViewById(R.id.txt_error);
		txt_card = (TextView) findViewById(R.id.txt_card);
		txt_favor = (TextView) findViewById(R.id.txt_favor);
		fm = getSupportFragmentManager();
		backBtn.setOnClickListener(this);
		txt_error.setOnClickListener(this);
		txt_card.setOnClickListener(this);
		txt_favor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_error:
			// The error report carries the user id and the id of the question currently shown.
			Intent it = new Intent(this,FindErrorAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("UserID", userId);
			bundle.putString("QuesID", questionPKID);
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.txt_card:
			// A wrong_Analysis of "1" selects the card screen for the wrong/collect list, fed by
			// cardList with request code 2; otherwise AnalysisCard gets resultAws with request
			// code 10.
			if ("1".equals(wrong_Analysis)) {
				System.out.println("从答题卡进来的页面...");
				Intent intent = new Intent(this, WrongCardAnswer.class);
				intent.putExtra("pageStatus", cardList);
				startActivityForResult(intent, 2);
			} else {
				if (resultAws != null && resultAws.size() > 0) {
					Intent it2 = new Intent(this, AnalysisCard.class);
					it2.putExtra("result", resultAws);
					startActivityForResult(it2, 10);
				}
			}
			break;
		case R.id.txt_favor:
			if (analysisList == null || analysisList.isEmpty()) {
				break;
			}
			// While pos is still 0 no page change has set questionPKID, so the first question's id
			// is taken directly; later pages use the id set by onPageSelected.
			if (pos == 0) {
				questionPKID = analysisList.get(0).getQuestionPKID();
				jsonPara = "{'UserId':'" + userId + "','QuestPKID':'"
						+ questionPKID + "'}";
			} else {
				jsonPara = "{'UserId':'" + userId + "','QuestPKID':'"
						+ questionPKID + "'}";
			}
			try {
				String encoding = URLEncoder.encode(jsonPara, "UTF-8");
				parStr = "http://m.quizbank.example/AppQuestionBank.asmx/SetUserQuesCollect?Student=" + encoding;
				CollectTask collectTask = new CollectTask();
				collectTask.execute(parStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case R.id.backBtn:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 with request 2 or 1, and result code 5 with request 10, carry a pageID and
		// jump to it through changeHandler with what = 1; other results only record collectType.
		if (resultCode == 1) {
			if (requestCode == 2) {
				int pageId = data.getIntExtra("pageID", 0);
				Wrong_Collcet_Activity = data.getStringExtra("collectType");
				System.out.println("Wrong_Collcet_Activity : "+Wrong_Collcet_Activity);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageId;
				changeHandler.sendMessage(msg);
			}else if(requestCode == 1){
				int pageId = data.getIntExtra("pageID", 0);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageId;
				changeHandler.sendMessage(msg);
			}
		}else if (resultCode == 5){
			if (requestCode == 10) {
				int pageId = data.getIntExtra("pageID", 0);
				Wrong_Collcet_Activity = data.getStringExtra("collectType");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pageId;
				changeHandler.sendMessage(msg);
			}else {
				Wrong_Collcet_Activity = data.getStringExtra("collectType");
			}
		}else {
			Wrong_Collcet_Activity = data.getStringExtra("collectType");
			System.out.println("返回按钮的返回 Wrong_Collcet_Activity : "+Wrong_Collcet_Activity);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int postion) {
			pos = postion + 1;
			String per = String.valueOf(pos);
			tv_papersCount.setText(per + "/" + count);
			// An empty or null id leaves the previous questionPKID in place.
			if (!"".equals(analysisList.get(postion).getQuestionPKID())
					&& analysisList.get(postion).getQuestionPKID() != null) {
				questionPKID = analysisList.get(postion).getQuestionPKID();
			}
			// The button state comes from favorStatusList rather than analysisList, so a toggle
			// made in this session is reflected when the user returns to that page.
			if ("1".equals(favorStatusList.get(postion).getFavorFlag())) {
				txt_favor.setSelected(true);
			} else {
				txt_favor.setSelected(false);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	/**
	 * Loads a test paper's answers and analyses; its fragments receive changeHandler so they can
	 * ask for page moves.
	 */
	class AnalysisTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (url != null) {
				analysisList = httpUtils.getAnswerAndAnalysis(url);
				if (analysisList != null && analysisList.size() > 0) {
					// Seeds questionPKID so the buttons work before any page change.
					questionPKID = analysisList.get(0).getQuestionPKID();
				}
				if (analysisList != null && analysisList.size() > 0) {
					int size = analysisList.size();
					for (int i = 0; i < analysisList.size(); i++) {
						FavorFlag favorFlag = new FavorFlag();
						favorFlag.setfPos(i);
						favorFlag.setFavorFlag(analysisList.get(i).getQuesIsCollect());
						favorStatusList.add(favorFlag);
						// The fragment arguments name the analysis mode and carry each question's
						// id, answer type, link and favourite flag plus the total size.
						Fragment f = new TiKuContentFragment(AnalysisActivity.this,changeHandler);
						Bundle b = new Bundle();
						b.putString("type", "zhenTiAnalysisType");
						b.putString("AnswerType",analysisList.get(i).getQuesAnswerType());
						b.putString("num", analysisList.get(i).getQuestionPKID());
						b.putString("name", name);
						b.putString("title", analysisList.get(i).getLinkUrl());
						b.putString("IsCollect", analysisList.get(i).getQuesIsCollect());
						b.putInt("size", size);
						b.putString("CardAnwserType",CardAnwserType);
						f.setArguments(b);
						FragmentList.add(f);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (analysisList != null && analysisList.size() > 0) {
				int size = analysisList.size();
				// The scroller is installed before the adapter is set, and the page listener is
				// attached before setCurrentItem so the jump below updates the counter and pos.
				analysicAdapter = new MyFragmentPageAdapter(fm, FragmentList);
				ViewPagerScroller scroller = new ViewPagerScroller(AnalysisActivity.this);
				scroller.initViewPagerScroll(analysisViewPager);
				analysisViewPager.setAdapter(analysicAdapter);
				analysisViewPager.setOnPageChangeListener(onPageChangeListener);
				title_txt.setText(name);
				count = String.valueOf(size);
				// Starts at "1/n"; when currPos > 0, the following setCurrentItem fires
				// onPageSelected, which overwrites this.
				tv_papersCount.setText("1/" + count);
				mDialog.dismiss();
				if (analysisViewPager != null && currPos > 0) {
					analysisViewPager.setCurrentItem(currPos);
					if ("1".equals(analysisList.get(currPos).getQuesIsCollect())) {
						txt_favor.setSelected(true);
					}else {
						System.out.println("excute ......");
						txt_favor.setSelected(false);
					}
				}else if (currPos == 0) {
					analysisViewPager.setCurrentItem(0);
					if ("1".equals(analysisList.get(0).getQuesIsCollect())) {
						txt_favor.setSelected(true);
					}
				}
			}else {
				// With no questions the activity shows a notice and closes itself.
				Toast.makeText(AnalysisActivity.this, "试题暂未上传", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				AnalysisActivity.this.finish();
			}
		}
	}
	
	/**
	 * Sends the favourite request for questionPKID and then updates the button and the stored flag
	 * for the current page.
	 */
	class CollectTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (url != null) {
				System.out.println("收藏 url >>>:"+url);
				collectResult = httpUtils.getCollectStatus(url);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (collectResult != null && "2".equals(collectResult)) {
				for (FavorFlag f : favorStatusList) {
					// pos == 0 means the first page, so index 0 is updated; otherwise index pos -
					// 1 is, for example, pos 4 updates entry 3.
					if (pos == 0 && f.getfPos() == pos) {
						f.setFavorFlag("1");
						favorStatusList.set(0, f);
					} else if (f.getfPos() == pos - 1) {
						f.setFavorFlag("1");
						favorStatusList.set(pos - 1, f);
					}
				}
				txt_favor.setSelected(true);
				Toast.makeText(AnalysisActivity.this, "收藏成功", Toast.LENGTH_SHORT)
						.show();
			} else if (collectResult != null && "1".equals(collectResult)) {
				// A reply of "1" clears the flag for the same page that a "2" would set.
				for (FavorFlag f : favorStatusList) {
					if (f.getfPos() == pos - 1) {
						f.setFavorFlag("0");
						favorStatusList.set(pos - 1, f);
					} else if (pos == 0 && f.getfPos() == pos) {
						f.setFavorFlag("0");
						favorStatusList.set(0, f);
					}
				}
				txt_favor.setSelected(false);
				Toast.makeText(AnalysisActivity.this, "取消收藏成功",Toast.LENGTH_SHORT).show();
			}
			// notifyDataSetChanged makes the pager re-query the adapter after the favourite
			// change.
			if (analysicAdapter != null) {
				analysicAdapter.notifyDataSetChanged();
				analysisViewPager.invalidate();
			}
		}
	}
	
	/**
	 * Loads the wrong-question or collected-question list from the caller's URL and also builds
	 * cardList for the answer-card screen.
	 */
	class WrongCollectTask extends AsyncTask<String, Void, Void> {
		
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (url != null) {
				analysisList = httpUtils.getAnswerAndAnalysis(url);
				if (analysisList != null && analysisList.size() > 0) {
					int size = analysisList.size();
					for (int i = 0; i < analysisList.size(); i++) {
						Card pageCard = new Card();
						pageCard.setPosition(i);
						cardList.add(pageCard);
						FavorFlag favorFlag = new FavorFlag();
						favorFlag.setfPos(i);
						favorFlag.setFavorFlag(analysisList.get(i).getQuesIsCollect());
						favorStatusList.add(favorFlag);
						// These fragments are created without changeHandler and also receive
						// KeyName.
						Fragment f = new TiKuContentFragment();
						Bundle b = new Bundle();
						b.putString("type", "zhenTiAnalysisType");
						b.putString("AnswerType",analysisList.get(i).getQuesAnswerType());
						b.putString("num", analysisList.get(i).getQuestionPKID());
						b.putString("name", name);
						b.putString("KeyName", KeyName);
						b.putString("title", analysisList.get(i).getLinkUrl());
						b.putString("IsCollect", analysisList.get(i).getQuesIsCollect());
						b.putInt("size", size);
						b.putString("CardAnwserType",CardAnwserType);
						f.setArguments(b);
						FragmentList.add(f);
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (analysisList != null && analysisList.size() > 0) {
				int size = analysisList.size();
				analysicAdapter = new MyFragmentPageAdapter(fm, FragmentList);
				ViewPagerScroller scroller = new ViewPagerScroller(AnalysisActivity.this);
				scroller.initViewPagerScroll(analysisViewPager);
				analysisViewPager.setAdapter(analysicAdapter);
				analysisViewPager.setOnPageChangeListener(onPageChangeListener);
				// The title uses KeyName here, where AnalysisTask uses name.
				title_txt.setText(KeyName);
				count = String.valueOf(size);
				tv_papersCount.setText("1/" + count);
				mDialog.dismiss();
				if (analysisViewPager != null && currPos > 0) {
					analysisViewPager.setCurrentItem(currPos);
					if ("1".equals(analysisList.get(currPos).getQuesIsCollect())) {
						txt_favor.setSelected(true);
					}else {
						txt_favor.setSelected(false);
					}
				}else if (currPos == 0) {
					analysisViewPager.setCurrentItem(0);
					if (!"".equals(analysisList.get(0).getQuesIsCollect()) && analysisList.get(0).getQuesIsCollect() != null) {
						if ("1".equals(analysisList.get(0).getQuesIsCollect())) {
							txt_favor.setSelected(true);
						}
					}
				}
			}else {
				// Unlike AnalysisTask, an empty result keeps the activity open after the notice.
				Toast.makeText(AnalysisActivity.this, "试题暂未上传", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}
	}

	/**
	 * what 0 and 100 advance to the page after the index in obj, for example obj 2 shows index 3;
	 * what 1 jumps straight to the index in obj.
	 */
	private Handler changeHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int nextPage = (Integer)msg.obj;
				if(null!=analysisViewPager && nextPage>=0){
					analysisViewPager.setCurrentItem(nextPage+1);
				}
				break;
			case 100:
				int nextPage2 = (Integer)msg.obj;
				if(null!=analysisViewPager && nextPage2>=0){
					analysisViewPager.setCurrentItem(nextPage2+1);
				}
				break;
				
			case 1:
				int jumpPage = (Integer)msg.obj;
				if(null!=analysisViewPager && jumpPage>0){
					analysisViewPager.setCurrentItem(jumpPage);
				}else if(jumpPage == 0){
					analysisViewPager.setCurrentItem(0);
				}
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
