/*
 * Walks a new user through all five registration steps, starting from the guide screen: nickname
 * and role, home and company places, gender, birth date and photo, mobile and password, and the
 * SMS code read back from the test server. The test then logs in on the server and checks the
 * stored profile fields, that the app's local user id and database photo path match the server's,
 * and that the served photo bytes equal the cropped image. The photo step plays both the camera
 * and the crop app by writing PNGs into the files their intents name.
 */
package com.jalvanor.car.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jalvanor.car.AppTestBase;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.AppStartActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.activity.index.IndexActivity;
import com.jalvanor.car.activity.register.Setup1Activity;
import com.jalvanor.car.activity.register.Setup2Activity;
import com.jalvanor.car.activity.register.Setup3Activity;
import com.jalvanor.car.activity.register.Setup4Activity;
import com.jalvanor.car.activity.register.Setup5Activity;
import com.jalvanor.car.common.LocalUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4: register through the five steps; the new user ends up logged in with the photo taken. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerStepsLogTheNewUserInWithItsPhoto() throws Exception {
        String mobile = newMobile();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.register).performClick();
        Setup1Activity setup1 = follow(guide, Setup1Activity.class);
        type(setup1, R.id.et_nickname, "小赵");
        // The "我是车主" choice is what later makes the server report UserTypeId 2.
        click(setup1, "我是车主");

        Setup2Activity setup2 = follow(setup1, Setup2Activity.class);
        setup2.findViewById(R.id.rl_home_addr).performClick();
        pickPlace(setup2, "望京");
        setup2.findViewById(R.id.rl_company_addr).performClick();
        pickPlace(setup2, "国贸");
        click(setup2, "下一步");

        Setup3Activity setup3 = follow(setup2, Setup3Activity.class);
        click(setup3, "男");
        setup3.findViewById(R.id.tv_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May; this is why the server later
        // reports 1990.05.12.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that the chosen date is applied before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        click(setup3, "下一步");
        // Without a photo the third step refuses to move on: it shows a toast and starts nothing.
        assertEquals("请选择头像!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setup3).getNextStartedActivity());
        setup3.findViewById(R.id.iv_head_pic).performClick();
        // Item 0 of the photo-source dialog is the camera entry, as the intent action checked next
        // shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(setup3).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera output is blue and the crop output is red. Only the red bytes are compared
        // with what the server serves, so the match proves that the cropped file, not the raw
        // shot, was uploaded.
        writePng(camera, 0x0000ff);
        shadowOf(setup3).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(setup3).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] photo = writePng(crop, 0xff0000);
        shadowOf(setup3).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) setup3.findViewById(R.id.iv_head_pic)).getDrawable());
        click(setup3, "下一步");

        Setup4Activity setup4 = follow(setup3, Setup4Activity.class);
        type(setup4, R.id.et_mobile, mobile);
        type(setup4, R.id.et_password, "regpass1");
        click(setup4, "下一步");
        Setup5Activity setup5 = follow(setup4, Setup5Activity.class);
        // The code is created on the server after the mobile step, so the test polls until the
        // server has one for this number.
        waitFor(() -> server().lastCode(mobile) != null);
        type(setup5, R.id.et_verfity_code, server().lastCode(mobile));
        click(setup5, "完成");
        AppStartActivity start = follow(setup5, AppStartActivity.class);
        nextStarted(start, IndexActivity.class);

        JSONObject user = call(null, "account/login_new",
                "{\"Mobile\":\"" + mobile + "\",\"Password\":\"regpass1\",\"Device\":\"Android\"}");
        // All fields are joined into one string so that a mismatch shows every value at once. The
        // places give 39.9966 as LatHome (望京) and 39.9087 as Latitude, the same value used for 国贸
        // elsewhere.
        assertEquals("小赵|男|1990.05.12|2|望京|国贸|39.9966|北京市|39.9087", user.getString("UserName") + "|"
                + user.getString("Gender") + "|" + user.getString("DateofBirth") + "|" + user.getInt("UserTypeId")
                + "|" + user.getString("LocationHome") + "|" + user.getString("LocationCompany") + "|"
                + user.getString("LatHome") + "|" + user.getString("City") + "|" + user.getDouble("Latitude"));
        String path = user.getString("ProfilePhoto");
        long userId = LocalUserInfo.form(start).getUserId();
        // The id that AppStartActivity stored locally must be the server's id for the same
        // account.
        assertEquals(user.getLong("userId"), userId);
        assertEquals(path, DbHelper.getUserInfo(userId).getProfilePhoto());
        // Fetches the profile photo from the local test server at the path the login reply gave.
        try (InputStream in = new URL("http://127.0.0.1:" + server().getPort() + "/" + path).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            // Copies byte by byte until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) served.write(b);
            assertArrayEquals(photo, served.toByteArray());
        }
    }

    /** Plays the camera or crop app: writes a small PNG into the file the intent asks for. */
    private static byte[] writePng(Intent request, int rgb) throws Exception {
        byte[] png = png(rgb, 16);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes to the path of EXTRA_OUTPUT, so the intent must carry a file URI there; if the
        // extra is missing, output is null and this line throws.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(png);
        }
        // The bytes are returned so the caller can compare them with what the server later serves.
        return png;
    }
}
