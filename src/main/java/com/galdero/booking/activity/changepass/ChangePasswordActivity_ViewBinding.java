/*
 * Connects ChangePasswordActivity to its layout. The constructor looks up the three password
 * fields by id and stores them in the activity. It also routes clicks on btn_update and img_back
 * to ViewClick through DebouncingOnClickListener. Both clickable views are kept in fields so
 * unbind can detach their listeners and clear the activity's fields.
 */
package com.galdero.booking.activity.changepass;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View view7f0a008d;

  private View view7f0a0157;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Views are looked up from the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not an EditText; the quoted
    // text names the field in that error.
    target.edt_old = Utils.findRequiredViewAsType(source, R.id.edt_old, "field 'edt_old'", EditText.class);
    target.edt_new = Utils.findRequiredViewAsType(source, R.id.edt_new, "field 'edt_new'", EditText.class);
    target.edt_re_pwd = Utils.findRequiredViewAsType(source, R.id.edt_re_pwd, "field 'edt_re_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'ViewClick'");
    view7f0a008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_old = null;
    target.edt_new = null;
    target.edt_re_pwd = null;

    view7f0a008d.setOnClickListener(null);
    view7f0a008d = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
  }
}
