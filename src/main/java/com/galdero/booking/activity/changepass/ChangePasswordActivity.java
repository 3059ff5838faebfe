/*
 * Lets a user set a new password in one of two modes chosen by the "from" intent extra. In
 * "forget" mode the old-password field is hidden, and the phone extra and new password go to
 * forgetPassword. Any other value requires an old password accepted by appPref.isPassword, and
 * sends user_id with the new password to editProfile. A tap on update runs validate, which stops
 * at the first bad field and otherwise calls one of the two request methods. The shared isclick
 * flag makes further submits do nothing until a response, a failure or a missing network clears
 * it. A response with code 1 stores the new password through appPref and closes the screen.
 */
package com.galdero.booking.activity.changepass;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edt_old)
    EditText edt_old;
    @BindView(R.id.edt_new)
    EditText edt_new;
    @BindView(R.id.edt_re_pwd)
    EditText edt_re_pwd;

    // Guards against sending the request twice while one is in flight
    Boolean isclick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_change_pwd);
        // Binding must follow setContentView so the fields can find their views, and the
        // visibility check below already uses edt_old.
        ButterKnife.bind(this);
        // No old password is asked for in forget mode; validate skips its checks under the same
        // test.
        if(getIntent().getStringExtra("from").equalsIgnoreCase("forget")){
            edt_old.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.img_back, R.id.btn_update})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                validate();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Each failed check sets an error on its field, focuses it and returns, so only the first
     * problem is shown and nothing is sent.
     */
    private void validate() {
        if(!getIntent().getStringExtra("from").equalsIgnoreCase("forget")){
            if (edt_old.getText().toString().trim().length() == 0) {
                edt_old.setError("Required");
                edt_old.requestFocus();
                return;
            }
            // The old password is checked against the value appPref holds on the device, before
            // any request is made.
            if (!appPref.isPassword(edt_old.getText().toString().trim())) {
                edt_old.setError("Old Password Wrong");
                edt_old.requestFocus();
                return;
            }
        }

        if (edt_new.getText().toString().trim().length() == 0) {
            edt_new.setError("Required");
            edt_new.requestFocus();
            return;
        }
        // Both values are trimmed before comparing, so "abc " and "abc" match and "abc" is what
        // gets sent.
        if (!edt_new.getText().toString().trim().equals(edt_re_pwd.getText().toString().trim())) {
            edt_re_pwd.setError("Password not match");
            edt_re_pwd.requestFocus();
            return;
        }
        // isclick is set here and cleared only in the callbacks or when no network is found.
        if(!isclick){
            isclick = true;
            if (getIntent().getStringExtra("from").equalsIgnoreCase("forget")) {
                callForgetPwd();
            }else{
                callChangePwd();
            }
        }

    }

    /**
     * Sends the new password together with the user id read from appPref, each as a text/plain
     * part; the list of file parts stays empty.
     */
    private void callChangePwd() {
        if (appPref.isNetworkAvailable()) {
            // The progress dialog opened here is dismissed in both callbacks.
            appPref.ShowSafe(dialog, ChangePasswordActivity.this);
            HashMap<String, RequestBody> map = new HashMap<>();
            ArrayList<MultipartBody.Part> body = new ArrayList<>();
            if (getIntent().getStringExtra("from").equalsIgnoreCase("forget")) {
                map.put("phone", RequestBody.create(MediaType
                        .parse("text/plain"), getIntent().getStringExtra("phone")));
            } else {
                map.put("user_id", RequestBody.create(MediaType
                        .parse("text/plain"), appPref.getString(appPref.USER_ID)));
            }
            map.put("password", RequestBody.create(MediaType
                    .parse("text/plain"), edt_new.getText().toString().trim()));
            sbAppInterface = ApiClient.getSbAppInterface();
            Call<Registration> call = sbAppInterface.editProfile(map, body);
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    // Success needs an HTTP success status, a non-null body and code 1; anything
                    // else shows the problem toast and keeps the screen open.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        appPref.showToast(response.body().messages);
                        // Updating the stored password lets a later change compare the old
                        // password against it.
                        appPref.savePassword(edt_new.getText().toString().trim());
                        finish();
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
            // Without a network nothing is sent and no message is shown, but isclick is cleared so
            // the user can tap again.
            isclick = false;
        }
    }



    /**
     * Follows the same flow as callChangePwd, but identifies the user by the phone extra and sends
     * only the two text parts to forgetPassword.
     */
    private void callForgetPwd() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, ChangePasswordActivity.this);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("phone", RequestBody.create(MediaType
                    .parse("text/plain"), getIntent().getStringExtra("phone")));
            map.put("password", RequestBody.create(MediaType
                    .parse("text/plain"), edt_new.getText().toString().trim()));
            sbAppInterface = ApiClient.getSbAppInterface();
            Call<Registration> call = sbAppInterface.forgetPassword(map);
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        appPref.showToast(response.body().messages);
                        appPref.savePassword(edt_new.getText().toString().trim());
                        finish();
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
