/*
 * Lets the user add or edit a lesson note, with an optional screenshot image. onCreate reads the
 * launch extras, and when a real note ID is present DetialTask loads the existing note and fills
 * in the text, the lesson label and the image. The lesson is picked through NoteProjectAc (request
 * code 2) and the image through the system gallery (request code 1); the picked image is rescaled
 * and saved under FileUtils.SDPATH. datas holds the single image path that these steps share.
 * Sending shows a progress dialog that starts Task, which builds a signed JSON query and chooses
 * to upload, keep or delete the image; on success it broadcasts "com.note.edit" and closes.
 */
package com.bokecc.sdk.mobile.demo.play;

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
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.bean.MyNoteDetailBean;
import com.bokecc.sdk.mobile.demo.bean.NoteInfo;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.bokecc.sdk.mobile.demo.view.WiperSwitch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 添加笔记
 *
 */
public class EditNoteAc extends Activity implements
        WiperSwitch.OnChangedListener, View.OnClickListener {

    private String classID;
    private String lessName;
    private TextView edit_note_pro;
    private RelativeLayout edit_note_pro_layout;
    private Button send_note;
    private WiperSwitch wiperSwitch;
    private Button backBtn;
    private Button add_shotImg_Btn;
    private Button del_shotImg_Btn;
    private EditText note_edit_content;
    private ImageView shot_img;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Note type sent to the server: "1" while the switch is on, "0" while it is off; it starts at
     * "0" because initView sets the switch unchecked.
     */
    private String typeID = "0";
    private String noteContent;
    private String func;
    private SharedPreferences sharedPre;
    private AlertDialog mDialog;
    /**
     * Image value sent with the note. Task overwrites it from the first entry of datas, and an
     * empty value makes Task append the delete flag to the request.
     */
    private String imgStr="";
    /**
     * Holds at most one entry: either the locally saved file after a gallery pick, or the server
     * URL loaded by DetialTask. The delete button clears it.
     */
    private ArrayList<String> datas;
    private String lessionID;
    /**
     * Comes from the intent and is sent inside the request JSON, unlike userId below, which only
     * gates Task.
     */
    private String userID;
    /**
     * Reply to the save request, read by Task.onPostExecute; it stays null until a request has
     * returned.
     */
    private NoteInfo resultStr;
    /**
     * Set by the lesson picker or by DetialTask, and sent in the success broadcast.
     */
    protected String lessionName;
    private String noteID;
    /**
     * Read from the "JsonArray_Log" preferences under "S_ID" with a default of "", so it is never
     * null after initView.
     */
    private String userId;
    private MyNoteDetailBean mynoteDe=new MyNoteDetailBean();
    private MyNoteDetailBean.NoteDetail noteDetail;
    /**
     * Cleared once the user deletes a shown image, so a DetialTask that finishes later does not
     * put the old screenshot back.
     */
    private boolean picDelFlag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.edit_note_view);
        Bundle bundle = getIntent().getExtras();
        // Server function name. "AddClassNote" selects the add wording in Task's messages, and any
        // other value is reported as an edit.
        func= bundle.getString("function");
        classID = bundle.getString("classID");
        noteID = bundle.getString("noteID");
        userID=bundle.getString("userID");
        lessionID = bundle.getString("lessionID");
        lessName = bundle.getString("lessName");

        initView();
        // Only a real note ID triggers loading; the literal text "null" is treated like a missing
        // ID, so noteID "null" skips DetialTask.
        if(noteID!=null && !"null".equals(noteID) && noteID.length()>0){
            DetialTask task=new DetialTask();
            task.execute();
        }
    }

    /**
     * 初始化ui
     */
    private void initView() {

        sharedPre = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
        userId=sharedPre.getString("S_ID", "");
        backBtn = (Button) findViewById(R.id.backBtn);
        send_note = (Button) findViewById(R.id.send_note);
        edit_note_pro_layout = (RelativeLayout) findViewById(R.id.edit_note_pro_layout);
        edit_note_pro = (TextView) findViewById(R.id.edit_note_pro);
        add_shotImg_Btn = (Button) findViewById(R.id.add_shotImg_Btn);
        note_edit_content = (EditText) findViewById(R.id.note_edit_content);
        shot_img = (ImageView) findViewById(R.id.shot_img);
        del_shotImg_Btn = (Button) findViewById(R.id.del_shotImg_Btn);
        // The fallback text "选择课时" is also what send_note compares against to detect that no
        // lesson was chosen, so both places must change together.
        if (lessName != null && !"".equals(lessName)) {
            edit_note_pro.setText(lessName.replaceAll("&nbsp;", " "));
        }else{
            edit_note_pro.setText("选择课时");
        }

        send_note.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        send_note.setOnClickListener(this);
        edit_note_pro_layout.setOnClickListener(this);
        add_shotImg_Btn.setOnClickListener(this);
        shot_img.setOnClickListener(this);
        del_shotImg_Btn.setOnClickListener(this);

        // 自定义开关监听
        wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
        // The switch starts off, which matches the initial typeID of "0".
        wiperSwitch.setChecked(false);
        wiperSwitch.setOnChangedListener(this);
    }

    @Override
    public void onChanged(WiperSwitch wiperSwitch, boolean checkState) {
        System.out.println("checkState >>>:" + checkState);
        if (checkState) {
            typeID = "1";
        } else {
            typeID = "0";
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.add_shotImg_Btn:  // 打开系统相册
                Intent openAlbumIntent=null;
                // Below API 19 a generic image chooser is used; from 19 on, the pick comes from
                // MediaStore external images. In both cases onActivityResult resolves the returned
                // URI through the DATA column.
                if (Build.VERSION.SDK_INT < 19) {
                     openAlbumIntent = new Intent(
                            Intent.ACTION_GET_CONTENT);
                    openAlbumIntent.setType("image/*");
                } else {
                     openAlbumIntent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }

                startActivityForResult(openAlbumIntent, 1);
                break;
            case R.id.send_note:
                String strCon=note_edit_content.getText().toString().trim();
                // The content is escaped with Tools.stringToJson because Task splices it directly
                // inside a JSON string literal.
                noteContent=Tools.stringToJson(strCon);
                // If the label still shows the placeholder, no lesson has been picked, since
                // lessName or the picker would have replaced it.
                if ("选择课时".equals(edit_note_pro.getText())) {
                    Toast.makeText(EditNoteAc.this, "必须选择所属笔记章节",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (noteContent != null && noteContent.length() > 0) {
                        // The dialog helper also starts Task, so the upload begins only after both
                        // checks pass.
                        showProcessDialog(EditNoteAc.this, R.layout.loading_process_dialog_color);
                    } else {
                        Toast.makeText(EditNoteAc.this, "添加笔记内容不能为空",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.del_shotImg_Btn:
                if(shot_img.getVisibility()==View.VISIBLE){
                    // picDelFlag is cleared only when an image path existed. Emptying datas makes
                    // Task take the delete branch on the next send, provided imgStr is empty.
                    if(datas!=null && datas.size()>0){
                        datas.clear();
                        picDelFlag=false;
                    }
                    shot_img.setVisibility(View.GONE);
                    del_shotImg_Btn.setVisibility(View.GONE);
                }
                break;
            case R.id.shot_img:
                Intent shotIt = new Intent(EditNoteAc.this,
                        ZoomIconAc.class);
                // The viewer gets the single image at position 0, plus the thumbnail's on-screen
                // position and size.
                if(datas!=null && datas.size()>0){
                    shotIt.putExtra("images", datas);
                    shotIt.putExtra("position",0);
                }
                int[] location = new int[2];
                shot_img.getLocationOnScreen(location);
                shotIt.putExtra("locationX", location[0]);
                shotIt.putExtra("locationY", location[1]);
                shotIt.putExtra("width", shot_img.getWidth());
                shotIt.putExtra("height", shot_img.getHeight());
                startActivity(shotIt);
                overridePendingTransition(0, 0);
                break;
            case R.id.edit_note_pro_layout:
                Intent it = new Intent(EditNoteAc.this, NoteProjectAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("classID", classID);
                bundle.putString("flag", "edit");
                it.putExtras(bundle);
                // Uses request code 2; onActivityResult accepts only result code 2 for it.
                startActivityForResult(it, 2);
                break;

            default:
                break;
        }

    }


    /**
     * Back can cancel the dialog, but Task keeps running, and its onPostExecute still dismisses
     * the dialog and may finish the screen.
     */
    private void showProcessDialog(EditNoteAc ctx, int layout) { // 显示提交进程的圈圈
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        mDialog.setCancelable(true);// 设置dialog提示框可以通过点击手机的返回键跳过
        mDialog.setContentView(layout);
        Task sendTask = new Task();
        sendTask.execute();
    }

    /**
     * Sends the add or edit request on a background thread and reports the outcome on the UI
     * thread.
     */
    class Task extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Gated on userId from preferences, while the JSON carries userID from the intent. A
            // null noteID or lessionID is written as the text null.
            if(userId!=null){
                String dataJson = "{\"func\":\""
                        + func + "\",\"UserID\":\""
                        + userID + "\",\"NoteID\":\""
                        + noteID + "\",\"ClassID\":\""
                        + classID + "\",\"LessionID\":\""
                        + lessionID + "\",\"TypeID\":\""
                        + typeID + "\",\"NoteContent\":\""
                        + noteContent
                        + "\",\"ScreenTime\":\"" + "" + "\"}";
                System.out.println("dataJson >>>:" + dataJson);
                // The MD5 is taken over the raw JSON with the key appended, before URL encoding,
                // and is sent as MD5code.
                String strMD5 = PublicFunc
                        .getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
                try {
                    String encodingString = URLEncoder
                            .encode(dataJson, "utf-8");
                    // When datas is null or empty, imgStr keeps its current value, which starts as
                    // "".
                    if(datas!=null && datas.size()>0){
                        imgStr=datas.get(0);
                    }
                    String url = "http://www.edu.example/function/appapi.ashx?Student="
                            + encodingString + "&MD5code=" + strMD5;
                    System.out.println("url >>>:" + url);
                    // There are three cases. A local file under SDPATH, for example SDPATH +
                    // "<millis>.JPEG" after a pick, is uploaded with the request. An existing
                    // screenshot URL is sent with no file. An empty value adds ScreenImgDelete=1.
                    // Any other value sends no request.
                    if (imgStr.startsWith(FileUtils.SDPATH)) {    // 添加/修改图片
                        resultStr = httpUtils
                                .getAddNoteResult(url, imgStr);
                    }else if(imgStr.contains("http://image.edu.example/upload/ClassLessionScreen/")){
                        resultStr = httpUtils
                                .getAddNoteResult(url, "");
                    }else if(imgStr==null || imgStr.length()==0){				//删除图片
                        url=url+"&ScreenImgDelete=1";
                        resultStr = httpUtils
                                .getAddNoteResult(url, "");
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
            if (resultStr != null && "1".equals(resultStr.getResultState())) {
                String strTos= null;
                if("AddClassNote".equals(func)){
                    strTos="笔记添加成功";
                } else {
                    strTos="笔记修改成功";
                }
                // The broadcast carries the note ID, the lesson name, the escaped content and the
                // image value returned by the server, for any receiver of "com.note.edit".
                Intent it=new Intent("com.note.edit");
                Bundle bundle=new Bundle();
                bundle.putString("noteID",noteID);
                bundle.putString("lessionName",lessionName);
                bundle.putString("noteContent",noteContent);
                bundle.putString("img",resultStr.getResultImg());
                it.putExtras(bundle);
                sendBroadcast(it);
                Toast.makeText(EditNoteAc.this, strTos,
                        Toast.LENGTH_SHORT).show();
                // The screen finishes only on success; on either failure the dialog is closed and
                // the screen stays open for another try.
                mDialog.dismiss();
                finish();
            } else if(resultStr != null && "-1".equals(resultStr.getResultState())) {
                Toast.makeText(EditNoteAc.this, "添加失败,图片文件过大或格式不对，请重新选择图片",
                        Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            } else {
                String strfallTos = null;
                if("AddClassNote".equals(func)){
                    strfallTos="笔记添加失败,图片文件过大或格式不对，请重新选择图片" ;
                } else {
                    strfallTos="笔记修改失败,图片文件过大或格式不对，请重新选择图片" ;
                }
                Toast.makeText(EditNoteAc.this, strfallTos,
                        Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // data is null when the gallery is cancelled, and nothing changes in that case.
                if (data != null) {
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Resolves the picked URI to a file path. A null or empty cursor ends handling
                    // without touching the image.
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    String picturePath;
                    try {
                        // A break here still runs the finally block, so the cursor is always
                        // closed.
                        if (!cursor.moveToFirst()) {
                            break;
                        }

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                    try {
                        // The path stored below must match the file name FileUtils.saveBitmap
                        // writes, because Task uploads from that path.
                        Bitmap bm = Bimp.revitionImageSize(picturePath);
                        String fileName = String.valueOf(System.currentTimeMillis());
                        FileUtils.saveBitmap(bm, fileName);
                        shot_img.setImageBitmap(bm);
                        shot_img.setVisibility(View.VISIBLE);
                        del_shotImg_Btn.setVisibility(View.VISIBLE);
                        // A fresh list replaces any image loaded from the server, so the next send
                        // takes the upload branch.
                        datas = new ArrayList<String>();
                        datas.add(FileUtils.SDPATH + fileName + ".JPEG");

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // Only result code 2 updates the lesson; any other result leaves the label and
                // lessionID unchanged.
                if(resultCode==2){
                    Bundle bundle=data.getExtras();
                    lessionID=bundle.getString("lessionID");
                    lessionName=bundle.getString("lessionName");
                    // "&nbsp;" entities from the lesson name are shown as plain spaces.
                    edit_note_pro.setText(lessionName.replaceAll("&nbsp;", " "));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, so it does not outlive the activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Loads an existing note by noteID and fills the form with it.
     */
    class DetialTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if(userID!=null){
                    // This request uses single-quoted JSON with only NoteID and UserID, and is
                    // signed the same way as Task's request.
                    String dataJson = "{'NoteID':'"+noteID+"','UserID':'"+userID+"'}";
                    String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
                    String encodingString = URLEncoder.encode(dataJson, "utf-8");
                    String url = "http://m.edu.example/ClassService.asmx/GetClassNoteDetail?Student="+encodingString+"&MD5code="+strMD5;
                    System.out.println("url >>>:" + url);
                    // Any exception is printed and leaves noteDetail null, so onPostExecute then
                    // changes nothing.
                    mynoteDe = httpUtils.getMyNoteDetail(url);
                    if("1".equals(mynoteDe.getResultState())){
                        noteDetail = mynoteDe.getResultData();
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

            if(noteDetail!=null ){
                String str =noteDetail.getNoteContent();
                if(str!=null ){
                    // Reverses the server's HTML escapes; for example, "a&amp;b<br/>c" becomes
                    // "a&b" followed by a newline and "c".
                    String conStr=str.replaceAll("&nbsp;"," ")
                            .replaceAll("&amp;","&")
                            .replaceAll("<br/>","\n");
                    note_edit_content.setText(conStr);
                }
                String shotImgStr=noteDetail.getNoteScreenShots();
                // noteID and lessionID are overwritten from the server, so the later save targets
                // the loaded note and lesson.
                noteID=noteDetail.getNoteID();
                lessionID=noteDetail.getNTBLessionID();
                lessionName=noteDetail.getLessionName();
                if(lessionName!=null && !"null".equals(lessionName)){
                    edit_note_pro.setText(lessionName.replaceAll("&nbsp;"," ")
                            .replaceAll("&amp;","&")
                            .replaceAll("<br/>","\n"));
                }
                // Skipped if the user already deleted the image while loading, or if the note has
                // no screenshot.
                if(picDelFlag && shotImgStr!=null && shotImgStr.length()>0){
                    // The empty-URI and failure placeholders are set separately.
                    DisplayImageOptions ops = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.ic_empty)
                            .showImageOnFail(R.drawable.index_bottom_wd_p).build();
                    ImageLoader.getInstance().displayImage(shotImgStr, shot_img, ops);
                    shot_img.setVisibility(View.VISIBLE);
                    del_shotImg_Btn.setVisibility(View.VISIBLE);
                    // datas now holds the server URL, so a send without a new pick takes the
                    // no-file branch when the URL matches the screenshot path.
                    datas=new ArrayList<String>();
                    datas.add(shotImgStr);
                }
            }
        }
    }
}
