/*
 * Follows a user with no stored session from launch to the guide. Each screen is built from the
 * intent its predecessor started, so the guide receives exactly what the splash sent. It runs
 * without AppTestBase, so no backend is started and no database is reset between tests.
 */
package com.jalvanor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalvanor.car.activity.AppStartActivity;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.activity.login.LoginActivity;
import com.jalvanor.car.activity.register.Setup1Activity;
import com.viewpagerindicator.CirclePageIndicator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1, not logged in: splash, then the guide with its pages, indicator, login and register. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToGuideWhoseButtonsOpenLoginAndRegister() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // idleFor advances the paused main looper's virtual clock by two seconds without real
        // waiting. A start posted with a delay of up to that length runs here; a longer delay
        // would leave getNextStartedActivity returning null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((CirclePageIndicator) guide.findViewById(R.id.indicator)));

        // getNextStartedActivity removes each intent it returns, so the check after the register
        // click sees only the intent from that click and not the login one.
        guide.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.register).performClick();
        assertEquals(Setup1Activity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
