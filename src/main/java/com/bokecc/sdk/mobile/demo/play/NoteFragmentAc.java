/*
 * Shows two note lists, the user's own notes and a shared list, as tabs of a FragmentTabHost that
 * are switched from a RadioGroup rather than from tab indicators. onCreate reads the class id from
 * the launching intent. initView then reads the stored user id, builds the tabs and wires the
 * buttons. The search and add buttons open other activities and pass along the class id and user
 * id; search also passes the current tab tag as the note type.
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

public class NoteFragmentAc extends FragmentActivity implements View.OnClickListener {

	// 返回按钮
	private Button backBtn ;
	// 添加笔记
	private Button add_btn ;
	private String classID ; 
	private String userID; 
	private SharedPreferences sharedPre ; 
	//搜索
	private Button search_btn ;
	private String noteID ;
	
	
	
	    private FragmentTabHost mTabHost;

	    //定义数组来存放Fragment界面
	    private final Class[] fragments = {
	        MyNoteFragment.class,
	        OursFragment.class
	    };
		private RadioGroup mTabRp;
	    



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras() ;
		// The launching intent must carry extras, and the key here is the lower-case "classid".
		classID = bundle.getString("classid") ;
		// ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.note_fragment_view);
		
		//获取相关控件的信息
		initView();
	}

	// 获取相关控件的信息
	private void initView() {
		sharedPre = getSharedPreferences("JsonArray_Log", MODE_PRIVATE); 
		// Falls back to an empty string when nothing is stored under S_ID, and that value is
		// passed on to the next activities unchanged.
		userID = sharedPre.getString("S_ID", ""); 
		backBtn = (Button) findViewById(R.id.backBtn);
		add_btn = (Button)findViewById(R.id.add_btn) ;
		
		//搜索
		search_btn = (Button)findViewById(R.id.search_btn) ;
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
	    // setup must run before any addTab call; the tab fragments are placed into the
	    // tab_content_layout container.
	    mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
	    
	    mTabRp = (RadioGroup) findViewById(R.id.radio_menu);

	    // Tab tags are the indices as strings, "0" for MyNoteFragment and "1" for OursFragment;
	    // the search button later sends this tag as typeID.
	    for (int i = 0; i < fragments.length; i++) {
	      TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
	      mTabHost.addTab(tabSpec, fragments[i], null);
	    }

		
		
		backBtn.setOnClickListener(this);
		add_btn.setOnClickListener(this) ; 
		search_btn.setOnClickListener(this);
		
		// The radio buttons drive the tabs: mynoteRaido selects tab 0 and ournoteRaido selects tab
		// 1.
		mTabRp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
    		@Override
    		public void onCheckedChanged(RadioGroup group, int checkedId) {
    			switch (checkedId) {
    			case R.id.mynoteRaido:
    				mTabHost.setCurrentTab(0);
    				
    				break;
    			case R.id.ournoteRaido:
    				mTabHost.setCurrentTab(1);
    			default:
    				break;
    			}
    		}
    	});
		// The own-notes tab is shown first.
		mTabHost.setCurrentTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.backBtn :
			finish();
			break ;
		case R.id.search_btn :
			
			Intent searchIt = new Intent(NoteFragmentAc.this,InputSearchAc.class);
			Bundle bundle = new Bundle() ; 
			bundle.putString("classID", classID) ;
			bundle.putString("userID", userID) ;
			// Either "0" or "1", depending on which tab is showing.
			bundle.putString("typeID", mTabHost.getCurrentTabTag()) ;
			bundle.putString("questionType", "note") ; 
			searchIt.putExtras(bundle) ;
			startActivity(searchIt) ; 
			break ;
		case R.id.add_btn :
			
			// Lesson name and id are read from the guide_page preferences and become empty strings
			// when absent.
			SharedPreferences sp = getSharedPreferences("guide_page",
					MODE_PRIVATE);
			// 课时名称、课时ID
			String lessName = sp.getString("lessName","") ; 
			String lessID = sp.getString("lessonId", "") ;			
			Intent it = new Intent(NoteFragmentAc.this,EditNoteAc.class) ; 
			Bundle addBundle = new Bundle() ; 
			// The lesson id travels under the key spelled "lessionID", alongside the function name
			// AddClassNote.
			addBundle.putString("function", "AddClassNote") ; 
			addBundle.putString("classID", classID) ; 
			addBundle.putString("noteID", noteID) ; 
			addBundle.putString("userID", userID) ; 
			addBundle.putString("lessionID", lessID) ; 
			addBundle.putString("lessName",lessName) ; 
			it.putExtras(addBundle) ; 
			startActivity(it) ; 
			break ;
		}
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
