/*
 * Shows a grid of numbered cards for wrong questions and reports the user's choice back to the
 * caller. onCreate reads the card list and options from the intent, then showProcessDialog opens a
 * loading dialog and attaches AnswerAdapter to the grid. Each cell's look follows its card's
 * answered and flagged state. Tapping a cell returns its index with result code 1, while the back
 * button, the submit button and the hardware back key each return result code 100. The dialog is
 * closed from getView, so it closes only once a cell is drawn; an empty card list leaves it open.
 */
package jun.jc.wrongQuestion;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import atom.jc.more.AnalysisActivity;

import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Card;
import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;

/**
 * 错题答题卡
 */
public class WrongCardAnswer extends Activity implements View.OnClickListener {
    private GridView cardGrid;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
    private ArrayList<Card> mCardList;
    private String userId;
    private Button backBtn_card, sumbitBtn;
    private AnswerAdapter adapter;
    private AlertDialog mDialog;
    private int count = 0;
    private String testPaperID;
    private String testTime;
    private HttpUtils httpUtils = new HttpUtils();
    private String CardAnwserType;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_wrong_view);
        // The extra is cast without a check; if it is missing, getCount throws a
        // NullPointerException when the grid asks for its size.
        mCardList = (ArrayList<Card>) getIntent().getSerializableExtra(
                "pageStatus");
        userId = getIntent().getStringExtra("userId");
        testPaperID = getIntent().getStringExtra("TestPaperID");
        testTime = getIntent().getStringExtra("time");
        CardAnwserType = getIntent().getStringExtra("CardAnwserType");
        name = getIntent().getStringExtra("name");
        cardGrid = (GridView) findViewById(R.id.gridBtn_view);
        backBtn_card = (Button) findViewById(R.id.backbtn_card);
        sumbitBtn = (Button) findViewById(R.id.submit_card);
        backBtn_card.setOnClickListener(this);
        sumbitBtn.setOnClickListener(this);
        // The dialog must be assigned before the adapter is attached, because getView dismisses
        // it.
        showProcessDialog(this, R.layout.loading_process_dialog_color);
    }

    /**
     * 显示进度条对话框
     */
    private void showProcessDialog(Context ctx, int layout) {
        mDialog = new AlertDialog.Builder(ctx).create();
        mDialog.show();
        // The layout is set after show() so that it replaces the default AlertDialog content
        // instead of being overwritten when the dialog is first built.
        mDialog.setContentView(layout);
        adapter = new AnswerAdapter();
        cardGrid.setAdapter(adapter);
    }

    /**
     * 控制器
     */
    @Override
    public void onClick(View v) {
        // Both buttons return the same result: code 100 with a collectType extra, followed by
        // finish.
        switch (v.getId()) {

            // 返回键
            case R.id.backbtn_card:
                Intent sIntent = new Intent(WrongCardAnswer.this,
                        AnalysisActivity.class);
                sIntent.putExtra("collectType", "Wrong_Collcet_Activity");
                setResult(100, sIntent);
                finish();
                break;

            // 提交按钮
            case R.id.submit_card:
                Intent ssIntent = new Intent(WrongCardAnswer.this,
                        AnalysisActivity.class);
                ssIntent.putExtra("collectType", "Wrong_Collcet_Activity");
                setResult(100, ssIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This reads the key code from the event, not from the keyCode parameter, and returns true
        // so the default back handling does not also run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent sIntent = new Intent(WrongCardAnswer.this,
                    AnalysisActivity.class);
            sIntent.putExtra("collectType", "Wrong_Collcet_Activity");
            setResult(100, sIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 答题数据适配器
     */
    class AnswerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCardList.size();
        }

        @Override
        public Object getItem(int postion) {
            // Returns the boxed position, not the Card at that position.
            return postion;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final ViewHolder viewHolder;
            View itemView = null;

            // A cached view is served for its own position every time; the convertView passed in
            // is never used.
            if (viewMap.containsKey(position)
                    && viewMap.get(position) != null) {
                itemView = viewMap.get(position);
                viewHolder = (ViewHolder) itemView.getTag();
            } else {
                itemView = LayoutInflater.from(WrongCardAnswer.this).inflate(
                        R.layout.card_btn, null);
                viewHolder = new ViewHolder();
                viewHolder.flagImg = (ImageView) itemView
                        .findViewById(R.id.flag_img);
                viewHolder.sButton = (Button) itemView
                        .findViewById(R.id.asbtn_card);
                itemView.setTag(viewHolder);
                viewMap.put(position, itemView);
            }
            // Example: first visible 30, last visible 45, 100 cards: keys 1 to 26 and 48 to 99 are
            // removed, and key 0 and keys 27 to 47 are kept.
            if (viewMap.size() > 20) {
                synchronized (itemView) {
                    for (int i = 1; i < cardGrid.getFirstVisiblePosition() - 3; i++) {
                        viewMap.remove(i);
                    }
                    for (int i = cardGrid.getLastVisiblePosition() + 3; i < getCount(); i++) {
                        viewMap.remove(i);
                    }
                }
            }
            // Labels are 1-based, so position 0 shows "1".
            String txt = position + 1 + "";
            viewHolder.sButton.setText(txt);
            viewHolder.sButton.setTextSize(21);

            // A cell is styled and clickable only when its card's stored position matches the grid
            // position; otherwise the button keeps its current look and listener.
            if (position == mCardList.get(position).getPosition()) {
                boolean status = mCardList.get(position).isStatus();
                final boolean flag = mCardList.get(position).isFlag();
                if (status) {
                    viewHolder.sButton
                            .setBackgroundResource(R.drawable.l_circle_fill);
                    viewHolder.sButton.setTextColor(Color.parseColor("#ffffff"));
                }
                // Flag is checked after status, so a card that is both answered and flagged shows
                // the yellow marker with black text.
                if (flag) {
                    viewHolder.sButton
                            .setBackgroundResource(R.drawable.yellow_marker_icon_flag);
                    viewHolder.sButton.setTextColor(Color.parseColor("#000000"));
                }
                viewHolder.sButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three fragment types produce the same result: code 1 with pageID and
                        // flag. Any other type returns pageID and collectType, with no flag.
                        if ("My_Fragment".equals(CardAnwserType)) {
                            Intent cIntent = new Intent(WrongCardAnswer.this,
                                    SpecialMyQuestionActivity.class);
                            cIntent.putExtra("pageID", position);
                            cIntent.putExtra("flag", flag);
                            System.out.println("position ============= "
                                    + position);
                            setResult(1, cIntent);
                            finish();
                        } else if ("Specia_Fragment".equals(CardAnwserType)) {
                            Intent sIntent = new Intent(WrongCardAnswer.this,
                                    SpecialMyQuestionActivity.class);
                            sIntent.putExtra("pageID", position);
                            sIntent.putExtra("flag", flag);
                            System.out.println("position ************** "
                                    + position);
                            setResult(1, sIntent);
                            finish();
                        } else if ("KY_Specia_Fragment".equals(CardAnwserType)) {
                            Intent sIntent = new Intent(WrongCardAnswer.this,
                                    SpecialMyQuestionActivity.class);
                            sIntent.putExtra("pageID", position);
                            sIntent.putExtra("flag", flag);
                            System.out.println("position >>>>>>>>>>>>>> "
                                    + position);
                            setResult(1, sIntent);
                            finish();
                        } else {
                            Intent sIntent = new Intent(WrongCardAnswer.this,
                                    AnalysisActivity.class);
                            sIntent.putExtra("pageID", position);
                            sIntent.putExtra("collectType",
                                    "Wrong_Collcet_Activity");
                            System.out.println("position -------------- "
                                    + position);
                            setResult(1, sIntent);
                            finish();
                        }
                    }
                });
            }
            // This runs for every cell drawn; once the dialog is closed, further dismiss calls do
            // nothing.
            mDialog.dismiss();
            return itemView;
        }

        /**
         * 答题Button控件
         */
        class ViewHolder {
            private Button sButton;
            private ImageView flagImg;
        }
    }
}
