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

/**
 * Lets the user edit the car model through the shared EditTextActivity layout. The head button
 * posts the typed text via updateCarModel behind a cancelable progress dialog. The reply's
 * "Result" field decides whether the caller gets the new text or defaultValue back as "textValue".
 */
public class EditCarModelActivity extends EditTextActivity {
	/**
	 * Request code a caller uses to start this editor and match its result.
	 */
	public static final int REQUEST_CODE = 0x1006;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head.setHeadTitle("汽车型号");
		head.getBtn().setOnClickListener(onClickListener);
		et_content.setHint("请填写汽车型号在这里");
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Captured as a final local so the response listener returns exactly the text that was
			// submitted.
			final String value = et_content.getText().toString();
			// The dialog opened here is closed only from the response listener, because
			// updateCarModel gets no error listener.
			pd = ProgressDialog.show(EditCarModelActivity.this, "提交中..", "提交中..请稍后....", true, true);
			try {
				getApiClient().updateCarModel(value, new Response.Listener<JSONObject>() {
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
						// A missing "Result" leaves result null and falls into the failure branch.
						// RESULT_OK is still returned, carrying defaultValue.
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
