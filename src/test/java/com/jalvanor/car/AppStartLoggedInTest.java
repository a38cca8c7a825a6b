/*
 * Launches AppStartActivity twice with the same locally stored session and checks that only the
 * server's answer changes the outcome. The first launch reaches IndexActivity. After the session
 * is logged out directly on the backend, the second launch reaches GuideActivity and shows a
 * toast. The local login state written by signIn is never cleared in between.
 */
package com.jalvanor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvanor.car.activity.AppStartActivity;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.activity.index.IndexActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1, logged in: the server confirms the session (index) or refuses it (toast and guide). */
public class AppStartLoggedInTest extends AppTestBase {

    @Test
    public void confirmedSessionOpensIndexAndEndedOneOpensGuide() throws Exception {
        String mobile = newMobile();
        newUser(mobile, "小林", 1);
        JSONObject session = signIn(mobile);
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // nextStarted keeps idling the main looper until the app has the server's answer and
        // starts its next screen; a plain getNextStartedActivity here could still return null.
        nextStarted(start, IndexActivity.class);
        assertTrue(start.isFinishing());

        // The logout goes straight to the backend, so LocalUserInfo still reports a login and the
        // app must find out from the server.
        call(session.getString("token"), "account/logout", "{\"Device\":\"Android\"}");
        start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        nextStarted(start, GuideActivity.class);
        assertEquals("需要重新登录", ShadowToast.getTextOfLatestToast());
    }
}
