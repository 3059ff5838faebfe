/*
 * Connects the back button of CancellationRefund to its ViewClick handler when the activity binds.
 * On unbind it removes that link, so the view no longer calls into the activity.
 */
package com.galdero.booking.activity.extra;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class CancellationRefund_ViewBinding implements Unbinder {
  private CancellationRefund target;

  private View btnBack;

  @UiThread
  public CancellationRefund_ViewBinding(CancellationRefund target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancellationRefund_ViewBinding(final CancellationRefund target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names ViewClick if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancellationRefund target = this.target;
    // Calling unbind a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
