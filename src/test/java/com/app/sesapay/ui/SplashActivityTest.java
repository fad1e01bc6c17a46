/*
 * Tests for the start screen. It uses the app theme, fetches the city list into the local table
 * and checks the app version with the server. It then opens login when no PIN is set, or PIN entry
 * when one is. Other tests show that it stays put with a toast when an update is needed or the
 * network is down. A failed city list does not block the next screen, but a failed version check
 * does.
 */
package com.app.sesapay.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.db.DBAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppRun host = new AppRun();

    @Test
    public void opensWithItsLayoutUnderTheAppTheme() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // callGetThemeResId returns the theme resource set on the activity.
        assertEquals(R.style.AppTheme, (int) shadowOf(splash).callGetThemeResId());
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void opensLoginWhenNoPinIsSetAndFillsTheCityTable() {
        Activity next = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class, next.getClass());

        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor cities = db.getCityMaster();
        // The stubbed city list holds six cities, and id 1 resolves to Dakar.
        assertEquals(6, cities.getCount());
        cities.close();
        assertEquals("Dakar", db.getCityName("1"));
    }

    @Test
    public void opensPinEntryWhenAPinIsSet() throws Exception {
        // Being signed in includes a set PIN, so the start screen goes to PIN entry with "from"
        // set to New.
        AppRun.signIn("1234567890");
        Activity next = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(SetPINActivity.class, next.getClass());
        assertEquals("New", next.getIntent().getStringExtra("from"));
    }

    @Test
    public void staysOnTheStartScreenWhenTheServerAsksForAnUpdateOrThereIsNoNetwork() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.app.sesapay").versionCode = 0;   // older than the server's 1.0
        // With the installed version code lowered, the version check shows the update toast
        // instead of moving on.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Version 1.0 is available, please update the app", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null because no screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ShadowToast.reset();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, both the city fetch and the version check show a toast, so the test waits for
        // the second one before reading the latest.
        AppRun.await(() -> ShadowToast.shownToastCount() == 2);   // from the city list and the version check
        assertEquals(offline.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedCityListIsSkippedAndAFailedVersionCheckIsShown() {
        host.server().fail("city-master");
        // The city-list failure does not stop the screen from opening login.
        assertEquals(LoginActivity.class, AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()).getClass());

        host.server().fail("customer-app-version");
        ShadowToast.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The version call's HTTP error text is shown, and no screen follows.
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
