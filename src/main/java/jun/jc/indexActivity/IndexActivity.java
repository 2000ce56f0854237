/*
 * Builds the home screen: a news list whose header holds a three-page banner carousel, subject
 * buttons, a collapsible panel of more subjects and four shortcut images. Creating the view
 * inflates the layout and wires the header. It then starts a background thread that moves the
 * banner page every five seconds through a Handler, and shows a loading dialog while one AsyncTask
 * fetches news and another fetches banner records and their images. The news task fills the list
 * adapter and closes the dialog, and the banner task sets the three images and their click
 * targets. Clicks start other activities with Bundle extras, and most shortcuts check the network
 * and a stored user ID first.
 */
package jun.jc.indexActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import atom.jc.home.activity.HomePageActivity;

import com.jc.live.ac.LivingHomePageAc;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IndexBannerInfo;
import jun.jc.bean.Index_NewsInfo;
import jun.jc.listview.Index_NewsListViewAdapter;
import jun.jc.listview.Index_NewsListViewAdapterInfo;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;

/**
 * Fragment that also acts as the click listener for the subject buttons, the More panel rows and
 * the shortcut images; onClick tells them apart by view ID.
 */
public class IndexActivity  extends Fragment implements View.OnClickListener
{	
	private Context context;
	/**
	 * Loading dialog created in showProcessDialog and dismissed in Index_NewsTask.onPostExecute
	 * once the news request has finished.
	 */
	private AlertDialog mDialog;
	
	/**
	 * Filled by getUserInfo from shared preferences and read by the shortcut clicks right after
	 * that call returns false.
	 */
	private String userId;
	private ListView index_listview;
	private ViewPager index_viewpager;
	private Button cfa_icon;
	private Button frm_icon;
	private Button cpa_icon;
	private Button cma_icon;
	private Button postgraduate_icon;  //金融考研
	private Button security_icon;
	private Button bank_icon;
	private Button more_icon;
	/**
	 * Panel of extra subjects shown or hidden by more_icon together with triangle;
	 * more_content_flag records which state it is in.
	 */
	private RelativeLayout more_content;
	private RelativeLayout More_RFP;
	private RelativeLayout More_ACCA;
	private RelativeLayout More_CFRM;
	private RelativeLayout More_JJS;
	private RelativeLayout More_KJCY;
	/**
	 * Looked up in the root view rather than the list header, unlike the other header controls.
	 */
	private Button triangle;
	
	private ImageView im_course,im_live,im_lib,im_book;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Endpoint read by VPImageView; HttpUtils parses the response into IndexBannerList.
	 */
	private String indexBannerUrl = "http://m.training-portal.example/NewsWebService.asmx/GetIndexBanner";
	/**
	 * Written on the banner task's worker thread, then read in onPostExecute and by the banner
	 * click listeners; stays null if the fetch throws.
	 */
	private ArrayList<IndexBannerInfo> IndexBannerList;
	
	private View viewpager_view1;
	private View viewpager_view2;
	private View viewpager_view3;
	
	private ImageView viewpager_image1;
	private ImageView viewpager_image2;
	private ImageView viewpager_image3;
	
	/**
	 * Decoded on the worker thread, one per banner record; a bitmap left null (too few records or
	 * a failed download) leaves that page's ImageView empty when it is set.
	 */
	private Bitmap viewpager_Bitmap1;
	private Bitmap viewpager_Bitmap2;
	private Bitmap viewpager_Bitmap3;
	
	/**
	 * News query sent by Index_NewsTask; the page and the count are fixed inside the query string
	 * itself.
	 */
	String new_Url = "http://m.training-portal.example/NewsWebService.asmx/SetNews?News={'ClassType':'0','ComId':'0','Page':'1','Top':'10'}";
	/**
	 * Shares its name with its element type; filled by Index_NewsTask and indexed by list position
	 * minus one because of the header row.
	 */
	private ArrayList<Index_NewsInfo> Index_NewsInfo;
	
	private boolean more_content_flag = false;
	private HttpUtils httpUtils = new HttpUtils();
	
	private List<View> pager_views;
	/**
	 * Index of the next banner page the carousel thread posts; atomic because it changes off the
	 * main thread, and whatOption wraps it from 3 back to 0.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Set by the ViewPager touch listener on the main thread and read by the carousel thread;
	 * while it is false the thread neither posts nor advances.
	 */
	private boolean isContinue = true;
	/**
	 * Started in ViewPager_Child and interrupted in onDestroyView, which ends its loop.
	 */
	private Thread carouselThread;
	private ImageView dots_imageView = null;
	/**
	 * Dot indicators, one per pager page; the array length bounds the carousel index in
	 * whatOption.
	 */
	private ImageView[] imageViews;
	

	
	/**
	 * Created on the main thread, so handleMessage runs there; msg.what carries the page index,
	 * which lets the carousel thread change pages without touching views itself.
	 */
	private final Handler viewpagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			index_viewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
			
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = init(inflater, container);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the carousel: the interrupt either fails the loop check directly or, if it lands
		// during the five-second sleep, is restored by whatOption so the loop still sees it.
		carouselThread.interrupt();
	}
	
	// 初始化方法
	private View init(LayoutInflater inflater, ViewGroup container) {
		View view;
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.activity_main, container,false);
		// FindView must run before ViewPager_Child, which uses the index_viewpager that FindView
		// takes from the list header.
		FindView(view);
		ViewPager_Child(view);
		// Shows the loading dialog and, inside showProcessDialog, starts the news download; the
		// banner download is started independently after it, so the two results can arrive in
		// either order.
		showProcessDialog(this.getActivity(), R.layout.loading_process_dialog_color);
		getViewPagerImageView();
		
		return view;
	}
	
/**
 * setContentView comes after show so the custom layout replaces the content AlertDialog installs
 * when first shown. It also launches Index_NewsTask, whose onPostExecute is the one place the
 * dialog is dismissed.
 */
public void showProcessDialog(Activity mContext, int layout) {
		
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);		
		
		Index_NewsTask newsTask = new Index_NewsTask();
		newsTask.execute();
	}
	
	/**
	 * 获取用户Id，未登录时跳转到登录页面
	 * */
	private boolean getUserInfo() {
		// The return value is inverted from its name: true means no stored ID was found and the
		// login screen was opened, false means userId now holds a non-empty ID. Callers continue
		// only on false.
		boolean isLogin = false;
		SharedPreferences sp_null = this.getActivity().getSharedPreferences("JsonArray_Log", getActivity().MODE_PRIVATE);
		//读取
		userId = sp_null.getString("S_ID", "");
		if(userId==null || "".equals(userId)){
			
			
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			Intent loginIt = new Intent(getActivity(),NewLoginActivity.class);
			loginIt.putExtra("jumpLogin", "jumpLogin");
			startActivityForResult(loginIt, 1 );
			isLogin = true;
		}
		
		return isLogin;
	}
	
	
	@SuppressLint("ResourceAsColor") public void FindView(View view){
		
		index_listview = (ListView) view.findViewById(R.id.index_list);
		
		index_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				// 位置0是列表头部
				if (position < 1) {
					return;
				}
				// Position counts the header as row 0, so news item n sits at position n+1;
				// tapping position 3, for example, reads Index_NewsInfo.get(2). Its ID and image
				// URL go to the detail activity as extras.
				String newsID = Index_NewsInfo.get(position-1).getInfoContentPKID();
				String newsPath = Index_NewsInfo.get(position-1).getInfoContentImgUrl();
				System.out.println("newsID ----- "+ newsID);
				System.out.println("position ----- "+ position);
				Intent intent = new Intent(getActivity(), Index_NewsListViewAdapterInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("newsID", newsID);
				bundle.putString("newsPath", newsPath);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		

		// Added as a list header so the carousel and buttons scroll with the news rows; on older
		// Android versions a header must be added before setAdapter, which Index_NewsTask calls
		// later.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.index_news_head, null);
		index_listview.addHeaderView(headerView);
		
		index_viewpager = (ViewPager) headerView.findViewById(R.id.vp);
		cfa_icon = (Button) headerView.findViewById(R.id.cfa_icon);
		frm_icon = (Button) headerView.findViewById(R.id.frm_icon);
		cpa_icon = (Button) headerView.findViewById(R.id.cpa_icon);
		cma_icon = (Button) headerView.findViewById(R.id.cma_icon);
		postgraduate_icon = (Button) headerView.findViewById(R.id.postgraduate_icon);
		security_icon  = (Button) headerView.findViewById(R.id.security_icon);
		bank_icon = (Button) headerView.findViewById(R.id.bank_icon);
		more_icon = (Button) headerView.findViewById(R.id.more_icon);		
		more_content = (RelativeLayout) headerView.findViewById(R.id.more_content);
		
		more_content.setBackgroundColor(android.graphics.Color.parseColor("#EFEFEF"));
		
		More_RFP = (RelativeLayout) headerView.findViewById(R.id.More_RFP);
		More_ACCA = (RelativeLayout) headerView.findViewById(R.id.More_ACCA);
		More_CFRM = (RelativeLayout) headerView.findViewById(R.id.More_CFRM);
		More_JJS = (RelativeLayout) headerView.findViewById(R.id.More_JJS);
		More_KJCY = (RelativeLayout) headerView.findViewById(R.id.More_KJCY);
		triangle = (Button) view.findViewById(R.id.triangle);
		
		im_course = (ImageView)headerView.findViewById(R.id.im_course);
		im_live = (ImageView) headerView.findViewById(R.id.im_live);
		im_lib = (ImageView) headerView.findViewById(R.id.im_lib);
		im_book = (ImageView) headerView.findViewById(R.id.im_book);
		
		
		//注册监听事件
		
		cfa_icon.setOnClickListener(this);
		// Every control registered here goes to onClick below, which separates them by view ID.
		frm_icon.setOnClickListener(this);
		cpa_icon.setOnClickListener(this);
		cma_icon.setOnClickListener(this);		
		postgraduate_icon.setOnClickListener(this);
		security_icon.setOnClickListener(this);
		bank_icon.setOnClickListener(this);
		more_icon.setOnClickListener(this);
		
		More_RFP.setOnClickListener(this);
		More_ACCA.setOnClickListener(this);
		More_CFRM.setOnClickListener(this);
		More_JJS.setOnClickListener(this);
		More_KJCY.setOnClickListener(this);
	
		
		//直播课程等点击事件
		im_course.setOnClickListener(this);
		im_live.setOnClickListener(this);
		im_lib.setOnClickListener(this);
		im_book.setOnClickListener(this);
		
	}
	
	/**
	 * Builds the three fixed banner pages, one dot per page, the adapter, the page listener, the
	 * touch pause and the carousel thread. The page count is three here, and the -3 wrap step in
	 * whatOption matches it.
	 */
	public void ViewPager_Child(View view){


		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		viewpager_view1 = layoutInflater.inflate(R.layout.viewpager_view1, null);
		viewpager_view2 = layoutInflater.inflate(R.layout.viewpager_view2, null);
		viewpager_view3 = layoutInflater.inflate(R.layout.viewpager_view3, null);
		
		viewpager_image1 = (ImageView) viewpager_view1.findViewById(R.id.viewpager_image1);
		viewpager_image2 = (ImageView) viewpager_view2.findViewById(R.id.viewpager_image2);
		viewpager_image3 = (ImageView) viewpager_view3.findViewById(R.id.viewpager_image3);
		

		pager_views = new ArrayList<View>();
		pager_views.add(viewpager_view1);
		pager_views.add(viewpager_view2);
		pager_views.add(viewpager_view3);

		
		//设置viewpager 资源返回数组  
		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
		// One dot per page; the first starts focused to match the initial page 0.
		imageViews = new ImageView[pager_views.size()];
		
	  
		for (int i = 0; i < pager_views.size(); i++) {   
		    dots_imageView = new ImageView(getActivity());   
		    imageViews[i] = dots_imageView;   
		    if (i == 0) {   
		        // 默认选中第一张图片   
		        imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);   
		    } else {   
		        imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);   
		    }   
		    group.addView(imageViews[i]);     
		} 
		
		
		//viewPager 实例化适配器
		index_viewpager.setAdapter(new IndexViewPager_Adapter());
		//viewPager 监听器
		index_viewpager.setOnPageChangeListener(new IndexViewPagerChangeListener());
		
		//当手指触碰到viewPager 的时候轮播图片暂停
		index_viewpager.setOnTouchListener(new View.OnTouchListener() {
		  
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // ACTION_DOWN and ACTION_MOVE pause the carousel, while ACTION_UP and any other
			    // action such as ACTION_CANCEL resume it. Returning false leaves the event to the
			    // ViewPager so swiping still works.
			    switch (event.getAction()) {   
			        case MotionEvent.ACTION_DOWN:   
			        case MotionEvent.ACTION_MOVE:   
			            // 设置开关为false   
			            isContinue = false;   
			            break;   
			        case MotionEvent.ACTION_UP:   
			            // 设置开关为true   
			            isContinue = true;   
			            break;   
			        default:   
			            isContinue = true;   
			            break;   
			        }   
			        return false;   
			}
		});
		//开启轮播线程     
		carouselThread = new Thread(new Runnable() {   
		  
		    @Override   
		    public void run() {   
		        // This loop runs until the thread is interrupted. It posts the current index and then advances it only
		        // while isContinue is true. The actual page change happens on the handler's
		        // thread.
		        while (!Thread.currentThread().isInterrupted()) {   
		            if (isContinue) {   
		                // The first pass posts 0, so page 0 shows at once; whatOption then
		                // advances to 1 and sleeps five seconds before the next post.
		                viewpagerHandler.sendEmptyMessage(what.get());   
		                whatOption();   
		            }   
		        }   
		   
		    }   
		});
		carouselThread.start();   
	}
	/**
	 * Advances the index, wraps it, then sleeps five seconds. With three dots the sequence is 0,
	 * 1, 2; then 3 exceeds 2 and subtracting 3 gives 0. An interrupt during sleep clears the flag,
	 * so setting it again is what lets the run loop exit.
	 */
	private void whatOption() {   
	    what.incrementAndGet();   
	    if (what.get() > imageViews.length - 1) {   
	        what.getAndAdd(-3);   
	    }   
	    try {   
	        Thread.sleep(5000);   
	    } catch (InterruptedException e) {   
	        Thread.currentThread().interrupt();
	   
	    }   
	}   
	
	//进行异步线程读取数据
	private void getViewPagerImageView(){
		// The banner task starts only when httpUtils reports a connection; otherwise a toast shows
		// and the pages keep their layout content.
		if(httpUtils.isNetworkConnected(getActivity())){
			VPImageView mytask = new VPImageView();
			mytask.execute(null,null,null);
		}else{
			Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_LONG).show();
		}

		
	}
	
	/**
	 * Fetches the banner records, then downloads up to three banner images in order into the
	 * bitmap fields; onPostExecute shows them and attaches the page click handlers.
	 */
	class VPImageView extends AsyncTask<Void, Void, Void> {

		
	
		@Override
		protected Void doInBackground(Void... arg0) {
			/**
			 * 读取指定网络地址，返回集合，解析Xml
			 * 并解析数据			 * 
			 * **/

			try {
				// Any exception is printed and leaves IndexBannerList unassigned, null on the
				// first run, which the check below turns into an early return.
				IndexBannerList = httpUtils.getIndexBannerInfo(indexBannerUrl);						
				//调用网络工具封装类的方法，对XML文件的内容进行处理
			} catch (Exception e) {
				e.printStackTrace();
			}
            
			// With no records nothing is downloaded, but onPostExecute still runs and sets the
			// null bitmaps.
			if (IndexBannerList == null || IndexBannerList.isEmpty()) {
				return null;
			}
			try
	          {
	              
	                String url = IndexBannerList.get(0).getBannerImg();
	                // Each download sits in its own try, so an IO error on one image still lets
	                // the next one run.
	                if(url!=null)
	                {
	                    URL BannerImg = new URL(url);
	                    URLConnection conn = BannerImg.openConnection();
	                    conn.connect();
	                    InputStream is = conn.getInputStream();                
	                    
	                    // decodeStream returns null for data it cannot decode, which leaves that
	                    // bitmap null.
	                    viewpager_Bitmap1 = BitmapFactory.decodeStream(is);
	                    is.close();
	                    
	                }               
	            }
	            catch(MalformedURLException e)
	            {
	                e.printStackTrace();
	            }
	            catch(IOException e)
	            {
	                e.printStackTrace();
	            }
			
			//图片 2
			try{                   
              // Returns early when fewer records exist; for example, a one-record list yields only
              // the first bitmap.
              if (IndexBannerList.size() < 2) {
                  return null;
              }
              URL BannerImg = new URL(IndexBannerList.get(1).getBannerImg());
              URLConnection conn = BannerImg.openConnection();
              conn.connect();
              
              InputStream is = conn.getInputStream();                
              
              viewpager_Bitmap2 = BitmapFactory.decodeStream(is);
              is.close();
                   
          }
          catch(MalformedURLException e)
          {
              e.printStackTrace();
          }
          catch(IOException e)
          {
              e.printStackTrace();
          }
			
			try{
              
                // Same guard for the third record; with exactly two records the third bitmap stays
                // null.
                if (IndexBannerList.size() < 3) {
                    return null;
                }
                URL BannerImg = new URL(IndexBannerList.get(2).getBannerImg());
                URLConnection conn = BannerImg.openConnection();
                conn.connect();
                
                InputStream is = conn.getInputStream();                
                
                viewpager_Bitmap3 = BitmapFactory.decodeStream(is);
                is.close();
                     
            }
            catch(MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
		
			return null;
		}

		/**
		 * 在后台计算结束后被调用
		 * 在主线程执行
		 * **/
		@Override
		protected void onPostExecute(Void result) {			
				//在ImageView中显示图片
			viewpager_image1.setImageBitmap(viewpager_Bitmap1);
			viewpager_image2.setImageBitmap(viewpager_Bitmap2);
			viewpager_image3.setImageBitmap(viewpager_Bitmap3);
			// Click targets are attached only when records exist; each listener reads the list at
			// click time, and pages 2 and 3 check its size so a page without a record does
			// nothing.
			if (IndexBannerList == null || IndexBannerList.isEmpty()) {
				return;
			}
			
			//监听事件
			viewpager_view1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The record's link, not its image URL, is passed under weburl to
					// IndexBannerClick.
					String url = IndexBannerList.get(0).getBannerUrl();
					System.out.println("url== "+ url);
					Intent intent = new Intent(getActivity(),IndexBannerClick.class);
					Bundle bundle = new Bundle();
					bundle.putString("weburl", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			viewpager_view2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (IndexBannerList.size() < 2) {
						return;
					}
					String url = IndexBannerList.get(1).getBannerUrl();
					System.out.println("url== "+ url);
					Intent intent = new Intent(getActivity(),IndexBannerClick.class);
					Bundle bundle = new Bundle();
					bundle.putString("weburl", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			viewpager_view3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (IndexBannerList.size() < 3) {
						return;
					}
					String url = IndexBannerList.get(2).getBannerUrl();
					System.out.println("url== "+ url);
					Intent intent = new Intent(getActivity(),IndexBannerClick.class);
					Bundle bundle = new Bundle();
					bundle.putString("weburl", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
		}
	}

	

	@Override
	public void onClick(View v) {
		// Each subject case opens HomePageActivity with its own fixed ProID and cfaTitle pair.
		// Adding a subject means adding its ID to the header layout, registering the listener in
		// FindView and adding a case here.
		switch (v.getId()) {
		case R.id.cfa_icon:
			//开启新的Activity 
			Intent cfa_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle cfa_bundle = new Bundle();
			cfa_bundle.putString("ProID", "40");
			cfa_bundle.putString("cfaTitle", "CFA");
			cfa_icon.putExtras(cfa_bundle);
			startActivity(cfa_icon);
			break;
		case R.id.frm_icon:
			Intent frm_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle frm_bundle = new Bundle();
			frm_bundle.putString("ProID", "34");
			frm_bundle.putString("cfaTitle", "FRM");
			frm_icon.putExtras(frm_bundle);
			startActivity(frm_icon);
			break;
		case R.id.cpa_icon:
			Intent cpa_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle cpa_bundle = new Bundle();
			cpa_bundle.putString("ProID", "10");
			cpa_bundle.putString("cfaTitle", "CPA");
			cpa_icon.putExtras(cpa_bundle);
			startActivity(cpa_icon);
			break;
		case R.id.cma_icon:
			Intent cma_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle cma_bundle = new Bundle();
			cma_bundle.putString("ProID", "23");
			cma_bundle.putString("cfaTitle", "CMA");
			cma_icon.putExtras(cma_bundle);
			startActivity(cma_icon);
			break;
		case R.id.postgraduate_icon:
			Intent postgraduate_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle post_bundle = new Bundle();
			post_bundle.putString("cfaTitle", "示例考研");
			post_bundle.putString("ProID", "19");
			postgraduate_icon.putExtras(post_bundle);
			startActivity(postgraduate_icon);
			break;
			
		case R.id.security_icon:
			Intent security_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle security_bundle = new Bundle();
			security_bundle.putString("cfaTitle", "证券从业");
			security_bundle.putString("ProID", "14");
			security_icon.putExtras(security_bundle);
			startActivity(security_icon);
			break;
			
		case R.id.bank_icon:
			Intent bank_icon = new Intent(getActivity(),HomePageActivity.class);
			Bundle bank_bundle = new Bundle();
			bank_bundle.putString("cfaTitle", "银行从业");
			bank_bundle.putString("ProID", "90");
			bank_icon.putExtras(bank_bundle);
			startActivity(bank_icon);
			
			break;
			
		case R.id.more_icon:
			// The first branch breaks right after showing the panel, so the second test runs only
			// when the flag was already true, which makes each tap flip the state.
			if (more_content_flag == false) {
				more_content_flag = true;
				more_content.setVisibility(View.VISIBLE);
				triangle.setVisibility(View.VISIBLE);
				break;
			}
			if(more_content_flag == true){
				more_content_flag = false;
				more_content.setVisibility(View.GONE);
				triangle.setVisibility(View.GONE);
				
			}
			
			break;
			
		case R.id.More_RFP:	
			
			Intent More_RFP = new Intent(getActivity(),HomePageActivity.class);
			Bundle More_RFP_bundle = new Bundle();
			More_RFP_bundle.putString("cfaTitle", "RFP");
			More_RFP_bundle.putString("ProID", "3");
			More_RFP.putExtras(More_RFP_bundle);
			startActivity(More_RFP);
			break;
			
		case R.id.More_ACCA:
			
			Intent More_ACCA =  new Intent(getActivity(),HomePageActivity.class);
			Bundle More_ACCA_bundle = new Bundle();
			More_ACCA_bundle.putString("cfaTitle", "ACCA");
			More_ACCA_bundle.putString("ProID", "25");
			More_ACCA.putExtras(More_ACCA_bundle);
			startActivity(More_ACCA);
			
			break;
			
		case R.id.More_CFRM:
			
			Intent More_CFRM =  new Intent(getActivity(),HomePageActivity.class);
			Bundle More_CFRM_bundle = new Bundle();
			More_CFRM_bundle.putString("cfaTitle", "CFRM");
			More_CFRM_bundle.putString("ProID", "8");
			More_CFRM.putExtras(More_CFRM_bundle);
			startActivity(More_CFRM);
			
			break;
			
		case R.id.More_JJS:
			
			Intent More_JJS =  new Intent(getActivity(),HomePageActivity.class);
			Bundle More_JJS_bundle = new Bundle();
			More_JJS_bundle.putString("cfaTitle", "中级经济师");
			More_JJS_bundle.putString("ProID", "30");
			More_JJS.putExtras(More_JJS_bundle);
			startActivity(More_JJS);
			
			break;
			
		case R.id.More_KJCY:
			
			Intent More_KJCY =  new Intent(getActivity(),HomePageActivity.class);
			Bundle More_KJCY_bundle = new Bundle();
			More_KJCY_bundle.putString("cfaTitle", "会计从业");
			More_KJCY_bundle.putString("ProID", "31");
			More_KJCY.putExtras(More_KJCY_bundle);
			startActivity(More_KJCY);
			
			break;
			
			//直播课程点击事件
		case R.id.im_live:
			// The live, course and book shortcuts need both a network connection and a stored
			// login. Live and course open LivingHomePageAc with the user ID, book opens the book mall.
			if(httpUtils.isNetworkConnected(getActivity())){
				// On true, getUserInfo has already shown a toast and opened login, so nothing more
				// happens here.
				if(!getUserInfo()){
					Intent intent_ask = new Intent(getActivity(), LivingHomePageAc.class);
					Bundle bundle = new Bundle();
					bundle.putString("S_ID", userId);
					intent_ask.putExtras(bundle);
					startActivity(intent_ask);
				}	
			}else{
				Toast.makeText(getActivity(), "网络连接失败，请检查网络连接情况", Toast.LENGTH_LONG).show();
			}
			
			
			break;
			
		// Same destination and extras as the live shortcut.
		case R.id.im_course:
			if(httpUtils.isNetworkConnected(getActivity())){
				if(!getUserInfo()){
					Intent intent_ask = new Intent(getActivity(), LivingHomePageAc.class);
					Bundle bundle = new Bundle();
					bundle.putString("S_ID", userId);
					intent_ask.putExtras(bundle);
					startActivity(intent_ask);
				}
			}else{
				Toast.makeText(getActivity(), "网络连接失败，请检查网络连接情况", Toast.LENGTH_LONG).show();
			}
		
			
			break;
			
		case R.id.im_lib:
			
			// Unlike the other shortcuts this one skips the network check; it passes userId under
			// userid together with fixed main_id and main_name extras.
			if(!getUserInfo()){
		   		
		   		Intent course_intent = new Intent(getActivity(),com.example.jkfshjkfs.MainActivity.class);
		   		Bundle bundle = new Bundle();
				bundle.putString("userid", userId);
				bundle.putString("main_id", "");
				bundle.putString("main_name", "CFA");
				course_intent.putExtras(bundle);
		   		startActivity(course_intent);
		   		
		   	}
			
			break;
			
		case R.id.im_book:
			if(httpUtils.isNetworkConnected(getActivity())){
				if(!getUserInfo()){
					// The book mall gets the ID under the same S_ID key as the live screen.
					Intent intent_ask = new Intent(getActivity(), com.jc.mall.ac.MallHomePageAc.class);
					Bundle bundle = new Bundle();
					bundle.putString("S_ID", userId);
					intent_ask.putExtras(bundle);
					startActivity(intent_ask);
				}
			}else{
				Toast.makeText(getActivity(), "网络连接失败，请检查网络连接情况", Toast.LENGTH_LONG).show();
			}
			break;
			
		default:
			break;
		}
		
		
	}
	
	

	 
	  /**
	   * Keeps the dots in step with the current page, whether the page changed by a swipe or by
	   * the carousel handler.
	   */
	  private class IndexViewPagerChangeListener implements ViewPager.OnPageChangeListener {   
		  
		        @Override   
		        public void onPageScrollStateChanged(int arg0) {   
		               
		        }   
		   
		        @Override   
		        public void onPageScrolled(int arg0, float arg1, int arg2) {   
		               
		        }   
		  
		        @Override   
		        public void onPageSelected(int arg0) {   
			    // 设置图片滚动指示不部与ViewPager联动
			    for (int i = 0; i < imageViews.length; i++) {   
			        // Each pass marks the selected dot again and blurs dot i unless it is the
			        // selected one, so after the loop only the arg0 dot is focused.
			        imageViews[arg0]   
			                .setBackgroundResource(R.drawable.banner_dian_focus);   
		   
			        if (arg0 != i) {   
			            imageViews[i]   
			                    .setBackgroundResource(R.drawable.banner_dian_blur);   
			        }   
			  
			    }   
		           
		        }   
		   
	    } 
	
	  /**
	   * Serves the three prebuilt page views from pager_views; the pages are never recreated, only
	   * added to and removed from the ViewPager.
	   */
	  private class IndexViewPager_Adapter extends PagerAdapter{



			/**  
		     * 两个数据一样返回true
		     */
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Matches because instantiateItem returns the page view itself as the key.
				return arg0 == arg1;
			}
			
				/**
				 * 得到item的位置
				 * */
			@Override
			public int getItemPosition(Object object) {
				// The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged would not
				// rebuild the pages.
				return super.getItemPosition(object);			
			}
			
				/**
				 * 从arg0的arg1位置移除item
				 * **/
	        @Override      
			public void destroyItem(View arg0, int arg1, Object arg2) {
				((ViewPager)arg0).removeView(pager_views.get(arg1));
			}

				/**
				 * 结束
				 * **/
			@Override
			public void finishUpdate(View arg0) {
				
			}

			@Override
			public int getCount() {
				// Always three, the size set in ViewPager_Child.
				return pager_views.size();
			}

				/**
				 * 在arg0中添加arg1位置的item
				 * **/
			@Override
			public Object instantiateItem(View arg0, int arg1) {
				((ViewPager)arg0).addView(pager_views.get(arg1), 0);
				
				// The same view object is the key that isViewFromObject compares.
				return pager_views.get(arg1);
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
				
			}

			@Override
			public Parcelable saveState() {
				// The adapter keeps no state of its own to save or restore.
				return null;
			}

			@Override
			public void startUpdate(View arg0) {
				
			}
			
		}

    
/***
 * 主页面 方法 显示 新闻动态
 */
    
	class Index_NewsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on a worker thread; a failure is printed and leaves Index_NewsInfo unchanged, which
		 * is null on the first run.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			/**
			 * 读取指定网络地址，返回集合，解析Xml
			 * 并解析数据			 * 
			 * **/
			try{
				Index_NewsInfo = (ArrayList<Index_NewsInfo>) httpUtils.getIndexNewsListForXML(new_Url);
				
				//调用网络工具封装类的方法，对XML文件的内容进行处理
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			return null;
		}
		
		/**
		 * 在后台计算结束后被调用
		 * 在主线程执行
		 * **/
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Sets the adapter on the main thread with whatever list the fetch left, null
			// included, then closes the loading dialog opened in showProcessDialog.
			index_listview.setAdapter(new Index_NewsListViewAdapter(getActivity(),Index_NewsInfo));
			mDialog.dismiss();
		}

}
    
}
