/*
 * Connects the two image views of a grid cell's ImageViewHolder to the inflated cell and later
 * releases them; the holder's ButterKnife.bind call creates this binding.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class AddNewFarm$ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private AddNewFarm.ImageAdapter.ImageViewHolder target;

  @UiThread
  public AddNewFarm$ImageAdapter$ImageViewHolder_ViewBinding(
      AddNewFarm.ImageAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the cell layout lacks that id.
    target.img_view = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'img_view'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddNewFarm.ImageAdapter.ImageViewHolder target = this.target;
    // Unbinding works once: the target is cleared first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_view = null;
    target.img_delete = null;
  }
}
