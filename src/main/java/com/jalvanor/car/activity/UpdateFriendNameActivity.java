/*
 * Screen for editing a friend's display name: onCreate reads the friend id from the launching
 * Intent, sets up a header with a right-hand button that routes through onClick to sub(), and
 * finds the text field. sub() trims the typed text; empty input only shows a toast, while
 * non-empty input opens a cancelable progress dialog and puts the text into a map under the key
 * "ShowName".
 */
package com.jalvanor.car.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvanor.car.R;
import com.jalvanor.car.common.Head;

import java.util.HashMap;
import java.util.Map;

public class UpdateFriendNameActivity extends BaseActivity {
	private EditText ed_content;
	private String content;
	int id;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friend_update_name);
		Head head = new Head(this, "备注名");
		head.initHead(true);
		head.setBtn("完成");
		head.getBtn().setOnClickListener(this);
		
		Bundle bd = this.getIntent().getExtras();
		// Needs the launching Intent to carry extras; getInt returns 0 when the "id" key is
		// absent.
		id = bd.getInt("id");
		initview();
	}
	private void initview() {
		ed_content = (EditText) findViewById(R.id.friend_ed_content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_r_tv:
			sub();
			break;
		}
	}
	private void sub() {
		// Trimming means input made only of spaces counts as empty and takes the toast branch.
		content = ed_content.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(getApplicationContext(), "请输入备注名", Toast.LENGTH_LONG).show();
		} else {
			pd = ProgressDialog.show(this, "提交中..",
					"提交中..请稍后....", true, true);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ShowName", content);
		}
	}
}
