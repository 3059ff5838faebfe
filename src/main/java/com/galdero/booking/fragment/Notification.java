/*
 * Fetches the signed-in user's notifications into a list, and deletes a notification when its row
 * reports a click. onCreateView binds the views and creates AppPref and the loader, then initView
 * wires up the adapter and sends the first fetch. A receiver registered in onStart and removed in
 * onStop fetches again on each REFRESH_VIEW broadcast, so refreshes happen only while the fragment
 * is started. The local list mirrors the adapter: a fetch replaces both, and a delete removes the
 * same index from both once the server confirms.
 */
package com.galdero.booking.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdero.booking.R;
import com.galdero.booking.adapter.notification.UserNotificationAdapter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.model.NotificationData;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's notifications, newest first as the server sends them. The delete icon of a
 * row removes that notification on the server and then from the list.
 */
public class Notification extends Fragment {

    @BindView(R.id.rv_notification)
    RecyclerView rv_notification;
    @BindView(R.id.txt_no_data)
    TextView txt_no_data;

    Context context;
    AppPref appPref;
    Dialog dialog;
    UserNotificationAdapter notificationAdapter;
    /**
     * Same order as the adapter's rows, so a delete position indexes both.
     */
    List<NotificationData.Data> list = new ArrayList<>();
    private boolean isfirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, null, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        appPref = new AppPref(context);
        // The loader must exist before initView, because its first fetch shows it.
        dialog = appPref.createCustomLoader();
        initView();
        return rootView;
    }

    private void initView() {
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View v, int position) {
                callDeleteApi(position);
            }

            @Override
            public void deleteItem(int position) {

            }
        };
        rv_notification.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        notificationAdapter = new UserNotificationAdapter(context, listener);
        rv_notification.setAdapter(notificationAdapter);
        callNotificationApi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the pair stays balanced across
        // every stop and start cycle.
        context.registerReceiver(receiver, new IntentFilter("REFRESH_VIEW"));
    }

    @Override
    public void onStop() {
        super.onStop();
        appPref.dismiss();
        context.unregisterReceiver(receiver);
    }

    /**
     * Every push but new_farm sends REFRESH_VIEW, so a new notification shows while the list is open.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            callNotificationApi();
        }
    };

    private void callNotificationApi() {
        // When offline, nothing is requested and no toast is shown, so the current list stays.
        if (appPref.isNetworkAvailable()) {
            // The blocking loader is shown only on the first load; refreshes run without it.
            if (!isfirst) {
                appPref.ShowSafe(dialog, context);
                isfirst = true;
            }
            ApiClient.getSbAppInterface().notification(appPref.getString(appPref.USER_ID)).enqueue(new Callback<NotificationData>() {
                @Override
                public void onResponse(Call<NotificationData> call, Response<NotificationData> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        // Clear then addAll replaces the contents in place. The list keeps the
                        // adapter's row order, which the delete path needs.
                        list.clear();
                        list.addAll(response.body().data);
                        notificationAdapter.refreshData(list);
                        // Runs after each successful fetch, so an empty response swaps the list
                        // for the no-data text.
                        showEmpty();
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<NotificationData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    private void callDeleteApi(final int position) {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, context);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", appPref.getString(appPref.USER_ID));
            // The id is read from the local list at the tapped position, which mirrors the adapter
            // row.
            map.put("notification_id", String.valueOf(list.get(position).id));
            ApiClient.getSbAppInterface().notificationDelete(map).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        // The row is removed from both the list and the adapter only after the
                        // server returns code 1. Removing it from both keeps their indexes aligned
                        // for later deletes.
                        list.remove(position);
                        notificationAdapter.remove(position);
                        showEmpty();
                    } else {
                        appPref.showProblemToast();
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

    /**
     * An empty list hides the recycler and shows the no-data text. Otherwise the reverse.
     */
    private void showEmpty() {
        if (list.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            rv_notification.setVisibility(View.VISIBLE);
        } else {
            rv_notification.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }
}
