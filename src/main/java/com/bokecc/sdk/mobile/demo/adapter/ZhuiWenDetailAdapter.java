/*
 * Binds a list of ZhuiPing replies to detail rows. Each row shows a type label, a formatted reply
 * time, the reply text and up to three images. Rows are recycled with a HolderView stored in the
 * row's tag, and every bind refills the views from mZpList at that position. Images go through the
 * shared ImageLoader with one set of options built in the constructor. Tapping an image slot
 * starts ImagePageAc with the row's image URLs and the slot index.
 */
package com.bokecc.sdk.mobile.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.bean.ZhuiPing;
import com.bokecc.sdk.mobile.demo.play.ImagePageAc;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class ZhuiWenDetailAdapter extends BaseAdapter{
    /**
     * Backing list passed in by the caller and kept by reference; getCount reports 0 when it is
     * null.
     */
    private ArrayList<ZhuiPing>  mZpList;
    private Context              mCtx;
    /**
     * Image options shared by all rows so the builder runs only once per adapter.
     */
    private DisplayImageOptions ops;

    public ZhuiWenDetailAdapter(Context ctx, ArrayList<ZhuiPing> mList){
        mCtx = ctx;
        mZpList = mList;
        // The empty-URI, loading and failure drawables stand in while an image is missing or
        // loading, and EXACTLY_STRETCHED scales the result to fill the ImageView's size.
        ops = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
        					.showImageOnLoading(R.drawable.bg_loading)
        					.showImageOnFail(R.drawable.loadingfail_icon)
        					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        					.build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view then asks for no rows at all.
        return mZpList != null ? mZpList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mZpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Inflation and view lookups happen only for a brand-new row; a reused row brings its
        // HolderView back through getTag.
        if(convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.zwdetail_item_view, null);
            holderView = new HolderView();
            holderView.zw_txt = (TextView) convertView.findViewById(R.id.zw_txt);           //追问  追答
            holderView.time_zw_txt = (TextView) convertView.findViewById(R.id.time_zw_txt);
            holderView.zw_content_txt = (TextView) convertView.findViewById(R.id.zw_content_txt);
            holderView.zwScreen0_img = (ImageView) convertView.findViewById(R.id.zwScreen0_img);
            holderView.zwScreen1_img = (ImageView) convertView.findViewById(R.id.zwScreen1_img);
            holderView.zwScreen2_img = (ImageView) convertView.findViewById(R.id.zwScreen2_img);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }

        // "1" marks a follow-up question shown in grey and "2" a follow-up answer shown in green;
        // other values keep whatever label the recycled row had.
        String type = mZpList.get(position).getReplyType();
        if("1".equals(type)) {
            holderView.zw_txt.setText("追问:");
            holderView.zw_txt.setTextColor(Color.parseColor("#666666"));
        }else if("2".equals(type)) {
            holderView.zw_txt.setText("追答:");
            holderView.zw_txt.setTextColor(Color.parseColor("#3BB849"));
        }

        // The raw add time is passed through Tools.format, and whatever that returns is set on
        // every bind.
        String strTime = mZpList.get(position).getReplyAddTime();
        String time = Tools.format(strTime);
        holderView.time_zw_txt.setText(time);

        String conStr = mZpList.get(position).getReplyContent();
        // The text is set only when content is non-null, after passing through
        // Tools.replaceAllChar.
        if(conStr != null){
            holderView.zw_content_txt.setText(Tools.replaceAllChar(conStr));
        }
        // Writing position into each tag and reading it back makes pos0, pos1 and pos2 equal to
        // position, so every position check below holds.
        holderView.zwScreen0_img.setTag(position);
        final int pos0 = (Integer) holderView.zwScreen0_img.getTag();
        holderView.zwScreen1_img.setTag(position);
        final int pos1 = (Integer) holderView.zwScreen1_img.getTag();
        holderView.zwScreen2_img.setTag(position);
        final int pos2 = (Integer) holderView.zwScreen2_img.getTag();
        // Slots are filled by image count: one URL fills slot 0 and hides the others, two fill
        // slots 0 and 1 and hide slot 2, three or more fill all three, and none hides all three.
        // For example, a row with five URLs shows indexes 0, 1 and 2 and ignores the rest.
        if(mZpList.get(position).getQuesImgs().size() == 1) {
            if(position == pos0) {
            	String url0 = mZpList.get(pos0).getQuesImgs().get(0);
                ImageLoader.getInstance().displayImage(url0, holderView.zwScreen0_img, ops);
                holderView.zwScreen0_img.setVisibility(View.VISIBLE);
                holderView.zwScreen1_img.setVisibility(View.GONE);
                holderView.zwScreen2_img.setVisibility(View.GONE);
            }
        }else if(mZpList.get(position).getQuesImgs().size() == 2) {
            if(position == pos0) {
            	String url0 = mZpList.get(pos0).getQuesImgs().get(0);
                ImageLoader.getInstance().displayImage(url0, holderView.zwScreen0_img, ops);
                holderView.zwScreen0_img.setVisibility(View.VISIBLE);
                holderView.zwScreen2_img.setVisibility(View.GONE);
            }
            if(position == pos1) {
            	String url1 = mZpList.get(pos1).getQuesImgs().get(1);
                ImageLoader.getInstance().displayImage(url1, holderView.zwScreen1_img, ops);
                holderView.zwScreen1_img.setVisibility(View.VISIBLE);
                holderView.zwScreen2_img.setVisibility(View.GONE);
            }
        }else if(mZpList.get(position).getQuesImgs().size() >= 3) {
            if(position == pos0) {
            	String url0 = mZpList.get(pos0).getQuesImgs().get(0);
                ImageLoader.getInstance().displayImage(url0, holderView.zwScreen0_img, ops);
                holderView.zwScreen0_img.setVisibility(View.VISIBLE);
            }
            if(position == pos1) {
            	String url1 = mZpList.get(pos1).getQuesImgs().get(1);
                ImageLoader.getInstance().displayImage(url1, holderView.zwScreen1_img, ops);
                holderView.zwScreen1_img.setVisibility(View.VISIBLE);
            }
            if(position == pos2) {
            	String url2 = mZpList.get(pos2).getQuesImgs().get(2);
                ImageLoader.getInstance().displayImage(url2, holderView.zwScreen2_img, ops);
                holderView.zwScreen2_img.setVisibility(View.VISIBLE);
            }
        }else {
            holderView.zwScreen0_img.setVisibility(View.GONE);
            holderView.zwScreen1_img.setVisibility(View.GONE);
            holderView.zwScreen2_img.setVisibility(View.GONE);
        }

        // Rebinding on each call ties every slot's listener to this row's position rather than to
        // the row the view last showed.
        setOnClick(holderView.zwScreen0_img, 0, position);
        setOnClick(holderView.zwScreen1_img, 1, position);
        setOnClick(holderView.zwScreen2_img, 2, position);
        return convertView;
    }

    /**
     * The row's image list is read from mZpList at click time, using the position captured here.
     */
    private void setOnClick(ImageView imgView, final int pos, final int position){
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mCtx, ImagePageAc.class);
                Bundle bundle = new Bundle();
                // "pos" carries the tapped slot and "quesImgs" the full URL list for the row,
                // which ImagePageAc receives as extras.
                bundle.putInt("pos", pos);
                bundle.putStringArrayList("quesImgs", mZpList.get(position).getQuesImgs());
                it.putExtras(bundle );
                mCtx.startActivity(it);
            }
        });
    }
    
    /**
     * Holds the row's label, time, content and three image views so getView can refill them
     * without searching the layout again.
     */
    class HolderView {
        private TextView zw_txt, time_zw_txt;       //追问  追答
        private ImageView zwScreen0_img, zwScreen1_img, zwScreen2_img;
        private TextView zw_content_txt;
    }
}
