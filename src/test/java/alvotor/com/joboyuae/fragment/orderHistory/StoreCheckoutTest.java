/*
 * Robolectric tests for store checkout up to the payment choice. They reuse CartFragmentTest and
 * AddressSelectionFragmentTest helpers to fill a cart, apply or remove a coupon and choose an
 * address. Then they confirm a payment option and check the stored order and the screen that
 * follows. PlaceGeocoder is installed as a shadow for the address search. One test covers cash on
 * delivery; the other covers a declined and then an approved online payment, using the static
 * PaymentOptions.testApproves switch.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.fragment.store.AddressSelectionFragmentTest;
import alvotor.com.joboyuae.fragment.store.CartFragmentTest;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;

@Config(shadows = AddressSelectionFragmentTest.PlaceGeocoder.class)
public class StoreCheckoutTest extends ServerTestBase {

    /**
     * Clicks the payment option and idles so that its bottom sheet is added, tagged dialog, under
     * the PaymentGateWaySelectionFragment in the container. It then clicks the child at index 1 of
     * the sheet's first container to confirm.
     */
    private static void confirm(ProductActivity activity, int option) {
        activity.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentGateWaySelectionFragment payment = (PaymentGateWaySelectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.llContainer);
        ViewGroup sheet = (ViewGroup) payment.getChildFragmentManager().findFragmentByTag("dialog").getView();
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick();
    }

    /**
     * Removing the SHOP15 coupon must bring the total back to 84.00 and leave a zero discount on
     * the stored order. Cash on delivery is saved as payment_mode 1, empties the cart and opens
     * the receipt.
     */
    @Test
    public void cashOnDeliveryPlacesOrderWithoutTheRemovedCoupon() throws Exception {
        chooseDubai();
        String customer = signedIn("501234571", "secret1");
        CartFragmentTest.addToCart(customer, "102", 10);
        ProductActivity cart = CartFragmentTest.openCart(1);
        CartFragmentTest.applyCoupon(cart, "SHOP15");
        cart.findViewById(R.id.ivClose).performClick();
        waitFor(() -> "AED 84.00".equals(((TextView) cart.findViewById(R.id.tvTotal)).getText().toString()));
        ProductActivity activity = AddressSelectionFragmentTest.toAddress(cart);
        AddressSelectionFragmentTest.searchPlace(activity, "Downtown Dubai");
        AddressSelectionFragmentTest.fillAndContinue(activity);

        confirm(activity, R.id.llCashOnDelivery);
        // Waiting for the activity to finish gives the order request time to complete before the
        // server is read.
        waitFor(activity::isFinishing);
        JsonObject order = server.orders(customer).get(0);
        assertEquals("1", order.get("payment_mode").getAsString());
        assertEquals("0.00", order.get("total_discount").getAsString());
        assertEquals("84.00", order.get("grand_total").getAsString());
        assertEquals(0, server.cart(customer).size());
        ProductActivity receipt = next(activity, ProductActivity.class);
        waitFor(() -> !((TextView) receipt.findViewById(R.id.tvCartId)).getText().toString().isEmpty());
        assertEquals("Cash on delivery", ((TextView) receipt.findViewById(R.id.tvPaymentMode)).getText().toString());
    }

    /**
     * An earlier checkout2 order for product 301, whose 45 and 2.25 sum to its 47.25, gives the
     * customer a saved address that rbHome then selects. Online payment sends 71.40 and that
     * address to the SDK, and a decline places no order. After testApproves is set, an approval
     * stores payment mode 3, an ORD code and a 12.00 discount.
     */
    @Test
    public void onlinePaymentDeclinedThenApprovedPlacesOrderToSavedAddress() throws Exception {
        chooseDubai();
        String customer = signedIn("501234572", "secret1");
        CartFragmentTest.addToCart(customer, "301", 1);
        api().checkout2("Basic test", pref().getAuthKey(), Integer.parseInt(customer), Integer.parseInt(customer), 7, 1, "Villa 12", "2024-05-01",
                "10:00", 1, 1, 2, "", "0", "Downtown Dubai", "25.2", "55.27", 45, 2.25, null, "0.00", "47.25").execute();
        CartFragmentTest.addToCart(customer, "102", 10);
        ProductActivity cart = CartFragmentTest.openCart(1);
        CartFragmentTest.applyCoupon(cart, "SHOP15");
        waitFor(() -> "AED 71.40".equals(((TextView) cart.findViewById(R.id.tvTotal)).getText().toString()));
        ProductActivity activity = AddressSelectionFragmentTest.toAddress(cart);
        // The saved address reaches preferences asynchronously, so the Home option is chosen only
        // after it is stored.
        waitFor(() -> !pref().getFavoriteAddress().isEmpty());
        activity.findViewById(R.id.rbHome).performClick();
        assertEquals("You are under serviceable area.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        confirm(activity, R.id.llNetBanking);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        MerchantDetails merchant = (MerchantDetails) pay.getSerializableExtra("merchant");
        assertEquals("71.40", merchant.getAmount());
        assertEquals("Villa 12, Downtown Dubai", ReflectionHelpers.getField(merchant, "add1"));
        Robolectric.buildActivity(PaymentOptions.class, pay).create();
        assertEquals("Payment Declined Transaction declined", ShadowToast.getTextOfLatestToast());
        // The single order is the checkout2 one, so the decline saved nothing.
        assertEquals(1, server.orders(customer).size());

        // The flag is static, so finally resets it and later tests decline again.
        PaymentOptions.testApproves = true;
        try {
            confirm(activity, R.id.llNetBanking);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Robolectric.buildActivity(PaymentOptions.class, shadowOf(activity).getNextStartedActivity()).create();
        } finally {
            PaymentOptions.testApproves = false;
        }
        waitFor(activity::isFinishing);
        // The first entry is the newly approved order, as its payment mode and discount show.
        JsonObject order = server.orders(customer).get(0);
        assertEquals("3", order.get("payment_mode").getAsString());
        assertTrue(order.get("order_code").getAsString().startsWith("ORD"));
        assertEquals("12.00", order.get("total_discount").getAsString());
        assertEquals("Villa 12", order.get("address").getAsString());
    }
}
