/*
 * Robolectric tests for the registration form. One test walks from the splash screen through the
 * login screen's register link to the OTP screen. One submits each invalid field in turn and
 * checks the toast that blocks the signup. One makes the signup call fail on the stubbed server.
 * The static helpers type, select and fill are shared by all three tests. fill resets every field
 * to an accepted value, so each case only has to break the one field it is about.
 */
package com.app.sesapay.ui;

import android.app.Activity;
import android.location.Location;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.db.DBAdapter;
import com.app.sesapay.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Rule
    public AppRun host = new AppRun();

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    /** Fills the form with valid values, a fix from the device and the city at that spinner row. */
    static void fill(Activity a, String nic, int city) {
        // The fix is passed straight to onLocationChanged, so the form has a location before any
        // field is typed.
        Location location = new Location("gps");
        location.setLatitude(14.7167);
        location.setLongitude(-17.4677);
        ((RegistrationActivity) a).onLocationChanged(location);
        type(a, R.id.edt_First_Name, "Awa");
        type(a, R.id.edt_Last_Name, "Ndiaye");
        type(a, R.id.edt_Mobile_No, "771234567");
        type(a, R.id.edt_National_Iden_No, nic);
        // Row 0 of both spinners is the prompt row, as the select_gender and select_city cases
        // below show, so row 2 is a real gender entry.
        select(a, R.id.spGender, 2);
        select(a, R.id.spinner, city);
    }

    @Test
    public void signupFromTheRegisterLinkLeadsToTheOtpScreen() {
        Activity login = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        login.findViewById(R.id.lin_Register).performClick();
        Activity register = AppRun.follow(login);
        assertEquals(RegistrationActivity.class, register.getClass());
        Spinner cities = register.findViewById(R.id.spinner);
        // On this path the splash screen has already filled the city table: seven rows means the
        // prompt plus six cities.
        assertEquals(7, cities.getCount());
        assertEquals("Thies", cities.getItemAtPosition(2));

        fill(register, "5550001112", 2);
        register.findViewById(R.id.btn_Register).performClick();
        Activity otp = AppRun.follow(register);
        assertEquals(OTPActivity.class, otp.getClass());
        // The national id typed in fill has been saved to preferences by the time the OTP screen
        // opens.
        assertEquals("5550001112", new PreferenceUtils(otp).getIdenNo());
        assertEquals("Registration done, the OTP was sent to your mobile", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFormCheckStopsTheSignup() {
        // This test builds RegistrationActivity directly, skipping the splash screen, so it seeds
        // three cities itself. fill then selects row 3, the last city after the prompt.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        for (String id : new String[]{"1", "2", "3"}) {
            db.insertCityMaster(id, "City " + id, id, "192");
        }
        db.close();
        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The array holds 51 '\0' chars, and replace turns each into 'a'. That is one character
        // past the 50-character limit named in the expected toast.
        String fifty1 = new String(new char[51]).replace('\0', 'a');
        // Each case is {view id, value, expected toast}. A String value is typed into an EditText
        // and an Integer is a spinner row. The NIC cases use 5 and 17 digits, one below and one
        // above the 6 to 16 range, and the mobile case uses 10 digits against the nine-digit rule.
        Object[][] cases = {{R.id.edt_First_Name, "", R.string.plz_first_name},
                {R.id.edt_First_Name, fifty1, R.string.plz_enter_max_fifty_chars},
                {R.id.edt_Last_Name, "", R.string.plz_enter_last_name},
                {R.id.edt_Last_Name, fifty1, R.string.plz_enter_max_fifty_chars},
                {R.id.edt_Mobile_No, "7712345678", R.string.plz_enter_nine_ds_mobile_no},
                {R.id.edt_National_Iden_No, "", R.string.enter_nic_no},
                {R.id.edt_National_Iden_No, "12345", R.string.plz_enter_min_six_digts_max_sixteen_deigit_nic_no},
                {R.id.edt_National_Iden_No, "12345678901234567", R.string.plz_enter_min_six_digts_max_sixteen_deigit_nic_no},
                {R.id.spGender, 0, R.string.select_gender},
                {R.id.spinner, 0, R.string.select_city}};
        for (Object[] c : cases) {
            fill(register, "5550001113", 3);
            if (c[1] instanceof String) {
                type(register, (int) c[0], (String) c[1]);
            } else {
                select(register, (int) c[0], (int) c[1]);
            }
            // The reset makes a case that shows no toast fail, instead of passing on the previous
            // case's toast.
            ShadowToast.reset();
            register.findViewById(R.id.btn_Register).performClick();
            assertEquals(register.getString((int) c[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the blocked submits may have moved on to another screen.
        assertNull(AppRun.next(300));
    }

    @Test
    public void aFailedSignupIsShownOnTheForm() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertCityMaster("1", "Dakar", "1", "192");
        db.close();
        // The customer-signup endpoint now fails, so the test expects its HTTP 500 text as a
        // toast.
        host.server().fail("customer-signup");
        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(register, "5550001114", 1);
        register.findViewById(R.id.btn_Register).performClick();
        // The signup call completes asynchronously, so the toast is polled for rather than read
        // right after the click.
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.next(300));
    }
}
