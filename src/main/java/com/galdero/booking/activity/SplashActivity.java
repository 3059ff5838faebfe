package com.galdero.booking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galdero.booking.BuildConfig;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: asks the server for the current app version and opens the store page when a newer
 * one is out, otherwise (and offline or on failure) goes on to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!appPref.isNetworkAvailable()) {
            openMain();
            return;
        }
        ApiClient.getSbAppInterface().checkVersion().enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Call<Registration> call, Response<Registration> response) {
                Registration body = response.body();
                if (body != null && body.version != null && Integer.parseInt(body.version.trim()) > BuildConfig.VERSION_CODE) {
                    appPref.rateApp();
                } else {
                    openMain();
                }
            }

            @Override
            public void onFailure(Call<Registration> call, Throwable t) {
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
