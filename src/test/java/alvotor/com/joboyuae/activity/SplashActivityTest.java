/*
 * Drives the splash screen under Robolectric against the test server from ServerTestBase. On a
 * first start it expects an auth key to be stored and the initial set-up screen to open on the
 * language choice. When the key request cannot reach the API, it expects a message and a retry
 * button. After the API address is pointed back at the server, the retry must lead on to set-up.
 */
package alvotor.com.joboyuae.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.fragment.general.ChooseLanguageFragment;

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void firstStartStoresKeyAndOpensLanguageChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Finishing is the signal that the key request has answered and the next screen was
        // started.
        waitFor(splash::isFinishing);
        assertFalse(pref().getAuthKey().isEmpty());
        InitialSetUpActivity setUp = next(splash, InitialSetUpActivity.class);
        assertTrue(setUp.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof ChooseLanguageFragment);
    }

    @Test
    public void failedKeyRequestOffersRetry() {
        // The API address is read from this system property; a loopback port the test server does
        // not use makes the key request fail.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.btnSplashRetry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse(((TextView) splash.findViewById(R.id.tvSplashMessage)).getText().toString().isEmpty());
        // Restored before the tap, so the retry is expected to read the property again and reach
        // the test server.
        System.setProperty("api.base.url", server.baseUrl());
        retry.performClick();
        waitFor(splash::isFinishing);
        assertEquals(InitialSetUpActivity.class, next(splash, InitialSetUpActivity.class).getClass());
    }
}
