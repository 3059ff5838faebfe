/*
 * Gson model for a list of bookings under a code. Each Booking flattens the stored booking,
 * details of its farm and the bookie's id, name, phone, image and token into one record. Unlike
 * DetailFarmData, the farm's facility and rules arrive here as single Strings, not lists.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestFarmData {



    @SerializedName("code")
    @Expose
    public Integer code;

    /**
     * Declared null, so a response with no bookings key needs a null check before iterating.
     */
    @SerializedName("bookings")
    @Expose
    public List<Booking> bookings = null;

    public class Booking {

        @SerializedName("id")
        @Expose
        public Integer id;
        /**
         * userId and bookieId are separate keys, both Integer, so null when absent.
         */
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("farm_id")
        @Expose
        public Integer farmId;
        @SerializedName("start_date")
        @Expose
        public String startDate;
        @SerializedName("end_date")
        @Expose
        public String endDate;
        /**
         * Guest totals are boxed, and the key total_childern keeps the server's spelling.
         */
        @SerializedName("total_adult")
        @Expose
        public Integer totalAdult;
        @SerializedName("total_childern")
        @Expose
        public Integer totalChildern;
        @SerializedName("comment")
        @Expose
        public String comment;
        /**
         * status and status_note are Strings; nothing here restricts their values.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("status_note")
        @Expose
        public String status_note;
        @SerializedName("booking_days")
        @Expose
        public String bookingDays;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("farm_bedroom_total")
        @Expose
        public Integer farmBedroomTotal;
        @SerializedName("farm_kitchen_total")
        @Expose
        public Integer farmKitchenTotal;
        /**
         * Single Strings rather than lists, so splitting them into items is left to the caller.
         */
        @SerializedName("farm_facility")
        @Expose
        public String farmFacility;
        @SerializedName("farm_rules_guidlines")
        @Expose
        public String farmRulesGuidlines;
        @SerializedName("farm_address")
        @Expose
        public String farmAddress;
        @SerializedName("bookie_id")
        @Expose
        public Integer bookieId;
        @SerializedName("bookie_name")
        @Expose
        public String bookieName;
        @SerializedName("bookie_phone")
        @Expose
        public String bookiePhone;
        /**
         * Key bookie_image maps to field bookie_profile, the same key-to-name shift as
         * DetailFarmData.Owner uses for images.
         */
        @SerializedName("bookie_image")
        @Expose
        public String bookie_profile;
        /**
         * farmPrice is an Integer while price and total_price below are Strings; they are separate
         * keys with no relation enforced here.
         */
        @SerializedName("farm_price")
        @Expose
        public Integer farmPrice;
        @SerializedName("farm_bathroom_total")
        @Expose
        public Integer farmBathroomTotal;
        @SerializedName("adhar_front")
        @Expose
        public String adhar_front;
        @SerializedName("adhar_back")
        @Expose
        public String adhar_back;
        /**
         * Key bookie_firebase_token maps to field bookie_token.
         */
        @SerializedName("bookie_firebase_token")
        @Expose
        public String bookie_token;

        @SerializedName("price")
        @Expose
        public String price;

        @SerializedName("total_price")
        @Expose
        public String total_price;

        @SerializedName("contact_number")
        @Expose
        public String contact_number;

        @SerializedName("contact_name")
        @Expose
        public String contact_name;

        /**
         * Key farm_name maps to field farmName.
         */
        @SerializedName("farm_name")
        @Expose
        public String farmName;

        @SerializedName("cancel_reason")
        @Expose
        public String cancel_reason;

    }
}
