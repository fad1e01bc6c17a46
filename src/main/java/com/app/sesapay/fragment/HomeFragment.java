/*
 * Home screen showing four action cards and the wallet balance. onCreateView inflates the layout,
 * binds the views and builds preferences, the device IP and an API client. It then wires the card
 * clicks and immediately requests the balance. The request is asynchronous, and its callbacks
 * write the result into txt_Amount after the view has been returned.
 */
package com.app.sesapay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.app.sesapay.R;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.WalletBalanceModel;
import com.app.sesapay.ui.MerchantPaymentActivity;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment
{
    View content;
    PreferenceUtils pref;

    CardView card_Merchant_Payment, card_Payment_Restaurant, card_Registration_Fee, card_Withdraw;
    public TextView txt_Amount, txt_Wallet_Name, txt_Wallet_Title;

    APIInterface apiInterfaceHeader;
    String ipAddress;

    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container. The view is returned as the fragment's root.
        content = inflater.inflate(R.layout.fragment_home_new, null);

        card_Merchant_Payment = content.findViewById(R.id.card_Merchant_Payment);
        card_Payment_Restaurant = content.findViewById(R.id.card_Payment_Restaurant);
        card_Registration_Fee = content.findViewById(R.id.card_Registration_Fee);
        card_Withdraw = content.findViewById(R.id.card_Withdraw);

        txt_Amount = content.findViewById(R.id.txt_Amount);
        txt_Wallet_Name = content.findViewById(R.id.txt_Wallet_Name);
        txt_Wallet_Title = content.findViewById(R.id.txt_Wallet_Title);

        // pref, ipAddress and apiInterfaceHeader must all be set before callGetWaaletBalanceWS
        // runs, because it reads all three.
        pref =  new PreferenceUtils(getContext());

        // Read once per view creation and sent with every balance request made afterwards.
        ipAddress = Utils.getDeviceIpAddress(getActivity());

        apiInterfaceHeader = APIHeaderClient.getClient(getActivity()).create(APIInterface.class);


        card_Withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Withdrawal", Toast.LENGTH_SHORT).show();
            }
        });

        // Only this card opens another screen; the other three cards show a toast.
        card_Merchant_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MerchantPaymentActivity.class));
            }
        });

        card_Payment_Restaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Pament Restaurant", Toast.LENGTH_SHORT).show();
            }
        });

        card_Registration_Fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Registration Fee", Toast.LENGTH_SHORT).show();
            }
        });

        // Placed after every field above is assigned; calling it earlier would meet null fields.
        callGetWaaletBalanceWS();

        return content;
    }

    /**
     * Does nothing when no network is available, so txt_Amount keeps whatever it showed before.
     */
    public void callGetWaaletBalanceWS()
    {
        if(Utils.isNetworkAvailable(getActivity()))
        {
            String langu;

            // Only an exact "en" gives "en". Any other stored code, for example "es", is sent as
            // "fr".
            if(!pref.getCountryLang().equals("en"))
                langu = "fr";
            else
                langu = "en";

            // Sends the stored user id and coordinates, the captured IP and the chosen language
            // code.
            Call<WalletBalanceModel> walletBalanceCall = apiInterfaceHeader.wallet_balance(pref.getUserId(), pref.getLat(), pref.getLon(),  ipAddress, langu);
            walletBalanceCall.enqueue(new Callback<WalletBalanceModel>() {
                @Override
                public void onResponse(@NonNull Call<WalletBalanceModel> call, @NonNull Response<WalletBalanceModel> response)
                {
                    // Both callbacks call hideProgress, so any progress indicator is dismissed
                    // however the request ends.
                    Utils.hideProgress();

                    // Non-2xx responses have no body; APIClient hands them to onFailure.
                    WalletBalanceModel modelWalletBalance = response.body();
                    Log.e("TAG", "Response : " + modelWalletBalance.getResponse());

                    // Case-sensitive match. Any other response value shows "0" instead of an
                    // amount.
                    if(modelWalletBalance.getResponse().equals("success"))
                    {
                        // A balance of 1500 is shown as "1500 CFA".
                        txt_Amount.setText(modelWalletBalance.getWallet_balance()+" CFA");
                    }
                    else
                    {
                        txt_Amount.setText("0");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<WalletBalanceModel> call, @NonNull Throwable t)
                {
                    Utils.hideProgress();
                    // A failed request shows the same "0" as an unsuccessful response.
                    txt_Amount.setText("0");
                }
            });
        }
    }
}
