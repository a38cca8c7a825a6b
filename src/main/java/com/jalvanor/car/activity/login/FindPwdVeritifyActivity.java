/*
 * Middle step of password recovery: it requests an SMS code for the mobile number passed in, then
 * checks the code the user enters. A valid code forwards both the number and the code to the next
 * screen. After a successful send, the send-code label runs a one-second countdown and cannot be
 * tapped until it ends. A failed send re-enables the label at once and shows the server's message.
 */
package com.jalvanor.car.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdVeritifyActivity extends BaseActivity {
	private Head head;
	private TextView tvMobile;
	private EditText etCode;
	private TextView tvSendCode;

	private String mobile;
	private String code;

	/**
	 * A new Timer is created on every send; only the most recent one is reachable here to cancel.
	 */
	private Timer timer;

	ProgressDialog pd;
	private View.OnClickListener onSendCodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendCode();
		}
	};
	/**
	 * Shared by every countdown and reset to 60 only when a countdown reaches its end.
	 */
	int secondsLeft = 60;

	private View.OnClickListener onDoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			code = etCode.getText().toString().trim();
			// isBlank also rejects whitespace-only input, although the value is already trimmed.
			if (StringUtils.isBlank(code)) {
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
			} else {
				pd = ProgressDialog.show(FindPwdVeritifyActivity.this, "提交中..", "提交中..请稍后....", true, true);
				getApiClient().verifyResetPassword(mobile, code, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						if (ApiClient.isSuccess(response)) {
							// The code is passed on because the reset request on the next screen
							// sends it again with the new password.
							Navigation.goFindPasswordWithUpdate(FindPwdVeritifyActivity.this, mobile, code);
						} else
							Toast.makeText(FindPwdVeritifyActivity.this, ApiClient.getErrorMessage(response), Toast.LENGTH_LONG).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pd.dismiss();
						ApiClient.createGeneralErrorListener(FindPwdVeritifyActivity.this).onErrorResponse(error);
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_setup5);
		mobile = getIntent().getExtras().getString("mobile");
		head = new Head(this, "填写验证码");
		head.initHead(true);
		head.setBtn("下一步");
		head.getBtn().setOnClickListener(onDoneClickListener);
		initView();
		// A code is requested as soon as the screen opens, so the label starts disabled.
		sendCode();
	}

	private void initView() {
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvMobile.setText(mobile);
		etCode = (EditText) findViewById(R.id.et_verfity_code);
		tvSendCode = (TextView) findViewById(R.id.tv_send_verifity_code);
		tvSendCode.setOnClickListener(onSendCodeClickListener);

	}

	/**
	 * The label is disabled before the request so repeated taps cannot send a second code while
	 * one is pending.
	 */
	private void sendCode() {
		timer = new Timer();
		tvSendCode.setEnabled(false);
		getApiClient().getResetPasswordVerificationCode(mobile, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (ApiClient.hasError(response)) {
					timer.cancel();
					tvSendCode.setText("重新获取验证码");
					tvSendCode.setEnabled(true);
					Toast.makeText(FindPwdVeritifyActivity.this, ApiClient.getErrorMessage(response), Toast.LENGTH_LONG).show();
				} else {
					// countdown before another code may be requested
					timer.schedule(new TimerTask() {
						public void run() {
							// TimerTask runs on the Timer's own thread, so the label is only
							// changed through runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									if (secondsLeft > 0) {
										secondsLeft--;
										tvSendCode.setTextColor(getResources().getColor(R.color.textshallow));
										tvSendCode.setEnabled(false);
										tvSendCode.setText(secondsLeft + "秒后获取");
									} else {
										tvSendCode.setEnabled(true);
										tvSendCode.setTextColor(getResources().getColor(R.color.head_text));
										tvSendCode.setText("重新获取验证码");
										// Restoring 60 before cancelling lets the next send count
										// down the full minute.
										secondsLeft = 60;
										timer.cancel();
									}
								}
							});

						}
					}, 0, 1000);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				timer.cancel();
				tvSendCode.setEnabled(true);
				// Without a response body there is no server message to show, so a generic message
				// is used.
				if (error.networkResponse == null || error.networkResponse.data == null) {
					Toast.makeText(FindPwdVeritifyActivity.this, "发生了未知的错误!", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// The error body is decoded with the platform's default charset and read as a
					// JSON error object.
					Toast.makeText(FindPwdVeritifyActivity.this, ApiClient.getErrorMessage(new JSONObject(new String(error.networkResponse.data))), Toast.LENGTH_LONG)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FindPwdVeritifyActivity.this, "发生了未知的错误!", Toast.LENGTH_LONG).show();
				}
			}
		});

	}
}
