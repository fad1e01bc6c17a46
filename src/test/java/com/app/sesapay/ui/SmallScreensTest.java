/*
 * Smoke tests for screens with little logic. The about and contact screens show their titles and
 * close on the back icon. The room demo screen and the mail and updates tabs inflate their
 * layouts. The NIC entry screen rejects a short number, and LoginWithAPI shows a toast for each
 * invalid input and for no network. shows searches a view tree for text matching a string
 * resource. awaitTab polls until the home screen's main frame holds a fragment of the given type
 * whose view shows that text.
 */
package com.app.sesapay.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;
import com.app.sesapay.facebook.LoginWithAPI;
import com.app.sesapay.fragment.MailFragment;
import com.app.sesapay.fragment.UpdatesFragment;
import com.app.sesapay.temp.DBUsingROOMActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Rule
    public AppRun host = new AppRun();

    static boolean shows(View root, int text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches on contained text and ignores case, so a longer label that
        // includes the string also counts.
        root.findViewsWithText(found, root.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void aboutAndContactShowTheirLayoutsAndTheBackIconGoesBack() {
        for (Class<? extends Activity> screen : new Class[]{AboutusActivity.class, ContactusActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shows(activity.getWindow().getDecorView(),
                    screen == AboutusActivity.class ? R.string.about_us : R.string.contact_us));
            activity.findViewById(R.id.ivBack).performClick();
            // The back icon finishes this activity rather than starting another one.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theRoomScreenAndTheMailAndUpdatesTabsOpenWithTheirLayouts() throws Exception {
        Activity room = Robolectric.buildActivity(DBUsingROOMActivity.class).setup().get();
        // Only checks that the content root is a FrameLayout, which shows that the layout was
        // inflated.
        assertTrue(((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);

        AppRun.signIn("1234567890");
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BottomNavigationView tabs = base.findViewById(R.id.navigation);
        // The fragment swap in main_Frame can land after this call returns, which is why awaitTab
        // polls.
        tabs.setSelectedItemId(R.id.mail);
        awaitTab(base, MailFragment.class, R.string.mail);
        tabs.setSelectedItemId(R.id.updates);
        awaitTab(base, UpdatesFragment.class, R.string.updates);
    }

    static void awaitTab(BaseActivity base, Class<? extends Fragment> type, int text) {
        AppRun.await(() -> {
            Fragment shown = base.getSupportFragmentManager().findFragmentById(R.id.main_Frame);
            return type.isInstance(shown) && shown.getView() != null && shows(shown.getView(), text);
        });
    }

    @Test
    public void aShortNicShowsTheTenDigitToast() {
        EnterNICNumberActivity activity = Robolectric.buildActivity(EnterNICNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_NIC_No)).setText("12345");
        // Five digits fail the screen's length check, so the button shows a toast instead of going
        // on.
        activity.findViewById(R.id.btn_Confr_no).performClick();
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithApiShowsTheToastOfEachInputCheck() {
        Activity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        // LoginWithAPI only needs an activity as context, and any running one serves, here the
        // about screen.
        LoginWithAPI login = new LoginWithAPI(activity);
        String email = "aminata.diop@example.com";
        // The inputs follow the order of the checks: empty email, malformed email, empty password,
        // then a five-character password. toasts[i] is the message expected for inputs[i].
        String[][] inputs = {{"", "secret1"}, {"aminata@", "secret1"}, {email, ""}, {email, "12345"}};
        int[] toasts = {R.string.enter_email, R.string.valid_email, R.string.enter_pass, R.string.password_greater};
        for (int i = 0; i < inputs.length; i++) {
            login.login(inputs[i][0], inputs[i][1], "", "", "", "");
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }

        // With valid input and no active network, the network check is reached and shows its
        // toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.login(email, "secret1", "", "", "", "");
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
