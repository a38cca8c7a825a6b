/*
 * Changes the account password. The screen reads the old password and the new one twice, trims
 * each, and checks them in order: old format, new format, then that both new entries match. The
 * first check that fails shows a message and stops. If all pass, the old and new passwords go to
 * the server. On success the screen closes; a refusal keeps the screen open. A link opens the
 * find-password screen instead.
 */
package com.jalvanor.car.activity.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.login.FindPwdActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdUpdateActivity extends BaseActivity {
	private EditText ed_oldPwd;//老密码
	private EditText ed_pwd1;//新密码
	private EditText ed_pwd2;//重复新密码
	private Head head;
	private TextView tv_forgotPwd;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_update);
		// The keyboard starts hidden, and the window resizes when it appears so the fields stay
		// visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		head = new Head(this,"修改密码");
		head.initHead(true);
		head.setBtn("完成");
		initView();
	}

	private void initView() {
		tv_forgotPwd = (TextView)findViewById(R.id.tv_forgot_pwd);
		ed_oldPwd =(EditText)findViewById(R.id.update_pwd_oldpwd);
		ed_pwd1 = (EditText)findViewById(R.id.update_pwd_newpwd);
		ed_pwd2 = (EditText)findViewById(R.id.update_pwd_newpwd2);
		head.getBtn().setOnClickListener(onClickModifyPassword);
		tv_forgotPwd.setOnClickListener(onClickForgotPwd);
	}

	private final View.OnClickListener onClickForgotPwd = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			startActivity(new Intent(PwdUpdateActivity.this, FindPwdActivity.class));
			// The find-password screen slides up from the bottom, and this screen stays underneath
			// it.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	};

	private final View.OnClickListener onClickModifyPassword = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String oldPwd = ed_oldPwd.getText().toString().trim();
			String pwd1 = ed_pwd1.getText().toString().trim();
			String pwd2 = ed_pwd2.getText().toString().trim();
			// This rule needs six or more letters, digits or underscores, for example "abc_12"
			// passes and "abc12" (five) or "abc-123" fails. Trimming first means surrounding
			// spaces are ignored.
			String reg = "^[\\w]{6,}$";
			if(!oldPwd.matches(reg)){
				Toast.makeText(getApplicationContext(), "密码请输入至少6位数字或密码", Toast.LENGTH_LONG).show();
			}else if(!pwd1.matches(reg)){
				Toast.makeText(getApplicationContext(), "密码请输入至少6位数字或密码", Toast.LENGTH_LONG).show();
			}else if(!pwd2.equals(pwd1)){
				Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			}else{
				pd = ProgressDialog.show(PwdUpdateActivity.this, "提交中..","提交中..请稍后....", true, true);
				try {
					getApiClient().modifyPwd(oldPwd, pwd1, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A refusal, e.g. a wrong old password, shows the server's message and
							// keeps the screen open.
							pd.cancel();
							if (!ApiClient.isSuccess(response)) {
								Toast.makeText(getApplicationContext(), ApiClient.getErrorMessage(response), Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
							// The back action leaves the screen; finish is also called to close
							// it.
							onBackPressed();
							finish();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
}
