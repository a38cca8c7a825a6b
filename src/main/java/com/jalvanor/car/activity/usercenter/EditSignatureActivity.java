/*
 * Lets the user change their signature on the shared text-editing screen from EditTextActivity.
 * The title-bar button sends whatever is in the box to the server, and the server's reply closes
 * the screen. On success the caller receives the new signature; on failure it receives the
 * starting value, under EXTRA_NAME_TEXTVALUE in both cases.
 */
package com.jalvanor.car.activity.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSignatureActivity extends EditTextActivity {
    public static final int REQUEST_CODE = 0x1002;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head.setHeadTitle("个性签名");
        head.getBtn().setOnClickListener(onClickListener);
        et_content.setHint("请填写个性签名在这里");
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String signature = et_content.getText().toString();
            // Unlike the nickname screen, there is no emptiness check here, so an empty signature
            // is submitted as is.
            pd = ProgressDialog.show(EditSignatureActivity.this, "提交中..","提交中..请稍后....", true, true);
            try {
                getApiClient().updateSignature(signature,new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        Intent data = new Intent();
                        // A reply without "Result" leaves this null, which counts as failure.
                        String result = null;
                        try {
                            result = response.getString("Result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if("success".equals(result)){
                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                            data.putExtra(EXTRA_NAME_TEXTVALUE, signature);
                        }else{
                            Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
                            // Returning defaultValue on failure lets the caller keep its previous
                            // signature.
                            data.putExtra(EXTRA_NAME_TEXTVALUE, defaultValue);
                        }
                        // RESULT_OK is used for both outcomes; only the extra differs.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
