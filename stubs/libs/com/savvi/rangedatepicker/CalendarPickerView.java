/*
 * Stand-in for the savvi range date picker library (com.savvi.rangedatepicker), which no registry
 * serves. Written from this app's calls only: a scrolling list of months whose day cells pick a
 * range of dates. Dates are days at local midnight. The selectable window runs from the day of
 * minDate up to (not including) maxDate. Highlighted dates are marked and cannot be picked; a range
 * across them leaves them out. The OnDateSelectedListener hears taps only, never selectDate().
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public class FluentInitializer {
        /** RANGE is the only mode, so the picker works that way whatever is passed. */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }
    }

    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int RANGE_COLOR = 0xFFBBDEFB;
    private static final int HIGHLIGHT_COLOR = 0xFFE0E0E0;
    private static final int DISABLED_TEXT_COLOR = 0xFFBDBDBD;

    private final MonthAdapter monthAdapter = new MonthAdapter();
    private final List<Calendar> months = new ArrayList<>();
    private final TreeSet<Long> selected = new TreeSet<>();
    private final Set<Long> highlighted = new HashSet<>();
    private long minDay;
    private long maxDate;
    private DateFormat monthNameFormat;
    private OnDateSelectedListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(monthAdapter);
    }

    /**
     * Shows the months from minDate's to maxDate's, with no selection and no highlights.
     */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthNameFormat) {
        // The library rejects a null date, or a minDate after maxDate, with
        // IllegalArgumentException. Here a null minDate throws NullPointerException at getTime(),
        // and a reversed window shows at most minDate's month, with no day selectable.
        this.minDay = dayOf(minDate.getTime());
        this.maxDate = maxDate.getTime();
        this.monthNameFormat = monthNameFormat;
        selected.clear();
        highlighted.clear();
        months.clear();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(minDay);
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(this.maxDate - 1);
        while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
                || (month.get(Calendar.YEAR) == last.get(Calendar.YEAR) && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        monthAdapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public void highlightDates(Collection<Date> dates) {
        for (Date date : dates) {
            highlighted.add(dayOf(date.getTime()));
        }
        monthAdapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the date as a tap would, without telling the listener: after a single selected date,
     * a later date makes the range between them; otherwise the date alone is selected. False, and
     * nothing changes, for a date outside the window or a highlighted one.
     */
    public boolean selectDate(Date date) {
        long day = dayOf(date.getTime());
        // The library throws IllegalArgumentException for a date outside minDate to maxDate; here
        // such a date, like a highlighted one, only gives false.
        if (!isSelectable(day)) {
            return false;
        }
        select(day);
        return true;
    }

    /**
     * The selected dates, sorted, every selectable date of a range included.
     */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        for (Long day : selected) {
            dates.add(new Date(day));
        }
        return dates;
    }

    public void clearSelectedDates() {
        selected.clear();
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the month of the date; false when that month is not shown.
     */
    public boolean scrollToDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && months.get(i).get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                setSelection(i);
                return true;
            }
        }
        return false;
    }

    private void select(long day) {
        if (selected.size() == 1 && day > selected.first()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selected.first());
            while (calendar.getTimeInMillis() < day) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                if (!highlighted.contains(calendar.getTimeInMillis())) {
                    selected.add(calendar.getTimeInMillis());
                }
            }
        } else {
            selected.clear();
            selected.add(day);
        }
        monthAdapter.notifyDataSetChanged();
    }

    private void onDayTapped(long day) {
        if (!isSelectable(day)) {
            return;
        }
        select(day);
        if (listener != null) {
            listener.onDateSelected(new Date(day));
        }
    }

    private boolean isSelectable(long day) {
        return day >= minDay && day < maxDate && !highlighted.contains(day);
    }

    private static long dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One row per month: the month's name, the weekday initials and six weeks of day cells. */
    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout monthView = convertView != null ? (LinearLayout) convertView : createMonthView();
            bindMonth(monthView, months.get(position));
            return monthView;
        }

        private LinearLayout createMonthView() {
            Context context = getContext();
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            monthView.setPadding(0, dp(8), 0, dp(8));

            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(0, dp(4), 0, dp(4));
            monthView.addView(title);

            String[] weekdays = new DateFormatSymbols().getShortWeekdays();
            int firstDay = Calendar.getInstance().getFirstDayOfWeek();
            LinearLayout header = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView name = cell(context);
                name.setText(weekdays[(firstDay - 1 + i) % 7 + 1]);
                name.setTextColor(Color.GRAY);
                header.addView(name);
            }
            monthView.addView(header);

            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(context);
                for (int i = 0; i < 7; i++) {
                    final TextView day = cell(context);
                    day.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                onDayTapped(((Date) v.getTag()).getTime());
                            }
                        }
                    });
                    row.addView(day);
                }
                monthView.addView(row);
            }
            return monthView;
        }

        private TextView cell(Context context) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
            return cell;
        }

        /** Fills the cells; a cell of this month carries its Date as the tag, the others are blank. */
        private void bindMonth(LinearLayout monthView, Calendar month) {
            ((TextView) monthView.getChildAt(0)).setText(monthNameFormat.format(month.getTime()));
            long today = dayOf(System.currentTimeMillis());
            Calendar calendar = (Calendar) month.clone();
            int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, -offset);
            for (int week = 0; week < 6; week++) {
                LinearLayout row = (LinearLayout) monthView.getChildAt(2 + week);
                for (int i = 0; i < 7; i++) {
                    TextView cell = (TextView) row.getChildAt(i);
                    long day = calendar.getTimeInMillis();
                    boolean inMonth = calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    cell.setTag(inMonth ? new Date(day) : null);
                    cell.setText(inMonth ? String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) : "");
                    cell.setClickable(inMonth);
                    cell.setTypeface(day == today ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    cell.setPaintFlags(inMonth && highlighted.contains(day)
                            ? cell.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                            : cell.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    if (!inMonth) {
                        cell.setBackgroundColor(Color.TRANSPARENT);
                    } else if (selected.contains(day)) {
                        boolean end = day == selected.first() || day == selected.last();
                        cell.setBackgroundColor(end ? SELECTED_COLOR : RANGE_COLOR);
                        cell.setTextColor(end ? Color.WHITE : Color.BLACK);
                    } else if (highlighted.contains(day)) {
                        cell.setBackgroundColor(HIGHLIGHT_COLOR);
                        cell.setTextColor(Color.GRAY);
                    } else {
                        cell.setBackgroundColor(Color.TRANSPARENT);
                        cell.setTextColor(isSelectable(day) ? Color.BLACK : DISABLED_TEXT_COLOR);
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }
    }
}
