/*
 * Collects a new user's details, validates them and registers the account, then hands off to OTP
 * confirmation. onCreate fills the city spinner from the local database and sets up the fixed
 * country and gender lists. It also builds a fused-location client, which onResume connects and
 * onPause disconnects. A location fix arrives through onConnected or onLocationChanged and
 * overwrites the default coordinates. The register click saves the coordinates and identity number
 * to PreferenceUtils, then runs isValid and callWS. Success in callWS opens OTPActivity, which
 * reads those saved values back.
 */
package com.app.sesapay.ui;

import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.sesapay.R;
import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.db.DBAdapter;
import com.app.sesapay.model.NotificationModel;
import com.app.sesapay.model.Registration;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    //Declaration
    EditText edt_First_Name, edt_Last_Name, edt_Email, edt_Mobile_No, edt_National_Iden_No;
    CountryCodePicker ccp;
    Spinner spCountry, spGender;
    Button btn_Register;
    Typeface font;

    DBAdapter db;

    APIInterface apiInterface;

    String ipAddress;
    String android_id;


    /**
     * Created in onCreate, connected in onResume and disconnected in onPause. The location
     * callbacks arrive only while it is connected.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Starting coordinates, sent if no location fix has arrived yet. onConnected and
     * onLocationChanged overwrite them.
     */
    private double currentLatitude = 14.651816;
    private double currentLongitude = -16.246622;

    /**
     * The country name and id lists are parallel: index i of one matches index i of the other.
     * onCreate adds only one entry to each.
     */
    ArrayList<String> arrCountryName = new ArrayList<>();
    ArrayList<String> arrCountryID = new ArrayList<>();
    ArrayList<String> arrGender = new ArrayList<>();
    ArrayList<String> arrCity = new ArrayList<>();

    String city = "";
    String city_id = "";
    String gender = "";
    String country = "";
    String nic_no = "";

    /**
     * The literal text "NULL" is sent whenever the email field is left empty.
     */
    String email = "NULL";

    /**
     * Parallel lists filled by loadCityMaster. Index 0 of each holds a placeholder (an empty id
     * and the "select city" label), so cursor row n lands at index n+1.
     */
    ArrayList<String> city_Id = new ArrayList<>();
    ArrayList<String> city_Name = new ArrayList<>();
    ArrayList<String> state_id = new ArrayList<>();
    ArrayList<String> country_id = new ArrayList<>();

    //Pref
    PreferenceUtils pref;

    ArrayAdapter adapterCountry, adapterGender, adapterCity;

    /**
     * Request code passed when Google Play services is asked to resolve a connection error.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_registration);

        db = new DBAdapter(RegistrationActivity.this);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        android_id = Utils.getDeviceUniqueId(RegistrationActivity.this);
        ipAddress = Utils.getDeviceIpAddress(RegistrationActivity.this);

        // Google API client for fused location updates
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Asks for high-accuracy updates every 10 s, accepting them as often as every 1 s. Updates
        // are requested only when onConnected finds no last known location.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1 * 1000);

        getSupportActionBar().hide();

        pref=new PreferenceUtils(RegistrationActivity.this);

        //Initialization
        edt_First_Name=findViewById(R.id.edt_First_Name);
        edt_Last_Name=findViewById(R.id.edt_Last_Name);
        edt_Email=findViewById(R.id.edt_Email);
        edt_Mobile_No=findViewById(R.id.edt_Mobile_No);
        ccp=findViewById(R.id.ccp);
        spGender=findViewById(R.id.spGender);
        spCountry=findViewById(R.id.spCountry);
        btn_Register=findViewById(R.id.btn_Register);
        edt_National_Iden_No=findViewById(R.id.edt_National_Iden_No);

        //Font
        font = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Italic.ttf");

        //TypeFace
        btn_Register.setTypeface(font);


        // Must run before adapterCity is built from city_Name and before db.close below. It opens
        // the database itself.
        loadCityMaster();

        // Only one country is offered, so the spinner can only select index 0 and country becomes
        // "Senegal".
        arrCountryName.add("Senegal");
        arrCountryID.add("192");

        adapterCountry = new ArrayAdapter<>(RegistrationActivity.this,
                R.layout.spinner_item_grey, arrCountryName);
        adapterCountry.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spCountry.setAdapter(adapterCountry);
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                country = arrCountryName.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Index 0 is a prompt label. isValid rejects a gender equal to that label, so the user has
        // to pick male or female.
        arrGender.add(getResources().getString(R.string.select_gender));
        arrGender.add(getResources().getString(R.string.male));
        arrGender.add(getResources().getString(R.string.female));

        adapterGender = new ArrayAdapter<>(RegistrationActivity.this,
                R.layout.spinner_item_grey, arrGender);
        adapterGender.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spGender.setAdapter(adapterGender);
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                gender = arrGender.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty email field is replaced by the text "NULL" before sending. Otherwise
                // the typed text is sent unchanged.
                if (!edt_Email.getText().toString().equals("")) {
                    email = edt_Email.getText().toString();
                } else {
                    email = "NULL";
                }

                // The coordinates and identity number are saved before validation, so they are
                // stored even when isValid then fails. OTPActivity reads them back later.
                pref.setLat(String.valueOf(currentLatitude));
                pref.setLon(String.valueOf(currentLongitude));
                pref.setIdenNo(edt_National_Iden_No.getText().toString());

                nic_no = edt_National_Iden_No.getText().toString();

                Log.e("TAG", "Latitude: " + currentLatitude);
                Log.e("TAG", "Longitude: " + currentLongitude);

                Log.e("TAG", "Device ID : " + android_id);
                Log.e("TAG", "Device IP : " + ipAddress);
                Log.e("TAG", "City ID === : " + city_id);

                if (isValid()) {

                    // Because the default latitude is non-zero, this check fails only if a
                    // location fix reports a latitude of exactly 0.
                    if (currentLatitude != 0) {
                        callWS();
                    } else {
                        Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.enable_gps), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // City list for the spinner
        adapterCity = new ArrayAdapter<>(RegistrationActivity.this,
                R.layout.spinner_item_grey, city_Name);
        adapterCity.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Closes the database opened in loadCityMaster. The city rows were already copied into
        // memory, so the adapter does not need it.
        db.close();

        Spinner s = findViewById(R.id.spinner);
        s.setAdapter(adapterCity);

        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions map straight into city_Id and city_Name because both share the
                // placeholder at index 0. Choosing it gives an empty city_id and the prompt label
                // as city, which isValid rejects.
                city_id=city_Id.get(position);
                city = city_Name.get(position);

                Log.e("TAG", "city_Id == : " + city_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    //Check Validation

    public boolean isValid() {

        // Checks run in order and stop at the first failure with a single toast. First and last
        // names must be 1 to 50 characters and the mobile number at most 9, while an empty number
        // passes. The identity number must be 6 to 16 characters, and a real gender and city must
        // be chosen. For example, a 5-character identity number passes the empty check but fails
        // the range check.
        if (edt_First_Name.getText().toString().equals("")) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.plz_first_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_First_Name.getText().toString().length() > 50) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.plz_enter_max_fifty_chars), Toast.LENGTH_SHORT).show();
            return false;

        } else if (edt_Last_Name.getText().toString().equals("")) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.plz_enter_last_name), Toast.LENGTH_SHORT).show();
            return false;

        } else if (edt_Last_Name.getText().toString().length() > 50) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.plz_enter_max_fifty_chars), Toast.LENGTH_SHORT).show();
            return false;

        } else if (edt_Mobile_No.getText().toString().length() > 9) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.plz_enter_nine_ds_mobile_no), Toast.LENGTH_SHORT).show();
            return false;
        }  else if (edt_National_Iden_No.getText().toString().equals("")) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.enter_nic_no), Toast.LENGTH_SHORT).show();
            return false;

        }else if (edt_National_Iden_No.getText().toString().length() < 6 |
                edt_National_Iden_No.getText().toString().length() > 16) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.plz_enter_min_six_digts_max_sixteen_deigit_nic_no), Toast.LENGTH_SHORT).show();
            return false;

        } else if (gender.equals(getResources().getString(R.string.select_gender))) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
            return false;

        }
        else if (city.equals(getResources().getString(R.string.select_city))) {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.select_city), Toast.LENGTH_SHORT).show();
            return false;

        }

        return true;

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Uses the last known location when there is one. Otherwise it requests updates, which
        // arrive in onLocationChanged.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            //If everything went fine lets get latitude and longitude
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // If Play services offers a resolution, its screen is started with
        // CONNECTION_FAILURE_RESOLUTION_REQUEST. Otherwise only the error code is logged and the
        // default coordinates stay.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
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
        // Each update overwrites both coordinates. The register click reads whatever the latest
        // values are at that moment.
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connecting here triggers onConnected, so the location lookup restarts each time the
        // screen returns to the foreground.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v(this.getClass().getSimpleName(), "onPause()");

        //Disconnect from API onPause()
        if (mGoogleApiClient.isConnected()) {
            // Updates are removed before disconnecting, and only while connected. onResume
            // connects again and requests afresh.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    //Call Register WS

    public void callWS() {

        if (Utils.isNetworkAvailable(RegistrationActivity.this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showProgress(getResources().getString(R.string.please_wait), RegistrationActivity.this);
                }
            });

            String lang_code = "";

            // Any saved language other than "en" is sent as "fr".
            if (pref.getCountryLang().equals("en")) {
            lang_code = "en";
            }else{
                lang_code= "fr";
            }
            // Names, mobile number and identity number are re-read from the views at send time.
            // city_id comes from the city spinner, and "192" and "221" are sent as given. The
            // email is the value set in the click handler, possibly "NULL", and the Firebase token
            // comes from Utils.
            Call<Registration> getCallback = apiInterface.registration(lang_code, android_id, "0", edt_First_Name.getText().toString(), edt_Last_Name.getText().toString(), email,
                    edt_Mobile_No.getText().toString(), gender, city_id, "192", "221", String.valueOf(currentLatitude), String.valueOf(currentLongitude),
                    ipAddress,edt_National_Iden_No.getText().toString(), Utils.getFirebaseToken());

            getCallback.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    Utils.hideProgress();
                    Registration model = response.body();

                    // The identity number is saved whatever the outcome, even on a failed
                    // registration.
                    pref.setNICNo(edt_National_Iden_No.getText().toString());

                    // Only "success" opens OTPActivity and closes this screen. Any other answer
                    // shows the server message and leaves the form open for editing.
                    if (model.getResponse().equals("success")){

                        startActivity(new Intent(RegistrationActivity.this, OTPActivity.class));
                        Toast.makeText(RegistrationActivity.this, model.getMessage()+"", Toast.LENGTH_SHORT).show();
                        finish();

                    }else {

                        Toast.makeText(RegistrationActivity.this, model.getMessage()+"", Toast.LENGTH_SHORT).show();

                    }
                }
                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    Utils.hideProgress();
                    // Failures close the dialog and show the throwable's message. The form stays
                    // as entered.
                    Toast.makeText(RegistrationActivity.this, t.getMessage()+"", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }

    //Get OTP WS

    public void callOTPWS() {

        // Requests a code for nic_no, which holds the identity number only after a register click.
        // On success it opens BaseActivity, not OTPActivity.
        if (Utils.isNetworkAvailable(RegistrationActivity.this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showProgress(getResources().getString(R.string.please_wait), RegistrationActivity.this);
                }
            });

            Call<NotificationModel> getCallback = apiInterface.getOTP(nic_no);

            getCallback.enqueue(new Callback<NotificationModel>() {
                @Override
                public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                    Utils.hideProgress();
                    NotificationModel model = response.body();

                    Log.e("TAG", "Response : " + model.getResponse());

                    if (model.getResponse().equals("success")) {

                        startActivity(new Intent(RegistrationActivity.this, BaseActivity.class));
                        finish();
                    } else {

                        Toast.makeText(RegistrationActivity.this, model.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<NotificationModel> call, Throwable t) {
                    Utils.hideProgress();
                    Toast.makeText(RegistrationActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    //Load City Master

    public void loadCityMaster() {

        // All four lists are cleared first, so calling this again rebuilds them rather than
        // appending duplicates.
        city_Id.clear();
        city_Name.clear();
        state_id.clear();
        country_id.clear();

        // The placeholder row comes first in every list, which keeps spinner positions aligned
        // with the ids.
        city_Id.add("");
        city_Name.add(getResources().getString(R.string.select_city));
        state_id.add("");
        country_id.add("");

        db.open();
        Cursor c = db.getCityMaster();
        if (c != null) {
            c.moveToFirst();
            // The result of moveToFirst decides whether the loop runs, so an empty cursor leaves
            // only the placeholder entries.
            if (c.moveToFirst()) {
                do {

                    // Columns are read by name on each row. One entry is added to each list per
                    // row, so the four lists keep the same length.
                    city_Id.add(c.getString(c.getColumnIndex("city_id")));
                    city_Name.add(c.getString(c.getColumnIndex("city_name")));
                    state_id.add(c.getString(c.getColumnIndex("state_id")));
                    country_id.add(c.getString(c.getColumnIndex("country_id")));

                } while (c.moveToNext());

            }
            c.close();
        }

    }
}
