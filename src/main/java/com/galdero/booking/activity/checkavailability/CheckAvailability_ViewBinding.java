/*
 * Connects the CheckAvailability activity to its layout: each view is looked up by id, cast to the
 * type of the matching activity field, and clicks or touches are routed to the activity's
 * ViewClick and onTouch handlers. The constructor does all lookups and listener wiring in one
 * pass. The views that get listeners are also kept in this object so that unbind can later detach
 * those listeners and clear both its own references and the activity's fields. unbind works once;
 * a second call throws.
 */
package com.galdero.booking.activity.checkavailability;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;
import com.savvi.rangedatepicker.CalendarPickerView;

public class CheckAvailability_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings are already cleared.
   */
  private CheckAvailability target;

  /**
   * These hold only the views that were given a listener, so unbind can remove exactly those
   * listeners.
   */
  private View txtOutTimeView;
  private View txtInTimeView;
  private View calendarPickerView;
  private View imgBackView;
  private View cvWhatsappBookView;
  private View lyPriceDetailView;
  private View btnBookNowView;

  public CheckAvailability_ViewBinding(CheckAvailability target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window; the layout must already be in place or a required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public CheckAvailability_ViewBinding(final CheckAvailability target, View source) {
    this.target = target;

    View view;
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txt_view_price = Utils.findRequiredViewAsType(source, R.id.txt_view_price, "field 'txt_view_price'", TextView.class);
    // One lookup serves both the field and the click target; the description string appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.txt_out_time, "field 'txt_out_time' and method 'ViewClick'");
    target.txt_out_time = Utils.castView(view, R.id.txt_out_time, "field 'txt_out_time'", TextView.class);
    txtOutTimeView = view;
    // The debouncing listener filters out rapid repeat clicks before the activity's handler is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same ViewClick, which must tell them apart by the id
        // of v.
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_in_time, "field 'txt_in_time' and method 'ViewClick'");
    target.txt_in_time = Utils.castView(view, R.id.txt_in_time, "field 'txt_in_time'", TextView.class);
    txtInTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    target.txt_price_type = Utils.findRequiredViewAsType(source, R.id.txt_price_type, "field 'txt_price_type'", TextView.class);
    target.txt_date_confirm = Utils.findRequiredViewAsType(source, R.id.txt_date_confirm, "field 'txt_date_confirm'", TextView.class);
    target.rv_pricedetail = Utils.findRequiredViewAsType(source, R.id.rv_pricedetail, "field 'rv_pricedetail'", RecyclerView.class);
    target.ly_payment = Utils.findRequiredViewAsType(source, R.id.ly_payment, "field 'ly_payment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.CalendarPickerView, "field 'CalendarPickerView' and method 'onTouch'");
    target.calendarPickerView = Utils.castView(view, R.id.CalendarPickerView, "field 'CalendarPickerView'", CalendarPickerView.class);
    calendarPickerView = view;
    // This touch listener is not debounced; if target.onTouch returns true the event is consumed
    // and the calendar's own touch handling does not receive it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // This view gets only a listener and no activity field, but it is still kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_whatsapp_book, "method 'ViewClick'");
    cvWhatsappBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_price_detail, "method 'ViewClick'");
    lyPriceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book_now, "method 'ViewClick'");
    btnBookNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and then nulling the field makes any later call fail with the exception
    // instead of repeating the cleanup.
    CheckAvailability target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs after unbind must not use
    // them.
    target.txt_name = null;
    target.img = null;
    target.txt_view_price = null;
    target.txt_out_time = null;
    target.txt_in_time = null;
    target.txt_total = null;
    target.txt_price_type = null;
    target.txt_date_confirm = null;
    target.rv_pricedetail = null;
    target.ly_payment = null;
    target.calendarPickerView = null;

    // Each anonymous listener refers to the activity, so removing it stops the views from keeping
    // the activity reachable.
    txtOutTimeView.setOnClickListener(null);
    txtOutTimeView = null;
    txtInTimeView.setOnClickListener(null);
    txtInTimeView = null;
    calendarPickerView.setOnTouchListener(null);
    calendarPickerView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    cvWhatsappBookView.setOnClickListener(null);
    cvWhatsappBookView = null;
    lyPriceDetailView.setOnClickListener(null);
    lyPriceDetailView = null;
    btnBookNowView.setOnClickListener(null);
    btnBookNowView = null;
  }
}
