/*
 * Wires a Searchtab to the views of its inflated layout. The constructor looks up each view by id
 * and stores it on the target, then hooks two views to the target's ViewClick. The two clickable
 * views are kept in this object's own fields because the target has no reference to them, and
 * unbind needs them to drop their listeners. Build one binding per inflated layout and call unbind
 * once when that layout goes away.
 */
package com.galdero.booking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

/**
 * Binds Searchtab's five view fields and sends clicks on txt_search and btn_filter to ViewClick().
 * unbind() reverses both.
 */
public class Searchtab_ViewBinding implements Unbinder {
  private Searchtab target;

  private View txtSearchView;
  private View btnFilterView;

  public Searchtab_ViewBinding(final Searchtab target, View source) {
    this.target = target;

    View view;
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    target.btn_call = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btn_call'", ImageView.class);
    target.rdio_grp = Utils.findRequiredViewAsType(source, R.id.rdio_grp, "field 'rdio_grp'", RadioGroup.class);
    // txt_no_data is looked up as a LinearLayout, so the view with this id in the layout must be a
    // LinearLayout or a subclass, or binding throws.
    target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", LinearLayout.class);
    target.txt_date_confirm = Utils.findRequiredViewAsType(source, R.id.txt_date_confirm, "field 'txt_date_confirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'ViewClick'");
    txtSearchView = view;
    // ButterKnife's debouncing listeners share one enabled flag. After a click, any further click
    // on either view is ignored until the main thread runs the posted re-enable, so a double tap
    // reaches ViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'ViewClick'");
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Searchtab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_home = null;
    target.btn_call = null;
    target.rdio_grp = null;
    target.txt_no_data = null;
    target.txt_date_confirm = null;

    // Removing the listeners lets the views stop holding the anonymous listener, and through it
    // the target, after unbind.
    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
  }
}
