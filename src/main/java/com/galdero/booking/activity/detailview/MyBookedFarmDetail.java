/*
 * Shows one booked farm: the booking arrives as JSON in the intent extra "farm_data", and initData
 * fills the screen from it before DetailViewAPI fetches the farm's full record, reviews and
 * average rating. The map marker needs both the GoogleMap from onMapReady and farmDataNew from the
 * response, and whichever arrives second draws it through call(). Both share buttons need storage
 * permission; when it is missing they ask for it with request code 9 and record in from which
 * button to replay once it is granted. A review goes out through AddEditReview behind the isclick
 * guard, and a cancellation goes through openReason and then cancelFarm. The static callArea and
 * setView fill the shared area list in AppController and show the farm's area in the web view when
 * the farm has no coordinates.
 */
package com.galdero.booking.activity.detailview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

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
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.adapter.AmenitieAdapter;
import com.galdero.booking.adapter.ReviewAdapter;
import com.galdero.booking.adapter.RulesAdapter;
import com.galdero.booking.adapter.ViewPagerAdapter;
import com.galdero.booking.db.BookHelper;
import com.galdero.booking.model.AreaData;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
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
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for a single booking, laid out in portrait with an About tab and a Review tab, a lite
 * map or an area web view, and a booking-cancel flow.
 */
public class MyBookedFarmDetail extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.front_img_view)
    ImageView front_img_view;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circle_indicator;

    @BindView(R.id.txt_price_total)
    TextView txt_price_total;
    @BindView(R.id.txt_status_reason)
    TextView txt_status_reason;
    @BindView(R.id.ly_review)
    LinearLayout ly_review;
    @BindView(R.id.txt_comment)
    TextView txt_comment;
    @BindView(R.id.rv_review)
    RecyclerView rv_review;
    @BindView(R.id.ly_comment)
    CardView ly_comment;
    @BindView(R.id.rv_pricedetail)
    RecyclerView rv_pricedetail;
    @BindView(R.id.ly_cancel)
    CardView ly_cancel;
    @BindView(R.id.txt_total_person)
    TextView txt_total_person;
    @BindView(R.id.txt_extra_price)
    TextView txt_extra_price;
    @BindView(R.id.txt_day_mon)
    TextView txt_day_mon;
    @BindView(R.id.txt_night_mon)
    TextView txt_night_mon;
    @BindView(R.id.txt_day_sat)
    TextView txt_day_sat;
    @BindView(R.id.txt_night_sat)
    TextView txt_night_sat;
    @BindView(R.id.txt_night_stay)
    TextView txt_night_stay;
    @BindView(R.id.edt_review)
    EditText edt_review;
    @BindView(R.id.btn_about)
    Button btn_about;
    @BindView(R.id.btn_review)
    Button btn_review;
    @BindView(R.id.ly_about)
    LinearLayout ly_about;

    /**
     * Kept parallel to layoutList: the button at index i opens the layout at the same index, and
     * initTab fixes the order that select relies on.
     */
    List<Button> buttonList = new ArrayList<>();
    List<LinearLayout> layoutList = new ArrayList<>();
    @BindView(R.id.rv_notice)
    RecyclerView rv_notice;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_rating)
    TextView txt_rating;
    @BindView(R.id.ratingBar_review)
    RatingBar ratingBar_review;
    @BindView(R.id.txt_rating_review)
    TextView txt_rating_review;
    @BindView(R.id.ratingBar_user)
    RatingBar ratingBar_user;
    @BindView(R.id.txt_review_total)
    TextView txt_review_total;
    @BindView(R.id.img_fav)
    ImageView img_fav;
    @BindView(R.id.txt_farmsize)
    TextView txt_farmsize;
    @BindView(R.id.txt_khatla)
    TextView txt_khatla;
    @BindView(R.id.txt_gadla)
    TextView txt_gadla;
    @BindView(R.id.txt_kitchen)
    TextView txt_kitchen;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.txt_in_time)
    TextView txt_in_time;
    @BindView(R.id.txt_out_time)
    TextView txt_out_time;
    @BindView(R.id.txt_in_time_12)
    TextView txt_in_time_12;
    @BindView(R.id.txt_out_time_12)
    TextView txt_out_time_12;
    @BindView(R.id.txt_swimsize)
    TextView txt_swimsize;
    @BindView(R.id.txt_bed)
    TextView txt_bed;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.map)
    FrameLayout map;
    @BindView(R.id.back_img_view)
    ImageView back_img_view;
    @BindView(R.id.txt_bath)
    TextView txt_bath;
    @BindView(R.id.ly_give_rating)
    CardView ly_give_rating;
    @BindView(R.id.rv_rules)
    RecyclerView rv_rules;
    @BindView(R.id.rv_amenities)
    RecyclerView rv_amenities;
    @BindView(R.id.ly_swimming)
    LinearLayout ly_swimming;
    @BindView(R.id.txt_detail)
    TextView txt_detail;
    @BindView(R.id.txt_desc)
    TextView txt_desc;

    /**
     * Filled from farm.facility once DetailViewAPI succeeds; before that the grid is empty.
     */
    AmenitieAdapter amenitieAdapter;
    @BindView(R.id.ly_facility)
    CardView ly_facility;
    @BindView(R.id.txt_status)
    TextView txt_status;
    @BindView(R.id.txt_cancel_reject)
    TextView txt_cancel_reject;
    @BindView(R.id.ly_id_proof)
    CardView ly_id_proof;
    @BindView(R.id.txt_cancel3)
    TextView txt_cancel3;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.txt_cancel7)
    TextView txt_cancel7;
    @BindView(R.id.ly_checkin)
    LinearLayout ly_checkin;
    @BindView(R.id.ly_checkout)
    LinearLayout ly_checkout;
    /**
     * rulesAdapter shows farm.rulesGuidlines in two columns, and noticeAdapter shows
     * farm.otherGuidlines in one column.
     */
    RulesAdapter rulesAdapter, noticeAdapter;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Null until onMapReady runs; call() checks it so that a response arriving first does not
     * touch a missing map.
     */
    private GoogleMap mMap;
    /**
     * Loader dialog that ShowSafe opens and ShowDismiss closes around each request made by this
     * activity.
     */
    private Dialog dialog;
    /**
     * Cancel reason typed in openReason's dialog; cancelFarm sends it as the cancel_reason field,
     * so it is set before cancelFarm is called.
     */
    private String note;
    AppPref appPref;
    @BindView(R.id.ly_payment_done)
    LinearLayout ly_payment_done;
    ReviewAdapter reviewAdapter;
    @BindView(R.id.txt_cancel1)
    TextView txt_cancel1;

    boolean isclick=false;
    /**
     * true when the text share asked for permission and false when the image share did;
     * onRequestPermissionsResult reads it to click the right button again.
     */
    private boolean from=false;

    @BindView(R.id.txt_day_mon_discount)
    TextView txt_day_mon_discount;
    @BindView(R.id.txt_night_mon_discount)
    TextView txt_night_mon_discount;
    @BindView(R.id.txt_day_sat_discount)
    TextView txt_day_sat_discount;
    @BindView(R.id.txt_night_sat_discount)
    TextView txt_night_sat_discount;
    @BindView(R.id.txt_title_mon)
    TextView txt_title_mon;
    @BindView(R.id.txt_title_sun)
    TextView txt_title_sun;
    /**
     * The signed-in user's own review for this booking, found by callreviewOfUser; it stays null
     * when no review's bookingId matches.
     */
    DetailFarmData.Review review;

    /**
     * The booking passed in by the caller; its id and farm id key every request this screen makes.
     */
    private BookHelper farmData;

    /**
     * Full farm record from DetailViewAPI, null until the first successful response; the map
     * marker, both shares and the image list read from it.
     */
    private DetailFarmData.Farm farmDataNew;
    private DetailFarmData.Owner ownerData;

    /**
     * Order matters: views are bound before initTab reads the tab buttons, appPref and the loader
     * exist before any request runs, farmData is parsed before initData reads it, and the adapters
     * from initView exist before the detail response fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_detail_my_booked_farm);
        ButterKnife.bind(this);
        appPref=new AppPref(this);
        dialog = appPref.createCustomLoader();
        // initData reads this object straight away, so the extra has to hold a booking in JSON
        // form.
        farmData=new Gson().fromJson(getIntent().getStringExtra("farm_data"),BookHelper.class);
        initTab();
        initView();
        initMap();
        initData();
    }

    /**
     * Hides the parts of the layout this screen does not use, shows the prices and person counts
     * stored with the booking, and then asks the server for the farm's details.
     */
    private void initData() {
        img_fav.setVisibility(View.GONE);
        txt_status_reason.setVisibility(View.GONE);
        ly_id_proof.setVisibility(View.GONE);
        txt_cancel_reject.setVisibility(View.GONE);
        ly_cancel.setVisibility(View.GONE);
        ly_payment_done.setVisibility(View.GONE);

        txt_name.setText(farmData.getBook_FARM_NAME());
        txt_total_person.setText(getString(R.string.total_person)+" : "+farmData.getBook_PERSON());
        txt_extra_price.setText(getString(R.string.u_20b9)+" "+farmData.getBook_PERSON_EXTRA());

        // Discount labels are hidden and only the plain prices saved in the booking are shown, for
        // the MON and SUN day and night rates.
        txt_day_mon_discount.setVisibility(View.GONE);
        txt_day_mon.setText(farmData.getBook_MON_DAY_PRICE());
        txt_night_mon_discount.setVisibility(View.GONE);
        txt_night_mon.setText(farmData.getBook_MON_NIGHT_PRICE());

        txt_day_sat_discount.setVisibility(View.GONE);
        txt_day_sat.setText(farmData.getBook_SUN_DAY_PRICE());
        txt_night_sat_discount.setVisibility(View.GONE);
        txt_night_sat.setText(farmData.getBook_SUN_NIGHT_PRICE());

        txt_time.setText(farmData.getBook_DATE());
        // The rest of the screen is filled asynchronously when this request returns.
        DetailViewAPI();
    }

    // Keeps the scrolling parent from taking touches meant for the map until the finger is lifted
    @OnTouch(R.id.transparent_touch_panel)
    public boolean onTouch(View v, MotionEvent event){
        // The check allows the same handler to be bound to other views without taking effect on
        // them.
        if (v.getId() == R.id.transparent_touch_panel) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with ACTION_MASK removes the pointer-index bits, so the lift of the finger
            // is matched even during multi-touch.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so it still reaches the map below the
        // transparent panel.
        return false;
    }

    /**
     * Lite mode shows a static map image; the fragment replaces anything already in the map
     * container, and getMapAsync later delivers the map to onMapReady.
     */
    private void initMap() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        GoogleMapOptions googleMapOptions = new GoogleMapOptions().liteMode(true);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(googleMapOptions);
        fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    /**
     * Adds the buttons and layouts in matching order, so index 0 is About and index 1 is Review,
     * and then opens About.
     */
    private void initTab() {
        buttonList.add(btn_about);
        buttonList.add(btn_review);
        layoutList.add(ly_about);
        layoutList.add(ly_review);
        select(0);
    }

    /**
     * Sets up the review list, the amenity grid with four columns, the rules grid with two, the
     * notice list with one column and the image pager; every list is empty until DetailViewAPI
     * fills it.
     */
    private void initView() {
        LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_review.setLayoutManager(reviewLayoutManager);
        reviewAdapter=new ReviewAdapter(this);
        rv_review.setAdapter(reviewAdapter);
        // Nested scrolling is turned off on each list so that the lists move with the outer
        // scrolling page and do not scroll on their own.
        rv_review.setNestedScrollingEnabled(false);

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

        GridLayoutManager noticeLayoutManager = new GridLayoutManager(this, 1);
        rv_notice.setLayoutManager(noticeLayoutManager);
        noticeAdapter = new RulesAdapter(this);
        rv_notice.setAdapter(noticeAdapter);
        rv_notice.setNestedScrollingEnabled(false);

        pagerAdapter = new ViewPagerAdapter(this);
        view_pager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current image alive, so swiping through a
        // few photos does not reload them.
        view_pager.setOffscreenPageLimit(3);
        // Attached here to an empty pager; DetailViewAPI attaches it again after the images load,
        // so the dot count matches.
        circle_indicator.setViewPager(view_pager);

    }

    /**
     * Handles every click on the screen by view id; ids with no case below do nothing here.
     */
    @OnClick({R.id.btn_about, R.id.btn_share, R.id.img_share, R.id.btn_review, R.id.img_back, R.id.btn_text_share, R.id.btn_add_review, R.id.cv_cancel,R.id.btn_payonline, R.id.btn_pay_later})
    void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_about:
                select(0);
                break;
            case R.id.btn_review:
                select(1);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A count above zero means the detail response has put images into the pager,
                    // so the current page index is valid in farmDataNew.images.
                    if (pagerAdapter.getCount() > 0) {
                        appPref.ShowSafe(dialog,this);
                        Glide.with(this)
                                .asBitmap()
                                .load(farmDataNew.images.get(view_pager.getCurrentItem()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        appPref.ShowDismiss(dialog);
                                        // Shares the capitalized farm name, area, coordinates and
                                        // the booked MON day price together with the loaded
                                        // bitmap.
                                        appPref.shareFarm1(StaticMethods.firstUpperCase(farmDataNew.name), farmDataNew.area,farmDataNew.latitude,farmDataNew.longitude, String.valueOf(farmData.getBook_MON_DAY_PRICE()), resource);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        appPref.ShowDismiss(dialog);
                                        appPref.showToast("Error in sharing ");
                                    }

                                    // Nothing to release here, as the bitmap is passed on at once
                                    // in onResourceReady.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                    }
                }
                else {
                    // Marks the image share as the one to replay after the permission answer.
                    from=false;
                    ActivityCompat.requestPermissions(MyBookedFarmDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }
                break;
            case R.id.btn_text_share:
                // Nothing to share before the farm's images have arrived.
                if (farmDataNew == null || farmDataNew.images.isEmpty())
                    break;
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    appPref.createCustomLoader1();
                        //share farm details
                    List<Uri> filesToSend=new ArrayList<>();
                    // A one-element array is used so the anonymous Glide callbacks can increase a
                    // counter the loop also reads.
                    final int[] count = {0};
                    // Each image is tracked in the external cache as temp_<farm id>_<index>.jpg; a
                    // file already there is added at once, while a missing one is downloaded
                    // through Glide and turned into a URI by appPref.getUri.
                    for(int i=0;i<farmDataNew.images.size();i++){
                        // The count goes up for a cached file, a loaded bitmap and a failed load,
                        // and the share starts once it equals the number of images. With three
                        // images of which two are cached, the count reaches 2 inside the loop and
                        // the third load brings it to 3. A failed image raises the count without
                        // adding a URI, so fewer files are shared.
                        String fileName="/temp_"+farmDataNew.id+"_"+i+".jpg";
                        String path = MyBookedFarmDetail.this.getExternalCacheDir()+fileName;
                        File file = new File(path);
                        if(!file.exists()) {
                            // Copy of the loop index that the callback can capture; it keeps each
                            // downloaded bitmap tied to its own index.
                            int finalI = i;
                            Glide.with(MyBookedFarmDetail.this)
                                    .asBitmap()
                                    .load(farmDataNew.images.get(i).toString())
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                                        {
                                            filesToSend.add(appPref.getUri(resource, farmDataNew.id.toString(), finalI));
                                            count[0]++;
                                            if(count[0] ==farmDataNew.images.size()){
                                                appPref.shareFarm(filesToSend,farmDataNew.id.toString());
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            count[0]++;
                                            if(count[0] ==farmDataNew.images.size()){
                                                appPref.shareFarm(filesToSend,farmDataNew.id.toString());
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                        }else{
                            // getUriForFile resolves the path through the FileProvider registered
                            // under this authority, so the cache path has to lie inside a folder
                            // that provider exposes.
                            Uri uri=FileProvider.getUriForFile(this,
                                    "com.galdero.booking", new File(path));
                            // Grants read access on the content URI before the URI joins the list
                            // handed to shareFarm.
                            this.grantUriPermission(this.getPackageName(),
                                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            filesToSend.add(uri);
                            count[0]++;
                            if(count[0] ==farmDataNew.images.size()){
                                appPref.shareFarm(filesToSend,farmDataNew.id.toString());
                            }

                        }
                    }
                }
                else {
                    // Marks the text share as the one to replay after the permission answer.
                    from=true;
                    ActivityCompat.requestPermissions(MyBookedFarmDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }
                break;
            case R.id.btn_add_review:
                // A user who is not signed in is sent to SignIn, and CLEAR_TOP brings back an
                // existing instance of that screen.
                if (appPref.getBoolean(appPref.isLogin)) {
                    // Checks are made in order on the trimmed text: empty, then five characters or
                    // fewer, then a rating of zero. "great" has five letters and is turned down,
                    // while "great!" passes.
                    if (edt_review.getText().toString().trim().length()==0) {
                        appPref.showToast("Please Give Review");
                    }else if ((edt_review.getText().toString().trim().length()<=5)) {
                        appPref.showToast("Review is too short");
                    } else if (ratingBar_user.getRating() == 0) {
                        appPref.showToast("Please Give Rating");
                    } else {
                        // isclick blocks a second submission while a review request is in flight.
                        // AddEditReview sets it when the request goes, and both outcomes reset it.
                        if (!isclick) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            // The booking id and farm id come from the booking, and star holds the
                            // rating as a float string, such as "4.0" for four stars.
                            hashMap.put("booking_id", String.valueOf(farmData.getBook_id()));
                            hashMap.put("farm_id", String.valueOf(farmData.getBook_fid()));
                            hashMap.put("user_id", appPref.getString(appPref.USER_ID));
                            hashMap.put("review", edt_review.getText().toString().trim());
                            hashMap.put("star", String.valueOf(ratingBar_user.getRating()));
                            AddEditReview(hashMap);
                        }
                    }
                } else
                    startActivity(new Intent(this, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;
            // Opens the reason dialog; the cancel request is sent only after a reason is entered.
            case R.id.cv_cancel:
                openReason();
                break;
        }
    }


    /**
     * Does nothing while there is no network. On code 1 it shows the server message and runs
     * DetailViewAPI again, so the new review, the average and the user's own rating are refreshed
     * from the server.
     */
    private void AddEditReview(HashMap<String, String> map) {
        if (appPref.isNetworkAvailable()) {
            isclick=true;
            appPref.ShowSafe(dialog, this);
            Call<Registration> call = ApiClient.getSbAppInterface().AddEditReview(map);

            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {

                    isclick=false;
                    appPref.ShowDismiss(dialog);
                    // A non-success HTTP status or an empty body gives the general problem toast.
                    // Otherwise a field error for the review is shown when there is one, and the
                    // server message when there is not.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            DetailViewAPI();
                        } else if (response.body().error != null) {
                            if (response.body().error.review != null)
                                appPref.showToast(response.body().error.review);
                        } else
                            appPref.showToast(response.body().messages);
                    } else
                        appPref.showProblemToast();
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable e) {
                    appPref.ShowDismiss(dialog);
                    isclick=false;
                    appPref.showNetworkToast();
                }
            });
        }
    }

    /**
     * position indexes both parallel lists, so it has to be 0 or 1. Every tab is reset to white
     * with black text and every layout is hidden before the chosen tab is highlighted and its
     * layout shown.
     */
    void select(int position) {
        for (Button button : buttonList) {
            button.setBackgroundColor(Color.WHITE);
            button.setTextColor(Color.BLACK);
        }
        for (LinearLayout layout : layoutList)
            layout.setVisibility(View.GONE);
        buttonList.get(position).setBackground(getResources().getDrawable(R.drawable.tab_indicatorr));
        buttonList.get(position).setTextColor(getResources().getColor(R.color.orange));
        layoutList.get(position).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the map and calls call() in case the farm details arrived before the map did.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        mMap.getUiSettings().setCompassEnabled(false);
        call();
    }


    /**
     * Runs only when both the map and the farm data are present and both coordinates are
     * non-empty. clear() removes the previous marker, so repeated calls after each refresh leave
     * one marker.
     */
    private void call() {
        if (mMap != null && farmDataNew != null && !farmDataNew.latitude.isEmpty() && !farmDataNew.longitude.isEmpty()) {
            mMap.clear();
            try {
                // A coordinate that is not a number throws NumberFormatException; it is caught
                // below and the map stays blank.
                LatLng latLng = new LatLng(Double.parseDouble(farmDataNew.latitude), Double.parseDouble(farmDataNew.longitude));
                mMap.addMarker(new MarkerOptions().position(latLng).title(StaticMethods.firstUpperCase(farmDataNew.name)));
                // Zoom 17 frames the area right around the marker.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the farm by the booking's farm id and the user id; it runs from initData and again
     * after a review is accepted, and does nothing without a network.
     */
    public void DetailViewAPI() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            Call<DetailFarmData> getProductDtail = ApiClient.getSbAppInterface().detailFarmList(String.valueOf(farmData.getBook_fid()),appPref.getString(appPref.USER_ID));
            getProductDtail.enqueue(new Callback<DetailFarmData>() {
                @Override
                public void onResponse(Call<DetailFarmData> call, Response<DetailFarmData> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            DetailFarmData.Farm farm = response.body().farm;
                            // farmDataNew is stored before call(), because call() reads it to
                            // place the marker.
                            farmDataNew = farm;
                            call();
                            reviewAdapter.refreshData(response.body().reviews);
                            // The average is the mean of all star strings, so stars "4", "5" and
                            // "3" give 12 / 3 = 4.0. If any star cannot be parsed, or the list is
                            // null, the exception is caught and avg keeps its value of 0.
                            float avg = 0f;
                            try {
                                if (response.body().reviews.size() > 0) {
                                    float total=0f;
                                    for (DetailFarmData.Review review:response.body().reviews) {
                                        total+=Float.parseFloat(review.star);
                                    }
                                    avg = total / response.body().reviews.size();
                                    // The user's own review is looked up only when the list has at
                                    // least one review.
                                    callreviewOfUser(response.body().reviews);
                                }
                            } catch (Exception e) {
                            }
                            // When the facility list holds this exact label, the count is shown in
                            // front of the same label.
                            if (farm.facility != null && farm.facility.contains("ખાટલા")) {
                                txt_khatla.setText(farm.total_khatal + " ખાટલા");
                                txt_khatla.setVisibility(View.VISIBLE);
                            }
                            if (farm.facility != null && farm.facility.contains("ગાદલા")) {
                                txt_gadla.setText(farm.total_gadla + " ગાદલા");
                                txt_gadla.setVisibility(View.VISIBLE);
                            }
                            ratingBar.setRating(avg);
                            txt_rating.setText(StaticMethods.convertDecimal(String.valueOf(avg)));

                            ratingBar_review.setRating(avg);
                            txt_rating_review.setText(StaticMethods.convertDecimal(String.valueOf(avg)));


                            txt_farmsize.setText(farm.farm_size);
                            // Each check-in and check-out time is shown through
                            // StaticMethods.timeTo12AM when it is non-blank; blank or null falls
                            // back to 9:00 am for check-in and 8:00 pm for check-out. The _1
                            // fields fill the second pair of time views.
                            if (farm.checkin!=null&& farm.checkin.trim().length() > 0)
                                txt_in_time.setText(StaticMethods.timeTo12AM(farm.checkin));
                            else
                                txt_in_time.setText("9:00 am");
                            if (farm.checkout!=null&&  farm.checkout.trim().length() > 0)
                                txt_out_time.setText(StaticMethods.timeTo12AM(farm.checkout));
                            else
                                txt_out_time.setText("8:00 pm");
                            if (farm.checkin_1!=null&&  farm.checkin_1.trim().length() > 0)
                                txt_in_time_12.setText(StaticMethods.timeTo12AM(farm.checkin_1));
                            else
                                txt_in_time_12.setText("9:00 am");
                            if (farm.checkout_1!=null&&  farm.checkout_1.trim().length() > 0)
                                txt_out_time_12.setText(StaticMethods.timeTo12AM(farm.checkout_1));
                            else
                                txt_out_time_12.setText("8:00 pm");

                            // A null or empty facility list hides the whole amenities card.
                            if (farm.facility==null||farm.facility.size()<=0)
                                ly_facility.setVisibility(View.GONE);
                            if (farm.swimming_pool_size != null&&  farm.swimming_pool_size.trim().length() > 0)
                                txt_swimsize.setText(farm.swimming_pool_size);
                            else
                                ly_swimming.setVisibility(View.GONE);
                            // Without coordinates the lite map is swapped for the web view. The
                            // area list is fetched only when AppController has no areas yet;
                            // otherwise the list already in memory is used.
                            if (farm.latitude.isEmpty() || farm.longitude.isEmpty()) {
                                webview.setVisibility(View.VISIBLE);
                                map.setVisibility(View.GONE);
                                if (appController.mAreaListData.size() == 0)
                                    callArea(MyBookedFarmDetail.this, webview, farm.area);
                                else
                                    setView(MyBookedFarmDetail.this, webview, farm.area);
                            }
                            if (farm.facility != null)
                                amenitieAdapter.refreshData(farm.facility);
                            rulesAdapter.refreshData(farm.rulesGuidlines);
                            pagerAdapter.refreshData(farm.images);
                            // Attached again so that the dots match the images that just loaded.
                            circle_indicator.setViewPager(view_pager);
                            try {
                                // Policy entries 0, 1 and 2 give the refund percentages for 1, 3
                                // and 7 days before check-in; a policy of [100, 50, 0] shows 100%
                                // on the one-day line. If the list is shorter, the exception stops
                                // the later lines, which keep their earlier text.
                                txt_cancel1.setText(Html.fromHtml("<font color=black>" + 1 + " </font> " + getResources().getString(R.string.day_prior_to_check_in_day) + " <font color=black>" + farm.cancellation_policy.get(0)  + "%" + "</font> " + getResources().getString(R.string.refunded_amount_will_be_in)));
                                txt_cancel3.setText(Html.fromHtml("<font color=black>" + 3 + " </font> " + getResources().getString(R.string.day_prior_to_check_in_day) + " <font color=black>" +farm.cancellation_policy.get(1) + "%" + "</font> " + getResources().getString(R.string.refunded_amount_will_be_in)));
                                txt_cancel7.setText(Html.fromHtml("<font color=black>" + 7 + " </font> " + getResources().getString(R.string.day_prior_to_check_in_day) + " <font color=black>" + farm.cancellation_policy.get(2)  + "%" + "</font> " + getResources().getString(R.string.refunded_amount_will_be_in)));
                            } catch (Exception e) {
                            }
                            txt_night_stay.setText(farm.night_stay_person + " " + getString(R.string.person));
                            noticeAdapter.refreshData(farm.otherGuidlines);
                            // The review count goes into both the summary line and the Review tab
                            // label, such as "Review (3)".
                            txt_review_total.setText("Reviewed by " + response.body().reviews.size() + " people");
                            btn_review.setText("Review" + " (" + response.body().reviews.size() + ")");

                        } else {
                            // A reply with a code other than 1 leaves the screen showing only the
                            // booking fields from initData.
                            appPref.showProblemToast();
                        }
                    } else
                        appPref.showProblemToast();
                }

                @Override
                public void onFailure(Call<DetailFarmData> call, Throwable e) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    /**
     * Looks for the review whose bookingId matches this booking's id, comparing strings without
     * case, on a background thread, and then puts its text and stars into the user's input views
     * on the UI thread.
     */
    private void callreviewOfUser(List<DetailFarmData.Review> reviews) {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                for (DetailFarmData.Review review:reviews) {
                    if(review.bookingId.equalsIgnoreCase(String.valueOf(farmData.getBook_id()))){
                        MyBookedFarmDetail.this.review=review;
                        break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // If nothing matched, the field keeps its earlier value, so the inputs still show
                // the last review found on this screen.
                if(review!=null){
                    edt_review.setText(review.review);
                    // An empty star string resets the user's rating to zero and is not parsed.
                    if(!review.star.equalsIgnoreCase(""))
                    ratingBar_user.setRating(Float.parseFloat(review.star));
                    else
                        ratingBar_user.setRating(0.0f);
                }
            }
        }.execute();

    }

    /**
     * Kept in a field so that a second tap while the dialog is showing does not open another one.
     */
    Dialog dialog1;
    private void openReason() {
        if (dialog1 == null || !dialog1.isShowing()) {
            dialog1 = new Dialog(this, R.style.mydialog);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setContentView(R.layout.dialog_edittext);
            final EditText edt_reason = (EditText) dialog1.findViewById(R.id.edt_reason);
            final TextView txt_title = (TextView) dialog1.findViewById(R.id.txt_title);
            final Button mbtncancel = (Button) dialog1.findViewById(R.id.btn_send);
            final ImageView img_close = (ImageView) dialog1.findViewById(R.id.img_close);
            txt_title.setText("Reason for Cancel");
            mbtncancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty text is accepted, because the length is taken from the text as
                    // typed without trimming.
                    if (edt_reason.getText().toString().length() != 0) {
                        note = edt_reason.getText().toString();
                        // The dialog is closed before the request starts, so the loader shown by
                        // cancelFarm is not hidden behind it.
                        dialog1.dismiss();
                        cancelFarm();
                    } else {
                        edt_reason.setError("Required");
                        edt_reason.requestFocus();
                    }
                }
            });
            img_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    isclick=false;
                }
            });
            dialog1.show();
        }
    }

    /**
     * Sends the booking id, the user id and the stored reason as text/plain parts. On code 1 it
     * returns RESULT_OK and closes the screen so the caller can reload its bookings; every other
     * outcome leaves the screen open with a toast.
     */
    public void cancelFarm() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("booking_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(farmData.getBook_id())));
            hashMap.put("user_id", RequestBody.create(MediaType.parse("text/plain"),  appPref.getString(appPref.USER_ID)));
            hashMap.put("cancel_reason", RequestBody.create(MediaType.parse("text/plain"), note));
            Call<Registration> call = ApiClient.getSbAppInterface().cancelFarm(hashMap);
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick=false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            appPref.showProblemToast();
                        }
                    } else
                        appPref.showProblemToast();
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable e) {
                    appPref.ShowDismiss(dialog);
                    isclick=false;
                    appPref.showNetworkToast();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 9 is shared by both share buttons; from decides which one to click again,
        // and performClick runs ViewClick once more now that the permission is held. An empty
        // result array, given when the request is interrupted, is ignored.
        if (requestCode == 9)
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(from)
                        findViewById(R.id.btn_text_share).performClick();
                    else
                        findViewById(R.id.img_share).performClick();
                } else
                    appPref.showToast("Read storage permission required to share");
            }

    }

    /**
     * Loads the area list, or the saved one, and then shows the farm's area in the web view.
     * DetailViewActivity uses it too, for a farm without coordinates.
     */
    static void callArea(final BaseActivity activity, final WebView webview, final String areaName) {
        // The preferences, the app-wide area lists and the loader are all read from the activity
        // that is passed in, which lets any BaseActivity reuse this helper.
        AppPref appPref = activity.appPref;
        AppController appController = activity.appController;
        Dialog dialog = activity.dialog;
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, activity);
            Call<AreaData> sendApi = ApiClient.getSbAppInterface().getArea();
            // Only the name list is emptied before the refill; mAreaListData gets the new areas
            // added to it.
            appController.mAreaList.clear();

            sendApi.enqueue(new Callback<AreaData>() {
                @Override
                public void onResponse(Call<AreaData> call, Response<AreaData> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            // The whole response is saved as JSON so that a later failed or
                            // rejected request can fall back to it.
                            appPref.saveString(appPref.areaList, new Gson().toJson(response.body()));
                            // "Select Area" sits at index 0, so each area name in mAreaList is one
                            // index later than the same area in mAreaListData.
                            appController.mAreaList.add("Select Area");
                            appController.mAreaListData.addAll(response.body().areas);
                            for (AreaData.Area area : response.body().areas) {
                                appController.mAreaList.add(area.name);
                            }
                        } else {
                            // A reply with a code other than 1 uses the saved list; if nothing was
                            // saved, the lists stay empty.
                            AreaData areaData = new Gson().fromJson(appPref.getString(appPref.areaList), AreaData.class);
                            if (areaData != null && areaData.areas != null) {
                                appController.mAreaList.add("Select Area");
                                appController.mAreaListData.addAll(areaData.areas);
                                for (AreaData.Area area : areaData.areas) {
                                    appController.mAreaList.add(area.name);
                                }
                            }
                        }
                    } else
                        appPref.showProblemToast();
                    // setView runs after every response, including failed ones; with no areas
                    // loaded it finds no match and leaves the web view empty.
                    setView(activity, webview, areaName);
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<AreaData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    // A network failure also falls back to the saved list, and only when that is
                    // missing is the network toast shown.
                    AreaData areaData = new Gson().fromJson(appPref.getString(appPref.areaList), AreaData.class);
                    if (areaData != null && areaData.areas != null) {
                        appController.mAreaList.add("Select Area");
                        appController.mAreaListData.addAll(areaData.areas);
                        for (AreaData.Area area : areaData.areas) {
                            appController.mAreaList.add(area.name);
                        }
                    } else
                        appPref.showNetworkToast();
                    setView(activity, webview, areaName);
                }
            });
        }
    }

    /**
     * Turns on JavaScript and multiple windows, so that a new-window request from the embedded map
     * opens a Google Maps search for the matched area name outside the app, and then loads the
     * matching area's iframe.
     */
    @SuppressLint("SetJavaScriptEnabled")
    static void setView(final BaseActivity activity, WebView webview, String areaName) {
        AppPref appPref = activity.appPref;
        AppController appController = activity.appController;
        // Set by the loop below; onCreateWindow reads it when the map page asks for a window.
        final String[] mUrl = {null};
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                Intent videoAppIntent = new Intent(Intent.ACTION_VIEW);
                videoAppIntent.setData(Uri.parse("http://maps.google.com/maps?q=" + mUrl[0]));
                videoAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // resolveActivity returns null when no installed app can open the link, and a
                // toast is shown in that case.
                if (videoAppIntent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(videoAppIntent);
                else
                    appPref.showToast("No browser found.");
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });

        // The first area whose name equals areaName ignoring case, or contains it with case kept,
        // is chosen. "North" matches "North Hills" but not "north hills" unless the names are
        // equal. When nothing matches, nothing loads.
        for (AreaData.Area area : appController.mAreaListData) {
            if (area.name.equalsIgnoreCase(areaName) || area.name.contains(areaName)) {
                // The assignment inside the log call also stores the matched name that
                // onCreateWindow uses.
                Log.e(">>>>>", mUrl[0] = area.name);
                // The iframe source is HTML-encoded so that quotes in it cannot break the
                // attribute; a null iframe gives an empty src.
                String mapURL = "<html><body><iframe width=\"100%\" frameborder=\"0\" src=\"" + TextUtils.htmlEncode(area.iframe == null ? "" : area.iframe) + "\" style=border:0></iframe></body></html>";
                webview.loadData(mapURL, "text/html;", "UTF-8");
                break;
            }
        }
    }
}
