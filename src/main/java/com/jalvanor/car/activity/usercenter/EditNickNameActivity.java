/*
 * Lets the user change their nickname on the shared text-editing screen that EditTextActivity
 * builds. Pressing the title-bar button sends the text to the server. When the server replies, the
 * screen closes and returns to its caller. On success it returns the new name; otherwise it
 * returns the value it was opened with.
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

public class EditNickNameActivity extends EditTextActivity {
    /**
     * Callers pass this value to tell this screen's result apart from EditSignatureActivity's
     * 0x1002.
     */
    public static final int REQUEST_CODE = 0x1001;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head.setHeadTitle("昵称");
        // The header and text box already exist at this point, because super.onCreate built them;
        // so the button can only be wired after that call.
        head.getBtn().setOnClickListener(onClickListener);
        et_content.setHint("请填写昵称在这里");
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String nickName = et_content.getText().toString();
            // Only a completely empty box is rejected; text made of spaces alone passes and is
            // sent unchanged.
            if("".equals(nickName)){
                Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
            }else {
                // The dialog can be cancelled by the user, but cancelling it does not stop the
                // request; the reply is still handled below.
                pd = ProgressDialog.show(EditNickNameActivity.this, "提交中..","提交中..请稍后....", true, true);
                try {
                    getApiClient().updateUserName(nickName, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            Intent data = new Intent();
                            // If the reply has no "Result" key, result stays null and the failure
                            // branch runs.
                            String result = null;
                            try {
                                result = response.getString("Result");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if("success".equals(result)){
                                Toast.makeText(getApplicationContext(), "修改昵称成功", Toast.LENGTH_LONG).show();
                                data.putExtra(EXTRA_NAME_TEXTVALUE, nickName);
                            }else{
                                Toast.makeText(getApplicationContext(), "修改昵称失败", Toast.LENGTH_LONG).show();
                                // On failure the caller gets back the value it passed in, so it
                                // can keep showing the old nickname.
                                data.putExtra(EXTRA_NAME_TEXTVALUE, defaultValue);
                            }
                            // RESULT_OK is sent on both success and failure; the caller tells them
                            // apart only by the returned text.
                            setResult(RESULT_OK, data);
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
