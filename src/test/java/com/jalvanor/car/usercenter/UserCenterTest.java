/*
 * Exercises the Me tab and the screens behind it against the test server. Native graphics is on so
 * that drawn images have real pixels to sample. Each test makes a fresh user, signs in and reaches
 * the tab through meTab. Edits go through the real editor screens, whose results are handed back
 * by hand. Outside apps such as the camera and the cropper are played by writing a PNG to the
 * output path they were given. Results are then checked in the UI, in the local profile read fresh
 * from the database, and in a new login reply from the server.
 */
package com.jalvanor.car.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.carevent.CarEventHistoryActivity;
import com.jalvanor.car.activity.friend.UserGalleryActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.activity.usercenter.AboutActivity;
import com.jalvanor.car.activity.usercenter.AuthenticateActivity;
import com.jalvanor.car.activity.usercenter.CarChoseActivity;
import com.jalvanor.car.activity.usercenter.EditAppearlocationActivity;
import com.jalvanor.car.activity.usercenter.EditCarModelActivity;
import com.jalvanor.car.activity.usercenter.EditCareerActivity;
import com.jalvanor.car.activity.usercenter.EditInterestActivity;
import com.jalvanor.car.activity.usercenter.EditNickNameActivity;
import com.jalvanor.car.activity.usercenter.EditSignatureActivity;
import com.jalvanor.car.activity.usercenter.FeaturesActivity;
import com.jalvanor.car.activity.usercenter.LicenseActivity;
import com.jalvanor.car.activity.usercenter.LinesActivity;
import com.jalvanor.car.activity.usercenter.SettingTousuActivity;
import com.jalvanor.car.activity.usercenter.UserBaseSettingActivity;
import com.jalvanor.car.activity.usercenter.UserInfoEditActivity;
import com.jalvanor.car.activity.usercenter.UserPushSettingActivity;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.adapter.BrandListAdapter;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.widget.LocationEditor;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.FileOutputStream;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab (J11) and the screens it opens: the profile (J27), verification (J28), lines (J29),
 * reminders (J30), about (J31).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterTest extends AppTestBase {

    /** The index of the signed-in app, switched to its "我" tab. */
    private static ActivityController<IndexActivity> meTab() {
        // setup takes the index through create, start and resume. Tab 4 is then clicked, and the
        // wait covers the fragment's view appearing after the switch. The controller is returned
        // so callers can pause, resume or recreate later.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        ((FragmentTabHost) index.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        waitFor(() -> index.get().findViewById(R.id.rl_user_info) != null);
        return index;
    }

    /** The user's profile as the server now holds it (its login reply). */
    private static JSONObject serverProfile(String mobile) {
        // A fresh login reply reflects what the server stored, independent of anything cached on
        // the device.
        return call(null, "account/login_new", "{\"Mobile\":\"" + mobile + "\",\"Password\":\"secret1\"}");
    }

    private static UserInfo localProfile() {
        // Clearing the session drops the entities greenDAO keeps in its identity scope, so the
        // load below reads the current database row rather than a cached object.
        CustomApplication.getDaoSession().clear();
        return CustomApplication.getDaoSession().getUserInfoDao().load(LocalUserInfo.form(RuntimeEnvironment.getApplication()).getUserId());
    }

    /** Picks "拍照" in the screen's photo dialog and plays the camera: the photo lands in the file it asked for. */
    private static void takePhoto(Activity screen, int rgb) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeOutput(camera, rgb);
        // The result carries no data intent, so the screen has to read the photo from the file it
        // named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Plays an outside app: a PNG where the request asked for its output. */
    private static void writeOutput(Intent request, int rgb) throws Exception {
        // The output Uri's path is used directly as a file path, so this works only when the
        // request named a file Uri.
        try (FileOutputStream out = new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(png(rgb, 64));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The colour in the middle of what the ImageView shows. */
    private static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // -1 can never equal a colour masked to 24 bits, so a wait on a colour keeps polling while
        // nothing is shown.
        if (drawable == null) return -1;
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        // The 20 by 20 bitmap is sampled at its centre and the alpha byte is masked off; an opaque
        // magenta pixel 0xFFFF00FF gives 0xFF00FF.
        return bitmap.getPixel(10, 10) & 0xFFFFFF;
    }

    private static String value(Activity edit, int row) {
        return ((TextView) edit.findViewById(row).findViewById(R.id.tv_userInfo_edit_value)).getText().toString();
    }

    /** Hands the result of the screen that edit started with request back to edit. */
    private static void returnResult(Activity edit, Intent request, Activity screen) {
        // The editor's result code and intent are final only once it finishes, so this waits
        // before reading them.
        waitFor(screen::isFinishing);
        shadowOf(edit).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void editText(Activity edit, int row, Class<? extends Activity> screen, String text) {
        edit.findViewById(row).performClick();
        Intent request = nextStarted(edit, screen);
        // The editor is built from the very intent that edit sent, so it sees the same extras.
        // Saving with head_r_tv then makes it finish with its result.
        Activity editor = Robolectric.buildActivity(screen, request).setup().get();
        type(editor, R.id.et_user_info_edit_common_text_content, text);
        editor.findViewById(R.id.head_r_tv).performClick();
        returnResult(edit, request, editor);
        assertEquals(text, value(edit, row));
    }

    private static void pick(Activity edit, int row, String item) {
        edit.findViewById(row).performClick();
        // The item is chosen by its text, and the row's value may change only after the choice is
        // handled, hence the wait.
        click(edit, item);
        waitFor(() -> item.equals(value(edit, row)));
    }

    @Test
    public void meTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        String mobile = newMobile();
        String token = newUser(mobile, "小林", 2).getString("token");
        // A magenta profile photo first, then four posts with one image each: the oldest red and
        // the newest yellow.
        upload(token, "image/uploadprofile", Collections.singletonList(png(0xFF00FF, 30)));
        int[] colours = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};
        for (int colour : colours) {
            upload(token, "post/publish", Collections.singletonList(png(colour, 30)), "PostTypeId", "3", "Message", "路上");
        }
        JSONObject session = signIn(mobile);
        IndexActivity index = meTab().get();

        assertEquals("小林", text(index, R.id.tv_friend_detail_name));
        // The number shown under the name is the session's OpenId, not its userId.
        assertEquals(String.valueOf(session.getLong("OpenId")), text(index, R.id.user_center_tv_txh));
        assertEquals("未认证", text(index, R.id.tv_auth_status));
        assertEquals(View.GONE, index.findViewById(R.id.iv_vip).getVisibility());
        ImageView photo = (ImageView) index.findViewById(R.id.user_center_pic);
        ImageView[] albums = {(ImageView) index.findViewById(R.id.iv_albums1),
                (ImageView) index.findViewById(R.id.iv_albums2), (ImageView) index.findViewById(R.id.iv_albums3)};
        // The three album slots show the newest three photos, newest first: yellow, blue, green.
        // The oldest, red, gets no slot.
        waitFor(() -> shownColor(photo) == 0xFF00FF && shownColor(albums[0]) == 0xFFFF00
                && shownColor(albums[1]) == 0x0000FF && shownColor(albums[2]) == 0x00FF00);

        index.findViewById(R.id.rl_albums).performClick();
        assertEquals(session.getLong("userId"), nextStarted(index, UserGalleryActivity.class).getLongExtra("userId", 0));
        // rows and screens are matched by index, so their orders must agree.
        int[] rows = {R.id.rl_user_info, R.id.rl_auth, R.id.rl_carevent_history, R.id.rl_lines, R.id.rl_base_setting, R.id.rl_about};
        Class<?>[] screens = {UserInfoEditActivity.class, AuthenticateActivity.class, CarEventHistoryActivity.class,
                LinesActivity.class, UserBaseSettingActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            index.findViewById(rows[i]).performClick();
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void everyFieldIsChangedShownAndKept() throws Exception {
        String mobile = newMobile();
        newUser(mobile, "小林", 1, null, 39.9968, 116.4707, 39.9087, 116.4605);
        signIn(mobile);
        IndexActivity index = meTab().get();
        index.findViewById(R.id.rl_user_info).performClick();
        // The edit screen is built from the intent the Me tab started, through a controller kept
        // for the recreate at the end.
        ActivityController<UserInfoEditActivity> editing = Robolectric.buildActivity(UserInfoEditActivity.class,
                nextStarted(index, UserInfoEditActivity.class)).setup();
        UserInfoEditActivity edit = editing.get();
        assertEquals("个人资料", text(edit, R.id.head_title));

        editText(edit, R.id.rl_userInfo_edit_nickname, EditNickNameActivity.class, "小林子");
        editText(edit, R.id.rl_userInfo_edit_signature, EditSignatureActivity.class, "早出晚归");
        editText(edit, R.id.rl_userInfo_edit_career, EditCareerActivity.class, "工程师");
        editText(edit, R.id.rl_userInfo_edit_appearLocation, EditAppearlocationActivity.class, "望京");
        editText(edit, R.id.rl_userInfo_edit_interest, EditInterestActivity.class, "钓鱼");
        editText(edit, R.id.tv_userInfo_edit_car_model, EditCarModelActivity.class, "X3");

        pick(edit, R.id.rl_userInfo_edit_sex, "女");
        // Once a sex is set, another tap on the row gives this toast.
        edit.findViewById(R.id.rl_userInfo_edit_sex).performClick();
        assertEquals("对不起,性别不能变更!", ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.rl_userInfo_edit_userType, "司机");
        pick(edit, R.id.rl_userInfo_edit_marriage, "已婚");

        edit.findViewById(R.id.rl_userInfo_edit_birth).performClick();
        // A one-slot array lets the lambda store the fragment it found, since captured locals must
        // be effectively final.
        DialogFragment[] picker = {null};
        waitFor(() -> (picker[0] = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("datePicker")) != null
                && picker[0].getDialog() != null);
        DatePickerDialog dialog = (DatePickerDialog) picker[0].getDialog();
        // The picker starts at 1990 for this new user.
        assertEquals(1990, dialog.getDatePicker().getYear());
        // DatePicker months count from zero, so 4 is May and the row shows 1988.05.20.
        dialog.updateDate(1988, 4, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1988.05.20".equals(value(edit, R.id.rl_userInfo_edit_birth)));

        WheelView states = (WheelView) edit.findViewById(R.id.wh_state);
        // The wheels are filled after the screen starts, so this waits for the state wheel's
        // adapter before choosing.
        waitFor(() -> states.getViewAdapter() != null);
        edit.findViewById(R.id.rl_userInfo_edit_city).performClick();
        // State index 2 with city index 1 shows as 广东省 深圳市 and is saved as CityId 302.
        states.setCurrentItem(2);
        ((WheelView) edit.findViewById(R.id.wh_city)).setCurrentItem(1);
        edit.findViewById(R.id.tv_done).performClick();
        waitFor(() -> "广东省 深圳市".equals(value(edit, R.id.rl_userInfo_edit_city)));

        edit.findViewById(R.id.tv_userInfo_edit_car_brand).performClick();
        Intent request = nextStarted(edit, CarChoseActivity.class);
        CarChoseActivity brands = Robolectric.buildActivity(CarChoseActivity.class, request).setup().get();
        ListView list = (ListView) brands.findViewById(R.id.pslv_brand);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            // The item click passes no view, so the brand list's listener works from the position
            // alone. The match is on the text of each BrandListAdapter item.
            if ("宝马".equals(((BrandListAdapter) list.getAdapter()).getItem(i).text)) list.performItemClick(null, i, i);
        }
        returnResult(edit, request, brands);
        assertEquals("宝马", value(edit, R.id.tv_userInfo_edit_car_brand));

        // The avatar: a gallery pick goes to the crop (cancelled here); a photo taken is cropped and uploaded.
        edit.findViewById(R.id.rl_userInfo_edit_pic).performClick();
        // Item 1 opens the gallery. Its answer returns a content Uri, which has to reach the crop
        // intent unchanged.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(picked, crop.getData());
        // A cancelled crop uploads nothing, so the later success toast can only come from the
        // camera path.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_CANCELED, null);
        edit.findViewById(R.id.rl_userInfo_edit_pic).performClick();
        takePhoto(edit, 0x336699);
        crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropper is played the same way as the camera, by writing to the output it asked for.
        writeOutput(crop, 0x336699);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // The success toast marks the end of the upload, after which the server can be read.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject saved = serverProfile(mobile);
        UserInfo local = localProfile();
        String[] keys = {"UserName", "Signature", "Career", "AppearLocation", "Interest", "CarModel", "Gender",
                "UserTypeId", "MarriageStatus", "DateofBirth", "State", "CityId", "CarBrand", "CarBrandId"};
        Object[] values = {"小林子", "早出晚归", "工程师", "望京", "钓鱼", "X3", "女", 2, "已婚", "1988.05.20", "广东省", 302, "宝马", 2};
        // Values are compared as strings so that numbers such as 2 and 302 match; getString gives
        // a JSON number in its text form.
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], String.valueOf(values[i]), saved.getString(keys[i]));
        assertEquals(2, local.getCarBrandId().intValue());
        assertEquals(302, local.getCityId().intValue());
        assertEquals(saved.getString("ProfilePhoto"), local.getProfilePhoto());
        // The stored photo name ends in .jpg even though a PNG was written for the crop.
        assertTrue(local.getProfilePhoto(), local.getProfilePhoto().endsWith(".jpg"));

        // The birthday picker comes back when the screen is made again (e.g. turned).
        edit.findViewById(R.id.rl_userInfo_edit_birth).performClick();
        // Running the looper first lets the picker fragment be committed, so it is part of the
        // state that recreate restores.
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoEditActivity again = editing.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("datePicker");
        // The restored dialog still holds the 1988 chosen earlier rather than the starting 1990.
        assertEquals(1988, ((DatePickerDialog) restored.getDialog()).getDatePicker().getYear());
    }

    @Test
    public void riderSendsIdCardAndOwnerIdCardAndLicenceThenStatusIsPending() throws Exception {
        // Declared outside the loop so that the index from the last pass, the type 2 user, can be
        // paused and resumed after it.
        ActivityController<IndexActivity> index = null;
        for (int type = 1; type <= 2; type++) {
            String mobile = newMobile();
            // Type 1 sends only an ID card photo and type 2 also sends a licence, so the server's
            // photo count equals the type.
            newUser(mobile, "阿杰", type);
            signIn(mobile);
            index = meTab();
            index.get().findViewById(R.id.rl_auth).performClick();
            AuthenticateActivity auth = follow(index.get(), AuthenticateActivity.class);
            auth.findViewById(R.id.iv_idcard).performClick();
            // A pick from a documents provider has no file path and is dropped.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/7")));
            auth.findViewById(R.id.iv_idcard).performClick();
            takePhoto(auth, 0x3366CC);
            if (type == 2) {
                // For type 2, a save with only the ID card is refused with a toast.
                auth.findViewById(R.id.head_r_tv).performClick();
                assertEquals("请选择行驶证.", ShadowToast.getTextOfLatestToast());
                auth.findViewById(R.id.iv_vehicle_travel_license).performClick();
                takePhoto(auth, 0xCC6633);
            }
            auth.findViewById(R.id.head_r_tv).performClick();
            // The local profile's status changes once the upload has finished, so the server
            // checks below come after it.
            waitFor(() -> "审核中".equals(localProfile().getVerifyStatus()));
            assertEquals(type, server().verifyPhotoCount(mobile));
            assertEquals("审核中", serverProfile(mobile).getString("VerifyStatus"));
        }
        index.pause().resume();
        assertEquals("审核中", text(index.get(), R.id.tv_auth_status));
        index.get().findViewById(R.id.rl_auth).performClick();
        // With verification pending, the row answers with this toast.
        assertEquals("已经申请过认证!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndCompanyPickedBySearchAreSaved() throws Exception {
        String mobile = newMobile();
        newUser(mobile, "小林", 1);
        signIn(mobile);
        IndexActivity index = meTab().get();
        index.findViewById(R.id.rl_lines).performClick();
        LinesActivity lines = follow(index, LinesActivity.class);
        // For a new user, the home line starts with the text 家.
        assertEquals("家", text(lines, R.id.tv_home_addr));

        // A pull for more places before any search ends without a list to add to.
        lines.findViewById(R.id.rl_home_addr).performClick();
        LocationEditor editor = Robolectric.buildActivity(LocationEditor.class, nextStarted(lines, LocationEditor.class)).setup().get();
        PullToRefreshListView places = (PullToRefreshListView) editor.findViewById(R.id.ptr_poi_results);
        pullUp(places);
        // A pull with no prior search has to finish without error and still leave the list with an
        // adapter.
        waitFor(() -> places.getRefreshableView().getAdapter() != null && !places.isRefreshing());
        lines.findViewById(R.id.rl_home_addr).performClick();
        pickPlace(lines, "中关村");
        lines.findViewById(R.id.rl_company_addr).performClick();
        pickPlace(lines, "北京站");
        assertEquals("中关村", text(lines, R.id.tv_home_addr));
        assertEquals("北京站", text(lines, R.id.tv_company_addr));
        lines.findViewById(R.id.head_r_tv).performClick();
        // Saving finishes the screen, and the server is read only after that.
        waitFor(lines::isFinishing);

        JSONObject saved = serverProfile(mobile);
        assertEquals("中关村", saved.getString("LocationHome"));
        // The server sends coordinates as strings, so they are parsed and compared within 1e-6.
        assertEquals(39.9834, Double.parseDouble(saved.getString("LatHome")), 1e-6);
        assertEquals("北京站", saved.getString("LocationCompany"));
        assertEquals(116.4271, Double.parseDouble(saved.getString("LonCompany")), 1e-6);
        assertEquals("北京站", localProfile().getLocationCompany());
    }

    @Test
    public void reminderSwitchesAreSavedOnServerAndLocally() throws Exception {
        String mobile = newMobile();
        newUser(mobile, "小林", 1);
        signIn(mobile);
        IndexActivity index = meTab().get();
        index.findViewById(R.id.rl_base_setting).performClick();
        UserBaseSettingActivity settings = follow(index, UserBaseSettingActivity.class);
        settings.findViewById(R.id.rl_push_setting).performClick();
        UserPushSettingActivity push = follow(settings, UserPushSettingActivity.class);
        for (int id : new int[]{R.id.sw_notification, R.id.sw_voicealert, R.id.sw_vibrate,
                R.id.sw_receivefemalecarevent, R.id.sw_receivemalecarevent}) {
            // All five switches start on for a new user, and each is clicked once to turn it off.
            assertTrue(((Switch) push.findViewById(id)).isChecked());
            push.findViewById(id).performClick();
        }
        LocalUserInfo local = LocalUserInfo.form(push);
        // The local profile row changes after the click handlers run, so this polls it. The
        // notification switch is checked only in LocalUserInfo below.
        waitFor(() -> {
            UserInfo row = localProfile();
            return !row.getVoiceAlert() && !row.getVibrate() && !row.getReceiveFemaleCarEvent() && !row.getReceiveMaleCarEvent();
        });
        assertFalse(local.getNotificationStatus() || local.getVoiceAlert() || local.getVibrate());
        assertFalse(((Switch) push.findViewById(R.id.sw_receivemalecarevent)).isChecked());
        JSONObject saved = serverProfile(mobile);
        // The server reply is checked for four flags; the notification switch is checked only on
        // the device.
        assertFalse(saved.getBoolean("VoiceAlert") || saved.getBoolean("Vibrate")
                || saved.getBoolean("ReceiveFemaleCarEvent") || saved.getBoolean("ReceiveMaleCarEvent"));
    }

    @Test
    public void aboutShowsVersionFeaturesLicenceAndSendsFeedback() throws Exception {
        String mobile = newMobile();
        newUser(mobile, "小林", 1);
        signIn(mobile);
        IndexActivity index = meTab().get();
        index.findViewById(R.id.rl_about).performClick();
        AboutActivity about = follow(index, AboutActivity.class);
        assertTrue(text(about, R.id.tv_soft_version).endsWith(" 2.1.0"));

        about.findViewById(R.id.rv_about_features).performClick();
        assertEquals("功能说明", text(follow(about, FeaturesActivity.class), R.id.head_title));
        about.findViewById(R.id.rv_about_license).performClick();
        LicenseActivity licence = follow(about, LicenseActivity.class);
        // The licence is loaded from the app's assets. Opening the asset next throws if the file
        // is missing.
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) licence.findViewById(R.id.wv_license)).getLastLoadedUrl());
        licence.getAssets().open("license.html").close();

        about.findViewById(R.id.rl_feedback).performClick();
        SettingTousuActivity feedback = follow(about, SettingTousuActivity.class);
        type(feedback, R.id.setting_edit_content, "很好用, 谢谢");
        feedback.findViewById(R.id.head_r_tv).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String last = server().feedback().get(server().feedback().size() - 1);
        // The newest feedback entry ends with the sender's mobile, a colon and the typed text.
        assertTrue(last, last.endsWith(mobile + ": 很好用, 谢谢"));
    }
}
