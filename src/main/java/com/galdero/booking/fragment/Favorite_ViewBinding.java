/*
 * Connects four view fields of Favorite to the views with matching ids in the given layout, and
 * sets them back to null on unbind.
 */
package com.galdero.booking.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class Favorite_ViewBinding implements Unbinder {
  private Favorite target;

  public Favorite_ViewBinding(Favorite target, View source) {
    this.target = target;

    target.rv_favorite = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rv_favorite'", RecyclerView.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", SearchView.class);
    // Despite its name, this field is looked up as a LinearLayout, so the view with this id must
    // be one, or the lookup throws.
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    Favorite target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_favorite = null;
    target.btn_search = null;
    target.txt_no_data = null;
    target.txt_title = null;
  }
}
