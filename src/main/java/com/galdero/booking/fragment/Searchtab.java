/*
 * Shows a paged list of farms, loaded either as the default home list or as a filtered search, and
 * keeps it in step with location, sort choice, broadcasts and results from other screens. When the
 * Google API client connects, the fragment asks for location permission, stores the last known
 * position in preferences and then calls callHomeApi. A filter result instead fills the shared
 * hashMap and switches isfromHome off, so later loads go through callFilterApi. Both loaders share
 * page, nextflag, isLoadflag and isfirst, and each response either replaces mList on page 1 or
 * appends to it. Farm items open a detail screen or share their images as local content URIs.
 */
package com.galdero.booking.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.detailview.DetailViewActivity;
import com.galdero.booking.activity.filter.FilterActivity;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.adapter.searchtab.BestExperienceAdapter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Google API connection listener: onConnected starts the location lookup, and
 * onConnectionFailed falls back to loading the list without it.
 */
public class Searchtab extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    @BindView(R.id.rv_home)
    RecyclerView rv_home;
    @BindView(R.id.btn_call)
    ImageView btn_call;
    LinearLayoutManager layoutManager;
    /**
     * Adapter that can also show a loading footer row; both loaders add the footer only while
     * nextflag is greater than page.
     */
    BestExperienceAdapter experienceAdapter;
    FragmentActivity context;
    /**
     * Loader dialog, shown only while isfirst is false and closed after every response or failure.
     */
    private Dialog dialog;
    AppPref appPref;
    AppController appController;
    private SBAppInterface sbAppInterface;

    /**
     * Farms currently shown, in server order. Page 1 replaces this reference with the response
     * list and later pages append to it; pos and sharePos index into it.
     */
    private List<SearchTabFarmData.Farm> mList = new ArrayList<>();
    @BindView(R.id.rdio_grp)
    RadioGroup rdio_grp;
    /**
     * Sort key sent as sort_by. It is null until a radio option changes, and nothing is sent while
     * it is null; the filter result sets it to the empty string, which is still sent.
     */
    String sortby;

    /**
     * Index in mList of the farm last opened from the list, or -1. callHomeApi and every activity
     * result reset it, so a CHANGE_FARM broadcast only updates a farm opened since the last
     * reload.
     */
    int pos = -1;
    /**
     * Handles the two actions registered in onCreate and stays registered until onDestroy, so it
     * also runs while other screens are in front.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The item is matched by both index and id, so an index that now holds another farm is
            // left alone. Example: pos 4 holds farm 17; a broadcast with id 17 copies its
            // is_favorite string onto that item and redraws the list.
            if (intent.getAction().equals("CHANGE_FARM") && pos != -1) {
                if (pos < mList.size() && mList.get(pos).id == intent.getIntExtra("id", -1)) {
                    mList.get(pos).is_favorite = intent.getStringExtra("is_favorite");
                    experienceAdapter.addAll(mList, false);
                }
            } else if (intent.getAction().equals("NEW_FARM_VIEW")) {
                // A new farm view restarts paging from page 1 and reloads the home list, whatever
                // list was showing; later pages then come from the home list too.
                page = 1;
                nextflag = 1;
                isfromHome = true;
                mList.clear();
                callHomeApi();
            }
        }
    };

    @BindView(R.id.txt_no_data)
    LinearLayout txt_no_data;
    @BindView(R.id.txt_date_confirm)
    TextView txt_date_confirm;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fix from the fused provider. Loads read the position from preferences, where
     * getDeviceLocation also stores it, not from these fields.
     */
    double lat = 0.0, longitude = 0.0;
    FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Position of the farm whose share waits on the storage permission request with code 9;
     * onRequestPermissionsResult replays the share with it.
     */
    int sharePos = 0;
    /**
     * Shares all images of one farm once each has a local URI, fetching missing files through
     * Glide and reusing files already present in the external cache.
     */
    ShareClickListener shareClickListener = new ShareClickListener() {
        @Override
        public void shareWpClicked(int position) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                appPref.createCustomLoader1();
                List<Uri> bitmapList = new ArrayList<>();
                // One-element array so the anonymous Glide targets can change the shared count.
                // Each image adds one to it, from the cached branch, onResourceReady or
                // onLoadFailed; onLoadCleared adds nothing.
                final int[] i = {0};

                for (int j = 0; j < mList.get(position).images.size(); j++) {
                    int finalJ = j;
                    // The name is built from the farm id and image index: farm 12, image 2 gives
                    // temp_12_2.jpg. A file already present under that name is reused instead of
                    // downloaded.
                    String photoName = context.getExternalCacheDir() + "/temp_" + mList.get(position).id + "_" + j + ".jpg";
                    File saveFile = new File(photoName);
                    if (!saveFile.exists()) {
                        Glide.with(context).asBitmap()
                                .load(mList.get(position).images.get(j).toString())
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // appPref.getUri turns the loaded bitmap into a URI for
                                        // this farm id and index. URIs join the list in completion
                                        // order, so with downloads the shared order can differ
                                        // from the image order.
                                        Uri uri = appPref.getUri(resource, mList.get(position).id.toString(), finalJ);
                                        bitmapList.add(uri);
                                        i[0]++;
                                        // i[0] counts finished images, whether loaded, failed or
                                        // already cached. The share fires once, when the count
                                        // reaches the image total.
                                        if (i[0] == mList.get(position).images.size()) {
                                            appPref.shareFarm(bitmapList, mList.get(position).id.toString());
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        i[0]++;
                                        if (i[0] == mList.get(position).images.size()) {
                                            appPref.shareFarm(bitmapList, mList.get(position).id.toString());
                                        }
                                    }
                                });
                    } else {
                        i[0]++;
                        // The cached file is exposed through FileProvider under the app's
                        // authority, and read access is granted before it joins the list.
                        Uri photoURI = FileProvider.getUriForFile(context, "com.galdero.booking", saveFile);
                        context.grantUriPermission(context.getPackageName(), photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        bitmapList.add(photoURI);
                        // If every image is cached, the share fires here, synchronously, on the
                        // last loop turn. With three images where only image 0 is cached, the
                        // count reaches 1 here and the share fires when the second download
                        // finishes.
                        if (i[0] == mList.get(position).images.size()) {
                            appPref.shareFarm(bitmapList, mList.get(position).id.toString());
                        }
                    }
                }
                // With no images nothing is shared, so the loader is closed here.
                if (mList.get(position).images.size() == 0) {
                    appPref.dismiss();
                }
            } else {
                sharePos = position;
                // The share stops here; the permission result with code 9 calls shareWpClicked
                // again with sharePos.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
            }
        }
    };
    /**
     * Page last requested; scrolling raises it, and a failed or offline scroll load lowers it
     * again.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response; scrolling loads another page only while
     * this exceeds page.
     */
    int nextflag = 1;
    /**
     * False while a scroll-triggered request is pending, so further scroll events can't start a
     * second one.
     */
    boolean isLoadflag = true;

    /**
     * Set once a load has shown the loader; later pages load without it. It also stops onConnected
     * and onConnectionFailed from starting another initial load.
     */
    private boolean isfirst = false;
    /**
     * Chooses the loader for sort changes, scrolling and owner-detail results: true uses
     * callHomeApi, false uses callFilterApi with the stored filter map.
     */
    private boolean isfromHome = true;

    /**
     * Binds the views, then builds and connects a Google API client managed by the hosting
     * activity. The first list load is not started here but from onConnected or
     * onConnectionFailed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsatnceState) {
        View view = inflater.inflate(R.layout.fragment_search, null, false);

        ButterKnife.bind(this, view);
        context = getActivity();
        appPref = new AppPref(context);
        dialog = appPref.createCustomLoader();
        appController = AppController.getInstance();
        // enableAutoManage ties the client to the activity; onDestroy calls stopAutoManage with
        // the same activity.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .enableAutoManage(getActivity(), 0 /* clientId */, this)
                .build();
        mGoogleApiClient.connect();
        initView();
        scrollListner();

        return view;
    }

    /**
     * Sets up the item click handler, the vertical list with its adapter, and the dial link inside
     * the no-data message.
     */
    private void initView() {
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View v, int position) {
                // Clicks are ignored offline, or when the position lies beyond mList.
                if (appPref.isNetworkAvailable()) {
                    if (position < mList.size()) {
                        pos = position;
                        appPref.createCustomLoader1();
                        // A farm whose userId matches the signed-in user id opens the owner view
                        // with request code 3, whose OK result reloads the list. Other farms open
                        // the plain detail view with no result expected; both screens receive the
                        // farm as Gson JSON.
                        if (String.valueOf(mList.get(position).userId).equals(appPref.getString(appPref.USER_ID))) {
                            startActivityForResult(new Intent(context, OwnerDetailViewActivity.class)
                                    .putExtra("farm_data", new Gson().toJson(mList.get(position)))
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 3);
                        } else {
                            startActivity(new Intent(context, DetailViewActivity.class)
                                    .putExtra("farm_data", new Gson().toJson(mList.get(position)))
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                }
            }

            @Override
            public void deleteItem(int position) {

            }
        };
        isfromHome = true;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_home.setLayoutManager(layoutManager);

        experienceAdapter = new BestExperienceAdapter(context, recyclerViewClickListener,
                shareClickListener, false);
        rv_home.setAdapter(experienceAdapter);
        rv_home.setNestedScrollingEnabled(false);

        // The link covers fixed offsets 62 to 71 of not_festival, so editing that text changes
        // which characters dial.
        SpannableString content = new SpannableString(getString(R.string.not_festival));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(R.string.contact_number_withoutspace)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(R.color.green));

            }
        };
        content.setSpan(clickableSpan, 62, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_date_confirm.setText(content, TextView.BufferType.SPANNABLE);
        txt_date_confirm.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wires the call button, the sort radio group and the paging scroll listener; the last two
     * read and reset the paging state shared with the loaders.
     */
    private void scrollListner() {

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(R.string.contact_number_withoutspace)));
                startActivity(intent);
            }
        });

        // A sort change restarts from page 1 and resets isfirst so the loader shows again, then
        // reloads whichever list source is active. Unchecking every option sends an empty sort_by.
        rdio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rdo_lowtohigh) {
                    sortby = "low_to_high";
                } else if (checkedId == R.id.rdo_hightolow) {
                    sortby = "high_to_low";
                } else {
                    sortby = "";
                }
                page = 1;
                nextflag = 1;
                isfirst = false;
                if (isfromHome) {
                    callHomeApi();
                } else {
                    callFilterApi(hashMap);
                }
            }
        });

        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging runs only when the scroll state changes with the last item fully visible.
                // Example: with total_page 3 and page 1, a scroll makes page 2 and loads it a
                // second later; the response keeps the footer because 3 > 2.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                if (lastVisibleItemPosition >= experienceAdapter.getItemCount() - 1 && isLoadflag) {
                    if (nextflag > page) {
                        page++;
                        isLoadflag = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isfromHome) {
                                    callHomeApi();
                                } else {
                                    callFilterApi(hashMap);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Requests one page of the unfiltered list with a fresh parameter map: the user id for
     * favourites, the stored position (or 0 and 0 when no longitude is stored) and the sort key
     * when it is set.
     */
    private void callHomeApi() {
        if (appPref.isNetworkAvailable()) {
            // Clearing pos means a CHANGE_FARM broadcast arriving during the reload is ignored.
            pos = -1;
            if (!isfirst) {
                appPref.ShowSafe(dialog, context);
                isfirst = true;
            }
            sbAppInterface = ApiClient.getSbAppInterface();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_favorite_by", appPref.getString(appPref.USER_ID));
            hashMap.put("page", String.valueOf(page));
            if (appPref.getString(appPref.longitude).equalsIgnoreCase("")) {
                hashMap.put("longitude", "0");
                hashMap.put("latitude", "0");
            } else {
                hashMap.put("longitude", appPref.getString(appPref.longitude));
                hashMap.put("latitude", appPref.getString(appPref.latitude));
            }

            if (sortby != null) {
                hashMap.put("sort_by", sortby);
            }

            sbAppInterface.searchTabFarmList(hashMap).enqueue(new Callback<SearchTabFarmData>() {
                @Override
                public void onResponse(Call<SearchTabFarmData> call, Response<SearchTabFarmData> response) {
                    // isLoadflag is set back first, so a later scroll can page again even after a
                    // response without code 1.
                    isLoadflag = true;
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        // total_page becomes the new limit for scrolling; page 1 resets the
                        // adapter and replaces mList, and later pages append.
                        nextflag = response.body().total_page;
                        if (page == 1) {
                            experienceAdapter.clear();
                            mList = response.body().farms;
                        } else {
                            mList.addAll(response.body().farms);
                        }
                        // The footer is removed before the list is re-added and put back only
                        // while more pages remain, so the last page ends without it.
                        experienceAdapter.removeLoadingFooter();
                        experienceAdapter.addAll(mList, false);
                        if (mList.size() > 0) {

                            txt_no_data.setVisibility(View.GONE);
                            rv_home.setVisibility(View.VISIBLE);
                        } else {
                            rv_home.setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        if (nextflag > page) {
                            experienceAdapter.addLoadingFooter();
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                    // The loader is closed whether or not the response carried code 1.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<SearchTabFarmData> call, Throwable t) {
                    isLoadflag = true;
                    // The failed page number is taken back, so the next scroll asks for it again.
                    page--;
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        } else if (!isLoadflag) {
            // A scroll asked for this page offline, so the next scroll asks for it again.
            isLoadflag = true;
            page--;
        }
    }

    /**
     * Both the search text and the filter button reset the filter values in AppController to the
     * defaults set below and open FilterActivity with request code 2.
     */
    @OnClick({R.id.txt_search, R.id.btn_filter})
    public void ViewClick(View view) {
        appPref.createCustomLoader1();
        appController.calendars.clear();
        appController.minvalue = 100f;
        appController.maxValue = 100000f;
        appController.rating = 0f;
        appController.area = "";
        switch (view.getId()) {
            case R.id.btn_filter:
                startActivityForResult(new Intent(context, FilterActivity.class).
                        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
                break;

            case R.id.txt_search:
                startActivityForResult(new Intent(context, FilterActivity.class).
                        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
                break;
        }
    }


    /**
     * Handles three request codes: 3 reloads the current list, 4 does nothing, and 2 rebuilds the
     * shared filter map from the filter screen's extras and AppController values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Returning from the owner detail reloads the list that was showing from page 1.
            page = 1;
            nextflag = 1;
            if (isfromHome) {
                callHomeApi();
            } else {
                callFilterApi(hashMap);
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String min_price = data.getStringExtra("min_price");
            String max_price = data.getStringExtra("max_price");
            hashMap.clear();
            hashMap.put("is_favorite_by", appPref.getString(appPref.USER_ID));
            if (appPref.getString(appPref.longitude).equalsIgnoreCase("")) {
                hashMap.put("longitude", "0");
                hashMap.put("latitude", "0");
            } else {
                hashMap.put("longitude", appPref.getString(appPref.longitude));
                hashMap.put("latitude", appPref.getString(appPref.latitude));
            }
            if (data.getStringExtra("name") != null) {
                hashMap.put("name", data.getStringExtra("name"));
            }

            if (data.getStringExtra("location") != null) {
                hashMap.put("area", data.getStringExtra("location"));
            }

            if (appController.rating != 0.0f) {
                hashMap.put("rate", String.valueOf(appController.rating));
            }

            // Price limits are sent only when neither returned extra is the string 0.0, and the
            // values sent come from AppController, not from the extras.
            if (!min_price.equalsIgnoreCase("0.0") && !max_price.equalsIgnoreCase("0.0")) {
                hashMap.put("min_price", String.valueOf(appController.minvalue));
                hashMap.put("max_price", String.valueOf(appController.maxValue));
            }

            // Only the first and last selected dates are sent, as the start and end of the range.
            if (appController.calendars != null && appController.calendars.size() > 0) {
                String stratDate = StaticMethods.dateFull(appController.calendars.get(0));
                String endDate = StaticMethods.dateFull(appController.calendars.get(appController.calendars.size() - 1));
                hashMap.put("start_date", stratDate);
                hashMap.put("end_date", endDate);
            }
            // Switching isfromHome off routes later sort changes, scrolls and reloads through
            // callFilterApi. Clearing a checked sort option fires the radio listener, which then
            // calls callFilterApi for page 1.
            isfirst = false;
            page = 1;
            nextflag = 1;
            isfromHome = false;
            sortby = "";
            rdio_grp.clearCheck();
        }
        // Every result clears pos, so broadcasts no longer touch the farm opened before.
        pos = -1;
    }

    /**
     * Filter parameters from the last filter result. callFilterApi writes page and sort_by into
     * this same map, so they carry over between calls.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Loads one page of the filtered list from the given map. Unlike callHomeApi, it leaves pos
     * alone, shows no toast on a code other than 1, and passes true where the home loader passes
     * false to addAll.
     */
    private void callFilterApi(HashMap<String, String> map) {
        if (appPref.isNetworkAvailable()) {
            if (!isfirst) {
                appPref.ShowSafe(dialog, context);
                isfirst = true;
            }
            sbAppInterface = ApiClient.getSbAppInterface();
            // page and sort_by overwrite earlier values in the shared map, so the map carries the
            // page now requested.
            map.put("page", String.valueOf(page));
            if (sortby != null) {
                map.put("sort_by", sortby);
            }

            sbAppInterface.searchTabFarmList(map).enqueue(new Callback<SearchTabFarmData>() {
                @Override
                public void onResponse(Call<SearchTabFarmData> call, Response<SearchTabFarmData> response) {
                    isLoadflag = true;
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        nextflag = response.body().total_page;
                        if (page == 1) {
                            experienceAdapter.clear();
                            mList = response.body().farms;
                        } else {
                            mList.addAll(response.body().farms);
                        }
                        experienceAdapter.removeLoadingFooter();
                        experienceAdapter.addAll(mList, true);
                        if (nextflag > page) {
                            experienceAdapter.addLoadingFooter();
                        }
                    } else {
                        // A failed page keeps the footer it had and is asked for again on the
                        // next scroll.
                        page--;
                    }
                    // Visibility is updated even when the response code is not 1, from whatever
                    // list is already held.
                    if (mList.size() > 0) {
                        rv_home.setVisibility(View.VISIBLE);
                        txt_no_data.setVisibility(View.GONE);
                    } else {
                        rv_home.setVisibility(View.GONE);
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<SearchTabFarmData> call, Throwable t) {
                    isLoadflag = true;
                    page--;
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        } else if (!isLoadflag) {
            // A scroll asked for this page offline, so the next scroll asks for it again.
            isLoadflag = true;
            page--;
        }
    }

    /**
     * Closes the AppPref loader and disconnects the location client each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        appPref.dismiss();
        mGoogleApiClient.disconnect();
    }

    /**
     * Reads the fused provider's last known location, stores it in preferences as strings, and
     * then loads the home list whether or not a location came back. With neither location
     * permission, nothing is loaded here.
     */
    private void getDeviceLocation() {
        try {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            Location mLastKnownLocation = task.getResult();
                            if (mLastKnownLocation != null) {
                                lat = mLastKnownLocation.getLatitude();
                                longitude = mLastKnownLocation.getLongitude();
                                appPref.saveString(appPref.latitude, String.valueOf(lat));
                                appPref.saveString(appPref.longitude, String.valueOf(longitude));
                            }
                        }
                        // The load follows the location task, so callHomeApi reads the new
                        // position from preferences.
                        callHomeApi();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while asking for the location still leads to a list load.
            callHomeApi();
        }

    }

    /**
     * Starts the permission-then-location path only while no load has shown its loader since
     * isfirst was last cleared.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (!isfirst) {
            requestlocationPermission();
        }
    }

    private void requestlocationPermission() {

        int fineCheck = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseCheck = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // Permission is requested with code 2 only when both are denied; either one granted is
        // enough to read the location.
        if ((fineCheck != PackageManager.PERMISSION_GRANTED) &&
                (coarseCheck != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            // getDeviceLocation relies on this client, which is created only here or after a
            // granted permission request.
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            getDeviceLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Without location services the list is still loaded, without a new position.
        if (!isfirst) {
            callHomeApi();
        }
    }

    /**
     * Code 9 belongs to the storage request from sharing; every other code is handled as the
     * location request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 9) {

            if (grantResults.length > 0) {
                // The stored position is shared again now that storage access is granted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareClickListener.shareWpClicked(sharePos);

                } else {
                    appPref.showToast("Read storage permission required to share");
                }
            }

        } else {
            ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseCheck = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // The location path continues only when coarse location is now granted.
            if (grantResults.length > 0 && (coarseCheck == PackageManager.PERMISSION_GRANTED)) {
                mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                if (mFusedLocationProviderClient != null) {
                    getDeviceLocation();
                }
            }
            // With no fused client created, the list loads at once, using whatever position
            // preferences hold, or 0 and 0.
            if (mFusedLocationProviderClient == null) {
                callHomeApi();
            }
        }
    }

    /**
     * Registers the receiver with the activity once per action, before any views exist; onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        context.registerReceiver(receiver, new IntentFilter("NEW_FARM_VIEW"));
        context.registerReceiver(receiver, new IntentFilter("CHANGE_FARM"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Closes the dialog, unregisters the receiver, and releases and disconnects the auto-managed
     * client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        appPref.ShowDismiss(dialog);
        context.unregisterReceiver(receiver);
        mGoogleApiClient.stopAutoManage(context);
        mGoogleApiClient.disconnect();
    }
}
