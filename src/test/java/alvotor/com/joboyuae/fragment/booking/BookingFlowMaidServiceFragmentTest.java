package alvotor.com.joboyuae.fragment.booking;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ReviewActivity;

public class BookingFlowMaidServiceFragmentTest extends BookingTestBase {

    @Test
    public void bookHomeCleaningWithHoursMaidsAndUrgency() throws Exception {
        chooseDubai();
        signedIn("501000001", "secret1");
        openBooking("1");
        assertEquals("AED 80.0", text(view(R.id.tvTotal)));
        Calendar day = workday(2);
        pickDate(view(R.id.tvSelectDate), day);
        row(R.id.ll_choose_time, 1).findViewById(R.id.tvTimeSlote).performClick();
        row(R.id.llNumberofHours, 2).performClick();
        assertEquals("AED 140.0", text(view(R.id.tvTotal)));
        row(R.id.llRequirements, 0).findViewById(R.id.ivAdd).performClick();
        row(R.id.llRequirements, 0).findViewById(R.id.ivAdd).performClick();
        row(R.id.llRequirements, 1).findViewById(R.id.checkbox).performClick();
        ((EditText) row(R.id.llRequirements, 2).findViewById(R.id.etAnswer)).setText("Keys with the guard");
        assertEquals("AED 300.0", text(view(R.id.tvTotal)));
        addAddress(R.id.tvAddress, "Marina", "Villa 12");
        assertEquals("Villa 12 , Marina - Marina, UAE", text(view(R.id.tvAddress)));
        view(R.id.tvProceed).performClick();
        chooseMultiplier("Urgent");
        ReviewActivity review = next(booking, ReviewActivity.class);
        assertEquals("AED 450.0", text(review.findViewById(R.id.tvTotaltoPay)));
        assertEquals(new SimpleDateFormat("dd MMMM,yyyy").format(day.getTime()), text(review.findViewById(R.id.tvServiceDate)));
        assertEquals("10:00 AM - 12:00 PM", text(review.findViewById(R.id.tvServiceTime)));
    }
}
