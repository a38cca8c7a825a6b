/*
 * Lets the user set a remark name for a friend. It reuses the text editor screen, reads the
 * friend's user id from the intent, and sends the typed text to the server when the header button
 * is tapped. Only a successful reply closes the screen, returning the text under textValue with
 * RESULT_OK for the caller to store.
 */
package com.jalvanor.car.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.activity.usercenter.EditTextActivity;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.widget.AltUtil;

import org.json.JSONObject;

public class EditShowNameActivity extends EditTextActivity {
	public static final String PARA_USER_ID="friendUserId";
	long friendUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head.setHeadTitle("备注");
		head.getBtn().setOnClickListener(onClickListener);
		et_content.setHint("请在这里填写备注名");
		
        Intent intent=getIntent();
        // A missing extra leaves the id at 0, and that 0 is what the update request then sends.
        friendUserId=intent.getLongExtra(PARA_USER_ID, 0);
        
        

	}

	private final View.OnClickListener onClickListener=new View.OnClickListener(){
		public void onClick(View v) {
			String value=et_content.getText().toString();
			AltUtil.showWaitDialog(EditShowNameActivity.this, null, false);
			getApiClient().updateFriendShowName(friendUserId,value,new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// The wait dialog is dismissed first on both outcomes. On an error the screen
					// stays open, so the same text can be edited and sent again.
					AltUtil.dismissWaitDialog();
					Intent data=new Intent();
					if(ApiClient.hasError(response))
					{
						 Toast.makeText(getApplicationContext(), ApiClient.getErrorMessage(response),
				                Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(),"修改成功", Toast.LENGTH_LONG).show();
						data.putExtra("textValue",value);
						setResult(RESULT_OK,data);
						finish();
					}
					
				}
			});
		}
	};
}
