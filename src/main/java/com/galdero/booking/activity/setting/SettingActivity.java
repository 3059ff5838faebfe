/*
 * Settings screen, locked to portrait, that opens one of four account edit screens from a tapped
 * row and closes itself on the back button. The profile, phone and proof screens are started for a
 * result under one shared request code. When any of them returns RESULT_OK, this activity reports
 * RESULT_OK to whoever started it. The password screen is started without waiting for a result.
 */
package com.galdero.booking.activity.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.changepass.ChangePasswordActivity;
import com.galdero.booking.activity.editprofile.EditDetailActivity;
import com.galdero.booking.activity.editprofile.EditPhoneActivity;
import com.galdero.booking.activity.editprofile.EditProofActivity;

public class SettingActivity extends BaseActivity {

    // Request code shared by the profile edit screens
    private static final int REQ_EDIT_BASIC = 4;

    /**
     * Binding has to follow setContentView, because ButterKnife looks up the clickable views in
     * the layout that was just set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ly_change_profile, R.id.ly_change_pwd, R.id.ly_change_phone, R.id.ly_change_proof,
            R.id.btn_back})
    void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.ly_change_profile:
                // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target screen already in this
                // task and clears the activities above it, instead of stacking a second copy.
                startActivityForResult(new Intent(this, EditDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), REQ_EDIT_BASIC);
                break;
            case R.id.ly_change_pwd:
                // The screen receives from=account as an extra, and no result is awaited, so a
                // password change never reaches onActivityResult.
                startActivity(new Intent(this, ChangePasswordActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from","account"));
                break;
            case R.id.ly_change_phone:
                startActivityForResult(new Intent(this, EditPhoneActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), REQ_EDIT_BASIC);
                break;
            case R.id.ly_change_proof:
                startActivityForResult(new Intent(this, EditProofActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), REQ_EDIT_BASIC);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three edit screens share the request code, so a success from any of them is passed
        // on unchanged; a cancel or any other result code changes nothing here.
        if (requestCode==REQ_EDIT_BASIC && resultCode==RESULT_OK){
            setResult(RESULT_OK);
        }
    }
}
