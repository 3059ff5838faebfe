/*
 * Shows one farm's full details to its owner. onCreate decodes the summary farm passed as JSON in
 * the "farm_data" extra, sets up the tabs, lists and image pager, and starts DetailViewAPI, which
 * fetches the full record by that id and fills every view from the response. The fetched record is
 * kept in farmData, which the share, message, booking and map code all read, so those actions
 * depend on that response having arrived. The map marker is drawn by call(), which runs both from
 * onMapReady and at the end of a good response and needs both the map and farmData, so whichever
 * finishes last places the marker. The static setPrice, setTimes, setCancellation and shareImages
 * helpers take the farm and its views as arguments, so they hold no state of this activity.
 */
package com.galdero.booking.activity.owner;

import static com.galdero.booking.util.StaticMethods.firstUpperCase;
import static com.galdero.booking.util.StaticMethods.timeTo12AM;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.adapter.AmenitieAdapter;
import com.galdero.booking.adapter.ReviewAdapter;
import com.galdero.booking.adapter.RulesAdapter;
import com.galdero.booking.adapter.ViewPagerAdapter;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that initMap can hand this activity to getMapAsync and receive
 * the map in onMapReady.
 */
public class OwnerDetailViewActivity extends BaseActivity implements OnMapReadyCallback  {
    /**
     * Full farm record from the detail response; it stays null until DetailViewAPI gets a response
     * with code 1, and the booking, message and map code check it for null before use.
     */
    private DetailFarmData.Farm farmData;
    /**
     * Summary farm decoded from the launching intent; only its id is read, as the key of the
     * detail request.
     */
    SearchTabFarmData.Farm old_farm_data;

    ReviewAdapter reviewAdapter;
    AmenitieAdapter amenitieAdapter;
    /**
     * Two instances of the same adapter class: rulesAdapter lists rulesGuidlines in a two-column
     * grid, noticeAdapter lists otherGuidlines in a single column.
     */
    RulesAdapter rulesAdapter, noticeAdapter;
    /**
     * Holds the image list given to it after the response, so a page index in view_pager is also
     * an index into farmData.images, which the img_share branch relies on.
     */
    private ViewPagerAdapter pagerAdapter;

    @BindView(R.id.ly_booking)
    CardView ly_booking;
    @BindView(R.id.rv_amenities)
    RecyclerView rv_amenities;
    @BindView(R.id.rv_rules)
    RecyclerView rv_rules;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circle_indicator;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_desc)
    TextView txt_desc;
    @BindView(R.id.txt_day_mon)
    TextView txt_day_mon;
    @BindView(R.id.txt_night_mon)
    TextView txt_night_mon;
    @BindView(R.id.txt_day_sat)
    TextView txt_day_sat;
    @BindView(R.id.txt_night_sat)
    TextView txt_night_sat;
    @BindView(R.id.txt_title_mon)
    TextView txt_title_mon;
    @BindView(R.id.txt_title_sun)
    TextView txt_title_sun;
    @BindView(R.id.txt_khatla)
    TextView txt_khatla;
    @BindView(R.id.txt_gadla)
    TextView txt_gadla;
    @BindView(R.id.ly_swimming)
    LinearLayout ly_swimming;
    @BindView(R.id.txt_bed)
    TextView txt_bed;
    @BindView(R.id.txt_bath)
    TextView txt_bath;
    @BindView(R.id.txt_kitchen)
    TextView txt_kitchen;
    @BindView(R.id.txt_swimsize)
    TextView txt_swimsize;
    @BindView(R.id.txt_cancel1)
    TextView txt_cancel1;
    @BindView(R.id.txt_cancel3)
    TextView txt_cancel3;
    @BindView(R.id.txt_cancel7)
    TextView txt_cancel7;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.txt_status)
    TextView txt_status;
    @BindView(R.id.txt_farmsize)
    TextView txt_farmsize;
    @BindView(R.id.txt_night_stay)
    TextView txt_night_stay;
    @BindView(R.id.txt_in_time)
    TextView txt_in_time;
    @BindView(R.id.txt_out_time)
    TextView txt_out_time;
    @BindView(R.id.txt_in_time_12)
    TextView txt_in_time_12;
    @BindView(R.id.txt_out_time_12)
    TextView txt_out_time_12;
    @BindView(R.id.txt_extra_price)
    TextView txt_extra_price;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_day_mon_discount)
    TextView txt_day_mon_discount;
    @BindView(R.id.txt_night_mon_discount)
    TextView txt_night_mon_discount;
    @BindView(R.id.txt_day_sat_discount)
    TextView txt_day_sat_discount;
    @BindView(R.id.txt_night_sat_discount)
    TextView txt_night_sat_discount;

    @BindView(R.id.ly_facility)
    CardView ly_facility;

    @BindView(R.id.rv_notice)
    RecyclerView rv_notice;

    @BindView(R.id.btn_about)
    Button btn_about;
    @BindView(R.id.btn_review)
    Button btn_review;

    @BindView(R.id.ly_about)
    LinearLayout ly_about;
    @BindView(R.id.ly_review)
    LinearLayout ly_review;

    @BindView(R.id.rv_review)
    RecyclerView rv_review;

    @BindView(R.id.ratingBar_review)
    RatingBar ratingBar_review;
    @BindView(R.id.txt_rating_review)
    TextView txt_rating_review;
    @BindView(R.id.txt_review_total)
    TextView txt_review_total;
    @BindView(R.id.ly_give_rating)
    CardView ly_give_rating;

    /**
     * Set in onMapReady and null until then; call() does nothing while it is null.
     */
    private GoogleMap mMap;
    /**
     * Filled from bookedDates in the response; the booking branch assigns this same list object to
     * the booking data rather than building a new one.
     */
    private List<String> disableDates = new ArrayList<>();
    /**
     * Records which share button asked for storage permission, true for btn_text_share and false
     * for img_share, so that onRequestPermissionsResult can click the same button again after a
     * grant.
     */
    private boolean from = false;
    /**
     * buttonList and layoutList are parallel lists filled by initTab; the same index picks a tab's
     * button and its content layout in select.
     */
    List<Button> buttonList = new ArrayList<>();
    List<LinearLayout> layoutList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not rebuilt and the request re-sent on
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_detail_view_owner);
        // Binding must come after setContentView and before initTab and initView, which read the
        // @BindView fields straight away.
        ButterKnife.bind(this);

        // The caller must put this extra, because DetailViewAPI reads old_farm_data.id to build
        // its request.
        old_farm_data = new Gson().fromJson(getIntent().getStringExtra("farm_data"), SearchTabFarmData.Farm.class);

        // initTab runs before initView because initView ends by starting the request, and the tab
        // buttons and adapters must exist before its callback writes into them.
        initTab();
        initView();
        initMap();
    }

    private void initMap() {
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        FragmentManager fm = getSupportFragmentManager();
        // Lite mode draws the map as a static image, which is enough for the single marker that
        // call() adds.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().liteMode(true));

        // The fragment is put into the R.id.map container; the commit runs later on the main
        // thread, and getMapAsync calls onMapReady once the map is ready.
        fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    private void initTab() {
        // The order of these adds fixes the tab indexes: 0 for About and 1 for Review, as used by
        // select and ViewClick.
        buttonList.add(btn_about);
        buttonList.add(btn_review);

        layoutList.add(ly_about);
        layoutList.add(ly_review);

        // Opens the About tab first.
        select(0);
        // The card for giving a rating stays hidden on this owner screen.
        ly_give_rating.setVisibility(View.GONE);
    }

    private void initView() {

        // Amenities are laid out four to a row.
        GridLayoutManager amenitiesLayoutManager = new GridLayoutManager(this, 4);
        rv_amenities.setLayoutManager(amenitiesLayoutManager);
        amenitieAdapter = new AmenitieAdapter(this);
        rv_amenities.setAdapter(amenitieAdapter);
        // With nested scrolling off the grid does not scroll by itself and moves with the rest of
        // the page.
        rv_amenities.setNestedScrollingEnabled(false);

        GridLayoutManager rulesLayoutManager = new GridLayoutManager(this, 2);
        rv_rules.setLayoutManager(rulesLayoutManager);
        rulesAdapter = new RulesAdapter(this);
        rv_rules.setAdapter(rulesAdapter);
        rv_rules.setNestedScrollingEnabled(false);

        pagerAdapter = new ViewPagerAdapter(this);
        view_pager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so swiping back does not
        // rebuild them.
        view_pager.setOffscreenPageLimit(3);
        // Bound here to the still-empty adapter; the indicator is bound again after the images
        // arrive so its dots match the page count.
        circle_indicator.setViewPager(view_pager);

        GridLayoutManager noticeLayoutManager = new GridLayoutManager(this, 1);
        rv_notice.setLayoutManager(noticeLayoutManager);
        noticeAdapter = new RulesAdapter(this);
        rv_notice.setAdapter(noticeAdapter);
        rv_notice.setNestedScrollingEnabled(false);

        LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_review.setLayoutManager(reviewLayoutManager);
        reviewAdapter = new ReviewAdapter(this);
        rv_review.setAdapter(reviewAdapter);
        rv_review.setNestedScrollingEnabled(false);

        // Starts the network request only after every adapter above exists, because onResponse
        // refreshes all of them.
        DetailViewAPI();

    }

    @OnClick({R.id.btn_about, R.id.btn_review, R.id.img_back, R.id.img_share,
            R.id.cv_whatsapp_book, R.id.btn_text_share, R.id.ly_booking})
    void ViewClick(View view) {
        // Each bound view is told apart by its id; several branches read farmData and the price
        // views, which hold data only after the detail response.
        switch (view.getId()) {

            case R.id.btn_about:
                select(0);
                break;
            case R.id.btn_review:
                select(1);
                break;

            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.btn_text_share:
                // Sharing needs WRITE_EXTERNAL_STORAGE; request code 9 here must match the one
                // checked in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(OwnerDetailViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Shares every image of the farm through the static helper below, passing this
                    // activity for its appPref.
                    shareImages(this, farmData);
                } else {
                    // Flag set before the request so that a later grant clicks btn_text_share
                    // again.
                    from = true;
                    ActivityCompat.requestPermissions(OwnerDetailViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }

                break;

            case R.id.img_share:
                if (ActivityCompat.checkSelfPermission(OwnerDetailViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A count above zero means the response has filled the pager, so the current
                    // page index is a valid index into farmData.images.
                    if (pagerAdapter.getCount() > 0) {
                        // Shows the progress dialog while Glide fetches the image; each of the
                        // three callbacks below dismisses it.
                        appPref.ShowSafe(dialog, OwnerDetailViewActivity.this);
                        // Loads only the image on the page now visible as a bitmap, then shares it
                        // with the name, area, coordinates and weekday day price.
                        Glide.with(this)
                                .asBitmap()
                                .load(farmData.images.get(view_pager.getCurrentItem()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                        // The dialog is dismissed before shareFarm1 is called with
                                        // the capitalised name, area, latitude, longitude, the
                                        // weekday day price as text and the loaded bitmap.
                                        appPref.ShowDismiss(dialog);
                                        appPref.shareFarm1(firstUpperCase(farmData.name), farmData.area, farmData.latitude,
                                                farmData.longitude, String.valueOf(farmData.mon_fri_day), resource);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // On a failed load the user sees an error toast and
                                        // nothing is shared.
                                        appPref.ShowDismiss(dialog);
                                        appPref.showToast("Error in sharing");
                                    }

                                    // Glide calls this when the target is cleared, for example
                                    // when the request is released with this activity, also after
                                    // a good share. The dialog is dismissed there too.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        appPref.ShowDismiss(dialog);
                                    }
                                });
                    }
                } else {
                    // Flag cleared before the request so that a later grant clicks img_share
                    // again.
                    from = false;
                    ActivityCompat.requestPermissions(OwnerDetailViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }
                break;
            case R.id.cv_whatsapp_book:
                try {
                    // Requires the detail response to have arrived; otherwise only a toast is
                    // shown.
                    if (farmData != null && farmData != null) {
                        // The loader is shown while the message intent is built and is dismissed
                        // again before the intent is started.
                        appPref.createCustomLoader1();
                        PackageManager packageManager = getPackageManager();
                        Intent i = new Intent(Intent.ACTION_SEND);

                        // The message text is rebuilt from the price views' current text, so it
                        // repeats exactly what setPrice wrote, discounted prices included: the
                        // name wrapped in asterisks, a price heading, then the weekday title with
                        // its day and night lines and the weekend title with its two lines, each
                        // price line starting with a dash.
                        i.putExtra(Intent.EXTRA_TEXT, "*" + firstUpperCase(farmData.name) + "*" + "\n"
                                + "*Price:*" + "\n"
                                + txt_title_mon.getText().toString().trim() + "\n"
                                + "-" + " " + txt_day_mon.getText().toString().trim() + "\n"
                                + "-" + " " + txt_night_mon.getText().toString().trim() + "\n"
                                + txt_title_sun.getText().toString().trim() + "\n"
                                + "-" + " " + txt_day_sat.getText().toString().trim() + "\n"
                                + "-" + " " + txt_night_sat.getText().toString().trim());
                        // The jid extra is built from the "91" prefix, the
                        // contact_number_withoutspace string resource and a fixed address suffix,
                        // and names the chat the message should open in.
                        i.putExtra("jid", "91" + getString(R.string.contact_number_withoutspace) + "@s.whatsapp.net");

                        i.setType("text/plain");
                        // setPackage limits the send intent to that one app, so resolveActivity
                        // below tells whether it is installed.
                        i.setPackage("com.whatsapp");

                        appPref.dismiss();
                        // resolveActivity returns null when no installed activity can handle the
                        // intent; then the second package is tried, and if that also fails a toast
                        // is shown.
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        } else {
                            // fall back to WhatsApp Business
                            i.setPackage("com.whatsapp.w4b");
                            if (i.resolveActivity(packageManager) != null) {
                                startActivity(i);
                            } else {
                                Toast.makeText(this, "No whatsapp installed.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Leaves the switch from inside the try once the intent has been handled.
                        break;

                    } else {
                        appPref.showToast("Something went wrong");
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent is only printed and the
                    // screen stays as it is.
                    e.printStackTrace();
                }


                break;

            case R.id.ly_booking:
                // Booking does nothing until the detail response has set farmData.
                if (farmData == null)
                    break;
                // The owner books his own farm for a guest: the same hand-off as DetailViewActivity,
                // with a book type other than "by user" so that PaymentActivity asks for the
                // guest's contact instead of a payment.
                appController.setSelectFarm(farmData);
                // setSelectFarm stores the farm in the app controller, and getBookFarmData returns
                // the object that the following lines fill for CheckAvailability.
                appController.setBookFarmData();
                BookFarmData bookFarmData = appController.getBookFarmData();
                bookFarmData.farmId = String.valueOf(farmData.id);
                bookFarmData.name = farmData.name;
                // Uses the first image as the booking picture, or an empty string when the farm
                // has no images.
                bookFarmData.image = farmData.images.isEmpty() ? "" : farmData.images.get(0);
                // Takes the displayed text of txt_total, which is the weekday day price after any
                // discount, with the currency string in front.
                bookFarmData.pricepernight = txt_total.getText().toString();
                // Hands over the booked dates so they can be disabled later in the booking flow.
                bookFarmData.disable_dates = disableDates;
                bookFarmData.checkIn = farmData.checkin;
                bookFarmData.checkOut = farmData.checkout;
                // The six price labels are copied as displayed text, so any discount already
                // applied by setPrice carries over.
                bookFarmData.txt_title_mon = txt_title_mon.getText().toString().trim();
                bookFarmData.txt_day_mon = txt_day_mon.getText().toString().trim();
                bookFarmData.txt_night_mon = txt_night_mon.getText().toString().trim();
                bookFarmData.txt_title_sun = txt_title_sun.getText().toString().trim();
                bookFarmData.txt_day_sat = txt_day_sat.getText().toString().trim();
                bookFarmData.txt_night_sat = txt_night_sat.getText().toString().trim();
                bookFarmData.bookType = "by owner";
                // With FLAG_ACTIVITY_CLEAR_TOP, a CheckAvailability already in the task is brought
                // forward and the activities above it are closed.
                startActivity(new Intent(this, CheckAvailability.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    /**
     * Shares all the farm's images, each cached under the external cache dir, once the storage
     * permission is granted. DetailViewActivity shares with this too.
     */
    public static void shareImages(BaseActivity activity, DetailFarmData.Farm farmData) {
        // Works on any BaseActivity through its public appPref, so the method needs no state from
        // this class.
        AppPref appPref = activity.appPref;
        // The loader is shown here; this method does not dismiss it.
        appPref.createCustomLoader1();

        // Collects one Uri per image that could be read; downloaded images are added in the order
        // their loads finish, not in index order.
        List<Uri> bmpUri = new ArrayList<>();
        // A one-element array gives the anonymous callbacks a counter they can change, since they
        // may only capture effectively final locals.
        int[] count = {0}; // Mutable counter

        // Each image has a fixed cache path made of the farm id and its index, so a farm with id
        // 12 and three images uses temp_12_0.jpg, temp_12_1.jpg and temp_12_2.jpg; with an empty
        // image list the loop never runs and shareFarm is never called.
        for (int index = 0; index < farmData.images.size(); index++) {
            String bitmap_path = activity.getExternalCacheDir() + "/temp_" + farmData.id + "_" + index + ".jpg";
            File fileImage = new File(bitmap_path);

            // A missing file means the image has to be downloaded first; imageIndex is copied into
            // a final local so the callback uses the index of its own image.
            if (!fileImage.exists()) {
                final int imageIndex = index; // Capture the index for later use

                Glide.with(activity)
                        .asBitmap()
                        .load(farmData.images.get(index).toString())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // appPref.getUri turns the bitmap into a Uri, given the same farm
                                // id and index that make up the cache file name.
                                bmpUri.add(appPref.getUri(resource, farmData.id.toString(), imageIndex));
                                // Successes and failures both count, so the share fires once every
                                // image is done; with three images and one failed load, count
                                // reaches 3 while bmpUri holds two Uris.
                                count[0]++;

                                // Only the callback or loop step that brings count to the image
                                // total calls shareFarm, so the share happens once after all
                                // images are done.
                                if (count[0] == farmData.images.size()) {
                                    appPref.shareFarm(bmpUri, farmData.id.toString());
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed image adds no Uri but still counts, so one bad image
                                // does not stop the others from being shared.
                                super.onLoadFailed(errorDrawable);

                                count[0]++;
                                if (count[0] == farmData.images.size()) {
                                    appPref.shareFarm(bmpUri, farmData.id.toString());
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Handle cleanup here if needed
                            }
                        });

            } else {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri cachedUri = FileProvider.getUriForFile(activity, "com.galdero.booking", fileImage);
                // Grants read access on the cached Uri to the app's own package name.
                activity.grantUriPermission(activity.getPackageName(), cachedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Cached files count at once, so when every file is already cached the share
                // happens during the last loop step with the Uris in index order.
                count[0]++;
                bmpUri.add(cachedUri);

                // The same completion check as in the callbacks, since the final image may be a
                // cached one rather than a download.
                if (count[0] == farmData.images.size())
                    appPref.shareFarm(bmpUri, farmData.id.toString());
            }
        }
    }

    /**
     * position indexes buttonList and layoutList together, in the order initTab built them: 0
     * is About, 1 is Review. Every tab is reset first, so only one stays highlighted and visible.
     */
    void select(int position) {
        // Every button is reset to white with black text first, so only the chosen one keeps the
        // highlight.
        for (Button bt : buttonList) {
            bt.setBackgroundColor(Color.WHITE);
            bt.setTextColor(Color.BLACK);
        }
        // Every content layout is hidden first, so exactly one tab's content is visible
        // afterwards.
        for (LinearLayout v : layoutList) {
            v.setVisibility(View.GONE);
        }

        // The chosen tab gets the indicator background and orange text; a position outside 0 to 1
        // throws IndexOutOfBoundsException, since both lists hold two entries.
        buttonList.get(position).setBackground(getResources().getDrawable(R.drawable.tab_indicatorr));
        buttonList.get(position).setTextColor(getResources().getColor(R.color.orange));
        layoutList.get(position).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK makes the list that opened this screen (request code 3) load again.
        setResult(RESULT_OK);
        // setResult must come before super.onBackPressed, which finishes the activity and sends
        // the result to the caller.
        super.onBackPressed();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is stored first, because call() reads mMap rather than the parameter.
        mMap = googleMap;

        // The compass is turned off, since the map only needs to show the farm's location.
        googleMap.getUiSettings().setCompassEnabled(false);
        // If the detail response has not arrived yet, call() does nothing now and onResponse calls
        // it again.
        call();

    }

    private void call() {
        // Both the map and the farm must be present; whichever of onMapReady and onResponse runs
        // second draws the marker.
        if (mMap != null && farmData != null) {
            // Clearing first means a repeated call shows one marker, not two.
            mMap.clear();
            try {
                // parseDouble throws for null or non-numeric coordinates; the catch below then
                // leaves the map without a marker.
                LatLng latLng = new LatLng(Double.parseDouble(farmData.latitude), Double.parseDouble(farmData.longitude));
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(firstUpperCase(farmData.name));
                mMap.addMarker(markerOptions);
                // Centres the camera on the farm at zoom level 17, a close street view.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //region  API

    public void DetailViewAPI() {
        // Without a network nothing is requested and the views keep their layout defaults.
        if (appPref.isNetworkAvailable()) {
            // The dialog is dismissed in both onResponse and onFailure, so it closes on every
            // outcome.
            appPref.ShowSafe(dialog, this);

            // The request sends the farm id from the intent and the user id from preferences.
            ApiClient.getSbAppInterface().detailFarmList(String.valueOf(old_farm_data.id),
                    appPref.getString(appPref.USER_ID))
                    .enqueue(new Callback<DetailFarmData>() {
                        @Override
                        public void onResponse(@NonNull Call<DetailFarmData> call, @NonNull Response<DetailFarmData> response) {
                            appPref.ShowDismiss(dialog);

                            // A good result needs an HTTP success, a body and code 1; any other
                            // outcome only shows the problem toast.
                            if (response.isSuccessful() && response.body() != null && response.body().code == 1) {

                                farmData = response.body().farm;

                                txt_name.setText(firstUpperCase(farmData.name));
                                txt_desc.setText(farmData.description);

                                // Fills the total and the four day and night prices, with
                                // discounts applied where given.
                                setPrice(OwnerDetailViewActivity.this, farmData, txt_total, txt_day_mon, txt_day_mon_discount, txt_night_mon,
                                        txt_night_mon_discount, txt_day_sat, txt_day_sat_discount, txt_night_sat, txt_night_sat_discount);

                                // Only the "mon_sat" price type changes the headings; for other
                                // types the titles keep the text they already had.
                                if (farmData.price_type.equalsIgnoreCase("mon_sat")) {
                                    txt_title_mon.setText("Monday to Saturday");
                                    txt_title_sun.setText("Sunday");
                                }


                                txt_bed.setText(farmData.bedroomTotal + " " + "Bedroom");
                                txt_bath.setText(farmData.bathroomTotal + " " + "Bathroom");
                                txt_kitchen.setText(farmData.kitchenTotal + " " + "Kitchen");
                                txt_address.setText(farmData.address);
                                txt_status.setText(farmData.statusText);
                                txt_farmsize.setText(farmData.farm_size);

                                setTimes(farmData, txt_in_time, txt_out_time, txt_in_time_12, txt_out_time_12);

                                // Hides the facility card when the list is null or empty.
                                if (!(farmData.facility != null && farmData.facility.size() > 0)) {
                                    ly_facility.setVisibility(View.GONE);
                                }

                                // The pool size is shown only when it has non-blank text;
                                // otherwise the whole pool row is hidden.
                                if (farmData.swimming_pool_size != null && farmData.swimming_pool_size.trim().length() > 0) {
                                    txt_swimsize.setText(farmData.swimming_pool_size);
                                } else {
                                    ly_swimming.setVisibility(View.GONE);
                                }

                                // Builds the three refund lines for 1, 3 and 7 days before
                                // check-in.
                                setCancellation(OwnerDetailViewActivity.this, farmData, txt_cancel1, txt_cancel3, txt_cancel7);

                                // Shows the night_stay_person figure followed by the person
                                // string.
                                txt_night_stay.setText(farmData.night_stay_person + " " + getString(R.string.person));
                                txt_extra_price.setText(getString(R.string.u_20b9) + " " + farmData.price_extra_person);

                                // Status 1 shows a green badge and keeps the booking card; status
                                // 2 shows red and any other value blue, and both hide the booking
                                // card, so booking is offered only at status 1.
                                if (farmData.status == 1) {
                                    txt_status.setBackgroundResource(R.drawable.bg_green);

                                } else if (farmData.status == 2) {
                                    ly_booking.setVisibility(View.GONE);
                                    txt_status.setBackgroundResource(R.drawable.bg_red);
                                } else {
                                    ly_booking.setVisibility(View.GONE);
                                    txt_status.setBackgroundResource(R.drawable.bg_blue);
                                }

                                // Appends to the list that the booking branch hands on.
                                disableDates.addAll(response.body().bookedDates);


                                // facility is checked for null here; the rule, notice and image
                                // lists are passed to their adapters as they arrive.
                                if (farmData.facility != null) {
                                    amenitieAdapter.refreshData(farmData.facility);
                                }
                                rulesAdapter.refreshData(farmData.rulesGuidlines);
                                noticeAdapter.refreshData(farmData.otherGuidlines);
                                pagerAdapter.refreshData(farmData.images);

                                reviewAdapter.refreshData(response.body().reviews);
                                // When the facility list holds this exact label, the total_khatal
                                // count is shown beside the same label and the view is made
                                // visible.
                                if (farmData.facility != null && farmData.facility.contains("ખાટલા")) {
                                    txt_khatla.setText(farmData.total_khatal + " " + "ખાટલા");
                                    txt_khatla.setVisibility(View.VISIBLE);
                                }

                                // The same rule as above for the other label, using total_gadla.
                                if (farmData.facility != null && farmData.facility.contains("ગાદલા")) {
                                    txt_gadla.setText(farmData.total_gadla + " " + "ગાદલા");
                                    txt_gadla.setVisibility(View.VISIBLE);
                                }

                                // average review rating
                                float rate = 0.0f;
                                // The average is the sum of the star values over the review count;
                                // stars "4", "5" and "3" give 12 / 3 = 4.0. If a star cannot be
                                // parsed, the exception is swallowed and rate stays 0, since it is
                                // only set after the loop.
                                try {
                                    if (response.body().reviews.size() > 0) {
                                        float sum = 0.0f;
                                        for (DetailFarmData.Review review : response.body().reviews) {
                                            sum = sum + Float.parseFloat(review.star);
                                        }
                                        rate = sum / ((response.body().reviews.size()));
                                    }
                                } catch (Exception e) {
                                }

                                // The bar and the text both show the same average, the text
                                // formatted by StaticMethods.convertDecimal.
                                ratingBar_review.setRating(rate);
                                txt_rating_review.setText(StaticMethods.convertDecimal(String.valueOf(rate)));
                                // The summary line and the Review tab label both show the number
                                // of reviews received.
                                txt_review_total.setText("Reviewed by " + response.body().reviews.size() + " people");

                                btn_review.setText("Review" + " " + "(" + response.body().reviews.size() + ")");

                                //view pager
                                circle_indicator.setViewPager(view_pager);

                                // Places the marker now if the map is already ready; otherwise
                                // onMapReady does it later.
                                call();
                            } else {
                                // The progress dialog is already dismissed above, so only the
                                // toast is shown.
                                appPref.showProblemToast();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<DetailFarmData> call, @NonNull Throwable t) {
                            // A transport failure closes the dialog and shows the network toast;
                            // the views keep their layout defaults.
                            appPref.ShowDismiss(dialog);
                            appPref.showNetworkToast();
                        }
                    });
        }
    }

    /**
     * Each discount is an absolute amount subtracted from the base price, not a percentage. For
     * example, base 5000 with discount 500 shows 4500, and the base 5000 appears in the matching
     * *_discount view. An empty or "0" discount means none, and that view is hidden. When a
     * discount is given, both strings must parse as integers. DetailViewActivity fills its price
     * views with this too.
     */
    public static void setPrice(Context context, DetailFarmData.Farm farmData, TextView txt_total,
                                TextView txt_day_mon, TextView txt_day_mon_discount, TextView txt_night_mon,
                                TextView txt_night_mon_discount, TextView txt_day_sat, TextView txt_day_sat_discount,
                                TextView txt_night_sat, TextView txt_night_sat_discount) {
        // With no discount object at all, the else branch shows the four plain prices and hides
        // all four discount views.
        if (farmData.discount != null) {
            //mon-fri day
            if (farmData.discount.mon_fri_day != null && !farmData.discount.mon_fri_day.equalsIgnoreCase("") && !farmData.discount.mon_fri_day.equalsIgnoreCase("0")) {
                // Integer.valueOf throws NumberFormatException if either string is not an integer,
                // and this method does not catch it.
                int discount = Integer.valueOf(farmData.discount.mon_fri_day);
                int actual_price = Integer.valueOf(farmData.mon_fri_day);
                // txt_total always follows the weekday day price, discounted or not; base 5000
                // with discount 500 sets it to 4500 with the currency string in front.
                txt_total.setText(context.getResources().getString(R.string.u_20b9) + " " + String.valueOf(actual_price - discount));
                txt_day_mon.setText(context.getResources().getString(R.string.Day) + " " + context.getResources().getString(R.string.u_20b9) + " " + String.valueOf(actual_price - discount));

                // The discount view shows the original weekday day price, with no space after the
                // currency string.
                txt_day_mon_discount.setText(context.getResources().getString(R.string.u_20b9) + farmData.mon_fri_day);
            } else {
                // With no weekday day discount, the original price goes into both the total and
                // the day line and the discount view is hidden.
                txt_day_mon_discount.setVisibility(View.GONE);
                txt_total.setText(context.getResources().getString(R.string.u_20b9) + " " + farmData.mon_fri_day);
                txt_day_mon.setText(context.getResources().getString(R.string.Day) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.mon_fri_day);

            }

            //mon-fri night
            if (farmData.discount.mon_fri_night != null && !farmData.discount.mon_fri_night.equalsIgnoreCase("") && !farmData.discount.mon_fri_night.equalsIgnoreCase("0")) {
                // Weekday night: the same subtraction, with the original night price moved into
                // its discount view.
                int discount = Integer.valueOf(farmData.discount.mon_fri_night);
                int actual_price = Integer.valueOf(farmData.mon_fri_night);

                txt_night_mon.setText(context.getResources().getString(R.string.Night) + " " + context.getResources().getString(R.string.u_20b9) + " " + String.valueOf(actual_price - discount));
                txt_night_mon_discount.setText(context.getResources().getString(R.string.u_20b9) + farmData.mon_fri_night);
            } else {
                txt_night_mon_discount.setVisibility(View.GONE);
                txt_night_mon.setText(context.getResources().getString(R.string.Night) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.mon_fri_night);

            }

            //sat-sun day
            if (farmData.discount.sat_sun_day != null && !farmData.discount.sat_sun_day.equalsIgnoreCase("") && !farmData.discount.sat_sun_day.equalsIgnoreCase("0")) {
                // Weekend day: the same subtraction, with the original weekend day price moved
                // into its discount view.
                int discount = Integer.valueOf(farmData.discount.sat_sun_day);
                int actual_price = Integer.valueOf(farmData.sat_sun_day);

                txt_day_sat.setText(context.getResources().getString(R.string.Day) + " " + context.getResources().getString(R.string.u_20b9) + " " + String.valueOf(actual_price - discount));
                txt_day_sat_discount.setText(context.getResources().getString(R.string.u_20b9) + farmData.sat_sun_day);
            } else {
                txt_day_sat_discount.setVisibility(View.GONE);
                txt_day_sat.setText(context.getResources().getString(R.string.Day) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.sat_sun_day);

            }

            //sat-sun night
            if (farmData.discount.sat_sun_night != null && !farmData.discount.sat_sun_night.equalsIgnoreCase("") && !farmData.discount.sat_sun_night.equalsIgnoreCase("0")) {
                // Weekend night: the same subtraction, with the original weekend night price moved
                // into its discount view.
                int discount = Integer.valueOf(farmData.discount.sat_sun_night);
                int actual_price = Integer.valueOf(farmData.sat_sun_night);

                txt_night_sat.setText(context.getResources().getString(R.string.Night) + " " + context.getResources().getString(R.string.u_20b9) + " " + String.valueOf(actual_price - discount));
                txt_night_sat_discount.setText(context.getResources().getString(R.string.u_20b9) + farmData.sat_sun_night);
            } else {
                txt_night_sat_discount.setVisibility(View.GONE);
                txt_night_sat.setText(context.getResources().getString(R.string.Night) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.sat_sun_night);

            }

        } else {
            // Each price is shown as it arrives, with no parsing, so no number format is needed on
            // this path.
            txt_day_mon_discount.setVisibility(View.GONE);
            txt_total.setText(context.getResources().getString(R.string.u_20b9) + " " + farmData.mon_fri_day);
            txt_day_mon.setText(context.getResources().getString(R.string.Day) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.mon_fri_day);

            txt_night_mon_discount.setVisibility(View.GONE);
            txt_night_mon.setText(context.getResources().getString(R.string.Night) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.mon_fri_night);

            txt_day_sat_discount.setVisibility(View.GONE);
            txt_day_sat.setText(context.getResources().getString(R.string.Day) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.sat_sun_day);

            txt_night_sat_discount.setVisibility(View.GONE);
            txt_night_sat.setText(context.getResources().getString(R.string.Night) + " " + context.getResources().getString(R.string.u_20b9) + " " + farmData.sat_sun_night);

        }
    }

    /**
     * The check-in and check-out times of both slots. DetailViewActivity shows them with this too.
     */
    public static void setTimes(DetailFarmData.Farm farmData, TextView txt_in_time, TextView txt_out_time,
                                TextView txt_in_time_12, TextView txt_out_time_12) {
        // Null or blank times fall back to fixed texts that skip timeTo12AM: "9:00 am" for
        // check-in and "8:00 pm" for check-out.
        if (farmData.checkin != null && farmData.checkin.trim().length() > 0) {
            txt_in_time.setText(timeTo12AM(farmData.checkin));
        } else {
            txt_in_time.setText("9:00 am");
        }

        if (farmData.checkout != null && farmData.checkout.trim().length() > 0) {
            txt_out_time.setText(timeTo12AM(farmData.checkout));
        } else {
            txt_out_time.setText("8:00 pm");
        }

        // checkin_1 and checkout_1 fill the second pair of views with the same fallbacks.
        if (farmData.checkin_1 != null && farmData.checkin_1.trim().length() > 0) {
            txt_in_time_12.setText(timeTo12AM(farmData.checkin_1));
        } else {
            txt_in_time_12.setText("9:00 am");
        }
        if (farmData.checkout_1 != null && farmData.checkout_1.trim().length() > 0) {
            txt_out_time_12.setText(timeTo12AM(farmData.checkout_1));
        } else {
            txt_out_time_12.setText("8:00 pm");
        }
    }

    /**
     * The refund for a cancellation 1, 3 and 7 days before check-in. DetailViewActivity shows it
     * with this too.
     */
    public static void setCancellation(Context context, DetailFarmData.Farm farmData, TextView txt_cancel1,
                                       TextView txt_cancel3, TextView txt_cancel7) {
        // cancellation_policy must hold at least three entries, read in the order 1, 3 and 7 days;
        // a list of 25, 50 and 75 gives 25%, 50% and 75% in the three lines. If the list is null
        // or shorter, the exception is swallowed and the lines not yet set keep their text.
        try {
            // Html.fromHtml renders the day count and the percentage inside black font tags, so
            // they stand out from the surrounding string resources.
            txt_cancel1.setText(Html.fromHtml("<font color=black>" + "1 " + "</font> "
                    + context.getResources().getString(R.string.day_prior_to_check_in_day) + " <font color=black>" +
                    farmData.cancellation_policy.get(0) + "%" + "</font> "
                    + context.getResources().getString(R.string.refunded_amount_will_be_in)));
            txt_cancel3.setText(Html.fromHtml("<font color=black>" + "3 " + "</font> "
                    + context.getResources().getString(R.string.day_prior_to_check_in_day) + " <font color=black>" +
                    farmData.cancellation_policy.get(1) + "%" + "</font> "
                    + context.getResources().getString(R.string.refunded_amount_will_be_in)));
            txt_cancel7.setText(Html.fromHtml("<font color=black>" + "7 " + "</font> "
                    + context.getResources().getString(R.string.day_prior_to_check_in_day) + " <font color=black>" +
                    farmData.cancellation_policy.get(2) + "%" + "</font> "
                    + context.getResources().getString(R.string.refunded_amount_will_be_in)));
        } catch (Exception e) {
        }
    }

    //endregion

    //region share

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call comes first so the base class can handle its own requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 9 from the share buttons is handled here; grantResults is empty when
        // the request was interrupted, and then nothing happens.
        if (requestCode == 9 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (from) {
                    // performClick runs ViewClick again for the button that asked, and its
                    // permission check now passes.
                    findViewById(R.id.btn_text_share).performClick();
                } else {
                    findViewById(R.id.img_share).performClick();
                }
            } else {
                // On denial only a toast is shown and nothing is shared.
                appPref.showToast("Read storage permission required to share");
            }
        }

    }

    //endregion
}
