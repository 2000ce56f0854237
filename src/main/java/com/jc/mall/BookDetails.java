/*
 * Shows one book's details, price, stock, recommendations and HTML tabs loaded from a web service,
 * and lets the user change a quantity, add the book to the cart, order it at once, share it, or
 * open the cart. onCreate reads the book extras and the stored S_ID, then showProcessDialog opens
 * a loading dialog, binds every view through initView and, if the network is up, runs
 * GetBookDetails in the background; its onPostExecute fills the screen from element 0 of
 * BookDetailsList. Every request builds a single-quoted JSON-like parameter string, URL-encodes it
 * onto a base URL, and appends "&MD5code=" with an MD5 of the raw string plus a fixed suffix. All
 * tasks share the fields mDialog, S_ID, MD5Result and the result-state strings, and each
 * onPostExecute dismisses whatever dialog mDialog holds at that moment. Cart, buy and checkout
 * actions first call getUserInfo, which starts the login screen with request code 1 when no S_ID
 * is stored; onActivityResult then reloads S_ID and the cart count.
 */
package com.jc.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * Handles its own clicks for back, cart, buy, checkout, share and the three tab buttons in
 * onClick; the quantity buttons use OnButtonClickListener instead.
 */
public class BookDetails extends Activity implements OnClickListener{
	private ImageButton backbtn,fenxiang,shoucang;
	private String BookID,BookName,ProName,userId,S_ID;
	private TextView textViewTopic,porject_title,title,Price,Last_Price,Inventory,zuozhe,chubanshe,cb_time;
	private TextView ys_time,isbn,banci,yeshu,kaiben,zhizhang,baozhuang;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageView ClassPic;
	private Button bjtj,zzjj,tsml;
	private WebView mWebView,mWebView_2,mWebView_3;
	private TextView tj1_text,tj2_text,tj3_text,tj1_xj,tj2_xj,tj3_xj,tj1_yj,tj2_yj,tj3_yj;
	private ImageView tj1_image,tj2_image,tj3_image;
	private Button go_js,add_cart,one_buy;
	private EditText num_edit;
	private Button Minus_sign, Plus;
	private ImageButton  whitecart;
	private BadgeView  buyNumView;
	/**
	 * Books added to the cart on this screen since the last cart-count fetch; the badge shows
	 * ShopingCartNum plus this value, and go_js resets it to 0 after an add.
	 */
	private int  buyNum =0;
	/**
	 * Quantity shown in num_edit, starting at 1; only the plus/minus buttons change it, because
	 * the text watcher does nothing with typed input.
	 */
	int num = 1;
	/**
	 * One field for every loading dialog: each show method overwrites it, so a task dismisses the
	 * dialog current when it finishes, not necessarily the one shown when it started.
	 */
	private AlertDialog mDialog;
	private HttpUtils httpUtils = new HttpUtils();
	
	private PublicFunc MD5 = new PublicFunc();
	//MD5控制码
	private String MD5_Code = "&MD5code=";
	
	//Params
	private String GetBookDetailsParams,SubmitBuyParams,AddToShoppingCartPrarms,GetShopingCartBookNumParams,MD5Result;
	
	//Url
	private String GetBookDetailsUrl ="http://m.mall.example/BookService.asmx/GetBookDetails?Student=";
	private String SubmitBuyUrl = "http://m.mall.example/ClassService.asmx/SubmitBuy?Student=";
	private String GetShopingCartBookNumUrl = "http://m.mall.example/BookService.asmx/GetShopingCartBookNum?Student=";
	/**
	 * Last details response; stays null if the request throws before assignment, which
	 * onPostExecute treats as failure.
	 */
	private BookDetailsTypeBean glp;
	private String SubmitBuyResultState,add_str,CartResultState,AddToShoppingCartURL = "http://m.mall.example/ClassService.asmx/AddToShoppingCart?Student=";
	/**
	 * Filled with at most one entry by GetBookDetails, and only element 0 is read; while empty,
	 * the cart, buy and share clicks do nothing.
	 */
	private ArrayList <BookDetailsTypeBean.ResultData> BookDetailsList = new ArrayList<BookDetailsTypeBean.ResultData>();
	private ArrayList <BookDetailsTypeBean.ResultData.BookRecommend> BookRecommendList =new ArrayList<BookDetailsTypeBean.ResultData.BookRecommend>();
	/**
	 * Cart count reported by the server; rewritten by GetBookDetails and by every
	 * GetShopingCartBookNumTask run.
	 */
	private int ShopingCartNum;
	
	//分享设置
	private String gfedu_Url = "http://www.mall.example/store/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_details);
		// The extras must exist, since getExtras returns null without them and getString would
		// then throw; a recommendation click passes BookID and BookName only, so ProName is null
		// there.
		Bundle bundle = this.getIntent().getExtras();
		BookID = bundle.getString("BookID");
		BookName = bundle.getString("BookName");
		ProName = bundle.getString("ProName");
		
		// Empty string when nobody is logged in; the detail and cart-count requests still run with
		// that empty ID.
		SharedPreferences sp = this.getSharedPreferences("JsonArray_Log",Context.MODE_PRIVATE);
		S_ID = sp.getString("S_ID", "");
		
		// Opening the dialog also binds the views and starts the details fetch, so loading begins
		// from onCreate.
		showProcessDialog(BookDetails.this,R.layout.loading_process_dialog_color);
		// "0" means nothing has been added to the cart on this screen yet; a successful add sets
		// "1", which go_js checks.
		add_str ="0";
	}
	
	@SuppressLint("ResourceAsColor") 
	public void showProcessDialog(Activity mContext, int layout)
	{   
		// The layout is set after show() so the custom loading layout replaces the alert's own
		// content; outside touches cannot cancel it.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false); 
		mDialog.show();
		mDialog.setContentView(layout);
		// Views are bound here, before initShow, so every task's onPostExecute and onResume find
		// their views already set.
		initView();
		if(httpUtils.isNetworkConnected(this))
		{
			this.initShow();
		}else{
			// Without a network the details are never requested, BookDetailsList stays empty and
			// the cart, buy and share buttons stay inert.
			mDialog.dismiss();
			Toast.makeText(BookDetails.this, "网络连接失败!",4000).show();
		}
   }

	@SuppressLint("SetJavaScriptEnabled")
	public void webviewSetting()
	{
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		//关闭缩放控件
		mWebView.getSettings().setBuiltInZoomControls(false);
		//设置只适合页面宽度，缩放后不出现水平滚动
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
		mWebView.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
		
		mWebView_2.getSettings().setDefaultTextEncodingName("UTF-8");
		//关闭缩放控件
		mWebView_2.getSettings().setBuiltInZoomControls(false);
		//设置只适合页面宽度，缩放后不出现水平滚动
		mWebView_2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView_2.getSettings().setJavaScriptEnabled(true);
		
		mWebView_2.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
		mWebView_2.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
		
		mWebView_3.getSettings().setDefaultTextEncodingName("UTF-8");
		//关闭缩放控件
		mWebView_3.getSettings().setBuiltInZoomControls(false);
		//设置只适合页面宽度，缩放后不出现水平滚动
		mWebView_3.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView_3.getSettings().setJavaScriptEnabled(true);
		
		mWebView_3.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
		mWebView_3.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
	}
	
	/**
	 * Binds all views and listeners and builds the image options; webviewSetting runs only after
	 * the three WebView fields are found.
	 */
	public void initView()
	{
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		bjtj = (Button) findViewById(R.id.bjtj);
		zzjj = (Button) findViewById(R.id.zzjj);
		tsml = (Button) findViewById(R.id.tsml);
		
		//Web
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView_2 = (WebView) findViewById(R.id.webView_2);
		mWebView_3 = (WebView) findViewById(R.id.webView_3);
		this.webviewSetting();
		
		//点击事件
		bjtj.setOnClickListener(this);
		zzjj.setOnClickListener(this);
		tsml.setOnClickListener(this);
		
		textViewTopic = (TextView)findViewById(R.id.textViewTopic);
		porject_title = (TextView)findViewById(R.id.porject_title);
		ClassPic = (ImageView) findViewById(R.id.ClassPic);
		title = (TextView) findViewById(R.id.title);
		Price = (TextView) findViewById(R.id.Price);
		Last_Price = (TextView) findViewById(R.id.last_Price);
		Inventory = (TextView) findViewById(R.id.Inventory);
		zuozhe = (TextView) findViewById(R.id.zuozhe);
		chubanshe = (TextView) findViewById(R.id.chubanshe);
		cb_time = (TextView) findViewById(R.id.cb_time);
		ys_time = (TextView) findViewById(R.id.ys_time);
		isbn = (TextView) findViewById(R.id.isbn);
		banci = (TextView) findViewById(R.id.banci);
		yeshu = (TextView) findViewById(R.id.yeshu);
		kaiben = (TextView) findViewById(R.id.kaiben);
		zhizhang = (TextView) findViewById(R.id.zhizhang);
		baozhuang = (TextView) findViewById(R.id.baozhuang);
		
		//减号
		Minus_sign = (Button)findViewById(R.id.Minus_sign);
		
		//加号
		Plus = (Button)findViewById(R.id.Plus);
		// Plus carries the tag "-" and Minus_sign the tag "+", and OnButtonClickListener
		// increments on "-" and decrements on "+", so Plus raises the count and Minus lowers it.
		Plus.setTag("-");
		Minus_sign.setTag("+");
		
		//输入框
		num_edit = (EditText)findViewById(R.id.num_edit);
		// Digits only, so typed text cannot be negative but can be empty.
		num_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		num_edit.setText(String.valueOf(num));
		this.setViewListener();
		
		tj1_image = (ImageView) findViewById(R.id.tj1_image);
		tj2_image = (ImageView) findViewById(R.id.tj2_image);
		tj3_image = (ImageView) findViewById(R.id.tj3_image);
		tj1_text = (TextView) findViewById(R.id.tj1_text);
		tj2_text = (TextView) findViewById(R.id.tj2_text);
		tj3_text = (TextView) findViewById(R.id.tj3_text);
		
		tj1_xj = (TextView) findViewById(R.id.tj1_xj);
		tj2_xj = (TextView) findViewById(R.id.tj2_xj);
		tj3_xj = (TextView) findViewById(R.id.tj3_xj);
		
		tj1_yj = (TextView) findViewById(R.id.tj1_yj);
		tj2_yj = (TextView) findViewById(R.id.tj2_yj);
		tj3_yj = (TextView) findViewById(R.id.tj3_yj);
		
		go_js = (Button) findViewById(R.id.go_js);
		add_cart = (Button) findViewById(R.id.add_cart);
		one_buy = (Button) findViewById(R.id.one_buy);
		
		//设置点击事件
		add_cart.setOnClickListener(this);
		one_buy.setOnClickListener(this);
		go_js.setOnClickListener(this);
		
		whitecart= (ImageButton)findViewById(R.id.whitecart);
		// The badge is created against the go_js button and later receives the cart count as text,
		// at badge position 2.
		buyNumView = new BadgeView(this, go_js);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12);
		
		// Book images show default_book while loading, for an empty URI and on failure, are cached
		// in memory and on disc, and are decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_book)
		.showImageForEmptyUri(R.drawable.default_book)
		.showImageOnFail(R.drawable.default_book)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		
		fenxiang = (ImageButton) findViewById(R.id.fenxiang);
		shoucang = (ImageButton) findViewById(R.id.shoucang);
		
		fenxiang.setOnClickListener(this);
		shoucang.setOnClickListener(this);
	}
	
	public void initShow()
	{
		// Fetches only when neither value is the empty string; a null value passes, because
		// "".equals(null) is false.
		if(!"".equals(BookName)&&!"".equals(BookID))
		{
			GetBookDetails GetBookDetails = new GetBookDetails();
			// GetBookDetails ignores its parameters, so the three nulls only satisfy execute.
			GetBookDetails.execute(null,null,null);
		}
	}

	//监听函数
	private void setViewListener(){   
		//给 视图绑定 Button的 事件
		Minus_sign.setOnClickListener(new OnButtonClickListener());//在其中间写一个类
		Plus.setOnClickListener(new OnButtonClickListener());  
		num_edit.addTextChangedListener(new OnTextChangeListener());   
	} 
	
	/**
	 * Steps the field num, not the typed text; the text is read only to test for emptiness.
	 * Example: num is 3, the user types 10, then taps Plus: num becomes 4 and the field shows "4".
	 * Empty text resets num and the field to 0 without stepping.
	 */
	class OnButtonClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			String numString = num_edit.getText().toString();
			if (numString == null || numString.equals("")) {
				num = 0;
				num_edit.setText("0");
			} else {
				if (v.getTag().equals("-")) {
					num++;
					//判断数字边界
					if (num < 0) {
						num--;
						Toast.makeText(BookDetails.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						num_edit.setText(String.valueOf(num));
					}
				} else if (v.getTag().equals("+")) {
					num--;
					//判断数字边界
					if (num < 0) {
						num++;
						Toast.makeText(BookDetails.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						num_edit.setText(String.valueOf(num));
					}
				}
			}
		}
	}
	
	/**
	 * All three callbacks are empty, so typing never updates num; the one_buy path reads the text
	 * directly instead.
	 */
	class OnTextChangeListener implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	 }
	
	//对话框
	@SuppressLint("ResourceAsColor") 
	private void showProcessDialog_Order(Context ctx,int layout,String BookID,String BookNum)
	{   
		// Same dialog pattern as showProcessDialog; the order is submitted after the dialog is
		// shown so SubmitBuyTask's onPostExecute can dismiss it.
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.setCanceledOnTouchOutside(false); 
		mDialog.show();
		mDialog.setContentView(layout);
		SubmitBuy(BookID,BookNum);
   }
	
	//提交订单
	private void SubmitBuy(String BookID,String BookNum) {
		SubmitBuyTask SubmitBuyTask = new SubmitBuyTask();
		SubmitBuyTask.execute(BookID,BookNum);
	}
	
	class SubmitBuyTask extends AsyncTask<String,String,Void>
	{
		@Override
		protected Void doInBackground(String... params) {
			// Parameters arrive in the order passed by SubmitBuy: book ID first, then the quantity
			// text.
			String bookid = params[0];
			String bookNum = params[1];
			System.out.println("bookNum ----- > "+bookNum);
			// Example: book "123" with quantity text "2" gives ProductID "123.2"; an empty
			// quantity field gives "123.".
			String ProductID=bookid+"."+bookNum;
			System.out.println("ProductID ---- > "+ProductID);
			try {
				 SubmitBuyParams="{'StudentID':'"+ S_ID +"','ProductID':'"+ ProductID +"','SystemName':'来自Android'}";
				 String b = URLEncoder.encode(SubmitBuyParams,"UTF-8");
				 // The hash is taken over the raw parameter text plus the suffix, not over the
				 // URL-encoded form that is actually sent.
				 MD5Result = MD5.getMD5Str(SubmitBuyParams + "YOUR_API_SECRET_KEY");
				 SubmitBuyResultState = httpUtils.getSubmitBuyResult(SubmitBuyUrl + b + MD5_Code + MD5Result);
				 System.out.println("URL --- : "+SubmitBuyUrl + SubmitBuyParams + MD5_Code + MD5Result);
				 System.out.println("SubmitBuyResultState --- : "+SubmitBuyResultState);
			} catch (Exception e) {
				// An exception leaves SubmitBuyResultState unchanged; while it is still null,
				// onPostExecute reports failure.
				e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// Any non-null result other than "-1" counts as success, and the whole response string
			// is handed to OrderDetials as orderResult.
			if(SubmitBuyResultState != null && !"-1".equals(SubmitBuyResultState))
			{
				// Reads S_ID again from preferences rather than using the field.
				SharedPreferences sp = BookDetails.this.getSharedPreferences("JsonArray_Log",Context.MODE_PRIVATE);
				String userId = sp.getString("S_ID", "");
				Intent it = new Intent(BookDetails.this,OrderDetials.class);
				it.putExtra("studentID", userId);
				it.putExtra("orderResult", SubmitBuyResultState);
				BookDetails.this.startActivity(it);
			}else{
				ShowSubmitOK("订单生产失败，请稍后再试!");
			}
		}
	}
	
	//订单生成回调提示
	public void ShowSubmitOK(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	     builder.setMessage(str);  
	     builder.setTitle("温馨提示");  
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	     builder.create().show();  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			//返回
			case R.id.backbtn:
				finish();
			break;
			
			//加入购物车
			case R.id.add_cart:
				// getUserInfo returns true when it has just launched the login screen, so the add
				// runs only for a logged-in user whose book details have loaded.
				boolean LoginState = getUserInfo();
				if(!LoginState && !BookDetailsList.isEmpty())
				{
					if(httpUtils.isNetworkConnected(BookDetails.this))
					{
						String BookID = BookDetailsList.get(0).getBookID();
						//调用方法加入购物车
						addShopping_NoTrip(BookID);
					}else{
						Toast.makeText(BookDetails.this, "网络连接失败!",4000).show();
					}
				}
			break;
				
			//立即购买
			case R.id.one_buy:
				// The order uses the typed text as-is, which may differ from num because typing
				// never updates num.
				String num_editString = num_edit.getText().toString();
				System.out.println("选择了多少数量 ----- > "+num_editString);
				boolean LoginState1 = getUserInfo();
				if(!LoginState1 && !BookDetailsList.isEmpty())
				{
					if(httpUtils.isNetworkConnected(BookDetails.this))
					{
						String BookID =BookDetailsList.get(0).getBookID();
						//弹出dialog，产生订单
						showProcessDialog_Order(BookDetails.this,R.layout.loading_process_dialog_color,BookID,num_editString);
					}else{
						Toast.makeText(BookDetails.this, "网络连接失败!",4000).show();
					}
				}
			break;
			
			//进结算界面
			case R.id.go_js:
				// After an add on this screen ("1"), the cart opens only for a logged-in user and
				// buyNum is reset; otherwise the cart opens with no login check, passing S_ID even
				// when it is empty.
				if("1".equals(add_str))
				{
					boolean LoginState2 = getUserInfo();
					if(!LoginState2)
					{
						Intent intent = new Intent(BookDetails.this, ShopCartActivity.class);
						intent.putExtra("userId", S_ID);
						startActivity(intent);
						buyNum = 0;
					}
					
				}else{
					Intent intent = new Intent(BookDetails.this, ShopCartActivity.class);
					intent.putExtra("userId", S_ID);
					startActivity(intent);
				}
				
			break;
			
			case R.id.fenxiang:
				// Share_Books reads element 0, so sharing waits until the details have loaded.
				if(!BookDetailsList.isEmpty())
				Share_Books();
				break;
				
			// The three tab cases each colour their own button, reset the other two to
			// book_title_bg with black text, and show only their WebView: bjtj shows mWebView,
			// which holds getBookDetail.
			case R.id.bjtj:
				bjtj.setBackgroundColor(Color.parseColor("#FE6442"));
				zzjj.setBackgroundResource(R.drawable.book_title_bg);
				tsml.setBackgroundResource(R.drawable.book_title_bg);
				
				bjtj.setTextColor(Color.parseColor("#FFFFFF"));
				zzjj.setTextColor(Color.parseColor("#000000"));
				tsml.setTextColor(Color.parseColor("#000000"));
				
				mWebView.setVisibility(View.VISIBLE);
				mWebView_2.setVisibility(View.GONE);
				mWebView_3.setVisibility(View.GONE);
				break;
				
			//作者简介
			case R.id.zzjj:
				// Shows mWebView_2, which holds getBookAuthorSummary.
				bjtj.setBackgroundResource(R.drawable.book_title_bg);
				zzjj.setBackgroundColor(Color.parseColor("#23CDA9"));
				tsml.setBackgroundResource(R.drawable.book_title_bg);
				
				bjtj.setTextColor(Color.parseColor("#000000"));
				zzjj.setTextColor(Color.parseColor("#FFFFFF"));
				tsml.setTextColor(Color.parseColor("#000000"));
				
				mWebView.setVisibility(View.GONE);
				mWebView_2.setVisibility(View.VISIBLE);
				mWebView_3.setVisibility(View.GONE);
				break;
			
			//图书目录
			case R.id.tsml:
				// Shows mWebView_3, which holds getBookCataLog.
				bjtj.setBackgroundResource(R.drawable.book_title_bg);
				zzjj.setBackgroundResource(R.drawable.book_title_bg);
				tsml.setBackgroundColor(Color.parseColor("#7089C1"));
				
				bjtj.setTextColor(Color.parseColor("#000000"));
				zzjj.setTextColor(Color.parseColor("#000000"));
				tsml.setTextColor(Color.parseColor("#FFFFFF"));
				
				mWebView.setVisibility(View.GONE);
				mWebView_2.setVisibility(View.GONE);
				mWebView_3.setVisibility(View.VISIBLE);
				break;
			
			default:
			break;
		}
	}
	
	private void addShopping_NoTrip(String BookID) {
		addCartTask_NoTrip addCartTask = new addCartTask_NoTrip();
		addCartTask.execute(BookID);
	}
	
	/**
	 * Adds one copy as ProductType 'C'. Result "1" updates the badge, "2" reports that the item is
	 * already in the cart, and "-1" or anything else, including null after an exception, reports
	 * failure.
	 */
	class addCartTask_NoTrip extends AsyncTask<String,Void,Void>
	{
		@Override
		protected Void doInBackground(String... params) {
			String bookid = params[0];
			try {
				 AddToShoppingCartPrarms = "{'StudentID':'"+ S_ID +"','ProductID':'"+ bookid +"','ProductNum':'1','ProductType':'C'}";
				 String b = URLEncoder.encode(AddToShoppingCartPrarms,"UTF-8");
				 MD5Result = MD5.getMD5Str(AddToShoppingCartPrarms + "YOUR_API_SECRET_KEY");
				 CartResultState = httpUtils.getAddShopingCartResult(AddToShoppingCartURL + b + MD5_Code + MD5Result);
				 System.out.println("CartResultState --- URL --- : "+AddToShoppingCartURL + AddToShoppingCartPrarms + MD5_Code + MD5Result);
				 System.out.println("CartResultState --- : "+CartResultState);
			} catch (Exception e) {
				e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The add_cart path opens no dialog, so this dismisses the last one created, which has
			// normally closed already; dismissing a closed dialog has no effect.
			mDialog.dismiss();
			if("1".equals(CartResultState))
			{
				// Marks that an add succeeded here, so a later go_js tap checks login and resets
				// buyNum.
				add_str = "1";
				//刷新购物车
				if(!"".equals(ShopingCartNum))
				{
					// Badge = server count + local adds; for example, 3 reported by the server and
					// this second add here gives 3 + 2 = 5.
					buyNum = buyNum +1;
					buyNumView.setText(String.valueOf(ShopingCartNum+buyNum));
					buyNumView.setBadgePosition(2);
					buyNumView.show();
				}else{
					buyNum = buyNum +1;
					buyNumView.setText(String.valueOf(buyNum));
					buyNumView.setBadgePosition(2);
					buyNumView.show();
				}
			}
			else if("-1".equals(CartResultState))
			{
				ShowAddCartOK("添加失败，请稍后再试!");
			}else if("2".equals(CartResultState))
			{
				ShowAddCartOK("购物车已经添加过该商品!");
			}else{
				ShowAddCartOK("添加失败，请稍后再试!");
			}
		}
	}
	
	//添加购物车
	private void addShoppingCart(String BookID) {
		addCartTask addCartTask = new addCartTask();
		addCartTask.execute(BookID);
	}
	
	//添加购物车类
	class addCartTask extends AsyncTask<String,Void,Void>
	{
		@Override
		protected Void doInBackground(String... params) {
			String bookid = params[0];
			try {
				 AddToShoppingCartPrarms = "{'StudentID':'"+ S_ID +"','ProductID':'"+ bookid +"','ProductNum':'1','ProductType':'C'}";
				 String b = URLEncoder.encode(AddToShoppingCartPrarms,"UTF-8");
				 MD5Result = MD5.getMD5Str(AddToShoppingCartPrarms + "YOUR_API_SECRET_KEY");
				 CartResultState = httpUtils.getAddShopingCartResult(AddToShoppingCartURL + b + MD5_Code + MD5Result);
				 System.out.println("CartResultState --- URL --- : "+AddToShoppingCartURL + AddToShoppingCartPrarms + MD5_Code + MD5Result);
				 System.out.println("CartResultState --- : "+CartResultState);
			} catch (Exception e) {
				e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if("1".equals(CartResultState))
			{
				Intent intent = new Intent(BookDetails.this, ShopCartActivity.class);
				intent.putExtra("userId", S_ID);
				startActivity(intent);
			}
			
		}
	}
	
	//判断用户是否跳转到登录页面
	private boolean getUserInfo() {
		boolean isToLoginPage = false;
		SharedPreferences sp = this.getSharedPreferences("JsonArray_Log",Context.MODE_PRIVATE);
		userId = sp.getString("S_ID", "");
		if(userId == null || "".equals(userId)){
			Intent loginIt = new Intent(BookDetails.this, NewLoginActivity.class);
			// The "500" extra and request code 1 pair with onActivityResult, which acts only on
			// request 1 with result code 500.
			loginIt.putExtra("LiveIsLogin", "500");
			//1是登录跳转
			startActivityForResult(loginIt, 1);
			isToLoginPage = true;
		}
		return isToLoginPage;
	}
	
	//提示没登陆
	public void ShowDialogIsLogin(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	     builder.setMessage(str);  
	     builder.setTitle("温馨提示");  
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	    	 public void onClick(DialogInterface dialog, int which) { 
	    		 Intent loginIt = new Intent(BookDetails.this, NewLoginActivity.class);
	    		 loginIt.putExtra("LiveIsLogin", "500");
	    		 //1是登录跳转
	    		 startActivityForResult(loginIt, 1);
	    	 	}    	
		});
	    builder.create().show();  
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			if(resultCode == 500){
				showProcessDialog_Login(BookDetails.this,R.layout.loading_process_dialog_color);
				SharedPreferences sp = this.getSharedPreferences("JsonArray_Log",Context.MODE_PRIVATE);
				// S_ID is reassigned after the count task has started; that task reads S_ID on its
				// worker thread.
				S_ID = sp.getString("S_ID", "");
			}
		}
	}
	
	/**
	 * Same dialog pattern, but fetches only the cart count; the task's onPostExecute dismisses the
	 * dialog.
	 */
	public void showProcessDialog_Login(Activity mContext, int layout)
	{   
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false); 
		mDialog.show();
		mDialog.setContentView(layout);
		if(httpUtils.isNetworkConnected(BookDetails.this))
		{
			GetShopingCartBookNumTask GetShopingCartBookNumTask = new GetShopingCartBookNumTask();
			GetShopingCartBookNumTask.execute();
		}
		else{
			mDialog.dismiss();
			Toast.makeText(BookDetails.this, "网络连接失败!",4000).show();
		}
	}
	
	//分享功能
	private void Share_Books()
	{
		System.out.println("分享的地址 : ======== : "+BookDetailsList.get(0).getBookShareUrl());
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(BookDetailsList.get(0).getBookShareUrl());
		oks.setDialogMode();
		oks.setText(BookDetailsList.get(0).getBookTitle()+"\n"+BookDetailsList.get(0).getBookProName());
		oks.setImageUrl(BookDetailsList.get(0).getBookPic());//网络图片url
		oks.setUrl(BookDetailsList.get(0).getBookShareUrl());
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(BookDetailsList.get(0).getBookShareUrl());
		// 启动分享GUI
		oks.show(this);
		oks.setCallback(new PlatformActionListener() {		
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				System.out.println("分享操作失败 action----- "+action);
				System.out.println("分享操作失败----- "+t);
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}		
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				System.out.println("分享操作成功 action----- "+action);
				System.out.println("分享操作成功----- "+res);
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}		
			@Override
			public void onCancel(Platform platform, int action) {
				System.out.println("分享操作取消 action----- "+action);
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});  
	}
	
	//CANCEL = 2; SUCCESS = 1; ERROR = 0;
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				ShowDialogShare("分享成功!");
			}else if(msg.what == 0){
				ShowDialogShare("分享失败!");
			}else{
				ShowDialogShare("取消分享!");
			}
		};
	};
	
	/**
	 * The positive button's listener is empty; AlertDialog buttons close the dialog by default.
	 */
	public void ShowDialogShare(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	     builder.setMessage(str);  
	     builder.setTitle("温馨提示");  
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	    	 public void onClick(DialogInterface dialog, int which) { 
	    	 }   	
		});
	    builder.create().show();  
	}

	//加入购物车结果提示
	public void ShowAddCartOK(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	     builder.setMessage(str);  
	     builder.setTitle("温馨提示");  
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	     builder.create().show();  
	}

	/**
	 * Also runs after onCreate, so on first display this fetch and GetBookDetails both set the
	 * count, and the first to finish closes the loading dialog.
	 */
	@Override
	protected void onResume() {
		//刷新购物车数量
		if(httpUtils.isNetworkConnected(BookDetails.this))
		{
			GetShopingCartBookNumTask GetShopingCartBookNumTask = new GetShopingCartBookNumTask();
			GetShopingCartBookNumTask.execute();
		}
		else{
			// mDialog is never null here, because onCreate always creates it before onResume.
			mDialog.dismiss();
			Toast.makeText(BookDetails.this, "网络连接失败!",4000).show();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps a showing dialog from outliving its window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Fetches the book details and then the cart count in one background run; onPostExecute fills
	 * every view when the result state is "1".
	 */
	class GetBookDetails extends AsyncTask<Void,Void,Void>{
		protected Void doInBackground(Void... params){
			try {
				GetBookDetailsParams = "{'BookID':'"+BookID+"'}";
				String a = URLEncoder.encode(GetBookDetailsParams,"UTF-8");
				MD5Result = MD5.getMD5Str(GetBookDetailsParams + "YOUR_API_SECRET_KEY");
				glp = httpUtils.getBookDetails(GetBookDetailsUrl + a + MD5_Code + MD5Result);
				System.out.println("书籍详情 : "+GetBookDetailsUrl + GetBookDetailsParams + MD5_Code + MD5Result);
				// The list is filled only when the response carries data, so after a failure it
				// stays empty and the buttons that need it do nothing.
				if(glp != null && glp.getResultData() != null)
				{
					BookDetailsList.add(glp.getResultData());
					BookRecommendList.addAll(glp.getResultData().getBookRecommend());
				}
				
				//获取购物车信息
				GetShopingCartBookNumParams = "{'StudentID':'"+ S_ID +"'}";
				String b = URLEncoder.encode(GetShopingCartBookNumParams,"UTF-8");
				MD5Result = MD5.getMD5Str(GetShopingCartBookNumParams + "YOUR_API_SECRET_KEY");
				ShopingCartNum = httpUtils.getShopingCartBookNum(GetShopingCartBookNumUrl + b + MD5_Code + MD5Result);
				System.out.println("购物车 ---- URL "+GetShopingCartBookNumUrl + GetShopingCartBookNumParams + MD5_Code + MD5Result);
				System.out.println("购物车 ---- "+ShopingCartNum);
			} catch (Exception e) {
				// An exception in the second request leaves glp set but ShopingCartNum at its
				// previous value.
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			mDialog.dismiss();
			// A null response is turned into a null state, which falls through to the error toast.
			String BookInfo_ResultData = glp != null ? glp.getResultState() : null;
			if("1".equals(BookInfo_ResultData))
			{
				//初始化数据
				imageLoader.displayImage(BookDetailsList.get(0).getBookPic(), ClassPic, options);
				String porject_title_str=BookDetailsList.get(0).getBookTitle();
				// Turns each literal "&nbsp;" into a plain space; the pattern has no regex
				// metacharacters, so it matches literally.
				porject_title_str=porject_title_str.replaceAll("&nbsp;", " ");
				porject_title.setText(porject_title_str);
				
				String title_str=BookDetailsList.get(0).getBookProName();
				title_str=title_str.replaceAll("&nbsp;", " ");
				title.setText(title_str);
				
				// The main price shows getBookSalePrice, and getBookPrice is shown struck through
				// below it.
				String Price_str=BookDetailsList.get(0).getBookSalePrice().replaceAll("&nbsp;", " ");
				Price.setText("￥"+Price_str);//折扣价格
				
				String last_price=BookDetailsList.get(0).getBookPrice().replaceAll("&nbsp;", " ");
				Last_Price.setText("￥"+last_price);//原价
				Last_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
				
				Inventory.setText("库存 "+BookDetailsList.get(0).getBookNum()+" 件");
				
				String zuozhe_str =BookDetailsList.get(0).getBookAuthor();
				zuozhe_str =zuozhe_str.replaceAll("&nbsp;", " ");
				zuozhe.setText("作者: "+zuozhe_str);	
				
				String chubanshe_str=BookDetailsList.get(0).getBookPress().replaceAll("&nbsp;", " ");
				chubanshe.setText("出版社: "+chubanshe_str);
				
				String cb_time_str=BookDetailsList.get(0).getBookPressDate().replaceAll("&nbsp;", " ");
				cb_time.setText("出版时间: "+cb_time_str);
				
				String ys_time_str=BookDetailsList.get(0).getBookPrintDate();
				ys_time_str=ys_time_str.replaceAll("&nbsp;", " ");
				ys_time.setText("印刷时间: "+ys_time_str);
				
				String isbn_str=BookDetailsList.get(0).getBookISBN().replaceAll("&nbsp;", " ");
				isbn.setText("ISBN: "+isbn_str);
				
				String banci_str=BookDetailsList.get(0).getBookPrintNum().replaceAll("&nbsp;", " ");
				banci.setText("版次: "+banci_str);
				
				String yeshu_str=BookDetailsList.get(0).getBookPages();
				yeshu_str = yeshu_str.replaceAll("&nbsp;", " ");
				yeshu.setText("页数: "+yeshu_str);
				
				String kaiben_str=BookDetailsList.get(0).getBookFormat().replaceAll("&nbsp;", " ");
				kaiben.setText("开本: "+kaiben_str);
				
				String zhizhang_str=BookDetailsList.get(0).getBookPaper();
				zhizhang_str=zhizhang_str.replaceAll("&nbsp;", " ");
				zhizhang.setText("纸张: "+zhizhang_str);
				
				String baozhuang_str=BookDetailsList.get(0).getBookPack().replaceAll("&nbsp;", " ");
				baozhuang.setText("包装: "+baozhuang_str);
				// HTML fragments load with a null base URL, so relative links have no base to
				// resolve against.
				mWebView.loadDataWithBaseURL(null, BookDetailsList.get(0).getBookDetail(), "text/html", "utf-8", null);
				//作者简介
				mWebView_2.loadDataWithBaseURL(null, BookDetailsList.get(0).getBookAuthorSummary(), "text/html", "utf-8", null);
				//图书目录
				mWebView_3.loadDataWithBaseURL(null, BookDetailsList.get(0).getBookCataLog(), "text/html", "utf-8", null);
				
				//购物车数量
				buyNumView.setText(String.valueOf(ShopingCartNum));
				buyNumView.setBadgePosition(2);
				buyNumView.show();
				
				// Recommendations are shown only when there are at least three; with fewer, the
				// three slots keep their layout defaults and get no click handlers, and entries
				// beyond the third are ignored.
				if(BookDetailsList.get(0).getBookRecommend().size() >= 3)
				{
				imageLoader.displayImage(BookDetailsList.get(0).getBookRecommend().get(0).getRBookPic(), tj1_image, options);
				imageLoader.displayImage(BookDetailsList.get(0).getBookRecommend().get(1).getRBookPic(), tj2_image, options);
				imageLoader.displayImage(BookDetailsList.get(0).getBookRecommend().get(2).getRBookPic(), tj3_image, options);
				
				// Each slot opens a new BookDetails for its recommendation, passing only BookID
				// and BookName.
				tj1_image.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						String BookID = BookDetailsList.get(0).getBookRecommend().get(0).getRBookID();
						String BookName = BookDetailsList.get(0).getBookRecommend().get(0).getRBookTitle();
						Intent intent = new Intent(BookDetails.this,BookDetails.class);
						Bundle bundle = new Bundle();
						bundle.putString("BookID", BookID);
						bundle.putString("BookName", BookName);
						intent.putExtras(bundle);
						BookDetails.this.startActivity(intent);
					}
				});
				
				tj2_image.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						String BookID = BookDetailsList.get(0).getBookRecommend().get(1).getRBookID();
						String BookName = BookDetailsList.get(0).getBookRecommend().get(1).getRBookTitle();
						Intent intent = new Intent(BookDetails.this,BookDetails.class);
						Bundle bundle = new Bundle();
						bundle.putString("BookID", BookID);
						bundle.putString("BookName", BookName);
						intent.putExtras(bundle);
						BookDetails.this.startActivity(intent);
					}
				});
				
				tj3_image.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						String BookID = BookDetailsList.get(0).getBookRecommend().get(2).getRBookID();
						String BookName = BookDetailsList.get(0).getBookRecommend().get(2).getRBookTitle();
						Intent intent = new Intent(BookDetails.this,BookDetails.class);
						Bundle bundle = new Bundle();
						bundle.putString("BookID", BookID);
						bundle.putString("BookName", BookName);
						intent.putExtras(bundle);
						BookDetails.this.startActivity(intent);
					}
				});
				
				String tj1_str = BookDetailsList.get(0).getBookRecommend().get(0).getRBookTitle();
				String tj2_str = BookDetailsList.get(0).getBookRecommend().get(1).getRBookTitle();
				String tj3_str = BookDetailsList.get(0).getBookRecommend().get(2).getRBookTitle();
				tj1_str = tj1_str.replaceAll("&nbsp;", " ");
				tj2_str = tj2_str.replaceAll("&nbsp;", " ");
				tj3_str = tj3_str.replaceAll("&nbsp;", " ");
				
				// Here the reverse mapping applies: xj shows getRBookPrice and yj shows
				// getRBookSalePrice, and yj is the struck-through value.
				String tj1_xj_str = BookDetailsList.get(0).getBookRecommend().get(0).getRBookPrice();
				String tj2_xj_str = BookDetailsList.get(0).getBookRecommend().get(1).getRBookPrice();
				String tj3_xj_str = BookDetailsList.get(0).getBookRecommend().get(2).getRBookPrice();
				
				tj1_xj_str = tj1_xj_str.replaceAll("&nbsp;", " ");
				tj2_xj_str = tj2_xj_str.replaceAll("&nbsp;", " ");
				tj3_xj_str = tj3_xj_str.replaceAll("&nbsp;", " ");
				
				String tj1_yj_str = BookDetailsList.get(0).getBookRecommend().get(0).getRBookSalePrice();
				String tj2_yj_str = BookDetailsList.get(0).getBookRecommend().get(1).getRBookSalePrice();
				String tj3_yj_str = BookDetailsList.get(0).getBookRecommend().get(2).getRBookSalePrice();
				
				tj1_yj_str = tj1_yj_str.replaceAll("&nbsp;", " ");
				tj2_yj_str = tj2_yj_str.replaceAll("&nbsp;", " ");
				tj3_yj_str = tj3_yj_str.replaceAll("&nbsp;", " ");
				
				tj1_text.setText(tj1_str);
				tj2_text.setText(tj2_str);
				tj3_text.setText(tj3_str);
				tj1_xj.setText("￥"+tj1_xj_str);
				tj2_xj.setText("￥"+tj2_xj_str);
				tj3_xj.setText("￥"+tj3_xj_str);
				tj1_yj.setText("￥"+tj1_yj_str);
				tj2_yj.setText("￥"+tj2_yj_str);
				tj3_yj.setText("￥"+tj3_yj_str);
				
				//删除线
				tj1_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
				tj2_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
				tj3_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
				}
				
			}else{
				Toast.makeText(BookDetails.this, "数据异常,请稍后再试",4000).show();
			}
		}
	}
	
	/**
	 * Fetches only the cart count for the current S_ID and writes it to the badge, dropping any
	 * local buyNum offset.
	 */
	class GetShopingCartBookNumTask extends AsyncTask<Void,Void,Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			//获取购物车信息
			try {
				GetShopingCartBookNumParams = "{'StudentID':'"+ S_ID +"'}";
				String b = URLEncoder.encode(GetShopingCartBookNumParams,"UTF-8");
				MD5Result = MD5.getMD5Str(GetShopingCartBookNumParams + "YOUR_API_SECRET_KEY");
				ShopingCartNum = httpUtils.getShopingCartBookNum(GetShopingCartBookNumUrl + b + MD5_Code + MD5Result);
				System.out.println("购物车 ---- URL "+GetShopingCartBookNumUrl + GetShopingCartBookNumParams + MD5_Code + MD5Result);
				System.out.println("购物车 ---- "+ShopingCartNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the shared dialog even when run from onResume, which opens none of its
			// own.
			mDialog.dismiss();
			//刷新购物车
			buyNumView.setText(String.valueOf(ShopingCartNum));
			buyNumView.setBadgePosition(2);
			buyNumView.show();
		}
	}
}
