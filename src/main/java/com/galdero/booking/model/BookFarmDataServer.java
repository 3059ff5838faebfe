/*
 * Gson model for a response with warning, code and messages keys plus data.booking. The booking
 * record holds ids, start and end dates, guest totals, creation stamps, two adhar image strings
 * and the four mon_fri_/sat_sun_ values.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookFarmDataServer {

    /**
     * warning is a key separate from messages, and either one is null when the response leaves it
     * out.
     */
    @SerializedName("warning")
    @Expose
    public String warning;
    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("messages")
    @Expose
    public String messages;
    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * Declared ahead of Data but reached only through data.booking.
     */
    public class Booking {

        @SerializedName("id")
        @Expose
        public Integer id;
        /**
         * userId and farmId are Integer here, whereas MyBookedFarmData.FarmsList maps user_id and
         * farm_id to String.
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
         * Guest totals are boxed Integers, so a missing key gives null, not 0.
         */
        @SerializedName("total_adult")
        @Expose
        public Integer totalAdult;
        /**
         * The key string total_childern must match the JSON spelling exactly; correcting it here
         * would stop the field from being filled.
         */
        @SerializedName("total_childern")
        @Expose
        public Integer totalChildern;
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
        @SerializedName("mon_fri_day")
        @Expose
        public String mon_fri_day;
        @SerializedName("mon_fri_night")
        @Expose
        public String mon_fri_night;

        @SerializedName("sat_sun_day")
        @Expose
        public String sat_sun_day;
        @SerializedName("sat_sun_night")
        @Expose
        public String sat_sun_night;

    }

    public class Data {

        @SerializedName("booking")
        @Expose
        public Booking booking;

    }
}
