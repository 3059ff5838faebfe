/*
 * Tests the owner's side of bookings under Robolectric, mostly through MainActivity's request list
 * (rv_notification) and history list (rv_history) and the BookingDetail screen. Each test first
 * sets up server state through the API client with book, change and cancel, then opens
 * MainActivity as the seeded owner with openAsOwner and waits with waitFor until an adapter count
 * matches. It then reads rows with row or shownText and taps them into a detail. In the detail it
 * answers dialogs with confirm and sendReason, and returnOk hands RESULT_OK back to MainActivity
 * so the lists reload. Server results are checked again through history(), apart from what the
 * screens show.
 */
package com.galdero.booking.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.FullImageView;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.owner.BookingDetail;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The owner's booking requests and history (fragment BookingRequest) and BookingDetail's answers. */
public class BookingRequestTest extends AppTestBase {

    /**
     * Ids sent to the stub server. OWNER is the account openAsOwner signs in and whose history
     * history() pages through, and USER books as a customer. The screens name farms GREEN, RIVER
     * and SUNSET "Green Valley Farm", "Riverside Farm" and "Sunset Farm".
     */
    private static final int OWNER = 1, USER = 2, GREEN = 1, RIVER = 2, SUNSET = 3;

    /**
     * Calls go straight to the app's Retrofit interface with a synchronous execute(), so each
     * helper returns only after the server has answered.
     */
    private static SBAppInterface api() {
        return ApiClient.getSbAppInterface();
    }

    /**
     * Every multipart field is sent as a text/plain part, which is why map values are RequestBody
     * and not String.
     */
    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** The first Monday-to-Friday date at least `ahead` days from today. */
    private static LocalDate weekday(int ahead) {
        // Worked example: if today plus 10 days falls on a Saturday, the loop steps to Sunday and
        // then to Monday and returns today plus 12.
        LocalDate d = LocalDate.now().plusDays(ahead);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        return d;
    }

    /** A one-day booking (09:00 to 20:00) as the booking screens send it; returns its id. */
    private static int book(int user, int farm, LocalDate day, String contact, String gateway, boolean idProof) throws Exception {
        // The keys match what bookFarm expects, spelling included. total_person is sent as the sum
        // of the 2 adults and 1 child.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", text(String.valueOf(user)));
        map.put("farm_id", text(String.valueOf(farm)));
        map.put("start_date", text(day + " 09:00:00"));
        map.put("end_date", text(day + " 20:00:00"));
        map.put("total_adult", text("2"));
        map.put("total_childern", text("1"));
        map.put("total_person", text("3"));
        map.put("comment", text("Birthday party"));
        map.put("payment_gateway", text(gateway));
        // Without a contact the booking is in the booker's own name. With one, the history row
        // shows "booked for :" with a dialable number, as historyPages checks for the owner's own
        // SUNSET booking.
        if (contact != null) {
            map.put("contact_name", text(contact));
            map.put("contact_number", text("9800000000"));
        }
        MultipartBody.Part front = null, back = null;
        if (idProof) {
            // The path is relative to the working directory of the test run. The same PNG is sent
            // as both sides of the ID proof, which is enough for the detail to list two images.
            byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/farm_green.png"));
            front = MultipartBody.Part.createFormData("adhar_front", "front.png", RequestBody.create(MediaType.parse("image/png"), png));
            back = MultipartBody.Part.createFormData("adhar_back", "back.png", RequestBody.create(MediaType.parse("image/png"), png));
        }
        // If the server refuses the booking, body() or its data is null and the test fails here
        // with a NullPointerException rather than with an assertion.
        return api().bookFarm(map, front, back).execute().body().data.booking.id;
    }

    private static int change(int user, int booking, int status, String note) throws Exception {
        // The result is the server's code. The tests read 1 as accepted and 0 as refused, and
        // statusRules relies on this to check which status moves are allowed.
        return api().AcceptRejectRequest(String.valueOf(booking), String.valueOf(user), String.valueOf(status), note).execute().body().code;
    }

    private static int cancel(int user, int booking) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("booking_id", text(String.valueOf(booking)));
        map.put("user_id", text(String.valueOf(user)));
        map.put("cancel_reason", text("Plans changed"));
        // The cancel reason is always "Plans changed", which the requests test later reads back in
        // the detail as "Cancel Reason : Plans changed".
        return api().cancelFarm(map).execute().body().code;
    }

    /** The booking with this id as the owner's history lists it. */
    private static MyBookedFarmData.FarmsList history(int booking) throws Exception {
        // The loop has no end condition of its own. It stops by returning the match or by throwing
        // once the last page, data.total_page, has been searched, so a missing id fails the test
        // instead of looping forever.
        for (int page = 1; ; page++) {
            MyBookedFarmData data = api().ownerHistory(String.valueOf(OWNER), String.valueOf(page)).execute().body();
            for (MyBookedFarmData.FarmsList b : data.farmsList) if (b.id == booking) return b;
            if (page >= data.total_page) throw new AssertionError("booking " + booking + " not listed");
        }
    }

    /** The seeded owner signed in (the prefs SignIn saves), then the app's start screen for him. */
    private static MainActivity openAsOwner() throws Exception {
        // signInSeeded(true) must run before the activity is built, because MainActivity shows the
        // owner's screens only for the saved sign-in.
        signInSeeded(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() runs after setup() so that the first loads the activity queues get under way
        // before the test starts polling.
        settle();
        return main;
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static View row(RecyclerView rv, int position) {
        // Idling 50 ms lets queued adapter updates and layout run.
        // findViewHolderForAdapterPosition returns null for a row not laid out yet, and itemView
        // would then throw, so row() is for rows already known to be there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row's text once the list has laid it out, else null. */
    private static String shownText(RecyclerView rv, int position, int id) {
        // Returns null instead of throwing so it can sit inside a waitFor condition that is polled
        // until the reloaded row shows the expected text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : text(h.itemView, id);
    }

    /** A tap that the main looper carries out (ButterKnife's debouncer, a dialog's buttons). */
    private static void click(View v) {
        v.performClick();
        // Without this idle the click's posted work would not have run yet, and the following
        // assertions would see the state before the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    /** Taps the row and builds the BookingDetail it starts; `started` receives the intent for the result. */
    private static BookingDetail tap(MainActivity main, View row, Intent[] started) {
        // peekNextStartedActivity leaves the intent in the shadow's queue rather than consuming
        // it. started[0] keeps it so returnOk can later deliver the result against the same
        // intent.
        row.performClick();
        started[0] = shadowOf(main).peekNextStartedActivity();
        return next(main, BookingDetail.class);
    }

    /** Taps an action button of the detail and answers its "Are you sure" dialog with Yes. */
    private static String confirm(BookingDetail d, int button) {
        click(d.findViewById(button));
        // The latest dialog is the "Are you sure" alert just opened by the button. The message is
        // read before Yes is tapped, because the tap dismisses the alert.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    /** Sends the reason dialog: first empty (its "Required" check), then with the reason. */
    private static void sendReason(String title, String reason) {
        // The reason dialog is the one opened by the Yes of a confirm, or directly by the
        // own-booking cancel button, so this must be called right after that tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        EditText edt = (EditText) dialog.findViewById(R.id.edt_reason);
        // The empty send must only flag the field with "Required" and leave the dialog open. The
        // second send goes out with the reason and has no idle, so the caller waits through
        // returnOk.
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("Required", String.valueOf(edt.getError()));
        assertTrue(dialog.isShowing());
        edt.setText(reason);
        dialog.findViewById(R.id.btn_send).performClick();
    }

    /** Waits until the detail has closed with RESULT_OK and hands that result to the list's screen. */
    private static void returnOk(MainActivity main, BookingDetail d, Intent started) throws Exception {
        // The detail finishes only after the server call it started has answered, so this polls
        // rather than checking once.
        waitFor("the detail to close", d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself. receiveResult
        // runs MainActivity's result handling, which is what reloads the lists in the tests that
        // follow.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
    }

    @Test
    public void requestsNewestFirstOpenTheDetailAndReloadOnRefresh() throws Exception {
        // pending is only booked. cancelling is confirmed (status 1) and then cancelled by the
        // user, so it shows as a cancel request, with the later booking heading the list.
        int pending = book(USER, GREEN, weekday(10), null, "paytm", false);
        int cancelling = book(USER, RIVER, weekday(12), null, "paytm", false);
        change(OWNER, cancelling, 1, "");
        cancel(USER, cancelling);
        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_notification);
        waitFor("both requests", () -> rv.getAdapter().getItemCount() == 2);
        // The empty-state text is looked up from the content root because it sits outside the
        // list's rows.
        assertEquals(View.GONE, shown(main.findViewById(android.R.id.content), R.id.txt_no_request));
        assertEquals("Cancel booking request for Riverside Farm request by Meera Shah", text(row(rv, 0), R.id.txt_name));
        assertEquals("Booking request for Green Valley Farm request by Meera Shah", text(row(rv, 1), R.id.txt_name));

        Intent[] started = new Intent[1];
        BookingDetail d = tap(main, row(rv, 0), started);
        assertEquals("new", started[0].getStringExtra("from"));
        assertEquals("Riverside Farm", text(d.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("Cancel Reason : Plans changed", text(d.getWindow().getDecorView(), R.id.txt_reason));
        assertEquals("Pending Cancelled", text(d.getWindow().getDecorView(), R.id.txt_status));

        // answered elsewhere; a push's REFRESH_VIEW reloads the list
        change(OWNER, pending, 2, "Dates taken");
        change(OWNER, cancelling, 5, "Too late");
        main.sendBroadcast(new Intent("REFRESH_VIEW"));
        waitFor("the empty list", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, shown(main.findViewById(android.R.id.content), R.id.txt_no_request));
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void historyPagesShowsWhoBookedTheStatusesAndDials() throws Exception {
        // Five plain GREEN bookings and six RIVER ones give 13 in all with the two SUNSET bookings
        // below. Page 1 therefore holds 10 rows plus a loading footer (count 11), and page 2
        // brings the full 13 with no footer.
        for (int i = 0; i < 5; i++) book(USER, GREEN, LocalDate.now().plusDays(10 + i), null, "paytm", false);
        int[] s = new int[6];
        for (int i = 0; i < 6; i++) s[i] = book(USER, RIVER, LocalDate.now().plusDays(10 + i), null, "paytm", false);
        // Worked through: s[0] stays pending; s[1], s[3], s[4] and s[5] are confirmed and s[2] is
        // rejected. The user then cancels s[3] to s[5], and the owner answers s[4] with 4 and s[5]
        // with 5, so s[i] ends in the state whose label is labels[i].
        for (int i = 1; i < 6; i++) change(OWNER, s[i], i == 2 ? 2 : 1, "");
        for (int i = 3; i < 6; i++) cancel(USER, s[i]);
        change(OWNER, s[4], 4, "");
        change(OWNER, s[5], 5, "No refund");
        // Row 0 is the owner's booking with a contact and row 1 the one without it. Row 2 is the
        // user's s[5], so row 7 - status holds s[status].
        book(OWNER, SUNSET, LocalDate.now().plusDays(10), null, "cash", false);
        book(OWNER, SUNSET, LocalDate.now().plusDays(11), "Asha Mehta", "cash", false);

        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_history);
        waitFor("page 1 and its footer", () -> rv.getAdapter().getItemCount() == 11);
        View own = row(rv, 0);
        assertEquals("booked for : ", text(own, R.id.txt_type));
        assertEquals("Asha Mehta", text(own, R.id.txt_user_name));
        assertEquals(View.VISIBLE, shown(own, R.id.txt_user_number));
        assertEquals("Sunset Farm", text(own, R.id.txt_name));
        assertEquals(View.GONE, shown(row(rv, 1), R.id.ly_bookie));
        View byUser = row(rv, 2);
        assertEquals("booked by : ", text(byUser, R.id.txt_type));
        assertEquals("Meera Shah", text(byUser, R.id.txt_user_name));
        assertEquals(View.GONE, shown(byUser, R.id.txt_user_number));
        String[] labels = {"Pending", "Confirm", "Booking Cancelled", "Pending Cancelled", "Booking Cancelled", "Reject Cancelled"};
        int[] colours = {R.drawable.bg_blue, R.drawable.bg_green, R.drawable.bg_red, R.drawable.bg_cancelblue, R.drawable.bg_red, R.drawable.bg_cancelred};
        for (int status = 0; status < 6; status++) {
            TextView label = row(rv, 7 - status).findViewById(R.id.txt_status);
            assertEquals(labels[status], label.getText().toString());
            assertEquals(colours[status], shadowOf(label.getBackground()).getCreatedFromResId());
        }

        // The dial intent carries the contact number book() sends, as tel:9800000000.
        own.findViewById(R.id.txt_user_number).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000000", dial.getDataString());

        // a holder recycled from the footer or from the other branch shows the whole row
        RecyclerView.Adapter adapter = rv.getAdapter();
        // One holder of view type 0 is bound to different positions in turn. Each pair binds a row
        // that hides part of the layout and then one that needs it, so a view hidden for the first
        // bind must be shown again.
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(h, 10);
        adapter.bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, shown(h.itemView, R.id.ly_load));
        assertEquals(View.GONE, shown(h.itemView, R.id.progressBar));
        adapter.bindViewHolder(h, 2);
        adapter.bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, shown(h.itemView, R.id.txt_user_number));
        adapter.bindViewHolder(h, 1);
        adapter.bindViewHolder(h, 2);
        assertEquals(View.VISIBLE, shown(h.itemView, R.id.ly_bookie));

        ((NestedScrollView) main.findViewById(R.id.scroll)).scrollTo(0, 100000);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13);
        assertEquals("Green Valley Farm", text(row(rv, 12), R.id.txt_name));
    }

    @Test
    public void historyRowWithoutAFarmIsLeftOutAndTapsOpenTheRightBooking() throws Exception {
        // The SUNSET booking exists before its farm is deleted. That leaves the server history
        // with three bookings, and the screen lists only the two whose farm still exists.
        book(OWNER, SUNSET, LocalDate.now().plusDays(10), "Asha Mehta", "cash", false);
        Map<String, String> delete = new HashMap<>();
        delete.put("id", String.valueOf(SUNSET));
        delete.put("user_id", String.valueOf(OWNER));
        // deleteFarm must succeed (code 1), otherwise the count of 2 below would fail for another
        // reason.
        assertEquals(1, (int) api().deleteFarm(delete).execute().body().code);
        book(USER, GREEN, LocalDate.now().plusDays(11), null, "paytm", false);
        book(USER, RIVER, LocalDate.now().plusDays(12), null, "paytm", false);

        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_history);
        waitFor("the history", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Green Valley Farm", text(row(rv, 1), R.id.txt_name));
        Intent[] started = new Intent[1];
        BookingDetail d = tap(main, row(rv, 1), started);
        // The extra "from" tells the detail which list opened it: "history" here, "new" from the
        // request list.
        assertEquals("history", started[0].getStringExtra("from"));
        assertEquals("Green Valley Farm", text(d.getWindow().getDecorView(), R.id.txt_name));
    }

    @Test
    public void historyScrolledOfflineLoadsOnceOnlineAndADoubleTapLeavesNoLoader() throws Exception {
        // Twelve bookings make page 1 hold 10 rows and a footer (11), and page 2 makes 12 rows
        // with no footer.
        for (int i = 0; i < 12; i++) book(USER, GREEN, LocalDate.now().plusDays(10 + i), null, "paytm", false);
        signInSeeded(true);
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        RecyclerView rv = list(main, R.id.rv_history);
        waitFor("page 1 and its footer", () -> rv.getAdapter().getItemCount() == 11);
        NestedScrollView scroll = main.findViewById(R.id.scroll);
        // With the active network set to null the app takes the device to be offline, and the
        // saved NetworkInfo is put back later.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scroll.scrollTo(0, 100000);
        ViewGroup page = (ViewGroup) scroll.getChildAt(0);
        // The spinner under the list stays GONE because offline no request for page 2 is made.
        assertEquals(View.GONE, page.getChildAt(page.getChildCount() - 1).getVisibility()); // the list's spinner
        shadowOf(cm).setActiveNetworkInfo(online);
        // Scrolling to the top first makes the next scroll to the bottom a real change of
        // position, so the bottom is reached again and page 2 is asked for once.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12);

        View r = row(rv, 0);
        // Two quick taps on the same row, then pause and stop, must leave no dialog the taps
        // opened still showing on the stopped screen.
        r.performClick();
        r.performClick();
        shown.pause().stop();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void detailShowsTheBookingAndItsIdProof() throws Exception {
        LocalDate day = weekday(10);
        // idProof true uploads both sides, so the detail shows the ID proof block with two images.
        book(USER, GREEN, day, null, "paytm", true);
        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_history);
        waitFor("the history", () -> rv.getAdapter().getItemCount() == 1);
        BookingDetail d = tap(main, row(rv, 0), new Intent[1]);
        View v = d.getWindow().getDecorView();
        assertEquals("Green Valley Farm", text(v, R.id.txt_name));
        assertEquals("2 Adult, 1 Children", text(v, R.id.txt_person));
        assertEquals("Meera Shah", text(v, R.id.txt_bookie_name));
        assertEquals("booked by user", text(v, R.id.txt_type));
        // For a booking made by a user the phone and the cancel block are hidden.
        // cancelOwnBookingFromTheHistory shows them for the owner's own booking.
        assertEquals(View.GONE, shown(v, R.id.txt_phone));
        assertEquals(View.GONE, shown(v, R.id.ly_cancel));
        assertEquals("Birthday party", text(v, R.id.txt_comment));
        assertEquals(View.VISIBLE, shown(v, R.id.ly_comment));
        String date = day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        // The 09:00 and 20:00 sent by book() are shown in 12-hour form with lower-case am and pm,
        // and the date is formatted with Locale.US.
        assertEquals("9:00 am " + date + " - 8:00 pm " + date, text(v, R.id.txt_date));
        assertEquals(1, list(d, R.id.rv_pricedetail).getAdapter().getItemCount());
        assertEquals(d.getString(R.string.u_20b9) + " 4500", text(v, R.id.txt_price_total));
        assertEquals("Pending", text(v, R.id.txt_status));
        assertEquals(View.GONE, shown(v, R.id.txt_reason));

        assertEquals(View.VISIBLE, shown(v, R.id.ly_id_proof));
        // Tapping the back side opens FullImageView at index 1 of the two-image list, the front
        // being index 0.
        click(d.findViewById(R.id.back_img_view));
        Intent full = shadowOf(d).getNextStartedActivity();
        assertEquals(FullImageView.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("current", -1));
        assertEquals(2, full.getStringArrayListExtra("image").size());
        assertTrue(full.getStringArrayListExtra("image").get(0).contains("/files/"));
    }

    @Test
    public void nightStayTimesReadAmOrPmByTheirHour() throws Exception {
        LocalDate day = weekday(10);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", text(String.valueOf(USER)));
        map.put("farm_id", text(String.valueOf(GREEN)));
        // The stay runs from 20:00 to 08:00 the next day, so am and pm must come from each time's
        // own hour and not from a single choice for the whole booking.
        map.put("start_date", text(day + " 20:00:00"));
        map.put("end_date", text(day.plusDays(1) + " 08:00:00"));
        map.put("total_adult", text("2"));
        map.put("total_childern", text("0"));
        // total_person, comment and ID images are left out, and the server must still accept the
        // booking.
        assertEquals(1, (int) api().bookFarm(map, null, null).execute().body().code);
        MainActivity main = openAsOwner();
        RecyclerView hist = list(main, R.id.rv_history), req = list(main, R.id.rv_notification);
        waitFor("the booking in both lists", () -> hist.getAdapter().getItemCount() == 1 && req.getAdapter().getItemCount() == 1);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
        String times = "8:00 pm " + day.format(f) + " - 8:00 am " + day.plusDays(1).format(f);
        assertEquals(times, text(row(hist, 0), R.id.txt_time));
        // The same text must appear in the history row, in the detail opened from the history and
        // in the detail opened from the request list.
        assertEquals(times, text(tap(main, row(hist, 0), new Intent[1]).getWindow().getDecorView(), R.id.txt_date));
        assertEquals(times, text(tap(main, row(req, 0), new Intent[1]).getWindow().getDecorView(), R.id.txt_date));
    }

    @Test
    public void confirmACancelRequestAndRejectABookingThenTheListsReload() throws Exception {
        int pending = book(USER, GREEN, weekday(10), null, "paytm", false);
        // paid uses the wallet gateway, so confirming its cancel refunds to the user's wallet,
        // which the balance check below reads.
        int paid = book(USER, RIVER, weekday(12), null, "wallet", false);
        change(OWNER, paid, 1, "");
        cancel(USER, paid);
        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_notification);
        waitFor("both requests", () -> rv.getAdapter().getItemCount() == 2);

        Intent[] started = new Intent[1];
        // Row 0 is the cancel request for paid; once it is answered, the one request left at row 0
        // is pending.
        BookingDetail d = tap(main, row(rv, 0), started);
        assertEquals("Are you sure to Confirm Cancel?", confirm(d, R.id.btn_confirm_cancel));
        returnOk(main, d, started[0]);
        waitFor("one request left", () -> rv.getAdapter().getItemCount() == 1);
        // Status 4 is the confirmed cancel that history() reads back from the server.
        assertEquals("4", history(paid).status);
        // 12+ days before check-in Riverside's policy refunds 75% of the 3000 paid from the wallet
        assertEquals("9250", api().walletHistory(String.valueOf(USER)).execute().body().balance);

        d = tap(main, row(rv, 0), started);
        assertEquals("Are you sure to Reject?", confirm(d, R.id.btn_reject));
        // Rejecting asks for a reason, which the server saves as status_note.
        sendReason("Reject Reason", "Dates taken");
        returnOk(main, d, started[0]);
        waitFor("no request left", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals("2", history(pending).status);
        assertEquals("Dates taken", history(pending).status_note);
        RecyclerView hist = list(main, R.id.rv_history);
        // The rejected pending booking is the older one and sits at row 1, and its status 2 reads
        // "Booking Cancelled" once the history has reloaded.
        waitFor("the history reloaded", () -> hist.getAdapter().getItemCount() == 2
                && "Booking Cancelled".equals(shownText(hist, 1, R.id.txt_status)));
    }

    @Test
    public void cancelOwnBookingFromTheHistory() throws Exception {
        // The owner's own cash booking with a contact is the case where the detail offers the
        // cancel block.
        int own = book(OWNER, SUNSET, LocalDate.now().plusDays(10), "Asha Mehta", "cash", false);
        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_history);
        waitFor("the history", () -> rv.getAdapter().getItemCount() == 1);
        Intent[] started = new Intent[1];
        BookingDetail d = tap(main, row(rv, 0), started);
        View v = d.getWindow().getDecorView();
        assertEquals("booked by you", text(v, R.id.txt_type));
        assertEquals("Booked For", text(v, R.id.txt_book));
        assertEquals("Asha Mehta", text(v, R.id.txt_bookie_name));
        assertEquals("9800000000", text(v, R.id.txt_phone));
        assertEquals(View.VISIBLE, shown(v, R.id.ly_cancel));

        // The own cancel has no "Are you sure" alert, and the tap opens the reason dialog
        // directly.
        click(d.findViewById(R.id.cv_cancel));
        sendReason("Reason for Cancel", "Family function");
        returnOk(main, d, started[0]);
        assertEquals("4", history(own).status);
        assertEquals("Family function", history(own).cancel_reason);
        // The row is re-read until the reloaded history shows the new status. Opening it again
        // must then hide the cancel block.
        waitFor("the cancelled row", () -> "Booking Cancelled".equals(shownText(rv, 0, R.id.txt_status)));
        d = tap(main, row(rv, 0), started);
        assertEquals(View.GONE, shown(d.getWindow().getDecorView(), R.id.ly_cancel));
    }

    @Test
    public void statusRulesAndTheDetailRetryingAfterARefusalOfflineOrBack() throws Exception {
        int b = book(USER, GREEN, weekday(10), null, "paytm", false);
        // who may change what, and to what
        assertEquals(0, change(USER, b, 1, ""));
        assertEquals(0, change(OWNER, b, 4, ""));
        assertEquals(0, change(OWNER, b, 5, "x"));
        assertEquals(0, cancel(OWNER, b));
        MainActivity main = openAsOwner();
        RecyclerView rv = list(main, R.id.rv_notification);
        waitFor("the request", () -> rv.getAdapter().getItemCount() == 1);
        Intent[] started = new Intent[1];
        BookingDetail d = tap(main, row(rv, 0), started);

        // a pending booking has no cancel request to confirm: the server refuses, the screen stays
        confirm(d, R.id.btn_confirm_cancel);
        // The refusal is shown as a toast, and the detail must stay open, since it finishes only
        // on success.
        waitFor("the refusal", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());

        // the reason dialog closed with Back, then opened again
        confirm(d, R.id.btn_reject);
        Dialog reason = ShadowDialog.getLatestDialog();
        // Back closes the reason dialog, and the next Yes must build a new dialog instead of
        // reusing the one closed.
        reason.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reason.isShowing());
        confirm(d, R.id.btn_reject);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != reason && again.isShowing());
        again.findViewById(R.id.img_close).performClick();

        // offline the tap sends nothing; back online the same tap confirms
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline the tap only shows the network toast and sends nothing. The same tap back online
        // confirms the booking.
        confirm(d, R.id.btn_confirm);
        assertEquals("Network Problem. Check Your Network", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        confirm(d, R.id.btn_confirm);
        returnOk(main, d, started[0]);
        assertEquals("1", history(b).status);
        // Once confirmed it cannot be confirmed or rejected again. After the user's cancel the
        // owner may not confirm it, but may turn the cancel down with 5, after which 4 is refused.
        assertEquals(0, change(OWNER, b, 1, ""));
        assertEquals(0, change(OWNER, b, 2, "x"));
        assertEquals(1, cancel(USER, b));
        assertEquals(0, change(OWNER, b, 1, ""));
        assertEquals(1, change(OWNER, b, 5, "Too late"));
        assertEquals(0, change(OWNER, b, 4, ""));
    }
}
