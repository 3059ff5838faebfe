package com.galdero.booking.rest;

import android.os.Handler;
import android.os.Looper;

import com.galdero.booking.R;
import com.galdero.booking.util.AppController;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit interfaces of the app's two servers. Their base URLs are settings: the string
 * resources api_base_url and paytm_base_url, which a run may replace with the system properties
 * api.base.url and paytm.base.url.
 */
public class ApiClient {

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            // long enough for image uploads
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    // Retrofit answers on the main thread by itself only on Dalvik.
    private static final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static Retrofit retrofit, retrofit1;

    public static SBAppInterface getSbAppInterface() {
        retrofit = build(retrofit, "api.base.url", R.string.api_base_url);
        return retrofit.create(SBAppInterface.class);
    }

    public static SBAppInterface getSbAppInterface1() {
        retrofit1 = build(retrofit1, "paytm.base.url", R.string.paytm_base_url);
        return retrofit1.create(SBAppInterface.class);
    }

    private static Retrofit build(Retrofit current, String property, int resource) {
        String baseUrl = System.getProperty(property, AppController.getInstance().getString(resource));
        if (current != null && current.baseUrl().toString().equals(baseUrl)) {
            return current;
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
