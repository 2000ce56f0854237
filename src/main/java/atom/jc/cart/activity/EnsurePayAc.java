/*
 * Loads one shopping order in the background, fills in its number, amount and delivery details,
 * and pays that amount through PayStub. onCreate reads the two ids and wires both buttons. Only
 * when the network is up does it show a loading dialog and start PayOrderTask. The task's
 * onPostExecute sets oNum, realPay and OrderAddressInfo on the UI thread, and onClick reads
 * realPay. Pressing pay before the order arrives, or when it never loads, therefore only shows the
 * failure toast.
 */
package atom.jc.cart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.bean.Order;

import com.pay.stub.PayStub;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 确认支付: shows the order (extras studentID and orderResult = the order id) with the amount to pay and where it
 * goes, and pays it. The payment itself is the billing service's; this screen shows what it answers.
 */
public class EnsurePayAc extends Activity implements View.OnClickListener {
	private Button bckEOrder_Btn, payBtn_EO;
	private TextView EOTitle_tv, yuan_EO, deliver_name, deliver_tel, address_str, payState_tv;
	/**
	 * oNum, realPay and OrderAddressInfo come from the first order of the response; realPay stays
	 * null until then, which is what onClick checks.
	 */
	private String studentId, orderID, oNum, realPay;
	private Order.OrderAddress OrderAddressInfo;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Replaced by whatever getOrderList returns, so onPostExecute checks it for both null and
	 * empty.
	 */
	private ArrayList<Order> orderInfos = new ArrayList<Order>();
	/**
	 * Created only when a load starts, so onDestroy checks it for null.
	 */
	private AlertDialog oDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ensure_order);
		studentId = getIntent().getStringExtra("studentID");
		orderID = getIntent().getStringExtra("orderResult");
		bckEOrder_Btn = (Button) findViewById(R.id.bckEOrder_Btn);
		payBtn_EO = (Button) findViewById(R.id.payBtn_EO);
		EOTitle_tv = (TextView) findViewById(R.id.EOTitle_tv);
		yuan_EO = (TextView) findViewById(R.id.yuan_EO);
		deliver_name = (TextView) findViewById(R.id.deliver_name);
		deliver_tel = (TextView) findViewById(R.id.deliver_tel);
		address_str = (TextView) findViewById(R.id.address_str);
		payState_tv = (TextView) findViewById(R.id.payState_tv);
		bckEOrder_Btn.setOnClickListener(this);
		payBtn_EO.setOnClickListener(this);
		if (httpUtils.isNetworkConnected(this)) {
			oDialog = new AlertDialog.Builder(this).create();
			oDialog.show();
			// The layout is set after show(), because AlertDialog installs its own content when
			// first shown and would replace a layout set earlier.
			oDialog.setContentView(R.layout.loading_process_dialog_color);
			new PayOrderTask().execute();
		} else {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (oDialog != null && oDialog.isShowing()) {
			oDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bckEOrder_Btn:
			finish();
			break;
		case R.id.payBtn_EO:
			// realPay is null while loading, after a failed load or without network, so paying is
			// refused in all those cases.
			if (realPay == null) {
				Toast.makeText(this, "订单信息获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// PayStub.pay is called on the UI thread, and its boolean picks the one text used for
			// both the status view and the toast.
			String outcome = PayStub.pay(orderID, realPay) ? "支付成功" : "支付未完成";
			payState_tv.setText(outcome);
			Toast.makeText(this, outcome, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	// 获取订单: the same GetSingleShoppingOrder request as OrderDetials
	class PayOrderTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String dataJson = "{'StudentID':'" + studentId + "','OrderID':'" + orderID + "'}";
				// The MD5 is taken over the unencoded single-quoted JSON plus the key, while the
				// query carries a URL-encoded copy of the same JSON.
				String strMD5 = PublicFunc.getMD5Str(dataJson + "API_SECRET_KEY");
				String encodingString = URLEncoder.encode(dataJson, "utf-8");
				String url = "http://m.company.example/ClassService.asmx/GetSingleShoppingOrder?Student=" + encodingString + "&MD5code=" + strMD5;
				orderInfos = httpUtils.getOrderList(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (orderInfos != null && orderInfos.size() > 0) {
				oNum = orderInfos.get(0).getOrderNum();
				realPay = orderInfos.get(0).getOrderRealMoney();
				OrderAddressInfo = orderInfos.get(0).getOrderAddressInfo();
			}
			if (oNum != null) {
				// Server text carries &nbsp; entities, which become plain spaces for display.
				EOTitle_tv.setText("订单号：" + oNum.replaceAll("&nbsp;", " "));
			}
			if (realPay != null) {
				yuan_EO.setText("￥" + realPay.replaceAll("&nbsp;", " "));
			}
			if (OrderAddressInfo != null) {
				if (OrderAddressInfo.getOrderAccName() != null) {
					// &amp; is decoded before &nbsp;, so "A&amp;nbsp;B" becomes "A&nbsp;B" and
					// then "A B".
					deliver_name.setText(OrderAddressInfo.getOrderAccName().replaceAll("&amp;", "&").replaceAll("&nbsp;", " "));
				}
				if (OrderAddressInfo.getOrderAccTel() != null) {
					deliver_tel.setText(OrderAddressInfo.getOrderAccTel().replaceAll("&amp;", "&").replaceAll("&nbsp;", " "));
				}
				if (OrderAddressInfo.getOrderAccAddress() != null) {
					address_str.setText(OrderAddressInfo.getOrderAccAddress().replaceAll("&amp;", "&").replaceAll("&nbsp;", " "));
				}
			}
			// Reached only after a task ran, and onCreate starts one only after creating oDialog.
			oDialog.dismiss();
		}
	}
}
