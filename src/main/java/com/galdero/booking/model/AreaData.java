/*
 * Gson model for a list of areas under a top-level code, each area having an id, a name and an
 * iframe string.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaData {

    @SerializedName("code")
    @Expose
    public Integer code;
    /**
     * Declared null, so guard against a response that has no areas key before iterating.
     */
    @SerializedName("areas")
    @Expose
    public List<Area> areas = null;

    public class Area {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("iframe")
        @Expose
        public String iframe;

    }

}
