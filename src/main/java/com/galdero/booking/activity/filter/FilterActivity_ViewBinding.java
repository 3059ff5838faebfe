/*
 * Attaches FilterActivity's annotated view fields and routes clicks on five views to its ViewClick
 * method. Each clickable view is kept in a field so unbind can detach its listener and drop the
 * references. Construction resolves every view at once; unbind reverses it and may be called only
 * once.
 */
package com.galdero.booking.activity.filter;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;
import com.jaygoo.widget.RangeSeekBar;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  /**
   * The five view fields hold the clickable views only for unbind to remove their listeners.
   */
  private View view7f0a0070;

  private View view7f0a00cb;

  private View view7f0a0304;

  private View view7f0a0199;

  private View view7f0a0191;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole content
   * layout.
   */
  public FilterActivity_ViewBinding(FilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when a required view is missing
    // from the layout.
    target.txt_person = Utils.findRequiredViewAsType(source, R.id.txt_person, "field 'txt_person'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.spinner_area = Utils.findRequiredViewAsType(source, R.id.spinner_area, "field 'spinner_area'", Spinner.class);
    target.range = Utils.findRequiredViewAsType(source, R.id.range, "field 'range'", RangeSeekBar.class);
    target.rating_view = Utils.findRequiredViewAsType(source, R.id.rating_view, "field 'rating_view'", AppCompatRatingBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
    view7f0a0070 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap reaches ViewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_apply, "method 'ViewClick'");
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_reset, "method 'ViewClick'");
    view7f0a0304 = view;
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
    view = Utils.findRequiredView(source, R.id.ly_date, "method 'ViewClick'");
    view7f0a0191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  /**
   * Clears target first, so a second call throws instead of unbinding twice. It then nulls the
   * bound fields and removes the click listeners, so the views no longer hold the activity.
   */
  @Override
  public void unbind() {
    FilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_person = null;
    target.txt_date = null;
    target.edt_name = null;
    target.spinner_area = null;
    target.range = null;
    target.rating_view = null;

    view7f0a0070.setOnClickListener(null);
    view7f0a0070 = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a0304.setOnClickListener(null);
    view7f0a0304 = null;
    view7f0a0199.setOnClickListener(null);
    view7f0a0199 = null;
    view7f0a0191.setOnClickListener(null);
    view7f0a0191 = null;
  }
}
