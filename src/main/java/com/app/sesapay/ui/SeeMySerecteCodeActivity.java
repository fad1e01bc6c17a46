/*
 * Shows the user's secret codes fetched from the server in a list, with a masked string and a
 * creation date on each row. onCreate wires the views, builds the Retrofit service and at once
 * calls callWS, which sends the user id, stored latitude and longitude, device IP and a language
 * code. A successful response fills three parallel lists that are handed to a new
 * SecretCodeAdapter. An empty list or a non-success response shows the no-data text instead.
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
import com.app.sesapay.adapter.SecretCodeAdapter;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.SecretCodeModel;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeMySerecteCodeActivity extends AppCompatActivity
{
    ImageView ivBack;
    LinearLayout loaderLayout;
    TextView txt_No_Data;
    String ipAddress;
    RecyclerView rvSecretCode;
    PreferenceUtils pref;
    APIInterface apiInterface;

    /**
     * Parallel lists indexed by row: position i in each list holds the code, its mask and its date
     * from the same server entry, so they are always cleared and filled together.
     */
    private ArrayList<String> arrSecretCode = new ArrayList<>();
    private ArrayList<String> arrStars = new ArrayList<>();
    private ArrayList<String> arrDates = new ArrayList<>();
    SecretCodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_my_serecte_code);
        getSupportActionBar().hide();
        ivBack = findViewById(R.id.ivBack);
        rvSecretCode = findViewById(R.id.rvSecretCode);
        txt_No_Data = findViewById(R.id.txt_No_Data);
        loaderLayout= findViewById(R.id.loaderLayout);

        // Clears a static flag shared through BaseActivity each time this screen is created.
        BaseActivity.isCallWS = false;
        pref = new PreferenceUtils(SeeMySerecteCodeActivity.this);

        // The IP is read once here and reused for every request that callWS sends.
        ipAddress = Utils.getDeviceIpAddress(SeeMySerecteCodeActivity.this);

        rvSecretCode.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SeeMySerecteCodeActivity.this);
        rvSecretCode.setLayoutManager(linearLayoutManager);
        rvSecretCode.setItemAnimator(new DefaultItemAnimator());

        // The service has to exist before callWS runs, because callWS enqueues through
        // apiInterface without creating it.
        apiInterface = APIHeaderClient.getClient(SeeMySerecteCodeActivity.this).create(APIInterface.class);
        callWS();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Only shows a toast when no network is available; otherwise it shows the loader and enqueues
     * the secret-code request, and both callbacks hide the loader again.
     */
    public void callWS()
    {
        if (Utils.isNetworkAvailable(SeeMySerecteCodeActivity.this))
        {
            // callWS is called from onCreate on the main thread, so the Runnable runs at once and
            // the loader is visible before the request is queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    loaderLayout.setVisibility(View.VISIBLE);
                }
            });

            // Any stored country language other than "en" maps to "fr"; for example "de" sends
            // "fr", and "en" sends "en".
            String lang="";
            if(!pref.getCountryLang().equals("en"))
            {
                lang="fr";
            }
            else
            {
                lang="en";
            }

            // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
            // callbacks change views directly.
            apiInterface.secretCode(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress,lang).enqueue(new Callback<SecretCodeModel>()
            {
                @Override
                public void onResponse(Call<SecretCodeModel> call, Response<SecretCodeModel> response)
                {
                    loaderLayout.setVisibility(View.GONE);
                    SecretCodeModel secretCodeModel = response.body();
                    Log.e("TAG", "Response : "+secretCodeModel.getResponse());
                    // Only the exact string "success" counts as success; any other value hides the
                    // list, shows the no-data text and toasts the server message.
                    if(secretCodeModel.getResponse().equals("success"))
                    {
                        // Clearing first keeps a repeated call from appending duplicates to rows
                        // that are already shown.
                        arrSecretCode.clear();
                        arrStars.clear();
                        arrDates.clear();
                        if(secretCodeModel.getSecretCodes().size()>0)
                        {
                            rvSecretCode.setVisibility(View.VISIBLE);
                            txt_No_Data.setVisibility(View.GONE);
                            for (int i=0; i<secretCodeModel.getSecretCodes().size(); i++)
                            {
                                arrSecretCode.add(secretCodeModel.getSecretCodes().get(i).getSecurityCode());
                                arrDates.add(secretCodeModel.getSecretCodes().get(i).getCreatedDate());
                                // The mask is one fixed string, the same on every row, added so
                                // all three lists stay the same length.
                                arrStars.add("**************");
                            }
                        }
                        else
                        {
                            rvSecretCode.setVisibility(View.GONE);
                            txt_No_Data.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is set even when the list is empty, so rows from an
                        // earlier response are dropped.
                        adapter = new SecretCodeAdapter(rvSecretCode,SeeMySerecteCodeActivity.this,arrSecretCode,arrStars,arrDates);
                        rvSecretCode.setAdapter(adapter);

                    }
                    else
                    {
                        rvSecretCode.setVisibility(View.GONE);
                        txt_No_Data.setVisibility(View.VISIBLE);

                        Toast.makeText(SeeMySerecteCodeActivity.this,""+secretCodeModel.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SecretCodeModel> call, Throwable t) {
                    loaderLayout.setVisibility(View.GONE);
                    // Failure covers transport errors such as timeouts; the list and the no-data
                    // text keep their current visibility.
                    Toast.makeText(SeeMySerecteCodeActivity.this,""+t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(SeeMySerecteCodeActivity.this,""+SeeMySerecteCodeActivity.this.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();

        }
    }
}
