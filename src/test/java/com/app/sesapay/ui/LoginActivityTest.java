/*
 * Tests LoginActivity through logIn, which builds the screen, optionally feeds it a location fix
 * through onLocationChanged, types the NIC and taps log in. With a known NIC and a fix, the test
 * must reach OTPActivity, and PreferenceUtils must hold the NIC, a 4-character OTP and the fix's
 * latitude. A missing NIC, one of the wrong length, or a missing fix must stop with a toast and no
 * new screen. An unknown NIC and a failed server call must show the server's message, also with no
 * new screen.
 */
package com.app.sesapay.ui;

import android.app.Activity;
import android.location.Location;
import android.widget.EditText;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public AppRun host = new AppRun();

    /** Opens LoginActivity with a location fix from the device, types the NIC and clicks log in. */
    static LoginActivity logIn(String nic, boolean fix) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Passing false skips this call, leaving the screen with no fix; that is the case the
        // enable_gps check covers.
        if (fix) {
            Location location = new Location("gps");
            location.setLatitude(14.6937);
            location.setLongitude(-17.4441);
            login.onLocationChanged(location);
        }
        ((EditText) login.findViewById(R.id.edt_Mobile_No)).setText(nic);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void aKnownNicLeadsToTheOtpScreen() {
        LoginActivity login = logIn("1234567890", true);
        Activity otp = AppRun.follow(login);
        assertEquals(OTPActivity.class, otp.getClass());
        PreferenceUtils pref = new PreferenceUtils(otp);
        assertEquals("1234567890", pref.getNICNo());
        assertEquals(4, pref.getOTP().length());
        assertEquals("14.6937", pref.getLat());
    }

    @Test
    public void checksTheNicAndTheFixBeforeCallingTheServer() {
        LoginActivity login = logIn("", true);
        // An empty NIC gives the mobile_no toast, while the 5-digit and 17-digit NICs both give
        // the six-to-ten-digit toast.
        assertEquals(login.getString(R.string.mobile_no), ShadowToast.getTextOfLatestToast());
        logIn("12345", true);
        assertEquals(login.getString(R.string.plz_enter_min_six_n_max_ten_digit_nic_no), ShadowToast.getTextOfLatestToast());
        // The reset makes the 17-digit case raise that same toast text again, instead of passing
        // on the toast left by the 5-digit case.
        ShadowToast.reset();
        logIn("12345678901234567", true);
        assertEquals(login.getString(R.string.plz_enter_min_six_n_max_ten_digit_nic_no), ShadowToast.getTextOfLatestToast());
        logIn("1234567890", false);
        assertEquals(login.getString(R.string.enable_gps), ShadowToast.getTextOfLatestToast());
        // A null from next(300) is taken to mean that no screen was started within that wait.
        assertNull(AppRun.next(300));

        // This NIC has ten digits, so it passes the local checks, and the refusal comes from the
        // server.
        logIn("1111111111", true);
        AppRun.await(() -> "No customer is registered with this NIC".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.next(300));
    }

    @Test
    public void aFailedLoginIsShown() {
        host.server().fail("customer-login");
        logIn("1234567890", true);
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.next(300));
    }
}
