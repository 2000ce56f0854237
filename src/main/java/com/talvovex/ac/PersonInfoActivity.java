/*
 * Lets the user replace a profile picture. onCreate reads the stored head-image URL and user ID
 * from the "JsonArray_Log" preferences and shows the current picture. The album or camera row
 * starts an external activity whose result (201 or 202) sets a local path in newPicUrl and file.
 * cutPic then asks for a square crop, which returns as request 200 and is written over that file.
 * The finish row shows a progress dialog and runs PicTask, which uploads newPicUrl and, on
 * success, stores the returned URL and opens PersonalSetting; the "url" preference carries the
 * timestamp naming the local file between these steps.
 */
package com.talvovex.ac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jc.personalcenter.PersonalSetting;
import com.jc.personalcenter.baen.SHeadImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhudi.develop.util.ZhudiSharedPreferenceUtil;
import com.zhudi.develop.view.ZhudiCircularImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import jc.cici.android.gfedu.R;

import jun.jc.utils.CopyUtil;
import jun.jc.utils.FileUtils;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;
import jun.jc.utils.Variables;

public class PersonInfoActivity extends Activity implements View.OnClickListener
{

	private Button bckPer_Btn;
	private RelativeLayout pic_layout;
	private RelativeLayout takepic_layout;
	private RelativeLayout finish_layout;
	/**
	 * Image the crop reads from and the cropped bitmap is written back to; set in the 201 and 202
	 * branches before cutPic runs.
	 */
	private File file;

	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private ZhudiCircularImage Userhead;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String headImgUrl;
	private Bitmap bitmap;

	/**
	 * Full path uploaded by PicTask; it is null until a picture has been picked or taken, and
	 * while null PicTask sends nothing.
	 */
	private String newPicUrl;
	private PersonInfoActivity context;
	private HttpUtils httpUtils = new HttpUtils();
	private String userID;
	private String strResult;

	/**
	 * Starts as an empty instance, so onPostExecute has a result to inspect even when no request
	 * was made.
	 */
	private SHeadImage sImage = new SHeadImage();// 图像修改实体类
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_info);
		SharedPreferences sp = getSharedPreferences("JsonArray_Log", 0);
		headImgUrl = sp.getString("S_Head", "");
		userID = sp.getString("S_ID", "");
		System.out.println("headImgUrl >>>:" + headImgUrl);
		context = this;
		initFiles();
		initView();
		bckPer_Btn.setOnClickListener(this);
		pic_layout.setOnClickListener(this);
		takepic_layout.setOnClickListener(this);
		finish_layout.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity window
		// if the activity closes mid-upload.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void showProcessDialog(PersonInfoActivity ctx, int layout)
	{
		// The layout is set after show(), replacing the dialog's own content; the upload starts
		// right after, and onPostExecute dismisses this same dialog.
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setContentView(layout);
		PicTask picTask = new PicTask();
		picTask.execute();
	}

	private void initFiles()
	{
		// The picture directory is created only when external storage is mounted; otherwise
		// nothing is created here.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			FileUtils.createDir(Variables.APP_PIC_SDPATH);
		}

	}

	private void initView()
	{

		bckPer_Btn = (Button) findViewById(R.id.bckPer_Btn);
		pic_layout = (RelativeLayout) findViewById(R.id.pic_layout);
		takepic_layout = (RelativeLayout) findViewById(R.id.takepic_layout);
		finish_layout = (RelativeLayout) findViewById(R.id.finish_layout);
		
		/** 创建DisplayImageOption对象 */
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.index_bottom_wd_p)
				.showImageForEmptyUri(R.drawable.index_bottom_wd_p)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Userhead = (ZhudiCircularImage) findViewById(R.id.Userhead);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// getString with a "" default never returns null, so this always runs; an empty URL shows
		// the showImageForEmptyUri placeholder.
		if (headImgUrl != null)
		{
			imageLoader.displayImage(headImgUrl, Userhead, options);
		}

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.bckPer_Btn:
			this.finish();
			break;
		case R.id.pic_layout:
			Intent openAlbumIntent;
			if (Build.VERSION.SDK_INT < 19)
			{
				openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
			}
			else
			{
				openAlbumIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(openAlbumIntent, 201);
			break;

		case R.id.takepic_layout:

			File photoFile = null;
			// The capture time names the photo, e.g. 12345 gives APP_PIC_SDPATH + "/12345.jpg". It
			// is saved under "url" so onActivityResult can rebuild the same path once the camera
			// returns.
			long timeMillis = Calendar.getInstance().getTimeInMillis();

			try
			{
				photoFile = new File(Variables.APP_PIC_SDPATH + "/" + timeMillis + ".jpg");

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			ZhudiSharedPreferenceUtil.setSharedPreferences(context,
					"url", "url", timeMillis + "");
			
			Uri photoUri = Uri.fromFile(photoFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the image to that file, so the 202 branch finds
			// it on disk rather than in data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 202);

			break;

		case R.id.finish_layout:
			showProcessDialog(this, R.layout.loading_process_dialog_color);
			break;
		}

	}

	/**
	 * 获取到本地图片的uri时，先复制到缓存文件中
	 */
	private void readLocalImage(Intent data)
	{
		String oldPicUrl = "";
		if (data != null)
		{
			Uri uri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			if (cursor != null)
			{
				// The DATA column holds the file path behind a content URI; only the first row is
				// read.
				int actual_image_column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				oldPicUrl = cursor.getString(actual_image_column_index);
				cursor.close();

			}
			else
			{
				String uriStr = uri.toString();
				if (uriStr.contains("file:///"))
				{
					oldPicUrl = uriStr.substring(7, uriStr.length());

				}
			}
			// The copy is named by the current time. Only when CopyUtil reports success is "url"
			// switched to that name; otherwise "url" keeps its previous value, and the path built
			// afterwards points to the older file.
			long newPicName = Calendar.getInstance().getTimeInMillis();
			System.out.println("newPicName--->" + newPicName);
			boolean isSuccess = CopyUtil.copyFile(oldPicUrl,newPicName+"",context);
			if (isSuccess)
			{
				ZhudiSharedPreferenceUtil.setSharedPreferences(this,
						"url", "url", newPicName + "");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// Request 200 is the crop result. With return-data set, the 150×150 bitmap arrives in the
		// "data" extra and is saved over file, so the upload sends the cropped image and the
		// avatar updates at once.
		case 200:

			if (data != null)
			{
				bitmap = data.getParcelableExtra("data");
				FileOutputStream foutput = null;
				try
				{
					foutput = new FileOutputStream(file);
					System.out.println("infor file: " + file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutput);
					Userhead.setImageBitmap(bitmap);
				}
				catch (FileNotFoundException e)
				{

				}
				finally
				{
					if (foutput != null)
					{
						try
						{
							foutput.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}

				}

			}
			break;

		case 201:
			if (resultCode != RESULT_OK || data == null)
			{
				break;
			}
			readLocalImage(data);
			// Rebuilt from the "url" timestamp that readLocalImage has just stored.
			newPicUrl = Variables.APP_PIC_SDPATH
					+ "/"
					+ ZhudiSharedPreferenceUtil.getSharedPreferences(
							context, "url", "url") + ".jpg";
			System.out.println("newPicUrl >>>:" + newPicUrl);
			file = new File(newPicUrl);
			if (data != null)
			{
				cutPic();
			}

			break;
		case 202:
			if (resultCode != RESULT_OK)
			{
				break;
			}
			// When data is null, readLocalImage does nothing and "url" still holds the timestamp
			// stored when the camera was launched, so newPicUrl names the photo the camera just
			// wrote.
			readLocalImage(data);
			newPicUrl = Variables.APP_PIC_SDPATH
					+ "/"
					+ ZhudiSharedPreferenceUtil.getSharedPreferences(
							context, "url", "url") + ".jpg";
			System.out.println("newPicUrl >>>:" + newPicUrl);
			file = new File(newPicUrl);
			cutPic();

			break;

		}

	}

	private void cutPic()
	{
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");

		intent.putExtra("crop", "true");
		// A 1:1 aspect with a 150-pixel output gives a square avatar.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// 剪裁后以Bitmap形式返回
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 200);

	}

	// 进行网络请求，上传本地图片至服务器

	class PicTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{
				// The JSON uses single quotes. Its MD5, taken with the key string appended, is
				// sent as MD5code, while the JSON itself is URL-encoded into the Student
				// parameter.
				String jsonData = "{'func':'SetUserHeadImg','StudentID':'"
						+ userID + "'}";
				String strMD5 = PublicFunc.getMD5Str(jsonData
						+ "YOUR_API_SECRET_KEY");
				String strJson = URLEncoder.encode(jsonData, "utf-8");
				String HttpURL = "http://api.example/Function/AppApi.ashx?Student=";
				if (newPicUrl != null)
				{
					String url_Httpdata = HttpURL + strJson + "&MD5code="
							+ strMD5;
					// getImgInfo sends the request together with the local file at newPicUrl and
					// returns the reply; sImage is replaced only when an upload is attempted.
					sImage = httpUtils.getImgInfo(url_Httpdata, newPicUrl);
					System.out
							.println("图片url ----  " + HttpURL + jsonData + "&MD5code="
									+ strMD5 + newPicUrl);
				}

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			System.out.println("sImage ======= " + sImage);
			// A result state of "1" means success and "error" means failure. A null state means no
			// picture was chosen, and any other state is reported as a network problem. A null
			// sImage means the upload failed outright.
			if (sImage != null)
			{
				strResult = sImage.getResultState();
				// 图片修改成功
				if ("1".equals(strResult))
				{
					Toast.makeText(PersonInfoActivity.this, "图像修改成功",
							Toast.LENGTH_SHORT).show();
					String sHeadUrl = sImage.getResultStr();
					System.out.println("sHeadUrl >>>:" + sHeadUrl);
					// Saving the returned URL under S_Head makes onCreate show the new picture
					// next time.
					if (sHeadUrl != null)
					{
						SharedPreferences sp = getSharedPreferences(
								"JsonArray_Log", 0);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("S_Head", sHeadUrl);
						editor.commit();
					}
					// On success the user is sent to PersonalSetting with Jump_type
					// "EditInformation", and this activity is closed.
					Intent intent_jump = new Intent(PersonInfoActivity.this,
							PersonalSetting.class);
					Bundle bundle_jump = new Bundle();
					bundle_jump.putString("Jump_type", "EditInformation");
					intent_jump.putExtras(bundle_jump);
					startActivity(intent_jump);
					PersonInfoActivity.this.finish();
				}
				// 图片修改失败
				else if ("error".equals(strResult))
				{
					Toast.makeText(PersonInfoActivity.this, "图像修改失败",
							Toast.LENGTH_SHORT).show();
				}
				// 没有修改图像
				else if (strResult == null)
				{
					Toast.makeText(PersonInfoActivity.this, "请先选择修改图片",
							Toast.LENGTH_SHORT).show();
				}
				// 网络故障
				else
				{
					Toast.makeText(PersonInfoActivity.this, "网络故障，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(PersonInfoActivity.this, "头像上传失败,请重新上传",
						Toast.LENGTH_SHORT).show();
			}
			// The dialog from showProcessDialog is dismissed on every outcome.
			mDialog.dismiss();
		}

	}

}
