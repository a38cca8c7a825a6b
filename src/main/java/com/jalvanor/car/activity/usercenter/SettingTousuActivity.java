/*
 * Sends user feedback. The text is trimmed and must be 1 to 140 characters; if so, it is posted
 * with a client built from the local user's token. The reply callback shows the result and closes
 * the screen whether the server reports success or failure.
 */
package com.jalvanor.car.activity.usercenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingTousuActivity extends BaseActivity {
	private EditText ed_content;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tousu_edit);
		Head head = new Head(this, "意见反馈");
		head.initHead(true);
		head.setBtn("完成");
		head.getBtn().setOnClickListener(onClickDone);
		initView();
	}

	private void initView() {
		ed_content = (EditText)findViewById(R.id.setting_edit_content);
	}

	private final View.OnClickListener onClickDone = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The trimmed text must be 1 to 140 characters, spaces and line breaks included.
			String reg = "^[\\s\\S]{1,140}$";
			// Trimming first means text made only of spaces or line breaks becomes empty and fails
			// the one-character minimum.
			String content = ed_content.getText().toString().trim();
			if(!content.matches(reg)){
				Toast.makeText(getApplicationContext(), "内容请输入1-140字", Toast.LENGTH_LONG).show();
			}else{
				pd = ProgressDialog.show(SettingTousuActivity.this, "提交中..","提交中..请稍后....", true, true);
				try {
					// Here a new client is built from the stored token, instead of the shared one
					// from getApiClient.
					ApiClient client = new ApiClient(SettingTousuActivity.this,getLocalUserInfo().getToken());
					client.feedBack(content,feedBackCallback);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private final Response.Listener<JSONObject> feedBackCallback = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// The dialog is dismissed before parsing, so it closes even if the reply cannot be
			// read.
			pd.dismiss();
			try {
				// A reply without "Result" throws here. The catch then leaves the screen open,
				// with no message shown.
				String result = response.getString("Result");
				if("success".equals(result)){
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
				}
				// This line runs for both branches, so a failed submission also closes the screen
				// after its message.
				onBackPressed();
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
