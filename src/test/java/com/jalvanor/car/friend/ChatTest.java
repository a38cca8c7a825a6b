/*
 * Checks a chat in both directions between the signed-in user and another user. Messages from the
 * other user are seeded over HTTP, and the index tab then shows the conversation with its unread
 * count. The chat screen sends text with an emoji, and the result is confirmed through the other
 * user's server endpoints and in the local chat store. Stopping the chat screen clears the unread
 * count.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.chat.ChatDetailActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.util.ExpressionUtil;
import com.jalvanor.car.orm.ChatDetailDao;
import com.jialin.chat.Message;
import com.jialin.chat.MessageInputToolBox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J26: chat between two users, both ways, with emoji, and the unread count cleared by reading. */
public class ChatTest extends FriendTestBase {

    @Test
    public void messagesReachTheOtherSideAndReadingClearsUnread() throws Exception {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        long a = id(me);
        long b = id(bob);
        signIn(me);
        chat(bob, me, "hi");
        chat(bob, me, "there?");
        IndexActivity index = openIndex();
        waitFor(() -> messages(a, 1) == 2);
        tab(index, 1);
        ListView rows = index.findViewById(R.id.olv_msg_list);
        waitFor(() -> rows.getCount() == 3);
        // The two seeded messages give an unread count of 2 on the first row.
        assertEquals("2", text(row(rows, 0), R.id.tv_unread));

        tap(rows, 0);
        ActivityController<ChatDetailActivity> chatController =
                Robolectric.buildActivity(ChatDetailActivity.class, nextStarted(index, ChatDetailActivity.class)).setup();
        ChatDetailActivity chat = chatController.get();
        ListView lines = chat.findViewById(R.id.lv_chat_message);
        waitFor(() -> lines.getCount() == 2);
        assertEquals("there?", ((Message) lines.getItemAtPosition(1)).getContent());

        MessageInputToolBox box = chat.findViewById(R.id.chat_input);
        box.getEditText().append("hello ");
        click(chat, "表情");
        GridView faces = (GridView) box.getChildAt(1);
        // Picks the first cell of the face grid; no view is passed, only the position.
        faces.performItemClick(null, 0, 0);
        click(chat, "发送");
        // Waits until the third line reaches state 1, which marks it as acknowledged by the
        // server.
        waitFor(() -> lines.getCount() == 3 && ((Message) lines.getItemAtPosition(2)).getState() == 1);
        String sent = ((Message) lines.getItemAtPosition(2)).getContent();
        // The first six characters are "hello "; what follows must be an emoji tag.
        assertTrue(sent.startsWith("hello ") && ExpressionUtil.hasEmojTag(sent.substring(6)));

        // The other user's unsaved messages end with the sent text, with the signed-in user as
        // sender.
        JSONArray bobChat = call(token(bob), "message/get_unsaved_message", "{\"MessageId\":0}").getJSONArray("Results");
        JSONObject last = bobChat.getJSONObject(bobChat.length() - 1);
        assertEquals(sent, last.getString("Message"));
        assertEquals(a, last.getLong("UserId"));
        JSONArray bobTab = call(token(bob), "message/get_unsaved_message_list", "{\"MessageListId\":0}").getJSONArray("Results");
        assertEquals(sent, bobTab.getJSONObject(0).getString("Message"));

        // Two sends before either reply: each reply marks its own message.
        box.getEditText().append("one");
        click(chat, "发送");
        box.getEditText().append("two");
        click(chat, "发送");
        waitFor(() -> lines.getCount() == 5 && ((Message) lines.getItemAtPosition(3)).getState() == 1
                && ((Message) lines.getItemAtPosition(4)).getState() == 1);
        // Each message is stored exactly once, even though both were sent before either reply came
        // back.
        assertEquals(2, CustomApplication.getDaoSession().getChatDetailDao().queryBuilder()
                .where(ChatDetailDao.Properties.Message.in("one", "two")).count());

        // Pausing and stopping the chat marks the conversation read, both in the database and on
        // the list row.
        chatController.pause().stop();
        assertEquals(0, DbHelper.getChatUnreadCount(a, b));
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.tv_unread).getVisibility());
    }
}
