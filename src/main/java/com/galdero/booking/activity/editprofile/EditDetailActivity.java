/*
 * Lets the user change their display name and profile picture. onCreate binds the views, fills the
 * name field and current picture from appPref, and builds an image picker. Tapping the picture or
 * the change-picture text first asks for storage permission if needed, then opens the picker. The
 * chosen image is shown and kept in fileList. Update checks the name and sends a multipart request
 * with the name, the user id and, if one was picked, the image. On code 1 it saves the returned
 * name and image URL, sets RESULT_OK and finishes; isclick stops a second request while one is
 * pending.
 */
package com.galdero.booking.activity.editprofile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.model.Registration;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.StaticMethods;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDetailActivity extends BaseActivity {
    @BindView(R.id.img_profile)
    CircleImageView img_profile;
    @BindView(R.id.txt_change_picture)
    TextView txt_change_picture;
    @BindView(R.id.edt_name)
    EditText edt_name;

    /**
     * Set just before the request starts. It is reset on every response, on failure and when there
     * is no network, so update taps in between do nothing.
     */
    boolean isclick = false;
    /**
     * Starts true and turns false once a picture is picked; initView loads the stored picture only
     * while it is still true.
     */
    boolean isUpload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_change_profile);
        ButterKnife.bind(this);
        initView();
        // Runs after ButterKnife.bind because the picker callback writes into img_profile, which
        // must already be bound.
        initPicker();
    }

    private void initView() {
        // Loads the saved URL only when a non-empty value is stored; otherwise the layout's own
        // image stays, and the placeholder covers the time the load is in flight.
        if (isUpload && !appPref.getString(appPref.ProfileImg).equalsIgnoreCase("")) {
            Log.e(">>>","call");
            Glide.with(this).load(appPref.getString(appPref.ProfileImg)).placeholder(R.drawable.profile1).into(img_profile);
        }
        edt_name.setText(appPref.getString(appPref.USER_Name));

    }

    @OnClick({R.id.img_profile, R.id.img_back, R.id.btn_update, R.id.txt_change_picture})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_profile:
            case R.id.txt_change_picture:
                // Request code 9 is matched in onRequestPermissionsResult, which clicks
                // txt_change_picture again on grant, so the picker opens without a second tap.
                if (ActivityCompat.checkSelfPermission(EditDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditDetailActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                } else {
                    imagePicker.pickImage();
                }
                break;
            case R.id.btn_update:
                // The text is trimmed, so a name of only spaces counts as empty and gets the error
                // instead of being sent.
                if (edt_name.getText().toString().trim().length() == 0) {
                    edt_name.setError("Required");
                    edt_name.requestFocus();
                } else if (!isclick) {
                    isclick = true;
                    UpdateApi();
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    ImagePicker imagePicker;
    ImagePickerCallback pickerCallback;
    /**
     * Holds the single picked image and is null until the user picks one. UpdateApi adds an image
     * part only when it is set.
     */
    ChosenImage fileList;

    private void initPicker() {
        imagePicker = new ImagePicker(this);
        // Metadata and thumbnails are turned off; the callback uses only the query URI of the
        // picked file.
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);

        pickerCallback = new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> list) {
                isUpload = false;
                // Clearing Glide first stops a load of the stored URL that is still in flight from
                // replacing the picked image afterwards.
                Glide.with(EditDetailActivity.this).clear(img_profile);
                // Only the first entry of the list is used, both for display and for the upload.
                img_profile.setImageURI(Uri.parse(list.get(0).getQueryUri()));
                fileList = list.get(0);
            }

            @Override
            public void onError(String s) {
            }
        };
        imagePicker.setImagePickerCallback(pickerCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted. Only index 0 is checked
        // because only one permission was asked for.
        if (requestCode == 9 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                txt_change_picture.performClick();
            } else {
                appPref.showToast("Read storage permission required to open gallery");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the gallery pick started by the image picker
        if (resultCode == Activity.RESULT_OK) {
            // Results with request code 3111 go to the picker through submit, which then calls
            // onImagesChosen. The picker is built again if it is missing so that submit has a
            // callback.
            if (requestCode == 3111) {
                if (imagePicker == null) {
                    initPicker();
                }
                imagePicker.submit(data);
            }
        }
    }

    private void UpdateApi() {
        if (appPref.isNetworkAvailable()) {
            appPref.ShowSafe(dialog, this);
            HashMap<String, RequestBody> map = new HashMap<>();
            // Stays empty when no new picture was picked, so the request then carries only the
            // name and user id.
            List<MultipartBody.Part> ImagesFile = new ArrayList<>();
            if (fileList != null)
                ImagesFile.add(StaticMethods.prepareFilePart("image", fileList));
            map.put("name", RequestBody.create(MediaType.parse("text/plain"), edt_name.getText().toString().trim()));
            map.put("user_id", RequestBody.create(MediaType.parse("text/plain"), appPref.getString(appPref.USER_ID)));
            sbAppInterface = ApiClient.getSbAppInterface();
            sbAppInterface.editProfile(map, ImagesFile).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    isclick = false;
                    appPref.ShowDismiss(dialog);
                    // Success needs an HTTP success, a body and code 1. Anything else shows the
                    // problem toast and leaves the screen open, with isclick already reset.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                        appPref.showToast(response.body().messages);
                        // String.valueOf turns a null field into the text "null", and that text is
                        // what gets saved.
                        appPref.saveString(appPref.USER_Name, String.valueOf(response.body().data.name));
                        appPref.saveString(appPref.ProfileImg, String.valueOf(response.body().data.image));
                        setResult(RESULT_OK);
                        finish();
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
            // Without network only the guard is reset, so the next tap tries again.
            isclick = false;
        }
    }
}
