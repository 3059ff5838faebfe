/*
 * Turns each incoming Firebase data message into a system notification whose tap target depends on
 * the message type, the stored owner flag and the stored user id. onMessageReceived raises the
 * stored notification count, then picks a PendingIntent in the switch, either directly or through
 * callSplash; both write the shared pIntent field. It then hands the title, the body and that
 * intent to showNotification. Finally it broadcasts NEW_FARM_VIEW or REFRESH_VIEW to any
 * registered receivers.
 */
package com.galdero.booking.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galdero.booking.R;
import com.galdero.booking.activity.MainActivity;
import com.galdero.booking.activity.SplashActivity;
import com.galdero.booking.activity.owner.OwnerDetailViewActivity;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.util.AppPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Kept as fields so callSplash can set pIntent; each message overwrites both.
     */
    String type = "default";
    PendingIntent pIntent = null;
    AppPref appPref;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A payload without a type key throws a NullPointerException here, before any notification
        // is shown.
        type = remoteMessage.getData().get("type").toString();

        appPref = new AppPref(this);
        // Every message received adds one to the stored count, whatever its type.
        appPref.setNotifyCount(appPref.getNotifyCount() + 1);
        switch (type) {

            // Owners go to MainActivity with the extra booking_request, for cancellations too;
            // anyone else gets the splash screen.
            case "booking_request":
            case "cancel_request":
                if (appPref.getBoolean(appPref.isOwner)) {
                    Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(appPref.from, "booking_request");
                    // Request code 2 keeps this PendingIntent apart from those using 0, 1 and 3.
                    // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same
                    // code, and FLAG_ONE_SHOT lets it fire only once.
                    pIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    callSplash();
                }
                break;
            case "reject":
            case "cancel_reject":
            case "confirm":
            case "cancel_confirm":
                // With a non-empty stored user id, all four of these types open MainActivity with
                // the extra notification; otherwise the tap opens the splash screen.
                if(!appPref.getString(appPref.USER_ID).equals("")) {
                    Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(appPref.from, "notification");
                    pIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else
                    callSplash();

                break;
            case "review":
                if (appPref.getBoolean(appPref.isOwner)) {
                    SearchTabFarmData.Farm farm = new SearchTabFarmData.Farm();
                    // Only the farm id is filled in. Integer.valueOf throws if farmId is missing
                    // or not numeric, and then no notification is shown.
                    farm.id = Integer.valueOf(remoteMessage.getData().get("farmId"));
                    Intent intent = new Intent(this, OwnerDetailViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The receiving activity gets the farm as a JSON string under the key
                    // farm_data.
                    intent.putExtra("farm_data", new Gson().toJson(farm));
                    pIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                } else {
                    callSplash();
                }
                break;
            // Any other type, new_farm included, opens the splash screen.
            default:
                callSplash();
        }

        // The title and body are taken straight from the payload and may be null if those keys are
        // absent.
        showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), pIntent);

        // This check ignores case, while the switch above matches case-sensitively, so NEW_FARM
        // still sends NEW_FARM_VIEW.
        if (type.equalsIgnoreCase("new_farm"))
            sendBroadcast(new Intent("NEW_FARM_VIEW"));
        else
            sendBroadcast(new Intent("REFRESH_VIEW"));


    }

    private void callSplash() {
        // Uses request code 0 and, unlike the other targets, no FLAG_ONE_SHOT, so the same pending
        // intent can be reused.
        pIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showNotification(String title, String body, PendingIntent pIntent) {

        // Plays the default notification sound directly. Any exception is printed and ignored so
        // that the notification still appears.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);

        // The channel id here must match the id of the channel created below for the notification
        // to show on API 26 and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.icon)
                .setLargeIcon(icon)
                .setChannelId("my_channel_01")
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker("New message from Meadow Retreats..")
                .setAutoCancel(true);
        mBuilder.setColor(Color.parseColor("#FF9000"));
        mBuilder.setVibrate(new long[]{1000, 1000});
        mBuilder.setLights(Color.parseColor("#FF9000"), 500, 500);

        Notification notification = mBuilder.build();
        // The pattern is a delay followed by a vibration, both in milliseconds: a 1000 ms wait,
        // then 1000 ms of vibration.
        notification.vibrate = new long[]{1000, 1000};
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and above need a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered again on every message and named after the current title.
            // Re-creating an existing id updates only its name and description, so the importance
            // set the first time stays.
            NotificationChannel channel = new NotificationChannel("my_channel_01", title, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(body);
            channel.setShowBadge(true);
            channel.enableVibration(true);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
        }
        // The id is the current time in milliseconds cast to int, so each message gets a new id
        // and earlier notifications remain. Two messages in the same millisecond would replace
        // each other.
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }
}
