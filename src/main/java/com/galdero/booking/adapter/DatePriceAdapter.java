/*
 * Lists priced dates. Each row shows a title and an amount prefixed with a currency string
 * resource.
 */
package com.galdero.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdero.booking.R;
import com.galdero.booking.model.PriceCalData;

import java.util.ArrayList;
import java.util.List;

public class DatePriceAdapter extends RecyclerView.Adapter<DatePriceAdapter.PriceHolder> {
    Context context;
    /**
     * Rows in display order. The list starts empty and only refreshData changes it.
     */
    List<PriceCalData.Dates> stringList;

    public DatePriceAdapter(Context context) {
        this.context = context;
        stringList = new ArrayList<>();
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_price_detail, parent, false);
        return new DatePriceAdapter.PriceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PriceHolder holder, int position) {
        holder.txt_name.setText(stringList.get(position).title);
        // Example: a value of 1500 gives the resource text, a space, then 1500. The value is
        // concatenated as it is, with no number formatting.
        String value = context.getResources().getString(R.string.u_20b9) + " " + stringList.get(position).value;
        holder.txt_value.setText(value);
    }

    public void refreshData(List<PriceCalData.Dates> listData) {
        // The removal is notified before the new items are added. All new items are then reported
        // as an insertion at position 0, so the adapter's count matches each notification.
        stringList.clear();
        notifyDataSetChanged();

        stringList.addAll(listData);
        notifyItemRangeInserted(0, stringList.size());
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class PriceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_value)
        TextView txt_value;


        public PriceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
