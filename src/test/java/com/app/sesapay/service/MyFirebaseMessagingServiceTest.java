/*
 * Hands data messages straight to MyFirebaseMessagingService.onMessageReceived and inspects what
 * the notification manager's shadow recorded. For a signed-in customer, one push must post exactly
 * one notification with the push's title and body. Its content intent must target
 * NotificationsActivity, the push must cause the drawer header's profile name to be filled again,
 * and the list opened with that intent must show the customer's notices. With no sign-in, a push
 * must post nothing and send no "notify" local broadcast.
 */
package com.app.sesapay.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.sesapay.AppRun;
import com.app.sesapay.ui.BaseActivity;
import com.app.sesapay.ui.NotificationsActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static com.app.sesapay.ui.NotificationsActivityTest.NOTICES;
import static com.app.sesapay.ui.NotificationsActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public AppRun host = new AppRun();

    /** Delivers a push with this title and body, as Firebase hands a data message to the app's service. */
    static ShadowNotificationManager push(String title, String body) {
        // A new service is built and created for each push, so onMessageReceived runs on a created
        // service with a context.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", title).addData("body", body).build());
        // The shadow of the application's notification manager is returned, so callers can read
        // every notification posted so far.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aPushShowsANotificationThatOpensTheListAndRefreshesTheProfile() throws Exception {
        AppRun.signIn("1234567890");
        BaseActivity.isCallWS = true;
        Robolectric.buildActivity(BaseActivity.class).setup();
        // The first wait confirms that the initial profile load filled the header. Clearing it
        // afterwards means the later wait can only pass if the push caused another profile load.
        AppRun.await(() -> "Aminata Diop".contentEquals(BaseActivity.txt_Profile_Name.getText()));
        BaseActivity.txt_Profile_Name.setText("");

        List<Notification> posted = push("Payment received", "Your wallet was credited.").getAllNotifications();
        assertEquals(1, posted.size());
        Notification shown = posted.get(0);
        assertEquals("Payment received", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your wallet was credited.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent exposes the intent inside the PendingIntent, which is how the target
        // class can be compared.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), opens.getComponent().getClassName());
        AppRun.await(() -> "Aminata Diop".contentEquals(BaseActivity.txt_Profile_Name.getText()));

        // The list is built with that same intent, as a tap on the notification would open it.
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class, opens).setup().get();
        AppRun.await(() -> titles(list).equals(NOTICES));
    }

    @Test
    public void withoutAProfileKeyAPushIsDropped() {
        // A one-element array, so the anonymous receiver can count the broadcasts it gets.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("notify"));
        // No signIn happened in this test, so there is no profile key when the push arrives.
        assertTrue(push("Payment received", "Your wallet was credited.").getAllNotifications().isEmpty());
        // Idling the main looper delivers any local broadcast still pending, so a count of zero
        // really means none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, broadcasts[0]);
    }
}
