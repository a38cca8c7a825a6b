/*
 * Checks the friends tab from Amy's side. One user she follows and one fan give a count of two,
 * and the new-fan mark shows. The header, a friend row and the three link rows each open the right
 * screen, or nothing.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.friend.CarFriendActivity;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.friend.FriendListActivity;
import com.jalvanor.car.activity.index.IndexActivity;

import org.json.JSONObject;
import org.junit.Test;

/** J10: the friends tab: the local friend list and count, rows to profiles, the links and the new-fan mark. */
public class FriendTabTest extends FriendTestBase {

    @Test
    public void listsFriendsAndLeadsOn() {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        JSONObject carl = user("Carl");
        long a = id(me);
        followed(me, bob);
        // Carl's follow gives Amy a fan, which is what brings up the new-fan mark checked below.
        followed(carl, me);
        signIn(me);

        IndexActivity index = openIndex();
        // A count of one type-8 message shows that the index's pull has stored Carl's follow.
        waitFor(() -> messages(a, 8) == 1);
        tab(index, 3);
        ListView list = index.findViewById(R.id.friend_list_view);
        // The count text is looked up in the whole window rather than only in the list.
        waitFor(() -> "好友(2)".equals(text(index.getWindow().getDecorView(), R.id.tv_friend_count)));
        assertEquals(View.VISIBLE, index.findViewById(R.id.tv_new_fans_tag).getVisibility());

        tap(list, 1); // the count header opens nothing
        assertNull(shadowOf(index).getNextStartedActivity());
        tap(list, 2);
        assertEquals(id(bob), nextStarted(index, FriendDetailActivity.class).getLongExtra("id", 0));
        index.findViewById(R.id.rl_riders).performClick();
        nextStarted(index, CarFriendActivity.class);
        index.findViewById(R.id.rl_my_follow).performClick();
        // The follow and fan links open the same screen and differ only in the mode extra.
        assertEquals(2, nextStarted(index, FriendListActivity.class).getIntExtra("mode", 0));
        index.findViewById(R.id.rl_my_fans).performClick();
        assertEquals(1, nextStarted(index, FriendListActivity.class).getIntExtra("mode", 0));
    }
}
