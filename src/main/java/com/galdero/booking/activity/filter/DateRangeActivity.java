/*
 * Lets the user pick a range of days from today up to three months ahead, and passes it on through
 * the shared AppController singleton rather than intent extras. On open, a range stored earlier in
 * that singleton is selected again. On save, the picker's selected days replace the stored range
 * and the activity finishes with RESULT_OK. Closing finishes without setting a result.
 */
package com.galdero.booking.activity.filter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateRangeActivity extends AppCompatActivity {
    @BindView(R.id.CalendarPickerView)
    CalendarPickerView calendarPickerView;
    private Calendar calendar;
    /**
     * A shared singleton whose calendars list holds the selected days beyond this activity's
     * lifetime.
     */
    AppController appController = AppController.getInstance();
    AppPref appPref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.dialog_select_date_range);
        ButterKnife.bind(this);
        this.appPref = new AppPref(this);
        this.initCalender();
    }

    private void initCalender() {
        this.calendar = Calendar.getInstance();
        final Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 3);

        final Calendar today = Calendar.getInstance();

        // The window runs from now to three months later, so a screen opened on the 10th of a
        // month ends on the 10th three months on. Month headers show the full month name and year.
        this.calendarPickerView.init(today.getTime(), maxDate.getTime(),
                new SimpleDateFormat("MMMM-yyyy")).inMode(CalendarPickerView.SelectionMode.RANGE);
        // restore the previously chosen range, unless its first day has passed: the picker takes
        // no date before today
        if (this.appController.calendars.size() != 0
                && StaticMethods.dateFull(this.appController.calendars.get(0)).compareTo(StaticMethods.dateFull(today.getTime())) >= 0) {
            // Selecting the first and last stored days in RANGE mode marks every day between them.
            // For example, a five-day list selects days one and five again.
            this.calendarPickerView.selectDate(this.appController.calendars.get(0));
            this.calendarPickerView.selectDate(this.appController.calendars.get(this.appController.calendars.size() - 1));
        }
    }

    @OnClick({R.id.img_close, R.id.btn_save})
    void Viewclick(final View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // An empty selection keeps the screen open with a toast, so this path never
                // replaces the shared list with an empty one.
                if (this.calendarPickerView.getSelectedDates().size() == 0) {
                    this.appPref.showToast("Select Day for booking");
                } else {
                    this.appController.calendars = this.calendarPickerView.getSelectedDates();
                    this.setResult(RESULT_OK);
                    this.finish();
                }
                break;
            case R.id.img_close:
                // Finishing without setResult leaves the result as RESULT_CANCELED, which lets the
                // caller tell a close from a save.
                this.finish();
                break;
        }
    }
}
