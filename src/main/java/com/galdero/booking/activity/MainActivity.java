/*
 * Runs the app's main screen: a bottom tab bar whose taps swap fragments into contentContainer.
 * initTab decides which tabs an owner or a non-owner sees. It fills the parallel view lists that
 * select() indexes, then picks the opening fragment from an intent extra or a stored flag; every
 * later tap goes through ViewClick. The notification badge is redrawn by setNotification after
 * setup, after each tap, on restart and on each REFRESH_VIEW broadcast while the activity is
 * started. Two background calls report through callbacks: one sends a signed-in user's Firebase
 * instance token, the other caches rules data that the add tab needs before it opens AddNewFarm.
 */
package com.galdero.booking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.owner.AddNewFarm;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.fragment.Account;
import com.galdero.booking.fragment.BookingRequest;
import com.galdero.booking.fragment.Favorite;
import com.galdero.booking.fragment.Home;
import com.galdero.booking.fragment.Notification;
import com.galdero.booking.fragment.Searchtab;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.RulesData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    @BindView(R.id.ly_request)
    LinearLayout ly_request;
    @BindView(R.id.ly_add)
    LinearLayout ly_add;
    @BindView(R.id.ly_search)
    LinearLayout ly_search;
    @BindView(R.id.ly_favorite)
    LinearLayout ly_favorite;

    @BindView(R.id.img_request)
    ImageView img_request;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.img_favorite)
    ImageView img_favorite;
    @BindView(R.id.img_home)
    ImageView img_home;
    @BindView(R.id.img_notify)
    ImageView img_notify;
    @BindView(R.id.img_account)
    ImageView img_account;

    @BindView(R.id.txt_request)
    TextView txt_request;
    @BindView(R.id.txt_add)
    TextView txt_add;
    @BindView(R.id.txt_search)
    TextView txt_search;
    @BindView(R.id.txt_favorite)
    TextView txt_favorite;
    @BindView(R.id.txt_home)
    TextView txt_home;
    @BindView(R.id.txt_notify)
    TextView txt_notify;
    @BindView(R.id.txt_account)
    TextView txt_account;
    @BindView(R.id.txt_notify_count)
    TextView txt_notify_count;

    /**
     * Parallel lists indexed by tab position, in the order initTab adds to them: 0 request, 1 add,
     * 2 search, 3 favorite, 4 home, 5 notify, 6 account. select() reads both with the same index.
     */
    List<ImageView> viewList = new ArrayList<>();
    List<TextView> textViewList = new ArrayList<>();

    /**
     * Set by select() to the index of the tab it last highlighted.
     */
    int position = 0;


    /**
     * Unhighlighted icons, one per tab, in the same index order as viewList; select() resets every
     * tab to these.
     */
    int[] unselect = {
            R.drawable.ic_request_unselected,
            R.drawable.ic_add_farm_unselected,
            R.drawable.ic_search,
            R.drawable.ic_favorite,
            R.drawable.ic_booked,
            R.drawable.ic_notification,
            R.drawable.ic_account
    };

    /**
     * Highlighted icons in that same order; select() applies only the entry for the chosen
     * position.
     */
    int[] select = {
            R.drawable.ic_request_selected,
            R.drawable.ic_add_farm_selected,
            R.drawable.ic_search_act,
            R.drawable.ic_favorite_act,
            R.drawable.ic_booked_act,
            R.drawable.ic_notification_act,
            R.drawable.ic_account_act
    };

    /**
     * True for 2000 ms after a first back press; a second press inside that window leaves the
     * screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Binding must come before initTab, which reads and changes the bound views.
        ButterKnife.bind(this);
        initTab();
        // The token is sent only when a user id is stored, because FirebaseStore posts it together
        // with that id.
        if (!appPref.getString(appPref.USER_ID).equals("")) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            FirebaseStore(newToken);
                        }
                    });
        }

        // Rules are fetched in the background with isNav false, so no dialog shows and no screen
        // opens; a later tap on the add tab then finds them cached in AppController.
        if (AppController.getInstance().getmRulesData().length() == 0) {
            callRulesApi(false);
        }
    }

    private void setNotification() {
        // The badge shows the stored notify value as it is; a null value hides the badge rather
        // than showing it empty.
        if (appPref.getNotify() != null) {
            txt_notify_count.setText(appPref.getNotify());
            txt_notify_count.setVisibility(View.VISIBLE);
        } else {
            txt_notify_count.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // The first press sets the flag and shows a toast, and the posted Runnable clears it after
        // 2000 ms. A second press at 1.5 s exits; a press at 2.5 s starts the cycle again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "press back again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Must run after binding and before any select() call, because it builds the index order
     * select() depends on and then chooses the first tab.
     */
    private void initTab() {
        // Owners get the request and add tabs and a Home label; everyone else gets search and
        // favorite and the label My Inquiry. Hidden tabs still get list entries, so the indexes
        // stay fixed at seven.
        if (appPref.getBoolean(appPref.isOwner)) {
            ly_search.setVisibility(View.GONE);
            ly_favorite.setVisibility(View.GONE);
            ly_add.setVisibility(View.VISIBLE);
            ly_request.setVisibility(View.VISIBLE);
            txt_home.setText("Home");
        } else {
            ly_search.setVisibility(View.VISIBLE);
            ly_favorite.setVisibility(View.VISIBLE);
            ly_add.setVisibility(View.GONE);
            ly_request.setVisibility(View.GONE);
            txt_home.setText("My Inquiry");
        }

        // The interleaved adds still give index 0 request through 6 account, matching both icon
        // arrays.
        viewList.add(img_request);
        viewList.add(img_add);
        textViewList.add(txt_request);
        textViewList.add(txt_add);
        viewList.add(img_search);
        viewList.add(img_favorite);
        textViewList.add(txt_search);
        textViewList.add(txt_favorite);
        viewList.add(img_home);
        viewList.add(img_notify);
        viewList.add(img_account);
        textViewList.add(txt_home);
        textViewList.add(txt_notify);
        textViewList.add(txt_account);

        // An intent extra takes precedence over the stored flag. notification opens tab 5 and
        // booking_request opens tab 0, and both reset the stored notify count. Any other non-null
        // value places no fragment and highlights no tab.
        if (getIntent().getStringExtra(appPref.from) != null) {
            if (getIntent().getStringExtra(appPref.from).equalsIgnoreCase("notification")) {
                select(5);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contentContainer, new Notification());
                // commitAllowingStateLoss does not throw if the activity state was already saved;
                // in that case the swap can be lost if the activity is recreated.
                transaction.commitAllowingStateLoss();
                appPref.saveString(appPref.from, "");
                appPref.setNotifyCount(0);
            } else if (getIntent().getStringExtra(appPref.from).equalsIgnoreCase("booking_request")) {
                select(0);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contentContainer, new BookingRequest());
                transaction.commitAllowingStateLoss();
                appPref.saveString(appPref.from, "");
                appPref.setNotifyCount(0);
            }
        } else {
            // The stored flag is read only when the intent carries none. first opens Home;
            // otherwise owners get booking requests and everyone else gets the search tab.
            if (appPref.getString(appPref.from).equalsIgnoreCase("first")) {
                select(4);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contentContainer, new Home());
                transaction.commitAllowingStateLoss();
            } else if (appPref.getBoolean(appPref.isOwner)) {
                select(0);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contentContainer, new BookingRequest());
                transaction.commitAllowingStateLoss();
            } else {
                select(2);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contentContainer, new Searchtab());
                transaction.commitAllowingStateLoss();
            }
        }
        // Clearing the stored flag means the first-time Home screen appears at most once for each
        // time that value is saved.
        appPref.saveString(appPref.from, "");

        setNotification();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs both codes, then passes the result on to the superclass unchanged.
        Log.e(">>>", ">>>ac.." + requestCode + ".." + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so broadcasts refresh the badge only while the
        // activity is started.
        registerReceiver(receiver, new IntentFilter("REFRESH_VIEW"));
    }

    /**
     * Any REFRESH_VIEW broadcast just redraws the badge from stored data; the intent's contents
     * are not read.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNotification();
        }
    };

    /**
     * Seven layouts share this handler. Each case highlights its tab index and replaces the
     * fragment, except the add tab, which opens a separate screen and leaves the highlight as it
     * was.
     */
    @OnClick({R.id.ly_request, R.id.ly_add, R.id.ly_search, R.id.ly_favorite, R.id.ly_home, R.id.ly_notify, R.id.ly_account})
    public void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.ly_account:
                select(6);
                FragmentTransaction accountTransaction = getSupportFragmentManager().beginTransaction();
                accountTransaction.replace(R.id.contentContainer, new Account());
                accountTransaction.commitAllowingStateLoss();
                break;
            case R.id.ly_add:
                // Cached rules open AddNewFarm at once. Otherwise the rules are fetched with isNav
                // true, which shows a dialog and navigates once they arrive.
                if (AppController.getInstance().getmRulesData().length() > 0) {
                    startActivity(new Intent(this, AddNewFarm.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    callRulesApi(true);
                }
                break;
            case R.id.ly_request:
                select(0);
                FragmentTransaction requestTransaction = getSupportFragmentManager().beginTransaction();
                requestTransaction.replace(R.id.contentContainer, new BookingRequest());
                requestTransaction.commitAllowingStateLoss();
                break;
            case R.id.ly_search:
                select(2);
                FragmentTransaction searchTransaction = getSupportFragmentManager().beginTransaction();
                searchTransaction.replace(R.id.contentContainer, new Searchtab());
                searchTransaction.commitAllowingStateLoss();
                break;
            case R.id.ly_favorite:
                // Favorites and notifications need a logged-in user; otherwise SignIn opens and
                // the current tab stays highlighted.
                if (appPref.getBoolean(appPref.isLogin)) {
                    select(3);
                    FragmentTransaction favoriteTransaction = getSupportFragmentManager().beginTransaction();
                    favoriteTransaction.replace(R.id.contentContainer, new Favorite());
                    favoriteTransaction.commitAllowingStateLoss();
                } else {
                    startActivity(new Intent(this, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
            case R.id.ly_home:
                select(4);
                FragmentTransaction homeTransaction = getSupportFragmentManager().beginTransaction();
                homeTransaction.replace(R.id.contentContainer, new Home());
                homeTransaction.commitAllowingStateLoss();
                break;
            case R.id.ly_notify:
                if (appPref.getBoolean(appPref.isLogin)) {
                    select(5);
                    FragmentTransaction notifyTransaction = getSupportFragmentManager().beginTransaction();
                    notifyTransaction.replace(R.id.contentContainer, new Notification());
                    notifyTransaction.commitAllowingStateLoss();
                    // Opening notifications resets the count, and the setNotification call after
                    // the switch redraws the badge from it.
                    appPref.setNotifyCount(0);
                } else {
                    startActivity(new Intent(this, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
        }

        setNotification();
    }

    /**
     * Resets all seven tabs to grey unselected icons and _8sdp text, then marks one tab with its
     * selected icon, black text and _9sdp size. position must be 0 to 6 or the list lookups throw;
     * for example, select(5) highlights the notify tab.
     */
    public void select(int position) {
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setImageResource(unselect[i]);
            textViewList.get(i).setTextColor(Color.parseColor("#B9B9B9"));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX prevents them from being
            // scaled a second time.
            textViewList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
        }
        viewList.get(position).setImageResource(select[position]);
        textViewList.get(position).setTextColor(Color.parseColor("#000000"));
        textViewList.get(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._9sdp));
        this.position = position;
    }

    @Override
    protected void onStop() {
        // Removes the receiver registered in onStart; unregistering a receiver that is not
        // registered throws, so the two calls must stay balanced.
        super.onStop();
        appPref.dismiss();
        unregisterReceiver(receiver);
    }

    /**
     * isNav true means the caller wants AddNewFarm opened, and only then is the progress dialog
     * shown and the result used to navigate. With no network nothing happens, not even a toast.
     */
    private void callRulesApi(boolean isNav) {
        if (appPref.isNetworkAvailable()) {
            if (isNav) {
                appPref.ShowSafe(dialog, MainActivity.this);
            }
            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.getRulesAndGuidline().enqueue(new Callback<RulesData>() {
                @Override
                public void onResponse(Call<RulesData> call, Response<RulesData> response) {
                    if (response.isSuccessful()) {
                        // Only a body with code 1 replaces the cached rules, which are kept as the
                        // same JSON both in AppController memory and in stored prefs.
                        if (response.body() != null && response.body().code == 1) {
                            AppController.getInstance().setmRulesData(new Gson().toJson(response.body()));
                            appPref.saveString(appPref.rulesList, new Gson().toJson(response.body()));
                        }
                    }
                    appPref.ShowDismiss(dialog);
                    // Navigation reads the stored copy, so rules saved by an earlier successful
                    // call still open AddNewFarm even when this response was rejected. A missing
                    // copy or a null other_guidlines shows the problem toast instead.
                    RulesData saveData = new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class);
                    if (isNav) {
                        if (saveData != null && saveData.other_guidlines != null) {
                            startActivity(new Intent(MainActivity.this, AddNewFarm.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            appPref.showProblemToast();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RulesData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    if (isNav) {
                        // On failure the same stored copy decides, so a set of rules saved by an
                        // earlier call still allows navigation.
                        RulesData saveData = new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class);
                        if (saveData != null && saveData.other_guidlines != null) {
                            startActivity(new Intent(MainActivity.this, AddNewFarm.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            appPref.showProblemToast();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the badge when the activity returns to view, so a count changed while it was
        // stopped is shown.
        setNotification();
    }

    /**
     * Sends the stored user id with the new token, showing the dialog first and dismissing it on
     * both outcomes. The token is saved locally only when the reply has code 1; a failure shows
     * the network toast and leaves the stored token unchanged.
     */
    public void FirebaseStore(final String newToken) {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, MainActivity.this);
            Call<Registration> call = ApiClient.getSbAppInterface().tokenStore(appPref.getString(appPref.USER_ID), newToken);
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 1) {
                            appPref.saveString(appPref.Firebase_Token, newToken);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

}
