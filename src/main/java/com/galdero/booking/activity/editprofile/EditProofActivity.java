/*
 * Lets the user replace the front and back images of an ID proof and upload both to the server. On
 * start it shows any previously saved image URLs from preferences, then each front or back tap
 * sets isFront, checks the storage permission and opens the image picker. The picker's result
 * comes back through onActivityResult into the shared callback, which uses isFront to decide which
 * slot to fill. The update button only uploads once both images are chosen, and a successful reply
 * stores the new URLs, returns RESULT_OK and closes the screen.
 */
package com.galdero.booking.activity.editprofile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.StaticMethods;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProofActivity extends BaseActivity {
    @BindView(R.id.front_img_view)
    ImageView front_img_view;
    @BindView(R.id.back_img_view)
    ImageView back_img_view;
    /**
     * Selects which slot the next picked image fills: true for front, false for back. It is set on
     * each tap before the picker opens and is saved across recreation so that a returning result
     * still lands in the right slot.
     */
    boolean isFront = false;
    /**
     * Stays null until an image is picked on this screen, so the update button demands a fresh
     * pick even when a stored image is already shown.
     */
    public ChosenImage mFrontImage;
    public ChosenImage mBackImage;
    ImagePickerCallback pickerCallback;
    ImagePicker imagePicker;
    /**
     * Guards against sending a second upload while one is in flight; it is cleared on every
     * completion path of UpdateApi.
     */
    boolean isclick=false;
    /**
     * Start true and are only set false after a new pick; since initView runs only from onCreate,
     * they are still true there, and the stored image loads whenever its URL is non-empty.
     */
    boolean isUpload=true;
    boolean isUploadback=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_proof);
        ButterKnife.bind(this);
        initView();
        initPicker();
    }

    private void initView() {
        // An empty stored URL means no earlier upload, so the layout's own placeholder image is
        // left in place.
        if (isUpload && !appPref.getString(appPref.AdharFrontImg).equalsIgnoreCase("")) {
            Glide.with(this)
                    .asBitmap()
                    .load(appPref.getString(appPref.AdharFrontImg))
                    .placeholder(R.drawable.ic_id_front)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            front_img_view.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
        if (isUploadback && !appPref.getString(appPref.AdharBackImg).equalsIgnoreCase("")) {
            Glide.with(this)
                    .asBitmap()
                    .load(appPref.getString(appPref.AdharBackImg))
                    .placeholder(R.drawable.ic_id_back)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            back_img_view.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    //init image picker
    private void initPicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        pickerCallback = new ImagePickerCallback() {
            @Override
            public void onImagesChosen(final List<ChosenImage> list) {
                // Only the first chosen image is used; isFront, set by the tap that opened the
                // picker, decides whether it goes to the front or the back view.
                if (isFront) {
                    isUpload=false;
                    // getQueryUri is parsed back into a Uri so Glide can decode the local file
                    // into a bitmap for the preview.
                    Glide.with(EditProofActivity.this).asBitmap().load(Uri.parse(list.get(0).getQueryUri())).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            front_img_view.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                    // Keeping the ChosenImage, not just the bitmap, gives UpdateApi the file it
                    // later sends as a multipart part.
                    mFrontImage = list.get(0);
                    front_img_view.setVisibility(View.VISIBLE);
                } else {
                    isUploadback=false;
                    Glide.with(EditProofActivity.this).asBitmap().load(Uri.parse(list.get(0).getQueryUri())).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            back_img_view.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                    mBackImage = list.get(0);
                    back_img_view.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String s) {

            }
        };
        imagePicker.setImagePickerCallback(pickerCallback);
    }

    /**
     * Image views and buttons share handlers in pairs, so tapping a preview does the same as
     * tapping its button.
     */
    @OnClick({R.id.img_back, R.id.btn_back_view, R.id.btn_front_view, R.id.front_img_view, R.id.back_img_view,R.id.btn_update})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.front_img_view:
            case R.id.btn_front_view:
                isFront = true;
                // The picker is opened directly only when the permission is already held;
                // otherwise request code 9 is used, and onRequestPermissionsResult replays the tap
                // once it is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }

                break;
            case R.id.back_img_view:
            case R.id.btn_back_view:
                isFront = false;
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                }

                break;
            case R.id.btn_update:
                // Both images must be picked in this session; the front one is checked first, so
                // with neither chosen only the front-image message is shown.
                if (mFrontImage == null) {
                    appPref.showToast("Please Upload Front Image of ID Proof");
                } else if (mBackImage == null) {
                    appPref.showToast("Please Upload Back Image");
                } else {
                    // Setting isclick before the call means repeated taps while the request runs
                    // are ignored.
                    if (!isclick) {
                        isclick=true;
                        UpdateApi();
                    }
                }
                break;
        }
    }

    /**
     * Sends both images as multipart parts named adhar_front and adhar_back plus the user id as a
     * plain-text field, in one editProfile call.
     */
    private void UpdateApi() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog,EditProofActivity.this);
            HashMap<String, RequestBody> params = new HashMap<>();
            List<MultipartBody.Part> profileBody = new ArrayList<>();

            profileBody.add(StaticMethods.prepareFilePart("adhar_front", mFrontImage));
            profileBody.add(StaticMethods.prepareFilePart("adhar_back", mBackImage));
            params.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));


            sbAppInterface = ApiClient.getSbAppInterface();
            Call<Registration> call = sbAppInterface.editProfile(params, profileBody);
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick=false;
                    appPref.ShowDismiss(dialog);
                    if (response.isSuccessful()) {
                        // Only a body with code 1 counts as success; any other code or an HTTP
                        // error shows the generic problem toast and keeps the screen open for a
                        // retry.
                        if (response.body() != null && response.body().code == 1) {
                            appPref.showToast(response.body().messages);
                            // The URLs returned by the server replace the stored ones, so the next
                            // time this screen opens, initView shows the uploaded images.
                            appPref.saveString(appPref.AdharFrontImg, String.valueOf(response.body().data.adhar_front));
                            appPref.saveString(appPref.AdharBackImg, String.valueOf(response.body().data.adhar_back));
                            setResult(RESULT_OK);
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
                    isclick=false;
                    appPref.showNetworkToast();
                }
            });
        } else {
            // With no network nothing is sent, and the flag is cleared so the button works again.
            isclick=false;
        }

    }

    //on activity resule to get image picker callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early and leaves both slots unchanged.
        if (resultCode != RESULT_OK)
            return;

        // request code of the device image picker
        if (requestCode == 3111) {
            // The picker may be null if the activity was recreated while the gallery was open, so
            // it is rebuilt before submit passes the data to onImagesChosen.
            if (imagePicker == null) {
                initPicker();
            }
            imagePicker.submit(data);
        }
    }

    //on permission reguest to get results
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // performClick goes back through ViewClick, which sets isFront to the same value
                // and, now that the permission is granted, opens the picker.
                if (isFront) {
                    front_img_view.performClick();
                } else {
                    back_img_view.performClick();
                }
            } else {
                appPref.showToast("Read storage permission required to open gallery");
            }
        }
    }

    //on save instance to save activity on state
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("from", isFront);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the slot choice so that a picker result arriving after recreation fills the
        // same side the user tapped.
        isFront = savedInstanceState.getBoolean("from");
    }
}
