/*
 * Robolectric tests for the service order detail fragment. Each test places a service order
 * through OrderHistoryTest.serviceOrder and often changes its state on the test server. It then
 * opens the order in ProductActivity and checks the views and the stored order after quotes,
 * rescheduling, cancelling, photo uploads and invoice payment. The order field carries the id from
 * placed to open, so placed must run first. current and pickBottomItem work on the fragment in the
 * container; the bottom sheet tagged dialog is a child fragment of it.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.fragment.general.RescheduleFragment;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;

public class ServiceHistoryFragmentTest extends ServerTestBase {

    private ProductActivity screen;
    private String order;

    /**
     * Signs in with the given mobile, places the order and keeps its id for open.
     */
    private void placed(String mobile, String service, String orderType) throws Exception {
        chooseDubai();
        order = OrderHistoryTest.serviceOrder(signedIn(mobile, "secret1"), service, orderType);
    }

    private void open() {
        // ID 5 with the order id opens the detail directly. Waiting for the order number means the
        // details reply has been applied before any assertion.
        screen = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 5).putExtra("PRODUCT_ID", order)).setup().get();
        waitFor(() -> !text(R.id.tvOrderid).isEmpty());
    }

    private String text(int id) {
        return text(screen, id);
    }

    /**
     * Returns the view's visibility constant, which the tests compare with View.VISIBLE or
     * View.GONE.
     */
    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    /**
     * Clicks a row in the sheet's first container, offset by one so that item 0 is the child at
     * index 1. The idle lets the resulting request and toast run.
     */
    private void pickBottomItem(int item) {
        Fragment dialog = current().getChildFragmentManager().findFragmentByTag("dialog");
        ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(item + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order is reached through the history list with ID 3. The third quotation row, Omar
     * Nasser at 135.00, is accepted. That must replace the estimate and provider, hide the
     * quotation section and update the server.
     */
    @Test
    public void acceptedQuotationBecomesTheOrderAndBackReturnsToTheList() throws Exception {
        placed("503450001", "4", "1");
        screen = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 3)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvOrderHistory);
        waitFor(() -> list.getAdapter() != null);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertTrue(current() instanceof ServiceHistoryFragment);
        LinearLayout quotes = screen.findViewById(R.id.llQuotationRequestes);
        // The quotation rows arrive separately from the order details, so the wait needs both the
        // three rows and the order number.
        waitFor(() -> quotes.getChildCount() == 3 && !text(R.id.tvOrderid).isEmpty());
        assertEquals(View.VISIBLE, shown(R.id.tvQuotation));
        View omar = quotes.getChildAt(2);
        assertEquals("Omar Nasser", ((TextView) omar.findViewById(R.id.tvQuotationName)).getText().toString());
        assertEquals("AED 135.00", ((TextView) omar.findViewById(R.id.tvQuoteAmount)).getText().toString());
        omar.findViewById(R.id.tvAccept).performClick();
        waitFor(() -> "Quote Accepted.".equals(ShadowToast.getTextOfLatestToast()));
        // The null check keeps the wait from failing while the estimate view is not in the
        // hierarchy.
        waitFor(() -> screen.findViewById(R.id.tvEstimate) != null && text(R.id.tvEstimate).equals("AED 135.00"));
        assertEquals("Omar Nasser", text(R.id.tvServiceProviderName));
        assertEquals(View.GONE, shown(R.id.tvQuotation));
        assertEquals("135.00", server.order(order).get("order_estimate").getAsString());

        // Back must pop the detail entirely. Only the list fragment and a single view may remain
        // in the container, not the detail stacked over the list.
        screen.onBackPressed();
        assertTrue(current() instanceof OrderHistoryFragment);
        assertFalse(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ServiceHistoryFragment));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.llContainer)).getChildCount());
    }

    /**
     * Reschedule opens RescheduleFragment prefilled with the order's own date and time: 2030-03-04
     * shown as 04 March,2030, and 10:00 AM.
     */
    @Test
    public void rescheduleOpensWithTheOrdersOwnDate() throws Exception {
        placed("503450002", "4", "1");
        open();
        LinearLayout quotes = screen.findViewById(R.id.llQuotationRequestes);
        waitFor(() -> quotes.getChildCount() == 3);
        screen.findViewById(R.id.llReschedule).performClick();
        assertTrue(current() instanceof RescheduleFragment);
        waitFor(() -> text(R.id.tvDate).equals("04 March,2030"));
        assertEquals("10:00 AM", text(R.id.tvTime));
    }

    /**
     * The cancel sheet is used twice. Item 4 leaves order_status at 0. Item 1 then cancels with
     * reason_id 2, after which the status reads Cancelled and both cancel and reschedule are
     * hidden.
     */
    @Test
    public void cancelSendsTheChosenReasonAndClosesTheOrder() throws Exception {
        placed("503450003", "5", "0");
        open();
        screen.findViewById(R.id.llCancel).performClick();
        waitFor(() -> current().getChildFragmentManager().findFragmentByTag("dialog") != null);
        pickBottomItem(4);
        assertEquals("0", server.order(order).get("order_status").getAsString());

        screen.findViewById(R.id.llCancel).performClick();
        waitFor(() -> current().getChildFragmentManager().findFragmentByTag("dialog") != null);
        pickBottomItem(1);
        waitFor(() -> text(R.id.tvStatus).equals("Cancelled"));
        assertEquals("Successfully Cancelled Your Order", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.order(order).get("reason_id").getAsString());
        assertEquals(View.GONE, shown(R.id.llCancel));
        assertEquals(View.GONE, shown(R.id.llReschedule));
    }

    /**
     * Status 10 displays as Job started, which hides reschedule but keeps cancel. The server
     * status is then set to 1 behind the open screen, so the cancel request is refused with a
     * toast and the status stays 1.
     */
    @Test
    public void startedJobCannotBeRescheduledAndCancelAfterCompletionIsRefused() throws Exception {
        placed("503450004", "5", "0");
        server.setOrderStatus(order, "10");
        open();
        assertEquals("Job started", text(R.id.tvStatus));
        assertEquals(View.GONE, shown(R.id.llReschedule));
        assertEquals(View.VISIBLE, shown(R.id.llCancel));
        server.setOrderStatus(order, "1");
        screen.findViewById(R.id.llCancel).performClick();
        waitFor(() -> current().getChildFragmentManager().findFragmentByTag("dialog") != null);
        pickBottomItem(0);
        waitFor(() -> "Failed to cancel your order".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.order(order).get("order_status").getAsString());
    }

    /**
     * Tapping image1 launches the camera with request code 100. An OK result carrying an 8x8
     * bitmap is uploaded, the server stores an image1 URL, and image2 becomes visible. Tapping
     * image3 uses code 120, and a cancelled result stores nothing.
     */
    @Test
    public void photoFromTheCameraIsUploadedAndACancelledOneIsIgnored() throws Exception {
        placed("503450005", "5", "0");
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity activity = shadowOf(screen);
        screen.findViewById(R.id.image1).performClick();
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(100, camera.requestCode);
        activity.receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Advancing the main looper two seconds runs delayed work queued by the result handler
        // before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shown(R.id.image2) == View.VISIBLE);
        assertTrue(server.order(order).get("image1").getAsString().startsWith("http://127.0.0.1"));

        screen.findViewById(R.id.image3).performClick();
        camera = activity.getNextStartedActivityForResult();
        assertEquals(120, camera.requestCode);
        activity.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(server.order(order).has("image3"));
    }

    /**
     * An invoice on the server switches the screen to invoice mode: 225.00 subtotal, 25.00
     * additional cost, 11.75 VAT and 246.75 payable. The same 246.75 is handed to the payment SDK.
     * Built without PaymentOptions.testApproves, the SDK activity declines, and the order keeps
     * transaction_status 0. Once the server marks the order paid, a reopened screen shows PAID and
     * no pay button.
     */
    @Test
    public void invoicePaymentIsDeclinedAndAPaidInvoiceShowsPaid() throws Exception {
        placed("503450006", "5", "0");
        server.invoiceOrder(order, "200", "25", "10");
        open();
        assertEquals("Invoice raised", text(R.id.tvStatus));
        assertEquals("Invoice Amount", text(R.id.tvEstimateHead));
        assertEquals("AED 246.75", text(R.id.tvEstimate));
        assertEquals(View.VISIBLE, shown(R.id.cvPaymentDetails));
        assertEquals("225.00", text(R.id.tvSubTotalAmount));
        assertEquals("25.00", text(R.id.tvAdditionalCostAmount));
        assertEquals("11.75", text(R.id.tvVatCost));
        screen.findViewById(R.id.btnPay).performClick();
        Intent sdk = shadowOf(screen).getNextStartedActivity();
        assertEquals("246.75", ((MerchantDetails) sdk.getSerializableExtra("merchant")).getAmount());
        Robolectric.buildActivity(PaymentOptions.class, sdk).setup();
        assertEquals("Payment Declined Transaction declined", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.order(order).get("transaction_status").getAsString());

        server.setOrderPaid(order);
        open();
        assertEquals("PAID", text(R.id.tvPaid));
        assertEquals(View.GONE, shown(R.id.btnPay));
    }

    /**
     * The real details reply has its discount_amount and tax blanked and is served from a local
     * server. The screen must still show the provider and the 246.75 payable.
     */
    @Test
    public void invoiceWithEmptyDiscountAndTaxShowsTheRest() throws Exception {
        placed("503450007", "5", "0");
        server.invoiceOrder(order, "200", "25", "10");
        // This fetch runs before the local server starts, so it still reaches the test server.
        JSONObject reply = new JSONObject(api().getOrderDetails("Basic test", pref().getAuthKey(), "0", order).execute().body().string());
        JSONObject details = reply.getJSONArray("data").getJSONObject(0).put("discount_amount", "").put("tax", "");
        String provider = details.getString("order_service_provider_name");
        HttpServer fake = OrderHistoryTest.replying("order/details", reply.toString());
        try {
            open();
            // Waiting for the provider name ensures the edited reply has been rendered before the
            // payable amount is read.
            waitFor(() -> text(R.id.tvServiceProviderName).equals(provider));
            assertEquals("AED 246.75", text(R.id.tvAmountPayableCost));
        } finally {
            fake.stop(0);
        }
    }
}
