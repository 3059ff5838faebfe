/*
 * Loads one farm by id and fills a detail screen from the response, then lets the user favourite
 * it, share it or start a booking. onCreate decodes the caller's row from the intent, builds the
 * About and Review tabs, sets up the adapters and sends the detail request, while a lite map is
 * set up separately. call() draws the marker only once both the map and farmData exist, whichever
 * comes second. Favourite results come back through success(), which flips the heart and
 * broadcasts the change. Booking copies the farm and the prices shown on screen into the app
 * controller's BookFarmData before leaving.
 */
package com.galdero.booking.activity.detailview;

import static com.galdero.booking.util.StaticMethods.firstUpperCase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.adapter.AmenitieAdapter;
import com.galdero.booking.adapter.ReviewAdapter;
import com.galdero.booking.adapter.RulesAdapter;
import com.galdero.booking.adapter.ViewPagerAdapter;
import com.galdero.booking.listener.AddFavorite;
import com.galdero.booking.listener.FavoritePresenter;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A farm's details for a guest or a user who does not own it: the detail API fills the screen, the
 * heart adds or removes the favourite, and the book card hands the farm to CheckAvailability.
 */
public class DetailViewActivity extends BaseActivity implements OnMapReadyCallback, FavoritePresenter {
    /**
     * The two tab buttons pair by index with ly_about and ly_review in initTab, and select()
     * relies on that pairing.
     */
    @BindView(R.id.btn_about)
    Button btn_about;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.btn_review)
    Button btn_review;
    @BindView(R.id.map)
    FrameLayout map;
    @BindView(R.id.ly_about)
    LinearLayout ly_about;
    @BindView(R.id.ly_review)
    LinearLayout ly_review;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circle_indicator;
    @BindView(R.id.img_fav)
    ImageView img_fav;
    @BindView(R.id.txt_desc)
    TextView txt_desc;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_rating)
    TextView txt_rating;
    @BindView(R.id.ratingBar_review)
    RatingBar ratingBar_review;
    @BindView(R.id.txt_rating_review)
    TextView txt_rating_review;
    @BindView(R.id.txt_review_total)
    TextView txt_review_total;
    @BindView(R.id.rv_review)
    RecyclerView rv_review;
    @BindView(R.id.rv_amenities)
    RecyclerView rv_amenities;
    @BindView(R.id.rv_rules)
    RecyclerView rv_rules;
    @BindView(R.id.txt_kitchen)
    TextView txt_kitchen;
    @BindView(R.id.txt_bath)
    TextView txt_bath;
    @BindView(R.id.txt_bed)
    TextView txt_bed;
    @BindView(R.id.txt_khatla)
    TextView txt_khatla;
    @BindView(R.id.txt_gadla)
    TextView txt_gadla;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.ly_give_rating)
    CardView ly_give_rating;
    @BindView(R.id.txt_night_stay)
    TextView txt_night_stay;
    @BindView(R.id.txt_extra_price)
    TextView txt_extra_price;
    @BindView(R.id.txt_cancel1)
    TextView txt_cancel1;
    @BindView(R.id.txt_cancel3)
    TextView txt_cancel3;
    @BindView(R.id.txt_cancel7)
    TextView txt_cancel7;
    @BindView(R.id.rv_notice)
    RecyclerView rv_notice;
    @BindView(R.id.txt_in_time)
    TextView txt_in_time;
    @BindView(R.id.txt_out_time)
    TextView txt_out_time;
    @BindView(R.id.txt_in_time_12)
    TextView txt_in_time_12;
    @BindView(R.id.txt_out_time_12)
    TextView txt_out_time_12;
    @BindView(R.id.txt_farmsize)
    TextView txt_farmsize;
    @BindView(R.id.txt_swimsize)
    TextView txt_swimsize;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.ly_facility)
    CardView ly_facility;
    @BindView(R.id.ly_swimming)
    LinearLayout ly_swimming;
    @BindView(R.id.txt_title_sun)
    TextView txt_title_sun;
    @BindView(R.id.txt_title_mon)
    TextView txt_title_mon;
    @BindView(R.id.txt_day_sat)
    TextView txt_day_sat;
    @BindView(R.id.txt_day_mon)
    TextView txt_day_mon;
    @BindView(R.id.txt_night_mon)
    TextView txt_night_mon;
    @BindView(R.id.txt_night_sat)
    TextView txt_night_sat;
    @BindView(R.id.txt_day_sat_discount)
    TextView txt_day_sat_discount;
    @BindView(R.id.txt_day_mon_discount)
    TextView txt_day_mon_discount;
    @BindView(R.id.txt_night_mon_discount)
    TextView txt_night_mon_discount;
    @BindView(R.id.txt_night_sat_discount)
    TextView txt_night_sat_discount;
    @BindView(R.id.txt_date_confirm)
    TextView txt_date_confirm;

    /**
     * The row passed in by the caller as JSON. Only its id and is_favorite are read, for the
     * detail request, the favourite call and the CHANGE_FARM broadcast.
     */
    SearchTabFarmData.Farm old_farm_data;
    /**
     * This stays null until DetailViewAPI succeeds. call(), the book card and both shares read it.
     */
    private DetailFarmData.Farm farmData;
    private DetailFarmData.Owner ownerData;

    ReviewAdapter reviewAdapter;
    AmenitieAdapter amenitieAdapter;
    RulesAdapter rulesAdapter, noticeAdapter;
    private ViewPagerAdapter pagerAdapter;

    /**
     * Set in onMapReady. It may arrive before or after farmData, so call() checks both.
     */
    private GoogleMap mMap;
    /**
     * Booked dates from the detail response. The book card hands this same list object, not a
     * copy, to BookFarmData.disable_dates.
     */
    private List<String> disableDates = new ArrayList<>();
    /**
     * Records which share asked for storage permission: true for the text share, false for the
     * image share. onRequestPermissionsResult replays that click.
     */
    private boolean from = false;
    List<Button> buttonList = new ArrayList<>();
    List<LinearLayout> layoutList = new ArrayList<>();
    /**
     * success() flips this on every successful favourite call. It does not read the state from the
     * response.
     */
    boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_detail_view);
        // Binding must come before initTab and initView, which use the @BindView fields.
        ButterKnife.bind(this);

        // The list row may carry only the id (a notification sends no more). The details come
        // from DetailViewAPI.
        old_farm_data = new Gson().fromJson(getIntent().getStringExtra("farm_data"), SearchTabFarmData.Farm.class);
        // Favorite sends the state as a boolean; Searchtab sends none, so the row's is_favorite
        // decides.
        isFavorite = getIntent().getBooleanExtra("is_favorite", "1".equals(old_farm_data.is_favorite));
        img_fav.setImageResource(isFavorite ? R.drawable.ic_favorite_select : R.drawable.ic_favorite_empty);

        // initView ends by sending the detail request. initMap may then finish before or after
        // that reply arrives.
        initTab();
        initView();
        initMap();
    }

    private void initMap() {
        FragmentManager fm = getSupportFragmentManager();
        // Lite mode gives a static map image rather than an interactive map.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().liteMode(true));
        // The fragment replaces the contents of the R.id.map container. getMapAsync later calls
        // onMapReady on this activity.
        fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    private void initTab() {
        buttonList.add(btn_about);
        buttonList.add(btn_review);

        layoutList.add(ly_about);
        layoutList.add(ly_review);

        // Index 0 is About, so the screen opens on the About tab.
        select(0);
        // This screen has no review entry, so the give-rating card stays hidden.
        ly_give_rating.setVisibility(View.GONE);
    }

    private void initView() {
        // Amenities use four columns, rules two and notices one. Nested scrolling is turned off on
        // each list so the outer NestedScrollView scrolls the whole page.
        GridLayoutManager amenitiesLayoutManager = new GridLayoutManager(this, 4);
        rv_amenities.setLayoutManager(amenitiesLayoutManager);
        amenitieAdapter = new AmenitieAdapter(this);
        rv_amenities.setAdapter(amenitieAdapter);
        rv_amenities.setNestedScrollingEnabled(false);

        GridLayoutManager rulesLayoutManager = new GridLayoutManager(this, 2);
        rv_rules.setLayoutManager(rulesLayoutManager);
        rulesAdapter = new RulesAdapter(this);
        rv_rules.setAdapter(rulesAdapter);
        rv_rules.setNestedScrollingEnabled(false);

        pagerAdapter = new ViewPagerAdapter(this);
        view_pager.setAdapter(pagerAdapter);
        // Keeps up to three image pages on each side of the current one alive.
        view_pager.setOffscreenPageLimit(3);
        circle_indicator.setViewPager(view_pager);

        GridLayoutManager noticeLayoutManager = new GridLayoutManager(this, 1);
        rv_notice.setLayoutManager(noticeLayoutManager);
        // A second RulesAdapter instance shows otherGuidlines. rulesAdapter shows rulesGuidlines.
        noticeAdapter = new RulesAdapter(this);
        rv_notice.setAdapter(noticeAdapter);
        rv_notice.setNestedScrollingEnabled(false);

        LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_review.setLayoutManager(reviewLayoutManager);
        reviewAdapter = new ReviewAdapter(this);
        rv_review.setAdapter(reviewAdapter);
        rv_review.setNestedScrollingEnabled(false);

        CheckAvailability.setDateConfirm(this, txt_date_confirm);

        // This runs last, after every adapter exists, because the response handler refreshes all
        // of them.
        DetailViewAPI();
    }

    // Keeps the scrolling parent from taking touches meant for the map until the finger is lifted
    @OnTouch(R.id.transparent_touch_panel)
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.transparent_touch_panel) {
            // Each event tells the parent not to intercept, so the scroll view cannot turn a map
            // gesture into a scroll.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking drops the pointer-index bits, so multi-touch events still compare correctly
            // with ACTION_UP.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                // On lift the parent may intercept again, so later scroll gestures work.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }

    @OnClick({R.id.btn_about, R.id.btn_review, R.id.img_fav, R.id.img_share, R.id.cv_whatsapp_book,
            R.id.img_back, R.id.btn_text_share})
    void ViewClick(View view) {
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

            case R.id.img_fav:
                // Signed-in users call the favourite API with this activity as the presenter. The
                // result comes back through success() or fail(), and success() ignores the
                // position argument.
                if (appPref.getBoolean(appPref.isLogin)) {
                    new AddFavorite(this, 0, appPref).callFavoriteApi(String.valueOf(old_farm_data.id));
                } else {
                    // CLEAR_TOP reuses a SignIn already in the back stack and removes the
                    // activities above it.
                    startActivity(new Intent(this, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;

            case R.id.btn_text_share:
                // Both share paths need WRITE_EXTERNAL_STORAGE. Without it, they note which button
                // was pressed and ask for the permission. The result handler clicks that button
                // again once the permission is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    OwnerDetailViewActivity.shareImages(this, farmData);
                } else {
                    from = true;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }
                break;

            case R.id.img_share:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The pager is filled only by the detail response, so this guards the index
                    // into farmData.images. With no images the tap does nothing.
                    if (pagerAdapter.getCount() > 0) {
                        // The loader stays up while Glide loads the bitmap of the page on screen.
                        // Both onResourceReady and onLoadFailed dismiss it.
                        appPref.ShowSafe(dialog, this);
                        Glide.with(this)
                                .asBitmap()
                                .load(farmData.images.get(view_pager.getCurrentItem()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        appPref.ShowDismiss(dialog);
                                        // The shared price is mon_fri_day, sent as a string.
                                        appPref.shareFarm1(firstUpperCase(farmData.name), farmData.area, farmData.latitude,
                                                farmData.longitude, String.valueOf(farmData.mon_fri_day), resource);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        appPref.ShowDismiss(dialog);
                                        appPref.showToast("Error in sharing");
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                    }
                } else {
                    from = false;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }
                break;

            case R.id.cv_whatsapp_book:
                // farmData is null until the detail call succeeds, so a tap before then only shows
                // a toast.
                if (farmData == null) {
                    appPref.showToast("Something went wrong");
                    break;
                }
                // CheckAvailability, ConfirmBookingActivity and PaymentActivity read the farm and
                // this booking from the app controller.
                appController.setSelectFarm(farmData);
                // setBookFarmData runs first. The fields below are then written onto the object
                // that getBookFarmData returns.
                appController.setBookFarmData();
                BookFarmData bookFarmData = appController.getBookFarmData();
                bookFarmData.farmId = String.valueOf(farmData.id);
                bookFarmData.name = farmData.name;
                // An empty image list gives an empty string instead of an index error.
                bookFarmData.image = farmData.images.isEmpty() ? "" : farmData.images.get(0);
                // The price comes from the text setPrice wrote into txt_total, not from farmData.
                // It therefore carries whatever format that method produced.
                bookFarmData.pricepernight = txt_total.getText().toString();
                bookFarmData.price_extra_person = farmData.price_extra_person;
                bookFarmData.personPerNight = farmData.night_stay_person;
                bookFarmData.disable_dates = disableDates;
                bookFarmData.checkIn = farmData.checkin;
                bookFarmData.checkOut = farmData.checkout;
                bookFarmData.checkIn_12 = farmData.checkin_1;
                bookFarmData.checkOut_12 = farmData.checkout_1;
                bookFarmData.rules = farmData.rulesGuidlines;
                // Titles and prices are copied as displayed. This includes the Monday to Saturday
                // and Sunday titles set for the mon_sat price type.
                bookFarmData.txt_title_mon = txt_title_mon.getText().toString().trim();
                bookFarmData.txt_day_mon = txt_day_mon.getText().toString().trim();
                bookFarmData.txt_night_mon = txt_night_mon.getText().toString().trim();
                bookFarmData.txt_title_sun = txt_title_sun.getText().toString().trim();
                bookFarmData.txt_day_sat = txt_day_sat.getText().toString().trim();
                bookFarmData.txt_night_sat = txt_night_sat.getText().toString().trim();
                bookFarmData.bookType = "by user";
                // The owner's token is null when the response had no owner.
                bookFarmData.firebase_token = ownerData == null ? null : ownerData.firebase_token;

                // SignIn and SignUp go on to CheckAvailability when "open" is present.
                if (appPref.getBoolean(appPref.isLogin)) {
                    startActivity(new Intent(this, CheckAvailability.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    startActivity(new Intent(this, SignIn.class).putExtra("open", "book").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
        }
    }

    /**
     * Resets both buttons to white with black text and hides both layouts. It then gives the
     * chosen button the tab indicator and orange text, and shows the matching layout. position
     * must be 0 or 1, the size of both lists.
     */
    void select(int position) {
        for (Button bt : buttonList) {
            bt.setBackgroundColor(Color.WHITE);
            bt.setTextColor(Color.BLACK);
        }
        for (LinearLayout v : layoutList) {
            v.setVisibility(View.GONE);
        }

        buttonList.get(position).setBackground(getResources().getDrawable(R.drawable.tab_indicatorr));
        buttonList.get(position).setTextColor(getResources().getColor(R.color.orange));
        layoutList.get(position).setVisibility(View.VISIBLE);
    }

    /**
     * AddFavorite calls this after a successful favourite request. The position argument is not
     * used here.
     */
    @Override
    public void success(int position, Response<Registration> response) {
        isFavorite = !isFavorite;
        img_fav.setImageResource(isFavorite ? R.drawable.ic_favorite_select : R.drawable.ic_favorite_empty);
        // Searchtab and Favorite update the row they opened; "0", not null, means unfavourited.
        sendBroadcast(new Intent("CHANGE_FARM").putExtra("id", old_farm_data.id.intValue())
                .putExtra("is_favorite", isFavorite ? "1" : "0"));
    }

    /**
     * A failed favourite call leaves the heart and isFavorite unchanged.
     */
    @Override
    public void fail() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.getUiSettings().setCompassEnabled(false);
        // Draws the marker now if the detail response has already arrived.
        call();
    }

    private void call() {
        // Runs from onMapReady and from the detail response; the later of the two draws.
        if (mMap != null && farmData != null && !TextUtils.isEmpty(farmData.latitude) && !TextUtils.isEmpty(farmData.longitude)) {
            // Clearing first removes an earlier marker, so repeated calls leave exactly one.
            mMap.clear();
            // parseDouble throws on a non-numeric coordinate. The catch then leaves the map
            // cleared and empty instead of crashing.
            try {
                LatLng latLng = new LatLng(Double.parseDouble(farmData.latitude), Double.parseDouble(farmData.longitude));
                mMap.addMarker(new MarkerOptions().position(latLng).title(firstUpperCase(farmData.name)));
                // Centres the camera on the marker at zoom level 17.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //region  API

    public void DetailViewAPI() {
        // When offline, nothing is requested and no toast is shown, so the screen keeps its empty
        // views.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);

            // Sends the farm id from the caller's row along with the stored USER_ID.
            ApiClient.getSbAppInterface().detailFarmList(String.valueOf(old_farm_data.id),
                    appPref.getString(appPref.USER_ID))
                    .enqueue(new Callback<DetailFarmData>() {
                        @Override
                        public void onResponse(@NonNull Call<DetailFarmData> call, @NonNull Response<DetailFarmData> response) {
                            appPref.ShowDismiss(dialog);

                            // code == 1 is the success flag. An HTTP error, an empty body or any
                            // other code shows the problem toast.
                            if (response.isSuccessful() && response.body() != null && response.body().code == 1) {

                                farmData = response.body().farm;
                                ownerData = response.body().owner;

                                txt_name.setText(firstUpperCase(farmData.name));
                                txt_desc.setText(farmData.description);

                                // setPrice is shared with OwnerDetailViewActivity. It fills
                                // txt_total and the eight day and night price views.
                                OwnerDetailViewActivity.setPrice(DetailViewActivity.this, farmData, txt_total, txt_day_mon,
                                        txt_day_mon_discount, txt_night_mon, txt_night_mon_discount, txt_day_sat,
                                        txt_day_sat_discount, txt_night_sat, txt_night_sat_discount);

                                // For price_type mon_sat, in any letter case, the titles are
                                // replaced. Otherwise the titles from the layout stay.
                                if ("mon_sat".equalsIgnoreCase(farmData.price_type)) {
                                    txt_title_mon.setText("Monday to Saturday");
                                    txt_title_sun.setText("Sunday");
                                }

                                txt_bed.setText(farmData.bedroomTotal + " " + "Bedroom");
                                txt_bath.setText(farmData.bathroomTotal + " " + "Bathroom");
                                txt_kitchen.setText(farmData.kitchenTotal + " " + "Kitchen");
                                txt_address.setText(farmData.address);
                                txt_farmsize.setText(farmData.farm_size);

                                OwnerDetailViewActivity.setTimes(farmData, txt_in_time, txt_out_time, txt_in_time_12, txt_out_time_12);

                                // The facility card is hidden when the list is null or empty.
                                if (!(farmData.facility != null && farmData.facility.size() > 0)) {
                                    ly_facility.setVisibility(View.GONE);
                                }

                                // A null, empty or whitespace-only pool size hides the whole
                                // swimming row.
                                if (farmData.swimming_pool_size != null && farmData.swimming_pool_size.trim().length() > 0) {
                                    txt_swimsize.setText(farmData.swimming_pool_size);
                                } else {
                                    ly_swimming.setVisibility(View.GONE);
                                }

                                OwnerDetailViewActivity.setCancellation(DetailViewActivity.this, farmData, txt_cancel1, txt_cancel3, txt_cancel7);

                                txt_night_stay.setText(farmData.night_stay_person + " " + getString(R.string.person));
                                txt_extra_price.setText(getString(R.string.u_20b9) + " " + farmData.price_extra_person);

                                // Appends to disableDates, the list that the book card later hands
                                // on.
                                disableDates.addAll(response.body().bookedDates);

                                // A null facility list leaves the amenities adapter empty.
                                if (farmData.facility != null) {
                                    amenitieAdapter.refreshData(farmData.facility);
                                }
                                rulesAdapter.refreshData(farmData.rulesGuidlines);
                                noticeAdapter.refreshData(farmData.otherGuidlines);
                                pagerAdapter.refreshData(farmData.images);

                                reviewAdapter.refreshData(response.body().reviews);
                                // Each count row appears only when facility contains that exact
                                // name. Otherwise the row keeps its visibility from the layout.
                                if (farmData.facility != null && farmData.facility.contains("ખાટલા")) {
                                    txt_khatla.setText(farmData.total_khatal + " " + "ખાટલા");
                                    txt_khatla.setVisibility(View.VISIBLE);
                                }
                                if (farmData.facility != null && farmData.facility.contains("ગાદલા")) {
                                    txt_gadla.setText(farmData.total_gadla + " " + "ગાદલા");
                                    txt_gadla.setVisibility(View.VISIBLE);
                                }

                                // average review rating
                                float rate = 0.0f;
                                // Each star value is a string. One value that cannot be parsed
                                // jumps to the catch and leaves rate at 0.0. For example, stars
                                // "4", "5" and "3" sum to 12.0 over 3 reviews, giving a rate of
                                // 4.0.
                                try {
                                    if (response.body().reviews.size() > 0) {
                                        float sum = 0.0f;
                                        for (DetailFarmData.Review review : response.body().reviews) {
                                            sum = sum + Float.parseFloat(review.star);
                                        }
                                        rate = sum / response.body().reviews.size();
                                    }
                                } catch (Exception e) {
                                }

                                ratingBar.setRating(rate);
                                // The same average drives both rating bars. convertDecimal formats
                                // it for both labels.
                                txt_rating.setText(StaticMethods.convertDecimal(String.valueOf(rate)));
                                ratingBar_review.setRating(rate);
                                txt_rating_review.setText(StaticMethods.convertDecimal(String.valueOf(rate)));
                                txt_review_total.setText("Reviewed by " + response.body().reviews.size() + " people");
                                // With three reviews the tab reads "Review (3)".
                                btn_review.setText("Review" + " " + "(" + response.body().reviews.size() + ")");

                                // Bound again after pagerAdapter received its images, so the
                                // indicator's dots match the page count.
                                circle_indicator.setViewPager(view_pager);
                                // Draws the marker now if onMapReady has already run.
                                call();

                                // Without coordinates the lite map gives way to the area's map.
                                if (TextUtils.isEmpty(farmData.latitude) || TextUtils.isEmpty(farmData.longitude)) {
                                    webview.setVisibility(View.VISIBLE);
                                    map.setVisibility(View.GONE);
                                    // callArea is used while the app controller's mAreaListData is
                                    // empty. setView is used once that list has entries.
                                    if (appController.mAreaListData.size() == 0)
                                        MyBookedFarmDetail.callArea(DetailViewActivity.this, webview, farmData.area);
                                    else
                                        MyBookedFarmDetail.setView(DetailViewActivity.this, webview, farmData.area);
                                }
                            } else {
                                appPref.showProblemToast();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<DetailFarmData> call, @NonNull Throwable t) {
                            // The loader is dismissed on failure as well as on response.
                            appPref.ShowDismiss(dialog);
                            appPref.showNetworkToast();
                        }
                    });
        }
    }

    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both shares ask with code 9; from tells which one to replay once granted.
        if (requestCode == 9 && grantResults.length > 0) {
            // Only the first result is checked, since each request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (from) {
                    // performClick re-enters ViewClick, which now finds the permission granted and
                    // shares.
                    findViewById(R.id.btn_text_share).performClick();
                } else {
                    findViewById(R.id.img_share).performClick();
                }
            } else {
                // On denial the share is dropped until the button is tapped again.
                appPref.showToast("Read storage permission required to share");
            }
        }
    }
}
