/*
 * Gson model for the response of walletHistory in SBAppInterface: a status code, the balance as a
 * string and the list of withdrawal requests.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WalletHistoryData {

    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("balance")
    @Expose
    public String balance;
    /**
     * Reads the JSON key "requests"; the empty-list initializer means an absent key yields an
     * empty list rather than null.
     */
    @SerializedName("requests")
    @Expose
    public List<Request> transactions = new ArrayList<Request>();

    public class Request {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("time")
        @Expose
        public String time;
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("type")
        @Expose
        public String type;

    }
}
