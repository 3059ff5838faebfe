/*
 * Shows one of two lists, chosen from the isOwner preference when the view is created: the owner's
 * own farms, fetched page by page from the server, or the user's saved farm inquiries, read from
 * the local database. onCreateView binds the views, builds AppPref and the loader dialog, then
 * initView picks the adapter and starts the first load. Both modes refill their list when a detail
 * screen returns RESULT_OK and when a "REFRESH_VIEW" broadcast arrives between onStart and onStop.
 * The share listener gathers one content Uri per farm image, from the cache or by loading it with
 * Glide, and hands them to appPref.shareFarm once every image has been counted.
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
import com.galdero.booking.adapter.home.MyBookedAdapter;
import com.galdero.booking.db.BookHelper;
import com.galdero.booking.db.DataBaseHelper;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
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

public class Home extends Fragment {

    /**
     * Set to the hosting activity in onCreateView, so it is null until the view has been created.
     */
    Context context;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.rv_home)
    RecyclerView rv_home;
    @BindView(R.id.txt_no_data)
    TextView txt_no_data;
    LinearLayoutManager layoutManager;

    /**
     * Created in onCreateView; the receiver and both listeners use it, and the receiver is
     * registered only later, in onStart.
     */
    AppPref appPref;

    /**
     * Loader shown only on the first myFarmApi call and closed with ShowDismiss after every
     * response or failure.
     */
    Dialog dialog;
    HomeAdapter homeAdapter;
    MyBookedAdapter bookedAdapter;
    private SBAppInterface sbAppInterface;
    /**
     * Owner farms. Page 1 replaces this reference with the response list; later pages are appended
     * to it.
     */
    private List<SearchTabFarmData.Farm> mList = new ArrayList<>();

    /**
     * User inquiries. myBookedFarm clears and refills this same list object from the database each
     * time.
     */
    private List<BookHelper> mListBooked = new ArrayList<>();



    /*broadcast to refresh the owner or user view according to flag*/
    BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flags are read when the broadcast arrives. If neither isOwner nor isLogin is
            // set, nothing is reloaded.
            if(appPref.getBoolean(appPref.isOwner)){
                // From the first page again, as after the owner's detail screen.
                page = 1;
                nextflag = 1;
                mList.clear();
                myFarmApi();
            } else if(appPref.getBoolean(appPref.isLogin)){
                myBookedFarm();
            }
        }
    };

    /**
     * Holds the tapped position while the storage permission is requested, so
     * onRequestPermissionsResult can run the share again for it.
     */
    int sharePos=0;


    /**
     * Each image is cached as temp_<farm id>_<index>.jpg in the external cache dir, and existing
     * files are reused on later shares. For farm 12 the first image is temp_12_0.jpg.
     */
    ShareClickListener shareClickListener= new ShareClickListener() {
        @Override
        public void shareWpClicked(int position) {
            // The images go to the app's own external cache, which needs no permission; from
            // Android 11 the storage permission gives this app nothing and may never be granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                // The branch is chosen by whether mList holds farms, not by the owner flag.
                if(mList.size() > 0 ){
                    SearchTabFarmData.Farm farm = mList.get(position);
                    appPref.createCustomLoader1();
                    List<Uri> bitmapList=new ArrayList<>();
                    // The counter lives in a one-element array because the anonymous Glide targets
                    // below can only capture effectively final locals. The share fires once, when
                    // the count reaches the image count. Failed loads and already-cached files
                    // also count, so one bad image still lets the rest be shared.
                    int[] fcount = {0};

                    for (int i=0;i<farm.images.size();i++) {
                        // The same farm id and index are passed to appPref.getUri when the image
                        // has to be loaded.
                        String file_path = context.getExternalCacheDir()+ "/temp_"+farm.id+"_"+i+".jpg";
                        File cachedFile = new File(file_path);
                        if(!cachedFile.exists()) {
                            int imageIndex = i;
                            Glide.with(context)
                                    .asBitmap()
                                    .load(farm.images.get(i).toString())
                                    .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    Uri share = appPref.getUri(bitmap, farm.id.toString(), imageIndex);
                                    bitmapList.add(share);
                                    fcount[0]++;
                                    Log.e(">>>>>>>>>>fav", share + "...");
                                    // With three images where the first is already cached, the
                                    // count becomes 1 in the loop, then 2 and 3 as the loads
                                    // finish, and shareFarm runs at 3. Uris are added in the order
                                    // they finish, not in image order.
                                    if (fcount[0] == farm.images.size()) {
                                        appPref.shareFarm(bitmapList, farm.id.toString());
                                    }
                                }
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);

                                    fcount[0]++;
                                    if (fcount[0] == farm.images.size()) {
                                        appPref.shareFarm(bitmapList, farm.id.toString());
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                            });
                        } else
                        {
                            fcount[0]++;
                            // The authority string must match the FileProvider declared in the app
                            // manifest, or getUriForFile throws.
                            Uri contentUri = FileProvider.getUriForFile(context, "com.galdero.booking", cachedFile);
                            context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            bitmapList.add(contentUri);

                            if (fcount[0] == farm.images.size()) {
                                appPref.shareFarm(bitmapList, farm.id.toString());
                            }
                        }
                    }
                    // With no images nothing is shared, so the loader is closed here.
                    if (farm.images.size() == 0) {
                        appPref.dismiss();
                    }
                }  else {
                // Booked farms keep their images as a single comma-separated string. Splitting an
                // empty string gives one empty element, so the length is 1, not 0.
                if(mListBooked.size() > 0){
                    BookHelper bookfarm =mListBooked.get(position);
                    appPref.createCustomLoader1();
                    List<Uri> bitmapList=new ArrayList<>();
                    String[] images = bookfarm.getBook_FARM_IMAGES().split(",");
                    int[] fcount = {0};
                    for (int i=0;i<images.length;i++) {
                        // Same cache name scheme as the owner branch, keyed by the booked farm id.
                        String file_path = context.getExternalCacheDir()+ "/temp_"+bookfarm.getBook_fid()+"_"+i+".jpg";
                        File cachedFile = new File(file_path);
                        if(!cachedFile.exists()) {
                            int imageIndex = i;
                            Glide.with(context)
                                    .asBitmap()
                                    .load(images[i]).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    Uri share = appPref.getUri(bitmap, bookfarm.getBook_fid(), imageIndex);
                                    bitmapList.add(share);
                                    Log.e(">>>>>>>>>>fav", share + "...");

                                    fcount[0]++;
                                    if (fcount[0] == images.length) {
                                        appPref.shareFarm(bitmapList, bookfarm.getBook_fid());
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    fcount[0]++;
                                    if (fcount[0] == images.length) {
                                        appPref.shareFarm(bitmapList, bookfarm.getBook_fid());
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                            });
                        } else
                        {
                            fcount[0]++;
                            Uri contentUri = FileProvider.getUriForFile(context, "com.galdero.booking", cachedFile);
                            context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            bitmapList.add(contentUri);

                            if (fcount[0] == images.length) {
                                appPref.shareFarm(bitmapList, bookfarm.getBook_fid());
                            }
                        }
                    }
                }
                }
            }else {
                // Request code 9 is the one onRequestPermissionsResult checks before running the
                // share again.
                sharePos = position;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
            }

        }
    };

    /**
     * The 1-based page last requested from the server. The scroll listener raises it before a
     * load, and failures lower it again.
     */
    private int page=1;
    /**
     * total_page from the last successful response. More pages remain while it is greater than
     * page.
     */
    int nextflag = 1;
    /**
     * False while a page request is pending, so repeated scroll events do not send duplicate
     * requests.
     */
    boolean isLoadflag = true;
    /**
     * Set after the first load so the full-screen loader shows only once. Later pages rely on the
     * list's loading footer.
     */
    private boolean isfirst = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout params from the XML are not applied. The fragment
        // manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_home,null,false);
        // Binding must happen before initView, which reads txt_title, txt_no_data and rv_home.
        ButterKnife.bind(this, view);

        context=getActivity();
        appPref=new AppPref(getActivity());
        dialog=appPref.createCustomLoader();
        initView();

        return view;
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_home.setLayoutManager(layoutManager);
        // Both adapters share this listener. The detail screens are started with request codes 3
        // (owner) and 4 (booked), which onActivityResult uses to reload. The size checks ignore
        // positions outside the current list.
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View view, int position) {
                // This loader is closed by appPref.dismiss() in onStop, the same call the share
                // path uses to close it.
                appPref.createCustomLoader1();
                if(appPref.getBoolean(appPref.isOwner) && position < mList.size()) {
                    startActivityForResult(new Intent(context, OwnerDetailViewActivity.class)
                                    .putExtra("farm_data", new Gson().toJson(mList.get(position)))
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            ,3);
                } else if(position < mListBooked.size()){
                    startActivityForResult(new Intent(context, MyBookedFarmDetail.class)
                                    .putExtra("farm_data", new Gson().toJson(mListBooked.get(position)))
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                             ,4);
                }
            }

            @Override
            public void deleteItem(int position) {
                // Only the fragment's backing list is changed here. The adapter is not notified by
                // this method.
                if(appPref.getBoolean(appPref.isOwner) && position < mList.size() )
                mList.remove(position);
                else if(position < mListBooked.size())
                    mListBooked.remove(position);
            }

        };
        // The mode is fixed when the view is built. Changing the preference later changes only the
        // receiver and listener branches.
        if (appPref.getBoolean(appPref.isOwner)) {
            txt_title.setText("My Farms");
            txt_no_data.setText("No Farm Created Yet!");
            homeAdapter = new HomeAdapter(context, listener,shareClickListener);
            rv_home.setAdapter(homeAdapter);
            mList.clear();
            myFarmApi();
            // Paging is attached only in owner mode, because the scroll listener reads
            // homeAdapter, which is created only here.
            scrollListner();
        } else {
            txt_title.setText("Farm Inquiry History");
            txt_no_data.setText("No Farm Inquiry History!");
            bookedAdapter = new MyBookedAdapter(context, listener,shareClickListener);
            rv_home.setAdapter(bookedAdapter);
            myBookedFarm();
        }
    }

    private void scrollListner() {
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This returns RecyclerView.NO_POSITION (-1) when no item is fully visible, which
                // never passes the check below.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // The item count includes the loading footer. With 10 farms plus the footer there
                // are 11 items, so reaching index 10 triggers the next load.
                if (lastVisibleItem >= homeAdapter.getItemCount() - 1 ) {
                    // With total_page 3, a scroll at page 2 requests page 3. At page 3 no further
                    // request is made.
                    if(isLoadflag && nextflag > page) {
                        page++;
                        isLoadflag = false;
                        // page and isLoadflag are updated before the one-second delay, so scroll
                        // events during the wait do not queue extra requests.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                myFarmApi();
                            }
                        }, 1000);

                    }

                }
            }
        });
    }

    /**
     * Requests whatever page is currently set. Callers set page first: the scroll listener raises
     * it, and reloads reset it to 1.
     */
    private void myFarmApi() {
        if(appPref.isNetworkAvailable()) {

            if(!isfirst){
                appPref.ShowSafe(dialog, context);
                isfirst = true;
            }

            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.ownerFarmList(appPref.getString(appPref.USER_ID),"",page).enqueue(new Callback<SearchTabFarmData>() {
                @Override
                public void onResponse(Call<SearchTabFarmData> call, Response<SearchTabFarmData> response) {
                    // Loading is enabled again whether or not the response can be used.
                    isLoadflag = true;

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            nextflag = response.body().total_page;
                            // Page 1 clears the adapter so a reload does not show old farms
                            // alongside new ones.
                            if (page == 1){
                                homeAdapter.clear();
                                mList = response.body().farms;
                            } else {
                                mList.addAll(response.body().farms);
                            }
                            // The footer is removed before items are added and added back below
                            // only if more pages remain, so it stays last.
                            homeAdapter.removeLoadingFooter();
                            homeAdapter.addAll(mList);

                            if(mList.size()>0) {
                                txt_no_data.setVisibility(View.GONE);
                                rv_home.setVisibility(View.VISIBLE);
                            } else
                            {
                                rv_home.setVisibility(View.GONE);
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            // With total_page 3, the footer shows after pages 1 and 2 but not
                            // after page 3.
                            if (nextflag > page)
                                homeAdapter.addLoadingFooter();
                        } else {
                            // As on a failure, the next scroll asks for this page again.
                            page--;
                            appPref.showProblemToast();
                        }
                    } else {
                        // An HTTP error or empty body is handled like a server error code: the
                        // page is rolled back and a toast is shown.
                        page--;
                        appPref.showProblemToast();
                    }
                    // Reached after both the success and the error branches.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<SearchTabFarmData> call, Throwable t) {
                    t.printStackTrace();
                    isLoadflag = true;
                    // Undoes the scroll listener's increment. If the scroll set page 3 and the
                    // call fails, page returns to 2, so the next scroll asks for 3 again.
                    page--;
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        } else {
            // Offline nothing is sent: undone as on a failure, so a later scroll asks again.
            isLoadflag = true;
            page--;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any share or detail loader still open when the fragment leaves the screen.
        appPref.dismiss();
        // Pairs with the registration in onStart, so refresh broadcasts are handled only while the
        // fragment is started.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any "REFRESH_VIEW" broadcast reloads the current mode through the receiver.
        context.registerReceiver(receiver,new IntentFilter("REFRESH_VIEW"));
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the owner detail screen reloads the farms from page 1, resetting the
        // paging state first.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            page = 1;
            nextflag = 1;
            mList.clear();
            myFarmApi();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK){
            // Returning from the booked detail screen rereads the inquiries from the database.
            myBookedFarm();
        }

    }


/*For get book farm*/


    private void myBookedFarm() {
        // Reads every booking in a single call on the calling thread. There is no paging in this
        // mode.
        DataBaseHelper dataBaseHelper=new DataBaseHelper(context);
        mListBooked.clear();
        mListBooked.addAll(dataBaseHelper.getBookingList());
        // The adapter receives the same list object that was just refilled.
        bookedAdapter.refreshData(mListBooked);
        Log.e(">>>>>>>",".."+mListBooked.size());
        if(mListBooked.size()>0){
            txt_no_data.setVisibility(View.GONE);
            rv_home.setVisibility(View.VISIBLE);
        } else {
            rv_home.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request from the share path is handled. An empty result, as when the
        // request is cancelled, is ignored.
        if (requestCode == 9 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the share for the saved position, which now takes the permitted path.
                shareClickListener.shareWpClicked(sharePos);
            } else {
                appPref.showToast("Read storage permission required to share");
            }
        }
    }


}
