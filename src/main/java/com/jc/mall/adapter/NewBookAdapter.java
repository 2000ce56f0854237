/*
 * Fills rows of a new-book list from Bookinfo.BookNew items, showing the cover image loaded
 * asynchronously, the title, the sale price and a struck-through list price. Rows reuse their
 * views through a ViewHolder. Each row's cover carries its position as a tag, so the click
 * listener can open BookDetails with that book's ID and title. It has no cart or buy actions and
 * needs no student ID or handler.
 */
package com.jc.mall.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.mall.BookDetails;
import com.jc.mall.ac.MallHomePageAc;
import com.jc.mall.bean.Bookinfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jc.cici.android.gfedu.R;

public class NewBookAdapter extends BaseAdapter {

	private List<Bookinfo.BookNew> mBookNewList;

	private MallHomePageAc mCtx;

	public NewBookAdapter(MallHomePageAc ctx, List<Bookinfo.BookNew> bookNewList) {
		this.mCtx = ctx;
		this.mBookNewList = bookNewList;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list view requests no rows from getView.
		return (mBookNewList != null) ? mBookNewList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		// No bounds or null check is made, so the position must be below getCount.
		return mBookNewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A fresh row is inflated and its views are found once; later calls reuse them through the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.newbook_context, null);
			holder.bookPic = (ImageView) convertView
					.findViewById(R.id.bookPic);
			holder.bookTitele = (TextView) convertView
					.findViewById(R.id.bookTitele);
			holder.bookPrice = (TextView) convertView
					.findViewById(R.id.bookPrice);
			holder.bookMoney = (TextView) convertView
					.findViewById(R.id.bookMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mBookNewList != null) {
			// The position tag is set on every bind, so a recycled row's click opens the book now
			// shown in it.
			holder.bookPic.setTag(position);
			String url = mBookNewList.get(position).getNBookPic();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.video_icon).build();
			if (url != null) {

				ImageLoader.getInstance().displayImage(url, holder.bookPic,
						options);
			}
			String titleNewBook = mBookNewList.get(position).getNBookTitle();
			if (titleNewBook != null) {
				titleNewBook=titleNewBook.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				holder.bookTitele.setText(titleNewBook);
			}
			String priceNow = mBookNewList.get(position).getNBookSalePrice();
			if (priceNow != null) {
				priceNow=priceNow.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				// The ￥ sign is prefixed, so "25.5" is shown as "￥25.5".
				holder.bookPrice.setText("￥" + priceNow);
			}
			String price = mBookNewList.get(position).getNBookPrice();
			if (price != null) {
				price=price.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				holder.bookMoney.setText("￥" + price);
				// setFlags replaces the paint flags with strike-through alone, drawing a line
				// through the list price.
				holder.bookMoney.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}

		holder.bookPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int pos = (Integer) v.getTag(); 
				
				// Here the ID and title go through the same entity rewriting as the display text
				// before being passed on, while HotBookAdapter passes both raw.
				String BookID = mBookNewList.get(pos).getNBookID();
				if (BookID != null) {
					BookID = BookID.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				}
				
				String BookName = mBookNewList.get(pos).getNBookTitle();
				if (BookName != null) {
					BookName = BookName.replaceAll("&nbsp;", " ").replaceAll("&amp","&");
				}
				
				Intent it = new Intent(mCtx, BookDetails.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putString("BookID", BookID);
				
				bundle.putString("BookName", BookName);
				
				it.putExtras(bundle);
				
				mCtx.startActivity(it);
			}
		});

		return convertView;
	}

	/**
	 * Holds the four child views of one row so they are looked up once per inflated view.
	 */
	class ViewHolder {
		private ImageView bookPic;
		private TextView bookTitele;
		private TextView bookPrice;
		private TextView bookMoney;

	}
}
