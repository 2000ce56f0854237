/*
 * Shows one news article and a list of related news, both fetched using the newsID passed in the
 * starting Intent. onCreate reads the newsID and newsPath extras and binds the views and click
 * handlers. If the network is connected, it starts two independent AsyncTasks. The content task
 * fills NewsContentList in the background, then sets the time, source, title and summary texts and
 * loads the body HTML into the WebView. The more task fills NewsMoreList, then builds the related
 * list, whose row clicks open this same activity for the chosen ID. Sharing reads the first
 * content item, so it does nothing until the content task has filled the list. The share result
 * comes back through a callback that posts a code to mHandler, which then shows a dialog.
 */
package jun.jc.listview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.bean.NewsContent;
import jun.jc.bean.NewsMore;
import jun.jc.utils.HttpUtils;

public class Index_NewsListViewAdapterInfo extends Activity {
	
	private NewsContent newsContent;
	private ArrayList<NewsContent> NewsContentList;
	
	// 返回按钮
	private ImageButton backbtn;
	
	// 网页CSS
	private String InfoContentContent_CSS_STYLE;
	// div样式
	private String InfoContentContent_type_style;
	
	// 发表时间，来源，标题，摘要，正文
	private TextView new_time, new_Author, InfoContentTitle, InfoContentSummary;
	private WebView InfoContentContent;
	
	private ImageButton wechat_fx, sina_fx, qq_fx;
	
	/**
	 * The article ID is appended to these base URLs exactly as it was received, for example an ID
	 * of 123 becomes NewsID=123.
	 */
	private String NewsContentUrl = "http://m.news-service.example/NewsWebService.asmx/GetNewsContent?NewsID=";
	private String NewsMoreUrl = "http://m.news-service.example/NewsWebService.asmx/GetNewsMore?NewsID=";
	
	/**
	 * newsPath is used only as the share image URL, and it is empty when this screen was opened
	 * from the related list.
	 */
	private String newsID, newsPath;
	
	private HttpUtils httpUtils = new HttpUtils();
	
	// 更多新闻列表
	private ListView news_more_list;
	private ArrayList<NewsMore> NewsMoreList;
	private NewsMoreAdapter NewsMoreAdapter;
	
	// 分享回调使用
	private Handler mHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ShowDialogIsLogin("分享成功!");
			} else if (msg.what == 0) {
				ShowDialogIsLogin("分享失败!");
			} else {
				ShowDialogIsLogin("取消分享!");
			}
	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_info);
		
		// 接收新闻的PKID
		Bundle bundle = this.getIntent().getExtras();
		// Expects the starting Intent to carry extras; getExtras returns null otherwise.
		newsID = bundle.getString("newsID");
		newsPath = bundle.getString("newsPath");
		System.out.println("newsID ------- > " + newsID);
		
		initView();
		initCilck();
		
		// The two tasks each check the network on their own, so an offline start shows the toast
		// twice.
		if (httpUtils.isNetworkConnected(Index_NewsListViewAdapterInfo.this)) {
			NewsContentTask NewsContentTask = new NewsContentTask();
			NewsContentTask.execute();
		} else {
			Toast.makeText(Index_NewsListViewAdapterInfo.this, "网络连接失败，请检查网络连接情况", Toast.LENGTH_LONG).show();
		}
		
		if (httpUtils.isNetworkConnected(Index_NewsListViewAdapterInfo.this)) {
			NewsMoreTask NewsMoreTask = new NewsMoreTask();
			NewsMoreTask.execute();
		} else {
			Toast.makeText(Index_NewsListViewAdapterInfo.this, "网络连接失败，请检查网络连接情况", Toast.LENGTH_LONG).show();
		}
	}
	
	public void initView() {
		// 返回按钮
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		
		// 发表时间 来源 标题 摘要 正文
		new_time = (TextView) findViewById(R.id.new_time);
		new_Author = (TextView) findViewById(R.id.new_Author);
		InfoContentTitle = (TextView) findViewById(R.id.InfoContentTitle);
		InfoContentSummary = (TextView) findViewById(R.id.InfoContentSummary);
		InfoContentContent = (WebView) findViewById(R.id.InfoContentContent);
		
		InfoContentContent_CSS_STYLE = "<style>*{font-size:16px;line-height:30px;}p {color:#555555;}img {width:100% !important;height:auto;vertical-align:middle;}</style>";
		InfoContentContent_type_style = "<style>div{color:#29CEDF;font-size:16px;line-height:15px;}</style>";
		
		// 三方分享
		wechat_fx = (ImageButton) findViewById(R.id.wechat_fx);
		sina_fx = (ImageButton) findViewById(R.id.sina_fx);
		qq_fx = (ImageButton) findViewById(R.id.qq_fx);
		
		// 更多新闻列表
		news_more_list = (ListView) findViewById(R.id.news_more_list);
	}
	
	/**
	 * Must run after initView, because it attaches listeners to the buttons that initView looks
	 * up.
	 */
	public void initCilck() {
		// 返回按钮
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 微信分享
		wechat_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share_News();
			}
		});
		
		// 微博分享
		sina_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share_News();
			}
		});
		
		// QQ分享
		qq_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Share_News();
			}
		});
		
	}
	
	// 分享新闻
	private void Share_News() {
		// 新闻内容尚未加载时无法分享
		if (NewsContentList == null || NewsContentList.isEmpty()) {
			return;
		}
		// Reached only once the content task has loaded at least one item; the first item supplies
		// the title, the link and the text.
		OnekeyShare oks = new OnekeyShare(); 
	    // 关闭sso授权 
	    oks.disableSSOWhenAuthorize();  
	    
	 	// title标题
	    oks.setTitle(NewsContentList.get(0).getInfoContentTitle());
	    // 标题的网络链接
	    oks.setTitleUrl(NewsContentList.get(0).getInfoContentUrl());
	    // 对话框模式
	    oks.setDialogMode();
	    // 分享文本：标题和链接
	    oks.setText(NewsContentList.get(0).getInfoContentTitle() + "\n" + NewsContentList.get(0).getInfoContentUrl());
	    // An empty newsPath, as passed from the related list, leaves the share without a working
	    // image URL.
	    oks.setImageUrl(newsPath);
	    oks.setUrl(NewsContentList.get(0).getInfoContentUrl());
	    // 评论
	    oks.setComment("");
	    // 网站名称
	    oks.setSite(getString(R.string.app_name));
	    // 网站地址
	    oks.setSiteUrl(NewsContentList.get(0).getInfoContentUrl());
	    // 启动分享GUI
	    oks.show(Index_NewsListViewAdapterInfo.this);
	    
	    oks.setCallback(new PlatformActionListener() {
	    	// 分享失败
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				System.out.println("分享操作失败 action----- " + action);
				System.out.println("分享操作失败----- " + t);
				
				// Message.obtain takes a message from the global pool instead of allocating a new
				// one.
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
	    	
			// 分享成功
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				System.out.println("分享操作成功 action----- " + action);
				System.out.println("分享操作成功----- " + res);
				
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			
			// 取消分享
			@Override
			public void onCancel(Platform plat, int action) {
				System.out.println("分享操作取消 action----- " + action);
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
	    });
	}
		
	/**
	 * Shows any message in a notice dialog whose OK button only dismisses it.
	 */
	public void ShowDialogIsLogin(String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(message);
	    builder.setTitle("温馨提示");
	    builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
	    });

	    builder.create().show();
	}
	
	/** 请求新闻内容 */
	class NewsContentTask extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected Void doInBackground(Void... params) {
		// Any failure is only printed. NewsContentList then stays null or keeps its earlier value,
		// and onPostExecute checks for this before using it.
		try {
			// 请求新闻内容
		    NewsContentList = httpUtils.getNewsContent(NewsContentUrl + newsID);
		    // If the fetch returns null, this size call throws a NullPointerException, which the
		    // catch below handles.
		    System.out.println("NewsContentList 大小 " + NewsContentList.size());
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// 请求失败时没有内容可显示
		if (NewsContentList == null || NewsContentList.isEmpty()) {
		    return;
		}
		
		// 发表时间
		if (!"".equals(NewsContentList.get(0).getInfoContentReliseTime())) {
		    new_time.setText("发表时间: " + NewsContentList.get(0).getInfoContentReliseTime());
		}
		
		// 来源
		if ("".equals(NewsContentList.get(0).getInfoContentAuthor())
			|| NewsContentList.get(0).getInfoContentAuthor() == null) {
		    new_Author.setText("");
		} else {
		    new_Author.setText("来源: " + NewsContentList.get(0).getInfoContentAuthor());
		}
		
		// 标题
		String InfoContentTitle_String = NewsContentList.get(0).getInfoContentTitle();
		System.out.println("InfoContentTitle_String : " + InfoContentTitle_String);
		// replaceAll takes a regex, but "&nbsp;" has no special characters, so it behaves as a
		// literal replace.
		InfoContentTitle_String = InfoContentTitle_String.replaceAll("&nbsp;", " ");
		InfoContentTitle.setText(InfoContentTitle_String);
		
		// 摘要
		String InfoContentSummary_String = NewsContentList.get(0).getInfoContentSummary();
		System.out.println("InfoContentSummary_String : " + InfoContentSummary_String);
		InfoContentSummary_String = InfoContentSummary_String.replaceAll("&nbsp;", " ");
		InfoContentSummary.setText(InfoContentSummary_String);
		
		InfoContentContent.getSettings().setDefaultTextEncodingName("UTF-8");
		InfoContentContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		InfoContentContent.getSettings().setBuiltInZoomControls(false);
		
		// 自定义文字大小
		String text_style = "<style>p{font-size:22px;}</style>";
		System.out.println("111111111   " + NewsContentList.get(0).getInfoContentContent());
		
		// With a null base URL, relative links and image paths in the article body have no host to
		// resolve against.
		InfoContentContent.loadDataWithBaseURL(null, 
				text_style + NewsContentList.get(0).getInfoContentContent(), 
				"text/html", 
				"utf-8", 
				null);
		
		// 启用JavaScript
		InfoContentContent.getSettings().setJavaScriptEnabled(true);
		
		// 去除滚动条
		InfoContentContent.setHorizontalScrollBarEnabled(false);
		InfoContentContent.setVerticalScrollBarEnabled(false);
		
		// 点击正文中的链接时在新界面中打开
		InfoContentContent.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(Index_NewsListViewAdapterInfo.this, InfoContentWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", url);
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
		    }
		});
	    }
	}
	
	/** 更多新闻列表 */
	public final class ViewHolder{	    
    	public TextView InfoContentTitle;
    	public TextView InfoContentSummary;
	}
	
	class NewsMoreAdapter extends BaseAdapter {
	    private ArrayList<NewsMore> mlist;
	    private Activity context;
	    
	    public NewsMoreAdapter(Activity context, ArrayList<NewsMore> mData) {
		    mlist = mData;
		    this.context = context;
	    }
	    
	    @Override
	    public int getCount() {
	    	// The count comes from the outer NewsMoreList, while rows read mlist. NewsMoreTask
	    	// passes the same list to the adapter, so the two match.
	    	return NewsMoreList.size();
	    }
	
	    @Override
	    public Object getItem(int postion) {
	    	// Returns the position, not the NewsMore item at that position.
	    	return postion;
	    }
	
	    @Override
	    public long getItemId(int postion) {
	    	return postion;
	    }
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		    ViewHolder holder = null;
		    
		    if (convertView == null) {		    
				holder = new ViewHolder();
				
				// Inflating with a null parent means the layout params on the root of the row XML
				// are ignored.
				convertView = LayoutInflater.from(context).inflate(R.layout.index_news_more_listview_items, null);
				convertView.setTag(holder);
				
				// 标题
				holder.InfoContentTitle = (TextView) convertView.findViewById(R.id.index_listview_InfoContentTitle);
				// 摘要
				holder.InfoContentSummary = (TextView) convertView.findViewById(R.id.index_listview_InfoContentSummary);
		    } else {
		    	holder = (ViewHolder) convertView.getTag();
		    }
		    
		    // 标题
		    holder.InfoContentTitle.setText(mlist.get(position).getInfoContentTitle());
		    // 发表时间
		    holder.InfoContentSummary.setText("发表时间 : " + mlist.get(position).getInfoContentReliseTime());
		    
			return convertView;
		}
	}
	
	class NewsMoreTask extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected Void doInBackground(Void... params) {
		try {
			// 请求更多新闻内容
		    NewsMoreList = httpUtils.getNewsMore(NewsMoreUrl + newsID);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// 请求失败时没有列表可显示
		if (NewsMoreList == null) {
		    return;
		}
		
		// 更多新闻列表
		news_more_list.setAdapter(new NewsMoreAdapter(Index_NewsListViewAdapterInfo.this, NewsMoreList));
		
		// 点击更多新闻，获取新闻的PKID，重新进入本界面
		news_more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The local newsID hides the field. Each tap stacks a new copy of this screen on
				// top, so pressing back returns to the previous article. That copy gets an empty
				// newsPath.
				String newsID = NewsMoreList.get(position).getInfoContentPKID();
				System.out.println("newsID ----- " + newsID);
				System.out.println("position ----- " + position);
				
				Intent intent = new Intent(Index_NewsListViewAdapterInfo.this, Index_NewsListViewAdapterInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("newsID", newsID);
				bundle.putString("newsPath", "");
				intent.putExtras(bundle);
				startActivity(intent);
		    }
		});
	    }
	}
}
