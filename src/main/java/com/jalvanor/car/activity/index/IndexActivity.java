/*
 * Shows the main screen as five bottom tabs in a FragmentTabHost. Four tabs hold fragments, and
 * the middle tab's icon launches PostUseCarMsgActivity instead of switching content. While the
 * activity is in the foreground it keeps red-dot badges current on the message tab and the friend
 * tab. checkInfoChange reads local user state and the database for those badges, on every resume
 * and on every new-message, new-fan or post-update broadcast.
 */
package com.jalvanor.car.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.jalvanor.car.Constant;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.dongtai.PostUseCarMsgActivity;
import com.jalvanor.car.activity.message.MessageProcess;
import com.jalvanor.car.common.LocalUserInfo;

public class IndexActivity extends FragmentActivity {
    MessageProcess messageProcess;
    IntentFilter filter;
    private FragmentTabHost tabHost;
    /**
     * Live only between onResume and onPause, so it refreshes the badges only while the screen is
     * visible.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // runOnUiThread runs the refresh at once when already on the main thread and otherwise
            // posts it there, because checkInfoChange touches tab views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkInfoChange();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageProcess = new MessageProcess(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built once here and reused for each registration in onResume.
        filter = new IntentFilter();
        filter.addAction(Constant.ACTION_NEW_MESSAGE);
        filter.addAction(Constant.ACTION_NEW_FANS);
        filter.addAction(Constant.ACTION_POST_UPDATE);
        setContentView(R.layout.index);
        initTab();
    }

    @Override
    public void onBackPressed() {
        // Send the app to the home screen instead of finishing this activity
        startActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing before registering covers anything that changed while paused, when no
        // broadcast could arrive.
        checkInfoChange();
        messageProcess.pullAllChange();
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }

    public void initTab() {
        tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);

        tabHost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);

        setupTab(CarEventIndex.class, R.drawable.tab_carevent_selector, "搭车", false);
        setupTab(MessageList.class, R.drawable.tab_message_selector, "消息", false);
        // addTab takes a fragment class for every tab, so the publish tab passes a plain Fragment,
        // which never shows because its indicator is disabled.
        setupTab(Fragment.class, R.drawable.tab_usecar, "发布", true);
        setupTab(FriendIndex.class, R.drawable.tab_friend_selector, "路友", false);
        setupTab(UserCenter.class, R.drawable.tab_me_selector, "我", false);
    }

    /**
     * The tag is both the TabSpec tag and the label text. With hideText the image-only layout is
     * used, so the tag stays only as the spec tag.
     */
    private void setupTab(final Class<?> fragmentClass, final int imageResId, final String tag, final boolean hideText) {
        View tabview = hideText ? createTabView(tabHost.getContext(), imageResId)
                : createTabView(tabHost.getContext(), imageResId,tag);
        TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview);
        tabHost.addTab(tabSpec, fragmentClass, null);
    }

    private static View createTabView(final Context context, final int imageResId, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        iv.setImageResource(imageResId);
        tv.setText(text);
        return view;
    }

    /**
     * Not static, unlike the labelled variant, because its click listener starts an activity and
     * sets the transition through IndexActivity.this.
     */
    private View createTabView(final Context context, final int imageResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg2, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
        iv.setImageResource(imageResId);

        // The publish tab itself is not selectable; its image opens the post screen
        view.setEnabled(false);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IndexActivity.this, PostUseCarMsgActivity.class));
                overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out  );
            }
        });

        return view;
    }


    /**
     * index is the tab position in the order of the setupTab calls, so 1 is MessageList and 3 is
     * FriendIndex, and reordering initTab moves the badges. value is a View visibility constant,
     * and the lookup relies on that tab's indicator holding a view with id tv_new.
     */
    private void setNewMessageTag(int index, int value) {
        tabHost.getTabWidget().getChildTabViewAt(index).findViewById(R.id.tv_new).setVisibility(value);
    }

    private void checkInfoChange() {
        LocalUserInfo localUserInfo = LocalUserInfo.form(this);
        setNewMessageTag(1, DbHelper.hasUnreadMessage(localUserInfo.getUserId()) ? View.VISIBLE : View.GONE);
        // Either source turns the friend badge on: zero post changes but new fans still gives
        // VISIBLE, and only both empty gives GONE.
        setNewMessageTag(3, localUserInfo.getCarFriendPostChanges() > 0 || DbHelper.hasNewFans(localUserInfo.getUserId()) ? View.VISIBLE : View.GONE);
    }

}
