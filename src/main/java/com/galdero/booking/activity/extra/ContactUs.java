/*
 * Offers back navigation and four contact channels, and ViewClick sends each bound tap to code
 * that builds an intent and starts it. The chat channel tries the standard package and then the
 * business package before showing a toast. Email tries a mailto compose and falls back to a plain
 * send intent. The two social channels open a URL either in their app or in any handler for it.
 * Exceptions from starting activities are caught and logged rather than crashing the screen.
 */
package com.galdero.booking.activity.extra;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdero.booking.R;

public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.ly_facebook, R.id.ly_insta, R.id.ly_whatsapp, R.id.ly_email})
    void ViewClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ly_facebook:
                this.goToFacebook();
                break;
            case R.id.ly_insta:
                this.goToInstagram();
                break;
            case R.id.ly_whatsapp:
                final PackageManager packageManager = this.getPackageManager();
                final Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    // Both attempts below reuse this one link, and only the target package
                    // differs.
                    final String url = "https://api.whatsapp.com/send?phone=91" + this.getString(R.string.contact_number_withoutspace);
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    // resolveActivity returns null when the package is missing or cannot open the
                    // link, so this check keeps startActivity from throwing
                    // ActivityNotFoundException.
                    if (i.resolveActivity(packageManager) != null) {
                        this.startActivity(i);
                    } else {
                        // fall back to WhatsApp Business
                        final Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setPackage("com.whatsapp.w4b");
                        i1.setData(Uri.parse(url));
                        if (i1.resolveActivity(packageManager) != null) {
                            this.startActivity(i1);
                        } else {
                            Toast.makeText(this, "No whatsapp installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ly_email:
                try {
                    // ACTION_SENDTO with a mailto URI limits the choice to email apps. When none
                    // is installed, startActivity throws and the catch below tries ACTION_SEND
                    // instead.
                    final Intent emailIntent2 = new Intent(Intent.ACTION_SENDTO);
                    final String uri = "mailto:" + this.getString(R.string.contact_email);
                    emailIntent2.setData(Uri.parse(uri));
                    emailIntent2.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    emailIntent2.putExtra(Intent.EXTRA_TEXT, "Add Message here");
                    this.startActivity(emailIntent2);
                } catch (final Exception e) {
                    e.printStackTrace();
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type asks for email handlers. The address goes in
                    // EXTRA_EMAIL because this send intent carries no URI.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.getString(R.string.contact_email)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Add Message here");

                    // The fallback starts only if some app resolves it, so otherwise the tap does
                    // nothing beyond the logged trace.
                    if (emailIntent.resolveActivity(this.getPackageManager()) != null) {
                        this.startActivity(emailIntent);
                    }
                }
                break;

        }
    }

    /**
     * Opens the configured profile URL. The intent is pinned to the app package only when that app
     * has a launch intent, so without the app the link goes to whatever handles the URL, such as a
     * browser.
     */
    private void goToInstagram() {
        try {
            final String url = this.getString(R.string.instagram_url);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            final PackageManager packageManager = this.getPackageManager();
            if (packageManager != null) {
                if (packageManager.getLaunchIntentForPackage("com.instagram.android") != null) {
                    intent.setPackage("com.instagram.android");
                }
            }
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens whatever URL getFacebookPageURL chooses. Any exception from parsing it or starting the
     * intent is caught and logged.
     */
    private void goToFacebook() {
        try {
            final String url = this.getFacebookPageURL();
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private String getFacebookPageURL() {
        final String FACEBOOK_URL = "https://www.facebook.com/examplepage/";
        try {
            final PackageManager packageManager = this.getPackageManager();
            if (packageManager != null) {
                final Intent facebook = packageManager.getLaunchIntentForPackage("com.facebook.katana");
                final Intent facebookLite = packageManager.getLaunchIntentForPackage("com.facebook.lite");
                if (facebook != null) {//fb app installed
                    // getPackageInfo throws NameNotFoundException if the package is gone by now,
                    // which lands in the catch and yields the web URL.
                    final int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { //newer versions of fb app
                        return "fb://page/000000000000000";
                    } else { //older versions of fb app
                        return null;
                    }
                } else if (facebookLite != null) {//fb app not installed but lite app installed
                    return "fb://page/000000000000000";
                } else { //fb lite not installed, launch site
                    return FACEBOOK_URL;
                }
            } else {
                return FACEBOOK_URL;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return FACEBOOK_URL;
    }
}
