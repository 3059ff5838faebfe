/*
 * Lets a user pick a stay for the farm held in the app controller's shared BookFarmData, prices it
 * through the server, and then either books it or sends an enquiry on WhatsApp. onCreate loads
 * that shared object, and initCalender sets up the range picker with booked dates highlighted,
 * restoring an earlier priced selection if there is one. Each date tap writes start and end
 * strings into bookFarmData and calls callPriceCalc, whose reply fills priceCalData, the total,
 * the per-date list and the payment area. The book button, price sheet and WhatsApp popup all read
 * the picker's selected dates after validate confirms at least one exists. bookFarmData is shared
 * state that this screen mutates and the next screens read.
 */
package com.galdero.booking.activity.checkavailability;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.confirmbooking.ConfirmBookingActivity;
import com.galdero.booking.activity.payment.PaymentActivity;
import com.galdero.booking.adapter.DatePriceAdapter;
import com.galdero.booking.db.BookHelper;
import com.galdero.booking.db.DataBaseHelper;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.model.PriceCalData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.StaticMethods;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in bookFarmData and in the picker's selection, which the click handlers read
 * back rather than caching dates of their own.
 */
public class CheckAvailability extends BaseActivity {

    @BindView(R.id.CalendarPickerView)
    CalendarPickerView calendarPickerView;
    @BindView(R.id.rv_pricedetail)
    RecyclerView rv_pricedetail;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_view_price)
    TextView txt_view_price;
    @BindView(R.id.txt_in_time)
    TextView txt_in_time;
    @BindView(R.id.txt_out_time)
    TextView txt_out_time;
    @BindView(R.id.txt_price_type)
    TextView txt_price_type;
    @BindView(R.id.txt_date_confirm)
    TextView txt_date_confirm;
    @BindView(R.id.ly_payment)
    LinearLayout ly_payment;
    BottomSheetDialog sheetDialog;
    DatePriceAdapter priceAdapter;
    Calendar calendar;
    BookFarmData bookFarmData;
    /**
     * Copied from bookFarmData in onCreate before initCalender runs, because initCalender parses
     * these strings.
     */
    List<String> disable_dates = new ArrayList<>();
    /**
     * Epoch milliseconds of the disabled dates, each parsed at local midnight; used both to
     * highlight days and to reject a selected range that spans one of them.
     */
    Set<Long> longs;
    boolean isfirst = true;
    /**
     * Both time dialogs are kept in fields so that a second tap while one is showing does not open
     * another.
     */
    TimePickerDialog outPickerDialog;
    TimePickerDialog inPickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_check_availbility);
        ButterKnife.bind(this);
        bookFarmData = appController.getBookFarmData();
        // Without shared booking data there is nothing to price, so the screen closes at once.
        if (bookFarmData != null) {
            disable_dates.addAll(bookFarmData.disable_dates);
            initCalender();
        } else
            finish();
    }

    /**
     * The note under the dates, whose number opens the dialer. DetailViewActivity shows it too.
     */
    public static void setDateConfirm(final Activity activity, TextView txt_date_confirm) {
        // The whole confirmation string is wrapped so one part of it can carry a click handler.
        SpannableString spannableString = new SpannableString(activity.getString(R.string.confirm_booking_date));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + activity.getString(R.string.contact_number_withoutspace)));             //this is the phone number calling
                activity.startActivity(callIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the clickable part green, overriding the default link color.
                ds.setColor(activity.getResources().getColor(R.color.green));
            }
        };
        // The span covers characters 40 to 49, the end index being exclusive. The string resource
        // must be at least 50 characters long, since setSpan throws IndexOutOfBoundsException
        // otherwise, and editing the text shifts which characters respond to taps.
        spannableString.setSpan(clickableSpan, 40, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_date_confirm.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView ignores taps on spans, and onClick would never
        // run.
        txt_date_confirm.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initCalender() {
        setDateConfirm(this, txt_date_confirm);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_pricedetail.setLayoutManager(linearLayoutManager);
        priceAdapter = new DatePriceAdapter(this);
        rv_pricedetail.setAdapter(priceAdapter);
        // Nested scrolling is turned off so the list moves with the surrounding page instead of
        // scrolling on its own.
        rv_pricedetail.setNestedScrollingEnabled(false);

        // The payment area stays hidden until a price for the current dates has come back.
        ly_payment.setVisibility(View.GONE);

        txt_name.setText(bookFarmData.name);
        // Until a range is priced, the total shows the per-night price.
        txt_total.setText(bookFarmData.pricepernight);
        Glide.with(this).load(bookFarmData.image).into(img);
        calendar = Calendar.getInstance();
        longs = new HashSet<>();
        ArrayList<Date> dates = new ArrayList<>();
        // Each string is parsed as yyyy-MM-dd at local midnight. Unparsable entries are logged and
        // skipped, and duplicates collapse in the set.
        for (String s : disable_dates) {
            try {
                longs.add(new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        dates.remove(null);
        // The selectable window runs from today's midnight to three months ahead, that last day
        // excluded.
        Calendar start = Calendar.getInstance();
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar maxDate = (Calendar) start.clone();
        maxDate.add(Calendar.MONTH, 3);
        // Only disabled dates inside the picker's window are highlighted. Example: with today at
        // midnight as start, a booked day from yesterday, or one exactly three months ahead, fails
        // the check and is left out.
        for (Long disale_date : longs) {
            Date date = new Date(disale_date);
            if (disale_date >= start.getTimeInMillis() && disale_date < maxDate.getTimeInMillis()) {
                dates.add(date);
            }
        }
        // Month headers use the full month name and the year, and RANGE mode lets a start and an
        // end date be chosen.
        calendarPickerView.init(start.getTime(), maxDate.getTime(), new SimpleDateFormat("MMMM-yyyy"))
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        calendarPickerView.highlightDates(dates);

        // Restores a selection made earlier, such as when the user returns from a later screen
        // with a priced range. The date listener is attached only after this block, so restoring
        // the dates does not send a new price request. A parse failure is logged and leaves the
        // payment area hidden.
        if (bookFarmData.startDate != null && bookFarmData.priceCalData != null) {
            try {
                calendarPickerView.selectDate(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(bookFarmData.startDate));
                calendarPickerView.selectDate(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(bookFarmData.endDate));
                // The stored price and date list are shown again without asking the server.
                txt_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);
                priceAdapter.refreshData(bookFarmData.priceCalData.dates);
                txt_price_type.setText(bookFarmData.days_night);
                ly_payment.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Checks every consecutive pair of selected dates for a disabled date between
                // them, inclusive. Example: if Monday through Thursday are selected and Wednesday
                // is booked, the pair Tuesday and Wednesday matches, so the selection is cleared
                // and only the tapped date is reselected. The break exits both loops, so the list
                // is not walked again after it changes.
                boolean isbreak = false;

                for (int i = 0; i < calendarPickerView.getSelectedDates().size() - 1; i++) {
                    for (Long bookedDate : longs) {
                        if (calendarPickerView.getSelectedDates().get(i).getTime() <= bookedDate && calendarPickerView.getSelectedDates().get(i + 1).getTime() >= bookedDate) {
                            isbreak = true;
                            calendarPickerView.clearSelectedDates();
                            calendarPickerView.selectDate(date);
                            break;
                        }
                    }
                    if (isbreak)
                        break;

                }


                // With more than one date selected, the stay runs from the first to the last date.
                // Otherwise it starts and ends on the tapped day, and only the check-in and
                // check-out times tell start from end.
                if (calendarPickerView.getSelectedDates().size() > 1) {

                    Calendar calendar_start = Calendar.getInstance();
                    calendar_start.setTime(calendarPickerView.getSelectedDates().get(0));
                    Calendar calendar_end = Calendar.getInstance();
                    calendar_end.setTime(calendarPickerView.getSelectedDates().get(calendarPickerView.getSelectedDates().size() - 1));

                    // Each string is the formatted date, a space and the stored time.
                    // callPriceCalc later sends the first ten characters as the date part.
                    bookFarmData.startDate = StaticMethods.dateFull(calendarPickerView.getSelectedDates().get(0)) + " " + bookFarmData.checkIn;
                    bookFarmData.endDate = StaticMethods.dateFull(calendarPickerView.getSelectedDates().get(calendarPickerView.getSelectedDates().size() - 1)) + " " + bookFarmData.checkOut;
                    bookFarmData.days = StaticMethods.diffOfTwoDate(bookFarmData.startDate, bookFarmData.endDate);

                    // Every accepted tap asks for a fresh price, and any earlier priceCalData is
                    // dropped in callPriceCalc.
                    callPriceCalc();
                } else {
                    Calendar calendar_start = Calendar.getInstance();
                    calendar_start.setTime(date);

                    bookFarmData.startDate = StaticMethods.dateFull(date) + " " + bookFarmData.checkIn;
                    bookFarmData.endDate = StaticMethods.dateFull(date) + " " + bookFarmData.checkOut;
                    callPriceCalc();
                }

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    /**
     * While a finger is on the calendar, the parent is told not to intercept the touch, so the
     * calendar can scroll vertically inside a scrolling page. On ACTION_UP, interception is
     * allowed again. Masking with ACTION_MASK strips the pointer index bits before comparing.
     * Returning false lets the picker still handle the event.
     */
    @OnTouch(R.id.CalendarPickerView)
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.CalendarPickerView) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    @OnClick({R.id.cv_whatsapp_book, R.id.img_back, R.id.txt_out_time, R.id.txt_in_time, R.id.ly_price_detail, R.id.btn_book_now})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ly_price_detail:
                // The price sheet opens only when at least one date is selected; validate shows
                // the toast otherwise.
                if (validate()) {
                    showPrice();
                }
                break;
            case R.id.btn_book_now:
                // A user confirms his guests and ID proof first; an owner booking his own farm
                // goes straight to the payment screen.
                if (validate()) {
                    // The strings are rebuilt from the current selection, so times picked after
                    // the last date tap still reach the next screen.
                    bookFarmData.startDate = StaticMethods.dateFull(calendarPickerView.getSelectedDates().get(0)) + " " + bookFarmData.checkIn;
                    bookFarmData.endDate = StaticMethods.dateFull(calendarPickerView.getSelectedDates().get(calendarPickerView.getSelectedDates().size() - 1)) + " " + bookFarmData.checkOut;
                    bookFarmData.days = StaticMethods.diffOfTwoDate(bookFarmData.startDate, bookFarmData.endDate);
                    // A bookType of "by user", matched ignoring case, goes to
                    // ConfirmBookingActivity. Any other value, including null, goes to
                    // PaymentActivity, because equalsIgnoreCase returns false for null.
                    startActivity(new Intent(this, "by user".equalsIgnoreCase(bookFarmData.bookType) ? ConfirmBookingActivity.class : PaymentActivity.class));
                }
                break;

            case R.id.txt_in_time:
                showIntime();
                break;

            case R.id.txt_out_time:
                showOuttime();
                break;
            case R.id.cv_whatsapp_book:
                try {
                    // The enquiry needs the farm selected in AppController. If it is null, a toast
                    // is shown instead, and any exception while starting the popup is caught and
                    // logged.
                    if (AppController.getInstance().getSelectFarm() != null) {
                        if (validate()) {
                            showPersonPopup();
                        }
                    } else
                        appPref.showToast("Something went wrong");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reuses the date-and-person dialog layout with its calendar hidden, so the popup only asks
     * for the number of persons.
     */
    private void showPersonPopup() {
        Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date_person, null, false);
        TextInputEditText edt_person = view.findViewById(R.id.edt_person);
        CardView cv_confirm = view.findViewById(R.id.cv_confirm);
        CalendarPickerView pickerView = view.findViewById(R.id.CalendarPickerView);
        pickerView.setVisibility(View.GONE);

        cv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Blank or whitespace-only input shows an error and keeps the dialog open. The
                // popup closes only once a value is entered.
                if (edt_person.getText().toString().trim().length() == 0) {
                    edt_person.requestFocus();
                    edt_person.setError("Required");
                } else {
                    dialog.dismiss();

                    // The loader shown here is dismissed before the share intent starts, whether
                    // or not WhatsApp is found.
                    appPref.createCustomLoader1();

                    PackageManager packageManager = getPackageManager();
                    String strDate = "";
                    String strDate1 = "";
                    // For a single day, both strings hold that date. For a range, strDate is a
                    // multi-line "from / to" block for the message, and strDate1 is a one-line
                    // form that is stored in the database.
                    if (calendarPickerView.getSelectedDates().size() == 1) {
                        strDate = StaticMethods.dateFullddmmyyyy(calendarPickerView.getSelectedDates().get(0));
                        strDate1 = StaticMethods.dateFullddmmyyyy(calendarPickerView.getSelectedDates().get(0));
                    } else {
                        strDate = "\n- from : " + StaticMethods.dateFullddmmyyyy(calendarPickerView.getSelectedDates().get(0)) + "\n- to : " + StaticMethods.dateFullddmmyyyy(calendarPickerView.getSelectedDates().get(calendarPickerView.getSelectedDates().size() - 1));
                        strDate1 = "from " + StaticMethods.dateFullddmmyyyy(calendarPickerView.getSelectedDates().get(0)) + " to " + StaticMethods.dateFullddmmyyyy(calendarPickerView.getSelectedDates().get(calendarPickerView.getSelectedDates().size() - 1));
                    }
                    DataBaseHelper dataBaseHelper = new DataBaseHelper(CheckAvailability.this);
                    // Joins the farm's image entries with commas and then trims the trailing
                    // comma. An empty image list leaves img as "".
                    String img = "";
                    for (String s : AppController.getInstance().getSelectFarm().images) {
                        img += s + ",";
                    }
                    if (img.length() > 0)
                        img = img.substring(0, img.length() - 1);
                    // The enquiry is saved locally before any app is looked up, so it is stored
                    // even when no WhatsApp app is installed.
                    dataBaseHelper.insertBooking(new BookHelper("", AppController.getInstance().getSelectFarm().id.toString(), bookFarmData.txt_day_mon, bookFarmData.txt_night_mon, bookFarmData.txt_night_sat, bookFarmData.txt_day_sat, AppController.getInstance().getSelectFarm().name, img, strDate1, edt_person.getText().toString().trim(), AppController.getInstance().getSelectFarm().price_extra_person));

                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    // Asterisk pairs make the farm name and the labels bold in WhatsApp. The price
                    // block lists the two price titles, each followed by its day and night lines.
                    String text =
                            "*" + StaticMethods.firstUpperCase(AppController.getInstance().getSelectFarm().name) + "*"
                                    + "\n"
                                    + "*Price :*"
                                    + "\n"
                                    + bookFarmData.txt_title_mon + "\n- " + bookFarmData.txt_day_mon + "\n- " + bookFarmData.txt_night_mon + "\n"
                                    + bookFarmData.txt_title_sun + "\n- " + bookFarmData.txt_day_sat + "\n- " + bookFarmData.txt_night_sat
                                    + "\n"
                                    + "\n*Total Person :* " + edt_person.getText().toString().trim()
                                    + "\n*Booking Date :* " + strDate;
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    // This extra names the chat recipient, built from the contact number resource.
                    waIntent.putExtra("jid", "91" + getString(R.string.contact_number_withoutspace) + "@s.whatsapp.net");
                    waIntent.setType("text/plain");
                    waIntent.setPackage("com.whatsapp");
                    appPref.dismiss();
                    // The first package is tried, then the second. If neither resolves an
                    // activity, only a toast is shown.
                    if (waIntent.resolveActivity(packageManager) != null) {
                        startActivity(waIntent);
                    } else {
                        waIntent.setPackage("com.whatsapp.w4b");
                        if (waIntent.resolveActivity(packageManager) != null) {
                            startActivity(waIntent);
                        } else {
                            Toast.makeText(CheckAvailability.this, "No whatsapp installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * The only rule checked is that at least one date is selected. An empty selection shows a
     * toast and returns false.
     */
    private boolean validate() {
        if (calendarPickerView.getSelectedDates().size() == 0) {
            appPref.showToast("Select Day for booking");
            return false;
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the loader when the screen stops, so it does not stay up behind another
        // screen.
        appPref.dismiss();
    }

    private void showIntime() {
        // A new picker is built each time none is showing, so its initial time comes from
        // calendar, which is captured once in initCalender.
        if (inPickerDialog == null || !inPickerDialog.isShowing()) {

            inPickerDialog = new TimePickerDialog(CheckAvailability.this, R.style.CustomDialog, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    // Zero-pads the hour and minute and adds zero seconds. Example: 9 and 5 give
                    // "09:05:00", and 14 and 30 give "14:30:00".
                    StringBuilder builder = new StringBuilder();
                    if (hourOfDay < 10) {
                        builder.append("0" + hourOfDay + ":");
                    } else {
                        builder.append(hourOfDay + ":");
                    }

                    if (minute < 10) {
                        builder.append("0" + minute + ":" + "00");
                    } else {
                        builder.append(minute + ":" + "00");
                    }
                    txt_in_time.setText(builder.toString());
                    // The new time is used only the next time the start string is built, on a date
                    // tap, book press or price sheet. Choosing a time does not request a new
                    // price.
                    bookFarmData.checkIn = builder.toString();
                    // Choosing a check-in time leads straight to the check-out picker.
                    showOuttime();

                }


            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

            TextView textView = new TextView(this);
            textView.setText("Select CheckIn Time");
            textView.setTextColor(getResources().getColor(R.color.orange));
            textView.setTextScaleX(1.0f);
            textView.setPadding(20, 20, 20, 20);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18.0f);
            inPickerDialog.setCustomTitle(textView);
            inPickerDialog.show();
        }
    }

    private void showOuttime() {
        if (outPickerDialog == null || !outPickerDialog.isShowing()) {

            outPickerDialog = new TimePickerDialog(CheckAvailability.this, R.style.CustomDialog, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    StringBuilder builder = new StringBuilder();
                    if (hourOfDay < 10) {
                        builder.append("0" + hourOfDay + ":");
                    } else {
                        builder.append(hourOfDay + ":");
                    }

                    if (minute < 10) {
                        builder.append("0" + minute + ":" + "00");
                    } else {
                        builder.append(minute + ":" + "00");
                    }
                    txt_out_time.setText(builder.toString());
                    // Like checkIn, this is used only the next time the end string is built.
                    bookFarmData.checkOut = builder.toString();
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

            TextView textView = new TextView(this);
            textView.setText("Select CheckOut Time");
            textView.setTextColor(getResources().getColor(R.color.orange));
            textView.setTextScaleX(1.0f);
            textView.setPadding(20, 20, 20, 20);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18.0f);
            outPickerDialog.setCustomTitle(textView);
            outPickerDialog.show();
        }
    }

    private void showPrice() {
        // A new sheet is built only when none is showing, so repeated taps do not stack sheets.
        if (sheetDialog == null || !sheetDialog.isShowing()) {
            sheetDialog = new BottomSheetDialog(this);
            sheetDialog.setContentView(R.layout.dialog_price_detail);
            if (calendarPickerView.getSelectedDates().size() != 0) {
                // The strings and day count are refreshed from the current selection before the
                // sheet reads them.
                bookFarmData.startDate = StaticMethods.dateFull(calendarPickerView.getSelectedDates().get(0)) + " " + bookFarmData.checkIn;
                bookFarmData.endDate = StaticMethods.dateFull(calendarPickerView.getSelectedDates().get(calendarPickerView.getSelectedDates().size() - 1)) + " " + bookFarmData.checkOut;
                bookFarmData.days = StaticMethods.diffOfTwoDate(bookFarmData.startDate, bookFarmData.endDate);
            }

            // The total is stored as text of the last server price, which is what the later
            // screens read.
            bookFarmData.total = String.valueOf(bookFarmData.priceCalData.price);
            // This local list is the sheet's own and shadows the field of the same name, which
            // stays attached to the main layout.
            RecyclerView rv_pricedetail = sheetDialog.findViewById(R.id.rv_pricedetail);
            TextView txt_price_total = sheetDialog.findViewById(R.id.txt_price_total);
            ImageView img_close = sheetDialog.findViewById(R.id.img_close);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rv_pricedetail.setLayoutManager(linearLayoutManager);
            DatePriceAdapter adapter = new DatePriceAdapter(this);
            rv_pricedetail.setAdapter(adapter);
            adapter.refreshData(bookFarmData.priceCalData.dates);
            txt_price_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.dismiss();
                }
            });
            sheetDialog.show();
        }
    }

    private void callPriceCalc() {
        // Until the new dates' price arrives, the last one is neither offered nor kept for them.
        // When offline, nothing is requested.
        bookFarmData.priceCalData = null;
        ly_payment.setVisibility(View.GONE);
        // When the network check fails, priceCalData stays null and the payment area stays hidden.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            // Only the date part of each string is sent, together with the farm id and the adult
            // guest count.
            Call<PriceCalData> call = sbAppInterface.priceCalc(bookFarmData.farmId, bookFarmData.startDate.substring(0, 10), bookFarmData.endDate.substring(0, 10), bookFarmData.guestAdult);
            call.enqueue(new Callback<PriceCalData>() {
                @Override
                public void onResponse(Call<PriceCalData> call, Response<PriceCalData> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A reply counts only when code is 1 and every date is available.
                        // Otherwise the payment area stays hidden and the user sees "Date not
                        // available".
                        if (response.body().code == 1 && response.body().allAvailable) {
                            bookFarmData.priceCalData = response.body();
                            txt_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);
                            priceAdapter.refreshData(bookFarmData.priceCalData.dates);
                            ly_payment.setVisibility(View.VISIBLE);
                            calendarPickerView.requestFocus();
                            // For a single-day selection, the picker scrolls back to that day once
                            // the price is shown.
                            if (calendarPickerView.getSelectedDates().size() == 1) {
                                calendarPickerView.scrollToDate(calendarPickerView.getSelectedDates().get(0));
                            }
                            int count = 0;
                            int ocount = 0;
                            // Counts entries typed "night" and "day"; any other type is ignored.
                            for (PriceCalData.Dates dates : bookFarmData.priceCalData.dates) {
                                if (dates.type.equals("night"))
                                    count++;
                                else if (dates.type.equals("day")) {
                                    ocount++;
                                }
                            }

                            // Example: types night, night and day give "2 night , 1 day", while
                            // two day entries and no nights give "2 day".
                            if (count != 0)
                                bookFarmData.days_night = count + " night" + " , " + ocount + " day";
                            else
                                bookFarmData.days_night = ocount + " day";
                            txt_price_type.setText(bookFarmData.days_night);
                        } else {
                            ly_payment.setVisibility(View.GONE);
                            appPref.showToast("Date not available");

                        }
                    } else
                        appPref.showProblemToast();
                    isfirst = false;
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<PriceCalData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning from another screen, the total and date list are redrawn from the stored
        // price. A null priceCalData leaves the views as they are.
        if (bookFarmData.priceCalData != null) {
            txt_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);
            priceAdapter.refreshData(bookFarmData.priceCalData.dates);
        }


    }
}
