/*
 * Fills rows of a hot-book list from HotBookList items, loading each cover image asynchronously
 * and showing the title, sale price, struck-through list price, author and sale date. Tapping the
 * cover or the title opens BookDetails with the book ID and title. Tapping the cart or buy button
 * posts message 1 to the supplied handler when no student ID is known; otherwise it starts a
 * background task. AddCartTask adds one unit to the cart and then opens the shopping cart.
 * GOBuyTask submits a signed purchase request and opens order details with the reply. Both tasks
 * show a toast when the reply is null or "-1".
 */
package com.jc.mall.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;

import com.jc.mall.BookDetails;
import com.jc.mall.ac.MallHomePageAc;
import com.jc.mall.bean.HotBookList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class HotBookAdapter extends BaseAdapter {

	private List<HotBookList> mHotList;

	private MallHomePageAc mCtx;

	/**
	 * One HttpUtils instance is shared by every task this adapter starts.
	 */
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * Null or empty makes the cart and buy buttons post a handler message instead of calling the
	 * server; otherwise it is sent in every request and passed to the next screen.
	 */
	private String mStudentID;

	/**
	 * Receives message what=1 from the button listeners; the adapter itself never handles it.
	 */
	protected Handler mHandler;

	public HotBookAdapter(MallHomePageAc ctx,
			List<HotBookList> hotBookList, String studentID,
			Handler handler) {
		this.mCtx = ctx;
		this.mHotList = hotBookList;
		this.mStudentID = studentID;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		
		// A null list is treated as empty rather than raising an error.
		return (mHotList != null) ? mHotList.size() : 0;
		
	}

	@Override
	public Object getItem(int position) {
		
		// No null or bounds check is made, so the position must be below getCount.
		return mHotList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Rows are recycled: a new view is inflated and its children are looked up only once, then
		// cached in a ViewHolder stored as the view's tag and reused when that view comes back as
		// convertView.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.hot_content, null);
			holder = new ViewHolder();
			holder.hotBPic = (ImageView) convertView
					.findViewById(R.id.hotBPic);
			holder.bookName_txt = (TextView) convertView
					.findViewById(R.id.bookName_txt);
			holder.bookPrice_txt = (TextView) convertView
					.findViewById(R.id.bookPrice_txt);
			holder.bookMoney_txt = (TextView) convertView
					.findViewById(R.id.bookMoney_txt);
			holder.bCartBtn_layout= (RelativeLayout) convertView
					.findViewById(R.id.bCartBtn_layout);
			holder.bpayBtn_layout= (RelativeLayout) convertView
					.findViewById(R.id.bpayBtn_layout);
			holder.bookauth_txt= (TextView) convertView
					.findViewById(R.id.bookauth_txt);
			holder.bookpubTime_txt= (TextView) convertView
					.findViewById(R.id.bookpubTime_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mHotList != null && mHotList.size() > 0) {
			String picBook = mHotList.get(position).getHBookPic();
			// The options are rebuilt for each row: an empty URI shows ic_empty, and a failed load
			// shows video_icon.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.video_icon).build();
			if (picBook != null) {
				ImageLoader.getInstance().displayImage(picBook,
						holder.hotBPic, options); 

			}
			String titleBook = mHotList.get(position).getHBookTitle();
			if (titleBook != null) {
				// Only these two entity strings are rewritten before display; any other markup
				// passes through unchanged.
				titleBook=titleBook.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				holder.bookName_txt.setText(titleBook);
			}
			String priceS = mHotList.get(position).getHBookSalePrice();
			if (priceS != null) {
				priceS=priceS.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				// The ￥ sign is prefixed, so a sale price of "39.00" is shown as "￥39.00".
				holder.bookPrice_txt.setText("￥" + priceS);
			}
			String price = mHotList.get(position).getHBookPrice();
			if (price != null) {
				price=price.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				holder.bookMoney_txt.setText("￥" + price);
				// setFlags replaces the paint's flags with strike-through, which draws a line
				// through the list price.
				holder.bookMoney_txt.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}
			String author = mHotList.get(position).getHBookAuthor();
			if (author != null) {
				author=author.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				holder.bookauth_txt.setText(author);
			}
			String publishTime = mHotList.get(position).getHBookOnSaleDate();
			if (publishTime != null) {
				publishTime=publishTime.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				holder.bookpubTime_txt.setText(publishTime);
			}
		}
		// Tags are reset on every bind because the listeners read their row from the clicked
		// view's tag. That way they act on the item now shown even when the view was recycled from
		// another position. The buttons carry the product ID, and the picture and title carry the
		// position.
		String productID=mHotList.get(position).getHBookID();
		holder.bCartBtn_layout.setTag(productID);
		holder.bpayBtn_layout.setTag(productID);
		holder.hotBPic.setTag(position);
		holder.bookName_txt.setTag(position);
		
		holder.bCartBtn_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pro=(String) v.getTag();
				// Without a student ID no request is made, and message 1 goes to the handler for
				// the host to act on.
				if (mStudentID==null || "".equals(mStudentID)) {
					
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}
				else {
					// An AsyncTask instance can run only once, so each click creates a new task.
					AddCartTask addTask=new AddCartTask();
					addTask.execute(pro);
				}
			}
		});
		holder.bpayBtn_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String productID=(String) v.getTag();
				if (mStudentID==null||"".equals(mStudentID)) {
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}
				else {
					GOBuyTask goTask=new GOBuyTask();
					goTask.execute(productID);
				}
			}
		});
		holder.hotBPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The position tag was set at bind time, so casting it to Integer holds here.
				int pos = (Integer) v.getTag(); 
				
				String BookID =mHotList.get(pos).getHBookID();
				
				String BookName=mHotList.get(pos).getHBookTitle();
				
				Intent it = new Intent(mCtx, BookDetails.class);
				
				Bundle bunde = new Bundle();
				
				// The title is passed raw, without the entity rewriting applied for display.
				bunde.putString("BookID", BookID);
				
				bunde.putString("BookName", BookName);
				
				it.putExtras(bunde);
				
				mCtx.startActivity(it);
				
			}
			
		});
		
		// Opens the same details screen as tapping the cover.
		holder.bookName_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int pos = (Integer) v.getTag(); 
				
				String BookID =mHotList.get(pos).getHBookID();
				
				String BookName=mHotList.get(pos).getHBookTitle();
				
				Intent it = new Intent(mCtx, BookDetails.class);
				
				Bundle bunde = new Bundle();
				
				bunde.putString("BookID", BookID);
				
				bunde.putString("BookName", BookName);
				
				it.putExtras(bunde);
				
				mCtx.startActivity(it);
				
			}
			
		});
		
		return convertView;
	}

	/**
	 * Runs the add-to-cart request off the UI thread. cresult is written in doInBackground and
	 * read in onPostExecute, which AsyncTask runs on the UI thread after the background work
	 * finishes.
	 */
	class AddCartTask extends AsyncTask<String, Void, Void>{

		private String mPro;
		private String cresult;
		
		@Override
		protected Void doInBackground(String... params) {
			mPro=params[0];
			if (mPro!=null) {
				try {
					// The payload always asks for one unit of type C. The student and product IDs
					// are spliced into the text, which is then URL-encoded as UTF-8 into the query
					// string.
					String SJO="{'StudentID':'"+mStudentID+"','ProductID':'"+mPro+"','ProductNum':'1','ProductType':'C'}";
					String encoding = URLEncoder.encode(SJO,"utf-8");
					String url="http://m.mall.example/ClassService.asmx/AddToShoppingCart?Student="+encoding;
				
					cresult=httpUtils.getAddCartInfo(url);
					
				} catch (UnsupportedEncodingException e) {
					// After this exception cresult stays null, so onPostExecute shows the failure
					// toast.
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any reply other than null or "-1" counts as success and opens the cart for this
			// student.
			if (cresult!=null&&!("-1").equals(cresult)) {
				Intent it=new Intent(mCtx,ShopCartActivity.class);
				
				it.putExtra("userId", mStudentID);
				
				mCtx.startActivity(it);
			}
			else {
				Toast.makeText(mCtx, "购物车加入失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Follows the same pattern as AddCartTask, but submits a purchase and, on success, opens the
	 * order details screen.
	 */
	class GOBuyTask extends AsyncTask<String, Void, Void>{

		
		private String orderResult;
		@Override
		protected Void doInBackground(String... params) {
			String mProID = params[0];
			if (mProID!=null) {
				try {
					// The product ID is sent with ".1" appended. The MD5code parameter hashes this
					// exact unencoded JSON joined with a key string, so the JSON text must stay
					// identical to what is hashed.
					String jsonData="{'StudentID':'" + mStudentID+ "','ProductID':'" + mProID + ".1',"
							+ "'SystemName':'来自Android'}";
					String encoding = URLEncoder.encode(jsonData, "UTF-8");
					// request signature: MD5 of the payload plus the shared API key
					String strMD5 = PublicFunc.getMD5Str(jsonData + "YOUR_API_SECRET_KEY");
					String url = "http://m.mall.example/ClassService.asmx/SubmitBuy?Student=" + encoding
							+ "&MD5code=" + strMD5;
					System.out.println("url >>>:"+url);
					// The reply is kept as the order result; when it is neither null nor "-1" it
					// is handed unchanged to OrderDetials along with the student ID.
					orderResult=httpUtils.getOrderInfo(url);
					System.out.println("orderResult >>>:"+orderResult);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (orderResult!=null && !("-1").equals(orderResult)) {
				Intent it=new Intent(mCtx,OrderDetials.class);
				it.putExtra("studentID", mStudentID);
				it.putExtra("orderResult", orderResult);
				mCtx.startActivity(it);
			}else {
				Toast.makeText(mCtx, "加入订单列表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Caches one row's child views so findViewById runs only when that row is first inflated.
	 */
	class ViewHolder {
		private ImageView hotBPic;
		private TextView bookName_txt;
		private TextView bookPrice_txt;
		private TextView bookMoney_txt;
		private TextView bookauth_txt;
		private TextView bookpubTime_txt;
		private RelativeLayout bCartBtn_layout;
		private RelativeLayout bpayBtn_layout;

	}
}
