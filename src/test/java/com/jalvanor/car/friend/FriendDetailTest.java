/*
 * Walks through the profile screen of another user. It shows the profile details, then follows the
 * user, sets a remark, blocks and reports them, unfollows them, and opens the chat, album and
 * route screens. After each action the test checks the local database, the server's API, and the
 * server's in-memory store, which it reaches by reflection. The actions share one activity held in
 * a field, and they run in order because each one depends on the state the previous one left.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.carevent.ViewLinsActivity;
import com.jalvanor.car.activity.chat.ChatDetailActivity;
import com.jalvanor.car.activity.friend.EditShowNameActivity;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.friend.UserGalleryActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J23: a user's profile: details, follow, remark, block and report, unfollow, chat, album, route. */
public class FriendDetailTest extends FriendTestBase {

    /**
     * Held in a field so that more() can reach the same screen.
     */
    private FriendDetailActivity detail;

    /**
     * Opens the more menu and picks an entry by its label, settling after each step so the menu
     * exists before the click.
     */
    private void more(String item) {
        detail.findViewById(R.id.iv_more).performClick();
        settle();
        click(detail, item);
        settle();
    }

    /**
     * Reads the first entry of the user's friend updates as "Action FriendId", for example
     * "PayAttention 12".
     */
    private static String friendUpdate(JSONObject user) throws Exception {
        JSONObject entry = call(token(user), "user/friend_update", null).getJSONArray("Results").getJSONObject(0);
        return entry.getString("Action") + " " + entry.getLong("FriendId");
    }

    @Test
    public void showsFollowsRemarksBlocksAndUnfollows() throws Exception {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        long a = id(me);
        long b = id(bob);
        signIn(me);
        // Opens the other user's profile with the user id in "id".
        detail = Robolectric.buildActivity(FriendDetailActivity.class, new Intent().putExtra("id", b)).setup().get();
        View attention = detail.findViewById(R.id.btn_attention);
        View root = detail.getWindow().getDecorView();
        // Waits for the name, since the profile loads asynchronously.
        waitFor(() -> "Bob".equals(text(root, R.id.tv_friend_detail_name)));
        assertEquals("乘客", text(root, R.id.tv_userType));
        assertEquals("家 - 公司", text(root, R.id.tv_lines));

        // Following shows the more button, records the follow locally, and gives the followed user
        // an update naming the follower.
        attention.performClick();
        waitFor(() -> detail.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        assertEquals(true, DbHelper.getFriend(a, b).getAttention());
        assertEquals("PayAttention " + a, friendUpdate(bob));

        more("备注");
        // The remark editor is built from the started intent, and its result is handed back to the
        // profile.
        Intent editIntent = nextStarted(detail, EditShowNameActivity.class);
        Activity edit = Robolectric.buildActivity(EditShowNameActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_user_info_edit_common_text_content)).setText("Bobby");
        edit.findViewById(R.id.head_r_tv).performClick();
        waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Bobby", DbHelper.getFriend(a, b).getShowName());
        // The remark is saved both locally and on the server as ShowName.
        assertEquals("Bobby", call(token(me), "friend/" + b, null).getString("ShowName"));

        more("拉黑举报");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reaches into the server's store by reflection to read the block that the signed-in user
        // recorded against b, together with its reason text.
        Object store = ReflectionHelpers.getField(server(), "store");
        Map<Long, Object> users = ReflectionHelpers.getField(store, "users");
        Map<Long, String> blocks = ReflectionHelpers.getField(users.get(a), "blocks");
        assertEquals("拉黑举报", blocks.get(b));

        more("取消关注");
        // Unfollowing brings back the follow button and sends a CancelAttention update.
        waitFor(() -> attention.getVisibility() == View.VISIBLE);
        assertEquals(false, DbHelper.getFriend(a, b).getAttention());
        assertEquals("CancelAttention " + a, friendUpdate(bob));

        detail.findViewById(R.id.btn_to_chat).performClick();
        Intent chat = nextStarted(detail, ChatDetailActivity.class);
        // Chat opens with the target user's id and name as extras.
        assertEquals(b, chat.getLongExtra("targetUserId", 0));
        assertEquals("Bob", chat.getStringExtra("targetUserName"));
        detail.findViewById(R.id.rl_albums).performClick();
        assertEquals(b, nextStarted(detail, UserGalleryActivity.class).getLongExtra("userId", 0));
        detail.findViewById(R.id.tv_lines).performClick();
        // The route screen receives the destination name from the profile's route.
        assertEquals("公司", nextStarted(detail, ViewLinsActivity.class).getStringExtra("toName"));
    }
}
