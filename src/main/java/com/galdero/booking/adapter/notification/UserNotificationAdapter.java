/*
 * Shows notification entries in a RecyclerView, each row with a title, a time and a delete icon.
 * Callers fill the list through refreshData and shrink it through remove or removeAll, and
 * onBindViewHolder reads entries by position from that same list. A tap on the delete icon goes to
 * the click listener with the row's position, so the caller decides what to remove.
 */
package com.galdero.booking.adapter.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdero.booking.R;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.model.NotificationData;

import java.util.ArrayList;
import java.util.List;

public class UserNotificationAdapter extends RecyclerView.Adapter<UserNotificationAdapter.NotificationViewHolder> {
    Context context;
    /**
     * Starts empty and is only cleared, filled or trimmed in place, so getItemCount is zero until
     * refreshData runs.
     */
    private List<NotificationData.Data> productList = new ArrayList<>();
    private RecyclerViewClickListener clickListener;

    public UserNotificationAdapter(Context context, RecyclerViewClickListener clickListener) {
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

        holder.txt_name.setText(productList.get(position).title);
        holder.txt_date.setText(productList.get(position).time);
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; remove calls
                // notifyDataSetChanged, which rebinds the rows and sets fresh positions.
                clickListener.recyclerViewClicked(view, position);
            }
        });





    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Replaces the contents: the emptied list is announced first, then the new items are appended
     * and reported as inserted from index 0. For example, 3 items give the range 0 to 2.
     */
    public void refreshData(List<NotificationData.Data> items) {
        productList.clear();
        notifyDataSetChanged();
        productList.addAll(items);
        notifyItemRangeInserted(0, productList.size());
    }


    public void removeAll(){

        productList.clear();
        notifyDataSetChanged();
    }

    public void remove(int position)
    {
        productList.remove(position);
        notifyDataSetChanged();
    }
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView txt_name;

        @BindView(R.id.txt_date)
        TextView txt_date;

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
