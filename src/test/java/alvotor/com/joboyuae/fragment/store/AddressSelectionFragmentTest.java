/*
 * Robolectric tests that take a cart to the address screen, pick a place through the Places search
 * screen, fill the name and address, and check whether the app stays on the address step or moves
 * on to payment. PlaceGeocoder replaces the platform Geocoder and answers every lookup with one
 * UAE address. Its coordinates depend only on whether the searched text ends in "Dubai", so the
 * test decides which side of the delivery-region check a place falls on. The helpers are called in
 * the order toAddress, searchPlace, fillAndContinue, and CartFragmentTest reuses toAddress.
 */
package alvotor.com.joboyuae.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.fragment.orderHistory.PaymentGateWaySelectionFragment;
import alvotor.com.joboyuae.model.store.AddressSelection.AddressSelectionClass;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;

/**
 * Installs PlaceGeocoder for every test in this class, so place lookups never reach a real
 * geocoder.
 */
@Config(shadows = AddressSelectionFragmentTest.PlaceGeocoder.class)
public class AddressSelectionFragmentTest extends ServerTestBase {

    /** Finds "... Dubai" inside Dubai, anything else in the desert between the cities. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Always reporting true means any caller that first asks whether a geocoder exists goes on
         * to geocode.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Answers at once with one address and ignores max. For example, "Downtown Dubai" gives
         * 25.2, 55.27 and "Hatta Road" gives 24.0, 55.0. The address line echoes the searched
         * text, which is why the stored Google address later equals it.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            Address a = new Address(Locale.US);
            a.setCountryCode("AE");
            a.setAddressLine(0, name);
            a.setLatitude(name.endsWith("Dubai") ? 25.2 : 24.0);
            a.setLongitude(name.endsWith("Dubai") ? 55.27 : 55.0);
            listener.onGeocode(Collections.singletonList(a));
        }
    }

    /** Proceeds from the cart to the address screen. */
    public static ProductActivity toAddress(ProductActivity cart) {
        cart.findViewById(R.id.tvProceed).performClick();
        // Moves the main looper's clock forward 1100 ms so work the click posted with a delay can
        // run; the appearance of btnContinue then shows that the address screen is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> cart.findViewById(R.id.btnContinue) != null);
        return cart;
    }

    /** Taps the place field and picks what the Places screen finds for the text. */
    public static void searchPlace(ProductActivity activity, String text) {
        activity.findViewById(R.id.tvLandmark).performClick();
        // The landmark tap must have started an activity for a result; if it did not, started is
        // null and the next line fails.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PlaceAutocompleteActivity places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, started.intent).setup().get();
        // Relies on the Places screen's layout: the first child of the form is the text field and
        // the second is the search button.
        ViewGroup form = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
        // Only after Places has finished are its result code and intent final. They are handed
        // back under the original intent so that the request code matches what the landmark tap
        // started.
        waitFor(places::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    public static void fillAndContinue(ProductActivity activity) {
        ((EditText) activity.findViewById(R.id.tvName)).setText("Sara");
        ((EditText) activity.findViewById(R.id.tvAddress1)).setText("Villa 12");
        activity.findViewById(R.id.btnContinue).performClick();
        // Flushes the main looper so any fragment change caused by Continue has run before the
        // caller checks the container.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeOutsideDeliveryRegionsIsRefusedAndOneInsideReachesPayment() throws Exception {
        chooseDubai();
        String customer = signedIn("501234570", "secret1");
        CartFragmentTest.addToCart(customer, "102", 1);
        ProductActivity activity = toAddress(CartFragmentTest.openCart(1));
        searchPlace(activity, "Hatta Road");
        // "Hatta Road" geocodes to 24.0, outside Dubai, so the place is refused and the landmark
        // field stays empty.
        assertEquals("Sorry, You are not under serviceable area.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tvLandmark)).getText().toString());
        fillAndContinue(activity);
        // With no accepted place, Continue leaves the address fragment in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof AddressSelectionFragment);

        searchPlace(activity, "Downtown Dubai");
        assertEquals("You are under serviceable area.", ShadowToast.getTextOfLatestToast());
        fillAndContinue(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof PaymentGateWaySelectionFragment);
        // 8.40 is one unit of product 102 at 8.00 plus 5% tax of 0.40, the same rate seen in the
        // cart tests.
        assertEquals("AED : 8.40", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());
        AddressSelectionClass chosen = pref().getStoreAddressDetails();
        assertEquals("Downtown Dubai", chosen.getGoogleAddress());
        assertEquals("Villa 12", chosen.getAddress());
        // The latitude is stored as text and comes from the geocoded address, not from the text
        // the user typed.
        assertEquals("25.2", chosen.getLatitude());
    }
}
