/*
 * Binds the sign-up screen. Four input fields are injected into the target, a toggle's checked
 * changes go to OnChecked, and four buttons share ViewClick. The views that carry listeners are
 * held in this binding's own fields, so unbind can detach them after it clears the injected
 * fields. The binding needs the target's layout to be set first, and unbind may run only once.
 */
package com.galdero.booking.activity.signup;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class SignUp_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here makes any later unbind throw.
     */
    private SignUp target;

    private View view2131362476;
    private View view2131361904;
    private View view2131361913;
    private View view2131361916;
    private View view2131361929;

    /**
     * Convenience form for an activity: binds against its window's decor view.
     */
    public SignUp_ViewBinding(SignUp target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignUp_ViewBinding(final SignUp target, View source) {
        this.target = target;

        View view;
        // Every injected field is required, so an id missing from the layout throws at
        // construction, with the field name in the message.
        target.edt_username = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edt_username'", EditText.class);
        target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
        target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
        target.rdio_grp = Utils.findRequiredViewAsType(source, R.id.rdio_grp, "field 'rdio_grp'", RadioGroup.class);
        // The cast to CompoundButton is only for attaching the checked-change listener; the stored
        // reference stays a plain View.
        view = Utils.findRequiredView(source, R.id.toggle_pwd, "method 'OnChecked'");
        view2131362476 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // p1 is the new checked state; unlike the click listeners, this one is not
                // debounced.
                target.OnChecked(p0,p1);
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
        view = Utils.findRequiredView(source, R.id.btn_facebook, "method 'ViewClick'");
        view2131361913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_google, "method 'ViewClick'");
        view2131361916 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        // All four buttons report to ViewClick with the tapped view, each through its own
        // debouncing listener.
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'ViewClick'");
        view2131361929 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied locally so the injected fields can be cleared after the binding drops its own
        // reference.
        SignUp target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_username = null;
        target.edt_phone = null;
        target.edt_pwd = null;
        target.rdio_grp = null;

        ((CompoundButton) view2131362476).setOnCheckedChangeListener(null);
        view2131362476 = null;
        // Each listener set in the constructor is removed, so the views stop passing events to the
        // unbound target.
        view2131361904.setOnClickListener(null);
        view2131361904 = null;
        view2131361913.setOnClickListener(null);
        view2131361913 = null;
        view2131361916.setOnClickListener(null);
        view2131361916 = null;
        view2131361929.setOnClickListener(null);
        view2131361929 = null;
    }
}
