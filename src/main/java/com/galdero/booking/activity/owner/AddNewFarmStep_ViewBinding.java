/*
 * Looks up the views of an AddNewFarmStep screen, stores them in its fields, and sends taps on the
 * submit and back controls to its ViewClick method. The one-argument constructor passes the
 * window's decor view to the two-argument one, which does all the lookups. A missing view or a
 * view of the wrong type makes that constructor throw. The two clickable views are kept in fields
 * of this object so that unbind can detach their listeners, and unbind clears everything it set.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class AddNewFarmStep_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value also means the bindings are already released.
   */
  private AddNewFarmStep target;

  /**
   * Submit view, kept only so unbind can remove its click listener.
   */
  private View view7f0a008b;

  private View view7f0a0157;

  public AddNewFarmStep_ViewBinding(AddNewFarmStep target) {
    // Using the decor view means the whole activity window is searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewFarmStep_ViewBinding(final AddNewFarmStep target, View source) {
    this.target = target;

    View view;
    target.rv_facility = Utils.findRequiredViewAsType(source, R.id.rv_facility, "field 'rv_facility'", RecyclerView.class);
    target.rv_rules = Utils.findRequiredViewAsType(source, R.id.rv_rules, "field 'rv_rules'", RecyclerView.class);
    target.edt_bed = Utils.findRequiredViewAsType(source, R.id.edt_bed, "field 'edt_bed'", EditText.class);
    target.edt_bathroom = Utils.findRequiredViewAsType(source, R.id.edt_bathroom, "field 'edt_bathroom'", EditText.class);
    target.edt_farm_size = Utils.findRequiredViewAsType(source, R.id.edt_farm_size, "field 'edt_farm_size'", EditText.class);
    target.edt_swim_lenght = Utils.findRequiredViewAsType(source, R.id.edt_swim_lenght, "field 'edt_swim_lenght'", EditText.class);
    target.edt_swim_width = Utils.findRequiredViewAsType(source, R.id.edt_swim_width, "field 'edt_swim_width'", EditText.class);
    target.edt_kitchen = Utils.findRequiredViewAsType(source, R.id.edt_kitchen, "field 'edt_kitchen'", EditText.class);
    target.edt_gadla = Utils.findRequiredViewAsType(source, R.id.edt_gadla, "field 'edt_gadla'", EditText.class);
    target.edt_khatala = Utils.findRequiredViewAsType(source, R.id.edt_khatala, "field 'edt_khatala'", EditText.class);
    target.ly_gadla = Utils.findRequiredViewAsType(source, R.id.ly_gadla, "field 'ly_gadla'", LinearLayout.class);
    target.ly_khatala = Utils.findRequiredViewAsType(source, R.id.ly_khatla, "field 'ly_khatala'", LinearLayout.class);
    target.spinner_farm_size = Utils.findRequiredViewAsType(source, R.id.spinner_farm_size, "field 'spinner_farm_size'", Spinner.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    // Both controls call the same ViewClick, so it has to tell them apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'ViewClick'");
    view7f0a008b = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewFarmStep target = this.target;
    // A second unbind throws here, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released; any later use of them in the activity will
    // hit a null.
    target.rv_facility = null;
    target.rv_rules = null;
    target.edt_bed = null;
    target.edt_bathroom = null;
    target.edt_farm_size = null;
    target.edt_swim_lenght = null;
    target.edt_swim_width = null;
    target.edt_kitchen = null;
    target.edt_gadla = null;
    target.edt_khatala = null;
    target.ly_gadla = null;
    target.ly_khatala = null;
    target.spinner_farm_size = null;
    target.scroll = null;

    // The anonymous listeners hold the activity, so they are detached before the references are
    // dropped.
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
  }
}
