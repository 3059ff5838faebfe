/*
 * Shows the last step of a farm booking and lets the user pay by wallet, at the office, by bank
 * transfer or through the Paytm SDK. The screen shows the farm, dates, guests and total from the
 * app-wide AppController, plus the user's wallet balance. Every payment path ends in callApi,
 * which posts the booking as multipart text parts and shows the result on this same screen. The
 * Paytm path runs in a fixed order: initPaytm builds the order fields, callcheckApi adds the
 * server checksum, and callpaytm runs the SDK. A successful transaction is then booked through
 * callApi, and its gateway reply is stored through callPaytmStore. The shared fields payVia,
 * paytmResponse, isclick and isSuccess carry the chosen method, the gateway reply, an in-flight
 * guard and whether Back returns to MainActivity.
 */
package com.galdero.booking.activity.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.adapter.DatePriceAdapter;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.model.BookFarmDataServer;
import com.galdero.booking.model.Message;
import com.galdero.booking.model.PaytmCheckSum;
import com.galdero.booking.model.WalletHistoryData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.rest.SBAppInterface;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.AppPref;
import com.galdero.booking.util.StaticMethods;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {

    /**
     * One handler serves all bound clicks; the chosen method is recorded in payVia before any
     * confirmation, because callApi and its response handler branch on that string.
     */
    @OnClick({R.id.img_back, R.id.btn_office_confirm, R.id.cv_confirm, R.id.btn_bank_confirm, R.id.ly_wallet,
            R.id.ly_bank, R.id.ly_office, R.id.ly_pay})
    void ViewClick(View view) {
        // Both confirmation panels are hidden first, so at most one is open after a click; the
        // back and confirm-card clicks leave both closed.
        ly_office_confirm.setVisibility(View.GONE);
        ly_bank_confirm.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_office_confirm:
                ly_office_confirm.setVisibility(View.VISIBLE);
                payVia = "Pay at Office";
                showDialog();
                break;
            case R.id.cv_confirm:
                // guard against a second tap while the booking is in progress (callApi sets it)
                if (!isclick)
                    showPhoneDialog();
                break;
            case R.id.btn_bank_confirm:
                ly_bank_confirm.setVisibility(View.VISIBLE);
                payVia = "Bank Transfer";
                showDialog();
                break;
            case R.id.ly_wallet:
                // The wallet is offered only once callWallet has loaded a balance. The price is
                // truncated to an int before comparing, so a balance of 1500.50 passes for a price
                // of 1500.75.
                if (balance != null && Double.parseDouble(balance.balance) >= bookFarmData.priceCalData.price.intValue()) {
                    payVia = "wallet";
                    showDialog();
                } else
                    appPref.showToast("Your current balance of wallet is insufficient");
                break;
            case R.id.ly_bank:
                ly_bank_confirm.setVisibility(View.VISIBLE);
                break;
            case R.id.ly_office:
                ly_office_confirm.setVisibility(View.VISIBLE);
                break;
            // The Paytm path does not go through showDialog; it starts the checksum request at
            // once, and the booking itself is created only after the SDK reports success.
            case R.id.ly_pay:
                payVia = "paytm";
                initPaytm();
                break;
        }
    }


    /**
     * True while a booking request is in flight; it blocks a second callApi from the confirm card
     * or the Yes button. It is cleared by the request callbacks, by onRestart, by the dialog close
     * button and by callpaytm.
     */
    boolean isclick = false;
    /**
     * Set once a booking result has been shown; onBackPressed then relaunches MainActivity instead
     * of simply closing.
     */
    boolean isSuccess = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        isclick = false;
    }


    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_day)
    TextView txt_day;
    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.txt_guest)
    TextView txt_guest;
    @BindView(R.id.txt_price)
    TextView txt_price;
    @BindView(R.id.txt_price_total)
    TextView txt_price_total;
    @BindView(R.id.txt_hold)
    TextView txt_hold;
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    @BindView(R.id.txt_detail)
    TextView txt_detail;
    @BindView(R.id.txt_success)
    TextView txt_success;
    @BindView(R.id.img_response)
    ImageView img_response;

    @BindView(R.id.txt_hold_confirm)
    TextView txt_hold_confirm;

    @BindView(R.id.ly_payment_done)
    LinearLayout ly_payment_done;
    @BindView(R.id.ly_office_confirm)
    LinearLayout ly_office_confirm;
    @BindView(R.id.ly_bank_confirm)
    LinearLayout ly_bank_confirm;
    @BindView(R.id.ly_manual)
    LinearLayout ly_manual;
    @BindView(R.id.ly_user)
    LinearLayout ly_user;


    @BindView(R.id.rv_pricedetail)
    RecyclerView rv_pricedetail;

    /**
     * Booking draft from AppController; onCreate closes the screen when it is null, so every other
     * method may assume it is set.
     */
    BookFarmData bookFarmData;

    private SBAppInterface sbAppInterface;
    /**
     * Contact details typed in showPhoneDialog; callApi sends them only when phone is non-null,
     * which happens only after the dialog's send button.
     */
    private String phone, name;
    AppPref appPref;
    /**
     * Loading indicator shared by every network call here, shown through ShowSafe and hidden in
     * each callback.
     */
    private Dialog dialog;
    Dialog dialog1;


    /**
     * Payment method label such as "paytm", "wallet", "Pay at Office" or "Bank Transfer"; callApi
     * sends it as payment_gateway for user bookings and compares it to pick the result view.
     */
    String payVia = "";
    /**
     * Wallet data from callWallet; it stays null until a successful response arrives, which is why
     * the wallet check tests it first.
     */
    WalletHistoryData balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait, so the activity is not recreated by rotation while
        // requests and dialogs are open.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        appPref = new AppPref(this);
        dialog = appPref.createCustomLoader();
        bookFarmData = AppController.getInstance().getBookFarmData();
        // Without a booking draft there is nothing to pay for, so the activity closes before any
        // view is filled.
        if (bookFarmData == null) {
            finish();
            return;
        }
        intView();
    }

    private void intView() {
        txt_name.setText(bookFarmData.name);
        Glide.with(this).load(bookFarmData.image).into(img);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_pricedetail.setLayoutManager(linearLayoutManager);
        DatePriceAdapter datePriceAdapter = new DatePriceAdapter(PaymentActivity.this);
        rv_pricedetail.setAdapter(datePriceAdapter);
        rv_pricedetail.setNestedScrollingEnabled(false);
        // Each date in the price calculation becomes one row of the nested price list; nested
        // scrolling is off so the list scrolls with the page.
        datePriceAdapter.refreshData(bookFarmData.priceCalData.dates);

        txt_guest.setText(bookFarmData.guestAdult + " Adult, " + bookFarmData.guestChild + " Children");


        txt_date.setText(StaticMethods.stayTimes(bookFarmData.startDate, bookFarmData.endDate));

        txt_price_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);
        // "by user" bookings show the guest line and the user payment options; any other book type
        // shows the manual layout, and callApi then skips the payment methods.
        if (bookFarmData.bookType.equalsIgnoreCase("by user")) {
            ly_user.setVisibility(View.VISIBLE);
            txt_guest.setVisibility(View.VISIBLE);
            ly_manual.setVisibility(View.GONE);
        } else {
            ly_user.setVisibility(View.GONE);
            txt_guest.setVisibility(View.GONE);
            ly_manual.setVisibility(View.VISIBLE);
        }

        // The wallet balance is fetched as soon as the screen opens, so it is ready for the wallet
        // option.
        callWallet();
        SpannableString spannableString = new SpannableString(getString(R.string.confirm_booking));
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                mIntent.setData(Uri.parse("tel:" + getString(R.string.contact_number_withoutspace)));
                startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.green));
            }
        };
        // Only characters 0 to 9 of the confirm_booking text become the tap target that dials the
        // contact number, so that string must be at least ten characters long or setSpan throws.
        spannableString.setSpan(myClickableSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_hold_confirm.setText(spannableString, TextView.BufferType.SPANNABLE);
        txt_hold_confirm.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Paytm reply fields copied from the SDK bundle; callApi adds booking_id to it, and
     * callPaytmStore sends it, so it must be filled before a paytm booking reaches callApi.
     */
    private HashMap<String, String> paytmResponse;

    /**
     * Builds the order parameters for Paytm. The order id is the current time in milliseconds
     * followed by "ORDER", and the callback URL carries the same id, so the two stay matched.
     */
    private void initPaytm() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", getString(R.string.MID));
        String r = System.currentTimeMillis() + "ORDER";
        paramMap.put("ORDER_ID", r);
        paramMap.put("CUST_ID", "USER" + appPref.getString(appPref.USER_ID));
        paramMap.put("MOBILE_NO", appPref.getString(appPref.Phone_Number));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", String.valueOf(bookFarmData.priceCalData.price));
        paramMap.put("WEBSITE", "DEFAULT");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + r);

        callcheckApi(paramMap);
    }

    /**
     * Does nothing without a network connection, so the in-flight guard stays clear. Otherwise it
     * sets the guard and sends every field as a text/plain part.
     */
    private void callApi() {
        if (appPref.isNetworkAvailable()) {
            isclick = true;
            appPref.ShowSafe(dialog, this);
            Call<BookFarmDataServer> call;
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("start_date", RequestBody.create(MediaType.parse("text/plain"), bookFarmData.startDate));
            map.put("end_date", RequestBody.create(MediaType.parse("text/plain"), bookFarmData.endDate));
            map.put("farm_id", RequestBody.create(MediaType.parse("text/plain"), bookFarmData.farmId));
            map.put("comment", RequestBody.create(MediaType.parse("text/plain"), ""));
            map.put("total_adult", RequestBody.create(MediaType.parse("text/plain"), bookFarmData.guestAdult));
            // total_person is sent with the adult count.
            map.put("total_person", RequestBody.create(MediaType.parse("text/plain"), bookFarmData.guestAdult));
            map.put("total_childern", RequestBody.create(MediaType.parse("text/plain"), bookFarmData.guestChild));
            map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));
            map.put("total_price", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(bookFarmData.priceCalData.price)));
            map.put("price", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(bookFarmData.priceCalData.price)));

            if (this.phone != null) {
                map.put("contact_number", RequestBody.create(MediaType.parse("text/plain"), this.phone));
                map.put("contact_name", RequestBody.create(MediaType.parse("text/plain"), this.name));
            }

            sbAppInterface = ApiClient.getSbAppInterface();
            if (bookFarmData.bookType.equalsIgnoreCase("by user")) {
                map.put("payment_gateway", RequestBody.create(MediaType.parse("text/plain"), payVia));
                MultipartBody.Part adharFront = null;
                // A file part is built only for an image that exists. The overload with file parts
                // is used when at least one image is present, so the other part may be null there.
                adharFront = bookFarmData.mFrontImage != null ? StaticMethods.prepareFilePart("adhar_front", bookFarmData.mFrontImage) : null;
                MultipartBody.Part adharBack = null;
                adharBack = bookFarmData.mBackImage != null ? StaticMethods.prepareFilePart("adhar_back", bookFarmData.mBackImage) : null;
                if (adharFront == null && adharBack == null)
                    call = sbAppInterface.bookFarm(map);
                else
                    call = sbAppInterface.bookFarm(map, adharFront, adharBack);
            } else
                call = sbAppInterface.bookFarm(map);

            call.enqueue(new Callback<BookFarmDataServer>() {
                @Override
                public void onResponse(Call<BookFarmDataServer> call, Response<BookFarmDataServer> response) {
                    // The guard and the loader are cleared before the body is checked, so any
                    // outcome lets the user try again.
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    if (!response.isSuccessful() || response.body() == null)
                        appPref.showProblemToast();
                    else {
                        // A code of 1 means the booking was created; otherwise the server's
                        // messages, then its warning, are shown, with a generic toast as the last
                        // fallback.
                        if (response.body().code == 1) {
                            if (bookFarmData.bookType.equalsIgnoreCase("by user")) {
                                // Image references returned by the server are cached in
                                // preferences for later bookings.
                                if (response.body().data.booking.adhar_front != null)
                                    appPref.saveString(appPref.AdharFrontImg, String.valueOf(response.body().data.booking.adhar_front));
                                if (response.body().data.booking.adhar_back != null)
                                    appPref.saveString(appPref.AdharBackImg, String.valueOf(response.body().data.booking.adhar_back));

                                // For Paytm, the money has already been taken, so the new booking
                                // id is attached to the saved gateway reply and stored. The
                                // success view was already shown in onTransactionResponse.
                                if (payVia.toLowerCase().equalsIgnoreCase("paytm")) {
                                    paytmResponse.put("booking_id", String.valueOf(response.body().data.booking.id));
                                    callPaytmStore();
                                } else {
                                    // Office and bank payments leave the booking on hold, shown
                                    // with an hourglass, orange text and contact details; a wallet
                                    // payment is shown as done at once.
                                    if (payVia.equals("Pay at Office")) {
                                        img_response.setImageResource(R.drawable.ic_hourglass);
                                        txt_hold.setVisibility(View.VISIBLE);
                                        txt_hold_confirm.setVisibility(View.VISIBLE);
                                        txt_detail.setVisibility(View.VISIBLE);
                                        txt_detail.setText(getString(R.string.contact_office));
                                        txt_success.setText("Booking is on Hold!");
                                        txt_success.setTextColor(getResources().getColor(R.color.orange));
                                    } else if (payVia.equals("Bank Transfer")) {
                                        img_response.setImageResource(R.drawable.ic_hourglass);
                                        txt_hold.setVisibility(View.VISIBLE);
                                        txt_hold_confirm.setVisibility(View.VISIBLE);
                                        txt_detail.setVisibility(View.VISIBLE);
                                        txt_detail.setText(getString(R.string.contact_bank));
                                        txt_success.setTextColor(getResources().getColor(R.color.orange));
                                        txt_success.setText("Booking is on Hold!");
                                    } else if (payVia.equals("wallet")) {
                                        img_response.setImageResource(R.drawable.ic_verified);
                                        txt_success.setText("Booking done successfully!");
                                    }
                                    ly_payment_done.setVisibility(View.VISIBLE);
                                    ly_user.setVisibility(View.GONE);
                                    // The "first" value under the from key is written on every
                                    // success path here and in callPaytmStore.
                                    appPref.saveString(appPref.from, "first");
                                    isSuccess = true;
                                }
                            } else {
                                // Non-user bookings skip the result view and go straight back to
                                // MainActivity, clearing the activities above it.
                                appPref.saveString(appPref.from, "first");
                                startActivity(new Intent(PaymentActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }

                        } else if (response.body().messages != null)
                            appPref.showToast(response.body().messages);
                        else if (response.body().warning != null)
                            appPref.showToast(response.body().warning);
                        else
                            appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<BookFarmDataServer> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    isclick = false;
                    appPref.showProblemToast();
                }
            });
        }
    }

    /**
     * Posts the Paytm reply together with the booking id. The response and the failure callbacks
     * both show the same success text, because the payment and booking already went through.
     */
    private void callPaytmStore() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            Call<BookFarmDataServer> call = sbAppInterface.paytmSaveResponse(paytmResponse);
            call.enqueue(new Callback<BookFarmDataServer>() {
                @Override
                public void onResponse(Call<BookFarmDataServer> call, Response<BookFarmDataServer> response) {
                    appPref.ShowDismiss(dialog);
                    appPref.saveString(appPref.from, "first");
                    txt_success.setText("Booking done successfully!");
                    isSuccess = true;
                }

                @Override
                public void onFailure(Call<BookFarmDataServer> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.saveString(appPref.from, "first");
                    txt_success.setText("Booking done successfully!");
                    isSuccess = true;
                }
            });
        }
    }

    /**
     * Asks a separate API client to sign the order fields; the returned checksum, with double
     * quotes stripped, is added to the same map before the SDK starts.
     */
    private void callcheckApi(HashMap<String, String> paramMap) {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface1();
            Call<PaytmCheckSum> call = sbAppInterface.generatechecksum(paramMap);
            call.enqueue(new Callback<PaytmCheckSum>() {
                @Override
                public void onResponse(Call<PaytmCheckSum> call, Response<PaytmCheckSum> response) {
                    appPref.ShowDismiss(dialog);
                    if (!response.isSuccessful() || response.body() == null)
                        appPref.showProblemToast();
                    else {
                        paramMap.put("CHECKSUMHASH", response.body().cHECKSUMHASH.replaceAll("\"", ""));
                        callpaytm(paramMap);
                    }

                }

                @Override
                public void onFailure(Call<PaytmCheckSum> call, Throwable t) {
                    // A failed checksum request stops the Paytm path here, and no order is
                    // started.
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    /**
     * Runs the production Paytm gateway with the signed map. The in-flight guard is cleared first,
     * because the booking request starts only from the success callback.
     */
    private void callpaytm(HashMap<String, String> paramMap) {
        isclick = false;
        PaytmOrder order = new PaytmOrder(paramMap);
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(order, null);
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                appPref.showToast(inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                // A TXN_FAILURE status shows the gateway message, and no booking is made. Any
                // other status counts as paid.
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_FAILURE"))
                    appPref.showToast(inResponse.getString("RESPMSG"));
                else {
                    ly_payment_done.setVisibility(View.VISIBLE);
                    ly_user.setVisibility(View.GONE);
                    // Every key in the SDK bundle is copied into a string map, so that
                    // callPaytmStore can forward the full gateway reply.
                    Object[] s = inResponse.keySet().toArray();
                    HashMap<String, String> item = new HashMap<>();
                    for (Object object : s)
                        item.put(object.toString(), inResponse.getString(object.toString()));

                    paytmResponse = item;
                    // The booking is created only after the payment succeeds; callApi then sees
                    // payVia "paytm" and sends paytmResponse on.
                    callApi();
                }
            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                appPref.showToast(inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                appPref.showToast(inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                appPref.showToast("cancel payment");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                appPref.showToast(inErrorMessage);
            }
        });
    }


    /**
     * Builds a "New Booking Request" push message from the user's name and profile image and the
     * farm details. It is addressed to the farm's firebase_token and sent through StaticMethods.
     */
    private void sentToNotification() {
        Message.Data data = new Message.Data(appPref.getString(appPref.USER_Name),
                "confirm", bookFarmData.farmId, appPref.getString(appPref.ProfileImg),
                appPref.getString(appPref.USER_Name) + " send request for booking " + bookFarmData.name,
                "New Booking Request");
        Message message = new Message(bookFarmData.firebase_token, "m", data);
        StaticMethods.sendNotification(message);
    }


    /**
     * Builds the contact dialog only when none is already showing, so repeated taps do not stack
     * dialogs.
     */
    private void showPhoneDialog() {
        if (dialog1 == null || !dialog1.isShowing()) {
            dialog1 = new Dialog(PaymentActivity.this, R.style.mydialog);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setContentView(R.layout.dialog_add_user_detail);

            final EditText edt_username = dialog1.findViewById(R.id.edt_username);
            final EditText edt_phone = dialog1.findViewById(R.id.edt_phone);
            Button btn_send = dialog1.findViewById(R.id.btn_send);
            Button btn_skip = dialog1.findViewById(R.id.btn_skip);
            ImageView img_close = dialog1.findViewById(R.id.img_close);

            // Send passes whatever was typed, including empty text, to callApi, whose own network
            // check and guard still apply.
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    phone = edt_phone.getText().toString();
                    name = edt_username.getText().toString();
                    callApi();
                }
            });

            // Closing the dialog clears the in-flight guard, so the confirm card opens the dialog
            // again.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isclick = false;
                    dialog1.dismiss();
                }
            });

            // The dialog is shown only while the activity is alive, since showing a window for a
            // finishing activity fails.
            if (!isFinishing())
                dialog1.show();
        }
    }

    AlertDialog alertDialog;

    /**
     * Asks the user to confirm the method stored in payVia; the confirmation message is built from
     * that same string.
     */
    void showDialog() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true)
                    .setMessage("Are you sure to Pay via " + payVia + " ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes starts the booking only if no request is already in flight,
                            // which blocks a double submit from repeated confirmations.
                            if (!isclick)
                                callApi();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog = builder.create();
            if (!isFinishing())
                alertDialog.show();
        }
    }

    /**
     * Loads the wallet for the stored user id. Here a response code of 0 means success, unlike the
     * booking response, which uses 1.
     */
    private void callWallet() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            SBAppInterface sbAppInterface = ApiClient.getSbAppInterface();
            Call<WalletHistoryData> call = sbAppInterface.walletHistory(appPref.getString(appPref.USER_ID));
            call.enqueue(new Callback<WalletHistoryData>() {
                @Override
                public void onResponse(Call<WalletHistoryData> call, Response<WalletHistoryData> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        appPref.showProblemToast();
                    } else if (response.body().code == 0) {
                        // The balance is kept for the wallet check, shown with the rupee sign, and
                        // cached as JSON in preferences.
                        balance = response.body();
                        txt_balance.setText(getResources().getString(R.string.u_20b9) + " " + response.body().balance);
                        appPref.saveString(appPref.wallet, new Gson().toJson(response.body()));

                    } else {
                        appPref.showProblemToast();
                    }
                    // The loader is hidden after every response branch, and after a failure in
                    // onFailure.
                    appPref.ShowDismiss(dialog);
                }

                @Override
                public void onFailure(Call<WalletHistoryData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (isSuccess) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else
            finish();
    }
}
