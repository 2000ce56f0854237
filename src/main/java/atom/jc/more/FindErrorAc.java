/*
 * Lets a user report a problem with one question. Six toggle labels build a space-separated
 * error-type string, an edit box gives free text, and the submit button sends both off the main
 * thread. onCreate requires extras carrying the user id and question id, which SubmitTask puts
 * into the request together with the chosen types and text. On a reply of "1" it shows a success
 * toast and closes; any other outcome shows a failure toast and stays open for another try.
 */
package atom.jc.more;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;

public class FindErrorAc extends Activity implements OnClickListener {
	private Button backBtn,errsubmitBtn;
	private TextView txt_fontError,txt_answerError,txt_publishError,
	txt_picError,txt_anotherError,txt_otherError;
	/**
	 * quesErrorType starts empty and each selected label is appended to it. All labels but the
	 * first carry a leading space, so selecting the first two gives the first label, a space, then
	 * the second.
	 */
	private String userID,questPKID,responseResult,quesErrorType="",errorContent;
	private EditText edit_Error;
	/**
	 * One flag per label records whether it is selected and decides whether the next click appends
	 * or removes its text.
	 */
	private boolean selctFlag=false,erSelFlag=false,puSelFlag=false,picSelFlag=false,
	anotherSelFlag=false,othSelFlag=false;
	private HttpUtils httpUtils=new HttpUtils();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_error_view);
		// getExtras() returns null when the activity is started without extras, and these reads
		// then throw.
		Bundle bundle = this.getIntent().getExtras();
		userID = bundle.getString("UserID");
		questPKID=bundle.getString("QuesID");
		System.out.println("userID >>>:"+userID+",questPKID >>>:"+questPKID);
		initView();
	}

	private void initView() {
		backBtn = (Button)findViewById(R.id.backBtn);
		errsubmitBtn = (Button)findViewById(R.id.errsubmitBtn);
		txt_fontError = (TextView)findViewById(R.id.txt_fontError);
		txt_answerError = (TextView)findViewById(R.id.txt_answerError);
		txt_publishError = (TextView)findViewById(R.id.txt_publishError);
		txt_picError = (TextView)findViewById(R.id.txt_picError);
		txt_anotherError = (TextView)findViewById(R.id.txt_anotherError);
		txt_otherError = (TextView)findViewById(R.id.txt_otherError);
		edit_Error = (EditText) findViewById(R.id.edit_Error);
		
		backBtn.setOnClickListener(this);
		errsubmitBtn.setOnClickListener(this);
		txt_fontError.setOnClickListener(this);
		txt_answerError.setOnClickListener(this);
		txt_publishError.setOnClickListener(this);
		txt_picError.setOnClickListener(this);
		txt_anotherError.setOnClickListener(this);
		txt_otherError.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backBtn:
			FindErrorAc.this.finish();
			break;
		case R.id.errsubmitBtn:
			// Entity text and <br/> tags typed into the box are turned back into plain characters
			// and line breaks before sending.
			String content=edit_Error.getText().toString().trim();
			if(content!=null){
				errorContent=content.replaceAll("&nbsp;", "").replaceAll("&amp;", "&").replaceAll("<br/>", "\n");
			}
			// A new task starts on every press, so pressing again sends the report again.
			SubmitTask submitTask=new SubmitTask();
			submitTask.execute();
			break;
		case R.id.txt_fontError:
			if(!selctFlag){
				txt_fontError.setSelected(true);
				selctFlag=true;
				quesErrorType+="错别字";
			}else{
				txt_fontError.setSelected(false);
				selctFlag=false;
				// Deselecting removes the label text wherever it occurs and keeps the others'
				// leading spaces; removing the first of two labels leaves " 答案有误".
				quesErrorType=quesErrorType.replace("错别字", "");
			}
			break;
		case R.id.txt_answerError:
			if(!erSelFlag){
			txt_answerError.setSelected(true);
			erSelFlag=true;
			quesErrorType+=" 答案有误";
			}else{
			  txt_answerError.setSelected(false);
			  erSelFlag=false;
			  quesErrorType=quesErrorType.replace(" 答案有误", "");
			}
			break;
		case R.id.txt_publishError:
			if(!puSelFlag){
			txt_publishError.setSelected(true);
			puSelFlag=true;
			quesErrorType+=" 排版错误";
			}else{
			 txt_publishError.setSelected(false);
			 puSelFlag=false;
			 quesErrorType=quesErrorType.replace(" 排版错误", "");
			}
			break;
		case R.id.txt_picError:
			if(!picSelFlag){
			txt_picError.setSelected(true);
			picSelFlag=true;
			quesErrorType+=" 图片模糊";
			}else{
			txt_picError.setSelected(false);
			picSelFlag=false;
			quesErrorType=quesErrorType.replace(" 图片模糊", "");
			}
			break;
		case R.id.txt_anotherError:
			if(!anotherSelFlag){
		    txt_anotherError.setSelected(true);
		    anotherSelFlag=true;
		    quesErrorType+=" 答案有异议";
			}else{
			  txt_anotherError.setSelected(false);
			  anotherSelFlag=false;
			  quesErrorType=quesErrorType.replace(" 答案有异议", "");
			}
			break;
		case R.id.txt_otherError:
			if(!othSelFlag){
		    txt_otherError.setSelected(true);
		    othSelFlag=true;
		    quesErrorType+=" 其他错误";
			}else{
			 txt_otherError.setSelected(false);
			 othSelFlag=false;
			 quesErrorType=quesErrorType.replace(" 其他错误", "");
			}
			break;
	}
	}
	
	/**
	 * Backslashes are doubled before single quotes are escaped, so the backslash added for a quote
	 * is not doubled again: a'b becomes a\'b. A null value becomes the text null.
	 */
	private static String escapeJsonValue(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}
	
	//提交错误类型
	class SubmitTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			// Each value is escaped to fit the single-quoted request text, then the whole string
			// is URL-encoded into the Student query parameter.
			String jsonParam="{'UserID':'"+escapeJsonValue(userID)+"','QuesID':'"+escapeJsonValue(questPKID)+"','QuesErrorType':'"+escapeJsonValue(quesErrorType)+
					"','QuesErrorContent':'"+escapeJsonValue(errorContent)+"'}";
			try {
				String pEncoding=URLEncoder.encode(jsonParam, "UTF-8");
				String strUrl="http://api.quizbank.example/AppQuestionBank.asmx/SubmitQuestionError?Student="+pEncoding;
				System.out.println("strUrl >>>:"+strUrl);
				// responseResult is written on the worker thread and read in onPostExecute, which
				// runs after this returns; if encoding fails it stays null and the submit is
				// reported as failed.
				responseResult=httpUtils.getErroInfo(strUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(responseResult!=null && "1".equals(responseResult)){
				Toast.makeText(FindErrorAc.this, "提交成功", Toast.LENGTH_SHORT).show();
				FindErrorAc.this.finish();
			}else{
				Toast.makeText(FindErrorAc.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
