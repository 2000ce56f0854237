/*
 * Shows a menu of seven tappable rows and opens a separate screen for each one, passing along the
 * user ID and "Pro" value it received. onCreate finds the rows and their labels, makes this
 * activity the single click listener, then reads the two values from the launching intent's
 * extras. onClick picks a case by the clicked view's ID. Every row first checks network
 * connectivity through HttpUtils and shows a toast instead of navigating when offline. Label texts
 * are captured once at creation and passed as a "title" extra to some of the screens it opens.
 */
package atom.jc.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.wrongQuestion.CollectQuestion;
import jun.jc.wrongQuestion.WrongExerciseNew;
import jun.jc.wrongQuestion.WrongQuestionNew;

/**
 * One listener serves all seven rows and the back button, so onClick must tell them apart by view
 * ID alone.
 */
public class MoreSettingActivity extends Activity implements View.OnClickListener {

	private TextView tv_zhentipapers;
	private RelativeLayout zhenti_ly;
	private TextView tv_everydaypaper;
	private RelativeLayout everyday_ly;
	private TextView tv_everymonthtest;
	private RelativeLayout everymonth_ly;

	private TextView tv_exewrong;
	private RelativeLayout exewrong_ly;

	private TextView tv_exehistory;
	private RelativeLayout exehistory_ly;

	private TextView tv_wrongbrowse;
	private RelativeLayout wrongbrowse_ly;

	private TextView tv_favoritetopics;
	private RelativeLayout favoritetopics_ly;

	private ImageButton backbtn_more;
	/**
	 * Filled from the S_ID and Pro extras, defaulting to an empty string when a key is absent. The
	 * key name used to pass the user ID on differs by target screen: userId or S_ID.
	 */
	private String userID;
	private String pro;
	/**
	 * These label strings are trimmed copies taken in initSettting, so they keep the layout's
	 * initial text and do not follow later changes to the TextViews.
	 */
	private String ztTxt;
	private String everyMonth;
	private String everyPaper;
	private String exehistory;
	private String wrongbrowse;
	private String favorTopic;
	private String exewrong;
	private String wrong_url = "http://m.training.example/AppQuestionBank.asmx/GetWrongQuestionTest?Student=";
	private String wrong_paramater;
	public ArrayList<ZhenTi> mList = new ArrayList<ZhenTi>();
	private HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because requesting a window feature after content has
		// been added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morequestion_setting);
		// Views are looked up first because settingOncick registers listeners on the fields this
		// fills; swapping the two calls would dereference null fields.
		initSettting();
		settingOncick();
		// The intent values are only used inside onClick, so reading them after the listeners are
		// set still happens before any click can be handled.
		getIntentData();
	}

	private void getIntentData() {
		// Precondition: the launching intent must carry extras, since getExtras returns null when
		// none were added.
		Bundle bundle = this.getIntent().getExtras();
		userID = bundle.getString("S_ID", "");
		pro = bundle.getString("Pro", "");
	}

	private void settingOncick() {
		zhenti_ly.setOnClickListener(this);
		everyday_ly.setOnClickListener(this);
		everymonth_ly.setOnClickListener(this);
		exewrong_ly.setOnClickListener(this);
		exehistory_ly.setOnClickListener(this);
		wrongbrowse_ly.setOnClickListener(this);
		favoritetopics_ly.setOnClickListener(this);
	}

	private void initSettting() {
		zhenti_ly = (RelativeLayout) findViewById(R.id.layout_zhenti);
		everyday_ly = (RelativeLayout) findViewById(R.id.layout_everydaypapers);
		everymonth_ly = (RelativeLayout) findViewById(R.id.layout_everymonthtest);
		exewrong_ly = (RelativeLayout) findViewById(R.id.layout_exewrong);
		exehistory_ly = (RelativeLayout) findViewById(R.id.layout_exehistory);
		wrongbrowse_ly = (RelativeLayout) findViewById(R.id.layout_wrongbrowse);
		favoritetopics_ly = (RelativeLayout) findViewById(R.id.layout_favoritetopics);

		// 获取名称，可在页面传参
		tv_zhentipapers = (TextView) findViewById(R.id.txt_zhentipapers);
		tv_everydaypaper = (TextView) findViewById(R.id.txt_everydaypaper);
		tv_everymonthtest = (TextView) findViewById(R.id.txt_everymonthtest);
		tv_exewrong = (TextView) findViewById(R.id.txt_exewrong);
		tv_exehistory = (TextView) findViewById(R.id.txt_exehistory);
		tv_wrongbrowse = (TextView) findViewById(R.id.txt_wrongbrowse);
		tv_favoritetopics = (TextView) findViewById(R.id.txt_favoritetopics);

		ztTxt = tv_zhentipapers.getText().toString().trim();
		everyPaper = tv_everydaypaper.getText().toString().trim();
		everyMonth = tv_everymonthtest.getText().toString().trim();
		exewrong = tv_exewrong.getText().toString().trim();
		exehistory = tv_exehistory.getText().toString().trim();
		wrongbrowse = tv_wrongbrowse.getText().toString().trim();
		favorTopic = tv_favoritetopics.getText().toString().trim();

		backbtn_more = (ImageButton) findViewById(R.id.backbtn_more);
		backbtn_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the row layouts and the back button route here; an ID not listed falls to the empty
		// default and does nothing.
		switch(v.getId()){
			case R.id.backbtn_more:
				finish();
			break;
			case R.id.layout_zhenti:
			// Each navigation case repeats this check. When it fails, the user stays on this
			// screen and only sees the toast.
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				Intent it = new Intent(MoreSettingActivity.this, ZhenTiActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("title", ztTxt);
				mBundle.putString("userId", userID);
				mBundle.putString("Pro", pro);
				it.putExtras(mBundle);
				startActivity(it);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			case R.id.layout_everydaypapers:
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				// Extras are put on the intent directly rather than through a Bundle; the
				// receiving screen reads the same key/value pairs either way.
				Intent everyIntent = new Intent(MoreSettingActivity.this, EveryDayTest.class);
				everyIntent.putExtra("title", everyPaper);
				everyIntent.putExtra("userId", userID);
				everyIntent.putExtra("Pro", pro);
				startActivity(everyIntent);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			case R.id.layout_everymonthtest:
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				Intent everyMonIntent = new Intent(MoreSettingActivity.this, EverymonthActivity.class);
				everyMonIntent.putExtra("title", everyMonth);
				everyMonIntent.putExtra("userId", userID);
				everyMonIntent.putExtra("Pro", pro);
				startActivity(everyMonIntent);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			case R.id.layout_exewrong://强化错题
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				// The wrong-question, browse and favorites screens take the user ID under S_ID,
				// the same key this activity reads. The title-based screens use userId.
				Intent exewrong_intent = new Intent(MoreSettingActivity.this, WrongExerciseNew.class);
				Bundle exewrong_bundle = new Bundle();
				exewrong_bundle.putString("S_ID", userID);
				exewrong_bundle.putString("Pro", pro);
				exewrong_intent.putExtras(exewrong_bundle);
				startActivity(exewrong_intent);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			case R.id.layout_exehistory:
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				Intent History_intent = new Intent(MoreSettingActivity.this, TrainHistoryActivity_New.class);
				Bundle History_bundle = new Bundle();
				History_bundle.putString("userId", userID);
				History_bundle.putString("title", exehistory);
				History_bundle.putString("Pro", pro);
				History_intent.putExtras(History_bundle);
				// CardAnwserType is added only when pro equals "49". For any other value,
				// including the empty default, the history screen gets just userId, title and Pro.
				// Calling equals on the literal keeps this from throwing even if pro were null.
				if ("49".equals(pro)){
					History_intent.putExtra("CardAnwserType","KY_Specia_Fragment");
				}
				startActivity(History_intent);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			case R.id.layout_wrongbrowse:
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				Intent intent = new Intent(MoreSettingActivity.this, WrongQuestionNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("S_ID", userID);
				bundle.putString("Pro", pro);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			case R.id.layout_favoritetopics:
			if (httpUtils.isNetworkConnected(MoreSettingActivity.this)) {
				// No title is passed here, so this screen receives only S_ID and Pro.
				Intent collect_intent = new Intent(MoreSettingActivity.this, CollectQuestion.class);
				Bundle collect_bundle = new Bundle();
				collect_bundle.putString("S_ID", userID);
				collect_bundle.putString("Pro", pro);
				collect_intent.putExtras(collect_bundle);
				startActivity(collect_intent);
			} else {
				Toast.makeText(MoreSettingActivity.this, "网络连接失败，请重试!", 4000).show();
			}
			break;
			default:
		}
	}

}
