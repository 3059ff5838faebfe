/*
 * Connects TransferRequestActivty to its layout. The constructor looks up the amount, comment,
 * balance and send views by id, stores them in the activity's fields, and routes the send and back
 * buttons to ViewClick through debouncing listeners. unbind undoes this by clearing those fields
 * and listeners, and it may run only once.
 */
package com.galdero.booking.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class TransferRequestActivty_ViewBinding implements Unbinder {
  private TransferRequestActivty target;

  private View viewBtnSend;

  private View viewBtnBack;

  public TransferRequestActivty_ViewBinding(TransferRequestActivty target) {
    // With only the activity given, views are looked up from its window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TransferRequestActivty_ViewBinding(final TransferRequestActivty target, View source) {
    this.target = target;

    View view;
    target.edt_amount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    target.edt_comment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edt_comment'", EditText.class);
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
    // btn_send is both a field and a click target, so it is found once as a plain View, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'ViewClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferRequestActivty target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_amount = null;
    target.edt_comment = null;
    target.txt_balance = null;
    target.btn_send = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
