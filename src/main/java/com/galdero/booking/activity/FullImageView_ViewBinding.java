/*
 * Binds the five view fields of FullImageView by id from a root view and clears them again on
 * unbind. Each lookup throws if the id is missing or the view has another type, which makes a
 * layout mismatch fail at bind time.
 */
package com.galdero.booking.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class FullImageView_ViewBinding implements Unbinder {
    private FullImageView target;

    public FullImageView_ViewBinding(FullImageView fullImageView) {
        // The window's decor view is the root, so any view in the activity's layout can be found.
        this(fullImageView, fullImageView.getWindow().getDecorView());
    }

    public FullImageView_ViewBinding(FullImageView fullImageView, View view) {
        this.target = fullImageView;
        fullImageView.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
        fullImageView.layout = Utils.findRequiredViewAsType(view, R.id.ly_main, "field 'layout'", RelativeLayout.class);
        fullImageView.horizontalScrollView = Utils.findRequiredViewAsType(view, R.id.HorizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
        fullImageView.recycle_view = Utils.findRequiredViewAsType(view, R.id.recycle_view, "field 'recycle_view'", LinearLayout.class);
        fullImageView.btn_cancel = Utils.findRequiredViewAsType(view, R.id.btn_cancel, "field 'btn_cancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        FullImageView fullImageView = this.target;
        // target is cleared before the fields, so a second unbind reaches the exception instead of
        // running twice.
        if (fullImageView != null) {
            this.target = null;
            fullImageView.pager = null;
            fullImageView.layout = null;
            fullImageView.horizontalScrollView = null;
            fullImageView.recycle_view = null;
            fullImageView.btn_cancel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
