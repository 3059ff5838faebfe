/*
 * Signs a user in with phone and password, or through Facebook or Google, and also starts a
 * forgot-password path that confirms the phone with an SMS code. A password login runs validate
 * and then SignInAPI. A social login runs the provider callback, then loadimage, then
 * SignInAPISocial; if the server answers with a phone error, it continues through showPhoneDialog,
 * openOtp and onVerified, which sends the social request again with the phone attached. A
 * forgot-password request runs showForgetDialog, checkMobile, openOtp and onVerified, which opens
 * ChangePasswordActivity. The fields from and isfirst, set before the code step, decide which
 * branch onVerified takes and whether the social request carries phone and type.
 */
package com.galdero.booking.activity.signin;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.changepass.ChangePasswordActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.activity.signup.SignUp;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.msg91.sendotpandroid.library.SendOtpVerification;
import com.msg91.sendotpandroid.library.Verification;
import com.msg91.sendotpandroid.library.VerificationListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives Google API connection failures through OnConnectionFailedListener and the SMS
 * verification outcome through VerificationListener; the verification callbacks are where the code
 * dialog's result comes back.
 */
public class SignIn extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener, VerificationListener {
    /**
     * Request code passed to startActivityForResult for the Google sign-in screen;
     * onActivityResult uses it to tell a Google result from a Facebook one.
     */
    private static final int RC_SIGN_IN = 7;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.rdio_grp)
    RadioGroup rdio_grp;
    AppPref appPref;
    private String from;
    /**
     * Request fields for password login, filled by validate and sent by SignInAPI; the same keys
     * are overwritten on each attempt.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * dialog1 holds either the phone dialog or the forgot-password dialog, never both, because
     * each builder only runs when dialog1 is absent or not showing.
     */
    Dialog otpDialog, dialog1;
    TextView txt_resend, txt_timer;
    LinearLayout ly_timer;
    Button btn_verify;
    /**
     * Social provider tag sent as social_type, set to "facebook" or "google" by the provider
     * callbacks.
     */
    String type;
    /**
     * Phone number typed in the phone or forgot dialog; used for the code request, the social
     * request and the change-password screen.
     */
    String phone;
    /**
     * Radio button label, lowercased, sent as the social request's type field.
     */
    String login_type;
    private GoogleApiClient mGoogleApiClient;
    private Verification mVerification;
    private String profile_pic;
    String name, id;
    /**
     * While true, SignInAPISocial leaves out phone and type; it becomes false only after the
     * server reports a phone error, and a new provider tap or closing the phone dialog sets it
     * back to true.
     */
    private boolean isfirst = true;
    private CallbackManager callbackManager;
    /**
     * Cached JPEG of the social profile picture, or null when the download or write failed, in
     * which case no image part is sent.
     */
    private File file;
    private Dialog dialog;
    Timer timer;
    TimerTask timerTask;
    /**
     * Countdown value shared between setTimer and its UI runnable; it is reset to 60 on every
     * start and when the countdown ends.
     */
    int seconds = 60;

    @Override
    protected void onCreate(Bundle SavedInBundle) {
        super.onCreate(SavedInBundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_signin);
        // The Facebook SDK is initialised and this CallbackManager created before initSocial
        // registers the login callback on it; onActivityResult later feeds results into the same
        // manager.
        callbackManager = CallbackManager.Factory.create();
        ButterKnife.bind(this);
        appPref = new AppPref(this);
        // One loader dialog is created here and reused by every network call and by the code
        // verification step.
        dialog = appPref.createCustomLoader();
        initSocial();
        // Saved numbers are stored as "a,b,", and split drops the trailing empty piece, so the
        // last element is the most recently added number; with nothing saved the split yields one
        // empty string and the field is set empty.
        String[] numbers = appPref.getString(appPref.LoginNumberList).split(",");
        if (numbers.length > 0) {
            edt_phone.setText(numbers[numbers.length-1]);
        }
    }

    /**
     * The checkbox toggles masking: when checked the password is masked, when unchecked it is
     * shown in plain text.
     */
    @OnCheckedChanged(R.id.chk_pwd)
    void OnChecked(CompoundButton button, boolean checked) {
        if (checked) {
            edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Swapping the transformation method moves the cursor, so it is put back at the end of the
        // text.
        edt_pwd.setSelection(edt_pwd.getText().length());
    }

    private void initSocial() {
        // On Facebook success, fetches the user's graph data and hands off to loadimage; cancel
        // and error only show a toast.
        LoginManager.getInstance().registerCallback(callbackManager,

                new FacebookCallback<LoginResult>() {

                    @Override

                    public void onSuccess(LoginResult loginResult) {

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),

                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override

                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.i("LoginActivity", response.toString());

                                        try {

                                            type = "facebook";
                                            id = object.getString("id");
                                            // The picture URL is built from the graph id alone, so
                                            // no further graph call is needed to get the image.
                                            profile_pic = "http://graph.facebook.com/" + id + "/picture?type=large";
                                            name = object.getString("first_name") + " " + object.getString("last_name");
                                            loadimage();
                                            // The Facebook session is ended right away; only id,
                                            // name and picture URL move on, through fields, to the
                                            // server request.
                                            LoginManager.getInstance().logOut();


                                        } catch (JSONException e) {

                                            e.printStackTrace();

                                        }


                                    }

                                });

                        Bundle parameters = new Bundle();

                        // Restricts the graph response to exactly the three fields read in
                        // onCompleted.
                        parameters.putString("fields", "id,first_name,last_name");

                        request.setParameters(parameters);

                        request.executeAsync();

                    }


                    @Override

                    public void onCancel() {

                        Toast.makeText(SignIn.this, "cancel", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onError(FacebookException error) {

                        Toast.makeText(SignIn.this, "error" + error.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                });

        // Google sign-in is configured to request the email along with the default profile; the
        // result is read in handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /**
     * Asks for a phone number and login type after the server rejects a social login for lacking a
     * phone, then starts the SMS code step.
     */
    private void showPhoneDialog() {
        if ((dialog1 == null) || !dialog1.isShowing()) {
            dialog1 = new Dialog(this, R.style.mydialog);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setContentView(R.layout.dialog_social_login);
            final EditText edt_phone = (EditText) dialog1.findViewById(R.id.edt_phone);
            final Button btn_send = (Button) dialog1.findViewById(R.id.btn_send);
            final RadioGroup rdio_grp = (RadioGroup) dialog1.findViewById(R.id.rdio_grp);
            ImageView img_close = dialog1.findViewById(R.id.img_close);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getCheckedRadioButtonId returns -1 when nothing is chosen, so the login type
                    // is required before the phone is checked.
                    if (rdio_grp.getCheckedRadioButtonId() == -1) {
                        appPref.showToast("Please Select Login type");
                        return;
                    }
                    RadioButton rdio = dialog1.findViewById(rdio_grp.getCheckedRadioButtonId());
                    if (edt_phone.getText().toString().length() == 10) {
                        dialog1.dismiss();
                        phone = edt_phone.getText().toString();
                        // The selected button's visible text, lowercased, becomes the type value
                        // sent by SignInAPISocial.
                        login_type = rdio.getText().toString().toLowerCase();
                        openOtp();
                    } else {
                        if (edt_phone.getText().toString().trim().length() == 0) {
                            edt_phone.setError("Required");
                            edt_phone.requestFocus();
                        } else {
                            edt_phone.setError(getString(R.string.phone_error));
                            edt_phone.requestFocus();
                        }

                    }
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing without sending returns to the state where the next social request
                    // carries no phone.
                    isfirst = true;
                    dialog1.dismiss();
                }
            });
            dialog1.show();

        }
    }

    /**
     * Handles every button and link on the screen; from is set to "social" for every tap, so a
     * code later verified counts as a social login unless the forgot dialog replaces it with
     * "forget".
     */
    @OnClick({R.id.btn_google, R.id.btn_facebook, R.id.txt_skip, R.id.txt_forgot, R.id.txt_signup, R.id.btn_sign_in})
    public void ViewClick(View v) {
        from = "social";
        switch (v.getId()) {
            case R.id.btn_facebook:
                isfirst = true;
                LoginManager.getInstance().logInWithReadPermissions(this, Collections.singleton("email"));
                break;
            case R.id.btn_google:
                isfirst = true;
                signIn();
                break;
            case R.id.txt_forgot:
                showForgetDialog();
                break;
            case R.id.txt_signup:
                // The "open" extra is passed on to the sign-up screen so that flow can finish at
                // the same place.
                if (getIntent().getStringExtra("open") != null) {
                    startActivity(new Intent(this, SignUp.class)
                            .putExtra("open", getIntent().getStringExtra("open"))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    startActivity(new Intent(this, SignUp.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
            case R.id.btn_sign_in:
                validate();
                break;
            // Skip leaves without signing in, going to CheckAvailability when the screen was
            // opened with an "open" extra, else to MainActivity.
            case R.id.txt_skip:
                if (getIntent().getStringExtra("open") != null) {
                    startActivity(new Intent(this, CheckAvailability.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    startActivity(new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
                // Closing this screen keeps it out of the back stack after skipping.
                finish();
                break;
        }
    }

    /**
     * Checks the phone and password fields in order and stops at the first failure with an error
     * on that field; only when all pass does it fill map and call SignInAPI.
     */
    private void validate() {
        if (edt_phone.getText().toString().trim().length() == 0) {
            edt_phone.setError("Required");
            edt_phone.requestFocus();
            return;
        }
        // Length is checked after trimming, so "  12345678901" fails with the phone error, while a
        // 10-digit entry with spaces around it passes and is sent trimmed.
        if (edt_phone.getText().toString().trim().length() != 10) {
            edt_phone.setError(getString(R.string.phone_error));
            edt_phone.requestFocus();
            return;
        }
        if (edt_pwd.getText().toString().trim().length() == 0) {
            edt_pwd.setError("Required");
            edt_pwd.requestFocus();
            return;
        }
        RadioButton rdio = (RadioButton) findViewById(rdio_grp.getCheckedRadioButtonId());
        // Trimmed values go to the server, so leading and trailing spaces in the password are
        // dropped.
        map.put("phone", edt_phone.getText().toString().trim());
        map.put("password", edt_pwd.getText().toString().trim());
        SignInAPI();
    }

    /**
     * Connection failures from the auto-managed Google client are ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onInitiated(String s) {

    }

    @Override
    public void onInitiationFailed(Exception e) {

    }

    /**
     * Signs the Google client out; the result callback does nothing.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * Reuses the social phone layout with the radio group hidden and the title changed, so only a
     * phone number is asked for.
     */
    private void showForgetDialog() {
        if ((dialog1 == null) || !dialog1.isShowing()) {
            dialog1 = new Dialog(this, R.style.mydialog);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setContentView(R.layout.dialog_social_login);
            final EditText edt_phone = (EditText) dialog1.findViewById(R.id.edt_phone);
            TextView txt_forget = dialog1.findViewById(R.id.txt_forget);
            TextView txt_title = dialog1.findViewById(R.id.txt_title);
            final Button btn_send = (Button) dialog1.findViewById(R.id.btn_send);
            final RadioGroup rdio_grp = (RadioGroup) dialog1.findViewById(R.id.rdio_grp);
            ImageView img_close = dialog1.findViewById(R.id.img_close);
            // Hiding the radios means no login type is needed, so this dialog's send handler never
            // reads it.
            rdio_grp.setVisibility(View.GONE);
            txt_forget.setVisibility(View.VISIBLE);
            txt_title.setText("Forget Password");
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edt_phone.getText().toString().length() == 10) {
                        // Marks the code step as a password reset, so onVerified opens
                        // ChangePasswordActivity instead of resending the social request.
                        from = "forget";
                        phone = edt_phone.getText().toString();
                        checkMobile();
                    } else {
                        if (edt_phone.getText().toString().trim().length() == 0) {
                            edt_phone.setError("Required");
                            edt_phone.requestFocus();
                        } else {
                            edt_phone.setError(getString(R.string.phone_error));
                            edt_phone.requestFocus();
                        }

                    }
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });
            dialog1.show();

        }
    }

    /**
     * Requests an SMS code for phone and shows the code-entry dialog with a resend countdown;
     * entering the code calls verify, and the result arrives in onVerified or
     * onVerificationFailed.
     */
    private void openOtp() {
        if ((otpDialog == null) || !otpDialog.isShowing()) {
            // The number is sent with "91" in front of the ten typed digits, with automatic
            // reading turned off, so the code must be typed in by hand.
            mVerification = SendOtpVerification.createSmsVerification(SendOtpVerification.config("91" + phone)
                    .context(this)
                    .autoVerification(false)
                    .httpsConnection(true)
                    .expiry("10")
                    .senderId("FARMBK")
                    .otplength("4")
                    .build(), this);
            // Sends the first code; the initiation callbacks are empty, so a failed send shows
            // nothing.
            mVerification.initiate();
            otpDialog = new Dialog(this, R.style.mydialog);
            otpDialog.setCanceledOnTouchOutside(false);
            otpDialog.setContentView(R.layout.dialog_otp_verification);
            final EditText edt_otp = (EditText) otpDialog.findViewById(R.id.edt_otp);
            btn_verify = (Button) otpDialog.findViewById(R.id.btn_verify);
            ly_timer = (LinearLayout) otpDialog.findViewById(R.id.ly_timer);
            txt_timer = (TextView) otpDialog.findViewById(R.id.txt_timer);
            txt_resend = otpDialog.findViewById(R.id.txt_resend);
            TextView txt_desc = otpDialog.findViewById(R.id.txt_desc);
            txt_desc.setText(getString(R.string.otp1) + "\n" + "+91 " + phone + "\n\n" + getString(R.string.otp2));
            // Resend stays hidden while the countdown runs and appears only when setTimer reaches
            // zero.
            setTimer();
            txt_resend.setVisibility(View.GONE);
            btn_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edt_otp.getText().toString().length() != 0) {
                        appPref.ShowSafe(dialog, SignIn.this);
                        // The verify button stays disabled until onVerificationFailed turns it
                        // back on, which blocks repeat verify calls for the same entry.
                        btn_verify.setEnabled(false);
                        mVerification.verify(edt_otp.getText().toString().trim());

                    } else {
                        edt_otp.setError("Required");
                    }
                }
            });
            txt_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A resend restarts the countdown from 60 and hides the resend link again.
                    mVerification.resend("text");
                    setTimer();
                    txt_resend.setVisibility(View.GONE);
                    ly_timer.setVisibility(View.VISIBLE);
                }
            });
            otpDialog.show();

        }
    }

    // A countdown left running by an earlier code dialog is stopped first, and this one starts from 60.
    void setTimer() {
        if (timer != null) timer.cancel();
        seconds = 60;
        final Timer t = timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the view updates and the seconds
                // change are moved to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {

                        txt_timer.setText(String.valueOf(seconds) + " second");
                        seconds = seconds - 1;
                        // The first tick fires at once and shows 60, then 59 and so on; the tick
                        // that shows "1 second" brings seconds to 0, which stops both task and
                        // timer and swaps the countdown row for the resend link.
                        if (seconds == 0) {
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
        // Ticks every 1000 ms with no initial delay; the local t keeps the cancel above aimed at
        // this timer even if the field is replaced.
        t.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Shows the loader and downloads the social profile picture with Glide as a bitmap; either
     * outcome ends in SignInAPISocial, so a missing picture never blocks login.
     */
    private void loadimage() {
        appPref.ShowSafe(dialog, this);
        Glide.with(this).asBitmap().load(profile_pic).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Each load writes to the same cache file name, replacing any earlier picture.
                file = new File(getCacheDir(), "temp.jpeg");
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.close();
                } catch (Exception e) {
                    // A failed write sends the request without an image instead of pointing at a
                    // partly written file.
                    file = null;
                    e.printStackTrace();
                }
                // The loader shown above is dismissed by SignInAPISocial's callbacks or its
                // no-network branch.
                SignInAPISocial();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                // On a failed download the request still goes out, just without an image part.
                file = null;
                SignInAPISocial();
                super.onLoadFailed(drawable);
            }
        });
    }

    /**
     * Copies name, id and photo URL from a successful Google result and moves on to loadimage; an
     * unsuccessful result only logs and stops.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.e(">>>>>>>", result.isSuccess() + "..");
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            name = acct.getDisplayName();
            id = acct.getId();
            type = "google";
            // String.valueOf turns a missing photo URL into the text "null", which Glide then
            // fails to load, leading to a request without an image.
            profile_pic = String.valueOf(acct.getPhotoUrl());
            // The Google account is signed out on the client before the server request; only the
            // copied fields are used afterwards.
            signOut();
            loadimage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored by both providers.
        if (data != null) {
                if (requestCode == RC_SIGN_IN) {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    Log.e(">>>>>>>", new Gson().toJson(result) + "..");

                    handleSignInResult(result);
                } else {
                    // Any other request code goes to Facebook's CallbackManager, which calls the
                    // callback registered in initSocial.
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
        }
    }

    /**
     * Opens the Google account picker; the result comes back through onActivityResult with
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Sends map to the login endpoint; on success stores the returned profile and leaves the
     * screen, and otherwise shows the server message or a generic toast.
     */
    public void SignInAPI() {
        // Without a network nothing happens, and no message is shown.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            ApiClient.getSbAppInterface().login(map).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    // An HTTP success with an empty body is handled like an HTTP error.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.saveString(appPref.USER_ID, String.valueOf(response.body().data.id));
                            appPref.saveString(appPref.USER_Name, response.body().data.name);
                            appPref.saveString(appPref.Phone_Number, response.body().data.phone);
                            appPref.saveString(appPref.Type, response.body().data.type);
                            // The saved password is read again from the field rather than taken
                            // from map.
                            appPref.savePassword(edt_pwd.getText().toString().trim());
                            appPref.saveString(appPref.ProfileImg, response.body().data.image);
                            appPref.saveString(appPref.AdharFrontImg, String.valueOf(response.body().data.adhar_front));
                            appPref.saveString(appPref.AdharBackImg, String.valueOf(response.body().data.adhar_back));
                            // Bank details win over a wallet number when both are present; when
                            // neither is present paymenttype keeps whatever was stored before.
                            if (response.body().data.bank_ac_no != null) {
                                appPref.saveString(appPref.paymenttype, "bank");
                            } else if (response.body().data.paytm_number != null) {
                                appPref.saveString(appPref.paymenttype, "paytm");
                            }
                            appPref.saveString(appPref.bank_holder, response.body().data.bank_ac_name);
                            appPref.saveString(appPref.bank_name, response.body().data.bank_name);
                            appPref.saveString(appPref.bank_number, response.body().data.bank_ac_no);
                            appPref.saveString(appPref.bank_type, response.body().data.bank_ac_type);
                            appPref.saveString(appPref.bank_ifsc, response.body().data.bank_ifsc);
                            appPref.saveString(appPref.paytm_number, response.body().data.paytm_number);
                            appPref.saveString(appPref.LoginBy, "login");
                            appPref.setBoolean(appPref.isLogin, true);
                            // Owner status is decided by the saved Type, compared without case, so
                            // "Owner" and "OWNER" both set isOwner.
                            if (appPref.getString(appPref.Type).equalsIgnoreCase("owner")) {
                                appPref.setBoolean(appPref.isOwner, true);
                            }else {
                                appPref.setBoolean(appPref.isOwner, false);
                            }
                            // A number is added to the list only if "number," is not already in
                            // it; for example, with the list "5550001111," and that same phone,
                            // nothing changes, while a new phone is appended with a trailing
                            // comma.
                            if (!appPref.getString(appPref.LoginNumberList).contains(appPref.getString(appPref.Phone_Number) + ",")) {
                                appPref.saveString(appPref.LoginNumberList, appPref.getString(appPref.LoginNumberList) + appPref.getString(appPref.Phone_Number) + ",");
                            }

                            // Sends the user to CheckAvailability when this screen was opened with
                            // an "open" extra, else to MainActivity.
                            if (getIntent().getStringExtra("open") != null) {
                                startActivity(new Intent(SignIn.this, CheckAvailability.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            } else {
                                startActivity(new Intent(SignIn.this, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                            finish();
                        } else {
                            // A response code other than 1 shows the server's message and keeps
                            // the user on this screen.
                            appPref.showToast(response.body().message);
                        }

                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    /**
     * Builds a multipart social-login request from the fields set by the provider callbacks and,
     * when a picture was cached, an "image" file part; on success stores the profile, and on a
     * phone error opens the phone dialog.
     */
    public void SignInAPISocial() {
        if (appPref.isNetworkAvailable()) {
            HashMap<String, RequestBody> map = new HashMap<>();
            List<MultipartBody.Part> partList = new ArrayList<>();
            // With file null the part list stays empty and only text parts are sent.
            if (file != null) {
                ChosenImage image = new ChosenImage();
                image.setOriginalPath(file.getPath());
                image.setMimeType("image/jpeg");
                partList.add(StaticMethods.prepareFilePart("image", image));
            }
            map.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
            map.put("social_type", RequestBody.create(MediaType.parse("text/plain"), type));
            map.put("social_id", RequestBody.create(MediaType.parse("text/plain"), id));
            // Phone and type are attached only after the phone dialog and the code step have
            // supplied them.
            if (!isfirst) {
                map.put("type", RequestBody.create(MediaType.parse("text/plain"), login_type));
                map.put("phone", RequestBody.create(MediaType.parse("text/plain"), phone));
            }
            ApiClient.getSbAppInterface().sociallogin(map, partList).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.saveString(appPref.USER_ID, String.valueOf(response.body().data.id));
                            appPref.saveString(appPref.USER_Name, response.body().data.name);
                            appPref.saveString(appPref.Phone_Number, response.body().data.phone);
                            appPref.saveString(appPref.Type, response.body().data.type);
                            appPref.saveString(appPref.ProfileImg, response.body().data.image);
                            appPref.saveString(appPref.bank_holder, response.body().data.bank_ac_name);
                            appPref.saveString(appPref.bank_name, response.body().data.bank_name);
                            appPref.saveString(appPref.bank_number, response.body().data.bank_ac_no);
                            appPref.saveString(appPref.bank_type, response.body().data.bank_ac_type);
                            appPref.saveString(appPref.bank_ifsc, response.body().data.bank_ifsc);
                            appPref.saveString(appPref.paytm_number, response.body().data.paytm_number);
                            appPref.saveString(appPref.AdharFrontImg, String.valueOf(response.body().data.adhar_front));
                            appPref.saveString(appPref.AdharBackImg, String.valueOf(response.body().data.adhar_back));
                            if (response.body().data.bank_ac_no != null) {
                                appPref.saveString(appPref.paymenttype, "bank");
                            } else if (response.body().data.paytm_number != null) {
                                appPref.saveString(appPref.paymenttype, "paytm");
                            }
                                // LoginBy is set to "social" here against "login" in SignInAPI;
                                // the password is not saved on this path.
                                appPref.saveString(appPref.LoginBy, "social");
                                appPref.setBoolean(appPref.isLogin, true);
                                if (!appPref.getString(appPref.LoginNumberList).contains(appPref.getString(appPref.Phone_Number) + ",")) {
                                    appPref.saveString(appPref.LoginNumberList, appPref.getString(appPref.LoginNumberList) + appPref.getString(appPref.Phone_Number) + ",");
                                }
                                if (appPref.getString(appPref.Type).equalsIgnoreCase("owner")) {
                                    appPref.setBoolean(appPref.isOwner, true);
                                }else {
                                    appPref.setBoolean(appPref.isOwner, false);
                                }

                            if (getIntent().getStringExtra("open") != null) {
                                startActivity(new Intent(SignIn.this, CheckAvailability.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            } else {
                                startActivity(new Intent(SignIn.this, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                            finish();
                        } else {
                            // A phone error means the account needs a number, so the next request
                            // will include it, after the dialog and the code step; other failure
                            // codes show nothing.
                            if (response.body().error.phone != null) {
                                isfirst = false;
                                showPhoneDialog();
                            }
                        }

                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        } else {
           // The loader was shown by loadimage or onVerified, so it is closed here when there is
           // no network.
           dialog.dismiss();
        }
    }


    /**
     * Closes the code dialog, then either resends the social request, now with phone and type, or
     * opens the password change screen, depending on from.
     */
    @Override
    public void onVerified(String response) {
        otpDialog.dismiss();
        // With from still null nothing follows the verified code beyond closing the dialog.
        if (from != null) {
            if (from.equalsIgnoreCase("social")) {
                appPref.ShowSafe(dialog, this);
                SignInAPISocial();
            } else {
                // Any from other than "social", in practice "forget", hands the verified phone to
                // ChangePasswordActivity.
                appPref.ShowDismiss(dialog);
                startActivity(new Intent(SignIn.this, ChangePasswordActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("from", "forget")
                        .putExtra("phone", phone));
            }
        }
    }

    /**
     * A wrong or failed code closes the loader and turns the verify button back on for another
     * try.
     */
    @Override
    public void onVerificationFailed(Exception e) {
        appPref.ShowDismiss(dialog);
        btn_verify.setEnabled(true);
        Toast.makeText(this, "Otp is Wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the typed phone with the server before the forgot-password code is sent; only a code
     * of 0 closes the dialog and moves on to openOtp.
     */
    public void checkMobile() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            ApiClient.getSbAppInterface().checkMobile(phone).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        // Code 0 is taken as the number being known; any other code shows the
                        // not-registered toast and keeps the dialog open.
                        if (response.body().code == 0) {
                            dialog1.dismiss();
                            openOtp();
                        } else {
                            appPref.showToast("Phone number not register");
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }
}
