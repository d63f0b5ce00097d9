/*
 * Robolectric tests cover city and language setup against the test server: the first start from
 * the launcher in Arabic, a signed-in city change and a city screen removed before its replies
 * arrive. pickCity is the shared step that picks a grid entry and returns the HomeActivity that
 * the setup screen started as it finished.
 */
package alvotor.com.joboyuae.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.fragment.general.ChangeCityFragment;

public class InitialSetUpActivityTest extends ServerTestBase {

    /** Location allowed, so that the home screen asks for no permission. */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Picks a city by grid position once both the country and the four cities have loaded, checks
     * that setup finished, and returns the home screen it started.
     */
    private static HomeActivity pickCity(InitialSetUpActivity setUp, int position) {
        GridView cities = shown(setUp, R.id.gvCitySelection);
        // The country is stored by its own call, which may answer after the cities.
        waitFor(() -> pref().getCountryDetails() != null);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4);
        // The position doubles as the item id because the click handler needs only the position.
        cities.performItemClick(null, position, position);
        assertTrue(setUp.isFinishing());
        return next(setUp, HomeActivity.class);
    }

    @Test
    public void firstStartInArabicStoresLanguageAndCityAndOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        InitialSetUpActivity setUp = next(splash, InitialSetUpActivity.class);
        View languages = setUp.findViewById(R.id.llLanguage);
        // The select control reveals the language list; picking Arabic moves to the city fragment
        // and stores "ar" with the language flag set.
        setUp.findViewById(R.id.llSelect).performClick();
        assertEquals(View.VISIBLE, languages.getVisibility());
        setUp.findViewById(R.id.tvArabic).performClick();
        waitFor(() -> setUp.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof ChangeCityFragment);
        assertEquals("ar", pref().getSelectedLanguage());
        assertTrue(pref().getLanguageStatus());

        HomeActivity home = pickCity(setUp, 1);
        assertEquals("2", pref().getCityDetails().getCityId());
        assertEquals("971", pref().getCountryDetails().getCountryCode());
        // The home screen shows the city name and the tab labels from the Arabic resources.
        assertEquals("أبو ظبي", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
        ViewGroup homeTab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(0);
        assertEquals("الرئيسية", ((TextView) homeTab.getChildAt(1)).getText().toString());

        // A later launch applies the stored "ar" locale and goes straight to HomeActivity without
        // setup.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("ar", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(HomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInChangeOfCityClearsTheCart() throws Exception {
        chooseDubai();
        String id = signedIn("504445555", "secret1");
        // One cart line is added through the API so that there is something for the city change to
        // clear.
        api().addToCart("Basic t", pref().getAuthKey(), id, "102", "1", "", "6", "", "0.3", "6.3", "1", "", "11").execute();
        assertEquals(1, server.cart(id).size());
        InitialSetUpActivity setUp = Robolectric.buildActivity(InitialSetUpActivity.class).setup().get();
        pickCity(setUp, 2);
        assertEquals("Sharjah", pref().getCityDetails().getCityName());
        // The cart is emptied on the server after the city is picked, possibly after the home
        // screen has opened, so the test waits for it.
        waitFor(() -> server.cart(id).isEmpty());
    }

    @Test
    public void cityScreenLeftBeforeItsRepliesDoesNothing() throws Exception {
        chooseDubai();
        guestKey();
        InitialSetUpActivity setUp = Robolectric.buildActivity(InitialSetUpActivity.class).setup().get();
        shown(setUp, R.id.gvCitySelection);
        settle();
        // Any call made from now on is refused by the server, which would normally end the
        // session.
        pref().setAuthKey("expired");
        ChangeCityFragment left = new ChangeCityFragment();
        // The fragment is added and removed at once, so its replies arrive only after it has left;
        // the activity must not react to them by finishing.
        setUp.getSupportFragmentManager().beginTransaction().add(R.id.llContainer, left).commitNow();
        setUp.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        settle();
        assertFalse(setUp.isFinishing());
    }
}
