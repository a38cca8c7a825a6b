/*
 * Runs the app once in a sandbox with native graphics and renders whichever screen it settles on.
 * An address given in car.server is used as it is. Without one, a private backend is started and
 * both address properties point at it. The splash is followed at most one step, then the decor
 * view is laid out at 480 by 800 pixels and written to a PNG file.
 */
package com.jalvanor.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalvanor.car.activity.AppStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start command of the README (mvn test -Dtest=StartApp). Starts the replacement
 * backend (or uses -Dcar.server), launches AppStartActivity as the launcher does, follows it to the
 * screen it reaches and saves that screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // AppTestBase is not used here, so this is the only place the properties are set.
        // car.images follows car.server.
        if (System.getProperty("car.server") == null) {
            BackendServer server = new BackendServer(0);
            server.start();
            System.setProperty("car.server", "http://127.0.0.1:" + server.getPort() + "/");
            System.setProperty("car.images", System.getProperty("car.server"));
        }
        Activity screen = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // idleFor runs only work that is posted or delayed within three virtual seconds. A network
        // reply that would arrive in real time after that point is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // With no started intent, the splash screen itself is the one captured.
        if (next != null) {
            // The target class is loaded by name from the intent. asSubclass throws if that class
            // is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        // Exact measure specs force the size, whatever display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If the target folder is absent,
        // FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app reached " + screen.getClass().getName() + "; screen saved as "
                + png.getAbsolutePath());
    }
}
