/*
 * Shows the terms and conditions layout on a screen locked to portrait. Its only control is the
 * back button, which ButterKnife wires to leave the screen.
 */
package com.galdero.booking.activity.extra;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;

public class TermsCondition extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_terms_condition);
        // Binding searches the inflated layout for the back button, so it has to run after
        // setContentView.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back})
    void ViewClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
