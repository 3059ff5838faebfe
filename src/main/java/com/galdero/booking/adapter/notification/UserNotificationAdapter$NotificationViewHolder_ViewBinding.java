/*
 * Connects the three row widgets of a notification item to the holder's fields by looking each one
 * up by id in the given root view, and detaches them again in unbind. The constructor must run
 * before unbind, and unbind may run only once.
 */
package com.galdero.booking.adapter.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class UserNotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private UserNotificationAdapter.NotificationViewHolder target;

  public UserNotificationAdapter$NotificationViewHolder_ViewBinding(
      UserNotificationAdapter.NotificationViewHolder target, View source) {
    this.target = target;

    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserNotificationAdapter.NotificationViewHolder target = this.target;
    // A second call finds target already nulled and fails here instead of clearing a holder it no
    // longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_date = null;
    target.btn_delete = null;
  }
}
