/*
 * Checks the three friend lists the index can open: new fans, fans and follows. The signed-in user
 * follows one user and is then followed by another. Each list opens from a Navigation call, and
 * open() checks the list's mode before waiting for its adapter.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.friend.FriendListActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.Navigation;

import org.json.JSONObject;
import org.junit.Test;

/** J25: new fans, my fans and my follows, after another user follows me. */
public class FriendListTest extends FriendTestBase {

    /**
     * Builds the list activity from the index's started intent, checks its mode extra and waits
     * until the adapter is set.
     */
    private static ListView open(IndexActivity index, int mode) {
        FriendListActivity screen = follow(index, FriendListActivity.class);
        assertEquals(mode, screen.getIntent().getIntExtra("mode", 0));
        ListView list = screen.findViewById(R.id.friend_list_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void newFansFansAndFollows() {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        JSONObject carl = user("Carl");
        long a = id(me);
        // The follow of Carl is made before signing in; Bob's follow of the user comes after.
        followed(me, carl);
        signIn(me);
        followed(bob, me);
        IndexActivity index = openIndex();
        // Waits until Bob is stored locally as a friend and messages(a, 8) reaches one.
        waitFor(() -> hasFriend(a, id(bob)) && messages(a, 8) == 1);

        Navigation.goNewFans(index);
        // Mode 3 is the new-fans list; mode 1, used below, is fans and mode 2 is follows.
        ListView list = open(index, 3);
        // A letter header, Bob, and the count footer.
        assertEquals(3, list.getCount());
        assertEquals("Bob", text(row(list, 1), R.id.tv_nickname));
        assertEquals("共 1 位", text(row(list, 2), R.id.tv_list_bottom));
        // Opening the new-fans list clears the new-fans flag.
        assertFalse(DbHelper.hasNewFans(a));
        FriendListActivity screen = (FriendListActivity) list.getContext();
        tap(list, 2); // the footer opens nothing
        assertNull(shadowOf(screen).getNextStartedActivity());
        tap(list, 1);
        // Tapping Bob opens his profile with his id in "id".
        assertEquals(id(bob), nextStarted(screen, FriendDetailActivity.class).getLongExtra("id", 0));

        Navigation.goMyFans(index);
        assertEquals("Bob", text(row(open(index, 1), 1), R.id.tv_nickname));
        Navigation.goMyFollow(index);
        list = open(index, 2);
        assertEquals(3, list.getCount());
        // The follow list shows Carl, whom the signed-in user followed.
        assertEquals("Carl", text(row(list, 1), R.id.tv_nickname));
    }
}
