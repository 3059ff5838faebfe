/*
 * Collects the first page of a farm listing (name, description, address, area and photos), either
 * for a new farm or, when the intent carries isEdit, for an existing farm parsed from its
 * farm_data JSON. onCreate binds the views and the picker, then waits for the area list, fetched
 * or cached, before initView fills the form. The wait is needed because the edit path selects the
 * spinner entry by its index in that list. Photos already on the server live in two parallel lists
 * and new picks live in fileList, and ImageAdapter shows both in one grid. validate checks the
 * form, settles a coordinate from the map, the stored farm or the Geocoder, fills the shared
 * AppController.addFarmData and opens AddNewFarmStep.
 */
package com.galdero.booking.activity.owner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.model.AddFarmData;
import com.galdero.booking.model.AreaData;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.RulesData;
import com.galdero.booking.rest.ApiClient;
import com.galdero.booking.util.AppController;
import com.galdero.booking.util.StaticMethods;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewFarm extends BaseActivity {
    @BindView(R.id.edt_name)
    TextInputEditText edt_name;
    @BindView(R.id.edt_desc)
    TextInputEditText edt_desc;
    @BindView(R.id.edt_address)
    EditText edt_address;
    @BindView(R.id.spinner_area)
    Spinner spinner_area;
    @BindView(R.id.edt_price)
    TextInputEditText edt_price;
    @BindView(R.id.edt_price_night)
    TextInputEditText edt_price_night;
    @BindView(R.id.txt_map)
    TextView txt_map;
    @BindView(R.id.rv_farm_img)
    RecyclerView rv_farm_img;

    /**
     * Built in initPicker; onActivityResult rebuilds it if it is null before handing over a
     * result.
     */
    ImagePicker imagePicker;
    ImagePickerCallback pickerCallback;
    /**
     * New images picked on the device; onSaveInstanceState keeps it across recreation.
     */
    List<ChosenImage> fileList = new ArrayList<>();
    /**
     * Entries from original_images that are kept, sent as addFarmData.oldImages. Index i matches
     * index i of oldImageDisplayList, whose URL Glide loads, so both lists are always changed
     * together.
     */
    List<String> oldImageList = new ArrayList<>();
    List<String> oldImageDisplayList = new ArrayList<>();
    ImageAdapter imageAdapter = new ImageAdapter();
    AddFarmData addFarmData;
    /**
     * Both are null while no point is known for the current address text; every path sets or
     * clears them together.
     */
    Double Lat, Long;
    /**
     * Set only in edit mode.
     */
    DetailFarmData.Farm editFarmData;

    private static final int PLACE_PICKER_REQUEST = 999;

    private static final LatLngBounds
            BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(new LatLng(37.398160,
            -122.180831), new LatLng(37.430610, -121.972090));

    private static final int REQUEST_SELECT_PLACE = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_new_farm);
        ButterKnife.bind(this);
        initPicker();
        initRecycle();
        // initView runs only once mAreaList is filled, either here directly or from callArea's
        // callbacks.
        if (appController.mAreaList.size() == 0) {
            callArea();
        } else {
            spinner_area.setAdapter(new ArrayAdapter(AddNewFarm.this, android.R.layout.simple_list_item_1, appController.mAreaList));
            initView();
        }
        // The next two steps read the cached rules. An edit from the farm list or an owner's
        // first farm after sign-up arrive here without them, so they are fetched now.
        if (new Gson().fromJson(appPref.getString(appPref.rulesList), RulesData.class) == null) {
            callRulesApi();
        }
    }


    private void initView() {
        // Edit mode refills every field from the farm_data JSON passed by the caller.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            editFarmData = new Gson().fromJson(getIntent().getStringExtra("farm_data"), DetailFarmData.Farm.class);
            edt_name.setText(StaticMethods.firstUpperCase(editFarmData.name));
            edt_address.setText(editFarmData.address);
            edt_desc.setText(editFarmData.description);
            oldImageList.addAll(editFarmData.original_images);
            oldImageDisplayList.addAll(editFarmData.images);

            // The match on the stored area name ignores case. With no match the spinner stays at
            // position 0, the "Select Area" prompt, which validate rejects.
            for (String data : appController.mAreaList) {
                if (data.equalsIgnoreCase(editFarmData.area)) {
                    spinner_area.setSelection(appController.mAreaList.indexOf(data));
                    break;
                }
            }

            // The stored point stays unless the address is changed or a point is picked on the map.
            try {
                // A null or non-numeric value makes parseDouble throw, and the fallback to null
                // means the address is geocoded on next.
                Lat = Double.parseDouble(editFarmData.latitude);
                Long = Double.parseDouble(editFarmData.longitude);
            } catch (Exception e) {
                Lat = null;
                Long = null;
            }
        }

        // fileList always ends with exactly one null entry, which the grid shows as the "add
        // image" cell. Every change to fileList puts that null back at the end. A list restored
        // before the areas arrived already has it.
        fileList.remove(null);
        fileList.add(null);
        // initView can run after the grid's first layout (once the areas have arrived).
        imageAdapter.notifyDataSetChanged();

        spinner_area.setDropDownVerticalOffset(200);

        // The watcher is registered after the edit data was written into the field, so that
        // setText does not clear the stored point.
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The point belonged to the old address: the new one is geocoded on next.
                Lat = null;
                Long = null;
            }
        });


    }

    private void initRecycle() {

        // Two columns, scrolling vertically.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(AddNewFarm.this, 2, GridLayoutManager.VERTICAL, false);
        rv_farm_img.setLayoutManager(gridlayoutManager);
        rv_farm_img.setAdapter(imageAdapter);
        rv_farm_img.setNestedScrollingEnabled(false);
    }


    @OnClick({R.id.img_back, R.id.btn_next, R.id.txt_map})
    void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_map:
                view.clearFocus();
                // Without coarse location the request goes out with code 8. On a grant,
                // onRequestPermissionsResult clicks txt_map again, which then reaches the else
                // branch.
                if (ActivityCompat.checkSelfPermission(AddNewFarm.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddNewFarm.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 8);
                } else {
                    // The picked address and point come back under request code 3.
                    startActivityForResult(new Intent(this, MapActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 3);
                }
                break;
            case R.id.btn_next:
                validate();
                break;
        }
    }

    @OnTouch(R.id.edt_desc)
    public boolean onTouch(View view, MotionEvent event) {
        // Lets the multi-line description scroll its own text: the parent is told not to intercept
        // touches until the finger lifts. Returning false leaves the event to the EditText itself.
        if (view.getId() == R.id.edt_desc) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }


    /**
     * Stops at the first problem and focuses that field, so only one error shows at a time.
     */
    private void validate() {
        if (edt_name.getText().toString().trim().length() == 0) {
            edt_name.setError("Required");
            edt_name.requestFocus();
            return;
        }
        if (edt_desc.getText().toString().trim().length() == 0) {
            edt_desc.setError("Required");
            edt_desc.requestFocus();
            return;
        }

        if (edt_address.getText().toString().trim().length() == 0) {
            edt_address.setError("Required");
            edt_address.requestFocus();
            return;
        }
        // Position 0 is the "Select Area" prompt placed ahead of the real areas; an empty list
        // means the areas never loaded.
        if (appController.mAreaList.size() == 0 || spinner_area.getSelectedItemPosition() == 0) {
            appPref.showToast("Please Select Area");
            spinner_area.requestFocus();
            return;
        }

        // A fileList of size 1 holds only the placeholder null. A new farm needs at least one
        // picked image, while an edit may rely on kept old images instead; for example, two old
        // images and no new ones pass.
        if (!getIntent().getBooleanExtra("isEdit", false)) {
            if (fileList.size() == 1) {
                appPref.showToast("Please Add at least 1 Farm Image");
                return;
            }
        } else {
            if (fileList.size() == 1 && oldImageList.size() == 0) {
                appPref.showToast("Please Add at least 1 Farm Image");
                return;
            }
        }

        // The shared object is filled in place. oldImages is cleared before refilling so that
        // pressing next again after coming back does not duplicate entries.
        addFarmData = AppController.getInstance().addFarmData;

        addFarmData.name = StaticMethods.firstUpperCase(edt_name.getText().toString().trim());
        addFarmData.description = edt_desc.getText().toString().trim();
        addFarmData.address = edt_address.getText().toString().trim();
        addFarmData.area = appController.mAreaList.get(spinner_area.getSelectedItemPosition());

        addFarmData.oldImages.clear();
        addFarmData.oldImages.addAll(oldImageList);

        // Always six decimals with a point, e.g. 37.39816 becomes "37.398160" and -0.5 "-0.500000".
        DecimalFormat format = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        // A point for the address as it stands (picked on the map, stored, or found by an earlier
        // next) is kept. Otherwise the typed address is geocoded.
        if (Lat != null) {
            addFarmData.latitude = String.valueOf(format.format(Lat));
            addFarmData.longitude = String.valueOf(format.format(Long));
        } else {
            if (!getLatLng()) {
                edt_address.setError("Please Add valid Address");
                edt_address.requestFocus();
                return;
            }

            addFarmData.latitude = String.valueOf(format.format(Lat));
            addFarmData.longitude = String.valueOf(format.format(Long));
        }
        // The same list object is handed on, trailing null included.
        addFarmData.fileList = fileList;

        // The loader opened here is dismissed in onRestart when the user returns to this screen.
        appPref.createCustomLoader1();
        // In edit mode the original farm_data JSON is passed on to the next step.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            startActivity(new Intent(this, AddNewFarmStep.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("isEdit", true).putExtra("farm_data", getIntent().getStringExtra("farm_data")));
        } else {
            startActivity(new Intent(this, AddNewFarmStep.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

    }


    /**
     * Asks the Geocoder for one match for the typed address and stores it in Lat and Long. A null
     * list, an empty list (get(0) throws inside the try) or a geocoder error all return false and
     * leave both null.
     */
    private boolean getLatLng() {
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addressList = gcd.getFromLocationName(edt_address.getText().toString().trim(), 1);
            Log.e(">>>>>", new Gson().toJson(addressList));

            if (addressList != null) {
                Address address = addressList.get(0);
                Lat = address.getLatitude();
                Long = address.getLongitude();
            } else {
                Log.w("My Currentaddress", "No Address returned!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Currentaddress", "Canont get Address!");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the saved from value is "first", back opens MainActivity instead of simply
        // finishing this screen.
        if (appPref.getString(appPref.from).equalsIgnoreCase("first")) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The picker allows several images per pick and skips metadata and thumbnails; the adapter
     * only uses each image's original path.
     */
    private void initPicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.allowMultiple();
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);

        pickerCallback = new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> list) {
                // New picks go in before the placeholder: for example, [a, null] plus [b, c]
                // becomes [a, b, c, null].
                fileList.remove(null);
                fileList.addAll(list);
                fileList.add(null);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {

            }
        };
        imagePicker.setImagePickerCallback(pickerCallback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        appPref.dismiss();
        fileList.remove(null);
        fileList.add(null);
        imageAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The address first: its change clears the old point. Missing coordinate
                    // extras fall back to 0.0.
                    edt_address.setText(data.getStringExtra("address"));
                    Lat = data.getDoubleExtra("latitude", 0.0);
                    Long = data.getDoubleExtra("longitude", 0.0);
                    break;
                case 3111:
                    // Results under 3111 are handed to the picker, which reports the chosen images
                    // to pickerCallback.
                    if (imagePicker == null) {
                        initPicker();
                    }
                    imagePicker.submit(data);
                    break;

            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 9 is the storage request from the placeholder cell, and a grant opens the
            // picker at once. An empty grantResults array does nothing.
            case 9:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        imagePicker.pickImage();
                    } else {
                        appPref.showToast("Read storage permission required to open gallery");
                    }
                }
                break;
            // Code 8 is the location request from txt_map.
            case 8:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        txt_map.performClick();
                    } else {
                        appPref.showToast("Location permission is necessary to perform this operation");
                    }
                }
                break;
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored list replaces the one built in onCreate and carries the trailing null as it
        // was saved.
        fileList = savedInstanceState.getParcelableArrayList("list");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileList is created as an ArrayList and restored as one, so the cast holds.
        outState.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) fileList);
    }

    /**
     * Loads area names into AppController with "Select Area" first. On a non-1 code or a failed
     * call, or with no network, it falls back to the JSON cached in preferences.
     */
    private void callArea() {
        // Offline, only the cached areas are used, and initView runs right away.
        if (!appPref.isNetworkAvailable()) {
            useCachedAreas();
            initView();
            return;
        }

        appPref.ShowSafe(dialog, this);
        sbAppInterface = ApiClient.getSbAppInterface();
        sbAppInterface.getArea().enqueue(new Callback<AreaData>() {
            @Override
            public void onResponse(Call<AreaData> call, Response<AreaData> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // Only code 1 counts as data; the JSON is cached for later offline use.
                    if (response.body().code == 1) {
                        appPref.saveString(appPref.areaList, new Gson().toJson(response.body()));
                        appController.mAreaList.add("Select Area");
                        appController.mAreaListData.addAll(response.body().areas);
                        for (AreaData.Area data : response.body().areas) {
                            appController.mAreaList.add(data.name);
                        }
                        spinner_area.setAdapter(new ArrayAdapter(AddNewFarm.this, android.R.layout.simple_list_item_1, appController.mAreaList));
                    }
                    else if (!useCachedAreas()) {
                        spinner_area.setAdapter(new ArrayAdapter(AddNewFarm.this, android.R.layout.simple_list_item_1, appController.mAreaList));
                    }
                } else {
                    // An HTTP error or an empty body only shows a toast: no adapter is set, so
                    // validate later sees an empty mAreaList.
                    appPref.showProblemToast();
                }
                // initView runs on every outcome, so the form is always filled in the end.
                initView();

                appPref.ShowDismiss(dialog);
            }

            @Override
            public void onFailure(Call<AreaData> call, Throwable t) {
                appPref.ShowDismiss(dialog);
                if (!useCachedAreas()) {
                    appPref.showNetworkToast();
                }
                initView();
            }
        });
    }

    /**
     * Fills the spinner from the areas cached by an earlier call; false when there are none.
     */
    private boolean useCachedAreas() {
        // Appends to the shared lists rather than replacing them; callers reach it only while
        // mAreaList is empty.
        AreaData data = new Gson().fromJson(appPref.getString(appPref.areaList),AreaData.class);
        if(data!=null&&data.areas!=null) {
            appController.mAreaList.add("Select Area");
            appController.mAreaListData.addAll(data.areas);
            for (AreaData.Area area : data.areas) {
                appController.mAreaList.add(area.name);
            }
            spinner_area.setAdapter(new ArrayAdapter(AddNewFarm.this, android.R.layout.simple_list_item_1, appController.mAreaList));
            return true;
        }
        return false;
    }

    /**
     * Caches the farm rules as MainActivity does. A failure is silent: step 2 then says so.
     */
    private void callRulesApi() {
        // Fetched only when onCreate found no cached rules; the result is stored both in
        // AppController and in preferences.
        ApiClient.getSbAppInterface().getRulesAndGuidline().enqueue(new Callback<RulesData>() {
            @Override
            public void onResponse(Call<RulesData> call, Response<RulesData> response) {
                if (response.isSuccessful() && response.body() != null && response.body().code == 1) {
                    AppController.getInstance().setmRulesData(new Gson().toJson(response.body()));
                    appPref.saveString(appPref.rulesList, new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<RulesData> call, Throwable t) {
            }
        });
    }


    /**
     * Grid positions run old images first, then picked images, then the placeholder. For example,
     * with two old images and fileList [a, null], positions 0 and 1 are old images, position 2
     * shows a and position 3 is the add cell.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {


        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            // oldsize is the fileList index for positions past the old images; it is negative for
            // old-image positions, where it goes unused.
            int oldsize = position - oldImageList.size();
            if (position < oldImageList.size()) {
                holder.img_delete.setVisibility(View.VISIBLE);
                holder.img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(AddNewFarm.this).load(oldImageDisplayList.get(position)).into(holder.img_view);
                // Removing from both lists keeps them aligned. The full refresh rebinds every cell
                // so that each listener captures its new position.
                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        oldImageList.remove(position);
                        oldImageDisplayList.remove(position);
                        notifyDataSetChanged();
                    }
                });

            } else {

                // the last cell is the "add image" placeholder
                if (fileList.size() + oldImageList.size() - 1 == position) {
                    holder.img_view.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
                    holder.img_delete.setVisibility(View.GONE);
                    holder.img_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    Glide.with(AddNewFarm.this).load(fileList.get(oldsize).getOriginalPath()).into(holder.img_view);
                    holder.img_delete.setVisibility(View.VISIBLE);
                    holder.img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the placeholder cell opens the picker, asking first for storage
                        // permission under code 9; taps on picked images do nothing.
                        if (fileList.get(oldsize) == null && fileList.size() + oldImageList.size() - 1 == position) {
                            if (ActivityCompat.checkSelfPermission(AddNewFarm.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(AddNewFarm.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                            } else {
                                imagePicker.pickImage();
                            }
                        }
                    }
                });
                // The delete icon is hidden on the placeholder, so this removes only real picks,
                // by index in fileList.
                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fileList.remove(oldsize);
                        notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The count includes one for the placeholder, which is already counted in fileList.
            return fileList.size() + oldImageList.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_view)
            ImageView img_view;
            @BindView(R.id.img_delete)
            ImageView img_delete;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills img_view and img_delete for this cell's view.
                ButterKnife.bind(this, itemView);
            }
        }
    }


}
