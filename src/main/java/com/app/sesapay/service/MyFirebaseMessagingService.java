/*
 * Handles incoming Firebase Cloud Messaging data messages when a non-empty profile key is stored
 * in preferences. In that case it posts a high-priority notification built from the "title" and
 * "body" entries, then sends a local "notify" broadcast so open screens can react. Otherwise the
 * message is ignored. Tapping the notification opens NotificationsActivity with sender and party
 * fields as extras, above a plain NotificationsActivity in the back stack. New registration tokens
 * are only logged.
 */
package com.app.sesapay.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.sesapay.R;
import com.app.sesapay.ui.NotificationsActivity;
import com.app.sesapay.util.PreferenceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    LocalBroadcastManager broadcaster;
    String activityName = "";
    String pakName = "com.app.sesapay";
    private NotificationManager notifManager;
    PreferenceUtils pref;
    private NotificationChannel mChannel;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "Remote Message : ======================== " + remoteMessage.getData());
        pref = new PreferenceUtils(this);

        String profileKey = pref.getProfileKey();
        // Messages arriving while no profile key is stored produce neither a notification nor a
        // broadcast.
        if (!profileKey.equals("")) {
            setNotification(remoteMessage.getData());
            broadcaster = LocalBroadcastManager.getInstance(getBaseContext());

            // LocalBroadcastManager delivers this "notify" action only to receivers registered in
            // this app process, after the notification has been posted.
            Intent intent1 = new Intent("notify");
            intent1.putExtra("notify", "notify");
            broadcaster.sendBroadcast(intent1);
        }
    }

    private int getNotificationIcon() {
        // Lollipop and later get the notify_icon drawable, and older versions fall back to
        // app_icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notify_icon : R.drawable.app_icon;
    }

    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

        }
        return R.mipmap.app_icon;
    }

    public void setNotification(Map<String, String> data) {

        // The id is drawn from 0 to 10000 inclusive, so most messages get their own notification.
        // A repeated id replaces the notification already shown under it.
        int notificationId = new Random().nextInt(10001);
        String title = data.get("title");
        String msg = data.get("body");

        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "channel-01";
        // Notification channels exist only from Android O. Calling createNotificationChannel again
        // with the same id on later messages keeps the existing channel, so user changes to it
        // persist.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.setLightColor(getColor(R.color.colorPrimary));
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The builder's channel id must match the channel created above. Before O it is ignored
        // and the PRIORITY_HIGH setting decides how intrusive the notification is.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setGroup(pakName)
                .setGroupSummary(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        // Extras come straight from the message data, so a missing key puts a null extra into the
        // intent.
        Intent i = new Intent(this, NotificationsActivity.class);
        i.putExtra("to_userid", data.get("msg_userid"));
        i.putExtra("to_username", data.get("receiver_name"));
        i.putExtra("to_userpic", "");
        i.putExtra("to_partyid", data.get("party_id"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
// Adds the back stack for the Intent (but not the Intent itself)
        Intent NotificationIntent = new Intent(getApplicationContext(), NotificationsActivity.class);
        // The plain NotificationsActivity goes under the tapped intent, so Back from the opened
        // screen returns to it rather than leaving the app.
        stackBuilder.addNextIntentWithParentStack(NotificationIntent);
// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(i);

        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent whose extras are overwritten by the newest message.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(notificationId, mNotifyBuilder.build());
    }

    @Override
    public void onNewToken(String s) {
        // The token is only logged here and is not saved or sent anywhere.
        Log.e("NEW_TOKEN", s);
    }
}
