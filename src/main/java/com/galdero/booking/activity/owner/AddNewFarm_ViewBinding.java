/*
 * Looks up the views of the first AddNewFarm screen, including its text inputs, area spinner,
 * address field, map link and farm image list, and stores them in the activity. Touches on the
 * description box go to the activity's onTouch. Clicks on the map link, back and next controls all
 * go to its ViewClick. Each view that gets a listener is also kept here, so unbind can detach the
 * listener after clearing the activity's fields.
 */
package com.galdero.booking.activity.owner;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;
import com.google.android.material.textfield.TextInputEditText;

public class AddNewFarm_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and is checked there to reject a repeated call.
   */
  private AddNewFarm target;

  private View view7f0a0108;

  private View view7f0a0157;

  private View view7f0a02eb;

  private View view7f0a007e;

  public AddNewFarm_ViewBinding(AddNewFarm target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNewFarm_ViewBinding(final AddNewFarm target, View source) {
    this.target = target;

    View view;
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", TextInputEditText.class);
    target.edt_price = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edt_price'", TextInputEditText.class);
    target.edt_price_night = Utils.findRequiredViewAsType(source, R.id.edt_price_night, "field 'edt_price_night'", TextInputEditText.class);
    // The description view is both a field and a listener source, so it is found once and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.edt_desc, "field 'edt_desc' and method 'onTouch'");
    target.edt_desc = Utils.castView(view, R.id.edt_desc, "field 'edt_desc'", TextInputEditText.class);
    view7f0a0108 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Whatever onTouch returns decides whether the event is consumed; true stops the text
        // box's own touch handling.
        return target.onTouch(v, event);
      }
    });
    target.spinner_area = Utils.findRequiredViewAsType(source, R.id.spinner_area, "field 'spinner_area'", Spinner.class);
    target.edt_address = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edt_address'", EditText.class);
    // The map link follows the same find-then-cast pattern because it is both a stored field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.txt_map, "field 'txt_map' and method 'ViewClick'");
    target.txt_map = Utils.castView(view, R.id.txt_map, "field 'txt_map'", TextView.class);
    view7f0a02eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    target.rv_farm_img = Utils.findRequiredViewAsType(source, R.id.rv_farm_img, "field 'rv_farm_img'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    // Map, back and next all share ViewClick, which must branch on the view id.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'ViewClick'");
    view7f0a007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewFarm target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_name = null;
    target.edt_price = null;
    target.edt_price_night = null;
    target.edt_desc = null;
    target.spinner_area = null;
    target.edt_address = null;
    target.txt_map = null;
    target.rv_farm_img = null;

    // Touch and click listeners are removed so these views no longer keep the activity reachable.
    view7f0a0108.setOnTouchListener(null);
    view7f0a0108 = null;
    view7f0a02eb.setOnClickListener(null);
    view7f0a02eb = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a007e.setOnClickListener(null);
    view7f0a007e = null;
  }
}
