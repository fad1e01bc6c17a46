/*
 * Signs a user in with the number typed in the mobile field and the device's current location. A
 * Google Play services client keeps the latest fused location in currentLatitude/currentLongitude.
 * It connects in onResume and disconnects in onPause, so coordinates refresh only while the screen
 * is visible. The login button validates the number, saves coordinates and number to
 * PreferenceUtils, then posts them through Retrofit with the device id, IP address and Firebase
 * token. A "success" reply stores the returned OTP and replaces this screen with OTPActivity;
 * other replies and network failures show a toast.
 */
package com.app.sesapay.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.sesapay.R;
import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.LoginModel;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Play services connection callbacks and LocationListener itself, so the activity
 * receives connection results and location fixes directly.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    Button       btn_login;
    LinearLayout lin_Register;
    EditText edt_Mobile_No, edt_National_Iden_No;

    String android_id, ipAddress;
    APIInterface apiInterface;
    PreferenceUtils pref;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Both start at 0.0 and change only in onConnected or onLocationChanged; the login click reads
     * a latitude of 0 as "no fix yet".
     */
    private double          currentLatitude, currentLongitude;
    /**
     * Request code passed to startResolutionForResult when Play services offers a way to recover
     * from a failed connection.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private static final int PERMISSION_ALL                        = 100;
    Typeface font;

    private static final int FRAMEWORK_REQUEST_CODE = 1;
    private static final String EMAIL = "email";
    public static String facebookEmail;
    String birthday, email, firstName, gender, lastName, userId;
    boolean isFacebookLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws an AndroidRuntimeException if window
        // features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        // The device id and IP address are read once here and reused unchanged by every login
        // request from this screen.
        android_id = Utils.getDeviceUniqueId(this);
        ipAddress = Utils.getDeviceIpAddress(this);
        Log.e("TAG", "android_id ==  " + android_id);
        // Only builds the client; the connection is opened in onResume, and onConnected runs once
        // it succeeds.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Asks for high-accuracy fixes every 10 * 1000 = 10,000 ms, accepting them as often as
        // every 1,000 ms when other apps trigger updates.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1 * 1000);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        pref = new PreferenceUtils(this);


        btn_login = findViewById(R.id.btn_login);
        lin_Register = findViewById(R.id.lin_Register);
        edt_Mobile_No = findViewById(R.id.edt_Mobile_No);
        edt_National_Iden_No = findViewById(R.id.edt_National_Iden_No);

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");

        btn_login.setTypeface(font);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "Lat ==== : " + currentLatitude);
                Log.e("TAG", "lon ===== : " + currentLongitude);
                Log.e("TAG", "NIC_no ===== : " + edt_Mobile_No.getText().toString());
                // Coordinates and the typed number are stored before validation, so even a
                // rejected attempt overwrites the saved values.
                pref.setLat(String.valueOf(currentLatitude));
                pref.setLon(String.valueOf(currentLongitude));
                pref.setIdenNo(edt_Mobile_No.getText().toString());

                if (isValid()) {
                    // If getLastLocation returned null and no update has arrived yet,
                    // currentLatitude is still 0.0 and the user is told to enable GPS instead of
                    // logging in.
                    if (currentLatitude != 0) {
                        pref.setNICNo(edt_Mobile_No.getText().toString());
                        callWS();
                    } else {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.enable_gps), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        lin_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
    }

    /**
     * Checks emptiness first, then length, and stops at the first failure with one toast. Lengths
     * 6 to 16 inclusive pass: "12345" fails, "123456" passes, and a 17-character entry fails.
     */
    public boolean isValid() {
        if (edt_Mobile_No.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.mobile_no), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_Mobile_No.getText().toString().length() < 6 | edt_Mobile_No.getText().toString().length() > 16) {
            Toast.makeText(this, getResources().getString(R.string.plz_enter_min_six_n_max_ten_digit_nic_no), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation returns null when no cached fix exists; in that case updates are
        // requested and the coordinates are filled later by onLocationChanged.
        Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mCurrentLocation == null) {
            // Registers this activity as the listener; onPause removes it before disconnecting.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            currentLatitude = mCurrentLocation.getLatitude();
            currentLongitude = mCurrentLocation.getLongitude();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // With a resolution, Play services shows a system screen to fix the problem; otherwise
        // only the error code is logged and the coordinates keep their last values.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the previous one, so the login uses the most recent fix received.
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
    }

    /**
     * Shows a progress dialog, picks the language and enqueues the login call. Retrofit's enqueue
     * on Android delivers both callbacks on the main thread, so they can touch views and start
     * activities directly. With no network, only a toast is shown and nothing is sent.
     */
    public void callWS() {
        if (Utils.isNetworkAvailable(LoginActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showProgress(getResources().getString(R.string.please_wait), LoginActivity.this);
                }
            });
            String lang = "en";
            // Any stored language other than exactly "en" is sent as "fr".
            if (!pref.getCountryLang().equals("en")) {
                lang = "fr";
            }
            // The third argument is always the literal "0"; the coordinates are sent as strings
            // produced by String.valueOf.
            apiInterface.login(lang, android_id, "0", String.valueOf(currentLatitude), String.valueOf(currentLongitude), ipAddress, edt_Mobile_No.getText().toString(), Utils.getFirebaseToken()).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    Utils.hideProgress();
                    LoginModel data = response.body();
                    Log.e("TAG", "Response : " + data.getResponse());
                    // The comparison is exact and case-sensitive; only "success" leads to the OTP
                    // screen.
                    if (data.getResponse().equals("success")) {
                        // The OTP is saved before OTPActivity starts. finish() then removes this
                        // screen, so Back from the OTP screen does not return to login.
                        pref.setOTP(data.getOtp());
                        startActivity(new Intent(LoginActivity.this, OTPActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    Utils.hideProgress();
                    // Prefixing "" turns a null message into the text "null" instead of passing
                    // null to makeText.
                    Toast.makeText(LoginActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

   /**
    * Runtime permissions covering SMS, storage, camera and both location levels.
    */
   String[] LOCATION_AND_CONTACTS = {
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Only the coarse and fine location permissions.
     */
    String[] PERMISSIONS={Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    /**Checks whether all the given runtime permissions are granted.
     *
     */

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or array, it returns true without checking.
        // Otherwise it returns false at the first permission that is not granted, e.g. coarse
        // granted but fine denied gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    String strMobileNumber = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


}
    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects every time the screen becomes visible, so onConnected reads a fresh last
        // location after each resume.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a connected client can remove updates; removeLocationUpdates throws
        // IllegalStateException on a disconnected client, so both calls are guarded together.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Handles only request code 1. It checks the first result, then confirms fine location
            // separately before reporting the grant; other request codes do nothing.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(LoginActivity.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(LoginActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
