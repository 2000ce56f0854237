/*
 * Shows the items of a confirmed order, one row per Order.Info, with its order code, name, unit
 * price, a "price x quantity =" line and the total. Rows that share a product code are treated as
 * one group: only the first row of each run shows the code header. That relies on the list already
 * being sorted so that equal codes are next to each other.
 */
package atom.jc.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atom.jc.cart.bean.Order;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class ProductAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<Order.Info> mProductInfo;

	public ProductAdapter(Context ctx, ArrayList<Order.Info> productInfo) {
		mCtx = ctx;
		mProductInfo = productInfo;

	}

	@Override
	public int getCount() {
		return mProductInfo != null ? mProductInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this may be called with a null list, so it returns null rather than
		// throwing.
		return mProductInfo != null ? mProductInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.ensure_order_content, null);

			holder.num_layout = (RelativeLayout) convertView
					.findViewById(R.id.num_layout);
			holder.proNum = (TextView) convertView.findViewById(R.id.proTxt);
			holder.proName = (TextView) convertView.findViewById(R.id.proName);
			holder.proPrice = (TextView) convertView.findViewById(R.id.odPrice);
			holder.proCount = (TextView) convertView.findViewById(R.id.totalNum);

			holder.totalPay = (TextView) convertView.findViewById(R.id.totalP);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Runs before the data is bound. It reads the list without a null check, which is safe
		// only because a null list makes getCount return 0.
		TitleSetting(holder,position);
		
		// 设置数据
		if (mProductInfo != null) {

			// These instance fields are overwritten on every call and only hold values for the row
			// being bound at that moment.
			num = mProductInfo.get(position).getProductCode();
			name = mProductInfo.get(position).getProductName();
			singlePrice = mProductInfo.get(position).getProductPrice();
			count = mProductInfo.get(position).getProductNum();
			totalPri = mProductInfo.get(position).getProductMoney();

			if (num != null) {
				holder.proNum.setText(num.replaceAll("&nbsp;", " "));
			}
			if (name != null) {
				name = name.replaceAll("&amp;", "&");
				// Here "<br>" is replaced without a trailing semicolon, so "a<br>b" becomes "a b".
				name = name.replaceAll("<br>", " ");
				holder.proName.setText(name.replaceAll("&nbsp;", " "));
			}
			if (singlePrice != null) {
				holder.proPrice.setText("￥"
						+ singlePrice.replaceAll("&nbsp;", " "));
			}
			if (count != null && singlePrice != null) {
				// Shows unit price times quantity, e.g. "￥12.00 x 2 =". In the count, &nbsp; is
				// removed rather than turned into a space.
				holder.proCount.setText("￥"
						+ singlePrice.replaceAll("&nbsp;", " ") + " x "
						+ count.replaceAll("&nbsp;", "") + " =");
			}

			if (totalPri != null) {
				holder.totalPay.setText("￥"
						+ totalPri.replaceAll("&nbsp;", " "));
			}
		}

		return convertView;
	}

	private String num;
	private String name;
	private String singlePrice;
	private String count;
	private String totalPri;

	/**
	 * Compares each row's product code with the row before it. For codes [A, A, B], position 0
	 * shows the header, position 1 hides it, and position 2 shows it. TextUtils.equals treats two
	 * nulls as equal.
	 */
	private void TitleSetting(final ViewHolder holder,int position) {
		boolean b = true;
		if (position > 0) {
			// 同一订单的商品排在一起,与前一项productCode相同时隐藏订单号
			b = TextUtils.equals(mProductInfo.get(position).getProductCode(), mProductInfo
			.get(position - 1).getProductCode());
		}
		// Position 0 always shows the header whatever the value of b. The else branch matters too,
		// because a recycled view may arrive with the header hidden.
		if (position != 0 && b) {
			holder.num_layout.setVisibility(View.GONE);
			holder.proNum.setVisibility(View.GONE);
		} else {
			holder.num_layout.setVisibility(View.VISIBLE);
			holder.proNum.setVisibility(View.VISIBLE);
		}

	}

	class ViewHolder {
		private RelativeLayout num_layout;
		private TextView proNum;
		private TextView proName;
		private TextView proPrice;
		private TextView proCount;

		private TextView totalPay;

	}

}
