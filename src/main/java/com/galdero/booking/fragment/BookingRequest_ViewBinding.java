/*
 * Connects BookingRequest's six view fields to the views with matching ids in the given layout,
 * and sets them back to null on unbind.
 */
package com.galdero.booking.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class BookingRequest_ViewBinding implements Unbinder {
  private BookingRequest target;

  /**
   * Each lookup throws if the id is absent from the layout or the view is not of the stated type,
   * so BookingRequest never receives a null or mistyped view here.
   */
  public BookingRequest_ViewBinding(BookingRequest target, View source) {
    this.target = target;

    target.txt_no_request = Utils.findRequiredViewAsType(source, R.id.txt_no_request, "field 'txt_no_request'", TextView.class);
    target.rv_notification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rv_notification'", RecyclerView.class);
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", TextView.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BookingRequest target = this.target;
    // unbind may run only once per binding: target is cleared first, so a second call fails here
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_no_request = null;
    target.rv_notification = null;
    target.txt_no_data = null;
    target.rv_history = null;
    target.mScrollView = null;
    target.progressBar = null;
  }
}
