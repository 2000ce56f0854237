/*
 * Fills the rows of a news list, showing at most the first ten items of the list it is given. The
 * constructor keeps the list and builds one set of image display options that every row uses.
 * getView reuses row views through a ViewHolder stored in the view tag and asks the shared image
 * loader to fetch each row's picture in the background. It replaces "&nbsp;" with plain spaces in
 * the title and summary. The static listener fades an image in only the first time its URI
 * finishes loading, and remembers those URIs for the life of the process.
 */
package jun.jc.listview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.Index_NewsInfo;

/**
 * 首页新闻列表数据填充
 */
public class Index_NewsListViewAdapter extends BaseAdapter {
	private ArrayList<Index_NewsInfo> mlist;
	private Activity context;
	
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list are what the rows
	 * show.
	 */
	public Index_NewsListViewAdapter(Activity context, ArrayList<Index_NewsInfo> mData) {
	    mlist = mData;
	    this.context = context;
	    // RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory in exchange
	    // for no alpha channel.
	    options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(io.vov.vitamio.R.drawable.ic_launcher) 
			.showImageForEmptyUri(io.vov.vitamio.R.drawable.ic_launcher) 
			.showImageOnFail(R.drawable.ic_error) 
			.cacheInMemory(true) 
			.cacheOnDisc(true) 
			.considerExifParams(true) 
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build(); 
	}
	
	@Override
    public int getCount() {
		// Caps the row count at ten: 25 items give 10, 4 items give 4, and a null or empty list
		// gives 0.
		int itemCount = 0;
		if (mlist != null) {		    
			if (mlist.size() >= 10) {
				itemCount = 10;
			}
		    else if (mlist.size() != 0) {
			itemCount = mlist.size();
			}
		}
        return itemCount;
    }

	@Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the news bean at that position.
        return position;
    }

	@Override
    public long getItemId(int position) {
        return position;
    }
	
	/**
	 * The loader is a process-wide singleton, and it has to be configured before its first
	 * displayImage call.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = 
			new AnimateFirstDisplayListener();
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
	    if (convertView == null) {
		holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.index_newslistview_items, null);
		convertView.setTag(holder);
		holder.InfoContentImgUrl = (ImageView) convertView.findViewById(R.id.index_listview_InfoContentImgUrl);
		holder.InfoContentTitle = (TextView) convertView.findViewById(R.id.index_listview_InfoContentTitle);
		holder.InfoContentSummary = (TextView) convertView.findViewById(R.id.index_listview_InfoContentSummary);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }

	    // 图片
	    mlist.get(position).getInfoContentImgUrl();
	    // The loader ties each request to its ImageView, so a recycled row shows the image for its
	    // new position rather than its old one.
	    imageLoader.displayImage(mlist.get(position).getInfoContentImgUrl(), holder.InfoContentImgUrl, 
	    options, animateFirstListener);
	    
	    // 标题
	    String InfoContentTitle = mlist.get(position).getInfoContentTitle();
		// Expects non-null titles and summaries, because replace is called on them directly.
		InfoContentTitle = InfoContentTitle.replace("&nbsp;", " ");
		
		// 摘要
		String InfoContentSummary = mlist.get(position).getInfoContentSummary();
		InfoContentSummary = InfoContentSummary.replace("&nbsp;", " ");

		holder.InfoContentTitle.setText(InfoContentTitle);
		holder.InfoContentSummary.setText(InfoContentSummary);

		return convertView;
	}
	
	public final class ViewHolder {
    	public ImageView InfoContentImgUrl;
        	public TextView InfoContentTitle;
        	public TextView InfoContentSummary;
        
	}
      
	/** 加载图片 添加动画  */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	    /**
	     * Static, so every adapter shares one record that grows by one entry for each distinct
	     * URI; contains is a linear scan.
	     */
	    static final List<String> displayedImages = Collections
		    .synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view,
		    Bitmap loadedImage) {
		// A failed load gives a null bitmap, and nothing is recorded, so that URI can still fade
		// in on a later success.
		if (loadedImage != null) {
		    ImageView imageView = (ImageView) view;
		    boolean firstDisplay = !displayedImages.contains(imageUri);
		    if (firstDisplay) {
			FadeInBitmapDisplayer.animate(imageView, 500);
			displayedImages.add(imageUri);
		    }
		}
	    }
	}
}
