/*
 * Reaches OTPActivity through LoginActivityTest.logIn for customer 1 and types codes with
 * SetPINActivityTest.enter, taking the right code from the OTP that the login stored in
 * PreferenceUtils. The right code must store user id "1" and a hex profile key, and must open
 * SetPINActivity with "from" set to "New". A wrong code must reveal the resend link and store no
 * user, and resend must ask the server again. An SMS broadcast built by deliverPdu must fill the
 * code field and move on without a tap, and failed confirm and resend calls must show only their
 * error toasts.
 */
package com.app.sesapay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {

    @Rule
    public AppRun host = new AppRun();
    PreferenceUtils pref;

    @Before
    public void setUp() throws Exception {
        // Built on the application context, so the tests can read the values the screens stored.
        pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    /** Logs customer 1 in through LoginActivity, which opens the OTP screen. */
    static Activity openOtp() {
        return AppRun.follow(LoginActivityTest.logIn("1234567890", true));
    }

    @Test
    public void theRightCodeStoresTheSessionAndOpensPinSetup() {
        Activity otp = openOtp();
        SetPINActivityTest.enter(otp, R.id.txt_pin_entry, pref.getOTP());
        Activity pin = AppRun.follow(otp);
        assertEquals(SetPINActivity.class, pin.getClass());
        assertEquals("New", pin.getIntent().getStringExtra("from"));
        assertEquals("1", pref.getUserId());
        assertTrue(pref.getProfileKey().matches("[0-9a-f]+"));
    }

    @Test
    public void aWrongCodeShowsResendAndResendAsksTheServerAgain() {
        Activity otp = openOtp();
        // Verify is tapped with the field still empty, which must give the plx_enter_pin_no toast.
        otp.findViewById(R.id.btn_Verify).performClick();
        assertEquals(otp.getString(R.string.plx_enter_pin_no), ShadowToast.getTextOfLatestToast());

        // Adding one modulo 10000 and padding to four digits always gives a different four-digit
        // code: "0427" becomes "0428", and "9999" wraps to "0000".
        String wrong = String.format("%04d", (Integer.parseInt(pref.getOTP()) + 1) % 10000);
        SetPINActivityTest.enter(otp, R.id.txt_pin_entry, wrong);
        View resend = otp.findViewById(R.id.txt_Resend_OTP);
        AppRun.await(() -> resend.getVisibility() == View.VISIBLE);
        assertEquals("The OTP is not valid", ShadowToast.getTextOfLatestToast());
        // An empty user id shows that no session was stored for the wrong code.
        assertEquals("", pref.getUserId());

        resend.performClick();
        AppRun.await(() -> "The OTP was sent to your mobile".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.next(300));
    }

    @Test
    public void anSmsFillsTheCode() {
        Activity otp = openOtp();
        // The broadcast carries one PDU under "pdus" with the "3gpp" format, the shape of an
        // incoming text, and its body contains the stored OTP.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("+221771234567", "Your code is " + pref.getOTP())})
                .putExtra("format", "3gpp"));
        // Advancing the main looper by 300 ms lets the broadcast be delivered and the field be
        // filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(pref.getOTP(), ((TextView) otp.findViewById(R.id.txt_pin_entry)).getText().toString());
        // The code filled from the SMS leads on to SetPINActivity without a Verify tap.
        assertEquals(SetPINActivity.class, AppRun.follow(otp).getClass());
    }

    /** A 3GPP SMS-DELIVER PDU from that sender, with the text in UCS-2. */
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        pdu.write(0x00);                         // no SMSC address
        pdu.write(0x04);                         // SMS-DELIVER, no more messages
        // This length counts digits, not bytes: "221771234567" has 12 digits, which become 6
        // semi-octet bytes.
        pdu.write(digits.length());
        pdu.write(0x91);                         // international number
        // With an odd count, F pads the last pair, so the final digit sits in the low nibble of
        // its byte.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {   // semi-octets, swapped
            // In each pair the second digit goes in the high nibble, so the pairs "22" and "17"
            // become 0x22 and 0x71.
            pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        pdu.write(0x00);                         // protocol id
        pdu.write(0x08);                         // UCS-2
        byte[] stamp = {0x42, 0x10, 0x51, 0x21, 0x43, 0x65, 0x00};   // 24-01-15 12:34:56 GMT
        pdu.write(stamp, 0, stamp.length);
        // UCS-2 text is written as UTF-16 big-endian, two bytes per character. The length byte
        // counts bytes, so "Your code is " plus a four-digit code, 17 characters in all, gives 34.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void failedConfirmAndResendAreShown() {
        Activity otp = openOtp();
        // The failures are set only after the OTP screen is open, so the login call itself still
        // succeeds.
        host.server().fail("customer-confirm-otp", "customer-resend-otp");
        SetPINActivityTest.enter(otp, R.id.txt_pin_entry, pref.getOTP());
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The reset makes sure the second wait is met only by the resend call's own error toast.
        ShadowToast.reset();
        otp.findViewById(R.id.txt_Resend_OTP).performClick();
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.next(300));
    }
}
