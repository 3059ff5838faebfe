/*
 * Wires EditProofActivity to its layout: it looks up the two preview ImageViews and assigns them
 * to the activity's fields, and attaches click listeners to six views, all of which forward to
 * ViewClick. The constructor must run after the layout is set, since each lookup requires the view
 * to exist. unbind then detaches every listener and clears the references so the activity can be
 * released.
 */
package com.galdero.booking.activity.editprofile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class EditProofActivity_ViewBinding implements Unbinder {
  private EditProofActivity target;

  /**
   * Each view is kept here so unbind can remove its listener afterward.
   */
  private View frontImgView;
  private View backImgView;
  private View imgBackView;
  private View btnBackView;
  private View btnFrontView;
  private View btnUpdateView;

  public EditProofActivity_ViewBinding(EditProofActivity target) {
    // Uses the window's decor view as the root so every id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public EditProofActivity_ViewBinding(final EditProofActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, naming both the field
    // and the click method tied to it.
    view = Utils.findRequiredView(source, R.id.front_img_view, "field 'front_img_view' and method 'ViewClick'");
    target.front_img_view = Utils.castView(view, R.id.front_img_view, "field 'front_img_view'", ImageView.class);
    frontImgView = view;
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, which adds to the isclick guard around uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img_view, "field 'back_img_view' and method 'ViewClick'");
    target.back_img_view = Utils.castView(view, R.id.back_img_view, "field 'back_img_view'", ImageView.class);
    backImgView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_back_view, "method 'ViewClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_front_view, "method 'ViewClick'");
    btnFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'ViewClick'");
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditProofActivity target = this.target;
    // A second unbind throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.front_img_view = null;
    target.back_img_view = null;

    // Removing each listener drops the anonymous classes' hold on the activity through the
    // captured target.
    frontImgView.setOnClickListener(null);
    frontImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFrontView.setOnClickListener(null);
    btnFrontView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
