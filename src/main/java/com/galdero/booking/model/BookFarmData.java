/*
 * Mutable holder that gathers one booking in progress: two chosen images, dates, guest counts,
 * check times, a PriceCalData result and calendar dates, mostly as Strings. Defaults mean a fresh
 * instance already reads days = 1, both guest counts "0" and total "0" before any input.
 */
package com.galdero.booking.model;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookFarmData {
    public ChosenImage mFrontImage;
    public ChosenImage mBackImage;
    public String name;
    public String image="";
    public String farmId;
    public String pricepernight;
    public String price_extra_person;
    public String personPerNight = "10";
    public String guestAdult = "0";
    public String guestChild = "0";
    public String bookType;
    /**
     * days and dayDisplay are longs that both start at 1, and days_night repeats that start as a
     * String; they are separate fields and nothing here keeps them in step.
     */
    public long days = 1;
    public String startDate;
    public String endDate;
    public String total = "0";
    public String days_night = "1";
    public String checkIn;
    public String checkOut;
    public String comments;
    public long dayDisplay = 1;
    public String firebase_token;
    public String checkIn_12;
    public String checkOut_12;
    public PriceCalData priceCalData;
    /**
     * disable_dates and calendarList have no initializer and stay null until assigned; only rules
     * starts as an empty list.
     */
    public List<String> disable_dates;

    public List<Date> calendarList;

    public String txt_day_mon, txt_night_mon, txt_title_mon, txt_day_sat, txt_night_sat, txt_title_sun;
    public List<String>rules=new ArrayList<>();
}
