package com.galdero.booking.util;

import android.app.Activity;
import android.graphics.Point;

import com.galdero.booking.model.Message;
import com.galdero.booking.rest.ApiClient;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Date, time and text formats shared by the screens. Server date-times are "yyyy-MM-dd HH:mm:ss";
 * a value that cannot be read is handed back as it came.
 */
public class StaticMethods {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * "yyyy-MM-dd"; callers append " " and a "HH:mm:ss" time.
     */
    public static String dateFull(Date date) {
        return new SimpleDateFormat(DATE, Locale.US).format(date);
    }

    /**
     * "dd-MM-yyyy".
     */
    public static String dateFullddmmyyyy(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    /**
     * Whole days between the date parts of two "yyyy-MM-dd HH:mm:ss" values; the times are not
     * counted, so the 1st 12:00 to the 3rd 10:00 is 2. 0 when either cannot be read.
     */
    public static long diffOfTwoDate(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
        // In UTC a day is always 24 hours, so a daylight-saving change cannot shift the count.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / DAY;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" (or without seconds) in the device's time zone; never null: a
     * value that cannot be read gives new Date(0).
     */
    public static Date StringToDate(String dateTime) {
        Date date = parse(dateTime, DATE_TIME);
        if (date == null) {
            date = parse(dateTime, "yyyy-MM-dd HH:mm");
        }
        return date != null ? date : new Date(0);
    }

    /**
     * "HH:mm[:ss]" to the 12-hour clock with a lower-case marker: "09:00" gives "9:00 am" and
     * "20:00" gives "8:00 pm".
     */
    public static String timeTo12AM(String time) {
        String text = reformat(time, "HH:mm", "h:mm a");
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    /**
     * Whether entry is one of the entries of a comma-ended list such as "A,B,", not part of a
     * longer one.
     */
    public static boolean hasEntry(String list, String entry) {
        return ("," + list).contains("," + entry + ",");
    }

    /**
     * The comma-ended list without the entry, and not the tail of a longer one: "AB,B," less B
     * gives "AB,".
     */
    public static String withoutEntry(String list, String entry) {
        return ("," + list).replace("," + entry + ",", ",").substring(1);
    }

    /**
     * A stay's start and end for display, each time with am or pm by its own hour:
     * "9:00 am 05 Mar 2024 - 8:00 pm 06 Mar 2024". Each value is read as a 10-character date, one
     * separator, then the time from index 11; a shorter one throws StringIndexOutOfBoundsException.
     */
    public static String stayTimes(String start, String end) {
        return timeTo12AM(start.substring(11)) + " " + OneDayTime(start) + " - " + timeTo12AM(end.substring(11)) + " " + OneDayTime(end);
    }

    /**
     * The date of a "yyyy-MM-dd HH:mm:ss" value for display: "05 Mar 2024".
     */
    public static String OneDayTime(String dateTime) {
        return reformat(dateTime, DATE, "dd MMM yyyy");
    }

    /**
     * A server time stamp for the notification and history lists: "05 Mar 2024, 8:30 pm".
     */
    public static String dateForNotification(String createdAt) {
        String text = reformat(createdAt, "yyyy-MM-dd HH:mm", "dd MMM yyyy, h:mm a");
        return text == null ? null : text.replace("AM", "am").replace("PM", "pm");
    }

    /**
     * A review's time stamp as its date: "05 Mar 2024".
     */
    public static String dateToStringReview(String updatedAt) {
        return reformat(updatedAt, DATE, "dd MMM yyyy");
    }

    /**
     * A number with one decimal: "4.666667" gives "4.7". Text that is not a number is handed back.
     */
    public static String convertDecimal(String value) {
        try {
            return String.format(Locale.US, "%.1f", Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }

    /**
     * The first letter in upper case; null and "" are handed back as they are.
     */
    public static String firstUpperCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * A multipart file part named partName from the image's original path, typed by its MIME type
     * ("image/*" when it has none).
     */
    public static MultipartBody.Part prepareFilePart(String partName, ChosenImage image) {
        File file = new File(image.getOriginalPath());
        String mimeType = image.getMimeType() != null ? image.getMimeType() : "image/*";
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /**
     * The size of the default display in pixels.
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Posts the push message; the answer is not read. The Authorization value holds a placeholder
     * for the messaging server key.
     */
    public static void sendNotification(Message message) {
        ApiClient.getSbAppInterface().sendMessage("key=YOUR_SERVER_KEY", message).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads the start of text with the pattern from and writes it with the pattern to; text that
     * cannot be read is handed back unchanged.
     */
    private static String reformat(String text, String from, String to) {
        Date date = parse(text, from);
        return date == null ? text : new SimpleDateFormat(to, Locale.US).format(date);
    }
}
