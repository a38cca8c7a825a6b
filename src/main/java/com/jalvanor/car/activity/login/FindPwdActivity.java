/*
 * First step of password recovery: it reads a mobile number and, once it is non-empty, opens
 * FindPwdVeritifyActivity with the number in the "mobile" extra.
 */
package com.jalvanor.car.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;

public class FindPwdActivity extends BaseActivity {
	private Head head;
	private EditText etMobile;

	private String mobile;

	View.OnClickListener onNextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mobile = etMobile.getText().toString().trim();
			// Input is trimmed first, so whitespace alone counts as empty and only shows the
			// toast.
			if ("".equals(mobile)) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				// This screen stays on the back stack, so returning from verification brings back
				// the typed number.
				startActivity(new Intent(FindPwdActivity.this, FindPwdVeritifyActivity.class).putExtra("mobile", mobile));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpwd);
		head = new Head(this, "填写手机号");
		head.initHead(true);
		head.setBtn("下一步");
		head.getBtn().setOnClickListener(onNextClickListener);
		initView();
	}

	private void initView() {
		etMobile = (EditText) findViewById(R.id.et_mobile);
	}
}
