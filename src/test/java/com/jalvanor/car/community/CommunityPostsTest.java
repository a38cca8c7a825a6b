/*
 * Drives the community-post screens end to end against a local server. Each test seeds users,
 * posts, likes and comments over HTTP with their tokens, opens the activities under Robolectric
 * and acts on their views. It then checks both what the screens show and what the server's JSON
 * returns. Loads are asynchronous, so results are awaited with waitFor, and the main looper is
 * idled wherever a click must settle before the next view lookup. Started activities are never
 * launched for real: the test reads the next started intent, builds the target from it and feeds
 * its result back with receiveResult. The helpers at the bottom build PNG bytes, write files, find
 * rows by post message and replay popup, picker and dialog steps.
 */
package com.jalvanor.car.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.dongtai.PhotoViewActivity;
import com.jalvanor.car.activity.dongtai.TakePhotoActivity;
import com.jalvanor.car.activity.friend.CarFriendActivity;
import com.jalvanor.car.activity.friend.CarFriendDetailActivity;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.friend.MessageActivity;
import com.jalvanor.car.activity.friend.UserGalleryActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.jsonModel.CarFriendPostChange;
import com.jalvanor.car.jsonModel.CommunityPost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J18-J22: community posts, their detail, publishing with photos, changes on my posts, an album. */
public class CommunityPostsTest extends AppTestBase {

    @Test
    public void cityAndFollowedListsPageLikeDeleteOwnAndOpen() throws Exception {
        // Only the signed-in user drives the UI; b and c act solely through server calls made with
        // their own tokens.
        JSONObject me = signedIn();
        JSONObject b = newUser(newMobile(), "老王", 1);
        JSONObject c = newUser(newMobile(), "阿沪", 1);
        // The expected first page below holds no post from c, so c's post must stay out of the
        // signed-in user's city list once c's city is changed.
        call(c.getString("token"), "user/updatecity", "{\"CityId\":201}");
        call(me.getString("token"), "friend/pay_attention/" + b.getLong("userId"), "{}");
        // Sized 12 so that bPosts[i] holds the id of post "b" + i for i from 1 to 11; index 0 is
        // never used.
        long[] bPosts = new long[12];
        for (int i = 1; i <= 11; i++) bPosts[i] = publish(b.getString("token"), "b" + i);
        // Published after all of b's posts, so it is the newest and heads the list.
        long mine = publish(me.getString("token"), "mine");
        publish(c.getString("token"), "上海的");

        CarFriendActivity friends = Robolectric.buildActivity(CarFriendActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) friends.findViewById(R.id.lv_car_friend_list_refresh);
        ListView lv = ptr.getRefreshableView();
        // Pages hold ten posts, newest first: the own post and then b11 down to b3. The oldest
        // two, b2 and b1, appear only after a pull-up.
        List<String> page1 = Arrays.asList("mine", "b11", "b10", "b9", "b8", "b7", "b6", "b5", "b4", "b3");
        waitFor(() -> messages(lv).equals(page1));
        // The next page is appended after the first ten, so indices 10 and 11 must hold b2 and b1.
        pullUp(ptr);
        waitFor(() -> messages(lv).size() > 10);
        assertEquals(Arrays.asList("b2", "b1"), messages(lv).subList(10, 12));

        // The delete control shows only on the signed-in user's own post and stays gone on others'
        // posts.
        assertEquals(View.VISIBLE, row(lv, "mine").findViewById(R.id.tv_delete).getVisibility());
        View b11 = row(lv, "b11");
        assertEquals(View.GONE, b11.findViewById(R.id.tv_delete).getVisibility());
        // A first tap likes and shows a count of 1. A second tap unlikes, and the server then
        // reports 0 likes while the label goes back to its text form.
        b11.findViewById(R.id.tv_zan).performClick();
        // The row is looked up afresh on every poll because the list may rebind or recycle row
        // views once the server replies.
        waitFor(() -> "1".equals(((TextView) row(lv, "b11").findViewById(R.id.tv_zan)).getText().toString()));
        assertTrue(call(me.getString("token"), "post/community_post_detail/" + bPosts[11], "{}").getBoolean("Liked"));
        row(lv, "b11").findViewById(R.id.tv_zan).performClick();
        waitFor(() -> "点赞".equals(((TextView) row(lv, "b11").findViewById(R.id.tv_zan)).getText().toString()));
        assertEquals(0, call(me.getString("token"), "post/community_post_detail/" + bPosts[11], "{}").getInt("Likes"));
        row(lv, "b11").findViewById(R.id.tv_post_content).performClick();
        // Tapping the content opens the post detail with the post id in "id"; tapping the avatar
        // opens the profile with the author's user id in "id".
        assertEquals(bPosts[11], nextStarted(friends, CarFriendDetailActivity.class).getLongExtra("id", 0));
        row(lv, "b11").findViewById(R.id.iv_head).performClick();
        assertEquals(b.getLong("userId"), nextStarted(friends, FriendDetailActivity.class).getLongExtra("id", 0));
        friends.findViewById(R.id.head_r_image).performClick();
        // The header's right image opens the publish screen with type 3, the same PostTypeId that
        // publish() sends.
        assertEquals(3, nextStarted(friends, TakePhotoActivity.class).getIntExtra("type", 0));

        // Confirming the dialog deletes the post: it leaves the list, and the server answers its
        // detail with an ErrorMessage.
        row(lv, "mine").findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> !messages(lv).contains("mine"));
        assertTrue(call(me.getString("token"), "post/community_post_detail/" + mine, "{}").has("ErrorMessage"));

        // The followed tab lists only posts by followed users, so it holds b's posts alone, ten to
        // a page, from b11 down to b2.
        friends.findViewById(R.id.rb_car_friend_cate_attention).performClick();
        waitFor(() -> messages(lv).equals(Arrays.asList("b11", "b10", "b9", "b8", "b7", "b6", "b5", "b4", "b3", "b2")));
    }

    @Test
    public void detailShowsImagesAndTakesLikeCommentReplyAndDeleteOwnComment() throws Exception {
        // Signed in first, so that the detail screen below runs as this user.
        JSONObject me = signedIn();
        String bToken = newUser(newMobile(), "老王", 1).getString("token");
        // Two images of different shapes, 400x300 and 200x400, plus one comment by b, so the
        // detail starts with exactly one comment row.
        long post = publish(bToken, "周末自驾", image(400, 300), image(200, 400));
        call(bToken, "post/updatecommunitycomments/" + post, "{\"Comment\":\"有空一起\"}");

        // Only create() is run here, so the clicks that follow happen before the detail reply has
        // been handled.
        ActivityController<CarFriendDetailActivity> opened = Robolectric.buildActivity(CarFriendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarFriendDetailActivity.class).putExtra("id", post)).create();
        // Like and send before the detail has come do nothing.
        opened.get().findViewById(R.id.tv_zan).performClick();
        send(opened.get(), "太早");
        // On a device the first frame is laid out before the reply comes; the local server may be quicker.
        View screen = ((ViewGroup) opened.get().findViewById(android.R.id.content)).getChildAt(0);
        // Measuring and laying out the content at full display size gives the image views a width
        // before the reply arrives, so the height code has a real width to scale from.
        DisplayMetrics display = screen.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, display.widthPixels, display.heightPixels);
        // Runs the remaining lifecycle steps; the detail request may complete at any point after
        // create().
        CarFriendDetailActivity detail = opened.start().postCreate(null).resume().visible().get();
        LinearLayout comments = (LinearLayout) detail.findViewById(R.id.ll_car_friend_detail_comments);
        // A single row proves that the early send added nothing.
        waitFor(() -> comments.getChildCount() == 1);
        ImageView wide = (ImageView) detail.findViewById(R.id.iv_post_image1);
        ImageView tall = (ImageView) detail.findViewById(R.id.iv_post_image2);
        assertTrue(wide.getMeasuredWidth() > 0);
        // Each height follows the image's aspect ratio times the measured width. For 400x300 the
        // height is 0.75 times the width, so a width of 360 gives 270. The 200x400 image gets
        // twice its width.
        assertEquals((int) (300f / 400 * wide.getMeasuredWidth()), wide.getLayoutParams().height);
        assertEquals((int) (400f / 200 * tall.getMeasuredWidth()), tall.getLayoutParams().height);
        // With only two images, the third image slot is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_post_image3).getVisibility());

        detail.findViewById(R.id.tv_zan).performClick();
        waitFor(() -> "赞 1".equals(text(detail, R.id.tv_zan)));
        // The comment button readies the input; the send then adds the user's own comment as the
        // second row.
        detail.findViewById(R.id.tv_comment).performClick();
        send(detail, "我也去");
        waitFor(() -> comments.getChildCount() == 2);
        // Tapping another user's comment makes it the reply target, and the input hint names its
        // author.
        comments.getChildAt(0).performClick();
        assertEquals("回复: 老王", ((EditText) detail.findViewById(R.id.et_comment_content)).getHint().toString());
        // The reply becomes the third row, the comment counter reads 3, and the reply row quotes
        // the target's name and comment.
        send(detail, "好啊");
        waitFor(() -> comments.getChildCount() == 3);
        assertEquals("评论 3", text(detail, R.id.tv_comment));
        assertEquals("回复 老王: 有空一起", text(comments.getChildAt(2), R.id.tv_re_comment));
        assertEquals("我也去", text(comments.getChildAt(1), R.id.tv_post_content));
        // Tapping the user's own comment asks for deletion; confirming removes it and leaves two
        // rows.
        comments.getChildAt(1).performClick();
        confirm();
        waitFor(() -> comments.getChildCount() == 2);

        // The server keeps the like and the two remaining comments. Index 1 is the reply, carrying
        // the target user's name and the target comment.
        JSONObject server = call(bToken, "post/community_post_detail/" + post, "{}");
        assertEquals(1, server.getInt("Likes"));
        JSONArray all = server.getJSONArray("PostComments");
        assertEquals(2, all.length());
        assertEquals("好啊", all.getJSONObject(1).getString("Comment"));
        assertEquals("老王", all.getJSONObject(1).getString("TargetUserName"));
        assertEquals("有空一起", all.getJSONObject(1).getString("TargetComment"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishPhotosFromCameraAndPickerDropOneInPreviewAndSend() throws Exception {
        JSONObject me = signedIn();
        // Type 3 matches what the friend list passes when it opens the publish screen.
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class).putExtra("type", 3))
                .setup().get();
        ((EditText) take.findViewById(R.id.et_publish_message)).setText("新车到了");
        // The grid count includes one trailing add cell, so one photo gives a count of 2 and three
        // photos give 4.
        GridView grid = (GridView) take.findViewById(R.id.noScrollgridview);

        // Position 0 is the add cell. Choosing the camera entry starts a capture intent whose
        // EXTRA_OUTPUT the test fills with an 800x600 PNG before returning RESULT_OK, as a camera
        // would.
        tap(grid, 0);
        popupButton("拍照");
        Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(photo.getPath()).toPath(), image(800, 600));
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> grid.getCount() == 2);
        // After one photo the add cell sits at position 1.
        pickFromAlbum(take, 1, file("p1.png", image(640, 480)), file("p2.png", image(480, 640)));
        waitFor(() -> grid.getCount() == 4);

        // Position 1 holds the first picked photo (640x480), so the preview opens on it and shows
        // "2/3".
        tap(grid, 1);
        Intent preview = shadowOf(take).getNextStartedActivityForResult().intent;
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, preview).setup().get();
        assertEquals("2/3", text(photos, R.id.head_title));
        // Deleting in the preview and confirming leaves two photos, and the title becomes "2/2".
        photos.findViewById(R.id.head_r_image).performClick();
        confirm();
        assertEquals("2/2", text(photos, R.id.head_title));
        // Going back sets the preview's result, and handing that result to the publish screen
        // makes its grid drop the deleted photo.
        photos.findViewById(R.id.head_back).performClick();
        shadowOf(take).receiveResult(preview, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        click(take, "发送");
        // The screen finishes only after the post has been sent.
        waitFor(take::isFinishing);

        // Lists the user's own posts; the first result is the one just published.
        JSONObject list = call(me.getString("token"), "post/community_post",
                "{\"UserId\":" + me.getLong("userId") + ",\"PostId\":0,\"RegionId\":0}");
        long post = list.getJSONArray("results").getJSONObject(0).getLong("PostId");
        JSONObject detail = call(me.getString("token"), "post/community_post_detail/" + post, "{}");
        assertEquals("新车到了", detail.getString("Message"));
        JSONArray images = detail.getJSONArray("PostImages");
        assertEquals(2, images.length());
        // The camera shot, 800x600, is stored as 300x225, which keeps its 4:3 ratio. The picked
        // 480x640 photo is stored unchanged.
        assertEquals("300x225", size(images.getJSONObject(0)));
        assertEquals("480x640", size(images.getJSONObject(1)));

        // Nine photos at most; the preview of a single photo closes once it is deleted.
        TakePhotoActivity more = Robolectric.buildActivity(TakePhotoActivity.class, take.getIntent()).setup().get();
        String[] ten = new String[10];
        // Ten paths that all point at one small file.
        Arrays.fill(ten, file("p3.png", image(64, 48)));
        pickFromAlbum(more, 0, ten[0]);
        tap((GridView) more.findViewById(R.id.noScrollgridview), 0);
        Intent single = shadowOf(more).getNextStartedActivityForResult().intent;
        PhotoViewActivity one = Robolectric.buildActivity(PhotoViewActivity.class, single).setup().get();
        one.findViewById(R.id.head_r_image).performClick();
        confirm();
        assertTrue(one.isFinishing());
        // Feeding the preview's result back empties the grid, so the add cell is at position 0
        // again.
        shadowOf(more).receiveResult(single, Activity.RESULT_OK, shadowOf(one).getResultIntent());
        // Picks ten photos at once. Position 8 is then a photo whose preview reads "9/9", which
        // shows that the tenth path was dropped.
        pickFromAlbum(more, 0, ten);
        tap((GridView) more.findViewById(R.id.noScrollgridview), 8);
        PhotoViewActivity nine = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(more).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("9/9", text(nine, R.id.head_title));
    }

    @Test
    public void othersLikeAndCommentOnMyPostShowOnceAndClearWhenRead() throws Exception {
        // b likes and comments on the user's post, and the user comments on it as well.
        JSONObject me = signedIn();
        String bToken = newUser(newMobile(), "老王", 1).getString("token");
        long post = publish(me.getString("token"), "新车", image(300, 200));
        call(bToken, "post/updatelikes/" + post, "{}");
        call(bToken, "post/updatecommunitycomments/" + post, "{\"Comment\":\"真漂亮\"}");
        call(me.getString("token"), "post/updatecommunitycomments/" + post, "{\"Comment\":\"谢谢\"}");

        // The expected count of two new messages below shows that the user's own comment is not
        // counted as a change.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        FragmentTabHost tabs = (FragmentTabHost) index.get().findViewById(android.R.id.tabhost);
        // The badge lives inside the tab widget's fourth tab view.
        View badge = tabs.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tv_new);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        tabs.setCurrentTab(3);
        // Idling lets the tab's fragment be created before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, index.get().findViewById(R.id.tv_post_change_tag).getVisibility());
        index.get().findViewById(R.id.rl_riders).performClick();
        // The friends list is built from the intent that the tap produced.
        ActivityController<CarFriendActivity> friends = Robolectric.buildActivity(CarFriendActivity.class,
                nextStarted(index.get(), CarFriendActivity.class)).setup();
        ListView lv = ((PullToRefreshListView) friends.get().findViewById(R.id.lv_car_friend_list_refresh))
                .getRefreshableView();
        assertEquals("您有2条新消息!", text(friends.get(), R.id.tv_new_mesage));
        // Resuming while changes are still unread must not add a second banner header, so the
        // header count stays the same.
        int headers = lv.getHeaderViewsCount();
        friends.pause().resume();
        assertEquals(headers, lv.getHeaderViewsCount());

        friends.get().findViewById(R.id.tv_new_mesage).performClick();
        // The banner opens the changes screen.
        MessageActivity changes = follow(friends.get(), MessageActivity.class);
        ListView rows = (ListView) changes.findViewById(R.id.lv_list);
        waitFor(() -> rows.getCount() == 2);
        // The comment is listed first and the like second.
        assertEquals("真漂亮", ((CarFriendPostChange) rows.getItemAtPosition(0)).getComment());
        assertTrue(((CarFriendPostChange) rows.getItemAtPosition(1)).isIsLike());
        // Loading the changes resets the locally stored count of unread post changes to zero.
        assertEquals(0, LocalUserInfo.form(changes).getCarFriendPostChanges());
        // Tapping a change opens that post's detail, with the post id in "id".
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(post, nextStarted(changes, CarFriendDetailActivity.class).getLongExtra("id", 0));

        // Once the changes are read, resuming removes the banner header, which leaves one fewer
        // header.
        friends.pause().resume();
        assertEquals(headers - 1, lv.getHeaderViewsCount());
        // Resuming the index hides both the tab badge and the post-change tag.
        index.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, index.get().findViewById(R.id.tv_post_change_tag).getVisibility());
    }

    @Test
    public void meTabShowsMyLatestPhotosAndOpensMyAlbum() throws Exception {
        JSONObject me = signedIn();
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        ((FragmentTabHost) index.get().findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // With no posts yet, the album row is hidden.
        waitFor(() -> index.get().findViewById(R.id.rl_albums).getVisibility() == View.GONE);
        publish(me.getString("token"), "第一次", image(300, 200));
        publish(me.getString("token"), "第二次", image(300, 200));
        // Another user's post, which must show neither in the thumbnails nor in the album.
        publish(newUser(newMobile(), "老王", 1).getString("token"), "别人的", image(300, 200));

        // The resume makes the tab reload.
        index.pause().resume();
        // Thumbnail slots follow the number of own photos: with two, the second slot shows and the
        // third stays gone.
        waitFor(() -> index.get().findViewById(R.id.rl_albums).getVisibility() == View.VISIBLE
                && index.get().findViewById(R.id.iv_albums3).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, index.get().findViewById(R.id.iv_albums2).getVisibility());
        index.get().findViewById(R.id.rl_albums).performClick();
        UserGalleryActivity album = follow(index.get(), UserGalleryActivity.class);
        assertEquals("相册", text(album, R.id.head_title));
        ListView lv = ((PullToRefreshListView) album.findViewById(R.id.lv_car_friend_list_refresh)).getRefreshableView();
        // The album lists only the user's posts, newest first.
        waitFor(() -> messages(lv).equals(Arrays.asList("第二次", "第一次")));
    }

    @Test
    public void onlyTheAuthorDeletesAPostOrComment() throws Exception {
        String mine = newUser(newMobile(), "小林", 1).getString("token");
        String other = newUser(newMobile(), "老王", 1).getString("token");
        long post = publish(mine, "我的");
        // The comment call returns the new comment's CommentId.
        long comment = call(mine, "post/updatecommunitycomments/" + post, "{\"Comment\":\"补充\"}").getLong("CommentId");
        // A user who is not the author gets status 400 on both deletes. The comment count of 1
        // confirms that the comment survived and that the post still loads.
        assertEquals(400, delete(other, "post/deletecomment/" + comment));
        assertEquals(400, delete(other, "post/delete/" + post));
        assertEquals(1, call(mine, "post/community_post_detail/" + post, "{}").getJSONArray("PostComments").length());
    }

    // ---- helpers

    private static int delete(String token, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().getPort() + "/" + path)
                .openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("authorization", token);
        return c.getResponseCode();
    }

    /**
     * Registers a fresh user, signs in as that user and returns the sign-in JSON, which the tests
     * read for "token" and "userId".
     */
    private static JSONObject signedIn() {
        String mobile = newMobile();
        newUser(mobile, "小林", 1);
        return signIn(mobile);
    }

    /**
     * Encodes a blank PNG of the given size; only its dimensions matter to the tests.
     */
    private static byte[] image(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Writes the bytes into the app's cache directory and returns the file's path, which is what
     * the picker's "all_path" extra carries.
     */
    private static String file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    /** Publishes a community post as TakePhotoActivity sends it (multipart); returns its PostId. */
    private static long publish(String token, String message, byte[]... images) throws Exception {
        // With no images passed, the list is empty and a text-only post is published.
        return upload(token, "post/publish", Arrays.asList(images), "PostTypeId", "3", "Message", message)
                .getLong("PostId");
    }

    /**
     * Skips any item that is not a CommunityPost, such as header or footer rows, and returns the
     * messages in list order.
     */
    private static List<String> messages(ListView lv) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof CommunityPost) {
                messages.add(((CommunityPost) lv.getItemAtPosition(i)).getMessage());
            }
        }
        return messages;
    }

    /** Scrolls the list to the post's row and returns the row view. */
    private static View row(ListView lv, String message) {
        // Scans adapter positions rather than child views, because rows off screen have no view
        // yet.
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof CommunityPost && message.equals(((CommunityPost) item).getMessage())) {
                // Selecting the position scrolls it into view, and idling lets the list lay the
                // row out. The child index is relative to the first visible position.
                lv.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return lv.getChildAt(i - lv.getFirstVisiblePosition());
            }
        }
        // A missing post fails the test instead of returning null.
        throw new AssertionError("no row " + message);
    }

    /**
     * Idles first so the grid has created its child views, then clicks with the position also used
     * as the id.
     */
    private static void tap(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Taps the add cell at position, picks "从相册中选择" and plays the multi-picker returning paths. */
    private static void pickFromAlbum(TakePhotoActivity take, int position, String... paths) {
        tap((GridView) take.findViewById(R.id.noScrollgridview), position);
        popupButton("从相册中选择");
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        // Checks that the album choice launches the multi-pick action.
        assertEquals("luminous.ACTION_MULTIPLE_PICK", pick.getAction());
        // Returns the chosen paths as a string array under "all_path", as the picker would.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
    }

    private static void popupButton(String label) {
        // Takes the most recently shown popup window and clicks the view carrying the given label.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        viewWithText(content, label).performClick();
    }

    /**
     * Fills the comment input and presses send, as a user would on the detail screen.
     */
    private static void send(Activity detail, String comment) {
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText(comment);
        detail.findViewById(R.id.btn_comment_send).performClick();
    }

    /**
     * Presses the positive button of the latest dialog, then idles so that the work posted by its
     * click handler runs before the next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view, so views outside the content area are found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String size(JSONObject image) throws Exception {
        // Formats the stored size as width x height, for example "300x225".
        return image.getInt("ImageWidth") + "x" + image.getInt("ImageHeight");
    }
}
