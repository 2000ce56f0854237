/*
 * Shows one shopping order for a student, loaded from a web service, and lets the user set a
 * delivery address before going on to payment. onCreate reads the student and order ids from the
 * launching Intent and wires the click listeners. Every onResume shows a loading dialog and starts
 * an OrderTask: its background step fetches the order list, and onPostExecute fills the price,
 * product and address views, scrolls to the top and dismisses the dialog. Address screens are
 * opened for result with request code 1. The addressID field is shared state, and payment is
 * refused while it is null or empty.
 */
package atom.jc.cart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.adapter.ProductAdapter;
import atom.jc.cart.bean.Order;
import atom.jc.cart.bean.PayInfo;
import atom.jc.cart.view.OrderView;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.address.ChooseAddress;
import jun.jc.address.CreateAddress;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class OrderDetials extends Activity implements View.OnClickListener {
	private Button bckOrder_Btn, jumpPayBtn;
	private TextView orderNum_tv, name_deliver, tel_deliver, address_deliver, address_mail;
	private TextView productPrice, freightage, totalPrice;
	private RelativeLayout addAdress_layout,mail_layout;
	private RelativeLayout deliver_Layout,div_layout;
	private ScrollView sc_order;
	
	private Button changeAdd_Btn;
	private OrderView infoOrderList;
	/**
	 * productName holds the recipient name from the order address, not a product name; tel,
	 * orderAddress and orderEmail hold the other delivery fields after HTML entities are replaced.
	 */
	private String studentId, productName, orderNum, fee,tel, orderAddress,orderEmail;
	/**
	 * Set by onPostExecute from the fetched address or by result code 300 from the address
	 * chooser; onClick checks it before allowing payment.
	 */
	public String addressID;
	/**
	 * Filled by the fetch loop in onPostExecute, so they hold the values of the last order in the
	 * list.
	 */
	private String proPrice, realPay, oNum;
	private Order.OrderAddress OrderAddressInfo;
	private ArrayList<PayInfo> payInfoList;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Replaced by the fetch result; it can become null if getOrderList returns null, which
	 * onPostExecute checks for.
	 */
	private ArrayList<Order> orderInfos = new ArrayList<Order>();
	private ArrayList<Order.Info> productInfo = new ArrayList<Order.Info>();
	private ProductAdapter proAdapter;
	private AlertDialog mDialog,oDialog ;
	private Dialog dialog;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order);
		// Both extras are passed on to the payment, address-choice and address-creation screens
		// unchanged.
		studentId = getIntent().getStringExtra("studentID");
		orderNum = getIntent().getStringExtra("orderResult");
		this.inintSetting();
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the payment or address screens also reloads the
		// order.
		showProcessDialog(this, R.layout.loading_process_dialog_color);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the loading dialog from outliving the activity's window.
		if (oDialog != null && oDialog.isShowing()) {
			oDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void showProcessDialog(OrderDetials ctx, int layout) {
		oDialog = new AlertDialog.Builder(ctx).create();
		oDialog.show();
		// The custom layout is set after show(), because an AlertDialog builds its own content
		// when first shown and would replace a layout set earlier.
		oDialog.setContentView(layout);
		OrderTask task = new OrderTask();
		task.execute();
	}

	// 设置监听事件
	private void inintSetting() {
		bckOrder_Btn = (Button) this.findViewById(R.id.bckOrder_Btn);
		orderNum_tv = (TextView) this.findViewById(R.id.orderNum_tv);
		
		div_layout = (RelativeLayout) this.findViewById(R.id.div_layout);
		changeAdd_Btn = (Button) this.findViewById(R.id.address_change);
		deliver_Layout = (RelativeLayout) this.findViewById(R.id.deliver_layout);
		name_deliver = (TextView) this.findViewById(R.id.name_deliver);
		tel_deliver = (TextView) this.findViewById(R.id.tel_deliver);
		address_deliver = (TextView) this.findViewById(R.id.address_deliver);
		address_mail = (TextView) this.findViewById(R.id.address_mail);
		addAdress_layout = (RelativeLayout) this.findViewById(R.id.addAdress_layout);
		
		mail_layout = (RelativeLayout) this.findViewById(R.id.mail_layout);
		infoOrderList = (OrderView) this.findViewById(R.id.orderList);
		productPrice = (TextView) this.findViewById(R.id.yuan);
		freightage = (TextView) this.findViewById(R.id.freightage);
		totalPrice = (TextView) this.findViewById(R.id.totalPrice);
		jumpPayBtn = (Button) this.findViewById(R.id.jumpPayBtn);
		sc_order = (ScrollView) this.findViewById(R.id.sc_order);
		bckOrder_Btn.setOnClickListener(this);
		changeAdd_Btn.setOnClickListener(this);
		addAdress_layout.setOnClickListener(this);
		jumpPayBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bckOrder_Btn:
			getBackDialog();
			break;
		case R.id.jumpPayBtn:
			// Without an address id, payment is blocked and only a toast is shown.
			if(addressID == null || "".equals(addressID)){
				Toast.makeText(this, "请添加收货地址", 0).show();
				break;
			}
			Intent it = new Intent(this, EnsurePayAc.class);
			it.putExtra("studentID", studentId);
			it.putExtra("orderResult", orderNum);
			this.startActivity(it);
			break;
		case R.id.address_change:
			Toast.makeText(this, "修改地址", 0).show();
			// ChooseAddress receives the current address and order ids; result code 300 hands back
			// the chosen address fields.
			Intent intent_add = new Intent(this, ChooseAddress.class);
	        	Bundle bundle = new Bundle();
	        	bundle.putString("S_ID", studentId);
	        	bundle.putString("AddressID", addressID);
	        	bundle.putString("OrderID", orderNum);
	        	bundle.putString("AddressID_Type", "order_class");
	        	System.out.println("传递过去的ID _----- " + addressID);
	                intent_add.putExtras(bundle);
	                startActivityForResult(intent_add, 1);
			break;
		case R.id.addAdress_layout:
			Toast.makeText(this, "添加收货地址", 0).show();
			// CreateAddress opens in new-address mode; result code 100 makes this screen fetch the
			// order again.
			Intent intent_CreateAdd = new Intent(this, CreateAddress.class);
	        	Bundle bundleC_add = new Bundle();
	        	bundleC_add.putString("S_ID", studentId);
	        	bundleC_add.putString("edit", "0");
	        	bundleC_add.putString("newAdress", "newAdress");
	        	intent_CreateAdd.putExtras(bundleC_add);
	        	startActivityForResult(intent_CreateAdd, 1);
			break;
			
		}
	}
	private void getBackDialog() {
		// 定义对话框
		AlertDialog.Builder bakDialog = new AlertDialog.Builder(this);
		bakDialog.setTitle("温馨提醒");
		bakDialog.setMessage("您确定放弃该订单吗？");
		bakDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Result code 30 tells the caller the order was abandoned.
						OrderDetials.this.setResult(30);
						OrderDetials.this.finish();
					}
				});
		bakDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		bakDialog.create().show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so leaving always goes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			System.out.println("resultCode >>>:" + resultCode);
			// Code 100 refetches the whole order; code 300 updates only the delivery views from
			// the extras without a network call; other codes are ignored. Code 300 needs a
			// non-null data Intent.
			switch (resultCode) {
			case 100:
				OrderTask task = new OrderTask();
				task.execute();
				break;
				
			case 300:
				addressID = data.getStringExtra("SetAddressID");
				productName = data.getStringExtra("SetName");
				tel = data.getStringExtra("SetTel");
				orderAddress = data.getStringExtra("SetAddress");
				if(productName != null){
					name_deliver.setText(productName);	
				}
				
				if(tel != null){
					tel_deliver.setText(tel);
				}
				
				if(orderAddress != null){
					// Replaces the same HTML entities that onPostExecute replaces, so the text
					// displays as plain characters.
					orderAddress = orderAddress.replaceAll("&amp;", "&");
					orderAddress = orderAddress.replaceAll("&nbsp;", " ");
					address_deliver.setText(orderAddress);
				}
				break;
			}
		}
	}

	/**
	 * Resets the scroll view to the top; onPostExecute posts it with a 200 ms delay after
	 * rebinding the views.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			sc_order.scrollTo(0, 0);
		}
	};

	class OrderTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Builds the request: a single-quoted JSON string with the student and order ids,
				// an MD5 over that JSON plus a fixed suffix, and the URL-encoded JSON as a query
				// parameter next to the hash.
				String dataJson = "{'StudentID':'" + studentId + "','OrderID':'" + orderNum + "'}";
				System.out.println("dataJson >>>:" + dataJson);
				String strMD5 = PublicFunc.getMD5Str(dataJson + "API_SECRET_KEY");
				String encodingString = URLEncoder.encode(dataJson, "utf-8");
				String url = "http://m.company.example/ClassService.asmx/GetSingleShoppingOrder?Student=" + encodingString + "&MD5code=" + strMD5;
				System.out.println("url >>>:" + url);
				orderInfos = httpUtils.getOrderList(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (orderInfos != null) {
				// Each pass overwrites the fields, so with several orders only the last one is
				// shown; with an empty list the fields keep their previous values.
				for (int i = 0; i < orderInfos.size(); i++) {
					oNum = orderInfos.get(i).getOrderNum();
					productInfo = orderInfos.get(i).getOrderProducts();
					proPrice = orderInfos.get(i).getOrderMoney();
					fee = orderInfos.get(i).getOrderFreight();
					realPay = orderInfos.get(i).getOrderRealMoney();
					OrderAddressInfo = orderInfos.get(i).getOrderAddressInfo();

				}
			}
			// Each null check leaves the earlier text in place; "&nbsp;" is turned into a space
			// before a "￥" prefix is added to the amounts.
			if (oNum != null) {
				orderNum_tv.setText(oNum.replaceAll("&nbsp;", " "));
			}

			if (proPrice != null) {
				productPrice.setText("￥" + proPrice.replaceAll("&nbsp;", " "));
			}

			if(fee != null){
				freightage.setText("￥" + fee.replaceAll("&nbsp;", " "));
			}


			if (realPay != null) {
				totalPrice.setText("￥" + realPay.replaceAll("&nbsp;", " "));
			}
		
			if (productInfo != null) {
				proAdapter = new ProductAdapter(OrderDetials.this, productInfo);
				infoOrderList.setAdapter(proAdapter);
			}
			if (OrderAddressInfo != null) {
				addressID = OrderAddressInfo.getOrderAddressID();
				// An empty address id switches to the add-address layout and hides the delivery,
				// divider and mail sections, so the user must add an address before paying.
				if(addressID == null || "".equals(addressID)){
					addAdress_layout.setVisibility(View.VISIBLE);
					deliver_Layout.setVisibility(View.GONE);
					div_layout.setVisibility(View.GONE);
					mail_layout.setVisibility(View.GONE);
				}else{
					productName = OrderAddressInfo.getOrderAccName();
					tel = OrderAddressInfo.getOrderAccTel();
					orderAddress = OrderAddressInfo.getOrderAccAddress();	
					orderEmail = OrderAddressInfo.getOrderAccEmail();
					if(productName != null){
						productName = productName.replaceAll("&amp;", "&");
						productName = productName.replaceAll("&nbsp;", " ");
						name_deliver.setText(productName);	
					}
					
					if(tel != null){
						tel = tel.replaceAll("&amp;", "&");
						tel = tel.replaceAll("&nbsp;", " ");
						tel_deliver.setText(tel);
					}
					
					if(orderAddress != null){
						orderAddress = orderAddress.replaceAll("&amp;", "&");
						orderAddress = orderAddress.replaceAll("&nbsp;", " ");
						address_deliver.setText(orderAddress);
					}
					
					if(orderEmail != null){
						orderEmail = orderEmail.replaceAll("&amp;", "&");
						orderEmail = orderEmail.replaceAll("&nbsp;", " ");
						address_mail.setText(orderEmail);
					}
					
					// Switches back only when the add-address layout is showing, for example after
					// an address has been added on a later load; otherwise the current visibility
					// stays as it is.
					if(addAdress_layout.getVisibility() == View.VISIBLE){
						addAdress_layout.setVisibility(View.GONE);
						deliver_Layout.setVisibility(View.VISIBLE);
						div_layout.setVisibility(View.VISIBLE);
						mail_layout.setVisibility(View.VISIBLE);
					}
				}
				

			}
			mHandler.postDelayed(runnable, 200);
			// Dismisses the loading dialog created by the most recent showProcessDialog call.
			oDialog.dismiss();

		}

	}


}
