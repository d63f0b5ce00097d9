/*
 * Carries bookings from the form through the review screen to a placed order, and checks what the
 * test server stores: schedule, price, address, coordinates, photos and the comments text built
 * from requirements or items. Each test fills the form with BookingTestBase helpers and keeps the
 * review screen that Proceed starts in the review field. Most tests then pay by cash through
 * placeByCash, which waits for both the stored order and the success dialog. One test covers an
 * unpaid invoiced order, which sends the customer to its receipt instead of placing another order.
 */
package alvotor.com.joboyuae.fragment.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.PendingReceiptsActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ReviewActivity;

public class BookingReviewFragmentTest extends BookingTestBase {

    /**
     * Assigned by each test from the screen Proceed starts; placeByCash works on it, so it must be
     * set first.
     */
    private ReviewActivity review;

    /** Pays by cash and continues; returns the success dialog once the order is on the server. */
    private Dialog placeByCash(String customer) {
        review.findViewById(R.id.llCashOnDelivery).performClick();
        review.findViewById(R.id.btnContinueBooking).performClick();
        // Waits for both a stored order and a dialog holding the continue button, so the returned
        // dialog is the success one.
        waitFor(() -> !server.orders(customer).isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void placePlumbingOrderNowByCashAndFindItInHistory() throws Exception {
        chooseDubai();
        String customer = signedIn("501000002", "secret1");
        openBooking("5");
        // Book now stands in for a date and slot, so none is picked in this test.
        view(R.id.tvBookNow).performClick();
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        choose(1, 2);
        ((EditText) row(R.id.llRequirements, 2).findViewById(R.id.etAnswer)).setText("Kitchen sink");
        // Two adds on row 0 and entry 2 of the row 1 drop-down give 170.0.
        assertEquals("AED 170.0", text(view(R.id.tvTotal)));
        addAddress(R.id.tvAddress, "Marina", "Flat 4");
        // A real file with a few bytes, so the upload has content to send.
        File photo = File.createTempFile("sink", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        attachPhotos(photo.getPath());
        view(R.id.tvProceed).performClick();
        review = next(booking, ReviewActivity.class);
        assertEquals("AED 170.0", text(review.findViewById(R.id.tvTotaltoPay)));
        review.findViewById(R.id.btnContinueBooking).performClick();
        // Without a payment mode, Continue only shows a toast.
        assertEquals("Please select the payment mode", toast());
        SimpleDateFormat clock = new SimpleDateFormat("h:mm a", Locale.US);
        // The clock is read before and after placing, so the stored time matches one of the two
        // even when the minute turns in between.
        String before = clock.format(new Date());
        Dialog done = placeByCash(customer);
        String after = clock.format(new Date());
        String id = server.orders(customer).get(0).get("id").getAsString();
        // The photo is stored on the order as image1 only after the order exists, so the order is
        // read again once it has one.
        waitFor(() -> server.order(id).has("image1"));
        JsonObject order = server.orders(customer).get(0);
        assertTrue(order.get("image1").getAsString().endsWith(photo.getName()));
        // Book now is recorded for when it was placed, not for the form's first slot
        String time = order.get("schedule_time").getAsString();
        assertEquals(LocalDate.now().toString(), order.get("schedule_date").getAsString());
        assertTrue(time, time.equals(before) || time.equals(after));
        // Category 5 is the service booked, 0 and 0 are the order and service types, 1 is the
        // payment mode for the cash choice made above, 170.0 is the form total, and 25.08 is the
        // latitude ShadowPlaces gives "Marina".
        assertEquals("5 0 0 1 170.0 Flat 4 25.08", String.join(" ", order.get("category").getAsString(), order.get("order_type").getAsString(),
                order.get("service_type").getAsString(), order.get("payment_mode").getAsString(), order.get("order_estimate").getAsString(),
                order.get("address").getAsString(), order.get("latitude").getAsString()));
        // Comments list each requirement as name---answer on its own line and end with a blank
        // line.
        assertEquals("Job---Blockage\nNotes---Kitchen sink\nNumber of taps---2\n\n", order.get("comments").getAsString());
        assertTrue(text(done.findViewById(R.id.tvBookingDetails)).startsWith("You have requested for Plumbing on "
                + new SimpleDateFormat("dd MMMM, yyyy").format(new Date())));
        done.findViewById(R.id.btnContinue).performClick();
        // Continue on the success dialog opens the order's details, naming the order by its id in
        // PRODUCT_ID.
        Intent intent = shadowOf(review).getNextStartedActivity();
        assertEquals(order.get("id").getAsString(), intent.getStringExtra("PRODUCT_ID"));
        ProductActivity history = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // The details screen loads the order from the server, so the test waits until its
        // registration number is on screen.
        waitFor(() -> withText(history.getWindow().getDecorView(), order.get("order_reg_no").getAsString()) != null);
        assertEquals(time, text(history.findViewById(R.id.tvTime)));
    }

    @Test
    public void unpaidInvoiceSendsToTheReceipt() throws Exception {
        chooseDubai();
        String customer = signedIn("501000004", "secret1");
        String unpaid = pastOrder(customer, "6", "0", "25.18", "55.26");
        // The earlier order is invoiced but not paid, so choosing online payment sends the
        // customer to that receipt.
        server.invoiceOrder(unpaid, "200", "10", "5");
        openBooking("6");
        pickDate(view(R.id.tvSelectDate), workday(1));
        addAddress(R.id.tvAddress, "Marina", "Flat 4");
        view(R.id.tvProceed).performClick();
        review = next(booking, ReviewActivity.class);
        review.findViewById(R.id.llOnline).performClick();
        review.findViewById(R.id.btnContinueBooking).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(review).getNextStartedActivity();
        assertEquals(PendingReceiptsActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(unpaid, receipt.getStringExtra("id"));
        // No second order was created.
        assertEquals(1, server.orders(customer).size());
    }

    @Test
    public void sofaAndCarpetItemsGroupedInBillAndComments() throws Exception {
        chooseDubai();
        String customer = signedIn("501000005", "secret1");
        openBooking("3");
        countItems(0, 1, 2);
        countItems(1, 1, 1);
        // Two of the sofa item and one of the carpet item make 230.0; the bill lists the sofa part
        // as 160.0, which leaves 70 for the carpet.
        assertEquals("AED 230.0", text(view(R.id.tvTotal)));
        pickDate(view(R.id.tvSelectDate), workday(1));
        addAddress(R.id.tvAddress, "Marina", "Villa 9");
        view(R.id.tvProceed).performClick();
        review = next(booking, ReviewActivity.class);
        review.findViewById(R.id.tvDetailedBill).performClick();
        Dialog bill = ShadowDialog.getLatestDialog();
        View first = ((ViewGroup) bill.findViewById(R.id.llItems)).getChildAt(0);
        assertEquals("Sofa 3 Seater 2 160.0", text(first.findViewById(R.id.tvSubService)) + " " + text(first.findViewById(R.id.tvSubServiceName))
                + " " + text(first.findViewById(R.id.tvCount)) + " " + text(first.findViewById(R.id.tvSubservicePrice)));
        assertNotNull(withText(bill.findViewById(R.id.llItems), "Carpet"));
        bill.dismiss();
        placeByCash(customer);
        // Item comments start with two empty lines, then each sub-service name followed by its
        // item--count lines.
        assertEquals("\n\nSofa\n3 Seater--2\nCarpet\nLarge--1", server.orders(customer).get(0).get("comments").getAsString());
    }

    /** Opens a sub-service's item list, adds to one item and adds to the cart. */
    private void countItems(int subService, int item, int times) {
        tapIn(R.id.llSelectService, subService, R.id.tvSubservice);
        Dialog popup = ShadowDialog.getLatestDialog();
        for (int i = 0; i < times; i++) {
            ((ViewGroup) popup.findViewById(R.id.llItems)).getChildAt(item).findViewById(R.id.ivPlus).performClick();
        }
        popup.findViewById(R.id.tvAddTOCart).performClick();
    }

    @Test
    public void arabicQuotationWithSubServicesIsPlaced() throws Exception {
        chooseDubai();
        pref().setSelectedLanguage("ar");
        String customer = signedIn("501000006", "secret1");
        openBooking("4");
        pickDate(view(R.id.tvSelectDate), workday(1));
        choose(1, 1);
        addAddress(R.id.tvAddress, "Marina", "Villa 2");
        view(R.id.tvProceed).performClick();
        review = next(booking, ReviewActivity.class);
        Dialog done = placeByCash(customer);
        // The quotation is stored with order type 1, where the plumbing order above had 0.
        assertEquals("1", server.orders(customer).get(0).get("order_type").getAsString());
        // The success message is written in Arabic, the language selected for the app.
        assertTrue(text(done.findViewById(R.id.tvBookingDetails)).contains("إصلاح المكيفات"));
    }
}
