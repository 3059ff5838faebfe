/*
 * Fills 48 view fields of OwnerDetailViewActivity from the layout under a source view, and hangs a
 * debounced listener on seven views that hands the clicked view to the activity's ViewClick. Three
 * of those seven (btn_about, btn_review, ly_booking) are also activity fields; the other four are
 * held only by this binding. Construction runs every lookup in source order and stops with an
 * exception at the first view that is missing or of the wrong class. unbind clears this.target,
 * then the 48 fields, then removes the seven listeners and drops this binding's view references.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.Button;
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

/**
 * Binds the views of the activity's layout to its fields and routes seven clicks to ViewClick;
 * unbind undoes both. One instance serves one bind and at most one unbind.
 */
public class OwnerDetailViewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; that null is how a later unbind call is
     * detected.
     */
    private OwnerDetailViewActivity target;

    /**
     * These seven hold the click views only so unbind can detach their listeners. They are non-null
     * from the end of the constructor until unbind.
     */
    private View view7f0a006e;
    private View view7f0a0084;
    private View view7f0a00d1;
    private View view7f0a0157;
    private View view7f0a0164;
    private View view7f0a008c;
    private View lyBookingView;

    /**
     * Searches from the window's decor view, so the activity's content must already be inflated,
     * or the first required lookup throws IllegalStateException.
     */
    public OwnerDetailViewActivity_ViewBinding(OwnerDetailViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every required lookup throws IllegalStateException when the id is absent under source or the
     * view is not of the requested class; the description string only feeds that message. target
     * is final because the anonymous listeners below capture it.
     */
    public OwnerDetailViewActivity_ViewBinding(final OwnerDetailViewActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds one lookup result just long enough to cast it,
        // keep it for unbind and attach the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_about, "field 'btn_about' and method 'ViewClick'");
        // castView checks the view found above against Button before assigning it, so one lookup
        // serves both the field and the click.
        target.btn_about = Utils.castView(view, R.id.btn_about, "field 'btn_about'", Button.class);
        view7f0a006e = view;
        // DebouncingOnClickListener ignores a click, on this or any other debounced view, that
        // arrives before the main thread re-enables clicks after the previous one, then calls
        // doClick. ViewClick gets only the pressed view, its one way to know which of the seven
        // fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        // Same steps as btn_about: one lookup, a cast to Button, the reference kept for unbind,
        // then a forwarding listener.
        view = Utils.findRequiredView(source, R.id.btn_review, "field 'btn_review' and method 'ViewClick'");
        target.btn_review = Utils.castView(view, R.id.btn_review, "field 'btn_review'", Button.class);
        view7f0a0084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        // From here to txt_swimsize the views only display data: findRequiredViewAsType looks up
        // and type-checks in one call and this binding keeps no reference, so unbind only nulls
        // their fields.
        target.ly_about = Utils.findRequiredViewAsType(source, R.id.ly_about, "field 'ly_about'", LinearLayout.class);
        target.ly_review = Utils.findRequiredViewAsType(source, R.id.ly_review, "field 'ly_review'", LinearLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.circle_indicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circle_indicator'", CircleIndicator.class);
        target.txt_desc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txt_desc'", TextView.class);
        target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
        target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
        target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
        target.rv_amenities = Utils.findRequiredViewAsType(source, R.id.rv_amenities, "field 'rv_amenities'", RecyclerView.class);
        target.rv_rules = Utils.findRequiredViewAsType(source, R.id.rv_rules, "field 'rv_rules'", RecyclerView.class);
        target.txt_kitchen = Utils.findRequiredViewAsType(source, R.id.txt_kitchen, "field 'txt_kitchen'", TextView.class);
        target.txt_bath = Utils.findRequiredViewAsType(source, R.id.txt_bath, "field 'txt_bath'", TextView.class);
        target.txt_bed = Utils.findRequiredViewAsType(source, R.id.txt_bed, "field 'txt_bed'", TextView.class);
        target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
        target.rv_review = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rv_review'", RecyclerView.class);
        // Bound as CardView, as ly_facility is below, so the layout element must be a CardView or
        // subclass, or the cast inside the lookup throws.
        target.ly_give_rating = Utils.findRequiredViewAsType(source, R.id.ly_give_rating, "field 'ly_give_rating'", CardView.class);
        target.ratingBar_review = Utils.findRequiredViewAsType(source, R.id.ratingBar_review, "field 'ratingBar_review'", RatingBar.class);
        target.txt_rating_review = Utils.findRequiredViewAsType(source, R.id.txt_rating_review, "field 'txt_rating_review'", TextView.class);
        target.txt_review_total = Utils.findRequiredViewAsType(source, R.id.txt_review_total, "field 'txt_review_total'", TextView.class);
        target.txt_extra_price = Utils.findRequiredViewAsType(source, R.id.txt_extra_price, "field 'txt_extra_price'", TextView.class);
        target.txt_night_stay = Utils.findRequiredViewAsType(source, R.id.txt_night_stay, "field 'txt_night_stay'", TextView.class);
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
        // ly_booking is both a field and a click source, so like btn_about it takes
        // findRequiredView plus castView instead of the one-call typed lookup.
        view = Utils.findRequiredView(source, R.id.ly_booking, "field 'ly_booking' and method 'ViewClick'");
        target.ly_booking = Utils.castView(view, R.id.ly_booking, "field 'ly_booking'", CardView.class);
        lyBookingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        // Lookups run in source order, so a missing id in this run throws before the four
        // listener-only views below are ever reached.
        target.txt_khatla = Utils.findRequiredViewAsType(source, R.id.txt_khatla, "field 'txt_khatla'", TextView.class);
        target.txt_gadla = Utils.findRequiredViewAsType(source, R.id.txt_gadla, "field 'txt_gadla'", TextView.class);
        target.ly_facility = Utils.findRequiredViewAsType(source, R.id.ly_facility, "field 'ly_facility'", CardView.class);
        target.ly_swimming = Utils.findRequiredViewAsType(source, R.id.ly_swimming, "field 'ly_swimming'", LinearLayout.class);
        target.txt_day_sat = Utils.findRequiredViewAsType(source, R.id.txt_day_sat, "field 'txt_day_sat'", TextView.class);
        target.txt_day_mon = Utils.findRequiredViewAsType(source, R.id.txt_day_mon, "field 'txt_day_mon'", TextView.class);
        target.txt_night_mon = Utils.findRequiredViewAsType(source, R.id.txt_night_mon, "field 'txt_night_mon'", TextView.class);
        target.txt_night_sat = Utils.findRequiredViewAsType(source, R.id.txt_night_sat, "field 'txt_night_sat'", TextView.class);
        target.txt_title_mon = Utils.findRequiredViewAsType(source, R.id.txt_title_mon, "field 'txt_title_mon'", TextView.class);
        target.txt_title_sun = Utils.findRequiredViewAsType(source, R.id.txt_title_sun, "field 'txt_title_sun'", TextView.class);
        target.txt_day_sat_discount = Utils.findRequiredViewAsType(source, R.id.txt_day_sat_discount, "field 'txt_day_sat_discount'", TextView.class);
        target.txt_day_mon_discount = Utils.findRequiredViewAsType(source, R.id.txt_day_mon_discount, "field 'txt_day_mon_discount'", TextView.class);
        target.txt_night_mon_discount = Utils.findRequiredViewAsType(source, R.id.txt_night_mon_discount, "field 'txt_night_mon_discount'", TextView.class);
        target.txt_night_sat_discount = Utils.findRequiredViewAsType(source, R.id.txt_night_sat_discount, "field 'txt_night_sat_discount'", TextView.class);
        // This view and the next three only take clicks: no activity field is set, and the
        // description names just the method, so a missing id reports that ViewClick lacks its
        // view.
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
        view = Utils.findRequiredView(source, R.id.img_share, "method 'ViewClick'");
        view7f0a0164 = view;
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
    }

    /**
     * Precondition: the constructor returned normally. Afterwards any activity code that reads the
     * 48 bound fields sees null.
     */
    @Override
    public void unbind() {
        // Read into a local so this.target can be cleared at once while the rest of the method
        // still reaches the activity.
        OwnerDetailViewActivity target = this.target;
        // A second call finds target null and throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops only the activity's references; the views stay in their hierarchy, and the
        // order of these assignments has no effect.
        target.btn_about = null;
        target.btn_review = null;
        target.ly_about = null;
        target.ly_review = null;
        target.view_pager = null;
        target.circle_indicator = null;
        target.txt_desc = null;
        target.txt_status = null;
        target.txt_total = null;
        target.txt_name = null;
        target.rv_amenities = null;
        target.rv_rules = null;
        target.txt_kitchen = null;
        target.txt_bath = null;
        target.txt_bed = null;
        target.txt_address = null;
        target.rv_review = null;
        target.ly_give_rating = null;
        target.ratingBar_review = null;
        target.txt_rating_review = null;
        target.txt_review_total = null;
        target.txt_extra_price = null;
        target.txt_night_stay = null;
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
        target.ly_booking = null;
        target.txt_khatla = null;
        target.txt_gadla = null;
        target.ly_facility = null;
        target.ly_swimming = null;
        target.txt_day_sat = null;
        target.txt_day_mon = null;
        target.txt_night_mon = null;
        target.txt_night_sat = null;
        target.txt_title_mon = null;
        target.txt_title_sun = null;
        target.txt_day_sat_discount = null;
        target.txt_day_mon_discount = null;
        target.txt_night_mon_discount = null;
        target.txt_night_sat_discount = null;

        // Each listener still holds target through its captured reference, so it must be removed
        // or the view keeps the activity reachable. No null check is needed: the constructor
        // either set all seven or threw.
        view7f0a006e.setOnClickListener(null);
        // Nulled after detaching so this binding also lets go of the view.
        view7f0a006e = null;
        view7f0a0084.setOnClickListener(null);
        view7f0a0084 = null;
        view7f0a00d1.setOnClickListener(null);
        view7f0a00d1 = null;
        view7f0a0157.setOnClickListener(null);
        view7f0a0157 = null;
        view7f0a0164.setOnClickListener(null);
        view7f0a0164 = null;
        view7f0a008c.setOnClickListener(null);
        view7f0a008c = null;
        // ly_booking's field on the activity is already null, but this binding's own reference
        // still reaches the view, so its listener can be removed here.
        lyBookingView.setOnClickListener(null);
        lyBookingView = null;
    }
}
