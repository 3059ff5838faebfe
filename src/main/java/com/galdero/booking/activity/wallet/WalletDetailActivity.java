/*
 * Lets the user enter payout details of one of two kinds, a bank account or a "paytm" number,
 * sends them to the server, and stores them locally once the server accepts them. onCreate locks
 * portrait, binds the views, then initView fills the fields from saved preferences and wires the
 * radio group so that the type field and the visible layout stay in step. The send button runs
 * validate for the current type, then callAddDetail posts a multipart map. The isclick flag is set
 * before the request and cleared in both callbacks, which blocks a second submit while one is
 * pending. On a success code all seven stored values are saved and the activity finishes with
 * RESULT_OK.
 */
package com.galdero.booking.activity.wallet;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletDetailActivity extends BaseActivity{

    @BindView(R.id.rdio_grp)
    RadioGroup rdio_grp;
    @BindView(R.id.edt_paytm_number)
    EditText edt_paytm_number;
    @BindView(R.id.ly_paytm)
    LinearLayout ly_paytm;

    @BindView(R.id.edt_bank_ifsc)
    EditText edt_bank_ifsc;
    @BindView(R.id.edt_bank_number)
    EditText edt_bank_number;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_person_name)
    EditText edt_person_name;
    @BindView(R.id.edt_bank_ac_type)
    EditText edt_bank_ac_type;
    @BindView(R.id.ly_bank)
    LinearLayout ly_bank;

    /**
     * validate and callAddDetail only test whether this equals "bank" ignoring case, so any other
     * value, including an unexpected saved one, follows the paytm path.
     */
    String type="paytm";
    // Set while a submit request is in flight to block repeated taps
    private boolean isclick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_wallet_payment_detail);
        // Must run before initView, because the bound view fields are null until binding fills
        // them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // An empty saved payment type means nothing was stored before, so the fields stay blank
        // and the paytm layout shows.
        if (appPref.getString(appPref.paymenttype).equalsIgnoreCase("")){
            type="paytm";
            ly_bank.setVisibility(View.GONE);
            ly_paytm.setVisibility(View.VISIBLE);
        }else {
            // Both kinds of saved fields are restored whatever the type is, so switching the radio
            // button later still shows the earlier bank or paytm values.
            type=appPref.getString(appPref.paymenttype);
            if (type.equalsIgnoreCase("paytm")){
                rdio_grp.check(R.id.rd_paytm);
                ly_bank.setVisibility(View.GONE);
                ly_paytm.setVisibility(View.VISIBLE);
            }else {
                rdio_grp.check(R.id.rd_bank);
                ly_bank.setVisibility(View.VISIBLE);
                ly_paytm.setVisibility(View.GONE);
            }

            edt_paytm_number.setText(appPref.getString(appPref.paytm_number));
            edt_person_name.setText(appPref.getString(appPref.bank_holder));
            edt_name.setText(appPref.getString(appPref.bank_name));
            edt_bank_number.setText(appPref.getString(appPref.bank_number));
            edt_bank_ac_type.setText(appPref.getString(appPref.bank_type));
            edt_bank_ifsc.setText(appPref.getString(appPref.bank_ifsc));
        }


        // The listener is attached after the check calls above, so the initial check does not fire
        // it; type was already set from preferences.
        rdio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.rd_bank){
                    type="bank";
                    ly_bank.setVisibility(View.VISIBLE);
                    ly_paytm.setVisibility(View.GONE);
                }else {
                    type="paytm";
                    ly_bank.setVisibility(View.GONE);
                    ly_paytm.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.btn_send})
    void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_send:
                if (validate()) {
                    // Ignores the tap while a previous submit is still waiting for its response.
                    if (!isclick){
                        callAddDetail();
                    }
                }
                break;
        }
    }

    boolean isFlag=false;
    /**
     * Checks only the fields of the current type, in fixed order, and stops at the first failure,
     * marking that field with an error and moving focus to it. For example, with the holder name
     * filled and the bank name empty, edt_name is flagged and the later fields are not checked.
     * Because the text is trimmed, whitespace-only input counts as empty.
     */
    private boolean validate() {
        if(type.equalsIgnoreCase("bank")){
            if(edt_person_name.getText().toString().trim().length() == 0){
                edt_person_name.setError("Required");
                edt_person_name.requestFocus();
                return false;
            }

            if(edt_name.getText().toString().trim().length() == 0){
                edt_name.setError("Required");
                edt_name.requestFocus();
                return false;
            }

            if(edt_bank_number.getText().toString().trim().length() == 0){
                edt_bank_number.setError("Required");
                edt_bank_number.requestFocus();
                return false;
            }

            if(edt_bank_ac_type.getText().toString().trim().length() == 0){
                edt_bank_ac_type.setError("Required");
                edt_bank_ac_type.requestFocus();
                return false;
            }

            if(edt_bank_ifsc.getText().toString().trim().length() == 0){
                edt_bank_ifsc.setError("Required");
                edt_bank_ifsc.requestFocus();
                return false;
            }

        }else {
            if (edt_paytm_number.getText().toString().trim().length() == 0) {
                edt_paytm_number.setError("Required");
                edt_paytm_number.requestFocus();
                return false;
            }else if(edt_paytm_number.getText().toString().trim().length() != 10) {
                edt_paytm_number.setError(getString(R.string.paytm_number_error));
                edt_paytm_number.requestFocus();
                return false;
            }
        }

        return true;
    }



    private void callAddDetail() {
        // With no network nothing happens: no request, no message, and isclick is left unchanged.
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            isclick=true;

            // Each value goes as a text/plain part; only the current type's fields plus user_id
            // are sent.
            HashMap<String, RequestBody> map = new HashMap<>();
            if(type.equalsIgnoreCase("bank")){
                map.put("bank_ac_name", RequestBody.create(MediaType.parse("text/plain"), edt_person_name.getText().toString().trim()));
                map.put("bank_name", RequestBody.create(MediaType.parse("text/plain"), edt_name.getText().toString().trim()));
                map.put("bank_ac_no", RequestBody.create(MediaType.parse("text/plain"), edt_bank_number.getText().toString().trim()));
                map.put("bank_ac_type", RequestBody.create(MediaType.parse("text/plain"), edt_bank_ac_type.getText().toString().trim()));
                map.put("bank_ifsc", RequestBody.create(MediaType.parse("text/plain"), edt_bank_ifsc.getText().toString().trim()));
            }else {
                map.put("paytm_number", RequestBody.create(MediaType.parse("text/plain"), edt_paytm_number.getText().toString().trim()));
            }

            map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));

            sbAppInterface = ApiClient.getSbAppInterface();
            Call<Registration> call = sbAppInterface.walletDetail(map);
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    // Both callbacks reset the flag and close the dialog, so the user can submit
                    // again after any outcome.
                    isclick=false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        // Only code 1 counts as success; any other code shows the server's message
                        // and keeps the screen open for edits.
                        if (response.body().code == 1) {

                            // The confirmation toast is skipped when the activity was started with
                            // a "from" extra.
                            if (getIntent().getStringExtra("from") == null)
                                appPref.showToast(response.body().messages);

                            // Fields of both kinds are saved, not just the submitted ones, so
                            // initView can restore all of them next time.
                            appPref.saveString(appPref.paymenttype,type);
                            appPref.saveString(appPref.bank_holder,edt_person_name.getText().toString().trim());
                            appPref.saveString(appPref.bank_name,edt_name.getText().toString().trim());
                            appPref.saveString(appPref.bank_number,edt_bank_number.getText().toString().trim());
                            appPref.saveString(appPref.bank_type,edt_bank_ac_type.getText().toString().trim());
                            appPref.saveString(appPref.bank_ifsc,edt_bank_ifsc.getText().toString().trim());
                            appPref.saveString(appPref.paytm_number,edt_paytm_number.getText().toString().trim());

                            // Tells the calling screen that the details were accepted and stored.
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
                    isclick=false;
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }
}
