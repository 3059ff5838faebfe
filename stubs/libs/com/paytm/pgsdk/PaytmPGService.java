/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves. Written from this
 * app's calls only. It reaches no gateway and takes no money: every transaction is answered as
 * unpaid (STATUS TXN_FAILURE with a RESPMSG).
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    /**
     * For tests only: when not null, startPaymentTransaction answers with a copy of this Bundle
     * instead of the unpaid answer. Null by default; no code outside the tests sets it.
     */
    public static Bundle testResponse;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** Accepted for the caller; the order is not sent anywhere. */
    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response;
        if (testResponse != null) {
            response = new Bundle(testResponse);
        } else {
            response = new Bundle();
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "Payment gateway not available");
        }
        callback.onTransactionResponse(response);
    }
}
