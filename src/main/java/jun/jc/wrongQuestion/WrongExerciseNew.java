/*
 * Shows a user's wrong-answer categories as an expandable tree whose lower levels are fetched only
 * when a leaf is tapped. onCreate reads the user id and Pro from the intent, and WrongQuestionTask
 * loads the top level into mDatas for SimpleTreeAdapter to display. Tapping a row runs
 * expandOrCollapse, which stores the node's id, key type and a TaskLevel in activity fields. For a
 * leaf it then starts WrongQuestion2, which merges the children into mDatas, rebuilds
 * TreeListViewAdapter's static node lists and restores the expansion recorded in mExpandNodes.
 * Both tasks share the single loading dialog in mDialog, and each row's go_question button opens a
 * practice screen built from the same user id and Pro.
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

import com.example.jkfshjkfs.QuestionJsonParse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.question.Project_Answer_Fragment.KY_SpecialMyQuestionActivity;
import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;

public class WrongExerciseNew extends Activity {
    private ListView mTree;
    private SimpleTreeAdapter mAdapter;
    private List<FileBean> mDatas = new ArrayList<FileBean>();
    private QuestionJsonParse json = new QuestionJsonParse();
    private AlertDialog mDialog;

    /**
     * Base endpoints: a URL-encoded JSON-like parameter object is appended after "Student=" to
     * form each request.
     */
    private final static String WRONG_PRO = "http://m.questionbank.example/AppQuestionBank.asmx/GetUserWrongTypeByPro?Student=";
    private final static String WRONG_CHILD = "http://m.questionbank.example/AppQuestionBank.asmx/GetUserWrongTypeChild?Student=";
    private String WrongParamater,WrongChildParamater,WrongOpenParamater;

    private String userID, pro;

    private HttpUtils httpUtils = new HttpUtils();
    private List<FileBean> WrongList = new ArrayList<FileBean>();

    /**
     * KeyType, KeyID, TaskLevel and id_position are written on the UI thread by expandOrCollapse
     * and read by WrongQuestion2 on its worker thread, so they describe the last tapped node.
     */
    private String KeyType;// 知识点类型
    private int KeyID;//知识点ID
    /**
     * 2, 3 or 4 for a tapped node at level 1, 2 or 3; 0 for any other level.
     */
    private int TaskLevel;

    private int id_position; //父类节点id
    /**
     * Last node passed to expandOrCollapse.
     */
    private Node n;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrong_exercise);

        Bundle bundle = getIntent().getExtras();
        // getString falls back to "" when the key is absent, so the request strings then carry
        // empty quotes.
        userID = bundle.getString("S_ID", "");
        pro = bundle.getString("Pro", "");

        mTree = (ListView) this.findViewById(R.id.id_tree);

        // Starting the task before the dialog exists still works, because onPostExecute is posted
        // to this same UI thread and cannot run until onCreate returns and mDialog is assigned.
        initDatas();
        showProcessDialog(WrongExerciseNew.this, R.layout.loading_process_dialog_color);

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
        // Dismissing here keeps a dialog from outliving its window when the activity closes while
        // a load is still running.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProcessDialog(Activity mContext, int layout) {// 修改进度条样式
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        // Set after show(), because an AlertDialog installs its own layout when first shown, which
        // would replace a layout set earlier.
        mDialog.setContentView(layout);
    }

    private void initDatas() {
        WrongQuestionTask wrongQuestionTask = new WrongQuestionTask();
        wrongQuestionTask.execute(null, null, null);
    }

    public void initAdapter() {
        try {
            // Default expand level 10 is handed to TreeListViewAdapter, and the constructor
            // ignores the userID argument.
            mAdapter = new SimpleTreeAdapter<FileBean>(mTree, WrongExerciseNew.this, mDatas, 10, userID);
            mTree.setAdapter(mAdapter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nodes the user has expanded, ordered by collapse(). Because TreeListViewAdapter.mAllNodes
     * gets new Node objects after each child fetch, entries are matched again by id in
     * updateExpandNodes.
     */
    private ArrayList<Node> mExpandNodes = new ArrayList<Node>();

    /**
     * Rebinds the remembered expanded nodes to the freshly built node objects, collapses every
     * node, then re-expands only the matches. Example: if mExpandNodes held an old node with id 7,
     * the new node with id 7 becomes both the list entry and expanded. Ids no longer present are
     * dropped, and a duplicated id adds every matching node.
     */
    private void updateExpandNodes() {

        ArrayList<Node> expandNodes = new ArrayList<Node>();
        int allSize = TreeListViewAdapter.mAllNodes.size();
        int expandSize = mExpandNodes.size();
        // 最后展开的几个item
        for (int i = 0; i < expandSize; i++) {
            Node node = mExpandNodes.get(i);

            for (int j = 0; j < allSize; j++) {
                Node n = TreeListViewAdapter.mAllNodes.get(j);

                if (node.getId() == n.getId()) {
                    expandNodes.add(n);
                }
                // Runs on every inner pass, so by the end every node in mAllNodes has been
                // collapsed before the matches are re-expanded.
                n.setExpand(false);
            }

        }
        mExpandNodes.clear();
        mExpandNodes = expandNodes;
        for (int i = 0; i < mExpandNodes.size(); i++) {
            Node m = mExpandNodes.get(i);
            m.setExpand(true);
        }
    }

    class WrongQuestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // A JSON-like object with single quotes. The whole string, braces included, is
            // URL-encoded so it can sit in the query string.
            WrongParamater = "{UserID:'" +userID+ "',"
                    + "Pro:'" + pro + "'}";
            System.out.println("错题练习数地址  : " + WRONG_PRO + WrongParamater);
            String urlEncoding = null;
            try {
                urlEncoding = URLEncoder.encode(WrongParamater, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Network fetch on the worker thread. It replaces mDatas wholesale with the top-level
            // categories.
            mDatas = json.getWrongBean(WRONG_PRO + urlEncoding);


            System.out.println("错题练习数据 : " + mDatas.size());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread. An empty result only shows a toast and leaves the list
            // without an adapter.
            if (mDatas.size() == 0) {
                Toast.makeText(WrongExerciseNew.this, "暂无错题!", 4000).show();
            } else if (mDatas.size() != 0) {
                initAdapter();
            } else {
                Toast.makeText(WrongExerciseNew.this, "请稍后再试!", 4000).show();
            }
            mDialog.dismiss();
        }
    }
    class WrongQuestion2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... args) {

            // Same encoding scheme as the top-level request, but identifying the tapped category
            // by KeyID and KeyType.
            WrongChildParamater = "{UserID:'"+ userID +"',"
                    + "KeyID:'"+KeyID+"',"
                    + "KeyType:'"+KeyType+"'}";

            String urlEncoding = null;
            try {
                urlEncoding = URLEncoder.encode(WrongChildParamater, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // TaskLevel 0, 2 and 3 send the same request. Any other value, such as 4, leaves
            // mDatas unchanged, though expandOrCollapse returns before starting a task in that
            // case.
            if(2 == TaskLevel){
                // The parent id and the current list are passed in, and the returned list, cast to
                // ArrayList, becomes the new mDatas.
                mDatas = (ArrayList<FileBean>) json.getWrongBean_2(WRONG_CHILD+urlEncoding,id_position,mDatas);
            }else if (3 == TaskLevel) {
                mDatas = (ArrayList<FileBean>) json.getWrongBean_2(WRONG_CHILD+urlEncoding,id_position,mDatas);
            }else if(0 == TaskLevel){
                mDatas = (ArrayList<FileBean>) json.getWrongBean_2(WRONG_CHILD+urlEncoding,id_position,mDatas);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Rebuilds every Node from the merged mDatas with default expand level 15. The old
                // Node objects are discarded, which is why updateExpandNodes must follow.
                TreeListViewAdapter.mAllNodes = TreeHelper.getSortedNodes(mDatas, 15);
                // Must come after mAllNodes is replaced and before filterVisibleNode, since
                // visibility depends on the restored expand flags.
                updateExpandNodes();
                TreeListViewAdapter.mNodes = TreeHelper.filterVisibleNode(TreeListViewAdapter.mAllNodes);
                mAdapter.notifyDataSetChanged();

            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            mDialog.dismiss();
        }
    }
    public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

        public Context mcontext;
        public SimpleTreeAdapter(ListView mTree, Context context,
                                 List<T> datas, int defaultExpandLevel,String UseId)
                throws IllegalArgumentException, IllegalAccessException {
            super(mTree, context, datas, defaultExpandLevel);
            mcontext =context;
        }


        /**
         * Despite the comment, this handles the expanding side: when the node is a leaf or
         * collapsed, it keeps mExpandNodes to one expanded node per level along a single path. The
         * list is sorted deepest first. Deeper entries are collapsed and removed, a same-level
         * entry is swapped for this node, and a shallower one stops the scan with this node
         * appended. Example: levels [2,1,0] and a tapped level-1 node give [0, node]. When the
         * node is already expanded, it is simply removed from the list.
         */
        private void collapse(Node node) {// 展开节点

            if (node.isLeaf() || !node.isExpand()) {

                int count = mExpandNodes.size();
                if (count > 0) {

                    Collections.sort(mExpandNodes, mNodeComparator);
                    int levelTmp = node.getLevel();
                    // deeper nodes are removed from the head of the sorted list, so the index stays put
                    int i = 0;
                    while (i < mExpandNodes.size()) {
                        Node m = mExpandNodes.get(i);
                        int level = m.getLevel();
                        if (levelTmp < level) {
                            m.setExpand(false);
                            mExpandNodes.remove(m);
                            continue;
                        }
                        if (levelTmp == level) {
                            m.setExpand(false);
                            mExpandNodes.remove(m);
                            mExpandNodes.add(node);
                        } else
                            mExpandNodes.add(node);
                        break;
                    }
                    // Reached when every entry was deeper and removed, so the list still needs
                    // this node.
                    if (mExpandNodes.size() <= 0)
                        mExpandNodes.add(node);
                } else
                    mExpandNodes.add(node);
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();// 刷新视图
            } else
                mExpandNodes.remove(node);
        }

        @Override
        public void expandOrCollapse(int position) {
             // position indexes the visible list mNodes, not mAllNodes or mDatas.
             n = mNodes.get(position);// 根据节点获取点击的节点
            id_position = n.getId();
            KeyID = n.getId();
            KeyType = n.getSubJectKeyType();
            if(1 == n.getLevel()){
                TaskLevel = 2;
            }else if(2 == n.getLevel()){
                TaskLevel = 3;
            }else if(3 == n.getLevel()){
                TaskLevel = 4;
                // Level-3 nodes are the deepest fetched level, so a tap only records the key
                // fields and neither toggles nor loads anything.
                return;
            }else{
                TaskLevel = 0;
            }

            if (n != null) {// 排除传入参数错误异常
                if (!n.isLeaf()) {
                    // Bookkeeping runs before the toggle, because collapse() reads isExpand() to
                    // decide whether the node is opening or closing.
                    collapse(n);
                    n.setExpand(!n.isExpand());
                    mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                    notifyDataSetChanged();
                } else {
                    // A leaf has no children loaded yet, so instead of toggling locally it shows
                    // the loading dialog and fetches children for the fields set above.
                    collapse(n);
                    // Replaces mDialog with a new dialog, which WrongQuestion2.onPostExecute
                    // dismisses.
                    showProcessDialog(WrongExerciseNew.this, R.layout.loading_process_dialog_color);
                    WrongQuestion2 task = new WrongQuestion2();
                    task.execute(null, null, null);
                }

            }
        }


        @Override
        public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.wrong_exercise_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView
                        .findViewById(R.id.id_treenode_icon);
                viewHolder.label = (TextView) convertView
                        .findViewById(R.id.id_treenode_label);
                viewHolder.go_question = (ImageView) convertView.findViewById(R.id.go_question);
                viewHolder.id_treenode_contents2 = (TextView) convertView.findViewById(R.id.id_treenode_contents2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Levels 0 to 3 all get the same icon box: 69 converted by px2dip, centred vertically
            // with 10 px left padding. Rows at deeper levels keep whatever layout the recycled
            // view had.
            if (node.getLevel() == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext, 69), px2dip(mcontext, 69));
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder.icon.setPadding(10, 0, 0, 0);
                viewHolder.icon.setLayoutParams(layoutParams);
            } else if (node.getLevel() == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext, 69), px2dip(mcontext, 69));
                viewHolder.icon.setPadding(10, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder.icon.setLayoutParams(layoutParams);
            } else if (node.getLevel() == 2) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext, 69), px2dip(mcontext, 69));
                viewHolder.icon.setPadding(10, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder.icon.setLayoutParams(layoutParams);
            } else if (node.getLevel() == 3) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px2dip(mcontext, 69), px2dip(mcontext, 69));
                viewHolder.icon.setPadding(10, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder.icon.setLayoutParams(layoutParams);
            }
            if (node.getIcon() == -1) {

                // INVISIBLE rather than GONE, so rows without an icon keep their label aligned
                // with the others.
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            }

            viewHolder.label.setText(node.getName());

                int pid = node.getpId();// 父级菜单id
                int id = node.getId();// 节点id
                FileBean fb = mDatas.get(position);
                if ((fb.getParentId() == pid) && (fb.get_id() == id)) {
                }else{
                    for (int j = 0; j < mDatas.size(); j++) {
                        FileBean fb2 = mDatas.get(j);
                        if ((fb2.getParentId() == pid) && (fb2.get_id() == id)) {
                            break;
                        }
                    }
                }
                viewHolder.label.setText(node.getName());


                // Question count for the category followed by the unit character "道".
                viewHolder.id_treenode_contents2.setText(node.getSubJectQuesNum() + "道");

                viewHolder.go_question.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Uses the row's own node rather than the activity-wide KeyID and KeyType,
                        // so the button works without the row being tapped first.
                        int KeyID=node.getId();
                        String KeyType=node.getSubJectKeyType();
                        node.getName();
                        // 跳转到错题练习
                        String wrong_url = "http://m.questionbank.example/AppQuestionBank.asmx/GetWrongQuestionTest?Student=";
                        // Asks for five questions ("Numval") in this category for the current Pro.
                        WrongOpenParamater = "{UserID:'"+ userID +"',"
                                + "KeyID:'"+KeyID+"',"
                                + "KeyType:'"+KeyType+"',"
                                + "Numval:'5',"
                                + "Pro:'"+pro+"'}";
                        System.out.println("错题练习传递的参数 : "+wrong_url+WrongOpenParamater);
                        String exewrongUrl = null;
                        try {
                            String pEncoding = URLEncoder.encode(WrongOpenParamater, "UTF-8");
                            // If encoding throws, exewrongUrl stays null and is still put into the
                            // extras.
                            exewrongUrl = wrong_url + pEncoding;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Pro 49 (考研) answers in KY_SpecialMyQuestionActivity, the others in SpecialMyQuestionActivity.
                        if("49".equals(pro)){
                            Intent exewrong_intent = new Intent(WrongExerciseNew.this, KY_SpecialMyQuestionActivity.class);
                            Bundle exewrong_bundle = new Bundle();
                            exewrong_bundle.putString("Question_Type", "Special_Question");
                            exewrong_bundle.putString("Question_Url", exewrongUrl);
                            exewrong_bundle.putString("itemName", "错题练习");
                            exewrong_bundle.putString("userId", userID);

                            exewrong_intent.putExtras(exewrong_bundle);
                            startActivity(exewrong_intent);
                        }else{
                            Intent exewrong_intent = new Intent(WrongExerciseNew.this, SpecialMyQuestionActivity.class);
                            Bundle exewrong_bundle = new Bundle();
                            exewrong_bundle.putString("Question_Type", "Special_Question");
                            exewrong_bundle.putString("Question_Url", exewrongUrl);
                            exewrong_bundle.putString("itemName", "错题练习");
                            exewrong_bundle.putString("userId", userID);

                            exewrong_intent.putExtras(exewrong_bundle);
                            startActivity(exewrong_intent);
                        }
                    }
                });
            return convertView;

        }


        /**
         * Sorts deepest level first, e.g. a level-3 node before a level-1 node, which collapse()
         * relies on to drop deeper entries from the head of the list.
         */
        private Comparator<Node> mNodeComparator = new Comparator<Node>() {
            @Override
            public int compare(Node lhs, Node rhs) {
                return rhs.getLevel() - lhs.getLevel();
            }
        };

    }


    /**
     * Callback type taking a tree node and its position. An instance is stored through
     * setOnTreeNodeClickListener below.
     */
    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }


    public OnTreeNodeClickListener onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(
            OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Caches a row's four child views, stored as the row's tag.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView label,id_treenode_contents2;
        ImageView go_question;
    }

    /**
     * Divides a pixel value by display density and rounds half up by adding 0.5 before truncating.
     * Example: 69 at density 2.0 gives 34.5 + 0.5 = 35, and at density 3.0 gives 23 + 0.5,
     * truncated to 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
