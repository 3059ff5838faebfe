/*
 * Lists plain text rules, one per row, reusing the facility item layout and binding only its name
 * text view. The rows are whatever strings refreshData last received.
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

import java.util.ArrayList;
import java.util.List;

public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.RuleHolder> {
    Context context;
    List<String> stringList;

    public RulesAdapter(Context context) {
        this.context = context;
        stringList = new ArrayList<>();

    }

    @Override
    public RuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only txt_name is read from this layout, so binding succeeds only if the layout has a
        // TextView with that id.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facility, parent, false);
        return new RuleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RuleHolder holder, int position) {
        holder.txt_name.setText(stringList.get(position));

    }

    /**
     * Replaces all rows with a copy of listData; an empty list clears the view.
     */
    public void refreshData(List<String> listData) {
        stringList.clear();
        stringList.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }


    class RuleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView txt_name;


        public RuleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
