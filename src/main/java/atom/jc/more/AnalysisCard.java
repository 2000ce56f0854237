/*
 * Shows a grid of numbered buttons, one per CardStatus passed in the "result" extra, each coloured
 * by that item's answer status, and returns to the calling screen with result code 5. onCreate
 * reads the list and then showProcessDialog opens a loading dialog and attaches the adapter. The
 * adapter's getView dismisses that dialog whenever it binds a cell. Tapping a cell adds its index
 * as "pageID" to the result, while the back button and the back key return the same result without
 * it.
 */
package atom.jc.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.bean.CardStatus;

public class AnalysisCard extends Activity implements OnClickListener{
	private Button backBtn;
    private GridView answerView;
    private ArrayList<CardStatus> resultList;
    private AlertDialog mDialog ;
    private AnalysisCardAdapter adapter;
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analysis_card_view);
		backBtn=(Button) findViewById(R.id.backbtn_card_analysis);
		answerView=(GridView) findViewById(R.id.gridBtn_view_analysis);
		// If the extra is absent, resultList stays null and getCount reports zero cells.
		resultList = (ArrayList<CardStatus>) getIntent().getSerializableExtra("result");
		backBtn.setOnClickListener(this);		
		// Must run after answerView is found, because it sets the adapter on it.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
	}
	private void showProcessDialog(Context ctx, int layoutId) {

		mDialog = new AlertDialog.Builder(ctx).create();
        mDialog.show();
        mDialog.setContentView(layoutId);
        adapter = new AnalysisCardAdapter();
        answerView.setAdapter(adapter);
    }
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn_card_analysis:
			Intent sIntent = new Intent(this, AnalysisActivity.class);
			sIntent.putExtra("collectType", "Wrong_Collcet_Activity");
			setResult(5, sIntent);
			finish();
			break;

		default:
			break;
		}
	}
	 class AnalysisCardAdapter extends BaseAdapter{
			@Override
			public int getCount() {
				return resultList!=null?resultList.size():0;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View mView;
				ViewHolder mHolder = null;
				// A cached cell already carries its ViewHolder in its tag, so only a new cell
				// needs inflating and wiring.
				if (viewMap.containsKey(position)&&viewMap.get(position)!=null) {
					mView = viewMap.get(position);
					mHolder =(ViewHolder) mView.getTag();
				} else {
					mView = LayoutInflater.from(AnalysisCard.this).inflate(R.layout.item_analysis_card, null);
					mHolder = new ViewHolder();
					mHolder.aButton=(Button) mView.findViewById(R.id.btn_analysiscard);
					mView.setTag(mHolder);
					viewMap.put(position, mView);
				}
				// Once more than 20 cells are cached, entries more than three positions outside
				// the visible range are dropped. For example, with first visible 10, last visible
				// 25 and 40 items, it removes positions 1 through 6 and 28 through 39.
				if (viewMap.size() > 20) {// 控制缓存的个数
					synchronized (mView) {// 同步锁
						for (int i = 1; i < answerView
								.getFirstVisiblePosition() - 3; i++) {
							viewMap.remove(i);
						}
						for (int i = answerView.getLastVisiblePosition() + 3; i < this
								.getCount(); i++) {
							viewMap.remove(i);
						}
					}
				}
				// Labels are 1-based, so position 0 shows "1".
				String txt = (position+1)+"";
				mHolder.aButton.setText(txt);
				mHolder.aButton.setTextSize(21);
				// Status 1 gives a filled circle, 2 a red filled circle and 3 a bordered circle.
				// Any other value leaves the button's current colour and background as they are.
				int testPaperAns = resultList.get(position).getAnswerIsRight();
				switch (testPaperAns) {
				case 1:
					mHolder.aButton.setTextColor(Color.parseColor("#ffffff"));
					mHolder.aButton.setBackgroundResource(R.drawable.l_circle_fill);
					break;
				case 2:
					mHolder.aButton.setTextColor(Color.parseColor("#ffffff"));
					mHolder.aButton.setBackgroundResource(R.drawable.l_circle_redfill);
					break;
				case 3:
					mHolder.aButton.setTextColor(Color.parseColor("#ffffff"));
					mHolder.aButton.setBackgroundResource(R.drawable.other_circle_border);
					break;
				default:
					break;
				}
				// The listener is set again on every bind, so it captures this call's position.
				mHolder.aButton.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View v) {
						Intent sIntent = new Intent(AnalysisCard.this, AnalysisActivity.class);
						// The caller receives a 0-based index, not the 1-based label.
						sIntent.putExtra("pageID", position);
						sIntent.putExtra("collectType", "Wrong_Collcet_Activity");
						setResult(5, sIntent);
						finish();
					}
				});
				// Called on every bind, so the loading dialog closes once the first cell is drawn.
				mDialog.dismiss();
				return mView;
			}
			
			class ViewHolder{
				private Button aButton;
			}
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the result set here is the one the caller
		// receives.
		if (event.getKeyCode()== KeyEvent.KEYCODE_BACK) {
			Intent sIntent = new Intent(this, AnalysisActivity.class);
			sIntent.putExtra("collectType", "Wrong_Collcet_Activity");
			setResult(5, sIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
