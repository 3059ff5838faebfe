/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves. Written from this
 * app's calls only: the app passes null where a client certificate may go.
 */
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
