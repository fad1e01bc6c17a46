package com.app.sesapay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.sesapay.stub.StubServer;
import com.app.sesapay.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric against the stand-in server, from its launcher screen
 * through every screen it opens by itself, printing each one. Run by name: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = AppRun.startHost();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The loop ends when AppRun.next answers null, so a screen that opens nothing by
            // itself within 5000 ms ends the run.
            while (screen != null) {
                // The condition always holds, so this call only gives the screen's pending work
                // the settling pass that await makes.
                AppRun.await(() -> true);
                System.out.println("== " + screen.getClass().getSimpleName());
                print(screen.getWindow().getDecorView());
                screen = AppRun.next(5000);
            }
        } finally {
            // This is in a finally block so the server stops even when a screen throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped along with its whole subtree, so only what is on screen is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
