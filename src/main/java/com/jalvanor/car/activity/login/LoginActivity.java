/*
 * Signs a user in with mobile number and password, and links to password recovery and
 * registration. A successful login stores the response in LocalUserInfo, then DbHelper processes
 * it on a background thread. Only after that is IndexActivity started and this screen closed. The
 * wait dialog stays up from submit until either an error toast or that final step.
 */
package com.jalvanor.car.activity.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.widget.AltUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private LocalUserInfo lui;
    private ApiClient api;
    private EditText ed_phone, ed_pwd;
    private TextView tv_findpwd, tv_register;
    private String username;// 接受用户输入的用户名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lui = LocalUserInfo.form(this);
        // This activity builds its own ApiClient from the token saved in LocalUserInfo instead of
        // using getApiClient().
        api = new ApiClient(this, lui.getToken());
        setContentView(R.layout.login);
        Head head = new Head(this, "登录");
        head.initHead(true);
        head.setBtn("完成");
        // The header button, the recovery link and the register link all share this activity's
        // onClick.
        head.getBtn().setOnClickListener(this);
        initView();
    }

    private void initView() {
        ed_phone = (EditText) findViewById(R.id.login_username);
        // The last stored mobile number is pre-filled, so a returning user only types the
        // password.
        ed_phone.setText(lui.getMobile());
        ed_pwd = (EditText) findViewById(R.id.login_pwd);
        tv_findpwd = (TextView) findViewById(R.id.login_finPwd);
        tv_register = (TextView) findViewById(R.id.login_toregister);
        tv_findpwd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then handles only this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_r_tv:
                submit();
                break;
            case R.id.login_finPwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                // Login is finished on the way to recovery, so that flow does not return here with
                // Back.
                finish();
                break;
            case R.id.login_toregister:
                Navigation.goRegisterSetup1(this);
                break;
        }
    }

    private void submit() {
        username = ed_phone.getText().toString().trim();
        String pwd = ed_pwd.getText().toString().trim();

        // The username is checked before the password, so only one toast appears even when both
        // are empty.
        if ("".equals(username)) {
            Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_LONG).show();
        } else if ("".equals(pwd)) {
            Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            // 隐藏键盘
            hideSoftInput(getCurrentFocus());
            AltUtil.showWaitDialog(this, "正在登入...", false);
            api.login(username, pwd, Long.MAX_VALUE, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ApiClient.hasError(response)) {
                        AltUtil.dismissWaitDialog();
                        AltUtil.showToast(LoginActivity.this, ApiClient.getErrorMessage(response));
                    } else {
                        // The user info is saved first, so it is in place before the background
                        // task and the index screen start.
                        lui.setValuesByLoginInfo(response);
                        new InitData().execute(response);
                    }
                }
            },null);
        }
    }

    /**
     * doInBackground hands the login JSON to DbHelper off the UI thread. onPostExecute then runs
     * on the UI thread, opens the index, closes the dialog and finishes login.
     */
    class InitData extends AsyncTask {
        @Override
        protected void onPostExecute(Object o) {
            startActivity(new Intent(LoginActivity.this,
                    IndexActivity.class));
            AltUtil.dismissWaitDialog();
            finish();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params[0] is the login response passed to execute, which is why the cast is to
            // JSONObject.
            DbHelper.initLoginInfo((JSONObject) params[0]);
            return null;
        }
    }
}
