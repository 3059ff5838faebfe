/*
 * Shows booking requests to an owner as notification rows in a RecyclerView. refreshData replaces
 * the list of RequestFarmData.Booking entries. Each bind loads the bookie's picture with Glide,
 * builds an HTML message naming the farm and the bookie, and shows the creation date. The delete
 * icon of the shared row layout is hidden, and a tap on the whole row goes to the click listener
 * with its position.
 */
package com.galdero.booking.adapter.request;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.model.RequestFarmData;
import com.galdero.booking.util.StaticMethods;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OwnerNotificationAdapter extends RecyclerView.Adapter<OwnerNotificationAdapter.NotificationViewHolder> {
    Context context;
    RecyclerViewClickListener clickListener;
    private List<RequestFarmData.Booking> productList = new ArrayList<>();

    public OwnerNotificationAdapter(Context context, RecyclerViewClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);

        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {

        // The profile1 drawable shows while the image loads. The load targets the holder's img, so
        // a reused row gets the current bookie's picture.
        Glide.with(context).load(productList.get(position).bookie_profile).placeholder(R.drawable.profile1).into(holder.img);



        // Hidden on every bind, because this list uses the item_notification layout but offers no
        // delete action.
        holder.btn_delete.setVisibility(View.GONE);

        // Status 0 is worded as a new booking request, and every other value as a cancel request.
        // A null status throws here.
        if(productList.get(position).status.equalsIgnoreCase("0")){
            // Names are HTML-encoded before being wrapped in bold tags, so a name containing < or
            // & shows as literal text. A null passed to String.valueOf appears as the word null.
            holder.txt_name.setText(Html.fromHtml("Booking request for <b>"+TextUtils.htmlEncode(String.valueOf(StaticMethods.firstUpperCase(productList.get(position).farmName)))+"</b> request by <b>"+TextUtils.htmlEncode(String.valueOf(productList.get(position).bookieName))+"</b>"));
        }
        else {
            holder.txt_name.setText(Html.fromHtml("Cancel booking request for <b>"+TextUtils.htmlEncode(String.valueOf(StaticMethods.firstUpperCase(productList.get(position).farmName)))+"</b> request by <b>"+TextUtils.htmlEncode(String.valueOf(productList.get(position).bookieName))+"</b>"));
        }
        holder.txt_date.setText(StaticMethods.dateForNotification(productList.get(position).createdAt));




        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListener.recyclerViewClicked(view,position);

            }
        });


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Replaces all entries: the cleared list is announced, then every new item is reported as
     * inserted from 0. For example, 4 items give the range 0 to 3.
     */
    public void refreshData(List<RequestFarmData.Booking> items) {
        productList.clear();
        notifyDataSetChanged();
        productList.addAll(items);
        notifyItemRangeInserted(0, productList.size());
    }


    class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView txt_name;

        @BindView(R.id.txt_date)
        TextView txt_date;

        @BindView(R.id.img)
        CircleImageView img;

        @BindView(R.id.btn_delete)
        ImageView btn_delete;

        View view;


        public NotificationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
