/*
 * Feeds a list view with follow-up reply rows, one per ZhuiPing. Each row shows a label and colour
 * chosen from the reply type, the reply text, and up to three images loaded through Universal
 * Image Loader. getView reuses rows through a ViewHolder kept in the row's tag and fills them from
 * mZhuiPingList. It also rebinds click listeners on the three image slots. A tap opens ImagePageAc
 * with the row's image list and the index of the tapped slot.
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
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

public class ZhuiDaAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter, held by the same reference the caller passed in and read by
     * position in getView and in the click listeners.
     */
    private ArrayList<ZhuiPing> mZhuiPingList;
    private Context             mCtx;
    /**
     * Display options built once in the constructor and reused for every image load in every row.
     */
    private DisplayImageOptions ops;

    public ZhuiDaAdapter(Context ctx, ArrayList<ZhuiPing> zhuiPingList){
        mCtx = ctx;
        mZhuiPingList = zhuiPingList;
        // Sets placeholders for an empty URI, for loading and for failure, and stretches each
        // decoded image to the exact size of its ImageView.
        ops = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
                           .showImageOnLoading(R.drawable.bg_loading)
                           .showImageOnFail(R.drawable.loadingfail_icon)
                           .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                           .build();
    }

    @Override
    public int getCount() {
        // Yields the list size; an empty list gives 0 through either branch.
        return mZhuiPingList.size() > 0 ? mZhuiPingList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mZhuiPingList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // child views are looked up once and stored as the tag. A recycled row gets its holder
        // straight from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.zhuida_content_view, null);

            viewHolder =  new ViewHolder();
            viewHolder.zhuiwen_txt = (TextView) convertView.findViewById(R.id.zhuiwen_txt);
            viewHolder.zhuiwen_content_txt = (TextView) convertView.findViewById(R.id.zhuiwen_content_txt);
            viewHolder.zScreen0_img = (ImageView) convertView.findViewById(R.id.zScreen0_img);
            viewHolder.zScreen1_img = (ImageView) convertView.findViewById(R.id.zScreen1_img);
            viewHolder.zScreen2_img = (ImageView) convertView.findViewById(R.id.zScreen2_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reply type "1" gets the grey 追问 label and "2" the green 追答 label; any other value leaves
        // the label's text and colour as they were.
        String type = mZhuiPingList.get(position).getReplyType();
        if("1".equals(type)) {
            viewHolder.zhuiwen_txt.setText("追问:");
            viewHolder.zhuiwen_txt.setTextColor(Color.parseColor("#666666"));
        }else if("2".equals(type)) {
            viewHolder.zhuiwen_txt.setText("追答:");
            viewHolder.zhuiwen_txt.setTextColor(Color.parseColor("#3BB849"));
        }
        String content = mZhuiPingList.get(position).getReplyContent();
        // Null content leaves the text view as it was rather than clearing it.
        if(content != null){
            viewHolder.zhuiwen_content_txt.setText(Tools.replaceAllChar(content));
        }
        // Each slot's tag is set to the row position and read straight back, so pos0, pos1 and
        // pos2 all equal position and the position checks below always pass.
        viewHolder.zScreen0_img.setTag(position);
        final int pos0 = (Integer) viewHolder.zScreen0_img.getTag();
        viewHolder.zScreen1_img.setTag(position);
        final int pos1 = (Integer) viewHolder.zScreen1_img.getTag();
        viewHolder.zScreen2_img.setTag(position);
        final int pos2 = (Integer) viewHolder.zScreen2_img.getTag();
        // The image count picks the layout: one image shows only slot 0, two fill slots 0 and 1
        // and hide slot 2, three or more fill all three slots with the first three URLs, and zero
        // hides every slot. For example, a row with two URLs loads index 0 into slot 0 and index 1
        // into slot 1, then hides slot 2.
        if(mZhuiPingList.get(position).getQuesImgs().size() == 1) {
            if(position == pos0) {
            	String url0 = mZhuiPingList.get(pos0).getQuesImgs().get(0);
                ImageLoader.getInstance().displayImage(url0, viewHolder.zScreen0_img, ops);
                viewHolder.zScreen0_img.setVisibility(View.VISIBLE);
                viewHolder.zScreen1_img.setVisibility(View.GONE);
                viewHolder.zScreen2_img.setVisibility(View.GONE);
            }
        }else if(mZhuiPingList.get(position).getQuesImgs().size() == 2) {
            if(position == pos0) {
            	String url0 = mZhuiPingList.get(pos0).getQuesImgs().get(0);
                ImageLoader.getInstance().displayImage(url0, viewHolder.zScreen0_img, ops);
                viewHolder.zScreen0_img.setVisibility(View.VISIBLE);
                viewHolder.zScreen2_img.setVisibility(View.GONE);
            }
            if(position == pos1) {
            	String url1 = mZhuiPingList.get(pos1).getQuesImgs().get(1);
                ImageLoader.getInstance().displayImage(url1, viewHolder.zScreen1_img, ops);
                viewHolder.zScreen1_img.setVisibility(View.VISIBLE);
                viewHolder.zScreen2_img.setVisibility(View.GONE);
            }
        }else if(mZhuiPingList.get(position).getQuesImgs().size() >= 3) {
            if(position == pos0) {
            	String url0 = mZhuiPingList.get(pos0).getQuesImgs().get(0);
                ImageLoader.getInstance().displayImage(url0, viewHolder.zScreen0_img, ops);
                viewHolder.zScreen0_img.setVisibility(View.VISIBLE);
            }
            if(position == pos1) {
            	String url1 = mZhuiPingList.get(pos1).getQuesImgs().get(1);
                ImageLoader.getInstance().displayImage(url1, viewHolder.zScreen1_img, ops);
                viewHolder.zScreen1_img.setVisibility(View.VISIBLE);
            }
            if(position == pos2) {
            	String url2 = mZhuiPingList.get(pos2).getQuesImgs().get(2);
                ImageLoader.getInstance().displayImage(url2, viewHolder.zScreen2_img, ops);
                viewHolder.zScreen2_img.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder.zScreen0_img.setVisibility(View.GONE);
            viewHolder.zScreen1_img.setVisibility(View.GONE);
            viewHolder.zScreen2_img.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row's images open the current row's
        // list. The slot indexes 0, 1 and 2 tell the viewer which image was tapped.
        setOnClick(viewHolder.zScreen0_img, 0, position);
        setOnClick(viewHolder.zScreen1_img, 1, position);
        setOnClick(viewHolder.zScreen2_img, 2, position);
        return convertView;
    }
    
    /**
     * pos is the tapped slot and position is the row; the row's image list is looked up when the
     * click happens, not when the listener is built.
     */
    private void setOnClick(ImageView imgView, final int pos, final int position){
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Prints the slot index and the whole row, serialised to JSON by Gson, to standard
            	// output before launching the viewer.
            	System.out.println("pos >>>:" + pos + ",new Gson() >>>:" + new Gson().toJson(mZhuiPingList.get(position)).toString());
                Intent it = new Intent(mCtx, ImagePageAc.class);
                Bundle bundle = new Bundle();
                // The viewer receives the slot index under "pos" and the row's full URL list under
                // "quesImgs", so it can open at the tapped image.
                bundle.putInt("pos", pos);
                bundle.putStringArrayList("quesImgs", mZhuiPingList.get(position).getQuesImgs());
                it.putExtras(bundle );
                mCtx.startActivity(it);
            }
        });
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    class ViewHolder{
        private TextView  zhuiwen_txt;       //追问    追答
        private TextView  zhuiwen_content_txt;
        private ImageView zScreen0_img, zScreen1_img, zScreen2_img;
    }
}
