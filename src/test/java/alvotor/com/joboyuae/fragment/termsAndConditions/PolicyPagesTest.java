/*
 * Robolectric tests that launch GeneralActivity with an "ID" extra of 1 (About Us) or 2 (the Terms
 * And Conditions pager) and check titles, page HTML and dialogs, including Arabic text when the
 * language preference is "ar". Each test first sets state through the ServerTestBase helpers, and
 * only then builds the activity. Page HTML is read from the WebView shadow's last
 * loadDataWithBaseURL call. Two tests cover failure paths: one with no active network, and one
 * where the API points at a socket that never replies.
 */
package alvotor.com.joboyuae.fragment.termsAndConditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.GeneralActivity;

public class PolicyPagesTest extends ServerTestBase {


    /**
     * The helpers must run before setup(), because setup() drives the activity through onCreate to
     * onResume and the activity reads this state there.
     */
    private static GeneralActivity open(int id, String language) throws Exception {
        guestKey();
        chooseDubai();
        pref().setSelectedLanguage(language);
        return Robolectric.buildActivity(GeneralActivity.class, new Intent().putExtra("ID", id)).setup().get();
    }

    /**
     * The HTML arrives after setup returns, so this polls until loadDataWithBaseURL has been
     * called; reading the shadow at once could give null.
     */
    private static String page(WebView web) {
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutUsShowsTheServersPageInTheChosenLanguage() throws Exception {
        GeneralActivity about = open(1, "ar");
        assertEquals("معلومات عنا", about.getSupportActionBar().getTitle().toString());
        // About Us draws into a WebView with the id tv_cancellation, the same id the terms pager's
        // cancellation tab uses.
        assertTrue(page(about.findViewById(R.id.tv_cancellation)).contains("نربطك بمقدمي خدمات منزلية موثوقين"));
        // The progress dialog must already be closed once the page HTML has arrived.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void termsTabsShowTermsPrivacyAndCancellation() throws Exception {
        GeneralActivity terms = open(2, "en");
        assertEquals("Terms And Conditions", terms.getSupportActionBar().getTitle().toString());
        ViewPager pager = terms.findViewById(R.id.tc_viewpager);
        assertEquals("Privacy Policy", pager.getAdapter().getPageTitle(1));
        assertTrue(page(terms.findViewById(R.id.tv_terms_and_conditions)).contains("you agree to pay the amount shown on the invoice"));
        assertTrue(page(terms.findViewById(R.id.tv_privacy)).contains("<h3>Privacy Policy</h3>"));
        // ViewPager keeps only nearby pages alive, so tab 2 may have no view until the pager moves
        // to it; the wait polls until its WebView exists.
        pager.setCurrentItem(2);
        waitFor(() -> terms.findViewById(R.id.tv_cancellation) != null);
        assertTrue(page(terms.findViewById(R.id.tv_cancellation)).contains("Cancel free of charge"));
    }

    @Test
    public void offlinePagesLeaveNoSpinner() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, neither screen may leave a progress dialog showing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(1, "en");
        ((ViewPager) open(2, "en").findViewById(R.id.tc_viewpager)).setCurrentItem(2);
        // Runs the queued main-thread tasks so that any pending show or dismiss calls on the
        // dialogs take effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog shown during the test must now be closed; an empty list also passes.
        for (Dialog spinner : ShadowDialog.getShownDialogs()) {
            assertFalse(spinner.isShowing());
        }
    }

    @Test
    public void leavingBeforeAFailedReplyDoesNotCrash() throws Exception {
        guestKey();
        chooseDubai();
        // Port 0 picks a free port, and the socket never accepts a connection, so requests sent to
        // it get no reply while the activities are alive.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/");
            ActivityController<GeneralActivity> about = Robolectric.buildActivity(GeneralActivity.class, new Intent().putExtra("ID", 1)).setup();
            ActivityController<GeneralActivity> terms = Robolectric.buildActivity(GeneralActivity.class, new Intent().putExtra("ID", 2)).setup();
            // Both screens are destroyed while their requests are still waiting for a reply.
            about.pause().stop().destroy();
            terms.pause().stop().destroy();
        }
        // Leaving the try block closes the socket, so the waiting calls fail. After settle, no
        // toast may have been shown by the screens that were already destroyed.
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
