/*
 * Binds the confirm-booking screen's layout views into fields of ConfirmBookingActivity using
 * Butter Knife, and sends clicks on nine views to the activity's single ViewClick(View) method,
 * which must tell them apart by the view it is passed. The constructor looks up every view under
 * one root view and fails fast if any view is absent or has the wrong type. It also keeps its own
 * reference to each clickable view. unbind() undoes this work: it clears the activity's fields,
 * detaches every listener and drops the stored views, and it may be called only once per binding.
 */
package com.galdero.booking.activity.confirmbooking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class ConfirmBookingActivity_ViewBinding implements Unbinder {
  /**
   * The binding's live state: unbind sets this to null, and a null value is how a second unbind
   * call is detected.
   */
  private ConfirmBookingActivity target;

  /**
   * Each view field like this one holds a view that was given a click listener, so unbind can
   * remove that listener later; views such as img_back have no activity field, so the binding must
   * keep them itself.
   */
  private View view7f0a0135;

  private View view7f0a0060;

  private View view7f0a0310;

  private View view7f0a0157;

  private View view7f0a01ad;

  private View view7f0a00cf;

  private View view7f0a0199;

  private View view7f0a0071;

  private View view7f0a007b;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window; the
   * content view must already be set when this runs, or the first required lookup throws.
   */
  public ConfirmBookingActivity_ViewBinding(ConfirmBookingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose subtree holds every id below; each required lookup throws
   * IllegalStateException naming the field or method if the id is missing, and castView or
   * findRequiredViewAsType throws if the view is not of the requested class.
   */
  public ConfirmBookingActivity_ViewBinding(final ConfirmBookingActivity target, View source) {
    this.target = target;

    View view;
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_view_price = Utils.findRequiredViewAsType(source, R.id.txt_view_price, "field 'txt_view_price'", TextView.class);
    target.txt_person = Utils.findRequiredViewAsType(source, R.id.txt_person, "field 'txt_person'", TextView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    target.txt_night_stay = Utils.findRequiredViewAsType(source, R.id.txt_night_stay, "field 'txt_night_stay'", TextView.class);
    target.txt_front_image = Utils.findRequiredViewAsType(source, R.id.txt_front_image, "field 'txt_front_image'", TextView.class);
    target.txt_back_image = Utils.findRequiredViewAsType(source, R.id.txt_back_image, "field 'txt_back_image'", TextView.class);
    // For views that are both a field and a click target, the raw view is found once and then
    // cast, so the same instance is stored on the activity, kept for unbind and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.front_img_view, "field 'front_img_view' and method 'ViewClick'");
    target.front_img_view = Utils.castView(view, R.id.front_img_view, "field 'front_img_view'", ImageView.class);
    view7f0a0135 = view;
    // Every click listener here forwards to the same ViewClick method; the debouncing listener
    // filters rapid repeated taps before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img_view, "field 'back_img_view' and method 'ViewClick'");
    target.back_img_view = Utils.castView(view, R.id.back_img_view, "field 'back_img_view'", ImageView.class);
    view7f0a0060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    target.rv_rules = Utils.findRequiredViewAsType(source, R.id.rv_rules, "field 'rv_rules'", RecyclerView.class);
    target.chk_terms = Utils.findRequiredViewAsType(source, R.id.chk_terms, "field 'chk_terms'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_terms, "field 'txt_terms' and method 'ViewClick'");
    target.txt_terms = Utils.castView(view, R.id.txt_terms, "field 'txt_terms'", TextView.class);
    view7f0a0310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // img_back, ly_price_detail, cv_confirm, ly_guest and both btn_*_view buttons are only click
    // targets, so only the binding holds them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_price_detail, "method 'ViewClick'");
    view7f0a01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_confirm, "method 'ViewClick'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_guest, "method 'ViewClick'");
    view7f0a0199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_view, "method 'ViewClick'");
    view7f0a0071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_front_view, "method 'ViewClick'");
    view7f0a007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a repeated call throws
    // at the check instead of touching views that were already released.
    ConfirmBookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments must mirror every field set in the constructor; a new binding needs a
    // matching line here, or the activity keeps that view after unbind.
    target.txt_date = null;
    target.img = null;
    target.txt_name = null;
    target.txt_view_price = null;
    target.txt_person = null;
    target.txt_total = null;
    target.txt_night_stay = null;
    target.txt_front_image = null;
    target.txt_back_image = null;
    target.front_img_view = null;
    target.back_img_view = null;
    target.rv_rules = null;
    target.chk_terms = null;
    target.txt_terms = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener held through target.
    view7f0a0135.setOnClickListener(null);
    view7f0a0135 = null;
    view7f0a0060.setOnClickListener(null);
    view7f0a0060 = null;
    view7f0a0310.setOnClickListener(null);
    view7f0a0310 = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a01ad.setOnClickListener(null);
    view7f0a01ad = null;
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
    view7f0a0199.setOnClickListener(null);
    view7f0a0199 = null;
    view7f0a0071.setOnClickListener(null);
    view7f0a0071 = null;
    view7f0a007b.setOnClickListener(null);
    view7f0a007b = null;
  }
}
