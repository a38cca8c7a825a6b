/*
 * Walks the password-recovery screens from login to the restart of the app, then checks the result
 * directly against the backend. A code with a digit appended is used as a sure wrong code. The
 * verify screen is tested with it first. A copy of the completion intent then carries it as well,
 * to show the server checks the code again at the final step. The real intent then completes the
 * flow, and afterwards only the new password logs in.
 */
package com.jalvanor.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.AppStartActivity;
import com.jalvanor.car.activity.login.FindPwdActivity;
import com.jalvanor.car.activity.login.FindPwdCompleteActivity;
import com.jalvanor.car.activity.login.FindPwdVeritifyActivity;
import com.jalvanor.car.activity.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: recover the password from the login screen; the new password then logs in. */
public class FindPasswordTest extends AppTestBase {

    @Test
    public void codeFromSmsSetsNewPasswordThatLogsIn() {
        String mobile = newMobile();
        newUser(mobile, "小周", 1);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "忘记密码?");
        FindPwdActivity find = follow(login, FindPwdActivity.class);
        type(find, R.id.et_mobile, mobile);
        click(find, "下一步");
        FindPwdVeritifyActivity verify = follow(find, FindPwdVeritifyActivity.class);
        TextView send = (TextView) verify.findViewById(R.id.tv_send_verifity_code);
        // The countdown label shows that the code request has been made, so lastCode has a value
        // to read.
        waitFor(() -> send.getText().toString().endsWith("秒后获取"));

        type(verify, R.id.et_verfity_code, server().lastCode(mobile) + "0");
        click(verify, "下一步");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be gone after the refusal, leaving the screen usable for
        // another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(verify, R.id.et_verfity_code, server().lastCode(mobile));
        click(verify, "下一步");
        // The intent is kept so it can also seed the copy below.
        Intent withCode = nextStarted(verify, FindPwdCompleteActivity.class);
        // The copied intent keeps every extra but replaces the code with the wrong one.
        FindPwdCompleteActivity refused = Robolectric.buildActivity(FindPwdCompleteActivity.class,
                new Intent(withCode).putExtra("code", server().lastCode(mobile) + "0")).setup().get();
        type(refused, R.id.et_password, "newpass1");
        type(refused, R.id.et_password2, "newpass1");
        // The verify screen's refusal already left the same toast text, so without the reset the
        // wait below would pass at once.
        ShadowToast.reset();
        click(refused, "完成");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // A refused reset starts no screen.
        assertNull(shadowOf(refused).getNextStartedActivity());

        FindPwdCompleteActivity complete = Robolectric.buildActivity(FindPwdCompleteActivity.class, withCode).setup().get();
        type(complete, R.id.et_password, "newpass1");
        type(complete, R.id.et_password2, "newpass1");
        click(complete, "完成");
        Intent start = nextStarted(complete, AppStartActivity.class);
        // The default of 2000 ensures the assertion fails unless the extra d is actually sent as
        // 0.
        assertEquals(0, start.getIntExtra("d", 2000));

        assertTrue(login(mobile, "newpass1").has("token"));
        // The old password must stop working, not just the new one begin to work.
        assertFalse(login(mobile, "secret1").has("token"));
    }

    /**
     * Unlike signIn, this only asks the backend, stores nothing in the app and sends no PostId.
     */
    private static JSONObject login(String mobile, String password) {
        return call(null, "account/login_new",
                "{\"Mobile\":\"" + mobile + "\",\"Password\":\"" + password + "\",\"Device\":\"Android\"}");
    }
}
