/*
 * Shows a paged list of books for one project and lets the user open a book, add it to the cart or
 * order it. onCreate reads proID and P_name from the intent and S_ID from preferences, then
 * showProcessDialog builds the views and starts GetAllBookList for page 1; its onPostExecute
 * creates the adapter over the shared bookinfoList. Reaching the list bottom calls onLoad, which
 * signs a request for the next page and runs GetAllBookList_More to append rows. Picking another
 * project in BookAllCourseActivity returns result code 2 and runs TabHorizontal_Task, which
 * replaces the rows. All tasks share bookinfoList, Current_Page, Max_Page and the single mDialog
 * field.
 */
package com.jc.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.PullListView.MyListener;
import jun.jc.PullListView.PullToRefreshLayout;
import jun.jc.PullListView.PullableListView_Index;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * Implements OnLoadListener so the list's load-more callback reaches onLoad.
 */
public class BookListActivity extends Activity implements PullableListView_Index.OnLoadListener{

	private PullToRefreshLayout PullToRefreshLayout;
	private PullableListView_Index pagerList;
	
	private LinearLayout linearLayoutTopic;
	private TextView textViewTopic;
	private ImageButton backbtn;
	/**
	 * Holds one loading dialog at a time; each showProcessDialog variant replaces it, and the task
	 * started alongside dismisses whichever dialog the field holds when that task finishes.
	 */
	private AlertDialog mDialog;
	
	/**
	 * These request strings are rewritten by every task, including on background threads, so they
	 * only hold the most recent request.
	 */
	private String GetBookListParams;
	private String MD5Result;
	private String proID;
	
	/**
	 * Project id chosen in the picker; once it is non-empty, onLoad pages through it instead of
	 * proID.
	 */
	private String  TabHorizontal_CID;
	private String Book_peoject_name;
	private String Book_peoject_id;
	private String P_name;
	
	private final int LOADMORE_INDEX = 2;
	/**
	 * Set from the server's page number after each response, and raised by onLoad before a
	 * load-more request.
	 */
	private int Current_Page = 1;// 当前页
	/**
	 * Stays 0 until a page-1 response arrives, so onLoad before that finds 2 > 0, rolls back and
	 * does nothing.
	 */
	private int Max_Page;//最大页
	
	private HttpUtils httpUtils = new HttpUtils();
	private PublicFunc MD5 = new PublicFunc();
	
	/**
	 * Every request URL is the service URL, then the URL-encoded parameter string, then this key,
	 * then the MD5 of the unencoded parameters plus a fixed suffix.
	 */
	private String MD5_Code = "&MD5code=";
	private String GetBookListUrl = "http://m.mall.example/BookService.asmx/GetBookListByPage?Student=";
	/**
	 * The adapter holds this same list object, so rows appear once it is changed and the adapter
	 * is notified.
	 */
	private ArrayList<BookListByPage.ResultData.BookList> bookinfoList = new ArrayList<BookListByPage.ResultData.BookList>();
	
	private String S_ID;
	private String userId;
	private String SubmitBuyParams;
	private String SubmitBuyUrl = "http://m.mall.example/ClassService.asmx/SubmitBuy?Student=";
	private String SubmitBuyResultState;
	
	
	private String AddToShoppingCartURL = "http://m.mall.example/ClassService.asmx/AddToShoppingCart?Student=";
	private String CartResultState;
	private String AddToShoppingCartPrarms;
	
	private FirstPagerAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_list_activity);
		
		// The starting intent must carry the proID and P_name extras.
		Bundle  bundle = getIntent().getExtras();
		proID = bundle.getString("proID");
		P_name = bundle.getString("P_name");
		
		// S_ID is an empty string when no login has been stored; getUserInfo reads the same
		// preference key.
		SharedPreferences spf_sid = getSharedPreferences("JsonArray_Log", 0);
		S_ID = spf_sid.getString("S_ID", "");
		
		// View setup and the first load both happen inside this call, not in onCreate itself.
		showProcessDialog(BookListActivity.this, R.layout.loading_process_dialog_color);
	}

	/**
	 * 首页数据加载 调用的方法
	 * 
	 * @param mContext
	 * @param layout
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The custom layout is set after show() so that it replaces the dialog's default content.
		mDialog.setContentView(layout);// 显示自定义的布局文件
		
		// Views are wired before the network check, so the back button and project picker still
		// work offline.
		initView();
		
		if(httpUtils.isNetworkConnected(this)){
			initShow();
		}else{
			// Offline, no load starts and no adapter is ever set on the list.
			mDialog.dismiss();
			Toast.makeText(this, "网络连接失败!", 4000).show();
			
		}
		
	}
	
	public void showProcessDialog_other(Activity mContext, int layout){
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			mDialog.setContentView(layout);// 显示自定义的布局文件
			
			// TabHorizontal_Task reads this field, and onLoad uses it for later pages, so it must
			// be set before execute.
			TabHorizontal_CID = Book_peoject_id ;
			TabHorizontal_Task TabHorizontal_Task = new TabHorizontal_Task();
			TabHorizontal_Task.execute();
			
	}
	
	private void showProcessDialog_Order(Context ctx , int layout , String BookID){
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// SubmitBuyTask's onPostExecute dismisses this dialog.
		mDialog.setContentView(layout);//显示自定义的布局文件
		SubmitBuy(BookID);
	}

	private void initView() {
		textViewTopic = (TextView) findViewById(R.id.textViewTopic);
		// An empty P_name leaves the layout's own title text in place.
		if(!"".equals(P_name)){
			textViewTopic.setText(P_name);
		}
		
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		  //书籍列表
		pagerList = (PullableListView_Index) findViewById(R.id.pagerList);
		
		PullToRefreshLayout=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Pull-down refresh goes to a separate listener, while pull-up load-more comes back to
		// onLoad.
		PullToRefreshLayout.setOnRefreshListener(new MyListener());
		pagerList.setOnLoadListener(this);
		
        //选择书籍项目
		linearLayoutTopic = (LinearLayout)findViewById(R.id.linearLayoutTopic);
		linearLayoutTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookListActivity.this, BookAllCourseActivity.class);  
				// Request code 1 is also used by the login screens; onActivityResult tells them
				// apart by result code.
				startActivityForResult(intent, 1);
			}
		});
	}
	
	
	private void initShow(){
		
		 // Always loads page 1 of proID, whatever project was picked later.
		 GetAllBookList GetAllBookList =  new GetAllBookList();
		 GetAllBookList.execute(null , null , null);
		
	}
	
	//添加到购物车
	private void addShoppingCart(String BookID){
		addCartTask addCartTask = new addCartTask();
		addCartTask.execute(BookID);
	}
	
	//提交购买
	private void SubmitBuy(String BookID){
		SubmitBuyTask SubmitBuyTask = new SubmitBuyTask();
		SubmitBuyTask.execute(BookID);
	}
	
	/**
	 * 自定义 加载更多 ;
	 */
	@Override
	public void onLoad(final PullableListView_Index pullableListView) {
		System.out.println("当前页: "+Current_Page+", 总共:"+Max_Page+", 加载第"+(Current_Page+1)+"页");
		System.out.println("...项目...ID ----- P_id : "+proID);
		System.out.println("...项目...ID ----- TabHorizontal_CID : "+TabHorizontal_CID);
		// Advance first, then check the bound. Example: with Current_Page 2 and Max_Page 3, page 3
		// is requested; with Current_Page 3, the counter becomes 4, which exceeds 3, so it is
		// rolled back.
		Current_Page++;
		if(Current_Page <= Max_Page) {
			try {
				// A picked project id takes precedence over the one passed in the intent.
				if(!"".equals(TabHorizontal_CID) && TabHorizontal_CID !=null){
					GetBookListParams = "{'ProID':'"+TabHorizontal_CID+"','Page':'"+Current_Page+"'}";
				}else{
					GetBookListParams = "{'ProID':'"+proID+"','Page':'"+Current_Page+"'}";
				}
				
				String urlEncoding = URLEncoder.encode(GetBookListParams , "UTF-8");
				// The hash covers the raw parameter string plus the suffix, not the URL-encoded
				// form.
				MD5Result = PublicFunc.getMD5Str(GetBookListParams+"API_SECRET_KEY_PLACEHOLDER");
				String  Book_More_Url = GetBookListUrl+urlEncoding+MD5_Code+MD5Result;
				
				System.out.println("加载更多的 Pid -------- "+GetBookListUrl+GetBookListParams+MD5_Code+MD5Result);
				GetAllBookList_More GetAllBookList_More = new GetAllBookList_More(this, LOADMORE_INDEX); 
				GetAllBookList_More.execute(Book_More_Url);
				// Skips the rollback below, because GetAllBookList_More restores the counter
				// itself if the request fails.
				return;
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
		}
		// Undoes the increment so the next pull retries the same page; this is also reached after
		// an encoding failure.
		Current_Page --;
		// Posted to a Handler on the calling thread's looper, so finishLoading runs after onLoad
		// has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				pullableListView.finishLoading();
			}
		});
	}
	
	
	/**
	 * Fetches one extra page from a URL built by onLoad and appends its books to bookinfoList on
	 * the UI thread.
	 */
	class GetAllBookList_More extends AsyncTask<String , Void, Boolean>{

		private Context context;
		private List<BookListByPage.ResultData.BookList> moreList;
		private int index;
		
		public GetAllBookList_More(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];

			try {
				BookListByPage glp = httpUtils.getBookListByPageList_More(url);
				if(glp != null){
					// The server's page number replaces the value onLoad incremented.
					Current_Page = glp.getResultData().getPage();
					if( null != glp.getResultData().getBookList() ){
						// Copied so the append in onPostExecute does not depend on the response
						// object.
						moreList = new ArrayList<BookListByPage.ResultData.BookList>(glp.getResultData().getBookList());
					}
					// Success even when the page has no book list; onPostExecute then only
					// refreshes the list.
					return true;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if(result){
				if(moreList != null){
					bookinfoList.addAll(moreList);
				}
				// The adapter shares bookinfoList, so a notify is enough and no new adapter is
				// needed.
				adapter.notifyDataSetChanged();
				pagerList.invalidate();
			}else{
				// A failed page steps the counter back so the next pull asks for it again.
				Current_Page -= 1;
				Toast.makeText(BookListActivity.this, "加载失败,请稍后再试", 0).show();
			}
			// Runs on both paths so the list leaves its loading state.
			pagerList.finishLoading();
		}
		
	}
	
	class GetAllBookList extends AsyncTask<Void , Void, Void >{
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				
				// Builds the page-1 request for proID and records Current_Page and Max_Page from
				// the reply.
				GetBookListParams = "{'ProID':'" + proID + "','Page':'1'}";
				String urlEncoding = URLEncoder.encode(GetBookListParams, "UTF-8");
				MD5Result = PublicFunc.getMD5Str(GetBookListParams+ "API_SECRET_KEY_PLACEHOLDER");
				BookListByPage glp = httpUtils.getBookListByPageList(GetBookListUrl + urlEncoding + MD5_Code + MD5Result);
				System.out.println("````````` : " + GetBookListUrl + urlEncoding + MD5_Code + MD5Result);
				if (glp != null) {
					Current_Page = glp.getResultData().getPage();
					Max_Page = glp.getResultData().getPageCount();
					if (glp.getResultData().getBookList() != null) {
						// Appends rather than replaces, because the list starts empty for this
						// first load.
						bookinfoList.addAll(glp.getResultData().getBookList());
						System.out.println("``````` : "+ bookinfoList.get(0).getBookProName());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The adapter is created even when the request failed, so the list is bound with
			// whatever rows were loaded, possibly none.
			mDialog.dismiss();
			adapter = new FirstPagerAdapter(BookListActivity.this, bookinfoList);
			pagerList.setAdapter(adapter);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//请求码 1：resultCode 2 为选择了书籍项目，500 为重新读取登录ID
		if (requestCode == 1) {
			// Result code 2 means a project was picked; its id and name arrive as extras.
			if (resultCode == 2) {
				System.out.println("-----------返回2-----------");
				Book_peoject_id = data.getStringExtra("Book_peoject_id"); 
				Book_peoject_name = data.getStringExtra("Book_peoject_name"); 
				System.out.println("接受返回的参数 :  id------ "+Book_peoject_id);
				System.out.println("接受返回的参数 :  name------ "+Book_peoject_name);
				if(httpUtils.isNetworkConnected(this)){
					showProcessDialog_other(BookListActivity.this, R.layout.loading_process_dialog_color);
				}else{
					// Offline, the dialog currently held in mDialog is dismissed and the list is
					// left unchanged.
					mDialog.dismiss();
					Toast.makeText(this, "请检查网络设置", 0).show();
				}
			}else if(resultCode == 500){
				//判断登陆状态
				SharedPreferences spf_sid = getSharedPreferences("JsonArray_Log", 0);
				// Result code 500 follows a login, so the stored student id is re-read.
				S_ID = spf_sid.getString("S_ID", "");
			}
		}
	}
	
	public void ShowAddCartOK(String str) {
		// Shows a message with a single confirm button that only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	        builder.setMessage(str);  
	        builder.setTitle("温馨提示");  
	        builder.setPositiveButton("确定",  
	                new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                    }  
	                });   
	          
	        builder.create().show();  
	}
	
	public void ShowSubmitOK(String str) {
		// Same message dialog as ShowAddCartOK, used for order failures.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	        builder.setMessage(str);  
	        builder.setTitle("温馨提示");  
	        builder.setPositiveButton("确定",  
	                new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                    }  
	                });  
	          
	        builder.create().show();  
	}
	
	/**
	 * Adds one copy of a book to the cart for S_ID and then routes on the returned status string.
	 */
	class addCartTask extends AsyncTask<String, Void, Void >{

		@Override
		protected Void doInBackground(String... params) {
			String bookid = params[0];
			
			try {
				// Always adds quantity 1 with product type 'C'.
				AddToShoppingCartPrarms = "{'StudentID':'"+S_ID+"','ProductID':'"+bookid+"','ProductNum':'1','ProductType':'C'}";
				String urlEncoding = URLEncoder.encode(AddToShoppingCartPrarms, "UTF-8");
				MD5Result = PublicFunc.getMD5Str(AddToShoppingCartPrarms+"API_SECRET_KEY_PLACEHOLDER");
				// On an exception, CartResultState keeps its previous value or stays null.
				CartResultState = httpUtils.getAddShopingCartResult(AddToShoppingCartURL + urlEncoding + MD5_Code + MD5Result);
				
				System.out.println("CartResultState --- URL --- : "+AddToShoppingCartURL +AddToShoppingCartPrarms+ MD5_Code + MD5Result );
				System.out.println("CartResultState --- : " + CartResultState);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			mDialog.dismiss();
			// A status of "1" opens the cart for this student, "-1" and "2" get their own
			// messages, and any other value, including null, gets the generic failure message.
			if("1".equals(CartResultState)){
				//跳到 购物车
				Intent intent = new Intent(BookListActivity.this, ShopCartActivity.class);
				intent.putExtra("userId", S_ID);
				startActivity(intent);
			} else if ("-1".equals(CartResultState)) {
				ShowAddCartOK("添加失败");
			} else if ("2".equals(CartResultState)) {
				ShowAddCartOK("购物车中已存在该书籍,请勿重复添加");
			}else{
				ShowAddCartOK("添加失败，请稍后再试!");
			}
		}
	}
	
	/**
	 * Submits an order for one book and opens the order page with the server's reply.
	 */
	class SubmitBuyTask extends AsyncTask<String, Void, Void >{
		
		protected Void doInBackground(String... params) {
			String bookid = params[0];
			try {
				// The book id gets a ".1" suffix, so book "123" is sent as product "123.1".
				SubmitBuyParams = "{'StudentID':'"+S_ID+"','ProductID':'"+bookid+".1','SystemName':'来自Android'}";
					
				String urlEncoding = URLEncoder.encode(SubmitBuyParams, "UTF-8");
				MD5Result = PublicFunc.getMD5Str(SubmitBuyParams+"API_SECRET_KEY_PLACEHOLDER");
				SubmitBuyResultState = httpUtils.getSubmitBuyResult(SubmitBuyUrl + urlEncoding + MD5_Code + MD5Result);
				
				System.out.println("URL --- : "+SubmitBuyUrl +SubmitBuyParams+ MD5_Code + MD5Result );
				System.out.println("SubmitBuyResultState --- : " + SubmitBuyResultState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// Any non-null reply other than "-1" is passed on unchanged as the order result.
			if(SubmitBuyResultState != null && !"-1".equals(SubmitBuyResultState)){
					
					//跳转到 提交订单页面
					 SharedPreferences spf_userId = getSharedPreferences("JsonArray_Log", 0);  
					 // The student id is re-read from preferences rather than taken from S_ID.
					 String userId_sp = spf_userId.getString("S_ID", ""); 
					Intent it = new Intent(BookListActivity.this , OrderDetials.class); 
				    it.putExtra("studentID",userId_sp); 
					it.putExtra("orderResult", SubmitBuyResultState); 
					startActivity(it); 
			}else{
				ShowSubmitOK("订单生产失败，请稍后再试!");
			}
		}
	}
	
	
	/*********************************** 判断登陆状态 *******************************/
	private boolean getUserInfo() {
		// Returns true when no student id is stored, and in that case has already launched the
		// login screen with request code 1. Callers only go on when it returns false.
		boolean isNotLogin_bool = false;
		// 获取用户ID
		SharedPreferences spf_userId = getSharedPreferences("JsonArray_Log", 0);
		String userId_sp = spf_userId.getString("S_ID", "");
		// Mirrors the stored id into userId whether or not it is empty.
		userId = userId_sp;
		if (userId_sp == null || "".equals(userId_sp)) {
			isNotLogin_bool = true;

			// 跳转到登陆页面
			Intent it = new Intent(BookListActivity.this, NewLoginActivity.class);
			// Extra value "500" matches the result code that onActivityResult treats as a finished
			// login.
			it.putExtra("LiveIsLogin", "500");
			startActivityForResult(it, 1);
		} 
		return isNotLogin_bool;

	}

	// 弹出对话框--- 确定登陆;
	public void ShowDialogIsLogin(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BookListActivity.this);
		builder.setMessage(str);
		builder.setTitle("温馨提示");
		// Confirming opens the same login flow as getUserInfo, with request code 1.
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转登陆
				Intent it = new Intent(BookListActivity.this,NewLoginActivity.class);
				it.putExtra("LiveIsLogin", "500");
				startActivityForResult(it, 1);
			}
		});
		builder.create().show();
	}

	
	/**
	 * Loads page 1 of the picked project and swaps it into bookinfoList, then rebinds the list and
	 * updates the title.
	 */
	class TabHorizontal_Task extends AsyncTask<Void , Void, Void> {

		private List<BookListByPage.ResultData.BookList> newList;

		@Override
		protected Void doInBackground(Void... params) {
			
			System.out.println("切换的书籍项目的ID -----  : "+TabHorizontal_CID);
			
			try {
				
				// Starts the picked project at page 1 and resets both page counters from the
				// reply.
				GetBookListParams = "{'ProID':'" + TabHorizontal_CID + "','Page':'1'}";
				String urlEncoding = URLEncoder.encode(GetBookListParams, "UTF-8");
				MD5Result = PublicFunc.getMD5Str(GetBookListParams+ "API_SECRET_KEY_PLACEHOLDER");
				
				BookListByPage glp = httpUtils.getBookListByPageList(GetBookListUrl + urlEncoding + MD5_Code + MD5Result);
				System.out.println("切换之后的请求地址 : ---- "+ GetBookListUrl+GetBookListParams + MD5_Code + MD5Result);

				if (glp != null) {
					Current_Page = glp.getResultData().getPage();
					Max_Page = glp.getResultData().getPageCount();
					// Created only when a reply arrives; an empty list here clears the displayed
					// rows.
					newList = new ArrayList<BookListByPage.ResultData.BookList>();
					if (glp.getResultData().getBookList() != null) {
						newList.addAll(glp.getResultData().getBookList());
					}
				}
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mDialog.dismiss();
			// Without a reply, the old rows stay, but the list is still rebound and retitled.
			if (newList != null) {
				bookinfoList.clear();
				bookinfoList.addAll(newList);
			}
			adapter = new FirstPagerAdapter(BookListActivity.this, bookinfoList);
			pagerList.setAdapter(adapter);
			// The title shows the picked project name from now on.
			textViewTopic.setText(Book_peoject_name);
		}

	}
	
	@Override
	protected void onResume() {
		// Re-read on every resume, so a login done on another screen is seen here.
		SharedPreferences spf_sid = getSharedPreferences("JsonArray_Log", 0);
		S_ID = spf_sid.getString("S_ID", "");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so no dialog window outlives the activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/*********************************** 判断登陆状态 *******************************/
	
	//书籍列表适配器
	class FirstPagerAdapter extends BaseAdapter{
		
		/**
		 * mData is the same list object as bookinfoList unless setData replaces it.
		 */
		Activity mContext;
		List<BookListByPage.ResultData.BookList> mData;
		private ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options;  
		
		public FirstPagerAdapter(Activity mContext, List<BookListByPage.ResultData.BookList> mData) {
			this.mContext = mContext;
			this.mData = mData;
			
			// One placeholder image covers loading, empty URLs and failures; RGB_565 decoding uses
			// 2 bytes per pixel instead of 4.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_book) //设置图片在下载期间显示的图片  
			.showImageForEmptyUri(R.drawable.default_book)//设置图片Uri为空或是错误的时候显示的图片  
			.showImageOnFail(R.drawable.default_book) //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
			.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中  
			.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
			.imageScaleType(ImageScaleType.EXACTLY)//设置图片以怎样的形式显示到ImagView中
			.build();	
		}
		
		public void setData(List<BookListByPage.ResultData.BookList> mData){
			
			this.mData = mData;
			// Replaces the list reference and redraws the rows at once.
			this.notifyDataSetChanged();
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
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			View v = convertView;
			ViewHolder holder = null;
			// Rows are inflated and their views looked up only once; recycled rows reuse the
			// holder stored in the tag.
			if(v== null){
				v = LayoutInflater.from(mContext).inflate(R.layout.book_list_items, null);
				holder = new ViewHolder();
				v.setTag(holder);
				holder.ClassPic=(ImageView)v.findViewById(R.id.ClassPic);
				holder.book_title=(TextView)v.findViewById(R.id.book_title);
				holder.bookProName=(Button)v.findViewById(R.id.BookProName);
				holder.Price=(TextView)v.findViewById(R.id.Price);
				holder.last_Price=(TextView)v.findViewById(R.id.last_Price);
				holder.add_cart=(RelativeLayout)v.findViewById(R.id.add_cart);
				holder.add_buy=(RelativeLayout)v.findViewById(R.id.add_buy);
				holder.add_cart_textview=(TextView)v.findViewById(R.id.add_cart_textview);
				holder.add_buy_textview=(TextView)v.findViewById(R.id.add_buy_textview);
				holder.jianjie=(TextView)v.findViewById(R.id.jianjie);
				holder.zz_time=(TextView)v.findViewById(R.id.zz_time);
				
			}
			holder = (ViewHolder) v.getTag();
			//图片
			imageLoader.displayImage(mData.get(position).getBookPic(), holder.ClassPic, options);
			
			String title_str = mData.get(position).getBookTitle();
			// HTML non-breaking space entities from the server are shown as plain spaces; each
			// text field is expected to be non-null.
			title_str = title_str.replaceAll("&nbsp;", " ");
			holder.book_title.setText(title_str);
			
			String BookProName_str = mData.get(position).getBookProName();
			System.out.println("BookProName_str : "+BookProName_str);
			BookProName_str = BookProName_str.replaceAll("&nbsp;", " ");
			holder.bookProName.setText(BookProName_str);
			
			// The sale price is shown normally and the list price is shown struck through beneath
			// it.
			holder.Price.setText("￥"+mData.get(position).getBookSalePrice());
			holder.last_Price.setText("￥"+mData.get(position).getBookPrice());
			holder.last_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			
			//简介
			String jj_str = mData.get(position).getBookSummary();
			// An empty summary is limited to one line.
			if("".equals(jj_str)){
				holder.jianjie.setLines(1);
			}
			jj_str = jj_str.replaceAll("&nbsp;", " ");
			// Line-break tags are removed, not turned into new lines.
			jj_str = jj_str.replaceAll("<br/>", "");
			holder.jianjie.setText(jj_str);
			
			String BookAuthor_str = mData.get(position).getBookAuthor();
			String BookOnSaleDate_str = mData.get(position).getBookOnSaleDate();
			BookAuthor_str = BookAuthor_str.replaceAll("&nbsp;", " ");
			BookOnSaleDate_str = BookOnSaleDate_str.replaceAll("&nbsp;", " ");
			// Author and on-sale date are joined into one line.
			holder.zz_time.setText(BookAuthor_str+"    著   |   "+"上架时间: "+BookOnSaleDate_str);
			
			// The image, title and project-name button all open BookDetails with the same extras
			// for this position.
			holder.ClassPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String BookID = mData.get(position).getBookID();
					String BookName = mData.get(position).getBookTitle();
					
					Intent intent = new Intent(mContext , BookDetails.class);
					Bundle bundle = new Bundle();
					bundle.putString("BookID", BookID);
					bundle.putString("BookName", BookName);
					// 已切换书籍项目时用其名称，否则用传入的项目名称
					if(Book_peoject_name != null && !"".equals(Book_peoject_name)){
						bundle.putString("ProName", Book_peoject_name);
					}else{
						bundle.putString("ProName", P_name);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			holder.book_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String BookID = mData.get(position).getBookID();
					String BookName = mData.get(position).getBookTitle();
					
					Intent intent = new Intent(mContext , BookDetails.class);
					Bundle bundle = new Bundle();
					bundle.putString("BookID", BookID);
					bundle.putString("BookName", BookName);
					// 已切换书籍项目时用其名称，否则用传入的项目名称
					if(Book_peoject_name != null && !"".equals(Book_peoject_name)){
						bundle.putString("ProName", Book_peoject_name);
					}else{
						bundle.putString("ProName", P_name);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			holder.bookProName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String BookID = mData.get(position).getBookID();
					String BookName = mData.get(position).getBookTitle();
					
					Intent intent = new Intent(mContext , BookDetails.class);
					Bundle bundle = new Bundle();
					bundle.putString("BookID", BookID);
					bundle.putString("BookName", BookName);
					// 已切换书籍项目时用其名称，否则用传入的项目名称
					if(Book_peoject_name != null && !"".equals(Book_peoject_name)){
						bundle.putString("ProName", Book_peoject_name);
					}else{
						bundle.putString("ProName", P_name);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			// Checks login first, then the network, and only then adds to the cart.
			holder.add_cart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!getUserInfo() ){
						
						if(httpUtils.isNetworkConnected(BookListActivity.this)){
							String BookID = mData.get(position).getBookID();
							addShoppingCart(BookID);
						}else{
							Toast.makeText(BookListActivity.this, "网络连接失败!", 4000).show();
						}
					}
				}
			});
			
			// Same checks as the cart button; this one shows a loading dialog and submits the
			// order.
			holder.add_buy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!getUserInfo() ){
						if(httpUtils.isNetworkConnected(BookListActivity.this)){
							//购买 ， 跳转到 提交订单页面  productID（bookid.1）
							String BookID = mData.get(position).getBookID();
							showProcessDialog_Order(BookListActivity.this, R.layout.loading_process_dialog_color, BookID);
						}else{
							Toast.makeText(BookListActivity.this, "网络连接失败!", 4000).show();
						}
					}
				}
			});
			
			return v;
		}
		
	}
	
	/**
	 * Caches the views of one inflated row so getView does not look them up again for recycled
	 * rows.
	 */
	public final class ViewHolder {
		private ImageView ClassPic;//图片
		private TextView book_title ;// 书名
		private Button   bookProName; //项目名称
		private TextView Price;//售价
		private TextView last_Price;//原价
		private RelativeLayout add_cart;//购物车 root
		private RelativeLayout add_buy;//购买 root
		private TextView add_cart_textview ;
		private TextView add_buy_textview ;
		private TextView jianjie ; //简介
		private TextView zz_time ; //作者与上架时间
	}

}
