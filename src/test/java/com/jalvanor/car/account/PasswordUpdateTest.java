/*
 * Opens the password change screen from settings and submits it twice. The first attempt uses a
 * wrong old password; it must show "原密码错误", leave the screen open and leave no progress dialog
 * showing. The second attempt uses the account's real password "secret1"; the screen then closes,
 * and the server accepts only the new password. Because the screen stays open, the two
 * new-password fields keep what was typed the first time.
 */
package com.jalvanor.car.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.usercenter.PwdUpdateActivity;
import com.jalvanor.car.activity.usercenter.UserBaseSettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: change the password from the settings; a wrong old password is refused. */
public class PasswordUpdateTest extends AppTestBase {

    @Test
    public void oldPasswordIsCheckedAndNewOneLogsIn() {
        String mobile = newMobile();
        newUser(mobile, "小吴", 2);
        signIn(mobile);

        UserBaseSettingActivity settings = Robolectric.buildActivity(UserBaseSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_updatepwd).performClick();
        PwdUpdateActivity update = follow(settings, PwdUpdateActivity.class);
        type(update, R.id.update_pwd_oldpwd, "wrong_1");
        type(update, R.id.update_pwd_newpwd, "newpass_2");
        type(update, R.id.update_pwd_newpwd2, "newpass_2");
        click(update, "完成");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change must not close the screen, so the user can correct the old password in
        // place.
        assertFalse(update.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Only the old password is retyped; both new-password fields still hold "newpass_2" from
        // the refused attempt.
        type(update, R.id.update_pwd_oldpwd, "secret1");
        click(update, "完成");
        waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(update.isFinishing());
        assertTrue(login(mobile, "newpass_2").has("token"));
        // Checking the old password as well shows that the change replaced it instead of adding a
        // second accepted one.
        assertFalse(login(mobile, "secret1").has("token"));
    }

    /**
     * Logs in directly against the server with no token; a reply without a "token" key means the
     * password was refused.
     */
    private static JSONObject login(String mobile, String password) {
        return call(null, "account/login_new",
                "{\"Mobile\":\"" + mobile + "\",\"Password\":\"" + password + "\",\"Device\":\"Android\"}");
    }
}
