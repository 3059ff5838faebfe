/*
 * Gson model for a payment verification reply. Each uppercase key, such as TXNID, STATUS or
 * IS_CHECKSUM_VALID, maps one to one onto a String field with a lowered first letter.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaytmVerifyResponse {

    @SerializedName("MID")
    @Expose
    public String mID;
    @SerializedName("TXNID")
    @Expose
    public String tXNID;
    @SerializedName("ORDERID")
    @Expose
    public String oRDERID;
    @SerializedName("BANKNAME")
    @Expose
    public String bANKNAME;
    @SerializedName("TXNAMOUNT")
    @Expose
    public String tXNAMOUNT;
    /**
     * STATUS and RESPCODE are Strings, so checks on them are string comparisons, and a missing key
     * leaves the field null.
     */
    @SerializedName("STATUS")
    @Expose
    public String sTATUS;
    @SerializedName("GATEWAYNAME")
    @Expose
    public String gATEWAYNAME;
    @SerializedName("RESPCODE")
    @Expose
    public String rESPCODE;
    @SerializedName("RESPMSG")
    @Expose
    public String rESPMSG;
    @SerializedName("BANKTXNID")
    @Expose
    public String bANKTXNID;
    @SerializedName("CURRENCY")
    @Expose
    public String cURRENCY;
    /**
     * A String rather than a Boolean, so its value has to be compared as text.
     */
    @SerializedName("IS_CHECKSUM_VALID")
    @Expose
    public String iSCHECKSUMVALID;
    @SerializedName("PAYMENTMODE")
    @Expose
    public String pAYMENTMODE;
    @SerializedName("TXNDATE")
    @Expose
    public String tXNDATE;

}
