/*
 * Checks the message tab. Messages from the server are grouped into one row per chat partner and
 * per message type, ordered newest first and shown with unread counts, and each kind of row opens
 * its own screen. A second test checks that an empty store shows the empty view in place of the
 * list.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.chat.ChatDetailActivity;
import com.jalvanor.car.activity.friend.CarFriendActivity;
import com.jalvanor.car.activity.friend.FriendListActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.activity.message.NewCarEventActivity;
import com.jalvanor.car.orm.Message;

import org.json.JSONObject;
import org.junit.Test;

/** J9: the message tab, one row per chat partner and per message type, and where each row leads. */
public class MessageTabTest extends FriendTestBase {

    @Test
    public void rowsPerPartnerAndTypeOpenTheirScreens() throws Exception {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        JSONObject carl = user("Carl");
        long a = id(me);
        signIn(me);
        followed(bob, me);
        chat(bob, me, "hi");
        chat(bob, me, "still there?");
        chat(carl, me, "hello");
        // Dave's post adds the single type-3 message waited for below.
        call(token(newUser(newMobile(), "Dave", 2)), "post/event", EVENT);

        IndexActivity index = openIndex();
        waitFor(() -> messages(a, 1) == 3 && messages(a, 3) == 1 && messages(a, 8) == 1);
        tab(index, 1);
        ListView list = index.findViewById(R.id.olv_msg_list);
        // Five stored messages give six rows. Bob's two chats share one row, and two rows with
        // negative type ids appear without any server message behind them.
        waitFor(() -> list.getCount() == 6);
        // Newest first: Dave's ride, Carl's chat, Bob's last chat, Bob's follow, the two defaults.
        int[] types = {3, 1, 1, 8, -1, -2};
        for (int i = 0; i < 6; i++) {
            assertEquals((Integer) types[i], ((Message) list.getItemAtPosition(i)).getMessageTypeId());
        }
        assertEquals("Carl", text(row(list, 1), R.id.tv_msg_send_name));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_unread).getVisibility());
        assertEquals("still there?", text(row(list, 2), R.id.tv_msg_content));
        // Bob's row shows his later chat and counts both of his chats as unread.
        assertEquals("2", text(row(list, 2), R.id.tv_unread));

        tap(list, 2);
        assertEquals(id(bob), nextStarted(index, ChatDetailActivity.class).getLongExtra("targetUserId", 0));
        tap(list, 0);
        nextStarted(index, NewCarEventActivity.class);
        tap(list, 3);
        assertEquals(3, nextStarted(index, FriendListActivity.class).getIntExtra("mode", 0));
        // Row 5 is the type -2 row. Tapping it also marks that same Message object read, as the
        // next assertion checks.
        tap(list, 5);
        nextStarted(index, CarFriendActivity.class);
        assertEquals(true, ((Message) list.getItemAtPosition(5)).getRead());

        // Bob's newer chat to another account of this device leaves his row for Amy.
        JSONObject eve = user("Eve");
        chat(bob, eve, "hi Eve");
        // Eve's sign-in and index pull store her message in the same local database that Amy uses.
        signIn(eve);
        openIndex();
        waitFor(() -> messages(id(eve), 1) == 1);
        signIn(me);
        IndexActivity again = openIndex();
        tab(again, 1);
        ListView rows = again.findViewById(R.id.olv_msg_list);
        // Passes once any row holds Bob's last chat to Amy, whatever the order of the rows.
        waitFor(() -> {
            for (int i = 0; i < rows.getCount(); i++) {
                if ("still there?".equals(((Message) rows.getItemAtPosition(i)).getMessage())) return true;
            }
            return false;
        });
    }

    @Test
    public void emptyTabSaysThereIsNothing() {
        signIn(user("Amy"));
        // Deletes every stored message after sign-in and before the index opens, so the list has
        // nothing to load.
        CustomApplication.getDaoSession().getMessageDao().deleteAll();
        IndexActivity index = openIndex();
        tab(index, 1);
        ListView list = index.findViewById(R.id.olv_msg_list);
        View empty = list.getEmptyView();
        waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertEquals(list.getParent(), empty.getParent());
        assertEquals("没有可以显示的内容哦!", ((TextView) empty).getText().toString());
    }
}
