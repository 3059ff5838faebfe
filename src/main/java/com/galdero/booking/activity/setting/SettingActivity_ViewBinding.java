/*
 * Connects the settings screen's five tappable views to its single click handler and later
 * disconnects them. The constructor finds each view under the given root, keeps it in a field and
 * sets a debouncing listener that passes the tapped view to ViewClick, which switches on its id.
 * unbind clears those listeners and references, and it may run only once.
 */
package com.galdero.booking.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives clicks; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private SettingActivity target;

    private View view2131362186;
    private View view2131362188;
    private View view2131362185;
    private View view2131362187;
    private View view2131361904;

    /**
     * Uses the activity's window decor view as the root, so the views are searched across the
     * whole content set by setContentView.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout and names the handler in the
        // message, so a missing row fails at bind time rather than at the first tap.
        view = Utils.findRequiredView(source, R.id.ly_change_profile, "method 'ViewClick'");
        view2131362186 = view;
        // ButterKnife's debouncing listener ignores a click that comes right after another, so a
        // quick double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_change_pwd, "method 'ViewClick'");
        view2131362188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_change_phone, "method 'ViewClick'");
        view2131362185 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_change_proof, "method 'ViewClick'");
        view2131362187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'ViewClick'");
        view2131361904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // call into it after unbinding.
        view2131362186.setOnClickListener(null);
        view2131362186 = null;
        view2131362188.setOnClickListener(null);
        view2131362188 = null;
        view2131362185.setOnClickListener(null);
        view2131362185 = null;
        view2131362187.setOnClickListener(null);
        view2131362187 = null;
        view2131361904.setOnClickListener(null);
        view2131361904 = null;
    }
}
