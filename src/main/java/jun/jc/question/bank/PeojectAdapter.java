/*
 * List adapter that gives each top-level category a row showing its name and a three-column grid
 * of checkboxes, one for each subcategory. Each checkbox's state comes from the
 * GridLayoutButtonInfo records in Global.XUtilsDb, matched by c_id against the subcategory ID.
 * These records are loaded in the constructor and reloaded on every row bind. A click calls
 * CheckOK or CheckOff. These send a submit or delete request through SubmitDeleteUserPeoject and
 * write the isCheck column through the shared static ButtonInfo. They act only when the ID matches
 * a loaded record.
 */
package jun.jc.question.bank;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jkfshjkfs.QuestionJsonParse;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.data.Global;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;

public class PeojectAdapter extends BaseAdapter{

	private Activity mContext;
	
	private ArrayList<GetPeojectLeveInfo> mData;
	
	/**
	 * Reassigned on every getView call, so listeners must use the local final copy vh rather than
	 * this field.
	 */
	private ViewHolder viewHolder;
	
	//当前设备的宽 高
	int width;
	/**
	 * Screen size in pixels; getView compares it against two exact resolutions to pick the
	 * checkbox size.
	 */
	int height;
	
	//给GridLyout_Button添加子View
	private GetPeojectLeveInfo.CT_Child childItem;
	
	//给GridLyout_Button添加子View Button
	private CheckBox childCheckBtn;
	
	//Student学生Postion ID
	private String S_ID;
	
	private List<GridLayoutButtonInfo> GridButton_Datas;
	
	//下面是数据库
	public static GridLayoutButtonInfo   ButtonInfo  = new GridLayoutButtonInfo();   //更新数据库
    private List<GridLayoutButtonInfo>   DB_ButtonList      = new ArrayList<GridLayoutButtonInfo>();
	private String                       GetDB_CID          , GetDB_NAME; 
	private boolean                      GetDB_IsCheck ;  
	
	
	/**
	 * 网站的URL  用来提交接口
	 */
	private String                        SubmitPeoject          = "http://m.question-bank.example/AppQuestionBank.asmx/SubmitUserPeoject?UserPro=";
	
	private String                        DeletePeoject          = "http://m.question-bank.example/AppQuestionBank.asmx/DeleteUserPeoject?UserPro=";

	/**
	 * Overwritten by each CheckOK or CheckOff call before it is encoded into a request URL.
	 */
	private String                        UserPeoject_Parameter;                                         //http_URL连接的参数
	
	private QuestionJsonParse             JsonParse              = new QuestionJsonParse();
	
	
	public PeojectAdapter(Activity context,ArrayList<GetPeojectLeveInfo> Data,String S_ID){
		this.mContext = context;
		this.mData = Data;
		this.S_ID = S_ID;
		
		/**
		 * 获取当前屏幕的宽度
		 */
		WindowManager wm = (WindowManager)  mContext.getSystemService(Context.WINDOW_SERVICE);
		 width = wm.getDefaultDisplay().getWidth();
		 height = wm.getDefaultDisplay().getHeight();
		
		 try {
			 // If this throws, DB_ButtonList keeps its initial empty list; later code also
			 // tolerates a null result.
			 DB_ButtonList = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A final copy lets each click listener reach the grid of its own row even after
		// viewHolder points at another row.
		final ViewHolder vh; //用来解决 提交数据的时候View变化
		
		viewHolder = null;
		
		// Final copy of position so the click listener can index mData.
		final int p = position;
		
		// Recycled rows reuse the holder stored in the view tag; new rows inflate the layout and
		// store a holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.all_projectinfo_item, null);
			viewHolder.Peoject_Name =  (TextView) convertView.findViewById(R.id.peoject_name);	
			viewHolder.GridLayout_Button = (GridLayout) convertView.findViewById(R.id.GridLayout_Button);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		GetPeojectLeveInfo item = (GetPeojectLeveInfo)mData.get(position);
		if(item!=null){
			
			viewHolder.Peoject_Name.setText(mData.get(position).getCT_Name());

			viewHolder.GridLayout_Button.removeAllViews(); //不能删掉 每次重新加载都要进行删除View 如果不删除数据会一直累加 
			viewHolder.GridLayout_Button.setColumnCount(3);
			
			
			List<GetPeojectLeveInfo.CT_Child>  list = item.getCT_Child();
			
			// vh is assigned only here, and it is only used by the listeners created below.
			vh = viewHolder;
			if(list!=null){
				final int n = list.size();	
				
				//更新数据库
				 try {
					// Reloading on every bind lets rows bound later reflect isCheck values written
					// by earlier clicks.
					DB_ButtonList = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			
				for(int i=0;i<n;i++){
					//每一个Button布局
					final GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
					// Three per row: for example, i = 4 gives row 1, column 1, and i = 5 gives row
					// 1, column 2.
					lp.rowSpec = GridLayout.spec(i/3);  //行
					lp.columnSpec = GridLayout.spec(i%3);
					lp.topMargin = 35;
					lp.leftMargin = 55;
					
					//按屏幕分辨率设置Button大小
					if(width==800&&height==1280){
						lp.width = px2dip(mContext, 365);
						lp.height = px2dip(mContext, 220);
					}else if(width ==1080 && height == 1920){
						lp.width = px2dip(mContext, 800);
						lp.height = px2dip(mContext, 520);
					}else{
						lp.width = px2dip(mContext, 365);
						lp.height = px2dip(mContext, 220);
					}
					
					childItem = list.get(i);
					childCheckBtn = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.peoject_adapter_item_radio_button, null);
					
					childCheckBtn.setText(childItem.getChild_CT_Name());
			
					viewHolder.GridLayout_Button.addView(childCheckBtn,lp);
					
					
					
					// Because the grid was emptied and children are added in order, this index
					// equals i and matches the child list index.
					int SetBg_Position =  viewHolder.GridLayout_Button.indexOfChild(childCheckBtn);
					
					/**
					 * getChild_CT_Name():获取每一个Button 的名称
					 * getChild_CT_ID() : 获取每一个Button 的ID
					 */
					
					//判断数据库每个C_ID是否已经保存 如果保存则显示为绿色Button 否则默认为Button背景
					
					if(DB_ButtonList!=null){
						// Every record whose c_id matches sets the state, so with duplicates the
						// last one wins; with no match the checkbox keeps its layout default.
						for(int j=0;j<DB_ButtonList.size();j++){
							GetDB_CID = DB_ButtonList.get(j).getC_id();
							GetDB_NAME = DB_ButtonList.get(j).getName();
							GetDB_IsCheck = DB_ButtonList.get(j).isCheck();
							
							if(GetDB_CID.equals(childItem.getChild_CT_ID())){
								mData.get(position).getCT_Child().get(SetBg_Position).getChild_CT_UserStatus();
								if(GetDB_IsCheck == true){
									childCheckBtn.setBackgroundResource(R.drawable.gridview_selected);
									childCheckBtn.setChecked(true);
								}else if(GetDB_IsCheck == false){
									childCheckBtn.setBackgroundResource(R.drawable.gridview_m_rectangle);
									childCheckBtn.setChecked(false);
								}
							}
						}
					}
					
					childCheckBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							/**
							 *   点击同一个 Button 如果按下之前背景时灰色的话 点了以后就会变成绿色,再次点击就会变成灰色
							 *   参数p表示Adapter里面那个大的Button ID
							 *   下面的p表示设置Button背景 所在List.get(p)
							 */
							CheckBox checkButton =(CheckBox)v;
							// The checkbox's index in its grid is the index of its subcategory in
							// mData.get(p).getCT_Child().
							int Child_Position = vh.GridLayout_Button.indexOfChild(v);
							
							// This background is applied on every click, both when checking and
							// when unchecking.
							v.setBackgroundResource(R.drawable.peojectinfo_item_button_selected);
							
							mData.get(p).getCT_Child().get(Child_Position).getChild_CT_Name();
							String is_CT_CID = mData.get(p).getCT_Child().get(Child_Position).getChild_CT_ID();
							
							/**
							 * 提交到数据库
							 */
							if(checkButton.isChecked()){
								CheckOK(is_CT_CID);
							}else if(!checkButton.isChecked()){
								CheckOff(is_CT_CID);
							}
						}
					});	
				}
			}
		}
		return convertView;
	}
	
	//将px 换成 dp
	public static int px2dip(Context context, float pxValue){
		// Divides by display density and rounds: 800 at density 3.0 gives 266.67 + 0.5, cast to
		// 267.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue/scale+0.5f);
	}
	
	//保存 Button 到 数据库
	public void CheckOK(String is_CT_CID){
		// Does something only for loaded records whose c_id equals the ID; each matching record
		// sends one request, and with no match nothing is sent or saved.
		if(DB_ButtonList!=null){
			for(int j=0;j<DB_ButtonList.size();j++){
				GetDB_CID = DB_ButtonList.get(j).getC_id();
				GetDB_NAME = DB_ButtonList.get(j).getName();
				GetDB_IsCheck = DB_ButtonList.get(j).isCheck();
				
				if(GetDB_CID.equals(is_CT_CID)){
					
					/**
					 * 提交到服务器
					 */
					try {
						// The quoted pair of user ID and category ID is URL-encoded as UTF-8 and
						// appended to the submit URL.
						UserPeoject_Parameter = "{'UserID':'"+S_ID+"','ProID':'"+is_CT_CID+"'}";
	    				   String pEncoding = URLEncoder.encode(UserPeoject_Parameter,"UTF-8");
	    				   String SubmitUrl = SubmitPeoject +pEncoding;		
	    				   SubmitDeleteUserPeoject SubmitDeleteUserPeoject = new SubmitDeleteUserPeoject();
	    					 SubmitDeleteUserPeoject.execute(SubmitUrl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					/**
					 * 提交到本地数据库
					 */
					ButtonInfo.setCheck(true);
					try {
						Global.XUtilsDb.update(ButtonInfo, WhereBuilder.b("c_id", "=", is_CT_CID), "isCheck");
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	// 删除数据到数据库
		public void CheckOff(String is_CT_CID){
			// Mirrors CheckOK, but uses the delete URL and writes isCheck as false.
			if(DB_ButtonList!=null){
				for(int j=0;j<DB_ButtonList.size();j++){
					GetDB_CID = DB_ButtonList.get(j).getC_id();
					GetDB_NAME = DB_ButtonList.get(j).getName();
					GetDB_IsCheck = DB_ButtonList.get(j).isCheck();
					
					if(GetDB_CID.equals(is_CT_CID)){
						
						/**
						 * 删除服务器数据
						 */
						try {	
							UserPeoject_Parameter = "{'UserID':'"+S_ID+"','ProID':'"+is_CT_CID+"'}";
		    				   String pEncoding = URLEncoder.encode(UserPeoject_Parameter,"UTF-8");
		    				   String SubmitUrl = DeletePeoject +pEncoding;				    		
		    				   SubmitDeleteUserPeoject SubmitDeleteUserPeoject = new SubmitDeleteUserPeoject();
		    					 SubmitDeleteUserPeoject.execute(SubmitUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						
						/**
						 * 删除本地数据库
						 */
						ButtonInfo.setCheck(false);
						try {
							Global.XUtilsDb.update(ButtonInfo, WhereBuilder.b("c_id", "=", is_CT_CID), "isCheck");
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	
	//提交异步任务
		class SubmitDeleteUserPeoject extends AsyncTask<String, Void, String>{
			@Override
			protected String doInBackground(String... param) {
			
				String UserPeojectUrl = param[0];
				String result    = JsonParse.getUserPeojectResponse(UserPeojectUrl);
				
				System.out.println("提交的URL地址 :  "+UserPeojectUrl);

				return result;
			}
			 
			@Override
			protected void onPostExecute(String result) {
				
				super.onPostExecute(result);
				
				// Written this way so a null response is simply treated as not "1"; any other
				// result shows nothing.
				if("1".equals(result)){
					Toast.makeText(mContext, "提交成功", 4000).show();
				}
			}
		}

	
	/**
	 * Cached in each row view's tag so recycled rows skip the findViewById calls.
	 */
	class ViewHolder{
		TextView Peoject_Name;
		GridLayout GridLayout_Button;
	}
}
