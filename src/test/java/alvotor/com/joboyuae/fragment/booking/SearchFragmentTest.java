/*
 * Drives the home screen's search against the test server with Robolectric. openSearch taps the
 * search view on HomeActivity, takes the GeneralActivity it starts and waits for the full service
 * list. find then types a query and returns how many rows are left, and tapFirst lays the list
 * out, taps its first row and returns the intent that tap started. openSearch sets the search and
 * results fields that the other helpers read, so it must run first. The tests check filtering, the
 * empty-result label, where a tap leads, and that a change of city drops the last city's services.
 */
package alvotor.com.joboyuae.fragment.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.model.cityList.Datum;

public class SearchFragmentTest extends ServerTestBase {

    private GeneralActivity search;

    /** Location allowed, so that the home screen asks for no permission. */
    @Before
    public void allowLocation() {
        // Runs before each test, because HomeActivity.setup() is called inside the tests
        // themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    private RecyclerView results;

    private void openSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shown(home, R.id.svSearch).performClick();
        search = next(home, GeneralActivity.class);
        results = search.findViewById(R.id.rvSearchServices);
        // Eight is the unfiltered count for Dubai, the same 3 + 3 + 2 the services tab shows.
        // Waiting for that exact count means the list has loaded before any query is typed.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 8);
    }

    private int find(String text) {
        ((EditText) search.findViewById(R.id.etSearchService)).setText(text);
        // Draining the main looper lets the filtering triggered by the text change run, so the
        // count read next reflects the new query.
        shadowOf(Looper.getMainLooper()).idle();
        return results.getAdapter().getItemCount();
    }

    private Intent tapFirst() {
        // A RecyclerView creates no child views until it is measured and laid out, and without
        // this getChildAt(0) would return null.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1000);
        results.getChildAt(0).performClick();
        // The tap may start the next activity only after a reply, so this peeks until the intent
        // exists before consuming it below.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void typingFindsTheCitysServicesAndATapOpensThem() throws Exception {
        guestKey();
        chooseDubai();
        openSearch();
        assertEquals(3, find("clean"));
        assertEquals(View.GONE, search.findViewById(R.id.tvNoServices).getVisibility());
        assertEquals(0, find("zzz"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoServices).getVisibility());
        assertEquals(1, find("plumb"));
        Intent booking = tapFirst();
        assertEquals(ServiceBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("5", booking.getStringExtra("SERVICE_ID"));
        find("grocery");
        // Grocery opens with ID 0 rather than a booking screen, and the same tap stores its
        // category id, 11, in preferences.
        assertEquals(0, tapFirst().getIntExtra("ID", -1));
        assertEquals("11", pref().getCategoryId());
    }

    @Test
    public void searchInAnotherCityDoesNotOfferTheLastCitysServices() throws Exception {
        String key = guestKey();
        chooseDubai();
        // The services fetched for city "1" are cached in preferences, then the city is switched
        // to Sharjah (id 3) without refreshing that cache, so the search has to notice the change
        // itself.
        pref().setServices(api().getServices("Basic t", key, "1").execute().body().string());
        pref().setCityDetails(new Gson().fromJson("{\"city_id\":\"3\",\"city_name\":\"Sharjah\"}", Datum.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shown(home, R.id.svSearch).performClick();
        search = next(home, GeneralActivity.class);
        results = search.findViewById(R.id.rvSearchServices);
        // Seven rows rather than eight show the list now comes from city 3, and none of those may
        // match "electric".
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 7);
        assertEquals(0, find("electric"));
    }
}
