/*
 * Collects search filters (name, area, price range, rating, dates and guest counts) and hands them
 * back to the calling screen through setResult. Selections persist across openings in
 * appController: onCreate restores the price, rating, area and dates from it, apply writes them
 * back, and reset restores defaults there. The area list is either reused from appController or
 * fetched by callArea, with JSON saved in appPref as the fallback. Dates are picked in
 * DateRangeActivity and re-read from appController.calendars in onActivityResult. Guest counts
 * live only in fields and in txt_person, and are never put in the result intent.
 */
package com.galdero.booking.activity.filter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.AreaData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterActivity extends BaseActivity {
    @BindView(R.id.txt_person)
    TextView txt_person;
    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.spinner_area)
    Spinner spinner_area;
    @BindView(R.id.range)
    RangeSeekBar range;
    @BindView(R.id.rating_view)
    AppCompatRatingBar rating_view;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    /**
     * Current price bounds; the slider listener updates them and apply reads them. They start at
     * the reset defaults but are overwritten from appController in onCreate.
     */
    float l = 100, r = 100000;
    double lat = 0, longitude = 0;
    FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Kept so guestDialog can tell whether a sheet is already showing and avoid opening a second
     * one.
     */
    BottomSheetDialog sheetDialog;
    /**
     * Held on the activity rather than the sheet, so a reopened sheet shows the last counts; they
     * start at zero each time the activity is created.
     */
    int countAdult = 0, countChild = 0, countToddler = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_filter);

        ButterKnife.bind(this);


        // An empty shared list means no areas are loaded yet, so they are fetched instead of
        // shown.
        if (appController.mAreaList.size() != 0) {
            spinner_area.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, appController.mAreaList));
            // Re-selects the stored area ignoring case; if none matches, the spinner stays at
            // position 0, which callArea fills with the "Select Area" placeholder.
            for (String data : appController.mAreaList) {
                if (data.equalsIgnoreCase(appController.area)) {
                    spinner_area.setSelection(appController.mAreaList.indexOf(data));
                    break;
                }
            }

            spinner_area.setDropDownVerticalOffset(200);
        } else {
            callArea();
        }


        // The first and last entries of calendars become the range label, e.g. "start to end";
        // with no dates the layout's own text stays.
        if (appController.calendars.size() > 0) {
            String sdate = StaticMethods.dateFull(appController.calendars.get(0));
            String edate = StaticMethods.dateFull(appController.calendars.get((appController.calendars.size() - 1)));
            txt_date.setText(sdate + " to " + edate);
        }

        edt_name.requestFocus();
        // Seeded from the stored values so that applying without touching the slider returns the
        // previous range rather than 100 to 100000.
        l = appController.minvalue;
        r = appController.maxValue;

        rating_view.setRating(appController.rating);
        range.setValue(appController.minvalue, appController.maxValue);
        // Pattern "0" shows the slider's indicator values without decimals.
        range.setIndicatorTextDecimalFormat("0");
        range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Called on every change; only the latest bounds are recorded, and they reach
                // appController only on apply.
                l = min;
                r = max;

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

    }


    /**
     * One handler for all five clickable views, dispatched on view id.
     */
    @OnClick({R.id.btn_back, R.id.txt_reset, R.id.cv_apply, R.id.ly_guest, R.id.ly_date})
    public void ViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Writes price and rating back to appController before building the result, so the
            // next opening restores them. Prices go out as String.valueOf(float), e.g. 2500f
            // becomes "2500.0".
            case R.id.cv_apply:
                appController.minvalue = l;
                appController.maxValue = r;
                appController.rating = rating_view.getRating();
                intent = new Intent();
                intent.putExtra("name", edt_name.getText().toString().trim());
                if (appController.mAreaList.size() != 0) {
                    // ArrayAdapter uses the position as the item id, so id 0 is the "Select Area"
                    // placeholder; choosing it leaves "location" out of the result and
                    // appController.area unchanged.
                    if (spinner_area.getSelectedItemId() != 0) {
                        appController.area = appController.mAreaList.get(spinner_area.getSelectedItemPosition());
                        intent.putExtra("location", appController.area);
                    }
                }
                intent.putExtra("min_price", String.valueOf(l));
                intent.putExtra("max_price", String.valueOf(r));

                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ly_date:
                // Request code 2; onActivityResult does not check the code and reacts to any
                // RESULT_OK.
                startActivityForResult(new Intent(this, DateRangeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
                break;
            // Restores defaults in the views and in appController and clears the chosen dates. The
            // result carries only the two price extras, with no name or location, so the caller
            // receives an unfiltered range of 100 to 100000.
            case R.id.txt_reset:
                l = 100;
                r = 100000;
                range.setValue(100, 100000);
                rating_view.setRating(0);
                txt_person.setText("0");
                txt_date.setText("Select Date");
                edt_name.setText("");
                appController.calendars.clear();
                appController.minvalue = l;
                appController.maxValue = r;
                appController.rating = 0;
                appController.area = "";
                spinner_area.setSelection(0);
                intent = new Intent();
                intent.putExtra("min_price", String.valueOf(l));
                intent.putExtra("max_price", String.valueOf(r));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ly_guest:
                guestDialog();
                break;
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no filter values.
            case R.id.btn_back:
                finish();
                break;
        }

    }

    /**
     * Builds a fresh sheet on each opening unless one is showing. The plus and minus buttons edit
     * the counter fields directly, and every change refreshes the sheet's total through setTotal.
     * Save copies the same summary into txt_person. Closing with img_close keeps the changed
     * counters but leaves txt_person as it was.
     */
    @SuppressLint("SetTextI18n")
    public void guestDialog() {
        if (sheetDialog == null || !sheetDialog.isShowing()) {
            sheetDialog = new BottomSheetDialog(this);
            sheetDialog.setContentView(R.layout.dialog_select_total_guest);
            CardView cv_save = sheetDialog.findViewById(R.id.cv_save);
            ImageView minus_toddle = sheetDialog.findViewById(R.id.minus_toddle);
            TextView txt_count_toddle = sheetDialog.findViewById(R.id.txt_count_toddle);
            ImageView add_toddle = sheetDialog.findViewById(R.id.add_toddle);

            ImageView minus_child = sheetDialog.findViewById(R.id.minus_child);
            TextView txt_count_child = sheetDialog.findViewById(R.id.txt_count_child);
            ImageView add_child = sheetDialog.findViewById(R.id.add_child);

            ImageView minus_adult = sheetDialog.findViewById(R.id.minus_adult);
            TextView txt_count_adult = sheetDialog.findViewById(R.id.txt_count_adult);
            ImageView add_adult = sheetDialog.findViewById(R.id.add_adult);
            ImageView img_close = sheetDialog.findViewById(R.id.img_close);
            TextView txt_total = sheetDialog.findViewById(R.id.txt_total);
            // A new sheet starts from the kept counters, not from the layout's zeros.
            txt_count_toddle.setText(String.valueOf(countToddler));
            txt_count_child.setText(String.valueOf(countChild));
            txt_count_adult.setText(String.valueOf(countAdult));
            setTotal(txt_total);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.dismiss();
                }
            });
            minus_toddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus never goes below zero; the else branch only re-pins the count at 0.
                    if (countToddler > 0) {
                        countToddler = countToddler - 1;
                    } else {
                        countToddler = 0;
                    }
                    txt_count_toddle.setText(String.valueOf(countToddler));
                    setTotal(txt_total);
                }
            });
            add_toddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countToddler = countToddler + 1;
                    txt_count_toddle.setText(String.valueOf(countToddler));
                    setTotal(txt_total);
                }
            });
            minus_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countChild > 0) {
                        countChild = countChild - 1;
                    } else {
                        countChild = 0;
                    }
                    txt_count_child.setText(String.valueOf(countChild));
                    setTotal(txt_total);
                }
            });
            add_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countChild = countChild + 1;
                    txt_count_child.setText(String.valueOf(countChild));
                    setTotal(txt_total);
                }
            });
            minus_adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countAdult > 0) {
                        countAdult = countAdult - 1;
                        txt_count_adult.setText(String.valueOf(countAdult));
                    } else {
                        countAdult = 0;
                        txt_count_adult.setText(String.valueOf(countAdult));
                    }
                    setTotal(txt_total);
                }
            });
            add_adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countAdult = countAdult + 1;
                    txt_count_adult.setText(String.valueOf(countAdult));
                    setTotal(txt_total);
                }
            });

            cv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same summary as setTotal. Example: 2 adults and 1 toddler build "2 Adults, 1
                    // Toddler, ", and trimming the last two characters gives "2 Adults, 1
                    // Toddler". All zeros give "0". Wording is not made singular, so one adult
                    // reads "1 Adults".
                    String count = "";
                    if (countAdult > 0) {
                        count = count.concat(countAdult + " Adults, ");
                    }
                    if (countChild > 0) {
                        count = count.concat(countChild + " Children, ");
                    }
                    if (countToddler > 0) {
                        count = count.concat(countToddler + " Toddler, ");
                    }
                    if (count.length() == 0 && countAdult == 0 && countChild == 0 && countToddler == 0) {
                        txt_person.setText("0");
                    } else {
                        txt_person.setText(count.substring(0, count.length() - 2));
                    }
                    sheetDialog.dismiss();
                }
            });
            sheetDialog.show();
        }
    }

    /**
     * Joins each non-zero count with ", " and drops the trailing separator. An empty string occurs
     * only when all three counts are zero, and that case shows "0"; otherwise the substring
     * removes the final ", ".
     */
    private void setTotal(TextView tv) {
        String count = "";
        if (countAdult > 0) {
            count = count.concat(countAdult + " Adults, ");
        }
        if (countChild > 0) {
            count = count.concat(countChild + " Children, ");
        }
        if (countToddler > 0) {
            count = count.concat(countToddler + " Toddler, ");
        }
        if (count.length() == 0 && countAdult == 0 && countChild == 0 && countToddler == 0) {
            tv.setText("0");
        } else {
            tv.setText(count.substring(0, count.length() - 2));
        }
    }

    /**
     * Any OK result refreshes the date label from appController.calendars, which the date screen
     * is expected to fill. An empty list leaves the label unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (appController.calendars != null && appController.calendars.size() > 0) {
                String sdate = StaticMethods.dateFull(appController.calendars.get(0));
                String edate = StaticMethods.dateFull(appController.calendars.get((appController.calendars.size() - 1)));
                txt_date.setText(sdate + " to " + edate);
            }
        }
    }

    /**
     * Does nothing without a network, leaving the spinner with no adapter. The shared list is
     * cleared before the request, so it is empty until a response arrives. A successful code-1
     * reply caches its JSON in appPref and fills the list with the placeholder first, then area
     * names. Any other code, or a failed call, falls back to the cached JSON. An unsuccessful HTTP
     * reply or a null body only shows a toast.
     */
    private void callArea() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            Call<AreaData> call = sbAppInterface.getArea();
            appController.mAreaList.clear();
            call.enqueue(new Callback<AreaData>() {
                @Override
                public void onResponse(Call<AreaData> call, Response<AreaData> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.saveString(appPref.areaList, new Gson().toJson(response.body()));
                            appController.mAreaList.add("Select Area");
                            // mAreaListData is appended to and not cleared here, while mAreaList
                            // was cleared above.
                            appController.mAreaListData.addAll(response.body().areas);
                            for (AreaData.Area area : response.body().areas) {
                                appController.mAreaList.add(area.name);
                            }
                            // A new adapter starts at position 0, the placeholder; the stored area
                            // is not re-selected after a fetch.
                            spinner_area.setAdapter(new ArrayAdapter(FilterActivity.this, android.R.layout.simple_list_item_1, appController.mAreaList));
                        } else {
                            // Fall back to the cached area list
                            AreaData areaData = new Gson().fromJson(appPref.getString(appPref.areaList), AreaData.class);
                            if (areaData != null && areaData.areas != null) {
                                appController.mAreaList.add("Select Area");
                                appController.mAreaListData.addAll(areaData.areas);
                                for (AreaData.Area area : areaData.areas) {
                                    appController.mAreaList.add(area.name);
                                }
                                spinner_area.setAdapter(new ArrayAdapter(FilterActivity.this, android.R.layout.simple_list_item_1, appController.mAreaList));
                            }
                        }

                    } else {
                        appPref.showProblemToast();
                    }
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<AreaData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    // With nothing cached, Gson returns null or a null areas list, and the network
                    // toast is shown instead.
                    AreaData areaData = new Gson().fromJson(appPref.getString(appPref.areaList), AreaData.class);
                    if (areaData != null && areaData.areas != null) {
                        appController.mAreaList.add("Select Area");
                        appController.mAreaListData.addAll(areaData.areas);
                        for (AreaData.Area area : areaData.areas) {
                            appController.mAreaList.add(area.name);
                        }
                        spinner_area.setAdapter(new ArrayAdapter(FilterActivity.this, android.R.layout.simple_list_item_1, appController.mAreaList));
                    } else {
                        appPref.showNetworkToast();
                    }

                }
            });
        }
    }


}
