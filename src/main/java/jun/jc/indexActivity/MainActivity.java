/*
 * Hosts three bottom tabs in a FragmentTabHost and listens for the finish broadcast, which closes
 * an older copy of the main screen. Each tab is tagged with its index and pairs the fragment class
 * and the indicator layout found at that index.
 */
package jun.jc.indexActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.widget.TabHost;

import jc.cici.android.gfedu.R;

import jun.jc.MyActivity.My_Activity;

/**
 * 主界面：底部三个Tab（首页、圈子、我的）
 */
public class MainActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;

	/**
	 * This must keep the same length and order as tabIndicators, because tab i takes both of its
	 * entries from index i.
	 */
	private final Class[] fragments = { IndexActivity.class, IndexFriend.class, My_Activity.class };

	private final int[] tabIndicators = { R.layout.tabindicator_fx, R.layout.tabindicator_qz,
			R.layout.tabindicator_wd };

	/**
	 * 登录页启动本页后紧接着发finish广播，用来关掉旧的主界面。本页是singleTask，
	 * 被那次启动带到前台时onNewIntent会先置此标记，这条广播就不关闭本页
	 */
	private boolean startedByNewIntent = false;

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver acts only on a flag of 1 and ignores any other value.
			if (intent.getIntExtra("flag", 0) == 1) {
				// The mark is used up once, so only the first finish broadcast after onNewIntent
				// is skipped, and a later one closes the page.
				if (startedByNewIntent) {
					startedByNewIntent = false;
				} else {
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
		// The receiver is registered here and removed in onDestroy, and the two calls must stay
		// paired or the receiver leaks.
		registerReceiver(finishReceiver, new IntentFilter("jc.school.finishflag"));
	}

	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0, count = fragments.length; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "")
					.setIndicator(inflater.inflate(tabIndicators[i], null));
			mTabHost.addTab(tabSpec, fragments[i], null);
		}
		mTabHost.setCurrentTab(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This makes getIntent() return the latest intent instead of the one that created the
		// page.
		setIntent(intent);
		startedByNewIntent = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 交给FragmentActivity，结果才能回到发起请求的Fragment
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
