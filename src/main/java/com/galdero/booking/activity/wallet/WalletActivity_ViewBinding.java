/*
 * Connects WalletActivity to its layout. It looks up the recycler view, the balance text and the
 * no-data layout into the activity's fields, and routes clicks on the back, request and payment
 * method buttons to ViewClick through debouncing listeners, keeping each button for unbind. unbind
 * clears the fields and listeners and throws if it is called twice.
 */
package com.galdero.booking.activity.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View viewBtnBack;

  private View viewBtnRequest;

  private View viewBtnPaymentMethod;

  public WalletActivity_ViewBinding(WalletActivity target) {
    // Views are looked up from the window's decor view, so this works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.rv_wallet = Utils.findRequiredViewAsType(source, R.id.rv_wallet, "field 'rv_wallet'", RecyclerView.class);
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", LinearLayout.class);
    // The buttons are kept only here and not in the activity, so unbind can still detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
    viewBtnBack = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks
    // before they reach ViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_request, "method 'ViewClick'");
    viewBtnRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payment_method, "method 'ViewClick'");
    viewBtnPaymentMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_wallet = null;
    target.txt_balance = null;
    target.txt_no_data = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnRequest.setOnClickListener(null);
    viewBtnRequest = null;
    viewBtnPaymentMethod.setOnClickListener(null);
    viewBtnPaymentMethod = null;
  }
}
