/*
 * Shows a user's wrong answers as an expandable tree of subjects and chapters, each row with a
 * question count and a button that opens the analysis screen for that branch. The first background
 * task loads the top level for the user and `pro`, then builds the tree adapter. Tapping a leaf
 * row records it on the expansion path and starts a second background task. That task fetches the
 * leaf's children into `mDatas`, rebuilds the shared node lists of `TreeListViewAdapter` and
 * restores the remembered expansion. The key fields are written on the main thread before each
 * task starts and read inside the task.
 */
package jun.jc.wrongQuestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.more.AnalysisActivity;

import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jc.cici.android.gfedu.R;

public class WrongQuestionNew extends Activity {
	/**
	 * Base endpoints; each request appends a URL-encoded parameter string built from the user id
	 * and either `pro` or the tapped node's key id and key type.
	 */
	private static final String WRONG_CHILD = "http://m.quizbank.example/AppQuestionBank.asmx/GetUserWrongTypeChild?Student=";
	private static final String WRONG_PRO = "http://m.quizbank.example/AppQuestionBank.asmx/GetUserWrongTypeByPro?Student=";
	private ListView mTree;
	private AlertDialog mDialog;
	private SimpleTreeAdapter mAdapter;
	private Node currentNode;
	private String WrongChildParamater;
	private String WrongParamater;
	private String WrongOpenParamater;
	private String userID;
	private String pro;

	/**
	 * Flat list of beans behind the tree; each background task replaces it wholesale, and the
	 * adapter rebuilds its nodes from it.
	 */
	private List<FileBean> mDatas = new ArrayList<FileBean>();
	private QuestionJsonParse json = new QuestionJsonParse();
	private HttpUtils httpUtils = new HttpUtils();
	private List<FileBean> WrongList = new ArrayList<FileBean>();
	/**
	 * Expansion path: the nodes currently expanded, at most one per level after `collapse` runs,
	 * so the path survives a rebuild of the node objects.
	 */
	private ArrayList<Node> mExpandNodes = new ArrayList<Node>();
	/**
	 * `KeyID`, `KeyType`, `TaskLevel` and `id_position` are set by `expandOrCollapse` just before
	 * `WrongQuestion2` starts, and are read by that task.
	 */
	private int KeyID;
	private String KeyType;
	private int TaskLevel;
	private int id_position;

	public OnTreeNodeClickListener onTreeNodeClickListener;

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wrong_question);
		Bundle bundle = getIntent().getExtras();
		userID = bundle.getString("S_ID", "");
		pro = bundle.getString("Pro", "");
		System.out.println("pro ------ " + pro);
		mTree = (ListView) findViewById(R.id.id_tree);
		// The task is started before the dialog is created, but its `onPostExecute` runs on the
		// main thread only after `onCreate` returns, so `mDialog` is already set when the task
		// dismisses it.
		initDatas();
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		
		ImageButton backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Closes the loading dialog so its window is not left attached to this activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Each call builds a new dialog and overwrites `mDialog`, so only the latest one can be
	 * dismissed through the field. The layout is set after `show()` because an AlertDialog
	 * installs its own content when first shown.
	 */
	public void showProcessDialog(Activity mContext, int layout) {

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
	}

	private void initDatas() {
		WrongQuestionTask task = new WrongQuestionTask();
		task.execute(null, null, null);
	}

	public void initAdapter() {
		try {
			// Initial tree built with a default expand level of 10 from the beans loaded by
			// `WrongQuestionTask`.
			mAdapter = new SimpleTreeAdapter<FileBean>(mTree, this, mDatas, 10,
					userID);
			mTree.setAdapter(mAdapter);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * After a rebuild the node objects are new, so each remembered node is matched by id against
	 * `mAllNodes`. Each scanned node is reset to collapsed, and only the matched nodes are marked
	 * expanded again. This keeps the user's open path but drops anything that no longer exists.
	 */
	private void updateExpandNodes() {
		ArrayList<Node> expandNodes = new ArrayList<Node>();
		int allSize = TreeListViewAdapter.mAllNodes.size();
		int expandSize = mExpandNodes.size();
		for (int i = 0; i < expandSize; i++) {
			Node expandNode = mExpandNodes.get(i);
			for (int j = 0; j < allSize; j++) {
				Node allNode = TreeListViewAdapter.mAllNodes.get(j);
				if (expandNode.getId() == allNode.getId()) {
					expandNodes.add(allNode);
				}
				allNode.setExpand(false);
			}
		}

		mExpandNodes.clear();
		mExpandNodes = expandNodes;

		for (int i = 0; i < mExpandNodes.size(); i++) {
			mExpandNodes.get(i).setExpand(true);
		}
	}

	public interface OnTreeNodeClickListener {
		public void onClick(Node node, int position);
	}

	/**
	 * Tree adapter that keeps a single open path through `collapse`, loads children on demand when
	 * a leaf is tapped, and binds rows with a button into the analysis screen.
	 */
	public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {
		public Context mcontext;

		public SimpleTreeAdapter(ListView mTree, Context context,
				List<T> datas, int defaultExpandLevel, String useId)
				throws IllegalArgumentException, IllegalAccessException {
			super(mTree, context, datas, defaultExpandLevel);
			mcontext = context;
		}

		/**
		 * Depth maps to the next fetch level: 1→2, 2→3, and 0 or any other depth →0. Level-3 rows
		 * stop right after `TaskLevel` is set, so they neither expand nor fetch.
		 */
		@Override
		public void expandOrCollapse(int position) {
			currentNode = mNodes.get(position);
			id_position = currentNode.getId();
			KeyID = currentNode.getId();
			KeyType = currentNode.getSubJectKeyType();

			if (1 == currentNode.getLevel()) {
				TaskLevel = 2;
			} else if (2 == currentNode.getLevel()) {
				TaskLevel = 3;
			} else if (3 == currentNode.getLevel()) {
				TaskLevel = 4;
				return;
			} else {
				TaskLevel = 0;
			}

			// A leaf has no children loaded yet, so it is recorded on the path and a fetch is
			// started; the tree is redrawn later by `WrongQuestion2.onPostExecute`.
			if (currentNode.isLeaf()) {
				collapse(currentNode);
				showProcessDialog(WrongQuestionNew.this,
						R.layout.loading_process_dialog_color);
				WrongQuestion2 task = new WrongQuestion2();
				task.execute(null, null, null);
				return;
			}

			if (currentNode != null) {

				if (!currentNode.isLeaf()) {

					// `collapse` runs before the toggle, so it sees the pre-tap state: a closed
					// node is added to the path, while an open node is removed from it.
					collapse(currentNode);
					currentNode.setExpand(!(currentNode.isExpand()));
					mNodes = TreeHelper.filterVisibleNode(mAllNodes);
					notifyDataSetChanged();
				}

			}
		}

		private NodeComarator mNodeComparator = new NodeComarator();

		// 记录展开路径：移除更深层级的展开节点，同层级只保留当前节点
		private void collapse(Node node) {
			// Handles a node about to open (closed or a leaf). The path is sorted deepest first,
			// then walked: deeper entries are closed and removed, a same-level entry is replaced
			// by `node`, and on reaching a shallower entry `node` is appended. Example: path
			// levels [2,1,0] and a level-1 tap remove 2, then replace 1, leaving [0, node].
			if (node.isLeaf() || !node.isExpand()) {

				int size = mExpandNodes.size();
				if (size > 0) {
					Collections.sort(mExpandNodes, mNodeComparator);
					int currentLevel = node.getLevel();

					for (int i = 0; i < mExpandNodes.size(); i++) {
						Node en = mExpandNodes.get(i);
						if (currentLevel < en.getLevel()) {
							en.setExpand(false);
							mExpandNodes.remove(en);
							// Removal shifts later entries down one index, so the index is stepped
							// back to recheck the same slot.
							i--;
						} else if (currentLevel == en.getLevel()) {
							en.setExpand(false);
							mExpandNodes.remove(en);
							mExpandNodes.add(node);
							break;
						} else {
							mExpandNodes.add(node);
							break;
						}
					}
					// If every entry was deeper than `node`, the loop empties the list without
					// adding it, so it is added here.
					if (mExpandNodes.size() <= 0) {
						mExpandNodes.add(node);
					}
				} else {
					mExpandNodes.add(node);
				}
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
				notifyDataSetChanged();

			} else {
				mExpandNodes.remove(node);
			}
		}

		/**
		 * Orders nodes deepest first; for levels 2 and 0, compare(level0, level2) returns 2-0=2,
		 * so the level-2 node sorts ahead.
		 */
		private class NodeComarator implements Comparator<Node> {

			@Override
			public int compare(Node lhs, Node rhs) {
				return rhs.getLevel() - lhs.getLevel(); // 按层级从大到小排序
			}

		}

		/**
		 * Reuses a row view through its `ViewHolder` tag, sizes the icon, and binds the name and
		 * count. It attaches a click handler that captures this row's node.
		 */
		@Override
		public View getConvertView(final Node node, final int position,
				View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wrong_list_item,
						parent, false);
				viewHolder = new ViewHolder();

				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.id_treenode_icon);
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.id_treenode_label);

				viewHolder.go_question = (ImageView) convertView
						.findViewById(R.id.go_question);
				viewHolder.id_treenode_contents2 = (TextView) convertView
						.findViewById(R.id.id_treenode_contents2);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Depths 0 to 3 all get a 69-pixel value converted by `px2dip`, centred vertically;
			// deeper rows keep whatever params the recycled view already had.
			if (node.getLevel() == 0) {

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,
						69), px2dip(mcontext, 69));
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				viewHolder.icon.setPadding(10, 0, 0, 0);
				viewHolder.icon.setLayoutParams(layoutParams);

			} else if (node.getLevel() == 1) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,
						69), px2dip(mcontext, 69));
				viewHolder.icon.setPadding(10, 0, 0, 0);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				viewHolder.icon.setLayoutParams(layoutParams);
			} else if (node.getLevel() == 2) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,
						69), px2dip(mcontext, 69));
				viewHolder.icon.setPadding(10, 0, 0, 0);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				viewHolder.icon.setLayoutParams(layoutParams);
			} else if (node.getLevel() == 3) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext,
						69), px2dip(mcontext, 69));
				viewHolder.icon.setPadding(10, 0, 0, 0);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				viewHolder.icon.setLayoutParams(layoutParams);
			}

			// An icon of -1 means no icon; INVISIBLE rather than GONE keeps the space so labels
			// stay aligned.
			if (node.getIcon() == -1) {
				viewHolder.icon.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}

			viewHolder.label.setText(node.getName());
			int pid = node.getpId();
			int id = node.getId();
			FileBean fb = mDatas.get(position);
			if (!(fb.getParentId() == pid && fb.get_id() == id)) {
				for (int i = 0; i < mDatas.size(); i++) {
					FileBean bean = mDatas.get(i);
					if (bean.getParentId() == pid && bean.get_id() == id) {
						break;
					}
				}
			}
			viewHolder.label.setText(node.getName());

			// Question count is stored as a string and shown with the suffix 道.
			viewHolder.id_treenode_contents2.setText(node.getSubJectQuesNum()
					+ "道");
			viewHolder.go_question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int KeyID = node.getId();
					String KeyType = node.getSubJectKeyType();
					String KeyName = node.getName();
					final String Special_Url;
					final String WrongUrl;
					Special_Url = "http://m.quizbank.example/AppQuestionBank.asmx/GetUserWrongQuesInfoV500?Student=";

					// Same parameter shape as `WrongQuestion2`, but built from the node bound to
					// this row, not from the last tapped node.
					WrongOpenParamater = "{" + "UserID:'" + userID + "'"
							+ "," + "KeyID:" + "'" + KeyID + "'," + "KeyType:"
							+ "'" + KeyType + "'}";

					String urlEncoding = null;
					try {
						urlEncoding = URLEncoder
								.encode(WrongOpenParamater, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					WrongUrl = Special_Url + urlEncoding;

					Intent allIntent = new Intent(mContext,
							AnalysisActivity.class);
					allIntent.putExtra("analysis_type", "WrongType");
					allIntent.putExtra("userId", userID);
					allIntent.putExtra("KeyID", KeyID);
					allIntent.putExtra("KeyType", KeyType);
					allIntent.putExtra("KeyName", KeyName);
					allIntent.putExtra("wrong_collect_url", WrongUrl);
					allIntent.putExtra("wrong_Analysis", "1");
					// The extra card type is added only when `pro` equals "49".
					if ("49".equals(pro)) {
						allIntent.putExtra("CardAnwserType",
								"KY_Specia_Fragment");
					}
					mContext.startActivity(allIntent);

				}
			});
			return convertView;
		}

	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView go_question;
		TextView id_treenode_contents2;
	}

	/**
	 * Divides by the screen density and rounds to the nearest int: 69 at density 2.0 gives
	 * 69/2+0.5=35.0, so 35.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Fetches children of the last tapped leaf in the background, then rebuilds the tree on the
	 * main thread.
	 */
	class WrongQuestion2 extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			WrongChildParamater = "{" + "UserID:'" + userID + "'" + ","
					+ "KeyID:" + "'" + KeyID + "'," + "KeyType:" + "'"
					+ KeyType + "'}";

			String urlEncoding = null;
			try {
				urlEncoding = URLEncoder.encode(WrongChildParamater, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// Levels 2, 3 and 0 issue the same call, passing the tapped id and the current list;
			// the returned list replaces `mDatas`.
			if (2 == TaskLevel) {
				mDatas = (ArrayList<FileBean>) json.getWrongBean_2(
						WRONG_CHILD + urlEncoding, id_position, mDatas);
			} else if (3 == TaskLevel) {
				mDatas = (ArrayList<FileBean>) json.getWrongBean_2(
						WRONG_CHILD + urlEncoding, id_position, mDatas);
			} else if (4 == TaskLevel) {

			} else if (TaskLevel == 0) {
				mDatas = (ArrayList<FileBean>) json.getWrongBean_2(
						WRONG_CHILD + urlEncoding, id_position, mDatas);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Rebuilds every node from the enlarged bean list with a default expand level of
				// 15. These static lists are shared with the adapter instance.
				TreeListViewAdapter.mAllNodes = TreeHelper.getSortedNodes(
						mDatas, 15);

				// Runs before the visible list is filtered, so the filter works on the restored
				// expansion flags.
				updateExpandNodes();
				TreeListViewAdapter.mNodes = TreeHelper
						.filterVisibleNode(TreeListViewAdapter.mAllNodes);

				mAdapter.notifyDataSetChanged();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			mDialog.dismiss();
		}
	}

	/**
	 * Loads the top level for this user and `pro`. `initAdapter` is called only when at least one
	 * bean came back; otherwise a retry message is shown and the list stays empty.
	 */
	class WrongQuestionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			WrongParamater = "{" + "UserID:'" + userID + "'" + "," + "Pro:"
					+ "'" + pro + "'}";
			System.out.println("错题地址 : " + WRONG_PRO + WrongParamater);
			String urlEncoding = null;
			try {
				urlEncoding = URLEncoder.encode(WrongParamater, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			mDatas = json.getWrongBean(WRONG_PRO + urlEncoding);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mDatas.size() == 0) {
				Toast.makeText(WrongQuestionNew.this, "请稍后再试!", 4000).show();
			} else {
				initAdapter();
			}

			mDialog.dismiss();
		}
	}
}
