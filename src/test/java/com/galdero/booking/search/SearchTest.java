/*
 * Drives the farm search screens end to end against a test server. Static helpers create farms,
 * reviews, bookings and favourites through the REST interface, and the tests then start
 * MainActivity under Robolectric and work Searchtab, FilterActivity, DateRangeActivity and the
 * favourites tab. open has to come before most list checks, because Searchtab only reloads after
 * its connection and permission callbacks are called by hand. Rows are read back through names,
 * which turns each adapter row into a farm name or "footer". Paging goes through scrollToEnd,
 * which fakes a finished drag, and activity results are handed back by hand with receiveResult.
 */
package com.galdero.booking.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.detailview.DetailViewActivity;
import com.galdero.booking.activity.filter.DateRangeActivity;
import com.galdero.booking.activity.filter.FilterActivity;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.adapter.searchtab.BestExperienceAdapter;
import com.galdero.booking.fragment.Favorite;
import com.galdero.booking.fragment.Searchtab;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Issue 6: finding farms - the search list, sort, filter, favourites and a card's actions. */
public class SearchTest extends AppTestBase {

    /**
     * OWNER and USER are the user ids sent to the server. GREEN, RIVER and SUNSET are farm ids the
     * server already holds, and they match the names G, R_ and S at rows 0, 1 and 2 of the
     * unsorted list.
     */
    private static final int OWNER = 1, USER = 2, GREEN = 1, RIVER = 2, SUNSET = 3;
    private static final String G = "Green Valley Farm", R_ = "Riverside Farm", S = "Sunset Farm";
    /**
     * LOCATION is answered to Searchtab under request code 2 and is granted on the application
     * shadow only when open allows location; STORAGE plays the same part for sharing under code 9.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // ---- the server's side, through its endpoints ----

    private static SBAppInterface api() {
        // Every server-side helper goes through this interface, so what they create is the same
        // data the app reads afterwards.
        return ApiClient.getSbAppInterface();
    }

    private static RequestBody part(Object s) {
        // Each value is turned into a string before it becomes a text/plain part, so ints such as
        // ids and prices are sent in decimal form.
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(s));
    }

    /** A farm (no photos) that the owner listed and the server's admin approved; returns its id. */
    private static int listFarm(String name, int price) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", part(OWNER));
        map.put("name", part(name));
        map.put("area", part("Olpad"));
        map.put("address", part("Olpad Road, Olpad, Surat, Gujarat"));
        map.put("mon_fri_day", part(price));
        // An empty photo list is sent, so these farms have no images. The id is read straight from
        // the body, so a call that returns no body fails here with a NullPointerException.
        int id = api().createFarm(map, new ArrayList<>()).execute().body().data.farm.id;
        // Approved on the test server right after it is created; the tests then expect the farm in
        // the search results.
        server.approveFarm(id);
        return id;
    }

    private static List<Integer> listFarms(int n) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // For n = 12 this gives "Extra farm 01" to "Extra farm 12" priced 1100 to 2200 in steps of
        // 100. All share the word "extra" that the paging filter searches for, and with the three
        // seeded farms the list holds 15.
        for (int i = 1; i <= n; i++) ids.add(listFarm(String.format("Extra farm %02d", i), 1000 + 100 * i));
        return ids;
    }

    private static void review(int farm, int star) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(USER));
        map.put("farm_id", String.valueOf(farm));
        map.put("booking_id", "0");
        map.put("review", "Stayed there");
        map.put("star", String.valueOf(star));
        // A code of 1 counts as success in every helper, so a refused review fails the test here
        // and not later at a UI check.
        assertEquals(1, (int) api().AddEditReview(map).execute().body().code);
    }

    private static void book(int farm, LocalDate day) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user_id", part(USER));
        map.put("farm_id", part(farm));
        // LocalDate prints as yyyy-MM-dd, so the booking holds 09:00 to 20:00 on that one day,
        // which filterRules then brackets with a date range.
        map.put("start_date", part(day + " 09:00:00"));
        map.put("end_date", part(day + " 20:00:00"));
        map.put("total_adult", part(2));
        map.put("total_person", part(2));
        map.put("payment_gateway", part("paytm"));
        assertEquals(1, (int) api().bookFarm(map).execute().body().code);
    }

    private static void favourite(int farm) throws Exception {
        assertEquals(1, (int) api().AddRemoveFavorite(String.valueOf(USER), String.valueOf(farm)).execute().body().code);
    }

    /** The ids of the user's favourite farms as the server holds them. */
    private static List<Integer> favourites() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Pages start at 1, and the loop returns once the page number reaches total_page, so a
        // total_page of 0 still costs one call. With 15 favourites and 10 per page that is two
        // calls.
        for (int page = 1; ; page++) {
            SearchTabFarmData data = api().FavoriteList(String.valueOf(USER), page).execute().body();
            for (SearchTabFarmData.Farm f : data.farms) ids.add(f.id);
            if (page >= data.total_page) return ids;
        }
    }

    // ---- the app's side ----

    /**
     * The app's start (MainActivity on Searchtab for a guest or user). Play services never connect
     * here, so the test hands Searchtab its onConnected and answers the location permission it asks.
     */
    private static MainActivity open(boolean allowLocation) throws Exception {
        // setup runs create, start and resume, so the fragment is attached before shown looks it
        // up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Searchtab tab = (Searchtab) shown(main);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        // Play services cannot connect here, so the list is asked for already: it comes first, and
        // the list asked for once more below is the one waited for
        waitFor("the first list", () -> rv.getAdapter().getItemCount() > 0 || visible(main, R.id.txt_no_data));
        // A one-element array, because the anonymous observer can only capture an effectively
        // final local but still has to set the flag.
        boolean[] again = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                again[0] = true;
            }
        });
        // Searchtab's connection callback is called directly; it leads to the location permission
        // step that is answered below.
        tab.onConnected(null);
        int answer = PackageManager.PERMISSION_DENIED;
        if (allowLocation) {
            shadowOf(main.getApplication()).grantPermissions(LOCATION);
            answer = PackageManager.PERMISSION_GRANTED;
        }
        // Request code 2 is the code Searchtab's handler takes. Both entries carry the same
        // answer, and after a denial the list still loads but without distances.
        tab.onRequestPermissionsResult(2, LOCATION, new int[]{answer, answer});
        // The wait is on onChanged and not on a count, because the reloaded list may hold as many
        // rows as the first one.
        waitFor("the farm list", () -> again[0]);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The tab clicks on ly_favorite, ly_search and ly_home swap the fragment in
        // contentContainer, so this always returns the tab currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static void idle() {
        // Moving the paused main looper on by 50 ms lets posted layout and click work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static boolean visible(Activity a, int id) {
        return visible(a.findViewById(id));
    }

    private static int heart(View row) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so the heart's
        // state is compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
    }

    /** The list's rows by farm name ("footer" for the loading row). */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // The search and favourites tabs use different adapter classes, each with its own
            // getItem. A null item is the loading row at the end.
            SearchTabFarmData.Farm f = a instanceof BestExperienceAdapter
                    ? ((BestExperienceAdapter) a).getItem(i) : ((Favorite.BestExperienceAdapter) a).getItem(i);
            out.add(f == null ? "footer" : f.name);
        }
        return out;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling and idling first makes a far row bound; findViewHolderForAdapterPosition
        // returns null for an unbound row, and .itemView would then throw.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the list to its end: it reports the scroll, and the delayed next page is asked. */
    private static void scrollToEnd(RecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        // No touch events happen here, so RecyclerView's package-private setScrollState is called
        // by reflection. DRAGGING followed by IDLE reaches the list's scroll listeners as a
        // finished drag.
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ClassParameter.from(int.class, state));
        }
        // Moving the looper on 1100 ms lets a request posted with a delay run, and settle then
        // waits for its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
    }

    private static Date day(LocalDate d) {
        // Midnight in the system zone, the zone Date is shown in, so the calendar selects the
        // LocalDate's own day even when the zone is not UTC.
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Lets each test fill FilterActivity with a lambda that may throw checked exceptions, which
     * Consumer would not allow.
     */
    interface Fill {
        void in(FilterActivity filter) throws Exception;
    }

    /** Searchtab's Filter button, FilterActivity filled in, its answer handed back; Searchtab's list then. */
    private static List<String> filter(MainActivity main, Fill fill) throws Exception {
        idle();
        main.findViewById(R.id.btn_filter).performClick();
        // The starting intent is peeked before next(...) so that receiveResult can match the
        // request that opened FilterActivity.
        Intent started = shadowOf(main).peekNextStartedActivity();
        FilterActivity filter = next(main, FilterActivity.class);
        Spinner areas = filter.findViewById(R.id.spinner_area);
        // Filling waits until the area spinner has an adapter, since apply selects a position in
        // it.
        waitFor("the areas", () -> areas.getAdapter() != null);
        fill.in(filter);
        // Only a finishing FilterActivity has set the result that is handed back on the next line.
        assertTrue(filter.isFinishing());
        // Robolectric does not pass a result between activities by itself, so the filter's code
        // and intent are delivered to MainActivity by hand.
        shadowOf(main).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
        return names(main.findViewById(R.id.rv_home));
    }

    /** Fills name, area (spinner position), price range and stars, then Apply. */
    private static void apply(FilterActivity f, String name, int area, float min, float max, float stars) {
        ((EditText) f.findViewById(R.id.edt_name)).setText(name);
        ((Spinner) f.findViewById(R.id.spinner_area)).setSelection(area);
        ((RangeSeekBar) f.findViewById(R.id.range)).setValue(min, max);
        ((RatingBar) f.findViewById(R.id.rating_view)).setRating(stars);
        // Work posted by the field changes runs before Apply is clicked.
        idle();
        f.findViewById(R.id.cv_apply).performClick();
    }

    /** The Dates row: DateRangeActivity, the range picked on its calendar, Save, the answer handed back. */
    private static void pickDates(FilterActivity f, LocalDate from, LocalDate to) {
        idle();
        f.findViewById(R.id.ly_date).performClick();
        // This is the pattern filter uses, one level down: the intent is peeked, the calendar is
        // driven, and the result goes back to FilterActivity with a null data intent.
        Intent started = shadowOf(f).peekNextStartedActivity();
        DateRangeActivity range = next(f, DateRangeActivity.class);
        CalendarPickerView calendar = range.findViewById(R.id.CalendarPickerView);
        // The first selectDate sets the start of the range and the second sets its end. For from =
        // today+5 and to = from+2, txt_date later reads "<from> to <to>".
        calendar.selectDate(day(from));
        calendar.selectDate(day(to));
        idle();
        range.findViewById(R.id.btn_save).performClick();
        assertTrue(range.isFinishing());
        shadowOf(f).receiveResult(started, shadowOf(range).getResultCode(), null);
    }

    // ---- jobs ----

    @Test
    public void browseFarmsNearMe() throws Exception {
        // The 12 extra farms plus the three seeded ones make 15, more than the 10 on a first page,
        // so a footer and a second page appear.
        List<Integer> extra = listFarms(12);
        // A 4-star review for Green, which its card's RatingBar must show.
        review(GREEN, 4);
        AppPref p = pref();
        // where the last run found the device (Play services hand no location here)
        p.saveString(p.latitude, "21.1702");
        p.saveString(p.longitude, "72.8311");
        MainActivity main = open(true);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        List<String> first = names(rv);
        // The seeded farms come first and in order. Ten farms plus the footer make the 11 rows.
        assertEquals(Arrays.asList(G, R_, S), first.subList(0, 3));
        assertEquals(11, first.size());
        assertEquals("footer", first.get(10));

        View green = row(rv, 0);
        assertEquals(G, text(green, R.id.txt_name));
        // Green's card shows 4500 against a struck-through 5000, a saving of 500. River has no
        // discount, so its discount views are hidden.
        assertEquals("4500", text(green, R.id.txt_price));
        assertEquals("\u20b95000", text(green, R.id.txt_cut_price));
        assertEquals("\u20b9 500 Discount", text(green, R.id.txt_save));
        assertEquals("Dumas", text(green, R.id.txt_location));
        // Only the form, digits then one decimal then " km", is checked, since the value depends
        // on the saved coordinates.
        assertTrue(text(green, R.id.txt_distance).matches("\\d+\\.\\d km"));
        assertTrue(visible(green.findViewById(R.id.txt_verified)) && visible(green.findViewById(R.id.txt_distance)));
        assertEquals(4f, ((RatingBar) green.findViewById(R.id.ratingBar)).getRating(), 0.01);
        assertEquals(R.drawable.ic_favorite_empty, heart(green));
        View river = row(rv, 1);
        assertEquals("3000", text(river, R.id.txt_price));
        assertFalse(visible(river.findViewById(R.id.ly_dicscount)) || visible(river.findViewById(R.id.txt_save)));

        // the next page as the list is scrolled to its end, then no more footer
        scrollToEnd(rv);
        List<String> all = names(rv);
        // Farm names are unique, so 15 entries in the HashSet would catch a page appended twice.
        // No footer may remain after the last page.
        assertEquals(15, all.size());
        assertEquals(15, new HashSet<>(all).size());
        assertFalse(all.contains("footer"));

        // back from the owner's screen with a change: the list again from page 1, then its next page
        ((Searchtab) shown(main)).onActivityResult(3, Activity.RESULT_OK, null);
        settle();
        assertEquals(first, names(rv));
        scrollToEnd(rv);
        assertEquals(all, names(rv));

        // a card bound again to a farm without photos drops the photo it showed
        ImageView photo = row(rv, 0).findViewById(R.id.img_farm);
        waitFor("the photo", () -> photo.getDrawable() != null);
        ((BestExperienceAdapter) rv.getAdapter()).getItem(0).images.clear();
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.findViewHolderForAdapterPosition(0), 0);
        settle();
        assertNull(photo.getDrawable());

        // a farm without a distance shows none (not "null")
        ((BestExperienceAdapter) rv.getAdapter()).getItem(0).distance = null;
        // A null distance with a row refresh must give empty text and a hidden view.
        rv.getAdapter().notifyItemChanged(0);
        green = row(rv, 0);
        assertEquals("", text(green, R.id.txt_distance));
        assertFalse(visible(green.findViewById(R.id.txt_distance)));

        // no farms at all: the empty state (a new farm's push reloads the list)
        for (int id : extra) api().deleteFarm(farmKey(id)).execute();
        for (int id : new int[]{GREEN, RIVER, SUNSET}) api().deleteFarm(farmKey(id)).execute();
        main.sendBroadcast(new Intent("NEW_FARM_VIEW"));
        waitFor("the empty state", () -> visible(main, R.id.txt_no_data));
        assertFalse(visible(main, R.id.rv_home));
    }

    private static Map<String, String> farmKey(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("user_id", String.valueOf(OWNER));
        return map;
    }

    @Test
    public void sortByPrice() throws Exception {
        // Play services cannot connect: the list comes anyway
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Searchtab) shown(failed)).onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        RecyclerView list = failed.findViewById(R.id.rv_home);
        waitFor("the farm list", () -> list.getAdapter().getItemCount() == 3);

        MainActivity main = open(false);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        // location refused: the list comes anyway, without distances
        assertFalse(visible(row(rv, 0).findViewById(R.id.txt_distance)));
        // Low to high gives River 3000, Green 4500, then Sunset; high to low reverses it.
        main.findViewById(R.id.rdo_lowtohigh).performClick();
        settle();
        assertEquals(Arrays.asList(R_, G, S), names(rv));
        main.findViewById(R.id.rdo_hightolow).performClick();
        settle();
        assertEquals(Arrays.asList(S, G, R_), names(rv));
        // after a filter, a sort keeps the filter
        assertEquals(Arrays.asList(G, R_), filter(main, f -> apply(f, "", 0, 100, 6000, 0)));
        main.findViewById(R.id.rdo_hightolow).performClick();
        settle();
        assertEquals(Arrays.asList(G, R_), names(rv));
    }

    @Test
    public void searchAndFilter() throws Exception {
        review(GREEN, 4);
        MainActivity main = open(false);
        LocalDate from = LocalDate.now().plusDays(5), to = from.plusDays(2);
        List<String> shown = filter(main, f -> {
            Spinner areas = f.findViewById(R.id.spinner_area);
            // The first of the four entries is the "Select Area" prompt; the rest are the server's
            // areas.
            assertEquals(4, areas.getAdapter().getCount());
            assertEquals("Select Area", areas.getAdapter().getItem(0));
            // the calendar's Save needs a pick
            idle();
            f.findViewById(R.id.ly_date).performClick();
            DateRangeActivity range = next(f, DateRangeActivity.class);
            idle();
            // Save with no dates picked shows the toast and leaves the calendar open.
            range.findViewById(R.id.btn_save).performClick();
            assertEquals("Select Day for booking", ShadowToast.getTextOfLatestToast());
            assertFalse(range.isFinishing());
            pickDates(f, from, to);
            assertEquals(from + " to " + to, text(f.findViewById(android.R.id.content), R.id.txt_date));
            // the guest sheet opened again shows the counts it kept
            idle();
            f.findViewById(R.id.ly_guest).performClick();
            // Two adult taps, one child tap, then Save. Reopening the sheet must show these kept
            // counts.
            for (int id : new int[]{R.id.add_adult, R.id.add_adult, R.id.add_child, R.id.cv_save}) {
                ShadowDialog.getLatestDialog().findViewById(id).performClick();
            }
            idle();
            f.findViewById(R.id.ly_guest).performClick();
            assertEquals("2", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_count_adult));
            assertEquals("2 Adults, 1 Children", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_total));
            // The name "farm", area position 1, prices 4000 to 6000 and 3 stars leave only Green,
            // which was rated 4 above.
            apply(f, "farm", 1, 4000, 6000, 3);
        });
        assertEquals(Collections.singletonList(G), shown);

        // Reset: every farm again
        assertEquals(Arrays.asList(G, R_, S), filter(main, f -> {
            idle();
            // Reset also finishes FilterActivity, so filter hands its result back and all three
            // farms return.
            f.findViewById(R.id.txt_reset).performClick();
        }));
    }

    @Test
    public void filterRules() throws Exception {
        review(GREEN, 4);
        // Green gets 4 stars and Sunset 2, and Sunset is booked six days out.
        review(SUNSET, 2);
        LocalDate held = LocalDate.now().plusDays(6);
        book(SUNSET, held);
        MainActivity main = open(false);
        // Each filter tests one rule with the others open: the price range 2000 to 4000, 3 stars
        // (which keep Green at 4 and drop Sunset at 2), area position 2, the name "SUN" in another
        // case, and dates around the booked day, which drop Sunset.
        assertEquals(Collections.singletonList(R_), filter(main, f -> apply(f, "", 0, 2000, 4000, 0)));
        assertEquals(Collections.singletonList(G), filter(main, f -> apply(f, "", 0, 100, 100000, 3)));
        assertEquals(Collections.singletonList(R_), filter(main, f -> apply(f, "", 2, 100, 100000, 0)));
        assertEquals(Collections.singletonList(S), filter(main, f -> apply(f, "SUN", 0, 100, 100000, 0)));
        assertEquals(Arrays.asList(G, R_), filter(main, f -> {
            pickDates(f, held.minusDays(1), held.plusDays(1));
            apply(f, "", 0, 100, 100000, 0);
        }));
        // "zzz" matches nothing, so the list is empty and txt_no_data shows.
        assertEquals(Collections.emptyList(), filter(main, f -> apply(f, "zzz", 0, 100, 100000, 0)));
        assertTrue(visible(main, R.id.txt_no_data));

        // get_area failing: the areas saved by the last good answer, and without them the network toast
        AppController.getInstance().mAreaList.clear();
        String api = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            main.findViewById(R.id.btn_filter).performClick();
            FilterActivity filter = next(main, FilterActivity.class);
            Spinner areas = filter.findViewById(R.id.spinner_area);
            waitFor("the saved areas", () -> areas.getAdapter() != null);
            assertEquals("Kamrej", areas.getAdapter().getItem(2));
            // With the prefs copy emptied as well there is nothing to fall back on, so the toast
            // shows and the spinner gets no adapter. finally restores the property for the other
            // tests.
            AppController.getInstance().mAreaList.clear();
            pref().saveString(pref().areaList, "");
            idle();
            main.findViewById(R.id.btn_filter).performClick();
            FilterActivity offline = next(main, FilterActivity.class);
            waitFor("the network toast", () -> "Internet Problem".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((Spinner) offline.findViewById(R.id.spinner_area)).getAdapter());
        } finally {
            System.setProperty("api.base.url", api);
        }
    }

    @Test
    public void filteredPagesFailedPageAndNewFarmReload() throws Exception {
        listFarms(12);
        MainActivity main = open(false);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        List<String> page1 = filter(main, f -> apply(f, "extra", 0, 100, 100000, 0));
        assertEquals(11, page1.size());
        assertEquals("footer", page1.get(10));

        // the next filtered page asked offline: one footer still, the page asked again online
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the next-page request is not answered. The network comes back
        // right after, and the list must still show page one with one footer.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(rv);
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(page1, names(rv));

        // the next filtered page fails (the server answers 404): one footer still, the page asked again
        String api = System.getProperty("api.base.url");
        // The property is restored in finally. After the failed page, one more scroll must load
        // the rest: the 12 extra farms and no footer.
        System.setProperty("api.base.url", server.baseUrl());
        try {
            scrollToEnd(rv);
        } finally {
            System.setProperty("api.base.url", api);
        }
        assertEquals(page1, names(rv));
        scrollToEnd(rv);
        List<String> filtered = names(rv);
        assertEquals(12, filtered.size());
        assertFalse(filtered.contains("footer"));

        // a new farm's push reloads the whole list, and its later pages are not filtered
        main.sendBroadcast(new Intent("NEW_FARM_VIEW"));
        // After the push the seeded farms lead again, so the filter is gone. The next page then
        // brings all 15 distinct farms.
        settle();
        assertEquals(Arrays.asList(G, R_, S), names(rv).subList(0, 3));
        scrollToEnd(rv);
        assertEquals(15, new HashSet<>(names(rv)).size());
    }

    @Test
    public void browseFavourites() throws Exception {
        signInSeeded(false);
        MainActivity main = open(false);
        // none yet: the empty state
        main.findViewById(R.id.ly_favorite).performClick();
        settle();
        assertTrue(shown(main) instanceof Favorite);
        assertTrue(visible(main, R.id.txt_no_data));
        assertFalse(visible(main, R.id.rv_favorite));

        // 15 favourites give a first page of 10 rows plus the footer, with Green first and a
        // filled heart.
        for (int id : listFarms(12)) favourite(id);
        for (int id : new int[]{GREEN, RIVER, SUNSET}) favourite(id);
        idle();
        main.findViewById(R.id.ly_favorite).performClick();
        idle();
        RecyclerView rv = main.findViewById(R.id.rv_favorite);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals("footer", names(rv).get(10));
        View first = row(rv, 0);
        assertEquals(G, text(first, R.id.txt_name));
        assertEquals(R.drawable.ic_favorite_select, heart(first));

        // un-favoured from its card: the row stays with an empty heart, and the next page adds no stray footer
        first.findViewById(R.id.img_fav).performClick();
        // The wait is on the server's paged list dropping from 15 to 14. The second page then
        // brings the rest, for 14 rows with no footer.
        waitFor("the server to drop it", () -> favourites().size() == 14);
        assertEquals(R.drawable.ic_favorite_empty, heart(row(rv, 0)));
        scrollToEnd(rv);
        List<String> all = names(rv);
        assertEquals(14, all.size());
        assertFalse(all.contains("footer"));
    }

    @Test
    public void favouriteFromCard() throws Exception {
        MainActivity guest = open(false);
        RecyclerView rv = guest.findViewById(R.id.rv_home);
        // A guest tapping the heart is sent to SignIn.
        row(rv, 0).findViewById(R.id.img_fav).performClick();
        next(guest, SignIn.class);

        signInSeeded(false);
        MainActivity main = open(false);
        RecyclerView list = main.findViewById(R.id.rv_home);
        row(list, 0).findViewById(R.id.img_fav).performClick();
        // Once signed in, one tap makes Green the only favourite and a second tap removes it. Each
        // tap waits on both the server and the card's heart.
        waitFor("the favourite", () -> favourites().equals(Collections.singletonList(GREEN)));
        waitFor("the filled heart", () -> heart(row(list, 0)) == R.drawable.ic_favorite_select);
        row(list, 0).findViewById(R.id.img_fav).performClick();
        waitFor("no favourite", () -> favourites().isEmpty());
        waitFor("the empty heart", () -> heart(row(list, 0)) == R.drawable.ic_favorite_empty);
    }

    @Test
    public void openFarmFromCard() throws Exception {
        favourite(RIVER);
        signInSeeded(false);
        MainActivity main = open(false);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        row(rv, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the farm as JSON under "farm_data", which Gson parses back to
        // check the id.
        assertEquals(GREEN, (int) new Gson().fromJson(detail.getStringExtra("farm_data"), SearchTabFarmData.Farm.class).id);

        // from the favourites, with the heart's state
        main.findViewById(R.id.ly_favorite).performClick();
        idle();
        RecyclerView favs = main.findViewById(R.id.rv_favorite);
        waitFor("the favourites", () -> favs.getAdapter().getItemCount() == 1);
        row(favs, 0).performClick();
        detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
        // A favourites row passes is_favorite as true, so the default of false would fail this
        // check.
        assertTrue(detail.getBooleanExtra("is_favorite", false));

        // the farm's owner (SignIn returns to this screen) gets his own farm's screen
        main.findViewById(R.id.ly_search).performClick();
        idle();
        Searchtab tab = (Searchtab) shown(main);
        // The Searchtab shown again needs the same connection and permission calls as open; -1 is
        // PERMISSION_DENIED.
        tab.onConnected(null);
        tab.onRequestPermissionsResult(2, LOCATION, new int[]{-1, -1});
        RecyclerView again = main.findViewById(R.id.rv_home);
        waitFor("the list", () -> again.getAdapter().getItemCount() == 3);
        signInSeeded(true);
        // After signing in as the owner, tapping River must open OwnerDetailViewActivity with
        // River's id.
        row(again, 1).performClick();
        Intent own = shadowOf(main).getNextStartedActivity();
        assertEquals(OwnerDetailViewActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(RIVER, (int) new Gson().fromJson(own.getStringExtra("farm_data"), SearchTabFarmData.Farm.class).id);
    }

    @Test
    public void shareFarmToWhatsApp() throws Exception {
        // "Bare Farm" has no photos and appears at row 3, after the three seeded farms.
        listFarm("Bare Farm", 2000);
        MainActivity main = open(false);
        Searchtab tab = (Searchtab) shown(main);
        RecyclerView rv = main.findViewById(R.id.rv_home);

        // storage permission asked, and refused
        row(rv, 0).findViewById(R.id.img_share_wp).performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(STORAGE[0]));
        // A denial under code 9 must give the storage toast.
        tab.onRequestPermissionsResult(9, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Read storage permission required to share", ShadowToast.getTextOfLatestToast());

        // granted: both photos fetched and saved, but no WhatsApp here
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        // After the grant, row 0's two photos are fetched and saved. With no app to share to, a
        // toast shows and the loader dialog is closed.
        tab.onRequestPermissionsResult(9, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the share", () -> "No whatsapp installed.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // with WhatsApp Business only, the saved photos go to it
        ComponentName w4b = new ComponentName("com.whatsapp.w4b", "com.whatsapp.w4b.Share");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(w4b);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/jpeg");
        pm.addIntentFilterForActivity(w4b, filter);
        shadowOf(main).clearNextStartedActivities();
        row(rv, 0).findViewById(R.id.img_share_wp).performClick();
        waitFor("the share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", share.getPackage());
        List<Uri> photos = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, photos.size());
        // Both URIs point into the app's cache through its content provider, under the temp_1_
        // prefix.
        for (Uri u : photos) assertTrue(u.toString().startsWith("content://com.galdero.booking/cache/temp_1_"));

        // a farm without photos: nothing to share, and the loader goes away
        shadowOf(main).clearNextStartedActivities();
        // Row 3 is Bare Farm: no intent may start, and the loader must close.
        row(rv, 3).findViewById(R.id.img_share_wp).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the same from the owner's own list (Home)
        signInSeeded(true);
        MainActivity owner = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh activity as the owner, whose Home tab lists four farms. Sharing from its last
        // row must also leave the loader closed.
        owner.findViewById(R.id.ly_home).performClick();
        idle();
        RecyclerView mine = owner.findViewById(R.id.rv_home);
        waitFor("the owner's farms", () -> mine.getAdapter().getItemCount() == 4);
        row(mine, 3).findViewById(R.id.img_share_wp).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void callTheOffice() throws Exception {
        MainActivity main = open(false);
        main.findViewById(R.id.btn_call).performClick();
        // The Call button starts ACTION_DIAL with a tel: URI.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());

        TextView confirm = main.findViewById(R.id.txt_date_confirm);
        Spanned text = (Spanned) confirm.getText();
        ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
        // The ClickableSpan in txt_date_confirm covers exactly the number, and clicking it dials
        // the same URI as the button.
        assertEquals("9876543210", text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());
        link[0].onClick(confirm);
        assertEquals("tel:9876543210", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
