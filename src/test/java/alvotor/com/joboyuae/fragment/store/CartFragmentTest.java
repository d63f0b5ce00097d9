/*
 * Tests the cart screen of ProductActivity against the test server. Cart lines are created
 * directly through the API client, then the cart is opened, and its subtotal, discount, tax and
 * total are checked, along with line removal, coupon apply and remove, and an Arabic device
 * locale. Each test signs in its own customer so that server carts do not mix. addToCart and
 * openCart are static so that other tests can build a cart the same way, and applyCoupon expects a
 * cart already opened with openCart.
 */
package alvotor.com.joboyuae.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.ProductActivity;

public class CartFragmentTest extends ServerTestBase {

    public static void addToCart(String customer, String product, int quantity) throws Exception {
        // Uses the shared auth key from preferences, so the customer must already be signed in.
        // execute() is called before returning, so the line exists on the server before the cart
        // is opened.
        api().addToCart("Basic test", pref().getAuthKey(), customer, product, String.valueOf(quantity), "", "", "{}", "", "", "", "", "").execute();
    }

    public static ProductActivity openCart(int lines) {
        // Extra ID 1 makes ProductActivity show the cart, which the rvCart lookup that follows
        // relies on.
        ProductActivity cart = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        RecyclerView rv = cart.findViewById(R.id.rvCart);
        // Waits until the adapter holds exactly the expected number of lines, which shows the
        // server's cart reply has been bound.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == lines);
        // A RecyclerView creates row views only during layout, so without this pass at 1080 by up
        // to 1920, getChildAt would return nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return cart;
    }

    @Test
    public void cartShowsTotalsAndRemovingLinesEmptiesIt() throws Exception {
        chooseDubai();
        String customer = signedIn("501234568", "secret1");
        addToCart(customer, "102", 3);
        addToCart(customer, "301", 1);
        ProductActivity cart = openCart(2);
        // Product 102 costs 8.00 and 301 costs 45.00: 3 × 8.00 + 45.00 = 69.00, tax is 5% of that,
        // 3.45, and the total is 72.45.
        assertEquals("69.00", text(cart, R.id.tvSubTotalPrice));
        assertEquals("0.00", text(cart, R.id.tvDiscountCost));
        assertEquals("3.45", text(cart, R.id.tvTaxCharge));
        assertEquals("AED 72.45", text(cart, R.id.tvTotal));

        RecyclerView rv = cart.findViewById(R.id.rvCart);
        // Row order is not assumed, so the charger row is found by its name.
        View charger = text(rv.getChildAt(0), R.id.tvProductName).equals("Phone Charger") ? rv.getChildAt(0) : rv.getChildAt(1);
        charger.findViewById(R.id.tvRemove).performClick();
        // Removal goes through the server, so the test waits for the recomputed total: 24.00 plus
        // 1.20 tax gives 25.20.
        waitFor(() -> "AED 25.20".equals(text(cart, R.id.tvTotal)));
        assertEquals("Deleted from cart", ShadowToast.getTextOfLatestToast());
        assertEquals("24.00", text(cart, R.id.tvSubTotalPrice));

        // The rows changed after the removal, so the list is laid out again before the remaining
        // row is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(R.id.tvRemove).performClick();
        // tvAvailability becoming visible marks the empty cart; the total is then shown with the
        // "00.00" text and the server cart holds no lines.
        waitFor(() -> cart.findViewById(R.id.tvAvailability).getVisibility() == View.VISIBLE);
        assertEquals("AED 00.00", text(cart, R.id.tvTotal));
        assertEquals(0, server.cart(customer).size());
    }

    @Test
    public void storeCouponLowersTotalAndClosingItRestoresTotal() throws Exception {
        chooseDubai();
        String customer = signedIn("501234569", "secret1");
        addToCart(customer, "102", 10);
        ProductActivity cart = openCart(1);
        // 10 × 8.00 = 80.00 plus 4.00 tax gives 84.00.
        assertEquals("AED 84.00", text(cart, R.id.tvTotal));
        applyCoupon(cart, "SHOP15");
        assertEquals("SHOP15 COUPON APPLIED", text(cart, R.id.tvPromocode));
        // SHOP15 takes 15% of 80.00, which is 12.00. Tax is then 5% of 68.00, which is 3.40, and
        // the total is 71.40.
        assertEquals("12.00", text(cart, R.id.tvDiscountCost));
        assertEquals("3.40", text(cart, R.id.tvTaxCharge));
        assertEquals("AED 71.40", text(cart, R.id.tvTotal));

        // Closing the coupon restores the undiscounted 84.00 and the "APPLY COUPON" label.
        cart.findViewById(R.id.ivClose).performClick();
        waitFor(() -> "AED 84.00".equals(text(cart, R.id.tvTotal)));
        assertEquals("0.00", text(cart, R.id.tvDiscountCost));
        assertEquals("APPLY COUPON", text(cart, R.id.tvPromocode));
    }

    @Test
    public void arabicDeviceLocaleShowsTotalsAndProceeds() throws Exception {
        chooseDubai();
        String customer = signedIn("501234574", "secret1");
        addToCart(customer, "102", 3);
        // The default locale is swapped to Arabic while the cart opens and is restored in finally,
        // so a failure here cannot leave later tests running in Arabic.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            ProductActivity cart = openCart(1);
            // Even under the Arabic locale, the total must still read with Latin digits and a dot,
            // "AED 25.20".
            assertEquals("AED 25.20", text(cart, R.id.tvTotal));
            AddressSelectionFragmentTest.toAddress(cart);
            assertTrue(cart.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof AddressSelectionFragment);
        } finally {
            Locale.setDefault(device);
        }
    }

    /** Opens the coupon list from the cart and applies the named coupon. */
    public static void applyCoupon(ProductActivity cart, String code) {
        cart.findViewById(R.id.tvPromocode).performClick();
        // Idling lets the coupon list that the tap opened appear before rvCoupenCode is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView coupons = cart.findViewById(R.id.rvCouponCode);
        waitFor(() -> coupons.getAdapter() != null);
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        coupons.layout(0, 0, 1080, 1920);
        // Taps Apply on each visible row whose code matches. If no row matches, nothing is tapped
        // and the wait below never comes true.
        for (int i = 0; i < coupons.getChildCount(); i++) {
            if (text(coupons.getChildAt(i), R.id.tvCouponCode).equals(code)) {
                coupons.getChildAt(i).findViewById(R.id.tvCouponCodeApply).performClick();
            }
        }
        // The cart is asked for again with the coupon before the discount shows.
        waitFor(() -> text(cart, R.id.tvPromocode).startsWith(code) && !"0.00".equals(text(cart, R.id.tvDiscountCost)));
    }
}
