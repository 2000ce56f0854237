/*
 * Shows a list of monthly test papers for one user and lets each row start, resume, redo or review
 * a paper. onCreate reads the user id, title and Pro from the launching intent, shows a loading
 * dialog and starts MonthTask. MonthTask fetches the list off the main thread, then dismisses the
 * dialog and binds a new EveryMonthAdapter. onResume starts the same fetch again with the URL
 * built earlier, so the list is reloaded each time the screen comes back into view. The adapter
 * caches inflated rows by position in viewMap. A row's redo button stores that paper's id and name
 * on the activity, and ResetEDTask reads them when the reset reply arrives.
 */
package atom.jc.more;

import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.bean.EveryMPaper;
import jun.jc.utils.HttpUtils;

public class EverymonthActivity extends Activity implements OnClickListener {
	
	private ImageButton everyMonthbackBtn;
	private TextView tv_MonthTitleName;
	private ListView everyMonthList;
	private String userId;
	private AlertDialog mDialog;
	private MonthTask mothTask;
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Replaced wholesale by each MonthTask run; when the fetch yields null, onPostExecute shows a
	 * toast instead of building an adapter.
	 */
	private ArrayList<EveryMPaper> everyMonthData=new ArrayList<EveryMPaper>();
	/**
	 * testPPKID and title are written by a row's redo click and read by ResetEDTask, so they
	 * always hold the paper of the last redo pressed.
	 */
	private String urlStr,titleName_EveryMoth,Pro,title,testPPKID;
	private EveryMonthAdapter everyMonthAdapter;
	/**
	 * Inflated row views keyed by list position; getView reuses a cached row instead of the
	 * ListView's convertView, and trims this map once it holds more than 20 entries.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> viewMap=new HashMap<Integer, View>(); 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everymonth_layout);
		everyMonthbackBtn=(ImageButton) findViewById(R.id.backbtn_everymonth);
		tv_MonthTitleName=(TextView) findViewById(R.id.title_everymonth);
		everyMonthList=(ListView) findViewById(R.id.list_everymonth);
		
		// Any of these extras may be absent; the title is applied only when non-null, while a
		// missing userId or Pro appears as the text null in the request.
		userId=getIntent().getStringExtra("userId");
		titleName_EveryMoth=getIntent().getStringExtra("title");
		Pro=getIntent().getStringExtra("Pro");
		
		// The dialog stays up until MonthTask's onPostExecute dismisses it.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		everyMonthbackBtn.setOnClickListener(this);
		getEveryMonthData();
	}

	private void showProcessDialog(EverymonthActivity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// The layout is set after show(), as an AlertDialog installs its own content when first
		// shown and would replace a layout set before.
		mDialog.setContentView(layout);
	}
	
	private void getEveryMonthData(){
		// Keys are single-quoted; UserID is inserted without quotes while Pro is quoted, and the
		// whole text is then URL-encoded into the Student query parameter.
		String jsonParam="{'UserID':"+userId+",'Pro':'"+Pro+"'}";
		try {
			String paEncoding=URLEncoder.encode(jsonParam,"UTF-8");
			urlStr="http://api.quizbank.example/AppQuestionBank.asmx/GetMonthsTestPaperList?Student="+paEncoding;
			mothTask=new MonthTask();
			mothTask.execute(urlStr);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click here closes the
		// screen.
		EverymonthActivity.this.finish();
		
	}
	
	
	class MonthTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			String url=params[0];
			System.out.println("url >>>:"+url);
			if(url!=null){
				// Runs on a worker thread; the UI reads the swapped list only in onPostExecute,
				// which runs after this returns.
				everyMonthData=httpUtils.getEveryMonthData(url);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if(titleName_EveryMoth!=null){
				tv_MonthTitleName.setText(titleName_EveryMoth);
			}
			if(everyMonthData!=null){
				// A fresh adapter is created on every fetch, including each one started from
				// onResume.
				everyMonthAdapter=new EveryMonthAdapter(EverymonthActivity.this,everyMonthData);
				everyMonthList.setAdapter(everyMonthAdapter);
				
			}else if(everyMonthData==null){
				Toast.makeText(getApplicationContext(), "暂未更新每月一测", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
			
		}
	}
	
	class EveryMonthAdapter extends BaseAdapter{
		private Context ctx;
		private ArrayList<EveryMPaper> eMonthListData;
		public EveryMonthAdapter(Context context,ArrayList<EveryMPaper> Data){
			this.ctx=context;
			eMonthListData=Data;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, so getItem is never asked for a position.
			return eMonthListData!=null ? eMonthListData.size():0;
		}

		@Override
		public Object getItem(int position) {
			return eMonthListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			View view = null;
			// Rows come from viewMap rather than convertView, so each position keeps its own view
			// and holder, along with listeners set on earlier binds.
			if(!viewMap.containsKey(position) || viewMap.get(position) == null){
				view = LayoutInflater.from(ctx).inflate(R.layout.item_everymoth, null);
				holder = new ViewHolder();
				
				holder.tv_date = (TextView) view.findViewById(R.id.date_EM);
				holder.tv_title = (TextView) view.findViewById(R.id.name_everyMP);
				holder.tv_count = (TextView) view.findViewById(R.id.tv_countMan_EM);
				holder.tv_correctRate = (TextView) view.findViewById(R.id.tv_allPoint_EM);
				holder.btnImg_doPaper =	(ImageButton) view.findViewById(R.id.everyMPbtn_answer);
				//点击查看试题一层布局(包括重做、报告一层布局起始)
				holder.answerSubmit_EM = (RelativeLayout) view.findViewById(R.id.partthree_layout_EM);
				holder.resetBtn_EM = (Button) view.findViewById(R.id.reset_btn_EM);
				holder.reportBtn_EM = (Button) view.findViewById(R.id.checkPro_btn_EM);
				holder.time_layout = (RelativeLayout) view.findViewById(R.id.time_layout_EM);
				view.setTag(holder);
				viewMap.put(position, view);
			}else{
				view = viewMap.get(position);
				holder = (ViewHolder) view.getTag();
			}
			
			// Once more than 20 rows are cached, entries about three positions beyond the visible
			// range are dropped, so they are inflated again when scrolled back to.
			if(viewMap.size() > 20){
				synchronized (view) {
					for(int i = 1; i < everyMonthList.getFirstVisiblePosition() - 3; i++){
						viewMap.remove(i);
					}
					for(int i = everyMonthList.getLastVisiblePosition() + 3; i < getCount(); i++){
						viewMap.remove(i);
					}
				}
			}
			
			// The year header shows on the first row and on any row whose first four characters of
			// add time differ from the previous row's; for years A, A, B it appears on rows 0 and
			// 2.
			boolean date_flag = true;
			if(position > 0){
				String currYear = eMonthListData.get(position).getTestPaAddTime();
				String nextYear = eMonthListData.get(position - 1).getTestPaAddTime();
				currYear = currYear.substring(0, 4);
				nextYear = nextYear.substring(0, 4);
				date_flag = currYear.equals(nextYear);
			}
			
			if(position == 0 || !date_flag){
				holder.time_layout.setVisibility(View.VISIBLE);
				holder.tv_date.setVisibility(View.VISIBLE);
			}else {
				holder.time_layout.setVisibility(View.GONE);
				holder.tv_date.setVisibility(View.GONE);
			}
			
			// Characters 0–3 of the add time become the year and characters 5–6 the month, so the
			// value must be at least seven characters long or substring throws.
			String str = eMonthListData.get(position).getTestPaAddTime();
			String year=str.substring(0, 4);
			String month=str.substring(5, 7);
			if(year!=null){
				holder.tv_date.setText(year+"年");
				}
			//标题
			String title=eMonthListData.get(position).getTestPaName();
			if(month!=null&&title!=null){
				holder.tv_title.setText(month+"月"+title);
			}
			//参与人数
			String count=eMonthListData.get(position).getCountTest();
			if(count!=null){
				holder.tv_count.setText("参与："+count+"人");
				
			}
			
			String rightRate=eMonthListData.get(position).getRightPercent();
			String everageRate=eMonthListData.get(position).getAverageRightPercent();
			
			// The status picks the row mode. Empty means not started and opens the paper. "True"
			// means submitted and toggles the redo/report panel. "False" means in progress: the
			// row shows how much is done and resumes the paper. Any other value sets no new
			// listener.
			String status=eMonthListData.get(position).getTestPaperSubStatus();
			if(status.equals("")){
				// A personal rate of "0.00%" is left blank, so only the average shows.
				if(rightRate.equals("0.00%")){
					holder.tv_correctRate.setText("正确率：(平均："+everageRate+")");
				}else{
					holder.tv_correctRate.setText("正确率："+rightRate+"(平均："+everageRate+")");
				}
				holder.btnImg_doPaper.setBackgroundResource(R.drawable.doing_exercise_icon);
				holder.btnImg_doPaper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(EverymonthActivity.this,SpecialMyQuestionActivity.class);
						Bundle b=new Bundle();
						b.putString("title", eMonthListData.get(position).getTestPaName());
						b.putString("itemName", eMonthListData.get(position).getTestPaName());
						b.putString("userId", userId);
						b.putString("testPaKID", eMonthListData.get(position).getTestPaPKID());
						intent.putExtras(b);
						EverymonthActivity.this.startActivity(intent);
					}
				});
			}else if(status.equals("True")){
				holder.tv_correctRate.setText("正确率："+rightRate+"(平均："+everageRate+")");
				holder.btnImg_doPaper.setBackgroundResource(R.drawable.square_more_icon);
				// The holder is copied to a final local so the anonymous listeners below can reach
				// it.
				final ViewHolder holderCopy = holder;
				holder.btnImg_doPaper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//展开或收起重做、报告一层
						if(holderCopy.answerSubmit_EM.getVisibility()==View.GONE){
							// The redo and report listeners are attached only when the panel
							// opens, and are attached again on every opening.
							holderCopy.answerSubmit_EM.setVisibility(View.VISIBLE);
						
							//点击重做按钮
							holderCopy.resetBtn_EM.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Id and name go on the activity rather than into the task,
									// because ResetEDTask reads them back when its reply arrives
									// to reopen the paper.
									testPPKID=eMonthListData.get(position).getTestPaPKID();
									EverymonthActivity.this.title=eMonthListData.get(position).getTestPaName();
									String jsonParam="{'UserId':'"+userId+"','TestPPKID':'"+testPPKID+"'}";
									try {
										String jParam=URLEncoder.encode(jsonParam, "UTF-8");
										String urlReset="http://api.quizbank.example/AppQuestionBank.asmx/SetTestPaperNew?Student="+jParam;
										ResetEDTask rTask=new ResetEDTask();
										rTask.execute(urlReset);
										// The panel is hidden as soon as the reset request is
										// started, before its reply comes.
										holderCopy.answerSubmit_EM.setVisibility(View.GONE);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							});
							//点击报告按钮
							holderCopy.reportBtn_EM.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent cardIntent=new Intent(EverymonthActivity.this,CardResultActivity.class);
									cardIntent.putExtra("userId", userId);
									cardIntent.putExtra("TestPPKID",eMonthListData.get(position).getTestPaPKID());
									cardIntent.putExtra("name", eMonthListData.get(position).getTestPaName());
									EverymonthActivity.this.startActivity(cardIntent);
								}
							});
							
						}else if(holderCopy.answerSubmit_EM.getVisibility()==View.VISIBLE){
							holderCopy.answerSubmit_EM.setVisibility(View.GONE);
						}
						
						
						
					}
				});
			
			}else if(status.equals("False")){
				// In-progress rows show the done text in place of the rates.
				String  haveDoneStr=eMonthListData.get(position).getHavedoneStr();
				holder.tv_correctRate.setText("已做："+haveDoneStr);
				holder.btnImg_doPaper.setBackgroundResource(R.drawable.ongoing_icon);
				holder.btnImg_doPaper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent onGOIntent=new Intent(EverymonthActivity.this,SpecialMyQuestionActivity.class);
						Bundle b=new Bundle();
						b.putString("itemName", eMonthListData.get(position).getTestPaName());
						b.putString("title", eMonthListData.get(position).getTestPaName());
						b.putString("userId", userId);
						b.putString("testPaKID", eMonthListData.get(position).getTestPaPKID());
						onGOIntent.putExtras(b);
						EverymonthActivity.this.startActivity(onGOIntent);
					}
				});
				
			}
			return view;
		}
		
		/**
		 * Holds the row's child views and is stored as the row view's tag, so a cached row is
		 * rebound without findViewById.
		 */
		class ViewHolder{
			private TextView tv_date;
			private TextView tv_title;
			private TextView tv_count;
			private TextView tv_correctRate;
			private ImageButton btnImg_doPaper;
			private RelativeLayout answerSubmit_EM,time_layout;
			private Button resetBtn_EM,reportBtn_EM;
		}
	}
	
	//重做任务
	class ResetEDTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String urlR=params[0];
			System.out.println("url >>>"+urlR);
			if(urlR!=null){
			// Returns the status text from HttpUtils; onPostExecute treats "1" as a successful
			// reset.
			return httpUtils.getResetStatus(urlR);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
			 if(result.equals("1")){
				 // On success the paper is reopened with the list screen's title plus the name and
				 // id saved by the last redo click.
				 Intent answerIntent=new Intent(EverymonthActivity.this,SpecialMyQuestionActivity.class);
				 Bundle b=new Bundle();
				 b.putString("title", titleName_EveryMoth);
				 b.putString("itemName", title);
				 b.putString("userId", userId);
				 b.putString("testPaKID", testPPKID);
				 answerIntent.putExtras(b);
					EverymonthActivity.this.startActivity(answerIntent);
			 }else if("-1".endsWith(result)){
				 Toast.makeText(EverymonthActivity.this, "重置失败", Toast.LENGTH_SHORT).show();
			 }
		  }
		super.onPostExecute(result);
		}
	}

	protected void onResume() {
		// Runs on every resume with the urlStr built in onCreate, so returning from a paper or a
		// report refreshes the rows.
		mothTask=new MonthTask();
		mothTask.execute(urlStr);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

}
