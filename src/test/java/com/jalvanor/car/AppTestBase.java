/*
 * Holds helpers that every journey test inherits. A lazily started backend is shared by all tests
 * in one sandbox, and its address is published through system properties that the app reads. Users
 * are made and signed in over plain HTTP, and the reply is then written into the app's own stores.
 * waitFor alternates between draining the main looper and sleeping in real time, so replies from
 * network threads get delivered. The navigation and input helpers build on waitFor.
 */
package com.jalvanor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.widget.LocationEditor;
import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared by the tests: one replacement backend for the JVM, users made on it, the app signed in
 * through its own login code, and waiting for Volley replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Created on first use in server() and reused afterwards by every test in the same class
     * loader.
     */
    private static BackendServer server;
    /**
     * The seed lies 13000000000 plus at most 899999999 away, so numbers differ between runs. The
     * AtomicLong makes every newMobile call in this class loader unique, even when called from
     * several threads.
     */
    private static final AtomicLong mobiles = new AtomicLong(13000000000L + System.nanoTime() % 900000000L);

    /**
     * Synchronized so that concurrent first calls start only one backend. The URL is built from
     * getPort rather than from the constructor argument.
     */
    protected static synchronized BackendServer server() {
        if (server == null) {
            server = new BackendServer(0);
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: each Robolectric sandbox (e.g. one per graphics mode) has its own
        // backend, and the properties must name this one when its app classes first read them.
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("car.server", url);
        System.setProperty("car.images", url);
        return server;
    }

    /**
     * The app reads the backend's address when its classes load (ImageLoaderUtil's image base at the
     * application's start), so the backend starts before the first application of the sandbox.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    /** The next Robolectric application builds a new database (the DAO session is static). */
    @After
    public void resetDatabase() {
        // Both static fields must be cleared. If either is left set, the next test's application
        // would keep working on the old database.
        ReflectionHelpers.setStaticField(CustomApplication.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(CustomApplication.class, "daoSession", null);
    }

    protected static String newMobile() {
        // incrementAndGet means the first number handed out is the seed plus one.
        return String.valueOf(mobiles.incrementAndGet());
    }

    /** POSTs a JSON body (or GETs without one) to the backend as the holder of token. */
    protected static JSONObject call(String token, String path, String body) {
        try {
            // server() also rewrites the address properties on every call, which keeps them
            // pointing at this sandbox's backend.
            HttpURLConnection c = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server().getPort() + "/" + path).openConnection();
            // The token goes into the header as it is, with no scheme prefix.
            if (token != null) c.setRequestProperty("authorization", token);
            // A null body leaves the default GET. setDoOutput with a body makes HttpURLConnection
            // send a POST instead.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                // Closing the stream finishes the request body before reply asks for the status
                // code.
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return reply(c);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user on the backend with a home-to-company route; returns the register reply. */
    protected static JSONObject newUser(String mobile, String name, int userType, String gender,
                                        double homeLat, double homeLon, double companyLat, double companyLon) {
        // The preregister call must come first: it makes the server issue the code that lastCode
        // reads back below.
        call(null, "account/preregister", "{\"Mobile\":\"" + mobile + "\"}");
        try {
            // The password secret1 is the one that signIn and the tests log in with. The current
            // position is set to the home coordinates.
            JSONObject body = new JSONObject().put("Mobile", mobile).put("UserName", name).put("Gender", gender)
                    .put("Password", "secret1").put("BrandId", 1).put("UserTypeId", userType)
                    .put("MobileVerificationCode", server().lastCode(mobile)).put("DateOfBirth", "1990.01.01")
                    .put("Latitude", String.valueOf(homeLat)).put("Longitude", String.valueOf(homeLon))
                    .put("LatHome", String.valueOf(homeLat)).put("LonHome", String.valueOf(homeLon))
                    .put("LocationHome", "家").put("LatCompany", String.valueOf(companyLat))
                    .put("LonCompany", String.valueOf(companyLon)).put("LocationCompany", "公司")
                    .put("CityName", "北京市");
            return call(null, "account/register", body.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A rider or car owner going from 望京 to 国贸, password "secret1". */
    protected static JSONObject newUser(String mobile, String name, int userType) {
        // Home is at 39.9968, 116.4707 and the company at 39.9087, 116.4605, so every such user
        // travels the same route.
        return newUser(mobile, name, userType, "男", 39.9968, 116.4707, 39.9087, 116.4605);
    }

    /** Logs in on the backend and stores the session as LoginActivity does; returns the reply. */
    protected static JSONObject signIn(String mobile) {
        JSONObject reply = call(null, "account/login_new",
                "{\"Mobile\":\"" + mobile + "\",\"Password\":\"secret1\",\"Device\":\"Android\",\"PostId\":0}");
        // RuntimeEnvironment.getApplication is the current test's application, so the session
        // lands in the stores the app under test reads next.
        LocalUserInfo.form(RuntimeEnvironment.getApplication()).setValuesByLoginInfo(reply);
        DbHelper.initLoginInfo(reply);
        return reply;
    }

    /** Runs the main looper until done holds, giving the network threads time; fails after 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        // The deadline uses wall-clock time rather than Robolectric's virtual clock, because the
        // work being waited on runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first means a condition that already holds returns at once. Replies that
            // arrived during the last sleep are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The 20 ms pause lets background threads progress. Without it the loop would spin
                // on the looper without giving them a chance to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for from to start an activity, checks its class and returns the intent. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda hand back the intent it read, since a captured local
        // cannot be assigned.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so repeated calls on the same
        // activity see each started screen once, in order.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the activity that from started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(from, expected)).setup().get();
    }

    /** The first view under root showing exactly this text. */
    protected static View viewWithText(View root, String text) {
        // The search is depth-first and checks a view before its children, so the first match in
        // child order wins. Visibility is not checked, and null is returned when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /**
     * Types text into the EditText id of activity, as the user would: the field takes the focus
     * (Robolectric's getCurrentFocus only knows what it is told), then the text.
     */
    protected static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Focus is set both on the view and in the shadow. Code that asks the activity for its
        // current focus would otherwise get null.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        // The text is set after focus, so text watchers that look at focus see the field as
        // focused.
        field.setText(text);
    }

    /**
     * Plays the LocationEditor that from started for a result: types keyword, taps the found place
     * titled keyword and hands the editor's result back to from.
     */
    protected static void pickPlace(Activity from, String keyword) {
        // The editor's intent is consumed here. The same request object is later needed to route
        // the result back.
        Intent request = nextStarted(from, LocationEditor.class);
        LocationEditor editor = Robolectric.buildActivity(LocationEditor.class, request).setup().get();
        type(editor, R.id.et_search_key, keyword);
        ListView list = ((PullToRefreshListView) editor.findViewById(R.id.ptr_poi_results)).getRefreshableView();
        // Starts at -1, meaning not found. If several rows carry the title, the loop keeps the
        // last one.
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof PoiItem && keyword.equals(((PoiItem) item).getTitle())) row[0] = i;
            }
            return row[0] >= 0;
        });
        // Positions come from the ListView itself, header rows included, so the position passed
        // matches what getItemAtPosition returned.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getItemIdAtPosition(row[0]));
        // The editor must have finished after the tap; otherwise it has set no result to hand
        // back.
        assertEquals(true, editor.isFinishing());
        // Passing the original request lets Robolectric match it to the requestCode from the
        // startActivityForResult call, so onActivityResult in from gets the editor's code and
        // data.
        shadowOf(from).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** A size x size PNG of one colour (0xRRGGBB), made on the JVM so it works in any graphics mode. */
    protected static byte[] png(int rgb, int size) {
        // TYPE_INT_RGB drops any alpha bits of rgb. For example, png(0xFF0000, 4) gives a 4x4 red
        // image. A size of zero or less makes BufferedImage throw.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * POSTs a multipart body to the backend as the holder of token: the text fields (name, value,
     * name, value...), then one part per image named after its file, as MultipartRequest sends them.
     */
    protected static JSONObject upload(String token, String path, List<byte[]> images, String... fields) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Fields are read in name and value pairs, and a trailing unpaired name is dropped. For
        // example, ("a", "1", "b") sends only a=1.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            builder.addTextBody(fields[i], fields[i + 1], ContentType.create("text/plain", StandardCharsets.UTF_8));
        }
        for (int i = 0; i < images.size(); i++) {
            // Both the part name and the file name are image0.png, image1.png and so on, in list
            // order.
            builder.addBinaryBody("image" + i + ".png", images.get(i), ContentType.create("image/png"), "image" + i + ".png");
        }
        HttpEntity entity = builder.build();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server().getPort() + "/" + path).openConnection();
            if (token != null) c.setRequestProperty("authorization", token);
            c.setDoOutput(true);
            // The content type must come from the entity, because it carries the multipart
            // boundary generated by the builder.
            c.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream out = c.getOutputStream()) {
                entity.writeTo(out);
            }
            return reply(c);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON object the backend answered on c, whatever its status. */
    private static JSONObject reply(HttpURLConnection c) throws Exception {
        // Statuses of 400 and above are read from the error stream, so refusals still return their
        // JSON. A body that is not a JSON object makes the JSONObject constructor throw, and the
        // callers wrap that.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Drags the list up past its end and lets go, as the user asks for the next page. */
    protected static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Selects the last data row, not counting footers, so the list sits at its end. The idle
        // below lets that selection and layout take effect before the drag.
        lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        // All events share one timestamp; the gesture is judged by position, not by speed.
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The drag starts at the centre, moves up 20 and then 40 pixels, then jumps 600 pixels
        // above the centre and is released there.
        float[] ys = {y, y - 20, y - 40, y - 600, y - 600};
        for (int i = 0; i < actions.length; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
        }
    }
}
