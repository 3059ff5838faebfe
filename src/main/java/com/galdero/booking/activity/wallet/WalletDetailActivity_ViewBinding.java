/*
 * Connects WalletDetailActivity's annotated view fields and its click handler to the views in its
 * layout, and later releases them. The constructor looks up each required view by id and type,
 * then attaches listeners on the back and send buttons that forward to ViewClick. unbind nulls
 * those fields and detaches the listeners, and may run only once per instance.
 */
package com.galdero.booking.activity.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View btnBack;
  private View btnSend;

  public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public WalletDetailActivity_ViewBinding(final WalletDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong class; the quoted field name appears
    // in that error message.
    target.rdio_grp = Utils.findRequiredViewAsType(source, R.id.rdio_grp, "field 'rdio_grp'", RadioGroup.class);
    target.edt_paytm_number = Utils.findRequiredViewAsType(source, R.id.edt_paytm_number, "field 'edt_paytm_number'", EditText.class);
    target.ly_paytm = Utils.findRequiredViewAsType(source, R.id.ly_paytm, "field 'ly_paytm'", LinearLayout.class);
    target.edt_bank_ifsc = Utils.findRequiredViewAsType(source, R.id.edt_bank_ifsc, "field 'edt_bank_ifsc'", EditText.class);
    target.edt_bank_number = Utils.findRequiredViewAsType(source, R.id.edt_bank_number, "field 'edt_bank_number'", EditText.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_person_name = Utils.findRequiredViewAsType(source, R.id.edt_person_name, "field 'edt_person_name'", EditText.class);
    target.edt_bank_ac_type = Utils.findRequiredViewAsType(source, R.id.edt_bank_ac_type, "field 'edt_bank_ac_type'", EditText.class);
    target.ly_bank = Utils.findRequiredViewAsType(source, R.id.ly_bank, "field 'ly_bank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
    btnBack = view;
    // The debouncing listener filters out rapid repeat taps before they reach ViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'ViewClick'");
    btnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletDetailActivity target = this.target;
    // Calling unbind a second time fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdio_grp = null;
    target.edt_paytm_number = null;
    target.ly_paytm = null;
    target.edt_bank_ifsc = null;
    target.edt_bank_number = null;
    target.edt_name = null;
    target.edt_person_name = null;
    target.edt_bank_ac_type = null;
    target.ly_bank = null;

    // Detaching the listeners drops their references to the activity held through target.
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnSend.setOnClickListener(null);
    btnSend = null;
  }
}
