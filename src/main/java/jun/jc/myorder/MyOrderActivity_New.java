/*
 * Shows a signed-in student's shopping orders as a list of orders, each holding a nested list of
 * its products. onCreate opens a loading dialog, and showProcessDialog binds the views and starts
 * GetAllShoppingOrder. That task fills ManageAddress_ListViewAdapter, whose rows build a
 * ManageAddressAdapter for their products. From a row, a user can pay a waiting order, buy a
 * product again through OrderTask, open a paid course, or view shipment tracking. Tracking opens
 * in a dialog filled by ExpressTask and PopWindoswAdapter. The background tasks and the adapters
 * share the activity's fields (StudentID, Express_billNo, the result lists), so a task must write
 * a field before the UI step that reads it.
 */
package jun.jc.myorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.activity.EnsurePayAc;
import atom.jc.detail.activity.CourseDetailsActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.ui.MyListView;
import jun.jc.utils.ExpressUtils;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * Also serves as the click listener for the back button and the tracking dialog's close icon,
 * which onClick tells apart by view id.
 */
public class MyOrderActivity_New extends Activity implements OnClickListener {		

		/**
		 * Reassigned for every order row that getView binds, so it only refers to the product
		 * adapter of the last bound row.
		 */
		private ManageAddressAdapter adapter;
		private ListView my_order_listview;
		/**
		 * Read from the launching Intent in onCreate, then used both to sign the order-list
		 * request and to pass on to the payment screen.
		 */
		private String StudentID;
		/**
		 * Built into a full URL by appending the URL-encoded JSON parameter, then MD5_Code and the
		 * digest.
		 */
		private String GetAllShoppingOrder_URL = "http://m.shop.example/ClassService.asmx/GetAllShoppingOrder?Student=";
		/**
		 * Overwritten with the current StudentID in GetAllShoppingOrder.doInBackground before it
		 * is first read, so this starting value is never sent.
		 */
		private String GetAllShoppingOrder_params = "{'StudentID':'26146'}";
		private ManageAddress_ListViewAdapter ListViewAdapter;
		private HttpUtils httpUtils = new HttpUtils();
		private PublicFunc MD5 = new PublicFunc();
		/**
		 * Query key placed between the encoded parameter and the MD5 digest.
		 */
		private String MD5_Code = "&MD5code=";
		private String MD5Result;
		private AlertDialog mDialog;
		private PopWindoswAdapter pop_adapter;
		private ListView express_listview;
		private TextView express_ydh_text;
		private ImageView popwindows_exit;
		private AlertDialog expressDialog;
		/**
		 * Shared by every call to PopWindoswAdapter.getView, which reassigns it to the holder of
		 * the row being bound.
		 */
		private Pop_ViewHolder pop_holder;
		
		//声明一个 ArrayList 存放订单数据
		private ArrayList<MyOrderBean> GetOrderList = new ArrayList<MyOrderBean>();
		
		//声明一个 ArrayList 存放快递单号请求的返回参数
		private ArrayList<WayBill> getWayBills = new ArrayList<WayBill>();
		
		//声明一个 ArrayList 存放快递信息
		ArrayList<ExpressBean> GetExpressinfo = new ArrayList<ExpressBean>();
		
		//调用快递接口
		private ImageButton backbtn;
		/**
		 * Base URL for the tracking lookup; ExpressTask passes it together with Express_httpArg to
		 * expressUtils.request.
		 */
		String Express_httpUrl = "http://apis.baidu.com/ppsuda/waybillnoquery/waybillnotrace";
		/**
		 * The bill number is appended directly: for the bill number 123 the argument becomes
		 * "expresscode=YT&billno=123".
		 */
		String Express_httpArg = "expresscode=YT&billno=";
		private String Express_jsonResult;
		/**
		 * Set by ShowExpressDialog before ExpressTask starts, because the task reads it from this
		 * field, not from a parameter.
		 */
		private String Express_billNo;// 所查订单的快递单号
		private ExpressUtils expressUtils = new ExpressUtils();
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Must run before setContentView; Android rejects window features requested after
			// content is added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			// The StudentID read below requires the launching Intent to carry extras; getExtras()
			// returns null otherwise, and the getString call would throw.
			setContentView(R.layout.my_order_activity);

			//接收上一个页面传过来的 StudentID
			StudentID = this.getIntent().getExtras().getString("studentID");
			System.out.println("StudentID : " + StudentID);
			
			//调用自定义的等待进度条
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}

		@Override
		protected void onDestroy() {
			// Dismisses the loading dialog if it is still showing, so the activity does not leak
			// its window when it closes before the order task finishes.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			super.onDestroy();
		}
		
		
		// 获得布局文件的控件
		private void initView() {
			backbtn = (ImageButton) findViewById(R.id.backbtn);
			backbtn.setOnClickListener(this);
			my_order_listview = (ListView) findViewById(R.id.my_order_listview);	
		}

		//自定义等待进度条
		public void showProcessDialog(Activity mContext, int layout) {
			// Besides showing the dialog, this method also binds the views and starts loading, so
			// onCreate depends on it for all of that setup.
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
			mDialog.show();
			// The custom layout is set after show(), because AlertDialog installs its default
			// content while it is first shown and would otherwise replace this one. initView then
			// runs before the network check, so my_order_listview exists before the task's
			// onPostExecute uses it.
			mDialog.setContentView(layout);
			
			// 获得布局文件的控件
			initView();
			
			//判断网络是否可用
			if(httpUtils.isNetworkConnected(this)) {
				
				//调用获取订单数据的方法
				initShow();
			} else {
				// When offline, no task runs, so the loading dialog stays open and can't be closed
				// by touching outside it.
				Toast.makeText(this, "网络连接失败!", 4000).show();
			}
		}
	
		//获取订单数据的方法
		private void initShow() {
			GetAllShoppingOrder GetAllShoppingOrder = new GetAllShoppingOrder();
			// The task takes no parameters; it reads StudentID and writes GetOrderList directly on
			// the activity.
			GetAllShoppingOrder.execute(null, null, null);
		}

		// 自定义点击查看快递的弹窗
		public void ShowExpressDialog(String billNo) {
			// Stored first because ExpressTask, started below, reads the bill number from this
			// field.
			Express_billNo = billNo;
			expressDialog = new AlertDialog.Builder(this).create();
			// Re-enables the order list and restores its background however the dialog closes,
			// including via the back key. This undoes what the Express button's click handler does
			// after calling this method.
			expressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					my_order_listview.setEnabled(true);
					my_order_listview.setBackgroundResource(R.color.my_order_bg_show);
				}
			});
			expressDialog.show();
			Window window = expressDialog.getWindow();
			// The content is set after show() for the same reason as in showProcessDialog; the
			// child views can only be found after that.
			window.setContentView(R.layout.show_express_dialog);
			express_ydh_text = (TextView) window.findViewById(R.id.express_ydh_text);
			popwindows_exit = (ImageView) window.findViewById(R.id.popwindows_exit);
			popwindows_exit.setOnClickListener(this);
			express_listview = (ListView) window.findViewById(R.id.express_listview);
			
			ExpressTask expressTask = new ExpressTask();
			expressTask.execute(null,null,null);
			express_ydh_text.setText(Express_billNo);
		}	
		
		//页面按钮点击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbtn:
				this.finish();
				break;
			case R.id.popwindows_exit:
				// The list is restored here as well as in the dismiss listener; both set the same
				// state, so running both is harmless.
				expressDialog.dismiss();
				my_order_listview.setEnabled(true);
				my_order_listview.setBackgroundResource(R.color.my_order_bg_show);
				break;
			default:
				break;
			}
		}
		
		// 再次购买执行的动作
		public void Order_Buy(String s_id,String p_id) {
			// Shared by the "再次购买" button of the product rows; without a network connection only a
			// toast is shown.
			if(httpUtils.isNetworkConnected(this)) {
				OrderTask orderTask = new OrderTask(s_id,p_id);
				orderTask.execute();
			} else {
				Toast.makeText(this, "请检查网络连接,稍后再试", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		//提交订单异步任务类
		class OrderTask extends AsyncTask<Void, Void, Void> {

			private String studentID;
			private String productID;
			private String orderResult;
			public OrderTask(String s_id,String p_id) {
				this.studentID = s_id;
				this.productID = p_id;
			}
			
			@Override
			protected Void doInBackground(Void... param) {
				try {
					// The JSON uses single quotes and adds ".1" to the product id: for student 5
					// and product 42 it reads
					// {'StudentID':'5','ProductID':'42.1','SystemName':...}.
					String jsonData = "{'StudentID':'"+studentID+"','ProductID':'"+productID+".1','SystemName':'来自Android'}";
					String encoding = URLEncoder.encode(jsonData, "UTF-8");
					// The digest is computed over the raw JSON plus the key constant. The URL
					// carries the encoded JSON, so the server must decode the parameter before it
					// can check the digest.
					String strMD5 = PublicFunc.getMD5Str(jsonData + "API_SECRET_KEY_PLACEHOLDER");
					String Url = "http://m.shop.example/ClassService.asmx/SubmitBuy?Student=" + encoding + "&MD5code=" + strMD5;
					System.out.println("再次购买的Url :http://m.shop.example/ClassService.asmx/SubmitBuy?Student="+jsonData+"&MD5code="+strMD5);
					orderResult = httpUtils.getOrderInfo(Url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}		
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Any result other than null or "-1" counts as the new order id. It goes to
				// EnsurePayAc under the same "orderResult" key that the "去付款" button uses for an
				// existing order id.
				if (orderResult != null && !"-1".equals(orderResult)) {
					Intent it = new Intent(MyOrderActivity_New.this,EnsurePayAc.class);
					it.putExtra("studentID", studentID);
					it.putExtra("orderResult", orderResult);
					startActivity(it);
				} else {
					Toast.makeText(MyOrderActivity_New.this, "加入订单列表失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		// 订单列表异步任务类
		class GetAllShoppingOrder extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... param) {	
				// Rebuilds the parameter from the current StudentID each run, so the request and
				// its signature always match the student who opened the screen.
				GetAllShoppingOrder_params = "{'StudentID':'" + StudentID + "'}";
				try {
					// Both the encoded and the MD5 values come from the same unencoded string;
					// only the copy in the URL is percent-encoded.
					String CodeString = URLEncoder.encode(GetAllShoppingOrder_params , "UTF-8");

					// 获取MD5值
					MD5Result = MD5.getMD5Str(GetAllShoppingOrder_params + "API_SECRET_KEY_PLACEHOLDER");
					//执行访问网络方法并返回 订单列表数据
					GetOrderList = httpUtils.getAllOrderList(GetAllShoppingOrder_URL + CodeString + MD5_Code + MD5Result);
					// The logged line shows the unencoded parameter, so it differs from the URL
					// actually requested.
					System.out.println(GetAllShoppingOrder_URL + GetAllShoppingOrder_params + MD5_Code + MD5Result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Any non-null list, even an empty one, gets an adapter. The loading dialog is
				// dismissed in both branches, so it never stays open once the request returns.
				if (!("".equals(GetOrderList)) && GetOrderList != null) {
					//创建适配器
					ListViewAdapter = new ManageAddress_ListViewAdapter(MyOrderActivity_New.this, GetOrderList);
					my_order_listview.setAdapter(ListViewAdapter);
					mDialog.dismiss();
				} else {
					Toast.makeText(MyOrderActivity_New.this, "网络延迟,请稍后再试", 4000).show();
					mDialog.dismiss();
				}
			}
		}	
		
		// 快递查询异步任务类
		class ExpressTask extends AsyncTask<Void, Void, Void> {
					
					@Override
					protected Void doInBackground(Void... arg0) {
						
						// The result replaces getWayBills on the activity; onPostExecute reads it
						// back from that field.
						getWayBills = expressUtils.request(Express_httpUrl, Express_httpArg + Express_billNo);
						
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// On a null result nothing is set, so the tracking dialog shows only the
						// bill number with an empty list.
						if (!(("".equals(getWayBills))) && getWayBills != null) {
							
							pop_adapter = new PopWindoswAdapter(MyOrderActivity_New.this, getWayBills);
							express_listview.setAdapter(pop_adapter);
						}
					}
			}
		
		//订单列表适配器
		class ManageAddress_ListViewAdapter extends BaseAdapter {
			private Activity mContext;
			private List<MyOrderBean> mOrderList;
			
			/**
			 * The adapter keeps the list it is given, not a copy, so later changes to that list
			 * change what the list view shows.
			 */
			public ManageAddress_ListViewAdapter(Activity activity, List<MyOrderBean> GetOrderList) {
				this.mContext = activity;
				this.mOrderList = GetOrderList;
			}

			@Override
			public int getCount() {
				return mOrderList.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the bean; callers that need the order read
				// mOrderList directly.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				Order_ListViewViewHolder ListView_holder;
				View view = convertView;
					// Inflates and caches the child views once per new row; recycled rows reuse
					// the holder stored in the tag.
					if (view == null) {	
						view = LayoutInflater.from(mContext).inflate(R.layout.my_order_listview_lietview_items, null);	
						ListView_holder = new Order_ListViewViewHolder();
						view.setTag(ListView_holder);
						ListView_holder.order_id = (TextView) view.findViewById(R.id.order_id); 
						ListView_holder.place_order_id = (TextView) view.findViewById(R.id.place_order_id); 
						ListView_holder.place_order_id1 = (TextView) view.findViewById(R.id.place_order_id1); 
						ListView_holder.order_id1 = (TextView) view.findViewById(R.id.order_id1); 
						ListView_holder.Express_button = (ImageButton) view.findViewById(R.id.Express_button);
						ListView_holder.play_button = (Button) view.findViewById(R.id.play_button);
						ListView_holder.order_listView = (MyListView) view.findViewById(R.id.orderListView_2);	
					} else {				
						ListView_holder = (Order_ListViewViewHolder) view.getTag();
					}		
					
				//订单号
				String orderID_str = mOrderList.get(position).getOrderNum();
				// Each text is set only for a non-empty value, so a missing field leaves the text
				// the view already had.
				if (!("".equals(orderID_str)) && (orderID_str != null)) {
					ListView_holder.order_id.setText("订单号 : " + orderID_str);
				}
				
				//日期
				String orderDate_str = mOrderList.get(position).getOrderDate();
				if (!("".equals(orderDate_str)) && (orderDate_str != null)) {
					ListView_holder.place_order_id.setText("下单日期 : " + orderDate_str);
				}
				
				//实付款
				String OrderMoney_str = mOrderList.get(position).getOrderMoney();
				if (!("".equals(OrderMoney_str)) && (OrderMoney_str != null)) {
					ListView_holder.order_id1.setText("实付款 : " + OrderMoney_str);
				}
				
				//未支付或已支付
				String OrderPayStatus_str = mOrderList.get(position).getOrderPayStatus();
				// "wait" makes the button open EnsurePayAc with this order's OrderID. "ok" clears
				// the listener, so a recycled row can't keep the pay action of an earlier order.
				if (!("".equals(OrderPayStatus_str)) && (OrderPayStatus_str != null)) {
					if ("wait".equals(OrderPayStatus_str)) {
						ListView_holder.place_order_id1.setText("未支付");
						ListView_holder.play_button.setText("去付款");
						ListView_holder.play_button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reads the order again at click time, using the final position
								// captured when the row was bound.
								String OrderId = mOrderList.get(position).getOrderID();
								Intent intent = new Intent(mContext,EnsurePayAc.class);
								intent.putExtra("studentID", StudentID);
								intent.putExtra("orderResult", OrderId);
								startActivity(intent);	
							}
						});
					} else if ("ok".equals(OrderPayStatus_str)) {
						ListView_holder.place_order_id1.setText("已支付");
						ListView_holder.play_button.setText("已付款");
						ListView_holder.play_button.setOnClickListener(null);
					}
				}
				
				//获取快递单号 来设置快递图标的显示与隐藏
				final String OrderExpressNum_str = mOrderList.get(position).getOrderExpressNum();
				// The tracking icon is shown only when the order has an express number; otherwise
				// it is removed from the layout.
				if (!("".equals(OrderExpressNum_str)) && (OrderExpressNum_str != null)) {
					ListView_holder.Express_button.setVisibility(View.VISIBLE);
				} else {
					ListView_holder.Express_button.setVisibility(View.GONE);
				}
				
				//查看快递的点击事件
				ListView_holder.Express_button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String OrderExpressNum_str = mOrderList.get(position).getOrderExpressNum();

						// A null number passes this check, but the button is hidden for null and
						// empty numbers, so only rows with a number reach it.
						if (!(("".equals(OrderExpressNum_str)))) {
							ShowExpressDialog(OrderExpressNum_str);
							// Disables and dims the order list while the dialog is open; the
							// dialog's dismiss listener reverses both.
							my_order_listview.setEnabled(false);
							my_order_listview.setBackgroundResource(R.color.my_order_bg);
						} else {
							Toast.makeText(MyOrderActivity_New.this, "暂无快递信息!", 2000).show();
						}
					}
				});

				// 订单列表中的包含订单商品
				if (mOrderList.get(position).getOrderProducts() != null) {				
					// A new product adapter is made each time the row is bound, so recycled rows
					// always show the products of their current order.
					adapter = new ManageAddressAdapter(MyOrderActivity_New.this, mOrderList.get(position).getOrderProducts());
					ListView_holder.order_listView.setAdapter(adapter);
				}		
				return view;
			}
		}
				
		//订单列表中每个订单的商品适配器
		class ManageAddressAdapter extends BaseAdapter {

			private ImageLoader imageLoader = ImageLoader.getInstance();// 初始化图片加载 
			private Activity mContext;
			private List<MyOrderBean.OrderProducts> mOrderListView_List;
			DisplayImageOptions options;
			public ManageAddressAdapter(Activity activity,List<MyOrderBean.OrderProducts> OrderProducts) {
				mContext = activity;
				// Uses the launcher icon while loading, for a missing URL and on failure. It
				// caches in memory and on disk and decodes as RGB_565, which uses 2 bytes per
				// pixel instead of 4.
				mOrderListView_List = OrderProducts;
				//图片配置信息
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(io.vov.vitamio.R.drawable.ic_launcher) // resource or drawable
				.showImageForEmptyUri(io.vov.vitamio.R.drawable.ic_launcher) // resource or drawable
				.showImageOnFail(io.vov.vitamio.R.drawable.ic_launcher) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY )
				.build();
				
			}
			@Override
			public int getCount() {
				return mOrderListView_List.size();
			}

			@Override
			public Object getItem(int position) {
				// Like the outer adapter, returns the position rather than the product.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(R.layout.my_order_listview_lietview_items_item, null);
					final ViewHolder holder = new ViewHolder();
					view.setTag(holder);
					holder.title_order_name = (TextView) view.findViewById(R.id.title_order_name);
					holder.iprice = (TextView) view.findViewById(R.id.iprice);
					holder.Number = (TextView) view.findViewById(R.id.Number);
					holder.ClassPic = (ImageView) view.findViewById(R.id.ClassPic);
					holder.again_button = (Button) view.findViewById(R.id.again_button);
				}
				
				// Taken from the tag on both paths, since the holder made inside the null branch
				// is out of scope here.
				final ViewHolder holder = (ViewHolder) view.getTag();
				
				//课程图片
				String pro_img = mOrderListView_List.get(position).getProductImg();	
				// The image is requested even for a null or empty URL; the options then show the
				// placeholder.
				imageLoader.displayImage(pro_img, holder.ClassPic, options);
				
				//课程名称
				String ProductName_str = mOrderListView_List.get(position).getProductName();
				if (!("".equals(ProductName_str)) && (ProductName_str != null)) {
					// The replacements run in order, so "A&amp;B<br>" becomes "A&B", and
					// "&amp;nbsp;" becomes "&nbsp;" rather than a space, because &nbsp; is
					// replaced first.
					ProductName_str = ProductName_str.replaceAll("&nbsp;", " ").
							replaceAll("&amp;", "&").replaceAll("<br>", "").replaceAll("</br>", "");
					holder.title_order_name.setText(ProductName_str);
				}
				
				//课程价格
				String ProductMoney_str = mOrderListView_List.get(position).getProductMoney();
				if (!("".equals(ProductMoney_str)) && (ProductMoney_str != null)) {			
					holder.iprice.setText("单价：￥ " + ProductMoney_str);
				}
				
				//商品数量（每个订单的课程可以有多个）
				String ProductNum_str = mOrderListView_List.get(position).getProductNum();
				if (!("".equals(ProductNum_str)) && (ProductNum_str != null)) {
					holder.Number.setText("数量：x " +ProductNum_str);
				}
				
				//订单 未支付或已支付
				String ProductPayStatus_str = mOrderListView_List.get(position).getProductPayStatus();
				// For "wait", a product code containing "NL" or "C" hides the button. For "ok",
				// "NL" labels it "进入课程" and otherwise "C" labels it "再次购买". "NL" is checked first,
				// so a code holding both is treated as NL.
				if (!("".equals(ProductPayStatus_str)) && (ProductPayStatus_str != null)) {
					if ("wait".equals(ProductPayStatus_str)) {
						holder.again_button.setVisibility(View.VISIBLE);
						String ProductCode_str = mOrderListView_List.get(position).getProductCode();
						String nl = "NL";String c = "C";
						// ProductCode_str is dereferenced without a null check, so a product with
						// a status must also have a code.
						if (ProductCode_str.contains(nl)) {
							holder.again_button.setVisibility(View.GONE);
							holder.again_button.setText("去付款");
						} else	if (ProductCode_str.contains(c)) {
							holder.again_button.setVisibility(View.GONE);
							holder.again_button.setText("去付款");
						}
					} else if ("ok".equals(ProductPayStatus_str)) {
						holder.again_button.setVisibility(View.VISIBLE);
						String ProductCode_str = mOrderListView_List.get(position).getProductCode();
						String nl = "NL";String c = "C";
						if (ProductCode_str.contains(nl)) {
							holder.again_button.setVisibility(View.VISIBLE);
							holder.again_button.setText("进入课程");
						} else	if (ProductCode_str.contains(c)) {
							holder.again_button.setVisibility(View.VISIBLE);
							holder.again_button.setText("再次购买");
						} 
					}
				}
				
				//再次购买实现事件
				holder.again_button.setOnClickListener(new OnClickListener() {

					// The action depends on the button's current label, so the labels set above
					// must match the strings compared here exactly.
					@Override
					public void onClick(View v) {
					
							//获取BUTTON上的文字
							String TextTpye = holder.again_button.getText().toString();
							// Product fields are read at click time from the list, using the
							// position captured when the row was bound.
							String ProductID = mOrderListView_List.get(position).getProductID();
							String ProductName = mOrderListView_List.get(position).getProductName();
							if ("进入课程".equals(TextTpye)) {
								Intent intent = new Intent(MyOrderActivity_New.this,CourseDetailsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("title", "课程详情");
								// CourseDetailsActivity gets an empty C_ID and the product id as
								// ClassTypeIDVal, and this screen finishes once that activity
								// starts.
								bundle.putString("C_ID", "");
								bundle.putString("ClassTypeIDVal", ProductID);
								intent.putExtras(bundle);
								startActivity(intent);
								MyOrderActivity_New.this.finish();
							} else if ("再次购买".equals(TextTpye)) {
								// Hands off to Order_Buy, which checks the network before starting
								// OrderTask.
								Order_Buy(StudentID,ProductID);
							} 
					}
				});
				return view;
			}

		}
		
		// 快递列表适配器
		class PopWindoswAdapter extends BaseAdapter {
					private Activity mContext;
					private List<WayBill> GetWayBills;
					private List<ExpressBean> GetExpressList;
					
					
					/**
					 * Takes the list ExpressTask returned; each row shows one tracking step.
					 */
					public PopWindoswAdapter(Activity activity,	ArrayList<WayBill> getWayBills) {
						this.mContext = activity;
						this.GetWayBills = getWayBills;
					}

					@Override
					public int getCount() {
						return GetWayBills.size();
					}

					@Override
					public Object getItem(int position) {
						return position;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = convertView;
							if (view == null) {
								view = LayoutInflater.from(mContext).inflate(R.layout.express_listview_item, null);
								pop_holder = new Pop_ViewHolder();
								view.setTag(pop_holder);
								pop_holder.express_type = (TextView) view.findViewById(R.id.express_type);
								pop_holder.express_ydh = (TextView) view.findViewById(R.id.express_ydh);
								pop_holder.express_point = (ImageView) view.findViewById(R.id.express_point);
							} else {
								pop_holder = (Pop_ViewHolder) view.getTag();
							}
							
							//快递信息
							pop_holder.express_type.setText(GetWayBills.get(position).getProcessInfo());
							
							//快递时间
							pop_holder.express_ydh.setText(GetWayBills.get(position).getTime());
							
							// The first row gets the express_point drawable and every later row
							// gets express_point_h, so the first entry is drawn apart from the
							// rest.
							if (position == 0) {
								pop_holder.express_point.setBackgroundResource(R.drawable.express_point);
							} else {
								pop_holder.express_point.setBackgroundResource(R.drawable.express_point_h);
							}			
						return view;
					}
		}
			

		/**
		 * 订单列表内Listview
		 */
		public final class Order_ListViewViewHolder {
				private TextView order_id,place_order_id,place_order_id1,order_id1;
				private Button play_button;
				/**
				 * Holds the nested list view that shows this order's products through
				 * ManageAddressAdapter.
				 */
				public MyListView  order_listView;
				private ImageButton Express_button;
		}
			
		/**
		 * 订单列表内Listview的每个Item
		 */
		public final class ViewHolder {
			public TextView title_order_name,iprice,Number;
			public ImageView ClassPic;
			/**
			 * Its label decides what a click does: "进入课程" opens the course, "再次购买" buys again, and
			 * any other label does nothing.
			 */
			public Button again_button;
		}
		
		
		/**
		 * 快递列表内Listview内的Item
		 */
		public final class Pop_ViewHolder {
			public TextView express_type,express_ydh;
			/**
			 * Marker next to each tracking step; PopWindoswAdapter sets its drawable by row
			 * position.
			 */
			public ImageView express_point;
			
		}

}
