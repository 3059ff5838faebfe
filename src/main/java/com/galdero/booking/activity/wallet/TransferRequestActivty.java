/*
 * Lets the user ask for the wallet balance to be paid out. On creation it shows the balance cached
 * under appPref.wallet. The send button first checks that a Paytm number or a bank number is
 * saved; if neither is, it opens WalletDetailActivity with request code 4, and a RESULT_OK from
 * there presses send again. Once an amount is entered, callWallet posts walletRequest, and a
 * server answer of code 1 finishes this screen with RESULT_OK so the caller can refresh.
 */
package com.galdero.booking.activity.wallet;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.WalletHistoryData;
import com.galdero.booking.rest.ApiClient;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tranfer the Current Amount to PayTm etc
 */
public class TransferRequestActivty extends BaseActivity {
    @BindView(R.id.btn_send)
    Button btn_send;

    @BindView(R.id.edt_amount)
    EditText edt_amount;

    @BindView(R.id.edt_comment)
    EditText edt_comment;

    @BindView(R.id.txt_balance)
    TextView txt_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_wallet_request);
        ButterKnife.bind(this);
        // The comment field stays hidden and its text is never read; callWallet sends an empty
        // string in its place.
        edt_comment.setVisibility(View.GONE);

        // Gson returns null for an empty cache string, so with no saved history the balance text
        // stays as the layout set it.
        WalletHistoryData walletHistoryData = new Gson().fromJson(appPref.getString(appPref.wallet), WalletHistoryData.class);
        if(walletHistoryData!=null){
            txt_balance.setText(getResources().getString(R.string.u_20b9) + " " + walletHistoryData.balance);
        }

    }

    @OnClick({R.id.btn_send, R.id.btn_back})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_send:

                // No payout account yet: collect the details first, then retry the send
                if (appPref.getString(appPref.paytm_number).equalsIgnoreCase("") && appPref.getString(appPref.bank_number).equalsIgnoreCase("")) {
                    startActivityForResult(new Intent(TransferRequestActivty.this, WalletDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", "request"), 4);

                    return;
                }
                // Only a blank amount is refused here; any other text is trimmed and sent as it
                // is.
                if (edt_amount.getText().toString().trim().length() == 0) {
                    edt_amount.setError("required");
                    return;
                }

                callWallet();
                break;

        }
    }

    private void callWallet() {
        // Without a network the method returns at once, with no dialog and no toast.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            Call<Registration> call = sbAppInterface.walletRequest(appPref.getString(appPref.USER_ID), "", edt_amount.getText().toString().trim());
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        // For this call code 1 means success; any other code shows the server's
                        // message and keeps the screen open so the amount can be changed.
                        if (response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            appPref.showToast(response.body().messages);
                        }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // performClick runs ViewClick again, so if both payout numbers are still empty the
            // detail screen opens once more.
            btn_send.performClick();
        }
    }
}
