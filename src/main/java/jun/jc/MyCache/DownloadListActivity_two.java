package jun.jc.MyCache;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;

import jc.cici.android.gfedu.R;
import update.jun.downloader.manage.NewDownloadingFragment;

/**
 * 我的缓存 (old list): tab 0 shows the downloads in progress, tab 1 the finished ones.
 */
public class DownloadListActivity_two extends FragmentActivity {

	private FragmentTabHost mTabHost;

	private final Class[] fragments = { NewDownloadingFragment.class,
			DownloadedFragment_three.class };

	private final String[] titles = { "缓存中", "已缓存" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_list_tab_two);

		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadListActivity_two.this.finish();
			}
		});

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragments.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(i + "").setIndicator(titles[i]), fragments[i], null);
		}
		mTabHost.setCurrentTab(0);
	}
}
