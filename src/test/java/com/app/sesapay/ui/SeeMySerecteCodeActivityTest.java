/*
 * Tests for the secret code list. With a signed-in customer, the screen fetches three codes and
 * shows each one masked beside its date. A tap on a row's card image reveals that row's code, and
 * a second tap masks it again. A second test makes the secret code call fail and expects the error
 * toast with the loader hidden.
 */
package com.app.sesapay.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.sesapay.ui.TransactionHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SeeMySerecteCodeActivityTest {

    @Rule
    public AppRun host = new AppRun();

    @Test
    public void codesShowMaskedAndATapOnTheCardRevealsThenHidesOne() throws Exception {
        AppRun.signIn("1234567890");
        SeeMySerecteCodeActivity activity = Robolectric.buildActivity(SeeMySerecteCodeActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvSecretCode);
        // Rows arrive asynchronously. Waiting until position 2 has a view holder ensures all three
        // rows are laid out before any is read.
        AppRun.await(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(2) != null);
        String[] dates = {"2024-02-01 09:15:00", "2024-02-15 14:40:00", "2024-03-02 18:05:00"};
        for (int i = 0; i < 3; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("**************", text(row, R.id.txt_code));
            assertEquals(dates[i], text(row, R.id.txt_Secret_Date));
        }

        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        // The tap toggles only this row between masked and shown.
        row.findViewById(R.id.iv_Card).performClick();
        assertEquals("730561", text(row, R.id.txt_code));
        // Revealing one row leaves the other rows masked.
        assertEquals("**************", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.txt_code));
        row.findViewById(R.id.iv_Card).performClick();
        assertEquals("**************", text(row, R.id.txt_code));
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        AppRun.signIn("1234567890");
        host.server().fail("customer-secret-code");
        SeeMySerecteCodeActivity activity = Robolectric.buildActivity(SeeMySerecteCodeActivity.class).setup().get();
        AppRun.await(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The loader is hidden on a failed call as well, not only after rows arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
    }
}
