/*
 * Gson model for one farm's detail response: a code, the farm, its owner, a review list and
 * booked_dates as strings. Farm carries location, room counts, the pricing keys, lists for
 * facility, rules, other guidelines, images and cancellation policy, a nested Discount, and status
 * fields. Owner and Review are flat records. MyBookedFarmData reuses Owner for its book_by key, so
 * changing Owner's keys changes that mapping too.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DetailFarmData {

    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("farm")
    @Expose
    public Farm farm;
    @SerializedName("owner")
    @Expose
    public Owner owner;
    /**
     * Declared null, so a response with no reviews key must be handled before iterating or
     * counting.
     */
    @SerializedName("reviews")
    @Expose
    public List<Review> reviews = null;

    /**
     * Dates arrive as plain strings and nothing here parses them; convert at the point of use.
     */
    @SerializedName("booked_dates")
    @Expose
    public List<String> bookedDates = null;

    /**
     * Room counts are Integer here but String in AddFarmServerData.Farm for the same JSON keys.
     */
    public class Farm {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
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

        /**
         * Kept as a String even beside the Integer counts, so numeric use needs parsing with a
         * fallback for null or non-numeric text.
         */
        @SerializedName("night_stay_person")
        @Expose
        public String night_stay_person;
        @SerializedName("bedroom_total")
        @Expose
        public Integer bedroomTotal;
        @SerializedName("kitchen_total")
        @Expose
        public Integer kitchenTotal;
        @SerializedName("bathroom_total")
        @Expose
        public Integer bathroomTotal;
        /**
         * price_type and price_extra_person are kept raw, and nothing in this class ties
         * price_type to which of the four rate fields applies.
         */
        @SerializedName("price_type")
        @Expose
        public String price_type;
        @SerializedName("price_extra_person")
        @Expose
        public String price_extra_person;
        /**
         * The four rate values are Strings, so sums or comparisons need parsing first.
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

        @SerializedName("facility")
        @Expose
        public List<String> facility = null;

        @SerializedName("rules_guidlines")
        @Expose
        public List<String> rulesGuidlines = null;

        @SerializedName("other_guidlines")
        @Expose
        public List<String> otherGuidlines = null;

        /**
         * images and original_images carry an empty-list initializer, unlike the null-initialized
         * lists above; the key for original_images is spelled orignal_images and must keep
         * matching the server.
         */
        @SerializedName("images")
        @Expose
        public List<String> images = new ArrayList<>();
        @SerializedName("orignal_images")
        @Expose
        public List<String> original_images = new ArrayList<>();

        /**
         * status is a numeric code and statusText is a separate string; this class does not derive
         * one from the other.
         */
        @SerializedName("status")
        @Expose
        public Integer status;

        @SerializedName("status_text")
        @Expose
        public String statusText;

        @SerializedName("area")
        @Expose
        public String area;

        @SerializedName("farm_size")
        @Expose
        public String farm_size;
        @SerializedName("swimming_pool_size")
        @Expose
        public String swimming_pool_size;

        /**
         * checkin/checkout and checkin_1/checkout_1 are two independent pairs of strings under
         * distinct keys.
         */
        @SerializedName("checkin")
        @Expose
        public String checkin;

        @SerializedName("checkout")
        @Expose
        public String checkout;

        @SerializedName("checkin_1")
        @Expose
        public String checkin_1;

        @SerializedName("checkout_1")
        @Expose
        public String checkout_1;

        @SerializedName("total_khatal")
        @Expose
        public String total_khatal;

        @SerializedName("total_gadla")
        @Expose
        public String total_gadla;

        /**
         * A nested object that is null when the discount key is missing, so check it before
         * reading its fields.
         */
        @SerializedName("discount")
        @Expose
        public Discount discount;
        @SerializedName("cancellation_policy")
        @Expose
        public List<String> cancellation_policy = null;

        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;

    }

    /**
     * Eight Strings: the four mon_fri/sat_sun day/night keys, then the same four prefixed owner_.
     * All stay raw, so any comparison or arithmetic needs parsing.
     */
    public class Discount {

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
        @SerializedName("owner_mon_fri_day")
        @Expose
        public String owner_mon_fri_day;
        @SerializedName("owner_mon_fri_night")
        @Expose
        public String owner_mon_fri_night;
        @SerializedName("owner_sat_sun_day")
        @Expose
        public String owner_sat_sun_day;
        @SerializedName("owner_sat_sun_night")
        @Expose
        public String owner_sat_sun_night;

    }

    /**
     * Also the type of MyBookedFarmData.FarmsList.bookie, so its key mapping applies there as
     * well.
     */
    public class Owner {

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
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("firebase_token")
        @Expose
        public String firebase_token;
        /**
         * The JSON key is images but the Java field is profile, so search the payload by the key
         * and the code by the field name.
         */
        @SerializedName("images")
        @Expose
        public String profile;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;

    }

    /**
     * star is a String, so averaging ratings means parsing each one; the ids here are Strings,
     * while Farm.id is an Integer.
     */
    public class Review {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("farm_id")
        @Expose
        public String farmId;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("booking_id")
        @Expose
        public String bookingId;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("review")
        @Expose
        public String review;
        @SerializedName("star")
        @Expose
        public String star;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;

    }

}
