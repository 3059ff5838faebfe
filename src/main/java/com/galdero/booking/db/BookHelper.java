/*
 * Holds one booking as twelve strings that mirror one row of the booking table that DataBaseHelper
 * writes and reads. A booking built without an id is what gets inserted, and SQLite then assigns
 * the id. A booking read back from the table uses the constructor that also takes the id.
 * DataBaseHelper reads the package-private fields directly, so the getters and setters are not on
 * that path.
 */
package com.galdero.booking.db;

public class BookHelper {

    /**
     * Stays empty for bookings made with the id-less constructor. insertBooking never writes this
     * field, and the table's autoincrement column supplies the real id, which only comes back
     * through getBookingList.
     */
    String book_id = "";
    String book_uid = "";
    String book_fid = "";
    /**
     * Every price is kept as text, matching the text columns of the table. Nothing here parses or
     * checks them, so whatever format the caller passes is stored and returned unchanged.
     */
    String book_MON_DAY_PRICE = "";
    String book_MON_NIGHT_PRICE = "";
    String book_SUN_NIGHT_PRICE = "";
    String book_SUN_DAY_PRICE = "";
    String book_FARM_NAME = "";
    String book_FARM_IMAGES = "";
    String book_DATE = "";
    String book_PERSON = "";
    String book_PERSON_EXTRA = "";


    /**
     * Builds a booking that is not yet stored, so book_id keeps its empty default. Pass the
     * arguments in this exact order: all are Strings, so swapping two still compiles and silently
     * stores values in the wrong columns.
     */
    public BookHelper(String book_uid, String book_fid, String book_MON_DAY_PRICE, String book_MON_NIGHT_PRICE, String book_SUN_NIGHT_PRICE, String book_SUN_DAY_PRICE, String book_FARM_NAME, String book_FARM_IMAGES, String book_DATE, String book_PERSON, String book_PERSON_EXTRA) {
        this.book_uid = book_uid;
        this.book_fid = book_fid;
        this.book_MON_DAY_PRICE = book_MON_DAY_PRICE;
        this.book_MON_NIGHT_PRICE = book_MON_NIGHT_PRICE;
        this.book_SUN_NIGHT_PRICE = book_SUN_NIGHT_PRICE;
        this.book_SUN_DAY_PRICE = book_SUN_DAY_PRICE;
        this.book_FARM_NAME = book_FARM_NAME;
        this.book_FARM_IMAGES = book_FARM_IMAGES;
        this.book_DATE = book_DATE;
        this.book_PERSON = book_PERSON;
        this.book_PERSON_EXTRA = book_PERSON_EXTRA;
    }

    /**
     * Rebuilds a stored row: the id comes first, then the same eleven values in the same order as
     * the other constructor. getBookingList relies on this order when it passes each cursor
     * column.
     */
    public BookHelper(String book_id, String book_uid, String book_fid, String book_MON_DAY_PRICE, String book_MON_NIGHT_PRICE, String book_SUN_NIGHT_PRICE, String book_SUN_DAY_PRICE, String book_FARM_NAME, String book_FARM_IMAGES, String book_DATE, String book_PERSON, String book_PERSON_EXTRA) {
        this.book_id = book_id;
        this.book_uid = book_uid;
        this.book_fid = book_fid;
        this.book_MON_DAY_PRICE = book_MON_DAY_PRICE;
        this.book_MON_NIGHT_PRICE = book_MON_NIGHT_PRICE;
        this.book_SUN_NIGHT_PRICE = book_SUN_NIGHT_PRICE;
        this.book_SUN_DAY_PRICE = book_SUN_DAY_PRICE;
        this.book_FARM_NAME = book_FARM_NAME;
        this.book_FARM_IMAGES = book_FARM_IMAGES;
        this.book_DATE = book_DATE;
        this.book_PERSON = book_PERSON;
        this.book_PERSON_EXTRA = book_PERSON_EXTRA;
    }

    public String getBook_id() {
        return book_id;
    }

    /**
     * Setting an id here does not change what gets inserted, because insertBooking ignores
     * book_id.
     */
    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_uid() {
        return book_uid;
    }

    public void setBook_uid(String book_uid) {
        this.book_uid = book_uid;
    }

    public String getBook_fid() {
        return book_fid;
    }

    public void setBook_fid(String book_fid) {
        this.book_fid = book_fid;
    }

    public String getBook_MON_DAY_PRICE() {
        return book_MON_DAY_PRICE;
    }

    public void setBook_MON_DAY_PRICE(String book_MON_DAY_PRICE) {
        this.book_MON_DAY_PRICE = book_MON_DAY_PRICE;
    }

    public String getBook_MON_NIGHT_PRICE() {
        return book_MON_NIGHT_PRICE;
    }

    public void setBook_MON_NIGHT_PRICE(String book_MON_NIGHT_PRICE) {
        this.book_MON_NIGHT_PRICE = book_MON_NIGHT_PRICE;
    }

    public String getBook_SUN_NIGHT_PRICE() {
        return book_SUN_NIGHT_PRICE;
    }

    public void setBook_SUN_NIGHT_PRICE(String book_SUN_NIGHT_PRICE) {
        this.book_SUN_NIGHT_PRICE = book_SUN_NIGHT_PRICE;
    }

    public String getBook_SUN_DAY_PRICE() {
        return book_SUN_DAY_PRICE;
    }

    public void setBook_SUN_DAY_PRICE(String book_SUN_DAY_PRICE) {
        this.book_SUN_DAY_PRICE = book_SUN_DAY_PRICE;
    }

    public String getBook_FARM_NAME() {
        return book_FARM_NAME;
    }

    public void setBook_FARM_NAME(String book_FARM_NAME) {
        this.book_FARM_NAME = book_FARM_NAME;
    }

    public String getBook_FARM_IMAGES() {
        return book_FARM_IMAGES;
    }

    public void setBook_FARM_IMAGES(String book_FARM_IMAGES) {
        this.book_FARM_IMAGES = book_FARM_IMAGES;
    }

    public String getBook_DATE() {
        return book_DATE;
    }

    public void setBook_DATE(String book_DATE) {
        this.book_DATE = book_DATE;
    }

    public String getBook_PERSON() {
        return book_PERSON;
    }

    public void setBook_PERSON(String book_PERSON) {
        this.book_PERSON = book_PERSON;
    }

    public String getBook_PERSON_EXTRA() {
        return book_PERSON_EXTRA;
    }

    public void setBook_PERSON_EXTRA(String book_PERSON_EXTRA) {
        this.book_PERSON_EXTRA = book_PERSON_EXTRA;
    }
}
