/*
 * Exercises the car-event screens against the test server: the ride list on the index tab, posting
 * a trip, same-way driver and passenger lists, trip history, the route map, ride messages, and
 * nearby posts with likes and comments. Each list test builds its own users at a latitude no other
 * test uses, such as 23.1, 23.6, 24.1 or 24.6. Rider names therefore come out in a known order,
 * closest first, and row counts stay exact. Shared helpers build users and events through server
 * calls, read list contents by item type, and find, scroll to and tap rows by user name or
 * message.
 */
package com.jalvanor.car.carevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.carevent.CarEventHistoryActivity;
import com.jalvanor.car.activity.carevent.SameWayDriverActivity;
import com.jalvanor.car.activity.carevent.SameWayPassengerActivity;
import com.jalvanor.car.activity.carevent.ViewLinsActivity;
import com.jalvanor.car.activity.dongtai.CarMsgActivity;
import com.jalvanor.car.activity.dongtai.PostUseCarMsgActivity;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.activity.message.NewCarEventActivity;
import com.jalvanor.car.activity.usercenter.AuthenticateActivity;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.style.ReplyCommentClickSpan;
import com.jalvanor.car.jsonModel.CarEvent;
import com.jalvanor.car.jsonModel.NearbyCarEvent;
import com.jalvanor.car.orm.Message;
import com.jalvanor.car.orm.PostChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8, J12-J17: car events. Lists that count rows use places of their own, far from other tests' users. */
public class CarEventTest extends AppTestBase {

    /**
     * The signed-in owner is not certified, so the list shows a banner that leads to
     * AuthenticateActivity.
     */
    @Test
    public void rideTabPagesWorkAndNearbyFiltersAndOpensVerifyRouteAndProfile() throws Exception {
        double lat = 23.1, lon = 101.1;
        // An owner (type 2) whose route starts exactly at (lat, lon).
        JSONObject me = user("车主", 2, "男", lat, lon, 0);
        List<String> riders = riders(lat, lon);
        // 远行者 starts exactly where the owner starts, but its destination is 0.5 degrees north. It
        // stays out of the same-way list and comes first in the nearby list.
        JSONObject farUser = newUser(newMobile(), "远行者", 1, "女", lat, lon, lat + 0.5, lon);
        long far = farUser.getLong("userId");
        upload(farUser.getString("token"), "image/uploadprofile", Arrays.asList(png(0x00FF00, 30)));
        signIn(me.getString("Mobile"));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) index.findViewById(R.id.ptr_carevent_list);
        ListView lv = ptr.getRefreshableView();
        // The first page holds ten rows, 乘客0 to 乘客9, closest first.
        waitFor(() -> names(lv).equals(riders.subList(0, 10)));
        click(index, "您还未通过车主认证，点击这里去认证");
        nextStarted(index, AuthenticateActivity.class);

        pullUp(ptr);
        // After pulling up, the count is 11, so the second page brought only 乘客10.
        waitFor(() -> names(lv).size() == 11);
        assertEquals(riders, names(lv));
        FragmentTabHost tabs = (FragmentTabHost) index.findViewById(android.R.id.tabhost);
        // Leaving for tab 4 and coming back must neither reload the list twice nor lose rows;
        // settle gives any late reply 300 ms to show up before the check.
        tabs.setCurrentTab(4);
        idle();
        tabs.setCurrentTab(0);
        settle();
        assertEquals(riders, names(lv));

        click(index, "筛选");
        idle();
        click(index, "只看女 ♀");
        // The women-only filter keeps the even-numbered riders, as riders() assigns.
        waitFor(() -> names(lv).equals(pick(riders, 0, 2, 4, 6, 8, 10)));
        index.findViewById(R.id.rb_carevent_cate_nearby).performClick();
        // The nearby category keeps the women filter and adds 远行者, whose start matches the
        // owner's, at the top.
        List<String> nearby = new ArrayList<>(pick(riders, 0, 2, 4, 6, 8, 10));
        nearby.add(0, "远行者");
        waitFor(() -> names(lv).equals(nearby));
        // A row drawn again for a rider without a photo shows the default head, not the last one.
        View reused = lv.getAdapter().getView(at(lv, "远行者"), null, lv);
        // 远行者 uploaded a photo, so the test first waits until its head image is no longer the
        // default one.
        ImageView head = (ImageView) reused.findViewById(R.id.iv_head);
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.user_center_headpic);
        // Passes that same view back as the convertView for 乘客0, who has no photo; the adapter
        // must reset the head image.
        lv.getAdapter().getView(at(lv, "乘客0"), reused, lv);
        assertEquals(R.drawable.user_center_headpic, shadowOf(head.getDrawable()).getCreatedFromResId());
        // Position 1 is a header row; the next started activity must still be the route screen
        // opened below, not something from this tap.
        tapRow(lv, 1); // a header row opens nothing
        tapRow(lv, at(lv, "远行者"));
        Intent route = nextStarted(index, ViewLinsActivity.class);
        // 23.1 + 0.5 = 23.6, which is 远行者's destination latitude.
        assertEquals(lat + 0.5, route.getDoubleExtra("toLat", 0), 1e-9);
        row(lv, at(lv, "远行者")).findViewById(R.id.tv_click).performClick();
        assertEquals(far, nextStarted(index, FriendDetailActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void riderPublishesThroughPlacesAndWheelsAndSeesSameWayDrivers() throws Exception {
        // The driver's route runs exactly between the places picked below, so it is the closest
        // same-way match for this trip.
        long driver = placesUser("顺路司机", 2).getLong("userId");
        JSONObject me = newUser(newMobile(), "找车人", 1);
        signIn(me.getString("Mobile"));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((FragmentTabHost) index.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2)
                .findViewById(R.id.tabsImage).performClick();
        PostUseCarMsgActivity post = follow(index, PostUseCarMsgActivity.class);
        click(post, "历史");
        nextStarted(post, CarEventHistoryActivity.class);

        post.findViewById(R.id.tv_from_addr).performClick();
        pickPlace(post, "望京");
        post.findViewById(R.id.tv_to_addr).performClick();
        pickPlace(post, "国贸");
        post.findViewById(R.id.tv_departure_time).performClick();
        ((WheelView) post.findViewById(R.id.wh_day)).setCurrentItem(2);
        ((WheelView) post.findViewById(R.id.wh_hour)).setCurrentItem(8);
        ((WheelView) post.findViewById(R.id.wh_minute)).setCurrentItem(3);
        post.findViewById(R.id.tv_done).performClick();
        assertTrue(((TextView) post.findViewById(R.id.tv_departure_time)).getText().toString().endsWith("08:30"));
        type(post, R.id.et_content, "早上一起走");
        click(post, "寻找顺风车");
        Intent same = nextStarted(post, SameWayDriverActivity.class);

        // The newest history entry is the trip just posted; its PostId must match the postId extra
        // handed to the driver list.
        JSONObject mine = call(me.getString("token"), "post/get_history_car_event", "{\"PageIndex\":1,\"PageSize\":10}")
                .getJSONArray("Results").getJSONObject(0);
        assertEquals(same.getLongExtra("postId", 0), mine.getLong("PostId"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 2);
        // The server formats departure times as yyyy.MM.dd HH:mm:ss.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()) + " 08:30:00", mine.getString("DepartureTime"));
        // 39.9966 comes from picking 望京 as the start, and 116.4597 from picking 国贸 as the
        // destination.
        assertEquals(Arrays.asList("早上一起走", "望京", "国贸", "39.9966", "116.4597"), Arrays.asList(mine.getString("Message"),
                mine.getString("Location"), mine.getString("LocationTo"), mine.getString("Latitude"), mine.getString("LongitudeTo")));
        SameWayDriverActivity drivers = Robolectric.buildActivity(SameWayDriverActivity.class, same).setup().get();
        ListView lv = ((PullToRefreshListView) drivers.findViewById(R.id.ptr_carevent_list)).getRefreshableView();
        waitFor(() -> userIds(lv).contains(driver));
    }

    @Test
    public void sameWayPassengersPageFilterAndOpenRouteAndProfile() throws Exception {
        // A latitude of its own keeps these eleven riders from other tests' lists.
        double lat = 23.6, lon = 101.1;
        JSONObject me = user("同路车主", 2, "男", lat, lon, 0);
        List<String> riders = riders(lat, lon);
        // The passenger list is keyed by a post, so the owner first publishes an event along its
        // own route.
        long postId = event(me, "明早出发", lat, lon, "2030.05.01 08:00");
        signIn(me.getString("Mobile"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigation.goSameWayPassenger(host, postId);
        SameWayPassengerActivity same = follow(host, SameWayPassengerActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) same.findViewById(R.id.ptr_carevent_list);
        ListView lv = ptr.getRefreshableView();
        waitFor(() -> names(lv).equals(riders.subList(0, 10)));
        pullUp(ptr);
        waitFor(() -> names(lv).equals(riders));

        click(same, "筛选");
        idle();
        click(same, "只看男 ♂");
        // The men-only filter keeps the odd-numbered riders.
        waitFor(() -> names(lv).equals(pick(riders, 1, 3, 5, 7, 9)));
        tapRow(lv, at(lv, "乘客1"));
        // 乘客1 starts at d = (1 + 1) × 0.001 north, so fromLat is 23.6 + 0.002 = 23.602.
        assertEquals(lat + 0.002, nextStarted(same, ViewLinsActivity.class).getDoubleExtra("fromLat", 0), 1e-9);
        CarEvent rider1 = (CarEvent) lv.getItemAtPosition(at(lv, "乘客1"));
        row(lv, at(lv, "乘客1")).findViewById(R.id.tv_click).performClick();
        assertEquals(rider1.getUserId(), nextStarted(same, FriendDetailActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void historyPagesOwnEventsNewestFirstAndRowOpensSameWay() throws Exception {
        double lat = 24.1, lon = 101.1;
        JSONObject me = user("常坐车", 1, "女", lat, lon, 0);
        // Index 0 is unused, so ids[i] belongs to the trip named "第i趟".
        long[] ids = new long[12];
        // Dates cycle through i % 9 + 1: trips 1 to 8 leave on 05.02 to 05.09, trip 9 on 05.01,
        // trip 10 on 05.02 and trip 11 on 05.03. 第11趟 comes first even though 第8趟 leaves later, so
        // history is ordered by posting, not by departure.
        for (int i = 1; i <= 11; i++) ids[i] = event(me, "第" + i + "趟", lat, lon, "2030.05.0" + (i % 9 + 1) + " 08:00");
        signIn(me.getString("Mobile"));
        PostUseCarMsgActivity post = Robolectric.buildActivity(PostUseCarMsgActivity.class).setup().get();
        click(post, "历史");
        CarEventHistoryActivity history = follow(post, CarEventHistoryActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) history.findViewById(R.id.ptr_carevent_list);
        ListView lv = ptr.getRefreshableView();
        waitFor(() -> messages(lv).size() == 10);
        assertEquals("第11趟", messages(lv).get(0));
        pullUp(ptr);
        waitFor(() -> messages(lv).size() == 12);
        // The twelfth row has no message: it is the daily route that user() gave this account,
        // shown as "每天" below.
        assertEquals(Arrays.asList("第2趟", "第1趟", null), messages(lv).subList(9, 12));
        assertEquals("每天", ((TextView) row(lv, at(lv, null)).findViewById(R.id.tv_time)).getText().toString());

        tapRow(lv, at(lv, "第11趟"));
        assertEquals(ids[11], nextStarted(history, SameWayDriverActivity.class).getLongExtra("postId", 0));
    }

    @Test
    public void routeIsSearchedBetweenThePointsAndNoRouteAlertLeaves() throws Exception {
        signIn(newUser(newMobile(), "看路线", 1).getString("Mobile"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 望京 → 国贸, given by coordinates and names as the route screen expects.
        Navigation.goViewLines(host, 39.9966, 116.4707, "望京", 39.9087, 116.4597, "国贸");
        ViewLinsActivity map = follow(host, ViewLinsActivity.class);
        idle();
        // After the looper runs, the waiting dialog is already closed and the map stays open until
        // a search result arrives.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(wait.isShowing());
        assertFalse(map.isFinishing());

        // The route service answers that it found nothing.
        map.onDriveRouteSearched(null, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对不起,未找到合适路线!", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the no-route alert closes the map screen.
        assertTrue(map.isFinishing());
    }

    @Test
    public void ownerPublishesAndSameWayRiderFindsItInRideMessages() throws Exception {
        JSONObject riderUser = placesUser("乘客戊", 1);
        long rider = riderUser.getLong("userId");
        JSONObject picky = newUser(newMobile(), "乘客己", 1);
        // This rider opts out of male owners' events; the end of the test checks that this post
        // never reaches it.
        call(picky.getString("token"), "setting/updatereceivemalecarevent", "{\"ReceiveMaleCarEvent\":false}");
        JSONObject owner = newUser(newMobile(), "司机丁", 2);
        signIn(owner.getString("Mobile"));
        PostUseCarMsgActivity post = Robolectric.buildActivity(PostUseCarMsgActivity.class).setup().get();
        post.findViewById(R.id.tv_from_addr).performClick();
        pickPlace(post, "望京");
        post.findViewById(R.id.tv_to_addr).performClick();
        pickPlace(post, "国贸");
        type(post, R.id.et_content, "三个空位");
        click(post, "遇见同路人");
        SameWayPassengerActivity same = follow(post, SameWayPassengerActivity.class);
        ListView riders = ((PullToRefreshListView) same.findViewById(R.id.ptr_carevent_list)).getRefreshableView();
        // The same-way passenger list must include the rider whose route matches the picked
        // places.
        waitFor(() -> userIds(riders).contains(rider));
        long postId = same.getIntent().getLongExtra("postId", 0);

        signIn(riderUser.getString("Mobile"));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((FragmentTabHost) index.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        ListView messages = (ListView) index.findViewById(R.id.olv_msg_list);
        // A one-element array holds the found position, because the lambda can only capture
        // effectively final variables; if several rows match, the last one wins.
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < messages.getCount(); i++) {
                if (messages.getItemAtPosition(i) instanceof Message
                        && ((Message) messages.getItemAtPosition(i)).getMessageTypeId() == 3) row[0] = i;
            }
            return row[0] >= 0;
        });
        tapRow(messages, row[0]);
        NewCarEventActivity rides = follow(index, NewCarEventActivity.class);
        ListView lv = (ListView) rides.findViewById(R.id.olv_list);
        waitFor(() -> lv.getCount() == 1);
        PostChange ride = (PostChange) lv.getItemAtPosition(0);
        assertEquals(Arrays.asList(postId, "三个空位", "望京"), Arrays.asList(ride.getPostId(), ride.getMessage(), ride.getLocation()));
        tapRow(lv, 0);
        // 39.9087 is 国贸, the owner's destination.
        assertEquals(39.9087, nextStarted(rides, ViewLinsActivity.class).getDoubleExtra("toLat", 0), 1e-9);
        row(lv, 0).findViewById(R.id.tv_click).performClick();
        assertEquals(owner.getLong("userId"), nextStarted(rides, FriendDetailActivity.class).getLongExtra("id", 0));

        // MessageListId 0 asks for the whole unsaved list, so a stray copy of this post would show
        // up here.
        JSONArray pickyMessages = call(picky.getString("token"), "message/get_unsaved_message_list",
                "{\"MessageListId\":0}").getJSONArray("Results");
        for (int i = 0; i < pickyMessages.length(); i++) {
            assertFalse(pickyMessages.getJSONObject(i).optLong("PostId") == postId);
        }
    }

    @Test
    public void nearbyPostsListDetailLikeCommentReplyAndDeleteOwnComment() throws Exception {
        double lat = 24.6, lon = 101.1;
        JSONObject me = user("附近的我", 1, "男", lat, lon, 0);
        // 老张 starts 0.01 degrees north of the viewer, close enough to be listed as nearby.
        JSONObject other = user("老张", 2, "男", lat, lon, 0.01);
        long postId = event(other, "去机场", lat, lon, "2030.05.01 08:00");
        // Posts a comment as the event's own owner, so the viewer can reply to it later.
        call(other.getString("token"), "post/updatecomments/" + postId, "{\"Comment\":\"几点走\",\"TargetUserId\":0,\"TargetCommentId\":0}");
        signIn(me.getString("Mobile"));
        ActivityController<CarMsgActivity> listing = Robolectric.buildActivity(CarMsgActivity.class).setup();
        CarMsgActivity list = listing.get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_find_car_msg_list)).getRefreshableView();
        // The list holds three post items; headers and footers are not counted.
        waitFor(() -> items(lv, NearbyCarEvent.class).size() == 3);
        int post = at(lv, "去机场");
        // The event is the first data row, right after the header views.
        assertEquals(lv.getHeaderViewsCount(), post);
        row(lv, post).findViewById(R.id.tv_find_car_msg_item_zan).performClick();
        // Like is a toggle; after one tap the count reads "1" and the likers line names the
        // viewer.
        waitFor(() -> "1".equals(text(row(lv, post), R.id.tv_find_car_msg_item_zan)));
        assertTrue(text(row(lv, post), R.id.tv_find_car_msg_item_likes).contains("附近的我"));
        row(lv, post).findViewById(R.id.tv_find_car_msg_item_comment_num).performClick();
        send(list, "我也去");
        waitFor(() -> text(row(lv, post), R.id.tv_find_car_msg_item_comments).contains("附近的我: 我也去"));
        // Tapping 老张's comment turns the next send into a reply, shown as "附近的我 @老张: 八点".
        tapComment(row(lv, post), "几点走");
        send(list, "八点");
        waitFor(() -> text(row(lv, post), R.id.tv_find_car_msg_item_comments).contains("附近的我 @老张: 八点"));
        // Tapping one's own comment opens a confirm dialog; its positive button deletes the
        // comment.
        tapComment(row(lv, post), "我也去");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(row(lv, post), R.id.tv_find_car_msg_item_comments).contains("我也去"));
        JSONObject saved = call(me.getString("token"), "post/get_post_detail/" + postId, null);
        assertTrue(saved.getBoolean("Liked"));
        // Two comments remain on the server: "几点走" and the reply "八点".
        assertEquals(2, saved.getJSONArray("PostComments").length());

        // A refresh whose whole page is newer than the list puts that page on top.
        for (int i = 0; i < 10; i++) event(other, "新" + i, lat, lon, "2030.05.02 08:00");
        // Restarting the activity makes it refresh. All ten new events are newer than the list, so
        // they go on top: 3 + 10 = 13 items, with the last one posted, 新9, first.
        listing.pause().stop().restart().start().resume();
        waitFor(() -> items(lv, NearbyCarEvent.class).size() == 13);
        assertEquals("新9", items(lv, NearbyCarEvent.class).get(0).getMessage());

        // With a postId, CarMsgActivity shows only that post.
        Navigation.goCarMsgDetail(list, postId);
        ActivityController<CarMsgActivity> detail = Robolectric.buildActivity(CarMsgActivity.class,
                nextStarted(list, CarMsgActivity.class)).setup();
        ListView one = ((PullToRefreshListView) detail.get().findViewById(R.id.lv_find_car_msg_list)).getRefreshableView();
        waitFor(() -> items(one, NearbyCarEvent.class).size() == 1);
        // Comments are joined by newlines in posting order, and the deleted one is absent.
        assertEquals("老张: 几点走\n附近的我 @老张: 八点", text(row(one, at(one, "去机场")), R.id.tv_find_car_msg_item_comments));
        // A restart of the detail screen must not pull the newer events into it; settle waits for
        // any late reply before the count is checked.
        detail.pause().stop().restart().resume();
        settle();
        assertEquals(1, items(one, NearbyCarEvent.class).size());
    }

    // ---- helpers

    /** A user whose daily route starts d degrees north of (lat, lon) and ends 0.05 south-east of its start. */
    private static JSONObject user(String name, int type, String gender, double lat, double lon, double d) {
        // Example: user(.., 23.1, 101.1, 0.002) goes from (23.102, 101.1) to (23.052, 101.15).
        return newUser(newMobile(), name, type, gender, lat + d, lon, lat + d - 0.05, lon + 0.05);
    }

    /** A user going exactly from the place 望京 to the place 国贸, so first among other tests' users going that way. */
    private static JSONObject placesUser(String name, int type) {
        return newUser(newMobile(), name, type, "男", 39.9966, 116.4707, 39.9087, 116.4597);
    }

    /** Eleven riders going the way of user(.., lat, lon, 0), 乘客0 closest; even ones are women. */
    private static List<String> riders(double lat, double lon) {
        // Rider i starts (i + 1) × 0.001 north, so 乘客0 is 0.001 away and 乘客10 is 0.011 away; all
        // share the same offset to the destination, so distance alone sets the order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            user("乘客" + i, 1, i % 2 == 0 ? "女" : "男", lat, lon, (i + 1) * 0.001);
            names.add("乘客" + i);
        }
        return names;
    }

    /** The user's one-off event along user(.., lat, lon, 0)'s route; returns its PostId. */
    private static long event(JSONObject user, String message, double lat, double lon, String time) throws Exception {
        // Coordinates are sent as strings. The route is user()'s route with d = 0: lat − 0.05 and
        // lon + 0.05 at the destination. Location and LocationTo are fixed labels.
        JSONObject body = new JSONObject().put("Message", message).put("Location", "起点").put("LocationTo", "终点")
                .put("Latitude", String.valueOf(lat)).put("Longitude", String.valueOf(lon))
                .put("LatitudeTo", String.valueOf(lat - 0.05)).put("LongitudeTo", String.valueOf(lon + 0.05))
                .put("DepartureTime", time);
        // The user's token makes the user the owner; the reply's PostId identifies the event.
        return call(user.getString("token"), "post/event", body.toString()).getLong("PostId");
    }

    /**
     * Returns the entries in the order of the indices given; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    private static List<String> pick(List<String> all, int... at) {
        List<String> picked = new ArrayList<>();
        for (int i : at) picked.add(all.get(i));
        return picked;
    }

    /**
     * Walks every adapter position, headers included, and keeps only items of the given type, so
     * header and footer rows never count.
     */
    private static <T> List<T> items(ListView lv, Class<T> type) {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            if (type.isInstance(lv.getItemAtPosition(i))) items.add(type.cast(lv.getItemAtPosition(i)));
        }
        return items;
    }

    private static List<String> names(ListView lv) {
        List<String> names = new ArrayList<>();
        for (CarEvent event : items(lv, CarEvent.class)) names.add(event.getUserName());
        return names;
    }

    private static List<String> messages(ListView lv) {
        List<String> messages = new ArrayList<>();
        for (CarEvent event : items(lv, CarEvent.class)) messages.add(event.getMessage());
        return messages;
    }

    private static List<Long> userIds(ListView lv) {
        List<Long> ids = new ArrayList<>();
        // Casts to long so the boxed values are Long and match the long ids passed to contains;
        // boxed values of another type would never be equal to them.
        for (CarEvent event : items(lv, CarEvent.class)) ids.add((long) event.getUserId());
        return ids;
    }

    /** The list position of the row whose user name or message is s (null: a blank message). */
    private static int at(ListView lv, String s) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof CarEvent && (Objects.equals(s, ((CarEvent) o).getUserName()) || Objects.equals(s, ((CarEvent) o).getMessage()))
                    || o instanceof NearbyCarEvent && Objects.equals(s, ((NearbyCarEvent) o).getMessage())) return i;
        }
        throw new AssertionError("no row " + s);
    }

    /** Scrolls the list to the position and returns the row view shown there. */
    private static View row(ListView lv, int position) {
        // Scrolls first and runs the looper so that layout places the row. The child index is then
        // relative to the first visible position.
        lv.setSelection(position);
        idle();
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static void tapRow(ListView lv, int position) {
        // Taps through performItemClick with the real row view, as a user tap would, so header
        // positions reach the click listener too.
        lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the text of the comment in the row's comment block. */
    private static void tapComment(View row, String comment) {
        TextView comments = (TextView) row.findViewById(R.id.tv_find_car_msg_item_comments);
        Spanned text = (Spanned) comments.getText();
        for (ReplyCommentClickSpan span : text.getSpans(0, text.length(), ReplyCommentClickSpan.class)) {
            if (comment.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(comments);
                return;
            }
        }
        throw new AssertionError("no comment " + comment);
    }

    private static void send(Activity activity, String comment) {
        // The editor must already be open, so a tap that did not open it fails here instead of
        // typing into a hidden field.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_editor).getVisibility());
        type(activity, R.id.et_comment_content, comment);
        activity.findViewById(R.id.btn_comment_send).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives replies that may still be on their way 300 ms to arrive. */
    private static void settle() {
        // The end time is fixed before polling starts, so the wait always lasts at least 300 ms
        // from the call, whatever the poll rate.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
