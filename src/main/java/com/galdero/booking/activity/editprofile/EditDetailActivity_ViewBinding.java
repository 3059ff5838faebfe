/*
 * Connects EditDetailActivity's layout to its fields and click handler. The constructor finds each
 * view by id and casts the ones the activity keeps into its fields. It routes clicks on the
 * picture, the change-picture text, the update button and the back arrow to ViewClick through
 * debouncing listeners. unbind undoes this by clearing the fields and listeners; a second call
 * throws because target is already null.
 */
package com.galdero.booking.activity.editprofile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditDetailActivity_ViewBinding implements Unbinder {
  private EditDetailActivity target;

  private View imgProfileView;

  private View txtChangePictureView;

  private View btnUpdateView;

  private View imgBackView;

  @UiThread
  public EditDetailActivity_ViewBinding(EditDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the content view set in
    // onCreate can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDetailActivity_ViewBinding(final EditDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'img_profile' and method 'ViewClick'");
    target.img_profile = Utils.castView(view, R.id.img_profile, "field 'img_profile'", CircleImageView.class);
    imgProfileView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled and the
    // main thread has looped, which limits rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_picture, "field 'txt_change_picture' and method 'ViewClick'");
    target.txt_change_picture = Utils.castView(view, R.id.txt_change_picture, "field 'txt_change_picture'", TextView.class);
    txtChangePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // edt_name has no click handler, so it only needs a typed lookup and keeps no separate view
    // reference.
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    // The update button and back arrow are not fields of the activity. Their views are kept here
    // only so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'ViewClick'");
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDetailActivity target = this.target;
    // target doubles as the bound flag: once it is null, the fields and listeners are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_profile = null;
    target.txt_change_picture = null;
    target.edt_name = null;

    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    txtChangePictureView.setOnClickListener(null);
    txtChangePictureView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
