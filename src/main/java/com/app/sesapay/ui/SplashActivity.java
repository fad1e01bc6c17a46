/*
 * Shows a full-screen launch screen that sets the app language, asks for runtime permissions,
 * refreshes the stored city list and asks the server about the installed version before handing
 * over to the PIN or login screen. onCreate applies the saved language, with French as the
 * default, and then calls onPermission, appVersion and callGetCitiesWS in that order. onPermission
 * starts callWS at once when every permission is already held. Otherwise it requests them, and
 * EasyPermissions calls back later. callWS waits one second on a worker thread before sending
 * verCode, which appVersion fills in on the main thread meanwhile, and the server's reply decides
 * whether the screen stays open or moves on.
 */
package com.app.sesapay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.sesapay.R;
import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.db.DBAdapter;
import com.app.sesapay.model.AppVersionModel;
import com.app.sesapay.model.CityMasterModel;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Sharedprefrences;
import com.app.sesapay.util.Utils;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    APIInterface apiInterface;
    PreferenceUtils pref;
    Utils utils;
    DBAdapter db;
    Sharedprefrences prefLang;
    /**
     * Holds the installed versionCode widened to double; appVersion sets it and callWS sends it as
     * text, so a versionCode of 12 goes out as "12.0".
     */
    double verCode;

    int forceFullyUpdate = 0;
    final int FILE_DOWNLOAD_CODE = 100;
    private static final int PERMISSION_ALL = 100;
    /**
     * All five permissions are checked and requested together, while onPermissionsGranted compares
     * its list size against four rather than five.
     */
    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION};
    Thread timerThread;

    String strLang = "en";
    boolean isPermission = false;
    private volatile boolean running = true;
    private boolean runningThread = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Sets the static flag on BaseActivity to true each time this launch screen is created.
        BaseActivity.isCallWS = true;
        utils = new Utils(this);
        pref = new PreferenceUtils(this);
        prefLang = Sharedprefrences.getInstance(this);
        // An empty saved language is replaced by French, so a fresh install starts in French.
        if (pref.getCountryLang().equals("")) {
            pref.setCountryLang("fr");
        }

        strLang = pref.getCountryLang();
        // Only "en" keeps English; any other stored value is normalised to "fr" and written back,
        // so later screens see one of just these two codes.
        if (strLang.equals("en")) {
            LanguageToLoad("en");
            pref.setCountryLang("en");
        } else {
            LanguageToLoad("fr");
            pref.setCountryLang("fr");
        }
        apiInterface = APIClient.getClient().create(APIInterface.class);
        db = new DBAdapter(this);
        // Order matters: onPermission may start callWS, whose thread reads verCode only after a
        // one-second sleep, and appVersion below sets verCode on the main thread in the meantime.
        onPermission();
        appVersion();
        callGetCitiesWS();

    }

    public void appVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        verCode = pInfo.versionCode;

        Log.e("TAG", "verCode: " + verCode);
    }

    public void callWS() {
        // The sleep keeps the launch screen up for at least a second. The network check and
        // request sit in finally, so they still run if the sleep is interrupted.
        timerThread = new Thread() {
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (Utils.isNetworkAvailable(SplashActivity.this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // Retrofit delivers these callbacks on the Android main thread, so the
                        // Toasts and startActivity calls below run there even though the call is
                        // queued from this worker thread.
                        apiInterface.appVersion(String.valueOf(verCode), "android", "en").enqueue(new Callback<AppVersionModel>() {
                            @Override
                            public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response) {
                                AppVersionModel appVersionModel = response.body();
                                // The forced-update flag from the reply is kept in
                                // forceFullyUpdate.
                                forceFullyUpdate = appVersionModel.getForcefullyUpdate();
                                // A "success" reply only shows the server message and leaves the
                                // launch screen open. Any other reply moves on, to SetPINActivity
                                // when the saved PIN flag is "1" and to LoginActivity otherwise,
                                // and finish removes the launch screen from the back stack.
                                if(appVersionModel.getResponse().equals("success")){
                                    Toast.makeText(SplashActivity.this, "" + appVersionModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }else {
                                    String isPin = pref.getIsPinSet();
                                    if (isPin.equals("1")) {
                                        startActivity(new Intent(SplashActivity.this, SetPINActivity.class).putExtra("from", "New"));
                                        finish();
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AppVersionModel> call, Throwable t) {
                                // A network failure shows the error text and leaves the user on
                                // the launch screen with no retry.
                                Toast.makeText(SplashActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        };
        timerThread.start();
    }

    /**
     * Refreshes the local city table. A "success" reply clears it and inserts each returned city
     * with its id, name, state id and country id, so the table mirrors the server list. Any other
     * reply shows its message, and a failure changes nothing.
     */
    public void callGetCitiesWS() {
        if (Utils.isNetworkAvailable(SplashActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            apiInterface.getCityMaster().enqueue(new Callback<CityMasterModel>() {
                @Override
                public void onResponse(Call<CityMasterModel> call, Response<CityMasterModel> response) {
                    CityMasterModel cityMasterModel = response.body();
                    if(cityMasterModel.getResponse().equals("success")){
                        // The table is emptied only once a success reply has arrived, so a failed
                        // or rejected request keeps the previous cities.
                        db.open();
                        db.clearCityMaster();
                        for (int i=0;i<cityMasterModel.getCityList().size();i++) {
                            db.insertCityMaster(cityMasterModel.getCityList().get(i).getCity_id(),cityMasterModel.getCityList().get(i).getCity_name(),cityMasterModel.getCityList().get(i).getState_id(),cityMasterModel.getCityList().get(i).getCountry_id());
                        }
                        db.close();
                    }else {
                        Toast.makeText(SplashActivity.this, "" + cityMasterModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<CityMasterModel> call, Throwable t) {

                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns true below Android 6.0, where permissions are granted at install, and also when
     * context or permissions is null. Otherwise it stops at the first permission not granted and
     * returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Chooses the saved language from the device time zone: the id "Asia/Calcutta" selects "fr"
     * and any other id selects "en". It returns the zone id, and the language is only stored, not
     * applied to resources.
     */
    public static String getUserCountry(Context context) {
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);

        TimeZone tz = TimeZone.getDefault();
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " +tz.getID());

        if(tz.getID().equals("Asia/Calcutta"))
        {
            preferenceUtils.setCountryLang("fr");
        }
        else
        {
            preferenceUtils.setCountryLang("en");
        }

        return tz.getID();
    }

    /**
     * Sets both the JVM default locale and this activity's resource configuration, so getString
     * calls made afterwards return text in the chosen language.
     */
    private void LanguageToLoad(String languageToLoad) {
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        SplashActivity.this.getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * EasyPermissions calls this method again once every permission requested under PERMISSION_ALL
     * is granted, so granting them all from the system dialog also leads to callWS.
     */
    @AfterPermissionGranted(PERMISSION_ALL)
    public void onPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            // Already have permission
            callWS();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_required),
                    PERMISSION_ALL, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the annotated onPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("TAG", "onPermissionsGranted: " + perms.size());
        // perms lists only the permissions granted in this request. With five requested, its size
        // is four when one was already held and the other four were just granted, or when four
        // were granted and one denied.
        if (perms.size() == 4) {
            callWS();
        }
    }

    /**
     * Nothing is done here for denied permissions; callWS then runs only if onPermissionsGranted
     * saw exactly four grants.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

}
