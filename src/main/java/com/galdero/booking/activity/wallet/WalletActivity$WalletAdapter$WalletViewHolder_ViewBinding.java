/*
 * Fills the five text fields of a wallet history row holder from the row view passed in, failing
 * with an error that names the field if any id is missing. unbind sets those fields back to null
 * and throws if it is called a second time.
 */
package com.galdero.booking.activity.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class WalletActivity$WalletAdapter$WalletViewHolder_ViewBinding implements Unbinder {
  private WalletActivity.WalletAdapter.WalletViewHolder target;

  public WalletActivity$WalletAdapter$WalletViewHolder_ViewBinding(
      WalletActivity.WalletAdapter.WalletViewHolder target, View source) {
    this.target = target;

    // source is the row's item view, the same view WalletViewHolder hands to ButterKnife.bind when
    // onCreateViewHolder builds it.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.txt_id = Utils.findRequiredViewAsType(source, R.id.txt_id, "field 'txt_id'", TextView.class);
    target.txt_amount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txt_amount'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletActivity.WalletAdapter.WalletViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_date = null;
    target.txt_status = null;
    target.txt_id = null;
    target.txt_amount = null;
  }
}
