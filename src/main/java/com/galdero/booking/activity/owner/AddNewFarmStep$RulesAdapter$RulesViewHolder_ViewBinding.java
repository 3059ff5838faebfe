/*
 * Attaches a rule row's holder to its inflated item view by finding the required check_facility
 * CheckBox. unbind clears that field and throws if the bindings were already cleared, so it must
 * be called at most once.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class AddNewFarmStep$RulesAdapter$RulesViewHolder_ViewBinding implements Unbinder {
  private AddNewFarmStep.RulesAdapter.RulesViewHolder target;

  public AddNewFarmStep$RulesAdapter$RulesViewHolder_ViewBinding(AddNewFarmStep.RulesAdapter.RulesViewHolder target,
      View source) {
    this.target = target;

    target.check_facility = Utils.findRequiredViewAsType(source, R.id.check_facility, "field 'check_facility'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddNewFarmStep.RulesAdapter.RulesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_facility = null;
  }
}
