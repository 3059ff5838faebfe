/*
 * Collects the last step of a farm listing (check-in and check-out times, night-stay and
 * extra-person values, three cancellation values and a checked subset of notice texts) and sends
 * it with the rest of the data held in AppController's AddFarmData. onCreate makes sure stored
 * rules exist, initView builds noticeList and seeds the fields, and initRecycle shows one check
 * box per notice. Picked times live in inTime/OutTime and in the two calendars, while checked
 * notices live in the comma-terminated string checkFacility that the adapter edits. validation
 * checks each field in order and then calls callApi to create or callUpdateApi to update. Both
 * send multipart requests and return to MainActivity on a code of 1.
 */
package com.galdero.booking.activity.owner;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.model.AddFarmData;
import com.galdero.booking.model.AddFarmServerData;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.RulesData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.StaticMethods;
import com.google.gson.Gson;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its fields noticeList, checkFacility, inTime and OutTime are shared with the inner adapter and
 * the picker callbacks, which write them directly.
 */
public class AddNewFarmPolicy extends BaseActivity {
    @BindView(R.id.rv_notice)
    RecyclerView rv_notice;

    // Checked notices, each followed by a comma
    String checkFacility = "";
    /**
     * Notice texts from the stored rules, one per row; the adapter position indexes this array.
     */
    String[] noticeList;

    /**
     * inCalendar holds the check-in time and outCalendar the check-out time; each seeds its
     * picker's starting hour and minute.
     */
    Calendar inCalendar, outCalendar;
    /**
     * Kept so each show method can tell whether its dialog is already on screen.
     */
    TimePickerDialog outPickerDialog, inPickerDialog;
    @BindView(R.id.txt_in_time)
    TextView txt_in_time;
    @BindView(R.id.txt_out_time)
    TextView txt_out_time;
    @BindView(R.id.edt_night)
    EditText edt_night;
    @BindView(R.id.edt_extra_charge)
    EditText edt_extra_charge;
    @BindView(R.id.edt_cancel_1)
    EditText edt_cancel_1;
    @BindView(R.id.edt_cancel_3)
    EditText edt_cancel_3;
    @BindView(R.id.edt_cancel_7)
    EditText edt_cancel_7;
    /**
     * Null until validation takes the AppController instance and fills it; callApi and
     * callUpdateApi read it after that.
     */
    private AddFarmData addFarmData;
    /**
     * True from the moment a request is sent until its response or failure callback runs.
     */
    private boolean isclick = false;
    /**
     * Set only in edit mode; callUpdateApi takes the farm id from it.
     */
    private DetailFarmData.Farm editFarmData;
    @BindView(R.id.scroll)
    NestedScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_new_farm_policy);

        ButterKnife.bind(this);
        // Without stored rules there is no notice list to show, so the screen shows a problem
        // toast and closes; the return keeps initView from running after finish.
        if (new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class) == null) {
            appPref.showProblemToast();
            finish();
            return;
        }
        initView();
        initRecycle();

    }


    private void initView() {
        // Parses the rules again; onCreate has already checked that the result is not null.
        RulesData rulesData = new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class);

        // Copies other_guidlines into an array so the adapter can index it by position.
        noticeList = new String[rulesData.other_guidlines.size()];
        for (int i = 0; i < rulesData.other_guidlines.size(); i++) {
            noticeList[i] = rulesData.other_guidlines.get(i);
        }

        inCalendar = Calendar.getInstance();
        outCalendar = Calendar.getInstance();

        // In edit mode every field is seeded from the farm_data JSON; otherwise the only seeding
        // is marking every notice as checked.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            editFarmData = new Gson().fromJson(getIntent().getStringExtra("farm_data"), DetailFarmData.Farm.class);
            // Builds checkFacility from the farm's saved notices, e.g. ["A","B"] gives "A,B,", so
            // only those rows start checked.
            for (String notice : editFarmData.otherGuidlines) {
                checkFacility = checkFacility.concat(notice + ",");
            }

            inTime = editFarmData.checkin;
            OutTime = editFarmData.checkout;

            // A stored time such as "09:30" splits into hour 9 and minute 30 for the picker; an
            // empty one falls back to 09:00, which is also stored in inTime so a time is always
            // sent.
            if (!inTime.equalsIgnoreCase("")) {
                String[] time = inTime.split(":");
                inCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                inCalendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                txt_in_time.setText(StaticMethods.timeTo12AM(editFarmData.checkin));
            } else {
                inCalendar.set(Calendar.HOUR_OF_DAY, 9);
                inCalendar.set(Calendar.MINUTE, 0);
                txt_in_time.setText(StaticMethods.timeTo12AM("09:00"));
                inTime = "09:00";
            }

            // Same as check-in, with 20:00 as the fallback.
            if (!OutTime.equalsIgnoreCase("")) {
                String[] time = OutTime.split(":");
                outCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                outCalendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                txt_out_time.setText(StaticMethods.timeTo12AM(editFarmData.checkout));
            } else {
                outCalendar.set(Calendar.HOUR_OF_DAY, 20);
                outCalendar.set(Calendar.MINUTE, 0);
                txt_out_time.setText(StaticMethods.timeTo12AM("20:00"));
                OutTime = "20:00";
            }

            edt_night.setText(editFarmData.night_stay_person);
            edt_extra_charge.setText(editFarmData.price_extra_person);

            // The three cancellation values are read by index 0, 1 and 2. A list shorter than
            // three fills the fields it reaches, and the caught exception leaves the rest
            // untouched.
            try {
                edt_cancel_1.setText(editFarmData.cancellation_policy.get(0));
                edt_cancel_3.setText(editFarmData.cancellation_policy.get(1));
                edt_cancel_7.setText(editFarmData.cancellation_policy.get(2));
            } catch (Exception e) {

            }

        } else {
            // For a new farm every notice starts checked.
            for (String notice : noticeList) {
                checkFacility = checkFacility.concat(notice + ",");
            }
        }
    }


    private void initRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_notice.setLayoutManager(linearLayoutManager);
        rv_notice.setAdapter(new FacilityAdapter());
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling by itself.
        rv_notice.setNestedScrollingEnabled(false);
        // The list is kept from taking focus, and the scroll view is moved to the top and focused,
        // so the screen opens at its first field.
        rv_notice.setFocusable(false);
        scroll.fullScroll(ScrollView.FOCUS_UP);
        scroll.requestFocus();
    }

    /**
     * One handler for the back arrow, both time labels and the next button, dispatched on view id.
     */
    @OnClick({R.id.img_back, R.id.txt_in_time, R.id.txt_out_time, R.id.btn_next})
    void ViewClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                validation();
                break;
            case R.id.txt_in_time:
                showIntime();
                break;
            case R.id.txt_out_time:
                showOuttime();
                break;
        }

    }

    /**
     * Checks fields in screen order and stops at the first one that fails, showing a toast or an
     * error there. Only when all pass are the values copied into addFarmData and a request sent.
     */
    private void validation() {
        // A time label counts as unset only while its text is exactly "00:00".
        if (txt_in_time.getText().toString().equals("00:00")) {
            appPref.showToast("Select CheckIn Time");
            txt_in_time.requestFocus();
            scroll.fullScroll(ScrollView.FOCUS_UP);
        } else if (txt_out_time.getText().toString().equals("00:00")) {
            appPref.showToast("Select CheckOut Time");
            txt_out_time.requestFocus();
            scroll.fullScroll(ScrollView.FOCUS_UP);
        } else if (edt_night.getText().toString().trim().length() == 0) {
            edt_night.setError("Required");
            edt_night.requestFocus();
        } else if (edt_extra_charge.getText().toString().trim().length() == 0) {
            edt_extra_charge.setError("Required");
            edt_extra_charge.requestFocus();
        } else if (edt_cancel_1.getText().toString().trim().length() == 0) {
            edt_cancel_1.setError("Required");
            edt_cancel_1.requestFocus();
        } else if (edt_cancel_3.getText().toString().trim().length() == 0) {
            edt_cancel_3.setError("Required");
            edt_cancel_3.requestFocus();
        } else if (edt_cancel_7.getText().toString().trim().length() == 0) {
            edt_cancel_7.setError("Required");
            edt_cancel_7.requestFocus();
        } else if (checkFacility.length() == 0 || checkFacility.length() == 1) {
            appPref.showToast(getResources().getString(R.string.add_general_notice));
            rv_notice.requestFocus();
        } else {
            // Writes into the AddFarmData instance held by AppController, the same object the API
            // methods then read.
            addFarmData = AppController.getInstance().getAddFarmData();

            // All text values are stored trimmed.
            addFarmData.personNight = edt_night.getText().toString().trim();
            addFarmData.price_extra_person = edt_extra_charge.getText().toString().trim();
            addFarmData.cancel1 = edt_cancel_1.getText().toString().trim();
            addFarmData.cancel3 = edt_cancel_3.getText().toString().trim();
            addFarmData.cancel7 = edt_cancel_7.getText().toString().trim();
            // Sends the zero-padded "HH:mm" strings kept in inTime and OutTime, not the label
            // text.
            addFarmData.inTime = inTime;
            addFarmData.outTime = OutTime;
            if (checkFacility.length() > 0) {
                // Drops the trailing comma, e.g. "A,B," becomes "A,B" for the request.
                addFarmData.other_guidlines = checkFacility.substring(0, checkFacility.length() - 1);
            } else {
                addFarmData.other_guidlines = "";

            }


            // Ignores the tap while a request is in flight. callApi and callUpdateApi set isclick
            // once they send.
            if (!isclick) {
                // The isEdit extra that steered initView also chooses update over create.
                if (getIntent().getBooleanExtra("isEdit", false)) {
                    callUpdateApi();
                } else {

                    callApi();
                }


            }

        }
    }

    /**
     * Default times used when no picker runs and no edit data replaces them.
     */
    String inTime = "09:00";
    String OutTime = "20:00";

    /**
     * Opens the check-in picker, starting at the time held in inCalendar. Nothing happens while it
     * is already showing, so double taps do not stack dialogs.
     */
    private void showIntime() {
        if (!(inPickerDialog != null && inPickerDialog.isShowing())) {
            // A new dialog is built on each opening so it starts at the latest inCalendar time;
            // the final false asks for a 12-hour picker.
            inPickerDialog = new TimePickerDialog(this, R.style.CustomDialog, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    StringBuilder formattedTime = new StringBuilder();

                    // Zero-pads to "HH:mm": hour 7 and minute 5 give "07:05", and 14 and 30 give
                    // "14:30", the same form initView splits on ":".
                    if (hourOfDay < 10) {
                        formattedTime.append("0" + hourOfDay + ":");
                    } else {
                        formattedTime.append(hourOfDay + ":");
                    }
                    if (minute < 10) {
                        formattedTime.append("0" + minute);
                    } else {
                        formattedTime.append(minute);
                    }
                    inTime = formattedTime.toString();
                    txt_in_time.setText(StaticMethods.timeTo12AM(formattedTime.toString()));

                    // Storing the pick in inCalendar makes the next opening of the dialog start
                    // from it.
                    inCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    inCalendar.set(Calendar.MINUTE, minute);
                }
            }, inCalendar.get(Calendar.HOUR_OF_DAY), inCalendar.get(Calendar.MINUTE), false);

            // A centered orange title view replaces the dialog's default title.
            TextView tv = new TextView(this);
            tv.setText("Select CheckIn Time");
            tv.setTextColor(getResources().getColor(R.color.orange));
            tv.setTextScaleX(1.0f);
            tv.setPadding(20, 20, 20, 20);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            inPickerDialog.setCustomTitle(tv);
            inPickerDialog.show();
        }


    }

    /**
     * Works the same as showIntime, for check-out, using outCalendar and outPickerDialog.
     */
    private void showOuttime() {
        if (!(outPickerDialog != null && outPickerDialog.isShowing())) {
            // Formats and stores the pick exactly as showIntime does, but writes OutTime,
            // txt_out_time and outCalendar.
            outPickerDialog = new TimePickerDialog(this, R.style.CustomDialog, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    StringBuilder formattedTime = new StringBuilder();

                    if (hourOfDay < 10) {
                        formattedTime.append("0" + hourOfDay + ":");
                    } else {
                        formattedTime.append(hourOfDay + ":");
                    }
                    if (minute < 10) {
                        formattedTime.append("0" + minute);
                    } else {
                        formattedTime.append(minute);
                    }

                    OutTime = formattedTime.toString();

                    txt_out_time.setText(StaticMethods.timeTo12AM(formattedTime.toString()));


                    outCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    outCalendar.set(Calendar.MINUTE, minute);
                }
            }, outCalendar.get(Calendar.HOUR_OF_DAY), outCalendar.get(Calendar.MINUTE), false);

            TextView tv = new TextView(this);
            tv.setText("Select CheckOut Time");
            tv.setTextColor(getResources().getColor(R.color.orange));
            tv.setTextScaleX(1.0f);
            tv.setPadding(20, 20, 20, 20);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            outPickerDialog.setCustomTitle(tv);
            outPickerDialog.show();
        }


    }

    /**
     * Shows one check box per entry of noticeList and keeps checkFacility in step with each tap.
     */
    class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.FacilityViewHolder> {


        @NonNull
        @Override
        public FacilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates item_facility_check without attaching it, since RecyclerView attaches rows
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facility_check, parent, false);
            return new FacilityViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FacilityViewHolder holder, int position) {
            holder.check_facility.setText(noticeList[position]);
            // The checked state comes from whether the text is one of the entries of checkFacility.
            if (StaticMethods.hasEntry(checkFacility, noticeList[position])) {
                holder.check_facility.setChecked(true);
            } else {
                holder.check_facility.setChecked(false);
            }

            // The listener captures this position, so each toggle adds or removes this row's
            // notice text.
            holder.check_facility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Checking appends the text plus a comma, e.g. "A," becomes "A,B,".
                        checkFacility = checkFacility.concat(noticeList[position] + ",");
                    } else {
                        // Removes the text with its trailing comma, e.g. unchecking B turns "A,B,"
                        // into "A,", and "AB,B," into "AB,".
                        checkFacility = StaticMethods.withoutEntry(checkFacility, noticeList[position]);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows noticeList, which is fixed once initView has run.
            return noticeList.length;
        }

        class FacilityViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.check_facility)
            CheckBox check_facility;
            View view;

            public FacilityViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills check_facility through the matching generated ViewBinding class.
                ButterKnife.bind(this, itemView);
                view = itemView;
            }
        }
    }


    /**
     * Sends a create request only when the network is available. Otherwise nothing happens and
     * isclick stays false.
     */
    private void callApi() {
        if (appPref.isNetworkAvailable()) {
            // Set before the call so that validation ignores further taps until a callback resets
            // it.
            isclick = true;
            appPref.ShowSafe(dialog, this);
            HashMap<String, RequestBody> map = new HashMap<>();
            List<MultipartBody.Part> fileList = new ArrayList<>();

            // Removes a null entry so that each remaining picked image becomes an "images[]" file
            // part.
            addFarmData.fileList.remove(null);

            for (ChosenImage img : addFarmData.fileList) {
                fileList.add(StaticMethods.prepareFilePart("images[]", img));
            }

            // Each text value goes in as a text/plain part keyed by its form name.
            map.put("price_extra_person", RequestBody.create(MediaType.parse("text/plain"), addFarmData.price_extra_person));
            map.put("swimming_pool_size", RequestBody.create(MediaType.parse("text/plain"), addFarmData.swimsize));
            map.put("farm_size", RequestBody.create(MediaType.parse("text/plain"), addFarmData.farmsize));
            map.put("name", RequestBody.create(MediaType.parse("text/plain"), addFarmData.name));
            map.put("description", RequestBody.create(MediaType.parse("text/plain"), addFarmData.description));
            map.put("facility", RequestBody.create(MediaType.parse("text/plain"), addFarmData.facility));
            map.put("rules_guidlines", RequestBody.create(MediaType.parse("text/plain"), addFarmData.rules_guidlines));
            // total_khatal and total_gadla are sent only when not empty; the other text fields are
            // always sent.
            if (!addFarmData.total_khatal.equals("")) {
                map.put("total_khatal", RequestBody.create(MediaType.parse("text/plain"), addFarmData.total_khatal));
            }

            if (!addFarmData.total_gadla.equals(""))
                map.put("total_gadla", RequestBody.create(MediaType.parse("text/plain"), addFarmData.total_gadla));
            map.put("bedroom_total", RequestBody.create(MediaType.parse("text/plain"), addFarmData.bedroom_total));
            map.put("bathroom_total", RequestBody.create(MediaType.parse("text/plain"), addFarmData.bathroom_total));
            map.put("kitchen_total", RequestBody.create(MediaType.parse("text/plain"), addFarmData.kitchen_total));
            map.put("address", RequestBody.create(MediaType.parse("text/plain"), addFarmData.address));
            map.put("area", RequestBody.create(MediaType.parse("text/plain"), addFarmData.area));
            map.put("latitude", RequestBody.create(MediaType.parse("text/plain"), addFarmData.latitude));
            map.put("longitude", RequestBody.create(MediaType.parse("text/plain"), addFarmData.longitude));
            map.put("checkin", RequestBody.create(MediaType.parse("text/plain"), addFarmData.inTime));
            map.put("checkout", RequestBody.create(MediaType.parse("text/plain"), addFarmData.outTime));
            map.put("night_stay_person", RequestBody.create(MediaType.parse("text/plain"), addFarmData.personNight));
            // The three cancellation values are joined with commas, e.g. 10, 50 and 100 give
            // "10,50,100", the list that initView reads back by index in edit mode.
            map.put("cancellation_policy", RequestBody.create(MediaType.parse("text/plain"), addFarmData.cancel1 + "," + addFarmData.cancel3 + "," + addFarmData.cancel7));
            map.put("other_guidlines", RequestBody.create(MediaType.parse("text/plain"), addFarmData.other_guidlines));
            // The user id is read from stored preferences.
            map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));

            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.createFarm(map, fileList).enqueue(new Callback<AddFarmServerData>() {
                @Override
                public void onResponse(Call<AddFarmServerData> call, Response<AddFarmServerData> response) {

                    // Both callbacks clear isclick and close the progress dialog first, so the
                    // user can tap again after any outcome.
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        AddFarmServerData addFarmServerData = response.body();
                        // Code 1 means success. The preference is saved and MainActivity starts as
                        // the root of a new task, with the existing task cleared.
                        if (addFarmServerData.code == 1) {
                            appPref.saveString(appPref.from, "first");
                            startActivity(new Intent(AddNewFarmPolicy.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();

                        } else {
                            // Other codes show the server's messages text; an unsuccessful or
                            // empty response shows the generic problem toast.
                            appPref.showToast(response.body().messages);
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<AddFarmServerData> call, Throwable t) {
                    // A transport failure shows the network toast.
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    /**
     * Same flow as callApi, but it updates the farm given by editFarmData.id and also sends the
     * kept image URLs.
     */
    private void callUpdateApi() {
        if (appPref.isNetworkAvailable()) {
            isclick = true;
            appPref.ShowSafe(dialog, this);

            HashMap<String, RequestBody> map = new HashMap<>();
            List<MultipartBody.Part> fileList = new ArrayList<>();
            List<MultipartBody.Part> oldList = new ArrayList<>();
            addFarmData.fileList.remove(null);


            for (ChosenImage img : addFarmData.fileList) {
                fileList.add(StaticMethods.prepareFilePart("images[]", img));
            }

            // Each existing image URL in oldImages goes as a plain "old_images[]" form field,
            // alongside the new files in "images[]".
            for (String url : addFarmData.oldImages) {
                oldList.add(MultipartBody.Part.createFormData("old_images[]", url));
            }

            map.put("price_extra_person", RequestBody.create(MediaType.parse("text/plain"), addFarmData.price_extra_person));
            map.put("name", RequestBody.create(MediaType.parse("text/plain"), addFarmData.name));
            map.put("description", RequestBody.create(MediaType.parse("text/plain"), addFarmData.description));
            map.put("facility", RequestBody.create(MediaType.parse("text/plain"), addFarmData.facility));
            map.put("rules_guidlines", RequestBody.create(MediaType.parse("text/plain"), addFarmData.rules_guidlines));
            if (!addFarmData.total_khatal.equals(""))
                map.put("total_khatal", RequestBody.create(MediaType.parse("text/plain"), addFarmData.total_khatal));

            if (!addFarmData.total_gadla.equals(""))
                map.put("total_gadla", RequestBody.create(MediaType.parse("text/plain"), addFarmData.total_gadla));
            map.put("bedroom_total", RequestBody.create(MediaType.parse("text/plain"), addFarmData.bedroom_total));
            map.put("bathroom_total", RequestBody.create(MediaType.parse("text/plain"), addFarmData.bathroom_total));
            map.put("kitchen_total", RequestBody.create(MediaType.parse("text/plain"), addFarmData.kitchen_total));
            map.put("address", RequestBody.create(MediaType.parse("text/plain"), addFarmData.address));
            map.put("area", RequestBody.create(MediaType.parse("text/plain"), addFarmData.area));
            map.put("latitude", RequestBody.create(MediaType.parse("text/plain"), addFarmData.latitude));
            map.put("longitude", RequestBody.create(MediaType.parse("text/plain"), addFarmData.longitude));
            map.put("checkin", RequestBody.create(MediaType.parse("text/plain"), addFarmData.inTime));
            map.put("checkout", RequestBody.create(MediaType.parse("text/plain"), addFarmData.outTime));
            map.put("night_stay_person", RequestBody.create(MediaType.parse("text/plain"), addFarmData.personNight));
            map.put("cancellation_policy", RequestBody.create(MediaType.parse("text/plain"), addFarmData.cancel1 + "," + addFarmData.cancel3 + "," + addFarmData.cancel7));
            map.put("other_guidlines", RequestBody.create(MediaType.parse("text/plain"), addFarmData.other_guidlines));
            map.put("swimming_pool_size", RequestBody.create(MediaType.parse("text/plain"), addFarmData.swimsize));
            map.put("farm_size", RequestBody.create(MediaType.parse("text/plain"), addFarmData.farmsize));
            map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));

            sbAppInterface = ApiClient.getSbAppInterface();
            // The farm id is passed as a string together with the text parts, the old image fields
            // and the new file parts.
            sbAppInterface.updateFarm(String.valueOf(editFarmData.id), map, oldList, fileList).enqueue(new Callback<AddFarmServerData>() {
                @Override
                public void onResponse(Call<AddFarmServerData> call, Response<AddFarmServerData> response) {

                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        AddFarmServerData addFarmServerData = response.body();
                        if (addFarmServerData.code == 1) {
                            appPref.saveString(appPref.from, "first");
                            startActivity(new Intent(AddNewFarmPolicy.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();

                        } else {
                            appPref.showToast(response.body().messages);
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<AddFarmServerData> call, Throwable t) {
                    // Resets the click guard and closes the dialog as callApi does; here the toast
                    // is shown before the dismiss.
                    isclick = false;
                    appPref.showNetworkToast();
                    appPref.ShowDismiss(dialog);
                }
            });
        }

    }

}
