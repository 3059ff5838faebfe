package com.galdero.booking.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.SplashActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.fragment.BookingRequest;
import com.galdero.booking.fragment.Home;
import com.galdero.booking.fragment.Searchtab;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the main screen's tabs, sign-up, sign-in, forgot password, social sign-in, log-out. */
public class AuthTest extends AppTestBase {

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenTabsByRole() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity guest = next(splash, MainActivity.class);
        assertTrue(visible(guest, R.id.ly_search) && visible(guest, R.id.ly_favorite));
        assertFalse(visible(guest, R.id.ly_request) || visible(guest, R.id.ly_add));
        assertEquals("My Inquiry", text(guest, R.id.txt_home));
        assertTrue(shown(guest) instanceof Searchtab);
        assertFalse(visible(guest, R.id.txt_notify_count));

        // the rules are fetched once: a second MainActivity leaves the saved copy alone
        waitFor("farm_data", () -> AppController.getInstance().getmRulesData().length() > 0);
        AppPref pref = pref();
        assertTrue(pref.getString(pref.rulesList).contains("other_guidlines"));
        pref.saveString(pref.rulesList, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals("", pref.getString(pref.rulesList));

        // the badge follows the stored count
        pref.setNotifyCount(12);
        context().sendBroadcast(new Intent("REFRESH_VIEW"));
        settle();
        assertEquals("9+", text(guest, R.id.txt_notify_count));

        // a guest's favourites and notifications open SignIn and keep the tab
        guest.findViewById(R.id.ly_favorite).performClick();
        next(guest, SignIn.class);
        guest.findViewById(R.id.ly_notify).performClick();
        next(guest, SignIn.class);
        assertTrue(shown(guest) instanceof Searchtab);

        // back twice to leave
        guest.onBackPressed();
        assertEquals("press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(guest.isFinishing());
        guest.onBackPressed();
        assertTrue(guest.isFinishing());

        // an owner: requests and add instead of search and favourites, BookingRequest first
        pref.saveString(pref.USER_ID, "1");
        pref.setBoolean(pref.isLogin, true);
        pref.setBoolean(pref.isOwner, true);
        MainActivity owner = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(visible(owner, R.id.ly_request) && visible(owner, R.id.ly_add));
        assertFalse(visible(owner, R.id.ly_search) || visible(owner, R.id.ly_favorite));
        assertEquals("Home", text(owner, R.id.txt_home));
        assertTrue(shown(owner) instanceof BookingRequest);

        // "first" (after an owner's sign-up) opens Home once
        pref.saveString(pref.from, "first");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(first) instanceof Home);
        assertEquals("", pref.getString(pref.from));
        settle();
    }
}
