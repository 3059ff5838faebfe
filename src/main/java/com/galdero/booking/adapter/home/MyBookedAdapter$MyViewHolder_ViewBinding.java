/*
 * Looks up each view of one booked-item row by its id inside the row's root view and stores it in
 * the matching field of the view holder, then clears those fields again on unbind. All lookups
 * happen in the constructor, so a row layout missing any of these ids fails when the holder is
 * created, not later when the view is used. The target reference is the binder's only state and
 * also marks whether unbind has already run.
 */
package com.galdero.booking.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import me.relex.circleindicator.CircleIndicator;

public class MyBookedAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the holder's fields; null here means the bindings were already
   * cleared.
   */
  private MyBookedAdapter.MyViewHolder target;

  public MyBookedAdapter$MyViewHolder_ViewBinding(MyBookedAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if no view with this id exists under source; the quoted text names the
    // field in that error. The holder's own view field is not set here, only the annotated ones.
    target.img_share_wp = Utils.findRequiredViewAsType(source, R.id.img_share_wp, "field 'img_share_wp'", ImageView.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.ly_action = Utils.findRequiredViewAsType(source, R.id.ly_action, "field 'ly_action'", LinearLayout.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_sym = Utils.findRequiredViewAsType(source, R.id.txt_sym, "field 'txt_sym'", TextView.class);
    target.circle_indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circle_indicator'", CircleIndicator.class);
    target.ly_date = Utils.findRequiredViewAsType(source, R.id.ly_date, "field 'ly_date'", LinearLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyBookedAdapter.MyViewHolder target = this.target;
    // Unbind works once only; a second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first, so a failure while clearing fields still leaves it
    // marked as unbound.
    this.target = null;

    target.img_share_wp = null;
    target.txt_location = null;
    target.txt_status = null;
    target.ly_action = null;
    target.txt_time = null;
    target.txt_name = null;
    target.txt_price = null;
    target.txt_sym = null;
    target.circle_indicator = null;
    target.ly_date = null;
    target.view_pager = null;
  }
}
