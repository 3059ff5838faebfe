/*
 * Links MainActivity's annotated fields and its ViewClick handler to views in a layout, and later
 * removes those links. The constructor finds each required view by id and stores it in the
 * matching field of the target. For the seven tab layouts it also attaches a click listener that
 * forwards to ViewClick. Each clickable view is kept in a field here so unbind can detach its
 * listener, and unbind clears everything it set.
 */
package com.galdero.booking.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MainActivity target;

  /**
   * Click targets kept so unbind can remove their listeners. Home, notify and account have no
   * field in MainActivity, so these fields are the only references to them.
   */
  private View ly_request_view;
  private View ly_add_view;
  private View ly_search_view;
  private View ly_favorite_view;
  private View ly_home_view;
  private View ly_notify_view;
  private View ly_account_view;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity window.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws during lookup, and the description string
   * names the field or method in that error.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ly_request, "field 'ly_request' and method 'ViewClick'");
    target.ly_request = Utils.castView(view, R.id.ly_request, "field 'ly_request'", LinearLayout.class);
    ly_request_view = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable step runs on the
    // main thread, so a rapid double tap does not run ViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_add, "field 'ly_add' and method 'ViewClick'");
    target.ly_add = Utils.castView(view, R.id.ly_add, "field 'ly_add'", LinearLayout.class);
    ly_add_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_search, "field 'ly_search' and method 'ViewClick'");
    target.ly_search = Utils.castView(view, R.id.ly_search, "field 'ly_search'", LinearLayout.class);
    ly_search_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_favorite, "field 'ly_favorite' and method 'ViewClick'");
    target.ly_favorite = Utils.castView(view, R.id.ly_favorite, "field 'ly_favorite'", LinearLayout.class);
    ly_favorite_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    // Icons and labels take no listener, so they need only a typed lookup.
    target.img_request = Utils.findRequiredViewAsType(source, R.id.img_request, "field 'img_request'", ImageView.class);
    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'img_add'", ImageView.class);
    target.img_search = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'img_search'", ImageView.class);
    target.img_favorite = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'img_favorite'", ImageView.class);
    target.img_home = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'img_home'", ImageView.class);
    target.img_notify = Utils.findRequiredViewAsType(source, R.id.img_notify, "field 'img_notify'", ImageView.class);
    target.img_account = Utils.findRequiredViewAsType(source, R.id.img_account, "field 'img_account'", ImageView.class);
    target.txt_request = Utils.findRequiredViewAsType(source, R.id.txt_request, "field 'txt_request'", TextView.class);
    target.txt_add = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txt_add'", TextView.class);
    target.txt_search = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txt_search'", TextView.class);
    target.txt_favorite = Utils.findRequiredViewAsType(source, R.id.txt_favorite, "field 'txt_favorite'", TextView.class);
    target.txt_home = Utils.findRequiredViewAsType(source, R.id.txt_home, "field 'txt_home'", TextView.class);
    target.txt_notify = Utils.findRequiredViewAsType(source, R.id.txt_notify, "field 'txt_notify'", TextView.class);
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", TextView.class);
    target.txt_notify_count = Utils.findRequiredViewAsType(source, R.id.txt_notify_count, "field 'txt_notify_count'", TextView.class);
    // Home, notify and account are looked up only to attach the handler; no field in MainActivity
    // receives these views.
    view = Utils.findRequiredView(source, R.id.ly_home, "method 'ViewClick'");
    ly_home_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_notify, "method 'ViewClick'");
    ly_notify_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_account, "method 'ViewClick'");
    ly_account_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws, because target is cleared before anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ly_request = null;
    target.ly_add = null;
    target.ly_search = null;
    target.ly_favorite = null;
    target.img_request = null;
    target.img_add = null;
    target.img_search = null;
    target.img_favorite = null;
    target.img_home = null;
    target.img_notify = null;
    target.img_account = null;
    target.txt_request = null;
    target.txt_add = null;
    target.txt_search = null;
    target.txt_favorite = null;
    target.txt_home = null;
    target.txt_notify = null;
    target.txt_account = null;
    target.txt_notify_count = null;

    // Each listener is removed before its reference is dropped, so the views stop forwarding
    // clicks to the activity.
    ly_request_view.setOnClickListener(null);
    ly_request_view = null;
    ly_add_view.setOnClickListener(null);
    ly_add_view = null;
    ly_search_view.setOnClickListener(null);
    ly_search_view = null;
    ly_favorite_view.setOnClickListener(null);
    ly_favorite_view = null;
    ly_home_view.setOnClickListener(null);
    ly_home_view = null;
    ly_notify_view.setOnClickListener(null);
    ly_notify_view = null;
    ly_account_view.setOnClickListener(null);
    ly_account_view = null;
  }
}
