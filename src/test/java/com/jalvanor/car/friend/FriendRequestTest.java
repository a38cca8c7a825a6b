/*
 * Drives the friend request flow end to end against the test server. Amy sends a request to Bob
 * through the send screen, and the server is checked for it. Carl's request then reaches Amy's
 * request list, and her accept click is checked both in the local friend table and on the server.
 * The waits poll the server or the local database, since the screens finish their work
 * asynchronously.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.friend.FriendRequestActivity;
import com.jalvanor.car.activity.friend.FriendSendRequestActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.orm.FriendDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: sending a friend request, and the request list with its accept button. */
public class FriendRequestTest extends FriendTestBase {

    @Test
    public void sendsListsAndAccepts() throws Exception {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        JSONObject carl = user("Carl");
        long a = id(me);
        signIn(me);
        // A bare activity that serves only as the starting point from which Navigation launches
        // the screens under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Navigation.goAddFriend(host, id(bob));
        FriendSendRequestActivity send = follow(host, FriendSendRequestActivity.class);
        ((EditText) send.findViewById(R.id.et_friend_request_message)).setText("I am Amy");
        send.findViewById(R.id.head_r_tv).performClick();
        // The dialog shows once the send has come back, so the server query below runs only after
        // the request is stored.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONObject sent = call(token(bob), "friend/requestlist", null).getJSONArray("Results").getJSONObject(0);
        assertEquals(a, sent.getLong("UserId"));
        assertEquals("I am Amy", sent.getString("Message"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(send, IndexActivity.class);

        call(token(carl), "friend/request/" + a, "{\"RequestMessage\":\"hi Amy\"}");
        // Carl also follows Amy, so after the index pulls changes Amy's friend table holds a row
        // for Carl, which the wait below watches for.
        followed(carl, me);
        openIndex();
        waitFor(() -> hasFriend(a, id(carl)));
        Navigation.goFriendRequest(host);
        FriendRequestActivity requests = follow(host, FriendRequestActivity.class);
        ListView list = requests.findViewById(R.id.lv_friend_request);
        // Two rows are expected: the request Amy sent to Bob and the one Carl sent her.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // getChildAt returns only rows that have been laid out, so layout has to run first.
        settle();
        assertEquals("等待中", text(list.getChildAt(1), R.id.tv_status));
        assertEquals("hi Amy", text(list.getChildAt(0), R.id.tv_message));
        list.getChildAt(0).findViewById(R.id.iv_accepted).performClick();
        FriendDao friends = CustomApplication.getDaoSession().getFriendDao();
        waitFor(() -> friends.queryBuilder().where(FriendDao.Properties.FriendId.eq(id(carl)),
                FriendDao.Properties.Attention.eq(true)).count() > 0);
        // Accepting updates Carl's existing friend row rather than adding a second one. The query
        // filters by FriendId alone, which holds here because Amy is the only signed-in user.
        assertEquals(1, friends.queryBuilder().where(FriendDao.Properties.FriendId.eq(id(carl))).count());
        JSONObject carlSeen = call(token(me), "friend/" + id(carl), null);
        assertEquals(true, carlSeen.getBoolean("Attention"));
        assertEquals(true, carlSeen.getBoolean("Fans"));
    }
}
