/*
 * Common base for the app's activities. In onCreate it locks portrait orientation and loads the
 * local user settings and the input method manager. It builds an API client lazily from the stored
 * token and reports resume and pause to the analytics agent. It also offers helpers for images,
 * the soft keyboard and new-message broadcasts. Subclasses must call super.onCreate before using
 * these helpers, because the fields are set there.
 */
package com.jalvanor.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.jalvanor.car.Constant;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public static final int APP_REQUEST_CODE = 0x1000;
    /**
     * One Gson instance shared by all subclasses. It writes nulls, NaN/Infinity and complex map
     * keys instead of dropping or rejecting them.
     */
    protected static final Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .create();

    private ApiClient apiClient;
    private LocalUserInfo localUserInfo;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        localUserInfo = LocalUserInfo.form(this);
    }

    protected LocalUserInfo getLocalUserInfo() {
        return localUserInfo;
    }

    /**
     * Created once per activity on the first call, from the token held at that moment, and reused
     * afterwards.
     */
    protected ApiClient getApiClient() {
        if (this.apiClient == null)
            this.apiClient = new ApiClient(this, localUserInfo.getToken());
        return apiClient;
    }

    /**
     * 加载图片
     *
     * @param imageUrl
     * @param imageView
     */
    protected void displayImage(String imageUrl, ImageView imageView) {
        ImageLoaderUtil.displayImage(imageUrl, imageView);
    }

    /**
     * Empty default, so subclasses can register this activity as a click listener and override
     * only the cases they handle.
     */
    @Override
    public void onClick(View v) {

    }

    protected void hideSoftInput(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showSoftInput() {
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Registers a receiver for ACTION_NEW_MESSAGE that runs the given task on the UI thread. The
     * receiver stays registered until the caller unregisters the returned instance.
     */
    protected BroadcastReceiver createNewMessageBroadcast(final Runnable run) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                runOnUiThread(run);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_NEW_MESSAGE);
        registerReceiver(broadcastReceiver, filter);
        return broadcastReceiver;
    }
}
