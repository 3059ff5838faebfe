/*
 * Connects one notice row's check box to its holder: the constructor finds R.id.check_facility in
 * the row view and stores it on the holder, and unbind later clears that reference.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class AddNewFarmPolicy$FacilityAdapter$FacilityViewHolder_ViewBinding implements Unbinder {
  private AddNewFarmPolicy.FacilityAdapter.FacilityViewHolder target;

  public AddNewFarmPolicy$FacilityAdapter$FacilityViewHolder_ViewBinding(
      AddNewFarmPolicy.FacilityAdapter.FacilityViewHolder target, View source) {
    this.target = target;

    target.check_facility = Utils.findRequiredViewAsType(source, R.id.check_facility, "field 'check_facility'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddNewFarmPolicy.FacilityAdapter.FacilityViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_facility = null;
  }
}
