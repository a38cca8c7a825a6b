/*
 * Fourth registration step: collects the mobile number and password, checks that each is non-blank
 * in that order, and adds them to the accumulated registration extras before opening the final
 * step.
 */
package com.jalvanor.car.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;

import org.apache.commons.lang3.StringUtils;

public class Setup4Activity extends BaseActivity {
	public static final String REG_VAL_MOBILE = "mobile";
	public static final String REG_VAL_PASSWORD = "password";
	private EditText etMobile, etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_setup4);
		Head head = new Head(this, "登陆信息(4/4)");
		head.initHead(true);
		head.setBtn("下一步");
		head.getBtn().setOnClickListener(onNextClickListener);

		initView();
	}

	View.OnClickListener onNextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Mobile is trimmed but the password is kept exactly as typed; a password made only of
			// spaces is still rejected by the blank check.
			String mobile = etMobile.getText().toString().trim();
			String password = etPassword.getText().toString();

			if (StringUtils.isBlank(mobile)) {
				Toast.makeText(getApplicationContext(), "请填写手机号码!",
						Toast.LENGTH_LONG).show();

			} else if (StringUtils.isBlank(password)) {
				Toast.makeText(getApplicationContext(), "请填写密码!",
						Toast.LENGTH_LONG).show();

			} else {
				// Adds to the extras gathered by earlier steps, so the final step receives all of
				// them in one Bundle.
				Bundle extras = getIntent().getExtras();
				extras.putString(REG_VAL_MOBILE, mobile);
				extras.putString(REG_VAL_PASSWORD, password);
				Navigation.goRegisterSetup5(Setup4Activity.this, extras);
			}
		}
	};

	private void initView() {
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etPassword = (EditText) findViewById(R.id.et_password);
	}
}
