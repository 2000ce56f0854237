/*
 * A Fragment that shows the account panel. It reads login details from the "JsonArray_Log" and
 * "Share_Log" preference files into fields, sets the login button's text and clickability, and
 * sets the avatar. Feature buttons are gated on a non-empty S_ID. Tapping login starts
 * NewLoginActivity with request code 0, and onActivityResult updates the same fields from the
 * returned extras or from the stored preferences. ShowDialog runs logout: it clears three
 * preference files, the cache tables, video records and the media folder, then reopens the index
 * screen. Head_ImageTask downloads the avatar off the main thread through the shared Head_bitmap
 * field.
 */
package jun.jc.MyActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import atom.jc.cart.activity.ShopCartActivity;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.example.jkfshjkfs.MainActivity;
import com.example.jkfshjkfs.MainQuestionActivity;
import com.jc.personalcenter.PersonalSetting;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.DataSet;
import jun.jc.data.Global;
import jun.jc.download.VideoDao;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;
import jun.jc.ui.CircleImageDrawable;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.ImageDispose;

import update.jun.downloader.NewGetMyClass;
import update.jun.downloader.cache.DownloadCacheActivity;
import update.jun.downloader.db.DBservice;

/**
 * Acts as the click listener for every button wired in FindView, so onClick dispatches on the view
 * id.
 */
public class My_Activity extends Fragment implements View.OnClickListener {

	private View view;

	/**
	 * Used in ReadUserConfig to check connectivity before an avatar download starts.
	 */
	private HttpUtils httpUtils = new HttpUtils();

	private Button logBtn;

	// 我的微课类
	private Button myClassBtn;

	private Button my_note;

	// 我的问专
	private Button my_qz;

	// 我的收藏
	private Button my_collect;

	// 我的缓存
	private Button my_cache;

	// 我的问答
	private Button my_ask;

	// 我的设置
	private Button My_set_button;

	// 头像
	private ImageView user_iv;

	// 取回分享登陆时服务器反馈的参数
	private String shareName;

	// 从sharePreferences取回用户信息
	// 用户信息，反馈回的参数
	private String S_ID;

	/**
	 * S_Name alone decides whether the settings button is shown (see isShowSetting); S_ID gates
	 * the feature buttons.
	 */
	private String S_Name;

	private String S_RealName;

	/**
	 * Read by Head_ImageTask on a background thread; the empty string and the literal text "null"
	 * both mean no avatar, and the bundled default is used instead.
	 */
	private String S_Head;

	private String NameInfo;

	private String PassInfo;

	private String UserInfo;

	private SharedPreferences UserInfoPreferences;

	private SharedPreferences ShareLoginPreferences;

	/**
	 * Only assigned and cleared during logout in ShowDialog.
	 */
	private SharedPreferences OrderPreferences;

	private List<IsCacheInfo> DB_Info;

	private List<GridLayoutButtonInfo> DB_AllPeoJext;

	private int DB_Info_Status;

	private String DB_Info_Title;

	private VideoDao VideoDao;

	/**
	 * Only request code 0 (the login button) is handled. Result 10 carries full account extras,
	 * result 20 carries only a share login name, and any other result code rereads the stored
	 * login preferences.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 0:
			if (10 == resultCode) {
				// S_ID arrives as an int extra, defaulting to 0 when absent, and is stored as its
				// decimal string (1234 becomes "1234"), the same string form ReadUserConfig reads.
				int SS_ID = intent.getExtras().getInt("S_ID", 0);// 整型
				System.out.println("SS_ID -- " + SS_ID);
				S_ID = SS_ID + "";
				S_Name = intent.getExtras().getString("S_Name");
				S_RealName = intent.getExtras().getString("S_RealName");
				S_Head = intent.getExtras().getString("S_Head");

				// Both the empty string and the text "null" fall back to the bundled avatar; only
				// any other value starts a download.
				if ("".equals(S_Head)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.avatar);
					user_iv.setImageDrawable(new CircleImageDrawable(bitmap));
				} else if ("null".equals(S_Head)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.avatar);
					user_iv.setImageDrawable(new CircleImageDrawable(bitmap));
				} else {
					Head_ImageTask Head_ImageTask = new Head_ImageTask();
					Head_ImageTask.execute(null, null, null);
				}

				// A non-empty real name is shown and locks the button, so tapping it no longer
				// reopens login.
				if ("".equals(S_RealName)) {
					logBtn.setClickable(true);
				} else {
					logBtn.setText(S_RealName);
					logBtn.setClickable(false);
				}

			} else if (20 == resultCode) {
				shareName = intent.getExtras().getString("share_Name");

				if ("".equals(shareName)) {
					logBtn.setClickable(true);
				} else {
					logBtn.setText(shareName);
					logBtn.setClickable(false);
				}
			} else {// 登录界面按发键时返回

				// Rereads the preference file ReadUserConfig uses, so the panel matches whatever
				// account data is currently persisted.
				SharedPreferences LoginJson_preferences = getActivity()
						.getSharedPreferences("JsonArray_Log",
								Activity.MODE_PRIVATE);

				S_ID = LoginJson_preferences.getString("S_ID", "");
				S_Name = LoginJson_preferences.getString("S_Name", "");

				S_RealName = LoginJson_preferences.getString("S_RealName", "");

				S_Head = LoginJson_preferences.getString("S_Head", "");

				if ("".equals(S_Head)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.avatar);
					user_iv.setImageDrawable(new CircleImageDrawable(bitmap));
				} else if ("null".equals(S_Head)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.avatar);
					user_iv.setImageDrawable(new CircleImageDrawable(bitmap));
				} else {
					Head_ImageTask Head_ImageTask = new Head_ImageTask();
					Head_ImageTask.execute(null, null, null);
				}

				if ("".equals(S_RealName)) {
					logBtn.setClickable(true);
				} else {
					logBtn.setText(S_RealName);
					logBtn.setClickable(false);
				}

			}
			// Recomputed after every code-0 result, because each branch may have changed S_Name
			// (the share branch leaves it as it was).
			isShowSetting();
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, intent);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = init(inflater, container);

		CCSDKApplication.PolyvService = new DBservice(getActivity());

		return view;
	}

	/**
	 * FindView must run first, because ReadUserConfig and isShowSetting dereference logBtn,
	 * user_iv and My_set_button.
	 */
	private View init(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.my_activity, container, false);

		// 初始化控件
		FindView(view);

		// 读取用户信息，如果有说明已经登录
		ReadUserConfig();

		// 是否显示设置
		isShowSetting();

		return view;
	}

	/**
	 * Called from init and on every onResume. If a real name is stored, it is shown, the button is
	 * locked and the avatar is loaded. Otherwise a share login name, if present, is shown.
	 * Otherwise the button reads as a login prompt with the default avatar.
	 */
	@SuppressWarnings("deprecation")
	public void ReadUserConfig() {

		UserInfoPreferences = getActivity().getSharedPreferences(
				"JsonArray_Log", Activity.MODE_PRIVATE);

		S_ID = UserInfoPreferences.getString("S_ID", "");

		S_Name = UserInfoPreferences.getString("S_Name", "");

		S_RealName = UserInfoPreferences.getString("S_RealName", "");

		S_Head = UserInfoPreferences.getString("S_Head", "");

		System.out.println("取回本地账户 :" + S_ID);
		System.out.println("取回本地账户 S_Name:" + S_Name);
		System.out.println("取回本地账户 S_RealName:" + S_RealName);
		System.out.println("取回本地账户 S_Head:" + S_Head);

		ShareLoginPreferences = getActivity().getSharedPreferences("Share_Log",
				Activity.MODE_PRIVATE);

		shareName = ShareLoginPreferences.getString("share_Name", "");

		if ("".equals(S_RealName) || S_RealName == null) {// 如果我的配置档案里没有帐号，则会从设置读回帐号
			if (!"".equals(shareName) && shareName != null) {
				S_RealName = S_RealName.trim();
				logBtn.setText(shareName);
				logBtn.setClickable(false);
			} else {
				logBtn.setText("点击登录");
				logBtn.setClickable(true);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.avatar);
				user_iv.setImageDrawable(new CircleImageDrawable(bitmap));
			}
		} else {
			S_RealName = S_RealName.trim();
			logBtn.setText(S_RealName);
			logBtn.setClickable(false);

			if ("".equals(S_Head) || "null".equals(S_Head)) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.avatar);
				user_iv.setImageDrawable(new CircleImageDrawable(bitmap));
			} else {
				// Connectivity is checked only before downloading; when offline, a toast is shown
				// and the avatar view keeps its current image.
				if (httpUtils.isNetworkConnected(getActivity())) {
					Head_ImageTask Head_ImageTask = new Head_ImageTask();
					Head_ImageTask.execute(null, null, null);
				} else {
					Toast.makeText(getActivity(), "无法连接网络,获取头像失败",
							4000).show();
				}
			}
		}
	}

	/**
	 * The settings button is visible only when S_Name is non-empty; "".equals(null) is false, so a
	 * null S_Name reaches the null check and hides the button.
	 */
	private void isShowSetting() {
		if (!"".equals(S_Name) && S_Name != null) {
			My_set_button.setVisibility(View.VISIBLE);
		} else {
			My_set_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds each view once per inflated layout and routes clicks on the wired buttons to this
	 * fragment's onClick.
	 */
	private void FindView(View view) {

		// 头像
		user_iv = (ImageView) view.findViewById(R.id.user_iv);

		// 登录 按钮初始化与点击事件设置
		logBtn = (Button) view.findViewById(R.id.button_log);
		logBtn.setOnClickListener(this);

		// 我的微课类
		myClassBtn = (Button) view.findViewById(R.id.my_class);
		myClassBtn.setOnClickListener(this);

		my_note = (Button) view.findViewById(R.id.my_note);
		my_note.setOnClickListener(this);

		// 我的问专
		my_qz = (Button) view.findViewById(R.id.my_qz);
		my_qz.setOnClickListener(this);

		// 我的收藏
		my_collect = (Button) view.findViewById(R.id.my_collect);
		my_collect.setOnClickListener(this);

		// 我的下载
		my_cache = (Button) view.findViewById(R.id.my_cache);
		my_cache.setOnClickListener(this);

		// 我的设置
		My_set_button = (Button) view.findViewById(R.id.My_set_button);
		My_set_button.setOnClickListener(this);

	}

	/**
	 * Most features need a non-empty S_ID. For my_class and my_ask, a share-only login (shareName
	 * set, no S_ID) gets a separate activation toast instead of the login prompt.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {

		case R.id.button_log:
			intent = new Intent(getActivity(), NewLoginActivity.class);
			// Request code 0 ties the login result back to case 0 in onActivityResult.
			startActivityForResult(intent, 0);
			break;

		case R.id.My_set_button:
			Intent Intent_PersonalSetting = new Intent(getActivity(),
					PersonalSetting.class);
			startActivity(Intent_PersonalSetting);
			break;

		case R.id.my_class:

			// Passes the account id and user name on to NewGetMyClass in a bundle.
			if (!"".equals(S_ID) && S_ID != null) {
				Intent classintent = new Intent(getActivity(),
						NewGetMyClass.class);
				Bundle bundle = new Bundle();
				bundle.putString("S_ID", S_ID);
				bundle.putString("S_Name", S_Name);
				classintent.putExtras(bundle);
				startActivity(classintent);

			} else {
				if (!"".equals(shareName) && shareName != null) {
					Toast.makeText(getActivity(), "亲，请联系示例咨询老师激活账户。", 4000)
							.show();
				} else {
					Toast.makeText(getActivity(), "亲，请先登录。", 4000).show();
				}
			}

			break;
		case R.id.my_note:

			if (!"".equals(S_ID) && S_ID != null) {
				initFristActivity();
			} else {
				Toast.makeText(getActivity(), "亲，请先登录。", 4000).show();
			}

			break;

		case R.id.my_cache:
			if (!"".equals(S_ID) && S_ID != null) {
				startActivity(new Intent(getActivity(),
						DownloadCacheActivity.class));

			} else {
				Toast.makeText(getActivity(), "亲，请先登录。", 4000).show();
			}

			break;

		case R.id.my_qz:
			if (!"".equals(S_ID) && S_ID != null) {
				Toast.makeText(getActivity(), "敬请期待!。", 4000).show();

			} else {
				Toast.makeText(getActivity(), "亲，请先登录。", 4000).show();
			}
			break;

		case R.id.my_collect:

			if (!"".equals(S_ID) && S_ID != null) {
				Toast.makeText(getActivity(), "敬请期待!。", 4000).show();

			} else {
				Toast.makeText(getActivity(), "亲，请先登录。", 4000).show();
			}

			break;

		case R.id.my_ask:
			if (!"".equals(S_ID) && S_ID != null) {
				Intent classintent = new Intent(getActivity(),
						ShopCartActivity.class);
				classintent.putExtra("userId", S_ID);
				startActivity(classintent);

			} else {
				if (!"".equals(shareName) && shareName != null) {
					Toast.makeText(getActivity(), "亲，请联系示例咨询老师激活账户。", 4000)
							.show();
				} else {
					Toast.makeText(getActivity(), "亲，请先登录。", 4000).show();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Reads the "Frist_Login" flag from the "Frist_" preferences. Unless it equals "1" (an absent
	 * key reads as "" and also fails), MainQuestionActivity opens and the method returns.
	 * Otherwise MainActivity opens with the user id, an empty main_id and a fixed main_name.
	 */
	public void initFristActivity() {
		SharedPreferences FristPreferences = getActivity()
				.getSharedPreferences("Frist_", Activity.MODE_PRIVATE);

		String LoginFrist = FristPreferences.getString("Frist_Login", "");
		if (!"1".equals(LoginFrist)) {
			startActivity(new Intent(getActivity(), MainQuestionActivity.class));
			return;
		}

		Intent Intent_Nofrist_Note = new Intent(getActivity(),
				MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("userid", S_ID);
		bundle.putString("main_id", "");
		bundle.putString("main_name", "CFA");
		Intent_Nofrist_Note.putExtras(bundle);
		startActivity(Intent_Nofrist_Note);
	}

	/**
	 * A confirmation dialog for logout. On confirm, the preference files are cleared and committed
	 * first, then the cache rows and downloads, then the media folder, then the project rows, all
	 * within the same click callback.
	 */
	public void ShowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage("注销账号将清空下载数据!");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserInfoPreferences = getActivity().getSharedPreferences(
						"JsonArray_Log", Activity.MODE_PRIVATE);

				ShareLoginPreferences = getActivity().getSharedPreferences(
						"Share_Log", Activity.MODE_PRIVATE);

				OrderPreferences = getActivity().getSharedPreferences(
						"order_share", Activity.MODE_PRIVATE);

				SharedPreferences.Editor UserInfo_editor = UserInfoPreferences
						.edit();
				SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences
						.edit();
				SharedPreferences.Editor Order_editor = OrderPreferences.edit();

				// clear only marks the editor; nothing is written until commit runs, which saves
				// synchronously.
				UserInfo_editor.clear();
				ShareLogin_editor.clear();

				UserInfo_editor.commit();
				ShareLogin_editor.commit();

				Order_editor.clear();
				Order_editor.commit();

				findTitleFromDb();

				// 删掉整个SD卡里的文件目录
				DelectLocalFile();

				// 删掉所有刷新出来的目录，如果之前有的话
				DelectAllPeoject();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Loads all GridLayoutButtonInfo rows and, when there is at least one, deletes the whole
	 * table. A DbException is printed and swallowed, so logout continues.
	 */
	public void DelectAllPeoject() {
		try {
			DB_AllPeoJext = Global.XUtilsDb
					.findAll(GridLayoutButtonInfo.class);

			if (DB_AllPeoJext == null || DB_AllPeoJext.size() == 0) {

			} else {
				// 把SQL总库的标题和状态清除
				Global.XUtilsDb.deleteAll(GridLayoutButtonInfo.class);

				for (int i = 0; i < DB_AllPeoJext.size(); i++) {
					DB_AllPeoJext.get(i).getC_id();
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 删掉整个SD卡文件目录
	private void DelectLocalFile() {

		// The folder is removed only when external storage is mounted; otherwise nothing is
		// touched.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {

			String savePath = Environment
					.getExternalStorageDirectory()
					+ "/".concat("JcSchool_Media");

			File f = new File(savePath);

			if (f.exists()) {
				DelectFile(f);
			}
		}
	}

	/**
	 * Deletes depth-first, since File.delete fails on a non-empty directory. For dir/a and
	 * dir/sub/b, it deletes a, then b, then sub, then dir. Results of delete are not checked.
	 */
	private void DelectFile(File f) {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] childFile = f.listFiles();

			// listFiles returns null when the directory cannot be listed, and that is handled the
			// same as an empty directory.
			if (childFile == null || childFile.length == 0) {
				f.delete();
				return;
			}

			for (File childLatenFile : childFile) {
				DelectFile(childLatenFile);
			}
			f.delete();
		}
	}

	// 从DB中取缓存的数据和状态并清除，然后注销账号
	private void findTitleFromDb() {
		// For each IsCacheInfo row, deletes the rows with its lesson title, removes that title
		// from DataSet and saves after each one. A DbException stops the loop, but the video
		// cleanup, toast, restart and finish below still run.
		try {

			DB_Info = Global.XUtilsDb.findAll(IsCacheInfo.class);

			if (DB_Info == null) {

			} else {

				for (int i = 0; i < DB_Info.size(); i++) {
					DB_Info_Status = DB_Info.get(i).getStatus();

					DB_Info_Title = DB_Info.get(i).getLesson_title();

					// 把SQL总库的标题和状态清除
					Global.XUtilsDb.delete(IsCacheInfo.class,
							WhereBuilder.b("Lesson_title", "=", DB_Info_Title));

					// 把缓存界面的全局数据SD卡数据清除
					DataSet.removeDownloadInfo(DB_Info_Title);

					// 保存
					DataSet.saveData();

				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		// Clears the stored video records, then asks the SDK download manager to delete all
		// downloaded videos.
		VideoDao = new VideoDao(getActivity());

		VideoDao.clearVideoInfo();

		CCSDKApplication.sDownloadManager.deleteAllVideos_2();

		Toast.makeText(getActivity(), "已注销账号，请重新登录", 4000).show();

		Intent Intent_Manager = new Intent(getActivity(),
				jun.jc.indexActivity.MainActivity.class);
		// Opens the index MainActivity and finishes the host activity, so the other cleanup calls
		// in ShowDialog run while it is finishing.
		startActivity(Intent_Manager);

		getActivity().finish();

	}

	/**
	 * Returns true when no S_ID is stored, after prompting and starting login with request code 1
	 * and a "jumpLogin" extra. onActivityResult only passes code 1 on to super.
	 */
	private boolean getUserInfo() {
		boolean NoLogIn = false;

		SharedPreferences UserInfo_Preferences = getActivity()
				.getSharedPreferences("JsonArray_Log", Activity.MODE_PRIVATE);

		userId = UserInfo_Preferences.getString("S_ID", "");
		if (userId == null || "".equals(userId)) {
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			Intent loginIt = new Intent(getActivity(), NewLoginActivity.class);
			loginIt.putExtra("jumpLogin", "jumpLogin");
			startActivityForResult(loginIt, 1);
			NoLogIn = true;
		}

		return NoLogIn;

	}

	private String userId;

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		System.out.println("MyActivity_onResume");
		ReadUserConfig();
		super.onResume();
	}

	/**
	 * Written by doInBackground and read in onPostExecute; every task instance shares this one
	 * field.
	 */
	private Bitmap Head_bitmap;

	// 异步加载头像
	class Head_ImageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			// Fetches the bitmap using the S_Head string on the worker thread, keeping network I/O
			// off the UI thread.
			Head_bitmap = ImageDispose.returnBitMap(S_Head);

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {

			// A null result leaves the current avatar, whether default or earlier, unchanged.
			if (Head_bitmap != null) {

				user_iv.setImageDrawable(new CircleImageDrawable(Head_bitmap));

			}

			super.onPostExecute(result);
		}
	}

}
