/*
 * Shows a list of BookHelper records as rows inflated from item_home_data, each with a swipeable
 * image pager and dot indicator, a name, a price and a date. refreshData replaces the whole list,
 * and onBindViewHolder fills a recycled row and wires taps on the row and on the share icon to the
 * two listeners, passing the row position. As a FavoritePresenter, success redraws every row and
 * fail does nothing. Each view holder gets its views through ButterKnife at creation and hides the
 * symbol label once.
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
import com.galdero.booking.db.BookHelper;
import com.galdero.booking.listener.FavoritePresenter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.listener.ShareClickListener;
import com.galdero.booking.model.Registration;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Response;

public class MyBookedAdapter extends RecyclerView.Adapter<MyBookedAdapter.MyViewHolder> implements FavoritePresenter {

    private RecyclerViewClickListener clickListener;
    private ShareClickListener shareClickListener;
    /**
     * Rows in display order; created empty, owned by the adapter and only filled through
     * refreshData, which copies the given elements in.
     */
    private List<BookHelper> productList;
    AppPref appPref;

    private Context context;

    public MyBookedAdapter(Context context, RecyclerViewClickListener recyclerViewClickListener, ShareClickListener shareClickListener) {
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
        BookHelper data = productList.get(position);
        holder.txt_name.setText(StaticMethods.firstUpperCase(data.getBook_FARM_NAME()));
        holder.txt_price.setText(data.getBook_MON_DAY_PRICE());
        holder.txt_time.setText(data.getBook_DATE());

        // Image names come from one comma-separated string, so "a.jpg,b.jpg" gives a two-page
        // pager; a string with no comma gives one page. A new pager adapter is built on every bind
        // because holders are reused for other rows.
        holder.view_pager.setAdapter(new ViewPagerAdapter(context, Arrays.asList(data.getBook_FARM_IMAGES().split(",")), clickListener, position));
        // ViewPager keeps up to three pages on each side of the current one alive instead of
        // recreating them while swiping.
        holder.view_pager.setOffscreenPageLimit(3);
        // Attached after the pager adapter is set, so the indicator can read the page count of
        // this row's images.
        holder.circle_indicator.setViewPager(holder.view_pager);

        // Visibilities are reset on every bind because holders are recycled; the later GONE call
        // on the status label wins, so only the date row stays visible here.
        holder.ly_date.setVisibility(View.VISIBLE);
        holder.txt_status.setVisibility(View.VISIBLE);
        holder.ly_action.setVisibility(View.GONE);
        holder.txt_status.setVisibility(View.GONE);

        holder.txt_location.setVisibility(View.GONE);

        // The listener keeps the position this row was bound with; it stays accurate because list
        // changes here go through notify calls that rebind rows.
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
        // Position and response are ignored; every visible row is rebound from the current list.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the row, used as the target for whole-row taps.
         */
        View view;
        @BindView(R.id.txt_sym)
        TextView txt_sym;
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
            // Hidden once per holder and never shown in onBindViewHolder, so the symbol label
            // stays hidden on every recycled row.
            txt_sym.setVisibility(View.GONE);
        }
    }

    /**
     * For a list of 5 items: the old rows are cleared and announced as changed, then 5 inserts at
     * positions 0 to 4 are announced. Later changes to the caller's list do not reach the adapter,
     * since only its elements are copied.
     */
    public void refreshData(List<BookHelper> bookHelperList) {
        productList.clear();
        notifyDataSetChanged();
        productList.addAll(bookHelperList);
        notifyItemRangeInserted(0, productList.size());
    }


}
