/*
 * Shows the shopping cart, split into a course section and a book section, and lets the user
 * select, delete and check out items. Task loads the cart in the background and builds one adapter
 * per non-empty section. The adapters report check changes through the handler, which keeps the
 * running total singleP and the select-all boxes in step. Deletion and checkout turn the selected
 * list positions into cart IDs and send them through the AsyncTask subclasses. A finished order
 * comes back through onActivityResult, which drops the paid items locally.
 */
package atom.jc.cart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.adapter.LibInfoAdapter;
import atom.jc.cart.adapter.VideosInfoAdapter;
import atom.jc.cart.bean.Books;
import atom.jc.cart.bean.ShopCart;
import atom.jc.cart.bean.Videos;
import atom.jc.cart.view.LibsinfoList;
import atom.jc.cart.view.VideosInfoList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.indexActivity.IndexCourseActivity_New;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 *功能:购物车界面
 */
public class ShopCartActivity extends Activity implements View.OnClickListener {

	/**
	 * One HttpUtils instance serves every background task below.
	 */
	private HttpUtils httpUtils = new HttpUtils();

	private VideosInfoList cartList;
	private Button bckcart_Btn, cart_delectBtn, ensureOrder_Btn,
			goOnBuy, goBtn;// 返回，删除，去结算,继续购物，欢迎浏览界面去选课(课程)
	private CheckBox cart_select;// 课程全选
	private CheckBox lib_select;// 全选按钮(图书)
	private Button lib_delectBtn;// 删除按钮(图书)
	private TextView totalPay;// 支付总金额
	/**
	 * Replaced wholesale by Task; only the last ShopCart in it supplies the course and book lists.
	 */
	private ArrayList<ShopCart> shopingCartList = new ArrayList<ShopCart>();
	private ArrayList<Videos> videosInfoList = new ArrayList<Videos>();
	private ArrayList<Books> libInfoList = new ArrayList<Books>();// 图书信息
	private ImageView imgshortLine, imgshortLine_lib;
	private String userId;
	/**
	 * List positions of the next course and book item to delete; each delete task copies its value
	 * when it is constructed and decrements it on success.
	 */
	private int indexDel, indexDelLib;
	private RelativeLayout cycle_Layout, lib_Layout;
	private AlertDialog mDialog;
	private VideosInfoAdapter adapter;
	private LibInfoAdapter libAdapter;
	private LibsinfoList libConList;
	/**
	 * Running total of all checked courses and books together, changed by the handler messages and
	 * the select-all methods, and reset to zero after any delete or paid order.
	 */
	private float singleP = 0.00f;
	private ScrollView scCart_View;
	private RelativeLayout cartNull_layout;
	private RelativeLayout tLayout;
	/**
	 * Value that selectedAll writes into every course slot; true means the next tap on the course
	 * select-all box selects everything.
	 */
	protected boolean flag = true;
	/**
	 * Same role as flag, but for the book select-all box and libSelectedAll.
	 */
	private boolean flag_lib = true;

	private Context ctx;

	/**
	 * Messages come from the adapters, which are given this handler; msg.obj carries either a list
	 * position (Integer) or a select-all state (Boolean).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A course at position msg.obj was checked, so its price is added; with 30.0 already
			// selected and a 50.0 item checked, the label shows ￥80.0.
			case 9:
				int i_check = (Integer) msg.obj;
				singleP += Float.parseFloat(videosInfoList.get(i_check)
						.getShopingCartClassMoney());
				totalPay.setText("￥" + String.valueOf(singleP));
				break;
			case 10:
				int i_uncheck = (Integer) msg.obj;
				// The subtraction is skipped once the total has reached zero, so the label never
				// goes below ￥0.0 through this message.
				if (singleP > 0) {
					singleP -= Float.parseFloat(videosInfoList
							.get(i_uncheck).getShopingCartClassMoney());
				}
				totalPay.setText("￥" + String.valueOf(singleP));
				adapter.notifyDataSetChanged();
				break;
			case 11:// 课程全选
				// flag is set to the opposite of the reported state, so a box shown as checked
				// makes the next select-all tap clear all items.
				boolean flagSelected = (Boolean) msg.obj;
				flag = !flagSelected;
				cart_select.setChecked((Boolean) msg.obj);
				break;

			// Book counterpart of message 9, using the book price and position in libInfoList.
			case 12:
				int checked_lib = (Integer) msg.obj;
				singleP += Float.parseFloat(libInfoList.get(checked_lib)
						.getShopingCartBookMoney());
				System.out.println("singleP >>>:" + singleP);
				totalPay.setText("￥" + String.valueOf(singleP));
				break;
			case 13:
				int uncheck_lib = (Integer) msg.obj;
				// Book counterpart of message 10, with the same guard against a non-positive
				// total.
				if (singleP > 0) {
					singleP -= Float.parseFloat(libInfoList.get(uncheck_lib)
							.getShopingCartBookMoney());
				}
				totalPay.setText("￥" + String.valueOf(singleP));
				libAdapter.notifyDataSetChanged();
				break;
			case 14:// 图书全选
				// Book counterpart of message 11, keeping flag_lib the inverse of the box.
				boolean flagLibSelected = (Boolean) msg.obj;
				flag_lib = !flagLibSelected;
				lib_select.setChecked((Boolean) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The title bar must be removed before setContentView, which is why requestWindowFeature comes
	 * first.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		// The cart is loaded only when a user ID arrived in the intent and is not a single space;
		// otherwise the lists stay empty and no dialog is shown.
		if (userId != null && !" ".equals(userId)) {
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}
		this.setContentView(R.layout.cart);

		initViewSetting();
		setonListener();
	}

	/**
	 * Shows a non-cancelable loading dialog with the given layout and starts Task, whose
	 * onPostExecute dismisses it on every branch.
	 */
	private void showProcessDialog(Context ctx, int res_id) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.setCancelable(false);
		mDialog.show();
		mDialog.setContentView(res_id);
		Task task = new Task();
		task.execute();
	}

	/*
	 * 空的购物车
	 */
	private void initSetting() {
		// Called only after the empty-cart layout is made visible, so the go button is wired only
		// when it can be seen.
		goBtn = (Button) findViewById(R.id.go_Btn);
		goBtn.setOnClickListener(this);
	}

	/**
	 * All buttons registered in setonListener, plus go_Btn from initSetting, land here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bckcart_Btn:
			finish();
			break;
		case R.id.ensureOrder_Btn:
			String allCartingOrder = null;
			String order = checkOut();
			String libOrder = checkLibOut();
			// Course IDs come before book IDs, so two courses and one book give a string like
			// "c1,c2,b1" for one order request.
			if (order != null && libOrder != null) {// 选中的物品有课程有图书
				allCartingOrder = order.concat(",").concat(libOrder);
			} else if (order != null && libOrder == null) {// 选中的物品只有课程
				allCartingOrder = order;
			} else if (order == null && libOrder != null) {// 选中的物品/只有图书
				allCartingOrder = libOrder;
			} else {
				allCartingOrder = null;
			}
			// With nothing checked in either section, no request is sent and a toast asks the user
			// to select something.
			if (allCartingOrder != null) {
				EnSureOrderTask enSensureOrder = new EnSureOrderTask();
				enSensureOrder.execute(allCartingOrder);
			} else {
				Toast.makeText(this, "请先选中支付内容", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.goOnBuy:
			finish();
			break;
		case R.id.cartVideo_select:
			// After selectedAll adjusts singleP, the label and list are refreshed so the check
			// boxes match the new selection map.
			selectedAll();
			if (totalPay != null) {
				totalPay.setText("￥" + String.valueOf(singleP));
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.cart_delectBtn:
			// A comma-separated list of checked course positions, or null when none are checked.
			String index = delectOrCheckOutShop();// 视频课程
			if (index != null) {
				showDialogDelete(index);

			} else {
				Toast.makeText(this, "请先选中要删除的购买内容", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.lib_select:
			// Book counterpart of the course select-all case.
			libSelectedAll();
			if (totalPay != null) {
				totalPay.setText("￥" + String.valueOf(singleP));
			}
			libAdapter.notifyDataSetChanged();
			break;
		case R.id.lib_delectBtn:
			String indexLib = delectOrCheckOutLib();
			if (indexLib != null) {
				showDeleteLibDialog(indexLib);
			} else {
				Toast.makeText(this, "请先选中要删除的购买内容", Toast.LENGTH_SHORT).show();
			}
			break;
		// The empty-cart button opens the course index with blank project and tab extras, then
		// closes the cart.
		case R.id.go_Btn:
			Intent it = new Intent(this, IndexCourseActivity_New.class);
			Bundle bundle = new Bundle();
			bundle.putString("other_peoject_id", "");
			bundle.putString("other_peoject_name", "");
			bundle.putString("other_tab", "");
			it.putExtras(bundle);
			startActivity(it);
			finish();
			break;
		case R.id.close_Btn:
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * 选中课程确认支付
	 */
	private String checkOut() {
		// Maps checked positions to cart IDs; with positions "0,2" and IDs A, B, C, the result is
		// "A,C". Entries with a null ID are skipped.
		String shopIndex = delectOrCheckOutShop();
		if (shopIndex != null) {
			String[] shopOrderIndex = shopIndex.split(",");
			int orderIndex;
			String shopingCartID;
			StringBuffer buffer = new StringBuffer();
			for (String s : shopOrderIndex) {
				orderIndex = Integer.parseInt(s);
				shopingCartID = videosInfoList.get(orderIndex)
						.getShopingCartID();
				if (shopingCartID != null) {
					buffer.append(shopingCartID).append(",");
				}
			}

			// Drops the comma left after the last ID.
			buffer.deleteCharAt(buffer.length() - 1);
			return buffer.toString();

		}
		return null;
	}

	/*
	 * 选中图书确认支付
	 */
	private String checkLibOut() {
		// Same mapping as checkOut, but reads book cart IDs from libInfoList.
		String libShopIndex = delectOrCheckOutLib();
		if (libShopIndex != null) {
			String[] shopLibOrderIndex = libShopIndex.split(",");
			int orderIndex;
			String shopingCartID;
			StringBuffer buffer = new StringBuffer();
			for (String s : shopLibOrderIndex) {
				orderIndex = Integer.parseInt(s);
				shopingCartID = libInfoList.get(orderIndex)
						.getShopingCartIDB();
				if (shopingCartID != null) {
					buffer.append(shopingCartID).append(",");
				}
			}

			buffer.deleteCharAt(buffer.length() - 1);
			return buffer.toString();

		}
		return null;
	}

	private void showDialogDelete(String str) {
		if (str != null) {
			// Positions are reversed so the highest one is removed first and lower positions stay
			// valid; "1,3" becomes "3,1".
			final String[] delShopIndex = reversel(str).split(",");
			new AlertDialog.Builder(this)
					.setMessage(
							"您确定删除这" + delShopIndex.length
									+ "商品吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									for (String s : delShopIndex) {
										// indexDel is set before the task is created, because
										// DelShopTask copies it into its own field at
										// construction.
										indexDel = Integer.valueOf(s);
										String delShopCID = videosInfoList.get(
												indexDel).getShopingCartID();
										DelShopTask delShopTask = new DelShopTask();
										delShopTask.execute(delShopCID);
									}

								}
							}).setNegativeButton("取消", null).create().show();
		}
	}

	private void showDeleteLibDialog(String str) {
		if (str != null) {
			// Same reverse order as the course dialog, for the book list.
			final String[] delLibIndex = reversel(str).split(",");
			new AlertDialog.Builder(this)
					.setMessage(
							"您确定删除这" + delLibIndex.length + "商品吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									for (String s : delLibIndex) {
										// Set before construction so DelLibTask copies the right
										// position.
										indexDelLib = Integer.valueOf(s);
										String delLibCID = libInfoList.get(
												indexDelLib).getShopingCartIDB();
										DelLibTask delLibTask = new DelLibTask();
										delLibTask.execute(delLibCID);

									}

								}
							}).setNegativeButton("取消", null).create().show();
		}

	}

	/*
	 * 购物车中选中的项
	 */
	private String delectOrCheckOutShop() {
		// Reads the check state of each position from the map returned by the static
		// VideosInfoAdapter.getIsSelected(); checked positions 0 and 2 give "0,2".
		StringBuffer sb = new StringBuffer();
		if (videosInfoList != null && videosInfoList.size() > 0) {
			for (int i = 0; i < videosInfoList.size(); i++) {
				if (VideosInfoAdapter.getIsSelected().get(i)) {
					sb.append(i).append(",");
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
				return sb.toString();
			}
		}
		return null;
	}

	/*
	 * 图书区选中的项
	 */
	private String delectOrCheckOutLib() {
		// Book version of the scan above, reading the static map from
		// LibInfoAdapter.getIsSelected_lib().
		StringBuffer sb = new StringBuffer();
		if (libInfoList != null && libInfoList.size() > 0) {
			for (int i = 0; i < libInfoList.size(); i++) {
				if (LibInfoAdapter.getIsSelected_lib().get(i)) {
					sb.append(i).append(",");
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
				return sb.toString();
			}
		}
		return null;
	}

	/*
	 * 课程区视频课程的全选和单选
	 */
	private void selectedAll() {
		// With flag true, every unchecked item becomes checked and its price is added, while
		// checked items keep their price; prices 30 (checked) and 50 give 80. With flag false,
		// checked items are cleared and their price is subtracted.
		if (videosInfoList != null && videosInfoList.size() > 0) {
			for (int i = 0; i < videosInfoList.size(); i++) {
				if (VideosInfoAdapter.getIsSelected().get(i)) {// 以获得：true/false的是否选中状态。
					VideosInfoAdapter.getIsSelected().put(i, flag);// 重新设置状态
					if (!VideosInfoAdapter.getIsSelected().get(i)) {// 如果设置为false，则从总额中减去该项金额
						System.out.println("excute ");
						singleP -= Float.parseFloat(videosInfoList.get(i)
								.getShopingCartClassMoney());// 进行减法
					}
				} else {// 重新设置状态
					VideosInfoAdapter.getIsSelected().put(i, flag);
					singleP += Float.parseFloat(videosInfoList.get(i)
							.getShopingCartClassMoney());// 进行加法
				}
			}
		}
	}

	/*
	 * 图书的全选和单选
	 */
	private void libSelectedAll() {
		// Book counterpart of selectedAll, driven by flag_lib and the book prices.
		if (libInfoList != null && libInfoList.size() > 0) {
			for (int i = 0; i < libInfoList.size(); i++) {
				if (LibInfoAdapter.getIsSelected_lib().get(i)) {
					LibInfoAdapter.getIsSelected_lib().put(i, flag_lib);
					if (!LibInfoAdapter.getIsSelected_lib().get(i)) {
						singleP -= Float.parseFloat(libInfoList.get(i)
								.getShopingCartBookMoney());
					}
				} else {
					LibInfoAdapter.getIsSelected_lib().put(i, flag_lib);
					singleP += Float.parseFloat(libInfoList.get(i)
							.getShopingCartBookMoney());
				}
			}
		}

	}

	/*
	 * 初始化控件的方法
	 */
	public void initViewSetting() {
		// Must run after setContentView in onCreate, or every lookup returns null.
		ctx = ShopCartActivity.this;
		bckcart_Btn = (Button) this.findViewById(R.id.bckcart_Btn);
		cart_select = (CheckBox) this.findViewById(R.id.cartVideo_select);
		cart_delectBtn = (Button) this.findViewById(R.id.cart_delectBtn);
		cartList = (VideosInfoList) this.findViewById(R.id.cartList);
		totalPay = (TextView) this.findViewById(R.id.totalPay);
		ensureOrder_Btn = (Button) this.findViewById(R.id.ensureOrder_Btn);
		goOnBuy = (Button) this.findViewById(R.id.goOnBuy);
		imgshortLine = (ImageView) this.findViewById(R.id.imgshortLine);
		imgshortLine_lib = (ImageView) this.findViewById(R.id.imgshortLine_lib);
		cycle_Layout = (RelativeLayout) findViewById(R.id.cycle_Layout);
		lib_Layout = (RelativeLayout) findViewById(R.id.lib_Layout);
		lib_select = (CheckBox) this.findViewById(R.id.lib_select);
		lib_delectBtn = (Button) this.findViewById(R.id.lib_delectBtn);
		libConList = (LibsinfoList) this.findViewById(R.id.libConList);
		scCart_View = (ScrollView) findViewById(R.id.scCart_View);
		cartNull_layout = (RelativeLayout) findViewById(R.id.cartNull_layout);
		tLayout = (RelativeLayout) findViewById(R.id.t_layout);
	}

	/*
	 * 设置监听事件
	 */
	public void setonListener() {
		// go_Btn is not in this list; initSetting wires it only when the empty layout is shown.
		bckcart_Btn.setOnClickListener(this);
		cart_select.setOnClickListener(this);
		cart_delectBtn.setOnClickListener(this);
		ensureOrder_Btn.setOnClickListener(this);
		goOnBuy.setOnClickListener(this);
		lib_select.setOnClickListener(this);
		lib_delectBtn.setOnClickListener(this);
	}

	/*
	 * 刷新listView
	 */
	protected void onResume() {
		// The selection maps are reached through static adapter accessors, so the lists are
		// redrawn on return to reflect their current state.
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (libAdapter != null) {
			libAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * 订单确定支付后的返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in EnSureOrderTask; result code
		// 30 drops the checked items, which were the ones ordered.
		if (requestCode == 1 && resultCode == 30) {
			if (adapter != null) {
				String str = delectOrCheckOutShop();
				if (str != null && !"".equals(str)) {
					// Reversed so removing by position goes from the end toward the start.
					String valueStr = reversel(str);
					String[] delShopIndex = valueStr.split(",");
					int delIndex;
					for (String s : delShopIndex) {
						delIndex = Integer.parseInt(s);
						if (delIndex >= 0 && delIndex <= videosInfoList.size()) {
							videosInfoList.remove(delIndex);
						}
					}

					// After removal, every remaining course is cleared, the select-all box is
					// cleared and the total is reset.
					flag = false;
					for (int i = 0; i < videosInfoList.size(); i++) {
						VideosInfoAdapter.getIsSelected().put(i, flag);
					}
					if (cart_select.isChecked()) {
						cart_select.setChecked(false);
					}
					singleP = 0.00f;
					totalPay.setText("￥" + String.valueOf(singleP));
					adapter.notifyDataSetChanged();

				}
			}

			if (libAdapter != null) {
				String strLib = delectOrCheckOutLib();
				if (strLib != null && !"".equals(strLib)) {
					String valueStr = reversel(strLib);
					String[] delLibIndex = valueStr.split(",");
					int libDelIndex;
					for (String s : delLibIndex) {
						libDelIndex = Integer.parseInt(s);
						if (libDelIndex >= 0 && libDelIndex <= libInfoList.size()) {
							libInfoList.remove(libDelIndex);
						}
					}
					// Same reset for books; singleP is zeroed again, so it ends at zero whichever
					// sections had items.
					flag_lib = false;
					for (int i = 0; i < libInfoList.size(); i++) {
						LibInfoAdapter.getIsSelected_lib().put(i, flag_lib);
					}
					if (lib_select.isChecked()) {
						lib_select.setChecked(false);
					}
					singleP = 0.00f;
					totalPay.setText("￥" + String.valueOf(singleP));
					libAdapter.notifyDataSetChanged();
				}
			}

			// When both lists are now empty, the cart view is swapped for the empty-cart layout
			// and its button is wired.
			if ((videosInfoList == null || videosInfoList.size() == 0)
					&& (libInfoList == null || libInfoList.size() == 0)) {
				scCart_View.setVisibility(View.GONE);
				tLayout.setVisibility(View.GONE);
				cartNull_layout.setVisibility(View.VISIBLE);
				initSetting();
			}
		}
	}

	// 将逗号分隔的下标倒序排列，以便从后往前删除
	private String reversel(String str) {
		// Reverses the order of comma-separated items, so "0,2,5" becomes "5,2,0"; the items
		// themselves are not changed.
		String[] parts = str.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = parts.length - 1; i >= 0; i--) {
			sb.append(parts[i]);
			if (i > 0) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/*
	 * 获取购物车信息的异步任务
	 */
	class Task extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... arg0) {
			// The student ID is wrapped in a single-quoted JSON-like string, then URL-encoded as
			// the Student query parameter.
			String dataJson = "{'StudentID':'" + userId + "'}";
			try {
				String str = URLEncoder.encode(dataJson, "UTF-8");
				String url = "http://m.learnshop.example/ClassService.asmx/GetShoppingCart?Student=" + str;
				System.out.println("url >>>:" + url);
				shopingCartList = httpUtils.getShopingCartDat(url);

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread, so the views and adapters can be changed here after the
		 * background fetch.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (shopingCartList != null && shopingCartList.size() > 0) {// 数据不为空时
				for (ShopCart sc : shopingCartList) {
					videosInfoList = sc.getShopingCartClass();
				}
				for (ShopCart sc : shopingCartList) {
					libInfoList = sc.getShopingCartBook();
				}
				// Only courses: the book section and its divider are hidden, and only the course
				// adapter is built.
				if (videosInfoList != null // 课程不为空，图书为空
						&& videosInfoList.size() > 0
						&& (libInfoList == null || libInfoList.size() == 0)) {
					tLayout.setVisibility(View.VISIBLE);
					cartNull_layout.setVisibility(View.GONE);
					cycle_Layout.setVisibility(View.VISIBLE);
					lib_Layout.setVisibility(View.GONE);
					imgshortLine_lib.setVisibility(View.GONE);

					adapter = new VideosInfoAdapter(ctx, videosInfoList,
							handler);
					cartList.setAdapter(adapter);
					mDialog.dismiss();
				} else if ((videosInfoList == null || videosInfoList.size() == 0) // 图书不为空，课程为空
						&& libInfoList != null && libInfoList.size() > 0) {
					tLayout.setVisibility(View.VISIBLE);
					cartNull_layout.setVisibility(View.GONE);
					lib_Layout.setVisibility(View.VISIBLE);
					cycle_Layout.setVisibility(View.GONE);
					imgshortLine.setVisibility(View.GONE);
					libAdapter = new LibInfoAdapter(ctx, libInfoList, handler);

					libConList.setAdapter(libAdapter);
					mDialog.dismiss();
				} else {// (课程不为空) && (图书不为空)
					tLayout.setVisibility(View.VISIBLE);
					cartNull_layout.setVisibility(View.GONE);
					cycle_Layout.setVisibility(View.VISIBLE);
					lib_Layout.setVisibility(View.VISIBLE);
					adapter = new VideosInfoAdapter(ctx, videosInfoList,
							handler);
					cartList.setAdapter(adapter);

					libAdapter = new LibInfoAdapter(ctx, libInfoList, handler);

					libConList.setAdapter(libAdapter);
					mDialog.dismiss();

				}
			} else {// 空的购物车

				scCart_View.setVisibility(View.GONE);
				tLayout.setVisibility(View.GONE);
				cartNull_layout.setVisibility(View.VISIBLE);
				mDialog.dismiss();
				initSetting();

			}

		}

	}

	/*
	 * 课程(视频)的删除
	 */
	class DelShopTask extends AsyncTask<String, Void, Void> {
		/**
		 * Raw server reply; "1" means deleted, "[]" or null is ignored without a message.
		 */
		private String delResult;
		/**
		 * Copies indexDel when the task is created, so each task removes the position that was
		 * current then.
		 */
		private int delIndex = indexDel;

		@Override
		protected Void doInBackground(String... params) {
			String delShopCID = params[0];
			if (delShopCID != null) {
				String dataJson = "{'StudentID':'" + userId
						+ "','ShopingCartID':'" + delShopCID + "'}";
				// The request is signed with the MD5 of the JSON plus a fixed suffix string, sent
				// as MD5code next to the encoded JSON.
				String sourceStr = dataJson + "API_SECRET_KEY";
				String strMD5 = PublicFunc.getMD5Str(sourceStr);
				try {
					String encoderStr = URLEncoder.encode(dataJson, "UTF-8");
					String url = "http://m.learnshop.example/ClassService.asmx/DeleteShoppingCart?Student="
							+ encoderStr + "&" + "MD5code=" + strMD5;
					delResult = httpUtils.DelShopingCartInfo(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (delResult != null && !"[]".equals(delResult)) {
				if ("1".equals(delResult)) {
					if (delIndex >= 0) {
						// Removing locally first, then decrementing indexDel, keeps later tasks in
						// a multi-delete pointing at the right rows.
						videosInfoList.remove(delIndex);
						indexDel -= 1;
					}

					// Selections and the total are cleared and the course section hidden; Task
					// then reloads the whole cart and rebuilds the visible sections.
					flag = false;
					for (int i = 0; i < videosInfoList.size(); i++) {
						VideosInfoAdapter.getIsSelected().put(i, flag);
					}
					if (cart_select.isChecked()) {
						cart_select.setChecked(false);
					}
					singleP = 0.00f;
					totalPay.setText("￥" + String.valueOf(singleP));
					cycle_Layout.setVisibility(View.GONE);
					imgshortLine.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					Task t = new Task();
					t.execute();
					// Restored so the next select-all tap selects everything again.
					flag = true;
				} else {
					Toast.makeText(ShopCartActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	/**
	 * Book counterpart of DelShopTask, using indexDelLib and the book cart ID with the same delete
	 * service.
	 */
	class DelLibTask extends AsyncTask<String, Void, Void> {
		private String delLibResult;
		private int delLibIndex = indexDelLib;

		@Override
		protected Void doInBackground(String... params) {
			String delLibCID = params[0];
			System.out.println("delLibCID >>>:" + delLibCID);
			if (delLibCID != null) {
				String dataJson = "{'StudentID':'" + userId
						+ "','ShopingCartID':'" + delLibCID + "'}";
				// Signed the same way as the course delete request.
				String sourceStr = dataJson + "API_SECRET_KEY";
				String strMD5 = PublicFunc.getMD5Str(sourceStr);
				try {
					String encoderStr = URLEncoder.encode(dataJson, "UTF-8");
					String url = "http://m.learnshop.example/ClassService.asmx/DeleteShoppingCart?Student="
							+ encoderStr + "&" + "MD5code=" + strMD5;
					delLibResult = httpUtils.DelShopingCartInfo(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (delLibResult != null && !"[]".equals(delLibResult)) {
				if ("1".equals(delLibResult)) {
					if (delLibIndex >= 0) {
						// Local removal and decrement follow the same order as in DelShopTask.
						libInfoList.remove(delLibIndex);
						indexDelLib -= 1;
					}

					flag_lib = false;
					for (int i = 0; i < libInfoList.size(); i++) {
						LibInfoAdapter.getIsSelected_lib().put(i, flag_lib);
					}
					if (lib_select.isChecked()) {
						lib_select.setChecked(false);
					}
					singleP = 0.00f;
					totalPay.setText("￥" + String.valueOf(singleP));
					// The book section is hidden until the reload started below rebuilds it.
					lib_Layout.setVisibility(View.GONE);
					imgshortLine_lib.setVisibility(View.GONE);
					flag_lib = true;
					libAdapter.notifyDataSetChanged();
					Task t = new Task();
					t.execute();
				} else {
					Toast.makeText(ShopCartActivity.this, "图书删除失败",
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	/**
	 * Submits the comma-joined cart IDs as one order and opens the order screen with the reply.
	 */
	class EnSureOrderTask extends AsyncTask<String, Void, Void> {
		private String orderResult;

		@Override
		protected Void doInBackground(String... params) {
			String str = params[0];
			if (str != null) {
				try {
					// SystemName marks the order as coming from android; the JSON is signed like
					// the delete requests.
					String dataJson = "{'StudentID':'" + userId
							+ "','ShopingCartID':'" + str
							+ "','SystemName':'android'}";
					String sourceStr = dataJson + "API_SECRET_KEY";
					String strMD5 = PublicFunc.getMD5Str(sourceStr);
					String encoderStr = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://m.learnshop.example/ClassService.asmx/SubmitOrders?Student="
							+ encoderStr + "&" + "MD5code=" + strMD5;
					System.out.println("url >>>:" + url);
					orderResult = httpUtils.getOrderInfo(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any non-empty reply other than "[]" is passed on as orderResult; request code 1
			// brings control back to onActivityResult.
			if (orderResult != null && !"[]".equals(orderResult)) {
				Intent orderIntent = new Intent(ShopCartActivity.this,
						OrderDetials.class);
				orderIntent.putExtra("studentID", userId);
				orderIntent.putExtra("orderResult", orderResult);
				startActivityForResult(orderIntent, 1);
			}
		}
	}

}
