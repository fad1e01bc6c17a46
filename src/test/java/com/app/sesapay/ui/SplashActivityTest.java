package com.app.sesapay.ui;

import android.app.Activity;
import android.database.Cursor;
import android.view.ViewGroup;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.db.DBAdapter;
import com.app.sesapay.stub.StubServer;
import com.app.sesapay.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensWithItsLayoutUnderTheAppTheme() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(R.style.AppTheme, (int) shadowOf(splash).callGetThemeResId());
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void opensLoginWhenNoPinIsSetAndFillsTheCityTable() {
        Activity next = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class, next.getClass());

        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor cities = db.getCategory();
        assertEquals(6, cities.getCount());
        cities.close();
        assertEquals("Dakar", db.getCityName("1"));
    }

    @Test
    public void opensPinEntryWhenAPinIsSet() throws Exception {
        AppRun.signIn("1234567890");
        Activity next = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(SetPINActivity.class, next.getClass());
        assertEquals("New", next.getIntent().getStringExtra("from"));
    }
}
