/*
 * Robolectric tests that drive the farm detail screen against the test server at server.baseUrl()
 * and check its views, the intents it starts, its toasts and its broadcasts. Most tests first
 * change server data through post(), then open the screen in one of two ways: openFromSearch walks
 * MainActivity's search list and taps a row, and openById starts the activity with only the id.
 * Both helpers return once the name is shown. tap() runs the main looper before and after each
 * click. waitFor polls for results that arrive asynchronously. The field main holds the most
 * recent MainActivity, so a test can return to its lists after leaving the detail screen.
 */
package com.galdero.booking.detailview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.FullImageView;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.activity.detailview.DetailViewActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.db.BookHelper;
import com.galdero.booking.db.DataBaseHelper;
import com.galdero.booking.fragment.Searchtab;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** The farm detail screen, opened from the search list (or, with only the id, as a notification opens it). */
public class DetailViewActivityTest extends AppTestBase {
    /**
     * Reassigned by each openFromSearch call and by the inquiry test, so it always refers to the
     * MainActivity built most recently.
     */
    private MainActivity main;

    @Test
    public void showsTheFarmWithPricesRoomsRulesAndRatedReviews() throws Exception {
        // The reviews are posted before the screen opens because the detail answer is fetched on
        // open. Stars 4 and 5 average to (4+5)/2 = 4.5, which the rating text, the rating bar and
        // the review tab all show below.
        post("review/add", "user_id=2&farm_id=1&star=4&review=" + enc("Lovely lawn"));
        post("review/add", "user_id=1&farm_id=1&star=5&review=" + enc("Clean pool"));
        DetailViewActivity d = openFromSearch("Green Valley Farm");

        assertEquals("A quiet farm house with a lawn and a pool.", text(d, R.id.txt_desc));
        // The total shows the Monday day price, "₹ 4500".
        assertEquals("₹ 4500", text(d, R.id.txt_total));
        assertEquals("Day ₹ 4500", text(d, R.id.txt_day_mon));
        // The discount text has no space after the rupee sign, unlike the price rows.
        assertEquals("₹5000", text(d, R.id.txt_day_mon_discount));
        assertEquals("Night ₹ 6000", text(d, R.id.txt_night_mon));
        // A price without a discount leaves its discount view GONE rather than empty.
        assertEquals(View.GONE, d.findViewById(R.id.txt_night_mon_discount).getVisibility());
        assertEquals("Day ₹ 7000", text(d, R.id.txt_day_sat));
        assertEquals("3 Bedroom", text(d, R.id.txt_bed));
        assertEquals("2 Bathroom", text(d, R.id.txt_bath));
        assertEquals("1 Kitchen", text(d, R.id.txt_kitchen));
        assertEquals("2 Vigha", text(d, R.id.txt_farmsize));
        assertEquals("30 X 15", text(d, R.id.txt_swimsize));
        assertEquals("9:00 am", text(d, R.id.txt_in_time));
        assertEquals("8:00 pm", text(d, R.id.txt_out_time));
        // The second time slot runs overnight, from 8:00 pm to 8:00 am.
        assertEquals("8:00 pm", text(d, R.id.txt_in_time_12));
        assertEquals("8:00 am", text(d, R.id.txt_out_time_12));
        assertEquals("10 person", text(d, R.id.txt_night_stay));
        assertEquals("₹ 300", text(d, R.id.txt_extra_price));
        assertEquals("Dumas Road, Surat", text(d, R.id.txt_address));
        assertTrue(text(d, R.id.txt_cancel1).contains("25%"));
        assertTrue(text(d, R.id.txt_cancel7).contains("100%"));
        assertEquals(4, count(d, R.id.rv_amenities));
        assertEquals(2, count(d, R.id.rv_rules));
        assertEquals(1, count(d, R.id.rv_notice));
        // The pager holds one page per farm image; this farm has two.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter().getCount());
        // With coordinates the native map is shown and the web view stays hidden. The test below
        // covers the opposite case.
        assertEquals(View.VISIBLE, d.findViewById(R.id.map).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.webview).getVisibility());
        assertEquals("4.5", text(d, R.id.txt_rating));
        assertEquals(4.5f, ((RatingBar) d.findViewById(R.id.ratingBar)).getRating(), 0.01);
        assertEquals(R.drawable.ic_favorite_empty, heart(d));

        // The review button swaps the visible panel: the review panel appears, while the about and
        // give-rating panels are hidden.
        tap(d, R.id.btn_review);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ly_review).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ly_about).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ly_give_rating).getVisibility());
        // The review count appears both in the button label and in the reviewers line.
        assertEquals("Review (2)", text(d, R.id.btn_review));
        assertEquals("Reviewed by 2 people", text(d, R.id.txt_review_total));
        assertEquals("4.5", text(d, R.id.txt_rating_review));
        assertEquals(2, count(d, R.id.rv_review));
        tap(d, R.id.btn_about);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ly_about).getVisibility());
    }

    @Test
    public void titlesDiscountsAndOptionalRowsFollowTheFarmOpenedByIdOnly() throws Exception {
        // Riverside: prices for Monday to Saturday, no discount, no pool, no second time slot.
        DetailViewActivity d = openById(2);
        // When the server gives one price set for Monday to Saturday, the titles read "Monday to
        // Saturday" and "Sunday".
        assertEquals("Monday to Saturday", text(d, R.id.txt_title_mon));
        assertEquals("Sunday", text(d, R.id.txt_title_sun));
        assertEquals("₹ 3000", text(d, R.id.txt_total));
        for (int id : new int[]{R.id.txt_day_mon_discount, R.id.txt_night_mon_discount, R.id.txt_day_sat_discount, R.id.txt_night_sat_discount}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, d.findViewById(R.id.ly_swimming).getVisibility());
        // With no second time slot, the second-slot views repeat the first slot's times.
        assertEquals("9:00 am", text(d, R.id.txt_in_time_12));
        assertEquals("8:00 pm", text(d, R.id.txt_out_time_12));
        // With no reviews the rating reads "0.0" and the button reads "Review (0)".
        assertEquals("0.0", text(d, R.id.txt_rating));
        assertEquals("Review (0)", text(d, R.id.btn_review));
        // Without khatla listed, the khatla row is GONE.
        assertEquals(View.GONE, d.findViewById(R.id.txt_khatla).getVisibility());

        // Sunset: two of four discounts; khatla and gadla once the owner lists them.
        post("farm/update/3", "user_id=1&total_khatal=6&total_gadla=8&facility=" + enc("WiFi,ખાટલા,ગાદલા"));
        // The owner's update sets the counts and adds both items to the facility list before the
        // screen opens. Only the Saturday day discount is checked as present.
        d = openById(3);
        assertEquals("Day ₹ 9000", text(d, R.id.txt_day_sat));
        assertEquals("₹10000", text(d, R.id.txt_day_sat_discount));
        assertEquals(View.GONE, d.findViewById(R.id.txt_night_sat_discount).getVisibility());
        assertEquals("6 ખાટલા", text(d, R.id.txt_khatla));
        assertEquals(View.VISIBLE, d.findViewById(R.id.txt_khatla).getVisibility());
        assertEquals("8 ગાદલા", text(d, R.id.txt_gadla));

        // A farm the server does not know.
        Activity missing = Robolectric.buildActivity(DetailViewActivity.class, new Intent(context(), DetailViewActivity.class)
                .putExtra("farm_data", "{\"id\":99}")).setup().get();
        // Id 99 is unknown to the server. The screen reports it only through a toast, so the test
        // waits for that toast and then checks that the name was never filled.
        waitFor("the problem toast", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(missing, R.id.txt_name));
    }

    /**
     * This test checks that a row rebound to another facility keeps the new icon when a server
     * icon requested earlier finishes loading.
     */
    @Test
    public void facilityRowBoundAgainWhileItsServerIconLoadsKeepsItsNewIcon() throws Exception {
        // Riverside's Barbecue has its icon on the server; Parking's is bundled
        AppPref p = pref();
        // The rules-and-guidelines answer is stored under AppPref's rulesList before the screen
        // opens, so the saved data is present when the facility rows bind.
        p.saveString(p.rulesList, new Gson().toJson(ApiClient.getSbAppInterface().getRulesAndGuidline().execute().body()));
        DetailViewActivity d = openById(2);
        RecyclerView rv = d.findViewById(R.id.rv_amenities);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Clearing Glide's memory cache makes the server icon load asynchronously instead of
        // coming straight from memory.
        Glide.get(d).clearMemory();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0), other = adapter.createViewHolder(rv, 0);
        // Row is bound to position 2 (the server icon), a second holder is bound to the same
        // position, and then row is rebound to position 0 (the bundled Parking icon) while the
        // first load is still pending.
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(other, 2);
        adapter.bindViewHolder(row, 0);
        // The second holder receives the same server icon, so once its drawable is set, the load
        // started for position 2 has finished.
        waitFor("the server's icon", () -> ((ImageView) other.itemView.findViewById(R.id.img)).getDrawable() != null);
        settle();
        // The finished load must not have replaced the Parking icon in the rebound row.
        assertEquals(R.drawable.ic_parking, resId(row.itemView.findViewById(R.id.img)));
    }

    @Test
    public void aFarmAnsweredWithoutFacilityListHidesTheFacilities() throws Exception {
        // The real detail answer for farm 2 is fetched and has its facility key removed.
        // withAnswer then serves that edited answer while the screen opens.
        JsonObject answer = new JsonParser().parse(post("farm/detail", "farm_id=2&user_id=2")).getAsJsonObject();
        answer.getAsJsonObject("farm").remove("facility");
        withAnswer(answer.toString(), () -> {
            DetailViewActivity d = openById(2);
            assertEquals(View.GONE, d.findViewById(R.id.ly_facility).getVisibility());
            return null;
        });
    }

    @Test
    public void withoutCoordinatesTheAreaMapShowsInTheWebViewAndOpensMaps() throws Exception {
        // Empty latitude and longitude make the screen fall back to the web view map.
        post("farm/update/2", "user_id=1&latitude=&longitude=");
        DetailViewActivity d = openFromSearch("Riverside Farm");
        WebView web = d.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.map).getVisibility());
        waitFor("the area map", () -> shadowOf(web).getLastLoadData() != null);
        // The area name appears URL-encoded, with %20 for the space.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Kamrej%20Surat"));
        // The area list held in AppController has four entries once the screen has loaded.
        assertEquals(4, AppController.getInstance().mAreaList.size());

        // The map page asks for a new window: Google Maps opens on the area.
        addHandler("com.android.browser", Intent.ACTION_VIEW, "http");
        // A new-window request from the map page starts a VIEW intent. This needs an activity that
        // handles http, registered just above.
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, null);
        Intent maps = shadowOf(d).getNextStartedActivity();
        // The maps query carries only the area name.
        assertEquals(Uri.parse("http://maps.google.com/maps?q=Kamrej"), maps.getData());
    }

    @Test
    public void imagesOpenFullScreenOnTapAndOnceOnLongPress() throws Exception {
        DetailViewActivity d = openFromSearch("Green Valley Farm");
        ImageView image = page(d.findViewById(R.id.view_pager));

        image.performClick();
        FullImageView full = next(d, FullImageView.class);
        assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());

        // A press held for one second of looper time passes the long-press timeout before the up
        // event is sent.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(d).getNextStartedActivity();
        assertEquals(FullImageView.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getStringArrayListExtra("image").size());
        // The long press must start exactly one FullImageView. A second started intent would mean
        // the click handler also ran.
        assertNull("the long press also ran the tap", shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void inquiryHistoryImageOpensFullScreenOnLongPress() throws Exception {
        signInSeeded(false);
        // The booking stores its images as one comma-separated string of two server URLs, so the
        // pager shows two pages.
        String images = server.baseUrl() + "files/farm_green.png," + server.baseUrl() + "files/farm_blue.png";
        // The inquiry is written to the local database before MainActivity starts, so the home
        // list picks it up.
        new DataBaseHelper(context()).insertBooking(new BookHelper("", "1", "Day ₹ 4500", "Night ₹ 6000", "Night ₹ 8000",
                "Day ₹ 7000", "Green Valley Farm", images, "05-03-2025", "12", "300"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ly_home);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        waitFor("the inquiry row", () -> row(rv, "Green Valley Farm") != null);

        // A long press on the first page's image opens the full-screen view with both image URLs.
        page(row(rv, "Green Valley Farm").findViewById(R.id.view_pager)).performLongClick();
        assertEquals(2, next(main, FullImageView.class).getIntent().getStringArrayListExtra("image").size());
    }

    @Test
    public void sharesTheImageWithTextAndAllImagesToWhatsAppOnceStorageIsAllowed() throws Exception {
        DetailViewActivity d = openFromSearch("Green Valley Farm");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        tap(d, R.id.img_share);
        // Tapping share first requests storage permission with request code 9.
        assertEquals(9, shadowOf(d).getLastRequestedPermission().requestCode);
        // This consumes the permission screen's intent so that the later null check sees only
        // share intents.
        shadowOf(d).getNextStartedActivity(); // the system's permission screen
        // On denial the screen shows a toast and starts nothing.
        d.onRequestPermissionsResult(9, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Read storage permission required to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());

        // Asked again from the WhatsApp button; once allowed, that button's share runs.
        addHandler("com.whatsapp", Intent.ACTION_SEND_MULTIPLE, null);
        // The WhatsApp button asks for the same permission with the same code 9. The grant below
        // must run that button's share, not the image share.
        tap(d, R.id.btn_text_share);
        assertEquals(9, shadowOf(d).getLastRequestedPermission().requestCode);
        shadowOf(d).getNextStartedActivity();
        // The grant is recorded before the callback, so permission checks on the share path see
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        d.onRequestPermissionsResult(9, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent[] sent = new Intent[1];
        // The share intent appears only after asynchronous work, so the test polls until it is
        // started.
        waitFor("the WhatsApp share", () -> (sent[0] = shadowOf(d).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent[0].getAction());
        assertEquals("com.whatsapp", sent[0].getPackage());
        // The WhatsApp share carries both images as streams.
        assertEquals(2, sent[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // With permission already granted, the image button shares directly with a single stream
        // and text.
        tap(d, R.id.img_share);
        waitFor("the image share", () -> (sent[0] = shadowOf(d).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertNotNull(sent[0].getParcelableExtra(Intent.EXTRA_STREAM));
        String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Green Valley Farm") && text.contains("Address: Dumas"));
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndTellsTheLists() throws Exception {
        DetailViewActivity guest = openFromSearch("Green Valley Farm");
        // A guest tapping the heart is sent to SignIn instead.
        tap(guest, R.id.img_fav);
        next(guest, SignIn.class);

        signInSeeded(false);
        DetailViewActivity d = openFromSearch("Green Valley Farm");
        tap(d, R.id.img_fav);
        // The heart fills only after the server answers, so the test polls for it.
        waitFor("the filled heart", () -> heart(d) == R.drawable.ic_favorite_select);
        // The screen broadcasts CHANGE_FARM with is_favorite "1", and the search list's row
        // updates its own heart from that broadcast.
        assertEquals("1", lastChangeFarm(1));
        RecyclerView search = main.findViewById(R.id.rv_home);
        waitFor("the search row's heart", () -> resId(row(search, "Green Valley Farm").findViewById(R.id.img_fav)) == R.drawable.ic_favorite_select);

        // From the favourites tab the screen starts with a filled heart; tapping removes it.
        tap(main, R.id.ly_favorite);
        RecyclerView favs = main.findViewById(R.id.rv_favorite);
        waitFor("the favourite row", () -> row(favs, "Green Valley Farm") != null);
        row(favs, "Green Valley Farm").performClick();
        DetailViewActivity fromFav = next(main, DetailViewActivity.class);
        // Opened from the favourites tab, the heart is filled before the details have loaded.
        assertEquals(R.drawable.ic_favorite_select, heart(fromFav));
        waitFor("the details", () -> text(fromFav, R.id.txt_name).length() > 0);
        tap(fromFav, R.id.img_fav);
        waitFor("the empty heart", () -> heart(fromFav) == R.drawable.ic_favorite_empty);
        // Removing the favourite broadcasts "0" and also removes the farm from the server's
        // favourite list.
        assertEquals("0", lastChangeFarm(1));
        assertTrue(!post("farm/list", "favorite_user_id=2&page=1").contains("Green Valley Farm"));
    }

    @Test
    public void bookHandsTheFarmToCheckAvailabilityAfterSignInOrDirectly() throws Exception {
        DetailViewActivity d = openFromSearch("Green Valley Farm");
        // For a guest the book card opens SignIn with an "open" extra, and the farm is saved for
        // after sign-in.
        tap(d, R.id.cv_whatsapp_book);
        SignIn signIn = next(d, SignIn.class);
        assertNotNull(signIn.getIntent().getStringExtra("open"));

        // The farm and its booking data are stored in AppController before SignIn starts;
        // CheckAvailability later reads them.
        AppController app = AppController.getInstance();
        assertEquals(Integer.valueOf(1), app.getSelectFarm().id);
        BookFarmData b = app.getBookFarmData();
        assertEquals("1", b.farmId);
        assertEquals("Green Valley Farm", b.name);
        assertTrue(b.image.endsWith("files/farm_green.png"));
        assertEquals("₹ 4500", b.pricepernight);
        // Times are handed on in 24-hour form, even though the screen shows "9:00 am".
        assertEquals("09:00:00", b.checkIn);
        assertEquals("20:00:00", b.checkOut);
        assertEquals(2, b.rules.size());
        assertEquals("Day ₹ 4500", b.txt_day_mon);
        assertEquals("Night ₹ 8000", b.txt_night_sat);
        assertEquals(text(d, R.id.txt_title_sun), b.txt_title_sun);
        assertEquals("by user", b.bookType);
        // The disabled dates and firebase token only need to be present here; their values are not
        // checked.
        assertNotNull(b.disable_dates);
        assertNotNull(b.firebase_token);

        ((TextView) signIn.findViewById(R.id.edt_phone)).setText("9876500002");
        ((TextView) signIn.findViewById(R.id.edt_pwd)).setText("user123");
        // After sign-in, the intent SignIn starts is used to build CheckAvailability, which must
        // not finish at once.
        tap(signIn, R.id.btn_sign_in);
        Intent[] started = new Intent[1];
        waitFor("the sign-in answer", () -> (started[0] = shadowOf(signIn).getNextStartedActivity()) != null);
        CheckAvailability check = Robolectric.buildActivity(CheckAvailability.class, started[0]).setup().get();
        assertTrue(!check.isFinishing());
        assertEquals("₹ 4500", text(check, R.id.txt_total));

        // Signed in now: the book card goes straight to CheckAvailability.
        d = openFromSearch("Riverside Farm");
        // Once signed in, the book card opens CheckAvailability directly, with Riverside's booking
        // data replacing Green Valley's.
        tap(d, R.id.cv_whatsapp_book);
        assertTrue(!next(d, CheckAvailability.class).isFinishing());
        assertEquals("Monday to Saturday", AppController.getInstance().getBookFarmData().txt_title_mon);
    }

    @Test
    public void dateNoteLinkCallsTheOffice() throws Exception {
        DetailViewActivity d = openFromSearch("Green Valley Farm");
        Spanned note = (Spanned) ((TextView) d.findViewById(R.id.txt_date_confirm)).getText();
        ClickableSpan[] links = note.getSpans(0, note.length(), ClickableSpan.class);
        // The first clickable span covers exactly the office phone number in the date note.
        assertEquals("9876543210", note.subSequence(note.getSpanStart(links[0]), note.getSpanEnd(links[0])).toString());
        // Clicking the span starts a dial intent with a tel: URI; no call is placed.
        links[0].onClick(d.findViewById(R.id.txt_date_confirm));
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9876543210"), dial.getData());
    }

    // ---------------------------------------------------------------------------------------------

    /** MainActivity's search tab (the default for a guest or a user), then a tap on the farm's row. */
    private DetailViewActivity openFromSearch(String name) throws Exception {
        // A new MainActivity is built on every call and kept in main for later use by the test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Play services never connect here: the test hands Searchtab its onConnected, and the
        // location it then asks for is refused, so the list loads without it.
        Searchtab tab = (Searchtab) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // onConnected is called by hand with a null bundle.
        tab.onConnected(null);
        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both location permissions under request code 2 lets the list load without a
        // location.
        tab.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{denied, denied});
        // This consumes the started intent so that next() below finds the detail screen, not the
        // location request.
        shadowOf(main).getNextStartedActivity(); // that location request
        RecyclerView rv = main.findViewById(R.id.rv_home);
        waitFor("the row of " + name, () -> row(rv, name) != null);
        row(rv, name).performClick();
        DetailViewActivity d = next(main, DetailViewActivity.class);
        // The test waits until the name text equals the tapped farm's name, not just until it is
        // non-empty.
        waitFor("the details of " + name, () -> name.equals(text(d, R.id.txt_name)));
        return d;
    }

    /** As a notification opens it: farm_data carries only the id. */
    private DetailViewActivity openById(int id) throws Exception {
        // The farm_data extra is JSON holding only the id, so the screen must fetch every other
        // field itself.
        DetailViewActivity d = Robolectric.buildActivity(DetailViewActivity.class, new Intent(context(), DetailViewActivity.class)
                .putExtra("farm_data", "{\"id\":" + id + "}")).setup().get();
        // A farm that does not exist leaves the name empty, so this helper would time out for it.
        // The missing-farm test builds its activity directly instead.
        waitFor("the details of farm " + id, () -> text(d, R.id.txt_name).length() > 0);
        return d;
    }

    /** The list row whose txt_name shows the name, scrolled into view. */
    private static View row(RecyclerView rv, String name) {
        // Each position is scrolled into view, and the looper runs for 50 ms so the holder gets
        // laid out. The method returns null when no row matches, so it also works as a waitFor
        // condition.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The holder is null for a position that is still not laid out; that position is
            // skipped.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            TextView t = holder == null ? null : holder.itemView.findViewById(R.id.txt_name);
            if (t != null && name.equals(t.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The image of the pager's first page. */
    private static ImageView page(ViewPager pager) {
        // The looper runs for 20 ms so the pager lays out its pages. The page at left 0 is the one
        // currently shown, which is the first page on a fresh pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i).findViewById(R.id.iv_banner);
            }
        }
        throw new AssertionError("no page");
    }

    /** A tap on a bound view; the binding drops a second tap until the main looper has run. */
    private static void tap(Activity a, int id) {
        // Idling first lets earlier posted work finish, so the binding accepts this tap. Idling
        // after runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(Activity a, int id) {
        // This counts the adapter's items, not the visible rows.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static int heart(Activity a) {
        return resId(a.findViewById(R.id.img_fav));
    }

    private static int resId(ImageView v) {
        // Robolectric records the resource id each drawable was built from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** is_favorite of the last CHANGE_FARM broadcast for the farm. */
    private static String lastChangeFarm(int farmId) {
        // Every CHANGE_FARM broadcast for the farm is scanned and the last one wins. The method
        // returns null if none was sent.
        String value = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("CHANGE_FARM".equals(i.getAction()) && i.getIntExtra("id", -1) == farmId) {
                value = i.getStringExtra("is_favorite");
            }
        }
        return value;
    }

    /** An installed app that handles the action (for http links when a scheme is given). */
    private static void addHandler(String pkg, String action, String scheme) {
        // A fake component in the given package is made to stand in for the installed app.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An http scheme filter matches VIEW links. Without a scheme, the filter matches by the
        // image/jpeg MIME type instead, as used for the image share.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        } else {
            try {
                filter.addDataType("image/jpeg");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
        }
        // The activity is added before its filter, since the filter is registered for that
        // component.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** What another user of the server does meanwhile (a review, an owner's edit): a form post. */
    private static String post(String path, String form) throws Exception {
        // Paths go under api/ on the test server, e.g. "farm/update/3" becomes baseUrl +
        // "api/farm/update/3".
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token.
            String answer = s.useDelimiter("\\A").next();
            // Any answer without code 1 fails the test at the post itself, before the screen is
            // ever opened.
            assertTrue(answer, answer.contains("\"code\":1"));
            return answer;
        }
    }

    private static String enc(String s) throws Exception {
        // Form values are URL-encoded in UTF-8, e.g. "Lovely lawn" becomes "Lovely+lawn".
        return URLEncoder.encode(s, "UTF-8");
    }
}
