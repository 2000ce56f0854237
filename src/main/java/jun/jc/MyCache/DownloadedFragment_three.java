/*
 * Shows the lessons whose download has finished and lets the user delete one. initDate reads every
 * IsCacheInfo row from Global.XUtilsDb, keeps those with status 400 and binds them to the ListView
 * through a new IsCacheListAdapter. A receiver registered in onCreate for
 * "com.jc.service.downloaded" reruns initDate, and onDestroy unregisters it. The list's context
 * menu has one item in group 20000001. Choosing it deletes the lesson's .pcm file under the user's
 * media folder, removes the lesson from DataSet and saves it, deletes its database rows, then
 * reloads the list.
 */
package jun.jc.MyCache;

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

public class DownloadedFragment_three extends Fragment{
	private ListView DownLoaded_List;
	
	private FragmentActivity activity;
	private Context context; 
	/**
	 * Holds every row from the last findAll that succeeded, whatever its status.
	 */
	private List<IsCacheInfo> CacheInfoList;
	/**
	 * Holds the finished subset that backs the adapter, so a list position is also an index into
	 * this list.
	 */
	private ArrayList<IsCacheInfo> CacheInfoArrayList;
	private IsCacheListAdapter cacheAdapter;
	private String userId;
	private String DelFileTitle;
	
	   @Override 
	    public View onCreateView(LayoutInflater Inflater, ViewGroup container, Bundle savedInstanceState) {
		   
	        View view = init(Inflater,container);
	        DownLoaded_List = (ListView)view.findViewById(R.id.DownLoaded_List);
	        
	        // context is set in onCreate, which runs before onCreateView. When no S_ID is stored,
	        // userId is a single space and that becomes the folder name in the delete path.
	        SharedPreferences settings = context.getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
			userId = settings.getString("S_ID", " ");
	            
	        // Must come after the findViewById above, because initDate sets the adapter on
	        // DownLoaded_List.
	        initDate();
	       
	        DownLoaded_List.setOnCreateContextMenuListener(onCreateContextMenuListener);
	        return view; 
	    }
	   
	   @Override
		public void onCreate(Bundle savedInstanceState) {
			activity = getActivity();
			context = activity.getApplicationContext();
			// Registered before any view exists, which is why the receiver checks the list for
			// null.
			receiver = new DownloadedReceiver();
			activity.registerReceiver(receiver,new IntentFilter(
					"com.jc.service.downloaded"));
			
			super.onCreate(savedInstanceState);
		}
	   
	   private View init(LayoutInflater inflater, ViewGroup container) {
			return inflater.inflate(R.layout.down_loaded_view, container, false);
		
		}
	   
	   private void initDate() {
			
		    try {
				// If findAll throws, CacheInfoList keeps its earlier value, or stays null on the
				// first call.
				CacheInfoList = Global.XUtilsDb.findAll(IsCacheInfo.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		    
		    if (CacheInfoList != null) {
				
				CacheInfoArrayList = new ArrayList<IsCacheInfo>();
				
				// status 400 marks a finished download
				for (IsCacheInfo cacheInfo : CacheInfoList) {
					if (cacheInfo.getStatus() == 400) {
						
						CacheInfoArrayList.add(cacheInfo);
						System.out.println("downed ----> :" + cacheInfo.getLesson_title());
						
					}
				}
				
					
			}
		    
			// Until some query has returned a list, no adapter is set and the list shows nothing.
			// After that, each call replaces the adapter with a new one.
			if (CacheInfoArrayList != null) {
				
				cacheAdapter = new IsCacheListAdapter(getActivity(), CacheInfoArrayList);
				DownLoaded_List.setAdapter(cacheAdapter);
				
			}
		}
		
		/**
		 * Deletes each path that exists and skips the rest. The result of delete is not checked,
		 * and an empty argument list does nothing.
		 */
		public static void deleteFiles(String... filePaths) {

			if (filePaths.length > 0) {
				for (int i = 0; i < filePaths.length; i++) {
					File file = new File(filePaths[i]);
					if (file.exists()) {
						file.delete();
					}
				}
			}

		}
		
		View.OnCreateContextMenuListener onCreateContextMenuListener = 
			    new View.OnCreateContextMenuListener() {
			
			       @Override
			        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			            menu.setHeaderTitle("操作");
			            menu.add(20000001, 0, 0,"删除");
			        }
			};

		      
		  @Override 
		    public boolean onContextItemSelected(MenuItem item) { 
		        boolean result = false; 
		        // Only the group id is checked, so any item in group 20000001 is handled as a
		        // delete.
		        switch (item.getGroupId()) { 
		        case 20000001: 
		            // The position is used directly as an index into CacheInfoArrayList because
		            // the adapter was built from that list.
		            final int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position; 
		            
		            System.out.println("selectedPosition : "+index);
		            
		            // The cleaned title is used for the file name and the DataSet key. The
		            // database match uses the stored title.
		            DelFileTitle = CacheInfoArrayList.get(index).getLesson_title().replaceAll("&nbsp;"," ");
		            
		            System.out.println("获取的视频标题  - 已缓存 : "+DelFileTitle);
		            
		            // Only the file deletion depends on mounted storage. The DataSet and database
		            // removal below run either way.
		            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

		                // "/".concat(...) binds before +. For userId "42" and title "A&nbsp;B"
		                // this gives <external dir>/JcSchool_Media/42/A B.pcm.
		                String DelPath = Environment.getExternalStorageDirectory() + "/".
										          concat("JcSchool_Media").concat("/").
										          concat(userId)+ "/".
										          concat(DelFileTitle).concat(".pcm");
		                
		                System.out.println("删除的.pcm地址  - 已缓存  : "+DelPath);
		                
		                if(DelPath != null && !"".equals(DelPath)){
		                	
		                	deleteFiles(DelPath);

		                }else{

		                	Toast.makeText(getActivity(), "本地视频不存在", 4000).show();

		                }
		                 
		                 
		            }

					//移除管理器缓存的数据

					DataSet.removeDownloadInfo(DelFileTitle);

					DataSet.saveData();
					
					try {
						// This removes every row whose Lesson_title equals the stored title.
						Global.XUtilsDb.delete(IsCacheInfo.class, WhereBuilder.b("Lesson_title", "=", CacheInfoArrayList.get(index).getLesson_title()));
						
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					// Reloads after the database delete so the removed lesson drops out of
					// CacheInfoArrayList and the adapter.
					initDate();
				
					cacheAdapter.notifyDataSetChanged();

					DownLoaded_List.invalidate();
					
					// Fragments receive context item clicks in turn until one returns true. A
					// hidden fragment returns false so another fragment can handle the item.
					result = getUserVisibleHint();
		            
					break;
		        } 
		        return result; 
		    } 
		  
		  private class DownloadedReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				if (DownLoaded_List == null)
					return;
				
				// This reloads from the database and sets a new adapter when there is data.
				initDate();

				DownLoaded_List.invalidate();
			}
		
	      }
		     
		  private DownloadedReceiver receiver;

		  @Override
		public void onDestroy() {

			if (receiver != null) {
				activity.unregisterReceiver(receiver);
			}
			
			super.onDestroy();
		}
}
