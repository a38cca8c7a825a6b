/*
 * Creates a follow, a chat message and a like on Amy's post on the server after she signs in, then
 * opens the index. It checks that the index's pull stores all of them locally, that badges show on
 * tabs 1 and 3, and that the middle tab's image opens the posting screen.
 */
package com.jalvanor.car.friend;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabWidget;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.dongtai.PostUseCarMsgActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.LocalUserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J7: the five tabs, the publish tab, and the pull of messages, friend and post changes on resume. */
public class IndexTabsTest extends FriendTestBase {

    @Test
    public void resumePullsChangesAndBadgesShow() throws Exception {
        JSONObject me = user("Amy");
        JSONObject bob = user("Bob");
        long a = id(me);
        signIn(me);
        followed(bob, me);
        chat(bob, me, "hi");
        long postId = call(token(me), "post/event", EVENT).getLong("PostId");
        // Bob's like is the post change that the PostChange row and the car-friend counter of one
        // below wait for.
        call(token(bob), "post/updatelikes/" + postId, "");

        IndexActivity index = openIndex();
        LocalUserInfo info = LocalUserInfo.form(RuntimeEnvironment.getApplication());
        waitFor(() -> messages(a, 1) == 1 && messages(a, 8) == 1 && hasFriend(a, id(bob))
                && CustomApplication.getDaoSession().getPostChangeDao().load(postId) != null
                && info.getCarFriendPostChanges() == 1);
        // Lets the badge updates posted after the pull run before their visibility is read.
        settle();
        TabWidget tabs = index.findViewById(android.R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(View.VISIBLE, tabs.getChildTabViewAt(1).findViewById(R.id.tv_new).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildTabViewAt(3).findViewById(R.id.tv_new).getVisibility());

        tabs.getChildTabViewAt(2).findViewById(R.id.tabsImage).performClick();
        nextStarted(index, PostUseCarMsgActivity.class);
    }
}
