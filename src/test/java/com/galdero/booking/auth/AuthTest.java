/*
 * Drives the app's account flows end to end under Robolectric: each test builds real screens,
 * types into their fields, taps through them, then checks started intents, toasts, field errors
 * and saved AppPref values. Some tests also confirm the result by logging in directly against the
 * server. Three shadows replace the outside sign-in services, so the Facebook login, its Graph
 * "me" request and the Google sign-out all answer at once on the calling thread. One-time codes
 * are read back from the "SendOtp" log by sentCode. Helpers share only the static Facebook
 * callback and Robolectric's global latest-dialog, latest-toast and started-activity records.
 */
package com.galdero.booking.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.SplashActivity;
import com.galdero.booking.activity.changepass.ChangePasswordActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.activity.owner.AddNewFarm;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.activity.signup.SignUp;
import com.galdero.booking.fragment.BookingRequest;
import com.galdero.booking.fragment.Home;
import com.galdero.booking.fragment.Searchtab;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Issue 4: the main screen's tabs, sign-up, sign-in, forgot password, social sign-in, log-out. */
@Config(shadows = {AuthTest.FacebookApp.class, AuthTest.GraphApi.class, AuthTest.PlayServices.class},
        instrumentedPackages = {"com.facebook", "com.google.android.gms.auth.api.signin.internal"})
public class AuthTest extends AppTestBase {

    /** The Facebook app's part: the login it would hand back to the app's own callback. */
    @Implements(LoginManager.class)
    public static class FacebookApp {
        /**
         * Written by registerCallback and read by logInWithReadPermissions, so a screen must
         * register before its login button is tapped. Because the field is static, the screen that
         * registered last receives every later login.
         */
        static FacebookCallback<LoginResult> callback;

        /**
         * Keeps the app's handler here rather than inside the CallbackManager, so the login below
         * can call it directly.
         */
        @Implementation
        protected void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> appCallback) {
            callback = appCallback;
        }

        /**
         * Answers synchronously: the app's onSuccess runs before the button tap returns. The token
         * grants exactly the permissions that were asked for.
         */
        @Implementation
        protected void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
            // The third argument, "fb-7781", is the same id that the Graph answer below returns,
            // so both describe one account. The trailing nulls leave the other token fields unset.
            AccessToken token = new AccessToken("fb-token", "000000000000000", "fb-7781",
                    permissions, null, null, null, null, null, null);
            // The granted set is a copy of the requested permissions and the declined set is
            // empty, so the app sees a full grant.
            callback.onSuccess(new LoginResult(token, new HashSet<>(permissions), new HashSet<String>()));
        }
    }

    /** Play services' part: there the sign-in client is connected, so signing out just succeeds. */
    @Implements(className = "com.google.android.gms.auth.api.signin.internal.zbd")
    public static class PlayServices {
        /**
         * Hands back a result that has already completed with success. Any callback the app sets
         * on it runs at once, and log-out never waits for a connection.
         */
        @Implementation
        protected PendingResult<Status> signOut(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** The Graph API's part: the "me" answer for the app's own request callback. */
    @Implements(GraphRequest.class)
    public static class GraphApi {
        /**
         * Gives the shadow the GraphRequest actually being executed, so it can reach the callback
         * the app attached when it built the request.
         */
        @RealObject
        GraphRequest request;

        /**
         * Calls the request's own callback straight away instead of running in the background.
         * That is why no task object is returned.
         */
        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            // The id matches the token's user id, and first_name and last_name are what the
            // sign-in test later expects joined with a space.
            JSONObject me = new JSONObject().put("id", "fb-7781").put("first_name", "Kiran").put("last_name", "Desai");
            // The response carries the same object twice, once as raw text and once as parsed
            // JSON, so the app can read it either way.
            request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
            return null;
        }
    }

    // The fragment now in the main screen's content container, which is how the tests tell which
    // tab is open.
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    // True only for VISIBLE. A view that is INVISIBLE or GONE both count as hidden.
    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A view of an activity or of a dialog. */
    private static View view(Object screen, int id) {
        // Anything that is not a Dialog is cast to Activity, so passing any other object fails
        // with a ClassCastException.
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
    }

    // Returns null when the field has no error set, so tests can compare the text with
    // assertEquals directly.
    private static String error(Object screen, int id) {
        CharSequence error = ((EditText) view(screen, id)).getError();
        return error == null ? null : error.toString();
    }

    // Sets the text without key events. Text watchers on the field still run, as they do for any
    // setText.
    private static void type(Object screen, int id, String value) {
        ((EditText) view(screen, id)).setText(value);
    }

    /** Clicks as a user taps, so not on a disabled view, and lets the main looper run what the click posted. */
    private static void click(Object screen, int id) {
        // performClick would run the listener even on a disabled view, so this assertion is what
        // keeps the test from tapping something a user could not.
        assertTrue("view " + id + " is enabled", view(screen, id).isEnabled());
        view(screen, id).performClick();
        // Runs whatever the click posted, such as a dialog, a fragment transaction or a started
        // screen, before the next assertion looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started (taken off the list), once the server's answer has arrived. */
    private static Intent waitStarted(Activity activity) throws Exception {
        // Peeking waits without removing the intent.
        waitFor("a screen to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity then takes the intent off the list, so a later wait sees the next
        // screen rather than this one again.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Same wait as waitStarted, but it leaves the intent on the list for next to build the screen
    // of the given type.
    private static <T extends Activity> T opened(Activity activity, Class<T> type) throws Exception {
        waitFor("a screen to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, type);
    }

    // Waits for the wanted view id as well as a showing dialog. A loader dialog can be the latest
    // one while a request runs, and waiting on, say, R.id.edt_otp ends only once the code dialog
    // itself is up.
    private static Dialog waitDialog(int id) throws Exception {
        waitFor("a dialog with view " + id, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    // Asks the server directly, outside the app. An unregistered number comes back with code 0,
    // and a registered one carries the user in data.
    private static Registration login(String phone, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return ApiClient.getSbAppInterface().login(map).execute().body();
    }

    @Test
    public void mainScreenTabsByRole() throws Exception {
        // Starting from SplashActivity with empty prefs checks where a fresh install lands:
        // MainActivity as a guest.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity guest = opened(splash, MainActivity.class);
        assertTrue(visible(guest, R.id.ly_search) && visible(guest, R.id.ly_favorite));
        assertFalse(visible(guest, R.id.ly_request) || visible(guest, R.id.ly_add));
        assertEquals("My Inquiry", text(guest, R.id.txt_home));
        assertTrue(shown(guest) instanceof Searchtab);
        assertFalse(visible(guest, R.id.txt_notify_count));

        // the rules are fetched once: a second MainActivity leaves the saved copy alone
        waitFor("farm_data", () -> AppController.getInstance().getmRulesData().length() > 0);
        // The fetched rules are also kept in prefs. Blanking that copy and opening a second
        // MainActivity shows whether the second screen fetched and saved them again.
        AppPref pref = pref();
        assertTrue(pref.getString(pref.rulesList).contains("other_guidlines"));
        pref.saveString(pref.rulesList, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals("", pref.getString(pref.rulesList));

        // the badge follows the stored count
        pref.setNotifyCount(12);
        // The badge changes on the "REFRESH_VIEW" broadcast, not on the pref write alone. With 12
        // stored, it reads "9+".
        context().sendBroadcast(new Intent("REFRESH_VIEW"));
        settle();
        assertEquals("9+", text(guest, R.id.txt_notify_count));

        // a guest's favourites and notifications open SignIn and keep the tab
        click(guest, R.id.ly_favorite);
        // next takes each started SignIn off the list, so the second tap is checked on its own.
        next(guest, SignIn.class);
        click(guest, R.id.ly_notify);
        next(guest, SignIn.class);
        assertTrue(shown(guest) instanceof Searchtab);

        // back twice to leave
        guest.onBackPressed();
        // The first back press only shows the toast and keeps the screen. The second one finishes
        // it.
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

        // "first" (set by an owner's sign-up) opens Home once
        pref.saveString(pref.from, "first");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(first) instanceof Home);
        // The flag is cleared once it is used, so only the first MainActivity after an owner's
        // sign-up opens on Home.
        assertEquals("", pref.getString(pref.from));
        settle();
    }

    @Test
    public void signUpAsUserThenAsOwner() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign-up link is reached from the account tab, the way a guest would get there.
        click(guest, R.id.ly_account);
        click(guest, R.id.txt_signup);
        SignUp signUp = next(guest, SignUp.class);
        type(signUp, R.id.edt_username, "Nisha Joshi");
        type(signUp, R.id.edt_phone, "9000000001");
        type(signUp, R.id.edt_pwd, "nisha1");
        click(signUp, R.id.rdo_user);
        click(signUp, R.id.btn_sign_up);
        // the number is checked with a code first: a wrong one registers nothing
        Dialog otp = waitDialog(R.id.edt_otp);
        type(otp, R.id.edt_otp, wrongCode());
        click(otp, R.id.btn_verify);
        assertEquals("Otp is Wrong", ShadowToast.getTextOfLatestToast());
        // After a wrong code the number is still unknown to the server: its login answers code 0.
        assertEquals(0, (int) login("9000000001", "nisha1").code);
        enterCode(otp);
        // The right code registers the account, signs it in and opens MainActivity, finishing
        // SignUp.
        MainActivity main = opened(signUp, MainActivity.class);
        assertTrue(signUp.isFinishing());
        assertTrue(shown(main) instanceof Searchtab);
        AppPref pref = pref();
        assertTrue(pref.getBoolean(pref.isLogin));
        assertFalse(pref.getBoolean(pref.isOwner));
        assertEquals("Nisha Joshi", pref.getString(pref.USER_Name));
        // isPassword is used rather than reading the pref, because the password is not kept as
        // plain text.
        assertTrue(pref.isPassword("nisha1"));
        // Remembered numbers are each followed by a comma, so one number reads "9000000001,".
        assertEquals("9000000001,", pref.getString(pref.LoginNumberList));
        // The saved USER_ID must be the id the server returns for the same phone and password.
        assertEquals(pref.getString(pref.USER_ID), String.valueOf(login("9000000001", "nisha1").data.id));

        // A second sign-up on the same prefs, this time choosing the owner type.
        SignUp owner = Robolectric.buildActivity(SignUp.class).setup().get();
        type(owner, R.id.edt_username, "Vijay Mehta");
        type(owner, R.id.edt_phone, "9000000002");
        type(owner, R.id.edt_pwd, "vijay1");
        click(owner, R.id.rdo_owner);
        click(owner, R.id.btn_sign_up);
        enterCode(waitDialog(R.id.edt_otp));
        Intent addFarm = waitStarted(owner);
        // An owner goes to AddNewFarm instead of MainActivity. "first" is set both in the intent
        // and in prefs, and that pref is what makes the next MainActivity open on Home, as
        // mainScreenTabsByRole checks.
        assertEquals(AddNewFarm.class.getName(), addFarm.getComponent().getClassName());
        assertEquals("first", addFarm.getStringExtra("from"));
        assertEquals("first", pref.getString(pref.from));
        assertTrue(pref.getBoolean(pref.isOwner));
        // The server's record of the new account also has the owner type.
        assertEquals("owner", login("9000000002", "vijay1").data.type);
    }

    @Test
    public void signUpChecks() throws Exception {
        // "open" set to "book" marks a guest who came from booking. It decides where a successful
        // sign-up leads at the end of this test.
        SignUp signUp = Robolectric.buildActivity(SignUp.class, new Intent().putExtra("open", "book")).setup().get();
        type(signUp, R.id.edt_username, "Nisha Joshi");
        type(signUp, R.id.edt_pwd, "nisha1");
        click(signUp, R.id.btn_sign_up);
        // Name and password are filled, so the first check to fail is the empty phone.
        assertEquals("Required", error(signUp, R.id.edt_phone));
        type(signUp, R.id.edt_phone, "90000");
        click(signUp, R.id.btn_sign_up);
        // "90000" is too short a number and gets the phone_error text instead.
        assertEquals(signUp.getString(R.string.phone_error), error(signUp, R.id.edt_phone));
        type(signUp, R.id.edt_phone, "9876500002");
        click(signUp, R.id.btn_sign_up);
        // With a valid number, the missing registration type is the next refusal, shown as a toast
        // rather than as a field error.
        assertEquals("Please Select Registration type", ShadowToast.getTextOfLatestToast());

        // a phone already registered stops at check_mobile
        click(signUp, R.id.rdo_user);
        // 9876500002 is already held by the server, so check_mobile stops the flow before any code
        // dialog appears.
        click(signUp, R.id.btn_sign_up);
        waitFor("check_mobile", () -> "Phone number already register".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Neither a started screen nor a login follows the refusal.
        assertNull(shadowOf(signUp).peekNextStartedActivity());
        assertFalse(pref().getBoolean(pref().isLogin));

        // a guest who was booking goes on to CheckAvailability
        type(signUp, R.id.edt_phone, "9000000003");
        // A fresh number passes check_mobile, and after the code the "book" extra sends the guest
        // on to CheckAvailability.
        click(signUp, R.id.btn_sign_up);
        enterCode(waitDialog(R.id.edt_otp));
        assertEquals(CheckAvailability.class.getName(), waitStarted(signUp).getComponent().getClassName());
    }

    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        // Kept as a controller so a SINGLE_TOP intent can be delivered to this same MainActivity
        // instance.
        ActivityController<MainActivity> guest = Robolectric.buildActivity(MainActivity.class).setup();
        click(guest.get(), R.id.ly_favorite);
        SignIn signIn = next(guest.get(), SignIn.class);
        // No number has been remembered yet, so the phone field starts empty.
        assertEquals("", text(signIn, R.id.edt_phone));
        type(signIn, R.id.edt_phone, "9876500001");
        type(signIn, R.id.edt_pwd, "owner123");
        click(signIn, R.id.btn_sign_in);
        // A successful sign-in starts MainActivity and finishes SignIn.
        Intent back = waitStarted(signIn);
        assertTrue(signIn.isFinishing());
        // as the system does: SINGLE_TOP hands the intent to the MainActivity below, else it is made anew
        MainActivity main = (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                ? guest.newIntent(back).get() : Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertTrue(visible(main, R.id.ly_request));
        // The seeded account for this number is an owner, so the main screen shows the requests
        // tab with BookingRequest.
        assertTrue(shown(main) instanceof BookingRequest);
        AppPref pref = pref();
        assertEquals("1", pref.getString(pref.USER_ID));
        assertEquals("Ravi Patel", pref.getString(pref.USER_Name));
        assertEquals("owner", pref.getString(pref.Type));
        // kept only as a salted hash, for the old-password check
        assertTrue(pref.isPassword("owner123") && !pref.getString(pref.Password).contains("owner123"));
        // "login" marks a phone-and-password sign-in. The social test expects "social" instead.
        assertEquals("login", pref.getString(pref.LoginBy));
        assertEquals("", pref.getString(pref.ProfileImg));
        assertTrue(pref.getBoolean(pref.isLogin) && pref.getBoolean(pref.isOwner));

        // the number is remembered for the next sign-in; Skip and the sign-up link
        SignIn again = Robolectric.buildActivity(SignIn.class).setup().get();
        // The number from the previous sign-in is filled in on the next SignIn.
        assertEquals("9876500001", text(again, R.id.edt_phone));
        click(again, R.id.txt_signup);
        next(again, SignUp.class);
        click(again, R.id.txt_skip);
        next(again, MainActivity.class);
        // Skip opens MainActivity and finishes SignIn. The sign-up link, tapped just before,
        // started SignUp on the same screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void signInChecks() throws Exception {
        SignIn signIn = Robolectric.buildActivity(SignIn.class, new Intent().putExtra("open", "book")).setup().get();
        type(signIn, R.id.edt_pwd, "user123");
        click(signIn, R.id.btn_sign_in);
        // The password is filled, so the empty phone is the first field flagged.
        assertEquals("Required", error(signIn, R.id.edt_phone));
        type(signIn, R.id.edt_phone, "98765");
        click(signIn, R.id.btn_sign_in);
        assertEquals(signIn.getString(R.string.phone_error), error(signIn, R.id.edt_phone));
        type(signIn, R.id.edt_phone, "9876500002");
        type(signIn, R.id.edt_pwd, "");
        click(signIn, R.id.btn_sign_in);
        // With a valid number, clearing the password moves the Required error to that field.
        assertEquals("Required", error(signIn, R.id.edt_pwd));

        type(signIn, R.id.edt_pwd, "wrong1");
        click(signIn, R.id.btn_sign_in);
        // A wrong password is refused with a toast only: nothing is started and isLogin stays
        // false.
        waitFor("login", () -> "Invalid phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signIn).peekNextStartedActivity());
        assertFalse(pref().getBoolean(pref().isLogin));

        // a guest who was booking: the sign-up link passes that on, sign-in goes on to CheckAvailability
        click(signIn, R.id.txt_signup);
        // The booking marker is passed on unchanged to SignUp.
        assertEquals("book", next(signIn, SignUp.class).getIntent().getStringExtra("open"));
        type(signIn, R.id.edt_pwd, "user123");
        click(signIn, R.id.btn_sign_in);
        // The phone still holds 9876500002 from before, so only the password needs retyping for
        // the booking guest to reach CheckAvailability.
        assertEquals(CheckAvailability.class.getName(), waitStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void forgotPassword() throws Exception {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        click(signIn, R.id.txt_forgot);
        // The forgot dialog has the same type group as the social phone dialog, which
        // waitDialog(R.id.rdio_grp) finds in the social test. Here that group is hidden.
        Dialog number = waitDialog(R.id.txt_forget);
        assertEquals("Forget Password", ((TextView) number.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, number.findViewById(R.id.rdio_grp).getVisibility());
        type(number, R.id.edt_phone, "98765");
        click(number, R.id.btn_send);
        assertEquals(signIn.getString(R.string.phone_error), error(number, R.id.edt_phone));
        type(number, R.id.edt_phone, "9000000099");
        click(number, R.id.btn_send);
        // The reverse of sign-up's check: a number the server does not hold is refused here.
        waitFor("check_mobile", () -> "Phone number not register".equals(ShadowToast.getTextOfLatestToast()));

        type(number, R.id.edt_phone, "9876500002");
        click(number, R.id.btn_send);
        Dialog otp = waitDialog(R.id.edt_otp);
        // A registered number closes the number dialog before the code dialog opens.
        assertFalse(number.isShowing());
        // back on the code dialog leaves no loader over the screen; the number is sent again
        otp.onBackPressed();
        // getShownDialogs lists every dialog shown so far. None still showing means the loader
        // went down with the code dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(signIn, R.id.txt_forgot);
        type(waitDialog(R.id.txt_forget), R.id.edt_phone, "9876500002");
        // The number dialog is built anew, so the latest dialog is the fresh one and not the
        // closed one.
        click(ShadowDialog.getLatestDialog(), R.id.btn_send);
        otp = waitDialog(R.id.edt_otp);
        type(otp, R.id.edt_otp, wrongCode());
        click(otp, R.id.btn_verify);
        assertEquals("Otp is Wrong", ShadowToast.getTextOfLatestToast());
        enterCode(otp);

        ChangePasswordActivity change = next(signIn, ChangePasswordActivity.class);
        // Opened with "forget", the screen hides the old-password field.
        assertEquals("forget", change.getIntent().getStringExtra("from"));
        assertFalse(visible(change, R.id.edt_old));
        type(change, R.id.edt_new, "fresh99");
        type(change, R.id.edt_re_pwd, "fresh98");
        click(change, R.id.btn_update);
        // The mismatch is flagged on the repeat field and nothing is sent.
        assertEquals("Password not match", error(change, R.id.edt_re_pwd));
        type(change, R.id.edt_re_pwd, "fresh99");
        click(change, R.id.btn_update);
        // The screen finishing is the sign that the server's forget_password answer came back.
        waitFor("forget_password", change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // the new password signs in
        type(signIn, R.id.edt_phone, "9876500002");
        type(signIn, R.id.edt_pwd, "fresh99");
        click(signIn, R.id.btn_sign_in);
        assertEquals(MainActivity.class.getName(), waitStarted(signIn).getComponent().getClassName());
        // The still-open SignIn accepts the new password, and the account is the seeded user, of
        // type "user".
        assertEquals("user", pref().getString(pref().Type));
    }

    /** The code the SendOTP stand-in "sent": it writes it to the log. */
    private static String sentCode() {
        // Takes the newest "SendOtp" entry, so after a resend the newer code wins. It fails with
        // an IndexOutOfBoundsException if nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SendOtp");
        String last = logs.get(logs.size() - 1).msg;
        // The code is the text after the last space: a message ending in " 4821" yields "4821".
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    private static String wrongCode() {
        // Uses "0000" unless that is the real code, in which case it uses "1111", so the result is
        // never the sent code.
        return "0000".equals(sentCode()) ? "1111" : "0000";
    }

    /** Types the code that was sent into the code dialog and verifies it. */
    private static void enterCode(Dialog otp) {
        // Reads the code afresh on every call, so after a resend it types the newest one.
        type(otp, R.id.edt_otp, sentCode());
        click(otp, R.id.btn_verify);
    }

    @Test
    public void socialSignUpWithGoogleAndInWithFacebook() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        click(signUp, R.id.btn_google);
        // The Google button's intent is taken off the list and answered here as its result,
        // instead of being run.
        Intent request = shadowOf(signUp).getNextStartedActivity();
        // the account as Play services would hand it back: id, token, email, names, photo, expiry, obfuscated id, scopes
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-4471", null, "asha@example.com", "Asha Rao",
                "Asha", "Rao", null, 0L, "g-4471", Collections.emptySet());
        // The account is delivered through receiveResult with RESULT_OK, as if the started sign-in
        // screen had returned.
        shadowOf(signUp).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        // a new social account: the server asks for a phone and the type
        Dialog phone = waitDialog(R.id.rdio_grp);
        type(phone, R.id.edt_phone, "9000000005");
        click(phone, R.id.btn_send);
        // A phone number alone is refused until a login type is chosen.
        assertEquals("Please Select Login type", ShadowToast.getTextOfLatestToast());
        click(phone, R.id.rdo_owner);
        click(phone, R.id.btn_send);
        // the phone is bound only once its code is entered
        enterCode(waitDialog(R.id.edt_otp));
        Intent addFarm = waitStarted(signUp);
        assertEquals(AddNewFarm.class.getName(), addFarm.getComponent().getClassName());
        assertEquals("first", addFarm.getStringExtra("from"));
        AppPref pref = pref();
        // The name comes from the Google account and the phone from the dialog. LoginBy then
        // records a social sign-in.
        assertEquals("Asha Rao", pref.getString(pref.USER_Name));
        assertEquals("9000000005", pref.getString(pref.Phone_Number));
        assertEquals("social", pref.getString(pref.LoginBy));
        assertTrue(pref.getBoolean(pref.isOwner));

        // Facebook on SignIn: the Graph API's first and last name, joined with a space
        pref.clear();
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // The shadows answer the Facebook login and the Graph request at once, so the phone dialog
        // appears without any activity result.
        click(signIn, R.id.btn_facebook);
        Dialog phone2 = waitDialog(R.id.rdio_grp);
        type(phone2, R.id.edt_phone, "9000000006");
        click(phone2, R.id.rdo_user);
        click(phone2, R.id.btn_send);
        // the code dialog left with back binds nothing: the next tap asks for the phone again
        waitDialog(R.id.edt_otp).onBackPressed();
        click(signIn, R.id.btn_facebook);
        phone2 = waitDialog(R.id.rdio_grp);
        type(phone2, R.id.edt_phone, "9000000006");
        click(phone2, R.id.rdo_user);
        click(phone2, R.id.btn_send);
        enterCode(waitDialog(R.id.edt_otp));
        assertEquals(MainActivity.class.getName(), waitStarted(signIn).getComponent().getClassName());
        // The Graph first and last name are joined with a single space.
        assertEquals("Kiran Desai", pref.getString(pref.USER_Name));
        assertFalse(pref.getBoolean(pref.isOwner));

        // the same Facebook account again: no phone asked, the user it was linked to
        pref.clear();
        SignIn again = Robolectric.buildActivity(SignIn.class).setup().get();
        click(again, R.id.btn_facebook);
        // Once the account is linked, no dialog appears and sign-in goes straight to MainActivity,
        // restoring the linked phone.
        assertEquals(MainActivity.class.getName(), waitStarted(again).getComponent().getClassName());
        assertEquals("9000000006", pref.getString(pref.Phone_Number));
    }

    @Test
    public void logOut() throws Exception {
        // Seeds the user's prefs. Password and LoginNumberList are set so the test can see which
        // values log-out clears and which it keeps.
        AppPref pref = signInSeeded(false);
        pref.saveString(pref.Password, "user123");
        pref.saveString(pref.LoginNumberList, "9876500002,");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ly_account);
        settle();
        // The account tab shows the seeded user's name once it has settled.
        assertEquals("Meera Shah", text(main, R.id.txt_username));
        click(main, R.id.ly_logout);
        // Log-out asks first, in an AlertDialog that must be the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Logout ?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming starts a fresh MainActivity as a guest and finishes the old one.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity fresh = opened(main, MainActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(visible(fresh, R.id.ly_search));
        assertEquals("", pref.getString(pref.USER_ID));
        assertEquals("", pref.getString(pref.Password));
        assertFalse(pref.getBoolean(pref.isLogin));
        // Remembered numbers survive log-out, so SignIn can still fill in the phone afterwards.
        assertEquals("9876500002,", pref.getString(pref.LoginNumberList));
    }
}
