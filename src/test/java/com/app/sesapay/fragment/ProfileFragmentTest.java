/*
 * Drives the profile tab of BaseActivity and checks what it shows and uploads. openProfile signs a
 * customer in, selects the tab and waits until both the profile call and the document-type call
 * have answered; every test calls it first because it sets the shared fields pref, base and view.
 * pick taps a view, takes the gallery request the tap started, registers a 40 by 30 PNG under a
 * content uri and answers the request with that uri, so the fragment reads a known picture. The
 * tests then compare the uploaded bytes with the compressed copy on disk and check that no local
 * copy of the document stays behind. The failure tests either make the server fail named calls or
 * set an expired profile key, then wait for the toasts that result.
 */
package com.app.sesapay.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.ui.BaseActivity;
import com.app.sesapay.ui.BaseActivityTest;
import com.app.sesapay.ui.UpdateProfileActivity;
import com.app.sesapay.util.PreferenceUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public AppRun host = new AppRun();
    /**
     * Set by openProfile; view is the root view of the fragment in R.id.main_Frame, and reopen
     * replaces it with the root view of the new fragment.
     */
    PreferenceUtils pref;
    BaseActivity base;
    View view;

    /** Signs in, opens the profile tab and waits for its document-type and profile calls. */
    void openProfile(String nic) throws Exception {
        pref = AppRun.signIn(nic);
        pref.setCountryLang("en");
        BaseActivity.isCallWS = true;
        base = BaseActivityTest.open();
        afterProfileCall(() -> ((BottomNavigationView) base.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile));
        view = base.getSupportFragmentManager().findFragmentById(R.id.main_Frame).getView();
        // A spinner count of 4 shows that the document-type answer has filled the spinner, so
        // every test starts with the types loaded.
        AppRun.await(() -> ((Spinner) view.findViewById(R.id.spinner)).getCount() == 4);
    }

    /** Runs the action, then waits for the fragment's profile call: its answer also fills the drawer header. */
    static void afterProfileCall(Runnable action) {
        // The header name is cleared first, so the later wait for a non-empty name can only be met
        // by a profile answer that arrives after the action. Without this, a name left from an
        // earlier call would end the wait at once.
        BaseActivity.txt_Profile_Name.setText("");
        action.run();
        AppRun.await(() -> BaseActivity.txt_Profile_Name.length() > 0);
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view, and answers the gallery pick it starts as the gallery would: a media-store
     * image (a small PNG) under a content uri. Answers the name FileUtil gives the picked file.
     */
    public static String pick(Activity base, View tapped, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The media-store insert yields a fresh content uri, and its last path segment is the name
        // the tests later pass to assertNoCopyLeft.
        return pick(base, tapped, base.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** The same with the picked image under this uri. */
    static String pick(Activity base, View tapped, Uri uri) {
        assertTrue(tapped.isShown());
        tapped.performClick();
        // This must follow the click, because the click starts the request; receiveResult below
        // answers that exact request.
        ShadowActivity.IntentForResult request = shadowOf(base).getNextStartedActivityForResult();
        // A 40 by 30 bitmap filled with one colour; the upload test checks that the served images
        // decode to this width of 40.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The bytes are registered under the uri before the result is delivered, so when the
        // fragment opens the uri it reads this PNG.
        shadowOf(base.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(base).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return uri.getLastPathSegment();
    }

    /** The picked item's row as a provider without the file path column (a photos app) answers it. */
    static class RowWithoutPath extends BaseCursor {
        /**
         * Set only by close, so a test can check that the fragment closed the cursor after using
         * it.
         */
        boolean closed;
        @Override public boolean moveToFirst() { return true; }
        /**
         * Every column lookup answers -1, as a provider that lacks the requested column would.
         */
        @Override public int getColumnIndex(String column) { return -1; }
        @Override public void close() { closed = true; }   // getString(-1) throws, as on a device
    }

    /** No copy of the identity image is left, in shared storage or in the app's own. */
    void assertNoCopyLeft(String document) {
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), document).exists());
        assertFalse(new File(base.getFilesDir(), document).exists());
    }

    /** Leaves the profile tab and comes back to a new profile screen. */
    void reopen() {
        BottomNavigationView tabs = base.findViewById(R.id.navigation);
        // Switching to home and back replaces the fragment. Idling the main looper runs the work
        // the tab change posted, so that the new fragment's view exists before it is read.
        tabs.setSelectedItemId(R.id.home);
        tabs.setSelectedItemId(R.id.profile);
        shadowOf(Looper.getMainLooper()).idle();
        view = base.getSupportFragmentManager().findFragmentById(R.id.main_Frame).getView();
    }

    @Test
    public void showsTheProfileAndUploadsAvatarAndDocument() throws Exception {
        openProfile("1234567890");
        assertEquals("Aminata Diop", text(R.id.txt_Profile_Name));
        assertEquals("aminata.diop@example.com", text(R.id.txt_Profile_Email));
        assertEquals("771234567", text(R.id.txt_Mobile_No));
        assertEquals("Female", text(R.id.txt_Gender));
        assertEquals("Not verified", text(R.id.txt_Doc_Verified));
        Spinner types = view.findViewById(R.id.spinner);
        assertEquals("Passport", types.getItemAtPosition(2));

        // A one-slot array lets the lambda passed to afterProfileCall hand back the name pick
        // returns, since a lambda can capture only effectively final locals.
        String[] avatar = new String[1];
        Uri photo = Uri.parse("content://com.example.photos.provider/media/me");
        // The photo uri gets RowWithoutPath as its cursor, so the avatar pick goes through the
        // case with no file path column; the upload must still succeed and the cursor must end up
        // closed.
        RowWithoutPath row = new RowWithoutPath();
        shadowOf(base.getContentResolver()).setCursor(photo, row);
        afterProfileCall(() -> avatar[0] = pick(base, view.findViewById(R.id.imageView), photo));
        assertTrue(pref.getProfilePic().contains("uploads/"));
        assertTrue(row.closed);

        // Position 2 is "Passport", as checked above, and the server must then record document
        // type id "2".
        types.setSelection(2);
        String document = pick(base, view.findViewById(R.id.btn_Document), "card.png");
        AppRun.await(() -> pref.getDocumentURL().contains("uploads/"));
        assertEquals("2", BaseActivityTest.serverProfile().getDocumentTypeId());
        byte[] compressed = Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(   // Compressor's copy
                Environment.DIRECTORY_PICTURES), avatar[0]).toPath());
        // The avatar URL and the document URL must each serve bytes equal to the compressed copy,
        // and those bytes must decode to the picked bitmap's width of 40.
        for (String url : new String[]{pref.getProfilePic(), pref.getDocumentURL()}) {
            byte[] image = BaseActivityTest.served(url);
            assertEquals(40, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
            assertArrayEquals(compressed, image);   // both picks are the same picture
        }
        assertNoCopyLeft(document);

        view.findViewById(R.id.ivUpdate).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentWithoutTypeIsNotSent() throws Exception {
        openProfile("1234567890");
        // No document type has been selected, so the pick must stop at the toast, and the server's
        // document URL stays empty.
        String document = pick(base, view.findViewById(R.id.btn_Document), "card.png");
        assertEquals("Select document type", ShadowToast.getTextOfLatestToast());
        assertEquals("", BaseActivityTest.serverProfile().getDocumentUrl());
        assertNoCopyLeft(document);
    }

    /** Picks an avatar, then a document: each upload ends its wait with the message. */
    void uploadsFailWith(String message, int document) {
        // The fragment is fetched so its progressDialog can be read; each wait needs both the
        // expected toast and a closed dialog, so an error path that leaves the dialog open does
        // not meet the condition.
        ProfileFragment profile = (ProfileFragment) base.getSupportFragmentManager().findFragmentById(R.id.main_Frame);
        for (int id : new int[]{R.id.imageView, document}) {
            // The toasts are reset before each pick, so the toast the test waits on comes from
            // this upload and not from the one before.
            ShadowToast.reset();
            pick(base, view.findViewById(id), "x.png");
            AppRun.await(() -> message.equals(ShadowToast.getTextOfLatestToast()) && !profile.progressDialog.isShowing());
        }
    }

    @Test
    public void failedUploadsEndTheWaitWithTheirMessage() throws Exception {
        openProfile("1234567890");
        ((Spinner) view.findViewById(R.id.spinner)).setSelection(2);
        // The real key is kept aside and restored after the first round, so the second round fails
        // only through the server's HTTP 500 on the two upload calls, this time with the document
        // picked through R.id.iv_Cerficate.
        String key = pref.getProfileKey();
        pref.setProfileKey("expired");
        uploadsFailWith("Your session is not valid, please log in again", R.id.btn_Document);
        pref.setProfileKey(key);
        host.server().fail("customer-avatar-update", "customer-document-update");
        uploadsFailWith("HTTP 500 Internal Server Error", R.id.iv_Cerficate);
    }

    @Test
    public void failedLoadsKeepTheScreenUsable() throws Exception {
        openProfile("1234567890");
        // The failure takes effect on the next profile call, the one the new fragment makes after
        // reopen.
        host.server().fail("customer-profile");
        reopen();
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        host.server().fail("document-type-master");
        ShadowToast.reset();
        reopen();
        AppRun.await(() -> ShadowToast.shownToastCount() == 2);   // the profile's and the document types'
        // With the document-type call failed, no type can be selected, so a document pick still
        // ends at "Select document type".
        pick(base, view.findViewById(R.id.btn_Document), "card.png");
        assertEquals("Select document type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiedCustomerShowsTheVerifiedBadge() throws Exception {
        // A second customer, whose profile has no email and whose document is verified.
        openProfile("9876543210");
        assertEquals("Moussa Ndiaye", text(R.id.txt_Profile_Name));
        assertEquals("", text(R.id.txt_Profile_Email));
        assertEquals("Male", text(R.id.txt_Gender));
        assertEquals("Verified", text(R.id.txt_Doc_Verified));
    }
}
