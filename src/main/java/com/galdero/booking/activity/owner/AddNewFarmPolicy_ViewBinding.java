/*
 * Connects an AddNewFarmPolicy screen to its layout. The constructor finds each required view by
 * id, stores the ones the activity declares in its fields, and routes clicks on the two time
 * labels, the next button and the back arrow to the activity's ViewClick. The four clickable views
 * are also kept here so that unbind can detach their listeners. unbind may run only once, and
 * after it the activity's bound view fields are null.
 */
package com.galdero.booking.activity.owner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class AddNewFarmPolicy_ViewBinding implements Unbinder {
  private AddNewFarmPolicy target;

  private View txtOutTimeView;

  private View txtInTimeView;

  private View btnNextView;

  private View imgBackView;

  /**
   * Binds against the activity's whole window, so every id looked up below must exist somewhere in
   * its decor view.
   */
  public AddNewFarmPolicy_ViewBinding(AddNewFarmPolicy target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNewFarmPolicy_ViewBinding(final AddNewFarmPolicy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout that lacks one of these views
    // fails here and not at first use. The description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.txt_out_time, "field 'txt_out_time' and method 'ViewClick'");
    target.txt_out_time = Utils.castView(view, R.id.txt_out_time, "field 'txt_out_time'", TextView.class);
    txtOutTimeView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one quick double tap calls ViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_in_time, "field 'txt_in_time' and method 'ViewClick'");
    target.txt_in_time = Utils.castView(view, R.id.txt_in_time, "field 'txt_in_time'", TextView.class);
    txtInTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    target.rv_notice = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rv_notice'", RecyclerView.class);
    target.edt_night = Utils.findRequiredViewAsType(source, R.id.edt_night, "field 'edt_night'", EditText.class);
    target.edt_cancel_1 = Utils.findRequiredViewAsType(source, R.id.edt_cancel_1, "field 'edt_cancel_1'", EditText.class);
    target.edt_cancel_3 = Utils.findRequiredViewAsType(source, R.id.edt_cancel_3, "field 'edt_cancel_3'", EditText.class);
    target.edt_cancel_7 = Utils.findRequiredViewAsType(source, R.id.edt_cancel_7, "field 'edt_cancel_7'", EditText.class);
    target.edt_extra_charge = Utils.findRequiredViewAsType(source, R.id.edt_extra_charge, "field 'edt_extra_charge'", EditText.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    // btn_next and img_back only get listeners: the activity has no field for them, so this class
    // alone holds them until unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'ViewClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewFarmPolicy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind call hit the exception above instead
    // of running again.
    this.target = null;

    target.txt_out_time = null;
    target.txt_in_time = null;
    target.rv_notice = null;
    target.edt_night = null;
    target.edt_cancel_1 = null;
    target.edt_cancel_3 = null;
    target.edt_cancel_7 = null;
    target.edt_extra_charge = null;
    target.scroll = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer reference it.
    txtOutTimeView.setOnClickListener(null);
    txtOutTimeView = null;
    txtInTimeView.setOnClickListener(null);
    txtInTimeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
