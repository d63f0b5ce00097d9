/*
 * Checks an order's chat screen end to end. A signed-in customer gets a service order on the test
 * server with two provider messages seeded on it. The test opens the order's details, taps the
 * chat entry and builds the chat ProductActivity from the intent that tap records. rowText lays a
 * list out and reads one text view from one row. The test checks the order and time format of
 * received rows, the error for an empty message, and that a sent message appears as the customer's
 * own row, clears the input and is stored on the server under the customer's id.
 */
package alvotor.com.joboyuae.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.fragment.orderHistory.OrderHistoryTest;

public class ChatFragmentTest extends ServerTestBase {

    private static String rowText(RecyclerView rv, int row, int id) {
        // A height of 2000 lets all three rows, including index 2 after sending, exist as children
        // once laid out; before layout getChildAt returns null.
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void orderChatShowsMessagesInOrderWithTimesAndSends() throws Exception {
        chooseDubai();
        String customer = signedIn("504560001", "secret1");
        String order = OrderHistoryTest.serviceOrder(customer, "5", "0");
        server.addProviderChat(order, "On my way", "2030-03-04 12:30:00");
        server.addProviderChat(order, "Arrived", "2030-03-04 13:05:00");
        ProductActivity details = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("ID", 5).putExtra("PRODUCT_ID", order)).setup().get();
        details.findViewById(R.id.rvChat).performClick();
        // The tap only records an intent, so the chat screen is built here from that intent.
        ProductActivity chat = Robolectric.buildActivity(ProductActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView rv = chat.findViewById(R.id.rvChat);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("On my way", rowText(rv, 0, R.id.tvReplyMessage));
        // The stored 13:05 is shown as 01:05 PM, so times use a two-digit 12-hour clock, and dates
        // appear as day, full month name and year joined by a comma.
        assertEquals("04 March,2030 12:30 PM", rowText(rv, 0, R.id.tvReplyTime));
        assertEquals("04 March,2030 01:05 PM", rowText(rv, 1, R.id.tvReplyTime));

        EditText message = chat.findViewById(R.id.etChatMessage);
        // Sending with an empty field must put an error on the input instead of posting.
        chat.findViewById(R.id.btnChatSend).performClick();
        assertNotNull(message.getError());
        message.setText("See you soon");
        chat.findViewById(R.id.btnChatSend).performClick();
        // The list is looked up again on each poll rather than reusing rv, and three rows means
        // the sent message was added after the two received ones.
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.rvChat)).getAdapter().getItemCount() == 3);
        RecyclerView updated = chat.findViewById(R.id.rvChat);
        assertEquals("See you soon", rowText(updated, 2, R.id.tvYourMessage));
        // The customer's own row hides the reply block llReplay, which is how it differs from a
        // provider row.
        assertEquals(View.GONE, updated.getChildAt(2).findViewById(R.id.llReplay).getVisibility());
        assertEquals("", message.getText().toString());
        JsonArray chats = server.order(order).getAsJsonArray("chats");
        assertEquals(3, chats.size());
        // The third stored chat carries the customer's user_id and request_type "0", which is what
        // this screen sends for its own messages.
        assertEquals(customer, chats.get(2).getAsJsonObject().get("user_id").getAsString());
        assertEquals("0", chats.get(2).getAsJsonObject().get("request_type").getAsString());
    }
}
