package alvotor.com.joboyuae.fragment.booking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ReviewActivity;

public class BookingReviewFragmentTest extends BookingTestBase {

    static void dump(android.view.View v, StringBuilder sb) {
        if (v.getVisibility() != 0) return;
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void placePlumbingOrderNowByCash() throws Exception {
        chooseDubai();
        String customer = signedIn("501000002", "secret1");
        openBooking("5");
        view(R.id.tvBookNow).performClick();
        row(R.id.llRequirements, 0).findViewById(R.id.ivAdd).performClick();
        row(R.id.llRequirements, 0).findViewById(R.id.ivAdd).performClick();
        ((Spinner) row(R.id.llRequirements, 1).findViewById(R.id.spinnerSelectFromList)).setSelection(2);
        ((EditText) row(R.id.llRequirements, 2).findViewById(R.id.etAnswer)).setText("Kitchen sink");
        waitFor(() -> true);
        assertEquals("AED 170.0", text(view(R.id.tvTotal)));
        addAddress(R.id.tvAddress, "Marina", "Flat 4");
        view(R.id.tvProceed).performClick();
        ReviewActivity review = next(booking, ReviewActivity.class);
        assertEquals("AED 170.0", text(review.findViewById(R.id.tvTotaltoPay)));
        review.findViewById(R.id.btnContinueBooking).performClick();
        assertEquals("Please select the payment mode", toast());
        review.findViewById(R.id.llCashOnDelivery).performClick();
        review.findViewById(R.id.btnContinueBooking).performClick();
        waitFor(() -> !server.orders(customer).isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue) != null);
        JsonObject order = server.orders(customer).get(0);
        System.out.println(order);
        System.out.println(text(ShadowDialog.getLatestDialog().findViewById(R.id.tvBookingDetails)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        Intent history = org.robolectric.Shadows.shadowOf(review).getNextStartedActivity();
        System.out.println(history + " " + history.getExtras());
        System.out.println("TOAST " + toast());
        ProductActivity h = org.robolectric.Robolectric.buildActivity(ProductActivity.class, history).setup().get();
        for (int i = 0; i < 10; i++) { waitFor(() -> true); Thread.sleep(100); }
        StringBuilder sb = new StringBuilder(); dump(h.getWindow().getDecorView(), sb); System.out.println(sb);
    }
}
