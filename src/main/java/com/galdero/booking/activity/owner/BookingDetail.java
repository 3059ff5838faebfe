/*
 * Shows one farm booking to its owner or booker and sends the owner's or booker's decision on it
 * to the server. onCreate reads the launching intent's "from" extra. For "new" it parses a
 * RequestFarmData.Booking from "data" into farmData and calls setData; for anything else it parses
 * a MyBookedFarmData.FarmsList from "farm_data" into farmDataOld and calls setDataOld. Both fill
 * the same views and finish in setStatus. Taps go through ViewClick to a yes/no dialog, sometimes
 * a reason dialog, then AcceptRejectRequest or cancelFarm, which share the note and isclick
 * fields. A server code of 1 finishes with RESULT_OK, and back finishes with RESULT_CANCELED.
 */
package com.galdero.booking.activity.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.FullImageView;
import com.galdero.booking.adapter.DatePriceAdapter;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.model.PriceCalData;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.RequestFarmData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.StaticMethods;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After onCreate exactly one of farmData and farmDataOld is set, and every later method checks the
 * "from" extra again to pick which one to read.
 */
public class BookingDetail extends BaseActivity {

    @BindView(R.id.img_profile)
    CircleImageView img_profile;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_person)
    TextView txt_person;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.txt_bookie_name)
    TextView txt_bookie_name;
    @BindView(R.id.rv_pricedetail)
    RecyclerView rv_pricedetail;
    @BindView(R.id.txt_status)
    TextView txt_status;
    @BindView(R.id.txt_book)
    TextView txt_book;
    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.txt_price_total)
    TextView txt_price_total;
    @BindView(R.id.txt_type)
    TextView txt_type;
    @BindView(R.id.txt_reason)
    TextView txt_reason;
    @BindView(R.id.txt_cancel_reject)
    TextView txt_cancel_reject;
    @BindView(R.id.txt_comment)
    TextView txt_comment;

    @BindView(R.id.ly_id_proof)
    CardView ly_id_proof;
    @BindView(R.id.front_img_view)
    ImageView front_img_view;
    @BindView(R.id.back_img_view)
    ImageView back_img_view;
    @BindView(R.id.ly_bookie)
    CardView ly_bookie;
    @BindView(R.id.ly_cancel)
    CardView ly_cancel;
    @BindView(R.id.ly_comment)
    CardView ly_comment;

    String phone;
    /**
     * Reason text sent with the next request. The reason dialogs set it, and the confirm paths
     * (status 1 and 4) clear it to "" before sending.
     */
    String note = "";
    /**
     * Both dialogs are kept in fields so that a tap while one is already showing does not build
     * and show a second copy.
     */
    Dialog dialog1, dialogcancel;
    RequestFarmData.Booking farmData;
    MyBookedFarmData.FarmsList farmDataOld;
    /**
     * Shared by the confirm dialog, the reject reason dialog and both network callbacks, and false
     * until the first "Yes" tap.
     */
    boolean isclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_owner_book_detail);
        // Must run after setContentView, because the @BindView fields and the @OnClick handler
        // look up their views in the inflated layout and stay null or unbound before it.
        ButterKnife.bind(this);
        // The launching intent must carry a "from" extra, since getStringExtra returns null when
        // it is absent and equalsIgnoreCase would then be called on null.
        if (getIntent().getStringExtra("from").equalsIgnoreCase("new")) {
            Gson gson = new Gson();
            farmData = gson.fromJson(getIntent().getStringExtra("data"), RequestFarmData.Booking.class);
            setData();
        } else {
            Gson gson = new Gson();
            farmDataOld = gson.fromJson(getIntent().getStringExtra("farm_data"), MyBookedFarmData.FarmsList.class);
            setDataOld();
        }
    }


    /**
     * Reads the nested farm and bookie objects of the older list model, so farmDataOld.farm,
     * farmDataOld.bookie and status must be non-null for this method to finish.
     */
    private void setDataOld() {
        txt_name.setText(StaticMethods.firstUpperCase(farmDataOld.farm.name));
        txt_person.setText(farmDataOld.totalAdult + " Adult, " + farmDataOld.totalChildern + " Children");
        txt_phone.setText(farmDataOld.bookie.phone);
        txt_bookie_name.setText(farmDataOld.bookie.name);
        if (farmDataOld.bookie.profile != null) {
            Glide.with(this).load(farmDataOld.bookie.profile).placeholder(R.drawable.profile1).into(img_profile);
        }
        // The ID proof card appears only when the front image URL is non-blank; the back image is
        // loaded in the same branch without its own check.
        if (farmDataOld.adhar_front != null && farmDataOld.adhar_front.trim().length() != 0) {
            ly_id_proof.setVisibility(View.VISIBLE);
            Glide.with(this).load(farmDataOld.adhar_front).into(front_img_view);
            Glide.with(this).load(farmDataOld.adhar_back).into(back_img_view);
        }
        if (farmDataOld.bookingDays != null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_pricedetail.setLayoutManager(mLayoutManager);
            DatePriceAdapter datePriceAdapter = new DatePriceAdapter(this);
            rv_pricedetail.setAdapter(datePriceAdapter);
            rv_pricedetail.setNestedScrollingEnabled(false);
            Gson gson = new Gson();
            // bookingDays holds a JSON array as text, and wrapping it as {"dates": ...} lets Gson
            // fill PriceCalData.dates. For example "[{..},{..}]" becomes {"dates":[{..},{..}]},
            // which gives a two-item list for the adapter.
            PriceCalData priceCalData = gson.fromJson("{\"dates\":" + farmDataOld.bookingDays + "}", PriceCalData.class);
            datePriceAdapter.refreshData(priceCalData.dates);
        }
        if (farmDataOld.comment != null && farmDataOld.comment.trim().length() != 0) {
            ly_comment.setVisibility(View.VISIBLE);
            txt_comment.setText(farmDataOld.comment);
        }
        // A date string shorter than 11 characters throws StringIndexOutOfBoundsException.
        txt_date.setText(StaticMethods.stayTimes(farmDataOld.startDate, farmDataOld.endDate));

        // The total is shown as the u_20b9 string resource, a space, and total_price, so a
        // total_price of 4500 ends in " 4500".
        txt_price_total.setText(getResources().getString(R.string.u_20b9) + " " + farmDataOld.total_price);
        // cancel_reason takes priority here. When both it and status_note are set, only "Cancel
        // Reason" is shown in txt_reason, and status_note can still appear below in
        // txt_cancel_reject for status "5".
        if (farmDataOld.cancel_reason != null) {
            txt_reason.setText(Html.fromHtml("<b>Cancel Reason : </b>" + farmDataOld.cancel_reason));
            txt_reason.setVisibility(View.VISIBLE);
        } else if (farmDataOld.status_note != null) {
            txt_reason.setText(Html.fromHtml("<b>Reject Reason : </b>" + farmDataOld.status_note));
            txt_reason.setVisibility(View.VISIBLE);
        } else {
            txt_reason.setVisibility(View.GONE);
        }
        // Compares status as a string, and status "5" is the value setStatus labels "Reject
        // Cancelled".
        if (farmDataOld.status.equalsIgnoreCase("5")) {

            txt_cancel_reject.setText(Html.fromHtml("<b>Cancel Reject Reason : </b>" + farmDataOld.status_note));
            txt_cancel_reject.setVisibility(View.VISIBLE);
        } else {
            txt_cancel_reject.setVisibility(View.GONE);

        }
        // The booking's userId is compared as text with the stored USER_ID. A match means the
        // viewer made the booking, so the card shows the optional contact person instead of the
        // viewer's own name and photo.
        if (farmDataOld.userId.toString().equalsIgnoreCase(appPref.getString(appPref.USER_ID))) {
            txt_type.setText("booked by you");
            txt_book.setText("Booked For");
            img_profile.setVisibility(View.GONE);
            if (farmDataOld.contact_name != null && farmDataOld.contact_name.length() != 0) {
                txt_phone.setText(farmDataOld.contact_number);
                txt_bookie_name.setText(farmDataOld.contact_name);
            } else {
                ly_bookie.setVisibility(View.GONE);
            }
            // Cancel is offered only while the start date is still now or in the future and status
            // is "0" or "1". For example, a status "1" booking starting tomorrow shows the card,
            // while one already started or with status "2" hides it. StringToDate must return a
            // non-null date for startDate.
            if (StaticMethods.StringToDate(farmDataOld.startDate).getTime() >= System.currentTimeMillis() && (farmDataOld.status.equalsIgnoreCase("0") || farmDataOld.status.equalsIgnoreCase("1"))) {
                ly_cancel.setVisibility(View.VISIBLE);
            } else {
                ly_cancel.setVisibility(View.GONE);
            }
        } else {
            // For someone else's booking, the viewer's own cancel card and the phone number are
            // hidden, and only the bookie name stays visible.
            txt_type.setText("booked by user");
            ly_cancel.setVisibility(View.GONE);
            txt_phone.setVisibility(View.GONE);
        }
        // In this path a null status has already failed at the status check above, so setStatus
        // only receives non-null values from here.
        setStatus(farmDataOld.status);
    }

    /**
     * Mirrors setDataOld but reads the flat fields of the newer request model (farmName,
     * bookiePhone, bookie_profile). It always hides txt_cancel_reject, because the cancel-reject
     * note is shown in txt_reason instead.
     */
    private void setData() {
        txt_name.setText(StaticMethods.firstUpperCase(farmData.farmName));
        txt_person.setText(farmData.totalAdult + " Adult, " + farmData.totalChildern + " Children");
        txt_phone.setText(farmData.bookiePhone);
        txt_bookie_name.setText(farmData.bookieName);
        txt_cancel_reject.setVisibility(View.GONE);
        if (farmData.adhar_front != null && farmData.adhar_front.trim().length() != 0) {
            ly_id_proof.setVisibility(View.VISIBLE);
            Glide.with(this).load(farmData.adhar_front).into(front_img_view);
            Glide.with(this).load(farmData.adhar_back).into(back_img_view);
        }
        if (farmData.bookingDays != null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_pricedetail.setLayoutManager(mLayoutManager);
            DatePriceAdapter datePriceAdapter = new DatePriceAdapter(this);
            rv_pricedetail.setAdapter(datePriceAdapter);
            rv_pricedetail.setNestedScrollingEnabled(false);
            Gson gson = new Gson();
            PriceCalData priceCalData = gson.fromJson("{\"dates\":" + farmData.bookingDays + "}", PriceCalData.class);
            datePriceAdapter.refreshData(priceCalData.dates);
        }
        if (farmData.bookie_profile != null) {
            Glide.with(this).load(farmData.bookie_profile).placeholder(R.drawable.profile1).into(img_profile);
        }
        if (farmData.comment != null && farmData.comment.trim().length() != 0) {
            ly_comment.setVisibility(View.VISIBLE);
            txt_comment.setText(farmData.comment);
        }
        // Unlike setDataOld, when cancel_reason and status_note are both set the label becomes
        // "Cancel Reject Reason" with status_note. For example, cancel_reason "plans changed" with
        // status_note "dates locked" shows "Cancel Reject Reason : dates locked".
        if (farmData.cancel_reason != null) {
            if (farmData.status_note != null) {
                txt_reason.setText(Html.fromHtml("<b>Cancel Reject Reason : </b>" + farmData.status_note));
            } else {
                txt_reason.setText(Html.fromHtml("<b>Cancel Reason : </b>" + farmData.cancel_reason));
            }
            txt_reason.setVisibility(View.VISIBLE);
        } else if (farmData.status_note != null) {
            txt_reason.setText(Html.fromHtml("<b>Reject Reason : </b>" + farmData.status_note));
            txt_reason.setVisibility(View.VISIBLE);
        } else {
            txt_reason.setVisibility(View.GONE);
        }
        txt_date.setText(StaticMethods.stayTimes(farmData.startDate, farmData.endDate));

        txt_price_total.setText(getResources().getString(R.string.u_20b9) + " " + farmData.total_price);
        if (farmData.userId.toString().equalsIgnoreCase(appPref.getString(appPref.USER_ID))) {
            txt_type.setText("booked by you");
            txt_book.setText("Booked For");
            img_profile.setVisibility(View.GONE);
            if (farmData.contact_name != null && farmData.contact_name.length() != 0) {
                txt_phone.setText(farmData.contact_number);
                txt_bookie_name.setText(farmData.contact_name);
            } else {
                ly_bookie.setVisibility(View.GONE);
            }
            // The && short-circuits, so status is only read here when the viewer owns the booking
            // and the start date has not passed.
            if (StaticMethods.StringToDate(farmData.startDate).getTime() >= System.currentTimeMillis() && (farmData.status.equalsIgnoreCase("0") || farmData.status.equalsIgnoreCase("1"))) {
                ly_cancel.setVisibility(View.VISIBLE);
            } else {
                ly_cancel.setVisibility(View.GONE);
            }
        } else {
            txt_type.setText("booked by user");
            ly_cancel.setVisibility(View.GONE);
            txt_phone.setVisibility(View.GONE);
        }
        // Here status may still be null when it reaches setStatus, because the status checks above
        // can be skipped.
        setStatus(farmData.status);
    }

    // unknown status values are shown as pending
    private void setStatus(String status) {
        // A switch on a String throws a NullPointerException when status is null. Only non-null
        // values reach the default branch.
        switch (status) {
            // "2" and "4" share the label "Booking Cancelled" and the red background, so the badge
            // cannot tell them apart. "3" and "5" get their own cancel-tinted backgrounds.
            case "0":
                txt_status.setText("Pending");
                txt_status.setBackgroundResource(R.drawable.bg_blue);
                break;
            case "1":
                txt_status.setText("Confirm");
                txt_status.setBackgroundResource(R.drawable.bg_green);
                break;
            case "2":
                txt_status.setText("Booking Cancelled");
                txt_status.setBackgroundResource(R.drawable.bg_red);
                break;
            case "3":
                txt_status.setText("Pending Cancelled");
                txt_status.setBackgroundResource(R.drawable.bg_cancelblue);
                break;

            case "5":
                txt_status.setText("Reject Cancelled");
                txt_status.setBackgroundResource(R.drawable.bg_cancelred);
                break;
            case "4":
                txt_status.setText("Booking Cancelled");
                txt_status.setBackgroundResource(R.drawable.bg_red);
                break;
            default:
                txt_status.setText("Pending");
                txt_status.setBackgroundResource(R.drawable.bg_blue);
                break;
        }
    }

    /**
     * Kept so that showConfirmAlertDialog can skip building a new dialog while this one is on
     * screen.
     */
    AlertDialog alertDialog;

    /**
     * ButterKnife routes clicks on all listed ids to this one method. The owner's four decision
     * buttons go through the yes/no dialog, while phone, back, cancel and the images act directly.
     */
    @OnClick({R.id.txt_phone, R.id.btn_reject, R.id.btn_confirm, R.id.cv_cancel, R.id.btn_reject_cancel, R.id.btn_confirm_cancel, R.id.img_back, R.id.front_img_view, R.id.back_img_view})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reject:
                showConfirmAlertDialog(2, "Reject");
                break;
            case R.id.btn_confirm:
                showConfirmAlertDialog(1, "Confirm");
                break;
            case R.id.btn_reject_cancel:
                showConfirmAlertDialog(5, "Reject Cancel");
                break;
            case R.id.btn_confirm_cancel:
                showConfirmAlertDialog(4, "Confirm Cancel");
                break;
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
            // number is whatever txt_phone shows, which is the contact number for the viewer's own
            // bookings; for others' bookings the view is hidden and cannot be tapped.
            case R.id.txt_phone:
                if (txt_phone.getText() != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + txt_phone.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            // The viewer's own cancellation skips the yes/no dialog and goes straight to the
            // reason dialog, which leads to cancelFarm.
            case R.id.cv_cancel:
                openReason1();
                break;
            // Both ID images are passed in the fixed order front then back, and "current" picks
            // which one opens first: 0 here, 1 for the back image below.
            case R.id.front_img_view:
                if (getIntent().getStringExtra("from").equalsIgnoreCase("new")) {
                    List<String> images = new ArrayList<>();
                    images.add(farmData.adhar_front);
                    images.add(farmData.adhar_back);
                    startActivity(new Intent(this, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", (ArrayList<String>) images).putExtra("current", 0));
                } else {
                    List<String> images = new ArrayList<>();
                    images.add(farmDataOld.adhar_front);
                    images.add(farmDataOld.adhar_back);
                    startActivity(new Intent(this, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", (ArrayList<String>) images).putExtra("current", 0));
                }
                break;
            case R.id.back_img_view:
                if (getIntent().getStringExtra("from").equalsIgnoreCase("new")) {
                    List<String> images = new ArrayList<>();
                    images.add(farmData.adhar_front);
                    images.add(farmData.adhar_back);
                    startActivity(new Intent(this, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", (ArrayList<String>) images).putExtra("current", 1));
                } else {
                    List<String> images = new ArrayList<>();
                    images.add(farmDataOld.adhar_front);
                    images.add(farmDataOld.adhar_back);
                    startActivity(new Intent(this, FullImageView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putStringArrayListExtra("image", (ArrayList<String>) images).putExtra("current", 1));
                }
                break;
        }
    }

    // status 2 reject , status 5 for reject cancel
    private void openReason(final int status) {
        // A new Dialog with fresh listeners is built each time none is showing. The status
        // captured here (2 or 5) is the one later sent by AcceptRejectRequest.
        if (dialog1 == null || !dialog1.isShowing()) {
            dialog1 = new Dialog(this, R.style.mydialog);
            // Touches outside the dialog do not close it, so it closes only through send, the
            // close icon or back.
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setContentView(R.layout.dialog_edittext);
            EditText edt_reason = dialog1.findViewById(R.id.edt_reason);
            TextView txt_title = dialog1.findViewById(R.id.txt_title);
            Button btn_send = dialog1.findViewById(R.id.btn_send);
            ImageView img_close = dialog1.findViewById(R.id.img_close);
            if (status == 2) {
                txt_title.setText("Reject Reason");
            } else {
                txt_title.setText("Cancel Reject Reason");
            }
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty reason keeps the dialog open with a "Required" error. Otherwise
                    // note is stored before the dismiss and the request, so AcceptRejectRequest
                    // sends it, and isclick stays true from the "Yes" tap until a response
                    // arrives.
                    if (edt_reason.getText().toString().length() != 0) {
                        note = edt_reason.getText().toString();
                        dialog1.dismiss();
                        AcceptRejectRequest(status);
                    } else {
                        edt_reason.setError("Required");
                        edt_reason.requestFocus();
                    }
                }
            });
            // Back closes the dialog without sending, as img_close does.
            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    isclick = false;
                }
            });
            // Closing without sending clears isclick so the owner can choose an action again.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                    isclick = false;
                }
            });
            dialog1.show();
        }
    }

    // status 1 confirm, 2 reject, 4 confirm cancel, 5 reject cancel
    void showConfirmAlertDialog(final int status, final String title) {
        // Guarded like the reason dialogs, so repeated taps while the question is showing do not
        // stack several dialogs.
        if (alertDialog == null || !alertDialog.isShowing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set dialog message
            alertDialogBuilder.setCancelable(true).setMessage("Are you sure to " + title + "?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Confirm (1) and confirm cancel (4) need no reason. note is emptied so text
                    // from an earlier reason dialog is not sent with them.
                    if (status == 1 || status == 4) {
                        note = "";
                        // isclick blocks a second request or reason dialog after the first "Yes".
                        // It is cleared by a response, a failure, an offline tap, or closing the
                        // reason dialog.
                        if (!isclick) {
                            isclick = true;
                            AcceptRejectRequest(status);
                        }
                    } else {
                        // Reject (2) and reject cancel (5) first ask for a reason through
                        // openReason, and the request is sent only from that dialog's send button.
                        if (!isclick) {
                            openReason(status);
                        }
                        isclick = true;
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            // create alert dialog
            alertDialog = alertDialogBuilder.create();
            // show it

            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Sends the booking id, the viewer's USER_ID, the status code as text and note. For example,
     * rejecting booking 42 sends ("42", userId, "2", the typed reason). The booking id comes from
     * farmData or farmDataOld depending on the "from" extra.
     */
    public void AcceptRejectRequest(int status) {
        if (appPref.isNetworkAvailable()) {
            // Passes the dialog field inherited from BaseActivity to appPref.ShowSafe before the
            // call, and each callback passes the same field to ShowDismiss.
            appPref.ShowSafe(dialog, this);
            String booking_id = getIntent().getStringExtra("from").equalsIgnoreCase("new") ? String.valueOf(farmData.id) : String.valueOf(farmDataOld.id);
            Call<Registration> myCall = ApiClient.getSbAppInterface().AcceptRejectRequest(booking_id, appPref.getString(appPref.USER_ID), String.valueOf(status), note);
            myCall.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    // isclick is cleared before the body is checked, so after an error toast the
                    // owner can tap an action again.
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a body code of 1 counts as success. It shows the server's messages,
                        // returns RESULT_OK and closes the screen; any other code or an
                        // unsuccessful HTTP response shows the problem toast and leaves the screen
                        // open.
                        if (response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            appPref.showProblemToast();
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    isclick = false;
                    appPref.showNetworkToast();
                }
            });
        } else {
            // Without network nothing is sent; only isclick is cleared so that a later tap can
            // retry.
            isclick = false;
        }
    }

    /**
     * Reason dialog for the viewer's own cancellation. It uses the same layout as openReason but
     * its own dialogcancel field, and it never reads or changes isclick.
     */
    private void openReason1() {

        if (dialogcancel == null || !dialogcancel.isShowing()) {
            dialogcancel = new Dialog(this, R.style.mydialog);
            dialogcancel.setCanceledOnTouchOutside(false);
            dialogcancel.setContentView(R.layout.dialog_edittext);
            EditText edt_reason = dialogcancel.findViewById(R.id.edt_reason);
            TextView txt_title = dialogcancel.findViewById(R.id.txt_title);
            Button btn_send = dialogcancel.findViewById(R.id.btn_send);
            ImageView img_close = dialogcancel.findViewById(R.id.img_close);
            txt_title.setText("Reason for Cancel");
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty reason is stored in note before cancelFarm runs, because
                    // cancelFarm reads note as cancel_reason.
                    if (edt_reason.getText().toString().length() != 0) {
                        note = edt_reason.getText().toString();
                        dialogcancel.dismiss();
                        cancelFarm();
                    } else {
                        edt_reason.setError("Required");
                        edt_reason.requestFocus();
                    }
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogcancel.dismiss();
                }
            });
            dialogcancel.show();
        }
    }

    /**
     * Sends the cancellation as a map of text/plain RequestBody parts keyed booking_id, user_id
     * and cancel_reason. Success and failure are handled as in AcceptRejectRequest, and without
     * network the method returns without sending.
     */
    public void cancelFarm() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            String booking_id = getIntent().getStringExtra("from").equalsIgnoreCase("new") ? String.valueOf(farmData.id) : String.valueOf(farmDataOld.id);
            HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
            requestBodyMap.put("booking_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(booking_id)));
            requestBodyMap.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));
            requestBodyMap.put("cancel_reason", RequestBody.create(MediaType.parse("text/plain"), note));
            Call<Registration> myCall = ApiClient.getSbAppInterface().cancelFarm(requestBodyMap);
            myCall.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful() && response.body() != null) {
                        // A code of 1 closes the screen with RESULT_OK so the caller can see the
                        // booking changed; other codes keep the screen open with the problem
                        // toast.
                        if (response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            appPref.showProblemToast();
                        }
                    } else {
                        appPref.showProblemToast();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    isclick = false;
                    appPref.showNetworkToast();
                }
            });
        }
    }

}
