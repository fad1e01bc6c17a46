package com.app.sesapay.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public AppRun host = new AppRun();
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
        AppRun.await(() -> ((Spinner) view.findViewById(R.id.spinner)).getCount() == 4);
    }

    /** Runs the action, then waits for the fragment's profile call: its answer also fills the drawer header. */
    static void afterProfileCall(Runnable action) {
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
        assertTrue(tapped.isShown());
        tapped.performClick();
        ShadowActivity.IntentForResult request = shadowOf(base).getNextStartedActivityForResult();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = base.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(base.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(base).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return uri.getLastPathSegment();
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

        String[] avatar = new String[1];
        afterProfileCall(() -> avatar[0] = pick(base, view.findViewById(R.id.imageView), "me.png"));
        assertTrue(pref.getProfilePic().contains("uploads/"));

        types.setSelection(2);
        String document = pick(base, view.findViewById(R.id.iv_Cerficate), "card.png");
        AppRun.await(() -> pref.getDocumentURL().contains("uploads/"));
        assertEquals("2", BaseActivityTest.serverProfile().getDocumentTypeId());
        String[][] uploads = {{pref.getProfilePic(), avatar[0]}, {pref.getDocumentURL(), document}};
        for (String[] upload : uploads) {
            byte[] image = BaseActivityTest.served(upload[0]);
            assertEquals(40, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
            assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(   // Compressor's copy
                    Environment.DIRECTORY_PICTURES), upload[1]).toPath()), image);
        }

        view.findViewById(R.id.ivUpdate).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentWithoutTypeIsNotSent() throws Exception {
        openProfile("1234567890");
        String document = pick(base, view.findViewById(R.id.iv_Cerficate), "card.png");
        assertEquals("Select document type", ShadowToast.getTextOfLatestToast());
        assertEquals("", BaseActivityTest.serverProfile().getDocumentUrl());
    }

    @Test
    public void verifiedCustomerShowsTheVerifiedBadge() throws Exception {
        openProfile("9876543210");
        assertEquals("Moussa Ndiaye", text(R.id.txt_Profile_Name));
        assertEquals("", text(R.id.txt_Profile_Email));
        assertEquals("Male", text(R.id.txt_Gender));
        assertEquals("Verified", text(R.id.txt_Doc_Verified));
    }
}
