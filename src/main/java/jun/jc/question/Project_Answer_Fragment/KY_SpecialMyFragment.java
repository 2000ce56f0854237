/*
 * Shows one exam question inside a paged question screen and sends each answer the user picks to
 * the question-bank service. onCreate reads the question and user data from the fragment
 * arguments. onCreateView inflates a true/false, single-choice or multiple-choice layout based on
 * AnswerType, and initSpecialDatas fills it and wires the buttons. Every click builds a JSON-like
 * string, URL-encodes it into the Student query parameter and runs an AsyncTask. On success, that
 * task marks the current answer card done; for single and true/false answers it also messages the
 * host activity and, on the last page, opens the answer-card summary screen.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jun.jc.wrongQuestion.WrongCardAnswer;

import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.question.bank.JustifyTextView;
import jun.jc.question.bank.MTextView;

/**
 * The lint suppression covers the anonymous Handler subclasses created in onCreateView; the class
 * itself holds view references that are rebuilt only when the cached root view is null.
 */
@SuppressLint("HandlerLeak")
public class KY_SpecialMyFragment extends Fragment {
	/**
	 * Instance created in onCreateView only so that its getTime() result can be stored in time and
	 * later put into the summary Intent.
	 */
	private KY_SpecialMyQuestionActivity myFragment;
	private String name;
	/**
	 * Both AsyncTask classes call getAnswerResponse on this object from their background thread,
	 * so every answer request goes through it.
	 */
	public QuestionJsonParse httpUtils = new QuestionJsonParse();
	private QuestionJsonParse parse = new QuestionJsonParse();
	private View view;
	private MTextView mTextView;
	private String AnswerType;
	private Button single_btnA, single_btnB, single_btnC;
	private JustifyTextView single_tv_A, single_tv_B, single_tv_C;
	private WebView single_tv_content;
	List<QuesContent> list;
	// 传递的参数
	private String QuestionPKID;
	/**
	 * HTML of the question stem, rendered with Html.fromHtml for true/false and multiple choice,
	 * and in a WebView for single choice.
	 */
	private String QuesContent;
	/**
	 * All answer options in one string, separated by "###"; the number of pieces decides how many
	 * option buttons stay visible.
	 */
	private String QuesAnswerChoice;
	/**
	 * Zero-based page index of this question; on success it picks the card to mark and is compared
	 * with size - 1 to detect the last question.
	 */
	private int currPage;
	/**
	 * Total number of questions; currPage == size - 1 means this is the final question.
	 */
	private int size;
	private Typeface tf;
	private String fontPath;
	private URLImageParser imageGetter;
	/**
	 * Answer-card states received in the arguments; successful submissions set a card's status to
	 * true, and the list travels in the Intent to the summary screen.
	 */
	private ArrayList<Card> cardList;
	private String Question_Type;
	private String TestPaperID;
	private String userId;
	/**
	 * Copied from the activity when the view is built and forwarded unchanged to the summary
	 * screen.
	 */
	private String time;
	/**
	 * Static, so only the Handler built by the most recent onCreateView is reachable here; any
	 * message posted to it finishes the hosting activity.
	 */
	public static Handler KY_handler;
	private GestureDetector gestureDetector;
	static final int RIGHT = 0, LEFT = 1;
	float x1 = 0.0F, x2 = 0.0F, y1 = 0.0F, y2 = 0.0F;
	
	//判断.
		private Button Special_judge_yes,Special_judge_no;
		private TextView Special_judge_tv_content_type,Special_judge_tv_content;
		
		//单选.
		private Button Special_single_btnA,Special_single_btnB,Special_single_btnC,Special_single_btnD,Special_single_btnE;
		private WebView Special_single_tv_A,Special_single_tv_B,Special_single_tv_C,Special_single_tv_D,Special_single_tv_E;
		private TextView Special_single_tv_content_type;
		private WebView Special_single_tv_content;
		
		//多选.
		private TextView Special_multiselect_tv_content_type,Special_multiselect_tv_content;
		private Button Special_multiselect_btnA,Special_multiselect_btnB,Special_multiselect_btnC,Special_multiselect_btnD,Special_multiselect_btnE,Special_multiselect_btnF;
		private WebView Special_multiselect_tv_A,Special_multiselect_tv_B,Special_multiselect_tv_C,Special_multiselect_tv_D,Special_multiselect_tv_E,Special_multiselect_tv_F;
		
		/**
		 * The user's earlier answer for this question. It is one letter for single choice and
		 * letters joined by "、" for multiple choice (for example "A、C"); a non-empty value makes
		 * the matching buttons appear selected.
		 */
		private String quesUserAnswer;
		
		/**
		 * Holds the latest multiple-choice submission task; each toggle replaces it with a new
		 * task, and earlier tasks still run to completion.
		 */
		public D_AnsWerChoice D_ansWerChoice;
		/**
		 * Holds the latest single or true/false submission task; a new instance is created per
		 * click, since an AsyncTask may be executed only once.
		 */
		public AnsWerChoice ansWerChoice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = this.getArguments().getString("name");
		// 1. 判断题 2. 单选题 3. 多选题
		AnswerType = this.getArguments().getString("AnswerType");
		QuestionPKID = this.getArguments().getString("QuestionPKID");
		QuesContent = this.getArguments().getString("QuesContent");
		QuesAnswerChoice = this.getArguments().getString("QuesAnswerChoice");
		currPage = this.getArguments().getInt("currPage");
		size = this.getArguments().getInt("size");
		// Unchecked cast: the argument under "cardList" must be an ArrayList of Card, or a
		// ClassCastException is thrown here.
		cardList = (ArrayList<Card>) this.getArguments().getSerializable(
				"cardList");
		Question_Type = this.getArguments().getString("Question_Type");
		TestPaperID = this.getArguments().getString("TestPaperID");
		userId = this.getArguments().getString("userId");
		
		fontPath = "fonts/apple_black.ttf";
		//quesUserAnswer,判断此题是否答过,而且还能判断用户做的选项是什么.
		quesUserAnswer = this.getArguments().getString("QuesUserAnswer");
		// Debug trace only; it has no effect on state.
		System.out.println("进入考研界面....KY_SpecialMyFragment....");
		System.out.println("Question_Type...." + Question_Type);

	}
	
	/**
	 * Picks one of three layouts by AnswerType ("1" true/false, "2" single choice, "3" multiple
	 * choice) and builds it only once per fragment instance. A ViewPager may call this again for
	 * the same fragment, so the cached view is reused and merely detached from its old parent
	 * before being returned.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only used to read the time value below; none of its lifecycle methods run through this
		// call.
		myFragment = new KY_SpecialMyQuestionActivity();
		time = myFragment.getTime();
		// Recreated on every onCreateView call and published through the static field, so code
		// elsewhere can post any message to close the current question screen.
		KY_handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// getActivity() is null once the fragment is detached, so a message that arrives
				// after that would throw here.
				getActivity().finish();
			}
		};
		// Both branches of this test run identical code; the result depends only on AnswerType,
		// with "Special_Question" and every other Question_Type value treated the same.
		if ("Special_Question".equals(Question_Type)) {
			// A null AnswerType throws a NullPointerException here, because equals is called on
			// the field rather than on the literal.
			if (AnswerType.equals("1")) {
				// initSpecialDatas runs only on first inflation; later calls return the
				// already-populated view, so the button listeners and selected states survive page
				// swipes.
				if (view == null) {
					// A null root is passed, so the layout's own root layout parameters are not
					// applied; the ViewPager supplies parameters when it adds the view.
					view = inflater.inflate(R.layout.ky_special_fragment_pager_judge,
							null);
					initSpecialDatas(view, AnswerType);
				}
				// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
			} else if (AnswerType.equals("2")) {
				System.out.println("单选题 : ---------- ");
				if (view == null) {
					view = inflater.inflate(R.layout.ky_special_fragment_pager_single,
							null);
					initSpecialDatas(view, AnswerType);
				}
				// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
			} else if (AnswerType.equals("3")) {
				if (view == null) {
					view = inflater.inflate(R.layout.ky_special_fragment_pager_multiselect,
							null);
					initSpecialDatas(view, AnswerType);
				}
				// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
			}
		} else {
			// Same three-way layout choice as above, used for every Question_Type other than
			// "Special_Question".
			if (AnswerType.equals("1")) {
				if (view == null) {
					view = inflater.inflate(R.layout.ky_special_fragment_pager_judge,
							null);
					initSpecialDatas(view, AnswerType);
				}
				// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
			} else if (AnswerType.equals("2")) {
				System.out.println("单选题 : ---------- ");
				if (view == null) {
					view = inflater.inflate(R.layout.ky_special_fragment_pager_single,
							null);
					initSpecialDatas(view, AnswerType);
				}
				// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
			} else if (AnswerType.equals("3")) {
				if (view == null) {
					view = inflater.inflate(R.layout.ky_special_fragment_pager_multiselect,
							null);
					initSpecialDatas(view, AnswerType);
				}
				// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				return view;
			}
		}
		// Reached only when AnswerType is not "1", "2" or "3". It returns the cached view, which
		// is null if no layout was ever inflated, so the fragment then shows no UI.
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initSpecialDatas(View view, String AnswerType) {
		// True/false questions have no option list; the two buttons themselves stand for the
		// answers.
		if ("1".equals(AnswerType)) {
			Special_judge_tv_content_type = (TextView) view.findViewById(R.id.special_judge_tv_content_tpye);
			Special_judge_tv_content_type.setText("( 判断题 )");
			Special_judge_tv_content = (TextView) view
					.findViewById(R.id.special_judge_tv_content);
			// Passed to Html.fromHtml so that img tags in the stem are resolved by URLImageParser,
			// which is bound to the TextView it will draw into.
			imageGetter = new URLImageParser(Special_judge_tv_content);
			// Html.fromHtml turns the stem markup into styled text; img tags go to imageGetter,
			// and a null tag handler means unknown tags are ignored.
			Special_judge_tv_content.setText(Html.fromHtml(QuesContent, imageGetter, null));
			// The TextView receives whatever Typeface the tf field holds at this point.
			Special_judge_tv_content.setTypeface(tf);
			
			
			Special_judge_yes = (Button) view
					.findViewById(R.id.special_judge_yes);
			Special_judge_no = (Button) view.findViewById(R.id.special_judge_no);
			// One listener serves both buttons; it compares v with Special_judge_yes to choose the
			// answer letter and the fill or border style for each button.
			OnClickListener judge = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断题: 正确为 A, 错误为 B
					String asJson = "{'UserId':'" + userId + "','TestPaperID':'" + TestPaperID + "','QuestionPKID':'" + QuestionPKID
							+ "','QuesRightAns':'" + (v == Special_judge_yes ? "A" : "B") + "'}";
					// The values are concatenated as-is inside single quotes, so ids containing a
					// quote would change the string's structure; URL encoding below only protects
					// the query string, not the inner format.
					try {
						// URLEncoder.encode turns spaces into "+" and escapes braces, quotes and
						// colons, so the whole string fits in a single query parameter value.
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute("http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Button styling changes right away and does not wait for the server result,
					// so a failed submission still shows the choice as selected (only a Toast
					// reports the failure).
					Special_judge_yes.setBackgroundResource(v == Special_judge_yes ? R.drawable.s_circle_fill : R.drawable.s_circle_border);
					Special_judge_no.setBackgroundResource(v == Special_judge_no ? R.drawable.s_circle_fill : R.drawable.s_circle_border);
				}
			};
			Special_judge_yes.setOnClickListener(judge);
			Special_judge_no.setOnClickListener(judge);
		} else if("2".equals(AnswerType)){
			// CSS prepended to each WebView's HTML: a 16px font with 30px line height, and images
			// scaled to 10% width so inline formula images stay small.
			String CSS_STYLE = "<style>*{font-size:16px;line-height:30px;}p {color:#555555;} img {width:10% ;height:auto;vertical-align:middle;}</style>";
			Special_single_tv_content_type = (TextView) view.findViewById(R.id.special_single_tv_content_type);
			Special_single_tv_content_type.setText("( 单选题 )");
			System.out.println(" QuesContent : "+ QuesContent);
			// Single choice renders the stem in a WebView rather than a TextView, so the CSS above
			// and HTML that Html.fromHtml cannot lay out are both honoured.
			Special_single_tv_content = (WebView) view.findViewById(R.id.special_single_tv_content);
			Special_single_tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
			Special_single_tv_content.getSettings().setBuiltInZoomControls(false);
			Special_single_tv_content.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			// A null base URL means relative links and image paths in the content have no base to
			// resolve against; only absolute image URLs load.
			Special_single_tv_content.loadDataWithBaseURL(null,CSS_STYLE+QuesContent, "text/html","utf-8", null);
			Special_single_tv_content.setHorizontalScrollBarEnabled(false);//水平不显示  
			Special_single_tv_content.setVerticalScrollBarEnabled(false); //垂直不显示 
			
			//按钮.
			Special_single_btnA = (Button) view.findViewById(R.id.special_answerBtn_A);
			Special_single_btnB = (Button) view.findViewById(R.id.special_answerBtn_B);
			Special_single_btnC = (Button) view.findViewById(R.id.special_answerBtn_C);
			Special_single_btnD = (Button) view.findViewById(R.id.special_answerBtn_D);
			Special_single_btnE = (Button) view.findViewById(R.id.special_answerBtn_E);
			
			Special_single_tv_A = (WebView) view.findViewById(R.id.special_single_tv_A);
			Special_single_tv_B = (WebView) view.findViewById(R.id.special_single_tv_B);
			Special_single_tv_C = (WebView) view.findViewById(R.id.special_single_tv_C);
			Special_single_tv_D = (WebView) view.findViewById(R.id.special_single_tv_D);
			Special_single_tv_E = (WebView) view.findViewById(R.id.special_single_tv_E);
			
			// Options are separated by "###"; for example "<p>1</p>###<p>2</p>###<p>3</p>" gives 3
			// pieces, so the 3-option branch runs and buttons D and E are hidden.
			String [] strAnswer = QuesAnswerChoice.split("###");
			int Answer_Length = strAnswer.length;
			
			// Exactly one branch runs for 1 to 5 options. Any other count loads no option text and
			// hides no buttons, leaving all five buttons visible.
			if(Answer_Length == 1){
				String aa = strAnswer[0];
				// Only opening "<p>" tags are removed, so each option does not start with
				// paragraph spacing; closing tags stay in place.
				aa = aa.replace("<p>","");
				
				//不显示的按钮.
				Special_single_btnB.setVisibility(View.GONE);
				Special_single_btnC .setVisibility(View.GONE);
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				
				//相关的答案.
				
				Special_single_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_single_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
			}else if(Answer_Length == 2){
				// Two options: A and B are filled, and C to E are removed from the layout.
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				
				aa = aa.replace("<p>","");
				bb = bb.replace("<p>","");
				
				//不显示的按钮
				Special_single_btnC .setVisibility(View.GONE);
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				
				Special_single_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_single_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_single_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
		
			}else if(Answer_Length == 3){
				// Three options: A to C are filled, and D and E are removed.
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				
				aa = aa.replace("<p>","");
				bb = bb.replace("<p>","");
				cc = cc.replace("<p>","");
				
				//不显示的按钮
				Special_single_btnD.setVisibility(View.GONE);
				Special_single_btnE.setVisibility(View.GONE);
				
				Special_single_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_single_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_single_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_single_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
			}else if(Answer_Length == 4){
				// Four options: A to D are filled, and only E is removed.
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				String dd =strAnswer[3];
				
				aa = aa.replace("<p>","");
				bb = bb.replace("<p>","");
				cc = cc.replace("<p>","");
				dd = dd.replace("<p>","");
				
				//不显示的按钮
				Special_single_btnE.setVisibility(View.GONE);
				
				Special_single_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_single_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_single_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_single_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_D.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_D.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_D.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_D.loadDataWithBaseURL(null,CSS_STYLE+dd, "text/html","utf-8", null);
				Special_single_tv_D.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_D.setVerticalScrollBarEnabled(false); //垂直不显示  
			}else if(Answer_Length == 5){
				// Five options use every single-choice slot, so no button is hidden.
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				String dd =strAnswer[3];
				String ee =strAnswer[4];
				
				aa = aa.replace("<p>","");
				bb = bb.replace("<p>","");
				cc = cc.replace("<p>","");
				dd = dd.replace("<p>","");
				ee = ee.replace("<p>","");
				
				//相关的答案.
				Special_single_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_single_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_single_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_single_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_D.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_D.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_D.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_D.loadDataWithBaseURL(null,CSS_STYLE+dd, "text/html","utf-8", null);
				Special_single_tv_D.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_D.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_single_tv_E.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_single_tv_E.getSettings().setBuiltInZoomControls(false);
				Special_single_tv_E.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_single_tv_E.loadDataWithBaseURL(null,CSS_STYLE+ee, "text/html","utf-8", null);
				Special_single_tv_E.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_single_tv_E.setVerticalScrollBarEnabled(false); //垂直不显示  
				
			}
			
			System.out.println("quesUserAnswer : " + quesUserAnswer);
			// Restores a previous answer. It highlights only the button whose letter equals the
			// whole string, so "" (unanswered) and any multi-letter value leave every button in
			// its layout style.
			if(!"".equals(quesUserAnswer)){
				// A null quesUserAnswer passes the empty check above, but every equals test below
				// is false, so nothing is highlighted and no exception occurs.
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
				}
			}
			
			// Each option button has its own listener that differs only in the submitted letter
			// and in which button gets the filled style; the other four are reset to the border
			// style, so at most one appears selected.
			Special_single_btnA.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单选请求
					String asJson = "{'UserId':'"
							+ userId
							+ "','TestPaperID':'"+ TestPaperID+ "','QuestionPKID':'"+ QuestionPKID +"','QuesRightAns':'A'}";
					// The request is started before the buttons are restyled; the AsyncTask runs
					// its network call off the UI thread, so the restyling is not delayed.
					String strUrl;
					try {
						// The encoding name is a fixed, always-supported charset, so the catch
						// branch is not expected to run in practice.
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
						strUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;
						// Every click starts an independent request; rapid clicks on different
						// options can finish in any order, and each success updates the same card.
						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						// Logs the unencoded string for debugging; the request itself uses the
						// encoded form.
						System.out.println("单选 : http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Filled background with white text marks the chosen option; the other buttons
					// get the border background and the accent text colour.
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
				}

			});
			
			// Same pattern as the A listener, submitting "B".
			Special_single_btnB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单选请求
					String asJson = "{'UserId':'"
							+ userId
							+ "','TestPaperID':'"+ TestPaperID+ "','QuestionPKID':'"+ QuestionPKID +"','QuesRightAns':'B'}";
					String strUrl;
					try {
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
						strUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;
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

				}
			});
			
			// Same pattern, submitting "C".
			Special_single_btnC.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单选请求
					String asJson = "{'UserId':'"
							+ userId
							+ "','TestPaperID':'"+ TestPaperID+ "','QuestionPKID':'"+ QuestionPKID +"','QuesRightAns':'C'}";
					String strUrl;
					try {
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
						strUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;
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

				}
			});
			
			// Same pattern, submitting "D".
			Special_single_btnD.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单选请求
					String asJson = "{'UserId':'"
							+ userId
							+ "','TestPaperID':'"+ TestPaperID+ "','QuestionPKID':'"+ QuestionPKID +"','QuesRightAns':'D'}";
					String strUrl;
					try {
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
						strUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;
						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						System.out.println("单选 : http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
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
				}

			});
			
			// Same pattern, submitting "E".
			Special_single_btnE.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单选请求
					String asJson = "{'UserId':'"
							+ userId
							+ "','TestPaperID':'"+ TestPaperID+ "','QuestionPKID':'"+ QuestionPKID +"','QuesRightAns':'E'}";
					String strUrl;
					try {
						String pEncoding = URLEncoder.encode(asJson, "UTF-8");
						strUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;
						ansWerChoice = new AnsWerChoice();
						ansWerChoice.execute(strUrl);
						System.out.println("单选 : http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + asJson);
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
				}

			});
			
			// 把上面的取出，如过有父布局，先移除,解决ViewPager重复缓存问题
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}else if("3".equals(AnswerType)){
			
			// Same CSS as the single-choice branch, applied here only to the option WebViews,
			// since the stem below is a TextView.
			String CSS_STYLE = "<style>*{font-size:16px;line-height:30px;}p {color:#555555;} img {width:10% ;height:auto;vertical-align:middle;}</style>";
			// The field briefly points at the type-label TextView so that "( 多选题 )" can be set,
			// then it is reassigned to the stem TextView; Special_multiselect_tv_content_type is
			// never filled.
			Special_multiselect_tv_content = (TextView) view.findViewById(R.id.special_multiselect_tv_content_type);
			Special_multiselect_tv_content.setText("( 多选题 )");
			Special_multiselect_tv_content = (TextView) view.findViewById(R.id.special_multiselect_tv_content);
			imageGetter = new URLImageParser(Special_multiselect_tv_content);
			// The stem is rendered through Html.fromHtml with URLImageParser, as in the true/false
			// branch, instead of through a WebView.
			Special_multiselect_tv_content.setText(Html.fromHtml(QuesContent,imageGetter, null));
			Special_multiselect_tv_content.setTypeface(tf);
			
			
			//多选题按钮.
			Special_multiselect_btnA = (Button) view.findViewById(R.id.special_multiselect_answerBtn_A);
			Special_multiselect_btnB = (Button) view.findViewById(R.id.special_multiselect_answerBtn_B);
			Special_multiselect_btnC = (Button) view.findViewById(R.id.special_multiselect_answerBtn_C);
			Special_multiselect_btnD = (Button) view.findViewById(R.id.special_multiselect_answerBtn_D);
			Special_multiselect_btnE = (Button) view.findViewById(R.id.special_multiselect_answerBtn_E);
			Special_multiselect_btnF = (Button) view.findViewById(R.id.special_multiselect_answerBtn_F);
			Special_multiselect_tv_A = (WebView) view.findViewById(R.id.special_multiselect_tv_A);
			Special_multiselect_tv_B = (WebView) view.findViewById(R.id.special_multiselect_tv_B);
			Special_multiselect_tv_C = (WebView) view.findViewById(R.id.special_multiselect_tv_C);
			Special_multiselect_tv_D = (WebView) view.findViewById(R.id.special_multiselect_tv_D);
			Special_multiselect_tv_E = (WebView) view.findViewById(R.id.special_multiselect_tv_E);
			Special_multiselect_tv_F = (WebView) view.findViewById(R.id.special_multiselect_tv_F);
			
			// Up to six options are supported here; unlike single choice, the pieces are loaded
			// as-is, with their "<p>" tags left in place.
			String [] strAnswer = QuesAnswerChoice.split("###");
			int Answer_Length = strAnswer.length;
			// One branch per option count from 1 to 6; with more than six pieces, no option text
			// loads and all six buttons stay visible.
			if(Answer_Length == 1){
				String aa = strAnswer[0];
				//不显示的按钮.
				Special_multiselect_btnB.setVisibility(View.GONE);
				Special_multiselect_btnC .setVisibility(View.GONE);
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
				
				//相关的答案.
				
				Special_multiselect_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_multiselect_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
			}else if(Answer_Length == 2){
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				
				//不显示的按钮
				Special_multiselect_btnC .setVisibility(View.GONE);
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
				
				Special_multiselect_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_multiselect_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_multiselect_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
		
			}else if(Answer_Length == 3){
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				
				//不显示的按钮
				Special_multiselect_btnD.setVisibility(View.GONE);
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
				
				Special_multiselect_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_multiselect_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_multiselect_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_multiselect_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
			}else if(Answer_Length == 4){
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				String dd =strAnswer[3];
				//不显示的按钮
				Special_multiselect_btnE.setVisibility(View.GONE);
				Special_multiselect_btnF.setVisibility(View.GONE);
				
				Special_multiselect_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_multiselect_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_multiselect_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_multiselect_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_D.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_D.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_D.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_D.loadDataWithBaseURL(null,CSS_STYLE+dd, "text/html","utf-8", null);
				Special_multiselect_tv_D.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_D.setVerticalScrollBarEnabled(false); //垂直不显示  
			}else if(Answer_Length == 5){
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				String dd =strAnswer[3];
				String ee =strAnswer[4];
				//不显示的按钮
				Special_multiselect_btnF.setVisibility(View.GONE);
				
				Special_multiselect_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_multiselect_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_multiselect_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_multiselect_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_D.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_D.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_D.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_D.loadDataWithBaseURL(null,CSS_STYLE+dd, "text/html","utf-8", null);
				Special_multiselect_tv_D.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_D.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_E.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_E.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_E.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_E.loadDataWithBaseURL(null,CSS_STYLE+ee, "text/html","utf-8", null);
				Special_multiselect_tv_E.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_E.setVerticalScrollBarEnabled(false); //垂直不显示  
			}else if(Answer_Length == 6){
				// Six options use every multiple-choice slot, so no button is hidden.
				String aa =strAnswer[0];
				String bb =strAnswer[1];
				String cc =strAnswer[2];
				String dd =strAnswer[3];
				String ee =strAnswer[4];
				String ff =strAnswer[5];
				
				Special_multiselect_tv_A.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_A.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_A.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_A.loadDataWithBaseURL(null,CSS_STYLE+aa, "text/html","utf-8", null);
				Special_multiselect_tv_A.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_A.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_B.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_B.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_B.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_B.loadDataWithBaseURL(null,CSS_STYLE+bb, "text/html","utf-8", null);
				Special_multiselect_tv_B.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_B.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_C.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_C.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_C.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_C.loadDataWithBaseURL(null,CSS_STYLE+cc, "text/html","utf-8", null);
				Special_multiselect_tv_C.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_C.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_D.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_D.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_D.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_D.loadDataWithBaseURL(null,CSS_STYLE+dd, "text/html","utf-8", null);
				Special_multiselect_tv_D.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_D.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_E.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_E.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_E.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_E.loadDataWithBaseURL(null,CSS_STYLE+ee, "text/html","utf-8", null);
				Special_multiselect_tv_E.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_E.setVerticalScrollBarEnabled(false); //垂直不显示  
				
				Special_multiselect_tv_F.getSettings().setDefaultTextEncodingName("UTF-8");
				Special_multiselect_tv_F.getSettings().setBuiltInZoomControls(false);
				Special_multiselect_tv_F.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				Special_multiselect_tv_F.loadDataWithBaseURL(null,CSS_STYLE+ff, "text/html","utf-8", null);
				Special_multiselect_tv_F.setHorizontalScrollBarEnabled(false); //水平不显示  
				Special_multiselect_tv_F.setVerticalScrollBarEnabled(false); //垂直不显示  
			}
			
			
			// Restores a previous multiple-choice answer. Both the selection flags and the button
			// styles must match the stored letters, so the toggle listeners and SubmitQuse start
			// from the same state the user sees.
			if(!"".equals(quesUserAnswer) && quesUserAnswer != null){
				
				// For example "A、C" splits into ["A", "C"]; a string with no separator gives a
				// single element.
				String []  qusAns = quesUserAnswer.split("、");
				for (String s : qusAns) {
					// This loop must come before ChooseMultiselectButton is used: the listeners
					// read these flags to decide whether a tap selects or deselects, and
					// SubmitQuse joins these strings. Each letter except F keeps a trailing "、".
					if ("A".equals(s)) { multiselect_btnA = true; multiselect_btnA_String = "A、"; }
					else if ("B".equals(s)) { multiselect_btnB = true; multiselect_btnB_String = "B、"; }
					else if ("C".equals(s)) { multiselect_btnC = true; multiselect_btnC_String = "C、"; }
					else if ("D".equals(s)) { multiselect_btnD = true; multiselect_btnD_String = "D、"; }
					else if ("E".equals(s)) { multiselect_btnE = true; multiselect_btnE_String = "E、"; }
					else if ("F".equals(s)) { multiselect_btnF = true; multiselect_btnF_String = "F"; }
				}
				// Each block below checks one position of the split array and fills the button for
				// the letter found there; six blocks cover at most six stored letters, and unknown
				// letters are skipped.
				if(!"".equals(qusAns) && qusAns.length >0){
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
				
				
				if(!"".equals(qusAns) && qusAns.length >1){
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
				
				
				if(!"".equals(qusAns) && qusAns.length >2){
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
				
				
				if(!"".equals(qusAns) && qusAns.length >3){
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
				
				
				if(!"".equals(qusAns) && qusAns.length >4){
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
				
				
				if(!"".equals(qusAns) && qusAns.length >5){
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
			
			
			// Installs the toggle listeners after the flags above are set, so the first tap on a
			// restored option deselects it.
			ChooseMultiselectButton();
			
			
			// 把上面的取出，如过有父布局，先移除,解决ViewPager重复缓存问题
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	}
	
	//多选题选择结果
	private boolean multiselect_btnA = false;
	private boolean multiselect_btnB = false;
	private boolean multiselect_btnC = false;
	private boolean multiselect_btnD = false;
	private boolean multiselect_btnE = false;
	private boolean multiselect_btnF = false;
	
	//装备多选题提交的值.
	private String multiselect_btnA_String = "";
	private String multiselect_btnB_String = "";
	private String multiselect_btnC_String = "";
	private String multiselect_btnD_String = "";
	private String multiselect_btnE_String = "";
	private String multiselect_btnF_String = "";
	/**
	 * Each listener toggles one option's flag, string and style, then submits the whole current
	 * selection, so the server always receives the full set and not just the change.
	 */
	public void ChooseMultiselectButton(){
		Special_multiselect_btnA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting switches to the filled style with white text; deselecting restores the
				// border style and accent colour, and the answer piece is cleared.
				if(multiselect_btnA == false){
					Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnA.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnA = true;
					multiselect_btnA_String = "A、";
					// Called on both select and deselect, so each tap sends one request with the
					// updated full answer.
					SubmitQuse();
				}else{
					Special_multiselect_btnA.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnA.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnA = false;
					multiselect_btnA_String = "";
					SubmitQuse();
				}
			}
		});
		
		Special_multiselect_btnB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(multiselect_btnB == false){
					Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnB.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnB = true;
					multiselect_btnB_String = "B、";
					SubmitQuse();
				}else{
					Special_multiselect_btnB.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnB.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnB = false;
					multiselect_btnB_String = "";
					SubmitQuse();
				}
			}
		});
		
		Special_multiselect_btnC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(multiselect_btnC == false){
					Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnC.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnC = true;
					multiselect_btnC_String = "C、";
					SubmitQuse();
				}else{
					Special_multiselect_btnC.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnC.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnC = false;
					multiselect_btnC_String = "";
					SubmitQuse();
				}
			}
		});
		
		Special_multiselect_btnD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(multiselect_btnD == false){
					Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnD.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnD = true;
					multiselect_btnD_String = "D、";
					SubmitQuse();
				}else{
					Special_multiselect_btnD.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnD.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnD = false;
					multiselect_btnD_String = "";
					SubmitQuse();
				}
			}
		});
		
		Special_multiselect_btnE.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(multiselect_btnE == false){
					Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnE.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnE = true;
					multiselect_btnE_String = "E、";
					SubmitQuse();
				}else{
					Special_multiselect_btnE.setBackgroundResource(R.drawable.s_rectangle_border);
					Special_multiselect_btnE.setTextColor(Color.parseColor("#40c6ca"));
					multiselect_btnE = false;
					multiselect_btnE_String = "";
					SubmitQuse();
				}
			}
		});
		
		Special_multiselect_btnF.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(multiselect_btnF == false){
					Special_multiselect_btnF.setBackgroundResource(R.drawable.s_rectangle_fill);
					Special_multiselect_btnF.setTextColor(Color.parseColor("#ffffff"));
					multiselect_btnF = true;
					// F is always last in the join order, so it carries no trailing "、";
					// SubmitQuse relies on this to decide whether a separator needs trimming.
					multiselect_btnF_String = "F";
					SubmitQuse();
				}else{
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
	 * Builds the answer from the six pieces and submits it; nothing is sent when no option is
	 * selected. For example, with A and C chosen the join is "A、C、", and trimming gives "A、C";
	 * with A and F chosen the join is "A、F", which ends without "、" and is sent unchanged.
	 */
	public void SubmitQuse(){
		String D_asJson = null;
		// The join order is fixed as A to F, whatever order the user tapped in, so the same
		// selection always produces the same answer string.
		String aaa  = multiselect_btnA_String + multiselect_btnB_String +multiselect_btnC_String+multiselect_btnD_String+multiselect_btnE_String+multiselect_btnF_String;
		// Deselecting the last option gives an empty string, so no request is made and the server
		// keeps the previous answer.
		if(!"".equals(aaa)  ){
			// A trailing "、" means F is not selected and the last selected letter left its
			// separator behind.
			if(aaa.endsWith("、")){
				System.out.println("比对成功 ");
				// lastIndexOf finds the final "、", which endsWith has just shown is the last
				// character, so only that one separator is removed.
				String aaaaaaaaa  = aaa.substring(0, aaa.lastIndexOf("、"));
				System.out.println("截取出来 : " + aaaaaaaaa );
				D_asJson = "{'UserId':'"
						+ userId + "','TestPaperID':'" + TestPaperID +"','QuestionPKID':'" + QuestionPKID+ "','QuesRightAns':'" + aaaaaaaaa + "'}";
			}else{
				// 选中F时末尾没有分隔符,直接提交
				D_asJson = "{'UserId':'"
						+ userId + "','TestPaperID':'" + TestPaperID +"','QuestionPKID':'" + QuestionPKID+ "','QuesRightAns':'" + aaa + "'}";
			}
			String strUrl;
			try {
				String pEncoding = URLEncoder.encode(D_asJson, "UTF-8");
				strUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + pEncoding;
				// A new task per submission; AsyncTask instances cannot be executed twice.
				D_ansWerChoice = new D_AnsWerChoice();
				D_ansWerChoice.execute(strUrl);
				System.out.println("最后发送多选请求的数据 : URL -- http://m.question-bank.example/AppQuestionBank.asmx/GetTestPaperAnsSingle?Student=" + D_asJson);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds nothing beyond the superclass; running tasks are not cancelled here, which is why
	 * onPostExecute checks getActivity() before showing Toasts.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Submits a multiple-choice answer. Unlike AnsWerChoice, success only marks the answer card:
	 * it neither messages the host activity nor opens the summary screen on the last page.
	 */
	public class D_AnsWerChoice extends AsyncTask<String, Void, String> {
		//多选题.
		@Override
		protected String doInBackground(String... param) {
			// Only the first URL passed to execute is used.
			String url = param[0];
			String result = "";
			// Runs the blocking network call on AsyncTask's worker thread; the returned text is
			// interpreted in onPostExecute.
			result = httpUtils.getAnswerResponse(url);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			int currentPage = currPage;
			int size = KY_SpecialMyFragment.this.size;
			// The success branch does not touch getActivity(), so it still runs after the fragment
			// is detached and updates cardList in memory.
			if ("1".equals(result)) {
				for (Card c : cardList) {
					// Assumes the card whose position equals currPage also sits at index currPage;
					// set replaces that slot without a structural change, so the for-each
					// iteration is not disturbed. currPage must be a valid index, or set throws.
					if (c.getPosition() == currentPage) {
						c.setStatus(true);
						cardList.set(currentPage, c);
					}
				}
				// On the last page the multiple-choice path only logs; moving to the summary
				// happens elsewhere.
				if (currentPage == size - 1) {
					/**
					 * 多选题
					 */
					System.out.println("多选题最后一页");
				}
			} else if (getActivity() == null) {
				// A detached fragment cannot build a Toast, so failures are dropped silently.
				return;
			} else  if( "-1".equals(result)){
				Toast.makeText(getActivity(), "答题提交失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "网络故障,答案提交失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Submits a single or true/false answer. On success it notifies the host activity, marks the
	 * card done and, on the last question, opens the summary screen.
	 */
	public class AnsWerChoice extends AsyncTask<String, Void, String> {
		//单选题.
		@Override
		protected String doInBackground(String... param) {
			String url = param[0];
			String result = "";
			result = httpUtils.getAnswerResponse(url);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact string "1" counts as success; all other responses go to the failure
			// branches below.
			if ("1".equals(result)) {
				// 发送更新UI的消息
				Message msg = new Message();
				// The message carries what = 0 and the page index boxed as an Integer in obj, so
				// the host activity's changeHandler can tell which page was answered.
				msg.what = 0;
				int currentPage = currPage;
				int size = KY_SpecialMyFragment.this.size;
				msg.obj = currentPage;
				// Sent through a static handler on the activity class, so it is delivered even if
				// this fragment is no longer attached.
				KY_SpecialMyQuestionActivity.changeHandler.sendMessage(msg);
				// Same card update as in D_AnsWerChoice: the card at index currPage is marked
				// answered.
				for (Card c : cardList) {
					if (c.getPosition() == currentPage) {
						c.setStatus(true);
						cardList.set(currentPage, c);
					}
				}
				// Runs only for the final question and only while attached, because the Intent
				// needs a Context and startActivityForResult is called on the activity.
				if (currentPage == size - 1 && getActivity() != null) {
					System.out.println("最后一页");
					Intent cardAswerIntent = new Intent(getActivity(),
							WrongCardAnswer.class);
					// The updated card list is passed as a Serializable extra, so the summary
					// screen sees which questions are marked done after this answer.
					cardAswerIntent.putExtra("pageStatus", cardList);
					cardAswerIntent.putExtra("userId", userId);
					cardAswerIntent.putExtra("TestPaperID", TestPaperID);
					cardAswerIntent.putExtra("name", name);
					cardAswerIntent.putExtra("time", time);
					// 这个表示肯定是KY_Specia的
					cardAswerIntent.putExtra("CardAnwserType",
							"KY_Specia_Fragment");
					//跳转到交卷.
					getActivity().startActivityForResult(cardAswerIntent, 1);
				}
			} else if (getActivity() == null) {
				// Same as in D_AnsWerChoice: failures are not shown once the fragment is detached.
				return;
			} else if( "-1".equals(result)) {
				Toast.makeText(getActivity(), "答题提交失败", Toast.LENGTH_SHORT).show();
			}  else{
				Toast.makeText(getActivity(), "网络故障,答案提交失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	

}
