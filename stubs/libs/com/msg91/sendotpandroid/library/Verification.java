/*
 * Stand-in for the MSG91 SendOTP library (com.msg91.sendotpandroid.library), which no registry
 * serves. Written from this app's calls only. initiate() and resend() make a new random code of the
 * configured length and "send" it by writing it to the log (tag "SendOtp"); verify() compares, and
 * answers as the service does: after the call has returned, on the main thread.
 */
package com.msg91.sendotpandroid.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;

public class Verification {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SendOtpVerification.Config config;
    private final VerificationListener listener;
    private String code;

    Verification(SendOtpVerification.Config config, VerificationListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void initiate() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < config.otpLength; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        code = builder.toString();
        Log.i("SendOtp", "OTP for " + config.phone + ": " + code);
        listener.onInitiated("OTP sent to " + config.phone);
    }

    public void verify(String otp) {
        boolean matches = code != null && code.equals(otp);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (matches) {
                listener.onVerified("OTP verified");
            } else {
                listener.onVerificationFailed(new Exception("OTP does not match"));
            }
        });
    }

    /**
     * Replaces the code with a new one; the channel ("text") is ignored.
     */
    public void resend(String channel) {
        initiate();
    }
}
