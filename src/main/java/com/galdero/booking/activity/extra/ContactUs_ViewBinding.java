/*
 * Wires the back button and the four contact rows of ContactUs to its single ViewClick method,
 * which tells them apart by view id. Each view is kept in a field only so unbind can detach its
 * listener and release it. unbind may run at most once.
 */
package com.galdero.booking.activity.extra;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class ContactUs_ViewBinding implements Unbinder {
  private ContactUs target;

  private View btnBack;

  private View lyWhatsapp;

  private View lyEmail;

  private View lyFacebook;

  private View lyInsta;

  @UiThread
  public ContactUs_ViewBinding(ContactUs target) {
    // Views are looked up from the window's decor view, so setContentView has to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactUs_ViewBinding(final ContactUs target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent, so all five ids must exist in the layout the
    // activity set.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
    btnBack = view;
    // Each listener debounces: further taps are ignored until the main thread has handled the
    // pending one, so a double tap cannot start two intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_whatsapp, "method 'ViewClick'");
    lyWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_email, "method 'ViewClick'");
    lyEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_facebook, "method 'ViewClick'");
    lyFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_insta, "method 'ViewClick'");
    lyInsta = view;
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
    ContactUs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before detaching the listeners is what makes a repeat unbind fail the check
    // above.
    this.target = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
    lyWhatsapp.setOnClickListener(null);
    lyWhatsapp = null;
    lyEmail.setOnClickListener(null);
    lyEmail = null;
    lyFacebook.setOnClickListener(null);
    lyFacebook = null;
    lyInsta.setOnClickListener(null);
    lyInsta = null;
  }
}
