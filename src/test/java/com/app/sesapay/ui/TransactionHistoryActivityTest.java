/*
 * Tests for the transaction history screen, plus row helpers that other tests import. row binds
 * position i into a fresh view holder, so rows can be read even when they are not laid out. The
 * two assignIds build the list of shown ids and an expected id range. The main test records each
 * distinct list state through a data observer while scrolling, to check that pages of up to 15
 * rows are appended. It then checks status colors and the end-of-data toast. The remaining tests
 * cover a load with no wifi, a server error and a customer with no rows.
 */
package com.app.sesapay.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest {

    @Rule
    public AppRun host = new AppRun();

    /** Row i as the list's adapter binds it. */
    public static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // The holder is created and bound outside the layout and never attached to the
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The assign ids the list shows, top to bottom. */
    public static List<String> assignIds(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ids.add(text(row(rv, i), R.id.txt_Transaction_No).trim());
        }
        return ids;
    }

    /**
     * Counts down from "from" to "to" inclusive, adding "TXN" plus 10000 + id. For example, (40,
     * 26) gives TXN10040 down to TXN10026, 15 ids. The result is empty when from is below to.
     */
    public static List<String> assignIds(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int id = from; id >= to; id--) {
            ids.add("TXN" + (10000 + id));
        }
        return ids;
    }

    @Test
    public void pagesFollowOnAsTheListIsScrolledAndRowsShowTheirStatus() throws Exception {
        AppRun.signIn("1234567890");
        // Only create runs here, so the observer is registered before start and resume trigger the
        // first load.
        ActivityController<TransactionHistoryActivity> controller = Robolectric.buildActivity(TransactionHistoryActivity.class).create();
        TransactionHistoryActivity activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.rvTransaction);
        List<List<String>> pages = new ArrayList<>();
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                List<String> page = assignIds(rv);
                // onChanged can fire more than once with the same rows. Only a list that differs
                // from the last recorded one counts as a new page.
                if (pages.isEmpty() || !page.equals(pages.get(pages.size() - 1))) {
                    pages.add(page);
                }
            }
        });
        controller.start().postCreate(null).resume().visible();
        AppRun.await(() -> {
            scroll(rv);
            // Three recorded states, ids 40 to 26, 40 to 11 and 40 to 1, mean all 40 rows have
            // loaded.
            return pages.size() == 3;
        });
        // Each page is appended below the rows already shown.
        assertEquals(assignIds(40, 26), pages.get(0));
        assertEquals(assignIds(40, 11), pages.get(1));
        assertEquals(assignIds(40, 1), pages.get(2));

        // The list ends with ids 3 to 1: id 1 is approved, 2 cancelled, 3 pending.
        int[][] statuses = {{R.string.approved, R.color.green}, {R.string.cancelled, R.color.red},
                {R.string.pending, R.color.dark_yellow}};
        for (int i = 0; i < 3; i++) {
            // Position 39 is the last row, id 1, so i = 0 checks id 1 as approved and green.
            // Position 38 is id 2, cancelled and red, and position 37 is id 3, pending and yellow.
            TextView status = row(rv, 39 - i).findViewById(R.id.txt_Status);
            assertEquals(activity.getString(statuses[i][0]), status.getText().toString());
            assertEquals(ContextCompat.getColor(activity, statuses[i][1]), status.getCurrentTextColor());
        }
        View first = row(rv, 39);
        assertEquals("Wallet top-up", text(first, R.id.txt_Transaction));
        assertEquals("2024-01-01 09:07 AM", text(first, R.id.txt_Transaction_Date));

        // Past the last page the server has no more rows; the rows shown stay.
        AppRun.await(() -> {
            scroll(rv);
            return "No transactions found".equals(ShadowToast.getTextOfLatestToast());
        });
        // Unlike the empty-customer case below, the list stays visible after the end-of-data
        // toast.
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(assignIds(40, 1), assignIds(rv));
    }

    /** The user scrolls the list down, and up a little at its end. */
    private static void scroll(RecyclerView rv) {
        // At the bottom, canScrollVertically(1) is false, so the list moves up 100 pixels. Each
        // poll therefore still produces a scroll even once the end is reached.
        rv.scrollBy(0, rv.canScrollVertically(1) ? 100 : -100);
    }

    @Test
    public void loadsOnADeviceWithoutWifi() throws Exception {
        AppRun.signIn("1234567890");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the wifi entry is removed, so the load must work on another network type.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvTransaction);
        AppRun.await(() -> rv.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aServerErrorHidesTheLoader() throws Exception {
        AppRun.signIn("1234567890");
        host.server().fail("customer-transaction-history");
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        View loader = activity.findViewById(R.id.loaderLayout);
        AppRun.await(() -> loader.getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvTransaction)).getAdapter().getItemCount());
    }

    @Test
    public void aCustomerWithNoTransactionsSeesNoData() throws Exception {
        // The stub has no transactions for this second id.
        AppRun.signIn("9876543210");
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        View noData = activity.findViewById(R.id.txt_Data_Not_Found);
        AppRun.await(() -> noData.getVisibility() == View.VISIBLE);
        // With no rows, the list is hidden and the no-data text shown, with the same toast that
        // follows the last page.
        assertEquals(View.GONE, activity.findViewById(R.id.rvTransaction).getVisibility());
        assertEquals("No transactions found", ShadowToast.getTextOfLatestToast());
    }
}
