/*
 * Hosts a two-tab question screen in which a FragmentTabHost swaps between MyQuestionFragment and
 * OursQuesionFragment, driven by a RadioGroup rather than the tab widget. onCreate reads the class
 * ID from the launching intent, sets the layout and then calls initView, which must run after
 * setContentView because it looks up views. The search and add buttons open other activities,
 * passing the class ID, the stored user ID and either the current tab tag or lesson data.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;

import jc.cici.android.gfedu.R;

/**
 * 问题模块
 * 
 * 
 */
public class QuestFragmentAc extends FragmentActivity implements View.OnClickListener{

	/**
	 * Tab order matters: indexes 0 and 1 are what the radio listener selects, and each index as
	 * text becomes its tab tag, later sent as typeID.
	 */
	private final Class fragments[] = { MyQuestionFragment.class,
			OursQuesionFragment.class};
	private FragmentTabHost mTabHost;

	private Button add_btn;
	// 课程ID
	private String classID;
	// 用户ID
	private String userID;
	private String questionID;
	private SharedPreferences sharedPre;
	// 搜索
	private Button search_btn;
	private Button backBtn;

	private RadioGroup mTabRp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 软键盘弹出时平移界面
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// getExtras returns null when the intent has no extras, so the launcher must supply a
		// bundle containing classid.
		Bundle bundle = getIntent().getExtras();
		classID = bundle.getString("classid");

		setContentView(R.layout.question_fragment_view);

		initView();
	}

	/**
	 * 初始化组件
	 * 
	 */
	private void initView() {
		// 初始化SharedPreferences
		sharedPre = getSharedPreferences("JsonArray_Log", 0);
		// The user ID is an empty string when no S_ID is stored in the JsonArray_Log preferences.
		userID = sharedPre.getString("S_ID", "");
		
		backBtn = (Button) findViewById(R.id.backBtn);
		add_btn = (Button) findViewById(R.id.add_btn);
		search_btn = (Button) findViewById(R.id.search_btn);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call; fragments are placed in the tab_question_layout
		// container.
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.tab_question_layout);

		// 初始化整个Radiogroup
		mTabRp = (RadioGroup) findViewById(R.id.radio_question_menu);

		for (int i = 0; i < fragments.length; i++) {
			// Tag and indicator are both the index as text, so the first tab has tag "0" and the
			// second "1".
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
			mTabHost.addTab(tabSpec, fragments[i], null);
		}

		// 设置监听事件
		mTabRp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio IDs map to tab indexes; any other checked ID leaves the current tab
				// unchanged.
				switch (checkedId) {
				case R.id.questionRaido:
					mTabHost.setCurrentTab(0);
					break;
				case R.id.ourquestionRaido:
					mTabHost.setCurrentTab(1);
					break;
				default:
					break;
				}
			}
		});
		// 默认选中第一个
		mTabHost.setCurrentTab(0);

		backBtn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.search_btn:
			// 跳转到搜索界面
			Intent searchIt = new Intent(QuestFragmentAc.this,
					InputSearchAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("classID", classID);
			bundle.putString("userID", userID);

			// The current tab tag is "0" or "1", matching the fragment order in the fragments
			// array.
			bundle.putString("typeID", mTabHost.getCurrentTabTag());
			bundle.putString("questionType", "question");
			searchIt.putExtras(bundle);
			startActivity(searchIt);
			break;
		case R.id.add_btn:
			// Lesson name and ID come from the guide_page preferences, default to empty strings,
			// and are passed under the keys lessName and lessionID.
			SharedPreferences sp = getSharedPreferences("guide_page", 0);
			String lessName = sp.getString("lessName", "");
			String lessID = sp.getString("lessonId", "");
			Intent it = new Intent(QuestFragmentAc.this, AddMyQuestion.class);
			Bundle addBundle = new Bundle();
			addBundle.putString("questionID", questionID);
			addBundle.putString("userID", userID);
			addBundle.putString("classID", classID);
			addBundle.putString("lessionID", lessID);
			addBundle.putString("lessName", lessName);
			it.putExtras(addBundle);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
