/*
 * Shows review entries as rows with the reviewer's name, the review text, a formatted date, a star
 * rating and a profile picture loaded with Glide. Rows come only from refreshData, which replaces
 * the whole list.
 */
package com.galdero.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.util.StaticMethods;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {
    Context context;
    List<DetailFarmData.Review> stringList;

    public ReviewAdapter(Context context) {
        this.context = context;
        stringList = new ArrayList<>();
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ReviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        holder.txt_name.setText(stringList.get(position).name);
        holder.txt_comment.setText(stringList.get(position).review);
        holder.txt_date.setText(StaticMethods.dateToStringReview(stringList.get(position).updatedAt));
        // star is held as text. An empty string shows zero stars; any other value is parsed, so
        // "4.5" gives a rating of 4.5, shown according to the rating bar's step size. A
        // non-numeric value throws NumberFormatException.
        if (!stringList.get(position).star.equalsIgnoreCase("")) {
            holder.ratingBar.setRating(Float.parseFloat(stringList.get(position).star));
        } else {
            holder.ratingBar.setRating(0);
        }
        // The placeholder shows while the image loads. Since no error drawable is set, Glide also
        // shows it when the load fails or the image is null. Rebinding a recycled holder starts a
        // new request that replaces the old one on the same view.
        Glide.with(context)
                .load(stringList.get(position).image)
                .placeholder(R.drawable.profile1)
                .into((holder.img_profile));
    }

    /**
     * Copies the items into the adapter's own list and rebinds every visible row.
     */
    public void refreshData(List<DetailFarmData.Review> listData) {
        stringList.clear();
        stringList.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class ReviewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_comment)
        TextView txt_comment;
        @BindView(R.id.txt_date)
        TextView txt_date;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.img_profile)
        CircleImageView img_profile;

        public ReviewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
