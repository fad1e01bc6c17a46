package com.app.sesapay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.sesapay.api.APIClient;
import com.app.sesapay.api.APIInterface;
import com.app.sesapay.model.ConfirmOTPModel;
import com.app.sesapay.stub.StubServer;
import com.app.sesapay.util.AppConstants;
import com.app.sesapay.util.PreferenceUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric: the stand-in server in stubs/ on a free port of
 * 127.0.0.1 with AppConstants pointed at it, the permissions the app asks for granted, Firebase's
 * provider installed, and the waits for the app's network callbacks.
 */
public final class AppRun extends ExternalResource {

    public static final String DATA_FILE = "stubs/server/stub-data.json";

    /**
     * Set in before and stopped in after. It stays null outside a test wrapped by this rule.
     */
    private StubServer server;

    /** As a test's rule: the host around each test. */
    @Override
    protected void before() throws IOException {
        server = startHost();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The stand-in server of the running test. */
    public StubServer server() {
        return server;
    }

    public static StubServer startHost() throws IOException {
        // Port 0 lets the server choose a free port, which port() reads back.
        StubServer server = StubServer.start(DATA_FILE, 0);
        // imageBaseURL is set first because BaseURL is built from it. The changed BaseURL makes
        // APIClient build a fresh Retrofit.
        AppConstants.imageBaseURL = "http://127.0.0.1:" + server.port() + "/admin/";
        AppConstants.BaseURL = AppConstants.imageBaseURL + "SesaPay_CustomerAppApi_Controller/";
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_SMS);
        // Clearing first means the provider starts from no FirebaseApp instances in every run in
        // the same JVM.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.sesapay.firebaseinitprovider");
        return server;
    }

    /**
     * Logs the customer with this NIC in through the server's login and OTP calls, and stores what
     * LoginActivity and OTPActivity store, with the PIN 1234 set.
     */
    public static PreferenceUtils signIn(String nic) throws IOException {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // execute runs synchronously on this thread. A non-2xx status throws IOException through
        // APIClient's interceptor instead of giving a null body.
        String otp = api.login("en", "device", "0", AppConstants.lat, AppConstants.lon, "127.0.0.1", nic, null)
                .execute().body().getOtp();
        ConfirmOTPModel confirmed = api.confirmOTP(otp, nic, "0", "device", AppConstants.lat, AppConstants.lon,
                "127.0.0.1", "en").execute().body();
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setLat(AppConstants.lat);
        pref.setLon(AppConstants.lon);
        pref.setNICNo(nic);
        pref.setIdenNo(nic);
        pref.setUserId(confirmed.getCustId());
        pref.setProfileKey(confirmed.getProfile_secret_key());
        pref.setIsPinSet("1");
        pref.setPin("1234");
        return pref;
    }

    /** Runs the main looper until done holds, as the device would while the app waits on the network. */
    public static void await(BooleanSupplier done) {
        // At most about 750 rounds of the 20 ms sleep fit in 15000 ms, fewer once looper idling
        // takes time.
        if (!waitFor(done, 15000)) {
            fail("the app did not get there in time");
        }
    }

    private static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling first runs callbacks already posted to the main thread, so done sees their
            // effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // This is checked after done, so a condition met right at the deadline still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause gives the network threads time to finish and post their results to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and starts it as Android would. */
    public static Activity follow(Activity from) {
        Activity next = next(15000);
        // fail throws, so null is never returned.
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        return next;
    }

    /** The next activity the app starts within millis, started as Android would, or null. */
    public static Activity next(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity also
        // removes it from the queue, so each intent is followed once.
        if (!waitFor(() -> (next[0] = app.getNextStartedActivity()) != null, millis)) {
            return null;
        }
        try {
            // Only explicit intents work here, because getComponent returns null without a
            // component.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, as a launch would.
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
