/*
 * Tests for the profile edit screen. setUp signs in and runs the start screen until the city table
 * is filled and a next screen is started. It then opens the home screen, whose profile call stores
 * the profile, and only after that builds the edit screen that the form is prefilled from. The
 * tests check the prefilled form and a sent update, an avatar upload, failed uploads and updates,
 * and each form check that stops a submit.
 */
package com.app.sesapay.ui;

import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.db.DBAdapter;
import com.app.sesapay.fragment.ProfileFragmentTest;
import com.app.sesapay.model.ProfileModel;
import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    @Rule
    public AppRun host = new AppRun();
    PreferenceUtils pref;
    UpdateProfileActivity update;

    /** The start fills the city table; the home screen's profile call stores the profile; then the edit screen. */
    @Before
    public void setUp() throws Exception {
        pref = AppRun.signIn("1234567890");
        // Later tests compare literal English toast text, so the language is pinned to English.
        pref.setCountryLang("en");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DBAdapter db = new DBAdapter(splash).open();
        // Waiting on both the city row and a started activity ensures the start screen has
        // finished before the home screen runs.
        AppRun.await(() -> db.getCityName("1").equals("Dakar") && shadowOf(splash).peekNextStartedActivity() != null);
        db.close();
        BaseActivityTest.open();
        update = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
    }

    String field(int id) {
        return ((EditText) update.findViewById(id)).getText().toString();
    }

    @Test
    public void prefillsTheFormAndSendsTheUpdate() throws Exception {
        assertEquals("Aminata", field(R.id.edt_First_Name));
        assertEquals("Diop", field(R.id.edt_Last_Name));
        assertEquals("aminata.diop@example.com", field(R.id.edt_Email));
        assertEquals("771234567", field(R.id.edt_Mobile_No));
        assertEquals("1234567890", field(R.id.edt_National_Iden_No));
        assertEquals("Female", ((Spinner) update.findViewById(R.id.spGender)).getSelectedItem());
        Spinner city = update.findViewById(R.id.spinner);
        assertEquals("Dakar", city.getSelectedItem());

        ((EditText) update.findViewById(R.id.edt_First_Name)).setText("Awa");
        // Row 2 of the city spinner is the city with id 2, as the getCityId check below shows.
        city.setSelection(2);
        update.findViewById(R.id.btn_Register).performClick();
        // A successful update finishes the screen. The test waits for this because the call is
        // asynchronous.
        AppRun.await(() -> update.isFinishing());
        assertEquals("Your profile was updated", ShadowToast.getTextOfLatestToast());
        // serverProfile reads what the stubbed server now holds. The checks confirm that the
        // request carried the edited name, the new city id and the unchanged gender.
        ProfileModel.ProfileDetails details = BaseActivityTest.serverProfile();
        assertEquals("Awa", details.getCustomerFname());
        assertEquals("2", details.getCityId());
        assertEquals("Female", details.getCustomerGender());
    }

    @Test
    public void uploadsTheAvatar() throws Exception {
        // pick supplies me.png through the image view, which starts the upload.
        ProfileFragmentTest.pick(update, update.findViewById(R.id.imageView), "me.png");
        // The progress dialog closes when the upload ends.
        AppRun.await(() -> !update.progressDialog.isShowing());
        String avatar = BaseActivityTest.serverProfile().getCustomerAvatarUrl();
        assertTrue(avatar.startsWith("uploads/"));
        byte[] image = BaseActivityTest.served(AppConstants.imageBaseURL + avatar);
        // The served image decodes to a bitmap 40 pixels wide, so the server kept the uploaded
        // bytes.
        assertEquals(40, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    @Test
    public void failedUpdatesShowTheirMessage() {
        // An expired profile key makes the server reject the upload as an invalid session, before
        // any endpoint is set to fail.
        pref.setProfileKey("expired");
        ProfileFragmentTest.pick(update, update.findViewById(R.id.imageView), "me.png");
        AppRun.await(() -> "Your session is not valid, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // Both update endpoints now return HTTP 500. The avatar upload and then the form submit
        // each show that text.
        host.server().fail("customer-profile-update", "customer-avatar-update");
        ShadowToast.reset();
        ProfileFragmentTest.pick(update, update.findViewById(R.id.imageView), "me.png");
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast())
                && !update.progressDialog.isShowing());
        ShadowToast.reset();
        update.findViewById(R.id.btn_Register).performClick();
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed update leaves the screen open.
        assertFalse(update.isFinishing());
    }

    @Test
    public void eachFormCheckStopsTheUpdate() {
        EditText first = update.findViewById(R.id.edt_First_Name);
        EditText last = update.findViewById(R.id.edt_Last_Name);
        Spinner gender = update.findViewById(R.id.spGender);
        Spinner city = update.findViewById(R.id.spinner);
        // 51 characters, one over the limit. The name set in valid has exactly 50.
        String longName = "abcdefghij".repeat(5) + "k";
        Runnable[] inputs = {() -> first.setText(""), () -> first.setText(longName), () -> last.setText(""),
                () -> last.setText(longName), () -> gender.setSelection(0), () -> city.setSelection(0)};
        String[] toasts = {"Please enter your first name", "Please enter at most 50 characters",
                "Please enter your last name", "Please enter at most 50 characters", "Select gender", "Select city"};
        // valid puts every field back to an accepted value before each case, so only one check can
        // fail per submit. Row 2 of gender and row 1 of city are real entries, since row 0 is the
        // prompt.
        Runnable valid = () -> {
            first.setText("abcdefghij".repeat(5));
            last.setText("Diop");
            gender.setSelection(2);
            city.setSelection(1);
        };
        for (int i = 0; i < inputs.length; i++) {
            valid.run();
            inputs[i].run();
            update.findViewById(R.id.btn_Register).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(update.isFinishing());
        }
        valid.run();   // 50 characters pass
        update.findViewById(R.id.btn_Register).performClick();
        AppRun.await(() -> update.isFinishing());
    }
}
