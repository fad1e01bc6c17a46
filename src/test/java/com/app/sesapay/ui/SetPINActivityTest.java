/*
 * Tests for the PIN screen, which is opened with a "from" extra of "New" or "Update". Each test
 * starts signed in through setUp. open builds the screen with that extra, and enter types a PIN
 * and runs the main looper on. The tests cover setting a first PIN and then entering it, a wrong
 * PIN that offers forgot-PIN, the two ways that log out, and changing the PIN from the home
 * drawer.
 */
package com.app.sesapay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.util.PreferenceUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPINActivityTest {

    @Rule
    public AppRun host = new AppRun();
    PreferenceUtils pref;

    @Before
    public void setUp() throws Exception {
        // signIn returns the preferences that the tests later read and change. The old-PIN check
        // below expects signIn to leave 1234 stored as the PIN.
        pref = AppRun.signIn("1234567890");
    }

    static SetPINActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPINActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(SetPINActivity.class, intent).setup().get();
    }

    static TextView field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types the digits into that PIN field and lets its 200 ms pop-in animation end, as on a device. */
    static void enter(Activity a, int id, String pin) {
        field(a, id).setText(pin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theFirstPinOpensHomeAndUnlocksItLater() {
        // Clearing the is-set flag makes the screen ask for a new PIN rather than the stored one.
        pref.setIsPinSet("");
        SetPINActivity first = open("New");
        assertEquals(first.getString(R.string.set_pin_no), field(first, R.id.txt_PIN_lable).getText().toString());
        enter(first, R.id.txt_Set_PIN, "2580");
        assertEquals(BaseActivity.class, AppRun.follow(first).getClass());

        // After the first PIN is saved, a new open shows the enter-PIN label, and the same digits
        // lead home.
        SetPINActivity later = open("New");
        assertEquals(later.getString(R.string.enter_pin_no), field(later, R.id.txt_PIN_lable).getText().toString());
        enter(later, R.id.txt_Set_PIN, "2580");
        assertEquals(BaseActivity.class, AppRun.follow(later).getClass());
    }

    @Test
    public void aWrongPinOffersForgotPinAndForgotPinOrTheSettingsMenuLogsOut() {
        SetPINActivity pin = open("New");
        enter(pin, R.id.txt_Set_PIN, "0000");
        // A wrong PIN starts no screen, and its field is cleared for another try.
        assertNull(AppRun.next(300));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.lin_Forgot_PIN).getVisibility());
        assertEquals("", field(pin, R.id.txt_Set_PIN).getText().toString());
        pin.findViewById(R.id.txt_Forgot_PIN).performClick();
        assertEquals(LoginActivity.class, AppRun.follow(pin).getClass());
        // Joining the two values checks in one assertion that logging out cleared both the PIN and
        // its flag.
        assertEquals("", pref.getPin() + pref.getIsPinSet());

        // A set PIN is restored so the second logout path, through the settings popup's
        // action_about item, starts from the same state.
        pref.setIsPinSet("1");
        pref.setPin("1234");
        pin = open("New");
        pin.findViewById(R.id.iv_Setting).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item, which is what a tap on that
        // item delivers.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_about));
        assertEquals(LoginActivity.class, AppRun.follow(pin).getClass());
        assertEquals("", pref.getPin() + pref.getIsPinSet());
    }

    @Test
    public void changePinFromTheDrawerNeedsTheOldPin() {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer's handler is called with the change-PIN item, as a selection in the drawer
        // would.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_ChangePin));
        Activity change = AppRun.follow(home);
        assertEquals("Update", change.getIntent().getStringExtra("from"));
        assertEquals(change.getString(R.string.change_pin_no), field(change, R.id.txt_PIN_lable).getText().toString());

        enter(change, R.id.txt_Set_PIN, "4321");
        // The entry is checked against the stored PIN 1234. A mismatch shows the toast and keeps
        // the new-PIN field hidden.
        assertEquals(change.getString(R.string.wron_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, change.findViewById(R.id.txt_Set_New_PIN).getVisibility());

        enter(change, R.id.txt_Set_PIN, "1234");
        // The correct old PIN reveals the new-PIN field. Four digits entered there are stored and
        // lead back home.
        assertEquals(View.VISIBLE, change.findViewById(R.id.txt_Set_New_PIN).getVisibility());
        enter(change, R.id.txt_Set_New_PIN, "9753");
        assertEquals(BaseActivity.class, AppRun.follow(change).getClass());
        assertEquals("9753", pref.getPin());
    }
}
