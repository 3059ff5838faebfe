/*
 * Finds the single text view of a rule row and stores it in the holder. unbind() clears it again
 * and throws if it is called a second time.
 */
package com.galdero.booking.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class RulesAdapter$RuleHolder_ViewBinding implements Unbinder {
  private RulesAdapter.RuleHolder target;

  public RulesAdapter$RuleHolder_ViewBinding(RulesAdapter.RuleHolder target, View source) {
    this.target = target;

    // Fails with an exception if the row layout has no TextView with this id.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
  }

  @Override
  public void unbind() {
    RulesAdapter.RuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
  }
}
