/*
 * Lets the user pick a place on a Google map and hands its address and coordinates back to the
 * calling screen. onCreate asks for location permission, builds the location clients and adds a
 * map fragment. The map arrives asynchronously in onMapReady, which, once permission is held,
 * centres the camera and runs call(). call() fetches the last known device location and starts
 * listening for taps. Either source reverse-geocodes the point, marks it and opens a confirmation
 * dialog. Choosing "Use this" returns the extras address, latitude and longitude with RESULT_OK
 * and finishes the activity.
 */
package com.galdero.booking.activity.owner;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;
import com.galdero.booking.activity.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;

public class MapActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Holds the last confirmation dialog so that showDialog does not open a second one while it is
     * still showing. After a dismissal the reference remains, but isShowing is false, so a new
     * dialog can be built.
     */
    AlertDialog dialog1;
    private GoogleMap mMap;
    /**
     * Set in onCreate before initMap, so it exists by the time onMapReady calls call().
     */
    FusedLocationProviderClient mFusedLocationProviderClient;

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    /**
     * The maximum zoom, 16, which is also the zoom the camera moves to for a picked point.
     */
    private static final int ZOOM_LEVEL = 16;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Requests the last known location asynchronously, but only if at least one of the two
     * location permissions is granted. The result, which may be null, is handled by
     * LocationCompleteListener. Any exception thrown while asking is logged and swallowed.
     */
    private void getDeviceLocation() {
        try {
            /*
             * Get the best and most recent location of the device, which may be null in rare
             * cases when a location is not available.
             */
            if (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new LocationCompleteListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_map);

        ButterKnife.bind(this);
        // The permission prompt is asynchronous, so the map may become ready before the user
        // answers. onRequestPermissionsResult then repeats the map setup if mMap is already set.
        requestlocationPermission();

        // enableAutoManage ties the client to this activity's lifecycle and reports failures to
        // onConnectionFailed, which is empty. The connection callbacks do nothing either, so the
        // fused client below is what supplies the location.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, 0 /* clientId */, this)
                .build();
        mGoogleApiClient.connect();

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        initMap();
    }

    /**
     * A new map fragment replaces whatever is in the map_view container. getMapAsync delivers the
     * map later through onMapReady, so mMap is null until then.
     */
    private void initMap() {
        FragmentManager fm = getSupportFragmentManager();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        fm.beginTransaction().replace(R.id.map_view, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @OnClick({R.id.img_back})
    void Viewclick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Only the coarse permission is checked here, so a user who granted only the fine one gets
        // no location setup from this path.
        if (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            // Shows a starting view at zoom 12 until the device location, if any, moves the camera
            // to zoom 16.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.2123, 72.8988), 12.0f));
            call();
        }
    }

    /**
     * Needs mMap to be non-null; both callers check this before calling. The device lookup may
     * later move the camera and open the dialog. The zoom cap and the tap listener are set
     * immediately.
     */
    private void call() {
        if (mFusedLocationProviderClient != null) {
            getDeviceLocation();
        }

        mMap.setMaxZoomPreference(ZOOM_LEVEL);
        mMap.setOnMapClickListener(new MapClickListener());
    }

    /**
     * Builds and shows the dialog only when no earlier one is visible, so a second request while
     * one is up reuses the open dialog. The accept button sends the address and both coordinates
     * back as result extras, then finishes the activity.
     */
    void showDialog(String address, LatLng latLng) {
        if (dialog1 == null || !dialog1.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true)
                    .setTitle("Selected Address")
                    .setMessage(address + "\n\nDo you want to use this address?")
                    .setPositiveButton("Use this", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent();
                            intent.putExtra("address", address);
                            intent.putExtra("latitude", latLng.latitude);
                            intent.putExtra("longitude", latLng.longitude);
                            setResult(RESULT_OK, intent);
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton("Cancel", new CancelClickListener());
            dialog1 = builder.create();
            dialog1.show();
        }
        appPref.ShowDismiss(dialog);
    }

    /**
     * Reverse-geocodes a point into a single string, asking for at most one match. For a result
     * with two address lines (max index 1), the output is "line0\nline1\n". If there is no result
     * or an exception occurs, including get(0) on an empty list, it returns "".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // The bound is inclusive because getMaxAddressLineIndex is the last valid index.
                // When there are no lines the index is -1, the loop does not run, and the string
                // stays empty.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Currentaddress", strReturnedAddress.toString());
            } else {
                Log.w("My Currentaddress", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Currentaddress", "Canont get Address!");
        }
        return strAdd;
    }

    /**
     * Acts only on a successful task with a non-null location and a ready map. It then replaces
     * any earlier marker with one at the device position, zooms the camera there and asks for
     * confirmation. In every other case it does nothing.
     */
    class LocationCompleteListener implements OnCompleteListener<Location> {
        @Override
        public void onComplete(@NonNull Task<Location> task) {
            if (task.isSuccessful()) {

                final Location location = task.getResult();
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    String address = getCompleteAddressString(location.getLatitude(), location.getLongitude());
                    if (mMap != null) {
                        mMap.clear();
                        mMap.addMarker(new MarkerOptions().position(latLng).title(address));
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
                        showDialog(address, latLng);
                    }
                }
            }
        }
    }

    /**
     * Disconnects the client that onCreate connected.
     */
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Prompts for both permissions only when neither is granted. Having either one already is
     * enough to skip the prompt.
     */
    private void requestlocationPermission() {
        int fine_location = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        int coarse_location = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);
        if (fine_location != PackageManager.PERMISSION_GRANTED && coarse_location != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Ignores requestCode and the individual results, and re-reads the coarse permission instead.
     * An empty grantResults, as with an interrupted request, leaves the screen unchanged. If the
     * permission was granted and the map is ready, this repeats onMapReady's setup; if it was
     * denied, the activity closes with a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        int coarse_location = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);
        if (grantResults.length > 0) {
            if (coarse_location == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null) {
                    mMap.setMyLocationEnabled(true);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.2123, 72.8988), 12.0f));
                    call();
                }
            } else {
                finish();
                appPref.showToast("Location permission is necessary to perform this operation");
            }
        }
    }

    /**
     * Only dismisses the dialog, so the user stays on the map and can tap another point.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Each tap reverse-geocodes the tapped point, replaces the single marker with one there,
     * centres the camera at zoom 16 and asks the user to confirm that address.
     */
    class MapClickListener implements GoogleMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            appPref.ShowSafe(dialog, MapActivity.this);
            String address = getCompleteAddressString(latLng.latitude, latLng.longitude);
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(latLng).title(address));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
            showDialog(address, latLng);
        }
    }
}
