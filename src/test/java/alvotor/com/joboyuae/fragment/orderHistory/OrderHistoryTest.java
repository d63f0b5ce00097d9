/*
 * Robolectric tests for the order history list and the three detail screens it opens. Each test
 * signs in against the test server, places deal, store or service orders through the API, then
 * builds ProductActivity and checks both the views and what the server stored. serviceOrder,
 * storeOrder and replying are static so that other test classes can reuse them. replying swaps the
 * API base URL for a local server that returns an edited reply, which is how malformed details
 * reach the screens. The screen field holds the activity under test and must be set before text,
 * list or shown run, since all three read it.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderHistoryTest extends ServerTestBase {

    private ProductActivity screen;

    /**
     * Wraps the 18 values as text/plain request bodies, passes them to createOrder in array order,
     * and returns the reply's data value. The tests use that value as the order id for
     * server.order and for the PRODUCT_ID extra. The service goes in the first field, the customer
     * in the fourth and the order type in the tenth. The date 2030-03-04 and time 10:00 AM are
     * what the detail screens later show.
     */
    public static String serviceOrder(String customer, String service, String orderType) throws Exception {
        String[] v = {service, "7", "1", customer, "Villa 3", "2030-03-04", "10:00 AM", "Leaking tap", "1", orderType, "Home",
                "0", "0", "1", "", "100", "", ""};
        RequestBody[] b = new RequestBody[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = RequestBody.create(MediaType.parse("text/plain"), v[i]);
        }
        String body = api().createOrder("Basic test", pref().getAuthKey(), b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8],
                b[9], b[10], b[11], b[12], b[13], b[14], b[15], b[16], b[17]).execute().body().string();
        return new JSONObject(body).getString("data");
    }

    /**
     * Adds two of product 301 to the cart, then checks out with the numeric customer id in both id
     * arguments, and returns the reply's data value as the order id. A non-numeric customer makes
     * parseInt throw.
     */
    private static String storeOrder(String customer) throws Exception {
        api().addToCart("Basic test", pref().getAuthKey(), customer, "301", "2", "", "", "", "", "", "", "", "").execute();
        int id = Integer.parseInt(customer);
        String body = api().checkout("Basic test", pref().getAuthKey(), id, id, 7, 1, "Villa 3", "2030-03-04", "10:00", 1, 1, 2, "",
                "Home", "", "", "").execute().body().string();
        return new JSONObject(body).getString("data");
    }

    /** Points the app at a server that gives this reply on the path and a failure on every other one. */
    static HttpServer replying(String path, String reply) throws IOException {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // base URL.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", exchange -> {
            // Only the path suffix is compared, so the /api/ prefix does not matter. Every reply
            // is sent with status 200, so a failure shows only in the JSON body.
            byte[] body = (exchange.getRequestURI().getPath().endsWith(path) ? reply : "{\"status\":\"fail\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        // The caller owns the returned server and must stop it, as the tests do in finally blocks.
        System.setProperty("api.base.url", "http://127.0.0.1:" + fake.getAddress().getPort() + "/api/");
        return fake;
    }

    private String text(int id) {
        return text(screen, id);
    }

    /**
     * Starts ProductActivity with the given intent and returns its laid-out order list. The
     * intent's extras decide which screen opens.
     */
    private RecyclerView history(Intent intent) {
        screen = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        return list();
    }

    /**
     * Idling the main looper runs posted work, and waitFor then polls until the fetched orders
     * reach an adapter. The explicit measure and layout give the RecyclerView a size so that it
     * creates row views; without them getChildAt returns null. The 3000 height leaves room for all
     * three rows of the first test.
     */
    private RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = screen.findViewById(R.id.rvOrderHistory);
        waitFor(() -> rv.getAdapter() != null);
        rv.measure(1000, 3000);
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    /**
     * Returns the fragment in the container after pending transactions run, so a test can tell
     * which screen a click opened.
     */
    private Object shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    /**
     * One order of each kind is placed, and the drawer's order history entry opens the list. The
     * rows come out as the deal, then the store order, then the service order, and each row opens
     * its own detail fragment.
     */
    @Test
    public void historyListsEachKindAndOpensItsScreen() throws Exception {
        chooseDubai();
        String customer = signedIn("502340001", "secret1");
        String service = serviceOrder(customer, "5", "0");
        storeOrder(customer);
        api().acceptaDeal("Basic test", pref().getAuthKey(), customer, "4", "1").execute();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.llOrderHistory).performClick();
        // The drawer click only records the started intent, so that intent is replayed here to
        // build the history screen.
        RecyclerView rv = history(shadowOf(home).getNextStartedActivity());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Free coffee with any cake", ((TextView) rv.getChildAt(0).findViewById(R.id.tvService)).getText().toString());
        // Row 0 must show the code of the first order the server lists for this customer.
        String code = server.orders(customer).get(0).get("code").getAsString();
        assertEquals(code, ((TextView) rv.getChildAt(0).findViewById(R.id.tvOrderid)).getText().toString());
        assertEquals("Phone Charger", ((TextView) rv.getChildAt(1).findViewById(R.id.tvService)).getText().toString());
        TextView serviceNo = rv.getChildAt(2).findViewById(R.id.tvOrderid);
        assertEquals(server.order(service).get("order_reg_no").getAsString(), serviceNo.getText().toString());

        rv.getChildAt(2).performClick();
        assertTrue(shown() instanceof ServiceHistoryFragment);
        // The service detail loads asynchronously. Waiting until its order number matches the row
        // ensures that the fields below come from that order. The date 2030-03-04 appears as 04
        // March,2030, and the estimate of 100 appears without decimals.
        waitFor(() -> text(R.id.tvOrderid).equals(serviceNo.getText().toString()));
        assertEquals("Order placed", text(R.id.tvStatus));
        assertEquals("04 March,2030", text(R.id.tvScheduleDate));
        assertEquals("AED 100", text(R.id.tvEstimate));
        // Back returns to the list, whose rows list() must lay out again before the next click.
        screen.onBackPressed();
        list().getChildAt(1).performClick();
        assertTrue(shown() instanceof CartHistoryFragment);
        screen.onBackPressed();
        list().getChildAt(0).performClick();
        assertTrue(shown() instanceof DealHistoryFragment);
    }

    /**
     * ID 4 with the order id opens the store receipt. Two units of product 301 make one line with
     * quantity 2, and that line's amount equals the receipt total of 94.50, of which 4.50 is tax.
     */
    @Test
    public void storeReceiptShowsLinesAndTotalsAndOpensChat() throws Exception {
        chooseDubai();
        String order = storeOrder(signedIn("502340002", "secret1"));
        screen = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 4).putExtra("PRODUCT_ID", order)).setup().get();
        waitFor(() -> !text(R.id.tvCartId).isEmpty());
        assertEquals(server.order(order).get("order_code").getAsString(), text(R.id.tvCartId));
        assertEquals("04 March, 2030", text(R.id.tvCartDate));
        assertEquals("1", text(R.id.tvCartNumber));
        assertEquals("AED 94.50", text(R.id.tvTotalRate));
        assertEquals("AED 4.50", text(R.id.tvTaxPrice));
        assertEquals("Cash on delivery", text(R.id.tvPaymentMode));
        // The receipt's line list is laid out separately here, or its first row would not exist.
        RecyclerView lines = screen.findViewById(R.id.rvCartHistory);
        lines.measure(1000, 1000);
        lines.layout(0, 0, 1000, 1000);
        assertEquals("2", ((TextView) lines.getChildAt(0).findViewById(R.id.tvCartQuantity)).getText().toString());
        assertEquals("AED 94.50", ((TextView) lines.getChildAt(0).findViewById(R.id.tvCartAmount)).getText().toString());
        // Tapping the chat entry starts another activity whose extras carry ID 6, NAME "1" and the
        // same order id.
        screen.findViewById(R.id.rvChat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(6, chat.getIntExtra("ID", 0));
        assertEquals("1", chat.getStringExtra("NAME"));
        assertEquals(order, chat.getStringExtra("PRODUCT_ID"));
    }

    /**
     * The real order details reply is fetched, edited and served from a local server, first with
     * an empty products list and then also without total_discount. In both cases the receipt must
     * still render.
     */
    @Test
    public void storeReceiptWithoutProductsOrDiscountDoesNotCrash() throws Exception {
        chooseDubai();
        String order = storeOrder(signedIn("502340004", "secret1"));
        JSONObject reply = new JSONObject(api().getCartHistory("Basic test", pref().getAuthKey(), order, "1").execute().body().string());
        // Only products is emptied, so the item count drops to 0 while the total and address still
        // come from the order object.
        reply.getJSONObject("data").put("products", new JSONArray());
        HttpServer fake = replying("order/details", reply.toString());
        try {
            screen = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 4).putExtra("PRODUCT_ID", order)).setup().get();
            waitFor(() -> !text(R.id.tvCartId).isEmpty());
            assertEquals("0", text(R.id.tvCartNumber));
            assertEquals("AED 94.50", text(R.id.tvTotalRate));
            assertEquals("Villa 3", text(R.id.tvAddress));
        } finally {
            fake.stop(0);
        }
        // The same edited reply is reused, so the second run lacks both products and
        // total_discount. settle lets the request finish, and the receipt fragment still in the
        // container shows the screen survived.
        reply.getJSONObject("data").getJSONObject("order").remove("total_discount");
        fake = replying("order/details", reply.toString());
        try {
            screen = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("ID", 4).putExtra("PRODUCT_ID", order)).setup().get();
            settle();
            assertTrue(shown() instanceof CartHistoryFragment);
        } finally {
            fake.stop(0);
        }
    }

    /**
     * A deal accepted through the API is the only row of the list opened with ID 3. Its detail
     * shows the code in the toolbar, in a text view and as a QR image, and it opens an enlarged QR
     * dialog and a terms dialog.
     */
    @Test
    public void dealOrderShowsItsCodeAsQrAndTerms() throws Exception {
        chooseDubai();
        String customer = signedIn("502340003", "secret1");
        String order = new JSONObject(api().acceptaDeal("Basic test", pref().getAuthKey(), customer, "2", "2").execute().body().string()).getString("data");
        String code = server.order(order).get("code").getAsString();
        history(new Intent().putExtra("ID", 3)).getChildAt(0).performClick();
        waitFor(() -> text(R.id.tvDealID).equals(code));
        assertEquals(code, screen.getSupportActionBar().getTitle().toString());
        assertEquals("Type : Paid", text(R.id.tvType));
        assertEquals("Desert Tours", text(R.id.tvMerchat));
        // The QR bitmap is decoded back to text, so the check is on the code's content rather than
        // its pixels.
        assertEquals(code, decode(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivQR)).getDrawable()).getBitmap()));

        screen.findViewById(R.id.ivQR).performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertEquals(code, decode(((BitmapDrawable) ((ImageView) big.findViewById(R.id.ivQRCOde)).getDrawable()).getBitmap()));
        // The terms are HTML loaded into a WebView inside the dialog and are checked through the
        // last loadDataWithBaseURL call. OK must then dismiss the dialog.
        screen.findViewById(R.id.tvTerms).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.tvtermsAndConditionsDialog)).getLastLoadDataWithBaseURL().data
                .contains("<p>Book 24 hours ahead.</p>"));
        terms.findViewById(R.id.btnOk).performClick();
        assertFalse(terms.isShowing());
    }

    /**
     * Pressing back while the deal detail is still loading must let its loading dialog close and
     * leave the list showing, without a crash.
     */
    @Test
    public void dealOrderLeftBeforeItsReplyDoesNotCrash() throws Exception {
        chooseDubai();
        String customer = signedIn("502340005", "secret1");
        api().acceptaDeal("Basic test", pref().getAuthKey(), customer, "2", "1").execute();
        history(new Intent().putExtra("ID", 3)).getChildAt(0).performClick();
        // Running pending transactions attaches the detail fragment now, so its request has
        // started and its loading dialog is the latest one when back is pressed.
        screen.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.onBackPressed();
        waitFor(() -> !loading.isShowing());
        assertTrue(shown() instanceof OrderHistoryFragment);
    }

    /**
     * Copies the bitmap's ARGB pixels into a luminance source, binarizes them and reads the QR
     * code. A bitmap with no readable code makes decode throw, which fails the test.
     */
    private static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
