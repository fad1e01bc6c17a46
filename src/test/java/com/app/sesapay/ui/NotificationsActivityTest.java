/*
 * Tests the notification list. titles reads the RecyclerView through
 * TransactionHistoryActivityTest's row and text helpers, and NOTICES holds the titles expected for
 * customer 1. The tests open the list from the drawer item and from the bell, and follow the
 * unread counter on BaseActivity from "4" to hidden once the list has been read. They also show
 * the no-data view for an expired session key, load a second page exactly once for a customer with
 * 20 notices, and hide the loader when either the read call or the history call fails.
 */
package com.app.sesapay.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.util.PreferenceUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.app.sesapay.ui.TransactionHistoryActivityTest.row;
import static com.app.sesapay.ui.TransactionHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /** Customer 1's notifications, newest first. */
    public static final List<String> NOTICES = new ArrayList<>();

    static {
        // Counting down from 10 puts "Notice 10" first and "Notice 1" last, the newest-first order
        // the list shows.
        for (int id = 10; id >= 1; id--) {
            NOTICES.add("Notice " + id);
        }
    }

    @Rule
    public AppRun host = new AppRun();

    /** The titles the list shows, top to bottom. */
    public static List<String> titles(NotificationsActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvNotification);
        List<String> titles = new ArrayList<>();
        // The loop runs to the adapter's item count, so the result holds one title for each loaded
        // position.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(text(row(rv, i), R.id.txt_Notification_Title));
        }
        return titles;
    }

    @Test
    public void theDrawerAndTheBellOpenTheListAndReadingItClearsTheUnreadCount() throws Exception {
        AppRun.signIn("1234567890");
        BaseActivity.isCallWS = true;
        ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity base = home.get();
        View counter = base.findViewById(R.id.rel_Notifi_Counter);
        // The counter text is a static field on BaseActivity. Waiting for "4" makes sure the
        // profile answer has arrived before the counter's visibility is checked.
        AppRun.await(() -> "4".contentEquals(BaseActivity.txt_Notification_Count.getText()));
        assertEquals(View.VISIBLE, counter.getVisibility());

        NavigationView drawer = base.findViewById(R.id.nav_view);
        // The drawer item is passed straight to onNavigationItemSelected, and the test only checks
        // which activity it started.
        base.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_Notification));
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(base).getNextStartedActivity().getComponent().getClassName());

        base.findViewById(R.id.ivNotification).performClick();
        NotificationsActivity list = (NotificationsActivity) AppRun.follow(base);
        View loader = list.findViewById(R.id.loaderLayout);
        // The loader hides once the read call has answered.
        AppRun.await(() -> titles(list).size() == 10 && loader.getVisibility() == View.GONE);
        assertEquals(NOTICES, titles(list));
        View first = row(list.findViewById(R.id.rvNotification), 0);
        assertEquals("A payment was made from your wallet.", text(first, R.id.txt_Notification_Body));
        assertEquals("2024-03-10 10:40 AM", text(first, R.id.txt_Notification_Date));

        home.pause().resume();   // back on the home screen, which reloads the profile
        // The counter must hide only after the reload, because reading the list is what cleared
        // the unread notices.
        AppRun.await(() -> counter.getVisibility() == View.GONE);
    }

    @Test
    public void aRefusedAnswerShowsNoData() throws Exception {
        PreferenceUtils pref = AppRun.signIn("1234567890");
        // The server refuses the replaced key, so the list gets no data and shows the session
        // toast.
        pref.setProfileKey("expired");
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        View noData = list.findViewById(R.id.txt_Data_Not_Found);
        AppRun.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rvNotification).getVisibility());
        assertEquals("Your session is not valid, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextPageIsAddedOnce() throws Exception {
        AppRun.signIn("9876543210");   // 20 notifications: a page of 15, then 5
        // visible() makes the activity's window visible so the RecyclerView is laid out, which the
        // paging in this test depends on.
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        // The list asks for the next page as soon as the first is laid out near its end.
        AppRun.await(() -> titles(list).size() == 20);
        for (int i = 0; i < 20; i++) {
            // Position i must read "Message " + (20 - i): index 0 is "Message 20" and index 19 is
            // "Message 1".
            assertEquals("Message " + (20 - i), titles(list).get(i));
            rv.scrollToPosition(i % 2 == 0 ? 19 : 0);   // the last page came; scrolling adds nothing
            AppRun.await(() -> true);
        }
        assertEquals(20, titles(list).size());
    }

    @Test
    public void httpErrorsHideTheLoader() throws Exception {
        AppRun.signIn("1234567890");
        // Only the read call fails here, so the list still fills with 10 items and the loader must
        // hide anyway. The second activity fails the history call itself, so it must end with no
        // items and a hidden loader.
        host.server().fail("customer-read-notification");
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        View loader = list.findViewById(R.id.loaderLayout);
        AppRun.await(() -> titles(list).size() == 10 && loader.getVisibility() == View.GONE);

        host.server().fail("customer-notification-history");
        NotificationsActivity failed = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        View failedLoader = failed.findViewById(R.id.loaderLayout);
        AppRun.await(() -> failedLoader.getVisibility() == View.GONE);
        assertEquals(0, titles(failed).size());
    }
}
