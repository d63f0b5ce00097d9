/*
 * Exercises the deal details screen, which GeneralActivity shows when started with ID 3 and a
 * DEAL_ID. open picks Dubai, builds that activity and waits for the deal name to load. tap clicks
 * one view a number of times and then drains the main looper so the price and quantity labels are
 * current. pickBottomItem picks an entry from the bottom sheet a fragment shows under the tag
 * "dialog", and leave removes the fragment in llContainer while a request may still be pending.
 * The helpers all read the deal field, so open must come before tap or text. Tests cover the
 * quantity limit, a capped coupon, card and cash checkout, free deals and leaving mid-request.
 */
package alvotor.com.joboyuae.fragment.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.AuthActivity;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.fragment.orderHistory.PaymentGateWaySelectionFragment;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;

public class DealsDetailsFragmentTest extends ServerTestBase {

    private GeneralActivity deal;

    private void open(String dealId) {
        chooseDubai();
        deal = Robolectric.buildActivity(GeneralActivity.class, new Intent().putExtra("ID", 3).putExtra("DEAL_ID", dealId)).setup().get();
        // An empty deal name means the details reply has not been shown yet.
        waitFor(() -> !text(R.id.tvDealsName).isEmpty());
    }

    private String text(int id) {
        return text(deal, id);
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            deal.findViewById(id).performClick();
        }
        // Clicks may post UI updates, and idling once after all of them runs those updates before
        // the caller reads the labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickBottomItem(Fragment host, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = host.getChildFragmentManager().findFragmentByTag("dialog");
        ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(item + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void leave(GeneralActivity activity) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow detaches the fragment at once, so a reply that arrives afterwards finds it no
        // longer attached.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.llContainer)).commitNow();
    }

    @Test
    public void detailsShowPriceAndQuantityWithinItsLimit() throws Exception {
        guestKey();
        open("2");
        assertEquals("Desert Tours", deal.getSupportActionBar().getTitle().toString());
        assertEquals("AED150", text(R.id.tvPriceStartsFrom));
        assertEquals("Al Qudra", text(R.id.tvPlace));
        assertEquals("30 June,2030", text(R.id.tvDate));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.rlCount).getVisibility());
        tap(R.id.ivPlus, 6);
        // Six taps on plus stop at 5, so the sixth is ignored, and 5 × AED 150 gives 750.0.
        assertEquals("5", text(R.id.tvQuantity));
        assertEquals("750.0", text(R.id.tvSubTotalPrice));
        tap(R.id.ivMinus, 5);
        // Five taps on minus from 5 stop at 1 rather than going lower.
        assertEquals("1", text(R.id.tvQuantity));
        assertEquals("150.0", text(R.id.tvGrandTotal));
    }

    @Test
    public void listCouponLowersTotalAndQuantityKeepsIt() throws Exception {
        signedIn("501230001", "secret1");
        open("3");
        // The quantity is 2 before the coupons are opened, so the first discount is worked out on
        // two units.
        tap(R.id.ivPlus, 1);
        tap(R.id.tvPromocode, 1);
        RecyclerView coupons = deal.findViewById(R.id.rvCouponCode);
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 2);
        coupons.measure(1000, 2000);
        // Measuring and laying out gives the list its rows; without it getChildAt(1) is null.
        coupons.layout(0, 0, 1000, 2000);
        coupons.getChildAt(1).findViewById(R.id.tvCouponCodeApply).performClick();
        // Waiting for both the label and the discount means the totals read next are the ones
        // after the coupon.
        waitFor(() -> text(R.id.tvPromocode).equals("DEAL10P COUPON APPLIED") && text(R.id.tvDiscountCost).equals("7.0"));
        assertEquals("2", text(R.id.tvQuantity));
        // 2 × 35 = 70, 10 % of that is 7.0, and 70 − 7 leaves 63.0.
        assertEquals("63.0", text(R.id.tvGrandTotal));
        tap(R.id.ivPlus, 1);
        // At three units 105 × 10 % = 10.5 and 105 − 10.5 = 94.5, so the discount is recomputed
        // whenever the quantity changes.
        assertEquals("10.5", text(R.id.tvDiscountCost));
        assertEquals("94.5", text(R.id.tvGrandTotal));
        // 7 x 35 = 245: 10 % would take 24.5, the coupon's cap is 20
        tap(R.id.ivPlus, 4);
        assertEquals("20.0", text(R.id.tvDiscountCost));
        // With the cap applied, 245 − 20 = 225.0.
        assertEquals("225.0", text(R.id.tvGrandTotal));
        tap(R.id.tvContinue, 1);
        // The payment screen carries the discounted total, not the 245 before the coupon.
        assertEquals("AED : 225.0", text(R.id.tvTotalAmount));
    }

    @Test
    public void leavingBeforeAReplyArrivesDoesNotCrash() throws Exception {
        String customer = signedIn("501230003", "secret1");
        chooseDubai();
        // The activity is created and started but not resumed, then its fragment is removed at
        // once, so the first deal request is answered only after the fragment is gone.
        leave(Robolectric.buildActivity(GeneralActivity.class, new Intent().putExtra("ID", 3).putExtra("DEAL_ID", "2")).create().start().get());
        // The progress dialog closing shows that the pending request finished without throwing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        open("1");
        // Continue starts taking free deal 1, and the screen is removed before the reply comes
        // back.
        deal.findViewById(R.id.tvContinue).performClick();
        leave(deal);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The order is still recorded on the server even though no screen was left to show the
        // reply.
        assertEquals("1", server.orders(customer).get(0).get("deal_id").getAsString());
    }

    @Test
    public void paidDealGoesToPaymentWithItsTotalAndDeclineIsShown() throws Exception {
        String customer = signedIn("501230002", "secret1");
        open("2");
        // One tap on plus gives 2 × 150 = 300.0, the total expected on the payment screen and in
        // the SDK's merchant details.
        tap(R.id.ivPlus, 1);
        tap(R.id.tvContinue, 1);
        Fragment pay = deal.getSupportFragmentManager().findFragmentById(R.id.llContainer);
        assertTrue(pay instanceof PaymentGateWaySelectionFragment);
        assertEquals("AED : 300.0", text(R.id.tvTotalAmount));
        tap(R.id.llNetBanking, 1);
        // The first entry of the net-banking sheet starts the payment SDK activity.
        pickBottomItem(pay, 0);
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Intent sdk = shadowOf(deal).getNextStartedActivity();
        assertEquals("300.0", ((MerchantDetails) sdk.getSerializableExtra("merchant")).getAmount());
        // Building the SDK activity from the captured intent runs its flow, which here ends with a
        // decline toast.
        Robolectric.buildActivity(PaymentOptions.class, sdk).setup();
        assertEquals("Payment Declined Transaction declined", ShadowToast.getTextOfLatestToast());
        // A declined payment must leave the customer with no order.
        assertTrue(server.orders(customer).isEmpty());
    }

    @Test
    public void paidDealByCashIsTakenWithItsCount() throws Exception {
        String customer = signedIn("501230004", "secret1");
        open("5");
        tap(R.id.ivPlus, 1);
        tap(R.id.tvContinue, 1);
        tap(R.id.llCashOnDelivery, 1);
        // Cash on delivery and then the first sheet entry place the order, after which the
        // activity finishes.
        pickBottomItem(deal.getSupportFragmentManager().findFragmentById(R.id.llContainer), 0);
        waitFor(deal::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        JsonObject taken = server.orders(customer).get(0);
        assertEquals("5", taken.get("deal_id").getAsString());
        assertEquals("2", taken.get("count").getAsString());
        // Deal 5 at a count of 2 is sent as 360.00, 180 each, with two decimals.
        assertEquals("360.00", taken.get("amount").getAsString());
    }

    @Test
    public void freeDealIsTakenOnceAndNeedsSignIn() throws Exception {
        guestKey();
        open("1");
        assertEquals("FREE", text(R.id.tvPriceStartsFrom));
        // A free deal hides the quantity row, so only one unit can be taken.
        assertEquals(View.GONE, deal.findViewById(R.id.rlCount).getVisibility());
        tap(R.id.tvContinue, 1);
        assertEquals("Login to continue.", ShadowToast.getTextOfLatestToast());
        // A guest gets a login toast and is sent to AuthActivity instead of placing an order.
        assertEquals(AuthActivity.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());

        String customer = signedIn("501230003", "secret1");
        tap(R.id.tvContinue, 1);
        // The server order is awaited first, then the toast that follows the reply.
        waitFor(() -> !server.orders(customer).isEmpty());
        waitFor(() -> "Deal is successfully Added, Please check Order History".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = server.orders(customer);
        assertEquals("1", orders.get(0).get("deal_id").getAsString());
        // A second take on the same free deal is refused with a toast, and the server still holds
        // exactly one order.
        tap(R.id.tvContinue, 1);
        waitFor(() -> "You have already availed the DEAL".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.orders(customer).size());
    }
}
