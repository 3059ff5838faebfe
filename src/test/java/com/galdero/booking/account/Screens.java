package com.galdero.booking.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdero.booking.AppTestBase;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the account and wallet tests do on the screens: sign in, tap, type, read, answer a picker. */
abstract class Screens extends AppTestBase {
    static final String USER_PHONE = "9876500002", USER_PASSWORD = "user123";
    static final String OWNER_PHONE = "9876500001", OWNER_PASSWORD = "owner123";

    static SBAppInterface api() {
        return ApiClient.getSbAppInterface();
    }

    static Registration login(String phone, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return api().login(map).execute().body();
    }

    /** The prefs that SignIn saves for this user, then the app's main screen. */
    static MainActivity signedIn(String phone, String password) throws Exception {
        Registration.Data d = login(phone, password).data;
        AppPref p = new AppPref(RuntimeEnvironment.getApplication());
        p.saveString(p.USER_ID, String.valueOf(d.id));
        p.saveString(p.USER_Name, d.name);
        p.saveString(p.Phone_Number, d.phone);
        p.saveString(p.Type, d.type);
        p.savePassword(password);
        p.saveString(p.ProfileImg, d.image);
        p.saveString(p.AdharFrontImg, String.valueOf(d.adhar_front));
        p.saveString(p.AdharBackImg, String.valueOf(d.adhar_back));
        if (d.bank_ac_no != null) {
            p.saveString(p.paymenttype, "bank");
        } else if (d.paytm_number != null) {
            p.saveString(p.paymenttype, "paytm");
        }
        p.saveString(p.bank_holder, d.bank_ac_name);
        p.saveString(p.bank_name, d.bank_name);
        p.saveString(p.bank_number, d.bank_ac_no);
        p.saveString(p.bank_type, d.bank_ac_type);
        p.saveString(p.bank_ifsc, d.bank_ifsc);
        p.saveString(p.paytm_number, d.paytm_number);
        p.setBoolean(p.isLogin, true);
        p.setBoolean(p.isOwner, "owner".equalsIgnoreCase(d.type));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static NetworkInfo network;

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** A tap; the main looper then runs what it posted (fragment swaps, the click debouncer). */
    static void click(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the screen or app that `from` asked for last (taken off the list). */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until `child` has closed and hands its result to `parent`, which had started it with `request`. */
    static void answer(Activity parent, Intent request, Activity child) throws Exception {
        waitFor("the screen to close", child::isFinishing);
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture the system picker could hand back: a file holding `bytes`. */
    static Uri file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    /** Answers the image picker that `a` has just opened (request 3111) with that picture. */
    static void pick(Activity a, Uri picture) {
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3111, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** What the server serves at the URL, e.g. a stored upload. */
    static byte[] download(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** Lets a RecyclerView lay its rows out, then the row at that position. */
    static View row(Activity a, int list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((androidx.recyclerview.widget.RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }
}
