/*
 * Gson target for a response that carries a numeric code, a messages string and a data object
 * wrapping one farm record. A reader follows response.data.farm and must expect data or farm to be
 * null when their keys are absent from the JSON. The @Expose marks only matter if the Gson
 * instance is set to require them.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddFarmServerData {

    /**
     * Boxed Integer, so an absent code reads as null rather than 0; unbox only after a null check.
     */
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
     * Holds nothing but the farm key and exists to mirror the JSON nesting.
     */
    public class Data {

        @SerializedName("farm")
        @Expose
        public Farm farm;

    }

    /**
     * The room counts arrive as Strings here, while DetailFarmData.Farm maps the same keys to
     * Integer, so code moving values between the two has to convert.
     */
    public class Farm {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("bedroom_total")
        @Expose
        public String bedroomTotal;
        @SerializedName("kitchen_total")
        @Expose
        public String kitchenTotal;
        @SerializedName("bathroom_total")
        @Expose
        public String bathroomTotal;
        /**
         * facility, images and rules_guidlines are JSON string arrays declared with a null
         * initializer, so test each for null before iterating.
         */
        @SerializedName("facility")
        @Expose
        public List<String> facility = null;
        @SerializedName("images")
        @Expose
        public List<String> images = null;
        @SerializedName("rules_guidlines")
        @Expose
        public List<String> rulesGuidlines = null;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        /**
         * The four mon_fri_/sat_sun_ values stay raw Strings, so any arithmetic on them needs
         * parsing first.
         */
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

}
