/*
 * Splash screen that decides where the user goes. If the local settings say logged in and a
 * UserInfo row exists for that user id, it asks the server whether the session is still valid,
 * then opens the index screen or the guide. Otherwise it waits and opens the guide. The activity
 * finishes itself after navigating.
 */
package com.jalvanor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.LocalUserInfo;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartActivity extends BaseActivity {
    LocalUserInfo lui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UmengUpdateAgent.update(this);

        lui = LocalUserInfo.form(this);

        setContentView(R.layout.appstart);
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both checks must pass: a login flag without a matching row in the local database is
        // treated as logged out.
        boolean islogin = lui.getIsLogin();
        boolean hasUserInfo = DbHelper.getUserInfo(lui.getUserId()) != null;

        if (islogin && hasUserInfo) {
            sub();
        } else {
            // The delay comes from the "d" int extra and defaults to 2000 ms, so a caller can
            // change how long the splash stays.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent mainIntent = new Intent(AppStartActivity.this, GuideActivity.class);
                    AppStartActivity.this.startActivity(mainIntent);
                    AppStartActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    AppStartActivity.this.finish();
                }
            }, getIntent().getIntExtra("d", 2000));
        }
    }

    /**
     * A true "Result" opens the index screen; false shows a re-login toast and returns to the
     * guide. If "Result" is missing or not a boolean, the exception is only logged and the
     * activity stays open.
     */
    private void sub() {
        getApiClient().isLogin(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("Result")) {
                        startActivity(new Intent(AppStartActivity.this, IndexActivity.class));
                    } else {
                        Toast.makeText(getApplicationContext(), "需要重新登录", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(AppStartActivity.this, GuideActivity.class));
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
