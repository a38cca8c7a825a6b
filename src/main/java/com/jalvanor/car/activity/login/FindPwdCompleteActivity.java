/*
 * Last step of password recovery: it takes a new password twice, checks it, and sends a reset
 * request. The request carries the mobile number and verification code received as intent extras.
 * On success it navigates to the start screen; a server error shows a toast, and a network failure
 * goes to the shared error listener.
 */
package com.jalvanor.car.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;

import org.json.JSONObject;

public class FindPwdCompleteActivity extends BaseActivity {
	private Head head;
	private EditText etPwd;
	private EditText etPwd2;
	private String mobile;
	private String code;
	ProgressDialog pd;

	View.OnClickListener onDoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String pwd = etPwd.getText().toString().trim();
			String pwd2 = etPwd2.getText().toString().trim();
			// Both fields are trimmed, so a password with leading or trailing spaces is compared
			// and sent without them.
			if ("".equals(pwd)) {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
			} else if (!pwd.equals(pwd2)) {
				Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_LONG).show();
			} else {
				// The dialog is indeterminate and cancelable; cancelling only hides it and does
				// not stop the request.
				pd = ProgressDialog.show(FindPwdCompleteActivity.this, "提交中..", "正在处理,请稍后....", true, true);
				getApiClient().resetPassword(mobile, pwd, Long.MAX_VALUE, code, "1.0.0", "", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A refused reset, e.g. an expired code, keeps the user here with the
						// server's message.
						if (ApiClient.isSuccess(response)) {
							Navigation.goStart(FindPwdCompleteActivity.this);
						} else {
							Toast.makeText(getApplicationContext(), ApiClient.getErrorMessage(response), Toast.LENGTH_LONG).show();
						}
						// The dialog is dismissed after either outcome, including after navigation
						// has been started.
						pd.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog is closed before the shared listener runs, so its error
						// handling does not appear behind the spinner.
						pd.dismiss();
						ApiClient.createGeneralErrorListener(FindPwdCompleteActivity.this).onErrorResponse(error);
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_complete);
		head = new Head(this, "填写手机号");
		head.initHead(true);
		head.setBtn("完成");
		head.getBtn().setOnClickListener(onDoneClickListener);
		// Both extras must be present; getExtras() returns null for an intent without extras, and
		// the chained getString would then throw.
		mobile = getIntent().getExtras().getString("mobile");
		code = getIntent().getExtras().getString("code");
		initView();
	}

	private void initView() {
		etPwd = (EditText) findViewById(R.id.et_password);
		etPwd2 = (EditText) findViewById(R.id.et_password2);
	}
}
