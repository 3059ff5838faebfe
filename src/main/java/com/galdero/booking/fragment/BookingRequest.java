/*
 * Shows an owner two lists in one scroll view: pending booking requests, loaded whole, and booking
 * history, loaded a page at a time as the user scrolls down. Each load starts with the request
 * list. Its callback then clears the history and asks for the current history page, whatever the
 * request-list outcome. Further pages come from the scroll listener while the server's page total
 * is above the current page. A tap opens the detail screen for that row, and either a RESULT_OK on
 * return or a REFRESH_VIEW broadcast while started resets paging and reloads both lists.
 */
package com.galdero.booking.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdero.booking.R;
import com.galdero.booking.activity.owner.BookingDetail;
import com.galdero.booking.adapter.request.OwnerHistoryAdapter;
import com.galdero.booking.adapter.request.OwnerNotificationAdapter;
import com.galdero.booking.listener.RecyclerViewClickListener;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.model.RequestFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingRequest extends Fragment {

    Context context;

    @BindView(R.id.txt_no_request)
    TextView txt_no_request;

    @BindView(R.id.rv_notification)
    RecyclerView rv_notification;

    @BindView(R.id.txt_no_data)
    TextView txt_no_data;

    @BindView(R.id.rv_history)
    RecyclerView rv_history;

    @BindView(R.id.scroll)
    NestedScrollView mScrollView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Pending requests in display order, which is the server order reversed; positions from the
     * notification adapter index into it, so it must match what was last passed to refreshData.
     */
    List<RequestFarmData.Booking> list = new ArrayList<>();

    //history
    OwnerHistoryAdapter bookedAdapter;
    /**
     * History entries with a non-null farm, gathered over every page loaded since the last reload;
     * history taps read rows from it by position, and its size picks between the list and the
     * empty text.
     */
    private List<MyBookedFarmData.FarmsList> mListBooked = new ArrayList<>();
    /**
     * Last history page requested, 1-based. It is raised before the request is sent and lowered
     * again if the request fails, is refused or cannot be sent.
     */
    private int page = 1;
    LinearLayoutManager historyLayoutManager;
    /**
     * Position of the last fully shown history row; the scroll listener also uses it as a child
     * index.
     */
    private int lastVisibleItem;
    AppPref appPref;
    Dialog dialog;

    /**
     * Total history pages as last reported by the server. It starts at 1 and is reset to 1 on
     * every reload, so no further page is asked for until a response reports more.
     */
    int nextflag = 1;
    /**
     * Row last tapped in either list; the history listener reads its row through this field.
     */
    int pos = 0;
    /**
     * False while a history page request is in flight, so scrolling cannot fire a second request
     * for the same page. Both callbacks set it back to true, as does a page that cannot be sent
     * offline.
     */
    boolean isLoadflag = true;

    OwnerNotificationAdapter notificationAdapter;
    private SBAppInterface sbAppInterface;
    /**
     * Makes the blocking loader appear only on the first request-list load of this fragment; later
     * reloads show no loader.
     */
    private boolean isfirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_booking_request, null, false);
        ButterKnife.bind(this, rootView);
        // The host activity serves as the context for preferences, intents and the broadcast
        // receiver, so these calls need the fragment to be attached.
        context = getActivity();
        appPref = new AppPref(context);
        // Shown by callNotificationApi and dismissed by either history callback or by a failed
        // request-list call.
        dialog = appPref.createCustomLoader();
        initView();
        return rootView;
    }

    private void initView() {
        RecyclerViewClickListener notification_listener = new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View v, int position) {
                appPref.createCustomLoader1();
                // The tapped row goes to the detail screen as JSON; request code 2 brings the
                // result back to onActivityResult.
                String data = new Gson().toJson(list.get(position));
                pos = position;
                startActivityForResult(new Intent(context, BookingDetail.class).putExtra("from", "new").putExtra("data", data).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
            }

            @Override
            public void deleteItem(int position) {

            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_notification.setLayoutManager(mLayoutManager);
        notificationAdapter = new OwnerNotificationAdapter(context, notification_listener);
        rv_notification.setAdapter(notificationAdapter);
        // Nested scrolling is off in both lists, so the outer NestedScrollView does all scrolling,
        // which is why paging listens to the scroll view and not to the RecyclerView.
        rv_notification.setNestedScrollingEnabled(false);

        historyLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_history.setLayoutManager(historyLayoutManager);
        RecyclerViewClickListener rv_listener = new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClicked(View v, int position) {
                appPref.createCustomLoader1();
                pos = position;
                // Request code 4 marks a return from a history row's detail screen.
                startActivityForResult(new Intent(context, BookingDetail.class).putExtra("from", "history").putExtra("farm_data",
                        new Gson().toJson(mListBooked.get(pos))).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 4);
            }

            @Override
            public void deleteItem(int position) {

            }
        };

        bookedAdapter = new OwnerHistoryAdapter(context, rv_listener);
        rv_history.setAdapter(bookedAdapter);

        rv_history.setNestedScrollingEnabled(false);
        historyLayoutManager.setInitialPrefetchItemCount(0);
        scrollListner();
        // First load; the history list follows from this call's callback.
        callNotificationApi();
    }

    private void scrollListner() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only downward scrolls can trigger a page load.
                if (oldScrollY < scrollY) {
                    Rect scrollBounds = new Rect();
                    Rect itemRect = new Rect();
                    int itemHieght = 0;
                    rv_history.getDrawingRect(scrollBounds);

                    lastVisibleItem = historyLayoutManager.findLastCompletelyVisibleItemPosition();

                    View lastChild = historyLayoutManager.getChildAt(lastVisibleItem);
                    // nothing fully visible in the history list yet
                    if (lastChild == null) {
                        return;
                    }
                    lastChild.getDrawingRect(itemRect);

                    // Both rects are in their own view's local coordinates, so this is the history
                    // list's height minus the last child's height. With a list 3000 px tall and
                    // rows 200 px tall it is 2800, and a page is asked for once scrollY reaches
                    // 2300.
                    itemHieght = scrollBounds.bottom - itemRect.bottom;
                    if ((itemHieght - 500 <= scrollY) && (isLoadflag)) {
                        // nextflag holds the server's page total. With a total of 3, pages 2 and 3
                        // are fetched in turn; after page 3, 3 > 3 is false and paging stops.
                        if (nextflag > page) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The page is raised before sending because myFarmHistory asks for
                            // whatever page holds; the callbacks lower it again if the load does
                            // not succeed.
                            page += 1;
                            isLoadflag = false;
                            myFarmHistory();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        appPref.dismiss();
        // Paired with the registration in onStart, so refresh broadcasts are handled only while
        // the fragment is started.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        context.registerReceiver(receiver, new IntentFilter("REFRESH_VIEW"));
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Same reset as a RESULT_OK return from a detail screen, so the reload shows page 1 of
            // the history.
            page = 1;
            nextflag = 1;
            pos = 0;
            callNotificationApi();
        }
    };

    private void callNotificationApi() {
        if (appPref.isNetworkAvailable()) {
            if (!isfirst) {
                appPref.ShowSafe(dialog, context);
                isfirst = true;
            }
            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.RequestFarmList(appPref.getString(appPref.USER_ID)).enqueue(
                    new Callback<RequestFarmData>() {
                        @Override
                        public void onResponse(Call<RequestFarmData> call, Response<RequestFarmData> response) {
                            // A server code of 1 marks success; any other outcome leaves the
                            // request list and its visibility as they were.
                            if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                                list.clear();
                                list.addAll(response.body().bookings);
                                Collections.reverse(list);
                                notificationAdapter.refreshData(list);
                                if (response.body().bookings.size() > 0) {
                                    txt_no_request.setVisibility(View.GONE);
                                    rv_notification.setVisibility(View.VISIBLE);
                                } else {
                                    rv_notification.setVisibility(View.GONE);
                                    txt_no_request.setVisibility(View.VISIBLE);
                                }

                            }
                            // This runs for every response, successful or not. The history is
                            // rebuilt from scratch at whatever page the caller set, which is 1
                            // after any reload.
                            mListBooked.clear();
                            bookedAdapter.removeData();
                            myFarmHistory();
                        }

                        @Override
                        public void onFailure(Call<RequestFarmData> call, Throwable t) {
                            // On failure the history is not requested, so only the loader is
                            // dismissed here.
                            appPref.ShowDismiss(dialog);
                        }
                    });
        }
    }

    private void myFarmHistory() {
        if (appPref.isNetworkAvailable()) {
            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.ownerHistory(appPref.getString(appPref.USER_ID), String.valueOf(page)).enqueue(new Callback<MyBookedFarmData>() {
                @Override
                public void onResponse(Call<MyBookedFarmData> call, Response<MyBookedFarmData> response) {
                    // This is set before the outcome is checked, so any response lets the scroll
                    // listener ask again.
                    isLoadflag = true;
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        nextflag = response.body().total_page;
                        List<MyBookedFarmData.FarmsList> pageItems = new ArrayList();
                        for (MyBookedFarmData.FarmsList farmBooked : response.body().farmsList) {
                            // Entries without a farm are dropped from both lists, so a page can
                            // add fewer rows than the server sent, or none at all.
                            if (farmBooked.farm != null) {
                                mListBooked.add(farmBooked);
                                pageItems.add(farmBooked);
                            }
                        }
                        // Page 1 replaces what the adapter shows instead of appending to it.
                        if (page == 1) {
                            bookedAdapter.clear();
                        }
                        // The footer is removed before appending so that it stays last. It is
                        // added back below only while more pages remain.
                        bookedAdapter.removeLoadingFooter();
                        bookedAdapter.addAll(pageItems);
                        if (mListBooked.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            rv_history.setVisibility(View.VISIBLE);
                        } else {
                            rv_history.setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        if (nextflag > page) {
                            bookedAdapter.addLoadingFooter();
                        }
                    } else {
                        // As on a failure, the next scroll asks for this page again.
                        page--;
                        appPref.showProblemToast();
                    }
                    // Also closes the loader shown on the first request-list load, which is
                    // dismissed here and not in that call's success path.
                    appPref.ShowDismiss(dialog);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<MyBookedFarmData> call, Throwable t) {
                    isLoadflag = true;
                    page--;
                    appPref.ShowDismiss(dialog);
                    progressBar.setVisibility(View.GONE);
                    appPref.showNetworkToast();
                }
            });
        } else {
            // Offline nothing is sent: undone as on a failure, so a later scroll asks again.
            isLoadflag = true;
            page--;
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both detail screens lead to the same full reload when they return RESULT_OK; any other
        // code or result leaves the lists unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            page = 1;
            nextflag = 1;
            pos = 0;
            callNotificationApi();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            page = 1;
            nextflag = 1;
            pos = 0;
            callNotificationApi();
        }
    }
}
