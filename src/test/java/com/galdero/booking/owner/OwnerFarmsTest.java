/*
 * Robolectric tests drive an owner's screens against the local test server: the paged Home list of
 * farms, the detail screen and its shares, the three-step add and edit flow, deletion after a
 * confirm dialog, and picking a point on a map. Before each test the seeded owner is signed in and
 * the geocoder's answer is emptied. The tests seed or read the server over HTTP through post and
 * send, then click, type, scroll and tick boxes, letting the main looper run posted work before
 * asserting. State shared across steps includes the static geocoder answer, the AppController
 * singleton holding the farm being added and its area list, and the shadow connectivity manager,
 * which is set to no network to act offline.
 */
package com.galdero.booking.owner;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.owner.AddNewFarm;
import com.galdero.booking.activity.owner.AddNewFarmPolicy;
import com.galdero.booking.activity.owner.AddNewFarmStep;
import com.galdero.booking.activity.owner.MapActivity;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.fragment.HomeOld;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.util.AppController;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** An owner's farms (issue 10): list, view and share, add in three steps, edit, delete, pick the point on a map. */
@Config(shadows = OwnerFarmsTest.Geo.class)
public class OwnerFarmsTest extends AppTestBase {

    /** The platform's geocoding service, which Robolectric lacks: the test answers for it. */
    @Implements(Geocoder.class)
    public static class Geo {
        static List<Address> answer = new ArrayList<>();

        /**
         * Ignores the name and the result limit and returns the list the test put in answer, so a
         * test sets answer before the tap that starts the lookup.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return answer;
        }

        /**
         * The reverse lookup returns the same list as the forward one, so the coordinates inside
         * it play no part.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    /** What sign-in saves for the seeded owner. */
    @Before
    public void signedInOwner() {
        // Runs before every test; emptying the geocoder answer afterwards means a lookup finds
        // nothing unless the test sets found(...).
        signInSeeded(true);
        Geo.answer = new ArrayList<>();
    }

    @Test
    public void myFarms_pagedWithStatusPriceAndShortAddress_reloadFromFirstPage() throws Exception {
        // Farm 2 is rejected on the server, so the row at position 1 (Riverside Farm) shows the
        // reject icon while position 0 keeps the verified one.
        server.rejectFarm(2);
        // This farm lands at position 3, after the three seeded farms, and shows how the row cuts
        // an address down: "12, Canal Road, Vesu, Surat, Gujarat" loses its first and last parts
        // and shows "Canal Road, Vesu, Surat". Its Monday-to-Friday day price of 4000 becomes
        // "4000 per day".
        post("farm/create", "user_id", "1", "name", "pending one", "address", "12, Canal Road, Vesu, Surat, Gujarat", "mon_fri_day", "4000");
        // Nine farms with a blank address make 3 seeded + 1 + 9 = 13 farms, more than one page; a
        // blank address makes the row show the area "Olpad" instead.
        for (int i = 0; i < 9; i++) {
            post("farm/create", "user_id", "1", "name", "farm " + i, "address", " ", "area", "Olpad");
        }
        MainActivity main = home();
        assertEquals("My Farms", text(main, R.id.txt_title));
        RecyclerView list = main.findViewById(R.id.rv_home);
        // 11 = ten farms on page 1 plus one loading row at the end.
        assertEquals(11, list.getAdapter().getItemCount()); // page 1 and the loading footer
        // Positions 0 to 2 are the seeded farms, 3 is the pending farm made above and 4 the first
        // of the blank-address ones.
        View approved = row(main, 0), rejected = row(main, 1), pending = row(main, 3), noAddress = row(main, 4);
        assertEquals("Green Valley Farm", text(approved, R.id.txt_name));
        assertEquals("5000 per day", text(approved, R.id.txt_price));
        assertEquals("Dumas Road, Surat", text(approved, R.id.txt_location));
        assertEquals(R.drawable.ic_verified, drawableEnd(approved));
        assertEquals("Riverside Farm", text(rejected, R.id.txt_name));
        assertEquals(R.drawable.ic_reject, drawableEnd(rejected));
        // The name's first letter is raised and the not-approved suffix is added, so "pending one"
        // shows as "Pending one (not approved)".
        assertEquals("Pending one (not approved)", text(pending, R.id.txt_name));
        assertEquals("4000 per day", text(pending, R.id.txt_price));
        assertEquals("Canal Road, Vesu, Surat", text(pending, R.id.txt_location).trim());
        assertEquals("Olpad", text(noAddress, R.id.txt_location));

        // Scrolling to the loading row at position 10 asks for page 2; the one-second idle lets
        // delayed work on the main looper run before the wait.
        list.scrollToPosition(10);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 13 = all thirteen farms with no loading row left, since page 2 holds only the last
        // three.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 13);

        // The refresh broadcast makes the list start again from page 1, back to ten farms and the
        // loading row.
        context().sendBroadcast(new Intent("REFRESH_VIEW"));
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);

        // A new owner who has no farms; saving their id as the user id means the next Home list
        // comes back empty and shows the no-data text.
        String id = new Gson().fromJson(post("register", "name", "New Owner", "phone", "9876500077", "password", "pw1234", "type", "owner"),
                Reg.class).data.id;
        pref().saveString(pref().USER_ID, id);
        MainActivity empty = home();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals("No Farm Created Yet!", text(empty, R.id.txt_no_data));
    }

    @Test
    public void myFarms_scrolledOfflineThenOnline_loadTheNextPage_andShare() throws Exception {
        // Ten farms plus the three seeded ones give 13, so page 1 is full and ends with a loading
        // row.
        for (int i = 0; i < 10; i++) post("farm/create", "user_id", "1", "name", "farm " + i, "address", " ", "area", "Olpad");
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.rv_home);
        assertEquals(11, list.getAdapter().getItemCount());
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, reaching the loading row must not load page 2; the network is
        // then restored and the test scrolls away and back to the loading row to retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(main, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(cm).setActiveNetworkInfo(online);
        row(main, 0);
        row(main, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the final count is checked: the retry online brings in the last three farms.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 13);

        // shared without the storage permission, which the app's own cache folder needs not
        row(main, 0).findViewById(R.id.img_share_wp).performClick();
        // With no app to share to, the share ends in this toast rather than an error.
        waitFor("the share", () -> "No whatsapp installed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The older Home list: shares without the storage permission, pages, and reloads from page 1. */
    @Test
    public void oldHome_sharesAFarmWithABrokenOrNoImage_pagesAndReloads() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a broken image fails to decode, as on a device
        // A multipart create whose only image is plain text, so decoding it fails; this farm sits
        // at row 3, after the seeded three.
        send("farm/create", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", "1")
                .addFormDataPart("name", "broken").addFormDataPart("address", "x").addFormDataPart("area", "Dumas")
                .addFormDataPart("images[]", "broken.png", RequestBody.create(MediaType.parse("image/png"), "not an image")).build());
        // These nine farms have no image; the first of them is row 4, and 3 + 1 + 9 = 13 farms
        // fill page 1 with a loading row.
        for (int i = 0; i < 9; i++) post("farm/create", "user_id", "1", "name", "farm " + i, "address", " ", "area", "Olpad");
        MainActivity main = home();
        // HomeOld replaces the fragment in contentContainer and commitNow attaches it at once, so
        // its list is the rv_home found below.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, new HomeOld()).commitNow();
        settle();
        RecyclerView list = main.findViewById(R.id.rv_home);
        assertEquals(11, list.getAdapter().getItemCount());

        // Sharing the broken-image farm still ends with the no-app toast, and the latest dialog is
        // not left showing.
        row(main, 3).findViewById(R.id.img_share_wp).performClick();
        waitFor("the share", () -> "No whatsapp installed.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A farm with no image at all: the tap leaves no dialog showing.
        row(main, 4).findViewById(R.id.img_share_wp).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reaching the loading row loads page 2 (13 farms) and the broadcast reloads page 1 (11
        // rows), as on the newer Home list.
        row(main, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 13);
        context().sendBroadcast(new Intent("REFRESH_VIEW"));
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void viewMyFarm_fromTheList_backReloadsIt() throws Exception {
        MainActivity main = home();
        // A row tap starts the detail screen for a result; Robolectric does not start it, so the
        // test builds the activity from the recorded intent.
        row(main, 0).performClick();
        ShadowActivity.IntentForResult opened = startedForResult(main);
        OwnerDetailViewActivity detail = Robolectric.buildActivity(OwnerDetailViewActivity.class, opened.intent).setup().get();
        waitFor("detail", () -> text(detail, R.id.txt_name).equals("Green Valley Farm"));
        assertEquals("Approved", text(detail, R.id.txt_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_booking).getVisibility());
        // The detail shows the Monday-to-Friday day price of 4500, while the 5000 the list showed
        // appears here in the discount field.
        assertEquals("Day ₹ 4500", text(detail, R.id.txt_day_mon));
        assertEquals("₹5000", text(detail, R.id.txt_day_mon_discount));
        assertEquals("Night ₹ 6000", text(detail, R.id.txt_night_mon));
        assertEquals("3 Bedroom", text(detail, R.id.txt_bed));
        assertEquals("Dumas Road, Surat", text(detail, R.id.txt_address));
        assertEquals("9:00 am", text(detail, R.id.txt_in_time));
        assertEquals("30 X 15", text(detail, R.id.txt_swimsize));
        assertTrue(text(detail, R.id.txt_cancel1).contains("25%"));
        // Four amenities are expected for the seeded farm 1.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.rv_amenities)).getAdapter().getItemCount());
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);

        // Farm 3 is deleted on the server behind the open screen, so the reload on return must
        // drop to two rows.
        post("farm/delete", "id", "3", "user_id", "1");
        click(detail, R.id.img_back);
        // Back finishes the detail with RESULT_OK; the test hands that result to MainActivity by
        // hand, which triggers the list reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        RecyclerView list = main.findViewById(R.id.rv_home);
        waitFor("the list again", () -> list.getAdapter().getItemCount() == 2);

        // Once farm 2 is rejected, its detail shows "Rejected", hides the booking area and titles
        // the weekday prices "Monday to Saturday".
        server.rejectFarm(2);
        OwnerDetailViewActivity rejected = detail(2);
        assertEquals("Rejected", text(rejected, R.id.txt_status));
        assertEquals(View.GONE, rejected.findViewById(R.id.ly_booking).getVisibility());
        assertEquals("Monday to Saturday", text(rejected, R.id.txt_title_mon));
    }

    @Test
    public void myFarmShares_whatsAppInquiryImageAndAllImages() throws Exception {
        // Storage permission is granted here so the image shares run with it; the Home list tests
        // share without it.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a broken image fails to decode, as on a device
        shadowOf(AppController.getInstance()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<OwnerDetailViewActivity> shown = detailController(1);
        OwnerDetailViewActivity detail = shown.get();
        // Before any app is registered, the inquiry tap can only toast that none is installed.
        click(detail, R.id.cv_whatsapp_book);
        assertEquals("No whatsapp installed.", ShadowToast.getTextOfLatestToast());

        // Registers an activity that accepts text and image sends, so the next tap finds a target
        // and starts an intent.
        whatsAppInstalled();
        click(detail, R.id.cv_whatsapp_book);
        Intent inquiry = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", inquiry.getPackage());
        // The inquiry text is the bold farm name, then the weekday and weekend day and night
        // prices, one per line.
        assertEquals("*Green Valley Farm*\n*Price:*\nMonday to Friday\n- Day ₹ 4500\n- Night ₹ 6000\n"
                + "Saturday & Sunday\n- Day ₹ 7000\n- Night ₹ 8000", inquiry.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("919876543210@s.whatsapp.net", inquiry.getStringExtra("jid"));

        // The image share loads the farm's first image off the main thread, so the test waits
        // until an activity start is recorded.
        click(detail, R.id.img_share);
        waitFor("image share", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, image.getAction());
        assertTrue(image.getStringExtra(Intent.EXTRA_TEXT).contains("Green Valley Farm"));
        // The progress dialog is closed once the share has started.
        assertFalse(detail.dialog.isShowing());

        // Farm 1 has two stored photos, so the multiple-send intent carries two streams.
        click(detail, R.id.btn_text_share);
        waitFor("all images", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, all.getAction());
        assertEquals(2, all.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The toast record is cleared before tearing the screen down, so any toast seen after
        // comes from the teardown or a late share callback.
        ShadowToast.reset();
        shown.pause().stop().destroy();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast()); // a good share is no "Error in sharing"

        // A farm created with no images; its share ends with the dialog closed.
        String bare = farmId(post("farm/create", "user_id", "1", "name", "bare", "address", "x", "area", "Dumas"));
        OwnerDetailViewActivity noImages = detail(Integer.parseInt(bare));
        click(noImages, R.id.img_share);
        settle();
        assertFalse(noImages.dialog.isShowing());

        // The image part holds text, so loading it fails; that farm's share must toast "Error in
        // sharing" and still close the dialog.
        RequestBody broken = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", "1")
                .addFormDataPart("name", "broken").addFormDataPart("area", "Dumas")
                .addFormDataPart("images[]", "broken.png", RequestBody.create(MediaType.parse("image/png"), "not an image")).build();
        OwnerDetailViewActivity failing = detail(Integer.parseInt(farmId(send("farm/create", broken))));
        click(failing, R.id.img_share);
        waitFor("the failed load", () -> "Error in sharing".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.dialog.isShowing());
    }

    @Test
    public void addFarm_threeStepsThenHomeWithTheFarmAwaitingApproval() throws Exception {
        // Opened directly rather than through home(), so the add tab is reached from
        // MainActivity's first screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.ly_add);
        AddNewFarm add = next(main, AddNewFarm.class);
        settle();
        fillStepOne(add, "mango grove", 2);
        // The geocoder finds the typed address at this point, so step one accepts it and stores
        // the point with six decimals, 21.1702 as "21.170200".
        Geo.answer = found(21.1702, 72.8311);
        click(add, R.id.btn_next);

        AddNewFarmStep step = next(add, AddNewFarmStep.class);
        // Size "2" with spinner position 1 gives the stored "2 Vigha".
        type(step, R.id.edt_farm_size, "2");
        ((Spinner) step.findViewById(R.id.spinner_farm_size)).setSelection(1);
        type(step, R.id.edt_swim_lenght, "30");
        type(step, R.id.edt_swim_width, "15");
        type(step, R.id.edt_bed, "3");
        type(step, R.id.edt_bathroom, "2");
        type(step, R.id.edt_kitchen, "1");
        // Bonfire is ticked and unticked, so only WiFi and ખાટલા are saved, in tap order; ticking
        // ખાટલા shows the count field it needs.
        box(step, R.id.rv_facility, "WiFi").performClick();
        box(step, R.id.rv_facility, "Bonfire (on request)").performClick();
        box(step, R.id.rv_facility, "Bonfire (on request)").performClick();
        box(step, R.id.rv_facility, "ખાટલા").performClick();
        assertEquals(View.VISIBLE, step.findViewById(R.id.ly_khatla).getVisibility());
        type(step, R.id.edt_khatala, "6");
        // Judging by the stored rules asserted below, this tap leaves the other two rules ticked
        // and No pets out.
        box(step, R.id.rv_rules, "No pets").performClick();
        click(step, R.id.btn_submit);

        AddNewFarmPolicy policy = next(step, AddNewFarmPolicy.class);
        // Picking 10:30 shows "10:30 am" and is stored as "10:30:00"; 19:00 is stored as
        // "19:00:00".
        pickTime(policy, R.id.txt_in_time, 10, 30);
        assertEquals("10:30 am", text(policy, R.id.txt_in_time));
        pickTime(policy, R.id.txt_out_time, 19, 0);
        type(policy, R.id.edt_night, "12");
        type(policy, R.id.edt_extra_charge, "250");
        type(policy, R.id.edt_cancel_1, "20");
        type(policy, R.id.edt_cancel_3, "40");
        type(policy, R.id.edt_cancel_7, "90");
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, the submit only toasts a network problem; the second tap, online again, must
        // still be accepted and send farm/create.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(policy, R.id.btn_next);
        assertEquals("Network Problem. Check Your Network", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(policy, R.id.btn_next); // not blocked by the offline tap
        waitFor("farm/create", () -> shadowOf(policy).peekNextStartedActivity() != null);
        Intent back = shadowOf(policy).peekNextStartedActivity();
        // Only the two task flags are masked and compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                back.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        MainActivity after = next(policy, MainActivity.class);
        settle();
        assertEquals("My Farms", text(after, R.id.txt_title));
        // The new farm follows the three seeded ones and shows as not approved.
        assertEquals("Mango grove (not approved)", text(row(after, 3), R.id.txt_name));

        // lastFarm reads page 1 of the owner's list, takes its last farm and fetches its full
        // detail.
        DetailFarmData.Farm farm = lastFarm();
        // Status 0 is the value the server stores for the new, unapproved farm.
        assertEquals(Integer.valueOf(0), farm.status);
        // Spinner position 2 was picked in fillStepOne, giving the area "Kamrej".
        assertEquals("Kamrej", farm.area);
        assertEquals("Athwa Lines, Surat", farm.address);
        assertEquals("21.170200", farm.latitude);
        assertEquals("72.831100", farm.longitude);
        assertEquals(1, farm.images.size());
        assertEquals("2 Vigha", farm.farm_size);
        assertEquals("30 X 15", farm.swimming_pool_size);
        // Only the ticked facilities are saved, not the untick of Bonfire.
        assertEquals(Arrays.asList("WiFi", "ખાટલા"), farm.facility);
        assertEquals("6", farm.total_khatal);
        assertEquals(Arrays.asList("No smoking inside the rooms", "No loud music after 10 pm"), farm.rulesGuidlines);
        assertEquals(2, farm.otherGuidlines.size());
        assertEquals("10:30:00", farm.checkin);
        assertEquals("19:00:00", farm.checkout);
        assertEquals("12", farm.night_stay_person);
        assertEquals("250", farm.price_extra_person);
        assertEquals(Arrays.asList("20", "40", "90"), farm.cancellation_policy);
    }

    @Test
    public void stepOne_checksInOrder_rulesFetched_cachedAreasOffline() throws Exception {
        // The "first" value in the from extra opens step one as reached from sign-up.
        Intent fromSignUp = new Intent(context(), AddNewFarm.class).putExtra("from", "first");
        AddNewFarm add = Robolectric.buildActivity(AddNewFarm.class, fromSignUp).setup().get();
        settle();
        assertFalse(pref().getString(pref().rulesList).isEmpty()); // fetched for steps 2 and 3
        click(add, R.id.btn_next);
        // Each tap reports only the first missing field, in the order name, description, address,
        // area, then image, so the test fills them one at a time.
        assertEquals("Required", error(add, R.id.edt_name));
        type(add, R.id.edt_name, "lake view");
        click(add, R.id.btn_next);
        assertEquals("Required", error(add, R.id.edt_desc));
        type(add, R.id.edt_desc, "By the lake");
        click(add, R.id.btn_next);
        assertEquals("Required", error(add, R.id.edt_address));
        type(add, R.id.edt_address, "Nowhere at all");
        click(add, R.id.btn_next);
        assertEquals("Please Select Area", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.spinner_area)).setSelection(1);
        click(add, R.id.btn_next);
        assertEquals("Please Add at least 1 Farm Image", ShadowToast.getTextOfLatestToast());
        shadowOf(AppController.getInstance()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pickImage(add);
        RecyclerView grid = add.findViewById(R.id.rv_farm_img);
        // Two cells: the picked photo and the add cell at the end.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Deleting the photo leaves just the add cell, and the image check fails again.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        ShadowToast.reset();
        click(add, R.id.btn_next);
        assertEquals("Please Add at least 1 Farm Image", ShadowToast.getTextOfLatestToast());
        pickImage(add);
        click(add, R.id.btn_next); // the geocoder finds nothing
        assertEquals("Please Add valid Address", error(add, R.id.edt_address));
        // An address the geocoder cannot find keeps the screen on step one.
        assertNull(shadowOf(add).getNextStartedActivity()); // no step 2

        // With the in-memory area list cleared and no network, the spinner is still filled with
        // four entries and the grid has only the add cell.
        AppController.getInstance().mAreaList.clear(); // as after a restart of the app
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddNewFarm offline = Robolectric.buildActivity(AddNewFarm.class).setup().get();
        assertEquals(4, ((Spinner) offline.findViewById(R.id.spinner_area)).getCount());
        assertEquals(1, ((RecyclerView) offline.findViewById(R.id.rv_farm_img)).getAdapter().getItemCount());
    }

    @Test
    public void stepTwo_checksInOrder_andNoRulesNoStep() throws Exception {
        // With no rules cached yet, step two finishes at once and toasts.
        AddNewFarmStep none = Robolectric.buildActivity(AddNewFarmStep.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // Opening MainActivity fetches the rules that steps two and three need.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(); // the rules cached
        AddNewFarmStep step = Robolectric.buildActivity(AddNewFarmStep.class).setup().get();
        // Each entry pairs a field id, as text, with a value; each submit flags the next empty
        // field in the order farm size, swimming pool width, length.
        String[][] fields = {{"" + R.id.edt_farm_size, "3"}, {"" + R.id.edt_swim_width, "10"}, {"" + R.id.edt_swim_lenght, "20"}};
        for (String[] f : fields) {
            click(step, R.id.btn_submit);
            assertEquals("Required", error(step, Integer.parseInt(f[0])));
            type(step, Integer.parseInt(f[0]), f[1]);
        }
        // Each count is checked twice: empty gives "Required" and 0 gives its own message; 1 then
        // passes.
        int[] counts = {R.id.edt_bed, R.id.edt_bathroom, R.id.edt_kitchen};
        String[] zero = {"Total Bed Must be Greater than 0", "Total Bathroom Must be Greater than 0", "Total Kitchen Must be Greater than 0"};
        for (int i = 0; i < counts.length; i++) {
            click(step, R.id.btn_submit);
            assertEquals("Required", error(step, counts[i]));
            type(step, counts[i], "0");
            click(step, R.id.btn_submit);
            assertEquals(zero[i], error(step, counts[i]));
            type(step, counts[i], "1");
        }
        click(step, R.id.btn_submit);
        assertEquals("Add Facility", ShadowToast.getTextOfLatestToast());
        // Ticking ખાટલા satisfies the facility check; tapping all three rules, which the later
        // steps show start ticked, leaves none and trips the rules check.
        box(step, R.id.rv_facility, "ખાટલા").performClick();
        for (String rule : new String[]{"No smoking inside the rooms", "No pets", "No loud music after 10 pm"}) {
            box(step, R.id.rv_rules, rule).performClick();
        }
        click(step, R.id.btn_submit);
        assertEquals("Add Guidelines & Rules", ShadowToast.getTextOfLatestToast());
        // One rule ticked again is enough to pass the rules check.
        box(step, R.id.rv_rules, "No pets").performClick();
        // ખાટલા is ticked, so its count is required and must be above 0.
        click(step, R.id.btn_submit);
        assertEquals("Required", error(step, R.id.edt_khatala));
        type(step, R.id.edt_khatala, "0");
        click(step, R.id.btn_submit);
        assertEquals("Total Khatla must be greater than 0", error(step, R.id.edt_khatala));
        type(step, R.id.edt_khatala, "2");
        // Ticking ગાદલા shows its count field, which has the same required and above-zero checks;
        // unticking it hides the field and drops those checks.
        box(step, R.id.rv_facility, "ગાદલા").performClick();
        assertEquals(View.VISIBLE, step.findViewById(R.id.ly_gadla).getVisibility());
        click(step, R.id.btn_submit);
        assertEquals("Required", error(step, R.id.edt_gadla));
        type(step, R.id.edt_gadla, "0");
        click(step, R.id.btn_submit);
        assertEquals("Total Gadla must be greater than 0", error(step, R.id.edt_gadla));
        box(step, R.id.rv_facility, "ગાદલા").performClick();
        assertEquals(View.GONE, step.findViewById(R.id.ly_gadla).getVisibility());
        click(step, R.id.btn_submit);
        next(step, AddNewFarmPolicy.class);
        // The spinner was not touched, so its first entry, Acre, is used; the pool size is stored
        // as length X width, "20 X 10".
        assertEquals("3 Acre", AppController.getInstance().addFarmData.farmsize);
        assertEquals("20 X 10", AppController.getInstance().addFarmData.swimsize);
    }

    @Test
    public void stepThree_checksInOrder_andNoRulesNoStep() throws Exception {
        // Without cached rules, step three also finishes at once.
        assertTrue(Robolectric.buildActivity(AddNewFarmPolicy.class).setup().get().isFinishing());
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        AddNewFarmPolicy policy = Robolectric.buildActivity(AddNewFarmPolicy.class).setup().get();
        click(policy, R.id.btn_next);
        assertEquals("Select CheckIn Time", ShadowToast.getTextOfLatestToast());
        pickTime(policy, R.id.txt_in_time, 9, 5);
        assertEquals("9:05 am", text(policy, R.id.txt_in_time));
        click(policy, R.id.btn_next);
        assertEquals("Select CheckOut Time", ShadowToast.getTextOfLatestToast());
        pickTime(policy, R.id.txt_out_time, 21, 0);
        // After the two times, the five number fields are each required in this order.
        for (int id : new int[]{R.id.edt_night, R.id.edt_extra_charge, R.id.edt_cancel_1, R.id.edt_cancel_3, R.id.edt_cancel_7}) {
            click(policy, R.id.btn_next);
            assertEquals("Required", error(policy, id));
            type(policy, id, "5");
        }
        // Unticking these two notices leaves none, which trips the general notice check.
        box(policy, R.id.rv_notice, "Carry a valid ID proof").performClick();
        box(policy, R.id.rv_notice, "Keep the swimming pool area clean").performClick();
        click(policy, R.id.btn_next);
        assertEquals("Please add a general notice", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFarm_stepsFilled_keptAndRemovedPhotos_storedPoint() throws Exception {
        MainActivity main = home();
        // The edit button opens step one filled from the stored farm.
        row(main, 0).findViewById(R.id.btn_edit).performClick();
        AddNewFarm add = next(main, AddNewFarm.class);
        settle();
        assertEquals("Green Valley Farm", text(add, R.id.edt_name));
        assertEquals("Dumas Road, Surat", text(add, R.id.edt_address));
        assertEquals("Dumas", ((Spinner) add.findViewById(R.id.spinner_area)).getSelectedItem());
        RecyclerView grid = add.findViewById(R.id.rv_farm_img);
        assertEquals(3, grid.getAdapter().getItemCount()); // two stored photos and the add cell
        // The first stored photo is removed and a new one picked, so the update keeps one old
        // photo and uploads one new one.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        settle();
        shadowOf(AppController.getInstance()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pickImage(add);
        click(add, R.id.btn_next); // no geocoding: the stored point stays

        AddNewFarmStep step = next(add, AddNewFarmStep.class);
        // Step two splits the stored "2 Vigha" into number and unit, and "30 X 15" into length and
        // width.
        assertEquals("2", text(step, R.id.edt_farm_size));
        assertEquals("Vigha", ((Spinner) step.findViewById(R.id.spinner_farm_size)).getSelectedItem());
        assertEquals("30", text(step, R.id.edt_swim_lenght));
        assertEquals("15", text(step, R.id.edt_swim_width));
        assertEquals("3", text(step, R.id.edt_bed));
        assertTrue(box(step, R.id.rv_facility, "WiFi").isChecked());
        assertFalse(box(step, R.id.rv_facility, "Garden").isChecked());
        assertFalse(box(step, R.id.rv_rules, "No loud music after 10 pm").isChecked());
        type(step, R.id.edt_bed, "4");
        click(step, R.id.btn_submit);

        AddNewFarmPolicy policy = next(step, AddNewFarmPolicy.class);
        // Step three shows the stored check-in and check-out times in the 12-hour form.
        assertEquals("9:00 am", text(policy, R.id.txt_in_time));
        assertEquals("8:00 pm", text(policy, R.id.txt_out_time));
        assertEquals("10", text(policy, R.id.edt_night));
        assertEquals("100", text(policy, R.id.edt_cancel_7));
        assertFalse(box(policy, R.id.rv_notice, "Keep the swimming pool area clean").isChecked());
        type(policy, R.id.edt_extra_charge, "350");
        click(policy, R.id.btn_next);
        waitFor("farm/update", () -> shadowOf(policy).peekNextStartedActivity() != null);
        next(policy, MainActivity.class);

        // The update keeps the stored point and status; the kept photo comes first and the new
        // upload second.
        DetailFarmData.Farm farm = detailOf(1);
        assertEquals(Integer.valueOf(4), farm.bedroomTotal);
        assertEquals("350", farm.price_extra_person);
        assertEquals("21.083300", farm.latitude);
        assertEquals(2, farm.images.size());
        assertTrue(farm.images.get(0).endsWith("/farm_blue.png"));
        assertTrue(farm.images.get(1).contains("/upload"));
        assertEquals(Integer.valueOf(1), farm.status);
    }

    @Test
    public void deleteFarm_onlyAfterYes() throws Exception {
        // The owner has the three seeded farms, so the list holds three rows with no loading row.
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.rv_home);
        row(main, 1).findViewById(R.id.btn_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // "No" closes the dialog and leaves all three rows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());

        row(main, 1).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Yes" deletes farm 2's row, so Sunset Farm moves up to position 1, and the server's list
        // agrees.
        waitFor("farm/delete", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Farm deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Sunset Farm", text(row(main, 1), R.id.txt_name));
        assertEquals(2, new Gson().fromJson(post("farm/list", "user_id", "1", "is_favorite_by", "", "page", "1"),
                SearchTabFarmData.class).farms.size());
    }

    @Test
    public void pickLocationOnMap_addressAndPointFromTheResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.ly_add);
        AddNewFarm add = next(main, AddNewFarm.class);
        settle();
        String[] coarse = {ACCESS_COARSE_LOCATION};
        click(add, R.id.txt_map);
        // The map tap asks for the coarse location permission with request code 8; the test
        // replies with a denial and then a grant.
        assertEquals(8, shadowOf(add).getLastRequestedPermission().requestCode);
        add.onRequestPermissionsResult(8, coarse, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission is necessary to perform this operation", ShadowToast.getTextOfLatestToast());
        shadowOf(AppController.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION);
        add.onRequestPermissionsResult(8, coarse, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, MapActivity is started for a result with request code 3.
        ShadowActivity.IntentForResult map = startedForResult(add);
        assertEquals(MapActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals(3, map.requestCode);

        fillStepOne(add, "hill top", 3);
        // The map's result carries a multi-line address with a trailing newline and a point; the
        // field shows the address as given.
        shadowOf(add).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("address", "Athwa Lines\nSurat\n")
                .putExtra("latitude", 21.1702).putExtra("longitude", 72.8311));
        assertEquals("Athwa Lines\nSurat\n", text(add, R.id.edt_address));
        // Because the geocoder finds nothing, the point from the map is kept, and the address is
        // stored without its trailing newline.
        click(add, R.id.btn_next); // the geocoder finds nothing; the map's point is used
        next(add, AddNewFarmStep.class);
        assertEquals("21.170200", AppController.getInstance().addFarmData.latitude);
        assertEquals("72.831100", AppController.getInstance().addFarmData.longitude);
        assertEquals("Athwa Lines\nSurat", AppController.getInstance().addFarmData.address);
    }

    @Test
    public void stepOne_changedAddressFoundAgain_pointWithADotAndLeadingZero() throws Exception {
        // Built directly, so this is a new farm rather than an edit.
        AddNewFarm add = Robolectric.buildActivity(AddNewFarm.class).setup().get();
        settle();
        fillStepOne(add, "river bank", 1);
        Geo.answer = found(21.1702, 72.8311);
        click(add, R.id.btn_next);
        next(add, AddNewFarmStep.class);
        // The test types into the first screen's field again, as after coming back from step two,
        // so the changed address must be looked up again.
        type(add, R.id.edt_address, "London Bridge, London"); // back on step one, another address
        Geo.answer = found(51.5079, -0.0877);
        Locale locale = Locale.getDefault();
        // Under the German locale a plain format would use a comma; the stored values must keep
        // the dot and the leading zero of -0.0877.
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        try {
            click(add, R.id.btn_next);
        } finally {
            Locale.setDefault(locale);
        }
        next(add, AddNewFarmStep.class);
        assertEquals("51.507900", AppController.getInstance().addFarmData.latitude);
        assertEquals("-0.087700", AppController.getInstance().addFarmData.longitude);
    }

    @Test
    public void stepOne_recreatedAfterProcessDeath_keepsThePickedPhoto() throws Exception {
        // One photo is picked, the state is saved into a Bundle, and a new activity is built from
        // that Bundle.
        ActivityController<AddNewFarm> first = Robolectric.buildActivity(AddNewFarm.class).setup();
        settle();
        shadowOf(AppController.getInstance()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pickImage(first.get());
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        AppController.getInstance().mAreaList.clear(); // the process died: the areas are asked again
        AddNewFarm again = Robolectric.buildActivity(AddNewFarm.class).setup(saved).get();
        settle();
        // Two cells: the restored photo and the add cell.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_farm_img)).getAdapter().getItemCount());
    }

    @Test
    public void viewMyFarm_aFarmWithoutFacilityList() throws Exception {
        // Farm 1's detail answer with its facility key removed is passed to withAnswer for the
        // block below.
        JsonObject answer = new JsonParser().parse(post("farm/detail", "farm_id", "1", "user_id", "1")).getAsJsonObject();
        answer.getAsJsonObject("farm").remove("facility");
        withAnswer(answer.toString(), () -> {
            OwnerDetailViewActivity detail = detail(1);
            // The review count appearing on the button marks the screen as loaded before checking
            // the facility area.
            waitFor("the reviews", () -> text(detail, R.id.btn_review).startsWith("Review ("));
            assertEquals(View.GONE, detail.findViewById(R.id.ly_facility).getVisibility());
            return null;
        });
    }

    // ---- helpers ----

    static class Reg {
        /**
         * Only data.id of the register answer is read.
         */
        Data data;

        static class Data {
            String id;
        }
    }

    /**
     * Takes keys and values in pairs, so kv must have an even length; an odd one throws an
     * ArrayIndexOutOfBoundsException.
     */
    private static String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return send(path, form.build());
    }

    /**
     * Posts synchronously to the server's api/ path and returns the body text without looking at
     * the status code.
     */
    private static String send(String path, RequestBody body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/" + path).post(body).build())
                .execute().body().string();
    }

    /**
     * Reads data.farm.id from a farm/create answer as a string.
     */
    private static String farmId(String createAnswer) {
        return new JsonParser().parse(createAnswer).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("farm").get("id").getAsString();
    }

    /**
     * Fetches farm_id's detail as user 1 and returns just its farm.
     */
    private static DetailFarmData.Farm detailOf(int id) throws Exception {
        return new Gson().fromJson(post("farm/detail", "farm_id", "" + id, "user_id", "1"), DetailFarmData.class).farm;
    }

    /**
     * Reads only page 1 of the list, so the last farm is the newest one only while the owner has
     * at most one page of farms.
     */
    private static DetailFarmData.Farm lastFarm() throws Exception {
        List<SearchTabFarmData.Farm> farms = new Gson().fromJson(post("farm/list", "user_id", "1", "is_favorite_by", "", "page", "1"),
                SearchTabFarmData.class).farms;
        return detailOf(farms.get(farms.size() - 1).id);
    }

    /** MainActivity with the Home tab open and its farms arrived. */
    private static MainActivity home() throws Exception {
        // Waits for the first screen's requests, then taps the Home tab and waits again for its
        // farms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.ly_home);
        settle();
        return main;
    }

    /** The owner's detail screen as the lists open it, with the farm arrived. */
    private static ActivityController<OwnerDetailViewActivity> detailController(int id) throws Exception {
        // The farm_data extra is JSON with just the id; the wait ends when the name field gets
        // text from farm/detail.
        ActivityController<OwnerDetailViewActivity> c = Robolectric.buildActivity(OwnerDetailViewActivity.class,
                new Intent(context(), OwnerDetailViewActivity.class).putExtra("farm_data", "{\"id\":" + id + "}")).setup();
        waitFor("farm/detail", () -> text(c.get(), R.id.txt_name).length() > 0);
        return c;
    }

    /**
     * Returns only the activity, for tests that do not drive its lifecycle.
     */
    private static OwnerDetailViewActivity detail(int id) throws Exception {
        return detailController(id).get();
    }

    /**
     * Scrolls first and lets layout run, since a view holder exists only for a row on screen; a
     * row that is still off screen gives a NullPointerException.
     */
    private static View row(Activity a, int position) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_home);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Index 2 of the compound drawables is the right-hand one; the shadow tells which resource it
     * was made from.
     */
    private static int drawableEnd(View row) {
        return shadowOf(((TextView) row.findViewById(R.id.txt_name)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** Clicks and lets the main looper run what the click posted (ButterKnife's debouncer among them). */
    private static void click(Activity a, int id) {
        // Idling the main looper lets the click's posted work run before the caller asserts.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the field shows no error.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Sets the text directly, so the field's watchers run as with typing but no keys are sent.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Searches only the rows attached to the list, so the label must be laid out on screen; a
     * missing label fails the test with an AssertionError.
     */
    private static CheckBox box(Activity a, int listId, String label) {
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.check_facility);
            if (box.getText().toString().equals(label)) {
                return box;
            }
        }
        throw new AssertionError("no check box " + label);
    }

    /** The geocoder's answer: a plain list of one Address, as the platform returns (AddNewFarm logs it with Gson). */
    private static List<Address> found(double lat, double lng) {
        // The one Address carries just latitude and longitude; the screens read the point from it.
        Address a = new Address(Locale.US);
        a.setLatitude(lat);
        a.setLongitude(lng);
        List<Address> found = new ArrayList<>();
        found.add(a);
        return found;
    }

    /** What the activity started last for a result, taken off both of Robolectric's lists of started activities. */
    private static ShadowActivity.IntentForResult startedForResult(Activity a) {
        // A start for a result is recorded on both lists; taking it off the plain list too keeps
        // later getNextStartedActivity checks from seeing it.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Name, description, address, the area at that spinner position and one photo. */
    private static void fillStepOne(AddNewFarm add, String name, int area) throws Exception {
        // Each call uses the same description and address, so tests that need another address type
        // over it or set the geocoder answer.
        type(add, R.id.edt_name, name);
        type(add, R.id.edt_desc, "Trees and a pond");
        type(add, R.id.edt_address, "Athwa Lines, Surat");
        ((Spinner) add.findViewById(R.id.spinner_area)).setSelection(area);
        shadowOf(AppController.getInstance()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pickImage(add);
    }

    /** Taps the add cell and hands the image picker (request 3111) a photo, as the system picker would. */
    private static void pickImage(AddNewFarm add) throws Exception {
        // The add cell is the last adapter position; tapping it starts the picker for a result.
        RecyclerView grid = add.findViewById(R.id.rv_farm_img);
        settle();
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult pick = startedForResult(add);
        assertEquals(3111, pick.requestCode);
        // The image is copied into a temp file so the result carries a file Uri the activity can
        // read.
        File photo = File.createTempFile("farm", ".png");
        Files.copy(Paths.get("stubs/server/files/farm_green.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** Taps the time and sets it in the picker dialog that opens. */
    private static void pickTime(Activity a, int id, int hour, int minute) {
        // The click opens a TimePickerDialog; updateTime and the positive button hand the time to
        // the screen as a user would.
        click(a, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void whatsAppInstalled() throws Exception {
        // Registers an activity under that package with filters for single and multiple sends of
        // text and JPEG, so a share aimed at the package resolves.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addAction(Intent.ACTION_SEND_MULTIPLE);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        send.addDataType("image/jpeg");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(whatsApp, send);
    }
}
