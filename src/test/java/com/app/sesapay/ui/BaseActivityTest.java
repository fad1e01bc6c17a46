package com.app.sesapay.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.fragment.HomeFragment;
import com.app.sesapay.fragment.MailFragment;
import com.app.sesapay.fragment.ProfileFragment;
import com.app.sesapay.fragment.UpdatesFragment;
import com.app.sesapay.model.ProfileModel;
import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.PreferenceUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Rule
    public AppRun host = new AppRun();
    PreferenceUtils pref;

    @Before
    public void setUp() throws Exception {
        pref = AppRun.signIn("1234567890");
        pref.setCountryLang("en");
        BaseActivity.isCallWS = true;   // as SplashActivity and OTPActivity leave it
    }

    /** BaseActivity as the PIN screen opens it, once its profile call has answered. */
    public static BaseActivity open() {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The name is filled by the profile call, so its text shows that the call has answered.
        AppRun.await(() -> BaseActivity.txt_Profile_Name.getText().length() > 0);
        return base;
    }

    /** The signed-in customer's profile as the server's next profile call answers it. */
    public static ProfileModel.ProfileDetails serverProfile() throws Exception {
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // This is a fresh call to the server, so it shows what was stored rather than what the
        // screen shows.
        return APIHeaderClient.getClient(RuntimeEnvironment.getApplication()).create(APIInterface.class)
                .profile(pref.getUserId(), "en", "0", "0", "ip").execute().body().getProfileDetails();
    }

    /** What the server serves at url (an IOException if it serves nothing there). */
    public static byte[] served(String url) throws Exception {
        // A missing file surfaces as the IOException from openStream and fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void showsTheProfileHeaderAndTheUnreadBadge() throws Exception {
        RequestBody text = RequestBody.create(MediaType.parse("text/plain"), "1");
        // A 3-byte avatar is uploaded before opening, so the profile answer carries an uploads/
        // url whose content is 3 bytes long.
        APIHeaderClient.getClient(RuntimeEnvironment.getApplication()).create(APIInterface.class)
                .profile_update_avatar(text, text, text, text, text, MultipartBody.Part.createFormData("profile_image",
                        "me.png", RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3}))).execute();

        BaseActivity base = open();
        assertEquals("Aminata Diop", BaseActivity.txt_Profile_Name.getText().toString());
        assertEquals("aminata.diop@example.com", BaseActivity.txt_Profile_Email.getText().toString());
        assertEquals("4", BaseActivity.txt_Notification_Count.getText().toString());
        assertEquals(View.VISIBLE, base.findViewById(R.id.rel_Notifi_Counter).getVisibility());
        assertTrue(pref.getProfilePic().startsWith(AppConstants.imageBaseURL + "uploads/"));
        assertEquals(3, served(pref.getProfilePic()).length);
    }

    @Test
    public void bottomTabsLoadTheirFragments() {
        BaseActivity base = open();
        BottomNavigationView tabs = base.findViewById(R.id.navigation);
        // Home shows on open, so home comes last and each select changes the tab.
        int[] ids = {R.id.updates, R.id.profile, R.id.mail, R.id.home};
        Class<?>[] fragments = {UpdatesFragment.class, ProfileFragment.class, MailFragment.class, HomeFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            // The fragment transaction commits only when the main looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], base.getSupportFragmentManager().findFragmentById(R.id.main_Frame).getClass());
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        BaseActivity base = open();
        Menu menu = ((NavigationView) base.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_My_secrete_code, R.id.nav_Notification, R.id.nav_Transaction_History,
                R.id.nav_Contact_us, R.id.nav_About_us, R.id.nav_ChangePin};
        Class<?>[] screens = {SeeMySerecteCodeActivity.class, NotificationsActivity.class,
                TransactionHistoryActivity.class, ContactusActivity.class, AboutusActivity.class, SetPINActivity.class};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            base.onNavigationItemSelected(menu.findItem(ids[i]));
            // Each call takes the next started intent, so each turn of the loop sees the intent
            // from its own item.
            started = shadowOf(base).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The last intent is SetPINActivity from the ChangePin entry.
        assertEquals("Update", started.getStringExtra("from"));
    }

    @Test
    public void languageEntrySwitchesBetweenEnglishAndFrench() {
        BaseActivity base = open();
        Menu menu = ((NavigationView) base.findViewById(R.id.nav_view)).getMenu();
        // The item is found by position, because its title changes with the language.
        assertEquals("Change to French", menu.getItem(3).getTitle().toString());
        base.onNavigationItemSelected(menu.getItem(3));
        // Switching language finishes this activity and starts a new one in the new language;
        // follow gets the new one.
        assertTrue(base.isFinishing());
        assertEquals("fr", pref.getCountryLang());
        BaseActivity french = (BaseActivity) AppRun.follow(base);
        Menu frMenu = ((NavigationView) french.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Passer en anglais", frMenu.getItem(3).getTitle().toString());
        assertEquals("Accueil", ((BottomNavigationView) french.findViewById(R.id.navigation)).getMenu().getItem(0).getTitle().toString());

        french.onNavigationItemSelected(frMenu.getItem(3));
        assertEquals("en", pref.getCountryLang());
        BaseActivity english = (BaseActivity) AppRun.follow(french);
        assertEquals("Home", ((BottomNavigationView) english.findViewById(R.id.navigation)).getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        BaseActivity base = open();
        base.onNavigationItemSelected(((NavigationView) base.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        assertEquals(LoginActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
        assertTrue(base.isFinishing());
        assertEquals("", pref.getUserId());
        assertEquals("", pref.getNICNo());
        assertEquals("", pref.getIsPinSet());
        assertEquals("", pref.getPin());
    }

    @Test
    public void backTwiceExits() {
        BaseActivity base = open();
        base.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // After two seconds the first press has lapsed, so the next press only re-arms and the
        // third one exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // too late for a second press
        base.onBackPressed();
        assertFalse(base.isFinishing());
        base.onBackPressed();
        assertTrue(base.isFinishing());
    }

    @Test
    public void notifyBroadcastRefreshesTheProfileAndHidesANoUnreadBadge() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity base = controller.get();
        AppRun.await(() -> BaseActivity.txt_Profile_Name.getText().length() > 0);
        BaseActivity.isCallWS = false;   // back from Contact us, which asks for no reload
        // The full way back to resume with isCallWS false triggers no reload, so only the
        // broadcast can refresh the header.
        controller.pause().stop().restart().start().resume();
        APIInterface api = APIHeaderClient.getClient(base).create(APIInterface.class);
        // The server-side profile changes to "Awa Diop" with an empty email, as checked after the
        // broadcast.
        api.profile_update("1", "en", "0", "0", "ip", "Awa", "Diop", "NULL", "Female", "1").execute();
        // This leaves no notification unread, so the refreshed badge is hidden.
        api.readNotification("12", "1", "0", "0", "ip", "en").execute();
        LocalBroadcastManager.getInstance(base).sendBroadcast(new Intent("notify"));
        AppRun.await(() -> BaseActivity.txt_Profile_Name.getText().toString().equals("Awa Diop"));
        assertEquals("", BaseActivity.txt_Profile_Email.getText().toString());
        assertEquals(View.GONE, base.findViewById(R.id.rel_Notifi_Counter).getVisibility());
    }

    @Test
    public void httpErrorsOnTheProfileAndReadCallsDoNotCrash() {
        // The balance call is not failed, so the screen still loads.
        host.server().fail("customer-profile", "customer-read-notification");
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        android.widget.TextView amount = base.findViewById(R.id.txt_Amount);
        AppRun.await(() -> "15000 CFA".contentEquals(amount.getText()));
        // A failed profile call leaves the header name empty, with no crash.
        assertEquals(0, BaseActivity.txt_Profile_Name.getText().length());
        base.callReadNotificationWS("1");
        // The read call fails, yet the list still opens.
        assertEquals(NotificationsActivity.class, AppRun.follow(base).getClass());
    }
}
