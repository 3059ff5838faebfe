/*
 * Fills DateRangeActivity's picker field and routes taps on the save and close controls to
 * Viewclick, which branches on the view id. The picker must be assigned here before onCreate calls
 * initCalender, since that method uses it right away. unbind clears the field and both listeners.
 */
package com.galdero.booking.activity.filter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;
import com.savvi.rangedatepicker.CalendarPickerView;

public class DateRangeActivity_ViewBinding implements Unbinder {
  private DateRangeActivity target;

  private View btnSave;

  private View imgClose;

  @UiThread
  public DateRangeActivity_ViewBinding(DateRangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateRangeActivity_ViewBinding(final DateRangeActivity target, View source) {
    this.target = target;

    View view;
    // The lookup checks that the id exists and casts the view to the picker type. If either check
    // fails, it throws an exception that names the field.
    target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.CalendarPickerView, "field 'CalendarPickerView'", CalendarPickerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'Viewclick'");
    btnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Viewclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'Viewclick'");
    imgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Viewclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateRangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's picker field is cleared as well, so the activity must not use it after
    // unbinding.
    target.calendarPickerView = null;

    btnSave.setOnClickListener(null);
    btnSave = null;
    imgClose.setOnClickListener(null);
    imgClose = null;
  }
}
