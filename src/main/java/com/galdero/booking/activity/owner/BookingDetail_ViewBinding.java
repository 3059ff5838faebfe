/*
 * Wires a BookingDetail screen to its layout. The constructor looks up each view by its resource
 * id under a root view, stores it in the matching field of the target, and connects nine of those
 * views to the target's single ViewClick handler. The views that carry listeners are also kept in
 * this object's own fields so that unbind can detach them later. Construction must happen after
 * the layout is in place, and unbind may run only once; it clears the target's fields and each
 * listener installed here.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BookingDetail_ViewBinding implements Unbinder {
  private BookingDetail target;

  /**
   * Each view that received a click listener is held in one of these fields only so that unbind
   * can remove its listener. The target's own fields are cleared separately.
   */
  private View view7f0a02fa;

  private View view7f0a0135;

  private View view7f0a0060;

  private View view7f0a0081;

  private View view7f0a0075;

  private View view7f0a0082;

  private View view7f0a0076;

  private View view7f0a0157;

  private View view7f0a00ce;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole activity
   * window. The activity's content view must already be set, or the required lookups fail.
   */
  public BookingDetail_ViewBinding(BookingDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookingDetail_ViewBinding(final BookingDetail target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // missing from the layout or the view has a different class. A layout change that drops or
    // retypes one of these views therefore fails here, at bind time, rather than later with a null
    // or cast error.
    target.ly_comment = Utils.findRequiredViewAsType(source, R.id.ly_comment, "field 'ly_comment'", CardView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_person = Utils.findRequiredViewAsType(source, R.id.txt_person, "field 'txt_person'", TextView.class);
    target.txt_comment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txt_comment'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_bookie_name = Utils.findRequiredViewAsType(source, R.id.txt_bookie_name, "field 'txt_bookie_name'", TextView.class);
    target.img_profile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", CircleImageView.class);
    target.txt_price_total = Utils.findRequiredViewAsType(source, R.id.txt_price_total, "field 'txt_price_total'", TextView.class);
    // txt_phone is both a field and a click source. It is found first as a plain View, then cast
    // for the field, and that same instance is kept for the listener.
    view = Utils.findRequiredView(source, R.id.txt_phone, "field 'txt_phone' and method 'ViewClick'");
    target.txt_phone = Utils.castView(view, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    view7f0a02fa = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap reaches ViewClick once. Every listener forwards the clicked view,
    // which lets ViewClick tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    target.txt_book = Utils.findRequiredViewAsType(source, R.id.txt_book, "field 'txt_book'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.txt_reason = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'txt_reason'", TextView.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txt_type'", TextView.class);
    target.txt_cancel_reject = Utils.findRequiredViewAsType(source, R.id.txt_cancel_reject, "field 'txt_cancel_reject'", TextView.class);
    target.rv_pricedetail = Utils.findRequiredViewAsType(source, R.id.rv_pricedetail, "field 'rv_pricedetail'", RecyclerView.class);
    target.ly_cancel = Utils.findRequiredViewAsType(source, R.id.ly_cancel, "field 'ly_cancel'", CardView.class);
    target.ly_bookie = Utils.findRequiredViewAsType(source, R.id.ly_bookie, "field 'ly_bookie'", CardView.class);
    target.ly_id_proof = Utils.findRequiredViewAsType(source, R.id.ly_id_proof, "field 'ly_id_proof'", CardView.class);
    view = Utils.findRequiredView(source, R.id.front_img_view, "field 'front_img_view' and method 'ViewClick'");
    target.front_img_view = Utils.castView(view, R.id.front_img_view, "field 'front_img_view'", ImageView.class);
    view7f0a0135 = view;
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
    // These buttons have no field on the target. Only the listener is installed, and the view is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'ViewClick'");
    view7f0a0081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'ViewClick'");
    view7f0a0075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject_cancel, "method 'ViewClick'");
    view7f0a0082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_cancel, "method 'ViewClick'");
    view7f0a0076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_cancel, "method 'ViewClick'");
    view7f0a00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and then nulling it first makes a second unbind throw, instead of working on
    // fields that are already cleared.
    BookingDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree, so the views are not
    // kept reachable through the activity after the screen is gone.
    target.ly_comment = null;
    target.txt_name = null;
    target.txt_person = null;
    target.txt_comment = null;
    target.txt_date = null;
    target.txt_bookie_name = null;
    target.img_profile = null;
    target.txt_price_total = null;
    target.txt_phone = null;
    target.txt_book = null;
    target.txt_status = null;
    target.txt_reason = null;
    target.txt_type = null;
    target.txt_cancel_reject = null;
    target.rv_pricedetail = null;
    target.ly_cancel = null;
    target.ly_bookie = null;
    target.ly_id_proof = null;
    target.front_img_view = null;
    target.back_img_view = null;

    // The anonymous listeners capture the target, so each one is removed from its view to break
    // that reference. These view fields are set in the constructor and stay non-null until the
    // first unbind, which these calls rely on.
    view7f0a02fa.setOnClickListener(null);
    view7f0a02fa = null;
    view7f0a0135.setOnClickListener(null);
    view7f0a0135 = null;
    view7f0a0060.setOnClickListener(null);
    view7f0a0060 = null;
    view7f0a0081.setOnClickListener(null);
    view7f0a0081 = null;
    view7f0a0075.setOnClickListener(null);
    view7f0a0075 = null;
    view7f0a0082.setOnClickListener(null);
    view7f0a0082 = null;
    view7f0a0076.setOnClickListener(null);
    view7f0a0076 = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
  }
}
