/*
 * Shows one answer with its chain of follow-up questions and replies, and lets the user post a
 * follow-up with up to three pictures. onCreate reads the ids from the launching Intent and the
 * login id from preferences, and initView decides whether the input panel is shown. onResume opens
 * a loading dialog and starts ZhuiWenListTask, which fetches the answer and fills the views.
 * Picked pictures live in the shared static Bimp.tempSelectBitmap list, which GridAdapter draws
 * and the camera flow appends to. Send saves each picture to a file, and AddImgTask posts the text
 * and files, then reloads the list; both tasks dismiss the dialog that onResume created.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import com.bokecc.sdk.mobile.demo.adapter.ZhuiWenDetailAdapter;
import com.bokecc.sdk.mobile.demo.bean.ZhuiPing;
import com.bokecc.sdk.mobile.demo.bean.ZhuiPingContent;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.bokecc.sdk.mobile.demo.utils.ImageItem;
import com.bokecc.sdk.mobile.demo.utils.PublicWay;
import com.bokecc.sdk.mobile.demo.view.ZhuiWenlist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 追问详情
 */
public class ZhuiWenDetialAc extends Activity implements View.OnClickListener{
	private Button backBtn,send_note,add_zhuiwen_Btn;
	private TextView title_txt;
	private ScrollView zhuiwen_scoll;
	private LinearLayout zhuiwen_layout;
	private EditText add_zhuiwen_content;
	private GridView zhuiwengridView;
	private RelativeLayout zhuiwen_img_layout;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	/**
	 * Static placeholder bitmap, decoded in initView from the add-picture icon.
	 */
	public static Bitmap bmp;
	private GridAdapter adapter;
	private ZhuiWenlist zhuiwen_list;
	private AlertDialog mDialog;
	/**
	 * Ids copied from the launching Intent in onCreate and put into the request JSON that each
	 * task builds.
	 */
	private String userID,questionID,answerID,mflagStatus,lessionID,classID,typeID,replyID,clickType;
	/**
	 * Selects the panel mode: 0 is read-only, 1 is a follow-up question and 2 is a follow-up
	 * answer.
	 */
	private int replyType;
	private DisplayImageOptions ops;
	private DisplayImageOptions option;
	private ZhuiPingContent zhuiPingContent;
	private HttpUtils httpUtils=new HttpUtils();
	private ArrayList<ZhuiPing> zpList;
	private String strZPCon;
	private String strZPContent;
	private ZhuiPingContent.ZPContent zpContentList;
	private ImageView zw_img,zwDetail0_img,zwDetail1_img,zwDetail2_img,accept_zw_img;
	private TextView zw_Name,ours_zwteachname_txt,zw_reply_time,zw_content,accept_zwreply_txt;
	private ZhuiWenDetailAdapter zwAdapter;
	private InputMethodManager imm;
	private static final int TAKE_PICTURE = 1;
    /**
     * Local file paths of the pictures saved on the last send press. The list is rebuilt on every
     * press and read by AddImgTask.
     */
    private ArrayList<String> datasUrl=new ArrayList<String>();
    /**
     * Raw result of the add request. Only the exact string "1" counts as success in
     * AddImgTask.onPostExecute.
     */
    private String imgresultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuiwen_detail_view);
		// The user id is read from private preferences under "S_ID", and is an empty string when
		// nothing is stored.
		SharedPreferences getSharedPreferences=getSharedPreferences(
				"JsonArray_Log", MODE_PRIVATE);
		//登录状态
		userID=getSharedPreferences.getString("S_ID","");
		// The launching Intent must carry extras, because the bundle is used without a null check.
		Bundle bundle=this.getIntent().getExtras();
		classID=bundle.getString("classID");
		answerID=bundle.getString("answerID");
		lessionID=bundle.getString("lessionID");//课程id
		replyID=bundle.getString("replyID");//回复id
		typeID=bundle.getString("typeID");//类型id
		// getInt returns 0 when the key is absent, and initView treats 0 as the read-only mode
		// that hides the input panel.
		replyType=bundle.getInt("replyType");
		System.out.println("replyType >>>:"+replyType);
		questionID=bundle.getString("questionID");
		clickType=bundle.getString("clickType");
		// initView must run first, because setonClick attaches listeners to the views it looks up.
		initView();
		setonClick();
	}

    
	 @Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the camera, album or gallery screen.
		// Each time it creates a new dialog in mDialog and refetches the follow-up list.
		showProcessDialog(this,R.layout.loading_process_dialog_color);
		 
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing so its window is not left attached to a
		// destroyed activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void setonClick() {
		backBtn.setOnClickListener(this);
		send_note.setOnClickListener(this);
	}
	

	private void initView() {
		backBtn=(Button) findViewById(R.id.backBtn);
		title_txt=(TextView) findViewById(R.id.title_txt);
		send_note=(Button) findViewById(R.id.send_note);
		
		zhuiwen_scoll=(ScrollView) findViewById(R.id.zhuiwen_scoll);
		zhuiwen_layout=(LinearLayout) findViewById(R.id.zhuiwen_layout);
		add_zhuiwen_content=(EditText) findViewById(R.id.add_zhuiwen_content);
		add_zhuiwen_Btn=(Button) findViewById(R.id.add_zhuiwen_Btn);
		
		zhuiwen_img_layout=(RelativeLayout) findViewById(R.id.zhuiwen_img_layout);
		zhuiwengridView=(GridView) findViewById(R.id.zhuiwengridView);
		zhuiwen_list=(ZhuiWenlist) findViewById(R.id.zhuiwen_list);
		zw_img=(ImageView) findViewById(R.id.zw_img);
		zw_Name=(TextView) findViewById(R.id.zw_Name);
		ours_zwteachname_txt=(TextView) findViewById(R.id.ours_zwteachname_txt);
		zw_reply_time=(TextView) findViewById(R.id.zw_reply_time);
		accept_zwreply_txt=(TextView) findViewById(R.id.accept_zwreply_txt);
		accept_zw_img=(ImageView) findViewById(R.id.accept_zw_img);
		
		zw_content=(TextView) findViewById(R.id.zw_content);
		zwDetail0_img=(ImageView) findViewById(R.id.zwDetail0_img);
		zwDetail1_img=(ImageView) findViewById(R.id.zwDetail1_img);
		zwDetail2_img=(ImageView) findViewById(R.id.zwDetail2_img);
		
		// Avatar options: a round image through CircleBitmapDisplayer, with fallback drawables for
		// an empty or failed URI.
		ops = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.index_bottom_wd_p)
		.displayer(new CircleBitmapDisplayer())
		.build();
		
		// Options for the question images, which are stretched to fill their view and show a
		// loading drawable until they arrive.
		option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.noresult_icon)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		title_txt.setText("追问详情");
		// With "button" the panel opens at once, labelled "提交", and the keyboard opens. With
		// "item" only the button is shown, labelled by type, and the panel stays hidden until the
		// button is pressed. Any other clickType keeps the layout's defaults.
		if(replyType==0){
			accept_zw_img.setVisibility(View.GONE);
			zhuiwen_layout.setVisibility(View.GONE);
		}else if(replyType==1){
			if("button".equals(clickType)){
				send_note.setText("提交");
				send_note.setVisibility(View.VISIBLE);
				zhuiwen_layout.setVisibility(View.VISIBLE);
				showKeyBoard();
			}else if("item".equals(clickType)){
				send_note.setText("追问");
				send_note.setVisibility(View.VISIBLE);
				zhuiwen_layout.setVisibility(View.GONE);
			}
		}else if(replyType==2){
			if("button".equals(clickType)){
				send_note.setText("提交");
				send_note.setVisibility(View.VISIBLE);
				zhuiwen_layout.setVisibility(View.VISIBLE);
				showKeyBoard();
			}else if("item".equals(clickType)){
				send_note.setText("追答");
				send_note.setVisibility(View.VISIBLE);
				zhuiwen_layout.setVisibility(View.GONE);
			}
		}
		
		// Because the picture list is static, pictures already picked on an earlier screen make
		// the arrow show as selected right away.
		if(Bimp.tempSelectBitmap != null&&Bimp.tempSelectBitmap.size()>0){
			add_zhuiwen_Btn.setBackgroundResource(R.drawable.right_small_arrow_choiced);
		}else{
			add_zhuiwen_Btn.setBackgroundResource(R.drawable.right_small_arrow_nomal);
		}
		
		bmp=BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
		init();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// The keyboard is hidden only if showKeyBoard ran, since that is the only place imm is
			// assigned.
			finish();
			if(imm!=null){
				hideSoftInput();
			}
			break;
		case R.id.send_note:
			// A press in "item" mode reveals the panel and still continues into the send steps
			// below. With the box empty, it ends at the empty-content toast.
			if(zhuiwen_layout.getVisibility()==View.GONE){
				zhuiwen_layout.setVisibility(View.VISIBLE);
			}
			// Clearing first means each send carries only the pictures picked now, not the paths
			// from an earlier press.
			if(datasUrl.size()>0){
				datasUrl.clear();
			}
			// Each picked bitmap is written under a millisecond timestamp name. Its path, SDPATH +
			// name + ".JPEG", is added in list order for the upload.
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				String  fileName=String.valueOf(System.currentTimeMillis());
				FileUtils.saveBitmap(Bimp.tempSelectBitmap.get(i).getBitmap(), fileName);
				datasUrl.add(FileUtils.SDPATH+fileName+".JPEG");
			}
			
			strZPCon=add_zhuiwen_content.getText().toString().trim();
			// The trimmed text goes through Tools.stringToJson because it is later placed inside a
			// quoted JSON value.
			strZPContent=Tools.stringToJson(strZPCon);
			// The network check comes before the empty-content check, so offline users see the
			// network toast even when the box is empty.
			if( httpUtils.isNetworkConnected(ZhuiWenDetialAc.this)){
				if(strZPContent!=null&&strZPContent.length()>0){
					showProcessDialog(this,R.layout.loading_process_dialog_color,strZPContent);
				}else{
					Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show(); 
				}
			}else{
				Toast.makeText(this,"网络异常，请检查网络连接",Toast.LENGTH_SHORT).show(); 
			}
			
			break;
		}
	}
	/**
	 * This overload does not create a dialog. It starts the upload only when the dialog from
	 * onResume exists, and AddImgTask dismisses that dialog when it finishes.
	 */
	private void showProcessDialog(ZhuiWenDetialAc ctx, int layout, String str) {
		if (mDialog != null) {
			AddImgTask addTask=new AddImgTask();
			addTask.execute(str);
		}
		
	}

	/**
	 * The capture Intent has no output URI, so the camera returns only a small bitmap in the
	 * "data" extra, which onActivityResult reads.
	 */
	private void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Builds the bottom popup with camera, album and cancel buttons. Every button, and a tap on
	 * the backdrop, dismisses it and clears the slide animation started when it opened.
	 */
	private void init() {
		pop = new PopupWindow(ZhuiWenDetialAc.this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A PopupWindow needs a background drawable for outside touches and the back key to
		// dismiss it, which is why an empty BitmapDrawable is set.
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
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		photoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The album opens with type "zhuiwen" under request code 3. onActivityResult does
				// nothing for that code, and the grid refresh happens in onRestart when this
				// screen comes back.
				Intent albumIt = new Intent(ZhuiWenDetialAc.this, AlbumActivity.class);
			    Bundle bundle=new Bundle();
			    bundle.putString("type", "zhuiwen");
			    albumIt.putExtras(bundle);
			    startActivityForResult(albumIt, 3);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
				
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		
		// Sizes the grid for three fixed columns of 100 dp, plus 3 dp each for spacing. At density
		// 2.0 the grid is 3 × 103 × 2 = 618 px wide and each column is 200 px.
		int size=3;
		int length=100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 3) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		zhuiwengridView.setLayoutParams(params); 
		zhuiwengridView.setColumnWidth(itemWidth); 
		zhuiwengridView.setHorizontalSpacing(2); 
		zhuiwengridView.setStretchMode(GridView.NO_STRETCH);
		zhuiwengridView.setNumColumns(size); 
		//需要先处理完数据源然后再adapter
		zhuiwengridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		zhuiwengridView.setAdapter(adapter);
		zhuiwengridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell whose index equals the picture count is the add slot, and it opens the
				// popup. Any other cell opens GalleryActivity at that picture's index.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(ZhuiWenDetialAc.this,R.anim.activity_translate_in));
					pop.showAtLocation(add_zhuiwen_Btn, Gravity.BOTTOM, 0, 0);
				}else {
					System.out.println("arg2 -- "+arg2);
					Intent intent=new Intent(ZhuiWenDetialAc.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
		
	}
	/** 
	 * 显示软键盘
	 */ 
	private void showKeyBoard(){
		// Storing the manager here is what makes imm non-null for the hide calls in onClick and
		// the grid's image listener.
		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE); 
    	imm.showSoftInput(add_zhuiwen_content, InputMethodManager.SHOW_FORCED);
    	//强制打开或者关闭键盘
    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	/** 
	 * 隐藏输入法
	 */ 
	private void hideSoftInput() {
		// Requires imm to be set, so every caller checks it first.
		imm.hideSoftInputFromWindow(add_zhuiwen_content.getWindowToken(), 0);
	}
	
	@Override
	protected void onRestart() {
		// Coming back from the album or another screen, update() brings Bimp.max up to the list
		// size and redraws the grid. Only the selected arrow is set here; the grid's handler
		// resets it to normal when the list empties.
		if(adapter != null){
		adapter.update();
		if(Bimp.tempSelectBitmap != null&&Bimp.tempSelectBitmap.size()>0){
			add_zhuiwen_Btn.setBackgroundResource(R.drawable.right_small_arrow_choiced);
		}
		}
		super.onRestart();
	}
	
	/**
	 * Draws the shared picture list in the grid, followed by a trailing add slot. Each picture
	 * cell has a delete button.
	 */
	public class GridAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;  
		private boolean shape;
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public void update() {
			loading();
		}
		
		/**
		 * Shows one more cell than there are pictures for the add slot, with a cap of three. For
		 * example, 0 pictures give 1 cell, 2 give 3, and 3 give 3 cells with no add slot.
		 */
		public int getCount() {
			if(Bimp.tempSelectBitmap.size() == 3){
				return 3;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}
		
		public Object getItem(int arg0) {
			return null;
		}
		
		public long getItemId(int arg0) {
			return 0;
		}
		
		private int selectedPosition = -1;
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
	
		public int getSelectedPosition() {
			return selectedPosition;
		}
	
		/**
		 * Reuses the holder stored in the view's tag when the grid recycles a cell. The add-slot
		 * check below must run on every call, because a recycled cell may have held a picture.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.del_img_Btn=(Button) convertView.findViewById(R.id.del_img_Btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				holder.del_img_Btn.setVisibility(View.GONE);
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
					holder.del_img_Btn.setVisibility(View.GONE);
				}
			}else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
					holder.del_img_Btn.setVisibility(View.VISIBLE);
				}
			}
			// The position is tagged and read back into a final local so the click listeners keep
			// this cell's index.
			holder.image.setTag(position);
			final int imgPos= (Integer) holder.image.getTag();
			holder.image.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(imm!=null){
						hideSoftInput();
					}
					if(imgPos == Bimp.tempSelectBitmap.size()){
						ll_popup.startAnimation(AnimationUtils.loadAnimation(ZhuiWenDetialAc.this,R.anim.activity_translate_in));
						pop.showAtLocation(add_zhuiwen_Btn, Gravity.BOTTOM, 0, 0);
					}else {
						Intent intent=new Intent(ZhuiWenDetialAc.this,GalleryActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("ID", imgPos);
						startActivity(intent);
					}
				}
			});
			holder.del_img_Btn.setTag(position);
			// Deleting removes the picture at the captured index and lowers Bimp.max by one to
			// match. It then posts message 1 so the handler redraws the grid on the UI thread.
			final int pos= (Integer) holder.del_img_Btn.getTag();
			holder.del_img_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Bimp.tempSelectBitmap.remove(pos);
					Bimp.max--;
					handler.sendEmptyMessage(1);
				}
			});
			return convertView;
		}
	
		public class ViewHolder {
			public ImageView image;
			public Button del_img_Btn;
		}
	
		/**
		 * Created with the adapter on the UI thread, so messages from the loading thread are
		 * handled there. Message 1 refreshes the grid and resets the arrow icon once no pictures
		 * remain.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					if (Bimp.tempSelectBitmap.size() == 0) {
						add_zhuiwen_Btn.setBackgroundResource(R.drawable.right_small_arrow_nomal);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	
		/**
		 * A background thread raises Bimp.max one step at a time until it reaches the list size,
		 * posting a refresh for each step and one more at the end. For example, with max 0 and two
		 * pictures, it sends three refresh messages as max goes to 1, then 2, then stays.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

	}
	
	 /**
	  * Back finishes every activity recorded in PublicWay.activityList, then lets the default
	  * handling finish this one.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if(keyCode == KeyEvent.KEYCODE_BACK){
	            for(int i=0;i<PublicWay.activityList.size();i++){
	                if(null != PublicWay.activityList.get(i)){
	                	PublicWay.activityList.get(i).finish();
	                }
	            }
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode,resultCode,data);
		 switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is kept only while fewer than three are picked and the camera reports
			// success. The thumbnail is saved to a timestamped file and wrapped in an ImageItem.
			// Bimp.max is not changed here; the next update() brings it up.
			if (Bimp.tempSelectBitmap.size() < 3 && resultCode == RESULT_OK) {
				String  fileName=String.valueOf(System.currentTimeMillis());  
				Bitmap bm = (Bitmap) data.getExtras().get("data");   
				FileUtils.saveBitmap(bm, fileName);
	            ImageItem takePhoto = new ImageItem();
	            takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		case 3:
			break;
		default:
			break;
		}
		 
	}


	/**
	 * Creates and shows the loading dialog before starting the fetch, so the task's onPostExecute
	 * always has a dialog to dismiss. The custom layout is set after show, which replaces the
	 * AlertDialog's default content.
	 */
	private void showProcessDialog(ZhuiWenDetialAc ctx,int layout) {
		mDialog = (new AlertDialog.Builder(ctx)).create();
		mDialog.show();
		mDialog.setContentView(layout);
		ZhuiWenListTask addTask=new ZhuiWenListTask();
		addTask.execute();
		
	}
	
	
	/**
	 * Opens ImagePageAc at the given index with the full list of question images. The list is read
	 * from zpContentList at click time, so these listeners are attached only after a fetch
	 * succeeds.
	 */
	private void setOnClick(ImageView imgView,final int pos){
		imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(ZhuiWenDetialAc.this,ImagePageAc.class);
				Bundle bundle=new Bundle();
				bundle.putInt("pos", pos);
				bundle.putStringArrayList("quesImgs", zpContentList.getQuesImgs());
				it.putExtras(bundle);
				startActivity(it);
			}
		});
	}
	
	 /**
	  * Posts the follow-up. The request JSON is URL-encoded into the Student parameter, and an MD5
	  * digest is computed over the unencoded JSON with a fixed suffix and sent as MD5code.
	  * Attachments are sent as the file paths in datasUrl, or null when there are none.
	  */
	 class AddImgTask extends AsyncTask<String, Void, Void>{
    	 @Override
    	protected Void doInBackground(String... params) {
    		String strZhuiPingCon=params[0];
    		// Fields are joined into the JSON as they are, and only the content has been passed
    		// through stringToJson. replyType is sent as a quoted string.
    		String dataJson="{\"UserID\":\""+userID+"\",\"ClassID\":\""+classID+"\",\"LessionID\":\""+lessionID+"\",\"TypeID\":\""+typeID+"\",\"QuesContent\":\""+strZhuiPingCon+"\""
    		   +",\"ReplyID\":\""+replyID+"\",\"ReplyType\":\""+replyType+"\"}";
    		System.out.println("dataJson >>>:"+dataJson);
    		String strMD5=PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
    		try {
    			String encodingString=URLEncoder.encode(dataJson,"utf-8");
    			String url="http://m.eduservice.example/ajax/classservice.aspx?func=addreply&Student="+encodingString+"&MD5code="+strMD5;
    			System.out.println("url >>>:"+url+",datasUrl.size() >>>:"+datasUrl.size());
    			if(datasUrl!=null&&datasUrl.size()>0){
    				imgresultStr=httpUtils.addZhuiWenInfo(url,datasUrl);
    			}else{
    				imgresultStr=httpUtils.addZhuiWenInfo(url,null);
    			}
		
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    		
    		return null;
    	}
    	
    	 @Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		// On success, the picks are cleared, the text box is emptied, the panel is hidden, the
    		// button label is restored by replyType, and the list is refetched. The dialog is
    		// dismissed whatever the result.
    		if("1".equals(imgresultStr)){
    			Toast.makeText(ZhuiWenDetialAc.this,"添加成功",Toast.LENGTH_SHORT).show(); 
    			if(Bimp.tempSelectBitmap.size()>0){
    				// Removal runs from the last index down so the remaining indices stay valid.
    				// Bimp.max is lowered once per removal to stay in step with the list.
    				for(int i=Bimp.tempSelectBitmap.size()-1;i>=0;i--){
    					Bimp.tempSelectBitmap.remove(i);
    					Bimp.max--;
    				}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
    			add_zhuiwen_content.setText("");
    			add_zhuiwen_Btn.setBackgroundResource(R.drawable.right_small_arrow_nomal);
    			zhuiwen_layout.setVisibility(View.GONE);
    			if(replyType==1){
        			send_note.setText("追问");
    			}else if(replyType==2){
    				send_note.setText("追答");
    			}
    			// The refetch reuses the current mDialog, which this method dismisses just below.
    			ZhuiWenListTask addTask=new ZhuiWenListTask();
    			addTask.execute();
    		}else{
    			Toast.makeText(ZhuiWenDetialAc.this,"添加失败",Toast.LENGTH_SHORT).show(); 
    		}
    		
    		mDialog.dismiss();
    	}
    }
	
	/**
	 * Fetches the answer and its follow-ups, using only AnswerID and UserID in the request. When
	 * userID or questionID is null, no request is made, and onPostExecute works with whatever
	 * zhuiPingContent already holds.
	 */
	class ZhuiWenListTask extends AsyncTask<Void, Void, Void>{
		 @Override
		protected Void doInBackground(Void... arg0) {
			if(userID!=null&&questionID!=null){
			  String jsonStr="{\"AnswerID\":\""+answerID+"\",\"UserID\":\""+userID+"\"}";
			  System.out.println("jsonStr >>>:"+jsonStr);
			  String strMD5=PublicFunc.getMD5Str(jsonStr+"YOUR_API_SECRET_KEY");
			try {
				String encodingString=URLEncoder.encode(jsonStr,"utf-8");
				String url="http://m.eduservice.example/ClassService.asmx/GetZhuiWenList?" +
						"Student="+encodingString+"&MD5code="+strMD5;
				System.out.println("url >>>:"+url);
				zhuiPingContent=httpUtils.getZhuiPingList(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			}
			return null;
		}
		 
		 @Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Views are filled only when a response exists and its state is "1". Otherwise the
			// screen keeps its previous content and only the dialog is closed.
			if(zhuiPingContent!=null){
				String resultStr=zhuiPingContent.getResultState();
				if("1".equals(resultStr)){
					zpContentList=zhuiPingContent.getResultData();
					if(zpContentList!=null){
						String imgUrl=zpContentList.getAnswerUserImg();
						if(imgUrl!=null){
							ImageLoader.getInstance().displayImage(imgUrl,zw_img, ops);
						}
						
						String name=zpContentList.getAnswerUserName();
						if(name!=null){
							zw_Name.setText(name);
						}
						
						int assistantFlag=zpContentList.getIsAssistant();
						// A value of 1 adds the assistant label. Other values leave the text
						// unchanged.
						if(1==assistantFlag){
							ours_zwteachname_txt.setText("[助教]");
						}
						
						String strTime=zpContentList.getAnswerAddTime();
						String time=Tools.format(strTime);
						zw_reply_time.setText(time);
						
						String answerStatus=zpContentList.getAnswerStatus();
						
						// Status "3" to "0" each pick an icon. Any other value leaves the icon as
						// it was.
						if("3".equals(answerStatus)){
							accept_zw_img.setBackgroundResource(R.drawable.answer_accept_icon);
						}else if("2".equals(answerStatus)){
							accept_zw_img.setBackgroundResource(R.drawable.answer_recomment_icon);
						}else if("1".equals(answerStatus)){
							accept_zw_img.setBackgroundResource(R.drawable.answer_fast_icon);
						}else if("0".equals(answerStatus)){
							accept_zw_img.setBackgroundResource(R.drawable.answer_another_icon);
						}
						
						// （0：未采纳，1：已采纳）
						if("0".equals(mflagStatus)){
							accept_zwreply_txt.setVisibility(View.VISIBLE);
						}else if("1".equals(mflagStatus)){
							accept_zwreply_txt.setVisibility(View.GONE);
						}
						
						// Up to three question images are shown, and any extra ones are ignored.
						// For example, two URLs fill the first two views and hide the third, and
						// five URLs show only the first three.
						if(zpContentList.getQuesImgs().size()==1){
							String url0=zpContentList.getQuesImgs().get(0);
							ImageLoader.getInstance().displayImage(url0,zwDetail0_img, option);
							zwDetail0_img.setVisibility(View.VISIBLE);
							zwDetail1_img.setVisibility(View.GONE);
							zwDetail2_img.setVisibility(View.GONE);
						}else if(zpContentList.getQuesImgs().size()==2){
							String url0=zpContentList.getQuesImgs().get(0);
							ImageLoader.getInstance().displayImage(url0,zwDetail0_img, option);
							String url1=zpContentList.getQuesImgs().get(1);
							ImageLoader.getInstance().displayImage(url1,zwDetail1_img, option);
							zwDetail0_img.setVisibility(View.VISIBLE);
							zwDetail1_img.setVisibility(View.VISIBLE);
							zwDetail2_img.setVisibility(View.GONE);
							
						}else if(zpContentList.getQuesImgs().size()>=3){
							String url0=zpContentList.getQuesImgs().get(0);
							ImageLoader.getInstance().displayImage(url0,zwDetail0_img, option);
							String url1=zpContentList.getQuesImgs().get(1);
							ImageLoader.getInstance().displayImage(url1,zwDetail1_img, option);
							String url2=zpContentList.getQuesImgs().get(2);
							ImageLoader.getInstance().displayImage(url2,zwDetail2_img, option);
							zwDetail0_img.setVisibility(View.VISIBLE);
							zwDetail1_img.setVisibility(View.VISIBLE);
							zwDetail2_img.setVisibility(View.VISIBLE);
						}else{
							zwDetail0_img.setVisibility(View.GONE);
							zwDetail1_img.setVisibility(View.GONE);
							zwDetail2_img.setVisibility(View.GONE);
						}
						
						
						String str=zpContentList.getAnswerContent();
						if(str!=null){
							zw_content.setText(Tools.replaceAllChar(str));
						}
						
						// If both flags are 1, the hint ends up as "追答", because it is set last.
						int zwFlag=zpContentList.getCanZhuiWen();
						if(1==zwFlag){
							add_zhuiwen_content.setHint("追问");
						}
						int zdFlag=zpContentList.getCanZhuiDa();
						if(1==zdFlag){
							add_zhuiwen_content.setHint("追答");
						}
						zpList=zpContentList.getAnswerZhuiList();
						// A new adapter is built on each fetch, replacing the follow-up list shown
						// before.
						zwAdapter=new ZhuiWenDetailAdapter(ZhuiWenDetialAc.this, zpList);
						zhuiwen_list.setAdapter(zwAdapter);
						// Each image opens the viewer at its own index, including views that are
						// hidden.
						setOnClick(zwDetail0_img,0);
						setOnClick(zwDetail1_img,1);
						setOnClick(zwDetail2_img,2);
					}
				}
			}
			// Closes the loading dialog in every case, including a failed or skipped fetch.
			mDialog.dismiss();
		}
	}


}
