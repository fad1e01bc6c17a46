/*
 * Tests for the paged transaction list. The first page shows ids 40 to 26. Scrolling to the end
 * replaces those rows with the next page, 25 to 11. A refresh empties the list and loads the first
 * page again. A failed history call hides the progress view and leaves the adapter empty. Ids are
 * compared through the assignIds helpers of TransactionHistoryActivityTest.
 */
package com.app.sesapay.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.sesapay.AppRun;
import com.app.sesapay.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static com.app.sesapay.ui.TransactionHistoryActivityTest.assignIds;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestPaginationAdapterActivityTest {

    @Rule
    public AppRun host = new AppRun();

    @Test
    public void scrollingLoadsTheNextPageAndSwipingReloadsTheFirst() throws Exception {
        AppRun.signIn("1234567890");
        TestPaginationAdapterActivity activity = Robolectric.buildActivity(TestPaginationAdapterActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.main_recycler);
        List<String> first = assignIds(40, 26);
        AppRun.await(() -> assignIds(rv).equals(first));

        AppRun.await(() -> {
            // The scroll sits inside the polling lambda, so each poll moves to the last row until
            // the next page arrives. Unlike the history screen, this list then holds only the new
            // page.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return assignIds(rv).equals(assignIds(25, 11));
        });

        // The user's swipe ends in the layout's refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, so reflection reads the listener the
        // activity registered, and the test calls it directly.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.main_swiperefresh))).onRefresh();
        // The refresh empties the adapter at once, before the first page is fetched again.
        assertEquals(0, rv.getAdapter().getItemCount());
        AppRun.await(() -> assignIds(rv).equals(first));
    }

    @Test
    public void anHttpErrorHidesTheProgress() throws Exception {
        AppRun.signIn("1234567890");
        host.server().fail("customer-transaction-history");
        TestPaginationAdapterActivity activity = Robolectric.buildActivity(TestPaginationAdapterActivity.class).setup().get();
        android.view.View progress = activity.findViewById(R.id.main_progress);
        AppRun.await(() -> progress.getVisibility() == android.view.View.GONE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.main_recycler)).getAdapter().getItemCount());
    }
}
