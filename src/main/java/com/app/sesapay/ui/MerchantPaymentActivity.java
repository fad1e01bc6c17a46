/*
 * Shows the user's wallet balance above two merchant category cards. On creation, it requests the
 * balance once through the header-aware API client, sending the stored user id, the latitude and
 * longitude saved at login, the device IP and the chosen language. A "success" reply fills the
 * amount with a " CFA" suffix; any other reply or a failure shows "0". The card clicks only show a
 * toast, and the back icon delegates to onBackPressed.
 */
package com.app.sesapay.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.sesapay.R;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.WalletBalanceModel;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantPaymentActivity extends AppCompatActivity {

    TextView     txt_Amount, txt_Wallet_Name, txt_Wallet_Title;
    PreferenceUtils pref;
    APIInterface apiInterfaceHeader;
    String ipAddress;
    ImageView       ivBack;
    CardView        card_Transport, card_Phone_Credit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_payment);
        getSupportActionBar().hide();

        txt_Amount = findViewById(R.id.txt_Amount);
        txt_Wallet_Name = findViewById(R.id.txt_Wallet_Name);
        txt_Wallet_Title = findViewById(R.id.txt_Wallet_Title);
        ivBack = findViewById(R.id.ivBack);
        card_Transport = findViewById(R.id.card_Transport);
        card_Phone_Credit = findViewById(R.id.card_Phone_Credit);



        // Initialize Server Client
        pref = new PreferenceUtils(this);
        ipAddress = Utils.getDeviceIpAddress(this);
        // APIHeaderClient builds its client from this context, unlike the context-free APIClient
        // used on the login screen.
        apiInterfaceHeader = APIHeaderClient.getClient(this).create(APIInterface.class);


        card_Transport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MerchantPaymentActivity.this, "Transportation", Toast.LENGTH_SHORT).show();
            }
        });


        card_Phone_Credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MerchantPaymentActivity.this, "Phone Credit", Toast.LENGTH_SHORT).show();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        // The balance is fetched once per onCreate; returning to this screen from another one does
        // not refresh it.
        callGetWaaletBalanceWS();
}

    /**
     * With no network, nothing is requested and no message appears, so the amount keeps whatever
     * text the layout defines.
     */
    public void callGetWaaletBalanceWS() {
        if (Utils.isNetworkAvailable(MerchantPaymentActivity.this)) {
            String lang = "en";
            // Any stored language other than exactly "en" is sent as "fr".
            if (!pref.getCountryLang().equals("en")) {
                lang = "fr";
            }
            // The latitude and longitude come from preferences as strings, the values the login
            // button saved, not a new location reading.
            apiInterfaceHeader.wallet_balance(pref.getUserId(), pref.getLat(), pref.getLon(), ipAddress, lang).enqueue(new Callback<WalletBalanceModel>() {
                @Override
                public void onResponse(Call<WalletBalanceModel> call, Response<WalletBalanceModel> response) {
                    Utils.hideProgress();
                    WalletBalanceModel data = response.body();
                    Log.e("TAG", "Response : " + data.getResponse());
                    if (data.getResponse().equals("success")) {
                        // A balance of "1500" displays as "1500 CFA", while the fallback paths
                        // show a bare "0" with no currency.
                        txt_Amount.setText(data.getWallet_balance() + " CFA");


                    } else {
                        txt_Amount.setText("0");
                    }
                }

                @Override
                public void onFailure(Call<WalletBalanceModel> call, Throwable t) {
                    Utils.hideProgress();
                    txt_Amount.setText("0");
                }
            });
        }
    }
}
