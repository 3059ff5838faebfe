/*
 * Binds the detail screen's views into fields of DetailViewActivity using Butter Knife. It wires
 * eight views to the activity: seven send debounced clicks to its single ViewClick(View) handler,
 * and one transparent panel sends raw touch events to its onTouch method. The constructor resolves
 * about sixty views under one root, and any missing or wrongly typed view stops binding with an
 * IllegalStateException. unbind() clears every field assigned by the constructor, removes each
 * listener by the kind it was given, and refuses to run twice.
 */
package com.galdero.booking.activity.detailview;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import me.relex.circleindicator.CircleIndicator;

public class DetailViewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private DetailViewActivity target;

  /**
   * Each view field like this one keeps a view that received a listener, so unbind can detach it
   * even when the activity has no field for that view.
   */
  private View view7f0a006e;

  private View view7f0a0084;

  private View view7f0a015b;

  private View view7f0a0164;

  private View view7f0a00d1;

  private View view7f0a0157;

  private View view7f0a008c;

  private View view7f0a02b8;

  /**
   * Searches from the window's decor view, which requires the activity's content view to be in
   * place before this constructor runs.
   */
  public DetailViewActivity_ViewBinding(DetailViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order, so the first missing or mistyped view throws and stops binding;
   * fields bound before the failure stay set on the activity and no later listener is attached.
   */
  public DetailViewActivity_ViewBinding(final DetailViewActivity target, View source) {
    this.target = target;

    View view;
    // btn_about is looked up once as a plain View and then cast, so the activity field, the stored
    // reference and the listener all share one instance.
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btn_about' and method 'ViewClick'");
    target.btn_about = Utils.castView(view, R.id.btn_about, "field 'btn_about'", Button.class);
    view7f0a006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // Plain field lookups like this one attach no listener; they only require that the id exists
    // under source and that the view is an instance of the given class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_review, "field 'btn_review' and method 'ViewClick'");
    target.btn_review = Utils.castView(view, R.id.btn_review, "field 'btn_review'", Button.class);
    view7f0a0084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", FrameLayout.class);
    target.ly_about = Utils.findRequiredViewAsType(source, R.id.ly_about, "field 'ly_about'", LinearLayout.class);
    target.ly_review = Utils.findRequiredViewAsType(source, R.id.ly_review, "field 'ly_review'", LinearLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    // The class check also applies to the third-party indicator type, so the layout element must
    // be a CircleIndicator or a subclass of it.
    target.circle_indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circle_indicator'", CircleIndicator.class);
    // img_fav is both an activity field and a click target, so it is bound the same way as the two
    // buttons above.
    view = Utils.findRequiredView(source, R.id.img_fav, "field 'img_fav' and method 'ViewClick'");
    target.img_fav = Utils.castView(view, R.id.img_fav, "field 'img_fav'", ImageView.class);
    view7f0a015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // This run of lookups only assigns fields; TextView lookups also accept subclasses of
    // TextView, because the check is an instance test rather than an exact class match.
    target.txt_desc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txt_desc'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_rating = Utils.findRequiredViewAsType(source, R.id.txt_rating, "field 'txt_rating'", TextView.class);
    target.ratingBar_review = Utils.findRequiredViewAsType(source, R.id.ratingBar_review, "field 'ratingBar_review'", RatingBar.class);
    target.txt_rating_review = Utils.findRequiredViewAsType(source, R.id.txt_rating_review, "field 'txt_rating_review'", TextView.class);
    target.txt_review_total = Utils.findRequiredViewAsType(source, R.id.txt_review_total, "field 'txt_review_total'", TextView.class);
    target.rv_review = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rv_review'", RecyclerView.class);
    target.rv_amenities = Utils.findRequiredViewAsType(source, R.id.rv_amenities, "field 'rv_amenities'", RecyclerView.class);
    target.rv_rules = Utils.findRequiredViewAsType(source, R.id.rv_rules, "field 'rv_rules'", RecyclerView.class);
    target.txt_kitchen = Utils.findRequiredViewAsType(source, R.id.txt_kitchen, "field 'txt_kitchen'", TextView.class);
    target.txt_bath = Utils.findRequiredViewAsType(source, R.id.txt_bath, "field 'txt_bath'", TextView.class);
    target.txt_bed = Utils.findRequiredViewAsType(source, R.id.txt_bed, "field 'txt_bed'", TextView.class);
    target.txt_khatla = Utils.findRequiredViewAsType(source, R.id.txt_khatla, "field 'txt_khatla'", TextView.class);
    target.txt_gadla = Utils.findRequiredViewAsType(source, R.id.txt_gadla, "field 'txt_gadla'", TextView.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    // ly_give_rating and ly_facility are bound as CardView, so the matching layout elements must
    // be CardViews whatever their prefix suggests.
    target.ly_give_rating = Utils.findRequiredViewAsType(source, R.id.ly_give_rating, "field 'ly_give_rating'", CardView.class);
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
    target.txt_farmsize = Utils.findRequiredViewAsType(source, R.id.txt_farmsize, "field 'txt_farmsize'", TextView.class);
    target.txt_swimsize = Utils.findRequiredViewAsType(source, R.id.txt_swimsize, "field 'txt_swimsize'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.ly_facility = Utils.findRequiredViewAsType(source, R.id.ly_facility, "field 'ly_facility'", CardView.class);
    target.ly_swimming = Utils.findRequiredViewAsType(source, R.id.ly_swimming, "field 'ly_swimming'", LinearLayout.class);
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
    target.txt_date_confirm = Utils.findRequiredViewAsType(source, R.id.txt_date_confirm, "field 'txt_date_confirm'", TextView.class);
    // img_share, cv_whatsapp_book, img_back and btn_text_share are click targets only, so the
    // binding is the only holder of these views.
    view = Utils.findRequiredView(source, R.id.img_share, "method 'ViewClick'");
    view7f0a0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_whatsapp_book, "method 'ViewClick'");
    view7f0a00d1 = view;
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
    view = Utils.findRequiredView(source, R.id.btn_text_share, "method 'ViewClick'");
    view7f0a008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // The transparent panel gets a plain OnTouchListener with no debouncing, so every MotionEvent
    // reaches the activity.
    view = Utils.findRequiredView(source, R.id.transparent_touch_panel, "method 'onTouch'");
    view7f0a02b8 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's boolean is returned unchanged; when it is true the framework treats the
        // event as consumed and does not call the panel's own onTouchEvent.
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before the fields are reset, so a second call fails at the
    // check.
    DetailViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match every field assignment in the constructor; a binding added there
    // without a line here leaves the view referenced by the activity after unbind.
    target.btn_about = null;
    target.scrollView = null;
    target.btn_review = null;
    target.map = null;
    target.ly_about = null;
    target.ly_review = null;
    target.view_pager = null;
    target.circle_indicator = null;
    target.img_fav = null;
    target.txt_desc = null;
    target.ratingBar = null;
    target.txt_total = null;
    target.txt_name = null;
    target.txt_rating = null;
    target.ratingBar_review = null;
    target.txt_rating_review = null;
    target.txt_review_total = null;
    target.rv_review = null;
    target.rv_amenities = null;
    target.rv_rules = null;
    target.txt_kitchen = null;
    target.txt_bath = null;
    target.txt_bed = null;
    target.txt_khatla = null;
    target.txt_gadla = null;
    target.txt_address = null;
    target.ly_give_rating = null;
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
    target.txt_farmsize = null;
    target.txt_swimsize = null;
    target.webview = null;
    target.ly_facility = null;
    target.ly_swimming = null;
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
    target.txt_date_confirm = null;

    // Clearing each listener removes the reference that the anonymous listener holds from the view
    // back to the activity.
    view7f0a006e.setOnClickListener(null);
    view7f0a006e = null;
    view7f0a0084.setOnClickListener(null);
    view7f0a0084 = null;
    view7f0a015b.setOnClickListener(null);
    view7f0a015b = null;
    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a008c.setOnClickListener(null);
    view7f0a008c = null;
    // The touch panel was given a touch listener rather than a click listener, so it is cleared
    // with setOnTouchListener; clearing its click listener instead would leave the activity
    // reachable through it.
    view7f0a02b8.setOnTouchListener(null);
    view7f0a02b8 = null;
  }
}
