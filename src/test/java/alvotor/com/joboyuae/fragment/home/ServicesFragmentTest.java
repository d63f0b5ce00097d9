/*
 * Tests the services tab of the home screen and its tile adapter. tapTile lays out one category's
 * nested list of services and taps a tile, and tap does the same and then waits for the intent the
 * tap started. The home field holds the activity that tap reads. The tests check the Dubai
 * categories and their counts, what tiles open, that a check answered after the tab is left starts
 * nothing, and that a reused tile shows its top line.
 */
package alvotor.com.joboyuae.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.adapter.HomeServicesRecyclerviewAdapter;
import alvotor.com.joboyuae.model.serviceHome.Service;

public class ServicesFragmentTest extends ServerTestBase {

    private HomeActivity home;

    /** Location allowed, so that the home screen asks for no permission. */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    private static void tapTile(ViewGroup listing, int category, int position) {
        RecyclerView services = listing.getChildAt(category).findViewById(R.id.rvServices);
        // The nested list has no child views until it is measured and laid out, so
        // getChildAt(position) needs this first.
        services.measure(0, 0);
        services.layout(0, 0, 1080, 1000);
        services.getChildAt(position).performClick();
    }

    private Intent tap(ViewGroup listing, int category, int position) {
        tapTile(listing, category, position);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void servicesTabListsTheCitysServicesByCategory() throws Exception {
        guestKey();
        chooseDubai();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup listing = shown(home, R.id.llServiceListing);
        waitFor(() -> listing.getChildCount() == 3);
        String[] names = {"Cleaning", "Maintenance", "Moving and Delivery"};
        // 3 + 3 + 2 = 8, the same total the search screen lists for Dubai.
        int[] counts = {3, 3, 2};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) listing.getChildAt(i).findViewById(R.id.tvCategoryName)).getText().toString());
            assertEquals(counts[i], ((RecyclerView) listing.getChildAt(i).findViewById(R.id.rvServices)).getAdapter().getItemCount());
        }
        // The first tile of the second category is AC Repair, which opens a booking screen.
        Intent booking = tap(listing, 1, 0);
        assertEquals(ServiceBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("AC Repair", booking.getStringExtra("SERVICE_NAME"));
        // The second tile of the third category opens with ID 0 and stores category 11 and its
        // name, Grocery Delivery, in preferences.
        assertEquals(0, tap(listing, 2, 1).getIntExtra("ID", -1));
        assertEquals("11", pref().getCategoryId());
        assertEquals("Grocery Delivery", pref().getCategory().getName());
    }

    @Test
    public void unpaidCheckAnsweredAfterTheTabIsLeftOpensNothing() throws Exception {
        guestKey();
        chooseDubai();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.bottomBar);
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup listing = shown(home, R.id.llServiceListing);
        waitFor(() -> listing.getChildCount() == 3);
        tapTile(listing, 1, 0);
        // The dialog raised by the tap is captured before the tab switch, so its closing can be
        // awaited.
        Dialog check = ShadowDialog.getLatestDialog();
        bar.getChildAt(0).performClick();
        waitFor(() -> !check.isShowing());
        // Once the dialog closes after the tab has been left, no activity may have been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aTileReusedPastTheFirstRowShowsItsTopLine() {
        List<Service> services = new Gson().fromJson("[{\"name\":\"A\"},{\"name\":\"B\"},{\"name\":\"C\"},{\"name\":\"D\"},{\"name\":\"E\"}]",
                new TypeToken<List<Service>>() { }.getType());
        HomeServicesRecyclerviewAdapter adapter = new HomeServicesRecyclerviewAdapter(RuntimeEnvironment.getApplication(), services);
        HomeServicesRecyclerviewAdapter.MainViewHolder tile = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(tile, 0);
        // Binding positions 0 and then 4 on the same holder imitates a recycled tile, and the
        // state set for position 0 must not remain on it.
        adapter.onBindViewHolder(tile, 4);
        assertEquals("E", text(tile.itemView, R.id.tvServiceName));
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.viewTop).getVisibility());
    }
}
