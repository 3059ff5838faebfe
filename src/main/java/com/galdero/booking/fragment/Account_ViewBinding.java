/*
 * Connects the Account fragment's view fields and its click handler to an inflated layout. The
 * constructor looks up each required view by ID, assigns ten fields on the target, and attaches to
 * ten views a debouncing click listener that forwards to ViewClick. It keeps its own references to
 * the clickable views so unbind can remove the listeners and drop those references along with the
 * target's fields. A lookup that finds no view reports the description string passed with it.
 */
package com.galdero.booking.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Account_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared and makes a second unbind throw.
   */
  private Account target;

  /**
   * References to every view that got a listener, kept only so unbind can detach them; the
   * sign-in, sign-up, invite, contact, policy, terms and rate views exist only here, not on the
   * fragment.
   */
  private View lySettingView;
  private View lyLogoutView;
  private View lyWalletView;
  private View txtSigninView;
  private View txtSignupView;
  private View lyInviteView;
  private View lyContactView;
  private View lyPolicyView;
  private View lyTermsView;
  private View lyRateView;

  public Account_ViewBinding(final Account target, View source) {
    this.target = target;

    View view;
    target.ly_login = Utils.findRequiredViewAsType(source, R.id.ly_login, "field 'ly_login'", LinearLayout.class);
    target.ly_guest = Utils.findRequiredViewAsType(source, R.id.ly_guest, "field 'ly_guest'", LinearLayout.class);
    target.img_profile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", CircleImageView.class);
    target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // ly_setting is both a field and a click source, so it is found once, cast for the field, and
    // the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.ly_setting, "field 'ly_setting' and method 'ViewClick'");
    target.ly_setting = Utils.castView(view, R.id.ly_setting, "field 'ly_setting'", LinearLayout.class);
    lySettingView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to ViewClick,
    // which then dispatches on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_logout, "field 'ly_logout' and method 'ViewClick'");
    target.ly_logout = Utils.castView(view, R.id.ly_logout, "field 'ly_logout'", CardView.class);
    lyLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_wallet, "field 'ly_wallet' and method 'ViewClick'");
    target.ly_wallet = Utils.castView(view, R.id.ly_wallet, "field 'ly_wallet'", LinearLayout.class);
    lyWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // The sign-in view has no field on the fragment; only a listener is bound, and the reference
    // is kept solely so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.txt_signin, "method 'ViewClick'");
    txtSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_signup, "method 'ViewClick'");
    txtSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_invite, "method 'ViewClick'");
    lyInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_contact, "method 'ViewClick'");
    lyContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_policy, "method 'ViewClick'");
    lyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_terms, "method 'ViewClick'");
    lyTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_rate, "method 'ViewClick'");
    lyRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Account target = this.target;
    // The target is captured and then cleared first, so a repeated unbind fails here instead of
    // touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old layout; the fragment must
    // not use these fields again until a new binding is made.
    target.ly_login = null;
    target.ly_guest = null;
    target.img_profile = null;
    target.txt_username = null;
    target.txt_phone = null;
    target.txt_balance = null;
    target.version = null;
    target.ly_setting = null;
    target.ly_logout = null;
    target.ly_wallet = null;

    // Removing each listener drops the view's reference back to the fragment through the
    // forwarding listener; each view reference is then cleared as well.
    lySettingView.setOnClickListener(null);
    lySettingView = null;
    lyLogoutView.setOnClickListener(null);
    lyLogoutView = null;
    lyWalletView.setOnClickListener(null);
    lyWalletView = null;
    txtSigninView.setOnClickListener(null);
    txtSigninView = null;
    txtSignupView.setOnClickListener(null);
    txtSignupView = null;
    lyInviteView.setOnClickListener(null);
    lyInviteView = null;
    lyContactView.setOnClickListener(null);
    lyContactView = null;
    lyPolicyView.setOnClickListener(null);
    lyPolicyView = null;
    lyTermsView.setOnClickListener(null);
    lyTermsView = null;
    lyRateView.setOnClickListener(null);
    lyRateView = null;
  }
}
