/*
 * Shows one question of a paper inside a pager and sends the learner's answer to a remote answer
 * service. The question body is an H5 page loaded into a WebView. The answer widgets depend on the
 * answer type: round single-choice buttons for "1" and "2", toggling square buttons for "3", a
 * page-driven fill-in for "4", and a text box with up to three images for "6". onCreate reads the
 * arguments and registers a broadcast receiver. onCreateView inflates the layout for the type and
 * calls H5initSpecialDatas to bind it. Clicks and activity results start AsyncTasks that submit
 * the answer. On success those tasks mark the matching Card answered, and the single-choice task
 * can also open the answer-card screen after the last page.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import jun.jc.wrongQuestion.WrongCardAnswer;
import atom.jc.more.MyWebView;
import atom.jc.more.TiKuContentFragment;

import com.bokecc.sdk.mobile.demo.play.AlbumActivity;
import com.bokecc.sdk.mobile.demo.play.GalleryActivity;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.bokecc.sdk.mobile.demo.utils.ImageItem;
import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * One instance serves one pager page. Several fields are static, so every instance in the process
 * shares them and the most recently created or bound page overwrites them.
 */
public class SpecialMyFragment extends Fragment {
	/**
	 * Set in onCreate to this page's currPage only when AnswerType is "3". It therefore holds the
	 * page index of the last multi-select page created, across all instances.
	 */
	public static int FragmentAnswerType; // 多选题所在页面
	/**
	 * Static and overwritten by each new instance; AnsWerChoice passes it to the answer-card
	 * screen as the "name" extra.
	 */
	private static String name;// 名称
	/**
	 * Read from a new SpecialMyQuestionActivity instance in onCreateView and forwarded as the
	 * "time" extra when the answer-card screen is opened.
	 */
	private static String time;// 记时时间
	/**
	 * Chooses the layout and the binding branch: "1" and "2" share the single-choice layout, "3"
	 * is multi-select, "4" is fill-in and "6" is short answer. No other value gets a layout.
	 */
	private String AnswerType; // 答题类型 单选，多选，填空，判断，简答

	private String QuestionPKID; // 题目ID
	private String QuesContent; // 题目内容
	private String QuesAnswerChoice; // 选项内容
	/**
	 * Zero-based page index taken from the arguments. It is compared with Card positions, used as
	 * the key of map, and matched against the "page" extra of the fill-in broadcast.
	 */
	private int currPage; // 当前页面 ---> 便于用户单选答案提交时，用来更新状态显示已作答
	/**
	 * Static total question count. The last page is detected by currPage == size - 1; for example,
	 * with size 10 the last page is index 9.
	 */
	private static int size;// 题目总数
	/**
	 * Card list passed in through the arguments; the submit tasks set the Card whose position
	 * equals currPage to answered.
	 */
	private ArrayList<Card> cardList; // 用来更新 卡片作答页面 的状态
	private String Question_Type; // 题目类型 ，传递过来 Special_Question
	private String TestPaperID; // 试卷ID
	private String userId; // 用户ID
	private String LinkH5; // 加载题目的H5链接
	private String fontPath;//字体路径
	
	/**
	 * Number of visible option buttons. Values 1 to 5 hide the buttons after that letter; any
	 * other value leaves all six as set by the network check.
	 */
	private int OptionsCount; // 传递过来的选项的个数
	/**
	 * Previously saved answer. For single choice it is one letter such as "B"; for multi-select
	 * the letters are joined by "、", such as "A、C"; for short answer it is text.
	 */
	private String quesUserAnswer; // 学生答案
	
	// 选项按钮
	private Button Special_single_btnA;   
	private Button Special_single_btnB;
	private Button Special_single_btnC;
	private Button Special_single_btnD;
	private Button Special_single_btnE;
	private Button Special_single_btnF;
	
	
	/**
	 * Multi-select buttons. They are bound only in the "3" branch, so ChooseMultiselectButton must
	 * run after that binding.
	 */
	private Button Special_multiselect_btnA;
	private Button Special_multiselect_btnB;
	private Button Special_multiselect_btnC;
	private Button Special_multiselect_btnD;
	private Button Special_multiselect_btnE;
	private Button Special_multiselect_btnF;
	
	/**
	 * Per-option selected flags. Each one flips on every click of its button and is seeded from
	 * quesUserAnswer when the page is bound.
	 */
	private boolean multiselect_btnA = false;
	private boolean multiselect_btnB = false;
	private boolean multiselect_btnC = false;
	private boolean multiselect_btnD = false;
	private boolean multiselect_btnE = false;
	private boolean multiselect_btnF = false;
	
	/**
	 * Fragments that SubmitQuse joins in A-to-F order. A selected option holds "X、" (F holds only
	 * "F"); a deselected one holds "".
	 */
	private String multiselect_btnA_String = "";
	private String multiselect_btnB_String = "";
	private String multiselect_btnC_String = "";
	private String multiselect_btnD_String = "";
	private String multiselect_btnE_String = "";
	private String multiselect_btnF_String = "";
	
	
	private Button reloadH5_Btn; // 重新加载按钮
	private WebView Special_jianda_tv_content_type; // 简答题题目内容
	private MyWebView Special_multiselect_tv_content_type; // 多选题题目内容
	private ProgressBar WebViewPb; // WebView加载过程
	
	/**
	 * Each submission creates a new task and stores it here, so these fields refer only to the
	 * latest one. Earlier tasks still run to completion.
	 */
	public  D_AnsWerChoice D_ansWerChoice;
	public  AnsWerChoice ansWerChoice;

	private GestureDetector gestureDetector;
	List<QuesContent> list;
	float x1 = 0.0F;
	float x2 = 0.0F;
	float y1 = 0.0F;
	float y2 = 0.0F;
	
	/**
	 * Requires a non-null arguments Bundle. The receiver is registered on the host activity before
	 * any field is read, and onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 注册广播
		filter = new IntentFilter();
		filter.addAction("jun.notify.broadcast");// 发布图片
		filter.addAction("jun.tiankong.braodcast");// 填空题广播
		// Registered against the activity rather than the fragment, so it receives both actions
		// for as long as this fragment lives, even while its page is off screen.
		getActivity().registerReceiver(receiver, filter);
		

		name = getArguments().getString("name");
		AnswerType = getArguments().getString("AnswerType");
		QuestionPKID = getArguments().getString("QuestionPKID");
		QuesContent = getArguments().getString("QuesContent");
		QuesAnswerChoice = getArguments().getString("QuesAnswerChoice");
		currPage = getArguments().getInt("currPage");
		size = getArguments().getInt("size");
		cardList = (ArrayList<Card>) getArguments().getSerializable("cardList");
		Question_Type = getArguments().getString("Question_Type");
		TestPaperID = getArguments().getString("TestPaperID");
		userId = getArguments().getString("userId");
		LinkH5 = getArguments().getString("LinkUrl");
		// Fixed asset path; it is not taken from the arguments.
		fontPath = "fonts/apple_black.ttf";
		mImagList = getArguments().getStringArrayList("mImageList");
		quesUserAnswer = getArguments().getString("QuesUserAnswer");
		OptionsCount = getArguments().getInt("OptionsCount");

		System.out.println("第一次进来 Test: " + TestPaperID);
		System.out.println("第一次进来 Que : " + QuestionPKID);
		
		
		// Only multi-select pages publish their index in the static FragmentAnswerType.
		if("3".equals(AnswerType)){
			FragmentAnswerType = currPage;
		}
		
	}
	
	
	
	/**
	 * Returns the cached root view when one exists, so a pager that recreates the view after
	 * scrolling away reuses the same bound widgets and WebView instead of reloading the page.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SpecialMyQuestionActivity questionActivity = new SpecialMyQuestionActivity();

		// Replaces the static handler every time a view is created. Any message sent to it
		// finishes the host activity, so whichever page was created last owns the handler.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				getActivity().finish();
			}
		};

		time = questionActivity.getTime();


	// 试卷(真题/每日/每月/历史)进来时不带 Question_Type, 与专项练习同样显示
	if ("Special_Question".equals(Question_Type) || Question_Type == null) {
			System.out.println("进入判断和多选   --- "+ AnswerType);
		    // Reached when Question_Type is "Special_Question" or absent. AnswerType must be
		    // non-null here, because equals is called on it directly.
		    if(AnswerType.equals("2") || AnswerType.equals("1")){
		    	// Inflates and binds only on the first call. Later calls skip H5initSpecialDatas,
		    	// so listeners and restored selections are set up once per instance.
		    	if (view == null) {
					view = inflater.inflate(R.layout.new_special_fragment_pager_single, null);
					H5initSpecialDatas(view, AnswerType);
				}
				// A view can have only one parent. A cached view still attached to an old
				// container must be detached before it is returned, or adding it again throws
				// IllegalStateException.
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
		    }else if(AnswerType.equals("3")){
		    	if (view == null) {
					view = inflater.inflate(R.layout.new_special_fragment_pager_multiselect, null);
					H5initSpecialDatas(view, AnswerType);
				}
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
		    }else if(AnswerType.equals("4")){
		    	if (view == null) {
					view = inflater.inflate(R.layout.new_special_fragment_pager_tiankong, null);
					H5initSpecialDatas(view, AnswerType);
				}
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
		    }else if(AnswerType.equals("6")){
		    	if (view == null) {
					view = inflater.inflate(R.layout.new_special_fragment_pager_jiandati, null);
					H5initSpecialDatas(view, AnswerType);
				}
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
		  
		   }
		}

		// Reached for any other type or Question_Type. It returns the cached view, which is null
		// if none of the branches above ever inflated one.
		return view;
	}

	
	
	/**
	 * Each button toggles its flag, style and fragment, then resubmits the whole current
	 * selection, so every click sends the full set rather than a change. Filled style with white
	 * text means selected; bordered style with teal text means not selected.
	 */
	public void ChooseMultiselectButton() {
		Special_multiselect_btnA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!multiselect_btnA) {
					Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnA = true;
					multiselect_btnA_String = "A、";
					// The submission happens on each toggle, with no separate confirm step.
					SubmitQuse();
				} else {
					Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnA.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnA = false;
					multiselect_btnA_String = "";
					SubmitQuse();
				}
			}
		});

		Special_multiselect_btnB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!multiselect_btnB) {
					Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnB = true;
					multiselect_btnB_String = "B、";
					SubmitQuse();
				} else {
					Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnB.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnB = false;
					multiselect_btnB_String = "";
					SubmitQuse();
				}

			}
		});

		Special_multiselect_btnC.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!multiselect_btnC) {
					Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnC = true;
					multiselect_btnC_String = "C、";
					SubmitQuse();
				} else {
					Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnC.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnC = false;
					multiselect_btnC_String = "";
					SubmitQuse();
				}

			}
		});

		Special_multiselect_btnD.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!multiselect_btnD) {
					Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnD = true;
					multiselect_btnD_String = "D、";
					SubmitQuse();
				} else {
					Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnD.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnD = false;
					multiselect_btnD_String = "";
					SubmitQuse();
				}

			}
		});
		
		Special_multiselect_btnE.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!multiselect_btnE) {
					Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnE = true;
					multiselect_btnE_String = "E、";
					SubmitQuse();
				} else {
					Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnE.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnE = false;
					multiselect_btnE_String = "";
					SubmitQuse();
				}

			}
		});
		
		Special_multiselect_btnF.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!multiselect_btnF) {
					Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnF = true;
					// F is last in the join order, so its fragment needs no trailing separator.
					multiselect_btnF_String = "F";
 					SubmitQuse();
				} else {
					Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnF.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnF = false;
					multiselect_btnF_String = "";
					SubmitQuse();
				}
			}
		});
	
	}

	    /**
	     * Builds the answer from the six fragments. Example: with A and C selected it joins "A、" +
	     * "" + "C、" + "" + "" + "" into "A、C、", and the trailing separator is cut off to give
	     * "A、C". With A and F selected the join is already "A、F".
	     */
	    public void SubmitQuse(){
	    	 // The order is fixed A to F, whatever order the buttons were pressed in.
	    	 String _QuesRightAns = multiselect_btnA_String+ multiselect_btnB_String+ multiselect_btnC_String+ multiselect_btnD_String + multiselect_btnE_String+ multiselect_btnF_String;
	    	 System.out.println("aaa --- > "+ _QuesRightAns);
	    	 String QuesRightAns = _QuesRightAns;
	    	 String D_asJson = null;
	    	 // When every option is deselected the joined string is empty, and no request is sent.
	    	 if(!"".equals(_QuesRightAns)){
	    		 
	    		 // Cuts at the last "、", which is the trailing one because of the endsWith check
	    		 // above.
	    		 if(_QuesRightAns.endsWith("、")){
	    			 System.out.println("比对成功 ");
	    		     QuesRightAns = _QuesRightAns.substring(0,_QuesRightAns.lastIndexOf("、"));
	    		     System.out.println("截取出来 : "+QuesRightAns);
	    		 }
	    		 // Payload with single-quoted keys. The field values are inserted as they stand,
	    		 // and QuesAnswerType carries the type string, here "3".
	    		 D_asJson = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'"+QuesRightAns+"','QuesAnswerType':'"+AnswerType+"'}";
			     System.out.println("D_asJson --- > "+D_asJson);
	    		
	    		
	    		 // The whole payload string is URL-encoded as UTF-8 and passed as the Student
	    		 // query parameter. UTF-8 is always supported, so the catch only satisfies the
	    		 // checked exception.
	    		 try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(D_asJson, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						// AsyncTask.execute runs doInBackground off the main thread; onPostExecute
						// then runs on the main thread, where touching views and cardList is
						// allowed.
						D_ansWerChoice = new D_AnsWerChoice();
						D_ansWerChoice.execute(strUrl);
						System.out.println("最后发送多选请求的数据 : URL -- "+ "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + D_asJson);
		                 
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	    	 }
	    }
	
	
	/**
	 * Submits one multi-select answer. The response text decides the outcome: "1" marks the Card
	 * answered, "-1" shows a submit-failure toast, and anything else, including null, shows a
	 * network-failure toast.
	 */
	public class D_AnsWerChoice extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... param) {
			// The only parameter is the complete request URL built by SubmitQuse.
			String url = param[0];
			String result = httpUtils.getAnswerResponse(url);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Unlike AnsWerChoice, success here neither notifies the activity's handler nor opens
			// the answer-card screen on the last page; it only updates cardList.
			if ("1".equals(result)) {

				// 设置已经答题的状态
				System.out.println("多选提交成功");
				int currentPage = currPage;

				// Every Card whose position equals the page is marked. The write-back at index
				// currPage replaces the same object, and it assumes that list index and Card
				// position match.
				for (Card c : cardList) {
					if (c.getPosition() == currentPage) {
						c.setStatus(true);
						cardList.set(currentPage, c);
					}
				}

				if (currentPage == size - 1) {
					System.out.println("多选题最后一页");
				}
			} else if (getActivity() != null) {
				// The toasts run only while the fragment is attached, because the task can finish
				// after the user has left the page.
				if ("-1".equals(result)) {
					Toast.makeText(getActivity(), "答题提交失败", 0).show();
				} else {
					Toast.makeText(getActivity(), "网络故障,答案提交失败,请检查网络连接", 0)
							.show();
				}
			}
		}
	}

	
	
	
	

	/**
	 * Root view cached across onCreateView calls; it is also the view passed to
	 * H5initSpecialDatas.
	 */
	private View view;

	public static final String AddClassQues = "http://www.quizapp.example/function/AppApi.ashx?Student=";

	/** 用来关闭当前页面 */
	public static Handler handler;
	/**
	 * One static parser object shared by every instance, and called from the background threads of
	 * both answer tasks.
	 */
	public static QuestionJsonParse httpUtils = new QuestionJsonParse();
	/** 图片列表适配器 */
	public static GridAdapter adapter;



	/**
	 * Holds the two actions registered in onCreate.
	 */
	private IntentFilter filter;
	/**
	 * Set only in the fill-in branch. The receiver checks it for null so that other question types
	 * ignore the fill-in broadcast.
	 */
	private WebView special_tiankong_tv_content_type;

	/**
	 * On "jun.notify.broadcast" it refreshes the static image adapter, if one exists. On
	 * "jun.tiankong.braodcast" only the fill-in page whose currPage equals the "page" extra
	 * reacts; a missing extra reads as -1.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("jun.notify.broadcast".equals(intent.getAction())) {
				// 发布图片广播
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("jun.tiankong.braodcast".equals(intent.getAction())) {
				// 填空题提交广播
				if (special_tiankong_tv_content_type != null && intent.getIntExtra("page", -1) == currPage) {
					// The fill-in answer is not sent from Java. When online, the WebView runs the
					// page's own submit_tiankong JavaScript function, and the page does the
					// sending.
					if (net_httpUtils
							.isNetworkConnected(getActivity())) {
						System.out.println("提交填空题");
						// A "javascript:" URL evaluates the script inside the page that is
						// currently loaded, so the question page must already define
						// submit_tiankong.
						special_tiankong_tv_content_type
								.loadUrl("javascript:submit_tiankong()");
					} else {
						Toast.makeText(getActivity(), "",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each WebView is destroyed only if its branch created it; the others stay null.
		if (special_tiankong_tv_content_type != null) {
			special_tiankong_tv_content_type.destroy();
		}
		if (Special_jianda_tv_content_type != null) {
			Special_jianda_tv_content_type.destroy();
		}
		if (Special_single_tv_content_type != null) {
			Special_single_tv_content_type.destroy();
		}
		if (Special_multiselect_tv_content_type != null) {
			Special_multiselect_tv_content_type.destroy();
		}
		
		if (Special_multiselect_tv_content_type != null) {
			Special_multiselect_tv_content_type.destroy();
		}
		
		if (Special_single_tv_content_type != null) {
			Special_single_tv_content_type.destroy();
		}

		if (receiver != null) {
			// Pairs with the registration in onCreate. Unregistering a receiver that is not
			// registered throws, so these two calls must stay one-to-one.
			getActivity().unregisterReceiver(receiver);
		}
	}

	/** 发布变量 */
	private ScrollView webView_layout_ScrollView;// 加载H5时候的滚动条
	/**
	 * Root layout of the camera/album popup; its slide animation is started when the popup opens
	 * and cleared when it closes.
	 */
	private LinearLayout ll_popup; // popup按钮，拍照和相册
	private PopupWindow pop; // popupwindow
	private HorizontalScrollView horizontalScrollView; // 存放图片的SV容器
	private GridView scrollgridView; // 显示选中图片的GridView
	private Button add_quesimg_Btn; // 添加图片按钮
	private RelativeLayout img_layout; // 加号所在的空间
	private RelativeLayout no_gridview_relative; // 当一张图片也没有上传的时候的按钮
	private ImageView no_gridview; // 当一张图片也没有上传的时候的按钮图片
	private TextView imageSize_textview; // 提示语 - 已选择0张图片，还可以选择3张
	/**
	 * Image URLs passed in as "mImageList". Each URL is downloaded by a Task when the short-answer
	 * page is bound.
	 */
	private ArrayList<String> mImagList;// 固定图片地址集合
	/**
	 * Images attached to this page, capped at three by the grid and by the camera check.
	 * GridAdapter, Task and JDTask all read or replace it.
	 */
	private ArrayList<ImageItem> currPageImgList;// 当前页图片集合
	private Bitmap bmp;
	
	private WebView  Special_single_tv_content_type;

	/**
	 * Page index to image list. Each instance writes only its own currPage key, so in practice it
	 * holds this page's list.
	 */
	private HashMap<Integer, ArrayList<ImageItem>> map = new HashMap<Integer, ArrayList<ImageItem>>();
	static final int RIGHT = 0, LEFT = 1;// 左右
	/**
	 * Request code for the camera. The album uses request code 3, and both are handled in
	 * onActivityResult.
	 */
	public static final int TAKE_PICTURE = 1;// 拍照

	protected boolean b;
	private boolean changeFlag;
	/**
	 * Local file paths of saved images. JDTask uploads them with the short answer, and the list is
	 * cleared before each new camera or album result.
	 */
	private ArrayList<String> datasUrl = new ArrayList<String>();// 待上传图片路径
	/**
	 * Provides the connectivity check and the multipart short-answer upload.
	 */
	private HttpUtils net_httpUtils = new HttpUtils();
	/**
	 * Written by JDTask on its background thread and read in its onPostExecute; 100 means success.
	 */
	private int resultStr;
	protected String t;
	protected boolean flag = false;
	// CSS样式
	String CSS_STYLE = "<style>*{font-size:16px;line-height:30px;}p {color:#555555;}img {width:100% !important;height:auto;vertical-align:middle;}</style>";

	/**
	 * Static, so it refers to the text box of the short-answer page bound most recently.
	 */
	public static EditText edit_tkt;
	/**
	 * Trimmed text of the short-answer box, kept current by the TextWatcher. It stays null until
	 * the user edits the box.
	 */
	private String JianDaEdit_String;// 简答题字符串

	/**
	 * Builds the camera/album popup and the grid's click handling. It uses scrollgridView, and the
	 * click handler shows the popup anchored at add_quesimg_Btn, so both must be found before it
	 * is called, as the "6" branch does.
	 */
	private void init() {

		System.out.println("临时图片 --- " + Bimp.tempSelectBitmap.size());

		// 实例化popupWindow
		pop = new PopupWindow(getActivity());
		// Inflated into a local that shadows the field view, so the cached fragment root is left
		// untouched.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// Giving the popup a background drawable is what lets focus and outside touches dismiss it
		// on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraBtn = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button photoBtn = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// A tap on the dimmed area outside the buttons closes the popup.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// popwindow 【拍照】
		cameraBtn.setOnClickListener(new OnClickListener() {
			// The camera result arrives later in onActivityResult under TAKE_PICTURE.
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		// popwindow 【相册】
		photoBtn.setOnClickListener(new OnClickListener() {
			// Opens the album with type "jiandapro". Request code 3 routes its result to the album
			// case of onActivityResult.
			public void onClick(View v) {
				Intent albumIt = new Intent(getActivity(), AlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "jiandapro");
				albumIt.putExtras(bundle);
				// The fragment's own startActivityForResult is used, so the result comes back to
				// this fragment's onActivityResult.
				startActivityForResult(albumIt, 3);
				getActivity().overridePendingTransition(
						R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}

		});
		// popwindow 【取消】
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		// 点击选择图片Gridview的Item时
		scrollgridView.setOnItemClickListener(new OnItemClickListener() {

			// Positions are zero-based.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cell whose position equals the number of selected images is the trailing add
				// cell, so a tap on it opens the popup instead of the gallery.
				if (position == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),
							R.anim.activity_translate_in));
					pop.showAtLocation(add_quesimg_Btn, Gravity.BOTTOM, 0, 0);
				} else {
					// The gallery reads the shared Bimp.tempSelectBitmap. When that is empty, it
					// is filled from this page's images so that the "ID" index points at a real
					// image.
					if (Bimp.tempSelectBitmap.size() == 0) {
						if (currPageImgList.size() > 0) {
							for (int i = 0; i < currPageImgList.size(); i++) {
								// 把图片全部添加到可选列表中去
								Bimp.tempSelectBitmap.add(currPageImgList.get(i));
							}
						}
					}
					// "position" is sent as the string "1" and "ID" as the tapped index.
					Intent intent = new Intent(getActivity(), GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * Standard image-capture intent. Without an output URI, the camera returns only a small
	 * thumbnail in the "data" extra, which onActivityResult reads.
	 */
	private void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/** 发布控件初始化 **/
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void H5initSpecialDatas(View view, String AnswerType) {

		// 单选题
		if ("1".equals(AnswerType) || "2".equals(AnswerType)) {
			// Branch for types "1" and "2"; the view must come from the single-choice layout,
			// since every id below is looked up in it.
			System.out.println("单选题");
			RelativeLayout hsvnav = (RelativeLayout) view.findViewById(R.id.hsvnav);
			webView_layout_ScrollView = (ScrollView) view
					.findViewById(R.id.webView_layout_ScrollView);
			WebViewPb = (ProgressBar) view.findViewById(R.id.pb);
			WebViewPb.setMax(100); // 100%

			// The question page is loaded from LinkH5 with JavaScript enabled. The custom clients
			// receive the reload button, the URL and the option bar, and the progress bar.
			Special_single_tv_content_type = (WebView) view
					.findViewById(R.id.special_single_tv_content_type);
			Special_single_tv_content_type.loadUrl(LinkH5);
			Special_single_tv_content_type.setScrollBarStyle(0);
			Special_single_tv_content_type.getSettings().setJavaScriptEnabled(true);
			Special_single_tv_content_type.getSettings().setDefaultTextEncodingName("UTF-8");
			Special_single_tv_content_type
					.setWebViewClient(new QusetionWebViewClient(getActivity(),
							reloadH5_Btn, LinkH5, hsvnav));
			Special_single_tv_content_type
					.setWebChromeClient(new QusetionWebChromeClient(WebViewPb));
			
			Special_single_btnA = (Button) view.findViewById(R.id.Special_single_btnA);
			Special_single_btnB = (Button) view.findViewById(R.id.Special_single_btnB);
			Special_single_btnC = (Button) view.findViewById(R.id.Special_single_btnC);
			Special_single_btnD = (Button) view.findViewById(R.id.Special_single_btnD);
			Special_single_btnE = (Button) view.findViewById(R.id.Special_single_btnE);
			Special_single_btnF = (Button) view.findViewById(R.id.Special_single_btnF);
			reloadH5_Btn = (Button) view.findViewById(R.id.cxjz_btn);

			// When offline, all option buttons are hidden and the reload button is shown. The
			// OptionsCount chain runs afterwards and only hides more, so with a count of 3 online,
			// D, E and F end up hidden.
			SpecialMyQuestionActivity questionActivity = new SpecialMyQuestionActivity();
			boolean netConnect = questionActivity.isNetConnect();
			if (netConnect) {
				reloadH5_Btn.setVisibility(View.GONE);
				Special_single_btnA.setVisibility(View.VISIBLE);
				Special_single_btnB.setVisibility(View.VISIBLE);
				Special_single_btnC.setVisibility(View.VISIBLE);
				Special_single_btnD.setVisibility(View.VISIBLE);
				Special_single_btnE.setVisibility(View.VISIBLE);
				Special_single_btnF.setVisibility(View.VISIBLE);
			} else {
				reloadH5_Btn.setVisibility(View.VISIBLE);
				Special_single_btnA.setVisibility(View.GONE);
				Special_single_btnB.setVisibility(View.GONE);
				Special_single_btnC.setVisibility(View.GONE);
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				Special_single_btnF.setVisibility(View.GONE);
			}

           //判断有几个选项
			if(OptionsCount == 1){
				//			    *、A
				Special_single_btnB.setVisibility(View.GONE);
				Special_single_btnC.setVisibility(View.GONE);
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				Special_single_btnF.setVisibility(View.GONE);
			}else if(OptionsCount == 2){
				//			    *、A、B
				Special_single_btnC.setVisibility(View.GONE);
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				Special_single_btnF.setVisibility(View.GONE);
			}else if(OptionsCount == 3){
				//			    *、A、B、C
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				Special_single_btnF.setVisibility(View.GONE);
			}
			else if(OptionsCount == 4){
				//			    *、A、B、C、D
				Special_single_btnE.setVisibility(View.GONE);
				Special_single_btnF.setVisibility(View.GONE);
			}else if(OptionsCount == 5){
				//			    *、A、B、C、D、E
				Special_single_btnF.setVisibility(View.GONE);
			}
			
	          
			// Restores a saved single-choice answer by filling the matching button; an empty or
			// null answer leaves every button bordered.
			if(!"".equals(quesUserAnswer)){
				if(quesUserAnswer != null){
					if("A".equals(quesUserAnswer)){
						Special_single_btnA.setBackgroundResource(R.drawable.s_circle_fill);
						Special_single_btnA.setText("A");
						Special_single_btnA.setTextColor(Color.parseColor("#ffffff"));
					}else if("B".equals(quesUserAnswer)){
						Special_single_btnB.setBackgroundResource(R.drawable.s_circle_fill);
						Special_single_btnB.setText("B");
						Special_single_btnB.setTextColor(Color.parseColor("#ffffff"));
					}else if("C".equals(quesUserAnswer)){
						Special_single_btnC.setBackgroundResource(R.drawable.s_circle_fill);
						Special_single_btnC.setText("C");
						Special_single_btnC.setTextColor(Color.parseColor("#ffffff"));
					}else if("D".equals(quesUserAnswer)){
						Special_single_btnD.setBackgroundResource(R.drawable.s_circle_fill);
						Special_single_btnD.setText("D");
						Special_single_btnD.setTextColor(Color.parseColor("#ffffff"));
					}else if("E".equals(quesUserAnswer)){
						Special_single_btnE.setBackgroundResource(R.drawable.s_circle_fill);
						Special_single_btnE.setText("E");
						Special_single_btnE.setTextColor(Color.parseColor("#ffffff"));
					}else if("F".equals(quesUserAnswer)){
						Special_single_btnF.setBackgroundResource(R.drawable.s_circle_fill);
						Special_single_btnF.setText("F");
						Special_single_btnF.setTextColor(Color.parseColor("#ffffff"));
					}
				}
			}
			
			
			// Each option button submits immediately and repaints at once: its own circle filled,
			// the other five bordered. The repaint does not wait for the server, so the screen
			// shows the choice even if the submission fails.
			Special_single_btnA.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Same single-quoted payload as the multi-select one, with the letter fixed
					// for this button.
					String asJson = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'A','QuesAnswerType':'"+AnswerType+"'}";
					try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						System.out.println("单选 : http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 
                    // This repaint is outside the try block, so it also runs when encoding fails.
                    Special_single_btnA.setBackgroundResource(R.drawable.s_circle_fill);
					Special_single_btnA.setText("A");
					Special_single_btnA.setTextColor(Color.parseColor("#ffffff"));
					Special_single_btnB.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnB.setText("B");
					Special_single_btnB.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnC.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnC.setText("C");
					Special_single_btnC.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnD.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnD.setText("D");
					Special_single_btnD.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnE.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnE.setText("E");
					Special_single_btnE.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnF.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnF.setText("F");
					Special_single_btnF.setTextColor(Color.parseColor("#40c6ca"));
				}
			});

			Special_single_btnB.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String s = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'B','QuesAnswerType':'"+AnswerType+"'}";
					try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(s, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Special_single_btnB.setBackgroundResource(R.drawable.s_circle_fill);
					Special_single_btnB.setText("B");
					Special_single_btnB.setTextColor(Color.parseColor("#ffffff"));
					Special_single_btnA.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnA.setText("A");
					Special_single_btnA.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnC.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnC.setText("C");
					Special_single_btnC.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnD.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnD.setText("D");
					Special_single_btnD.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnE.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnE.setText("E");
					Special_single_btnE.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnF.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnF.setText("F");
					Special_single_btnF.setTextColor(Color.parseColor("#40c6ca"));
				}
			});

			Special_single_btnC.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String s = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'C','QuesAnswerType':'"+AnswerType+"'}";
					try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(s, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Special_single_btnC.setBackgroundResource(R.drawable.s_circle_fill);
					Special_single_btnC.setText("C");
					Special_single_btnC.setTextColor(Color.parseColor("#ffffff"));
					Special_single_btnA.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnA.setText("A");
					Special_single_btnA.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnB.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnB.setText("B");
					Special_single_btnB.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnD.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnD.setText("D");
					Special_single_btnD.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnE.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnE.setText("E");
					Special_single_btnE.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnF.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnF.setText("F");
					Special_single_btnF.setTextColor(Color.parseColor("#40c6ca"));
				}
			});

			Special_single_btnD.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String asJson = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'D','QuesAnswerType':'"+AnswerType+"'}";
					try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						System.out.println("单选 : http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Special_single_btnD.setBackgroundResource(R.drawable.s_circle_fill);
					Special_single_btnD.setText("D");
					Special_single_btnD.setTextColor(Color.parseColor("#ffffff"));
					Special_single_btnA.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnA.setText("A");
					Special_single_btnA.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnB.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnB.setText("B");
					Special_single_btnB.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnC.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnC.setText("C");
					Special_single_btnC.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnE.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnE.setText("E");
					Special_single_btnE.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnF.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnF.setText("F");
					Special_single_btnF.setTextColor(Color.parseColor("#40c6ca"));
				}
			});
			
			
            Special_single_btnE.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String asJson = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'E','QuesAnswerType':'"+AnswerType+"'}";
					try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						System.out.println("单选 : http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Special_single_btnE.setBackgroundResource(R.drawable.s_circle_fill);
					Special_single_btnE.setText("E");
					Special_single_btnE.setTextColor(Color.parseColor("#ffffff"));
					Special_single_btnA.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnA.setText("A");
					Special_single_btnA.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnB.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnB.setText("B");
					Special_single_btnB.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnC.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnC.setText("C");
					Special_single_btnC.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnD.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnD.setText("D");
					Special_single_btnD.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnF.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnF.setText("F");
					Special_single_btnF.setTextColor(Color.parseColor("#40c6ca"));
				}
			});

            Special_single_btnF.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String asJson = "{'UserId':'"+userId+"','TestPaperID':'"+TestPaperID+"','QuestionPKID':'"+QuestionPKID+"','QuesRightAns':'F','QuesAnswerType':'"+AnswerType+"'}";
					try {
						// 编码传递的数据
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
		
						String strUrl = "http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;

						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						System.out.println("单选 : http://m.quizapp.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Special_single_btnF.setBackgroundResource(R.drawable.s_circle_fill);
					Special_single_btnF.setText("F");
					Special_single_btnF.setTextColor(Color.parseColor("#ffffff"));
					Special_single_btnA.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnA.setText("A");
					Special_single_btnA.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnB.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnB.setText("B");
					Special_single_btnB.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnC.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnC.setText("C");
					Special_single_btnC.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnD.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnD.setText("D");
					Special_single_btnD.setTextColor(Color.parseColor("#40c6ca"));
					Special_single_btnE.setBackgroundResource(R.drawable.s_circle_border);
					Special_single_btnE.setText("E");
					Special_single_btnE.setTextColor(Color.parseColor("#40c6ca"));
				}
			});
			
			
			// Detaches the bound view from any parent; onCreateView does the same before returning
			// it.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			
			
		} else if ("3".equals(AnswerType)) {
			
			// 多选题
			reloadH5_Btn = (Button) view.findViewById(R.id.cxjz_btn);
			// Branch for type "3"; the view must come from the multi-select layout.
			RelativeLayout hsvnav = (RelativeLayout) view.findViewById(R.id.hsvnav);
			WebViewPb = (ProgressBar) view.findViewById(R.id.pb);

			WebViewPb.setMax(100); // 100%
			webView_layout_ScrollView = (ScrollView) view
					.findViewById(R.id.webView_layout_ScrollView);

			// This layout uses the custom MyWebView, but it is set up the same way as the
			// single-choice WebView.
			Special_multiselect_tv_content_type = (MyWebView) view
					.findViewById(R.id.special_multiselect_tv_content_type);
			
			System.out.println("LinkH5 >>>:"+LinkH5);
			Special_multiselect_tv_content_type.loadUrl(LinkH5);
			
			Special_multiselect_tv_content_type.setScrollBarStyle(0);
			Special_multiselect_tv_content_type.getSettings().setJavaScriptEnabled(true);
			Special_multiselect_tv_content_type.getSettings().setDefaultTextEncodingName("UTF-8");
			Special_multiselect_tv_content_type.setWebViewClient(new QusetionWebViewClient(getActivity(), reloadH5_Btn, LinkH5, hsvnav));
 		    Special_multiselect_tv_content_type.setWebChromeClient(new QusetionWebChromeClient(WebViewPb));

 		 
			// The button fields are bound here, before ChooseMultiselectButton attaches listeners
			// to them.
			Special_multiselect_btnA = (Button) view.findViewById(R.id.Special_multiselect_btnA);
			Special_multiselect_btnB = (Button) view.findViewById(R.id.Special_multiselect_btnB);
			Special_multiselect_btnC = (Button) view.findViewById(R.id.Special_multiselect_btnC);
			Special_multiselect_btnD = (Button) view.findViewById(R.id.Special_multiselect_btnD);
			Special_multiselect_btnE = (Button) view.findViewById(R.id.Special_multiselect_btnE);
			Special_multiselect_btnF = (Button) view.findViewById(R.id.Special_multiselect_btnF);
			
		
			// Same visibility rules as the single-choice branch: connectivity first, then
			// OptionsCount hides more buttons.
			SpecialMyQuestionActivity questionActivity = new SpecialMyQuestionActivity();
			boolean netConnect = questionActivity.isNetConnect();
			if (netConnect) {
				reloadH5_Btn.setVisibility(View.GONE);
				Special_multiselect_btnA.setVisibility(View.VISIBLE);
				Special_multiselect_btnB.setVisibility(View.VISIBLE);
				Special_multiselect_btnC.setVisibility(View.VISIBLE);
				Special_multiselect_btnD.setVisibility(View.VISIBLE);
				Special_multiselect_btnE.setVisibility(View.VISIBLE);
				Special_multiselect_btnF.setVisibility(View.VISIBLE);
			} else {
				reloadH5_Btn.setVisibility(View.VISIBLE);
				Special_multiselect_btnA.setVisibility(View.GONE);
				Special_multiselect_btnB.setVisibility(View.GONE);
				Special_multiselect_btnC.setVisibility(View.GONE);
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
			}

			
		    //判断有几个选项
			if(OptionsCount == 1){
				//			    *、A
				Special_multiselect_btnB.setVisibility(View.GONE);
				Special_multiselect_btnC.setVisibility(View.GONE);
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
			}else if(OptionsCount == 2){
				//			    *、A、B
				Special_multiselect_btnC.setVisibility(View.GONE);
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
			}else if(OptionsCount == 3){
				//			    *、A、B、C
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
			}
			else if(OptionsCount == 4){
				//			    *、A、B、C、D
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
			}else if(OptionsCount == 5){
				//			    *、A、B、C、D、E
				Special_multiselect_btnF.setVisibility(View.GONE);
			}
			
		
			
			// Repaints saved selections. Each of the six blocks below checks one position of the
			// split answer and fills the button for the letter found there.
			if(!"".equals(quesUserAnswer)){
				if(quesUserAnswer != null){
					 // Example: "A、C" splits into ["A", "C"], so the first block fills A, the
					 // second fills C, and the blocks for positions 2 to 5 do nothing.
					 String[] qusAns = quesUserAnswer.split("、");
					 
					 // Letters other than A to F match no branch and are skipped.
					 if(!"".equals(qusAns)){
						 if(qusAns.length > 0){
							 if("A".equals(qusAns[0])){
									Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
							 }else if("B".equals(qusAns[0])){
									Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
							 }else if("C".equals(qusAns[0])){
									Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
							 }else if("D".equals(qusAns[0])){
									Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
							 }else if("E".equals(qusAns[0])){  
									Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
							 }else if("F".equals(qusAns[0])){
									Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
							 }
						 }
					 }
					 
					 // 第二位
					 if(!"".equals(qusAns)){
						 if(qusAns.length > 1){
							 if("A".equals(qusAns[1])){
									Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
							 }else if("B".equals(qusAns[1])){
									Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
							 }else if("C".equals(qusAns[1])){
									Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
							 }else if("D".equals(qusAns[1])){
									Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
							 }else if("E".equals(qusAns[1])){
									Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
							 }else if("F".equals(qusAns[1])){
									Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
							 }
						 }
					 }
					
					 
					 if(!"".equals(qusAns)){
						 if(qusAns.length > 2){
							 if("A".equals(qusAns[2])){
									Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
							 }else if("B".equals(qusAns[2])){
									Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
							 }else if("C".equals(qusAns[2])){
									Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
							 }else if("D".equals(qusAns[2])){
									Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
							 }else if("E".equals(qusAns[2])){
									Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
							 }else if("F".equals(qusAns[2])){
									Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
							 }
						 }
					 }
					 
					 
					
					 if(!"".equals(qusAns)){
						 if(qusAns.length > 3){
							 if("A".equals(qusAns[3])){
									Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
							 }else if("B".equals(qusAns[3])){
									Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
							 }else if("C".equals(qusAns[3])){
									Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
							 }else if("D".equals(qusAns[3])){
									Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
							 }else if("E".equals(qusAns[3])){
									Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
							 }else if("F".equals(qusAns[3])){
									Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
							 }
						 }
					 }
					 
					 
					 if(!"".equals(qusAns)){
						 if(qusAns.length > 4){
							 
							 if("A".equals(qusAns[4])){
									Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
							 }else if("B".equals(qusAns[4])){
									Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
							 }else if("C".equals(qusAns[4])){
									Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
							 }else if("D".equals(qusAns[4])){
									Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
							 }else if("E".equals(qusAns[4])){
									Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
							 }else if("F".equals(qusAns[4])){
									Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
							 }
						
						 }
					 }
					 
					 if(!"".equals(qusAns)){
						 if(qusAns.length > 5){
							 if("A".equals(qusAns[5])){
									Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
							 }else if("B".equals(qusAns[5])){
									Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
							 }else if("C".equals(qusAns[5])){
									Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
							 }else if("D".equals(qusAns[5])){
									Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
							 }else if("E".equals(qusAns[5])){
									Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
							 }else if("F".equals(qusAns[5])){
									Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
									Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
							 }
						 }
					 }
					 
				}
			}
			
			// 已作答的选项记为选中, 再点选时与新选项一并提交
			if (quesUserAnswer != null) {
				// Seeds the toggle flags and fragments from the saved answer. The next click then
				// resubmits the saved letters plus the change: with "A、C" saved, tapping D sends
				// "A、C、D".
				for (String a : quesUserAnswer.split("、")) {
					if ("A".equals(a)) { multiselect_btnA = true; multiselect_btnA_String = "A、"; }
					if ("B".equals(a)) { multiselect_btnB = true; multiselect_btnB_String = "B、"; }
					if ("C".equals(a)) { multiselect_btnC = true; multiselect_btnC_String = "C、"; }
					if ("D".equals(a)) { multiselect_btnD = true; multiselect_btnD_String = "D、"; }
					if ("E".equals(a)) { multiselect_btnE = true; multiselect_btnE_String = "E、"; }
					if ("F".equals(a)) { multiselect_btnF = true; multiselect_btnF_String = "F"; }
				}
			}
			// Must run after the seeding above; otherwise the first click would see every flag
			// false and treat a saved option as a new selection.
			ChooseMultiselectButton();
		    
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		
		
		} else if ("4".equals(AnswerType)) {
			// 填空题
			reloadH5_Btn = (Button) view.findViewById(R.id.cxjz_btn);
			// Branch for type "4". It has no answer controls of its own; submission happens only
			// through the broadcast handled by receiver.
			RelativeLayout hsvnav = (RelativeLayout) view.findViewById(R.id.hsvnav);
			WebViewPb = (ProgressBar) view.findViewById(R.id.pb);
			WebViewPb.setMax(100); // 100%

			// Offline, only the reload button is shown; the WebView still loads LinkH5.
			SpecialMyQuestionActivity questionActivity = new SpecialMyQuestionActivity();
			boolean netConnect = questionActivity.isNetConnect();
			if (netConnect) {
				reloadH5_Btn.setVisibility(View.GONE);
			} else {
				reloadH5_Btn.setVisibility(View.VISIBLE);
			}
					
			System.out.println("加载填空题 ==== "+QuestionPKID);
			// Stored in a field so that receiver can run submit_tiankong in this page and
			// onDestroy can destroy it.
			special_tiankong_tv_content_type =  (WebView) view.findViewById(R.id.special_tiankong_tv_content_type);
			special_tiankong_tv_content_type.loadUrl(LinkH5);
			special_tiankong_tv_content_type.setScrollBarStyle(0);
			special_tiankong_tv_content_type.getSettings().setJavaScriptEnabled(true);
			special_tiankong_tv_content_type.getSettings().setDefaultTextEncodingName("UTF-8");
			special_tiankong_tv_content_type.setWebViewClient(new QusetionWebViewClient(getActivity(), reloadH5_Btn,LinkH5, hsvnav));
			special_tiankong_tv_content_type.setWebChromeClient(new QusetionWebChromeClient(WebViewPb));
			
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else if ("6".equals(AnswerType)) {
			// 简答题
			RelativeLayout hsvnav = (RelativeLayout) view.findViewById(R.id.hsvnav);
			// Branch for type "6": an H5 question, a text answer and up to three images.
			reloadH5_Btn = (Button) view.findViewById(R.id.cxjz_btn);
			WebViewPb = (ProgressBar) view.findViewById(R.id.pb);
			WebViewPb.setMax(100); // 100%

			// Offline, the option bar hsvnav is hidden along with showing the reload button.
			SpecialMyQuestionActivity questionActivity = new SpecialMyQuestionActivity();
			boolean netConnect = questionActivity.isNetConnect();
			if (netConnect) {
				reloadH5_Btn.setVisibility(View.GONE);
				hsvnav.setVisibility(View.VISIBLE);
			} else {
				reloadH5_Btn.setVisibility(View.VISIBLE);
				hsvnav.setVisibility(View.GONE);
			}

	          
			// hsvnav is passed to the WebView client here as well.
			Special_jianda_tv_content_type = (WebView) view.findViewById(R.id.special_jianda_tv_content_type);
			Special_jianda_tv_content_type.loadUrl(LinkH5);
			Special_jianda_tv_content_type.setScrollBarStyle(0);
			Special_jianda_tv_content_type.getSettings().setJavaScriptEnabled(true);
			Special_jianda_tv_content_type.getSettings().setDefaultTextEncodingName("UTF-8");
			Special_jianda_tv_content_type.setWebViewClient(new QusetionWebViewClient(getActivity(), reloadH5_Btn, LinkH5, hsvnav));
 		    Special_jianda_tv_content_type.setWebChromeClient(new QusetionWebChromeClient(WebViewPb));

 		    
 		    // Bimp.tempSelectBitmap is shared process-wide, so it is emptied on entry, and the
 		    // images from another page are not shown or uploaded as this page's.
 		    if (Bimp.tempSelectBitmap != null
					&& Bimp.tempSelectBitmap.size() > 0) {
				Bimp.tempSelectBitmap.clear();// 初始化图片缓存
			}
			// 进入就加载图片第一次
			if (mImagList != null && mImagList.size() > 0) {
				for (int i = 0; i < mImagList.size(); i++) {
					Task task = new Task();
					task.execute(mImagList.get(i));
				}
			}
 		    
 		    
			// Reuses a list already stored for this page, or starts an empty one.
			if (map.get(currPage) == null) {
				currPageImgList = new ArrayList<ImageItem>();
			} else {
				System.out.println("答题一半，重新进入情况");
				currPageImgList = map.get(currPage);
			}
 		    
 		    horizontalScrollView = (HorizontalScrollView) view
					.findViewById(R.id.HorizontalScrollView);
			scrollgridView = (GridView) view.findViewById(R.id.scrollgridView);
			img_layout = (RelativeLayout) view.findViewById(R.id.img_layout);

 		    // Static field, so other code can read the text box of the page bound most recently.
 		    edit_tkt = (EditText) view.findViewById(R.id.edit_tkt);
			
 		    // Prefills the box unless the saved answer is null, empty or the literal text "null".
 		    // Tools.replaceAllChar is applied before display, and JDTask applies it the same way.
 		    if (quesUserAnswer != null) {
				if (!"".equals(quesUserAnswer)
						&& !"null".equals(quesUserAnswer)) {
					// 如果存在
					edit_tkt.setText(Tools.replaceAllChar(quesUserAnswer));
				}
			}
			// Only afterTextChanged does work. It keeps JianDaEdit_String equal to the trimmed box
			// text, which getEditTextContent then reads.
			edit_tkt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Trimming means text made only of spaces is stored as "".
					JianDaEdit_String = s.toString().trim();
				}
			});
			
			// add_quesimg_Btn is the anchor for the popup's showAtLocation, so it must be found
			// before init.
			add_quesimg_Btn = (Button) view.findViewById(R.id.tjtu_icon);
			no_gridview_relative = (RelativeLayout) view
					.findViewById(R.id.no_gridview_relative);
			no_gridview = (ImageView) view.findViewById(R.id.no_gridview);
			imageSize_textview = (TextView) view
					.findViewById(R.id.imageSize_textview);
			// The label counts against a limit of three. With one image it reads "已选择1张，还可以选择2张";
			// with none, the scroll view is hidden and the empty-state button is shown.
			if (currPageImgList.size() > 0) {
				// 有图片的情况
				horizontalScrollView.setVisibility(View.VISIBLE);// 显示SV
				no_gridview_relative.setVisibility(View.GONE);
				imageSize_textview.setText("已选择" + currPageImgList.size()
						+ "张，还可以选择" + (3 - currPageImgList.size()) + "张");
			} else {
				horizontalScrollView.setVisibility(View.GONE);// 隐藏SV
				no_gridview_relative.setVisibility(View.VISIBLE);
				imageSize_textview.setText("已选择0张，还可以选择3张");
			}
			// 计算成几列
			int columnNum = 3;
			// Grid sizing in dp converted to pixels. At density 2.0, the grid is 312 × 2 = 624 px
			// wide and each column 100 × 2 = 200 px. Three columns fill 600 px plus spacing, and
			// NO_STRETCH keeps the columns at that width.
			int itemWidth = 100;
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			float density = dm.density;
			int gridviewWidth = (int) (312 * (density));
			itemWidth = (int) (itemWidth * density);
			LayoutParams params = new LayoutParams(gridviewWidth,
					LayoutParams.MATCH_PARENT);
			scrollgridView.setLayoutParams(params);
			scrollgridView.setColumnWidth(itemWidth);
			scrollgridView.setHorizontalSpacing(2);
			scrollgridView.setStretchMode(GridView.NO_STRETCH);
			scrollgridView.setNumColumns(columnNum);

			// 点击没有焦点
			scrollgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			
			
			// 发布图片
			adapter = new GridAdapter(getActivity());
			// update starts two helper threads that post refresh and visibility messages to the
			// adapter's handler.
			adapter.update();
			scrollgridView.setAdapter(adapter);
			// 初始化popupwindow，拍照和相册
			init();
			// 没有图片时点击按钮弹出popupWindow
			no_gridview_relative.setOnClickListener(new OnClickListener() {
				// Empty-state button: opens the same popup as the add cell.
				public void onClick(View v) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.activity_translate_in));
					pop.showAtLocation(add_quesimg_Btn, Gravity.BOTTOM, 0, 0);
				}
			});
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} 
	}

	
	
	
	/**
	 * No extra work on resume; the page keeps the state bound in H5initSpecialDatas.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns null until the user has edited the box. Otherwise it returns the trimmed text passed
	 * through Tools.stringToJson before JDTask puts it into the payload.
	 */
	public String getEditTextContent() {
		return JianDaEdit_String == null ? null : Tools
				.stringToJson(JianDaEdit_String);
	}

	/**
	 * Submits a single-choice answer. On a "1" response it notifies the activity's changeHandler
	 * with what 0 and the page index as obj, marks the Card, and on the last page opens the
	 * answer-card screen. Other responses give the same two toasts as the multi-select task.
	 */
	public class AnsWerChoice extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... param) {
			String url = param[0];
			// Uses the same static parser and endpoint as D_AnsWerChoice; only the payload letter
			// differs.
			String result = httpUtils.getAnswerResponse(url);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The response text must be exactly "1" to count as success.
			if ("1".equals(result)) {

				// 设置已经答题的状态
				System.out.println("提交成功");
				int currentPage = currPage;
			// Local copy of the static size, so the last-page test uses one value throughout.
			int size22 = size;
				// A new Message carrying the page index as a boxed Integer, sent to the activity's
				// static handler.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = currentPage;
				SpecialMyQuestionActivity.changeHandler.sendMessage(msg);

				// Same marking rule as in D_AnsWerChoice: the Card at position currPage is set
				// answered and written back at index currPage.
				for (Card c : cardList) {
					if (c.getPosition() == currentPage) {
						c.setStatus(true);
						cardList.set(currentPage, c);
					}
				}
					
				System.out.println("提交答案 -- " + currentPage);
				System.out.println("提交答案 -- 2 "+ size);
				// 如果是最后一页，自动弹出卡片答题页面
				if (currentPage == size22 - 1 && getActivity() != null) {
					// Example: with size 10, a successful answer on page 9 opens the card screen.
					// The request code 1 goes to the activity, not to this fragment.
					System.out.println("最后一页");
					// The updated card list is passed as "pageStatus", along with the user, the
					// paper, name, time and the caller tag "Specia_Fragment".
					Intent cardAswerIntent = new Intent(getActivity(),
							WrongCardAnswer.class);
					cardAswerIntent.putExtra("pageStatus", cardList);
					cardAswerIntent.putExtra("userId", userId);
					cardAswerIntent.putExtra("TestPaperID", TestPaperID);
					cardAswerIntent.putExtra("name", name);
					cardAswerIntent.putExtra("time", time);
					cardAswerIntent.putExtra("CardAnwserType",
							"Specia_Fragment");
					getActivity().startActivityForResult(cardAswerIntent, 1);
				}
			} else if (getActivity() != null) {
				if ("-1".equals(result)) {
					Toast.makeText(getActivity(), "答题提交失败", 0).show();
				} else {
					Toast.makeText(getActivity(), "网络故障,答案提交失败,请检查网络连接", 0)
							.show();
				}
			}
		}
	}

	/**
	 * Downloads one image URL on a background thread, saves it to a file named after the current
	 * millisecond, and adds it to both Bimp.tempSelectBitmap and this page's list. A null URL is
	 * skipped.
	 */
	class Task extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String imgUrl = params[0];
			// Every non-null URL is processed even if the page already holds three images.
			if (imgUrl != null) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = FileUtils.getHttpBitmap(imgUrl);
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				// The same ImageItem goes into the shared temp list and the page list, so the
				// gallery and the grid refer to one object.
				Bimp.tempSelectBitmap.add(takePhoto);
				// 按照页面存放
				currPageImgList.add(takePhoto);
				// 添加到map中
				map.put(currPage, currPageImgList);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after each download; with three URLs the adapter is updated
			// three times.
			super.onPostExecute(result);

			// 取当前页的图片
			currPageImgList = map.get(currPage);
			// 更新适配器
			if (adapter != null) {
				// The adapter is static, so this refreshes whichever short-answer page created it
				// most recently.
				adapter.update();
			}
		}
	}

	/**
	 * Uploads the short answer. The JSON payload uses double-quoted keys and type 6; it is signed
	 * with an MD5 of the payload followed by a fixed key string, then sent with any saved image
	 * files. The result code is stored in resultStr.
	 */
	class JDTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {

			// Without a question id nothing is sent, and resultStr keeps its previous value.
			if (QuestionPKID != null) {

				String strCon = params[0];

				// The saved answer is passed through Tools.replaceAllChar. If no text was typed
				// (null), or the typed text has the same length as that cleaned saved answer, the
				// cleaned saved answer is sent instead of the typed text.
				if (quesUserAnswer != null) {
					String str = Tools.replaceAllChar(quesUserAnswer);
					if (strCon == null || !(strCon.length() != str.length())) {
						strCon = str;
					}
				}

				// Values are placed between double quotes as they stand. The text has already been
				// through Tools.stringToJson in getEditTextContent.
				String asJson = "{\"UserId\":\""
						+ userId
						+ "\",\"TestPaperID\":\""
						+ TestPaperID
						+ "\",\"QuestionPKID\":\""
						+ QuestionPKID
						+ "\",\"QuesRightAns\":\""
						+ strCon
						+ "\",\"QuesAnswerType\":\""
						+ 6 + "\"}";

				// The MD5 is computed over the unencoded payload joined to the key string and sent
				// as MD5code next to the encoded payload, so the server can recompute it from the
				// decoded Student value.
				String strMD5 = PublicFunc.getMD5Str(asJson
						+ "" + "API_SECRET_KEY_PLACEHOLDER");
				try {
					// 编码传递的数据
					String pEncoding = URLEncoder.encode(asJson, "UTF-8");

					String strUrl = "http://m.quizapp.example/ajax/gettestpaperanssingle.aspx"
							+ "?Student=" + pEncoding + "&MD5code=" + strMD5;
					System.out.println("strUrl >>>:" + strUrl);
					// With saved files the paths are uploaded along with the answer; with none,
					// null is passed and only the answer is sent.
					if (datasUrl != null && datasUrl.size() > 0) {
						resultStr = net_httpUtils.getJianDaAnswerResponse(
								strUrl, datasUrl);
					} else {
						resultStr = net_httpUtils.getJianDaAnswerResponse(
								strUrl, null);
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The upload counts as successful only when the code is 100; the resultStr != 0 test
			// is implied by that.
			if (resultStr != 0 && 100 == resultStr) {
				// 如果有图片的情况要缓存
				if (datasUrl != null && datasUrl.size() > 0) {
					// With images, the page list is stored under currPage, so the list survives in
					// map.
					map.put(currPage, currPageImgList);
					currPageImgList = map.get(currPage);
				}
				// 更新适配器
				if (adapter != null) {
					adapter.update();
				}
				// 做答成功标示
				for (Card c : cardList) {
					// Marks the page's Card answered in the same way as the choice tasks, but does
					// not notify the activity or open the card screen.
					if (c.getPosition() == currPage) {
						c.setStatus(true);
						cardList.set(currPage, c);
					}
				}
			} else if (getActivity() != null) {
				// Any other code gives a single failure toast, and only while the fragment is
				// attached.
				Toast.makeText(getActivity(), "提交失败", 0).show();
			}
		}
	}

	/**
	 * Grid of this page's images plus a trailing add cell. It reads currPageImgList from the outer
	 * fragment directly, so whatever list that field points to at draw time is what is shown.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Stored and returned by the accessors, but the drawing code does not read it.
		 */
		private boolean shape;
		/**
		 * -1 means no selection. It is only stored and returned, not used when drawing.
		 */
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Starts loading() and VISIBLE(), each on its own thread; the UI changes come only from
		 * the handler messages they post.
		 */
		public void update() {
			loading();
			VISIBLE();
		}

		/**
		 * One extra cell for the add button until three images exist. Example: 2 images give 3
		 * cells, with the add cell at index 2; 3 images give exactly 3 cells and no add cell.
		 */
		public int getCount() {
			return (currPageImgList.size() == 3) ? currPageImgList.size()
					: (currPageImgList.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Standard holder pattern: a recycled cell keeps its ViewHolder in the tag, so
		 * findViewById runs only when a cell is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Inflated with the parent but not attached, so the GridView's layout params apply.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.new_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.del_img_Btn = (Button) convertView
						.findViewById(R.id.del_img_Btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell shows the plus image without a delete button. The position == 3 test
			// inside can hold only if the list has three images, and getCount then returns 3 and
			// never asks for index 3.
			if (position == currPageImgList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.new_add_image_btn));
				// 删除按钮不显示
				holder.del_img_Btn.setVisibility(View.GONE);
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
					holder.del_img_Btn.setVisibility(View.GONE);
				}
			} else {
				// Image cells show the stored bitmap. The delete button is made visible only when
				// the looped list has at least one element, so a recycled cell keeps its previous
				// visibility otherwise.
				holder.image.setImageBitmap(currPageImgList.get(position)
						.getBitmap());
				if (mImagList == null) {

					for (int i = 0; i < currPageImgList.size(); i++) {
						holder.del_img_Btn.setVisibility(View.VISIBLE);
					}

				} else {
					for (int i = 0; i < mImagList.size(); i++) {
						// 删除按钮显示出来
						holder.del_img_Btn.setVisibility(View.VISIBLE);
					}
				}
			}

			// The position is read back into a final local so the click listener below can capture
			// it.
			holder.image.setTag(position);
			final int imgPos = (Integer) holder.image.getTag();
			holder.image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A tap on the add cell opens the popup. A tap on an image opens the gallery
					// at that index, after filling the shared temp list from this page when it is
					// empty.
					if (imgPos == currPageImgList.size()) {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								getActivity(), R.anim.activity_translate_in));
						pop.showAtLocation(add_quesimg_Btn, Gravity.BOTTOM, 0,
								0);
					} else {

						if (Bimp.tempSelectBitmap.size() == 0) {
							if (currPageImgList.size() > 0) {
								for (int i = 0; i < currPageImgList.size(); i++) {
									Bimp.tempSelectBitmap
											.add(currPageImgList.get(i));

								}
							}
						}
						Intent intent = new Intent(getActivity(),
								GalleryActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("ID", imgPos);
						startActivity(intent);
					}
				}
			});

			holder.del_img_Btn.setTag(position);
			final int pos = (Integer) holder.del_img_Btn.getTag();
			// Deleting removes the same index from the page list and the shared temp list and
			// lowers Bimp.max by one. It then posts message 1 so that the grid redraws and shows
			// the empty state if no image is left.
			holder.del_img_Btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 删除自己
					currPageImgList.remove(pos);
					// This assumes both lists hold the same images in the same order, as init and
					// the gallery seeding arrange.
					Bimp.tempSelectBitmap.remove(pos);
					Bimp.max -= 1;
					gridview_handler.sendEmptyMessage(1);
				}
			});

			return convertView;
		}

		/**
		 * Raises Bimp.max step by step until it is at least the page's image count, posting a
		 * refresh message (what 1) at each step. Example: max 0 and 2 images post at max 0, 1 and
		 * 2, which is three refreshes, and stop with max at 2.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						// Bimp.max is shared and is also lowered by delete, so the loop's end
						// point depends on every writer of that value.
						if (Bimp.max >= currPageImgList.size()) {
							Message message = new Message();
							message.what = 1;
							gridview_handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							gridview_handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

		/**
		 * Same stepping as loading(), but posts what 2, which only switches between the scroll
		 * view and the empty state and updates the counter label.
		 */
		public void VISIBLE() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max >= currPageImgList.size()) {
							Message message = new Message();
							message.what = 2;
							gridview_handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 2;
							gridview_handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

		public class ViewHolder {
			public ImageView image;
			public Button del_img_Btn;
		}

		/**
		 * Created on the thread that builds the adapter, which is the main thread in
		 * H5initSpecialDatas, so the helper threads' messages are handled on the main thread where
		 * views may be touched.
		 */
		Handler gridview_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Refreshes the grid through the static adapter field, which refers to this
				// adapter only while it is the latest one created.
				case 1:
					adapter.notifyDataSetChanged();
					if (currPageImgList.size() == 0) {
						horizontalScrollView.setVisibility(View.GONE);// 隐藏SV
						no_gridview_relative.setVisibility(View.VISIBLE);// 显示没有SV的按钮
						imageSize_textview.setText("已选择0张，还可以选择3张");
					}
					break;
				// The label mirrors the three-image limit: 2 images read "已选择2张，还可以选择1张".
				case 2:
					if (currPageImgList.size() > 0) {
						horizontalScrollView.setVisibility(View.VISIBLE);// 显示SV
						no_gridview_relative.setVisibility(View.GONE);// 隐藏没有SV的按钮
						imageSize_textview.setText("已选择"
								+ currPageImgList.size() + "张，还可以选择"
								+ (3 - currPageImgList.size()) + "张");
					} else {
						horizontalScrollView.setVisibility(View.GONE);// 隐藏SV
						no_gridview_relative.setVisibility(View.VISIBLE);// 显示没有SV的按钮
						imageSize_textview.setText("已选择0张，还可以选择3张");
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// 处理拍照和相册返回的图片
	@SuppressWarnings({ "static-access" })
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the camera (TAKE_PICTURE) and album (3) results. Each saves the new bitmaps as
		// files, records their paths in datasUrl and uploads the short answer with the current
		// text right away when online.
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored.
		switch (requestCode) {
		// 摄像
		case TAKE_PICTURE:
			// Camera results are used only when fewer than three images are in the shared temp
			// list and resultCode is -1, the platform value of RESULT_OK.
			if (Bimp.tempSelectBitmap.size() < 3 && resultCode == -1) {
				// Only the newly taken photo's path is uploaded, so older paths are dropped first.
				if (datasUrl != null && datasUrl.size() > 0) {
					datasUrl.clear();// 清空
				}
				String fileName = String.valueOf(System.currentTimeMillis());
				// The thumbnail comes from the "data" extra, because photo() sets no output
				// location.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);
				// The path must match the file that FileUtils.saveBitmap writes, which is SDPATH
				// plus the name plus ".JPEG".
				datasUrl.add(FileUtils.SDPATH + fileName + ".JPEG");

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				currPageImgList.add(takePhoto);
				Bimp.tempSelectBitmap.add(takePhoto);

				// The current text may be null if the box was never edited; JDTask then falls back
				// to the saved answer.
				String strCon = getEditTextContent();
				if (net_httpUtils.isNetworkConnected(getActivity())) {
					JDTask jdTask = new JDTask();
					jdTask.execute(strCon);
				} else {
					Toast.makeText(getActivity(), "网络连接断开,请确认网络连接", 0).show();
				}
			}
			break;
		// The album reports success with resultCode 1, not RESULT_OK.
		case 3:
			// 相册选择完成
			if (1 == resultCode) {
				// The album result replaces this page's images entirely. The page list and the
				// path list are cleared and rebuilt from Bimp.tempSelectBitmap, in its order.
				if (datasUrl != null && datasUrl.size() > 0) {
					datasUrl.clear();
				}
				if (currPageImgList.size() > 0) {
					currPageImgList.clear();
				}
				// 上传要保存的内容
				for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {
					// Each image gets a file name from the current millisecond and is uploaded
					// from the path recorded just below.
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = Bimp.tempSelectBitmap.get(j).getBitmap();
					FileUtils.saveBitmap(bm, fileName);
					// The page list holds the same ImageItem objects as the shared temp list,
					// which keeps delete-by-index consistent in both.
					currPageImgList.add(Bimp.tempSelectBitmap.get(j));
					datasUrl.add(FileUtils.SDPATH + fileName + ".JPEG");
				}

				// Reads the current text after the images are collected, so the upload carries
				// both together.
				String  str = getEditTextContent();
				
				// Offline, nothing is uploaded. The chosen images stay in the page list and the
				// path list, and only a toast is shown.
				if (net_httpUtils.isNetworkConnected(getActivity())) {
					// 网络连接通畅
					JDTask jdTask = new JDTask();
					jdTask.execute(str);
				} else {
					Toast.makeText(getActivity(), "网络连接断开,请确认网络连接", 0).show();
				}

			}
			break;
		}
	}

}
