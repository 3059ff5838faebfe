/*
 * Gson target for the notification list answer: a status code and entries of id, title and time.
 * data starts empty, so an answer without that key leaves it empty.
 */
package com.galdero.booking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationData {

    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("data")
    @Expose
    public List<Data> data = new ArrayList<>();

    public class Data {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("time")
        @Expose
        public String time;

    }

}
