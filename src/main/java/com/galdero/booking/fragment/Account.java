/*
 * Shows the account screen: on creation it fills the profile from values stored in AppPref and
 * switches between a logged-in layout and a guest layout. For logged-in users it fetches the
 * wallet balance from the server, or shows the cached copy when offline. Every bound row sends its
 * click to one handler, which opens other screens, shares or rates the app, or asks to confirm
 * logout. Logout clears local state only after the server acknowledges the token call. The balance
 * is fetched again on a "REFRESH_VIEW" broadcast, listened for between onStart and onStop, and
 * when the wallet screen returns RESULT_OK.
 */
package com.galdero.booking.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.extra.CancellationRefund;
import com.galdero.booking.activity.extra.ContactUs;
import com.galdero.booking.activity.extra.TermsCondition;
import com.galdero.booking.activity.setting.SettingActivity;
import com.galdero.booking.activity.signin.SignIn;
import com.galdero.booking.activity.signup.SignUp;
import com.galdero.booking.activity.wallet.WalletActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.WalletHistoryData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppPref;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Account extends Fragment {
    @BindView(R.id.ly_login)
    LinearLayout ly_login;
    @BindView(R.id.ly_guest)
    LinearLayout ly_guest;
    @BindView(R.id.img_profile)
    CircleImageView img_profile;
    @BindView(R.id.txt_username)
    TextView txt_username;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.ly_setting)
    LinearLayout ly_setting;
    @BindView(R.id.ly_logout)
    CardView ly_logout;
    @BindView(R.id.ly_wallet)
    LinearLayout ly_wallet;
    /**
     * Loading indicator shared by both network calls, shown through ShowSafe before a request and
     * hidden through ShowDismiss in each callback.
     */
    Dialog dialog;
    AppPref appPref;
    Context context;
    /**
     * Holds the logout confirmation so showDialog can tell whether one is already on screen.
     */
    AlertDialog dialog1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, null, false);
        // Binding must come before initView and setData because both write to the bound views;
        // context and appPref must also be set first, since callWallet uses them.
        ButterKnife.bind(this, view);
        context = getActivity();
        appPref = new AppPref(getActivity());
        dialog = appPref.createCustomLoader();
        initView();
        setData();
        return view;
    }

    private void setData() {
        txt_username.setText(appPref.getString(appPref.USER_Name));
        txt_phone.setText(appPref.getString(appPref.Phone_Number));
        // The image load is skipped when no profile image is stored, leaving the layout's default
        // image in place.
        if (!appPref.getString(appPref.ProfileImg).equalsIgnoreCase(""))
            Glide.with(this)
                    .load(appPref.getString(appPref.ProfileImg))
                    .placeholder(R.drawable.profile1)
                    .into(img_profile);
        version.setText("Version 3.2 (32)");
    }

    private void initView() {
        // The stored login flag picks the layout, and only the logged-in branch starts a wallet
        // request, so guests never call the wallet endpoint.
        if (appPref.getBoolean(appPref.isLogin)) {
            ly_login.setVisibility(View.VISIBLE);
            ly_logout.setVisibility(View.VISIBLE);
            callWallet();
            ly_wallet.setVisibility(View.VISIBLE);
            ly_guest.setVisibility(View.GONE);
        } else {
            ly_login.setVisibility(View.GONE);
            ly_logout.setVisibility(View.GONE);
            ly_setting.setVisibility(View.GONE);
            ly_wallet.setVisibility(View.GONE);
            ly_guest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for every clickable row, dispatching on view ID. Settings and wallet are started
     * with request codes 4 and 3 so onActivityResult can tell which screen returned.
     */
    @OnClick({R.id.ly_logout, R.id.txt_signin, R.id.txt_signup, R.id.ly_setting, R.id.ly_invite, R.id.ly_contact, R.id.ly_policy, R.id.ly_terms, R.id.ly_rate, R.id.ly_wallet})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.ly_setting:
                startActivityForResult(new Intent(context, SettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 4);
                break;
            case R.id.ly_logout:
                showDialog();
                break;
            case R.id.txt_signin:
                startActivity(new Intent(context, SignIn.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.txt_signup:
                startActivity(new Intent(context, SignUp.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.ly_invite:
                appPref.shareApp();
                break;
            case R.id.ly_contact:
                startActivity(new Intent(context, ContactUs.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.ly_policy:
                startActivity(new Intent(context, CancellationRefund.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.ly_terms:
                startActivity(new Intent(context, TermsCondition.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.ly_rate:
                appPref.rateApp();
                break;
            case R.id.ly_wallet:
                startActivityForResult(new Intent(context, WalletActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 3);
                break;
        }
    }

    void showDialog() {
        // A new confirmation is built only when none exists or the previous one is no longer
        // showing, so repeated taps do not stack dialogs.
        if (dialog1 == null || !dialog1.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true)
                    .setMessage("Are you sure you want to Logout ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Choosing Yes only starts the server call; local data is wiped later,
                            // in the success branch of FirebaseStore.
                            FirebaseStore();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            dialog1 = builder.create();
            dialog1.show();
        }
    }

    public void FirebaseStore() {
        // Sends the stored user ID with "0" to tokenStore. When offline the method does nothing:
        // no loader, no toast and no logout.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, context);
            ApiClient.getSbAppInterface().tokenStore(appPref.getString(appPref.USER_ID), "0")
                    .enqueue(new Callback<Registration>() {
                        @Override
                        public void onResponse(Call<Registration> call, Response<Registration> response) {
                            appPref.ShowDismiss(dialog);
                            // Success here needs body code 1, unlike the wallet call, which treats
                            // code 0 as success.
                            if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                                // The login-number list is read before clear() and written back
                                // afterward, so it survives logout while every other stored value
                                // is wiped.
                                String loginNumbers = appPref.getString(appPref.LoginNumberList);
                                appPref.clear();
                                appPref.saveString(appPref.LoginNumberList, loginNumbers);
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                                // CLEAR_TASK together with NEW_TASK makes MainActivity the root of
                                // a fresh task, and finishing the host activity removes the
                                // account screen from view.
                                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                ((Activity) context).finish();
                            } else
                                appPref.showProblemToast();
                        }

                        @Override
                        public void onFailure(Call<Registration> call, Throwable t) {
                            appPref.ShowDismiss(dialog);
                            appPref.showNetworkToast();
                        }
                    });
        }
    }

    /**
     * Online, the server is asked for the balance behind the loader; offline, the last response
     * cached as JSON is shown instead.
     */
    private void callWallet() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, context);
            ApiClient.getSbAppInterface().walletHistory(appPref.getString(appPref.USER_ID)).enqueue(new Callback<WalletHistoryData>() {
                @Override
                public void onResponse(Call<WalletHistoryData> call, Response<WalletHistoryData> response) {
                    // Only body code 0 counts as success. The balance text is the currency string
                    // resource, a space and the balance, and the whole response is cached as JSON
                    // under the wallet key for the offline branch.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 0) {
                        txt_balance.setText(context.getResources().getString(R.string.u_20b9) + " " + response.body().balance);
                        appPref.saveString(appPref.wallet, new Gson().toJson(response.body()));
                    } else
                        appPref.showProblemToast();
                    // Placed after the if/else so the loader is hidden on both the success path
                    // and the problem-toast path.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<WalletHistoryData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        } else {
            WalletHistoryData walletHistoryModel = new Gson().fromJson(appPref.getString(appPref.wallet), WalletHistoryData.class);
            // When the cache parses to no object, the balance text is left as it was.
            if (walletHistoryModel != null) {
                txt_balance.setText(getResources().getString(R.string.u_20b9) + " " + walletHistoryModel.balance);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        appPref.dismiss();
        // Pairs with the registration in onStart, so the receiver is active only while the
        // fragment is started.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        context.registerReceiver(receiver, new IntentFilter("REFRESH_VIEW"));
        super.onStart();
    }

    /**
     * Any broadcast with the "REFRESH_VIEW" action reruns callWallet, which means a fresh fetch
     * when online or the cached balance when offline.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callWallet();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Settings returning OK re-reads the stored profile into the header; wallet returning OK
        // fetches the balance again; any other result is ignored.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            setData();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            callWallet();
        }
    }
}
