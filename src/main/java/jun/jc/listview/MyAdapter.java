/*
 * Customizes the ShareSDK authorization page by hiding the ShareSDK logo when it is created.
 */
package jun.jc.listview;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {
	
	@Override
	public void onCreate() {
       hideShareSDKLogo();//隐藏ShareSDK的Logo
	}          
                                                                
}
