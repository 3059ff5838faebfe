/*
 * Shows the home list of farms in one of three modes, chosen in initView from the stored owner and
 * login flags. Owners get their own farms page by page, logged-in users get their booking history
 * in one request, and anyone else gets only a fixed empty message. The scroll listener, myFarmApi
 * and its callbacks share page, nextflag and isLoadflag. page is raised before a request and
 * lowered again when that request fails or cannot be sent. Both lists are reloaded by a
 * "REFRESH_VIEW" broadcast while the fragment is started, and by an OK result from either detail
 * screen. The share listener gathers one content URI per image of the chosen farm, from cache or
 * by download, and hands them to the share helper.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.detailview.MyBookedFarmDetail;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.adapter.home.HomeAdapter;
import com.galdero.booking.adapter.home.MyBookedAdapterOld;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppPref;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeOld extends Fragment {

    @BindView(R.id.rv_home)
    RecyclerView rv_home;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_no_data)
    TextView txt_no_data;
    Dialog dialog;
    Context context;
    AppPref appPref;
    LinearLayoutManager layoutManager;
    private SBAppInterface sbAppInterface;
    MyBookedAdapterOld bookedAdapter;
    HomeAdapter homeAdapter;
    /**
     * Owner farms behind the adapter, the click handler and sharing. A page-1 response replaces
     * the whole list with the response's own list, and later pages are appended to it.
     */
    private List<SearchTabFarmData.Farm> mList=new ArrayList<>();
    /**
     * Booked entries whose farm is non-null, refilled from scratch on each load. Positions here
     * therefore line up with the booked adapter.
     */
    private List<MyBookedFarmData.FarmsList> mListBooked=new ArrayList<>();

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts only arrive while the
     * fragment is started. The owner flag is checked first, so an owner never reloads the booked
     * list.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (appPref.getBoolean(appPref.isOwner)) {
                // From the first page again, as after the owner's detail screen.
                page=1;
                nextflag=1;
                mList.clear();
                myFarmApi();
            }
            else if(appPref.getBoolean(appPref.isLogin)){
                myBookedFarm();
            }
        }
    };

    /**
     * Position saved when the permission has to be asked for first. onRequestPermissionsResult
     * replays the share with it once the permission is granted.
     */
    int sharePos=0;
    ShareClickListener shareClickListener=new ShareClickListener() {
        @Override
        public void shareWpClicked(int pos) {
            // The images go to the app's own external cache, which needs no permission; from
            // Android 11 the storage permission gives this app nothing and may never be granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                SearchTabFarmData.Farm item;
                // When the owner list has items, pos indexes it. Otherwise pos indexes the booked
                // list. For example, with mList empty and three booked entries, pos 2 shares
                // mListBooked.get(2).farm.
                if (mList.size()>0){
                    item=mList.get(pos);
                }
                else if(mListBooked.size()>0){
                    item=mListBooked.get(pos).farm;
                }
                else {
                    return;
                }
                // The loader opens before any image work starts.
                appPref.createCustomLoader1();
                List<Uri> bitmapList=new ArrayList<>();
                // Images that failed to load, so the share still fires once every image is done.
                int[] failed={0};
                // Reuse cached images where present, download the rest; share once every image is collected
                for (int m=0;m< item.images.size();m++) {
                    // The cache name is keyed by farm id and image index: image 0 of farm 12 is
                    // temp_12_0.jpg. A file already at this path is shared without downloading it
                    // again.
                    String path = context.getExternalCacheDir()+"/temp_"+item.id+"_"+m+".jpg";
                    File file = new File(path);
                    if (!file.exists()){
                        // These are effectively final copies for the anonymous target to capture,
                        // since m keeps changing as the loop runs.
                        int imageIndex = m;
                        SearchTabFarmData.Farm farm=item;
                        Glide
                                .with(context)
                                .asBitmap()
                                .load(item.images.get(m).toString())
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Uri contentUri = appPref.getUri(resource, farm.id.toString(), imageIndex);
                                        bitmapList.add(contentUri);
                                        Log.e(">>>>>>>>>>fav", contentUri + "...");
                                        // Glide callbacks finish in any order, so the URI list
                                        // follows download order, not image index. The share fires
                                        // once, when the count with the failed ones reaches the
                                        // farm's image count.
                                        if (bitmapList.size() + failed[0] == farm.images.size()) {
                                            appPref.shareFarm(bitmapList, farm.id.toString());
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // failed is a one-element array because the anonymous
                                        // target cannot assign a captured local, but it can change
                                        // an array slot.
                                        failed[0]++;
                                        if (bitmapList.size() + failed[0] == farm.images.size()) {
                                            appPref.shareFarm(bitmapList, farm.id.toString());
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }
                    else {
                        // The authority must match the FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri contentUri = FileProvider.getUriForFile(context, "com.galdero.booking", file);
                        // Read access is granted to the app's own package name.
                        context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        bitmapList.add(contentUri);
                        // Cached images count at once. If every image is cached, the last loop
                        // pass fires the share itself, for example at m = 2 when there are 3
                        // images. Glide delivers its callbacks on the main thread after this loop,
                        // so a mixed batch waits for the final download.
                        if (bitmapList.size() + failed[0] == item.images.size()) {
                            appPref.shareFarm(bitmapList, item.id.toString());
                        }
                    }
                }
                // With no images nothing is shared, so the loader is closed here.
                if (item.images.size() == 0) {
                    appPref.dismiss();
                }
            }
            else {
                sharePos=pos;
                // Request code 9 is the one onRequestPermissionsResult checks.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},9);
            }
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        // Binding must come before initView, which uses rv_home and the two text views.
        ButterKnife.bind(this, view);
        FragmentActivity activity = getActivity();
        // The activity serves as the context for the adapters, for registering the receiver and
        // for the file provider.
        context = activity;
        appPref = new AppPref(activity);
        // One loader dialog is shared by both loaders, myFarmApi and myBookedFarm.
        dialog = appPref.createCustomLoader();
        initView();
        return view;
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_home.setLayoutManager(layoutManager);

        // Both adapters share one listener. Each position is bounds-checked against the list for
        // the current mode, so a stale position starts nothing, though the loader has already been
        // shown.
        RecyclerViewClickListener clickListener=new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View v, int position) {
                appPref.createCustomLoader1();
                if (appPref.getBoolean(appPref.isOwner) && position<mList.size()) {
                    // Request codes 3 and 4 send their results to the matching reload in
                    // onActivityResult. The farm is passed as JSON under "farm_data".
                    startActivityForResult(new Intent(context, OwnerDetailViewActivity.class)
                            .putExtra("farm_data", new Gson().toJson(mList.get(position)))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),3);
                }else if(position<mListBooked.size()){
                    startActivityForResult(new Intent(context, MyBookedFarmDetail.class)
                            .putExtra("farm_data", new Gson().toJson(mListBooked.get(position)))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),4);
                }
            }

            @Override
            public void deleteItem(int position) {
                if (appPref.getBoolean(appPref.isOwner) && position<mList.size()) {
                    mList.remove(position);
                }else if(position<mListBooked.size()){
                    mListBooked.remove(position);
                }
            }
        };

            // The owner flag is tested before the login flag, so an owner who is also logged in
            // gets the owner view.
            if (appPref.getBoolean(appPref.isOwner)) {
                txt_title.setText("My Farms");
                txt_no_data.setText("No Farm Created Yet!");
                homeAdapter = new HomeAdapter(context,clickListener,shareClickListener);
                rv_home.setAdapter(homeAdapter);
                mList.clear();
                myFarmApi();
                // Only owner mode pages, so it is the only mode given a scroll listener.
                scrollListner();
            } else if (appPref.getBoolean(appPref.isLogin)) {
                txt_title.setText("Farm Booked History");
                txt_no_data.setText("No Farm Booked History!");
                bookedAdapter = new MyBookedAdapterOld(context,clickListener,shareClickListener);
                rv_home.setAdapter(bookedAdapter);
                myBookedFarm();
            } else {
                txt_title.setText("Farm Booked History");
                txt_no_data.setText("No Farm Booked Yet!");
                txt_no_data.setVisibility(View.VISIBLE);
                rv_home.setVisibility(View.GONE);
            }


    }

    /**
     * page is the 1-based page last requested, and nextflag is the total page count from the last
     * response. isLoadflag stays false while a scroll-triggered page is pending. isfirst limits
     * the full-screen loader to the first owner request.
     */
    private int page=1;
    int nextflag=1;
    boolean isLoadflag=true;
    private boolean isfirst=false;
    private void scrollListner() {
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Example: with 10 adapter rows, a fully visible index 9 passes the check. With a
                // total of 3 pages and page 1 loaded, page then becomes 2.
                if (layoutManager.findLastCompletelyVisibleItemPosition()>=homeAdapter.getItemCount()-1 && isLoadflag) {
                    if (nextflag>page){
                        page++;
                        // Clearing isLoadflag stops further scroll events from queueing more
                        // requests until the response or failure sets it back.
                        isLoadflag=false;
                        // The handler uses the looper of the thread it is created on, which is the
                        // main thread here because scroll callbacks run there. The request goes
                        // out one second later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myFarmApi();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    private void myFarmApi() {
        if (appPref.isNetworkAvailable()) {
            // Later pages skip the dialog, and the adapter's loading footer shows progress
            // instead.
            if (!isfirst) {
                appPref.ShowSafe(dialog,context);
                isfirst=true;
            }
            sbAppInterface = ApiClient.getSbAppInterface();
            // The arguments are the stored user id, an empty string and the current page number.
            Call<SearchTabFarmData> call = sbAppInterface.ownerFarmList(appPref.getString(appPref.USER_ID), "",page);
            call.enqueue(new Callback<SearchTabFarmData>() {
                @Override
                public void onResponse(Call<SearchTabFarmData> call, Response<SearchTabFarmData> response) {
                    isLoadflag=true;
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        // total_page drives both the footer below and the next scroll check.
                        nextflag=response.body().total_page;
                        if (page==1) {
                            // On page 1 the adapter is emptied before the new list arrives, so a
                            // reload after a refresh does not stack on top of the old rows.
                            homeAdapter.clear();
                            mList=response.body().farms;
                        }
                        else {
                            mList.addAll(response.body().farms);
                        }
                        // The footer comes off before rows are added, so it never sits in the
                        // middle of the list. It goes back on only while pages remain, for example
                        // after page 2 of 3 but not after page 3.
                        homeAdapter.removeLoadingFooter();
                        homeAdapter.addAll(mList);
                        if (mList.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            rv_home.setVisibility(View.VISIBLE);
                        } else {
                            rv_home.setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        if (nextflag>page){
                            homeAdapter.addLoadingFooter();
                        }
                    } else {
                        // As on a failure, the next scroll asks for this page again.
                        page--;
                        appPref.showProblemToast();
                    }
                    // The dialog is dismissed on both the success and the error path.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<SearchTabFarmData> call, Throwable t) {
                    t.printStackTrace();
                    isLoadflag=true;
                    // This undoes the increment from the scroll listener, so the same page is
                    // requested on the next scroll.
                    page--;
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });

        } else {
            // Offline nothing is sent: undone as on a failure, so a later scroll asks again.
            isLoadflag=true;
            page--;
        }
    }

    private void myBookedFarm() {
        if (appPref.isNetworkAvailable()) {
            // Unlike myFarmApi, the loader shows on every booked-list load.
            appPref.ShowSafe(dialog,context);
            sbAppInterface = ApiClient.getSbAppInterface();
            // The stored user id is passed for both parameters.
            Call<MyBookedFarmData> call = sbAppInterface.myBookedFarmList(appPref.getString(appPref.USER_ID), appPref.getString(appPref.USER_ID));
            call.enqueue(new Callback<MyBookedFarmData>() {
                @Override
                public void onResponse(Call<MyBookedFarmData> call, Response<MyBookedFarmData> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        mListBooked.clear();
                        for (MyBookedFarmData.FarmsList s:response.body().farmsList){
                            // Entries without a farm are dropped, so sharing and clicks can read
                            // .farm from any kept entry.
                            if (s.farm!=null) {
                                mListBooked.add(s);
                            }
                        }
                        bookedAdapter.refreshData(mListBooked);
                        if (mListBooked.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            rv_home.setVisibility(View.VISIBLE);
                        } else {
                            rv_home.setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<MyBookedFarmData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader is closed so no dialog outlives the stopped screen.
        appPref.dismiss();
        // This pairs with the registration in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        context.registerReceiver(receiver, new IntentFilter("REFRESH_VIEW"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the owner detail screen restarts paging from page 1, the same way the
        // broadcast does.
        if (requestCode==3 && resultCode==Activity.RESULT_OK) {
            page=1;
            nextflag=1;
            mList.clear();
            myFarmApi();
        }
        else if (requestCode==4 && resultCode==Activity.RESULT_OK){
            myBookedFarm();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array is ignored. Android returns one when the request is interrupted.
        if (requestCode==9 && grantResults.length>0){
            if (grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                // This replays the share that was waiting on the permission, using the saved
                // position.
                shareClickListener.shareWpClicked(sharePos);
            }
            else {
                appPref.showToast("Read storage permission required to share");
            }
        }
    }
}
