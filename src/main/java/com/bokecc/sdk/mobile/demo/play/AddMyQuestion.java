/*
 * Lets a user write a new question about a lesson in a class, or edit an existing one, optionally
 * attach up to nine pictures, and send it to a remote API. onCreate reads the IDs from the
 * launching Intent and builds the views. When a question ID is present it runs QuestionTask to
 * prefill the lesson and the text. Pictures live in the shared static list Bimp.tempSelectBitmap,
 * which the camera result here or the album screen fills and GridAdapter displays; they are
 * written to files only when send is tapped. Send checks the network, the lesson and the content,
 * then shows a loading dialog and runs AddTask, which on success empties the shared list,
 * broadcasts the change and closes the screen.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.bean.QuesImgInfo;
import com.bokecc.sdk.mobile.demo.bean.QuestionBean;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.bokecc.sdk.mobile.demo.utils.ImageItem;
import com.bokecc.sdk.mobile.demo.utils.PublicWay;
import com.bokecc.sdk.mobile.demo.view.WiperSwitch;
import com.bokecc.sdk.mobile.demo.view.WiperSwitch.OnChangedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * Serves as the click listener for the back, send, lesson and picture buttons, and as the switch
 * listener that sets typeID.
 */
public class AddMyQuestion extends Activity implements OnClickListener,OnChangedListener{
	
	/**
	 * Request code for the camera intent. onActivityResult tells it apart from 2, used for the
	 * lesson picker.
	 */
	private static final int TAKE_PICTURE = 1;
	private Button backBtn,send_note;
	private RelativeLayout add_myquesiton_pro_layout,img_layout;
	private TextView add_myquesition_pro;
	private EditText add_myquesition_content;
	private WiperSwitch add_myquesiton_wiperSwitch;
	private Button add_quesimg_Btn;
	private GridView scrollgridView;
	private HttpUtils httpUtils = new HttpUtils();
	
	/**
	 * strQuestion holds the trimmed, JSON-escaped content set on send and read by AddTask and its
	 * broadcast; lessName is the lesson name passed in by the caller.
	 */
	private String strQuestion,userID,lessName,lessionID;
	private AlertDialog mDialog;
	private QuestionBean quesionBean;
	private QuestionBean.Question question;
	private QuesImgInfo resultStr;
	/**
	 * A non-empty questionID puts the screen in edit mode; classID is forwarded to the lesson
	 * picker and the add request.
	 */
	private String questionID,classID;
	/**
	 * Set either by the lesson picker result or by QuestionTask, and broadcast after a successful
	 * send.
	 */
	protected String lessionName;
	/**
	 * Either "0" or "1", driven by the switch, and sent as TypeID.
	 */
	private String typeID="0";
	
	public static Bitmap bmp;
	private InputMethodManager imm;

	private GridAdapter adapter;
	
    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * Local file paths of the pictures to upload, rebuilt on every send tap.
     */
    private ArrayList<String> datasUrl = new ArrayList<String>();
    
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.addmyquesition_view);
		
		// Assumes the launching Intent carries extras; a missing bundle would throw here.
		Bundle bundle = this.getIntent().getExtras();
		this.questionID = bundle.getString("questionID");
		this.userID = bundle.getString("userID");
		this.classID = bundle.getString("classID");
		this.lessionID = bundle.getString("lessionID");
		this.lessName = bundle.getString("lessName");
		
		initView();
		
		//如果是修改问题，则显示相关数据
		if(this.questionID != null && this.questionID.length()>0){
			QuestionTask qTask = new QuestionTask();
			qTask.execute();
		}
		
	}

	private void initView() {
		backBtn = (Button)findViewById(R.id.backBtn);
		send_note = (Button)findViewById(R.id.send_note);
		add_myquesiton_pro_layout = (RelativeLayout)findViewById(R.id.add_myquesiton_pro_layout);
		add_myquesition_pro = (TextView)findViewById(R.id.add_myquesition_pro);
		add_myquesition_content = (EditText)findViewById(R.id.add_myquesition_content);
		add_myquesiton_wiperSwitch = (WiperSwitch)findViewById(R.id.add_myquesiton_wiperSwitch);
		add_quesimg_Btn = (Button)findViewById(R.id.add_quesimg_Btn);
		
		// The picture button background shows whether pictures are already pending in the shared
		// list, for example ones left from an earlier album visit.
		if(Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size()>0){
			add_quesimg_Btn.setBackgroundResource(R.drawable.right_small_arrow_choiced);
		}else{
			add_quesimg_Btn.setBackgroundResource(R.drawable.right_small_arrow_nomal);
		}
		
		// The passed name may contain &nbsp; entities, which are shown as plain spaces; without a
		// name, the placeholder label marks that no lesson is chosen yet.
		if(lessName != null && !"".equals(lessName)){
			add_myquesition_pro.setText(lessName.replaceAll("&nbsp;", " "));
		}else{
			add_myquesition_pro.setText("选择课时");
		}
		img_layout = (RelativeLayout) findViewById(R.id.img_layout);
		scrollgridView = (GridView) findViewById(R.id.scrollgridView);
		
		backBtn.setOnClickListener(this);
		add_myquesiton_pro_layout.setOnClickListener(this);
		
		send_note.setVisibility(View.VISIBLE);
		send_note.setOnClickListener(this);
		
		// Starts unchecked so the switch matches the default typeID of "0".
		add_myquesiton_wiperSwitch.setChecked(false);
		add_myquesiton_wiperSwitch.setOnChangedListener(this);
		
		add_quesimg_Btn.setOnClickListener(this);

		// Also stores imm, which hideSoftInput relies on, so this must run before any back or
		// picture tap.
		showKeyBoard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			hideSoftInput();
			break;
		case R.id.send_note:
			// Cleared so paths from an earlier failed send are not uploaded twice.
			if(datasUrl.size()>0){
				datasUrl.clear();
			}
			// Each picture is saved under the current time in milliseconds, and its path is
			// FileUtils.SDPATH plus that name plus ".JPEG".
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				String str = String.valueOf(System.currentTimeMillis());
				FileUtils.saveBitmap(Bimp.tempSelectBitmap.get(i).getBitmap(), 
						str);
				datasUrl.add(FileUtils.SDPATH +str+".JPEG");
			}

			strQuestion = this.add_myquesition_content.getText().toString().trim();
			// Escaped because AddTask inserts the text into a JSON string built by concatenation.
			strQuestion = Tools.stringToJson(strQuestion); 
			
			if(httpUtils.isNetworkConnected(this)){
				// The label still holding the placeholder text set in initView means no lesson was
				// picked.
				if("选择课时".equals(add_myquesition_pro.getText())){
					Toast.makeText(this, "必须选择所属问题章节", 0).show();
				}else{
					if(strQuestion == null || strQuestion.length()<=0){
						Toast.makeText(this, "问题内容不能为空", 0).show();
					}else{
						// Showing the dialog also starts AddTask, so the upload begins only after
						// all three checks pass.
						showProcessDialog(this,R.layout.loading_process_dialog_color);
					}
				}
			}else{
				Toast.makeText(this, "网络异常，请检查网络连接", 0).show();
			}
			
			break;
		case R.id.add_myquesiton_pro_layout:
			// Opens the lesson picker for this class with request code 2; onActivityResult reads
			// its reply only when the result code is also 2.
			Intent it = new Intent(this,NoteProjectAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("classID", this.classID);
			bundle.putString("flag", "edit");
			it.putExtras(bundle);
			this.startActivityForResult(it, 2);
			break;
		case R.id.add_quesimg_Btn:
			hideSoftInput();
			// Toggles the picture area; each opening calls init again, rebuilding the popup and
			// the grid adapter.
			if(img_layout.getVisibility() == View.GONE){
				img_layout.setVisibility(View.VISIBLE);
				bmp = BitmapFactory.decodeResource(getResources(), 
						R.drawable.icon_addpic_unfocused);
				init();
			}else{
				img_layout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * mDialog is assigned before AddTask starts, because AddTask's onPostExecute dismisses it on
	 * both success and failure.
	 */
	private void showProcessDialog(AddMyQuestion AddMyQuestion,int resourceId) {
		mDialog = new AlertDialog.Builder(AddMyQuestion).create();
		mDialog.show();
		mDialog.setContentView(resourceId);
		AddTask addTask = new AddTask();
		addTask.execute();
	}
	
	private void showKeyBoard() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);         
		imm.showSoftInput(add_myquesition_content, InputMethodManager.SHOW_FORCED); 
		// Forces the keyboard up for the content field as the screen opens.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);  
	}
	
	private void hideSoftInput() {
		imm.hideSoftInputFromWindow(add_myquesition_content.getWindowToken(), 0);
	}
	
	/**
	 * The camera returns a thumbnail Bitmap in the "data" extra, which onActivityResult handles
	 * under TAKE_PICTURE.
	 */
	private void photo() { 
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		startActivityForResult(openCameraIntent, TAKE_PICTURE); 
	}
	
	/**
	 * Builds the camera/album/cancel popup and sets the grid to one row of fixed-width cells bound
	 * to a new GridAdapter.
	 */
	private void init() {
		
		
		pop = new PopupWindow(AddMyQuestion.this);
		
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background together with focusable and outside-touchable lets a touch outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		// Tapping the backdrop of the popup layout closes it, like cancel.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photoBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cameraBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		photoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent albumIt = new Intent(AddMyQuestion.this,AlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "");
				albumIt.putExtras(bundle);
				// Request code 3 has no branch in onActivityResult; the grid refreshes through
				// onRestart when the album screen closes.
				startActivityForResult(albumIt,3);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		// Worked example at density 2.0: gridviewWidth = 9 × (100 + 4) × 2 = 1872 px and itemWidth
		// = 100 × 2 = 200 px, enough for nine columns in one row.
		int size = 9;
		int length = 100;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float densityDpi = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * densityDpi);
		int itemWidth = (int) (length * densityDpi);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		scrollgridView.setLayoutParams(params);// 重点，设定宽度
		scrollgridView.setColumnWidth(itemWidth); // 设置列表项宽
		scrollgridView.setHorizontalSpacing(2); // 设置列表项水平间距
		scrollgridView.setStretchMode(GridView.NO_STRETCH);
		scrollgridView.setNumColumns(size); // 设置列数量=列表集合数

		scrollgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		scrollgridView.setAdapter(adapter);
		scrollgridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView,View itemView, int position,long id) {
				// The cell whose position equals the picture count is the trailing add cell, so it
				// opens the popup instead of a picture.
				if (position == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(AddMyQuestion.this,R.anim.activity_translate_in));
					pop.showAtLocation(add_quesimg_Btn, Gravity.BOTTOM, 0, 0);
				} else {System.out.println("arg2 -- "+position);
					Intent intent = new Intent(AddMyQuestion.this,GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

	}
	
	@Override
	public void onChanged(WiperSwitch wiperSwitch, boolean checkState) {
		System.out.println("checkState >>>:"+checkState);
		if(checkState){
			typeID = "1";
		}else{
			typeID = "0";
		}
	}
	
	/**
	 * Dismisses a still-showing loading dialog so it does not outlive the window.
	 */
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode = "+requestCode);
		System.out.println("resultCode = "+resultCode);
		// Lesson picker reply: replaces lessionID and lessionName and shows the name with &nbsp;
		// turned into spaces.
		if(requestCode == 2){
			if(resultCode == 2){
				Bundle bundle = data.getExtras();
				lessionID = bundle.getString("lessionID");
				lessionName = bundle.getString("lessionName");
				add_myquesition_pro.setText(lessionName.replaceAll("&nbsp;", " "));
			}
		}else if (TAKE_PICTURE == requestCode&& Bimp.tempSelectBitmap.size() < 9) {
			if (resultCode == RESULT_OK) {
				String str = String.valueOf(System.currentTimeMillis());
				Bundle extras = data.getExtras();
				Bitmap bm = (Bitmap) extras.get("data");
				FileUtils.saveBitmap(bm, str);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
		}
	}
	
	/**
	 * Runs when returning from the album, gallery or camera screens, so it is where the grid and
	 * button pick up pictures added or removed there.
	 */
	protected void onRestart() {
		if(adapter != null){
			adapter.update();
			if(Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size()>0){
				add_quesimg_Btn.setBackgroundResource(R.drawable.right_small_arrow_choiced);
			}
		}
		super.onRestart();
	}
	
	/**
	 * The back key first finishes every activity registered in PublicWay.activityList, then
	 * default handling finishes this one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for(int i=0; i<PublicWay.activityList.size(); i++){
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the shared pictures followed by one add cell, reading Bimp.tempSelectBitmap directly
	 * rather than a private copy.
	 */
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * Pictures plus one add cell, capped at nine: three pictures give four cells, and nine
		 * pictures give nine cells with no add cell.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida, parent,false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.del_img_Btn = (Button) convertView.findViewById(R.id.del_img_Btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
				holder.del_img_Btn.setVisibility(View.GONE);
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
					holder.del_img_Btn.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
					holder.del_img_Btn.setVisibility(View.VISIBLE);
				}
			}
			// The position is copied into a final local so each click listener keeps the index of
			// the cell it was bound to.
			holder.image.setTag(position);
			final int imgPos = (Integer) holder.image.getTag();
			holder.image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { //点击添加照片事件
					if (imgPos == Bimp.tempSelectBitmap.size()) {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(AddMyQuestion.this,R.anim.activity_translate_in));
						pop.showAtLocation(add_quesimg_Btn, Gravity.BOTTOM, 0, 0);
					} else { //点击照片放大
						Intent intent = new Intent(AddMyQuestion.this,GalleryActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("ID", imgPos);
						startActivity(intent);
					}
				}
			});
			holder.del_img_Btn.setTag(position);
			final int pos = (Integer) holder.del_img_Btn.getTag();
			// Deletes the picture at this cell's index from the shared list, lowers Bimp.max to
			// match, and asks the handler to redraw.
			holder.del_img_Btn.setOnClickListener(new OnClickListener() {	 //点击delIV 事件，删除图片		
				public void onClick(View v) {
						Bimp.tempSelectBitmap.remove(pos);
						Bimp.max--;
						handler.sendEmptyMessage(1);
				}
			});
			return convertView;
		}

		/**
		 * Created on the thread that builds the adapter, which is the UI thread in init, so
		 * messages from the loading thread redraw the grid safely.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					AddMyQuestion.this.adapter.notifyDataSetChanged(); 
					// With no pictures left, the picture button returns to its plain background.
					if(Bimp.tempSelectBitmap.size() == 0){
						add_quesimg_Btn.setBackgroundResource(R.drawable.right_small_arrow_nomal);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread raises Bimp.max one step at a time until it reaches the list size,
		 * posting a redraw for each step and one more at the end. For example, max 2 and size 4
		 * give steps to 3 and 4, then a final message: three redraws.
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

		/**
		 * Caches the image and delete button of a recycled cell so getView need not look them up
		 * again.
		 */
		public class ViewHolder {
			public ImageView image;
			public Button del_img_Btn;
		}
	}
	
	/**
	 * 添加问题
	 *
	 */
	class AddTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Runs only when userID is set; otherwise resultStr keeps its previous value, which is
		 * null on the first send.
		 */
		protected Void doInBackground(Void... params) {
			try {
				if(userID != null){
					// The request JSON is built by concatenation with an empty ReplyID and the
					// function name AddClassQues.
					String dataJson = "{\"UserID\":\""+userID+"\",\"ClassID\":\""+classID+"\",\"LessionID\":\""+lessionID
										+"\",\"TypeID\":\""+typeID+"\",\"QuesContent\":\""+strQuestion+"\",\"ReplyID\":\"\",\"func\":\"AddClassQues\"}";
					System.out.println("dataJson >>>:"+dataJson);
					// The MD5 is taken over the raw JSON plus a fixed suffix, before URL encoding,
					// and is sent alongside the encoded JSON.
					String strMD5 = PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://www.school.example/function/AppApi.ashx"+"?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
					// Picture paths go with the request only when some were saved on send;
					// otherwise null is passed.
					if(datasUrl != null && datasUrl.size()>0){
						resultStr = httpUtils.getAddQuesResult(url,datasUrl);
					}else{
						resultStr = httpUtils.getAddQuesResult(url,null);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A result state of "1" counts as success; anything else, including a null result,
			// takes the failure branch.
			if(resultStr != null && "1".equals(resultStr.getResultState())){
				String strTos = "";
				// A questionID that is non-null and not the text "null" selects the edit message.
				if(questionID != null && !"null".equals(questionID)){
					strTos="问题修改成功";
				}else{
					strTos="问题添加成功";
				}
				
				// Empties the shared list from the end and lowers Bimp.max with each removal, so
				// the next compose screen starts with no pictures.
				if(Bimp.tempSelectBitmap.size()>0){
					for (int i = Bimp.tempSelectBitmap.size()-1; i >= 0; i--) {
						Bimp.tempSelectBitmap.remove(i);
						Bimp.max--;
					};
				}
				
				// Broadcasts action "com.question.edit" with the ID, lesson name and text for any
				// registered receiver.
				Intent it = new Intent("com.question.edit");
				Bundle bundle = new Bundle();
				bundle.putString("questionID", questionID);
				bundle.putString("lessionName", lessionName);
				bundle.putString("strQuestion", strQuestion);
				it.putExtras(bundle);
				sendBroadcast(it);	
				
				mDialog.dismiss();
				Toast.makeText(AddMyQuestion.this, strTos, 0).show();
				AddMyQuestion.this.finish();
			}else{
				// On failure the screen stays open with the content intact, so the user can retry.
				String strfallTos = "";
				if(questionID != null){
					strfallTos="问题修改失败";
				}else{
					strfallTos="问题添加失败";
				}
				mDialog.dismiss();
				Toast.makeText(AddMyQuestion.this, strfallTos, 0).show();
			}
		}
	}
	
	/**
	 * Loads an existing question so the edit screen starts with its lesson and text.
	 */
	class QuestionTask extends AsyncTask<Void, Void, Void>{
		protected Void doInBackground(Void... params) {
			try {
				if(userID != null && questionID != null && !"null".equals(questionID)){
					// This request's JSON uses single quotes, unlike AddTask's double quotes.
					String dataJson = "{'QuesID':'"+questionID+"','UserID':'"+userID+"'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://m.school.example/ClassService.asmx/GetClassQuesDetail"+"?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
					quesionBean = httpUtils.getMyQuestionDetail(url);
					// question is set only when the result state is "1"; otherwise onPostExecute
					// leaves the form as it is.
					if("1".equals(quesionBean.getResultState())){
						question = quesionBean.getResultData();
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
			// Fills the lesson label, or a fallback label when the name is empty, then the
			// content, and takes questionID and lessionID from the server copy so AddTask sends
			// those values.
			if(question != null){
				lessionName = question.getLessionName();
				
				if(lessionName != null && lessionName.length()>0){
					add_myquesition_pro.setText(AddMyQuestion.this.lessionName);
				}else{
					add_myquesition_pro.setText("所有课程");
				}
				
				add_myquesition_content.setText(question.getQuesContent());
				questionID = question.getQuesID();
				lessionID = question.getQTBLessionID(); 
			}
		}
	}
	
}
