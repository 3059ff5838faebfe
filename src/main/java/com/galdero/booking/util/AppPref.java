/*
 * Wraps a private SharedPreferences file and a Context to give screens one helper for stored
 * settings, password checks, loaders, toasts and sharing. The public String fields are the keys
 * passed to saveString/getString and setBoolean/getBoolean, and those getters fall back to "" and
 * false for missing keys. Two loader styles exist: createCustomLoader returns a dialog the caller
 * shows, while createCustomLoader1 keeps its dialog in the dialog field, which dismiss() and both
 * shareFarm overloads close. Image sharing first turns bitmaps into content URIs through the
 * getUri overloads, then sends those URIs in a send intent.
 */
package com.galdero.booking.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galdero.booking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppPref{

    SharedPreferences sharedPreferences;
    Context context;

    public String USER_ID = "USER_ID";
    public String USER_Name = "USER_Name";
    public String Phone_Number = "Phone_Number";
    public String Password = "Password";
    public String ProfileImg = "ProfileImg";

    public String AdharFrontImg = "AdharFrontImg";
    public String AdharBackImg = "AdharBackImg";
    public String Firebase_Token = "Firebase_Token";
    public String Type = "Type";
    public String LoginBy = "LoginBy";
    public String isLogin = "isLogin";
    public String LoginNumberList = "LoginNumberList";

    public String isOwner = "isOwner";
    public String notifyCount = "notifyCount";
    public String areaList = "areaList";
    public String rulesList = "rulesList";
    public String latitude = "latitude";
    public String longitude = "longitude";

    public String wallet = "wallet";

    public String paymenttype = "paymenttype";
    public String bank_name = "bank_name";
    public String bank_number = "bank_number";
    public String bank_holder = "bank_holder";
    public String bank_type = "bank_type";
    public String bank_ifsc = "bank_ifsc";
    public String paytm_number = "paytm_number";
    public String from = "from";

    public AppPref(Context context){
        this.context = context;
        // The file name is fixed, so every AppPref, built on any Context, reads and writes the
        // same store; MODE_PRIVATE keeps it to this app.
        sharedPreferences = context.getSharedPreferences("FarmHouseBooking",Context.MODE_PRIVATE);
    }

    public void saveString(String key , String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // apply() writes to disk in the background, but the in-memory map is updated at once, so a
        // getString right after sees the new value.
        editor.apply();
    }

    public void setBoolean(String key , Boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public String getString(String key){
        // A missing key reads as an empty string, so callers cannot tell an absent key from a
        // stored empty value.
        return sharedPreferences.getString(key,"");
    }

    public Boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key,false);
    }

    /**
     * Keeps a salted PBKDF2 hash of the password under Password ("pbkdf2:salt:hash", Base64), never
     * the password itself.
     */
    public void savePassword(String password){
        // A fresh 16-byte random salt on each call means saving the same password twice gives
        // different stored strings; isPassword reads the salt back from the middle part.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Base64 NO_WRAP output contains no colon, so the split in isPassword yields exactly three
        // parts: prefix, salt and hash.
        saveString(Password, "pbkdf2:" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + passwordHash(password, salt));
    }

    /**
     * Whether the password is the one savePassword() kept. A password an earlier version saved in
     * clear is compared as that version did.
     */
    public boolean isPassword(String password){
        String[] saved = getString(Password).split(":");
        // Any stored value that is not three colon-separated parts starting with pbkdf2 is
        // compared directly with the given password, ignoring case.
        if (saved.length != 3 || !saved[0].equals("pbkdf2")) {
            return password.equalsIgnoreCase(getString(Password));
        }
        // The hash is recomputed with the stored salt and compared byte by byte with
        // MessageDigest.isEqual, whose running time does not depend on where the two arrays first
        // differ.
        return MessageDigest.isEqual(saved[2].getBytes(), passwordHash(password, Base64.decode(saved[1], Base64.NO_WRAP)).getBytes());
    }

    private static String passwordHash(String password, byte[] salt){
        try {
            // 10000 rounds of PBKDF2 with HMAC-SHA1 give a 256-bit, 32-byte key, which encodes to
            // 44 Base64 characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so savePassword and isPassword
            // declare no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    public void setNotifyCount(int count){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(notifyCount,count);
        editor.apply();
    }

    public int getNotifyCount(){
        return sharedPreferences.getInt(notifyCount,0);
    }

    public String getNotify(){
        // Maps the stored count to badge text: 0 gives null, 1 to 9 give the digit, and 10 or more
        // give "9+"; for example 12 yields "9+". A negative count falls to the last branch and
        // prints as is.
        if(getNotifyCount() == 0){
            return null;
        } else if(getNotifyCount()>9){
            return "9+";
        } else {
            return String.valueOf(getNotifyCount());
        }
    }
    /**
     * Removes every key in the file, the password hash and login flags included.
     */
    public void clear(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public boolean isNetworkAvailable() {
        // Uses the application object rather than the stored context, so it depends on
        // AppController.onCreate having set the instance.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting counts a network that is still connecting as available; when the
        // result is false, a toast is shown as a side effect.
        boolean output = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!output) {
            showToast("Network Problem. Check Your Network");
        }
        return output;
    }

    /**
     * Returns the dialog without showing or storing it, so the caller owns showing it (ShowSafe)
     * and closing it (ShowDismiss), and dismiss() here never reaches it.
     */
    public Dialog createCustomLoader() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(cd);
        // Not cancelable, so the back button and outside touches cannot close it; only code can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loader_progress_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    public void ShowSafe(Dialog dialog, Context context) {
        // Skips show() while an AppCompatActivity is finishing, since adding a window for a
        // finishing activity can fail with a window token error; any other context type is shown
        // without a check.
        if (context instanceof AppCompatActivity) {
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    public void ShowDismiss(Dialog dialog) {
        // Unlike ShowSafe, this checks the context given to the constructor, not one passed in.
        if (!(context instanceof AppCompatActivity) || !((AppCompatActivity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Writes each bitmap into MediaStore via getUri(List), then sends them all in one multi-image
     * intent aimed at one package, tries a second package when the first has no handling activity,
     * and shows a toast when neither does. Any exception is printed and swallowed.
     */
    public void shareFarm(List<Bitmap> bitmaps) {
        try {
            PackageManager pm = context.getPackageManager();
            String mime = "image/jpeg";

            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // getUri(List) builds an ArrayList, so this cast holds.
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) getUri(bitmaps));
            sendIntent.putExtra("skip_preview", false);
            sendIntent.setType(mime);
            sendIntent.setPackage("com.whatsapp");

            // Closes a loader from createCustomLoader1 before control leaves for the other app.
            dismiss();

            // This branch casts the context to Activity, so a constructor context of another type
            // throws ClassCastException here, which the catch below swallows.
            if (sendIntent.resolveActivity(pm) != null) {
                ((Activity) context).startActivity(sendIntent);
            } else {
                sendIntent.setPackage("com.whatsapp.w4b");
                if (sendIntent.resolveActivity(pm) != null) {
                    context.startActivity(sendIntent);
                } else {
                    Toast.makeText(context, "No whatsapp installed.", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given URIs with the same package fallback as the bitmap overload; the grant flags
     * pass read and write access to those URIs on to the receiving app.
     */
    public void shareFarm(List<Uri> photos, String message) {
        try {
            PackageManager pm = context.getPackageManager();
            String mime = "image/jpeg";

            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The caller must pass an ArrayList; any other List type throws ClassCastException,
            // which the catch below swallows.
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) photos);
            sendIntent.putExtra("skip_preview", false);
            sendIntent.setType(mime);
            sendIntent.setPackage("com.whatsapp");

            dismiss();

            if (sendIntent.resolveActivity(pm) != null) {
                ((Activity) context).startActivity(sendIntent);
            } else {
                sendIntent.setPackage("com.whatsapp.w4b");
                if (sendIntent.resolveActivity(pm) != null) {
                    context.startActivity(sendIntent);
                } else {
                    Toast.makeText(context, "No whatsapp installed.", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the image to the shared temp.jpg through getUri(Bitmap) and sends it with a text body
     * holding the name, address, a map search link, the daily price and a store link.
     */
    public void shareFarm1(String farmName, String farmAddress, String farmCity, String farmState, String amount, Bitmap farmImage) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        Uri uri = getUri(farmImage);

        // Only spaces are stripped before the address joins the query, so "Main Road" becomes
        // "MainRoad"; other characters are not encoded.
        String shareUrl = "http://maps.google.com/maps?q=" + farmAddress.replaceAll(" ","");

        String shareBodyText = "\n\n" + farmName + "\n" +
                "Address: " + farmAddress + " " + shareUrl + "\n" +
                "Price: " + context.getResources().getString(R.string.u_20b9) + " " + amount + " per day" +
                "\n\nDownload Surat Farm House APP:https://play.google.com/store/apps/details?id=" + context.getPackageName();

        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // ApplicationInfo.name holds the manifest's application class name, not the app label.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().name + ":" + farmName);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("image/jpeg");
        // No chooser is used and, unlike rateApp, ActivityNotFoundException is not caught, so it
        // reaches the caller.
        context.startActivity(sharingIntent);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to one fixed file in the external cache, so each
     * call overwrites the previous image, then returns a FileProvider URI for it, or null when any
     * step throws.
     */
    public Uri getUri(Bitmap bitmap) {
        Uri uri = null;
        try {
            String file_path = context.getExternalCacheDir() + "/" + "temp.jpg";
            File file = new File(file_path);
            if (!file.exists())
                file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The authority must match a FileProvider declared for this app whose paths cover the
            // external cache; otherwise getUriForFile throws and null is returned.
            uri = FileProvider.getUriForFile(context, "com.galdero.booking", file);
            // The read grant goes to this app's own package name.
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uri;
    }

    public Uri getUri(Bitmap bitmap, String farmName, int i) {
        Uri uri = null;
        try {
            // The name carries farm name and index, so farm "Green" with i 2 gives
            // temp_Green_2.jpg; different farms or positions get separate files, while the same
            // pair overwrites.
            String file_path = context.getExternalCacheDir() + "/" + "temp_" + farmName + "_" + i + ".jpg";
            File file = new File(file_path);

            if (!file.exists())
                file.createNewFile();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.close();

                uri = FileProvider.getUriForFile(context, "com.galdero.booking", file);
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            catch(Exception e) {
                System.err.println(e.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Inserts one MediaStore image row per bitmap and streams that bitmap into it as JPEG at
     * quality 100, keeping the results in input order.
     */
    List<Uri> getUri(List<Bitmap> bitmaps) {
        List<Uri> uris = new ArrayList<>();
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                String file_path = context.getExternalCacheDir() + "/" + "temp" + i + ".jpg";

                File file = new File(file_path);

                if (!file.exists())
                    file.createNewFile();

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // A failure opening or writing the stream is printed and that bitmap is left out,
                // so the returned list can be shorter than the input and indexes need not line up.
                try {
                    OutputStream outstream = context.getContentResolver().openOutputStream(uri);
                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                    uris.add(uri);
                }
                catch(Exception e) {
                    System.err.println(e.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uris;
    }

    /**
     * Holds only the loader from createCustomLoader1, and is null until its first call.
     */
    Dialog dialog;

    /**
     * Builds and shows the loader immediately. A second call closes the first loader before it
     * replaces the field, so dismiss() always reaches the one that shows.
     */
    public void createCustomLoader1() {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loader_progress_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * The field is not cleared after dismissing, so later calls reach the same dialog again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Every toast here uses the context given to the constructor.
     */
    public void showToast(String data) {
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    public void showNetworkToast() {
        Toast.makeText(context, "Internet Problem", Toast.LENGTH_SHORT).show();
    }

    public void showProblemToast() {
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String data) {
        Toast.makeText(context, data, Toast.LENGTH_LONG).show();
    }

    public void rateApp() {
        // Tries the market: scheme first; when no app handles it, the catch opens the same listing
        // as a web URL.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        // The message is built from Unicode escapes, followed by a store link for this package
        // name.
        String shareBody = "\u0ab9\u0ab5\u0ac7 \u0a95\u0acb\u0a88\u0aa8\u0ac7 \u0a8f\u0aae \u0aa8\u0ab9\u0abf \u0a95\u0ac7\u0ab9\u0ab5\u0ac1\u0a82 \u0aaa\u0aa1\u0ac7 \u0a95\u0ac7 \u0aab\u0abe\u0ab0\u0acd\u0aae \u0a97\u0acb\u0aa4\u0ac0 \u0a86\u0aaa\u0acb.\n" +
                "\u0ab8\u0ac1\u0ab0\u0aa4 \u0aab\u0abe\u0ab0\u0acd\u0aae \u0ab9\u0abe\u0a89\u0ab8 \u0a8f\u0aaa\u0acd\u0ab2\u0abf\u0a95\u0ac7\u0ab6\u0aa8 \u0aa8\u0ac0 \u0aae\u0aa6\u0aa6 \u0aa5\u0ac0 \u0aa4\u0aae\u0ac7 \u0a97\u0aae\u0ac7 \u0aa4\u0acd\u0aaf\u0abe\u0ab0\u0ac7 \u0ab8\u0ac1\u0ab0\u0aa4 \u0aa5\u0ac0 \u0aa8\u0a9c\u0ac0\u0a95\u0aa8\u0abe \u0a8f\u0ab0\u0abf\u0aaf\u0abe \u0aae\u0abe\u0a82 \u0a95\u0acb\u0a88 \u0aaa\u0aa3 \u0aab\u0abe\u0ab0\u0acd\u0aae \u0aac\u0ac1\u0a95 \u0a95\u0ab0\u0ac0 \u0ab6\u0a95\u0ab6\u0acb.\n" +
                "\u0aa1\u0abe\u0a89\u0aa8\u0ab2\u0acb\u0aa1 \u0a95\u0ab0\u0acb \u0a8f\u0aaa\u0acd\u0ab2\u0abf\u0a95\u0ac7\u0ab6\u0aa8 : https://play.google.com/store/apps/details?id=" + context.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        // Sent without a chooser or handler check, so a missing handler throws
        // ActivityNotFoundException to the caller.
        context.startActivity(sharingIntent);
    }
}
