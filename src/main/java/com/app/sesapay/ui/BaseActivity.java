/*
 * Hosts the main signed-in screen, which has a side drawer, a bottom navigation bar and a frame
 * whose fragment is swapped on each selection. onCreate binds the views, applies Roboto spans to
 * the menu titles, loads HomeFragment and registers a local "notify" receiver that calls callWS.
 * callWS fetches the profile, fills the drawer header and the notification badge, and copies the
 * details into PreferenceUtils. onResume repeats that fetch only while the static isCallWS flag is
 * true, and ContactusActivity clears that flag. Switching language stores the new code and
 * restarts this activity, so every view is rebuilt with the new resources.
 */
package com.app.sesapay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.sesapay.R;
import com.app.sesapay.api.APIHeaderClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.fragment.HomeFragment;
import com.app.sesapay.fragment.MailFragment;
import com.app.sesapay.fragment.ProfileFragment;
import com.app.sesapay.fragment.UpdatesFragment;
import com.app.sesapay.model.ProfileModel;
import com.app.sesapay.model.ResendOTPModel;
import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.CustomTypefaceSpan;
import com.app.sesapay.util.PreferenceUtils;
import com.app.sesapay.util.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView bottomNavigationView;
    DrawerLayout drawer;
    FrameLayout frameLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ImageView ivHambuger, ivNotification, ivNotifBG;
    Toolbar toolbar;
    /**
     * These are static, so other classes can reach the drawer header views and the badge text.
     * Each onCreate overwrites them with the views of the newest instance.
     */
    public static ImageView imageView;
    public static TextView txt_Profile_Name, txt_Profile_Email, txt_Notification_Count;
    NavigationView navigationView;
    Fragment fragment;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later. onBackPressed exits only
     * while it is true.
     */
    boolean doubleBackToExitPressedOnce = false;
    Typeface font, font1;
    /**
     * strLang mirrors the stored language code. The language toggle reads it to choose a
     * direction: "en" switches to "fr", and any other value, including "", switches to "en".
     */
    String strLang = "", from = "begin";
    APIInterface apiInterface;
    PreferenceUtils pref;
    /**
     * isCallWS decides whether onResume refetches the profile. isCallNotificationWS, when true,
     * stops callReadNotificationWS from opening NotificationsActivity after a successful or
     * rejected request.
     */
    public static boolean isCallWS = false, isCallNotificationWS = false;

    BroadcastReceiver receiver;
    /**
     * Every fragment placed by loadFragment gets this same tag, so the current one can be found
     * with findFragmentByTag.
     */
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    /**
     * Worked out once in onCreate and sent with both profile and read-notification requests.
     */
    String ipAddress;
    /**
     * Container of the unread badge. callWS shows or hides it together with
     * txt_Notification_Count.
     */
    RelativeLayout relCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The built-in action bar is hidden because the layout supplies its own toolbar with
        // hamburger and bell icons.
        getSupportActionBar().hide();
        pref = new PreferenceUtils(this);
        strLang = pref.getCountryLang();

        receiver = createBroadcastReceiver();
        // The receiver is registered on every onCreate and unregistered in onDestroy, so a "notify"
        // broadcast refreshes the profile for as long as this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("notify"));

        // The listener is bound to this activity, so it is removed if the activity stops before
        // the result arrives. The token is only logged here, not stored.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                Log.e("Token", "token received");
            }
        });
        Log.e("TAG", "LATITUDE == : " + pref.getLat());
        Log.e("TAG", "LONGITUDE == : " + pref.getLon());
        Log.e("TAG", "Cust ID == : " + pref.getUserId());

        // A header-adding client built from this context, shared by callWS and
        // callReadNotificationWS.
        apiInterface = APIHeaderClient.getClient(this).create(APIInterface.class);
        ipAddress = Utils.getDeviceIpAddress(this);
        Log.e("TAG", "ipAddress: " + ipAddress);

        // This local shadows the drawer field. The hamburger click uses it, while loadFragment and
        // onNavigationItemSelected look the layout up again themselves.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(mDrawerToggle);

        // Aligns the toggle indicator with the drawer's current open or closed state after the
        // listener is attached.
        mDrawerToggle.syncState();

        // The italic face styles the drawer items and the regular face styles the bottom bar
        // titles.
        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");
        font1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
        CustomTypefaceSpan typefaceSpan1 = new CustomTypefaceSpan("", font1);

        // for toolbar hambuger,notification image click
        toolbar = findViewById(R.id.toolbar);
        bottomNavigationView = findViewById(R.id.navigation);
        frameLayout = findViewById(R.id.main_Frame);
        ivHambuger = toolbar.findViewById(R.id.ivHambuger);
        ivNotification = toolbar.findViewById(R.id.ivNotification);
        txt_Notification_Count = toolbar.findViewById(R.id.txt_Notification_Count);
        ivNotifBG = toolbar.findViewById(R.id.ivNotifBG);
        relCounter = findViewById(R.id.rel_Notifi_Counter);

        // for left menu click
        navigationView = findViewById(R.id.nav_view);
        // Unchecked so that no drawer entry appears highlighted on launch.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own drawable colours instead of a tint.
        navigationView.setItemIconTintList(null);
        // The header is inflated in code. Its image, name and email views are later filled by
        // callWS and each opens ProfileFragment on tap.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_landing_screen);
        imageView = headerView.findViewById(R.id.imageView);
        txt_Profile_Name = headerView.findViewById(R.id.txt_Profile_Name);
        txt_Profile_Email = headerView.findViewById(R.id.txt_Profile_Email);

        for (int j = 0; j < bottomNavigationView.getMenu().size(); j++) {
            MenuItem mi = bottomNavigationView.getMenu().getItem(j);
            // apply the font to the menu item title
            SpannableStringBuilder mNewTitle = new SpannableStringBuilder(mi.getTitle());

            // The span covers the whole title, from 0 to its length, with no flags.
            mNewTitle.setSpan(typefaceSpan1, 0, mNewTitle.length(), 0);

            mi.setTitle(mNewTitle);
        }

        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            // apply the font to the menu item title
            SpannableStringBuilder mNewTitle = new SpannableStringBuilder(mi.getTitle());

            mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), 0);

            mi.setTitle(mNewTitle);
        }
        // Item 3 is the language toggle, and its title names the language the user would switch
        // to. For example, a stored "fr" gives change_to_english, while "" or "en" gives
        // change_to_french.
        Menu menu = navigationView.getMenu();
        if (pref.getCountryLang().equals(""))
            menu.getItem(3).setTitle(getResources().getString(R.string.change_to_french));
        if (pref.getCountryLang().equals("en"))
            menu.getItem(3).setTitle(getResources().getString(R.string.change_to_french));
        else
            menu.getItem(3).setTitle(getResources().getString(R.string.change_to_english));

        // setTitle above replaced the styled title with a plain string, so the italic span has to
        // be applied again.
        MenuItem mi = menu.getItem(3);
        SpannableStringBuilder mNewTitle = new SpannableStringBuilder(mi.getTitle());
        mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), 0);
        mi.setTitle(mNewTitle);

        // for left menu profile image click
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new ProfileFragment();
                loadFragment(fragment);
            }
        });

        txt_Profile_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ProfileFragment();
                loadFragment(fragment);
            }
        });

        txt_Profile_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ProfileFragment();
                loadFragment(fragment);
            }
        });

        // Loaded through loadFragment, so it is also pushed on the back stack, which keeps the
        // back stack count above zero for onBackPressed.
        loadFragment(new HomeFragment());

        ivHambuger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // notification icon click
        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pref.getLastID().equals("")){
                    pref.getLastID();
                }
                // Each tap opens a new notifications screen on top of this one.
                Intent intent = new Intent(BaseActivity.this, NotificationsActivity.class);
                startActivity(intent);
            }
        });

        // A second instance-ID request. Its result is only logged, like the first one.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                Log.e("newToken", "token received");

            }
        });

        bottomNavigationView.setItemIconTintList(null);
        // bottom menu selection
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Only the Home tab shows the bell, count and bell background, and the other three
                // tabs hide them. Returning true marks the tapped tab as selected, and an unknown
                // id returns false so the selection stays put.
                switch (item.getItemId()) {
                    case R.id.home: {
                        ivNotification.setVisibility(View.VISIBLE);
                        txt_Notification_Count.setVisibility(View.VISIBLE);
                        ivNotifBG.setVisibility(View.VISIBLE);
                        fragment = new HomeFragment();
                        loadFragment(fragment);
                        return true;
                    }
                    case R.id.updates: {
                        ivNotification.setVisibility(View.GONE);
                        txt_Notification_Count.setVisibility(View.GONE);
                        ivNotifBG.setVisibility(View.GONE);
                        fragment = new UpdatesFragment();
                        loadFragment(fragment);
                        return true;
                    }
                    case R.id.profile: {
                        ivNotification.setVisibility(View.GONE);
                        txt_Notification_Count.setVisibility(View.GONE);
                        ivNotifBG.setVisibility(View.GONE);
                        fragment = new ProfileFragment();
                        loadFragment(fragment);
                        return true;
                    }
                    case R.id.mail: {
                        ivNotification.setVisibility(View.GONE);
                        txt_Notification_Count.setVisibility(View.GONE);
                        ivNotifBG.setVisibility(View.GONE);
                        fragment = new MailFragment();
                        loadFragment(fragment);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Unchecking keeps drawer entries from staying highlighted after they are used.
        item.setChecked(false);
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent startIntent = null;
        // Most entries open a screen on top of this activity. The language, PIN and logout entries
        // also finish this activity.
        if (id == R.id.nav_My_secrete_code) {
            startIntent = new Intent(BaseActivity.this, SeeMySerecteCodeActivity.class);
            startActivity(startIntent);
        } else if (id == R.id.nav_Notification) {
            startIntent = new Intent(BaseActivity.this, NotificationsActivity.class);
            startActivity(startIntent);
        } else if (id == R.id.nav_Transaction_History) {
            startIntent = new Intent(BaseActivity.this, TransactionHistoryActivity.class);
            startActivity(startIntent);
        } else if (id == R.id.nav_ChangeLanguage) {
            // Worked case: with strLang "en" the app switches to "fr". With "fr" or "", it
            // switches to "en". The locale, the stored preference and this field all change
            // together.
            if (strLang.equals("en")) {
                LanguageToLoad("fr");
                pref.setCountryLang("fr");
                strLang = "fr";
                // The title is relabelled and its italic span applied again, even though the
                // restart below rebuilds the menu anyway.
                item.setTitle(getResources().getString(R.string.change_to_english));
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
                SpannableStringBuilder mNewTitle = new SpannableStringBuilder(item.getTitle());
                mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), 0);
                item.setTitle(mNewTitle);
            } else {
                LanguageToLoad("en");
                pref.setCountryLang("en");
                strLang = "en";
                item.setTitle(getResources().getString(R.string.change_to_french));
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
                SpannableStringBuilder mNewTitle = new SpannableStringBuilder(item.getTitle());
                mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), 0);
                item.setTitle(mNewTitle);
            }
            // Restarting with no animation rebuilds every view under the new locale. The new
            // onCreate reads the stored language again to label the toggle.
            Intent intent = new Intent(BaseActivity.this, BaseActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (id == R.id.nav_ChangePin) {
            // Passes "from" = "Update" to SetPINActivity. Since this activity finishes, getting
            // back here needs a new instance.
            Intent intent = new Intent(BaseActivity.this, SetPINActivity.class).putExtra("from", "Update");
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_Contact_us) {
            startIntent = new Intent(BaseActivity.this, ContactusActivity.class);
            startActivity(startIntent);
        } else if (id == R.id.nav_About_us) {
            startIntent = new Intent(BaseActivity.this, AboutusActivity.class);
            startActivity(startIntent);
        } else if (id == R.id.nav_logout) {
            // Logout clears the NIC number, user id, PIN flag and PIN to "". Other stored profile
            // fields such as name and email are left as they are.
            startIntent = new Intent(BaseActivity.this, LoginActivity.class);
            startActivity(startIntent);
            pref.setNICNo("");
            pref.setUserId("");
            pref.setIsPinSet("");
            pref.setPin("");
            finish();
        }
        // Looked up again because the field is only set in loadFragment and here. Returning true
        // marks the item as handled.
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // for go in respective fragment
    private void loadFragment(Fragment fragment) {
        // The drawer is closed first, so a header tap that opens ProfileFragment also reveals it.
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment is in main_Frame and adds the new one under
        // TAG_FRAGMENT.
        transaction.replace(R.id.main_Frame, fragment, TAG_FRAGMENT);
        // Each switch adds a back stack entry. onBackPressed does not pop these entries; it
        // finishes the activity on the second press instead.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // An open drawer takes the press and closes, without starting the double-press count.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (doubleBackToExitPressedOnce) {
                // Because the first HomeFragment was pushed too, count is normally at least one,
                // so a confirmed second press finishes the activity.
                if (count > 0) {
                    finish();
                } else {
                    super.onBackPressed();
                }
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

            // Worked timing: a press at 0 s shows the toast, a press at 1.5 s exits, and a press
            // at 2.5 s only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isCallWS is static, so any screen can set it before returning here. ContactusActivity
        // clears it, so coming back from there skips the request.
        if (isCallWS)
            callWS();

        // Clears any drawer highlight left from before another screen was opened.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    public void callWS() {
        // Without network the user sees a toast and no request is sent.
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgress(getResources().getString(R.string.please_wait), this);
            // Any stored language other than "en", including "", is sent as "fr".
            final String lang;
            // for french
            if (!pref.getCountryLang().equals("en"))
                lang = "fr";
             else
                lang = "en";

            // The request runs asynchronously, and Retrofit delivers both callbacks on the main
            // thread, so the views can be updated directly inside them.
            apiInterface.profile(pref.getUserId(), lang, pref.getLat(), pref.getLon(), ipAddress).enqueue(new Callback<ProfileModel>() {
                @Override
                public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                    ProfileModel profileModel = response.body();
                    // The progress dialog closes before the body is read, whatever the response
                    // says.
                    Utils.hideProgress();
                    // Views and preferences change only on "success". Any other response leaves
                    // the previous values.
                    if (profileModel.getResponse().equals("success")) {

                        // The count is compared as a string: "0" hides the badge, and any other
                        // value such as "3" shows it with that text.
                        if (!profileModel.getUnread_notification_count().equals("0")) {
                            relCounter.setVisibility(View.VISIBLE);
                            txt_Notification_Count.setVisibility(View.VISIBLE);
                            txt_Notification_Count.setText(profileModel.getUnread_notification_count());
                        }else {
                            relCounter.setVisibility(View.GONE);
                            txt_Notification_Count.setVisibility(View.GONE);
                        }

                        // The server sends the literal string "NULL" when there is no email, so an
                        // empty field is shown instead.
                        if (profileModel.getProfileDetails().getCustomerEmail().equals("NULL")) {
                            txt_Profile_Email.setText("");
                        } else {
                            txt_Profile_Email.setText(profileModel.getProfileDetails().getCustomerEmail());
                        }
                        txt_Profile_Name.setText(profileModel.getProfileDetails().getCustomerFname() + " " + profileModel.getProfileDetails().getCustomerLname());

                        // The avatar URL is imageBaseURL plus the stored path. If the image
                        // fails to load, the no_image placeholder is shown instead.
                        Picasso.with(BaseActivity.this).load(AppConstants.imageBaseURL + profileModel.getProfileDetails().getCustomerAvatarUrl()).
                                error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView);

                        // These values are saved so that other screens can read the profile
                        // without another request.
                        pref.setFirstName(profileModel.getProfileDetails().getCustomerFname());
                        pref.setLastName(profileModel.getProfileDetails().getCustomerLname());

                        if (profileModel.getProfileDetails().getCustomerEmail().equals("NULL")) {
                            pref.setEmail("");
                        } else {
                            pref.setEmail(profileModel.getProfileDetails().getCustomerEmail());
                        }
                        pref.setCountry(profileModel.getProfileDetails().getCountryId());
                        pref.setGender(profileModel.getProfileDetails().getCustomerGender());
                        pref.setMobileNo(profileModel.getProfileDetails().getCustomerMobile());
                        pref.setIdenNo(profileModel.getProfileDetails().getIdentityId());
                        pref.setCustomerGender(profileModel.getProfileDetails().getCustomerGender());
                        pref.setCityID(profileModel.getProfileDetails().getCityId());
                        // Stored as a full URL, imageBaseURL plus path, which is the same address
                        // the header image loads from.
                        pref.setProfilePic(AppConstants.imageBaseURL + profileModel.getProfileDetails().getCustomerAvatarUrl());
                        pref.setDocumentURL(AppConstants.imageBaseURL + profileModel.getProfileDetails().getDocumentUrl());

                    }
                }

                @Override
                public void onFailure(Call<ProfileModel> call, Throwable t) {
                    // On failure only the dialog closes. The header and badge keep whatever they
                    // showed before.
                    Utils.hideProgress();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the notification with the given id as read, then opens NotificationsActivity unless
     * isCallNotificationWS is true. Success and non-success responses act the same. A failed
     * request opens the screen whatever the flag says.
     */
    public void callReadNotificationWS(String id) {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgress(getResources().getString(R.string.please_wait), this);
            final String lang;
            // for french
            if (!pref.getCountryLang().equals("en"))
                lang = "fr";
            else
                lang = "en";

            // The parameter order differs from the profile request, and here the language comes
            // last.
            apiInterface.readNotification(id, pref.getUserId(), pref.getLat(),pref.getLon(),ipAddress,lang).enqueue(new Callback<ResendOTPModel>() {
                @Override
                public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                    ResendOTPModel data = response.body();
                    Utils.hideProgress();
                    Log.e("TAG", "Response: " + response.body().getMessage());
                    if (data.getResponse().equals("success")) {
                        if (!isCallNotificationWS) {
                            Intent intent = new Intent(BaseActivity.this, NotificationsActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (!isCallNotificationWS) {
                            Intent intent = new Intent(BaseActivity.this, NotificationsActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                    Utils.hideProgress();
                    Intent intent = new Intent(BaseActivity.this, NotificationsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    // for change language
    private void LanguageToLoad(String language) {
        // Sets both the JVM default locale and this context's resource configuration. Views
        // inflated afterwards, such as those built after the restart, use the new strings.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed instance no longer reacts to
        // "notify".
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Each "notify" broadcast calls callWS straight away, whether or not isCallWS is set.
     */
    private BroadcastReceiver createBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callWS();
            }
        };
    }
}
