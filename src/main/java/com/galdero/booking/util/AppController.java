/*
 * Holds application-wide state in one process-wide object: onCreate stores the running instance in
 * the static field that getInstance returns, and the public fields carry the selected farm,
 * booking and add-farm objects, a date list, area lists and filter values between screens.
 * getInstance returns null until onCreate has run.
 */
package com.galdero.booking.util;

import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.galdero.booking.model.AddFarmData;
import com.galdero.booking.model.AreaData;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.model.DetailFarmData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppController extends MultiDexApplication {

    public DetailFarmData.Farm selectFarm;
    public BookFarmData bookFarmData;
    public AddFarmData addFarmData = new AddFarmData();

    public List<Date> calendars = new ArrayList<>();

    public List<String> mAreaList = new ArrayList<>();
    public List<AreaData.Area> mAreaListData = new ArrayList<>();

    public float minvalue = 100;
    public float maxValue = 100000;
    public float rating = 0;
    public String area = "";
    public String mRulesData = "";

    public static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installs a VM policy built with no checks enabled, which replaces any VM policy set
        // before it.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    public static AppController getInstance() {
        return instance;
    }

    public AppController() {

    }

    public DetailFarmData.Farm getSelectFarm() {
        return selectFarm;
    }

    public void setSelectFarm(DetailFarmData.Farm selectFarm) {
        this.selectFarm = selectFarm;
    }

    public BookFarmData getBookFarmData() {
        return bookFarmData;
    }

    /**
     * Takes no argument: each call discards the previous BookFarmData and starts an empty one, and
     * getBookFarmData returns null until the first call.
     */
    public void setBookFarmData() {
        bookFarmData = new BookFarmData();
    }

    public AddFarmData getAddFarmData() {
        return addFarmData;
    }

    public String getmRulesData() {
        return mRulesData;
    }

    public void setmRulesData(String mRulesData) {
        this.mRulesData = mRulesData;
    }
}
