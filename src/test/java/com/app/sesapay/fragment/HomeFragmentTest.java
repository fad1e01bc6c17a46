/*
 * Tests the home tab of BaseActivity with a signed-in customer. The first test waits for the
 * wallet balance the server answers, clicks each shortcut card and checks its toast, then follows
 * the merchant payment card to MerchantPaymentActivity, which must show the same balance and raise
 * its own card toasts. The second test makes the server fail the balance call and expects "0" on
 * both screens. Both tests open the screen only after setUp has signed in and set
 * BaseActivity.isCallWS.
 */
package com.app.sesapay.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.ui.BaseActivity;
import com.app.sesapay.ui.BaseActivityTest;
import com.app.sesapay.ui.MerchantPaymentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public AppRun host = new AppRun();

    @Before
    public void setUp() throws Exception {
        AppRun.signIn("1234567890");
        // The flag is static, so it must be set before BaseActivityTest.open builds the screen;
        // within a test, every activity opened afterwards reads the same value.
        BaseActivity.isCallWS = true;
    }

    @Test
    public void showsTheWalletBalanceAndTheCards() {
        BaseActivity base = BaseActivityTest.open();
        TextView amount = base.findViewById(R.id.txt_Amount);
        AppRun.await(() -> amount.getText().toString().equals("15000 CFA"));
        // The two arrays are paired by index: a click on cards[i] must leave toasts[i] as the
        // latest toast, so a card added to one array needs its toast at the same position in the
        // other.
        int[] cards = {R.id.card_Payment_Restaurant, R.id.card_Registration_Fee, R.id.card_Withdraw};
        String[] toasts = {"Pament Restaurant", "Registration Fee", "Withdrawal"};
        for (int i = 0; i < cards.length; i++) {
            base.findViewById(cards[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        base.findViewById(R.id.card_Merchant_Payment).performClick();
        // The card click started an activity; follow hands it back, and the class check makes sure
        // it is MerchantPaymentActivity.
        Activity merchant = AppRun.follow(base);
        assertEquals(MerchantPaymentActivity.class, merchant.getClass());
        TextView merchantAmount = merchant.findViewById(R.id.txt_Amount);
        AppRun.await(() -> merchantAmount.getText().toString().equals("15000 CFA"));
        merchant.findViewById(R.id.card_Transport).performClick();
        assertEquals("Transportation", ShadowToast.getTextOfLatestToast());
        merchant.findViewById(R.id.card_Phone_Credit).performClick();
        assertEquals("Phone Credit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedBalanceShowsZeroOnBothScreens() {
        // Only the balance call is made to fail, so sign-in and screen opening still succeed and
        // the zero comes from the failed balance alone.
        host.server().fail("customer-wallet-balance");
        BaseActivity base = BaseActivityTest.open();
        TextView amount = base.findViewById(R.id.txt_Amount);
        AppRun.await(() -> amount.getText().toString().equals("0"));
        base.findViewById(R.id.card_Merchant_Payment).performClick();
        TextView merchantAmount = AppRun.follow(base).findViewById(R.id.txt_Amount);
        AppRun.await(() -> merchantAmount.getText().toString().equals("0"));
    }
}
