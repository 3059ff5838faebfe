/*
 * Wires the item views of a BestExperienceAdapter row holder to its fields, and later releases
 * them. The constructor looks up each view under the given source view by its resource id and
 * stores it in the matching holder field. unbind later sets every one of those fields back to
 * null. The holder's constructor creates this binding through ButterKnife.bind, so the lookups run
 * once per inflated row, and unbind may run only once per binding.
 */
package com.galdero.booking.adapter.searchtab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import me.relex.circleindicator.CircleIndicator;

public class BestExperienceAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private BestExperienceAdapter.ImageViewHolder target;

  public BestExperienceAdapter$ImageViewHolder_ViewBinding(
      BestExperienceAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from the layout, or the view has another type,
    // ButterKnife throws an exception whose message uses the quoted field description, so the
    // layout ids and these lookups must change together.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
    target.txt_distance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txt_distance'", TextView.class);
    target.txt_verified = Utils.findRequiredViewAsType(source, R.id.txt_verified, "field 'txt_verified'", TextView.class);
    target.img_fav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'img_fav'", ImageView.class);
    target.img_share_wp = Utils.findRequiredViewAsType(source, R.id.img_share_wp, "field 'img_share_wp'", ImageView.class);
    target.img_farm = Utils.findRequiredViewAsType(source, R.id.img_farm, "field 'img_farm'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.circle_indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circle_indicator'", CircleIndicator.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ly_load = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'ly_load'", CardView.class);
    target.ly_dicscount = Utils.findRequiredViewAsType(source, R.id.ly_dicscount, "field 'ly_dicscount'", LinearLayout.class);
    target.txt_cut_price = Utils.findRequiredViewAsType(source, R.id.txt_cut_price, "field 'txt_cut_price'", TextView.class);
    target.txt_save = Utils.findRequiredViewAsType(source, R.id.txt_save, "field 'txt_save'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BestExperienceAdapter.ImageViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated call fails here instead of running
    // over an already released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the holder no longer keeps the row's views reachable
    // after unbinding.
    target.txt_name = null;
    target.txt_price = null;
    target.txt_location = null;
    target.txt_distance = null;
    target.txt_verified = null;
    target.img_fav = null;
    target.img_share_wp = null;
    target.img_farm = null;
    target.ratingBar = null;
    target.circle_indicator = null;
    target.view_pager = null;
    target.ly_load = null;
    target.ly_dicscount = null;
    target.txt_cut_price = null;
    target.txt_save = null;
    target.progressBar = null;
  }
}
