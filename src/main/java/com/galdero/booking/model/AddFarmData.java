/*
 * Mutable form holder for a farm listing being entered. Newly picked images go in fileList and
 * already-stored image references in oldImages, while every other detail, numbers included, is
 * kept as a String.
 */
package com.galdero.booking.model;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.List;

public class AddFarmData {
    /**
     * Starts as an empty list, so picked images can be added without a null check.
     */
    public List<ChosenImage> fileList = new ArrayList<>();
    /**
     * Also starts empty, so a new listing with no earlier images needs no special case.
     */
    public List<String> oldImages = new ArrayList<>();
    public String name;
    public String address;
    public String area;
    public String description;
    public String longitude;
    public String swimsize;
    public String latitude;
    public String farmsize;
    public String personNight;
    public String price_extra_person;
    public String bedroom_total;
    public String kitchen_total;
    public String bathroom_total;
    public String outTime;
    public String inTime;
    public String facility;
    public String rules_guidlines;
    public String other_guidlines;
    public String total_khatal;
    public String total_gadla;
    public String cancel1;
    public String cancel3;
    public String cancel7;
}
