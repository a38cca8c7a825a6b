/*
 * Sends a friend request with a user-written message to the user whose id arrives in the id extra.
 * The header's send button triggers the request, and a dialog confirms it once the server answers.
 * The dialog's button goes to the index screen and finishes this activity.
 */
package com.jalvanor.car.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;

import org.json.JSONObject;

public class FriendSendRequestActivity extends BaseActivity {
    private long userId;
    private EditText etRequestMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry extras; when the id key is absent, getLong returns 0 as
        // the target user id.
        this.userId = getIntent().getExtras().getLong("id");
        setContentView(R.layout.friend_send_request);
        //初始化头部
        Head head = new Head(this, "好友验证");
        head.initHead(true);
        head.setBtn("发送");
        head.getBtn().setOnClickListener(onDoneClickListener);

        etRequestMessage = (EditText) findViewById(R.id.et_friend_request_message);
    }

    /**
     * Although declared after onCreate in the source, this field is set when the instance is
     * constructed, so it is already non-null when onCreate attaches it. The message text is read
     * at click time, so an empty field sends an empty string.
     */
    private final View.OnClickListener onDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getApiClient().requestFriend(userId, etRequestMessage.getText().toString(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    new AlertDialog.Builder(FriendSendRequestActivity.this)
                            .setTitle("提示")
                            .setMessage("您的好友请求已经发送成功,请等待对方验证!")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Navigation.goIndex(FriendSendRequestActivity.this);
                                    finish();
                                }
                            }).show();
                }
            });
        }
    };
}
