/*
 * Each subclass instance registers its own connectivity receiver in onCreate and removes it in
 * onDestroy. On every connectivity broadcast it reads the active network through the shared
 * application Context and passes its type, or -1, to onNetChange.
 */
package jun.jc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带网络检测的基类Activity：网络变化时回调onNetChange
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 应用的Context。页面里的Fragment也会在new出来的实例上调用isNetConnect，所以不用实例自身的Context
	 */
	private static Context appContext;

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onNetChange(getNetWorkState());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getNetWorkState reads this static, so at least one BaseActivity must have passed
		// onCreate before isNetConnect is called.
		appContext = getApplicationContext();
		// CONNECTIVITY_ACTION is sticky, so onNetChange also fires right after registering, with
		// the current state.
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}

	/**
	 * 网络变化
	 * @param netMobile 当前网络类型（ConnectivityManager.TYPE_*），-1为没有网络
	 */
	public abstract void onNetChange(int netMobile);

	/**
	 * 当前是否有可用网络
	 */
	public boolean isNetConnect() {
		return getNetWorkState() != -1;
	}

	private static int getNetWorkState() {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return info.getType();
		}
		return -1;
	}
}
