/*
 * Connects the back arrow with id img_back in MapActivity's layout to Viewclick through a
 * debouncing click listener, and removes that listener on unbind.
 */
package com.galdero.booking.activity.owner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View view7f0a0157;

  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'Viewclick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Viewclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than act on a view reference that
    // has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
  }
}
