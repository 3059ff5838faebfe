/*
 * Binds the views of a booked-farm detail screen to fields on a MyBookedFarmDetail activity using
 * the ButterKnife helpers. The constructor looks up each view by resource id under a root view,
 * type-checks it and stores it in the activity. It also wires ten views to the activity's
 * ViewClick method through debounced click listeners and one panel to its onTouch method. unbind
 * reverses all of this once: it clears the activity's fields and detaches every listener. The
 * activity reference held here is the only state both steps share.
 */
package com.galdero.booking.activity.detailview;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import me.relex.circleindicator.CircleIndicator;

public class MyBookedFarmDetail_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here marks the binding as already
   * released.
   */
  private MyBookedFarmDetail target;

  /**
   * Views that carry a listener are kept, whether or not they are also fields on the target, so
   * unbind can detach the listener later. Ten of these eleven hold click listeners and
   * transparentTouchPanelView holds a touch listener.
   */
  private View btnAboutView;
  private View btnReviewView;
  private View imgFavView;
  private View frontImgViewView;
  private View backImgViewView;
  private View imgBackView;
  private View btnAddReviewView;
  private View imgShareView;
  private View cvCancelView;
  private View btnTextShareView;
  private View transparentTouchPanelView;

  /**
   * Searches from the window's decor view, so every id is looked up across the whole activity
   * window. It must run after the activity's content view is set, or the required lookups below
   * will not find their views and will throw.
   */
  public MyBookedFarmDetail_ViewBinding(MyBookedFarmDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBookedFarmDetail_ViewBinding(final MyBookedFarmDetail target, View source) {
    // Stored before any lookup, so a binding that finishes construction always has a non-null
    // target for unbind to release.
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing under source.
    // It names both the field and the method because this one view fills both roles.
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btn_about' and method 'ViewClick'");
    // castView verifies that the found view is a Button and throws with the description if it is
    // another type. A layout change that swaps the widget type therefore fails here instead of
    // later in the activity.
    target.btn_about = Utils.castView(view, R.id.btn_about, "field 'btn_about'", Button.class);
    btnAboutView = view;
    // The debouncing listener ignores a click that arrives before a previous debounced click has
    // been handled. A fast double tap on this button therefore reaches ViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged, so ViewClick can tell apart the ten
        // sources that share it by their ids.
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_review, "field 'btn_review' and method 'ViewClick'");
    target.btn_review = Utils.castView(view, R.id.btn_review, "field 'btn_review'", Button.class);
    btnReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    // Views with no listener are looked up and cast in one call, and no reference is kept here
    // because unbind has nothing to detach from them.
    target.ly_about = Utils.findRequiredViewAsType(source, R.id.ly_about, "field 'ly_about'", LinearLayout.class);
    target.ly_review = Utils.findRequiredViewAsType(source, R.id.ly_review, "field 'ly_review'", LinearLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.circle_indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circle_indicator'", CircleIndicator.class);
    // The favourite image is both a field and a click source, so it follows the same find, cast,
    // remember and listen steps as the two buttons above.
    view = Utils.findRequiredView(source, R.id.img_fav, "field 'img_fav' and method 'ViewClick'");
    target.img_fav = Utils.castView(view, R.id.img_fav, "field 'img_fav'", ImageView.class);
    imgFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    // Every remaining field lookup is required. A single missing or mistyped id anywhere in this
    // run makes the constructor throw, and fields assigned before that point stay set on the
    // target.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_total_person = Utils.findRequiredViewAsType(source, R.id.txt_total_person, "field 'txt_total_person'", TextView.class);
    target.txt_rating = Utils.findRequiredViewAsType(source, R.id.txt_rating, "field 'txt_rating'", TextView.class);
    target.ratingBar_review = Utils.findRequiredViewAsType(source, R.id.ratingBar_review, "field 'ratingBar_review'", RatingBar.class);
    target.txt_rating_review = Utils.findRequiredViewAsType(source, R.id.txt_rating_review, "field 'txt_rating_review'", TextView.class);
    target.txt_review_total = Utils.findRequiredViewAsType(source, R.id.txt_review_total, "field 'txt_review_total'", TextView.class);
    target.rv_review = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rv_review'", RecyclerView.class);
    target.rv_amenities = Utils.findRequiredViewAsType(source, R.id.rv_amenities, "field 'rv_amenities'", RecyclerView.class);
    target.rv_rules = Utils.findRequiredViewAsType(source, R.id.rv_rules, "field 'rv_rules'", RecyclerView.class);
    target.txt_desc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txt_desc'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.txt_kitchen = Utils.findRequiredViewAsType(source, R.id.txt_kitchen, "field 'txt_kitchen'", TextView.class);
    target.txt_bath = Utils.findRequiredViewAsType(source, R.id.txt_bath, "field 'txt_bath'", TextView.class);
    target.txt_bed = Utils.findRequiredViewAsType(source, R.id.txt_bed, "field 'txt_bed'", TextView.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.ly_give_rating = Utils.findRequiredViewAsType(source, R.id.ly_give_rating, "field 'ly_give_rating'", CardView.class);
    target.edt_review = Utils.findRequiredViewAsType(source, R.id.edt_review, "field 'edt_review'", EditText.class);
    target.ratingBar_user = Utils.findRequiredViewAsType(source, R.id.ratingBar_user, "field 'ratingBar_user'", RatingBar.class);
    target.txt_price_total = Utils.findRequiredViewAsType(source, R.id.txt_price_total, "field 'txt_price_total'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_night_stay = Utils.findRequiredViewAsType(source, R.id.txt_night_stay, "field 'txt_night_stay'", TextView.class);
    target.txt_extra_price = Utils.findRequiredViewAsType(source, R.id.txt_extra_price, "field 'txt_extra_price'", TextView.class);
    target.txt_cancel1 = Utils.findRequiredViewAsType(source, R.id.txt_cancel1, "field 'txt_cancel1'", TextView.class);
    target.txt_cancel3 = Utils.findRequiredViewAsType(source, R.id.txt_cancel3, "field 'txt_cancel3'", TextView.class);
    target.txt_cancel7 = Utils.findRequiredViewAsType(source, R.id.txt_cancel7, "field 'txt_cancel7'", TextView.class);
    target.rv_notice = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rv_notice'", RecyclerView.class);
    target.txt_in_time = Utils.findRequiredViewAsType(source, R.id.txt_in_time, "field 'txt_in_time'", TextView.class);
    target.txt_out_time = Utils.findRequiredViewAsType(source, R.id.txt_out_time, "field 'txt_out_time'", TextView.class);
    target.txt_in_time_12 = Utils.findRequiredViewAsType(source, R.id.txt_in_time_12, "field 'txt_in_time_12'", TextView.class);
    target.txt_out_time_12 = Utils.findRequiredViewAsType(source, R.id.txt_out_time_12, "field 'txt_out_time_12'", TextView.class);
    target.txt_status_reason = Utils.findRequiredViewAsType(source, R.id.txt_status_reason, "field 'txt_status_reason'", TextView.class);
    target.txt_cancel_reject = Utils.findRequiredViewAsType(source, R.id.txt_cancel_reject, "field 'txt_cancel_reject'", TextView.class);
    target.ly_cancel = Utils.findRequiredViewAsType(source, R.id.ly_cancel, "field 'ly_cancel'", CardView.class);
    target.ly_comment = Utils.findRequiredViewAsType(source, R.id.ly_comment, "field 'ly_comment'", CardView.class);
    target.txt_comment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txt_comment'", TextView.class);
    target.txt_farmsize = Utils.findRequiredViewAsType(source, R.id.txt_farmsize, "field 'txt_farmsize'", TextView.class);
    target.txt_swimsize = Utils.findRequiredViewAsType(source, R.id.txt_swimsize, "field 'txt_swimsize'", TextView.class);
    target.rv_pricedetail = Utils.findRequiredViewAsType(source, R.id.rv_pricedetail, "field 'rv_pricedetail'", RecyclerView.class);
    target.txt_khatla = Utils.findRequiredViewAsType(source, R.id.txt_khatla, "field 'txt_khatla'", TextView.class);
    target.txt_gadla = Utils.findRequiredViewAsType(source, R.id.txt_gadla, "field 'txt_gadla'", TextView.class);
    // The front and back images are click sources as well as fields, so both are kept in this
    // class's own fields for unbind.
    view = Utils.findRequiredView(source, R.id.front_img_view, "field 'front_img_view' and method 'ViewClick'");
    target.front_img_view = Utils.castView(view, R.id.front_img_view, "field 'front_img_view'", ImageView.class);
    frontImgViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img_view, "field 'back_img_view' and method 'ViewClick'");
    target.back_img_view = Utils.castView(view, R.id.back_img_view, "field 'back_img_view'", ImageView.class);
    backImgViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    target.ly_id_proof = Utils.findRequiredViewAsType(source, R.id.ly_id_proof, "field 'ly_id_proof'", CardView.class);
    target.ly_facility = Utils.findRequiredViewAsType(source, R.id.ly_facility, "field 'ly_facility'", CardView.class);
    target.ly_swimming = Utils.findRequiredViewAsType(source, R.id.ly_swimming, "field 'ly_swimming'", LinearLayout.class);
    target.ly_checkin = Utils.findRequiredViewAsType(source, R.id.ly_checkin, "field 'ly_checkin'", LinearLayout.class);
    target.ly_checkout = Utils.findRequiredViewAsType(source, R.id.ly_checkout, "field 'ly_checkout'", LinearLayout.class);
    target.ly_payment_done = Utils.findRequiredViewAsType(source, R.id.ly_payment_done, "field 'ly_payment_done'", LinearLayout.class);
    target.txt_detail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'txt_detail'", TextView.class);
    target.txt_title_sun = Utils.findRequiredViewAsType(source, R.id.txt_title_sun, "field 'txt_title_sun'", TextView.class);
    target.txt_title_mon = Utils.findRequiredViewAsType(source, R.id.txt_title_mon, "field 'txt_title_mon'", TextView.class);
    target.txt_day_sat = Utils.findRequiredViewAsType(source, R.id.txt_day_sat, "field 'txt_day_sat'", TextView.class);
    target.txt_day_mon = Utils.findRequiredViewAsType(source, R.id.txt_day_mon, "field 'txt_day_mon'", TextView.class);
    target.txt_night_mon = Utils.findRequiredViewAsType(source, R.id.txt_night_mon, "field 'txt_night_mon'", TextView.class);
    target.txt_night_sat = Utils.findRequiredViewAsType(source, R.id.txt_night_sat, "field 'txt_night_sat'", TextView.class);
    target.txt_day_sat_discount = Utils.findRequiredViewAsType(source, R.id.txt_day_sat_discount, "field 'txt_day_sat_discount'", TextView.class);
    target.txt_day_mon_discount = Utils.findRequiredViewAsType(source, R.id.txt_day_mon_discount, "field 'txt_day_mon_discount'", TextView.class);
    target.txt_night_mon_discount = Utils.findRequiredViewAsType(source, R.id.txt_night_mon_discount, "field 'txt_night_mon_discount'", TextView.class);
    target.txt_night_sat_discount = Utils.findRequiredViewAsType(source, R.id.txt_night_sat_discount, "field 'txt_night_sat_discount'", TextView.class);
    // The map container is bound as a plain FrameLayout, so only its type as declared here is
    // checked.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", FrameLayout.class);
    // The back image has only a method binding. Nothing is assigned on the target, and the view is
    // kept only in this class so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    // The add-review, share, cancel-card and text-share views follow the same method-only pattern
    // as the back image. Their anonymous listeners capture target, so each view holds the activity
    // until unbind detaches it.
    view = Utils.findRequiredView(source, R.id.btn_add_review, "method 'ViewClick'");
    btnAddReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'ViewClick'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_cancel, "method 'ViewClick'");
    cvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_text_share, "method 'ViewClick'");
    btnTextShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    // The transparent panel gets a touch listener instead of a click listener, so it receives
    // every MotionEvent, with no debouncing applied.
    view = Utils.findRequiredView(source, R.id.transparent_touch_panel, "method 'onTouch'");
    transparentTouchPanelView = view;
    // A plain View.OnTouchListener is used because the target method needs the raw event as well
    // as the view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // The activity's return value goes straight back to the framework. Returning true consumes
        // the event so the panel's own touch handling does not run, and returning false lets it
        // proceed.
        return target.onTouch(touched, event);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before any other work. A second
    // call to unbind then fails fast with an IllegalStateException instead of repeating the
    // cleanup.
    MyBookedFarmDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared, including those bound together with a click
    // method. After unbind, any activity code that reads these fields gets null.
    target.btn_about = null;
    target.btn_review = null;
    target.ly_about = null;
    target.ly_review = null;
    target.view_pager = null;
    target.circle_indicator = null;
    target.img_fav = null;
    target.ratingBar = null;
    target.webview = null;
    target.txt_name = null;
    target.txt_total_person = null;
    target.txt_rating = null;
    target.ratingBar_review = null;
    target.txt_rating_review = null;
    target.txt_review_total = null;
    target.rv_review = null;
    target.rv_amenities = null;
    target.rv_rules = null;
    target.txt_desc = null;
    target.txt_status = null;
    target.txt_kitchen = null;
    target.txt_bath = null;
    target.txt_bed = null;
    target.txt_address = null;
    target.ly_give_rating = null;
    target.edt_review = null;
    target.ratingBar_user = null;
    target.txt_price_total = null;
    target.txt_time = null;
    target.txt_night_stay = null;
    target.txt_extra_price = null;
    target.txt_cancel1 = null;
    target.txt_cancel3 = null;
    target.txt_cancel7 = null;
    target.rv_notice = null;
    target.txt_in_time = null;
    target.txt_out_time = null;
    target.txt_in_time_12 = null;
    target.txt_out_time_12 = null;
    target.txt_status_reason = null;
    target.txt_cancel_reject = null;
    target.ly_cancel = null;
    target.ly_comment = null;
    target.txt_comment = null;
    target.txt_farmsize = null;
    target.txt_swimsize = null;
    target.rv_pricedetail = null;
    target.txt_khatla = null;
    target.txt_gadla = null;
    target.front_img_view = null;
    target.back_img_view = null;
    target.ly_id_proof = null;
    target.ly_facility = null;
    target.ly_swimming = null;
    target.ly_checkin = null;
    target.ly_checkout = null;
    target.ly_payment_done = null;
    target.txt_detail = null;
    target.txt_title_sun = null;
    target.txt_title_mon = null;
    target.txt_day_sat = null;
    target.txt_day_mon = null;
    target.txt_night_mon = null;
    target.txt_night_sat = null;
    target.txt_day_sat_discount = null;
    target.txt_day_mon_discount = null;
    target.txt_night_mon_discount = null;
    target.txt_night_sat_discount = null;
    target.map = null;

    // Each stored view has its listener removed before the reference is dropped. This breaks the
    // link from the view through the anonymous listener to the activity. The order matters:
    // nulling the field first would leave no way to reach the view to detach it.
    btnAboutView.setOnClickListener(null);
    btnAboutView = null;
    btnReviewView.setOnClickListener(null);
    btnReviewView = null;
    imgFavView.setOnClickListener(null);
    imgFavView = null;
    frontImgViewView.setOnClickListener(null);
    frontImgViewView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnAddReviewView.setOnClickListener(null);
    btnAddReviewView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    cvCancelView.setOnClickListener(null);
    cvCancelView = null;
    btnTextShareView.setOnClickListener(null);
    btnTextShareView = null;
    // The touch panel is cleared with setOnTouchListener to match how it was wired. Calling
    // setOnClickListener(null) here would leave the touch listener, and with it the activity,
    // still attached.
    transparentTouchPanelView.setOnTouchListener(null);
    transparentTouchPanelView = null;
  }
}
