/*
 * Connects a Notification's list view and its empty-data text to its fields by resource id.
 * ButterKnife fails at once if a view is missing or has another type. unbind() clears both fields
 * again.
 */
package com.galdero.booking.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class Notification_ViewBinding implements Unbinder {
  private Notification target;

  public Notification_ViewBinding(Notification target, View source) {
    this.target = target;

    target.rv_notification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rv_notification'", RecyclerView.class);
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", TextView.class);
  }

  @Override
  public void unbind() {
    Notification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind() throw rather than clear twice.
    this.target = null;

    target.rv_notification = null;
    target.txt_no_data = null;
  }
}
