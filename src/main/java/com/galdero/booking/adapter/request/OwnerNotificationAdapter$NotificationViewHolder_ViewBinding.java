/*
 * Connects the four widgets of a notification row, including a circular image, to the holder's
 * fields by id and type, and clears them again in unbind.
 */
package com.galdero.booking.adapter.request;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OwnerNotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private OwnerNotificationAdapter.NotificationViewHolder target;

  public OwnerNotificationAdapter$NotificationViewHolder_ViewBinding(
      OwnerNotificationAdapter.NotificationViewHolder target, View source) {
    this.target = target;

    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    // The view with this id must be a CircleImageView, because the holder declares that type and
    // the lookup checks it.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    OwnerNotificationAdapter.NotificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first makes a repeated unbind fail on the check above.
    this.target = null;

    target.txt_name = null;
    target.txt_date = null;
    target.img = null;
    target.btn_delete = null;
  }
}
