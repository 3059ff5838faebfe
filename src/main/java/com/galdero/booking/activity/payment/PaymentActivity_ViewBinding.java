/*
 * Fills 19 view fields of PaymentActivity by typed lookup, then attaches debounced listeners to
 * eight views that pass the clicked view to the activity's ViewClick. None of the eight clickable
 * views is set as an activity field; this binding holds its own references to them for unbind.
 * unbind must follow a completed constructor: it clears this.target, nulls the 19 fields, then
 * removes the eight listeners, and a second call throws IllegalStateException.
 */
package com.galdero.booking.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

/**
 * Implements butterknife's Unbinder so its owner can keep the returned object and call unbind once
 * the views are no longer used.
 */
public class PaymentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state makes a repeated unbind throw.
     */
    private PaymentActivity target;

    /**
     * Each of these eight holds one clickable view and is read only by unbind.
     */
    private View view7f0a0157;
    private View view7f0a01a8;
    private View view7f0a01b7;
    private View view7f0a00cf;
    private View view7f0a01a6;
    private View view7f0a0184;
    private View view7f0a007f;
    private View view7f0a0072;

    /**
     * Searches from the window's decor view, so the layout must be set before this runs or the
     * first required lookup throws.
     */
    public PaymentActivity_ViewBinding(PaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * All fields are bound before any listener is attached, so a missing or mistyped display view
     * throws before any click can be routed to ViewClick.
     */
    public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
        this.target = target;

        View view;
        // img and img_response must be ImageView, rv_pricedetail a RecyclerView and the ly_ fields
        // LinearLayout; an element of another class fails the cast inside the lookup and throws.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
        target.rv_pricedetail = Utils.findRequiredViewAsType(source, R.id.rv_pricedetail, "field 'rv_pricedetail'", RecyclerView.class);
        target.txt_guest = Utils.findRequiredViewAsType(source, R.id.txt_guest, "field 'txt_guest'", TextView.class);
        target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
        target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
        target.txt_day = Utils.findRequiredViewAsType(source, R.id.txt_day, "field 'txt_day'", TextView.class);
        target.txt_price_total = Utils.findRequiredViewAsType(source, R.id.txt_price_total, "field 'txt_price_total'", TextView.class);
        target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
        target.ly_manual = Utils.findRequiredViewAsType(source, R.id.ly_manual, "field 'ly_manual'", LinearLayout.class);
        target.ly_user = Utils.findRequiredViewAsType(source, R.id.ly_user, "field 'ly_user'", LinearLayout.class);
        target.ly_payment_done = Utils.findRequiredViewAsType(source, R.id.ly_payment_done, "field 'ly_payment_done'", LinearLayout.class);
        target.ly_bank_confirm = Utils.findRequiredViewAsType(source, R.id.ly_bank_confirm, "field 'ly_bank_confirm'", LinearLayout.class);
        target.ly_office_confirm = Utils.findRequiredViewAsType(source, R.id.ly_office_confirm, "field 'ly_office_confirm'", LinearLayout.class);
        target.txt_success = Utils.findRequiredViewAsType(source, R.id.txt_success, "field 'txt_success'", TextView.class);
        target.img_response = Utils.findRequiredViewAsType(source, R.id.img_response, "field 'img_response'", ImageView.class);
        target.txt_hold = Utils.findRequiredViewAsType(source, R.id.txt_hold, "field 'txt_hold'", TextView.class);
        target.txt_hold_confirm = Utils.findRequiredViewAsType(source, R.id.txt_hold_confirm, "field 'txt_hold_confirm'", TextView.class);
        target.txt_detail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'txt_detail'", TextView.class);
        // Clickable views are fetched untyped, since only setOnClickListener is called on them.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
        view7f0a0157 = view;
        // All eight listeners forward to the same ViewClick with the pressed view as the only
        // distinguishing argument; a quick second click, even on another of these views, is
        // dropped by the debounce.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_pay, "method 'ViewClick'");
        view7f0a01a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_wallet, "method 'ViewClick'");
        view7f0a01b7 = view;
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
        view = Utils.findRequiredView(source, R.id.ly_office, "method 'ViewClick'");
        view7f0a01a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_bank, "method 'ViewClick'");
        view7f0a0184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_office_confirm, "method 'ViewClick'");
        view7f0a007f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bank_confirm, "method 'ViewClick'");
        view7f0a0072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
    }

    /**
     * Precondition: the constructor returned normally; afterwards the activity's 19 bound fields
     * read null.
     */
    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // The first call nulled target, so any later call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's references are dropped; the views remain in their hierarchy.
        target.img = null;
        target.txt_name = null;
        target.rv_pricedetail = null;
        target.txt_guest = null;
        target.txt_date = null;
        target.txt_price = null;
        target.txt_day = null;
        target.txt_price_total = null;
        target.txt_balance = null;
        target.ly_manual = null;
        target.ly_user = null;
        target.ly_payment_done = null;
        target.ly_bank_confirm = null;
        target.ly_office_confirm = null;
        target.txt_success = null;
        target.img_response = null;
        target.txt_hold = null;
        target.txt_hold_confirm = null;
        target.txt_detail = null;

        // Each anonymous listener captured the constructor's target parameter, which clearing
        // this.target does not reach; removing the listener from the view breaks that link.
        view7f0a0157.setOnClickListener(null);
        view7f0a0157 = null;
        view7f0a01a8.setOnClickListener(null);
        view7f0a01a8 = null;
        view7f0a01b7.setOnClickListener(null);
        view7f0a01b7 = null;
        view7f0a00cf.setOnClickListener(null);
        view7f0a00cf = null;
        view7f0a01a6.setOnClickListener(null);
        view7f0a01a6 = null;
        view7f0a0184.setOnClickListener(null);
        view7f0a0184 = null;
        view7f0a007f.setOnClickListener(null);
        view7f0a007f = null;
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
    }
}
