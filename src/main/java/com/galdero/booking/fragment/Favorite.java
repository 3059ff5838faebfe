/*
 * Shows the signed-in user's favorite farms in a paged vertical list, fetching one page per
 * request and asking for the next when the user scrolls to the bottom. Tapping a row opens an
 * owner or visitor detail screen, the heart toggles the favorite on the server, and the share icon
 * collects the farm's images as URIs for appPref.shareFarm. dataList in the fragment and
 * productList in the adapter hold the same Farm objects, with a trailing null in the adapter
 * standing for the loading footer. page, nextflag and isLoadflag coordinate paging, and pos links
 * the tapped row to incoming CHANGE_FARM broadcasts.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.detailview.DetailViewActivity;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.listener.AddFavorite;
import com.galdero.booking.listener.FavoritePresenter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Favorite extends Fragment {

    @BindView(R.id.rv_favorite)
    RecyclerView rv_favorite;
    @BindView(R.id.txt_title)
    TextView txt_title;
    /**
     * Empty-state layout shown instead of the list when nothing was returned, or when the user is
     * offline or signed out.
     */
    @BindView(R.id.txt_no_data)
    LinearLayout txt_no_data;
    @BindView(R.id.btn_search)
    SearchView btn_search;


    Context context;
    BestExperienceAdapter experienceAdapter;
    private Dialog dialog;
    private SBAppInterface sbAppInterface;
    LinearLayoutManager layoutManager;


    /**
     * Every farm loaded so far, grown page by page. Click, share and broadcast handling index into
     * this list by adapter position.
     */
    List<SearchTabFarmData.Farm> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, null, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // appPref must exist before initView, which reads login and network state and may start
        // the first request.
        appPref = new AppPref(context);
        dialog = appPref.createCustomLoader();
        initView();

        SearchClick();
        scrollListner();

        return rootView;
    }

    private void initView() {
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View view, int position) {
                // The size check keeps the position within dataList, since the adapter can also
                // hold a trailing loading row.
                if (appPref.isNetworkAvailable()&&position<dataList.size())
                {
                    appPref.createCustomLoader1();
                    // Remembered so that a later CHANGE_FARM broadcast can update this farm's
                    // favorite flag.
                    pos=position;
                    // Farms the signed-in user owns open the owner screen with request code 3, and
                    // RESULT_OK from it reloads the list in onActivityResult. All other farms open
                    // the plain detail view, which is given the current favorite state as a
                    // boolean.
                    if(String.valueOf(dataList.get(position).userId).equals(appPref.getString(appPref.USER_ID))){
                        startActivityForResult(new Intent(context, OwnerDetailViewActivity.class).putExtra("farm_data", new Gson().toJson(dataList.get(position))).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),3);

                    }
                    else {
                        startActivity(new Intent(context, DetailViewActivity.class).putExtra("farm_data", new Gson().toJson(dataList.get(position))).putExtra("is_favorite", dataList.get(position).is_favorite.equals("1")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

            }

            @Override
            public void deleteItem(int position) {

            }
        };


        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_favorite.setLayoutManager(layoutManager);
        // The final true is the adapter's isFavorite flag. shareClickListener is a field
        // initialised with the fragment, so it is already set here.
        experienceAdapter = new BestExperienceAdapter(context, recyclerViewClickListener,shareClickListener, true);
        rv_favorite.setAdapter(experienceAdapter);

        // Only a signed-in user who is online gets a request. Otherwise the empty-state view is
        // shown and the list hidden, with no call made.
        if(appPref.isNetworkAvailable()&&appPref.getBoolean(appPref.isLogin)){
            callFavoriteApi();
        }
        else {
            txt_no_data.setVisibility(View.VISIBLE);
            rv_favorite.setVisibility(View.GONE);
        }

    }

    private void scrollListner() {

        rv_favorite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem;
                // Uses completely visible, so the next page is asked for only once the last row,
                // normally the loading footer, is fully on screen.
                lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                if (lastVisibleItem >= experienceAdapter.getItemCount() - 1) {
                    // isLoadflag blocks a second request while one is pending, and nextflag holds
                    // the server's page count. With total_page 3 and page 1, reaching the bottom
                    // moves page to 2 and requests it after a 1000 ms delay.
                    if (isLoadflag && nextflag > page) {
                        page = page + 1;
                        isLoadflag = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callFavoriteApi();
                            }
                        }, 1000);
                    }
                }
            }
        });

    }

    /**
     * Hides the search field, so this screen offers no search.
     */
    void SearchClick() {
        btn_search.setVisibility(View.GONE);

    }

    private void callFavoriteApi() {
        if (appPref.isNetworkAvailable()) {
            // Indexes into the old list no longer apply once a new page arrives, so broadcasts are
            // ignored until the next tap.
            pos=-1;
            // The blocking loader is shown for the first request only. Later pages rely on the
            // list's footer row.
            if (!isfirst) {
                appPref.ShowSafe(dialog, context);
                isfirst = true;
            }

            sbAppInterface = ApiClient.getSbAppInterface();
            // The request carries the stored user id and the current page number.
            Call<SearchTabFarmData> call = sbAppInterface.FavoriteList(appPref.getString(appPref.USER_ID),page);
            call.enqueue(new Callback<SearchTabFarmData>() {
                @Override
                public void onResponse(Call<SearchTabFarmData> call, Response<SearchTabFarmData> response) {
                    // Reopened on every reply, so the next bottom scroll can ask again.
                    isLoadflag = true;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            // total_page overwrites nextflag on each reply, so a smaller count
                            // reported later stops further requests.
                            nextflag = response.body().total_page;
                            // Page 1 replaces dataList with the response's list object, and later
                            // pages append to it. Either way the adapter is rebuilt from the full
                            // list below rather than being given only the new page.
                            if (page == 1) {
                                experienceAdapter.clear();
                                dataList = response.body().farms;
                            } else {
                                dataList.addAll(response.body().farms);
                            }

                            // The footer from the previous page is dropped before the rebuild, and
                            // a new one goes at the end only while more pages remain.
                            experienceAdapter.removeLoadingFooter();
                            experienceAdapter.addAll(dataList);

                            if (dataList.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                rv_favorite.setVisibility(View.VISIBLE);
                            }
                            else {
                                rv_favorite.setVisibility(View.GONE);
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            if (nextflag > page)
                                experienceAdapter.addLoadingFooter();

                        }
                        else {
                            // The page is asked for again on the next scroll.
                            page--;
                            appPref.showProblemToast();
                        }
                    } else {
                        // Same rollback for an unsuccessful HTTP status or an empty body.
                        page--;
                        appPref.showProblemToast();
                    }
                    // The loader is dismissed after every reply, whatever its outcome.
                    appPref.ShowDismiss(dialog);
                }
                @Override
                public void onFailure(Call<SearchTabFarmData> call, Throwable t) {
                    isLoadflag = true;
                    // On a network failure the page number is rolled back and the request gate
                    // reopened.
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
     * Holds the rows shown in rv_favorite, where a null entry stands for the loading footer. The
     * fragment fills it through clear, addAll and the footer methods. When the heart is tapped,
     * the adapter passes itself to AddFavorite as the FavoritePresenter whose success and fail
     * methods follow.
     */
    public class BestExperienceAdapter extends RecyclerView.Adapter<BestExperienceAdapter.ImageViewHolder> implements FavoritePresenter {
        private Context context;
        List<SearchTabFarmData.Farm> productList;
        private RecyclerViewClickListener clickListener;
        private ShareClickListener shareClickListener;
        Boolean isFavorite;
        AppPref appPref ;

        public BestExperienceAdapter(Context context, RecyclerViewClickListener recyclerViewClickListener, ShareClickListener shareClickListener, Boolean isFavorite) {
            this.appPref = new AppPref(context);
            this.context = context;
            this.isFavorite = isFavorite;
            productList = new ArrayList<>();
            clickListener = recyclerViewClickListener;
            this.shareClickListener = shareClickListener;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_best_experience, viewGroup, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int position) {

            // A null entry is the loading footer: its card is hidden and only the progress bar
            // shows.
            final SearchTabFarmData.Farm farm = productList.get(position);

            if (farm == null) {
                imageViewHolder.ly_load.setVisibility(View.GONE);
                imageViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.ly_load.setVisibility(View.VISIBLE);
                imageViewHolder.progressBar.setVisibility(View.GONE);
                imageViewHolder.txt_name.setText(StaticMethods.firstUpperCase(farm.name));
                   // A discount counts only when it is non-null, non-empty and not "0".
                   if (farm.mon_fri_day_discount != null && !farm.mon_fri_day_discount.equalsIgnoreCase("") && !farm.mon_fri_day_discount.equalsIgnoreCase("0")) {
                    imageViewHolder.ly_dicscount.setVisibility(View.VISIBLE);
                    imageViewHolder.txt_save.setVisibility(View.VISIBLE);

                    // Both strings must parse as integers. With mon_fri_day "1500" and a discount
                    // of "200", the price shows 1300, the struck price shows the u_20b9 string and
                    // 1500, and the saving line shows that string, 200 and Discount.
                    int dis = Integer.valueOf(farm.mon_fri_day_discount);
                    int price = Integer.valueOf(farm.mon_fri_day);
                    imageViewHolder.txt_price.setText(String.valueOf(price - dis));
                    imageViewHolder.txt_cut_price.setText(context.getResources().getString(R.string.u_20b9) + farm.mon_fri_day);
                    imageViewHolder.txt_save.setText(context.getResources().getString(R.string.u_20b9) + " " + farm.mon_fri_day_discount + " Discount");


                } else {

                    imageViewHolder.txt_price.setText(farm.mon_fri_day);
                    imageViewHolder.ly_dicscount.setVisibility(View.GONE);
                    imageViewHolder.txt_save.setVisibility(View.GONE);
                }


                // In this list a missing flag counts as favorited. The flag is rewritten as
                // exactly "1" or "0", so success later toggles a normalised value.
                if (farm.is_favorite == null || (farm.is_favorite != null && (farm.is_favorite.equalsIgnoreCase("1")))) {
                    farm.is_favorite = ("1");
                    imageViewHolder.img_fav.setImageResource(R.drawable.ic_favorite_select);
                } else {
                    farm.is_favorite = ("0");
                    imageViewHolder.img_fav.setImageResource(R.drawable.ic_favorite_empty);
                }

                if (farm.avg_rating != null) {
                    // avg_rating must parse as a float when present. A null rating shows zero
                    // stars.
                    imageViewHolder.ratingBar.setRating(Float.parseFloat(farm.avg_rating));
                } else {
                    imageViewHolder.ratingBar.setRating(0);
                }

                imageViewHolder.txt_distance.setVisibility(View.VISIBLE);
                imageViewHolder.txt_verified.setVisibility(View.GONE);
                imageViewHolder.txt_distance.setText(farm.distance);
                imageViewHolder.txt_location.setText(farm.area);
                // verified must be non-null here, and only "1" in any case shows the badge.
                if(farm.verified.equalsIgnoreCase("1"))
                    imageViewHolder.txt_verified.setVisibility(View.VISIBLE);
                // The distance view is hidden when its text is blank or the distance is missing.
                if (imageViewHolder.txt_distance.getText().toString().trim().length() == 0)
                    imageViewHolder.txt_distance.setVisibility(View.GONE);

                // Only the first image is shown. Without one, the recycled view's picture, or its
                // load still running, is cleared.
                if (farm.images.size() > 0) {
                    Glide.with(context).load(farm.images.get(0)).into(imageViewHolder.img_farm);
                } else {
                    Glide.with(context).clear(imageViewHolder.img_farm);
                }

                imageViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is the one handed to the listener.
                        clickListener.recyclerViewClicked(v, position);
                    }
                });

                imageViewHolder.img_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-in users toggle the favorite on the server through AddFavorite,
                        // with this adapter as the callback. Other users are sent to sign in.
                        if (appPref.getBoolean(appPref.isLogin))
                            new AddFavorite(BestExperienceAdapter.this, position,appPref).callFavoriteApi(String.valueOf(farm.id));
                        else
                            context.startActivity(new Intent(context, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });

                imageViewHolder.img_share_wp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareClickListener.shareWpClicked(position);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        @Override
        public void success(int pos, Response<Registration> response) {
            // Toggles the stored flag after the server call succeeds: null or "0" becomes "1",
            // anything else becomes "0". The adapter holds the same farm objects as dataList, so
            // the fragment sees the change too.
            if (productList.get(pos).is_favorite == null) {
                productList.get(pos).is_favorite = "1";
            } else if (productList.get(pos).is_favorite.equalsIgnoreCase("0")){
                productList.get(pos).is_favorite = "1";
            } else {
                productList.get(pos).is_favorite = "0";
            }

            // Redraws every row so the heart icon follows the new flag.
            notifyDataSetChanged();

            if(productList.size() ==0){
                rv_favorite.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void fail() {

        }

        /**
         * Views of one item_best_experience row, filled by ButterKnife.bind. view is the row root
         * and receives the row click.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_name)
            TextView txt_name;
            @BindView(R.id.img_fav)
            ImageView img_fav;
            @BindView(R.id.img_share_wp)
            ImageView img_share_wp;
            @BindView(R.id.img_farm)
            ImageView img_farm;
            @BindView(R.id.txt_price)
            TextView txt_price;
            @BindView(R.id.txt_location)
            TextView txt_location;
            @BindView(R.id.txt_distance)
            TextView txt_distance;
            @BindView(R.id.txt_verified)
            TextView txt_verified;
            @BindView(R.id.ratingBar)
            RatingBar ratingBar;
            @BindView(R.id.circle_indicator)
            CircleIndicator circle_indicator;
            @BindView(R.id.view_pager)
            ViewPager view_pager;
            @BindView(R.id.ly_load)
            CardView ly_load;
            @BindView(R.id.ly_dicscount)
            LinearLayout ly_dicscount;
            @BindView(R.id.txt_cut_price)
            TextView txt_cut_price;
            @BindView(R.id.txt_save)
            TextView txt_save;
            @BindView(R.id.progressBar)
            ProgressBar progressBar;

            View view;

            public ImageViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                view = v;
            }

        }


        public void addLoad() {
            productList.add(null);
            notifyItemInserted(productList.size());
        }


        /**
         * Replaces the contents: the removal is announced as a full change, then the new rows as
         * one insert starting at index 0.
         */
        public void refreshData(List<SearchTabFarmData.Farm> productData) {
            productList.clear();
            notifyDataSetChanged();
            productList.addAll(productData);
            notifyItemRangeInserted(0, productList.size());
        }


        public SearchTabFarmData.Farm getItem(int position) {
            return productList.get(position);
        }

        /**
         * Appends one row, null for the footer, and announces the insert at its new last index.
         */
        public void add(SearchTabFarmData.Farm r) {
            productList.add(r);
            notifyItemInserted(productList.size() - 1);
        }

        public void addLoadingFooter() {
            add(null);
        }


        /**
         * Rebuilds from scratch: the old rows are dropped, then each entry of the given list is
         * added one by one. The adapter's list stays a separate list holding the same Farm
         * objects.
         */
        public void addAll(List<SearchTabFarmData.Farm> moveResults) {
            productList.clear();
            notifyDataSetChanged();
            for (SearchTabFarmData.Farm result : moveResults) {
                add(result);
            }
        }


        /**
         * Removes the first row until none remain. remove looks rows up with indexOf, which also
         * matches a null footer.
         */
        public void clear() {
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }

        public void remove(SearchTabFarmData.Farm r) {
            // indexOf compares with equals and finds only the first match, so of two equal entries
            // only the earlier one is removed.
            int position = productList.indexOf(r);
            if (position > -1) {
                productList.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * Drops the last row only when it is null, that is the footer. An empty list or a real
         * farm in the last place is left alone.
         */
        public void removeLoadingFooter() {
            if (productList.size() > 0) {
                int position = productList.size() - 1;
                SearchTabFarmData.Farm item = getItem(position);

                if (item == null) {
                    productList.remove(position);
                    notifyItemRemoved(position);
                }
            }

        }


    }

    /**
     * Created in onCreateView and shared by the loader, toasts, network and login checks, and
     * sharing.
     */
    AppPref appPref;

    @Override
    public void onStop() {
        super.onStop();
        // Calls appPref.dismiss on each stop. This is the same call used to close the loader when
        // a farm with no images is shared.
        appPref.dismiss();
    }

    /**
     * page is the last requested page, nextflag the server's total_page, isLoadflag false while a
     * scroll-started request is pending, and isfirst true once the first loader has been shown.
     */
    private int page = 1;
    int nextflag = 1;
    boolean isLoadflag = true;
    private boolean isfirst = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the owner detail screen. RESULT_OK reloads from page 1 with the page
        // count reset.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            page = 1;
            nextflag = 1;
            dataList.clear();
            callFavoriteApi();
        }

    }

    ShareClickListener shareClickListener = new ShareClickListener() {
        @Override
        public void shareWpClicked(int pos) {
            // Without storage permission, the position is stored and the permission requested with
            // code 9. onRequestPermissionsResult repeats this same call when it is granted.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                appPref.createCustomLoader1();
                // URIs collected for one farm. Their order follows completion, so downloaded
                // images can land after cached files.
                List<Uri> bitmapList = new ArrayList<Uri>();
                // number of images handled so far; the farm is shared once all are done
                int[] tc = {0};
                // Each image is either taken from a cached file named temp_ plus farm id plus
                // index in the external cache directory, or downloaded as a bitmap and turned into
                // a URI by appPref.getUri.
                for (int k = 0; k < dataList.get(pos).images.size(); k++){
                    String path = context.getExternalCacheDir() + "/temp_" + dataList.get(pos).id + "_" + k +".jpg";
                    File mypath = new File(path);
                    if(!mypath.exists()) {
                        int finalK = k;
                        Glide.with(context)
                                .asBitmap()
                                .load(dataList.get(pos).images.get(k))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                        Uri imageUri = appPref.getUri(bitmap,dataList.get(pos).id.toString(), finalK);
                                        bitmapList.add(imageUri);
                                        tc[0]++;
                                        if (tc[0] == dataList.get(pos).images.size())
                                            appPref.shareFarm(bitmapList,dataList.get(pos).id.toString());
                                    }
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // Failed downloads still count, so the share starts with
                                        // the images that did load. With 3 images of which one
                                        // fails, shareFarm receives 2 URIs once the counter
                                        // reaches 3.
                                        tc[0]++;
                                        if (tc[0] == dataList.get(pos).images.size())
                                            appPref.shareFarm(bitmapList,dataList.get(pos).id.toString());
                                    }
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }
                    else {
                        // Cached files are exposed through the FileProvider authority
                        // "com.galdero.booking", and read access is granted to this package.
                        Uri contentUri = FileProvider.getUriForFile(context, "com.galdero.booking", mypath);
                        context.grantUriPermission(context.getPackageName(), contentUri,  Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        bitmapList.add(contentUri);
                        tc[0]++;
                        if (tc[0] == dataList.get(pos).images.size())
                            appPref.shareFarm(bitmapList,dataList.get(pos).id.toString());
                    }

                }
                // With no images nothing is shared, so the loader is closed here.
                if (dataList.get(pos).images.size() == 0)
                    appPref.dismiss();
            }
            else {
                sharePos = pos;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},9);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, since a single permission is requested.
        if (requestCode == 9 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareClickListener.shareWpClicked(sharePos);
            } else {
                appPref.showToast("Read storage permission required to share");
            }
        }
    }

    /**
     * Position of the farm to share, held while the permission dialog is open.
     */
    int sharePos = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registered as soon as the fragment is created and removed in onDestroy, so favorite
        // changes arrive even while the fragment is stopped.
        context.registerReceiver(receiver, new IntentFilter( "CHANGE_FARM"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the first-load loader and detaches the receiver registered in onCreate.
        appPref.ShowDismiss(dialog);
        context.unregisterReceiver(receiver);
    }

    /**
     * Row index of the last tapped farm, or -1 after a list reload. It ties a CHANGE_FARM
     * broadcast to that farm.
     */
    int pos = -1;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CHANGE_FARM")) {
                // The update applies only when the broadcast's id matches the farm still at pos.
                // After tapping row 4 holding id 27, an intent with id 27 and is_favorite "0"
                // rewrites that flag and rebuilds the adapter.
                if ( pos != -1 && pos<dataList.size() && dataList.get(pos).id == intent.getIntExtra("id", -1)){
                    dataList.get(pos).is_favorite = intent.getStringExtra("is_favorite");
                    experienceAdapter.addAll(dataList);
                }
            }
        }
    };
}
