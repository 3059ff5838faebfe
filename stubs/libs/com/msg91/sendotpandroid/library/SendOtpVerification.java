/*
 * Stand-in for the MSG91 SendOTP library (com.msg91.sendotpandroid.library), which no registry
 * serves. Written from this app's calls only: the config builder and createSmsVerification. No SMS
 * is sent; the Verification writes its code to the log.
 */
package com.msg91.sendotpandroid.library;

import android.content.Context;

public class SendOtpVerification {

    public static Config.Builder config(String phone) {
        return new Config.Builder(phone);
    }

    public static Verification createSmsVerification(Config config, VerificationListener listener) {
        return new Verification(config, listener);
    }

    public static class Config {
        final String phone;
        final int otpLength;

        Config(String phone, int otpLength) {
            this.phone = phone;
            this.otpLength = otpLength;
        }

        /**
         * Only the phone and the code length are used; the other settings are accepted for the
         * callers.
         */
        public static class Builder {
            private final String phone;
            private int otpLength = 4;

            Builder(String phone) {
                this.phone = phone;
            }

            public Builder context(Context context) {
                return this;
            }

            public Builder autoVerification(boolean autoVerification) {
                return this;
            }

            public Builder httpsConnection(boolean httpsConnection) {
                return this;
            }

            public Builder expiry(String minutes) {
                return this;
            }

            public Builder senderId(String senderId) {
                return this;
            }

            public Builder otplength(String length) {
                otpLength = Integer.parseInt(length);
                return this;
            }

            public Config build() {
                return new Config(phone, otpLength);
            }
        }
    }
}
