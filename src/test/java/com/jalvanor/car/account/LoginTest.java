/*
 * Drives the login screen reached from the guide: one refused attempt, then a successful one. The
 * result is then checked in every place login writes to: the local session, the server's view of
 * its token, and the user, friend and message tables. Another user follows the one logging in
 * beforehand, so the friend table has exactly one row to check.
 */
package com.jalvanor.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.activity.login.LoginActivity;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.orm.FriendDao;
import com.jalvanor.car.orm.MessageDao;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J2: log in from the guide; a wrong password shows the server's refusal first. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresSessionUserFriendsAndMessagesAndOpensIndex() throws Exception {
        String mobile = newMobile();
        // The userId from the register reply is the identity every later assertion compares
        // against.
        long userId = newUser(mobile, "小王", 2).getLong("userId");
        JSONObject fan = newUser(newMobile(), "小李", 1);
        // The follow runs before the app logs in, so the friend and message rows checked below
        // must come from the login flow itself.
        call(fan.getString("token"), "friend/pay_attention/" + userId, "{}");

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.login).performClick();
        LoginActivity login = follow(guide, LoginActivity.class);
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_pwd, "wrong1");
        click(login, "完成");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave the local session logged out.
        assertFalse(LocalUserInfo.form(login).getIsLogin());

        type(login, R.id.login_pwd, "secret1");
        click(login, "完成");
        nextStarted(login, IndexActivity.class);
        LocalUserInfo session = LocalUserInfo.form(login);
        assertEquals(userId, session.getUserId());
        // Confirms that the server recognises the token stored in the local session.
        assertEquals(true, call(session.getToken(), "account/islogin", "{}").getBoolean("Result"));
        assertEquals("小王", DbHelper.getUserInfo(userId).getUserName());
        List<Friend> friends = CustomApplication.getDaoSession().getFriendDao().queryBuilder()
                .where(FriendDao.Properties.UserId.eq(userId)).list();
        assertEquals(1, friends.size());
        assertEquals(fan.getLong("userId"), friends.get(0).getFriendId().longValue());
        // Counts the messages addressed to the user with a MessageTypeId of -1 or -2; login must
        // have stored exactly two.
        assertEquals(2, CustomApplication.getDaoSession().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.TargetUserId.eq(userId),
                        MessageDao.Properties.MessageTypeId.in(-1, -2)).count());
    }
}
