/*
 * Shows the user's favourite questions as an expandable tree. onCreate reads S_ID and Pro, opens a
 * loading dialog and starts CollectTask, which fetches the top levels and builds
 * CollectTreeAdapter. Each later tap on an unopened node runs ChildTask, which merges that node's
 * children into mDatas and rebuilds the adapter's static node lists while keeping open nodes open.
 * Every request parameter is a small JSON-like string, URL-encoded and appended to a fixed
 * endpoint, and each task dismisses the current dialog when it finishes.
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
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.more.AnalysisActivity;

import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

/**
 * 收藏试题: the user's favourite questions as a tree (subject, far chapter, chapter, key point),
 * built like WrongQuestionNew's wrong-question tree. Tapping a node not yet opened loads its
 * children; go_question opens the favourites of that node in AnalysisActivity (CollectType).
 */
public class CollectQuestion extends Activity {
	/**
	 * The three endpoints take the encoded parameter text after Student=. They return, in order,
	 * the children of one node, the top tree for a project, and the question list for one node.
	 */
	private static final String COLLECT_CHILD = "http://m.quizbank.example/AppQuestionBank.asmx/GetUserCollectTypeChild?Student=";
	private static final String COLLECT_PRO = "http://m.quizbank.example/AppQuestionBank.asmx/GetUserCollectTypeByPro?Student=";
	private static final String COLLECT_QUES = "http://m.quizbank.example/AppQuestionBank.asmx/GetUserCollectQuesInfoV500?Student=";
	private ListView mTree;
	private AlertDialog mDialog;
	private CollectTreeAdapter mAdapter;
	private String userID;
	private String pro;
	/**
	 * Holds the flat rows of every level loaded so far. ChildTask replaces it with the list
	 * returned by getWrongBean_2, which is given the old list as well.
	 */
	private List<FileBean> mDatas = new ArrayList<FileBean>();
	private QuestionJsonParse json = new QuestionJsonParse();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, which is why it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrong_question);
		// getExtras returns null for an intent without extras, so this screen expects to be
		// started with S_ID and Pro.
		Bundle bundle = getIntent().getExtras();
		userID = bundle.getString("S_ID", "");
		pro = bundle.getString("Pro", "");
		mTree = (ListView) findViewById(R.id.id_tree);
		ImageButton backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showProcessDialog();
		// For example, user 12 and project 3 give {UserID:'12',Pro:'3'}, which CollectTask
		// URL-encodes onto the project endpoint.
		new CollectTask().execute("{UserID:'" + userID + "',Pro:'" + pro + "'}");
	}

	@Override
	protected void onDestroy() {
		// The dialog is attached to this window, so it is dismissed before the activity is
		// destroyed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void showProcessDialog() {
		// Each call creates a new dialog and replaces mDialog, so the tasks and onDestroy dismiss
		// only the most recent one.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	/**
	 * UTF-8 is always supported by the platform, so the checked exception is rethrown unchecked
	 * rather than handled.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	class CollectTreeAdapter extends TreeListViewAdapter<FileBean> {

		public CollectTreeAdapter(ListView mTree, Context context, List<FileBean> datas)
				throws IllegalArgumentException, IllegalAccessException {
			// With a default expand level of 10, every node in the first, shallow tree starts
			// open.
			super(mTree, context, datas, 10);
		}

		/**
		 * A node without children yet (a leaf above the key-point level) loads them; others open
		 * or close.
		 */
		@Override
		public void expandOrCollapse(int position) {
			// mNodes holds only the visible rows, so the position maps directly to the tapped
			// node.
			Node node = mNodes.get(position);
			// Here a leaf means its children are not loaded yet. At levels 0 to 2 a tap fetches
			// them, while a level-3 key point has nothing below it and the tap does nothing.
			if (node.isLeaf()) {
				if (node.getLevel() < 3) {
					showProcessDialog();
					new ChildTask(node.getId()).execute("{UserID:'" + userID + "',KeyID:'"
							+ node.getId() + "',KeyType:'" + node.getSubJectKeyType() + "'}");
				}
				return;
			}
			// Closing a node also closes its descendants through Node.setExpand, and then the
			// visible list is recomputed from all nodes.
			node.setExpand(!node.isExpand());
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}

		@Override
		public View getConvertView(final Node node, int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wrong_list_item, parent, false);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			TextView label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			ImageView goQuestion = (ImageView) convertView.findViewById(R.id.go_question);
			TextView contents = (TextView) convertView.findViewById(R.id.id_treenode_contents2);
			// An icon of -1 marks a leaf. INVISIBLE keeps the icon's space so labels stay aligned,
			// and the else branch restores recycled rows.
			if (node.getIcon() == -1) {
				icon.setVisibility(View.INVISIBLE);
			} else {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(node.getIcon());
			}
			label.setText(node.getName());
			// The server's question count is shown with 道 appended, so "5" shows as 5道.
			contents.setText(node.getSubJectQuesNum() + "道");
			// A new listener is made on every bind and captures this row's node, so a recycled
			// view never opens the previous row's questions.
			goQuestion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same parameter shape as the child request, URL-encoded onto the
					// question-list endpoint and passed to AnalysisActivity along with the raw key
					// fields.
					String para = "{UserID:'" + userID + "',KeyID:'" + node.getId()
							+ "',KeyType:'" + node.getSubJectKeyType() + "'}";
					Intent intent = new Intent(mContext, AnalysisActivity.class);
					intent.putExtra("analysis_type", "CollectType");
					intent.putExtra("userId", userID);
					intent.putExtra("KeyID", node.getId());
					intent.putExtra("KeyType", node.getSubJectKeyType());
					intent.putExtra("KeyName", node.getName());
					intent.putExtra("wrong_collect_url", COLLECT_QUES + encode(para));
					intent.putExtra("wrong_Analysis", "1");
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Loads the children of one node and shows the tree again with that node open.
	 */
	class ChildTask extends AsyncTask<String, Void, Void> {
		/**
		 * Id of the tapped node. Its fetched children hang under it, and it is forced open once
		 * they arrive.
		 */
		private int parentId;

		ChildTask(int parentId) {
			this.parentId = parentId;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread and only replaces mDatas. The adapter's lists are touched
			// later in onPostExecute on the UI thread.
			mDatas = json.getWrongBean_2(COLLECT_CHILD + encode(params[0]), parentId, mDatas);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Rebuilding creates new Node objects that all start closed, so the ids of open
				// nodes are saved first and reapplied afterwards. Adding parentId opens the tapped
				// node to reveal its new children.
				ArrayList<Integer> open = new ArrayList<Integer>();
				for (Node n : TreeListViewAdapter.mAllNodes) {
					if (n.isExpand()) {
						open.add(n.getId());
					}
				}
				open.add(parentId);
				// The expand level passed here is overridden by the loop below. Because parents
				// precede children in the sorted list, closing a parent cannot undo a child's
				// saved state.
				TreeListViewAdapter.mAllNodes = TreeHelper.getSortedNodes(mDatas, 15);
				for (Node n : TreeListViewAdapter.mAllNodes) {
					n.setExpand(open.contains(n.getId()));
				}
				TreeListViewAdapter.mNodes = TreeHelper.filterVisibleNode(TreeListViewAdapter.mAllNodes);
				// notifyDataSetChanged records the newly assigned static lists as this adapter's
				// own, so later getView calls keep them.
				mAdapter.notifyDataSetChanged();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// The dialog is dismissed after either caught exception as well, so a failed rebuild
			// does not leave the loading dialog up.
			mDialog.dismiss();
		}
	}

	/**
	 * First load: the favourites tree of the user's project.
	 */
	class CollectTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			mDatas = json.getWrongBean(COLLECT_PRO + encode(params[0]));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// With no rows, no adapter is created, so mAdapter stays null and the list stays
			// empty.
			if (mDatas.size() == 0) {
				Toast.makeText(CollectQuestion.this, "暂无收藏试题", Toast.LENGTH_SHORT).show();
			} else {
				try {
					mAdapter = new CollectTreeAdapter(mTree, CollectQuestion.this, mDatas);
					mTree.setAdapter(mAdapter);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			mDialog.dismiss();
		}
	}
}
