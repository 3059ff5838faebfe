/*
 * Abstract base for screens that locks orientation to portrait and drops the back-navigation
 * animation. In onCreate it builds the shared preferences helper, controller instance and loader
 * dialog for subclasses, and hands the helper back to them on stop and on destroy.
 */
package com.galdero.booking.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {
    @Inject
    public AppController appController;
    @Inject
    public AppPref appPref;
    @Inject
    public Dialog dialog;
    @Inject
    public SBAppInterface sbAppInterface;

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The injected appPref, appController and dialog are replaced here, so subclasses use the
        // instances made in onCreate; sbAppInterface keeps its injected value.
        this.appPref = new AppPref(this);
        this.appController = AppController.getInstance();
        // The loader comes from appPref, so appPref has to be assigned first.
        this.dialog = this.appPref.createCustomLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero for both animations shows the previous screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.appPref.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.appPref.ShowDismiss(this.dialog);
    }
}
