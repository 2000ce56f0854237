/*
 * Lists the IsCacheInfo entries in the xUtils database whose status is 400, and lets the user
 * delete one through a long-press context menu. onCreate stores the activity and its application
 * context and registers a receiver for the com.jc.service.downloaded broadcast. onCreateView then
 * reads the user id from shared preferences and fills the list through initDate. The delete
 * handler and the receiver also refresh through initDate, which rebuilds the filtered list and a
 * new adapter each time. A delete removes the lesson's .pcm file from external storage, its
 * DataSet download entry and its database row, in that order.
 */
package update.jun.downloader.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.DataSet;
import jun.jc.data.Global;
import jun.jc.listview.IsCacheListAdapter;

/**  -----------> Cacheing 已缓存 <----------------------------------  **/
public class NewDownloadedFragment_three extends Fragment {

    private String DelFileTitle;

    /**
     * Rows currently on screen, rebuilt by each initDate that gets a list from the database.
     * Context-menu positions index into this list.
     */
    private ArrayList<IsCacheInfo> CacheInfoArrayList;

    private List<IsCacheInfo> CacheInfoList;
    private ListView DownLoaded_List;
    private IsCacheListAdapter cacheAdapter;

    private Context context;
    private FragmentActivity activity;
    private DownloadedReceiver receiver;

    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = init(inflater, container);

        DownLoaded_List = (ListView) view.findViewById(R.id.DownLoaded_List);

        //获取用户id
        SharedPreferences preferences = context.getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
        // A missing id falls back to a single space, which then becomes a directory name in the
        // delete path.
        userId = preferences.getString("S_ID", " ");

        initDate();

        DownLoaded_List.setOnCreateContextMenuListener(onCreateContextMenuListener);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        activity = getActivity();

        context = activity.getApplicationContext();

        receiver = new DownloadedReceiver();

        // Registered in onCreate, so a broadcast can arrive before onCreateView has found the
        // list. The receiver returns early in that case, and onDestroy undoes this registration.
        activity.registerReceiver(receiver, new IntentFilter("com.jc.service.downloaded"));

        super.onCreate(savedInstanceState);
    }


    private View init(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.down_loaded_view, container, false);

        return view;
    }

    private void initDate() {
        try {
            // If the query throws, the exception is only printed and CacheInfoList keeps its
            // earlier value, which is null on the first call.
            CacheInfoList = Global.XUtilsDb.findAll(IsCacheInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (CacheInfoList != null) {

            // A new list is built on each pass, so entries deleted from the database drop out
            // instead of piling up.
            CacheInfoArrayList = new ArrayList<IsCacheInfo>();

            for (IsCacheInfo cacheInfo : CacheInfoList) {
                if (cacheInfo.getStatus() == 400) {
                    CacheInfoArrayList.add(cacheInfo);
                    System.out.println("downed ----> :" + cacheInfo.getLesson_title());
                }
            }
        }


        // A new adapter is created and set on every refresh, so a notifyDataSetChanged that
        // follows initDate acts on this new adapter.
        if (CacheInfoArrayList != null) {
            cacheAdapter = new IsCacheListAdapter(getActivity(), CacheInfoArrayList);
            DownLoaded_List.setAdapter(cacheAdapter);
        }
    }


    //************************ 删除文件 ***********************************
    public static void deleteFiles(String... paths) {
        // With no arguments nothing happens. Each path is checked and deleted independently of the
        // others.
        if (paths.length > 0) {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(paths[i]);
                if (file.exists()) { // 判断文件是否存在
                    file.delete();    // 删除文件
                }
            }
        }
    }

    /**
     * 长按列表时弹出的菜单项
     */
    View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // 标题
            menu.setHeaderTitle("操作");

            //添加菜单项
            menu.add(20000001, 0, 0, "删除");
        }
    };


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean isContextItemClick = false;

        // groupId 是在添加长按菜单项时候设置的，可以给每个列表都设置一个item
        // item id 是设置列表 item 排列的顺序
        if (item.getGroupId() != 20000001)
            return isContextItemClick;

        // 取出长按事件的数据源位置
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        int selectedPosition = menuInfo.position;

        System.out.println("selectedPosition : " + selectedPosition);

        // The position indexes CacheInfoArrayList, which must be the list the current adapter was
        // built from. The title with "&nbsp;" turned into spaces is used for the file path and the
        // DataSet removal below; the database delete uses the stored title.
        DelFileTitle = CacheInfoArrayList.get(selectedPosition).getLesson_title().replaceAll("&nbsp;", " ");

        System.out.println("获取的视频标题  - 已缓存 : " + DelFileTitle);

        //已缓存
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            String m3u8Dir = "";
            // For example, user id 12 and title Lesson&nbsp;1 give <external
            // storage>/JcSchool_Media/12/Lesson 1.pcm.
            m3u8Dir = Environment.getExternalStorageDirectory() + "/".concat("JcSchool_Media").concat("/").concat(userId) + "/".concat(DelFileTitle).concat(".pcm");
            System.out.println("删除的.pcm地址  - 已缓存  : " + m3u8Dir);
            if (null == m3u8Dir || "".equals(m3u8Dir)) {
                Toast.makeText(getActivity(), "本地视频不存在", 4000).show();
            } else {
                deleteFiles(m3u8Dir);
            }
        }


        //先取消下载
        DataSet.removeDownloadInfo(DelFileTitle);
        DataSet.saveData();

        // 然后删除数据库存储的下载过的文件
        try {
            // This runs before initDate below, because initDate replaces CacheInfoArrayList and
            // would change which entry selectedPosition refers to.
            Global.XUtilsDb.delete(IsCacheInfo.class, WhereBuilder.b("Lesson_title", "=", CacheInfoArrayList.get(selectedPosition).getLesson_title()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // 更新界面
        initDate();
        cacheAdapter.notifyDataSetChanged();
        DownLoaded_List.invalidate();
        // The item is reported as handled only when the fragment's user-visible hint is true.
        return getUserVisibleHint();
    }


    private class DownloadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (DownLoaded_List == null)
                return;

            // 更新列表
            initDate();
            // cacheAdapter is still null if no initDate call so far has received a list from the
            // database.
            if (cacheAdapter != null)
                cacheAdapter.notifyDataSetChanged();

            // The database is read again before the rows are redrawn.
            DownLoaded_List.invalidate();

        }
    }


    @Override
    public void onDestroy() {

        if (receiver != null)
            activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

}
