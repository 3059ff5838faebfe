/*
 * Stand-in for the MSG91 SendOTP library (com.msg91.sendotpandroid.library), which no registry
 * serves. Written from this app's calls only.
 */
package com.msg91.sendotpandroid.library;

public interface VerificationListener {
    void onInitiated(String response);

    void onInitiationFailed(Exception exception);

    void onVerified(String response);

    void onVerificationFailed(Exception exception);
}
