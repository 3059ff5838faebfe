/*
 * Shows a list of farms as RecyclerView rows, each with an image pager, name, price, location and
 * approval marker, plus edit, delete and share buttons. The list may hold null entries as loading
 * placeholders, which bind as a spinner instead of a card. Row and share taps go to the two
 * listeners given at construction; edit opens AddNewFarm with the farm as JSON, and delete asks
 * for confirmation, calls the delete endpoint and drops the row only when the server answers with
 * code 1. success toggles a row's favourite flag.
 */
package com.galdero.booking.adapter.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdero.booking.R;
import com.galdero.booking.activity.owner.AddNewFarm;
import com.galdero.booking.adapter.ViewPagerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ImageViewHolder> implements FavoritePresenter {

    private Context context;
    /**
     * Rows in display order; a null entry is a loading placeholder added by addLoad or
     * addLoadingFooter and removed by removeLoadingFooter.
     */
    private List<SearchTabFarmData.Farm> productList;
    private RecyclerViewClickListener clickListener;
    private ShareClickListener shareClickListener;
    AppPref appPref;
    /**
     * The delete confirmation last built by showDialog, kept so a second tap while it is showing
     * does not open another one.
     */
    AlertDialog dialog1;

    public HomeAdapter(Context context, RecyclerViewClickListener clickListener, ShareClickListener shareClickListener) {
        this.context = context;
        appPref = new AppPref(context);
        this.clickListener = clickListener;
        this.shareClickListener = shareClickListener;
        productList = new ArrayList<>();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_data, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        final SearchTabFarmData.Farm farm = productList.get(position);
        // Placeholder row: only the progress bar shows, and no click handlers are set on it.
        if (farm == null) {
            holder.ly_load.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.ly_load.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.txt_name.setText(StaticMethods.firstUpperCase(farm.name));
            holder.txt_price.setText(farm.mon_fri_day + " per day");
            // A fresh pager adapter per bind carries this row's position, so a tap on an image
            // reports the row through clickListener.
            holder.view_pager.setAdapter(new ViewPagerAdapter(context, farm.images, clickListener, position));
            // Keeps up to three pages on each side of the current one alive, so nearby images are
            // not reloaded while swiping.
            holder.view_pager.setOffscreenPageLimit(3);
            holder.circle_indicator.setViewPager(holder.view_pager);
            holder.txt_status.setVisibility(View.GONE);

            // Long addresses are shortened to three of their trailing parts, skipping the last one
            String[] splitStr = farm.address.split(",");
            StringBuilder sb = new StringBuilder();

            // For "12 Road, Area, City, State, Country" the split has five parts, so parts 1 to 3
            // are joined as " Area, City, State", each keeping its leading space; with three or
            // fewer parts the full address is used.
            if (splitStr.length > 3) {
                sb.append(splitStr[splitStr.length - 4] + ",");
                sb.append(splitStr[splitStr.length - 3] + ",");
                sb.append(splitStr[splitStr.length - 2]);
            } else
                sb.append(farm.address);

            // A blank address falls back to the farm's area instead of the shortened text.
            if (farm.address.trim().length() != 0)
                holder.txt_location.setText(sb.toString());
            else
                holder.txt_location.setText(farm.area);

            // Only a location whose trimmed text is exactly one character, such as a lone ",", is
            // hidden.
            if (holder.txt_location.getText().toString().trim().length() != 1)
                holder.txt_location.setVisibility(View.VISIBLE);
            else
                holder.txt_location.setVisibility(View.GONE);

            // Edit opens AddNewFarm in edit mode with the whole farm serialized by Gson under
            // "farm_data".
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, AddNewFarm.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("isEdit", true).putExtra("farm_data", new Gson().toJson(farm)));
                }
            });

            // Delete only asks for confirmation here; the request is sent from the dialog's Yes
            // button.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(position);

                }
            });

            // Status 1 adds a verified icon to the name, status 2 a reject icon, and any other
            // value appends a blue "(not approved)" note with no icon; txt_status gets a matching
            // background although it stays hidden.
            holder.txt_not_approve.setVisibility(View.GONE);
            if (farm.status == 1) {
                holder.txt_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
                holder.txt_status.setBackgroundResource(R.drawable.bg_green);
            } else if (farm.status == 2) {
                holder.txt_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reject, 0);
                holder.txt_status.setBackgroundResource(R.drawable.bg_red);
            } else {
                holder.txt_name.setText(Html.fromHtml(StaticMethods.firstUpperCase(farm.name) + "<font color=#0386EC><small>  (not approved)</small></font>"));
                holder.txt_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txt_status.setBackgroundResource(R.drawable.bg_blue);
            }
            // These handlers capture the bound position, so the index they report is the one from
            // the latest bind of this row.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.recyclerViewClicked(view, position);
                }
            });

            holder.img_share_wp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.shareWpClicked(position);
                }
            });
        }
    }

    /**
     * Runs after a favourite request succeeds: a null or "0" flag becomes "1", any other value
     * becomes null, then every row is rebound. The response itself is not read.
     */
    @Override
    public void success(int position, Response<Registration> response) {
        if (productList.get(position).is_favorite == null)
            productList.get(position).is_favorite = String.valueOf(1);
        else if (productList.get(position).is_favorite.equalsIgnoreCase("0"))
            productList.get(position).is_favorite = String.valueOf(1);
        else
            productList.get(position).is_favorite = null;

        notifyDataSetChanged();
    }

    /**
     * A failed favourite request leaves the list unchanged.
     */
    @Override
    public void fail() {
    }

    /**
     * Appends a placeholder row and announces only that insertion, so existing rows keep their
     * views.
     */
    public void addLoad() {
        productList.add(null);
        notifyItemInserted(productList.size() - 1);
    }

    public SearchTabFarmData.Farm getItem(int position) {
        return productList.get(position);
    }

    public void add(SearchTabFarmData.Farm r) {
        productList.add(r);
        notifyItemInserted(productList.size() - 1);
    }

    /**
     * Same effect as addLoad, going through add.
     */
    public void addLoadingFooter() {
        add(null);
    }

    /**
     * Replaces the contents: the clear is announced as a full change, then each new farm is
     * inserted and announced one at a time.
     */
    public void addAll(List<SearchTabFarmData.Farm> moveResults) {
        productList.clear();
        notifyDataSetChanged();
        for (SearchTabFarmData.Farm result : moveResults) {
            add(result);
        }
    }

    /**
     * Each pass removes whatever sits at index 0 through remove, announcing one removal per row
     * until the list is empty.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void remove(SearchTabFarmData.Farm r) {
        // indexOf finds the first matching entry, so passing null removes the first placeholder;
        // an item not in the list is ignored.
        int position = productList.indexOf(r);
        if (position > -1) {
            productList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the last row only when it is a placeholder; an empty list or a real farm at the end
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

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Same replacement as addAll, but the new rows are announced as one range insert starting at
     * 0.
     */
    public void refreshData(List<SearchTabFarmData.Farm> farmList) {
        productList.clear();
        notifyDataSetChanged();
        productList.addAll(farmList);
        notifyItemRangeInserted(0, productList.size());
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        View view;
        @BindView(R.id.img_share_wp)
        ImageView img_share_wp;
        @BindView(R.id.txt_location)
        TextView txt_location;
        @BindView(R.id.txt_status)
        TextView txt_status;
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_not_approve)
        TextView txt_not_approve;
        @BindView(R.id.txt_price)
        TextView txt_price;
        @BindView(R.id.btn_edit)
        ImageView btn_edit;
        @BindView(R.id.btn_delete)
        ImageView btn_delete;
        @BindView(R.id.circle_indicator)
        CircleIndicator circle_indicator;
        @BindView(R.id.view_pager)
        ViewPager view_pager;
        @BindView(R.id.ly_load)
        CardView ly_load;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }

    /**
     * pos is the row index captured at bind time and goes unchanged to DeleteAPI when Yes is
     * pressed; No only dismisses.
     */
    void showDialog(final int pos) {
        if (dialog1 == null || !dialog1.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true)
                    .setMessage("Are you sure to delete?")

                    .setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    DeleteAPI(pos);
                                }
                            })
                    .setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            dialog1 = builder.create();
            dialog1.show();
        }
    }

    /**
     * Sends the delete request for the farm at pos with the stored user id; without a network it
     * returns with no request and no message.
     */
    public void DeleteAPI(final int pos) {
        if (appPref.isNetworkAvailable()) {
            // The loader stays up until one of the two callbacks dismisses it.
            final Dialog dialog = appPref.createCustomLoader();
            appPref.ShowSafe(dialog, context);
            SBAppInterface sbAppInterface = ApiClient.getSbAppInterface();
            HashMap<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(productList.get(pos).id));
            map.put("user_id", appPref.getString(appPref.USER_ID));
            sbAppInterface.deleteFarm(map).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);

                    // A delete counts only when the HTTP call succeeded, a body came back and its
                    // code is 1; anything else shows the generic problem toast and keeps the row.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        appPref.showToast(response.body().messages);
                        // The row is removed locally and the listener told its index, then every
                        // row is rebound so the positions captured by click handlers match the
                        // shortened list.
                        productList.remove(pos);
                        clickListener.deleteItem(pos);
                        notifyDataSetChanged();

                    } else {
                        appPref.showProblemToast();
                    }
                }

                // Transport failures only close the loader and show the network toast; the list is
                // untouched.
                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }
}
