/*
 * Shows five switches for alert settings and keeps them in step with local preferences, the local
 * database row and the server. onCreate loads the current user's UserInfo row by the id held in
 * LocalUserInfo. setupView then sets each switch from stored state before attaching one shared
 * listener. The notification switch is saved only to local preferences. The other four send the
 * new value to the server; in the response listener they save it on success and then set the
 * switch back to whatever UserInfo holds, so a change the server does not accept shows its old
 * state again.
 */
package com.jalvanor.car.activity.usercenter;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPushSettingActivity extends BaseActivity {
    /**
     * Preference store opened in onCreate; it supplies the user id and holds the notification,
     * voice alert and vibrate flags.
     */
    private LocalUserInfo localUserInfo;
    private UserInfoDao userInfoDao;
    /**
     * Row for the logged-in user, loaded once in onCreate and changed in place by the response
     * listeners before being written back through userInfoDao, so it is the value each of the four
     * server-backed switches is reset from.
     */
    private UserInfo userInfo;
    Switch swNotification;
    Switch swVoicealert;
    Switch swVibrate;
    Switch swReceivefemalecarevent;
    Switch swReceivemalecarevent;

    /**
     * One listener serves all five switches and picks the action by view id; b is the new checked
     * state, and each response listener captures it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            try {
                switch (compoundButton.getId()) {
                    case R.id.sw_notification:
                        localUserInfo.setNotificationStatus(b);
                        break;
                    case R.id.sw_voicealert:
                        // Voice alert is kept in both the database row and local preferences; the
                        // preference is copied from userInfo after the response, so it matches the
                        // row whether or not the update succeeded.
                        getApiClient().updateVoiceAlert(b, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (ApiClient.isSuccess(response)) {
                                    userInfo.setVoiceAlert(b);
                                    userInfoDao.update(userInfo);
                                }
                                localUserInfo.setVoiceAlert(userInfo.getVoiceAlert());
                                swVoicealert.setChecked(userInfo.getVoiceAlert());
                            }
                        });
                        break;
                    case R.id.sw_vibrate:
                        getApiClient().updateVibrate(b, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (ApiClient.isSuccess(response)) {
                                    userInfo.setVibrate(b);
                                    userInfoDao.update(userInfo);
                                }
                                localUserInfo.setVibrate(userInfo.getVibrate());
                                swVibrate.setChecked(userInfo.getVibrate());
                            }
                        });
                        break;
                    // The two car event flags live only in the database row, with no copy in
                    // LocalUserInfo.
                    case R.id.sw_receivefemalecarevent:
                        getApiClient().updateReceiveFemaleCarEvent(b, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (ApiClient.isSuccess(response)) {
                                    userInfo.setReceiveFemaleCarEvent(b);
                                    userInfoDao.update(userInfo);
                                }
                                swReceivefemalecarevent.setChecked(userInfo.getReceiveFemaleCarEvent());
                            }
                        });
                        break;
                    case R.id.sw_receivemalecarevent:
                        getApiClient().updateReceiveMaleCarEvent(b, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (ApiClient.isSuccess(response)) {
                                    userInfo.setReceiveMaleCarEvent(b);
                                    userInfoDao.update(userInfo);
                                }
                                swReceivemalecarevent.setChecked(userInfo.getReceiveMaleCarEvent());
                            }
                        });
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since Head and setupView look up views in it.
        setContentView(R.layout.user_push_setting);
        new Head(this, "提醒设置").initHead(true);
        localUserInfo = LocalUserInfo.form(this);
        DaoSession daoSession = CustomApplication.getDaoSession();
        userInfoDao = daoSession.getUserInfoDao();
        // setupView reads this row right away, so a UserInfo row must exist for the stored user
        // id.
        userInfo = userInfoDao.load(localUserInfo.getUserId());
        setupView();
    }

    private void setupView() {
        swNotification = (Switch) findViewById(R.id.sw_notification);
        swVoicealert = (Switch) findViewById(R.id.sw_voicealert);
        swVibrate = (Switch) findViewById(R.id.sw_vibrate);
        swReceivefemalecarevent = (Switch) findViewById(R.id.sw_receivefemalecarevent);
        swReceivemalecarevent = (Switch) findViewById(R.id.sw_receivemalecarevent);
        // Initial states are set before any listener is attached, so filling in the stored values
        // does not start server updates.
        swNotification.setChecked(localUserInfo.getNotificationStatus());
        swVoicealert.setChecked(userInfo.getVoiceAlert());
        swVibrate.setChecked(userInfo.getVibrate());
        swReceivefemalecarevent.setChecked(userInfo.getReceiveFemaleCarEvent());
        swReceivemalecarevent.setChecked(userInfo.getReceiveMaleCarEvent());
        swNotification.setOnCheckedChangeListener(onCheckedChangeListener);
        swVoicealert.setOnCheckedChangeListener(onCheckedChangeListener);
        swVibrate.setOnCheckedChangeListener(onCheckedChangeListener);
        swReceivefemalecarevent.setOnCheckedChangeListener(onCheckedChangeListener);
        swReceivemalecarevent.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
