/*
 * Connects the eleven widgets of an owner's booking-history row to the holder's fields, looking
 * each one up by id in the given root view with its expected type. unbind nulls every field again
 * and fails on a second call, because the first call drops the reference to the holder.
 */
package com.galdero.booking.adapter.request;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class OwnerHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private OwnerHistoryAdapter.MyViewHolder target;

  public OwnerHistoryAdapter$MyViewHolder_ViewBinding(OwnerHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong widget type fails here, when the binding is built, not later when
    // the field is used.
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_reason = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'txt_reason'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txt_type'", TextView.class);
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
    target.txt_user_number = Utils.findRequiredViewAsType(source, R.id.txt_user_number, "field 'txt_user_number'", TextView.class);
    // ly_bookie is a LinearLayout and ly_load is a CardView. The adapter shows ly_load or
    // progressBar to switch a row between booking content and the loading state.
    target.ly_bookie = Utils.findRequiredViewAsType(source, R.id.ly_bookie, "field 'ly_bookie'", LinearLayout.class);
    target.ly_load = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'ly_load'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OwnerHistoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a second call hits the check above and does not
    // repeat the nulling.
    this.target = null;

    target.txt_status = null;
    target.txt_time = null;
    target.txt_name = null;
    target.txt_reason = null;
    target.txt_date = null;
    target.txt_type = null;
    target.txt_user_name = null;
    target.txt_user_number = null;
    target.ly_bookie = null;
    target.ly_load = null;
    target.progressBar = null;
  }
}
