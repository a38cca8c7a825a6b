/*
 * Settings menu that sends taps on three rows to the push settings, change password, and blacklist
 * screens, or logs out. Logging out calls the server first. Only its successful reply clears the
 * locally stored user data and opens the guide screen; a network error shows an alert instead.
 */
package com.jalvanor.car.activity.usercenter;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.widget.AltUtil;

import org.json.JSONObject;

public class UserBaseSettingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_base_setting);
		new Head(this, "设置").initHead(true);
		findViewById(R.id.rl_push_setting).setOnClickListener(onClickView);
		findViewById(R.id.rl_updatepwd).setOnClickListener(onClickView);
        findViewById(R.id.rl_blacklist).setOnClickListener(onClickView);
		findViewById(R.id.btn_exit).setOnClickListener(onClickView);
	}

	private final View.OnClickListener onClickView = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Any clicked view whose id is not listed here is ignored.
			switch (view.getId()){
				case R.id.rl_push_setting:
					Navigation.goPushSetting(UserBaseSettingActivity.this);
					break;
				case R.id.rl_updatepwd:
					Navigation.goUpdatePassword(UserBaseSettingActivity.this);
					break;
                case R.id.rl_blacklist:
                    Navigation.goBlackList(UserBaseSettingActivity.this);
                    break;
				case R.id.btn_exit:
                    exit();
					break;
			}
		}
	};

	private void exit() {
		getApiClient().logout(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
                // Local login data is cleared only after the server answers the logout.
                LocalUserInfo.form(UserBaseSettingActivity.this).clear();
                Navigation.goGuide(UserBaseSettingActivity.this);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
                // On a request error, local login data stays in place, so the user remains logged
                // in on this device and can retry.
                AltUtil.alertMessage(UserBaseSettingActivity.this, "提示", "发生位置错误,请重试!", false);
			}
		});
	}
}
