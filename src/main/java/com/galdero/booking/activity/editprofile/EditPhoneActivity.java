/*
 * Changes the user's phone number after checking that no one else uses it and confirming an SMS
 * code. Update checks for a 10-character number, then checkMobile asks the server whether it is
 * taken. When it is free, openOtp sends a 4-digit code with the MSG91 SendOTP library to the +91
 * number and shows a dialog with a countdown and a resend link. onVerified closes the dialog and
 * calls UpdateApi, which saves the number on the server and in appPref and finishes with
 * RESULT_OK. The phone, mVerification, isclick and timer fields carry state between these steps.
 */
package com.galdero.booking.activity.editprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.msg91.sendotpandroid.library.SendOtpVerification;
import com.msg91.sendotpandroid.library.Verification;
import com.msg91.sendotpandroid.library.VerificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPhoneActivity extends BaseActivity implements VerificationListener {

    @BindView(R.id.edt_phone)
    TextView edt_phone;

    private Verification mVerification;
    private String phone;

    /**
     * Set when the number check starts. It is reset by the check's response or failure, by no
     * network, by dismissing the code dialog and by UpdateApi's result.
     */
    boolean isclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        edt_phone.setText(appPref.getString(appPref.Phone_Number));
    }


    @OnClick({R.id.img_back, R.id.btn_update})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                if (edt_phone.getText().toString().trim().length() == 0) {
                    edt_phone.setError("Required");
                    edt_phone.requestFocus();
                } else if (edt_phone.getText().toString().trim().length() != 10) {
                    edt_phone.setError(getString(R.string.phone_error));
                    edt_phone.requestFocus();
                } else {
                    if (!isclick) {
                        // The number is copied at tap time, so the check, the SMS and the update
                        // all use this value even if the field changes later.
                        phone = edt_phone.getText().toString().trim();
                        isclick = true;
                        checkMobile();
                    }
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    Dialog otpDialog;

    private void openOtp() {
        // A new code is sent only when no code dialog is showing, so a repeat tap cannot start a
        // second verification.
        if (otpDialog == null || !otpDialog.isShowing()) {
            // Country code 91 goes in front of the 10 digits. The code expires after "10" and has
            // 4 digits, and with autoVerification off the user must type it in.
            mVerification = SendOtpVerification.createSmsVerification(SendOtpVerification.config("91" + phone)
                    .context(this)
                    .autoVerification(false)
                    .httpsConnection(true)
                    .expiry("10")
                    .senderId("FARMBK")
                    .otplength("4")
                    .build(), this);
            mVerification.initiate();

            otpDialog = new Dialog(this, R.style.mydialog);
            otpDialog.setCanceledOnTouchOutside(false);
            otpDialog.setContentView(R.layout.dialog_otp_verification);
            final EditText edt_otp = otpDialog.findViewById(R.id.edt_otp);
            Button btn_verify = otpDialog.findViewById(R.id.btn_verify);
            ly_timer = otpDialog.findViewById(R.id.ly_timer);
            txt_timer = otpDialog.findViewById(R.id.txt_timer);
            txt_resend = otpDialog.findViewById(R.id.txt_resend);

            TextView txt_desc = otpDialog.findViewById(R.id.txt_desc);
            txt_desc.setText(getString(R.string.otp1) + "\n" + "+91" + phone + "\n\n" + getString(R.string.otp2));
            setTimer();
            txt_resend.setVisibility(View.GONE);
            btn_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an empty field is rejected here. The trimmed code is sent, and the
                    // progress dialog shown here is closed by onVerified or onVerificationFailed.
                    if (edt_otp.getText().toString().length() != 0) {
                        appPref.ShowSafe(dialog, EditPhoneActivity.this);
                        mVerification.verify(edt_otp.getText().toString().trim());
                    } else {
                        edt_otp.setError("Required");
                    }
                }
            });
            txt_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for a new code by text and restarts the 60-second countdown, hiding the
                    // link until it runs out again.
                    mVerification.resend("text");
                    setTimer();
                    txt_resend.setVisibility(View.GONE);
                    ly_timer.setVisibility(View.VISIBLE);
                }
            });
            // Any way of closing the dialog, including after a successful check, resets isclick so
            // update can be tapped again.
            otpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isclick = false;
                }
            });
            otpDialog.show();
        }
    }

    LinearLayout ly_timer;
    TextView txt_timer;
    TextView txt_resend;

    Timer timer;
    TimerTask timerTask;
    /**
     * Written and read only on the UI thread through runOnUiThread, so the ticks never race on it.
     */
    int seconds = 60;

    // Counts down once per second, then swaps the timer for the resend link. A countdown left
    // running by an earlier code dialog is stopped first, and this one starts from 60.
    void setTimer() {
        if (timer != null) timer.cancel();
        seconds = 60;
        final Timer t = timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so view changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick has no delay and shows "60 second". The tick that shows
                        // "1 second" takes seconds to 0 and ends the countdown, so the user sees
                        // 60 down to 1.
                        txt_timer.setText(String.valueOf(seconds) + " second");
                        seconds--;
                        if (seconds == 0) {
                            // Both the task and its Timer are cancelled so no later ticks run.
                            // seconds is set back to 60 for the next start.
                            timerTask.cancel();
                            t.cancel();
                            seconds = 60;
                            ly_timer.setVisibility(View.GONE);
                            txt_resend.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }
        };
        // Fixed-rate scheduling with no delay and a 1000 ms period gives one tick per second.
        t.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    private void UpdateApi() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            HashMap<String, RequestBody> map = new HashMap<>();
            ArrayList<MultipartBody.Part> ImagesFile = new ArrayList<>();
            // Uses the same editProfile endpoint as the name change, with an empty image list, so
            // only phone and user id are sent.
            map.put("phone", RequestBody.create(MediaType.parse("text/plain"), phone));
            map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));
            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.editProfile(map, ImagesFile).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    // When code is not 1, the server's phone error is shown if present; otherwise
                    // nothing is shown and the screen stays open.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            appPref.saveString(appPref.Phone_Number, String.valueOf(response.body().data.phone));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (response.body().error != null) {
                                if (response.body().error.phone != null) {
                                    appPref.showToast(response.body().error.phone);
                                }
                            }
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    isclick = false;
                    appPref.showNetworkToast();
                }


            });
        }
    }

    @Override
    public void onInitiated(String response) {

    }

    @Override
    public void onInitiationFailed(Exception e) {

    }

    /**
     * Closes the progress dialog and the code dialog (whose dismiss listener resets isclick), then
     * saves the verified number.
     */
    @Override
    public void onVerified(String response) {
        appPref.ShowDismiss(dialog);
        otpDialog.dismiss();
        UpdateApi();

    }

    /**
     * Hides only the progress dialog, so the code dialog stays open for another try or a resend.
     */
    @Override
    public void onVerificationFailed(Exception e) {
        appPref.ShowDismiss(dialog);
    }


    public void checkMobile() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            ApiClient.getSbAppInterface().checkMobile(phone).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    isclick = false;
                    if (response.isSuccessful() && response.body() != null) {
                        // Code 0 means the number is already registered. Any other code counts as
                        // free and starts SMS verification.
                        if (response.body().code == 0) {
                            appPref.showToast("Phone number already register");
                        } else {
                            appPref.ShowDismiss(dialog);
                            openOtp();
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    isclick = false;
                    appPref.showNetworkToast();
                }
            });
        } else {
            isclick = false;
        }
    }
}
