/*
 * Shows a list of booked farms as rows inflated from item_home_data, with a name, a shortened
 * address or area, a weekday price, the stay time, an image pager with dot indicator and a
 * coloured status label picked from a status code. refreshData replaces the whole list, and
 * onBindViewHolder fills a recycled row and sends row and share-icon taps to the two listeners
 * with the row position. As a FavoritePresenter, success redraws every row and fail does nothing.
 * View holders get their views through ButterKnife when created.
 */
package com.galdero.booking.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdero.booking.R;
import com.galdero.booking.adapter.ViewPagerAdapter;
import com.galdero.booking.listener.FavoritePresenter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.model.Registration;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Response;

public class MyBookedAdapterOld extends RecyclerView.Adapter<MyBookedAdapterOld.MyViewHolder> implements FavoritePresenter {

    private RecyclerViewClickListener clickListener;
    private ShareClickListener shareClickListener;
    /**
     * Rows in display order; starts empty and is only filled by refreshData.
     */
    private List<MyBookedFarmData.FarmsList> productList;
    AppPref appPref;

    private Context context;

    public MyBookedAdapterOld(Context context, RecyclerViewClickListener recyclerViewClickListener, ShareClickListener shareClickListener) {
        this.context = context;
        appPref = new AppPref(context);
        this.clickListener = recyclerViewClickListener;
        this.shareClickListener = shareClickListener;
        this.productList = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_data, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        MyBookedFarmData.FarmsList data = productList.get(position);
        holder.txt_name.setText(StaticMethods.firstUpperCase(data.farm.name));
        // Java's split drops trailing empty parts, so "a,b,c,d," yields four parts, not five.
        String[] addressParts = data.farm.address.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        // With more than three parts, only the 4th-, 3rd- and 2nd-from-last are kept:
        // "p0,p1,p2,p3,p4" becomes "p1,p2,p3". Three or fewer parts keep the full address.
        if (addressParts.length > 3) {
            stringBuilder.append(addressParts[addressParts.length - 4] + ",");
            stringBuilder.append(addressParts[addressParts.length - 3] + ",");
            stringBuilder.append(addressParts[addressParts.length - 2]);
        } else {
            stringBuilder.append(data.farm.address);
        }
        // A blank address, even after trimming, falls back to the farm's area text.
        if (data.farm.address.trim().length() != 0) {
            holder.txt_location.setText(stringBuilder.toString());
        } else {
            holder.txt_location.setText(data.farm.area);
        }
        // Only a trimmed text of exactly one character hides the label; empty text leaves it
        // visible.
        if (holder.txt_location.getText().toString().trim().length() != 1) {
            holder.txt_location.setVisibility(View.VISIBLE);
        } else {
            holder.txt_location.setVisibility(View.GONE);
        }

        holder.txt_price.setText(data.farm.mon_fri_day + " per day");
        // A date string shorter than 11 characters throws StringIndexOutOfBoundsException.
        holder.txt_time.setText(StaticMethods.stayTimes(data.startDate, data.endDate));
        // The farm's image list is passed as is; a new pager adapter is built on every bind since
        // holders are reused.
        holder.view_pager.setAdapter(new ViewPagerAdapter(context, data.farm.images, clickListener, position));
        // ViewPager keeps up to three pages on each side of the current one alive.
        holder.view_pager.setOffscreenPageLimit(3);
        holder.circle_indicator.setViewPager(holder.view_pager);

        // Visibilities are reset on every bind because holders are recycled; here the date row and
        // status label are shown and the action row hidden.
        holder.ly_date.setVisibility(View.VISIBLE);
        holder.txt_status.setVisibility(View.VISIBLE);
        holder.ly_action.setVisibility(View.GONE);
        // This text is always replaced below, since every switch branch, default included, sets
        // its own text.
        holder.txt_status.setText(data.status_text);
        // Codes "2" and "4" both show a red "Booking Cancelled"; any code not listed shows blue
        // "Pending", like "0". Each branch sets a background too, so a recycled row never keeps
        // the previous row's colour.
        switch (data.status) {
            case "0":
                holder.txt_status.setText("Pending");
                holder.txt_status.setBackgroundResource(R.drawable.bg_blue);
                break;
            case "1":
                holder.txt_status.setText("Confirm");
                holder.txt_status.setBackgroundResource(R.drawable.bg_green);
                break;
            case "2":
                holder.txt_status.setText("Booking Cancelled");
                holder.txt_status.setBackgroundResource(R.drawable.bg_red);
                break;
            case "5":
                holder.txt_status.setText("Reject Cancelled");
                holder.txt_status.setBackgroundResource(R.drawable.bg_cancelred);
                break;
            case "3":
                holder.txt_status.setText("Pending Cancelled");
                holder.txt_status.setBackgroundResource(R.drawable.bg_cancelblue);
                break;
            case "4":
                holder.txt_status.setText("Booking Cancelled");
                holder.txt_status.setBackgroundResource(R.drawable.bg_red);
                break;
            default:
                holder.txt_status.setText("Pending");
                holder.txt_status.setBackgroundResource(R.drawable.bg_blue);
                break;

        }
        // The listener keeps the bound position; it stays accurate because list changes here
        // trigger notify calls that rebind rows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.recyclerViewClicked(v, position);
            }
        });

        holder.img_share_wp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClickListener.shareWpClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void fail() {

    }

    @Override
    public void success(int position, Response<Registration> response) {
        // Position and response are ignored; all visible rows are rebound from the current list.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the row, used as the target for whole-row taps.
         */
        View view;
        @BindView(R.id.txt_status)
        TextView txt_status;
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_location)
        TextView txt_location;
        @BindView(R.id.txt_time)
        TextView txt_time;
        @BindView(R.id.txt_price)
        TextView txt_price;
        @BindView(R.id.view_pager)
        ViewPager view_pager;
        @BindView(R.id.circle_indicator)
        CircleIndicator circle_indicator;
        @BindView(R.id.ly_date)
        LinearLayout ly_date;
        @BindView(R.id.ly_action)
        LinearLayout ly_action;
        @BindView(R.id.img_share_wp)
        ImageView img_share_wp;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }

    /**
     * For 5 farms: old rows are cleared and announced as changed, then inserts at positions 0 to 4
     * are announced; only the elements are copied, so later changes to the caller's list are not
     * seen.
     */
    public void refreshData(List<MyBookedFarmData.FarmsList> farmsListList) {
        productList.clear();
        notifyDataSetChanged();
        productList.addAll(farmsListList);
        notifyItemRangeInserted(0, productList.size());
    }


}
