/*
 * Renders each row of a wrong-question category tree. getConvertView inflates a row or reuses a
 * recycled one through a ViewHolder, sizes the icon, and shows the node name and its question
 * count followed by "道". Tapping a row's arrow builds a brace-wrapped parameter string from the
 * user id, node id and key type, URL-encodes it onto the query URL, and starts AnalysisActivity
 * with those values as extras. The user id is passed once to the constructor and shared by every
 * row's listener.
 */
package jun.jc.wrongQuestion;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atom.jc.more.AnalysisActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jc.cici.android.gfedu.R;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {
    private Context mContext;
    private String userID;
    /**
     * The encoded parameter string is appended right after "Student=", with no other separator.
     */
    private String url = "http://m.questionbank.example/AppQuestionBank.asmx/GetUserWrongQuesInfo?Student=";
    /**
     * This is a field, not a local, and it is overwritten on every click, so it holds only the
     * parameters of the last row tapped.
     */
    private String url_paramater;

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
                             int defaultExpandLevel, String id)
            throws IllegalArgumentException, IllegalAccessException {

        // mInflater, used in getConvertView, is not declared in this class and comes from
        // TreeListViewAdapter.
        super(mTree, context, datas, defaultExpandLevel);
        mContext = context;
        this.userID = id;
    }

    /**
     * 重写这个方法，更新图片和文件名
     */
    @Override
    public View getConvertView(final Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row: it is inflated with attachToRoot false because the
        // ListView attaches rows itself, and the holder is stored as the tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wrong_list_item, parent,
                    false);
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
        // All four level branches set the same icon size, padding and vertical centring; a node at
        // any other level keeps whatever layout the recycled view had before.
        if (node.getLevel() == 0) {
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    px2dip(mContext, 69), px2dip(mContext, 69));
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.icon.setPadding(10, 0, 0, 0);
            viewHolder.icon.setLayoutParams(iconParams);
        } else if (node.getLevel() == 1) {
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    px2dip(mContext, 69), px2dip(mContext, 69));
            viewHolder.icon.setPadding(10, 0, 0, 0);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.icon.setLayoutParams(iconParams);
        } else if (node.getLevel() == 2) {
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    px2dip(mContext, 69), px2dip(mContext, 69));
            viewHolder.icon.setPadding(10, 0, 0, 0);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.icon.setLayoutParams(iconParams);
        } else if (node.getLevel() == 3) {
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    px2dip(mContext, 69), px2dip(mContext, 69));
            viewHolder.icon.setPadding(10, 0, 0, 0);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.icon.setLayoutParams(iconParams);
        }
        // An icon of -1 means none; INVISIBLE hides the icon but keeps its space, so labels in all
        // rows stay lined up.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());

        // If the count is null, string concatenation shows "null道".
        viewHolder.id_treenode_contents2.setText(node.getSubJectQuesNum() + "道");

        // A new listener is set on every bind, replacing the old one, so a recycled row always
        // acts on the node it now shows.
        viewHolder.go_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int nodeID = node.getId();
                String nodeType = node.getSubJectKeyType();
                String nodeName = node.getName();
                String urlStr = null;
                // Example: userID "u1", id 5 and key type "3" give
                // {UserID:'u1',KeyID:'5',KeyType:'3'}, which is encoded as
                // %7BUserID%3A%27u1%27%2C... before being appended.
                url_paramater = "{UserID:'" + userID + "',KeyID:'"
                        + node.getId() + "',KeyType:'"
                        + node.getSubJectKeyType() + "'}";
                try {
                    String enpeByName = URLEncoder
                            .encode(url_paramater, "UTF-8");
                    urlStr = url + enpeByName;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent allIntent = new Intent(mContext,
                        AnalysisActivity.class);
                allIntent.putExtra("analysis_type", "WrongType");
                allIntent.putExtra("userId", userID);
                // KeyID is passed as an int extra, while the URL carries it as text.
                allIntent.putExtra("KeyID", nodeID);
                allIntent.putExtra("KeyType", nodeType);
                allIntent.putExtra("KeyName", nodeName);
                allIntent.putExtra("wrong_collect_url", urlStr);
                mContext.startActivity(allIntent);
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        TextView id_treenode_contents2;
        ImageView go_question;
    }

    /**
     * Divides pixels by screen density and rounds by adding 0.5 before truncating: 69 px at
     * density 3.0 gives (int)(23.0 + 0.5) = 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
