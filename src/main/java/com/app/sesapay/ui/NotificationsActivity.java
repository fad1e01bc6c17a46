/*
 * Shows the user's notification history as a paged list and marks items read on the server. The
 * pagination adapter holds a reference to arrNotificationModel. Each page response appends to that
 * list and calls notifyDataSetChanged, and the adapter's load-more callback requests the next page
 * using the last_ID cursor. After each non-empty page, one notification id is sent to
 * readNotification. callWS is a separate one-shot path that copies body, date and title into three
 * parallel string lists and swaps in a NotificationAdapter.
 */
package com.app.sesapay.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sesapay.R;
import com.app.sesapay.adapter.NotificationAdapter;
import com.app.sesapay.adapter.NotificationPaginationAdapter;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.NotificationModel;
import com.app.sesapay.model.ResendOTPModel;
import com.app.sesapay.util.OnLoadMoreListener;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {

    ImageView     ivBack;
    RecyclerView rvNotification;
    NotificationAdapter adapter;
    NotificationPaginationAdapter paginationAdapter;
    LinearLayout loaderLayout;
    TextView txt_Data_Not_Found;

    APIInterface     apiInterface;
    PreferenceUtils pref;
    String ipAddress;
    private ArrayList<String>  arrNotification = new ArrayList<>();
    private ArrayList<String>  arrNotification_No = new ArrayList<>();
    private ArrayList<String>  arrNotification_Date = new ArrayList<>();
    /**
     * Shared by reference with paginationAdapter, so adding items here and notifying the adapter
     * is how new rows appear.
     */
    private ArrayList<NotificationModel.NotificationHistory> arrNotificationModel = new ArrayList<>();

    /**
     * Paging cursor sent with each request: 0 asks for the first page. It changes only when a page
     * holds more than 10 items.
     */
    int last_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getSupportActionBar().hide();
        BaseActivity.isCallWS = true;
        apiInterface = APIHeaderClient.getClient(this).create(APIInterface.class);
        pref = new PreferenceUtils(this);
        ipAddress = Utils.getDeviceIpAddress(this);
        ivBack = findViewById(R.id.ivBack);
        rvNotification = findViewById(R.id.rvNotification);
        txt_Data_Not_Found= findViewById(R.id.txt_Data_Not_Found);
        loaderLayout= findViewById(R.id.loaderLayout);

        rvNotification.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(manager);
        rvNotification.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the RecyclerView itself, presumably to watch scrolling and fire
        // onLoadMore.
        paginationAdapter = new NotificationPaginationAdapter(rvNotification,this,arrNotificationModel);
        rvNotification.setAdapter(paginationAdapter);

        paginationAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the field's current value, so each load-more request uses the cursor set
                // by the previous full page.
                callPaginationWS(last_ID);
            }
        });

        callPaginationWS(last_ID);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Always sends cursor "0" and language "en" regardless of the stored language. It replaces the
     * list's adapter with a NotificationAdapter built from the three string lists.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(NotificationsActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showProgress(getResources().getString(R.string.please_wait), NotificationsActivity.this);
                }
            });

            apiInterface.notification(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress , "0" , "en" ).enqueue(new Callback<NotificationModel>() {
                @Override
                public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                    Utils.hideProgress();
                    NotificationModel data = response.body();
                    Log.e("TAG", "Response : " + data.getResponse());
                    if (data.getResponse().equals("success")) {

                        if ( data.getNotificationHistory().size() > 0 ) {
                            txt_Data_Not_Found.setVisibility(View.GONE);
                            rvNotification.setVisibility(View.VISIBLE);
                            // Clearing before refilling keeps repeated calls from duplicating
                            // rows; index i in each list belongs to the same notification.
                            arrNotification.clear();
                            arrNotification_Date.clear();
                            arrNotification_No.clear();
                            for (int i = 0; i < data.getNotificationHistory().size(); i++) {
                                arrNotification.add(data.getNotificationHistory().get(i).getMessageBody());
                                arrNotification_Date.add(data.getNotificationHistory().get(i).getDate());
                                arrNotification_No.add(data.getNotificationHistory().get(i).getMessageTitle());
                            }
                        } else {
                            txt_Data_Not_Found.setVisibility(View.VISIBLE);
                            rvNotification.setVisibility(View.GONE);
                        }
                        // Built even when the history is empty, so the list then holds an empty
                        // adapter behind the "not found" text.
                        adapter = new NotificationAdapter(rvNotification, NotificationsActivity.this,
                                arrNotification, arrNotification_No, arrNotification_Date);
                        rvNotification.setAdapter(adapter);
                    } else {
                        Toast.makeText(NotificationsActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NotificationModel> call, Throwable t) {
                    Utils.hideProgress();
                }
            });
        } else {
            Toast.makeText(NotificationsActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter hides the field of the same name. Inside the callback, last_ID means the value
     * this request was made with, which is why the field is assigned through
     * NotificationsActivity.this.
     */
    public void callPaginationWS(int last_ID) {
        if (Utils.isNetworkAvailable(NotificationsActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loaderLayout.setVisibility(View.VISIBLE);
                }
            });
            String lang = "en";
            if (!pref.getCountryLang().equals("en")) {
                lang = "fr";
            }
            apiInterface.notification(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress, last_ID+"", lang).enqueue(new Callback<NotificationModel>() {
                @Override
                public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {

                    NotificationModel data = response.body();
                    if (data.getResponse().equals("success")) {
                        loaderLayout.setVisibility(View.GONE);
                            if (data.getNotificationHistory().size() > 0) {
                                txt_Data_Not_Found.setVisibility(View.GONE);
                                rvNotification.setVisibility(View.VISIBLE);
                                // A request with cursor 0 replaces the list; any later cursor
                                // appends the new page to the rows already shown.
                                if (last_ID == 0) arrNotificationModel.clear();
                                arrNotificationModel.addAll(data.getNotificationHistory());
                                Log.e("TAG", "Last ID : "+data.getNotificationHistory().get(0).getId());
                                // With 12 items whose first id is "57", the cursor becomes 57,
                                // "57" is saved to preferences, and the item at index 10 is marked
                                // read. With 10 or fewer items, the cursor is left as it was.
                                if (data.getNotificationHistory().size() > 10 ) {
                                    // Integer.parseInt throws NumberFormatException if the server
                                    // sends a non-numeric id.
                                    NotificationsActivity.this.last_ID = Integer.parseInt(data.getNotificationHistory().get(0).getId());
                                    pref.setLastID(data.getNotificationHistory().get(0).getId());
                                    callReadNotificationWS(data.getNotificationHistory().get(10).getId());
                                } else {
                                    callReadNotificationWS(data.getNotificationHistory().get(arrNotification.size()).getId());
                                }
                            } else {
                                txt_Data_Not_Found.setVisibility(View.VISIBLE);
                                rvNotification.setVisibility(View.GONE);
                            }
                        // Only a full page moves last_ID, so only then may the list ask for more.
                        if (data.getNotificationHistory().size() > 10) paginationAdapter.setLoaded();
                            paginationAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success reply hides the loader, shows the empty state over any
                        // rows already loaded, and toasts the server's message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loaderLayout.setVisibility(View.GONE);
                                txt_Data_Not_Found.setVisibility(View.VISIBLE);
                                rvNotification.setVisibility(View.GONE);
                                Toast.makeText(NotificationsActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<NotificationModel> call, Throwable t) {
                    // A failed request only hides the loader; loaded rows stay and setLoaded is
                    // not called.
                    loaderLayout.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(NotificationsActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called from the page callback on the main thread, so it sets the loader's visibility
     * directly. A reply, successful or not, only hides the loader and logs the message; list
     * contents are not changed here.
     */
    public void callReadNotificationWS(String id) {
        if (Utils.isNetworkAvailable(NotificationsActivity.this)) {
            loaderLayout.setVisibility(View.VISIBLE);
            String lang = "en";
            // Any stored language other than exactly "en" is sent as "fr".
            if (!pref.getCountryLang().equals("en")) {
                lang = "fr";
            }
            apiInterface.readNotification(id,
                    pref.getUserId() ,
                    pref.getLat(),
                    pref.getLon(),
                    ipAddress,
                    lang)
                    .enqueue(new Callback<ResendOTPModel>() {
                        @Override
                        public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                            ResendOTPModel data = response.body();
                            loaderLayout.setVisibility(View.GONE);
                            Log.e("TAG", "Response: " + response.body().getMessage());
                            data.getResponse().equals("success");
                        }

                        @Override
                        public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                            // Also dismisses the shared progress dialog that callWS may have
                            // shown.
                            Utils.hideProgress();
                            loaderLayout.setVisibility(View.GONE);
                        }
                    });
        } else {
            Toast.makeText(NotificationsActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
