/*
 * Robolectric checks on the start screen, where SplashActivity is built through setup() and what
 * follows depends on the version the shared test server reports. Left as AppTestBase sets it, the
 * splash finishes and the next MainActivity shows a Searchtab in its content container. With "33"
 * set, the splash instead starts an ACTION_VIEW intent for the app's market page.
 */
package com.galdero.booking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.SplashActivity;
import com.galdero.booking.fragment.Searchtab;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

    @Test
    public void sameVersionOpensMainForAGuest() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("main", splash::isFinishing);
        MainActivity main = next(splash, MainActivity.class);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof Searchtab);
    }

    @Test
    public void newerVersionAsksForTheStorePage() throws Exception {
        server.setAppVersion("33");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the condition can be polled
        // repeatedly; getNextStartedActivity below then removes it.
        waitFor("store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galdero.booking", store.getDataString());
    }
}
