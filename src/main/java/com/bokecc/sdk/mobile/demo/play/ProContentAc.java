/*
 * Lets the user pick one lesson of a course. The lessons are fetched in the background from a web
 * service, keyed by the "courseID" extra, and shown as a list grouped under course headers.
 * onCreate reads the extras and binds the views, then shows a loading dialog that starts
 * IndexCouseTask. The task flattens the parsed courses into myLessons, and onPostExecute hands
 * that list to ProAdapter. When a lesson is tapped, the flag extra decides whether the choice goes
 * back as an activity result, goes out as a broadcast, or only toggles a check mark.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.LessonInfo;
import jun.jc.data.Global;
import jun.jc.utils.HttpUtils;

public class ProContentAc extends Activity implements View.OnClickListener {
	private ListView note_list_course;
	private String titleName;
	private String lessionName;
	/**
	 * Raw parsed course list. It is written only by the background task and is used only to build
	 * myLessons.
	 */
	private ArrayList<LessonInfo> courseList;
	private HttpUtils httputls = new HttpUtils();
	private TextView title_txt;
	private Button backBtn, send_note;
	/**
	 * Chooses what a lesson tap does: "add", "edit" and "searchnote" return a result, "1" and
	 * "search" send a broadcast, and any other value only toggles the mark.
	 */
	private String flag;
	/**
	 * Lesson_ID holds the "courseID" extra. It is appended to the request URL and sent back as
	 * "c_ID".
	 */
	private String Lesson_ID, classID;
	/**
	 * Flattened lessons of all courses. It stays null until the task assigns it, and onPostExecute
	 * treats null as no courses.
	 */
	private List<LessonInfo.Lesson> myLessons;
	/**
	 * Non-cancelable loading dialog, shown for the whole request.
	 */
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pro_item_content);
		// The activity must be started with extras, because the bundle is used without a check.
		Bundle bundle = getIntent().getExtras();
		titleName = bundle.getString("titleName");
		Lesson_ID = bundle.getString("courseID");
		lessionName = bundle.getString("lessionName");
		flag = bundle.getString("flag");
		classID = bundle.getString("classID");
		System.out.println("lessionName ======>>>" + lessionName + ",flag >>>:"
				+ flag);
		// initView has to run first, because the task started next eventually sets the adapter on
		// note_list_course.
		initView();
		showProcessDialog(ProContentAc.this, R.layout.loading_process_dialog_color);
	}

	@Override
	protected void onDestroy() {
		// Covers the activity finishing while the loading dialog is still up.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The layout is set after show(), and only then does the load start, so the dialog is visible
	 * for the entire request.
	 */
	private void showProcessDialog(ProContentAc ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);
		setData();
	}

	private void setData() {
		IndexCouseTask inCTask = new IndexCouseTask();
		inCTask.execute();
	}

	private void initView() {
		title_txt = (TextView) findViewById(R.id.title_txt);
		backBtn = (Button) findViewById(R.id.backBtn);
		send_note = (Button) findViewById(R.id.send_note);
		// Header button that opens the full course list in NoteProjectAc.
		send_note.setText("所有课程");
		send_note.setTextColor(Color.parseColor("#7fb6f6"));
		send_note.setVisibility(View.VISIBLE);
		note_list_course = (ListView) findViewById(R.id.note_list_course);
		title_txt.setText(titleName);
		backBtn.setOnClickListener(this);
		send_note.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.send_note:
			// Opens NoteProjectAc in "add" mode for the same classID, then closes this screen so
			// going back does not return here.
			Intent it = new Intent(ProContentAc.this, NoteProjectAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("classID", classID);
			bundle.putString("flag", "add");
			it.putExtras(bundle);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}

	}
	class IndexCouseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String url = "http://m.courses.example/ClassService.asmx/GetMyCourseAndLesson?CourseID=";
				// The request URL is the service address plus Lesson_ID. A null reply is treated
				// as a failed fetch.
				String course = httputls.getRequest(url + Lesson_ID);
				System.out.println("获取课程地址 : " + url + Lesson_ID);
				if (course != null) {
					courseList = (ArrayList<LessonInfo>) httputls.getCourseData(course);
					myLessons = new ArrayList<LessonInfo.Lesson>();
					// i is the group index, one per course. It is incremented after each inner
					// loop, so all lessons of one course share it; two courses with 2 and 1
					// lessons get indexes 0, 0, 1.
					int i = 0;
					for (LessonInfo info : courseList) {
						List<LessonInfo.Lesson> lessons = info.getLesson();
						for (LessonInfo.Lesson le : lessons) {
							le.setIndex(i);
							// Each lesson gets a copy of its course ID and name, so a row can draw
							// its header from the lesson alone.
							le.setCouseID(info.getC_ID());
							le.setTitle(info.getC_Name());
							myLessons.add(le);
						}
						i++;
					}
					System.out.println(myLessons.size());
				} else {
					Toast.makeText(getApplicationContext(), "数据获取异常",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// If an exception occurs before myLessons is assigned, it stays null and the user
				// sees "no courses". If one occurs mid-loop, the lessons added so far are kept.
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (myLessons != null) {
				// An empty list serializes to "[]", so this string test is the emptiness check.
				String s = Global.gson.toJson(myLessons).toString();
				if ("[]".equals(s)) {
					Toast.makeText(ProContentAc.this, "暂无课程!", 4000).show();
				} else {
					adapter = new ProAdapter(ProContentAc.this, myLessons);
					note_list_course.setAdapter(adapter);
				}
				// The dialog is dismissed on every path of onPostExecute.
				mDialog.dismiss();
			} else {
				mDialog.dismiss();
				Toast.makeText(ProContentAc.this, "暂无课程!", 4000).show();
			}
		}
	}

	/**
	 * Created only when at least one lesson exists.
	 */
	private ProAdapter adapter;

	class ProAdapter extends BaseAdapter {
		private Context mCtx;
		private List<LessonInfo.Lesson> myLessons;

		public ProAdapter(Context ctx, List<LessonInfo.Lesson> myCourseList) {
			mCtx = ctx;
			myLessons = myCourseList;
		}

		@Override
		public int getCount() {
			// Counts flattened lessons, not courses.
			return myLessons.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the lesson.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mCtx).inflate(
						R.layout.pro_content_item_view, null);
				holder = new ViewHolder();
				holder.layout_note_title = (RelativeLayout) convertView
						.findViewById(R.id.layout_note_title);
				holder.layout_note_content = (RelativeLayout) convertView
						.findViewById(R.id.layout_note_content);
				holder.tv_notePro_title = (TextView) convertView
						.findViewById(R.id.tv_notePro_title);
				holder.tv_notePro_content = (TextView) convertView
						.findViewById(R.id.tv_notePro_content);
				holder.btn_protitle_choice = (ImageView) convertView
						.findViewById(R.id.btn_protitle_choice);
				holder.btn_choice = (ImageView) convertView
						.findViewById(R.id.btn_choice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// b is true when this row has the same group index as the row above. The header is
			// shown on the first row and wherever the index changes; for indexes 0, 0, 1 that is
			// positions 0 and 2. Visibility is set both ways because rows are reused.
			boolean b = true;
			if (position > 0) {
				b = myLessons.get(position).getIndex()== myLessons.get(position - 1).getIndex() ;
			}
			if (position == 0 || !b) {
				holder.layout_note_title.setVisibility(View.VISIBLE);
				holder.tv_notePro_title.setVisibility(View.VISIBLE);
			} else {
				holder.layout_note_title.setVisibility(View.GONE);
				holder.tv_notePro_title.setVisibility(View.GONE);
			}
			// The title and lesson name must be non-null. "&nbsp;" entities in them are shown as
			// spaces.
			holder.tv_notePro_title.setText(myLessons.get(position).getTitle()
					.replaceAll("&nbsp;", " "));
			holder.tv_notePro_content.setText(myLessons.get(position).getL_Name()
					.replaceAll("&nbsp;", " "));
			
			/** 设置课程选中状态 */
			// 课程标题
			holder.layout_note_title.setTag(position);
			// The title mark is shown when lessionName equals this row's course name.
			int pos = (Integer) holder.layout_note_title.getTag();
			if (position == pos
					&& lessionName.equals(myLessons.get(pos).getTitle())) {
				holder.btn_protitle_choice.setVisibility(View.VISIBLE);
			} else {
				holder.btn_protitle_choice.setVisibility(View.GONE);
			}
			// 课程名称
			holder.layout_note_content.setTag(position);
			// The lesson mark is shown when lessionName equals this row's lesson name, so the
			// current lesson appears preselected.
			final int proPos = (Integer) holder.layout_note_content.getTag();
			if (position == proPos
					&& lessionName.equals(myLessons.get(proPos).getL_Name())) {
				holder.btn_choice.setVisibility(View.VISIBLE);
			} else {
				holder.btn_choice.setVisibility(View.GONE);
			}
			
			// The anonymous listener below needs a final reference to the holder.
			final ViewHolder holder1 = holder;
			holder.layout_note_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read from the tag at click time, so a reused row acts on the
					// lesson it currently shows.
					int pos = (Integer) holder1.layout_note_content
							.getTag();
					// Only a tap on an unmarked row selects it. A tap on a marked row, including
					// the preselected lesson, just clears the mark.
					if (holder1.btn_choice.getVisibility() == View.GONE) {
						holder1.btn_choice.setVisibility(View.VISIBLE);
						holder1.tv_notePro_content.setTextColor(Color
								.parseColor("#00AB68"));
						System.out.println("flag >>>:" + flag);
						// "add" returns result code 3 with the course title, course ID and
						// incoming lesson name, plus the chosen lesson's ID and name under
						// "courseID" and "courseName".
						if("add".equals(flag)){
							Intent it = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("c_Name", titleName);
							bundle.putString("c_ID", Lesson_ID);
							bundle.putString("l_Name", lessionName);
							bundle.putString("flag", flag);
							bundle.putString("courseID", myLessons.get(pos)
									.getL_ID());
							bundle.putString("courseName", myLessons.get(pos)
									.getL_Name());
							it.putExtras(bundle);
							setResult(3, it);
							finish();
						}else if("edit".equals(flag)){
							Intent it = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("lessionID", myLessons.get(pos)
									.getL_ID());
							bundle.putString("lessionName", myLessons.get(pos)
									.getL_Name());
							it.putExtras(bundle);
							setResult(2, it);
							finish();
						}
						else if ("1".equals(flag)) {
							holder1.btn_choice.setVisibility(View.GONE);
							holder1.tv_notePro_content.setTextColor(Color
									.parseColor("#666666"));
							Intent it = new Intent("com.pro.action");
							Bundle bundle = new Bundle();
							bundle.putString("c_Name", titleName);
							bundle.putString("c_ID", Lesson_ID);
							bundle.putString("l_Name", lessionName);
							bundle.putString("flag", flag);
							bundle.putString("courseID", myLessons.get(pos)
									.getL_ID());
							bundle.putString("courseName", myLessons.get(pos)
									.getL_Name());
							it.putExtras(bundle);
							sendBroadcast(it);
							finish();
						}else if ("searchnote".equals(flag)){
							Intent it = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("c_Name", titleName);
							bundle.putString("c_ID", Lesson_ID);
							bundle.putString("l_Name", lessionName);
							bundle.putString("flag", flag);
							bundle.putString("courseID", myLessons.get(pos)
									.getL_ID());
							bundle.putString("courseName", myLessons.get(pos)
									.getL_Name());
							it.putExtras(bundle);
							setResult(4, it);
							finish();
						}
						else if ("search".equals(flag)) {
							holder1.btn_choice.setVisibility(View.GONE);
							holder1.tv_notePro_content.setTextColor(Color
									.parseColor("#666666"));
							Intent it = new Intent("com.seach.pro.action");
							Bundle bundle = new Bundle();
							bundle.putString("c_Name", titleName);
							bundle.putString("c_ID", Lesson_ID);
							bundle.putString("l_Name", lessionName);
							bundle.putString("flag", flag);
							bundle.putString("courseID", myLessons.get(pos)
									.getL_ID());
							bundle.putString("courseName", myLessons.get(pos)
									.getL_Name());
							it.putExtras(bundle);
							sendBroadcast(it);
							finish();
						}
					} else {
						// Deselecting only restores the unmarked look; nothing is sent.
						holder1.btn_choice.setVisibility(View.GONE);
						holder1.tv_notePro_content.setTextColor(Color
								.parseColor("#666666"));
					}
				}

			});
			return convertView;
		}

		/**
		 * Caches a row's views in its tag, so reused rows skip findViewById.
		 */
		class ViewHolder {
			private RelativeLayout layout_note_title, layout_note_content;
			private TextView tv_notePro_title, tv_notePro_content;
			private ImageView btn_protitle_choice, btn_choice;
		}
	}
}
