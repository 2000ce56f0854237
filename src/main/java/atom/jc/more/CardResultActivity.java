/*
 * Fetches the user's answer card for one paper in the background, counts the right answers and
 * shows each question as a numbered, coloured button in a grid. onCreate reads userId, TestPPKID,
 * name and CardAnwserType, shows a loading dialog and starts ResultTask. ResultTask fills
 * resultList, and only a non-empty list installs ResultAdapter, which reads that same list.
 * Tapping a question opens AnalysisActivity at that position, passing the ids and the whole list
 * on.
 */
package atom.jc.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.CardStatus;
import jun.jc.wrongQuestion.HttpUtils;

/**
 * 答题报告: 已完成试卷每道题的对错(答题卡), 答对题数/总题数; 点某题进入该题的解析(AnalysisActivity),
 * 并带上整张答题卡(result), 解析页的答题卡(AnalysisCard)由此而来。
 */
public class CardResultActivity extends Activity implements OnClickListener {
	private Button backBtn;
	private TextView tv_right, tv_allCount;
	private GridView resultGrid;
	private AlertDialog mDialog;
	private String userId, testPPKID, name, CardAnwserType;
	/**
	 * ResultAdapter reads this list directly on every call, which is why it is attached only once
	 * the list is known to be non-empty.
	 */
	private ArrayList<CardStatus> resultList;
	private HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_card);
		userId = getIntent().getStringExtra("userId");
		testPPKID = getIntent().getStringExtra("TestPPKID");
		name = getIntent().getStringExtra("name");
		CardAnwserType = getIntent().getStringExtra("CardAnwserType");
		backBtn = (Button) findViewById(R.id.backbtn_result);
		tv_right = (TextView) findViewById(R.id.c_txt);
		tv_allCount = (TextView) findViewById(R.id.allCount_txt);
		resultGrid = (GridView) findViewById(R.id.cardresult_layout);
		backBtn.setOnClickListener(this);
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		// Set after show(), since showing an AlertDialog installs its default content over an
		// earlier layout.
		mDialog.setContentView(R.layout.loading_process_dialog_color);
		try {
			String encoding = URLEncoder.encode("{'UserId':'" + userId + "','TestPPKID':'" + testPPKID + "'}", "UTF-8");
			new ResultTask().execute("http://m.quizbank.example/AppQuestionBank.asmx/GetTestPaperUserAnswerCard?Student=" + encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener, so every click closes the screen.
		finish();
	}

	class ResultTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			resultList = httpUtils.getCardResult(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before the result is checked, so the dialog closes both on success and
			// when there are no answers.
			mDialog.dismiss();
			if (resultList != null && resultList.size() > 0) {
				int right = 0;
				for (CardStatus c : resultList) {
					// Only the value 1 counts as right; e.g. states 1, 2, 1, 3 give 答对2题 and 共4题.
					if (c.getAnswerIsRight() == 1) {
						right++;
					}
				}
				tv_right.setText("答对" + right + "题");
				tv_allCount.setText("共" + resultList.size() + "题");
				resultGrid.setAdapter(new ResultAdapter());
			} else {
				Toast.makeText(CardResultActivity.this, "暂无答题记录", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int position) {
			return resultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so the root's layout_ attributes are ignored and the
				// grid applies its own.
				convertView = LayoutInflater.from(CardResultActivity.this).inflate(R.layout.item_analysis_card, null);
			}
			// Recycled cells are fully refilled: text, background and listener are all reset for
			// this position.
			Button aButton = (Button) convertView.findViewById(R.id.btn_analysiscard);
			aButton.setText((position + 1) + "");
			// 1 答对, 2 答错, 3 已答未判
			switch (resultList.get(position).getAnswerIsRight()) {
			case 1:
				aButton.setBackgroundResource(R.drawable.l_circle_fill);
				break;
			case 2:
				aButton.setBackgroundResource(R.drawable.l_circle_redfill);
				break;
			case 3:
				aButton.setBackgroundResource(R.drawable.other_circle_border);
				break;
			default:
				// Any value other than 1 to 3 falls back to the plain border.
				aButton.setBackgroundResource(R.drawable.s_circle_border);
				break;
			}
			aButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CardResultActivity.this, AnalysisActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("TestPPKID", testPPKID);
					intent.putExtra("name", name);
					// position is final, so each cell's listener keeps its own index.
					intent.putExtra("currPosition", position);
					// The list goes through the Serializable overload, so every CardStatus must be
					// serializable for the intent to be delivered.
					intent.putExtra("result", resultList);
					intent.putExtra("CardAnwserType", CardAnwserType);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
