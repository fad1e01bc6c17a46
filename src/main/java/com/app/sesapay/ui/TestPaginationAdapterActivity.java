/*
 * Lists the user's transaction history in a RecyclerView and pages through it using the id of the
 * first item in the latest reply as a cursor. onCreate wires the adapter to arrtTransactionModel
 * and fetches the first page with callPaginationWS. Scrolling makes the listener call
 * callSecondPaginationWS with last_ID, and pulling to refresh clears the rows and starts again
 * from id 0. Both request methods send the same user, location, IP address and language values. On
 * a non-empty success reply, each replaces the list contents and updates last_ID. The scroll
 * listener reads isLoading and isLastPage through its overrides.
 */
package com.app.sesapay.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.sesapay.R;
import com.app.sesapay.adapter.PaginationAdapter;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.helper.PaginationAdapterCallback;
import com.app.sesapay.helper.PaginationScrollListener;
import com.app.sesapay.model.TransctionHistoryModel;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestPaginationAdapterActivity extends AppCompatActivity implements PaginationAdapterCallback {

    private static final String TAG = "TestPaginationAdapterActivity";

    PaginationAdapter adapter;

    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout loaderLayout;

    /**
     * currentPage starts at PAGE_START. TOTAL_PAGES is returned to the scroll listener as the page
     * count and is compared with currentPage in both reply handlers.
     */
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;
    APIInterface apiInterface;
    PreferenceUtils pref;
    /**
     * Holds the device IP address, read once in onCreate and sent with every history request.
     */
    String ipAddress;
    /**
     * Backs the adapter; both requests clear and refill it in place, so the adapter shows the new
     * rows after notifyDataSetChanged.
     */
    private ArrayList<TransctionHistoryModel.CustomerTransactionHistory> arrtTransactionModel = new ArrayList<>();
    /**
     * Cursor for the next page: the id of the first item in the latest non-empty success reply,
     * starting at 0.
     */
    int last_ID = 0;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pagination_adapter);
        this.getSupportActionBar().hide();

        pref = new PreferenceUtils(this);
        loaderLayout = findViewById(R.id.loaderLayout);
        apiInterface = APIHeaderClient.getClient(this).create(APIInterface.class);
        ipAddress = Utils.getDeviceIpAddress(this);
        rv = findViewById(R.id.main_recycler);
        progressBar = findViewById(R.id.main_progress);
        swipeRefreshLayout = findViewById(R.id.main_swiperefresh);

        // The adapter is built over arrtTransactionModel itself, so changes to that list appear
        // once notifyDataSetChanged is called.
        adapter = new PaginationAdapter(this,arrtTransactionModel);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stops duplicate page requests while one is still in flight. It is
                // cleared only on a "success" response in callSecondPaginationWS, so a failure or
                // a non-success reply leaves paging stopped until a refresh.
                if(!isLoading) {
                    isLoading = true;
                    callSecondPaginationWS(last_ID);
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });

        // The first load passes last_ID, which is still 0 at this point.
        callPaginationWS(last_ID);
        swipeRefreshLayout.setOnRefreshListener(()-> doRefresh());
    }

    private void doRefresh() {
        // Resetting both flags reopens paging even if an earlier page request left isLoading set.
        // The refresh spinner is stopped right after the request is queued, so only progressBar
        // shows loading until the reply arrives.
        progressBar.setVisibility(View.VISIBLE);
        // Clear all data from Adapter, and let paging start again
        isLoading = false;
        isLastPage = false;
        adapter.getMovies().clear();
        adapter.notifyDataSetChanged();
        callPaginationWS(0);

        // Stop refresh animation
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Loads a page starting from lastID and updates last_ID for the scroll listener's next
     * request; it leaves isLoading unchanged.
     */
    public void callPaginationWS(int lastID){
        Log.d("TAG", "lastID == : " + lastID);
        if (Utils.isNetworkAvailable(TestPaginationAdapterActivity.this)) {
            // currentPage is reset to 1 and never incremented anywhere, so the check below
            // (currentPage > TOTAL_PAGES) stays false.
            currentPage = 1;
            // onCreate and the refresh listener already run on the main thread, where
            // runOnUiThread runs the block immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });

            // Any saved language other than "en" is sent as "fr".
            String lang = "en";
            if (pref.getCountryLang().equals("en")) {
                lang = "en";
            } else {
                lang = "fr";
            }

            apiInterface.transactionHistory(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress,""+lastID,lang).enqueue(new Callback<TransctionHistoryModel>() {
                @Override
                public void onResponse(Call<TransctionHistoryModel> call, Response<TransctionHistoryModel> response) {
                    progressBar.setVisibility(View.GONE);
                    TransctionHistoryModel transctionHistoryModel = response.body();
                    Log.e("TAG", "Response : " + transctionHistoryModel.getResponse());
                    if (transctionHistoryModel.getResponse().equals("success")) {
                        // An empty success reply leaves both the list and last_ID as they were.
                        if(transctionHistoryModel.getCustomerTransactionHistory().size()>0) {

                            // The reply replaces the shown rows instead of appending to them.
                            arrtTransactionModel.clear();
                            arrtTransactionModel.addAll(transctionHistoryModel.getCustomerTransactionHistory());
                            adapter.notifyDataSetChanged();
                            if (currentPage > TOTAL_PAGES) isLastPage = true;
                            if(transctionHistoryModel.getCustomerTransactionHistory().size()>0){
                                // The first item's id becomes the cursor. For example, a first
                                // item with id "57" sets last_ID to 57, so the next request sends
                                // "57". A non-numeric id makes parseInt throw
                                // NumberFormatException.
                                last_ID = Integer.parseInt(transctionHistoryModel.getCustomerTransactionHistory().get(0).getId());
                            }
                        }
                    } else {
                        Toast.makeText(TestPaginationAdapterActivity.this, "" + transctionHistoryModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TransctionHistoryModel> call, Throwable t) {
                    // A failed call only hides the progress bar; the list and the cursor stay
                    // unchanged.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(TestPaginationAdapterActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the page after lastID for the scroll listener. It differs from callPaginationWS in
     * clearing isLoading on a success reply and in testing currentPage == TOTAL_PAGES for the last
     * page.
     */
    public void callSecondPaginationWS(int lastID){
        Log.d("TAG", "lastID == : " + lastID);
        if (Utils.isNetworkAvailable(TestPaginationAdapterActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });

            String lang = "en";
            if (pref.getCountryLang().equals("en")) {
                lang = "en";
            } else {
                lang = "fr";
            }

            apiInterface.transactionHistory(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress,""+lastID,lang).enqueue(new Callback<TransctionHistoryModel>() {
                @Override
                public void onResponse(Call<TransctionHistoryModel> call, Response<TransctionHistoryModel> response) {
                    progressBar.setVisibility(View.GONE);
                    TransctionHistoryModel transctionHistoryModel = response.body();
                    Log.e("TAG", "Response : " + transctionHistoryModel.getResponse());
                    if (transctionHistoryModel.getResponse().equals("success")) {
                        // isLoading is cleared before the size check, so an empty success reply
                        // still lets the listener ask again.
                        isLoading = false;
                        if(transctionHistoryModel.getCustomerTransactionHistory().size()>0) {
                            arrtTransactionModel.clear();
                            arrtTransactionModel.addAll(transctionHistoryModel.getCustomerTransactionHistory());
                            adapter.notifyDataSetChanged();
                            if (currentPage == TOTAL_PAGES) isLastPage = true;
                            if(transctionHistoryModel.getCustomerTransactionHistory().size()>0){
                                // The cursor is updated the same way as for the first page, so the
                                // next scroll sends this reply's first id.
                                last_ID = Integer.parseInt(transctionHistoryModel.getCustomerTransactionHistory().get(0).getId());
                            }
                        }
                    } else {
                        Toast.makeText(TestPaginationAdapterActivity.this, "" + transctionHistoryModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TransctionHistoryModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Without a network, isLoading stays true, because only a success reply clears it.
            Toast.makeText(TestPaginationAdapterActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty implementation of the PaginationAdapterCallback method, so calling it loads nothing.
     */
    @Override
    public void retryPageLoad() {
    }

}
