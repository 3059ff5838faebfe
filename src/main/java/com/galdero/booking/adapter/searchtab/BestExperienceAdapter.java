/*
 * Shows farm listings as cards in a RecyclerView, where a null entry stands for a loading row at
 * the end of a paged list. The owner fills productList through refreshData, addAll or add, and
 * adds or removes the spinner row with addLoad, addLoadingFooter and removeLoadingFooter.
 * onBindViewHolder turns each farm into its name, price, discount, rating, image and favourite
 * state. Card and share taps go back to the listeners passed in. The heart icon calls AddFavorite,
 * which reports through success so the adapter can flip the farm's is_favorite flag and redraw.
 */
package com.galdero.booking.adapter.searchtab;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.listener.AddFavorite;
import com.galdero.booking.listener.FavoritePresenter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Response;

public class BestExperienceAdapter extends RecyclerView.Adapter<BestExperienceAdapter.ImageViewHolder> implements FavoritePresenter {
    private RecyclerViewClickListener clickListener;
    private ShareClickListener shareClickListener;
    List<SearchTabFarmData.Farm> productList;
    /**
     * When true, every row shows a filled heart, and a successful favourite call removes the row,
     * so a list of saved farms shrinks as they are unfavourited.
     */
    Boolean isFavorite;
    private Context context;
    private boolean isSearch = false;
    AppPref appPref;

    public BestExperienceAdapter(Context context, RecyclerViewClickListener clickListener, ShareClickListener shareClickListener, Boolean isFavorite) {
        appPref = new AppPref(context);
        this.context = context;
        this.isFavorite = isFavorite;
        productList = new ArrayList<>();
        this.clickListener = clickListener;
        this.shareClickListener = shareClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_best_experience, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        final SearchTabFarmData.Farm farm = productList.get(position);
        // A null entry is the loading row: the card is hidden and only the spinner shows.
        if (farm == null) {
            holder.ly_load.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.ly_load.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.txt_name.setText(StaticMethods.firstUpperCase(farm.name));
            holder.txt_location.setText(farm.area);
            holder.txt_distance.setVisibility(View.VISIBLE);
            holder.txt_verified.setVisibility(View.GONE);
            holder.txt_distance.setText(farm.distance);
            // A discount counts only if it is non-null, non-empty and not "0"; anything else falls
            // through to the plain price.
            if (farm.mon_fri_day_discount != null && !farm.mon_fri_day_discount.equalsIgnoreCase("") && !farm.mon_fri_day_discount.equalsIgnoreCase("0")) {
                holder.ly_dicscount.setVisibility(View.VISIBLE);

                holder.txt_save.setVisibility(View.VISIBLE);
                // Both strings are parsed as integers. Example: mon_fri_day "1500" and discount
                // "200" show 1300 as the price, 1500 as the struck price and 200 in the saving
                // text, each money text led by the u_20b9 string.
                int d = Integer.valueOf(farm.mon_fri_day_discount);
                int p = Integer.valueOf(farm.mon_fri_day);
                holder.txt_price.setText(String.valueOf(p - d));
                holder.txt_cut_price.setText(context.getResources().getString(R.string.u_20b9) + farm.mon_fri_day);
                holder.txt_save.setText(context.getResources().getString(R.string.u_20b9) + " " + farm.mon_fri_day_discount + " Discount");

            } else {
                holder.txt_save.setVisibility(View.GONE);
                holder.txt_price.setText(farm.mon_fri_day);
                holder.ly_dicscount.setVisibility(View.GONE);
            }
            // txt_verified was hidden above, so it shows only when verified is "1".
            if (farm.verified.equalsIgnoreCase("1")) {
                holder.txt_verified.setVisibility(View.VISIBLE);
            }
            // This runs after setText, so a blank or missing distance hides the view shown earlier.
            if (holder.txt_distance.getText().toString().trim().length() == 0)
                holder.txt_distance.setVisibility(View.GONE);

            // The heart is drawn filled either because the whole list holds favourites or because
            // this farm's flag is "1"; otherwise it is reset to empty, which matters for recycled
            // rows.
            if (isFavorite || (farm.is_favorite != null && farm.is_favorite.equalsIgnoreCase("1"))) {
                holder.img_fav.setImageResource(R.drawable.ic_favorite_select);
            } else {
                holder.img_fav.setImageResource(R.drawable.ic_favorite_empty);
            }
            // avg_rating is parsed as a float; a null rating draws zero stars, which also clears a
            // recycled row's old rating.
            if (farm.avg_rating != null) {
                holder.ratingBar.setRating(Float.parseFloat(farm.avg_rating));
            } else {
                holder.ratingBar.setRating(0);
            }
            // Only the first image is loaded into the card. Without one, the recycled card's
            // picture, or its load still running, is cleared.
            if (farm.images.size() > 0) {
                Glide.with(context).load(farm.images.get(0)).into(holder.img_farm);
            } else {
                Glide.with(context).clear(holder.img_farm);
            }

            // These listeners capture the position given at bind time; each rebind replaces them
            // with fresh ones.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.recyclerViewClicked(v, position);
                }
            });

            holder.img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users get the favourite request. Others are sent to SignIn
                    // instead, and the row stays as it is until a request reports back through
                    // success.
                    if (appPref.getBoolean(appPref.isLogin)) {
                        new AddFavorite(BestExperienceAdapter.this, position, appPref).callFavoriteApi(String.valueOf(farm.id));
                    } else {
                        context.startActivity(new Intent(context, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                }
            });
            holder.img_share_wp.setOnClickListener(new View.OnClickListener() {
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

    /**
     * AddFavorite calls this with the position it was built with. is_favorite toggles: null or "0"
     * becomes "1", and any other value, such as "1", becomes null.
     */
    @Override
    public void success(int position, Response<Registration> response) {
        if (productList.get(position).is_favorite == null) {
            productList.get(position).is_favorite = String.valueOf(1);
        } else if (productList.get(position).is_favorite.equalsIgnoreCase("0")) {
            productList.get(position).is_favorite = String.valueOf(1);
        } else {
            productList.get(position).is_favorite = null;
        }
        // In the favourites list the row is dropped after toggling, and notifyDataSetChanged then
        // redraws every row, so the shifted positions are shown too.
        if (isFavorite) {
            productList.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void fail() {

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_price)
        TextView txt_price;
        @BindView(R.id.txt_location)
        TextView txt_location;
        @BindView(R.id.txt_distance)
        TextView txt_distance;
        @BindView(R.id.txt_verified)
        TextView txt_verified;
        @BindView(R.id.img_fav)
        ImageView img_fav;
        @BindView(R.id.img_share_wp)
        ImageView img_share_wp;
        @BindView(R.id.img_farm)
        ImageView img_farm;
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
        /**
         * Root view of the row, kept so onBindViewHolder can attach the card click listener.
         */
        View view;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }

    /**
     * Replaces the whole list. The clear is announced first so the view drops the old rows, then
     * the new items are reported as inserted from index 0. Example: 3 old and 5 new items give one
     * full reset, then an insert of positions 0 to 4.
     */
    public void refreshData(List<SearchTabFarmData.Farm> list) {
        productList.clear();
        notifyDataSetChanged();
        productList.addAll(list);
        notifyItemRangeInserted(0, productList.size());
    }

    /**
     * Appends a null loading row; addLoadingFooter does the same through add.
     */
    public void addLoad() {
        productList.add(null);
        notifyItemInserted(productList.size() - 1);
    }

    public SearchTabFarmData.Farm getItem(int position) {
        return productList.get(position);
    }

    public void add(SearchTabFarmData.Farm result) {
        productList.add(result);
        notifyItemInserted(productList.size() - 1);
    }

    public void addLoadingFooter() {
        add(null);
    }

    /**
     * Like refreshData, but each item is appended through add, so each one gets its own insert
     * notification after the full reset.
     */
    public void addAll(List<SearchTabFarmData.Farm> moveResults, boolean isSearch) {
        this.isSearch = isSearch;
        productList.clear();
        notifyDataSetChanged();
        for (SearchTabFarmData.Farm result : moveResults) {
            add(result);
        }
    }

    /**
     * remove(getItem(0)) always finds index 0, because indexOf returns the first match. Each pass
     * therefore removes the head row with its own removal notification until the list is empty.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void remove(SearchTabFarmData.Farm r) {
        int position = productList.indexOf(r);
        if (position > -1) {
            productList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the last row only when it is the null loading row; an empty list or a real last item
     * is left alone.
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
