/*
 * Gson model for a user account response: version, code, separate message and messages keys, an
 * errors object, and data with the user's id, contact fields, image, type, two adhar image strings
 * and bank and paytm details.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Registration {

    @SerializedName("version")
    @Expose
    public String version;
    @SerializedName("code")
    @Expose
    public Integer code;
    /**
     * message and messages are distinct keys, so a reader after the server text may have to check
     * both.
     */
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("messages")
    @Expose
    public String messages;
    /**
     * Key errors maps to field error, which is null when the response has no errors object.
     */
    @SerializedName("errors")
    @Expose
    public Error error;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("phone")
        @Expose
        public String phone;

        @SerializedName("image")
        @Expose
        public String image;

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("adhar_front")
        @Expose
        public String adhar_front;

        @SerializedName("adhar_back")
        @Expose
        public String adhar_back;

        /**
         * The bank and paytm values are all Strings, so an account number keeps any leading zeros.
         */
        @SerializedName("bank_ifsc")
        @Expose
        public String bank_ifsc;

        @SerializedName("bank_ac_name")
        @Expose
        public String bank_ac_name;

        @SerializedName("bank_ac_no")
        @Expose
        public String bank_ac_no;

        @SerializedName("bank_ac_type")
        @Expose
        public String bank_ac_type;

        @SerializedName("bank_name")
        @Expose
        public String bank_name;

        @SerializedName("paytm_number")
        @Expose
        public String paytm_number;
    }

    public class Error {

        @SerializedName("phone")
        public String phone;
        @SerializedName("review")
        public String review;
        @SerializedName("password")
        public String password;
    }
}
