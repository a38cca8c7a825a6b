/*
 * First registration step: takes a nickname and lets one of two buttons choose the user type, then
 * hands both to the second step in a Bundle. Both buttons share one listener, which refuses to
 * continue while the nickname is blank.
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

public class Setup1Activity extends BaseActivity {
	/**
	 * Bundle keys that the final step reads back when it builds the registration request.
	 */
	public static final String REG_VAL_NICKNAME = "nickName";
	public static final String REG_VAL_USER_TYPE = "userType";

	EditText etNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_setup1);

		Head head = new Head(this, "选择身份(1/4)");
		head.initHead(true);

		initView();
	}

	private void initView() {
		etNickName = (EditText) findViewById(R.id.et_nickname);

		findViewById(R.id.btn_user_type1).setOnClickListener(
				onUserTypeClickListener);
		findViewById(R.id.btn_user_type2).setOnClickListener(
				onUserTypeClickListener);
	}

	View.OnClickListener onUserTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String nickName = etNickName.getText().toString();
			// Starts at 1, so a click from any id outside the switch still sends type 1.
			int userType = 1;

			if (StringUtils.isBlank(nickName)) {
				Toast.makeText(Setup1Activity.this, "请输入昵称!", Toast.LENGTH_LONG)
						.show();

			} else {

				switch (v.getId()) {
				case R.id.btn_user_type1:
					userType = 1;
					break;
				case R.id.btn_user_type2:
					userType = 2;
					break;
				}

				Bundle extras = new Bundle();
				extras.putString(REG_VAL_NICKNAME, nickName);
				extras.putInt(REG_VAL_USER_TYPE, userType);

				Navigation.goRegisterSetup2(Setup1Activity.this, extras);
			}
		}
	};
}
