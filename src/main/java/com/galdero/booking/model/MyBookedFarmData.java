/*
 * Gson model for one page of booking records: a code, a total_page count and a farms array of
 * FarmsList rows. Each row reuses SearchTabFarmData.Farm for its nested farm and
 * DetailFarmData.Owner for the book_by person, so those classes shape this payload too.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyBookedFarmData {
    @SerializedName("code")
    @Expose
    public Integer code;
    /**
     * Boxed, so it is null when absent; a caller that pages through results must null-check it
     * before comparing it with its current page.
     */
    @SerializedName("total_page")
    @Expose
    public Integer total_page;
    /**
     * The JSON key is farms while the Java field is farmsList, and it stays null when the key is
     * missing.
     */
    @SerializedName("farms")
    @Expose
    public List<FarmsList> farmsList = null;

    /**
     * Apart from id, every scalar here is a String, including user and farm ids, guest totals,
     * booking_days and both prices, so any numeric use needs parsing.
     */
    public class FarmsList {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("farm_id")
        @Expose
        public String farmId;
        @SerializedName("start_date")
        @Expose
        public String startDate;
        @SerializedName("end_date")
        @Expose
        public String endDate;
        @SerializedName("contact_number")
        @Expose
        public String contact_number;
        @SerializedName("contact_name")
        @Expose
        public String contact_name;
        @SerializedName("payment_gateway")
        @Expose
        public String payment_gateway;
        /**
         * The key total_childern keeps the JSON spelling and must stay as written to be matched.
         */
        @SerializedName("total_adult")
        @Expose
        public String totalAdult;
        @SerializedName("total_childern")
        @Expose
        public String totalChildern;
        @SerializedName("comment")
        @Expose
        public String comment;
        /**
         * status is a String here but an Integer in DetailFarmData.Farm, so the two cannot be
         * compared directly.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("status_note")
        @Expose
        public String status_note;
        @SerializedName("cancel_reason")
        @Expose
        public String cancel_reason;
        @SerializedName("booking_days")
        @Expose
        public String bookingDays;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("adhar_front")
        @Expose
        public String adhar_front;
        @SerializedName("adhar_back")
        @Expose
        public String adhar_back;
        /**
         * price and total_price are separate keys, and nothing here computes one from the other.
         */
        @SerializedName("price")
        @Expose
        public String price;
        @SerializedName("total_price")
        @Expose
        public String total_price;

        @SerializedName("status_text")
        @Expose
        public String status_text;

        /**
         * Typed as SearchTabFarmData.Farm, so that class's fields decide which nested farm keys
         * are read.
         */
        @SerializedName("farm")
        @Expose
        public SearchTabFarmData.Farm farm;

        /**
         * Key book_by maps to field bookie of type DetailFarmData.Owner, so Owner's own mapping
         * applies here, including images to profile.
         */
        @SerializedName("book_by")
        @Expose
        public DetailFarmData.Owner bookie;

    }
}
