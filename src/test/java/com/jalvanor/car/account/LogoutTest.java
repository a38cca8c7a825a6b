/*
 * Signs a fresh user in, taps "退出登录" on the settings screen, and then checks the logout from three
 * sides at once. The guide screen must start next. The server's islogin call must answer false for
 * the token taken before logout. The locally stored session must lose its login flag and token but
 * keep the mobile number.
 */
package com.jalvanor.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.activity.usercenter.UserBaseSettingActivity;
import com.jalvanor.car.common.LocalUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J5: log out from the settings: the server ends the session, the app forgets it, the guide opens. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutEndsSessionOnServerAndLocallyAndOpensGuide() throws Exception {
        String mobile = newMobile();
        newUser(mobile, "小陈", 1);
        String token = signIn(mobile).getString("token");

        UserBaseSettingActivity settings = Robolectric.buildActivity(UserBaseSettingActivity.class).setup().get();
        click(settings, "退出登录");
        nextStarted(settings, GuideActivity.class);
        // The token was read before logout, so a false answer shows that the server ended that
        // very session.
        assertEquals(false, call(token, "account/islogin", "{}").getBoolean("Result"));
        LocalUserInfo session = LocalUserInfo.form(settings);
        assertFalse(session.getIsLogin());
        assertNull(session.getToken());
        assertEquals(mobile, session.getMobile());
    }
}
