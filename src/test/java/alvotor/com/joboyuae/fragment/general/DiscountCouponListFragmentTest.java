/*
 * Tests the coupon list and typed promo codes on the booking review screen, using
 * BookingTestBase's booking helpers. reviewOf fills a booking for one of three services, adds an
 * address, builds ReviewActivity from the intent the booking screen started and opens its coupon
 * list. The review and its controller are kept in fields so that a test can recreate the screen.
 * apply taps Apply on the row that shows a code, and type enters a code by hand. The tests follow
 * a coupon into the saved order, through recreation, through the server's check, and against a
 * minimum amount and a usage limit.
 */
package alvotor.com.joboyuae.fragment.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ReviewActivity;
import alvotor.com.joboyuae.fragment.booking.BookingTestBase;

public class DiscountCouponListFragmentTest extends BookingTestBase {

    private ReviewActivity review;
    private ActivityController<ReviewActivity> reviewController;

    /** The review of a villa's deep cleaning now (AED 900), a plumbing job now (AED 120) or an electrician visit (AED 90). */
    private void reviewOf(String service) {
        openBooking(service);
        // Service 6 is booked on a later workday, while 5 and the remaining service are booked for
        // now.
        if (service.equals("6")) {
            pickDate(view(R.id.tvSelectDate), workday(1));
        } else if (service.equals("5")) {
            view(R.id.tvBookNow).performClick();
            choose(1, 2);
        } else {
            view(R.id.tvBookNow).performClick();
            tapIn(R.id.llSelectService, 1, R.id.tvSubservice);
            row(R.id.llSubSubServices, 1).performClick();
            // Picking the villa's 4-bedroom option gives AED 900.0, which is checked here so later
            // discounts have a known base.
            assertEquals("AED 900.0", text(view(R.id.tvTotal)));
        }
        addAddress(R.id.tvAddress, "Marina", "Flat 8");
        view(R.id.tvProceed).performClick();
        // The review screen is built from the intent that the proceed tap recorded.
        reviewController = Robolectric.buildActivity(ReviewActivity.class, shadowOf(booking).getNextStartedActivity()).setup();
        review = reviewController.get();
        review.findViewById(R.id.cvApplyCoupon).performClick();
        // The list counts as ready once its adapter is set; tests then count or tap its rows.
        waitFor(() -> list().getAdapter() != null);
    }

    private RecyclerView list() {
        return review.findViewById(R.id.rvCouponCode);
    }

    /** Taps Apply on the row that shows a coupon. */
    private void apply(String code) {
        RecyclerView list = list();
        // layOut gives the list its child views so that rows can be searched by text.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row showing the code gets a tap, which is one tap as long as each code is
            // listed once.
            if (withText(list.getChildAt(i), code) != null) {
                list.getChildAt(i).findViewById(R.id.tvCouponCodeApply).performClick();
            }
        }
        waitFor(() -> true);
    }

    private void type(String code) {
        ((EditText) review.findViewById(R.id.etDiscountCoupon)).setText(code);
        review.findViewById(R.id.tvApplyPromocode).performClick();
    }

    @Test
    public void listedCouponReachesTheOrder() throws Exception {
        chooseDubai();
        String customer = signedIn("501000011", "secret1");
        reviewOf("2");
        // Two coupons are listed for this booking.
        assertEquals(2, list().getAdapter().getItemCount());
        apply("FLAT25");
        assertEquals("Successfully applied", toast());
        assertEquals("FLAT25 COUPON APPLIED", text(review.findViewById(R.id.tvPromocode)));
        review.findViewById(R.id.llOnline).performClick();
        review.findViewById(R.id.btnContinueBooking).performClick();
        // Both the saved order and the second toast confirming the promo are awaited.
        waitFor(() -> !server.orders(customer).isEmpty() && "Promocode successfully applied".equals(toast()));
        JsonObject order = server.orders(customer).get(0);
        // The order keeps the code, a discount of 25.00 and the 900.0 estimate from before the
        // discount.
        assertEquals("FLAT25 25.00 900.0", order.get("promo_code").getAsString() + " " + order.get("discount_amount").getAsString()
                + " " + order.get("order_estimate").getAsString());
        // The chosen villa option is appended to the order's comments after a newline.
        assertTrue(order.get("comments").getAsString().endsWith("\nVilla--4 Bedroom"));
    }

    @Test
    public void recreatedListKeepsTheServiceAndItsTotal() throws Exception {
        chooseDubai();
        signedIn("501000018", "secret1");
        reviewOf("2");
        // Recreating the review screen must still give a list with both coupons and the booking's
        // total.
        review = reviewController.recreate().get();
        waitFor(() -> list().getAdapter() != null);
        assertEquals(2, list().getAdapter().getItemCount());
        apply("FLAT25");
        assertEquals("Successfully applied", toast());
        assertEquals("FLAT25 COUPON APPLIED", text(review.findViewById(R.id.tvPromocode)));
    }

    @Test
    public void typedCodeIsCheckedByTheServer() throws Exception {
        chooseDubai();
        signedIn("501000012", "secret1");
        reviewOf("5");
        type("BOGUS");
        waitFor(() -> "Invalid promocode".equals(toast()));
        // A code the server rejects leaves the coupon list open.
        assertTrue(review.findViewById(R.id.rvCouponCode) != null);
        type("clean10");
        waitFor(() -> review.findViewById(R.id.rvCouponCode) == null);
        // The lower-case code is accepted and shown upper-cased, and the list closes once it is
        // applied.
        assertEquals("CLEAN10 COUPON APPLIED", text(review.findViewById(R.id.tvPromocode)));
    }

    @Test
    public void couponNeedsItsMinimumAndUnusedUses() throws Exception {
        chooseDubai();
        String customer = signedIn("501000013", "secret1");
        reviewOf("6");
        apply("CLEAN10");
        // This booking's total is below 100, so CLEAN10 is refused with the minimum message, the
        // list closes and no code is shown as applied.
        assertEquals("The promocode cannot be applied because a min amount of 100 is required to use the promo", toast());
        waitFor(() -> review.findViewById(R.id.rvCouponCode) == null);
        assertFalse(text(review.findViewById(R.id.tvPromocode)).contains("CLEAN10"));
        for (int i = 0; i < 3; i++) {
            // Three uses recorded through the API on other orders reach CLEAN10's usage limit for
            // this customer.
            api().applyPromoCode("Basic test", pref().getAuthKey(), customer, "CLEAN10", pastOrder(customer, "5", "0", "25.18", "55.26")).execute();
        }
        review.findViewById(R.id.cvApplyCoupon).performClick();
        waitFor(() -> list().getAdapter() != null);
        apply("CLEAN10");
        assertEquals("Maximum usage limit exceeded", toast());
        // The reset means the wait below can only be satisfied by a toast that the typed code
        // raised.
        ShadowToast.reset();
        type("CLEAN10");
        waitFor(() -> "Maximum usage limit exceeded".equals(toast()));
        // Unlike a successful code, a refused typed code leaves the list open.
        assertTrue(review.findViewById(R.id.rvCouponCode) != null);
    }
}
