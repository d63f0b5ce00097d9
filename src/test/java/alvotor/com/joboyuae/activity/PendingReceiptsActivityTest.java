/*
 * Robolectric tests cover the unpaid-receipt screen: an invoiced service order is created through
 * the API, and the receipt is reached from the home grid or the services tab. They check its
 * amounts and the payment hand-off to PaymentOptions, which declines by default. The test flag
 * makes it approve for one payment and is reset in a finally block. A last test opens the receipt
 * from a built intent with empty tax.
 */
package alvotor.com.joboyuae.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PendingReceiptsActivityTest extends ServerTestBase {

    private HomeActivity home;

    /** Location allowed, so that the home screen asks for no permission. */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /** A signed-in customer with an invoiced, unpaid service order; the home screen open. */
    private String invoicedOrder() throws Exception {
        chooseDubai();
        String customer = signedIn("501230000", "secret1");
        pref().setCurrentDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        String[] v = {"4", "7", "1", customer, "Villa 1", "0", "", "", "1", "0", "0", "0", "0", "1", "", "100", "", ""};
        RequestBody[] b = new RequestBody[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = RequestBody.create(MediaType.parse("text/plain"), v[i]);
        }
        String id = new JSONObject(api().createOrder("Basic t", pref().getAuthKey(), b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7],
                b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17]).execute().body().string()).getString("data");
        server.invoiceOrder(id, "100", "15.5", "0");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return id;
    }

    /**
     * 115.50 is 100 plus the 15.5 additional charge, formatted to two decimals.
     */
    private PendingReceiptsActivity receipt() {
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        PendingReceiptsActivity receipt = next(home, PendingReceiptsActivity.class);
        assertEquals("115.50", text(receipt, R.id.tv_order_amount));
        return receipt;
    }

    /**
     * Pays through the receipt: the merchant amount is 121.28, which is 115.50 plus 5.78 (5.775,
     * or five percent, rounded up); the payment screen then runs and its toast is the result.
     */
    private String pay(PendingReceiptsActivity receipt) {
        receipt.findViewById(R.id.btn_ok).performClick();
        Intent payment = shadowOf(receipt).getNextStartedActivity();
        assertEquals("121.28", ((MerchantDetails) payment.getSerializableExtra("merchant")).getAmount());
        Robolectric.buildActivity(PaymentOptions.class, payment).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unpaidReceiptFromHomeShowsItsAmountsAndPaymentIsDeclined() throws Exception {
        String id = invoicedOrder();
        GridView grid = shown(home, R.id.gridServices);
        waitFor(() -> grid.getAdapter() != null);
        // With a pending invoice, tile 0 opens the receipt instead of the booking screen it opens
        // in the home tests.
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        PendingReceiptsActivity receipt = receipt();
        assertEquals(server.order(id).get("order_reg_no").getAsString(), text(receipt, R.id.tvOrderNumber));
        assertEquals("Cash On Delivery", text(receipt, R.id.tvPaymentMode));
        assertEquals("5.78", text(receipt, R.id.tvTax));
        assertEquals("AED 121.28", text(receipt, R.id.tvTotal));

        assertEquals("Payment Declined Transaction declined", pay(receipt));
        // The flag is static, so it is reset in finally to keep later tests seeing declines.
        PaymentOptions.testApproves = true;
        try {
            assertTrue(pay(receipt).startsWith("Thank you. You have successfully paid for"));
        } finally {
            PaymentOptions.testApproves = false;
        }
        // After an approved payment the receipt opens order history (ID 5) for this order; pay
        // later simply closes the receipt.
        Intent history = shadowOf(receipt).getNextStartedActivity();
        assertEquals(5, history.getIntExtra("ID", -1));
        assertEquals(id, history.getStringExtra("PRODUCT_ID"));
        receipt.findViewById(R.id.btn_pay_later).performClick();
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void receiptFromServicesTabCountsTheAdditionalCharge() throws Exception {
        invoicedOrder();
        ((ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup listing = shown(home, R.id.llServiceListing);
        // Three service rows are expected, and the first row's list holds the invoiced service.
        waitFor(() -> listing.getChildCount() == 3);
        RecyclerView cleaning = listing.getChildAt(0).findViewById(R.id.rvServices);
        // Unspecified measure specs followed by an explicit layout make the list create its first
        // child so that it can be clicked.
        cleaning.measure(0, 0);
        cleaning.layout(0, 0, 1080, 1000);
        cleaning.getChildAt(0).performClick();
        assertEquals("15.50", receipt().getIntent().getStringExtra("additional_charge"));
    }

    @Test
    public void receiptWithoutTaxStillOpens() {
        chooseDubai();
        // The extras are set by hand, with payment mode "3", empty material, discount, cashback
        // and tax fields and a total of 115.5.
        Intent intent = new Intent().putExtra("regno", "JB-000001").putExtra("delivery_date", "2030-01-02").putExtra("payment_mode", "3")
                .putExtra("transaction_amount", "100").putExtra("additional_charge", "15.5").putExtra("material_charge", "")
                .putExtra("discount", "").putExtra("cashback", "").putExtra("total", "115.5").putExtra("tax", "");
        PendingReceiptsActivity receipt = Robolectric.buildActivity(PendingReceiptsActivity.class, intent).setup().get();
        // An empty tax adds nothing, so the total equals the 115.50 order amount.
        assertEquals("115.50", text(receipt, R.id.tv_order_amount));
        assertEquals("Online Payment", text(receipt, R.id.tvPaymentMode));
        assertEquals("AED 115.50", text(receipt, R.id.tvTotal));
    }
}
