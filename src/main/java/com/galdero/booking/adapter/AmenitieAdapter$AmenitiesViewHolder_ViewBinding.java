/*
 * Binds and unbinds the two views of an amenity row holder. The constructor finds the image and
 * name views in the row layout and stores them in the holder's fields, and unbind() clears both
 * fields.
 */
package com.galdero.booking.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class AmenitieAdapter$AmenitiesViewHolder_ViewBinding implements Unbinder {
  private AmenitieAdapter.AmenitiesViewHolder target;

  public AmenitieAdapter$AmenitiesViewHolder_ViewBinding(AmenitieAdapter.AmenitiesViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
  }

  @Override
  public void unbind() {
    AmenitieAdapter.AmenitiesViewHolder target = this.target;
    // Calling unbind() a second time throws, because the first call has already set the target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.txt_name = null;
  }
}
