/*
 * Gson model for a reply with a status string, a CHECKSUMHASH string, an ORDER_ID and a paramList
 * object holding only CALLBACK_URL.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaytmCheckSum {

    @SerializedName("payt_STATUS")
    @Expose
    public String paytSTATUS;
    @SerializedName("CHECKSUMHASH")
    @Expose
    public String cHECKSUMHASH;
    /**
     * Typed Object, so Gson fills it with whatever JSON kind arrives, such as a Double or a
     * String; convert it before use.
     */
    @SerializedName("ORDER_ID")
    @Expose
    public Object oRDERID;
    @SerializedName("paramList")
    @Expose
    public Param paramList;

    public class Param {

        @SerializedName("CALLBACK_URL")
        @Expose
        public String CALLBACK_URL;

    }

}
