/*
 * Report form. The header button submits the trimmed text from the edit box, and empty input only
 * shows a toast. Non-empty input opens a cancelable progress dialog and is put into a request map
 * under "UserName". For arg1 0, the handler dismisses that dialog and reads the JSON reply. An
 * "ErrorMessage" field is shown as a toast and the screen stays open; a reply without it returns
 * the text to the caller as "name" with RESULT_OK and finishes.
 */
package com.jalvanor.car.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvanor.car.R;
import com.jalvanor.car.common.Head;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendTousuActivity extends BaseActivity {
    private EditText ed_content;
    ProgressDialog pd;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.friend_tousu);
        Head head = new Head(this, "举报");
        head.initHead(true);
        head.setBtn("完成");
        head.getBtn().setOnClickListener(this);
        initview();
    }

    private void initview() {

        ed_content = (EditText) this.findViewById(R.id.friend_ed_content);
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

        content = ed_content.getText().toString().trim();
        // The trim runs first, so whitespace-only input counts as empty.
        if ("".equals(content)) {

            Toast.makeText(getApplicationContext(), "请输入验证码",
                    Toast.LENGTH_LONG).show();

            return;
        }

        // Kept in pd so the handler can dismiss it when the reply arrives; the last argument makes
        // it cancelable by the user.
        pd = ProgressDialog.show(this, "提交中..", "提交中..请稍后....",
                true, true);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserName",content);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    // pd must already have been set by sub when a message arrives, or this
                    // dereference throws.
                    pd.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        System.out.println("返回的结果:" + obj.toString());
                        String errorMessage = obj.getString("ErrorMessage");
                        Toast.makeText(getApplicationContext(), errorMessage,
                                Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        // The success path lives in the catch: a reply without "ErrorMessage",
                        // such as {"Result":true}, returns the entered content to the caller.
                        e.printStackTrace();

                        Intent data = new Intent();
                        data.putExtra("name", content);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
