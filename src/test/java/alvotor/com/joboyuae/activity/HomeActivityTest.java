/*
 * Robolectric tests drive the home screen against the test server from ServerTestBase: the feed's
 * tiles, lists and ad pages, the bottom tabs and toolbar, the drawer for guests and signed-in
 * users, sign-out, an expired session, the welcome offer, rating the last job and reverse-geocoded
 * location. Each test first sets up preferences and server data, builds HomeActivity through
 * setup, and waits for its replies before clicking. Screens started by clicks are checked through
 * the next started intent. The helpers remove these intents one at a time, so a test reads them in
 * the order its clicks produced them.
 */
package alvotor.com.joboyuae.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.Manifest;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonObject;

import alvotor.com.joboyuae.fragment.general.ChooseLanguageFragment;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.fragment.deals.DealsListingFragment;
import alvotor.com.joboyuae.fragment.home.HomeFragment;
import alvotor.com.joboyuae.fragment.home.ServicesFragment;
import alvotor.com.joboyuae.fragment.store.CategoryListingFragment;

public class HomeActivityTest extends ServerTestBase {

    private HomeActivity home;

    /** Location allowed, so that the home screen asks for no permission. */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Opens the home screen as a guest in Dubai and returns only once the services grid has an
     * adapter, that is, once the feed reply has been applied, so callers can read tiles straight
     * away.
     */
    private void openHome() throws Exception {
        guestKey();
        chooseDubai();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> grid() != null && grid().getAdapter() != null);
    }

    private GridView grid() {
        return home.findViewById(R.id.gridServices);
    }

    private Fragment tab() {
        return home.getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    /**
     * peekNextStartedActivity only looks without consuming, so the wait can repeat safely;
     * getNextStartedActivity then removes the intent, and the following call yields the next one.
     */
    private Intent started() {
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * RecyclerView creates child views only during layout, so without this measure and layout pass
     * getChildAt would return null.
     */
    private static void click(RecyclerView list, int position) {
        // The width is fixed at 1080 and the height is capped at 4000, so the first rows fit and
        // are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(position).performClick();
    }

    private View page(int pagerId, int position) {
        ViewPager pager = home.findViewById(pagerId);
        // Instantiating the page directly builds its view without the pager having to lay out, and
        // the image inside it is the clickable target.
        return ((View) pager.getAdapter().instantiateItem(pager, position)).findViewById(R.id.ivItemImage);
    }

    private void tapTile(int position) {
        // A null view is passed because the grid's click listener only needs the position and the
        // item id.
        grid().performItemClick(null, position, grid().getItemIdAtPosition(position));
    }

    @Test
    public void homeFeedShowsTheCitysSectionsAndEachTapOpensItsScreen() throws Exception {
        openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivJoboy).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvTittle).getVisibility());
        // The feed's service tiles plus a trailing "More" tile make seven, so the last index, 6,
        // is the tile that later opens the services tab.
        assertEquals(7, grid().getAdapter().getCount());
        assertEquals("More", ((TextView) grid().getAdapter().getView(6, null, grid()).findViewById(R.id.tvServiceName)).getText().toString());
        RecyclerView products = home.findViewById(R.id.rvFeaturedProducts);
        RecyclerView deals = home.findViewById(R.id.rvDeals);
        assertTrue(products.getAdapter().getItemCount() > 0);
        assertTrue(deals.getAdapter().getItemCount() > 0);
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.llDealType)).getChildCount());

        tapTile(0);
        Intent booking = started();
        assertEquals(ServiceBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("1", booking.getStringExtra("SERVICE_ID"));
        assertEquals("Home Cleaning", booking.getStringExtra("SERVICE_NAME"));

        // Tile 5 is a store category: the category id travels through preferences ("11") rather
        // than as an intent extra, while the intent carries only ID 0.
        tapTile(5);
        Intent store = started();
        assertEquals(ProductActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(0, store.getIntExtra("ID", -1));
        assertEquals("11", pref().getCategoryId());

        click(products, 0);
        Intent product = started();
        assertEquals(2, product.getIntExtra("ID", -1));
        assertEquals("101", product.getStringExtra("PRODUCT_ID"));
        assertEquals("11", product.getStringExtra("CAT_ID"));

        click(deals, 0);
        Intent deal = started();
        assertEquals(GeneralActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(3, deal.getIntExtra("ID", -1));
        assertEquals("1", deal.getStringExtra("DEAL_ID"));

        // Ad pages open the same screens as the lists: a service ad carries SERVICE_ID, a featured
        // store ad sets category "21" in preferences, and the second featured ad is a deal with
        // DEAL_ID "2".
        page(R.id.rvServieAds, 0).performClick();
        assertEquals("1", started().getStringExtra("SERVICE_ID"));
        page(R.id.rvFeaturedAds, 0).performClick();
        Intent flowers = started();
        assertEquals(0, flowers.getIntExtra("ID", -1));
        assertEquals("21", pref().getCategoryId());
        page(R.id.rvFeaturedAds, 1).performClick();
        assertEquals("2", started().getStringExtra("DEAL_ID"));
    }

    /**
     * Checks the toolbar for one tab: a null title means the logo shows and the title view is not
     * read, while a title means the logo is hidden; cart and search are the expected visibilities.
     */
    private void assertToolbar(String title, int cart, int search) {
        // When title is null both sides are null, so the title view's text is skipped instead of
        // compared.
        assertEquals(title, title == null ? null : text(R.id.tvTittle));
        assertEquals(title == null ? View.VISIBLE : View.GONE, home.findViewById(R.id.ivJoboy).getVisibility());
        assertEquals(cart, home.findViewById(R.id.ivCart).getVisibility());
        assertEquals(search, home.findViewById(R.id.ivSearch).getVisibility());
    }

    @Test
    public void tabsOpenTheirScreensAndSetTheToolbar() throws Exception {
        openHome();
        assertToolbar(null, View.VISIBLE, View.GONE);
        tapTile(6);
        // Idling the main looper lets the fragment transaction queued by the tile click run before
        // the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab() instanceof ServicesFragment);
        assertToolbar("Services", View.VISIBLE, View.VISIBLE);
        // On the services tab the search icon is visible and opens an activity with ID 0.
        assertEquals(0, tap(R.id.ivSearch).getIntExtra("ID", -1));
        selectTab(2);
        assertTrue(tab() instanceof CategoryListingFragment);
        assertToolbar("Store", View.VISIBLE, View.GONE);
        selectTab(3);
        assertTrue(tab() instanceof DealsListingFragment);
        assertToolbar("Deals", View.GONE, View.GONE);

        selectTab(0);
        assertToolbar(null, View.VISIBLE, View.GONE);
        // The fragment's string form is the failure message, showing which tab was shown instead.
        assertTrue(String.valueOf(tab()), tab() instanceof HomeFragment);
        ViewGroup dealTypes = shown(home, R.id.llDealType);
        // The deal-type row is refilled when the home tab comes back, so the test waits for its
        // four entries before clicking one.
        waitFor(() -> dealTypes.getChildCount() == 4);
        dealTypes.getChildAt(1).findViewById(R.id.tvDeals).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab() instanceof DealsListingFragment);
        // The second deal type switches to the deals tab and stores "2" as the selected type.
        assertEquals("2", pref().getmDealType());
    }

    /**
     * Clicks a bottom-bar entry by index and idles the looper so that the tab's fragment is in
     * place when this returns.
     */
    private void selectTab(int position) {
        ((ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return text(home, id);
    }

    /**
     * Clicks a view and returns the activity it started, or null when the click started none; the
     * first call-us tap relies on this because it only asks for a permission.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void guestDrawerAsksForSignInAndOpensEachEntry() throws Exception {
        openHome();
        // A guest drawer shows placeholder texts and hides sign-out; cart, order history and
        // sign-in all lead to AuthActivity.
        assertEquals("Mobile Number", text(R.id.txtNavMobNo));
        assertEquals("LOCATION", text(R.id.selected_city));
        assertEquals(View.GONE, home.findViewById(R.id.llSignout).getVisibility());
        assertEquals(AuthActivity.class.getName(), tap(R.id.llCart).getComponent().getClassName());
        assertEquals("Login to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthActivity.class.getName(), tap(R.id.llOrderHistory).getComponent().getClassName());
        assertEquals(AuthActivity.class.getName(), tap(R.id.llSignIn).getComponent().getClassName());
        assertEquals(1, tap(R.id.llAboutus).getIntExtra("ID", -1));
        assertEquals(2, tap(R.id.llTermsandConditions).getIntExtra("ID", -1));
        assertEquals(InitialSetUpActivity.class.getName(), tap(R.id.llSelectCity).getComponent().getClassName());
        home.findViewById(R.id.llChangeLanguage).performClick();
        InitialSetUpActivity setUp = next(home, InitialSetUpActivity.class);
        assertTrue(setUp.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof ChooseLanguageFragment);

        tap(R.id.llCallUs);
        // Without CALL_PHONE the first tap only requests it; once it is granted, the second tap
        // starts the call intent directly.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = tap(R.id.llCallUs);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+971500000000", call.getDataString());
        Intent rate = tap(R.id.llRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=alvotor.com.joboyuae"));
    }

    @Test
    public void signedInDrawerOpensCartAndHistoryAndSignsOut() throws Exception {
        chooseDubai();
        signedIn("505556666", "secret1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Test User", text(R.id.txtNavName));
        assertEquals("505556666", text(R.id.txtNavMobNo));
        assertEquals("Dubai", text(R.id.selected_city));
        assertEquals(1, tap(R.id.llCart).getIntExtra("ID", -1));
        assertEquals(3, tap(R.id.llOrderHistory).getIntExtra("ID", -1));

        // The old key is kept so the test can check that sign-out replaces it with a new,
        // non-empty guest key rather than just clearing it.
        String oldKey = pref().getAuthKey();
        home.findViewById(R.id.llSignout).performClick();
        // After sign-out the user id is cleared, the drawer returns to guest mode and AuthActivity
        // opens.
        assertNull(pref().getUserDetails().getId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llSignIn).getVisibility());
        assertEquals("Mobile Number", text(R.id.txtNavMobNo));
        assertEquals(AuthActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(!pref().getLoginStatus() && !pref().getAuthKey().isEmpty() && !pref().getAuthKey().equals(oldKey));
    }

    @Test
    public void signOutSpinnerClosesWhenTheKeyIsRefused() throws Exception {
        chooseDubai();
        signedIn("506667777", "secret1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Later requests are pointed at a path on the test server that refuses the key, so the
        // sign-out spinner has to close on failure as well as on success.
        System.setProperty("api.base.url", server.baseUrl() + "gone/");
        home.findViewById(R.id.llSignout).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        waitFor(() -> !spinner.isShowing());
    }

    @Test
    public void expiredSessionReturnsToTheLauncherWithTheSessionCleared() throws Exception {
        chooseDubai();
        signedIn("507778888", "secret1");
        // A key the server rejects, so each call the home screen makes answers 403.
        pref().setAuthKey("stale");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(home::isFinishing);
        // Each of the screen's calls answers 403 and clears the key: all are in before the launcher asks for a new one.
        settle();
        // The session is cleared to an empty key; the launcher then fetches a fresh key and goes
        // on to HomeActivity.
        assertFalse(pref().getLoginStatus());
        assertEquals("", pref().getAuthKey());
        SplashActivity splash = next(home, SplashActivity.class);
        waitFor(splash::isFinishing);
        assertFalse(pref().getAuthKey().isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeOfferShowsOncePerDay() throws Exception {
        chooseDubai();
        signedIn("508889999", "secret1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The welcome dialog is the first dialog shown; its description arrives from the server
        // later, hence the wait.
        Dialog welcome = ShadowDialog.getShownDialogs().get(0);
        TextView offer = welcome.findViewById(R.id.tvDescription);
        waitFor(() -> offer.getText().toString().endsWith("Code: CLEAN10"));
        assertEquals("10 percent off any service. Code: CLEAN10", offer.getText().toString());
        assertEquals("Hi Test User,Let 's get things done today!", ((TextView) welcome.findViewById(R.id.tvTitle)).getText().toString());
        welcome.findViewById(R.id.btnOk).performClick();
        assertFalse(welcome.isShowing());
        // Dialogs shown before the second launch are skipped, so only the dialogs of the relaunch
        // on the same day are checked, and none of them may hold an offer description.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(d.findViewById(R.id.tvDescription));
        }
    }

    @Test
    public void welcomeOfferWithoutADescriptionKeepsTheDialog() throws Exception {
        // Through reflection, the coupon with offer_id "1" in the server's catalog loses its
        // offer_description, so the welcome reply comes without one.
        Object catalog = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "db"), "cat");
        ReflectionHelpers.<JsonObject>callInstanceMethod(catalog, "find", ClassParameter.from(String.class, "coupons"),
                ClassParameter.from(String.class, "offer_id"), ClassParameter.from(String.class, "1")).remove("offer_description");
        chooseDubai();
        signedIn("508889998", "secret1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog welcome = ShadowDialog.getShownDialogs().get(0);
        // Several settle rounds give any late reply a chance to close the dialog; it must still be
        // showing afterwards.
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertTrue(welcome.isShowing());
    }

    /**
     * Creates an order for the customer through the API with the current key, sending 18
     * plain-text parts, then sets its server status to "1" and returns the id read from the
     * reply's "data" field.
     */
    private String finishedOrder(String customer) throws Exception {
        MediaType plain = MediaType.parse("text/plain");
        String[] v = {"4", "7", "1", customer, "Villa 1", "0", "", "", "1", "0", "0", "0", "0", "1", "", "100", "", ""};
        RequestBody[] b = new RequestBody[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = RequestBody.create(plain, v[i]);
        }
        String id = new org.json.JSONObject(api().createOrder("Basic t", pref().getAuthKey(), b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7],
                b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17]).execute().body().string()).getString("data");
        server.setOrderStatus(id, "1");
        return id;
    }

    private Dialog ratingDialog(int shownBefore) {
        // Only a dialog shown after shownBefore with a skip button counts, so the welcome dialog
        // and older rating dialogs are ignored.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shownBefore && ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lastJobIsRatedOrSkipped() throws Exception {
        chooseDubai();
        String customer = signedIn("509990000", "secret1");
        pref().setCurrentDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        String first = finishedOrder(customer);
        String second = finishedOrder(customer);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog rate = ratingDialog(0);
        assertEquals("AC Repair", ((TextView) rate.findViewById(R.id.tvJobDescription)).getText().toString());
        // Submitting without stars is refused with a toast and leaves the dialog open.
        rate.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please rate your service provider", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
        ((TextView) rate.findViewById(R.id.et_feedback)).setText(" Quick and tidy ");
        rate.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !rate.isShowing());
        assertEquals("Thank you for rating our service provider.", ShadowToast.getTextOfLatestToast());
        // Either order may have been offered, so "other" is the one still without a rating and the
        // rated one is whichever remains; a rating of 4 is stored as "4.0".
        String other = server.order(first).has("rating") ? second : first;
        com.google.gson.JsonObject rated = server.order(other.equals(first) ? second : first);
        assertEquals("4.0", rated.get("rating").getAsString());
        assertEquals("Quick and tidy", rated.get("feedback").getAsString());

        int shown = ShadowDialog.getShownDialogs().size();
        // A new launch offers the remaining unrated order; skipping closes the dialog, sets rate
        // status "1" in preferences and leaves that order's user_rated_status at "0".
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog again = ratingDialog(shown);
        again.findViewById(R.id.btnSkip).performClick();
        assertFalse(again.isShowing());
        assertEquals("1", pref().getRateStatus());
        assertEquals("0", server.order(other).get("user_rated_status").getAsString());
    }

    /**
     * Robolectric shadow for Geocoder: whatever the coordinates, getFromLocation returns one US
     * address whose first line is split by hyphens.
     */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Villa 5-Al Wasl Road-Dubai");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void locationStoresLineAndCityForBooking() throws Exception {
        // GPS is enabled with a fresh last known fix, so the home screen can take its location
        // without waiting for an update.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2);
        here.setLongitude(55.27);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openHome();
        // The first hyphen part of the address line becomes the stored line, and the remaining
        // parts, joined by a comma, become the city.
        assertEquals("Villa 5", pref().getLine());
        assertEquals("Al Wasl Road,Dubai", pref().getCity());
    }
}
