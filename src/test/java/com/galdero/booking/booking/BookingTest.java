/*
 * Walks the booking path under Robolectric, from a farm's detail screen through CheckAvailability,
 * ConfirmBookingActivity and PaymentActivity. It also covers the WhatsApp inquiry, which is saved
 * in the local DataBaseHelper and listed on the history screen. Expected prices come from rules
 * restated here for farm 1: dayPrice, nightPrice and 300 per adult above ten. Dates are counted
 * from today's midnight through day(), so weekday or weekend rates follow the day the tests run.
 * hold and price call the server directly to set up or check held dates without any screen. Going
 * offline clears the active NetworkInfo, which online restores from NETWORK, and
 * PaytmPGService.testResponse steers the gateway's answer.
 */
package com.galdero.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.activity.confirmbooking.ConfirmBookingActivity;
import com.galdero.booking.activity.detailview.DetailViewActivity;
import com.galdero.booking.activity.detailview.MyBookedFarmDetail;
import com.galdero.booking.activity.extra.TermsCondition;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.activity.payment.PaymentActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.db.BookHelper;
import com.galdero.booking.db.DataBaseHelper;
import com.galdero.booking.fragment.Home;
import com.galdero.booking.model.PriceCalData;
import com.galdero.booking.model.WalletHistoryData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmPGService;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Issue 8: check availability, the WhatsApp inquiry and its history, the inquiry's farm, confirm and pay. */
public class BookingTest extends AppTestBase {

    @After
    public void clearPaytm() {
        // Runs after each test, so a paid answer set in one test cannot make a later test's
        // gateway succeed. With it null, the gateway reports itself unavailable.
        PaytmPGService.testResponse = null;
    }

    // ---- helpers ----

    /** The prefs that SignIn saves for the seeded user (2) or owner (1); ID images as login answers them. */
    private static void signIn(boolean owner) {
        // Returns the seeded prefs, so the two image entries below can be changed on them.
        AppPref p = signInSeeded(owner);
        // Both ID image entries start empty, which is what makes ConfirmBookingActivity require
        // both images until one is stored.
        p.saveString(p.AdharFrontImg, "");
        p.saveString(p.AdharBackImg, "");
    }

    private static Calendar day(int plus) {
        Calendar c = Calendar.getInstance();
        // Zeroes hours, minutes and seconds, and the next line milliseconds, so the time equals a
        // calendar cell's Date tag exactly.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        // add rolls over month ends: plus 3 from the 30th of a 31-day month gives the 2nd of the
        // next month.
        c.add(Calendar.DAY_OF_MONTH, plus);
        return c;
    }

    private static String ymd(int plus) {
        // %tF prints yyyy-MM-dd. Locale.US keeps the digits ASCII for the server and for string
        // comparisons.
        return String.format(Locale.US, "%tF", day(plus));
    }

    private static boolean weekend(int plus) {
        int d = day(plus).get(Calendar.DAY_OF_WEEK);
        // Saturday and Sunday are the only days priced at the weekend rate.
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
    }

    /** Farm 1's rates: day 5000 less 500 on weekdays, night 6000, weekend 7000 / 8000. */
    private static int dayPrice(int plus) {
        // A weekday is 5000 less the 500 discount, so 4500. If days 1 and 2 are both weekdays, a
        // 1–2 stay costs 4500 + 6000 + 4500 = 15000.
        return weekend(plus) ? 7000 : 4500;
    }

    private static int nightPrice(int plus) {
        // The rate for the night following the given day.
        return weekend(plus) ? 8000 : 6000;
    }

    private static RequestBody text(String s) {
        // Each multipart field goes as a plain-text part, as bookFarm expects.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** Another booking, made straight at the server: the owner's own booking holds the dates at once. */
    private static void hold(int from, int to) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        // Check-in at 09:00 and check-out at 20:00 on the given days, so hold(5, 5) takes all of
        // day 5.
        map.put("start_date", text(ymd(from) + " 09:00:00"));
        map.put("end_date", text(ymd(to) + " 20:00:00"));
        map.put("farm_id", text("1"));
        map.put("user_id", text("1"));
        map.put("total_adult", text("2"));
        // Code 1 is the server's success. The test stops here if the hold was refused.
        assertEquals(Integer.valueOf(1), ApiClient.getSbAppInterface().bookFarm(map).execute().body().code);
    }

    private static PriceCalData price(int plus) throws Exception {
        // Prices a single day. The tests read allAvailable to tell whether that date is still
        // free.
        return ApiClient.getSbAppInterface().priceCalc("1", ymd(plus), ymd(plus), "0").execute().body();
    }

    private static void click(View v) {
        // Unlike the sign-in tests' click, this one asserts that a listener handled the click,
        // then runs what it posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        // The text of the latest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void layout(View v) {
        // Measures and lays out at a fixed 1000 by 4000 so the list-backed view creates child
        // views for its rows. Unlaid, it has no cells or holders to find.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 4000);
    }

    /** The calendar's cell for the day. */
    private static TextView cell(CalendarPickerView cal, int plus) {
        // Lays out first, since only the child views created by the layout can be searched.
        layout(cal);
        // The cell's Date tag is compared to the day's midnight in milliseconds, so day() must
        // clear the time.
        long want = day(plus).getTimeInMillis();
        for (int m = 0; m < cal.getChildCount(); m++) {
            ViewGroup month = (ViewGroup) cal.getChildAt(m);
            // Starts at index 2, skipping the first two children of each month view.
            for (int w = 2; w < month.getChildCount(); w++) {
                ViewGroup row = (ViewGroup) month.getChildAt(w);
                for (int i = 0; i < row.getChildCount(); i++) {
                    Object tag = row.getChildAt(i).getTag();
                    if (tag != null && ((Date) tag).getTime() == want) {
                        return (TextView) row.getChildAt(i);
                    }
                }
            }
        }
        // Reached when no created cell carries that date, for example when the day lies outside
        // the laid-out months.
        throw new AssertionError("no cell for " + ymd(plus));
    }

    private static CalendarPickerView calendar(Activity a) {
        return a.findViewById(R.id.CalendarPickerView);
    }

    private static void tap(Activity ca, int plus) {
        // Goes through click, so a cell with no listener fails the test.
        click(cell(calendar(ca), plus));
    }

    /** Taps the days, each time waiting for its price (the loader goes down). */
    private static void pick(Activity ca, int... days) throws Exception {
        // Each tap starts a price request behind a loader. Waiting for the latest dialog to close
        // keeps taps from overlapping.
        for (int d : days) {
            tap(ca, d);
            waitFor("the price", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Farm 1 as a user opens it from the search list, then its book card. */
    private static CheckAvailability openCheckAvailability() throws Exception {
        // farm_data carries only the farm and owner ids, and the screen loads the rest. The wait
        // on the name ensures it arrived before booking.
        Activity detail = Robolectric.buildActivity(DetailViewActivity.class,
                new Intent(context(), DetailViewActivity.class).putExtra("farm_data", "{\"id\":1,\"user_id\":1}")).setup().get();
        waitFor("the farm's detail", () -> text(detail, R.id.txt_name).length() > 0);
        // On the detail screen this card opens CheckAvailability for the farm.
        click(detail, R.id.cv_whatsapp_book);
        return next(detail, CheckAvailability.class);
    }

    private static File image(String name) throws Exception {
        // The file goes in the cache dir under the given name, and that name is what the confirm
        // screen later shows.
        File f = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return f;
    }

    /** Taps the ID side's button and answers the picker with a file. */
    private static void pickId(Activity cb, int button, String name) throws Exception {
        click(cb, button);
        Intent picker = shadowOf(cb).getNextStartedActivity();
        // The ID button must start an ACTION_GET_CONTENT picker, or this assertion fails.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's answer is a file Uri, so the screen reads the file itself.
        shadowOf(cb).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(name))));
    }

    /** Opens the guest sheet, adds adults and children, saves. */
    private static void guests(Activity cb, int adults, int children) {
        click(cb, R.id.ly_guest);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Counts go up one tap at a time from what the sheet already holds, as the confirm test
        // shows on reopening.
        for (int i = 0; i < adults; i++) click(sheet.findViewById(R.id.add_adult));
        for (int i = 0; i < children; i++) click(sheet.findViewById(R.id.add_child));
        // Only saving applies the counts to the booking. Closing the sheet does not.
        click(sheet.findViewById(R.id.cv_save));
    }

    /** From the farm to the payment screen: the days, two adults, the ID images not stored yet, the terms. */
    private static PaymentActivity toPayment(boolean front, int... days) throws Exception {
        CheckAvailability ca = openCheckAvailability();
        // Taps the days on one screen, so 1, 2 becomes a range.
        pick(ca, days);
        click(ca, R.id.btn_book_now);
        ConfirmBookingActivity cb = next(ca, ConfirmBookingActivity.class);
        guests(cb, 2, 0);
        settle();
        // Granted before the ID buttons, so tapping them reaches the picker that pickId expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pass false when a front image is already stored, for example after an earlier payment
        // uploaded it.
        if (front) pickId(cb, R.id.btn_front_view, "front.png");
        pickId(cb, R.id.btn_back_view, "back.png");
        ((android.widget.CheckBox) cb.findViewById(R.id.chk_terms)).setChecked(true);
        // With guests, images and terms in place, confirming opens PaymentActivity.
        click(cb, R.id.cv_confirm);
        PaymentActivity pa = next(cb, PaymentActivity.class);
        // The balance text starting with the rupee sign shows that the wallet answer has arrived.
        waitFor("the wallet", () -> text(pa, R.id.txt_balance).startsWith("\u20b9"));
        return pa;
    }

    /** Answers the "Are you sure" question with Yes. */
    private static void yes() {
        // The latest dialog must be an AlertDialog, or the cast fails.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static ShadowPackageManager packages() {
        return shadowOf(context().getPackageManager());
    }

    private static void installWhatsApp() throws Exception {
        ComponentName cn = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // Adds an activity in the com.whatsapp package to the package manager.
        packages().addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // The ACTION_SEND text/plain filter in the default category lets the package manager
        // resolve the app's share intent to that package. Before this, the app reports no
        // WhatsApp.
        packages().addIntentFilterForActivity(cn, filter);
    }

    private static MyBookedFarmDetail openInquiry(BookHelper row) {
        // The row travels as its Gson JSON in farm_data.
        return Robolectric.buildActivity(MyBookedFarmDetail.class, new Intent(context(), MyBookedFarmDetail.class)
                .putExtra("farm_data", new Gson().toJson(row))).setup().get();
    }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline. online(true) puts NETWORK back.
        shadowOf(cm).setActiveNetworkInfo(on ? NETWORK : null);
    }

    /**
     * Must be captured from the connectivity manager before the first online(false) in a test.
     * Otherwise online(true) restores null and the app stays offline.
     */
    private static NetworkInfo NETWORK;

    // ---- jobs ----

    @Test
    public void checkAvailabilityShowsThePriceOfTheChosenStay() throws Exception {
        // Today and day 3 are held before the screen opens, so the calendar knows about both.
        hold(0, 0);
        hold(3, 3);
        signIn(false);
        CheckAvailability ca = openCheckAvailability();
        assertEquals("Green Valley Farm", text(ca, R.id.txt_name));
        assertFalse(visible(ca, R.id.ly_payment));

        // held dates, today's among them, are marked and cannot be picked
        assertTrue((cell(calendar(ca), 0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((cell(calendar(ca), 3).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        tap(ca, 0);
        // Tapping a held date selects nothing.
        assertTrue(calendar(ca).getSelectedDates().isEmpty());

        // a date held after the screen opened: the server says so, and a reopened screen keeps going
        hold(6, 6);
        // Day 6 was held after the calendar loaded, so the screen still lets it be tapped and only
        // the server's answer refuses it.
        tap(ca, 6);
        waitFor("the answer", () -> "Date not available".equals(toast()));
        assertFalse(visible(ca, R.id.ly_payment));
        ca = Robolectric.buildActivity(CheckAvailability.class).setup().get();
        // A CheckAvailability built with no intent extras does not finish at once.
        assertFalse(ca.isFinishing());

        // the times go into the stay
        click(ca, R.id.txt_in_time);
        TimePickerDialog in = (TimePickerDialog) ShadowDialog.getLatestDialog();
        in.updateTime(10, 30);
        // Setting the check-in time opens the check-out picker straight after, which becomes the
        // latest dialog.
        click(in.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog out = (TimePickerDialog) ShadowDialog.getLatestDialog();
        out.updateTime(18, 0);
        click(out.getButton(DialogInterface.BUTTON_POSITIVE));
        // Times are shown as HH:mm:ss with zero seconds.
        assertEquals("10:30:00", text(ca, R.id.txt_in_time));
        assertEquals("18:00:00", text(ca, R.id.txt_out_time));

        // a range: a day, its night and the next day, each at its rate less its discount
        pick(ca, 1, 2);
        // A 1–2 stay is day 1, the night after it and day 2. On weekdays that is 4500 + 6000 +
        // 4500 = 15000.
        int total = dayPrice(1) + nightPrice(1) + dayPrice(2);
        assertEquals("\u20b9 " + total, text(ca, R.id.txt_total));
        assertEquals("1 night , 2 day", text(ca, R.id.txt_price_type));
        RecyclerView rows = ca.findViewById(R.id.rv_pricedetail);
        // One breakdown row per priced item: two days and one night.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The chosen times are joined to the range's first and last dates and kept in the app's
        // shared booking data for later screens.
        assertEquals(ymd(1) + " 10:30:00", AppController.getInstance().getBookFarmData().startDate);
        assertEquals(ymd(2) + " 18:00:00", AppController.getInstance().getBookFarmData().endDate);

        // the breakdown sheet
        click(ca, R.id.ly_price_detail);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The breakdown sheet shows the same total as the screen.
        assertEquals("\u20b9 " + total, ((TextView) sheet.findViewById(R.id.txt_price_total)).getText().toString());
        click(sheet.findViewById(R.id.img_close));

        // a range across a held date keeps only the date tapped last
        pick(ca, 2, 4);
        // Day 3 is held and lies between days 2 and 4, so the range collapses to day 4 alone.
        List<Date> chosen = calendar(ca).getSelectedDates();
        assertEquals(1, chosen.size());
        assertEquals(day(4).getTime(), chosen.get(0));
        // Priced as a single day, with no night.
        assertEquals("\u20b9 " + dayPrice(4), text(ca, R.id.txt_total));
        assertEquals("1 day", text(ca, R.id.txt_price_type));

        // dates picked offline have no price: the last one is neither offered nor put back on reopening
        NETWORK = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online(false);
        tap(ca, 5);
        // Without a network the tapped day gets no price, so the payment strip stays hidden.
        assertFalse(visible(ca, R.id.ly_payment));
        online(true);
        // A screen opened again back online does not bring back the unpriced day.
        assertFalse(visible(Robolectric.buildActivity(CheckAvailability.class).setup().get(), R.id.ly_payment));
    }

    @Test
    public void inquiryGoesToWhatsAppAndIsSaved() throws Exception {
        signIn(false);
        CheckAvailability ca = openCheckAvailability();
        click(ca, R.id.cv_whatsapp_book);
        // With no dates chosen, the inquiry is refused before any popup.
        assertEquals("Select Day for booking", toast());

        pick(ca, 1, 2);
        click(ca, R.id.cv_whatsapp_book);
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText persons = popup.findViewById(R.id.edt_person);
        click(popup.findViewById(R.id.cv_confirm));
        // The person count is required before anything is sent.
        assertEquals("Required", persons.getError().toString());
        persons.setText("12");
        click(popup.findViewById(R.id.cv_confirm));
        // With no app able to take the message, the user is told so.
        assertEquals("No whatsapp installed.", toast());

        installWhatsApp();
        click(ca, R.id.cv_whatsapp_book);
        popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edt_person)).setText("15");
        click(popup.findViewById(R.id.cv_confirm));
        Intent sent = shadowOf(ca).getNextStartedActivity();
        // The share intent is aimed at the WhatsApp package itself, not at a chooser.
        assertEquals("com.whatsapp", sent.getPackage());
        String message = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The message writes dates as dd-MM-yyyy.
        String from = String.format(Locale.US, "%1$td-%1$tm-%1$tY", day(1)), to = String.format(Locale.US, "%1$td-%1$tm-%1$tY", day(2));
        assertTrue(message, message.startsWith("*Green Valley Farm*\n*Price :*\n"));
        // The message ends with the person count and the from and to dates, one per line.
        assertTrue(message, message.endsWith("*Total Person :* 15\n*Booking Date :* \n- from : " + from + "\n- to : " + to));

        List<BookHelper> saved = new DataBaseHelper(context()).getBookingList();
        // Two rows, because the attempt made without WhatsApp was saved as well. Index 0 is the
        // newer row, with 15 persons.
        assertEquals(2, saved.size());
        assertEquals("15", saved.get(0).getBook_PERSON());
        assertEquals("1", saved.get(0).getBook_fid());
        assertEquals("from " + from + " to " + to, saved.get(0).getBook_DATE());
        assertEquals("Green Valley Farm", saved.get(0).getBook_FARM_NAME());
    }

    @Test
    public void inquiryHistoryListsTheSavedRowsNewestFirst() throws Exception {
        signIn(false);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a signed-in user the home tab shows the inquiry history. With no saved rows, it
        // shows the empty message.
        click(main, R.id.ly_home);
        settle();
        assertTrue(visible(main, R.id.txt_no_data));
        assertEquals("No Farm Inquiry History!", text(main, R.id.txt_no_data));

        DataBaseHelper db = new DataBaseHelper(context());
        db.insertBooking(new BookHelper("", "1", "Day 4500", "Night 6000", "Night 8000", "Day 7000", "Green Valley Farm", "", "05-03-2030", "4", "300"));
        // Rows inserted straight into the database. The one inserted last is expected first.
        db.insertBooking(new BookHelper("", "2", "Day 3000", "Night 4000", "Night 5500", "Day 4500", "Riverside Farm", "", "06-03-2030", "6", "200"));
        click(main, R.id.ly_home);
        settle();
        RecyclerView list = main.findViewById(R.id.rv_home);
        // Laid out so that a holder exists for position 0.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(visible(main, R.id.txt_no_data));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Riverside Farm", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());

        // Tapping a row opens MyBookedFarmDetail with that row's name and date.
        click(first);
        MyBookedFarmDetail detail = next(main, MyBookedFarmDetail.class);
        assertEquals("Riverside Farm", text(detail, R.id.txt_name));
        assertEquals("06-03-2030", text(detail, R.id.txt_time));
    }

    @Test
    public void inquiryFarmShowsItsDetailAndTakesAReview() throws Exception {
        new DataBaseHelper(context()).insertBooking(new BookHelper("", "1", "Day 4500", "Night 6000", "Night 8000", "Day 7000", "Green Valley Farm", "", "05-03-2030", "4", "300"));
        // Read back from the database so the row is passed on as stored, not as constructed.
        BookHelper row = new DataBaseHelper(context()).getBookingList().get(0);

        // a guest is sent to sign in
        MyBookedFarmDetail guest = openInquiry(row);
        click(guest, R.id.btn_add_review);
        // A guest tapping add-review is sent to SignIn.
        next(guest, SignIn.class);

        signIn(false);
        MyBookedFarmDetail mb = openInquiry(row);
        // The farm size shows once the farm's detail has come from the server.
        waitFor("the farm's detail", () -> text(mb, R.id.txt_farmsize).equals("2 Vigha"));
        assertEquals("Day 4500", text(mb, R.id.txt_day_mon));
        // Day price and extra-person price come from the saved row itself.
        assertEquals("\u20b9 300", text(mb, R.id.txt_extra_price));
        assertEquals("9:00 am", text(mb, R.id.txt_in_time));
        assertEquals("8:00 pm", text(mb, R.id.txt_out_time));
        // The farm's detail gives a ten-person allowance.
        assertEquals("10 " + mb.getString(R.string.person), text(mb, R.id.txt_night_stay));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) mb.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(visible(mb, R.id.map));
        assertTrue(visible(mb, R.id.ly_about));
        click(mb, R.id.btn_review);
        assertTrue(visible(mb, R.id.ly_review) && !visible(mb, R.id.ly_about));
        // The review tab shows the count of reviews, none yet.
        assertEquals("Review (0)", text(mb, R.id.btn_review));

        // the review's three checks, then it is stored on that farm
        EditText review = mb.findViewById(R.id.edt_review);
        RatingBar stars = mb.findViewById(R.id.ratingBar_user);
        click(mb, R.id.btn_add_review);
        // Checked in order: no text, then too short, then no rating. Each refusal stops before the
        // next check.
        assertEquals("Please Give Review", toast());
        review.setText(" fine ");
        click(mb, R.id.btn_add_review);
        // Padded short text is still refused.
        assertEquals("Review is too short", toast());
        review.setText("A lovely quiet place");
        click(mb, R.id.btn_add_review);
        assertEquals("Please Give Rating", toast());
        stars.setRating(4);
        // offline nothing is sent, and the review still goes once online
        NETWORK = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online(false);
        click(mb, R.id.btn_add_review);
        // Offline, the review is refused with a toast and nothing is sent.
        assertEquals("Network Problem. Check Your Network", toast());
        online(true);
        click(mb, R.id.btn_add_review);
        // Online, the same review goes through, and the server's count updates the total text.
        waitFor("the review", () -> "Reviewed by 1 people".equals(text(mb, R.id.txt_review_total)));
        assertEquals("Review added", toast());
        assertEquals("Review (1)", text(mb, R.id.btn_review));

        // opened again, the user's own review is filled in to edit
        MyBookedFarmDetail again = openInquiry(row);
        // A screen opened again fills in the user's own review and rating for editing.
        waitFor("the own review", () -> text(again, R.id.edt_review).equals("A lovely quiet place"));
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar_user)).getRating(), 0.01);
    }

    @Test
    public void confirmBookingTakesGuestsIdProofAndTerms() throws Exception {
        signIn(false);
        CheckAvailability ca = openCheckAvailability();
        // a one-day stay and a stay over two dates both start at the farm's 9:00 check-in
        pick(ca, 1);
        click(ca, R.id.btn_book_now);
        String oneDay = text(next(ca, ConfirmBookingActivity.class), R.id.txt_date);
        // A one-day stay starts at the farm's morning check-in, shown as " am dd Mon yyyy - ".
        assertTrue(oneDay, oneDay.contains(String.format(Locale.US, " am %1$td %1$tb %1$tY - ", day(1))));
        // The same CheckAvailability still holds day 1, so tapping day 2 makes the range 1–2.
        pick(ca, 2);
        click(ca, R.id.btn_book_now);
        ConfirmBookingActivity cb = next(ca, ConfirmBookingActivity.class);
        int total = dayPrice(1) + nightPrice(1) + dayPrice(2);
        assertEquals("Green Valley Farm", text(cb, R.id.txt_name));
        assertEquals("\u20b9 " + total, text(cb, R.id.txt_total));
        assertEquals("1 night , 2 day", text(cb, R.id.txt_night_stay));
        // No guests are set yet when the screen opens.
        assertEquals("0 Adult, 0 Children", text(cb, R.id.txt_person));
        String date = text(cb, R.id.txt_date);
        assertTrue(date, date.contains(String.format(Locale.US, " am %1$td %1$tb %1$tY - ", day(1))) && date.endsWith(String.format(Locale.US, "%1$td %1$tb %1$tY", day(2))));

        // the terms link
        Spannable terms = (Spannable) ((TextView) cb.findViewById(R.id.txt_terms)).getText();
        // Calls the first clickable span's onClick directly with its TextView. It must start
        // TermsCondition.
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(cb.findViewById(R.id.txt_terms));
        assertEquals(TermsCondition.class.getName(), shadowOf(cb).getNextStartedActivity().getComponent().getClassName());

        // no guests yet: the sheet opens; twelve adults are two above the farm's ten, re-priced
        click(cb, R.id.cv_confirm);
        // Confirming with no guests opens the guest sheet instead of going on.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cv_save));
        ShadowDialog.getLatestDialog().dismiss();
        guests(cb, 12, 1);
        assertEquals("12 Adults, 1 Children", text(cb, R.id.txt_person));
        // Twelve adults are two above ten, at 300 each, so 600 is added. The child adds nothing.
        waitFor("the new price", () -> text(cb, R.id.txt_total).equals("\u20b9 " + (total + 2 * 300)));

        click(cb, R.id.cv_confirm);
        // The remaining checks run in order: front image, back image, then the terms.
        assertEquals("Please Upload Front Image of ID Proof", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickId(cb, R.id.btn_front_view, "front.png");
        assertEquals("front.png", text(cb, R.id.txt_front_image));
        click(cb, R.id.cv_confirm);
        assertEquals("Please Upload Back Image", toast());
        pickId(cb, R.id.btn_back_view, "back.png");
        click(cb, R.id.cv_confirm);
        assertEquals("Please Read and Agree to Terms & Condition", toast());
        ((android.widget.CheckBox) cb.findViewById(R.id.chk_terms)).setChecked(true);

        // counts changed in the sheet but not saved, or saved offline (not re-priced), do not reach
        // the booking; the sheet opened again goes on from its counts
        click(cb, R.id.ly_guest);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.add_adult));
        // One more adult is added, then the sheet is closed without saving.
        click(sheet.findViewById(R.id.img_close));
        NETWORK = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online(false);
        click(cb, R.id.ly_guest);
        sheet = ShadowDialog.getLatestDialog();
        // The sheet opened again keeps the 13 it was closed with.
        assertEquals("13", ((TextView) sheet.findViewById(R.id.txt_count_adult)).getText().toString());
        assertEquals("13 Adults, 1 Children", ((TextView) sheet.findViewById(R.id.txt_total)).getText().toString());
        // Saved while offline, the 13 adults are not re-priced.
        click(sheet.findViewById(R.id.cv_save));
        online(true);
        click(cb, R.id.cv_confirm);
        PaymentActivity pa = next(cb, PaymentActivity.class);
        // The payment screen still has 12 adults and the +600 price, so neither the unsaved nor
        // the offline count reached the booking.
        assertEquals("12 Adult, 1 Children", text(pa, R.id.txt_guest));
        assertEquals("\u20b9 " + (total + 600), text(pa, R.id.txt_price_total));
    }

    @Test
    public void payByBankTransferThenBackToHome() throws Exception {
        signIn(false);
        PaymentActivity pa = toPayment(true, 1, 2);
        // The seeded user's wallet holds 10000.
        assertEquals("\u20b9 10000", text(pa, R.id.txt_balance));
        assertTrue(visible(pa, R.id.ly_user) && !visible(pa, R.id.ly_manual));

        // the stay costs more than the wallet holds
        click(pa, R.id.ly_wallet);
        // A 1–2 stay costs at least 4500 + 6000 + 4500 = 15000, more than the 10000 in the wallet.
        assertEquals("Your current balance of wallet is insufficient", toast());

        click(pa, R.id.ly_bank);
        // Choosing bank shows its own confirm button, which asks again before booking.
        assertTrue(visible(pa, R.id.ly_bank_confirm));
        click(pa, R.id.btn_bank_confirm);
        yes();
        waitFor("the booking", () -> visible(pa, R.id.ly_payment_done));
        // A bank transfer leaves the booking on hold rather than done.
        assertEquals("Booking is on Hold!", text(pa, R.id.txt_success));
        assertEquals(pa.getString(R.string.contact_bank), text(pa, R.id.txt_detail));
        assertFalse(visible(pa, R.id.ly_user));
        AppPref p = pref();
        // Both ID images were uploaded, and their server file URLs are now stored.
        assertTrue(p.getString(p.AdharFrontImg).startsWith(server.baseUrl() + "files/"));
        assertTrue(p.getString(p.AdharBackImg).startsWith(server.baseUrl() + "files/"));
        // Day 1 is no longer free on the server.
        assertFalse(price(1).allAvailable);

        click(pa, R.id.img_back);
        FragmentActivity main = next(pa, MainActivity.class);
        settle();
        // Back from the done screen opens MainActivity on Home.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof Home);
    }

    @Test
    public void ownerBooksHisApprovedFarmForAGuest() throws Exception {
        signIn(true);
        Activity owner = Robolectric.buildActivity(OwnerDetailViewActivity.class,
                new Intent(context(), OwnerDetailViewActivity.class).putExtra("farm_data", "{\"id\":1,\"user_id\":1}")).setup().get();
        waitFor("the farm's detail", () -> text(owner, R.id.txt_name).length() > 0);
        // On the owner's own approved farm the booking entry is shown.
        assertTrue(visible(owner, R.id.ly_booking));
        click(owner, R.id.ly_booking);
        CheckAvailability ca = next(owner, CheckAvailability.class);
        pick(ca, 2);
        click(ca, R.id.btn_book_now);
        // For the owner, book-now skips ConfirmBookingActivity and goes straight to payment.
        PaymentActivity pa = next(ca, PaymentActivity.class);
        // The manual section, for a guest's details, replaces the user's payment options.
        assertTrue(visible(pa, R.id.ly_manual) && !visible(pa, R.id.ly_user));

        // offline, nothing is sent and no loader is left up; online the booking goes
        NETWORK = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online(false);
        click(pa, R.id.cv_confirm);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_send));
        // Sending the contact dialog offline leaves no dialog showing, so no loader is left up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online(true);
        click(pa, R.id.cv_confirm);
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.edt_username)).setText("Kiran Desai");
        ((EditText) contact.findViewById(R.id.edt_phone)).setText("9000000001");
        click(contact.findViewById(R.id.btn_send));
        waitFor("the booking", () -> shadowOf(pa).peekNextStartedActivity() != null);
        // After an owner's booking the "first" flag is set before MainActivity starts.
        assertEquals("first", pref().getString(pref().from));
        next(pa, MainActivity.class);
        // Day 2 is now held on the server.
        assertFalse(price(2).allAvailable);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void walletPaytmAndHeldDates() throws Exception {
        signIn(false);
        // a single day is within the wallet: paid from it
        PaymentActivity pa = toPayment(true, 1);
        click(pa, R.id.ly_wallet);
        assertEquals("Are you sure to Pay via wallet ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        yes();
        waitFor("the booking", () -> visible(pa, R.id.ly_payment_done));
        assertEquals("Booking done successfully!", text(pa, R.id.txt_success));
        WalletHistoryData wallet = ApiClient.getSbAppInterface().walletHistory("2").execute().body();
        // The wallet drops by the day's price, for example 10000 − 4500 = 5500 on a weekday.
        assertEquals(String.valueOf(10000 - dayPrice(1)), wallet.balance);

        // Paytm: the gateway stand-in answers unpaid, then paid
        PaymentActivity paytm = toPayment(false, 3);
        click(paytm, R.id.ly_pay);
        waitFor("the gateway", () -> "Payment gateway not available".equals(toast()));
        assertFalse(visible(paytm, R.id.ly_payment_done));
        // An unpaid gateway answer books nothing, and day 3 stays free.
        assertTrue(price(3).allAvailable);
        Bundle paid = new Bundle();
        paid.putString("STATUS", "TXN_SUCCESS");
        paid.putString("RESPMSG", "Txn Success");
        paid.putString("TXNAMOUNT", String.valueOf(dayPrice(3)));
        // A success status with the day's amount makes the gateway's next answer count as paid.
        PaytmPGService.testResponse = paid;
        click(paytm, R.id.ly_pay);
        waitFor("the saved payment", () -> "Booking done successfully!".equals(text(paytm, R.id.txt_success)));
        assertTrue(visible(paytm, R.id.ly_payment_done));
        // The paid booking holds day 3.
        assertFalse(price(3).allAvailable);

        // dates taken by someone else meanwhile are refused
        PaymentActivity late = toPayment(false, 5);
        // Day 5 is held after the payment screen was reached, so the screen cannot know it is
        // taken.
        hold(5, 5);
        click(late, R.id.ly_office);
        click(late, R.id.btn_office_confirm);
        yes();
        waitFor("the refusal", () -> ("Farm is not available on " + ymd(5)).equals(toast()));
        // The refusal leaves the done screen hidden.
        assertFalse(visible(late, R.id.ly_payment_done));
    }

    @Test
    public void paymentErrorPaths() throws Exception {
        signIn(false);
        // an ID front already stored, only the back picked: the back still goes up
        AppPref p = pref();
        // A front image already stored as a server URL means toPayment picks only the back image.
        p.saveString(p.AdharFrontImg, server.baseUrl() + "files/farm_green.png");
        PaymentActivity pa = toPayment(false, 1);

        // offline the confirmation sends nothing, and a later one still goes
        NETWORK = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online(false);
        click(pa, R.id.ly_office);
        click(pa, R.id.btn_office_confirm);
        yes();
        // Offline, the confirmation is refused with a toast.
        assertEquals("Network Problem. Check Your Network", toast());
        online(true);
        click(pa, R.id.ly_office);
        click(pa, R.id.btn_office_confirm);
        yes();
        waitFor("the booking", () -> visible(pa, R.id.ly_payment_done));
        assertEquals("Booking is on Hold!", text(pa, R.id.txt_success));
        assertEquals(pa.getString(R.string.contact_office), text(pa, R.id.txt_detail));
        // The back image was uploaded even though the front was already stored.
        assertTrue(p.getString(p.AdharBackImg).startsWith(server.baseUrl() + "files/"));

        // the wallet could not be read: tapping it tells so instead of failing
        p.saveString(p.USER_ID, "99");
        // User 99 is not on the server, so the wallet read fails. settle lets that request finish.
        PaymentActivity unknown = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        settle();
        click(unknown, R.id.ly_wallet);
        // With no balance read, the wallet is reported as insufficient.
        assertEquals("Your current balance of wallet is insufficient", toast());

        // no booking in hand: the screen closes
        AppController.getInstance().bookFarmData = null;
        // With no booking data in hand, the payment screen finishes while it is being set up.
        assertTrue(Robolectric.buildActivity(PaymentActivity.class).setup().get().isFinishing());

        // the inquiry's farm before its detail has come: sharing leaves no loader up
        online(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Offline, so the farm's detail never arrives before sharing is tried.
        MyBookedFarmDetail mb = openInquiry(new BookHelper("1", "", "1", "Day 4500", "Night 6000", "Night 8000", "Day 7000", "Green Valley Farm", "", "05-03-2030", "4", "300"));
        Dialog before = ShadowDialog.getLatestDialog();
        click(mb, R.id.img_share);
        click(mb, R.id.btn_text_share);
        // The latest dialog is still the one from before sharing, so no new loader was shown.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
