/*
 * Lists an owner's booking history in a RecyclerView and supports paging with a loading row at the
 * end. Entries are MyBookedFarmData.FarmsList objects in productList. onBindViewHolder shows a
 * spinner for a null entry and full booking details for any other entry. Callers append pages with
 * refreshData, add or addAll, insert the footer with addLoad or addLoadingFooter, and take it out
 * with removeLoadingFooter. A row tap goes to the click listener, and a tap on the phone number
 * opens the dialer.
 */
package com.galdero.booking.adapter.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galdero.booking.R;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;

import java.util.ArrayList;
import java.util.List;

public class OwnerHistoryAdapter extends RecyclerView.Adapter<OwnerHistoryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Supplies the value stored under USER_ID, which every bind compares with the booking's userId
     * to choose between "booked for" and "booked by".
     */
    AppPref appPref;

    private List<MyBookedFarmData.FarmsList> productList;

    private RecyclerViewClickListener clickListener;

    public OwnerHistoryAdapter(Context context, RecyclerViewClickListener clickListener) {
        this.context = context;
        appPref = new AppPref(context);
        this.clickListener = clickListener;
        productList = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booking_history_for_owner, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so footer and data rows share one layout and differ only in
        // which views are visible.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final MyBookedFarmData.FarmsList productModel = productList.get(position);

        // a null entry is the loading footer
        if (productModel != null) {
            // Both views are set in each branch because holders are reused: a row that last showed
            // the footer must get its card back.
            holder.ly_load.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);

            holder.txt_name.setText(StaticMethods.firstUpperCase(productModel.farm.name));
            holder.txt_date.setText(StaticMethods.dateForNotification(productModel.createdAt));

            // Both start and end must be at least 11 characters long or this throws
            // StringIndexOutOfBoundsException.
            holder.txt_time.setText(StaticMethods.stayTimes(productModel.startDate, productModel.endDate));
            // userId must be non-null. Bookings under the signed-in user's id show the stored
            // contact; others show the bookie. A recycled row may have either part hidden.
            holder.ly_bookie.setVisibility(View.VISIBLE);
            holder.txt_user_number.setVisibility(View.VISIBLE);
            if (productModel.userId.equalsIgnoreCase(appPref.getString(appPref.USER_ID))) {

                holder.txt_type.setText("booked for : ");

                // A null or empty contact name hides the whole contact block rather than showing
                // blank text.
                if (productModel.contact_name == null || productModel.contact_name.length() == 0) {
                    holder.ly_bookie.setVisibility(View.GONE);
                } else {

                    holder.txt_user_number.setText(productModel.contact_number);
                    holder.txt_user_name.setText(productModel.contact_name);

                }
            } else {
                holder.txt_type.setText("booked by : ");
                holder.txt_user_number.setText(productModel.bookie.phone);
                holder.txt_user_name.setText(productModel.bookie.name);
                // The bookie's phone is set but then hidden, so only the name shows for bookings
                // made by others.
                holder.txt_user_number.setVisibility(View.GONE);
            }
            // Status codes map to a label and a background: 0 is Pending, 1 is Confirm, 2 and 4
            // are both Booking Cancelled in red, 3 is Pending Cancelled and 5 is Reject Cancelled.
            // Any other string falls back to Pending. A null status throws, because a switch on a
            // String dereferences it.
            switch (productModel.status) {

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

                case "3":

                    holder.txt_status.setText("Pending Cancelled");
                    holder.txt_status.setBackgroundResource(R.drawable.bg_cancelblue);

                    break;
                case "4":
                    holder.txt_status.setText("Booking Cancelled");
                    holder.txt_status.setBackgroundResource(R.drawable.bg_red);

                    break;
                case "5":
                    holder.txt_status.setText("Reject Cancelled");
                    holder.txt_status.setBackgroundResource(R.drawable.bg_cancelred);

                    break;

                default:

                    holder.txt_status.setText("Pending");
                    holder.txt_status.setBackgroundResource(R.drawable.bg_blue);

            }

            holder.txt_user_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (holder.txt_user_number.getText() != null) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The number currently shown, whatever was last set, becomes a tel: URI.
                        // ACTION_DIAL opens the dialer with it filled in but does not place the
                        // call.
                        intent.setData(Uri.parse("tel:" + holder.txt_user_number.getText().toString()));
                        context.startActivity(intent);

                    }
                }
            });
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener gets the clicked view and the bind-time position, and can fetch
                    // the booking with getItem.
                    clickListener.recyclerViewClicked(view, position);
                }
            });

        }else

        {

            // Footer row: the card is hidden, only the spinner shows, and no listeners are set in
            // this branch.
            holder.ly_load.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Appends a page and reports only the new range. For example, 10 existing items plus 5 new
     * give notifyItemRangeInserted(10, 5). A footer still in the list stays in place, ahead of the
     * new items, so remove it first.
     */
    public void refreshData(List<MyBookedFarmData.FarmsList> items) {
        productList.addAll(items);
        notifyItemRangeInserted(productList.size() - items.size(), items.size());
    }

    /**
     * Empties the list in one step with a full refresh, unlike clear, which removes rows one at a
     * time with a notice for each.
     */
    public void removeData() {
        productList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the null footer. With 7 items, the footer lands at index 7 and that slot is
     * announced.
     */
    public void addLoad() {
        productList.add(null);
        notifyItemInserted(this.productList.size() - 1);
    }

    public MyBookedFarmData.FarmsList getItem(int position) {
        return productList.get(position);
    }



    public void add(MyBookedFarmData.FarmsList r) {
        productList.add(r);
        notifyItemInserted(productList.size() - 1);
    }

    public void addLoadingFooter() {
        add(null);
    }



    public void addAll(List<MyBookedFarmData.FarmsList> moveResults) {
        for (MyBookedFarmData.FarmsList result : moveResults) {
            add(result);
        }
    }

    public void clear() {
        // Always removes index 0 until the list is empty. remove looks items up with indexOf,
        // which also matches a null footer at index 0.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void remove(MyBookedFarmData.FarmsList r) {
        // indexOf uses equals, so the first equal entry is the one removed; an item not in the
        // list is ignored.
        int position = productList.indexOf(r);
        if (position > -1) {
            productList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeLoadingFooter() {
        // Only a null last entry is removed, so a call with no footer present leaves real data
        // untouched, and an empty list does nothing.
        if (productList.size() > 0) {
            int position = productList.size() - 1;
            MyBookedFarmData.FarmsList item = getItem(position);

            if (item == null) {
                productList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_status)
        TextView txt_status;

        @BindView(R.id.txt_time)
        TextView txt_time;

        @BindView(R.id.txt_name)
        TextView txt_name;

        @BindView(R.id.txt_reason)
        TextView txt_reason;

        @BindView(R.id.txt_date)
        TextView txt_date;

        @BindView(R.id.txt_type)
        TextView txt_type;

        @BindView(R.id.txt_user_name)
        TextView txt_user_name;

        @BindView(R.id.txt_user_number)
        TextView txt_user_number;

        @BindView(R.id.ly_bookie)
        LinearLayout ly_bookie;

        @BindView(R.id.ly_load)
        CardView ly_load;

        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        View view;

        /**
         * Widgets are looked up directly with findViewById; a missing id leaves its field null
         * instead of failing here.
         */
        public MyViewHolder(View view) {
            super(view);

            txt_status = view.findViewById(R.id.txt_status);
            txt_time = view.findViewById(R.id.txt_time);
            txt_name = view.findViewById(R.id.txt_name);

            txt_reason = view.findViewById(R.id.txt_reason);
            txt_date = view.findViewById(R.id.txt_date);
            txt_type = view.findViewById(R.id.txt_type);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_user_number = view.findViewById(R.id.txt_user_number);
            ly_bookie = view.findViewById(R.id.ly_bookie);
            ly_load = view.findViewById(R.id.ly_load);
            progressBar = view.findViewById(R.id.progressBar);
             this.view = view;
        }
    }


}
