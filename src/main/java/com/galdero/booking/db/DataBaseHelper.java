/*
 * Stores bookings in a local SQLite table and reads them back, newest first. Each public operation
 * opens the database through the inner SqlConnection, runs its one insert or query, then closes it
 * again, so callers make no open or close calls of their own. The table creation and every query
 * share the same column-name fields. onCreate runs only when the database file is first created
 * and onUpgrade is empty, so renaming a column changes only fresh installs; existing ones keep the
 * old columns.
 */
package com.galdero.booking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper {
    /**
     * Used as the database file name that SqlConnection passes to SQLiteOpenHelper.
     */
    String DB_NAME = "DB_NAME";
    String TABLE_BOOK = "TABLE_BOOK";
    String BOOK_ID = "BOOK_ID";
    String BOOK_UID = "BOOK_UID";
    String BOOK_FID = "BOOK_FID";
    String BOOK_MON_DAY_PRICE = "BOOK_MON_DAY_PRICE";
    String BOOK_MON_NIGHT_PRICE = "BOOK_MON_NIGHT_PRICE";
    String BOOK_SUN_NIGHT_PRICE = "BOOK_SUN_NIGHT_PRICE";
    String BOOK_SUN_DAY_PRICE = "BOOK_SUN_DAY_PRICE";
    String BOOK_FARM_NAME = "BOOK_FARM_NAME";
    String BOOK_FARM_IMAGES = "BOOK_FARM_IMAGES";
    String BOOK_DATE = "BOOK_DATE";
    String BOOK_PERSON = "BOOK_PERSON";
    String BOOK_PERSON_EXTRA = "BOOK_PERSON_EXTRA";
    /**
     * Created in the constructor; SQLiteOpenHelper does not open or create the file until the
     * first getWritableDatabase call.
     */
    SqlConnection connection;

    /**
     * Set by openDb and used by the insert and the query that follow it; it must not be used after
     * closeDb.
     */
    SQLiteDatabase database;

    Context mContext;

    public DataBaseHelper(Context mContext) {
        this.mContext = mContext;
        connection = new SqlConnection();
    }

    /**
     * On the first call this creates the database file, which runs onCreate and builds the table.
     */
    public void openDb() {
        database = connection.getWritableDatabase();
    }

    /**
     * Closing the helper closes the database that openDb returned, so any open cursor has to be
     * closed first, as getBookingList does.
     */
    public void closeDb() {
        connection.close();
    }

    /**
     * BOOK_ID is left out so SQLite assigns the next autoincrement id. The row id that insert
     * returns (or -1 on failure) is not used.
     */
    public void insertBooking(BookHelper items) {
        openDb();
        ContentValues cv = new ContentValues();
        cv.put(BOOK_UID, items.book_uid);
        cv.put(BOOK_FID, items.book_fid);
        cv.put(BOOK_MON_DAY_PRICE, items.book_MON_DAY_PRICE);
        cv.put(BOOK_MON_NIGHT_PRICE, items.book_MON_NIGHT_PRICE);
        cv.put(BOOK_SUN_NIGHT_PRICE, items.book_SUN_NIGHT_PRICE);
        cv.put(BOOK_SUN_DAY_PRICE, items.book_SUN_DAY_PRICE);
        cv.put(BOOK_FARM_NAME, items.book_FARM_NAME);
        cv.put(BOOK_FARM_IMAGES, items.book_FARM_IMAGES);
        cv.put(BOOK_DATE, items.book_DATE);
        cv.put(BOOK_PERSON, items.book_PERSON);
        cv.put(BOOK_PERSON_EXTRA, items.book_PERSON_EXTRA);
        Log.e(">>>>>insert", cv.toString());
        database.insert(TABLE_BOOK, null, cv);
        closeDb();
    }


    public List<BookHelper> getBookingList() {
        openDb();
        List<BookHelper> itemArrayList = new ArrayList<>();
        // Descending id order puts the most recently inserted booking first.
        String query = "Select * from " + TABLE_BOOK + " ORDER BY " + BOOK_ID + " DESC";
        Cursor cursor = database.rawQuery(query, null);
        // moveToFirst runs before the count check so the do-while can read the first row at once.
        // With zero rows the loop is skipped and an empty list is returned.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int id = cursor.getColumnIndex(BOOK_ID);
            int BOOK_FID_in = cursor.getColumnIndex(BOOK_FID);
            int BOOK_FARM_NAME_in = cursor.getColumnIndex(BOOK_FARM_NAME);
            int BOOK_DATE_in = cursor.getColumnIndex(BOOK_DATE);
            int BOOK_FARM_IMAGES_in = cursor.getColumnIndex(BOOK_FARM_IMAGES);
            int BOOK_MON_DAY_PRICE_in = cursor.getColumnIndex(BOOK_MON_DAY_PRICE);
            int BOOK_MON_NIGHT_PRICE_in = cursor.getColumnIndex(BOOK_MON_NIGHT_PRICE);
            int BOOK_SUN_DAY_PRICE_in = cursor.getColumnIndex(BOOK_SUN_DAY_PRICE);
            int BOOK_SUN_NIGHT_PRICE_in = cursor.getColumnIndex(BOOK_SUN_NIGHT_PRICE);
            int BOOK_PERSON_in = cursor.getColumnIndex(BOOK_PERSON);
            int BOOK_PERSON_EXTRA_in = cursor.getColumnIndex(BOOK_PERSON_EXTRA);
            int BOOK_UID_in = cursor.getColumnIndex(BOOK_UID);
            do {
                // Arguments follow BookHelper's id-first constructor order, not the table's column
                // order, which puts date and person before farm name and images.
                BookHelper booking = new BookHelper(cursor.getString(id), cursor.getString(BOOK_UID_in), cursor.getString(BOOK_FID_in), cursor.getString(BOOK_MON_DAY_PRICE_in), cursor.getString(BOOK_MON_NIGHT_PRICE_in), cursor.getString(BOOK_SUN_NIGHT_PRICE_in), cursor.getString(BOOK_SUN_DAY_PRICE_in), cursor.getString(BOOK_FARM_NAME_in), cursor.getString(BOOK_FARM_IMAGES_in), cursor.getString(BOOK_DATE_in), cursor.getString(BOOK_PERSON_in), cursor.getString(BOOK_PERSON_EXTRA_in));

                itemArrayList.add(booking);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDb();
        return itemArrayList;
    }

    /**
     * Declared as an inner, non-static class so the super call can read mContext and DB_NAME from
     * the enclosing helper. The schema version is fixed at 1.
     */
    class SqlConnection extends SQLiteOpenHelper {
        public SqlConnection() {
            super(mContext, DB_NAME, null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Builds the table only once, when the database file is first made. The id column is
            // an autoincrement integer key; every other column is text.
            String query = "CREATE TABLE " + TABLE_BOOK + " ("
                    + BOOK_ID + " integer primary key autoincrement ,"
                    + BOOK_UID + " text ,"
                    + BOOK_FID + " text ,"
                    + BOOK_MON_DAY_PRICE + " text ,"
                    + BOOK_MON_NIGHT_PRICE + " text ,"
                    + BOOK_SUN_NIGHT_PRICE + " text ,"
                    + BOOK_SUN_DAY_PRICE + " text ,"
                    + BOOK_DATE + " text ,"
                    + BOOK_PERSON + " text ,"
                    + BOOK_PERSON_EXTRA + " text ,"
                    + BOOK_FARM_NAME + " text ,"
                    + BOOK_FARM_IMAGES + " text )";


            db.execSQL(query);
        }

        /**
         * Runs only when the version passed to the super constructor exceeds the stored one, so
         * with the version fixed at 1 it is not reached.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
