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
    public void bookHomeCleaningWithHoursMaidsExtrasAndUrgency() throws Exception {
        chooseDubai();
        signedIn("501000001", "secret1");
        openBooking("1");
        assertEquals("AED 80.0", text(view(R.id.tvTotal)));
        Calendar day = workday(2);
        pickDate(view(R.id.tvSelectDate), day);
        tapIn(R.id.ll_choose_time, 1, R.id.tvTimeSlote);
        row(R.id.llNumberofHours, 2).performClick();
        assertEquals("AED 140.0", text(view(R.id.tvTotal)));
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        tapIn(R.id.llRequirements, 1, R.id.checkbox);
        tapIn(R.id.llRequirements, 2, R.id.checkbox);
        choose(3, 2);
        ((EditText) row(R.id.llRequirements, 4).findViewById(R.id.etAnswer)).setText("Keys with the guard");
        // 3 hours at 140 for two maids, materials 20, ironing 10 x 2 maids x row 2, small balcony 10 x row 2
        assertEquals("AED 360.0", text(view(R.id.tvTotal)));
        addAddress(R.id.tvAddress, "Marina", "Villa 12");
        assertEquals("Villa 12 , Marina - Marina, UAE", text(view(R.id.tvAddress)));
        view(R.id.tvProceed).performClick();
        chooseMultiplier("Urgent");
        ReviewActivity review = next(booking, ReviewActivity.class);
        assertEquals("AED 540.0", text(review.findViewById(R.id.tvTotaltoPay)));
        assertEquals(new SimpleDateFormat("dd MMMM,yyyy").format(day.getTime()), text(review.findViewById(R.id.tvServiceDate)));
        assertEquals("10:00 AM - 12:00 PM", text(review.findViewById(R.id.tvServiceTime)));
        assertEquals("Villa 12 \nMarina - Marina, UAE", text(review.findViewById(R.id.tvAddress)));
    }

    @Test
    public void totalKeepsMinimumAndFollowsEveryChange() throws Exception {
        chooseDubai();
        signedIn("501000003", "secret1");
        openBooking("1");
        row(R.id.llNumberofHours, 2).performClick();
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        assertEquals("AED 140.0", text(view(R.id.tvTotal)));
        tapIn(R.id.llRequirements, 2, R.id.checkbox);
        assertEquals("AED 160.0", text(view(R.id.tvTotal)));
        choose(3, 2);
        choose(3, 3);
        assertEquals("AED 200.0", text(view(R.id.tvTotal)));
        choose(3, 0);
        assertEquals("AED 160.0", text(view(R.id.tvTotal)));
        choose(3, 1);
        pickDate(view(R.id.tvSelectDate), workday(1));
        addAddress(R.id.tvAddress, "Marina", "Villa 3");
        view(R.id.tvProceed).performClick();
        chooseMultiplier("Normal");
        assertEquals("AED 160.0", text(next(booking, ReviewActivity.class).findViewById(R.id.tvTotaltoPay)));
        // another hour row clears the extras, ironing included
        row(R.id.llNumberofHours, 3).performClick();
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        assertEquals("AED 180.0", text(view(R.id.tvTotal)));
    }
}
