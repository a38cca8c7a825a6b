/*
 * Shared helpers for the friend tests. They create users on the test server and act as them
 * through its API with each user's token. They read the app's local message and friend tables to
 * tell when a sync has landed. They also drive the index screen's tabs and lists, running the main
 * looper after each tap so the views reflect the result.
 */
package com.jalvanor.car.friend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.orm.FriendDao;
import com.jalvanor.car.orm.MessageDao;

import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Users of the friend and chat tests, and the steps they share. */
abstract class FriendTestBase extends AppTestBase {

    /** A rider on the default route; the name's first letter is its Letter. */
    static JSONObject user(String name) {
        return newUser(newMobile(), name, 1);
    }

    static long id(JSONObject user) {
        // optLong gives 0 rather than throwing when the key is missing.
        return user.optLong("userId");
    }

    static String token(JSONObject user) {
        return user.optString("token");
    }

    static void signIn(JSONObject user) {
        signIn(user.optString("Mobile"));
    }

    static long messages(long me, int type) {
        // Counts the stored messages addressed to me with this type id. The tests poll it through
        // waitFor to know the pull has finished.
        return CustomApplication.getDaoSession().getMessageDao().queryBuilder().where(
                MessageDao.Properties.TargetUserId.eq(me), MessageDao.Properties.MessageTypeId.eq(type)).count();
    }

    static boolean hasFriend(long me, long friendId) {
        return CustomApplication.getDaoSession().getFriendDao().queryBuilder().where(
                FriendDao.Properties.UserId.eq(me), FriendDao.Properties.FriendId.eq(friendId)).count() > 0;
    }

    /** Opens the index as after login; its resume pulls the changes. */
    static IndexActivity openIndex() {
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Lets pending layout passes run, so lists show their rows. */
    static void settle() {
        // Only tasks due within the 100 ms are run; later ones stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row view at a list position, as the list's adapter draws it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh view, so the result reflects the
        // adapter's data but is not the view on screen. Positions are those of the list's own
        // adapter, so any header rows are counted.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on a list row, as the list reports it. */
    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** A tap on one of the index's five tabs. */
    static void tab(IndexActivity index, int position) {
        ((TabWidget) index.findViewById(android.R.id.tabs)).getChildTabViewAt(position).performClick();
        settle();
    }

    /** The body of post/event for the default route (望京 to 国贸). */
    static final String EVENT = "{\"Location\":\"家\",\"LocationTo\":\"公司\",\"DepartureTime\":\"2030.01.01 08:00\","
            + "\"Latitude\":\"39.99\",\"Longitude\":\"116.47\",\"LatitudeTo\":\"39.90\",\"LongitudeTo\":\"116.46\"}";

    static void chat(JSONObject from, JSONObject to, String text) {
        // The text goes into the JSON body as is, so it must contain no double quote or backslash.
        call(token(from), "message/sendmessage/" + id(to), "{\"Message\":\"" + text + "\"}");
    }

    static void followed(JSONObject fan, JSONObject user) {
        call(token(fan), "friend/pay_attention/" + id(user), "");
    }
}
