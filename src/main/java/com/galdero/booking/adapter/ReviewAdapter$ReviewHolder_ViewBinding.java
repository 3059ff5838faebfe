/*
 * Connects a review row holder to its views. The constructor finds the name, comment and date text
 * views, the rating bar and the round profile image in the row layout and stores each in the
 * holder. unbind() sets all five fields back to null.
 */
package com.galdero.booking.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewAdapter$ReviewHolder_ViewBinding implements Unbinder {
  private ReviewAdapter.ReviewHolder target;

  public ReviewAdapter$ReviewHolder_ViewBinding(ReviewAdapter.ReviewHolder target, View source) {
    this.target = target;

    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_comment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txt_comment'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    // The view is looked up by type, so the view with this id in the layout must be a
    // CircleImageView or a subclass, or the lookup fails.
    target.img_profile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    ReviewAdapter.ReviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_comment = null;
    target.txt_date = null;
    target.ratingBar = null;
    target.img_profile = null;
  }
}
