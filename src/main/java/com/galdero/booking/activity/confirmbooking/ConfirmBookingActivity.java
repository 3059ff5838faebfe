/*
 * Shows the confirmation screen for a booking held in a shared BookFarmData object, taken from the
 * application singleton in onCreate, and decides when the user may move on to payment. The screen
 * shows the name, price, dates, stay length, guests, rules and ID images. Front and back ID photos
 * come either from stored preference paths or from the image picker, whose callback uses isFront
 * to choose the slot. A guest sheet edits field counters and, on save, asks the server for a new
 * price; only a successful, fully available reply writes the price and counts back to the booking.
 * Confirm checks the guests, both ID images and the terms box before starting PaymentActivity.
 */
package com.galdero.booking.activity.confirmbooking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.extra.TermsCondition;
import com.galdero.booking.activity.payment.PaymentActivity;
import com.galdero.booking.adapter.DatePriceAdapter;
import com.galdero.booking.adapter.RulesAdapter;
import com.galdero.booking.model.BookFarmData;
import com.galdero.booking.model.PriceCalData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.StaticMethods;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmBookingActivity extends BaseActivity {

    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_night_stay)
    TextView txt_night_stay;
    @BindView(R.id.txt_person)
    TextView txt_person;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_date)
    TextView txt_date;
    /**
     * Shared booking state read from AppController in onCreate. Changes made here to the price,
     * guest counts, stay summary and picked ID images are written straight into this object, not
     * sent in an intent.
     */
    BookFarmData bookFarmData;
    /**
     * Price-detail sheet. It is kept in a field so showPrice can tell whether one is already on
     * screen.
     */
    BottomSheetDialog sheetDialog;
    @BindView(R.id.txt_view_price)
    TextView txt_view_price;
    private RulesAdapter rulesAdapter;
    @BindView(R.id.rv_rules)
    RecyclerView rv_rules;
    @BindView(R.id.chk_terms)
    CheckBox chk_terms;
    @BindView(R.id.txt_terms)
    TextView txt_terms;
    @BindView(R.id.txt_front_image)
    TextView txt_front_image;
    @BindView(R.id.txt_back_image)
    TextView txt_back_image;
    @BindView(R.id.front_img_view)
    ImageView front_img_view;
    @BindView(R.id.back_img_view)
    ImageView back_img_view;

    /**
     * Records which ID side the current pick is for. It is set before the picker or permission
     * request starts and read later by the picker callback and the permission result. It survives
     * recreation through the saved instance state.
     */
    boolean isFront = false;
    ImagePickerCallback pickerCallback;
    ImagePicker imagePicker;
    BottomSheetDialog guestDialog;
    /**
     * Working guest counters edited by the guest sheet. Adults and children are seeded from the
     * booking in initView, while toddlers always start at 0. Because they are fields, changes made
     * in the sheet stay in place even when it is closed without saving.
     */
    int countAdult = 0;
    int countChild = 0;
    int countToddler = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_confirm_booking);
        ButterKnife.bind(this);
        // The booking must already be stored in the singleton. Without it the screen closes at
        // once, before the picker or views are set up.
        bookFarmData = AppController.getInstance().getBookFarmData();
        if (bookFarmData == null) {
            finish();
            return;
        }
        // The picker is created before the views so its callback exists before any button can
        // start a pick.
        initPicker();
        initView();
    }

    private void initView() {
        txt_name.setText(bookFarmData.name);
        txt_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);

        // A saved front ID image path from preferences is loaded as a bitmap, with a placeholder
        // shown until it arrives. An empty stored value skips the load and leaves the layout's
        // image in place.
        if(!appPref.getString(appPref.AdharFrontImg).equalsIgnoreCase("")){
            Glide.with(this)
                    .asBitmap()
                    .load(appPref.getString(appPref.AdharFrontImg))
                    .placeholder(R.drawable.ic_id_front)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            front_img_view.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        // The back ID image is handled the same way as the front, using its own preference key and
        // placeholder.
        if(!appPref.getString(appPref.AdharBackImg).equalsIgnoreCase("")){
            Glide.with(this)
                    .asBitmap()
                    .load(appPref.getString(appPref.AdharBackImg))
                    .placeholder(R.drawable.ic_id_back)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            back_img_view.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        // Start and end strings shorter than a date, a separator and a time throw here.
        txt_date.setText(StaticMethods.stayTimes(bookFarmData.startDate, bookFarmData.endDate));
        txt_night_stay.setText(bookFarmData.days_night);
        Glide.with(this).load(bookFarmData.image).into(img);
        // Guest counts are held as strings on the booking. A value that is not an integer makes
        // parseInt throw here.
        countAdult = Integer.parseInt(bookFarmData.guestAdult);
        countChild = Integer.parseInt(bookFarmData.guestChild);
        // Only adults and children are listed on the first display. Toddlers appear only after the
        // guest sheet is saved.
        txt_person.setText(bookFarmData.guestAdult + " Adult, " + bookFarmData.guestChild + " Children");
        // Images already picked into the booking, for example on an earlier visit to this screen,
        // are shown from their original file path.
        if (bookFarmData.mFrontImage != null)
            front_img_view.setImageURI(Uri.parse(bookFarmData.mFrontImage.getOriginalPath()));
        if (bookFarmData.mBackImage != null)
            back_img_view.setImageURI(Uri.parse(bookFarmData.mBackImage.getOriginalPath()));
        // Rules are laid out in two columns. Nested scrolling is turned off so the list scrolls
        // together with the page rather than on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_rules.setLayoutManager(gridLayoutManager);
        rulesAdapter = new RulesAdapter(this);
        rv_rules.setAdapter(rulesAdapter);
        rulesAdapter.refreshData(bookFarmData.rules);
        rv_rules.setNestedScrollingEnabled(false);
        // The terms message is wrapped in a SpannableString so part of it can act as a link that
        // opens the TermsCondition screen.
        SpannableString ss = new SpannableString(getString(R.string.messageWithLink));
        ClickableSpan termsConditionSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(ConfirmBookingActivity.this, TermsCondition.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        };
        // the link covers the last 17 characters of the message
        ss.setSpan(termsConditionSpan, ss.length() - 17, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_terms.setText(ss, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps; without it the
        // text would show but do nothing when tapped.
        txt_terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initPicker() {
        imagePicker = new ImagePicker(this);
        // Metadata and thumbnail generation are turned off. The callback only reads the query URI
        // and the display name.
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        pickerCallback = new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                if (isFront) {
                    Glide
                            .with(ConfirmBookingActivity.this)
                            .asBitmap()
                            .load(Uri.parse(images.get(0).getQueryUri()))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    front_img_view.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                    bookFarmData.mFrontImage = images.get(0);
                    txt_front_image.setText(images.get(0).getDisplayName());
                    front_img_view.setVisibility(View.VISIBLE);
                } else {
                    Glide
                            .with(ConfirmBookingActivity.this)
                            .asBitmap()
                            .load(Uri.parse(images.get(0).getQueryUri()))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    back_img_view.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                    bookFarmData.mBackImage = images.get(0);
                    txt_back_image.setText(images.get(0).getDisplayName());
                    back_img_view.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onError(String message) {

            }
        };
        imagePicker.setImagePickerCallback(pickerCallback);
    }

    @OnClick({R.id.btn_front_view, R.id.btn_back_view, R.id.cv_confirm, R.id.ly_price_detail, R.id.back_img_view, R.id.front_img_view, R.id.ly_guest,
            R.id.img_back, R.id.txt_view_price})
    void ViewClick(View view) {
        // The picture views and the buttons share one branch per side. Each branch sets isFront
        // first so that both the picker callback and a later permission result know which slot is
        // meant. Permission request code 9 matches the check in onRequestPermissionsResult.
        switch (view.getId()) {
            case R.id.ly_guest:
                guestDialog();
                break;
            case R.id.back_img_view:
            case R.id.btn_back_view:
                isFront = false;
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9);
                }
                break;
            case R.id.front_img_view:
            case R.id.btn_front_view:
                isFront = true;
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.cv_confirm:
                // Guests count as missing only when both stored strings are exactly "0". After
                // that, each ID side is accepted from either a stored preference path or an image
                // picked on this screen. Checks run in order and show only the first message that
                // applies. For example, with guests set and no back image, only the back-image
                // toast appears.
                if (bookFarmData.guestAdult.equalsIgnoreCase("0") && bookFarmData.guestChild.equalsIgnoreCase("0")) {
                    guestDialog();
                } else {
                    if (appPref.getString(appPref.AdharFrontImg).length() == 0 && bookFarmData.mFrontImage==null)
                        appPref.showToast("Please Upload Front Image of ID Proof");
                    else if (appPref.getString(appPref.AdharBackImg).length() == 0 && bookFarmData.mBackImage==null)
                        appPref.showToast("Please Upload Back Image");
                    else if (!chk_terms.isChecked())
                        appPref.showToast("Please Read and Agree to Terms & Condition");
                    else {

                        // The guest counts reach the booking only through the sheet's Save, with
                        // the stay's new price.
                        startActivity(new Intent(ConfirmBookingActivity.this, PaymentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
                break;
            case R.id.ly_price_detail:
                showPrice();
                break;
        }
    }

    /**
     * Shows the sheet only if none is already visible. It is rebuilt on every opening, so its date
     * list and total always reflect the latest priceCalData, including one replaced by
     * callPriceCalc.
     */
    private void showPrice() {
        if (sheetDialog == null || !sheetDialog.isShowing()) {
            sheetDialog = new BottomSheetDialog(this);
            sheetDialog.setContentView(R.layout.dialog_price_detail);
            RecyclerView rv_pricedetail;
            TextView txt_price_total;
            ImageView img_close;
            rv_pricedetail = sheetDialog.findViewById(R.id.rv_pricedetail);
            txt_price_total = sheetDialog.findViewById(R.id.txt_price_total);
            img_close = sheetDialog.findViewById(R.id.img_close);

            rv_pricedetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            DatePriceAdapter custCropAdapter = new DatePriceAdapter(this);
            rv_pricedetail.setAdapter(custCropAdapter);
            custCropAdapter.refreshData(bookFarmData.priceCalData.dates);
            txt_price_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);

            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheetDialog.dismiss();
                }
            });
            sheetDialog.show();
        }
    }

    @SuppressLint("SetTextI18n")
    public void guestDialog() {
        // Builds a fresh sheet only when none is showing. Each plus and minus button changes one
        // field counter, updates its label and recomputes the summary. Minus buttons stop at 0, so
        // a counter never goes negative.
        if (guestDialog == null || !guestDialog.isShowing()) {
            guestDialog = new BottomSheetDialog(this);
            guestDialog.setContentView(R.layout.dialog_select_total_guest);
            CardView cv_save;
            ImageView minus_toddle, add_toddle, minus_child, add_child, minus_adult, add_adult, img_close;
            TextView txt_total, txt_count_toddle, txt_count_child, txt_count_adult;
            cv_save = guestDialog.findViewById(R.id.cv_save);
            minus_toddle = guestDialog.findViewById(R.id.minus_toddle);
            txt_count_toddle = guestDialog.findViewById(R.id.txt_count_toddle);
            add_toddle = guestDialog.findViewById(R.id.add_toddle);
            minus_child = guestDialog.findViewById(R.id.minus_child);
            txt_count_child = guestDialog.findViewById(R.id.txt_count_child);
            add_child = guestDialog.findViewById(R.id.add_child);
            minus_adult = guestDialog.findViewById(R.id.minus_adult);
            txt_count_adult = guestDialog.findViewById(R.id.txt_count_adult);
            add_adult = guestDialog.findViewById(R.id.add_adult);
            img_close = guestDialog.findViewById(R.id.img_close);
            txt_total = guestDialog.findViewById(R.id.txt_total);
            // The labels and the total start from the working counters that the buttons change.
            txt_count_adult.setText(String.valueOf(countAdult));
            txt_count_child.setText(String.valueOf(countChild));
            txt_count_toddle.setText(String.valueOf(countToddler));
            setTotal(txt_total);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guestDialog.dismiss();
                }
            });
            minus_toddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countToddler > 0) {
                        countToddler--;
                    } else {
                        countToddler = 0;
                    }
                    txt_count_toddle.setText(String.valueOf(countToddler));
                    setTotal(txt_total);
                }
            });

            add_toddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countToddler++;
                    txt_count_toddle.setText(String.valueOf(countToddler));
                    setTotal(txt_total);
                }
            });

            minus_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countChild > 0) {
                        countChild--;
                    } else {
                        countChild = 0;
                    }
                    txt_count_child.setText(String.valueOf(countChild));
                    setTotal(txt_total);
                }
            });

            add_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countChild++;
                    txt_count_child.setText(String.valueOf(countChild));
                    setTotal(txt_total);
                }
            });

            minus_adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countAdult > 0) {
                        countAdult--;
                        txt_count_adult.setText(String.valueOf(countAdult));
                    } else {
                        countAdult = 0;
                        txt_count_adult.setText(String.valueOf(countAdult));
                    }
                    setTotal(txt_total);
                }
            });
            add_adult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countAdult++;
                    txt_count_adult.setText(String.valueOf(countAdult));
                    setTotal(txt_total);
                }
            });
            cv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the same summary as setTotal, but writes it to the screen's guest
                    // line at once. That line therefore changes before, and regardless of, the
                    // price reply.
                    String total = "";
                    if (countAdult > 0) {
                        total += countAdult + " Adults, ";
                    }
                    if (countChild > 0) {
                        total += countChild + " Children, ";
                    }
                    if (countToddler > 0) {
                        total += countToddler + " Toddler, ";
                    }
                    if (total.length() == 0 && countAdult == 0 && countChild == 0 && countToddler == 0)
                        txt_person.setText("0");
                    else
                        txt_person.setText(total.substring(0, total.length() - 2));
                    // The price is fetched again after saving because the request depends on the
                    // adult count; the counts reach the booking only with that new price.
                    callPriceCalc();
                    guestDialog.dismiss();
                }
            });


            guestDialog.show();
        }
    }

    /**
     * Joins the non-zero counts, each followed by ", ", then cuts off the last two characters. For
     * example, 2 adults, 0 children and 1 toddler gives "2 Adults, 1 Toddler, ", which is trimmed
     * to "2 Adults, 1 Toddler". When every count is 0 the string is empty and "0" is shown
     * instead, which avoids calling substring with a negative end.
     */
    private void setTotal(TextView txt_total) {
        String total = "";
        if (countAdult > 0) {
            total += countAdult + " Adults, ";
        }
        if (countChild > 0) {
            total += countChild + " Children, ";
        }
        if (countToddler > 0) {
            total += countToddler + " Toddler, ";
        }
        if (total.length() == 0 && countAdult == 0 && countChild == 0 && countToddler == 0)
            txt_total.setText("0");
        else
            txt_total.setText(total.substring(0, total.length() - 2));
    }

    private void callPriceCalc() {

        // With no network nothing is requested, so the old price and guest counts stay.
        if (appPref.isNetworkAvailable()) {
            // The counts are copied into final strings when the request is sent. The reply
            // therefore stores the counts that were priced, even if the counters change while the
            // call is in flight.
            final String adults = String.valueOf(countAdult), children = String.valueOf(countChild);
            // The progress dialog is shown before the call and dismissed in both the response and
            // failure paths.
            appPref.ShowSafe(dialog, this);
            sbAppInterface = ApiClient.getSbAppInterface();
            // Only the first ten characters of the start and end strings are sent, along with the
            // adult count. A string shorter than ten characters would throw here. Child and
            // toddler counts are not part of the request.
            Call<PriceCalData> call = sbAppInterface.priceCalc(bookFarmData.farmId, bookFarmData.startDate.substring(0, 10), bookFarmData.endDate.substring(0, 10), adults);
            call.enqueue(new Callback<PriceCalData>() {
                @Override
                public void onResponse(Call<PriceCalData> call, Response<PriceCalData> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The booking price, guest counts and stay summary change only when code is
                        // 1 and every date is available. Any other successful body leaves the
                        // previous price and counts without a message. Only adult and child
                        // counts are written to the booking; toddlers are stored nowhere else.
                        if (response.body().code == 1) {
                            if (response.body().allAvailable) {
                                bookFarmData.priceCalData = response.body();
                                bookFarmData.guestAdult = adults;
                                bookFarmData.guestChild = children;
                                txt_total.setText(getResources().getString(R.string.u_20b9) + " " + bookFarmData.priceCalData.price);
                                // The stay summary is rebuilt from the types of the new dates. For
                                // example, the types night, night, day give "2 night , 1 day", and
                                // two day entries with no nights give "2 day". Types other than
                                // "night" and "day" are not counted.
                                int night = 0, day = 0;
                                for (PriceCalData.Dates item : bookFarmData.priceCalData.dates) {
                                    if (item.type.equals("night")) {
                                        night++;
                                    } else if (item.type.equals("day")) {
                                        day++;
                                    }
                                }
                                if (night != 0)
                                    bookFarmData.days_night = night + " night , " + day + " day";
                                else
                                    bookFarmData.days_night = day + " day";
                                txt_night_stay.setText(bookFarmData.days_night);
                            }
                        }
                    } else {
                        // Unsuccessful HTTP responses and empty bodies show a generic problem
                        // toast. Network or parse failures reach onFailure instead.
                        appPref.showProblemToast();
                    }
                    appPref.ShowDismiss(dialog);


                }

                @Override
                public void onFailure(Call<PriceCalData> call, Throwable t) {
                    appPref.ShowDismiss(dialog);
                    appPref.showNetworkToast();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with code 3111 are passed to the picker. If imagePicker is null
        // it is rebuilt with its callback first, so that submit can deliver the chosen images to
        // onImagesChosen.
        if (resultCode == RESULT_OK && requestCode == 3111) {
            if (imagePicker == null) {
                initPicker();
            }
            imagePicker.submit(data);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When permission is granted, clicking the image view for the remembered side re-enters
        // ViewClick. That branch sets isFront again and, now that permission is held, starts the
        // picker. An empty result array, as when the request is interrupted, does nothing.
        if (requestCode == 9) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isFront)
                        front_img_view.performClick();
                    else
                        back_img_view.performClick();
                } else {
                    appPref.showToast("Read storage permission required to open gallery");
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isFront is saved under "from" so that a pick result arriving after the activity is
        // recreated still goes to the correct slot.
        outState.putBoolean("from", isFront);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isFront = savedInstanceState.getBoolean("from");
    }
}
