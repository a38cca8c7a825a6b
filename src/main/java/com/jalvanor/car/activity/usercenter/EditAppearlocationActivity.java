/*
 * Edits a free-text profile field, reusing the head bar, text box and defaultValue set up by
 * EditTextActivity. Tapping the head button sends the text through updateAppearlocation and shows
 * a progress dialog. The response listener closes it, shows a toast, and finishes with a
 * "textValue" extra for the caller.
 */
package com.jalvanor.car.activity.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAppearlocationActivity extends EditTextActivity {
	/**
	 * The caller's request code for this editor.
	 */
	public static final int REQUEST_CODE = 0x1004;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head.setHeadTitle("常出没地");
		head.getBtn().setOnClickListener(onClickListener);
		et_content.setHint("请填写常出没地在这里");
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The text is read once at tap time, so the value returned on success is what was
			// sent, even if the box changes later.
			final String value = et_content.getText().toString();
			// The progress dialog is indeterminate and cancelable, and it is dismissed only in the
			// success listener because no error listener is passed.
			pd = ProgressDialog.show(EditAppearlocationActivity.this, "提交中..", "提交中..请稍后....", true, true);
			try {
				getApiClient().updateAppearlocation(value, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						Intent data = new Intent();
						String result = null;
						try {
							result = response.getString("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only a "Result" of "success" returns the typed text. Any other answer,
						// or a missing key, returns defaultValue. RESULT_OK is set in both cases.
						if ("success".equals(result)) {
							Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
							data.putExtra("textValue", value);
						} else {
							Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
							data.putExtra("textValue", defaultValue);
						}
						setResult(Activity.RESULT_OK, data);
						finish();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
}
