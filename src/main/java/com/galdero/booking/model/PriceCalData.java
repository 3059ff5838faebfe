/*
 * Gson model for a price result: a total price, an all_available flag, a code and a dates list.
 * Each dates entry holds a date string, a type, a value, an owner_value, an available flag and a
 * title.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceCalData {

    @SerializedName("price")
    @Expose
    public Integer price;
    /**
     * Boxed Boolean, so unboxing a missing value throws NullPointerException;
     * Boolean.TRUE.equals(allAvailable) avoids that.
     */
    @SerializedName("all_available")
    @Expose
    public Boolean allAvailable;
    @SerializedName("code")
    @Expose
    public Integer code;

    @SerializedName("dates")
    @Expose
    public List<Dates> dates = null;

    public class Dates {

        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("value")
        @Expose
        public Integer value;
        @SerializedName("owner_value")
        @Expose
        public Integer ownerValue;
        @SerializedName("available")
        @Expose
        public Boolean available;
        @SerializedName("title")
        @Expose
        public String title;

    }

}
