/*
 * Connects EditPhoneActivity's layout to its phone field and its click handler. The constructor
 * casts the phone view into the activity's field and routes update-button and back-arrow clicks to
 * ViewClick through debouncing listeners. unbind clears the field and both listeners, and throws
 * if it is called a second time.
 */
package com.galdero.booking.activity.editprofile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class EditPhoneActivity_ViewBinding implements Unbinder {
  private EditPhoneActivity target;

  private View btnUpdateView;

  private View imgBackView;

  @UiThread
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPhoneActivity_ViewBinding(final EditPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The field is typed as TextView, so the cast here uses TextView to match.
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", TextView.class);
    // No field in the activity holds this button. The view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'ViewClick'");
    btnUpdateView = view;
    // The debouncing listener drops repeat taps until the main thread loops, adding to the
    // activity's own isclick guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    imgBackView = view;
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
    EditPhoneActivity target = this.target;
    // A null target means unbind already ran, so the second call fails instead of acting on
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_phone = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
