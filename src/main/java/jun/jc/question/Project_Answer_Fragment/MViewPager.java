/*
 * Detects which way the user drags the pager and reports it, along with the selected page, to one
 * registered callback. The pager installs its own page-change listener at construction. While a
 * drag is in progress, onPageScrolled compares successive pixel offsets to set the left and right
 * flags. When the scroll state moves to settling, the flags are passed to changeView and then
 * cleared. Page selections are forwarded to getCurrentPageIndex.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MViewPager extends ViewPager {
	
	/**
	 * Direction flags. At most one is true: they are set during a drag and cleared once reported
	 * or when the offset stops changing.
	 */
	private boolean left = false;
	private boolean right = false;
	private boolean isScrolling = false;
	/**
	 * Pixel offset seen by the previous onPageScrolled call, or -1 before the first call.
	 */
	private int lastValue = -1;
	
	private ChangeViewCallback changeViewCallback = null;

    public MViewPager(Context context,AttributeSet attrs) {
            super(context,attrs);
            init();
    }
    public MViewPager(Context context) {
            super(context);
            init();
    }

    private void init(){
    	// The listener field is initialised before the constructor body runs, so it is already
    	// non-null here.
    	setOnPageChangeListener(listener);
    }
    
    public static  void ChangViewMove(boolean left,boolean right){
    }
    
    //初始化OnPageChangeListener
    public OnPageChangeListener listener = new OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is ViewPager's dragging state, so direction is tracked only while the finger
			// is down.
			if(state==1){
				isScrolling = true;
			}else{
				isScrolling = false;
			}
				// State 2 is settling, which means the drag is over, so the direction gathered
				// during it is reported once and then reset.
				if(state==2){
					if(changeViewCallback != null){
						changeViewCallback.changeView(left,right);
					}
					right = left = false;
				}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
			if(isScrolling){
				//右滑
				if(lastValue > positionOffsetPixels){
					right = true;
					left = false;
					System.out.println("向右侧滑动");
				}
				//左滑
				else if(lastValue < positionOffsetPixels){
					right = false;
					left = true;
					System.out.println("向右侧滑动");

				}else if(lastValue == positionOffsetPixels){
					right = left = false;
				}
			}
			// Updated on every call, dragging or not, so the first comparison of a new drag starts
			// from a real offset.
			lastValue = positionOffsetPixels;
			
		}

		@Override
		public void onPageSelected(int position) {
			//通知回调当前选中的页
			if(changeViewCallback != null){
				changeViewCallback.getCurrentPageIndex(position);
			}
		}
    	
    };
    
    //回调接口中有“变换标签状态”的抽象方法
    public interface ChangeViewCallback{
    	void changeView(boolean left,boolean right);
    	void getCurrentPageIndex(int poistion);
    }
    
    //注册回调接口
    public void setChangeViewCallback(ChangeViewCallback changeViewCallback){
    	this.changeViewCallback = changeViewCallback;
   	   	System.out.println("回调了嘛 "+changeViewCallback);
    }
    
    public boolean getMoveRight(){
    	return right;
    }
    
    public boolean getMoveLeft(){
    	return left;
    }
}
