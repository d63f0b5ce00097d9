/*
 * Tests rescheduling a past service order from its details screen. rescheduleScreenOf builds
 * ProductActivity the way the order history does, waits for a time slot label to show, taps
 * reschedule and waits for the form with a preset date. controller is kept so a test can recreate
 * the screen, and slot returns one time slot cell of the form. The tests move an order to another
 * day and slot, are refused once the order's status changes on the server, survive recreation, and
 * reschedule a service with no slots under an Arabic default locale.
 */
package alvotor.com.joboyuae.fragment.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.fragment.booking.BookingTestBase;

public class RescheduleFragmentTest extends BookingTestBase {

    private ProductActivity details;
    private ActivityController<ProductActivity> controller;

    /** The order's details as the history opens them, then its reschedule screen. */
    private void rescheduleScreenOf(String order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("ID", 5)
                .putExtra("NAME", "order history").putExtra("PRODUCT_ID", order).putExtra("TO_HOME", "1");
        controller = Robolectric.buildActivity(ProductActivity.class, intent).setup();
        details = controller.get();
        // This slot label appearing anywhere in the view tree means the order's details have been
        // loaded.
        waitFor(() -> withText(details.getWindow().getDecorView(), "8:00 AM - 10:00 AM") != null);
        details.findViewById(R.id.llReschedule).performClick();
        // The button shows that the form exists, and a non-empty date shows that its data has been
        // filled in.
        waitFor(() -> details.findViewById(R.id.btnReschedule) != null && !text(details.findViewById(R.id.tvDate)).isEmpty());
    }

    private View slot(int position) {
        // Each child of ll_choose_time is one slot row, and its tvTimeSlote is the view that takes
        // the tap.
        return ((ViewGroup) details.findViewById(R.id.ll_choose_time)).getChildAt(position).findViewById(R.id.tvTimeSlote);
    }

    @Test
    public void rescheduleToAnotherDayAndSlot() throws Exception {
        chooseDubai();
        String customer = signedIn("501000014", "secret1");
        String order = pastOrder(customer, "6", "0", "25.18", "55.26");
        rescheduleScreenOf(order);
        // The form starts on workday(3), written as day, full month name and year.
        assertEquals(new SimpleDateFormat("dd MMMM,yyyy").format(workday(3).getTime()), text(details.findViewById(R.id.tvDate)));
        Calendar day = workday(5);
        pickDate(details.findViewById(R.id.tvSelectDate), day);
        details.findViewById(R.id.btnReschedule).performClick();
        // A date without a slot is refused with a toast.
        assertEquals("Please select time", toast());
        slot(1).performClick();
        details.findViewById(R.id.btnReschedule).performClick();
        waitFor(() -> "Successfully Rescheduled".equals(toast()));
        // The server stores the new date as dd-MM-yyyy in US digits and the slot's label as the
        // time.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime()) + " 2:00 PM - 6:00 PM",
                server.order(order).get("last_reschedule_date").getAsString() + " " + server.order(order).get("last_reschedule_time").getAsString());
        waitFor(() -> withText(details.getWindow().getDecorView(), "2:00 PM - 6:00 PM") != null);
        // The details screen then shows both the new slot and the new date.
        assertNotNull(withText(details.getWindow().getDecorView(), new SimpleDateFormat("dd MMMM,yyyy").format(day.getTime())));
    }

    @Test
    public void startedJobCannotBeRescheduled() throws Exception {
        chooseDubai();
        String customer = signedIn("501000015", "secret1");
        String order = pastOrder(customer, "6", "0", "25.18", "55.26");
        rescheduleScreenOf(order);
        pickDate(details.findViewById(R.id.tvSelectDate), workday(4));
        slot(0).performClick();
        // The order's status is changed on the server after the form is filled, so the refusal can
        // only come from the server's reply.
        server.setOrderStatus(order, "10");
        details.findViewById(R.id.btnReschedule).performClick();
        waitFor(() -> "Failed to Reschedule".equals(toast()));
        assertTrue(details.findViewById(R.id.btnReschedule).isShown());
        // After the refusal the form stays on screen and the server's reschedule_count stays at 0.
        assertEquals("0", server.order(order).get("reschedule_count").getAsString());
    }

    @Test
    public void recreatedScreenStillKnowsItsService() throws Exception {
        chooseDubai();
        String customer = signedIn("501000016", "secret1");
        rescheduleScreenOf(pastOrder(customer, "6", "0", "25.18", "55.26"));
        details = controller.recreate().get();
        settle();
        // After recreation the screen reloads and shows the order's slot again.
        assertNotNull(withText(details.getWindow().getDecorView(), "8:00 AM - 10:00 AM"));
    }

    @Test
    public void arabicDeviceReschedulesAServiceWithoutSlots() throws Exception {
        chooseDubai();
        String customer = signedIn("501000017", "secret1");
        String order = pastOrder(customer, "6", "0", "25.18", "55.26");
        Object catalog = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "db"), "cat");
        // Reflection reaches the server's catalogue and gives service 6 an empty time_slots array,
        // so the form has no slot to pick.
        ReflectionHelpers.<JsonObject>callInstanceMethod(catalog, "find", ClassParameter.from(String.class, "services"),
                ClassParameter.from(String.class, "id"), ClassParameter.from(String.class, "6")).add("time_slots", new JsonArray());
        rescheduleScreenOf(order);
        Locale english = Locale.getDefault();
        // The previous default locale is saved first and restored in finally, so later tests keep
        // it.
        Locale.setDefault(new Locale("ar"));
        try {
            Calendar day = workday(5);
            pickDate(details.findViewById(R.id.tvSelectDate), day);
            details.findViewById(R.id.btnReschedule).performClick();
            waitFor(() -> "Successfully Rescheduled".equals(toast()));
            // With no slot the time is sent as "0", and the date still matches a Locale.US format
            // even though the default locale is Arabic.
            assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime()) + " 0",
                    server.order(order).get("last_reschedule_date").getAsString() + " " + server.order(order).get("last_reschedule_time").getAsString());
        } finally {
            Locale.setDefault(english);
        }
    }
}
