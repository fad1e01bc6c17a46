/*
 * Shows the signed-in user's transaction history as a paged list. onCreate finds the views, builds
 * the API client, binds a pagination adapter to the shared arrtTransactionModel list and requests
 * the first page with last_ID at 0. callPaginationWS sends the user id, stored location, device
 * IP, last id and language. Its response clears or extends that same list and stores in last_ID
 * the id of the first returned row, which the next load-more request sends. The adapter's
 * load-more callback asks for another page only once the list holds more than ten rows.
 */
package com.app.sesapay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;
import com.app.sesapay.adapter.TransactionHistoryAdapter;
import com.app.sesapay.adapter.TransactionPaginationAdapter;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.TransctionHistoryModel;
import com.app.sesapay.util.OnLoadMoreListener;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryActivity extends AppCompatActivity {
    ImageView ivBack;
    RecyclerView rvTransaction;
    PreferenceUtils pref;
    TransactionHistoryAdapter adapter;
    APIInterface apiInterface;
    TransactionPaginationAdapter paginationAdapter;
    int totalItemCount;
    /**
     * Read once in onCreate and sent unchanged with every history request.
     */
    String ipAddress;
    LinearLayout loaderLayout;
    TextView txt_Data_Not_Found;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // The layout has its own back arrow (ivBack), so the action bar is hidden.
        getSupportActionBar().hide();
        BaseActivity.isCallWS = false;

        pref = new PreferenceUtils(this);
        ipAddress = Utils.getDeviceIpAddress(this);


        ivBack = findViewById(R.id.ivBack);
        rvTransaction = findViewById(R.id.rvTransaction);
        loaderLayout = findViewById(R.id.loaderLayout);
        txt_Data_Not_Found = findViewById(R.id.txt_Data_Not_Found);


        // Every request in this screen goes through this interface, built from a client created
        // with this activity as context.
        apiInterface = APIHeaderClient.getClient(TransactionHistoryActivity.this).create(APIInterface.class);

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        rvTransaction.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TransactionHistoryActivity.this);
        rvTransaction.setLayoutManager(linearLayoutManager);
        rvTransaction.setItemAnimator(new DefaultItemAnimator());

        // Field initializers run before onCreate, so the list passed here already exists and is
        // empty; the adapter keeps this instance, and callPaginationWS fills it.
        paginationAdapter = new TransactionPaginationAdapter(rvTransaction, TransactionHistoryActivity.this, arrtTransactionModel);
        rvTransaction.setAdapter(paginationAdapter);

        rvTransaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward the end of the list; either way the
                // listener only logs.
                if (dy > 0) {
                    Log.e("TAG", "Scroll Up: ");
                }
                else {
                    Log.e("TAG", "Scroll Down: ");
                }
            }
        });

        paginationAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With exactly 10 rows loaded no request is made; with 11 or more the stored
                // last_ID is sent.
                if (arrtTransactionModel.size() > 10) {
                    callPaginationWS(last_ID);
                }
            }
        });
        // last_ID is still 0 here, so this first response clears the list before filling it.
        callPaginationWS(last_ID);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void callPaginationWS(int lastId) {
        Log.e("TAG", "lastID == : " + lastId);

        if (Utils.isNetworkAvailable(TransactionHistoryActivity.this)) {
            // Shows the loader on the main thread, before the request is queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loaderLayout.setVisibility(View.VISIBLE);
                }
            });
            String lang;
            // Any stored language other than "en" is sent as "fr"; for example "de" becomes "fr".
            if (!(pref.getCountryLang().equals("en")))
                lang = "fr";
            else
                lang = "en";

            // Retrofit runs the call in the background and, on Android, delivers these callbacks
            // on the main thread, so they touch views directly.
            apiInterface.transactionHistory(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress, String.valueOf(lastId), lang).enqueue(new Callback<TransctionHistoryModel>() {
                @Override
                public void onResponse(Call<TransctionHistoryModel> call, Response<TransctionHistoryModel> response) {
                    TransctionHistoryModel respose = response.body();
                    if (respose.getResponse().equals("success")) {
                        txt_Data_Not_Found.setVisibility(View.GONE);
                        rvTransaction.setVisibility(View.VISIBLE);
                        // The adapter was built around this same list instance, so it is refilled
                        // in place rather than replaced; assigning a new list would leave the
                        // adapter showing the old one. The first page (lastId 0) starts it over,
                        // later pages are appended below the rows already shown.
                        if (lastId == 0) {
                            arrtTransactionModel.clear();
                        }
                        arrtTransactionModel.addAll(respose.getCustomerTransactionHistory());
                        if (respose.getCustomerTransactionHistory().size() > 0) {
                            // The id comes from the first row of this page and is parsed as an
                            // int; an empty page leaves last_ID unchanged.
                            last_ID = Integer.parseInt(respose.getCustomerTransactionHistory().get(0).getId());

                        }
                        paginationAdapter.notifyDataSetChanged();
                        paginationAdapter.setLoaded();
                    } else {
                        // A non-success response shows the server's message; it hides the list
                        // only when no rows were loaded before (past the last page they stay).
                        if (arrtTransactionModel.isEmpty()) {
                            txt_Data_Not_Found.setVisibility(View.VISIBLE);
                            rvTransaction.setVisibility(View.GONE);
                        }
                        Toast.makeText(TransactionHistoryActivity.this, ""+respose.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both branches, so the list is redrawn whether rows were added or
                    // the error branch ran.
                    paginationAdapter.notifyDataSetChanged();
                    loaderLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<TransctionHistoryModel> call, Throwable t) {
                    // A network failure only hides the loader: rows, last_ID and visibility stay
                    // as they were, and no message is shown.
                    loaderLayout.setVisibility(View.GONE);
                }
            });

        } else {
            // Offline, no request is queued and the loader is never shown, so only this message
            // appears.
            Toast.makeText(TransactionHistoryActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayList<String> arrNotification = new ArrayList<>();
    private ArrayList<String> arrNotification_No = new ArrayList<>();
    private ArrayList<String> arrNotification_Date = new ArrayList<>();
    private ArrayList<String> arrNotification_Amount = new ArrayList<>();
    /**
     * The id sent with the next request; 0 asks for the first page and makes a success response
     * clear the list.
     */
    int last_ID = 0;
    /**
     * The single list shared with paginationAdapter; it is cleared and extended in place so the
     * adapter keeps seeing it.
     */
    private ArrayList<TransctionHistoryModel.CustomerTransactionHistory> arrtTransactionModel = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();



    }

}
