/*
 * Builds the cache screen as a FragmentTabHost with two fragment tabs that are switched by a
 * RadioGroup. The selected button's text is red and the other's is white. From onResume on, a
 * static Handler also lets other code switch tabs by sending message what 0 or 1 without holding a
 * reference to this activity.
 */
package update.jun.downloader.cache;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import jc.cici.android.gfedu.R;

/**
 * 缓存主界面
 */
public class DownloadCacheActivity extends FragmentActivity {
    /**
     * Public and static, and null until the first onResume; each onResume replaces it with a
     * handler bound to the current activity.
     */
    public static Handler CurrentTabhandler;
    private FragmentTabHost mTabHost;
    private RadioGroup mTabRg;

    /**
     * Position in this array is the tab index: setCurrentTab(0) and setCurrentTab(1) in the radio
     * listener and in the handler depend on this order.
     */
    private final Class[] fragments = {UpDateDownloadingFragment.class,
            UpDateDownloaderFragment.class};

    private RadioButton btn1;
    private RadioButton btn2;
    private ImageButton backbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.download_cache_activity);
        initView();

    }

    private void initView() {
        backbtn = (ImageButton) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DownloadCacheActivity.this.finish();
            }
        });

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        mTabHost.setup(DownloadCacheActivity.this,
                getSupportFragmentManager(), R.id.realtabcontent);

        for (int i = 0, count = fragments.length; i < count; i++) {
            // Tag and indicator are just the index as a string, for example "0" and "1"; the
            // visible switching is done by the RadioGroup, not by these indicators.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragments[i], null);
        }

        mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        btn1 = (RadioButton) findViewById(R.id.tab_rb_1);
        btn2 = (RadioButton) findViewById(R.id.tab_rb_2);
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case switches the tab, then recolours both buttons so only the checked one
                // is red; other ids are ignored.
                switch (checkedId) {
                    case R.id.tab_rb_1:
                        mTabHost.setCurrentTab(0);
                        btn1.setTextColor(Color.parseColor("#DD5555"));
                        btn2.setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                    case R.id.tab_rb_2:
                        mTabHost.setCurrentTab(1);
                        btn2.setTextColor(Color.parseColor("#DD5555"));
                        btn1.setTextColor(Color.parseColor("#FFFFFF"));

                        break;
                }
            }
        });
        // Only switches the host's tab; it does not check a radio button or recolour any text.
        mTabHost.setCurrentTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message what 0 or 1 selects that tab and recolours the buttons, and any other value is
        // ignored. The RadioGroup's checked button is not changed here.
        CurrentTabhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        mTabHost.setCurrentTab(0);
                        btn1.setTextColor(Color.parseColor("#DD5555"));
                        btn2.setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                    case 1:
                        mTabHost.setCurrentTab(1);
                        btn2.setTextColor(Color.parseColor("#DD5555"));
                        btn1.setTextColor(Color.parseColor("#FFFFFF"));
                        break;


                }
            }
        };

    }

}
