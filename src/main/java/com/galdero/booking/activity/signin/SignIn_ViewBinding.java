/*
 * Binds the sign-in screen. Three input fields are injected straight into the target's fields, a
 * toggle's checked changes go to OnChecked, and six tappable views share ViewClick. Every view
 * that gets a listener is also kept in a field of this binding, so unbind can remove exactly the
 * listeners it set and clear the injected fields in the target. The constructor needs the target's
 * layout to be set already, and unbind may run only once.
 */
package com.galdero.booking.activity.signin;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdero.booking.R;

public class SignIn_ViewBinding implements Unbinder {
    /**
     * Null once unbound; unbind checks it to reject a second call.
     */
    private SignIn target;

    private View view2131362476;
    private View view2131362570;
    private View view2131362526;
    private View view2131362569;
    private View view2131361913;
    private View view2131361916;
    private View view2131361928;

    public SignIn_ViewBinding(SignIn target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignIn_ViewBinding(final SignIn target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails on a missing id and also casts to the given class, so a
        // layout that uses another widget type under these ids fails here.
        target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
        target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
        target.rdio_grp = Utils.findRequiredViewAsType(source, R.id.rdio_grp, "field 'rdio_grp'", RadioGroup.class);
        // The view is stored as a plain View. It is cast to CompoundButton only because that type
        // offers a checked-change listener, and a view of another type under this id would throw
        // ClassCastException.
        view = Utils.findRequiredView(source, R.id.toggle_pwd, "method 'OnChecked'");
        view2131362476 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The new checked state is passed as the second argument; this listener is not
                // debounced, so every change is delivered.
                target.OnChecked(p0,p1);
            }
        });
        // Each remaining view gets its own debouncing listener, and all of them pass the tapped
        // view to ViewClick, which is left to tell them apart.
        view = Utils.findRequiredView(source, R.id.txt_skip, "method 'ViewClick'");
        view2131362570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_forgot, "method 'ViewClick'");
        view2131362526 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_signup, "method 'ViewClick'");
        view2131362569 = view;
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
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'ViewClick'");
        view2131361928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so its injected fields can
        // still be nulled below.
        SignIn target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the target holds no references to these views, and code in the target that
        // reads them after unbind sees null.
        target.edt_phone = null;
        target.edt_pwd = null;
        target.rdio_grp = null;

        ((CompoundButton) view2131362476).setOnCheckedChangeListener(null);
        view2131362476 = null;
        view2131362570.setOnClickListener(null);
        view2131362570 = null;
        view2131362526.setOnClickListener(null);
        view2131362526 = null;
        view2131362569.setOnClickListener(null);
        view2131362569 = null;
        view2131361913.setOnClickListener(null);
        view2131361913 = null;
        view2131361916.setOnClickListener(null);
        view2131361916 = null;
        view2131361928.setOnClickListener(null);
        view2131361928 = null;
    }
}
