/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves. Written from this
 * app's calls only: an order built from the request parameters, which this stand-in does not send.
 */
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    public PaytmOrder(HashMap<String, String> requestParamMap) {
    }
}
