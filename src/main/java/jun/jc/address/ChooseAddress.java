/*
 * Lists a student's shipping addresses and lets the user pick one for an order, mark one as
 * default, delete, edit or create one. onCreate reads S_ID, OrderID and AddressID from the
 * launching intent. GetShoppingAddressTask then loads the list off the UI thread; its
 * onPostExecute builds ManageAddressAdapter and the row-click handler. Every server call is built
 * the same way: a quoted-JSON parameter string is URL-encoded, followed by "&MD5code=" and the MD5
 * of the unencoded string plus a fixed suffix, and sent through HttpUtils. The tasks pass data
 * through shared activity fields, so each parameter field must be assigned before the task that
 * reads it starts.
 */
package jun.jc.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class ChooseAddress extends Activity implements View.OnClickListener{
	//------定义-------
	/**系统物流收货地址接口请求 url*/
	private String ChooseAddress_url="http://m.eduservice.example/ClassService.asmx/GetShoppingAddress?Student=";
	/**
	 * Initial value is overwritten in GetShoppingAddressTask.doInBackground with the current S_ID
	 * before any request uses it.
	 */
	private String url_prarse="{'StudentID':'26146'}";
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Replaced by whatever getShoppingAddress returns on each load and may become null;
	 * onPostExecute only builds a new adapter from a non-null list.
	 */
	private ArrayList<GetShoppingAddress> ShoppingAddressList=new ArrayList<GetShoppingAddress>();
	/**设置为默认地址接口请求url*/
	private String SetShoppingAddressDefault_URL="http://m.eduservice.example/ClassService.asmx/SetShoppingAddressDefault?Student=";
	/**
	 * Rebuilt with the clicked row's AddressID in the set-default button listener before
	 * SetDefaultAddAddressTask starts, because that task reads only this field.
	 */
	private String SetShoppingAddressDefault_params="{'StudentID':'26146','AddressID':'6'}";
	private String SetDefaultResultState;
	/**MD5_code*/
	private String MD5_Code="&MD5code=";
	/**
	 * Shared hash slot. Most tasks compute it in doInBackground just before building their URL. In
	 * the delete flow the button listener computes it and DeleteShoppingAddAddressTask only reads
	 * it.
	 */
	private String MD5Result;
	
	/**删除收货地址接口*/
	private String DeleteShoppingAddress_URL="http://m.eduservice.example/ClassService.asmx/DeleteShoppingAddress?Student=";
	private String DeleteShoppingAddress_params="{'StudentID':'26146','AddressID':'8'}";
	private String DeleteResultState;
	
	/**上个页面传过来的参数*/
	private String S_ID;
	/**
	 * "gl" is manage mode, with the per-row button area shown and the selection tick hidden. "wc"
	 * or null is selection mode. Both getView and the load task's onPostExecute read it.
	 */
	private String manage_falg;
	
	//-----控件-----
	private ImageButton backbtn;
	private TextView new_address_btn;
	private RelativeLayout new_address;
	private ListView listview_address;
	private Button manage_address;
	private Button manage_finish;
	
	static final int MSG_SHOW_VIEW=1;
	static final int MSG_GONE_VIEW=2;
	
	private PublicFunc MD5=new PublicFunc();
	/**
	 * Holds the holder of the row currently being bound; getView reassigns it on every call.
	 */
	private ChooseAddress.ViewHolder holder;
	private ManageAddressAdapter adapter;
	
	/**弹出 网络连接 设置*/
	private AlertDialog mDialog;
	/**设置收货地址*/
	private String SetOrderAddressUrl="http://m.eduservice.example/ClassService.asmx/SetOrderAddress?Student=";
	private String OrderId;
	/**
	 * Built in the row-click handler from S_ID, OrderId and the clicked row's AddressID just
	 * before SetOrderAddressTask starts.
	 */
	private String SetOrderAddress_params;
	private String SetOrderAddressResultState;
	
	/**传回来的地址ID*/
	private String AddressID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_address);
		
		//获得传递过来的值得信息
		Bundle bundle=getIntent().getExtras();
		// S_ID goes into every request. OrderID may be absent and is then taken from preferences
		// on row click. AddressID decides which row shows the tick.
		S_ID=bundle.getString("S_ID");
		OrderId = bundle.getString("OrderID");
		AddressID = bundle.getString("AddressID");
		
		// initView must come first: the load task's onPostExecute uses listview_address and the
		// two manage buttons it assigns.
		initView();
		ininDate();
		
	}	
	/**
	 * 初始化控件
	 * */
	
	private void initView(){
		backbtn=(ImageButton) findViewById(R.id.backbtn);
		new_address=(RelativeLayout) findViewById(R.id.new_address);
		new_address_btn=(TextView) findViewById(R.id.new_address_btn);
		listview_address=(ListView) findViewById(R.id.listview_address);
		manage_address=(Button) findViewById(R.id.manage_address);
		manage_finish=(Button) findViewById(R.id.manage_finish); 
		
		manage_address.setOnClickListener(this);
		manage_finish.setOnClickListener(this);
		new_address_btn.setOnClickListener(this);
		new_address.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}
	
	/**
	 * Starts a new asynchronous load on each call. The list visibly changes only when that task's
	 * onPostExecute installs a new adapter.
	 */
	public void ininDate(){
		GetShoppingAddressTask GetShoppingAddressTask = new GetShoppingAddressTask();
		GetShoppingAddressTask.execute(null,null,null);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		// Opens CreateAddress with empty fields for a new address and closes this screen without
		// setting a result.
		case R.id.new_address_btn:
			Intent new_add_Intent=new Intent(ChooseAddress.this, CreateAddress.class);
			Bundle bundle=new Bundle();
			bundle.putString("S_ID", S_ID);
			bundle.putString("OrderID", OrderId);
			bundle.putString("name", "");
			bundle.putString("tel", "");
			bundle.putString("city", "");
			bundle.putString("mcity", "");
			bundle.putString("address", "");
			bundle.putString("code", "");
			bundle.putString("mail", "");
			new_add_Intent.putExtras(bundle);
			startActivity(new_add_Intent);
			finish();
			break;
		// The list header does the same as the new-address button: an empty CreateAddress form,
		// then this screen closes.
		case R.id.new_address:
			//点击列表第一个创建新地址
			Intent new_Radd_Intent=new Intent(ChooseAddress.this, CreateAddress.class);
			Bundle bundle_R=new Bundle();
			bundle_R.putString("S_ID", S_ID);
			bundle_R.putString("OrderID", OrderId);
			bundle_R.putString("name", "");
			bundle_R.putString("tel", "");
			bundle_R.putString("city", "");
			bundle_R.putString("mcity", "");
			bundle_R.putString("address", "");
			bundle_R.putString("code", "");
			bundle_R.putString("mail", "");
			new_Radd_Intent.putExtras(bundle_R);
			startActivity(new_Radd_Intent);
			//设置销毁本当前页面
			finish();
			break;
		// Entering manage mode only flips the flag and the two buttons. Redrawing makes getView
		// show each row's button area and hide the tick.
		case R.id.manage_address:
			manage_address.setVisibility(View.GONE);
			manage_finish.setVisibility(View.VISIBLE);
			manage_falg="gl";
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			listview_address.invalidate();
			break;
		// Back to selection mode. Row button areas are hidden again, and the tick follows the
		// AddressID comparison in getView.
		case R.id.manage_finish:
			manage_address.setVisibility(View.VISIBLE);
			manage_finish.setVisibility(View.GONE);
			manage_falg="wc";
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			listview_address.invalidate();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 0 comes from the edit button's startActivityForResult. Result code 50 is
		// taken to mean the address changed, so the list is reloaded.
		switch (requestCode) {
		case 0:
			if(50==resultCode){
				//初始化 itme 数据
				ininDate();
				//刷新itme
				adapter.notifyDataSetChanged();
				listview_address.invalidate();
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class GetShoppingAddressTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... arg0) {
             // Rebuilt here so the request carries the S_ID from the intent rather than the
             // field's initial value.
             url_prarse="{'StudentID':'"+S_ID+"'}";
            System.out.println("选择 收货地址的  ---- SID "+S_ID);
			try {
				//URL 编码
				String urlEncoding=URLEncoder.encode(url_prarse, "UTF-8");
				//md5
				MD5Result=PublicFunc.getMD5Str(url_prarse+"YOUR_API_SECRET_KEY");
				// URL = base + encoded params + "&MD5code=" + hash. For example, with S_ID 26146
				// the hashed text is {'StudentID':'26146'} followed by the fixed suffix.
				ShoppingAddressList=httpUtils.getShoppingAddress(ChooseAddress_url+urlEncoding+MD5_Code+MD5Result);
				System.out.println("获取收货地址 : "+ChooseAddress_url+urlEncoding+MD5_Code+MD5Result);
				// A null result is only logged here; onPostExecute checks it again and keeps the
				// old list on screen.
				if(ShoppingAddressList==null){
					System.out.println("收货地址信息 : 00000000000000"  );
				} else{
					System.out.println("收货地址信息 : 111111111111"  );
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//填装listview  
			if(null!=ShoppingAddressList){
			adapter=new ManageAddressAdapter(ChooseAddress.this, ShoppingAddressList);
			listview_address.setAdapter(adapter);
			// Reapplies the manage buttons for the current mode, so a reload during manage mode
			// keeps the finish button visible.
			if("gl".equals(manage_falg)){
				manage_address.setVisibility(View.GONE);
				manage_finish.setVisibility(View.VISIBLE);
			}else if("wc".equals(manage_falg)){
				manage_address.setVisibility(View.VISIBLE);
				manage_finish.setVisibility(View.GONE);
			}
			
			//为列表的item 添加监听事件 ，点击列表时，设置本订单收货地址，并将值返回给上一个页面
			listview_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adpater, View view,
						int position, long arg3) {
					
					//取出 listview 中 AddressID 用 ，用于在点击时 ，设置订单收货地址接口用
					String AddressID = ShoppingAddressList.get(position).getAddressID();
					//没有传入OrderID 参数时取出缓存的订单号
					SharedPreferences order_preferences = getSharedPreferences("order_share", MODE_PRIVATE);
					
					// Without an OrderID extra, falls back to the "o_share" value in the
					// "order_share" preferences, defaulting to empty. The value is stored in
					// OrderId, so later clicks reuse it.
					if(OrderId == null || "".equals(OrderId)){
						OrderId=order_preferences.getString("o_share", "");
					}
					
					SetOrderAddress_params = "{'StudentID':'"+S_ID+"','OrderID':'"+OrderId+"','AddressID':'"+AddressID+"'}";
					// When connected, starts the order-address request and returns the chosen row
					// to the caller right away, without waiting for the server's answer.
					if(httpUtils.isNetworkConnected(ChooseAddress.this)){
						SetOrderAddressTask Sv=new SetOrderAddressTask();
						Sv.execute();
					//设置默认值对号隐藏显示
					ImageView manage_default = (ImageView) view.findViewById(R.id.manage_default);
					manage_default.setVisibility(View.VISIBLE);
					
					//存储此条item数据
					String StudentID = ShoppingAddressList.get(position).getStudentID();
					String SetName = ShoppingAddressList.get(position).getSetName();
					String SetTel = ShoppingAddressList.get(position).getSetTel();
					String SetMail = ShoppingAddressList.get(position).getSetMail();
					String SetAddress = ShoppingAddressList.get(position).getSetAddress();
					String SetAddressID=ShoppingAddressList.get(position).getAddressID();
					
					Intent intent = new Intent();
					intent.putExtra("StudentID", StudentID);
					intent.putExtra("SetName", SetName);
					intent.putExtra("SetTel", SetTel); 
					intent.putExtra("SetMail", SetMail); 
					intent.putExtra("SetAddress", SetAddress); 
					intent.putExtra("SetAddressID", SetAddressID); 
					// Result code 300 carries the chosen address under the keys StudentID,
					// SetName, SetTel, SetMail, SetAddress and SetAddressID.
					setResult(300,intent);
					//点击时销毁本页面只有listview 的item 才具有此功能
					finish();
					} else {
						// Without a network the screen stays open and only a message is shown; any
						// open dialog is dismissed first.
						if(mDialog!=null){
							mDialog.dismiss();
						}
						Toast.makeText(ChooseAddress.this, "网络连接失败!", 4000).show();
					}
				}
				
			});
			
			}
		}
		
	}
	
	/**
	 * Caches one row's subviews. It is created once per inflated row and stored as that row's tag,
	 * so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView name_items;
		public TextView tel_items;
		public TextView deatul_address;
		public TextView address_items;
		public TextView emil_items;
		public ImageButton button_moren;
		public RelativeLayout button_shanchu;
		public ImageButton button_bianji;
		public ImageView manage_default;
		public RelativeLayout Button_RelativeLayout;
	}
	
	/**
	 * Reads manage_falg and the outer AddressID each time a row is drawn, so changing either and
	 * calling notifyDataSetChanged redraws every row in the new state.
	 */
	class ManageAddressAdapter extends BaseAdapter{
		private Activity mContext;
		private List<GetShoppingAddress> ShoppingAddressList;
		
		public ManageAddressAdapter(Activity activity, List<GetShoppingAddress> list) {
			this.mContext=activity;
			this.ShoppingAddressList=list;
		}
		
		@Override
		public int getCount() {
			return ShoppingAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the address object; the listeners index
			// ShoppingAddressList directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View view = convertView;
			// A null convertView means a fresh row: inflate it and fill a new holder. Otherwise
			// the recycled row's holder is reused from its tag.
			if(view==null){
				view = LayoutInflater.from(mContext).inflate(R.layout.choose_address_items, null);
				holder = new ViewHolder();
				view.setTag(holder);
				// 收件人
				holder.name_items=(TextView) view.findViewById(R.id.name_items);
				// 联系方式
				holder.tel_items = (TextView) view.findViewById(R.id.tel_items);
				holder.deatul_address=(TextView) view.findViewById(R.id.deatul_address);
				holder.address_items=(TextView) view.findViewById(R.id.address_items);
				holder.emil_items=(TextView) view.findViewById(R.id.emil_items);
				holder.button_moren=(ImageButton) view.findViewById(R.id.button_moren);
				holder.button_shanchu=(RelativeLayout) view.findViewById(R.id.button_shanchu);
				holder.button_bianji=(ImageButton) view.findViewById(R.id.button_bianji);
				holder.manage_default=(ImageView) view.findViewById(R.id.manage_default);
				holder.Button_RelativeLayout=(RelativeLayout) view.findViewById(R.id.Button_RelativeLayout);
			}else{
				holder=(ViewHolder) view.getTag();
			}
			//接收 解析的数据
			holder.name_items.setText(ShoppingAddressList.get(position).getSetName().replace("&nbsp;", " ").replace("<br/>", ""));
			holder.tel_items.setText(ShoppingAddressList.get(position).getSetTel().replace("&nbsp;", " ").replace("<br/>", ""));
			holder.address_items.setText(ShoppingAddressList.get(position).getSetAddress().replace("&nbsp;", " ").replace("<br/>", ""));
			holder.emil_items.setText(ShoppingAddressList.get(position).getSetMail().replace("&nbsp;", " ").replace("<br/>", ""));
			
			//根据 deatul_show 的值显示或隐藏默认地址标记
			String deatul_show=ShoppingAddressList.get(position).getSetDefault();
			// SetDefault "1" shows the default label and "0" hides it. Any other value leaves a
			// recycled row's earlier visibility in place.
			if("1".equals(deatul_show)){
				holder.deatul_address.setVisibility(View.VISIBLE);
			} else if("0".equals(deatul_show)){
				holder.deatul_address.setVisibility(View.GONE);
			}
			
			//根据上个页面传过来的  AddressID 与接口地址ID 进行比较设置哪个默认显示
			String Address_id=ShoppingAddressList.get(position).getAddressID(); 
			System.out.println("Address_id ---- "+Address_id);
			System.out.println("AddressID ----- "+AddressID);
			// The tick shows only on the row whose ID equals the passed-in AddressID. If either ID
			// is empty, or AddressID is null, the tick's visibility is left as it was.
			if(!"".equals(Address_id)&&!"".equals(AddressID)&&AddressID!=null){
				if(AddressID.equals(Address_id)){
					System.out.println("manage_default ");
					holder.manage_default.setVisibility(View.VISIBLE);
				}else{
					System.out.println("manage_default  no ----  ");
						holder.manage_default.setVisibility(View.GONE);
				 }	
			}
			
			//根据管理状态切换按钮区域和对号的显示
			String SetShow = ShoppingAddressList.get(position).getSetShow();
			// Manage mode overrides the tick check above: the tick is always hidden and the edit,
			// delete and default buttons are shown.
			if("gl".equals(manage_falg)){
				holder.Button_RelativeLayout.setVisibility(View.VISIBLE);
				holder.manage_default.setVisibility(View.GONE);
			} else {
				holder.Button_RelativeLayout.setVisibility(View.GONE);
			}
			
			//为设为默认按钮安监听器
			holder.button_moren.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//获取传递过去的 AddressID 参数
					String AddressID=ShoppingAddressList.get(position).getAddressID();
					// Must be assigned before execute, because the task reads this shared field
					// rather than taking arguments.
					SetShoppingAddressDefault_params="{'StudentID':'"+S_ID+"','AddressID':'"+AddressID+"'}";
					SetDefaultAddAddressTask SetDefaultAddAddressTask = new SetDefaultAddAddressTask();
					SetDefaultAddAddressTask.execute(null,null,null);
				}
			});
			
			//为删除按钮添加监听器
			holder.button_shanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//获取传递过去的 AddressID 参数
					String AddressID=ShoppingAddressList.get(position).getAddressID();
					DeleteShoppingAddress_params="{'StudentID':'"+S_ID+"','AddressID':'"+AddressID+"'}";
					System.out.println("DeleteShoppingAddress_params : "+DeleteShoppingAddress_params);
					// For deletion the hash is computed here, on the click, and the task only
					// appends it to the URL.
					MD5Result=PublicFunc.getMD5Str(DeleteShoppingAddress_params+"YOUR_API_SECRET_KEY");
					DeleteShoppingAddAddressTask DeleteShoppingAddAddressTask=new DeleteShoppingAddAddressTask();
					DeleteShoppingAddAddressTask.execute(null,null,null);
				}
			});
			
			//为编辑按钮添加监听器
			holder.button_bianji.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//获取传递过去的 收货地址 参数
					String name = ShoppingAddressList.get(position).getSetName();
					String tel = ShoppingAddressList.get(position).getSetTel();
					String city = ShoppingAddressList.get(position).getSetAddress();
					// city, mcity and address are all taken from the same SetAddress value. The
					// postal code is sent as the fixed "000000".
					String mcity = ShoppingAddressList.get(position).getSetAddress();
					String address = ShoppingAddressList.get(position).getSetAddress();
					String mail = ShoppingAddressList.get(position).getSetMail();
					String addressID = ShoppingAddressList.get(position).getAddressID();
					
					Intent intent=new Intent(ChooseAddress.this, CreateAddress.class);
					Bundle bundle=new Bundle();
					bundle.putString("edit", "1");
					bundle.putString("S_ID", S_ID);
					bundle.putString("name", name);
					bundle.putString("tel", tel);
					bundle.putString("city", city);
					bundle.putString("mcity", mcity);
					bundle.putString("address", address);
					bundle.putString("code", "000000");
					bundle.putString("mail", mail);
					bundle.putString("addressID", addressID);
					intent.putExtras(bundle);
					// Request code 0 is matched in onActivityResult. Unlike creating a new
					// address, editing keeps this screen open so it can reload afterwards.
					startActivityForResult(intent,0);
				}
			});
			return view;
		}
		
	}
	
	/**
	 * 设置收货地址
	 */
	
	class SetOrderAddressTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				//URL 编码
				String urlEncoding=URLEncoder.encode(SetOrderAddress_params, "UTF-8");
				//md5
				MD5Result=PublicFunc.getMD5Str(SetOrderAddress_params+"YOUR_API_SECRET_KEY");
				// Stores the string the server returns; onPostExecute reloads only when it equals
				// "1".
				SetOrderAddressResultState=httpUtils.SetOrderAddress(SetOrderAddressUrl+urlEncoding+MD5_Code+MD5Result);
				// The log shows the unencoded parameters, so it differs from the URL actually
				// sent.
				System.out.println("设置订单地址 : "+SetOrderAddressUrl+SetOrderAddress_params+MD5_Code+MD5Result);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**设置订单地址成功后重新初始化列表*/
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("接口回调 ---- 》 "+SetOrderAddressResultState);
			// Only the result "1" triggers a reload; any other value, including null, leaves the
			// list as it is.
			if("1".equals(SetOrderAddressResultState)){
				//初始化 itme 数据
				ininDate();
				//刷新itme
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * 设置默认地址
	 */
	
	class SetDefaultAddAddressTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				//URL 编码
				String urlEncoding=URLEncoder.encode(SetShoppingAddressDefault_params, "UTF-8");
				//md5
				MD5Result=PublicFunc.getMD5Str(SetShoppingAddressDefault_params+"YOUR_API_SECRET_KEY");
				SetDefaultResultState=httpUtils.SetDefaultAddAddress(SetShoppingAddressDefault_URL+urlEncoding+MD5_Code+MD5Result);
				System.out.println("设置为默认地址 : "+SetShoppingAddressDefault_URL+urlEncoding+MD5_Code+MD5Result);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**返回设置为默认地址后重新初始化 状态*/
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only "1" reloads, which lets the default label move to the newly chosen row.
			if("1".equals(SetDefaultResultState)){
				//初始化 itme 数据
				ininDate();
				//刷新itme
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	/**
	 * 删除地址接口
	 * */
	class DeleteShoppingAddAddressTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				//URL 编码，MD5Result 已在点击删除时计算
				String urlEncoding=URLEncoder.encode(DeleteShoppingAddress_params, "UTF-8");
				// Appends the MD5Result set by the delete click. The returned string is checked
				// against "1" in onPostExecute.
				DeleteResultState=httpUtils.SetDefaultAddAddress(DeleteShoppingAddress_URL+urlEncoding+MD5_Code+MD5Result);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// After a confirmed deletion the list is fetched again, so the removed row disappears
			// once the new adapter is installed.
			if("1".equals(DeleteResultState)){
				//初始化 itme 数据
				ininDate();
				//刷新itme
				adapter.notifyDataSetChanged();
				listview_address.invalidate();
			}
		}
		
	}
}
