/*
 * Exercises the notification tab, push handling and push-token upload against a live API reached
 * through ApiClient. Helpers create real bookings so the server produces notifications, seed the
 * sign-in prefs, open the tab and read back the rows it renders. push builds a Firebase
 * RemoteMessage from key/value pairs and hands it straight to MyFirebaseMessagingService.
 * lastPosted and lastTarget then inspect the one notification posted and the intent its tap would
 * start. State flows through the shared AppPref and the server, so the tests check the badge count
 * and titles in both places.
 */
package com.galdero.booking.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.SplashActivity;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.fcm.MyFirebaseMessagingService;
import com.galdero.booking.fragment.Notification;
import com.galdero.booking.model.NotificationData;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppPref;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Notification list and delete (tab 5), push messages (the FCM service) and the push token. */
public class NotificationTest extends AppTestBase {

    /**
     * Shortcut to the app's Retrofit interface, used both to seed server data and to check it
     * afterwards.
     */
    private static SBAppInterface api() {
        return ApiClient.getSbAppInterface();
    }

    /** User 2 books farm 1 for a day, as the app sends it; the owner (1) answers with status, or not at all. */
    private static void bookAndAnswer(int daysAhead, String status) throws Exception {
        // Each field goes as a text/plain part, the form bookFarm takes; using different daysAhead
        // values keeps two bookings in one test from overlapping.
        Map<String, RequestBody> map = new HashMap<>();
        String day = LocalDate.now().plusDays(daysAhead).toString();
        String[][] fields = {{"user_id", "2"}, {"farm_id", "1"}, {"start_date", day + " 09:00:00"}, {"end_date", day + " 20:00:00"}, {"total_adult", "2"}};
        for (String[] f : fields) {
            map.put(f[0], RequestBody.create(MediaType.parse("text/plain"), f[1]));
        }
        // execute() runs the call synchronously; a missing body throws NullPointerException here
        // and fails the test at the booking step.
        int id = api().bookFarm(map).execute().body().data.booking.id;
        // A null status leaves the booking unanswered; otherwise owner 1 answers it and the reply
        // code must be 1.
        if (status != null) {
            assertEquals(1, (int) api().AcceptRejectRequest(String.valueOf(id), "1", status, "").execute().body().code);
        }
    }

    private static List<String> serverTitles(String userId) throws Exception {
        List<String> titles = new ArrayList<>();
        // Reads the user's notifications from the server directly, giving the order the on-screen
        // list is compared against.
        for (NotificationData.Data d : api().notification(userId).execute().body().data) {
            titles.add(d.title);
        }
        return titles;
    }

    /** The prefs that sign-in saves, then MainActivity as the app opens it. */
    private static MainActivity signedIn(int id, boolean owner, Intent intent) {
        AppPref p = pref();
        p.saveString(p.USER_ID, String.valueOf(id));
        p.saveString(p.Type, owner ? "owner" : "user");
        p.setBoolean(p.isLogin, true);
        p.setBoolean(p.isOwner, owner);
        // setup() runs create, start and resume, so the prefs written above must be in place
        // before this line.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Notification openTab(MainActivity main) throws Exception {
        // settle lets the tab's request finish; the cast fails if anything other than the
        // notification fragment sits in contentContainer.
        main.findViewById(R.id.ly_notify).performClick();
        settle();
        return (Notification) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    /** The titles the list shows, after a layout pass. */
    private static List<String> rows(Notification screen) {
        RecyclerView rv = screen.getView().findViewById(R.id.rv_notification);
        // Robolectric runs no layout pass on its own, so without measure and layout the
        // RecyclerView has no children and rows returns an empty list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return titles;
    }

    private static boolean emptyShown(Notification screen) {
        // The empty state needs both conditions: the no-data text visible and the list gone.
        return screen.getView().findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE
                && screen.getView().findViewById(R.id.rv_notification).getVisibility() == View.GONE;
    }

    /** Firebase's part: one data message handed to the app's service, on an empty notification shade. */
    private static void push(String... keyValues) {
        // Clears earlier notifications so that lastPosted's single-notification check sees only
        // this message.
        manager().cancelAll();
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments alternate key then value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        // onMessageReceived is called directly on the test thread, so the notification is posted
        // by the time push returns.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    private static NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static android.app.Notification lastPosted() {
        List<android.app.Notification> all = shadowOf(manager()).getAllNotifications();
        // Exactly one must exist, which holds because push cancels all notifications before
        // posting.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent lastTarget() {
        // The shadow of the content PendingIntent returns the Intent a tap would launch.
        return shadowOf(lastPosted().contentIntent).getSavedIntent();
    }

    @Test
    public void notifyTabListsWhatTheUsersBookingsProduced() throws Exception {
        bookAndAnswer(3, "1");
        MainActivity main = signedIn(2, false, new Intent());
        // Presetting the count to 4 shows that opening the tab resets it to 0 and hides the badge.
        pref().setNotifyCount(4);
        Notification screen = openTab(main);

        assertEquals(Collections.singletonList("Your booking at Green Valley Farm is confirmed"), rows(screen));
        assertEquals(0, pref().getNotifyCount());
        assertEquals(View.GONE, main.findViewById(R.id.txt_notify_count).getVisibility());

        // Signed out, the tab opens SignIn instead of the list.
        pref().clear();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.ly_notify).performClick();
        next(guest, SignIn.class);
    }

    @Test
    public void deleteIconRemovesTheNotificationAndItsRow() throws Exception {
        bookAndAnswer(3, "1");
        bookAndAnswer(5, "2");
        // Two answered bookings give the user two notifications.
        Notification screen = openTab(signedIn(2, false, new Intent()));
        List<String> shown = rows(screen);
        assertEquals(2, shown.size());

        RecyclerView rv = screen.getView().findViewById(R.id.rv_notification);
        rv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        settle();
        // After the first row is deleted, only the second remains, both on screen and on the
        // server.
        assertEquals(shown.subList(1, 2), rows(screen));
        assertEquals(shown.subList(1, 2), serverTitles("2"));

        // Gone on the server already: the row stays and the problem toast shows.
        api().notificationDelete(map("user_id", "2")).execute();
        rv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        settle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(shown.subList(1, 2), rows(screen));

        // A fresh list is empty, with its empty state.
        Notification again = openTab((MainActivity) screen.getActivity());
        assertTrue(emptyShown(again));
    }

    @Test
    public void pushRaisesTheBadgeRefreshesTheListAndOpensIt() throws Exception {
        bookAndAnswer(3, "1");
        MainActivity main = signedIn(2, false, new Intent());
        Notification screen = openTab(main);
        assertEquals(1, rows(screen).size());

        // The booking is answered before the push, so the refresh the push triggers finds two
        // notifications.
        bookAndAnswer(5, "2");
        push("type", "reject", "title", "Booking rejected", "body", "Your booking at Green Valley Farm was rejected");
        settle();
        // Opening the tab reset the count to 0, and the single push raises it to 1.
        assertEquals(1, pref().getNotifyCount());
        TextView badge = main.findViewById(R.id.txt_notify_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(serverTitles("2"), rows(screen));
        assertEquals(2, rows(screen).size());
        assertEquals("Booking rejected", shadowOf(lastPosted()).getContentTitle());

        // The tap: MainActivity opens on the notification list and the count is read.
        Intent tap = lastTarget();
        // Builds the activity from the tap intent, as the system would when the user taps the
        // notification.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        settle();
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof Notification);
        assertEquals(0, pref().getNotifyCount());
    }

    @Test
    public void tapTargetFollowsTypeAndRole() throws Exception {
        AppPref p = pref();
        // Owner role, with user 1 signed in.
        p.setBoolean(p.isOwner, true);
        p.saveString(p.USER_ID, "1");
        push("type", "booking_request", "title", "t", "body", "b");
        assertEquals(MainActivity.class.getName(), lastTarget().getComponent().getClassName());
        assertEquals("booking_request", lastTarget().getStringExtra("from"));
        push("type", "cancel_request", "title", "t", "body", "b");
        assertEquals("booking_request", lastTarget().getStringExtra("from"));
        // review with a farmId opens the farm's detail page, carrying the farm as JSON in
        // farm_data with that id.
        push("type", "review", "title", "t", "body", "b", "farmId", "3");
        assertEquals(OwnerDetailViewActivity.class.getName(), lastTarget().getComponent().getClassName());
        assertEquals(3, (int) new Gson().fromJson(lastTarget().getStringExtra("farm_data"), SearchTabFarmData.Farm.class).id);
        push("type", "confirm", "title", "t", "body", "b");
        assertEquals("notification", lastTarget().getStringExtra("from"));

        p.setBoolean(p.isOwner, false);
        // For a non-owner, these types all route to SplashActivity, including an unknown one; the
        // type string serves as the assertion message.
        String[] splashTypes = {"booking_request", "cancel_request", "review", "new_farm", "something"};
        for (String type : splashTypes) {
            push("type", type, "title", "t", "body", "b", "farmId", "3");
            assertEquals(type, SplashActivity.class.getName(), lastTarget().getComponent().getClassName());
        }
        push("type", "cancel_confirm", "title", "t", "body", "b");
        assertEquals("notification", lastTarget().getStringExtra("from"));
        // With USER_ID cleared, even the user's own booking types fall back to SplashActivity.
        p.saveString(p.USER_ID, "");
        for (String type : new String[]{"reject", "cancel_reject", "confirm", "cancel_confirm"}) {
            push("type", type, "title", "t", "body", "b");
            assertEquals(type, SplashActivity.class.getName(), lastTarget().getComponent().getClassName());
        }
        // Fourteen pushes were handled (four as owner, six as user and four without a user id),
        // each adding one to the count. Above nine, getNotify shows "9+".
        assertEquals(14, p.getNotifyCount());
        assertEquals("9+", p.getNotify());

        // new_farm alone asks for NEW_FARM_VIEW; every other type for REFRESH_VIEW.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int newFarm = 0;
        for (Intent i : sent) {
            if ("NEW_FARM_VIEW".equals(i.getAction())) newFarm++;
        }
        assertEquals(1, newFarm);
        // One broadcast per push, fourteen in total.
        assertEquals(14, sent.size());
    }

    @Test
    public void pushTokenIsStoredOnTheServerAndKept() throws Exception {
        // Firebase hands no token here: opening MainActivity sends nothing.
        MainActivity main = signedIn(1, true, new Intent());
        settle();
        // Owner 1's server record holds no token until the app sends one.
        assertEquals("", api().detailFarmList("1", "1").execute().body().owner.firebase_token);

        // The token Firebase would hand over, through the app's own callback.
        main.FirebaseStore("token-abc");
        // The pref is saved only after the server replies, so the test polls instead of checking
        // at once.
        waitFor("token saved", () -> "token-abc".equals(pref().getString(pref().Firebase_Token)));
        assertEquals("token-abc", api().detailFarmList("1", "1").execute().body().owner.firebase_token);

        // The server refuses an unknown user: nothing kept. Unreachable: the network toast.
        AppPref p = pref();
        // User 99 is unknown to the server, so the upload is refused and the stored token must
        // stay unchanged.
        p.saveString(p.USER_ID, "99");
        main.FirebaseStore("token-x");
        settle();
        assertEquals("token-abc", p.getString(p.Firebase_Token));
        // The base URL is saved and restored in finally so later tests reach the real server
        // again; port 1 on loopback refuses the connection.
        String root = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            main.FirebaseStore("token-y");
            waitFor("network toast", () -> "Internet Problem".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("api.base.url", root);
        }
        assertEquals("token-abc", p.getString(p.Firebase_Token));
    }

    /**
     * Single-entry form map, used here for the notificationDelete request.
     */
    private static Map<String, String> map(String k, String v) {
        Map<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }
}
