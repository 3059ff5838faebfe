/*
 * Connects a HomeAdapter row holder to its views: the constructor looks up each child of the given
 * root by id and stores it, cast to its widget type, in the matching holder field, and unbind sets
 * those fields back to null. The binding keeps the holder until unbind, which may run only once.
 */
package com.galdero.booking.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import me.relex.circleindicator.CircleIndicator;

public class HomeAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private HomeAdapter.ImageViewHolder target;

  public HomeAdapter$ImageViewHolder_ViewBinding(HomeAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the field if the id is absent from source or
    // the view found is of another type.
    target.img_share_wp = Utils.findRequiredViewAsType(source, R.id.img_share_wp, "field 'img_share_wp'", ImageView.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_not_approve = Utils.findRequiredViewAsType(source, R.id.txt_not_approve, "field 'txt_not_approve'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", ImageView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
    target.circle_indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circle_indicator'", CircleIndicator.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.ly_load = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'ly_load'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.ImageViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referring to the holder.
    this.target = null;

    // After these assignments the holder no longer keeps any of the row's views reachable through
    // its bound fields.
    target.img_share_wp = null;
    target.txt_location = null;
    target.txt_status = null;
    target.txt_name = null;
    target.txt_not_approve = null;
    target.txt_price = null;
    target.btn_edit = null;
    target.btn_delete = null;
    target.circle_indicator = null;
    target.view_pager = null;
    target.ly_load = null;
    target.progressBar = null;
  }
}
