/*
 * Gson model for choice lists under a code: other_guidlines and rules_guidlines as strings, and
 * facilities as name-and-icon pairs.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RulesData {

    @SerializedName("code")
    @Expose
    public Integer code;

    /**
     * Starts as an empty list, so a response without this key leaves it empty instead of null.
     */
    @SerializedName("other_guidlines")
    @Expose
    public List<String> other_guidlines = new ArrayList<>();

    @SerializedName("rules_guidlines")
    @Expose
    public List<String> rules_guidlines = new ArrayList<>();

    /**
     * Key facilities maps to field facility; like the two lists above, it begins empty.
     */
    @SerializedName("facilities")
    @Expose
    public List<Facilities> facility = new ArrayList<>();

    public class Facilities {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("icon")
        @Expose
        public String icon;

    }
}
