/*
 * Gson model for the response of the farm-list calls (searchTabFarmList, ownerFarmList and
 * FavoriteList in SBAppInterface): a status code, a page count and a list of Farm entries. Each
 * @SerializedName maps a JSON key to a field, and several field names differ from their keys, so
 * the annotation, not the field name, has to match the server's JSON. Prices, sizes, flags and
 * coordinates arrive as raw strings, so callers must parse them before doing any arithmetic or
 * comparison.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTabFarmData {
    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("total_page")
    @Expose
    public Integer total_page=1;
    @SerializedName("farms")
    @Expose
    public List<Farm> farms = null;

    /**
     * Static nested class, so Gson can create entries without an outer SearchTabFarmData instance.
     */
    public static class Farm {
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("checkin")
        @Expose
        public String checkin;
        @SerializedName("checkout")
        @Expose
        public String checkout;
        /**
         * Weekday and weekend day/night rates and the extra-person price are strings, so a
         * malformed value only fails when it is parsed.
         */
        @SerializedName("mon_fri_day")
        @Expose
        public String mon_fri_day;
        @SerializedName("mon_fri_night")
        @Expose
        public String mon_fri_night;
        @SerializedName("mon_fri_day_discount")
        @Expose
        public String mon_fri_day_discount;
        @SerializedName("sat_sun_day")
        @Expose
        public String sat_sun_day;
        @SerializedName("sat_sun_night")
        @Expose
        public String sat_sun_night;
        @SerializedName("price_extra_person")
        @Expose
        public String price_extra_person;
        @SerializedName("farm_size")
        @Expose
        public String farm_size;
        @SerializedName("swimming_pool_size")
        @Expose
        public String swimming_pool_size;
        @SerializedName("night_stay_person")
        @Expose
        public String night_stay_person;
        /**
         * Boxed Integer counts are null when their key is missing, and unboxing one into an int
         * then throws a NullPointerException.
         */
        @SerializedName("kitchen_total")
        @Expose
        public Integer kitchenTotal;
        @SerializedName("bathroom_total")
        @Expose
        public Integer bathroomTotal;
        @SerializedName("bedroom_total")
        @Expose
        public Integer bedroomTotal;
        @SerializedName("total_khatal")
        @Expose
        public Integer total_khatal;
        @SerializedName("total_gadla")
        @Expose
        public Integer total_gadla;
        @SerializedName("area")
        @Expose
        public String area;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("status_text")
        @Expose
        public String statusText;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        /**
         * Like the other list fields, this stays null when its key is absent.
         */
        @SerializedName("facility")
        @Expose
        public List<String> facility = null;
        @SerializedName("other_guidlines")
        @Expose
        public List<String> otherGuidlines = null;
        @SerializedName("cancellation_policy")
        @Expose
        public List<String> cancellation_policy = null;
        @SerializedName("rules_guidlines")
        @Expose
        public List<String> rulesGuidlines = null;

        @SerializedName("images")
        @Expose
        public List<String> images = null;
        /**
         * The JSON key is spelled "orignal_images" while the field is original_images; only the
         * annotation decides the mapping.
         */
        @SerializedName("orignal_images")
        @Expose
        public List<String> original_images = null;

        /**
         * Reuses DetailFarmData.Owner, so a change to that type changes how this nested object is
         * parsed.
         */
        @SerializedName("owner")
        @Expose
        public DetailFarmData.Owner owner;

        /**
         * The favorite and verified flags are strings, not booleans, and the field verified reads
         * the key "is_verified".
         */
        @SerializedName("is_favorite")
        @Expose
        public String is_favorite;

        @SerializedName("is_verified")
        @Expose
        public String verified;

        @SerializedName("avg_rating")
        @Expose
        public String avg_rating;

        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("distance")
        @Expose
        public String distance;

        /**
         * These two keys are camelCase, unlike the snake_case keys above, and they must match that
         * spelling exactly.
         */
        @SerializedName("startDate")
        @Expose
        public String startDate;
        @SerializedName("endDate")
        @Expose
        public String endDate;
    }
}
