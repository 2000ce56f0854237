/*
 * Shows a user's question-bank tree for one chosen project, with a score panel and a drop-down
 * grid for switching projects. onCreate reads the user and project extras, binds the views and
 * calls initDBQuestion. That method takes the locally stored GridLayoutButtonInfo row marked "1"
 * as the current project and starts QuestionTask, which loads the top-level tree rows into mDatas,
 * and PredictionScorTask, which fills the score panel. Tapping a tree row goes through
 * SimpleTreeAdapter.expandOrCollapse, and leaf taps start QuestionTask2 to merge child rows and
 * rebuild the shared TreeListViewAdapter node lists. Every showProcessDialog call replaces the
 * shared mDialog, and each task's onPostExecute dismisses whichever dialog is current; ShowUI
 * recomputes visibility from Grid_List, mDatas and the popup state.
 */
package com.example.jkfshjkfs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.more.MoreSettingActivity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import jun.jc.wrongQuestion.Node;
import jun.jc.wrongQuestion.TreeHelper;
import jun.jc.wrongQuestion.TreeListViewAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.data.Global;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;
import jun.jc.question.Project_Answer_Fragment.KY_SpecialMyQuestionActivity;
import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import jun.jc.question.bank.All_PeojectInfo;
import jun.jc.question.bank.GetPeojectLeveInfo;
import jun.jc.question.bank.GetPeojectLeveInfo.CT_Child;
import jun.jc.question.bank.GetUserPeoject;
import jun.jc.question.bank.PeojectAdapter;
import jun.jc.question.bank.PredictionScore;
import jun.jc.question.bank.ScoreProgressBar;

public class MainActivity extends Activity  implements OnClickListener{
    /**
     * Project id taken from the stored row whose choose flag is "1"; it goes into every request's
     * Pro field and picks the question activity when it equals "49".
     */
    String initDB_Pro;
	String initDB_Name;
	/**
	 * Base addresses for the tree data; an URL-encoded parameter text is appended after the
	 * trailing "Student=". SUBJECT loads the top level, and QuestionTask2 picks CHAPTER, CHAPTERS
	 * or KNOW_POINT by TaskLevel.
	 */
	private static final String KNOW_POINT = "http://m.questionbank.example/AppQuestionBank.asmx/SetKeyPoingList?Student=";
	private static final String CHAPTERS = "http://m.questionbank.example/AppQuestionBank.asmx/SetChaptersCBelongList?Student=";
	private static final String CHAPTER = "http://m.questionbank.example/AppQuestionBank.asmx/SetChaptersList?Student=";
	private static final String SUBJECT = "http://m.questionbank.example/AppQuestionBank.asmx/SetSubjectList?Student=";
	
	private ListView mTree;
	/**
	 * Rebuilt by initAdapter each time QuestionTask receives a non-empty list, so the tree
	 * restarts from its default expansion after a project switch.
	 */
	private SimpleTreeAdapter<FileBean> mAdapter;
	
	private QuestionJsonParse jsonParse = new QuestionJsonParse();
	/**
	 * Flat rows the tree is built from. QuestionTask replaces the list, QuestionTask2 replaces it
	 * with a merged copy, and getConvertView reads the question counts from it.
	 */
	private List<FileBean> mDatas = new ArrayList<FileBean>();	

	/**
	 * Size of the drop-down popup; set in initPopupWindows before any popup is created.
	 */
	private int width= 0;
	private int height= 0;
	/**
	 * Id of the last tapped tree node; QuestionTask2 sends it as the Pro value of its request.
	 */
	private int id_position;
	/**
	 * Chooses the endpoint QuestionTask2 calls: 2 for a tapped level-1 node, 3 for level 2, 0 for
	 * level 0 and deeper, and 4 for level 3, whose tap returns before any fetch.
	 */
	private int TaskLevel;
	private Node n;
	private RelativeLayout topbarRelativeLayout = null;
	private RelativeLayout all_RelativeLayout = null;
	private LinearLayout linearLayoutTopic = null;
	private PopupWindow popupwindow;
	private boolean isPopShow = false;
    private TextView textViewTopic;
	private ImageView imageViewTopic;
	private String textViewTopic_String;
	private View popwindows;
	private GridLayoutButtonInfo ButtonInfo;
	
	/**
	 * Appended as the last Grid_List entry, so the grid's final cell is the one that opens
	 * All_PeojectInfo instead of selecting a project.
	 */
	private GetUserPeoject enditem = new GetUserPeoject();
	private String main_id;
	private String S_ID;
	private String Pro_Answer;
	private String GetUserPeojectUrl = "http://m.questionbank.example/AppQuestionBank.asmx/GetUserPeoject?UserID=";
	/**
	 * Projects returned for the user plus enditem. ShowUI treats size 1 (enditem alone) as the
	 * user having no projects and shows the no-info view.
	 */
	private ArrayList<GetUserPeoject> Grid_List = new ArrayList<GetUserPeoject>();
	
	private String PredictionScore = "http://m.questionbank.example/AppQuestionBank.asmx/GetPredictionScore?Student=";
	private ArrayList<PredictionScore> PredictionScore_List = new ArrayList<PredictionScore>(); 
	
	/**
	 * Rows of the local xUtils table. It is reloaded by initDBQuestion, DB_ALL and each grid cell,
	 * so its content is whatever the latest read returned.
	 */
	private List<GridLayoutButtonInfo> DB_ButtonList = new ArrayList<GridLayoutButtonInfo>();
	private GridView pop_gridView;
	private GridViewAdapter gridview_adapter;
	private AlertDialog mDialog;
	/**
	 * Nodes on the currently open path. collapse keeps at most one entry per level, and
	 * updateExpandNodes swaps them for the matching new Node objects after a rebuild.
	 */
	private ArrayList<Node> mExpandNodes = new ArrayList<Node>();
	private String Study_Parameter;
	private String DB_CID,DB_Choose;
	private String main_name;
	
	private RelativeLayout ListView_Gone ;
	private TextView accuracy;
	private TextView number;
	private TextView days;
	private int ProBar;
	private ScoreProgressBar ScoreProgressBar;
	private PopupWindow ls_popupwindow;
	private View ls_popwindows;
	private RelativeLayout infor;
	private RelativeLayout Score_info;
	private RelativeLayout back_re;
	private ImageButton backbtn;
	private String GetPeojectLeveInfoUrl = "http://m.questionbank.example/AppQuestionBank.asmx/GetPeojectLeveInfoAndroid?UserID=";
	private ArrayList<GetPeojectLeveInfo> PeojectLeveInfo_List = new ArrayList<GetPeojectLeveInfo>();
	private List<CT_Child> CT_Child_List;
	private ImageButton more_question;
	
	/**
	 * Optional hook the tree's item listener calls after expandOrCollapse has run, and only if it
	 * has been set.
	 */
	public interface OnTreeNodeClickListener
   {
       void onClick(Node node, int position);
   }

   public OnTreeNodeClickListener onTreeNodeClickListener;

   public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
   {
       this.onTreeNodeClickListener = onTreeNodeClickListener;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
       // Must run before setContentView, because Android rejects window features requested after
       // content has been added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_main_question);
       Intent ll = getIntent();
	   // The launching intent must carry extras with userid, main_id and main_name; a missing
	   // bundle fails on the next line.
	   Bundle bundle = ll.getExtras();
	   S_ID = bundle.getString("userid");
	   main_id = bundle.getString("main_id");
	   main_name = bundle.getString("main_name");
	   
	   textViewTopic = (TextView) this.findViewById(R.id.textViewTopic);
	   // For "CFA" the title prompts the user to pick a subject; initDBQuestion may overwrite
	   // either title once a stored project is found.
	   if("CFA".equals(main_name)){
		   textViewTopic.setText("选择科目");
	   }else{textViewTopic.setText(main_name);}
	   
	   Intent service = new Intent(MainActivity.this, ListenNetStateService.class);  
       startService(service);
	   
	   // Shown before initDBQuestion because each of its paths either dismisses this dialog
	   // directly or starts QuestionTask, which dismisses it when done.
	   showProcessDialog(MainActivity.this,R.layout.loading_process_dialog_color);
	   
       // Both init methods bind views that ShowUI and PredictionScorTask use, so they must run
       // before initDBQuestion can reach ShowUI.
       initTopView();
       initPopupWindows();
       
       // mTree has to be bound before initDBQuestion, since its fallback paths call ShowUI, which
       // changes the tree's visibility.
       mTree = (ListView) findViewById(R.id.id_tree);
       
       //加载数据库的数据
       initDBQuestion();
       
       // At this point QuestionTask is still running, so the adapter starts on the current,
       // usually empty, mDatas; QuestionTask builds a fresh adapter once rows arrive.
       initAdapter();
       
       mTree.setOnItemClickListener(new OnItemClickListener()
       {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                                   final int position, long id)
           {
               // Decides between fetching children for a leaf and toggling a parent locally; the
               // hook below is called in either case.
               mAdapter.expandOrCollapse(position);
               if (onTreeNodeClickListener != null)
               {
                   onTreeNodeClickListener.onClick(mAdapter.mNodes.get(position), position);
               }
           }
       });
       
       back_re = (RelativeLayout) findViewById(R.id.backbtn_re);
       back_re.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
       backbtn = (ImageButton) findViewById(R.id.backbtn);
       backbtn.setOnClickListener(new OnClickListener() {
		
   		@Override
   		public void onClick(View v) {
   			finish();
   		}
   	});
       
     //-----------------------------------下载图片 初始化数据--------------------------------
		//创建配置ImageLoader(可以不创建使用默认的),一般在Application中创建
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		     .threadPriority(Thread.NORM_PRIORITY - 2)
		     .denyCacheImageMultipleSizesInMemory()
		     .discCacheFileNameGenerator(new Md5FileNameGenerator())
		     .tasksProcessingOrder(QueueProcessingType.LIFO)
		     .writeDebugLogs()
		     .build();
  
		//全局初始化配置 
		ImageLoader.getInstance().init(config);
	//-----------------------------------下载图片 初始化数据--------------------------------
	
	
   }
   /**
    * Picks the stored row whose choose is "1"; if several match, the loop keeps the last one. With
    * no match the field keeps any earlier value, so a previous project can carry over.
    */
   public void initDBQuestion(){
   	try {
	  		DB_ButtonList = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	  	if(DB_ButtonList!=null){
	  		if(DB_ButtonList.size()!=0){
	  			//判断科目 以及科目的名称,决定当前加载的URL
	  			for(int i=0;i<DB_ButtonList.size();i++){
	  				String isChoose = DB_ButtonList.get(i).getChoose();
	  				if("1".equals(isChoose)){
	  					initDB_Pro =  DB_ButtonList.get(i).getC_id();
	  					initDB_Name =  DB_ButtonList.get(i).getName();
	  				}
	  			}
	  		
	  	   		// An empty or null project id means no fetch is possible, so the else branch just
	  	   		// closes the dialog and lays out the empty state.
	  	   		if(!"".equals(initDB_Pro)&&initDB_Pro!=null){
	  	   			
	  	   			try {
						// The parameter is single-quoted JSON-like text, URL-encoded as a whole.
						// For example, S_ID "7" and project "12" give {'UserID':'7','Pro':'12'}
						// before encoding.
						Study_Parameter = "{'UserID':'"+S_ID+"','Pro':'"+ initDB_Pro + "'}";
	  	   				String urlEncoding = URLEncoder.encode(Study_Parameter,"UTF-8");
	  	   				final String QuestionUrl = SUBJECT + urlEncoding;
	  	   				QuestionTask QuestionTasl = new QuestionTask();
	  	   				QuestionTasl.execute(QuestionUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	  	   			try {
						// The score endpoint receives the same user and project values, but its
						// key is spelled UserId.
						PredictionScore_Parameter = "{'UserId':'"+S_ID+"','Pro':'" +initDB_Pro+"'}";
						String pEncoding = URLEncoder.encode(PredictionScore_Parameter,"UTF-8");
		  	   			String PredictionScoreUrl = PredictionScore + pEncoding;
		  	   			PredictionScorTask PredictionScorTask = new PredictionScorTask();
		  	   			PredictionScorTask.execute(PredictionScoreUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		  	   		
		  	   		// The title is set at once, before either fetch returns.
		  	   		textViewTopic.setText(initDB_Name);	
	  			
	  	   		}else {
	  	   			mDialog.dismiss();ShowUI();
				}	  			
	  		}else {
	  			mDialog.dismiss();
	  			System.out.println("333333");
	  			ShowUI();
	  			textViewTopic.setText(main_name);
			}
	  	}else {System.out.println("222222");
  			mDialog.dismiss();ShowUI();
  			textViewTopic.setText(main_name);	}
  	  }
   /**
    * Binds the score-panel and placeholder views that ShowUI and PredictionScorTask toggle.
    */
   public void initTopView(){
	   	infor = (RelativeLayout) findViewById(R.id.no_infor);
	   	Score_info = (RelativeLayout) findViewById(R.id.Score_info);
	   	ScoreProgressBar = (ScoreProgressBar) findViewById(R.id.ScoreProgressBar);
	  	number = (TextView) findViewById(R.id.number);
	  	accuracy = (TextView) findViewById(R.id.accuracy);
		days = (TextView) findViewById(R.id.days);
		ListView_Gone = (RelativeLayout) findViewById(R.id.ListView_Gone);
    }
   //初始化弹框
   public void initPopupWindows(){
	   
	   	topbarRelativeLayout = (RelativeLayout)this.findViewById(R.id.main_activity_topbar);
		all_RelativeLayout = (RelativeLayout)this.findViewById(R.id.all_RelativeLayout);
		linearLayoutTopic = (LinearLayout)this.findViewById(R.id.linearLayoutTopic);
		imageViewTopic = (ImageView)this.findViewById(R.id.imageViewTopic);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
		width = wm.getDefaultDisplay().getWidth();
		// Half of the screen height left below the top bar; for example, a 1920 px display with a
		// 150 px bar gives (1920-150)/2 = 885.
		height = (wm.getDefaultDisplay().getHeight() - topbarRelativeLayout.getLayoutParams().height)/2;

		// The activity's onClick handles this view to toggle the project drop-down.
		linearLayoutTopic.setOnClickListener(this);
		
		
		more_question = (ImageButton) this.findViewById(R.id.more_question);
		// Opens MoreSettingActivity with the user id and current project id; initDB_Pro is null
		// there if no stored project was ever chosen.
		more_question.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MainActivity.this,MoreSettingActivity.class);
				Bundle bundle = new Bundle();//创建Bundle
				bundle.putString("S_ID", S_ID);
				bundle.putString("Pro", initDB_Pro);
				in.putExtras(bundle);
				startActivity(in);
				
			}
		});
   }
   
   //下拉菜单
   protected void showPulldownMenu(){
		// Each call inflates a new popup view and PopupWindow; onClick shows this new window right
		// after the method returns.
		popwindows = getLayoutInflater().inflate(R.layout.popview_item, null, false);
		popupwindow = new PopupWindow(popwindows,width,height);
		imageViewTopic.setImageResource(R.drawable.ic_menu_trangle_up);
		// GridViewTask dismisses this dialog after the grid is filled.
		showProcessDialog(MainActivity.this,R.layout.loading_process_dialog_color);
		//从数据库查找是否有保存题库
		DB_ALL();
		//如果第一次加载全部数据。
   		GridViewTask grieviewTask = new GridViewTask();
	   	grieviewTask.execute();
	   	// This runs before onClick calls showAsDropDown, so the popup is not yet showing and the
	   	// non-popup layout branch applies; GridViewTask's later ShowUI uses the popup branch.
	   	ShowUI();
   }
   //下拉菜单
   protected void hidePulldownMenu(){

	   	imageViewTopic.setImageResource(R.drawable.ic_menu_trangle_down);
		// Called after the popup is dismissed, so ShowUI takes its non-popup branch.
		ShowUI();
   }
   
   /**
    * Branches first on whether the popup is showing, which picks background #86222222 or #FFFFFF,
    * then on Grid_List size. Size 1 means enditem alone, so the no-info view replaces the score
    * panel. Size 0 only switches between tree and placeholder. Two or more shows the score panel.
    * Within each case an empty mDatas shows ListView_Gone instead of the tree.
    */
   public void ShowUI(){
	   // While the popup is open, a non-empty tree is disabled so taps go to the grid.
	   if(popupwindow!=null && popupwindow.isShowing()){
		   	if(Grid_List.size()==1){
		   		infor.setVisibility(View.VISIBLE);
		   		Score_info.setVisibility(View.GONE);
				ListView_Gone.setVisibility(View.VISIBLE);
		   		ListView_Gone.setBackgroundColor(Color.parseColor("#86222222")); 
		   		mTree.setVisibility(View.GONE);
		   			if (mDatas.size() ==0) {
		   					mTree.setVisibility(View.GONE);
		   					ListView_Gone.setVisibility(View.VISIBLE);
		   					ListView_Gone.setEnabled(false);
		   					ListView_Gone.setBackgroundColor(Color.parseColor("#86222222")); 
		   			} else {
		   					mTree.setVisibility(View.VISIBLE);
		   					mTree.setEnabled(false);
		   					mTree.setBackgroundColor(Color.parseColor("#86222222")); 
		   					ListView_Gone.setVisibility(View.GONE);
		   			}  
		   	}else if(Grid_List.size()==0){
		   		if (mDatas.size() ==0) {
		   			mTree.setVisibility(View.GONE);
					ListView_Gone.setVisibility(View.VISIBLE);
					ListView_Gone.setBackgroundColor(Color.parseColor("#86222222")); 
				}
		   	}else{
			   	infor.setVisibility(View.GONE);
			  	Score_info.setVisibility(View.VISIBLE);
				ListView_Gone.setVisibility(View.GONE);
		   		ListView_Gone.setBackgroundColor(Color.parseColor("#86222222")); 
		   		mTree.setVisibility(View.VISIBLE);
		   		if (mDatas.size() ==0) {
		   				mTree.setVisibility(View.GONE);
		   				ListView_Gone.setVisibility(View.VISIBLE);
		   				ListView_Gone.setEnabled(false);
		   				ListView_Gone.setBackgroundColor(Color.parseColor("#86222222")); 
				} else {
		   				mTree.setVisibility(View.VISIBLE);
		   				mTree.setEnabled(false);
		   				mTree.setBackgroundColor(Color.parseColor("#86222222")); 
		   				ListView_Gone.setVisibility(View.GONE);
		   		}
		   	}
	   }else{
		   	if(Grid_List.size()==1){
		   		infor.setVisibility(View.VISIBLE);
		   		Score_info.setVisibility(View.GONE);
				ListView_Gone.setVisibility(View.VISIBLE);
				ListView_Gone.setBackgroundColor(Color.parseColor("#FFFFFF")); 
		   		mTree.setVisibility(View.GONE);
		   			if (mDatas.size() ==0) {
		   					mTree.setVisibility(View.GONE);
		   					ListView_Gone.setVisibility(View.VISIBLE);
		   					ListView_Gone.setEnabled(false);
		   					ListView_Gone.setBackgroundColor(Color.parseColor("#FFFFFF")); 
		   			} else {
		   					mTree.setVisibility(View.VISIBLE);
		   					mTree.setEnabled(false);
		   					mTree.setBackgroundColor(Color.parseColor("#FFFFFF")); 
		   					ListView_Gone.setVisibility(View.GONE);
		   			}  
		   	}else if(Grid_List.size()==0){
		   		// Size 0 with the popup closed is the one case here that leaves mTree's enabled
		   		// state unchanged.
		   		if (mDatas.size() ==0) {
		   			mTree.setVisibility(View.GONE);
					ListView_Gone.setVisibility(View.VISIBLE);
					ListView_Gone.setBackgroundColor(Color.parseColor("#FFFFFF")); }
		   		else{
					ListView_Gone.setVisibility(View.GONE);
		   			mTree.setVisibility(View.VISIBLE);
		   			mTree.setBackgroundColor(Color.parseColor("#FFFFFF")); 
				}
		   		
		   	}else{
		   		infor.setVisibility(View.GONE);
			  	Score_info.setVisibility(View.VISIBLE);
				ListView_Gone.setVisibility(View.GONE);
		   		ListView_Gone.setBackgroundColor(Color.parseColor("#FFFFFF")); 
		   		mTree.setVisibility(View.VISIBLE);
		   		if (mDatas.size() ==0) {
		   				mTree.setVisibility(View.GONE);
		   				ListView_Gone.setVisibility(View.VISIBLE);
		   				ListView_Gone.setEnabled(false);
		   				ListView_Gone.setBackgroundColor(Color.parseColor("#FFFFFF")); 
				} else {
		   				mTree.setVisibility(View.VISIBLE);
		   				// A tree is re-enabled only here: popup closed, at least one real project,
		   				// and rows present.
		   				mTree.setEnabled(true);
		   				mTree.setBackgroundColor(Color.parseColor("#FFFFFF")); 
		   				ListView_Gone.setVisibility(View.GONE);
		   		}
		   	}
	   }
   }
   //GridView
   public void initPopGridView(){
	   	pop_gridView = (GridView) popwindows.findViewById(R.id.pop_gridView);
	   	gridview_adapter = new GridViewAdapter(this,Grid_List);
	   	pop_gridView.setAdapter(gridview_adapter);
   	}
   @Override
   public void onClick(View v) {
	   
	   switch(v.getId()){
	   case R.id.linearLayoutTopic:
		    // Toggles the drop-down; showPulldownMenu must run before showAsDropDown because it
		    // creates the popupwindow being shown.
		    if(popupwindow!=null && popupwindow.isShowing()){
		    	
		    	popupwindow.dismiss();
				hidePulldownMenu();
				isPopShow = false;
				popupwindow.setOutsideTouchable(true);
		    }else{
		    	showPulldownMenu();
		    	isPopShow = true;
		    	popupwindow.showAsDropDown(v,0, 0);
		    }
		    break;

	   }  
   }

   /**
    * Passes 15 as the default expand level, the same value QuestionTask2 gives
    * TreeHelper.getSortedNodes. If construction throws, mAdapter keeps its previous value.
    */
   public void initAdapter()
   {
       try
       {
    	   
           mAdapter = new SimpleTreeAdapter<FileBean>(mTree, this, mDatas, 15);
           mTree.setAdapter(mAdapter);

       } catch (IllegalAccessException e)
       {
           e.printStackTrace();
       }
   }

   /**
    * After the node list is rebuilt, entries in mExpandNodes point to discarded Node objects. Each
    * one is matched by id against mAllNodes, and only the matches are re-expanded. The reset to
    * collapsed happens inside the outer loop, so it runs only when mExpandNodes is non-empty. For
    * example, old entries with ids 5 and 12 become the new nodes with those ids.
    */
   private void updateExpandNodes()
   {
    	   
       ArrayList<Node> expandNodes = new ArrayList<Node>();
       int allSize = TreeListViewAdapter.mAllNodes.size();
       int expandSize = mExpandNodes.size();
       // 根据mExpandNodes更新mAllNodes的展开状态
       for (int i = 0; i < expandSize; i++)
       {
           Node n1 = mExpandNodes.get(i);
           for (int j = 0; j < allSize; j++)
           {
               Node n2 = TreeListViewAdapter.mAllNodes.get(j);

               if (n1.getId() == n2.getId())
               {
                   expandNodes.add(n2);
               }
               // Collapses every node before the matched ones are expanded again, so nodes outside
               // the saved path close.
               n2.setExpand(false);
           }
       }
        
       mExpandNodes.clear();
       mExpandNodes = expandNodes;

       for (int i = 0; i < mExpandNodes.size(); i++)
       {
           mExpandNodes.get(i).setExpand(true);
       }
   }


   //-----------------------增加布局--------------------------

   private final class ViewHolder
   {
       ImageView icon;
       TextView label;
       TextView contents;
       // 三条线
       View[] lines = new View[3];
       View item_container;
       ImageView go_question;
       ImageView no_question;
   }

   public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
   {

	   /**
	    * Extra top or bottom margin in px for a row's connector line at levels 1, 2 and 3, used
	    * when the row is the first or last of its siblings.
	    */
	   private int[] margins = new int[] { 50, 50, 65 };
	   public Context mcontext;
	   private NodeComarator mNodeComparator = new NodeComarator();
	   private class NodeComarator implements Comparator<Node>
       {
           @Override
           public int compare(Node lhs, Node rhs)
           {
               // Returns rhs minus lhs, which sorts deeper nodes first; collapse needs that order
               // to drop deeper entries before it reaches the tapped node's level.
               return rhs.getLevel() - lhs.getLevel();
           }
       }

	   public SimpleTreeAdapter(ListView mTree, Context context,
                                List<T> datas, int defaultExpandLevel)
               throws IllegalArgumentException, IllegalAccessException
       {
           super(mTree, context, datas, defaultExpandLevel);
           mcontext = context;
       }

       /**
        * If the tapped node is an expanded parent, it just leaves the open path, and the caller
        * flips its flag. Otherwise the open path is cut back to the tapped node's level and the
        * node is added. The index never advances because each pass either removes the entry at i
        * or breaks out.
        */
       private void collapse(Node node)
       {
           // 如果是已展开的父节点，从mExpandNodes中移除
           if (!node.isLeaf() && node.isExpand())
           {
               mExpandNodes.remove(node);
           }
           // 否则兄弟不能共存
           else
           {
               int size = mExpandNodes.size();
               if(size > 0) {
                   Collections.sort(mExpandNodes, mNodeComparator);
                   int i = 0;
                   int cl = node.getLevel();
                   while(i < mExpandNodes.size()) {
                       Node en = mExpandNodes.get(i);
                       // For example, with open levels [2,1,0] and a tapped level-1 node X, the
                       // level-2 entry goes first, then the old level-1 entry is swapped for X,
                       // leaving [0,X].
                       if(cl < en.getLevel()) {
                           en.setExpand(false);
                           mExpandNodes.remove(en);
                       } else if(cl == en.getLevel()) {
                           en.setExpand(false);
                           mExpandNodes.remove(en);
                           mExpandNodes.add(node);
                           break;
                       } else {
                           mExpandNodes.add(node);
                           break;
                       }
                   }
                   // Every open entry was deeper than the tapped node, so the path now starts at
                   // it.
                   if(mExpandNodes.size() <= 0) {
                       mExpandNodes.add(node);
                   }
               } else {
                   mExpandNodes.add(node);
               }
               
               // 更新节点
               mNodes = TreeHelper.filterVisibleNode(mAllNodes);
               notifyDataSetChanged();
           }
       }

       public void expandOrCollapse(int position)
       {
           // The node is looked up in the visible list, since positions come from the ListView
           // showing mNodes.
           n = mNodes.get(position);
           
           id_position = n.getId();

        	  if(1 == n.getLevel()){
        		  TaskLevel = 2;
        	   }else if(2 == n.getLevel()){
        		TaskLevel = 3;
        	   }else if(3 == n.getLevel()){
           		// Level-3 taps return here: no toggle and no fetch, so knowledge points are
           		// reached only through the row's go_question icon.
           		TaskLevel = 4;
           		return;
           	   }else{TaskLevel = 0;}
        	  
           // A leaf has no loaded children, so it joins the open path through collapse.
           // QuestionTask2 then fetches its children, and updateExpandNodes marks it expanded once
           // the rebuilt nodes exist.
           if (n.isLeaf())
           {
        	   collapse(n);
    	       showProcessDialog(MainActivity.this,R.layout.loading_process_dialog_color);

	   	       QuestionTask2 QuestionTasl = new QuestionTask2();
	   	       QuestionTasl.execute();

               return;
           }
           if(n!=null && !n.isLeaf())
           {
        	   // Runs before the flag flip so collapse can still see whether the node was
        	   // expanded.
        	   collapse(n);

               n.setExpand(!n.isExpand());
               mNodes = TreeHelper.filterVisibleNode(mAllNodes);
               notifyDataSetChanged();
           }
       }


       /**
        * 初始化线
        */

       private void initNodeLine(ViewHolder holder, int position, Node node)
       {
           // 重置线的状态
           int currentLevel = node.getLevel();

           // 所有的线都先隐藏
           for (int i = 0; i < 3; i++)
           {
               holder.lines[i].setVisibility(View.GONE);
           }

           // 如果是第一级，则不需要线
           if (currentLevel == 0 || currentLevel>=4)
           {
               return;
           }

           // 判断一级效果
           if (currentLevel == 1)
           {
               holder.lines[0].setVisibility(View.VISIBLE);
               FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                       holder.lines[0].getLayoutParams();
               lp.topMargin = 0;
               lp.bottomMargin = 0;

               // 判断是否有兄弟节点
               Node pnode = node.getParent();
               if (pnode != null)
               {
                   if (pnode.getChildren().size() == 1)
                   {
                       holder.lines[0].setVisibility(View.GONE);
                   } else
                   {
                       // 判断在兄弟节点中的位置
                       int idx = pnode.getChildren().indexOf(node);
                       // With two or more siblings the first gets the top trim and the last the
                       // bottom trim; a middle sibling keeps full height.
                       if (idx <= 0)
                       {
                           lp.topMargin = margins[currentLevel - 1];
                       } else if (idx >= pnode.getChildren().size() - 1)
                       {
                           lp.bottomMargin = margins[currentLevel - 1];
                       }
                   }
               }
               return;
           }
           // 判断三级效果
           Node p = node.getParent();
           // For a level-3 node k starts at 2; the first ancestor step lowers it to 1 for the
           // level-2 parent, then to 0 for the level-1 grandparent.
           int k = currentLevel - 1;
           while (p != null)
           {
               Node pc = p;
               p = p.getParent();
               if (p != null)
               {
                   k--;
                   // 判断是否需要隐藏线条
                   if (p.getChildren().size() <= 1)
                       continue;
                   holder.lines[k].setVisibility(View.VISIBLE);
                   FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                           holder.lines[k].getLayoutParams();
                   lp.topMargin = 0;
                   lp.bottomMargin = 0;


                   // 判断在兄弟节点中的位置
                   int index = p.getChildren().indexOf(pc);
                   if (index >= p.getChildren().size() - 1)
                   {
                       holder.lines[k].setVisibility(View.GONE);
                      
                   }
               }
           }


           // 判断二级效果
           holder.lines[currentLevel - 1].setVisibility(View.VISIBLE);
           FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                   holder.lines[currentLevel - 1].getLayoutParams();
           lp.topMargin = 0;
           lp.bottomMargin = 0;

           // 判断是否有兄弟节点
           Node pnode = node.getParent();
           if (pnode != null)
           {
               if (pnode.getChildren().size() == 1)
               {
                   holder.lines[currentLevel - 1].setVisibility(View.GONE);
               } else
               {
                   // 判断在兄弟节点中的位置
                   int idx = pnode.getChildren().indexOf(node);
                   if (idx <= 0)
                   {
                       lp.topMargin = margins[currentLevel - 1];
                   } else if (idx >= pnode.getChildren().size() - 1)
                   {
                       lp.bottomMargin = margins[currentLevel - 1];
                   }
               }
           }
       }

       /**
        * Reuses the cached holder when a recycled view is passed in. Each row shows its label, a
        * user/total count pulled from mDatas, an open or empty icon, and a left indent of ten px
        * per level.
        */
       public  View getConvertView(Node node, final int position, View convertView, ViewGroup parent)
       {
           ViewHolder viewHolder;
           if (convertView == null)
           {
               convertView = mInflater.inflate(R.layout.list_item, parent, false);
               viewHolder = new ViewHolder();
               viewHolder.icon = (ImageView) convertView
                       .findViewById(R.id.id_treenode_icon);
               viewHolder.go_question = (ImageView) convertView
                       .findViewById(R.id.go_question);
               viewHolder.no_question = (ImageView) convertView
                       .findViewById(R.id.no_question);
               viewHolder.label = (TextView) convertView
                       .findViewById(R.id.id_treenode_label);
               viewHolder.contents = (TextView) convertView
                       .findViewById(R.id.id_treenode_contents);
               // 三条线
               viewHolder.lines[0] = convertView.findViewById(R.id.node_line_1);
               viewHolder.lines[1] = convertView.findViewById(R.id.node_line_2);
               viewHolder.lines[2] = convertView.findViewById(R.id.node_line_3);
               viewHolder.item_container = convertView.findViewById(R.id.item_container);
               convertView.setTag(viewHolder);
           } else
           {
               viewHolder = (ViewHolder) convertView.getTag();
           }
           //0 普通
           if(node.getLevel()==0){
        	   // Levels 0 to 3 get the same icon setup: px2dip(69) on both sides, centered
        	   // vertically, 10 px left padding.
        	   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,69), px2dip(mcontext,69));
    	       layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//设置控件的排布方式
        	   viewHolder.icon.setPadding(10, 0, 0, 0);
        	   viewHolder.icon.setLayoutParams(layoutParams);
           }
           //1 加了图片
           else if(node.getLevel()==1){
        	   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,69), px2dip(mcontext,69));
        	   viewHolder.icon.setPadding(10, 0, 0, 0);
        	   layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//设置控件的排布方式
        	   viewHolder.icon.setLayoutParams(layoutParams);
           }
         //2 加了图片
           else if(node.getLevel()==2){
        	   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,69), px2dip(mcontext,69));
        	   viewHolder.icon.setPadding(10, 0, 0, 0);
        	   layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//设置控件的排布方式
        	   viewHolder.icon.setLayoutParams(layoutParams);
           }
           //3 加了图片
           else if(node.getLevel()==3){
        	   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,69), px2dip(mcontext,69));
        	   viewHolder.icon.setPadding(10, 0, 0, 0);
        	   layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//设置控件的排布方式
        	   viewHolder.icon.setLayoutParams(layoutParams);
           }
           // An icon id of -1 hides the icon but keeps its space, because the view is INVISIBLE,
           // not GONE.
           if (node.getIcon() == -1)
           {
               viewHolder.icon.setVisibility(View.INVISIBLE);
           } else
           {
               viewHolder.icon.setVisibility(View.VISIBLE);
               viewHolder.icon.setImageResource(node.getIcon());
           }

           viewHolder.label.setText(node.getName());
           
           
           int pid = node.getpId();
           int id = node.getId();
           // 按位置取数据，不匹配时按 pid/id 查找
           FileBean fb = mDatas.get(position);
           if(fb.getParentId() != pid || fb.get_id() != id) {
               for(int i = 0; i < mDatas.size(); i++) {
                   fb = mDatas.get(i);
                   if(fb.getParentId() == pid  && fb.get_id() == id)
                       break;
               }
           }
           // Shows answered versus total, for example "3 / 20".
           viewHolder.contents.setText(String.valueOf(fb.getUserQuestionCount()) + " / " + fb.getQuestionCount());
           // A total of "0" swaps the open icon for one that only shows a toast.
           if("0".equals(fb.getQuestionCount())){

               viewHolder.go_question.setVisibility(View.GONE);
               viewHolder.no_question.setVisibility(View.VISIBLE);
           }
           else{
        	   viewHolder.go_question.setVisibility(View.VISIBLE);
        	   viewHolder.no_question.setVisibility(View.GONE);
           }
           
           viewHolder.no_question.setOnClickListener(new OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				Toast.makeText(mContext, "暂无题目~", 4000).show();
   			}
   		});
           
           // Builds a question-list request for the tapped node. Its id goes into NumSId, NumCId,
           // NumCCId or NumKId for levels 0 to 3, and the other filters stay empty. Levels above 3
           // do nothing. Project "49" opens KY_SpecialMyQuestionActivity; every other project
           // opens SpecialMyQuestionActivity with the same extras.
           viewHolder.go_question.setOnClickListener(new OnClickListener() {
   	
   			@Override
   			public void onClick(View v) {
   				System.out.println("点击的Items >>>>>> : "+node.getId());
   				System.out.println("点击的层数>>>>>> : "+node.getLevel());
   				System.out.println("用户点击的 initDB_Pro >>>> "+ initDB_Pro);
   				
   				int Level = node.getLevel();
   				int Special_ID = node.getId();
   				String itemName = node.getName();
   				//我的试卷
   				final String Special_Url = QuestionConst.QuestionTextUrl + "AppQuestionBank.asmx/GetQuestionNumV500?Student=" ;
   				if(Level==0){
   					// Unlike the tree requests, these keys are unquoted; Numval is always '5' and
   					// Pro is the current project id.
   					Special_Parameter = "{UserId:'"+S_ID+"',"
   	   								   +"QType:'',"
   	   								   +"QCulty:'',"
   	   								   +"QIsTop:'',"
   	   								   +"NumSId:'"+Special_ID+"',"
   	   								   +"NumCId:'',"
   	   								   +"NumCCId:'',"
   	   								   +"NumKId:'',"
   	   								   +"Numval:'5',"
   	   								   +"Pro:'"+initDB_Pro+"'}";
   					String urlEncoding = null;
					try {
						urlEncoding = URLEncoder.encode(Special_Parameter,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                    String Special = Special_Url + urlEncoding;
                    if("49".equals(initDB_Pro)){
                    	Intent intent = new Intent(MainActivity.this, KY_SpecialMyQuestionActivity.class); 
                        Bundle bundle = new Bundle();//创建Bundle
                        bundle.putString("Question_Type", "Special_Question");  
                        bundle.putString("Question_Url", Special);
                        bundle.putString("itemName", itemName);
                        bundle.putString("userId", S_ID);
                        intent.putExtras(bundle);
                        MainActivity.this.startActivity(intent);
	                    System.out.println("***** 49 "+Special_Url +Special_Parameter);
                        }else{
                        	Intent intent = new Intent(MainActivity.this, SpecialMyQuestionActivity.class); 
                            Bundle bundle = new Bundle();//创建Bundle
                            bundle.putString("Question_Type", "Special_Question");  
                            bundle.putString("Question_Url", Special);
                            bundle.putString("itemName", itemName);
                            bundle.putString("userId", S_ID);
                            intent.putExtras(bundle);
                            MainActivity.this.startActivity(intent);
	                    System.out.println("***** -- "+Special_Url +Special_Parameter);
                        }
                    }
   				else if(Level==1){
   					Special_Parameter = "{UserId:'"+S_ID+"',"
   	   								   +"QType:'',"
   	   								   +"QCulty:'',"
   	   								   +"QIsTop:'',"
   	   								   +"NumSId:'',"
   	   								   +"NumCId:'"+Special_ID+"',"
   	   								   +"NumCCId:'',"
   	   								   +"NumKId:'',"
   	   								   +"Numval:'5',"
   	   								   +"Pro:'"+initDB_Pro+"'}";				
   					String urlEncoding = null;
					try {
						urlEncoding = URLEncoder.encode(Special_Parameter,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
   					 String Special = Special_Url + urlEncoding;
   	                 if("49".equals(initDB_Pro)){
   	                	Intent intent = new Intent(MainActivity.this, KY_SpecialMyQuestionActivity.class); 
   	                    Bundle bundle = new Bundle();//创建Bundle
   	                    bundle.putString("Question_Type", "Special_Question");  
   	                    bundle.putString("Question_Url", Special);
   	                    bundle.putString("itemName", itemName);
   	                    bundle.putString("userId", S_ID);
   	                    intent.putExtras(bundle);
   	                    MainActivity.this.startActivity(intent);
		                    System.out.println("***** 49 "+Special_Url +Special_Parameter);
   	                    }else{
   	                    	Intent intent = new Intent(MainActivity.this, SpecialMyQuestionActivity.class); 
   	                        Bundle bundle = new Bundle();//创建Bundle
   	                        bundle.putString("Question_Type", "Special_Question");  
   	                        bundle.putString("Question_Url", Special);
   	                        bundle.putString("itemName", itemName);
   	                        bundle.putString("userId", S_ID);
   	                        intent.putExtras(bundle);
   	                        MainActivity.this.startActivity(intent);
   	                    System.out.println("***** -- "+Special_Url +Special_Parameter);
   	                    }
   				}
   				else if(Level==2){
   					Special_Parameter = "{UserId:'"+S_ID+"',"
   	   								   +"QType:'',"
   	   								   +"QCulty:'',"
   	   								   +"QIsTop:'',"
   	   								   +"NumSId:'',"
   	   								   +"NumCId:'',"
   	   								   +"NumCCId:'"+Special_ID+"',"
   	   								   +"NumKId:'',"
   	   								   +"Numval:'5',"
   	   								   +"Pro:'"+initDB_Pro+"'}";	
   					String urlEncoding = null;
					try {
						urlEncoding = URLEncoder.encode(Special_Parameter,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
   					 String Special = Special_Url + urlEncoding;
   	                 if("49".equals(initDB_Pro)){
   	                	Intent intent = new Intent(MainActivity.this, KY_SpecialMyQuestionActivity.class); 
   	                    Bundle bundle = new Bundle();//创建Bundle
   	                    bundle.putString("Question_Type", "Special_Question");  
   	                    bundle.putString("Question_Url", Special);
   	                    bundle.putString("itemName", itemName);
   	                    bundle.putString("userId", S_ID);
   	                    intent.putExtras(bundle);
   	                    MainActivity.this.startActivity(intent);
		                   System.out.println("***** 49 "+Special_Url +Special_Parameter);
   	                    }else{
   	                    	Intent intent = new Intent(MainActivity.this, SpecialMyQuestionActivity.class); 
   	                        Bundle bundle = new Bundle();//创建Bundle
   	                        bundle.putString("Question_Type", "Special_Question");  
   	                        bundle.putString("Question_Url", Special);
   	                        bundle.putString("itemName", itemName);
   	                        bundle.putString("userId", S_ID);
   	                        intent.putExtras(bundle);
   	                        MainActivity.this.startActivity(intent);
		                    System.out.println("***** -- "+Special_Url +Special_Parameter);
   	                    }
   				}
   				else if(Level==3){
   					Special_Parameter = "{UserId:'"+S_ID+"',"
   	   								   +"QType:'',"
   	   								   +"QCulty:'',"
   	   								   +"QIsTop:'',"
   	   								   +"NumSId:'',"
   	   								   +"NumCId:'',"
   	   								   +"NumCCId:'',"
   	   								   +"NumKId:'"+Special_ID+"',"
   	   								   +"Numval:'5',"
   	   								   +"Pro:'"+initDB_Pro+"'}";	
   					String urlEncoding = null;
					try {
						urlEncoding = URLEncoder.encode(Special_Parameter,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
   					 String Special = Special_Url + urlEncoding;
   	                 if("49".equals(initDB_Pro)){
   	                	Intent intent = new Intent(MainActivity.this, KY_SpecialMyQuestionActivity.class); 
   	                    Bundle bundle = new Bundle();//创建Bundle
   	                    bundle.putString("Question_Type", "Special_Question");  
   	                    bundle.putString("Question_Url", Special);
   	                    bundle.putString("itemName", itemName);
   	                    bundle.putString("userId", S_ID);
   	                    intent.putExtras(bundle);
   	                    MainActivity.this.startActivity(intent);
	                    System.out.println("***** 49 "+Special_Url +Special_Parameter);
   	                    }else{
   	                    	Intent intent = new Intent(MainActivity.this, SpecialMyQuestionActivity.class); 
   	                        Bundle bundle = new Bundle();//创建Bundle
   	                        bundle.putString("Question_Type", "Special_Question");  
   	                        bundle.putString("Question_Url", Special);
   	                        bundle.putString("itemName", itemName);
   	                        bundle.putString("userId", S_ID);
   	                        intent.putExtras(bundle);
   	                        MainActivity.this.startActivity(intent);
		                    System.out.println("***** -- "+Special_Url +Special_Parameter);
   	                    }
   				}
   				}
   			});  
       
           // Indents each level by ten px while keeping the other paddings, for example 20 px at
           // level 2.
           viewHolder.item_container.setPadding(node.getLevel() * 10, viewHolder.item_container
                   .getPaddingTop(), viewHolder.item_container.getPaddingRight(), viewHolder.item_container
                   .getPaddingBottom());

           return convertView;
       }
   }


   /**
    * Divides by display density and rounds half up. For example, 69 at density 2.0 gives 34.5+0.5,
    * truncated to 35. The result is used directly as a LayoutParams size.
    */
   public static int px2dip(Context context, float pxValue) {   
       final float scale = context.getResources().getDisplayMetrics().density;   
       return (int) (pxValue / scale + 0.5f);   
   }   
   
   /**
    * Feeds the drop-down grid from Grid_List. The last cell opens All_PeojectInfo; any other cell
    * makes its project current in the local table and reloads the screen for it.
    */
   public class GridViewAdapter extends BaseAdapter{
   		private Activity mContext;
   		private ArrayList<GetUserPeoject> mData;
   		ViewHolder viewHolder;
   		int mCount=0;
   		public GridViewAdapter(Activity context,ArrayList<GetUserPeoject> Data) {
   			mContext =context;
   			mData = Data;
   			
   		}

   		@Override
   		public int getCount() {
   			return mData.size();
   		}

   		@Override
   		public Object getItem(int position) {
   			return mData.get(position);
   		}

   		@Override
   		public long getItemId(int position) {
   			return position;
   		}
   		
   		

   		/**
   		 * Inflates a new row view on every call instead of reusing convertView, so row state comes
   		 * only from the code below.
   		 */
   		@SuppressLint("NewApi")  
   		@Override
   		public View getView(int position, View convertView, ViewGroup parent) {
   			viewHolder = null;
   			viewHolder = new ViewHolder(); 
   			View view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
   			viewHolder = new ViewHolder(); 
   			viewHolder.CT_PName = (TextView) view.findViewById(R.id.CT_PName);
   			viewHolder.CT_Name = (TextView)view.findViewById(R.id.CT_Name);
   			viewHolder.add_iv = (ImageView)view.findViewById(R.id.add_iv);
   			viewHolder.tv_RelativeLayout= (RelativeLayout)view.findViewById(R.id.tv_RelativeLayout);
   			view.setTag(viewHolder);
   			viewHolder = (ViewHolder) view.getTag(); 
   			final GetUserPeoject userPeoject = mData.get(position); 
   			
   			// Real projects have both UserID and CT_ID and get names plus the rectangle
   			// background; other entries get the plus background.
   			if(userPeoject.getUserID()!=null&&userPeoject.getCT_ID()!=null){
   				viewHolder.CT_PName.setText(userPeoject.getCT_PName());
   				viewHolder.CT_Name.setText(userPeoject.getCT_Name());
   				viewHolder.tv_RelativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.gridview_l_rectangle));
   			}else{viewHolder.tv_RelativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.gridview_plus_add));}
   			
   			// Re-reads the local table for each cell and colors the name #2EC9DB when the matching
   			// row's choose is "1", or #555555 when it is "0".
   			try {
	  			DB_ButtonList = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
  	  		} catch (DbException e) {
  	  			e.printStackTrace();
  	  		}
  	  		if(DB_ButtonList!=null){
  	  			for(int i=0;i<DB_ButtonList.size();i++){
  	  				DB_CID = DB_ButtonList.get(i).getC_id();
  	  				DB_Choose = DB_ButtonList.get(i).getChoose();	
  	  				if(userPeoject.getCT_ID()!=null){
  	  					if(userPeoject.getCT_ID().equals(DB_CID) && "1".equals(DB_Choose)){
  	  	  					viewHolder.CT_Name.setTextColor(Color.parseColor("#2EC9DB"));
  	  	  				}else if(userPeoject.getCT_ID().equals(DB_CID) && "0".equals(DB_Choose)){
  	  	  					viewHolder.CT_Name.setTextColor(Color.parseColor("#555555"));
  	  	  				}
  	  				}
  	  			}
			}
  	  		
   			viewHolder.tv_RelativeLayout.setOnClickListener(new OnClickListener() {
   				
   				@SuppressWarnings("static-access")
				@Override
   				public void onClick(View v) {
   					String Up_DB_CID = userPeoject.getCT_ID();	
   					if(!(mData.size()==0)){
   						// The last position is the appended end item, so it opens the project list
   						// for request code 0; onActivityResult reloads the grid when that returns
   						// result 10.
   						if(position==mData.size()-1){
   							Intent intent=new Intent(mContext,All_PeojectInfo.class);                            
   							mContext.startActivityForResult(intent, 0);
   						}else{
   							
   							//更新数据库中的所有科目为0 ,如果ID相等则更新为1   到达查询题库API
   							
   							try {
   								DB_ButtonList = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
   			  	  	  		} catch (DbException e) {
   			  	  	  			e.printStackTrace();
   			  	  	  		}
   			  	  	  		// Makes the clicked project the only chosen row. Its row is written as
   			  	  	  		// "1" and every other row still at "1" is written back to "0". The
   			  	  	  		// static PeojectAdapter.ButtonInfo serves as the value carrier, and
   			  	  	  		// only its choose column is updated where c_id matches.
   			  	  	  		if(DB_ButtonList!=null){
   			  	  	  			for(int i=0;i<DB_ButtonList.size();i++){
   			  	  	  				String clickDB_CID = DB_ButtonList.get(i).getC_id();
   			  	  	  				String DB_Choose = DB_ButtonList.get(i).getChoose();	
   			  	  	  				if(clickDB_CID.equals(Up_DB_CID)&& "0".equals(DB_Choose)){
   			  	  	  					try {
	   			  	  	  					PeojectAdapter.ButtonInfo.setChoose("1");
	   										Global.XUtilsDb.update(PeojectAdapter.ButtonInfo,WhereBuilder.b("c_id", "=", Up_DB_CID),"choose"); 
										} catch (DbException e) {
											e.printStackTrace();
										}
   			  	  	  				}else if(clickDB_CID.equals(Up_DB_CID)&& "1".equals(DB_Choose)){
   			  	  	  					try {
	   			  	  	  					PeojectAdapter.ButtonInfo.setChoose("1");
	   										Global.XUtilsDb.update(PeojectAdapter.ButtonInfo,WhereBuilder.b("c_id", "=", Up_DB_CID),"choose"); 
										} catch (DbException e) {
											e.printStackTrace();
										}
   			  	  	  				}else if(!clickDB_CID.equals(Up_DB_CID) && "1".equals(DB_Choose)){
   			  	  	  				try {
	   			  	  	  					PeojectAdapter.ButtonInfo.setChoose("0");
	   										Global.XUtilsDb.update(PeojectAdapter.ButtonInfo,WhereBuilder.b("c_id", "=", clickDB_CID),"choose"); 
										} catch (DbException e) {
											e.printStackTrace();
										}
   			  	  	  				}
   			  	  	  			}
   			  	  	  		}
   							// A fresh loading dialog; QuestionTask closes it once the new tree
   							// arrives.
   							showProcessDialog(MainActivity.this,R.layout.loading_process_dialog_color);
   							try {
   								Study_Parameter = "{'UserID':'"+S_ID+"','Pro':'"+ mData.get(position).getCT_ID() + "'}";
   				  	   			String urlEncoding = URLEncoder.encode(Study_Parameter,"UTF-8");
   				  	   			final String QuestionUrl = SUBJECT + urlEncoding;
   				  	   			QuestionTask QuestionTasl = new QuestionTask();
   				  	   			QuestionTasl.execute(QuestionUrl);
   				  	   		
   				  	   			Pro_Answer = mData.get(position).getCT_ID();
   				  	   			textViewTopic_String = mData.get(position).getCT_Name();
   				  	   			textViewTopic.setText(textViewTopic_String);
   				  	   			// initDB_Pro is updated here, so later go_question taps and
   				  	   			// MoreSettingActivity use the newly chosen project.
   				  	   			initDB_Pro = mData.get(position).getCT_ID();
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
   							
   							
   							//重新加载预估线
   							try {
   								PredictionScore_Parameter = "{'UserId':'"+S_ID+"','Pro':'" + mData.get(position).getCT_ID()+"'}";
   								String pEncoding = URLEncoder.encode(PredictionScore_Parameter,"UTF-8");
   				  	   			String PredictionScoreUrl = PredictionScore + pEncoding;
   				  	   			PredictionScorTask PredictionScorTask = new PredictionScorTask();
   				  	   			PredictionScorTask.execute(PredictionScoreUrl);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
   							
		   					// The grid is normally on screen when clicked, so this usually closes
		   					// the drop-down and lays out the non-popup view.
		   					if(popupwindow!=null && popupwindow.isShowing()){
		   				    	popupwindow.dismiss();
		   						hidePulldownMenu();
		   						isPopShow = false;
		   						popupwindow.setOutsideTouchable(true);
		   				    }else{
		   				    	showPulldownMenu();
		   				    	isPopShow = true;
		   				    	popupwindow.showAsDropDown(v,0, 0);
		   				    }
   						}
   					}else{
   						// With an empty list, the cell count of the GridView decides whether this
   						// was the last cell.
   						if(position==parent.getChildCount()-1){
   							Intent intent=new Intent(mContext,All_PeojectInfo.class);                            
   							mContext.startActivityForResult(intent, 0);
   						}
   					}
   				}
   			});	
   			return view; 
   		}
   		
   		class ViewHolder{
   			TextView CT_PName;
   			TextView CT_Name;
   			ImageView add_iv;
   			RelativeLayout tv_RelativeLayout;
   		}
   	}
   /**
    * Loads the user's projects in the background and appends enditem, so a successful load yields
    * at least one entry. The UI thread then builds the grid adapter, runs ShowUI and closes the
    * current dialog.
    */
   class GridViewTask extends AsyncTask<Void, Void, Void>{

	@Override
	protected Void doInBackground(Void... params) {
       Grid_List = (ArrayList<GetUserPeoject>) jsonParse.getUserPeoject(GetUserPeojectUrl + S_ID);
       Grid_List.add(enditem);
       return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(Grid_List!=null){
			initPopGridView();
		}else{
			Toast.makeText(MainActivity.this, "暂时无法取得数据!请稍后再试", 4000).show();
		}
		ShowUI();
		mDialog.dismiss();
	}
}	
   
   /**
    * Request 0 comes from the grid's add cell; result 10 triggers a fresh project load so newly
    * added projects appear.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       switch (requestCode)
       {
           case 0:
               if (10 == resultCode)
               {
               	GridViewTask grieviewTask = new GridViewTask();
         	   	grieviewTask.execute();
               }
               break;
           }
       }

	private String PredictionScore_Parameter;
	private String Special_Parameter;
	
	/**
	 * Fetches the score data for one project; on the UI thread the values of the last list entry
	 * fill the panel.
	 */
	class PredictionScorTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			PredictionScore_List = jsonParse.getPredictionScore(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Defaults apply when the list is null or empty: an empty count, null texts and a zero
			// score.
			String UQAllCount = "";
			String UQRightPercent = null;
			int UQPredictionScore=0;
			String UTDayCount = null;
			if(PredictionScore_List!=null){
			for(int i=0;i<PredictionScore_List.size();i++){
				   
				   UQAllCount = PredictionScore_List.get(i).getUQAllCount();
				   PredictionScore_List.get(i).getUQRightCount();
				   UQRightPercent = PredictionScore_List.get(i).getUQRightPercent();
				   UQPredictionScore = PredictionScore_List.get(i).getUQPredictionScore();
				   UTDayCount = PredictionScore_List.get(i).getUTDayCount();
				   
				   // An empty total count means the user has no answer history, so the no-info
				   // view replaces the score panel.
				   if("".equals(UQAllCount)){
					   infor.setVisibility(View.VISIBLE);
					   Score_info.setVisibility(View.GONE);
				   }else{
					   infor.setVisibility(View.GONE);
					   Score_info.setVisibility(View.VISIBLE);
				   }
			   }
			}
				
			
			// Both branches end with the bar at UQPredictionScore, so a score of 0 resets the bar.
			if(UQPredictionScore != 0){
				ScoreProgressBar.setProgress(UQPredictionScore);
			}else{
				ScoreProgressBar.setProgress(0);
			}
			number.setText(UQAllCount);
			accuracy.setText(UQRightPercent);
			days.setText(UTDayCount);
			

		}
	   }
	
	/**
	 * Replaces mDatas with the project's top-level rows. A non-empty result gets a new adapter; an
	 * empty one gets a toast and leaves the adapter as it was.
	 */
	class QuestionTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
	        mDatas = jsonParse.getFileBean(url);
	        return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(mDatas.size() == 0){
				Toast.makeText(MainActivity.this, "试题还未上传!", 4000).show();
			}else{
				initAdapter();
			}
			ShowUI();
			mDialog.dismiss();
		}
	}

	/**
	 * Fetches the children of the tapped leaf and merges them with the current mDatas. The
	 * endpoint depends on TaskLevel; the tapped node's id goes in the Pro field.
	 */
	class QuestionTask2 extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			 Study_Parameter = "{'UserID':'"+S_ID+"','Pro':'"+ id_position + "'}";
			 String urlEncoding = null;
			try {
				urlEncoding = URLEncoder.encode(Study_Parameter,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
	       if(2 == TaskLevel){
	    	   // getFileBean_2 receives the current rows and the parent id and returns the list
	    	   // that replaces mDatas.
	    	   mDatas = jsonParse.getFileBean_2(CHAPTERS + urlEncoding,id_position,mDatas);

	       }else if(3 == TaskLevel){
	    	   mDatas = jsonParse.getFileBean_2(KNOW_POINT + urlEncoding,id_position,mDatas);
	       }else if(4 == TaskLevel){
	       }
	       else if(0 == TaskLevel){
	    	   mDatas = jsonParse.getFileBean_2(CHAPTER + urlEncoding,id_position,mDatas);
	       }
	       return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
	        {
	            // Rebuilds all nodes from the merged rows. updateExpandNodes has to run before
	            // filterVisibleNode so the visible list reflects the restored open path, including
	            // the newly loaded node.
	            TreeListViewAdapter.mAllNodes = TreeHelper.getSortedNodes(mDatas, 15);
	            updateExpandNodes();
	            TreeListViewAdapter.mNodes = TreeHelper.filterVisibleNode(TreeListViewAdapter.mAllNodes);
	            mAdapter.notifyDataSetChanged();
	            
	        } catch (IllegalArgumentException e)
	        {
	            e.printStackTrace();
	        } catch (IllegalAccessException e)
	        {
	            e.printStackTrace();
	        }
			
			mDialog.dismiss();
		}
	}
	
	
    
    /**
     * Android calls onResume after onCreate, so on first start initDBQuestion runs twice; on later
     * resumes it reloads the chosen project.
     */
    @Override
    protected void onResume() {
       initDBQuestion();
       super.onResume();
    }
    
    @Override
    protected void onDestroy() {
       System.out.println("MainActivity onDestroy");
       // Closes a still-open loading dialog so it is not left attached to a destroyed window.
       if (mDialog != null && mDialog.isShowing()) {
           mDialog.dismiss();
       }
       super.onDestroy();
    	
     }
    
	/**
	 * Every call builds a new dialog and replaces mDialog, so only the latest one can be dismissed
	 * through the field. The layout is set after show() because AlertDialog installs its own
	 * content when first shown.
	 */
	public void showProcessDialog(Activity mContext,int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);//设置点击其他地方是否可以隐藏loading窗
		mDialog.show();
		mDialog.setContentView(layout);
	}
	
	/**
	 * Starts GetPeojectLeveInfoTask only when the local table read fails to a null list or returns
	 * no rows, so it runs once per empty table.
	 */
	public void DB_ALL(){
		try {
  			DB_ButtonList = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(DB_ButtonList == null){
				System.out.println("第一次加载全部.........");
				
				GetPeojectLeveInfoTask GetPeojectLeveInfo = new GetPeojectLeveInfoTask();
				GetPeojectLeveInfo.execute();
			}else{
				if(DB_ButtonList.size()==0){
					System.out.println("第一次加载全部.........");
					GetPeojectLeveInfoTask GetPeojectLeveInfo = new GetPeojectLeveInfoTask();
					GetPeojectLeveInfo.execute();
				}else{
					System.out.println("不用加载.........");
				}
		}
	}
	
	/**
	 * Downloads the project levels, parses them with fastjson into GetPeojectLeveInfo objects, and
	 * stores one GridLayoutButtonInfo row for each child. Rows are written only while
	 * DB_ButtonList, as last loaded, is null or empty. Nothing is refreshed on the UI thread
	 * afterwards.
	 */
	class GetPeojectLeveInfoTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			String Data = jsonParse.getPeojectLeveInfoRequest(GetPeojectLeveInfoUrl + S_ID);
			System.out.println("地址..... : "+GetPeojectLeveInfoUrl + S_ID);
			
			PeojectLeveInfo_List = (ArrayList<GetPeojectLeveInfo>)JSON.parseArray(Data, GetPeojectLeveInfo.class);
			
			if(PeojectLeveInfo_List!=null){
				CT_Child_List = new ArrayList<CT_Child>();
		   			for(GetPeojectLeveInfo getPeojectLeveInfo : PeojectLeveInfo_List){
		   				List<CT_Child> CT_Child = getPeojectLeveInfo.getCT_Child();

		   				for(CT_Child ct:CT_Child){
		   					
		   					if(DB_ButtonList==null){
		   						// Each child gets a new row with its id, name and user status;
		   						// check is true only when the status is "1", and no choose flag is
		   						// set here.
		   						ButtonInfo = new GridLayoutButtonInfo();
			   					
			   					String DB_UserStatus = ct.getChild_CT_UserStatus();
			   					ButtonInfo.setC_id(ct.getChild_CT_ID());
					   			ButtonInfo.setName(ct.getChild_CT_Name());
					   			ButtonInfo.setUserStatus(ct.getChild_CT_UserStatus());
					   			
					   			if("1".equals(DB_UserStatus)){
					   				ButtonInfo.setCheck(true);
				   				}else{
				   					ButtonInfo.setCheck(false);
				   				}	     
					   			
				   				try {
				   					Global.XUtilsDb.save(ButtonInfo);
				   				} catch (DbException e) {
				   					e.printStackTrace();
				   				}
		   					}else{
		   						if(DB_ButtonList.size()==0){
		   							ButtonInfo = new GridLayoutButtonInfo();
		   		   					String DB_UserStatus = ct.getChild_CT_UserStatus();
		   		   					ButtonInfo.setC_id(ct.getChild_CT_ID());
		   				   			ButtonInfo.setName(ct.getChild_CT_Name());
		   				   			ButtonInfo.setUserStatus(ct.getChild_CT_UserStatus());
		   				   			
		   				   			if("1".equals(DB_UserStatus)){
		   				   				ButtonInfo.setCheck(true);
		   			   				}else{
		   			   					ButtonInfo.setCheck(false);
		   			   				}	 
		   				   			try {
			   				   			Global.XUtilsDb.save(ButtonInfo);
									} catch (DbException e) {
										e.printStackTrace();
									}
		   						}
		   						
		   					}
				   			
		   				}
		   			}
			}else{
				return null;
			}
			return null;
		} 
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
    
}
