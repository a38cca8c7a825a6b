/*
 * Edits the career field on top of EditTextActivity, whose onCreate must run first because it
 * supplies head, et_content and defaultValue. The head button submits the typed text with
 * updateCareer while a progress dialog shows. The response listener closes the dialog, shows a
 * toast, and hands the result back through setResult before finishing.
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

public class EditCareerActivity extends EditTextActivity {
	/**
	 * Request code callers use for this editor; each edit screen in this package has its own
	 * value.
	 */
	public static final int REQUEST_CODE = 0x1003;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calling the superclass first is required: head and et_content are used on the next lines
		// and would otherwise not be set.
		super.onCreate(savedInstanceState);
		head.setHeadTitle("职业");
		head.getBtn().setOnClickListener(onClickListener);
		et_content.setHint("请填写职业在这里");
	}
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Read at tap time and kept final so the listener returns the submitted text, not a
			// later edit.
			final String value = et_content.getText().toString();
            // Indeterminate and cancelable; only the success listener dismisses it, since
            // updateCareer takes no error listener.
            pd = ProgressDialog.show(EditCareerActivity.this,"提交中..", "提交中..请稍后....",true,true);
            try {
                // 调接口
                getApiClient().updateCareer(value, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        Intent data = new Intent();
                        // 返回value
                        String result = null;
                        try {
                            result = response.getString("Result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The caller always receives RESULT_OK. On success "textValue" holds the
                        // typed text; on failure, or when "Result" is missing, it holds
                        // defaultValue, so the caller can apply it unconditionally.
                        if("success".equals(result)){
                            Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_LONG).show();
                            data.putExtra("textValue",value);
                        }else{
                            Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_LONG).show();
                            data.putExtra("textValue",defaultValue);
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
