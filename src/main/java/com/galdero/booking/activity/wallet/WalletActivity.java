/*
 * Shows the user's wallet balance and a list of its transactions. initView first fills the list
 * from the JSON cached under appPref.wallet, if any, and then callWallet fetches walletHistory,
 * rewrites the cache and replaces the list. The activity and its adapter share mList, so each
 * change to it is followed by an adapter notify. The request button opens TransferRequestActivty
 * with request code 4, and a RESULT_OK from it is passed on to this activity's caller and starts a
 * fresh fetch.
 */
package com.galdero.booking.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.WalletHistoryData;
import com.galdero.booking.rest.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the wallet balance and history. The response is cached under appPref.wallet, and the
 * history is fetched on opening and again after a transfer request succeeds.
 */
public class WalletActivity extends BaseActivity {
    @BindView(R.id.txt_no_data)
    LinearLayout txt_no_data;

    @BindView(R.id.rv_wallet)
    RecyclerView rv_wallet;

    @BindView(R.id.txt_balance)
    TextView txt_balance;

    WalletAdapter walletAdapter;
    /**
     * Backing list for WalletAdapter; it holds the transactions of the history shown most
     * recently, whether cached or fetched.
     */
    List<WalletHistoryData.Request> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_wallet.setLayoutManager(layoutManager);

        walletAdapter = new WalletAdapter(this);
        rv_wallet.setAdapter(walletAdapter);

        // Show the cached wallet history if there is one, then fetch it
        if (appPref.getString(appPref.wallet).equals("")) {
            callWallet();
        } else {
            // The cached history shows until the fetch below answers, and stays when it fails.
            WalletHistoryData walletHistoryData = new Gson().fromJson(appPref.getString(appPref.wallet), WalletHistoryData.class);
            txt_balance.setText(getResources().getString(R.string.u_20b9) + " " + walletHistoryData.balance);
            // Clearing and notifying first brings the adapter to zero rows, so the insert that
            // follows starts at position 0; with three cached entries it announces rows 0 to 2.
            mList.clear();
            walletAdapter.notifyDataSetChanged();
            mList.addAll(walletHistoryData.transactions);
            walletAdapter.notifyItemRangeInserted(0, mList.size());
            // This only shows the no-data view; hiding it again is left to the fetch result.
            if (mList.size() == 0) {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            callWallet();
        }

    }

    @OnClick({R.id.btn_back, R.id.btn_request, R.id.btn_payment_method})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_request:
                // Both buttons do nothing when offline and do not tell the user.
                if (appPref.isNetworkAvailable()) {
                    startActivityForResult(new Intent(WalletActivity.this, TransferRequestActivty.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 4);
                }
                break;
            case R.id.btn_payment_method:
                if (appPref.isNetworkAvailable()) {
                    startActivity(new Intent(WalletActivity.this, WalletDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
        }
    }

    private void callWallet() {
        // Offline, nothing is fetched, and whatever the cache put on screen stays.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            Call<WalletHistoryData> call = sbAppInterface.walletHistory(appPref.getString(appPref.USER_ID));
            call.enqueue(new Callback<WalletHistoryData>() {
                @Override
                public void onResponse(Call<WalletHistoryData> call, Response<WalletHistoryData> response) {
                    // Unlike walletRequest, which reports success as code 1, the history call
                    // counts code 0 as success.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 0) {
                        // The whole response is stored as JSON; initView and
                        // TransferRequestActivty read it back for the balance.
                        appPref.saveString(appPref.wallet, new Gson().toJson(response.body()));
                        txt_balance.setText(getResources().getString(R.string.u_20b9) + " " + response.body().balance);
                        mList.clear();
                        walletAdapter.notifyDataSetChanged();
                        mList.addAll(response.body().transactions);
                        walletAdapter.notifyItemRangeInserted(0, mList.size());

                    } else {
                        appPref.showProblemToast();
                    }
                    // This also runs after an error response, so a failed first load with an empty
                    // list shows the no-data view; a list with entries hides it again.
                    if (mList.size() == 0) {
                        txt_no_data.setVisibility(View.VISIBLE);
                    } else {
                        txt_no_data.setVisibility(View.GONE);
                    }
                    // The dialog is dismissed after both success and error responses, once the
                    // list and the no-data view are updated.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<WalletHistoryData> call, Throwable t) {
                    // On a network failure the list and the no-data view stay as they were.
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // Passing RESULT_OK upward tells this screen's own caller that a transfer was
            // requested.
            setResult(RESULT_OK);
            callWallet();
        }
    }

    public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {
        Context context;

        public WalletAdapter(Context context) {
            this.context = context;

        }

        @Override
        public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallet_transfer, parent, false);
            return new WalletViewHolder(view);
        }

        /**
         * Rows are recycled, so txt_id is made visible again before each bind and hidden only for
         * rows that are not requests.
         */
        @Override
        public void onBindViewHolder(WalletViewHolder holder, int position) {
            holder.txt_name.setText(mList.get(position).title);
            holder.txt_date.setText(mList.get(position).time);
            holder.txt_status.setText(mList.get(position).status);
            holder.txt_id.setVisibility(View.VISIBLE);
            // Rows of type "request" show their id, and every other type hides it; the amount is
            // formatted the same way in both branches.
            if (mList.get(position).type.equals("request")) {
                holder.txt_id.setText("Transaction id: " + mList.get(position).id);
                holder.txt_amount.setText(getString(R.string.u_20b9) + " " + mList.get(position).amount);
            } else {
                holder.txt_id.setVisibility(View.GONE);
                holder.txt_amount.setText(getString(R.string.u_20b9) + " " + mList.get(position).amount);
            }

            // Status is matched without regard to case; for any other value this method does not
            // set the text colour.
            switch (mList.get(position).status.toLowerCase()) {
                case "reject":

                    holder.txt_status.setTextColor(getResources().getColor(R.color.color_red));
                    break;
                case "confirm":
                    holder.txt_status.setTextColor(getResources().getColor(R.color.green));

                    break;
                case "pending":
                    holder.txt_status.setTextColor(getResources().getColor(R.color.fb_blue));

                    break;

            }


        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Holds one row's views. ButterKnife.bind fills them through the matching binding class,
         * and the item view is kept in view.
         */
        class WalletViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_name)
            TextView txt_name;

            @BindView(R.id.txt_date)
            TextView txt_date;

            @BindView(R.id.txt_status)
            TextView txt_status;

            @BindView(R.id.txt_id)
            TextView txt_id;

            @BindView(R.id.txt_amount)
            TextView txt_amount;

            View view;

            public WalletViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                view = itemView;

            }
        }
    }
}
