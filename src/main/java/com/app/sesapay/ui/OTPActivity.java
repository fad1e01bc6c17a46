/*
 * Verifies the one-time code sent after registration and moves the user on to setting a PIN.
 * onCreate reads the identity number, device id and IP into fields once. The code reaches
 * callOTPConfirmationWS by two routes: the pin field's completion listener, or the verify button
 * after isValid. An SMS relayed by SmsReceiver is written into the pin field and is sent by either
 * route. callResendOTPWS asks the server for a new code with the same identity, device and
 * location data. Both requests depend on values saved earlier in PreferenceUtils, such as by
 * RegistrationActivity's register click.
 */
package com.app.sesapay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.app.sesapay.R;
import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.helper.SmsListener;
import com.app.sesapay.model.ConfirmOTPModel;
import com.app.sesapay.model.ResendOTPModel;
import com.app.sesapay.service.SmsReceiver;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {

    TextView txt_OTP, txt_Resend_OTP;
    Button btn_Verify;
    PinEntryEditText txt_pin_entry;

    String currentLatitude = "14.651816";
    String currentLongitude = "-16.246622";

    String android_id;
    String deviceIP;

    Intent intent;

    PreferenceUtils pref;

    APIInterface apiInterface;

    /**
     * Identity number read from preferences in onCreate and sent by both the confirm call and the
     * resend call. It stays empty until onCreate runs.
     */
    String nic_card_no = "";

    EditText edt_NIC_No;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().hide();

        btn_Verify = findViewById(R.id.btn_Verify);
        txt_pin_entry = findViewById(R.id.txt_pin_entry);
        txt_Resend_OTP = findViewById(R.id.txt_Resend_OTP);
        txt_OTP = findViewById(R.id.txt_OTP);
        edt_NIC_No = findViewById(R.id.edt_Mobile_No);

        intent = getIntent();

        // Sets the static isCallWS flag on BaseActivity to true as soon as this screen is created.
        BaseActivity.isCallWS = true;

        pref = new PreferenceUtils(OTPActivity.this);

        android_id = Utils.getDeviceUniqueId(OTPActivity.this);
        deviceIP = Utils.getDeviceIpAddress(OTPActivity.this);

        nic_card_no = pref.getIdenNo();

        Log.e("TAG", "nic_card_no == : " + nic_card_no);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // The listener is attached only when the layout provides the pin view. It submits as soon
        // as the view reports a complete code, without going through isValid.
        if (txt_pin_entry != null) {
            txt_pin_entry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    callOTPConfirmationWS(str.toString());
                }
            });
        }

        // Registers a static listener on SmsReceiver. The received message text replaces whatever
        // the user has typed in the pin field.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                txt_pin_entry.setText(messageText);
            }
        });

        btn_Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    callOTPConfirmationWS(txt_pin_entry.getText().toString());
                }
            }
        });

        txt_Resend_OTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResendOTPWS();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //Call Confirmation OTP WS

    public void callOTPConfirmationWS(String otpNo) {

        if (Utils.isNetworkAvailable(OTPActivity.this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showProgress(getResources().getString(R.string.please_wait), OTPActivity.this);
                }
            });

            String lang_code = "";

            // Any saved language other than "en" is sent as "fr", so a saved "de" still yields
            // "fr". If getCountryLang returns null, calling equals on it throws.
            if (pref.getCountryLang().equals("en")) {
            lang_code = "en";
            }else{
                lang_code= "fr";
            }

            // Coordinates are read back from preferences as the register click saved them, not
            // from this class's own coordinate fields.
            Call<ConfirmOTPModel> getCallback = apiInterface.confirmOTP(otpNo, nic_card_no, "0", android_id, pref.getLat(), pref.getLon(), deviceIP, lang_code);

            getCallback.enqueue(new Callback<ConfirmOTPModel>() {
                @Override
                public void onResponse(Call<ConfirmOTPModel> call, Response<ConfirmOTPModel> response) {
                    // The progress dialog is hidden first, before the body is read.
                    Utils.hideProgress();
                    ConfirmOTPModel model = response.body();

                    // A body that is not "success" shows the resend link. A null response field
                    // throws here.
                    if (model.getResponse().equals("success")) {

                        // The id and key are stored as strings by appending "", so a null value is
                        // saved as the text "null".
                        pref.setUserId(model.getCustId() + "");

                        pref.setProfileKey(model.getProfile_secret_key() + "");

                        // SetPINActivity receives the extra from = "New". finish removes this
                        // screen so that Back does not return to it.
                        startActivity(new Intent(OTPActivity.this, SetPINActivity.class).putExtra("from", "New"));
                        finish();
                    } else {
                        // On any answer other than "success", the resend link is made visible so
                        // the user can ask for another code.
                        txt_Resend_OTP.setVisibility(View.VISIBLE);
                        Toast.makeText(OTPActivity.this, model.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }


                }

                // Network and parsing failures also close the dialog and show the throwable's
                // message. The resend link is left as it was.
                @Override
                public void onFailure(Call<ConfirmOTPModel> call, Throwable t) {
                    Utils.hideProgress();
                    Toast.makeText(OTPActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network, nothing is sent and no progress dialog is shown.
            Toast.makeText(OTPActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    //Call Resend OTP WS

    public void callResendOTPWS() {

        if (Utils.isNetworkAvailable(OTPActivity.this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showProgress(getResources().getString(R.string.please_wait), OTPActivity.this);
                }
            });

            String lang_code = "";

            if (pref.getCountryLang().equals("en")) {
            lang_code = "en";
            }else{
                lang_code= "fr";
            }

            // Sends the same identity, device, location and language values as the confirm call,
            // without an OTP.
            Call<ResendOTPModel> getCallback = apiInterface.resendOTP(nic_card_no, "0", android_id, pref.getLat(), pref.getLon(), deviceIP, lang_code);

            getCallback.enqueue(new Callback<ResendOTPModel>() {
                @Override
                public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                    Utils.hideProgress();
                    ResendOTPModel model = response.body();

                    // Logs the raw response field before branching.
                    Log.e("TAG", "Response : " + model.getResponse());

                    // Both branches show the server message. Only a failure also reveals the
                    // resend link, and on success the user stays here to enter the new code.
                    if (model.getResponse().equals("success")) {

                        Toast.makeText(OTPActivity.this, model.getMessage() + "", Toast.LENGTH_SHORT).show();
                    } else {

                        txt_Resend_OTP.setVisibility(View.VISIBLE);
                        Toast.makeText(OTPActivity.this, model.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                    Utils.hideProgress();
                    Toast.makeText(OTPActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(OTPActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    //Check Validation

    public boolean isValid() {

        // Only an empty field is rejected. A partly filled code passes and is left for the server
        // to refuse.
        if (txt_pin_entry.getText().toString().equals("")) {

            Toast.makeText(OTPActivity.this, getResources().getString(R.string.plx_enter_pin_no), Toast.LENGTH_SHORT).show();
            return false;

        }


        return true;
    }
}
