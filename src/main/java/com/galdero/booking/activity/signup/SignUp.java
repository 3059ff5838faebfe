/*
 * Registers a user either from a phone form or from a Google or Facebook profile, and confirms the
 * phone number with an SMS code before the account call. The form path runs validate, then
 * checkMobile, then openOtp, and onVerified hands off to SignUpAPI with the shared map. The social
 * path copies the name, id and picture URL into fields, loadimage caches the picture as a JPEG,
 * and SignInAPISocial posts the profile. If the server answers with a phone error, isfirst is
 * cleared and showPhoneDialog collects a number and type; after the code is verified,
 * SignInAPISocial runs again with them. isSocial tells onVerified which call to make, and each
 * successful response saves the profile to AppPref and opens the next screen.
 */
package com.galdero.booking.activity.signup;

import android.annotation.SuppressLint;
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
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.checkavailability.CheckAvailability;
import com.galdero.booking.activity.owner.AddNewFarm;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.msg91.sendotpandroid.library.SendOtpVerification;
import com.msg91.sendotpandroid.library.Verification;
import com.msg91.sendotpandroid.library.VerificationListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the Google client's connection-failure listener and as the listener for SMS
 * verification, so onInitiated, onVerified and onVerificationFailed below are called back by the
 * verification object built in openOtp.
 */
public class SignUp extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        VerificationListener {
    /**
     * Request code for the Google sign-in screen; onActivityResult sends results with code 7 to
     * the Google handler and any other code to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Form fields for the registration call, filled by validate and read later by SignUpAPI once
     * the code is verified; each valid submit overwrites the same keys.
     */
    HashMap<String, String> map = new HashMap();
    AppPref appPref;
    /**
     * dialog is the shared loading indicator shown and hidden around each network step; dialog1 is
     * the phone-and-type prompt used by social sign-in.
     */
    Dialog dialog,dialog1;
    @BindView(R.id.edt_username)
    EditText edt_username;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.rdio_grp)
    RadioGroup rdio_grp;
    /**
     * Set only by SignUpAPI; the other calls fetch the interface from ApiClient each time.
     */
    public SBAppInterface sbAppInterface;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Profile data from the last social sign-in; type holds google or facebook and is sent as
     * social_type, which is separate from login_type chosen in the phone prompt.
     */
    String name, id, type;
    private String profile_pic;
    private CallbackManager callbackManager;
    /**
     * Created anew in openOtp and used by the verify and resend controls of the dialog it opened.
     */
    private Verification mVerification;
    private Button btn_verify;
    Dialog otpDialog;
    /**
     * Cached profile picture to upload, or null when the download or the write failed, in which
     * case no image part is sent.
     */
    private File file;
    /**
     * While true, SignInAPISocial leaves out phone and type; it turns false only when the server
     * answers with a phone error, and a social button tap or closing the phone prompt sets it back
     * to true.
     */
    boolean isfirst=true;
    /**
     * Chooses what onVerified runs: the social call when true, the form registration when false.
     */
    private boolean isSocial = false;
    /**
     * Filled from the form or from the phone prompt; phone is also the number the code is sent to
     * and the number checked by checkMobile.
     */
    String login_type,phone;
    /**
     * Views of the current code dialog, reassigned each time openOtp builds one and updated by the
     * countdown task.
     */
    LinearLayout ly_timer;
    TextView txt_timer,txt_resend;
    /**
     * Countdown value shown in the code dialog, reset to 60 at each start and when it reaches
     * zero.
     */
    int seconds=60;
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The Facebook SDK is initialized before the layout is inflated and before the callback
        // manager is created and then registered in initSocial.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_signup);
        callbackManager = CallbackManager.Factory.create();
        // Views are bound before any click or check handler can use them, and appPref is created
        // before initView asks it for the loader.
        ButterKnife.bind(this);
        appPref = new AppPref(this);
        initSocial();
        initView();
    }

    private void initView() {
        dialog = appPref.createCustomLoader();
    }

    @OnCheckedChanged(R.id.showHidePwd)
    void OnChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        edt_pwd.setSelection(edt_pwd.getText().length());
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_sign_up, R.id.btn_back, R.id.btn_facebook, R.id.btn_google})
    public void ViewClick(View view) {
        // The form button clears isSocial so that onVerified calls SignUpAPI; both social buttons
        // set isSocial and reset isfirst so that the first social request goes out without phone
        // and type.
        switch (view.getId()) {
            case R.id.btn_sign_up:
                isSocial = false;
                validate();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_google:
                isSocial = true;
                isfirst = true;
                signIn();
                break;
            case R.id.btn_facebook:
                isSocial = true;
                isfirst = true;
                // Only the email permission is requested; the result comes back through
                // onActivityResult to callbackManager and then to the callback registered in
                // initSocial.
                LoginManager.getInstance().logInWithReadPermissions(SignUp.this, Collections.singleton("email"));
                break;
        }
    }

    /**
     * Registers the Facebook login callback and builds the Google client; both must exist before
     * the buttons in ViewClick can start a sign-in.
     */
    private void initSocial() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On login success a Graph request for id, first and last name is sent;
                        // its callback fills the profile fields, builds the picture URL from the
                        // id, joins the names with one space, starts loadimage and logs out of
                        // Facebook.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {
                                    Log.i("LoginActivity", response.toString());
                                    try {
                                        type = "facebook";
                                        // If a field is missing, getString throws and the catch
                                        // only prints the trace, so loadimage is never reached and
                                        // this login goes no further.
                                        id = object.getString("id");
                                        profile_pic = "http://graph.facebook.com/" + id + "/picture?type=large";
                                        name = object.getString("first_name") + " " + object.getString("last_name");
                                        loadimage();
                                        LoginManager.getInstance().logOut();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,first_name,last_name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(SignUp.this, "cancel", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(SignUp.this, "error" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        // Only the default profile plus email are requested; enableAutoManage ties the client's
        // connection to this activity's lifecycle.
        GoogleSignInOptions gos = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gos.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gos)
                .build();

    }

    /**
     * Checks the fields in order and flags only the first problem, focusing that field; nothing is
     * sent until all pass. The phone must be exactly 10 characters after trimming, so 9876543210
     * passes while 98765 43210, at 11 characters, gets the phone error.
     */
    private void validate() {
        if (edt_username.getText().toString().trim().length() == 0) {
            edt_username.setError("Required");
            edt_username.requestFocus();
        } else if (edt_phone.getText().toString().trim().length() == 0) {
            edt_phone.setError("Required");
            edt_phone.requestFocus();
        } else if (edt_phone.getText().toString().trim().length() != 10) {
            edt_phone.setError(getString(R.string.phone_error));
            edt_phone.requestFocus();
        } else if (edt_pwd.getText().toString().trim().length() == 0) {
            edt_pwd.setError("Required");
            edt_pwd.requestFocus();
        } else if (rdio_grp.getCheckedRadioButtonId() == -1) {
           appPref.showToast("Please Select Registration type");
        }
        else {
            // This local shadows the type field; the checked button's label, lowercased, is sent
            // as type, and the success handler later compares the stored type with owner. The
            // phone is kept in the field because checkMobile and openOtp read it from there.
            RadioButton type= (RadioButton) findViewById(rdio_grp.getCheckedRadioButtonId());
            phone=edt_phone.getText().toString().trim();
            map.put("name", edt_username.getText().toString().trim());
            map.put("phone", edt_phone.getText().toString().trim());
            map.put("password", edt_pwd.getText().toString().trim());
            map.put("type",type.getText().toString().toLowerCase());
            checkMobile();}
    }


    /**
     * Builds a new prompt only when none is on screen, so a second phone error while it is open
     * does nothing. Its phone field and radio group are locals that shadow the form fields of the
     * same names.
     */
    private void showPhoneDialog() {
        if (dialog1 == null || !dialog1.isShowing()) {
            dialog1 = new Dialog(this, R.style.mydialog);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setContentView(R.layout.dialog_social_login);
            EditText edt_phone = dialog1.findViewById(R.id.edt_phone);
            RadioGroup rdio_grp=dialog1.findViewById(R.id.rdio_grp);
            Button btn_send = dialog1.findViewById(R.id.btn_send);
            ImageView img_close = dialog1.findViewById(R.id.img_close);

            btn_send.setOnClickListener(v -> {
                // A type must be chosen before the number is looked at.
                if (rdio_grp.getCheckedRadioButtonId() == -1) {
                    appPref.showToast("Please Select Login type");
                }
                else {
                RadioButton type= (RadioButton) dialog1.findViewById(rdio_grp.getCheckedRadioButtonId());
            // Exactly 10 characters, not trimmed here, stores phone and login_type and moves on to
            // openOtp; a blank entry gets Required, and any other length gets the phone error.
            if (edt_phone.getText().toString().length() == 10) {
                        dialog1.dismiss();
                        phone=edt_phone.getText().toString();
                        login_type=type.getText().toString().toLowerCase();
                        openOtp();
              }
               else if (edt_phone.getText().toString().trim().length() == 0) {
                edt_phone.setError("Required");
                edt_phone.requestFocus();
            } else {
                edt_phone.setError(getString(R.string.phone_error));
                edt_phone.requestFocus();
            }
            }

            });
            // Closing resets isfirst so that a later social retry starts again without phone and
            // type.
            img_close.setOnClickListener(v -> {
                isfirst=true;
                dialog1.dismiss();
            });
            dialog1.show();
        }
    }

    /**
     * Shows the loader, which SignInAPISocial's callbacks later hide, then downloads the picture
     * as a bitmap. Both a finished load and a failed load end in SignInAPISocial, so sign-in goes
     * ahead with or without an image.
     */
    private void loadimage() {
        appPref.ShowSafe(dialog, this);
        Glide.with(this).asBitmap().load(profile_pic).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                // Each sign-in overwrites the same cache file; the bitmap is written as JPEG at
                // quality 100, and any write error drops the image by setting file to null.
                file = new File(getCacheDir(), "temp.jpeg");
                try {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                } catch (Exception e) {
                    file = null;
                    e.printStackTrace();
                }
                SignInAPISocial();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                file = null;
                Log.e(">>>", "faild");
                SignInAPISocial();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Skipped while a code dialog is showing. Otherwise it creates a verification for phone
     * prefixed with 91, the same prefix the description shows as +91, with code length 4 and
     * expiry value 10, and initiate sends the code; results arrive on this activity's listener
     * methods.
     */
    private void openOtp() {
        if (otpDialog == null || !otpDialog.isShowing()) {
            mVerification = SendOtpVerification.createSmsVerification
                    (SendOtpVerification
                                    .config("91"+phone)
                                    .context(this)
                                    .autoVerification(true)
                                    .httpsConnection(true)
                                    .expiry("10")
                                    .senderId("FARMBK")
                                    .otplength("4")
                                    .build()
                            , SignUp.this);
            mVerification.initiate();

            otpDialog = new Dialog(this, R.style.mydialog);
            otpDialog.setCanceledOnTouchOutside(false);
            otpDialog.setContentView(R.layout.dialog_otp_verification);
            EditText edt_code = otpDialog.findViewById(R.id.edt_otp);
            btn_verify = otpDialog.findViewById(R.id.btn_verify);
             ly_timer = otpDialog.findViewById(R.id.ly_timer);
             txt_timer = otpDialog.findViewById(R.id.txt_timer);
             txt_resend = otpDialog.findViewById(R.id.txt_resend);
            TextView txt_desc = otpDialog.findViewById(R.id.txt_desc);
            txt_desc.setText(getString(R.string.otp1) + "\n+91 "+phone+"\n\n" + getString(R.string.otp2));
            setTimer();
            txt_resend.setVisibility(View.GONE);
            // After a code is submitted the button stays disabled until onVerificationFailed
            // enables it again, and that method also hides the loader shown here.
            btn_verify.setOnClickListener(v -> {
                if(edt_code.getText().toString().length()!=0) {
                    appPref.ShowSafe(dialog, this);
                    mVerification.verify(edt_code.getText().toString().trim());
                    btn_verify.setEnabled(false);
                }
                else
                {
                    edt_code.setError("Required");
                }
            });
            // Resend asks for a new code, restarts the countdown and puts the timer back in place
            // of the resend link.
            txt_resend.setOnClickListener(v->{
                mVerification.resend("text");
                setTimer();
                txt_resend.setVisibility(View.GONE);
                ly_timer.setVisibility(View.VISIBLE);
            });
            otpDialog.show();
        }

    }

    // A countdown left running by an earlier code dialog is stopped first, and this one starts from 60.
    void setTimer() {
        if (timer != null) timer.cancel();
        seconds = 60;
        // The task cancels the local t rather than the field, so it always stops the timer it was
        // scheduled on.
        Timer t = timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on a timer thread, so the view updates and counter changes are posted
                // to the UI thread. Each tick shows the count and then lowers it, so the display
                // runs from 60 down to 1; after 1 is shown the count hits 0, the timer stops, the
                // count goes back to 60 and the resend link replaces the timer.
                runOnUiThread(()->{
                        txt_timer.setText(String.valueOf(seconds) + " second");
                        seconds = seconds - 1;
                        if (seconds == 0) {
                        timerTask.cancel();
                        t.cancel();
                        seconds = 60;
                        ly_timer.setVisibility(View.GONE);
                        txt_resend.setVisibility(View.VISIBLE);

                    }
                });
            }
        };
        // The first tick runs at once, then one every 1000 ms.
        t.scheduleAtFixedRate(timerTask,0,1000);
    }

    private void signOut() {
        // The sign-out result is not used.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                status -> {

                });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * A failed or cancelled result is ignored. On success the profile fields are copied, the
     * Google client is signed out, and loadimage starts the social sign-in; a missing photo URL
     * becomes the text null through String.valueOf.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            name = acct.getDisplayName();
            id = acct.getId();
            type = "google";
            profile_pic = String.valueOf(acct.getPhotoUrl());
            signOut();
            loadimage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is dropped for both Google and Facebook results.
        if (data != null) {
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void signIn() {

        // The chooser's result comes back to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onInitiated(String message) {
        Log.e(">>>>>>", message);


    }

    @Override
    public void onInitiationFailed(Exception e) {
        // The code dialog stays open and no message is shown.
        e.printStackTrace();

    }

    @Override
    public void onVerified(String response) {
        // The code dialog is closed first. The social path shows the loader itself and calls
        // SignInAPISocial, by now with isfirst false so phone and type are sent; the form path
        // leaves showing the loader to SignUpAPI.
        otpDialog.dismiss();
        if(isSocial)
        {appPref.ShowSafe(dialog, this);
        SignInAPISocial();
        }
        else
        { SignUpAPI(); }

    }

    @Override
    public void onVerificationFailed(Exception e) {
        // Lets the user try another code and hides the loader shown by the verify button.
        btn_verify.setEnabled(true);
        appPref.ShowDismiss(dialog);
        Toast.makeText(this, "Otp is Wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the social profile as multipart text fields, plus a part named image when file is set.
     * Without a network it only hides the loader. On code 1 the profile is saved and the next
     * screen opens; on another code a phone error opens the phone prompt, and other errors show
     * nothing.
     */
    public void SignInAPISocial() {
        if (appPref.isNetworkAvailable()) {
            // This local map of request bodies shadows the form map field.
            HashMap<String, RequestBody> map = new HashMap<>();
            List<MultipartBody.Part> ImagefileParts = new ArrayList<>();
            if (file != null) {
                ChosenImage chosenImage = new ChosenImage();
                chosenImage.setOriginalPath(file.getPath());
                chosenImage.setMimeType("image/jpeg");
                ImagefileParts.add(StaticMethods.prepareFilePart("image", chosenImage));
            }
            map.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
            map.put("social_type", RequestBody.create(MediaType.parse("text/plain"), type));
            map.put("social_id", RequestBody.create(MediaType.parse("text/plain"), id));
            // phone and type are sent only after the server has asked for them.
            if(!isfirst) {
                map.put("type", RequestBody.create(MediaType.parse("text/plain"), login_type));
                map.put("phone", RequestBody.create(MediaType.parse("text/plain"), phone));
            }
            ApiClient.getSbAppInterface().sociallogin(map, ImagefileParts).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.saveString(appPref.USER_ID, String.valueOf(response.body().data.id));
                            appPref.saveString(appPref.USER_Name, response.body().data.name);
                            appPref.saveString(appPref.Phone_Number, response.body().data.phone);
                            appPref.saveString(appPref.Type, response.body().data.type);
                            appPref.saveString(appPref.LoginBy, "social");
                            // The payment type becomes bank when an account number is present,
                            // otherwise paytm when paytm_number is present; with neither, the
                            // value stored earlier stays.
                            if (response.body().data.bank_ac_no != null)
                                appPref.saveString(appPref.paymenttype, "bank");
                            else if (response.body().data.paytm_number != null) {
                                appPref.saveString(appPref.paymenttype, "paytm");
                            }
                            // A null adhar_front or adhar_back is stored as the text null.
                            appPref.saveString(appPref.AdharFrontImg, String.valueOf(response.body().data.adhar_front));
                            appPref.saveString(appPref.AdharBackImg, String.valueOf(response.body().data.adhar_back));
                            appPref.saveString(appPref.ProfileImg, response.body().data.image);
                            appPref.saveString(appPref.bank_holder, response.body().data.bank_ac_name);
                            appPref.saveString(appPref.bank_name, response.body().data.bank_name);
                            appPref.saveString(appPref.bank_number, response.body().data.bank_ac_no);
                            appPref.saveString(appPref.bank_type, response.body().data.bank_ac_type);
                            appPref.saveString(appPref.bank_ifsc, response.body().data.bank_ifsc);
                            appPref.saveString(appPref.paytm_number, response.body().data.paytm_number);
                            appPref.setBoolean(appPref.isLogin, true);
                            // LoginNumberList is one string of numbers, each followed by a comma,
                            // and the number is appended only when it is not already there with
                            // its comma. Example: 9876543210, with phone 9123456789 becomes
                            // 9876543210,9123456789, while signing in again as 9876543210 leaves
                            // it unchanged.
                            if (!appPref.getString(appPref.LoginNumberList).contains(appPref.getString(appPref.Phone_Number) + ",")) {
                                appPref.saveString(appPref.LoginNumberList, appPref.getString(appPref.LoginNumberList) + appPref.getString(appPref.Phone_Number) + ",");
                            }
                            // Owners go to AddNewFarm with from set to first and the task cleared;
                            // others go to CheckAvailability when this screen was opened with an
                            // open extra, clearing only the activities above it, or else to
                            // MainActivity in a fresh task.
                            if (appPref.getString(appPref.Type).equalsIgnoreCase("owner")) {
                                appPref.setBoolean(appPref.isOwner, true);
                                appPref.saveString(appPref.from, "first");
                                startActivity(new Intent(SignUp.this, AddNewFarm.class).putExtra("from", "first").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                if(getIntent().getStringExtra("open")!=null)
                                {
                                    startActivity(new Intent(SignUp.this, CheckAvailability.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }
                                else {
                                    startActivity(new Intent(SignUp.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }

                            finish();
                        } else {
                            // A phone error means the server needs a number for this social
                            // account: isfirst turns false so the next call carries phone and
                            // type, and the prompt starts that round through openOtp.
                            if(response.body().error.phone!=null) {
                                isfirst=false;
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
            appPref.ShowDismiss(dialog);

        }

    }

    /**
     * Sends the form map to the registration call. On code 1 it saves the profile, keeps the
     * trimmed password through savePassword, sets LoginBy to login and routes the same way as the
     * social call; otherwise it shows the server's phone message, or failing that its password
     * message. Without a network nothing is done.
     */
    public void SignUpAPI() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.registration(map).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(@NonNull Call<Registration> call, @NonNull Response<Registration> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.saveString(appPref.USER_ID, String.valueOf(response.body().data.id));
                            appPref.saveString(appPref.USER_Name, String.valueOf(response.body().data.name));
                            appPref.saveString(appPref.Phone_Number, response.body().data.phone);
                            appPref.saveString(appPref.Type, String.valueOf(response.body().data.type));
                            appPref.savePassword(edt_pwd.getText().toString().trim());
                            appPref.saveString(appPref.LoginBy, "login");
                            appPref.setBoolean(appPref.isLogin, true);
                            if (!appPref.getString(appPref.LoginNumberList).contains(appPref.getString(appPref.Phone_Number) + ",")) {
                                appPref.saveString(appPref.LoginNumberList, appPref.getString(appPref.LoginNumberList) + appPref.getString(appPref.Phone_Number) + ",");
                            }
                            if (appPref.getString(appPref.Type).equalsIgnoreCase("owner")) {
                                appPref.setBoolean(appPref.isOwner, true);
                                appPref.saveString(appPref.from, "first");
                                startActivity(new Intent(SignUp.this, AddNewFarm.class).putExtra("from", "first").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            else
                            { if(getIntent().getStringExtra("open")!=null)
                            {
                                startActivity(new Intent(SignUp.this, CheckAvailability.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                            else {
                                startActivity(new Intent(SignUp.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            }

                            finish();
                        } else if (response.body().error.phone != null) {
                            appPref.showToast(response.body().error.phone);
                        } else if (response.body().error.password != null) {
                            appPref.showToast(response.body().error.password);
                        }

                    } else {
                        appPref.showProblemToast();
                    }
                    // The loader is hidden after every response outcome, including after finish on
                    // success.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(@NonNull Call<Registration> call, @NonNull Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });

        }
    }
    /**
     * Asks the server about the entered phone before any code is sent: code 0 means the number is
     * already registered and ends the flow, while any other code opens the code dialog. Without a
     * network there is no call and no message.
     */
    public void checkMobile() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            ApiClient.getSbAppInterface().checkMobile(phone).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(@NonNull Call<Registration> call, @NonNull Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        if(response.body().code==0)
                        {
                            appPref.showToast("Phone number already register");
                        }else
                            openOtp();
                    }else
                    {
                        appPref.showProblemToast();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<Registration> call, @NonNull Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }

    }
}
