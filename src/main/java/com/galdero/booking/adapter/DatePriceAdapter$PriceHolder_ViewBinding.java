/*
 * Finds the title and value text views of a price row and stores them in the holder, then clears
 * both references when unbind() is called.
 */
package com.galdero.booking.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class DatePriceAdapter$PriceHolder_ViewBinding implements Unbinder {
  private DatePriceAdapter.PriceHolder target;

  public DatePriceAdapter$PriceHolder_ViewBinding(DatePriceAdapter.PriceHolder target,
      View source) {
    this.target = target;

    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_value = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txt_value'", TextView.class);
  }

  @Override
  public void unbind() {
    DatePriceAdapter.PriceHolder target = this.target;
    // A second unbind() throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_value = null;
  }
}
