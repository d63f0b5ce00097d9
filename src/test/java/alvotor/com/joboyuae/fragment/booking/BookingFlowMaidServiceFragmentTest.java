/*
 * Walks the current booking form through whole bookings against the test server, using the
 * BookingTestBase helpers to pick dates, slots, requirement rows, addresses and photos. It checks
 * the running total, the messages shown for missing or refused input, and what the review screen
 * receives. Each test picks Dubai and signs in its own customer number, or uses a guest key,
 * before opening a service, because the form loads its prices and terms from the server. Tests
 * that switch the JVM default locale restore it in a finally block so later tests format dates as
 * before.
 */
package alvotor.com.joboyuae.fragment.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ReviewActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;

public class BookingFlowMaidServiceFragmentTest extends BookingTestBase {

    @Test
    public void bookHomeCleaningWithHoursMaidsExtrasAndUrgency() throws Exception {
        chooseDubai();
        signedIn("501000001", "secret1");
        openBooking("1");
        // Before any choice the total already shows a minimum of AED 80.0.
        assertEquals("AED 80.0", text(view(R.id.tvTotal)));
        Calendar day = workday(2);
        pickDate(view(R.id.tvSelectDate), day);
        tapIn(R.id.ll_choose_time, 1, R.id.tvTimeSlote);
        // The third row of the hours list raises the total from 80 to 140.
        row(R.id.llNumberofHours, 2).performClick();
        assertEquals("AED 140.0", text(view(R.id.tvTotal)));
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        // Rows 1 and 2 are check boxes, row 3 is a drop-down and row 4 takes a free-text answer.
        tapIn(R.id.llRequirements, 1, R.id.checkbox);
        tapIn(R.id.llRequirements, 2, R.id.checkbox);
        choose(3, 2);
        ((EditText) row(R.id.llRequirements, 4).findViewById(R.id.etAnswer)).setText("Keys with the guard");
        // 3 hours at 140 for two maids, materials 20, ironing 10 x 2 maids x row 2, small balcony 10 x row 2
        assertEquals("AED 360.0", text(view(R.id.tvTotal)));
        addAddress(R.id.tvAddress, "Marina", "Villa 12");
        assertEquals("Villa 12 , Marina - Marina, UAE", text(view(R.id.tvAddress)));
        RecyclerView photos = attachPhotos("/sdcard/DCIM/sink.jpg", "/sdcard/DCIM/tap.jpg");
        assertEquals(2, photos.getAdapter().getItemCount());
        // Proceed with every part filled opens the multiplier list rather than the review screen.
        view(R.id.tvProceed).performClick();
        chooseMultiplier("Urgent");
        ReviewActivity review = next(booking, ReviewActivity.class);
        // Urgent scales the 360 shown on the form by 1.5, to 540; Normal, in the next test, leaves
        // 160 unchanged.
        assertEquals("AED 540.0", text(review.findViewById(R.id.tvTotaltoPay)));
        // The review shows the picked day as dd MMMM,yyyy in the default locale, and the second
        // slot tapped on the form as its time.
        assertEquals(new SimpleDateFormat("dd MMMM,yyyy").format(day.getTime()), text(review.findViewById(R.id.tvServiceDate)));
        assertEquals("10:00 AM - 12:00 PM", text(review.findViewById(R.id.tvServiceTime)));
        // The review puts the part after the first comma of the form's address label on a second
        // line.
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
        // The check box in requirement row 2 adds 20, from 140 to 160.
        tapIn(R.id.llRequirements, 2, R.id.checkbox);
        assertEquals("AED 160.0", text(view(R.id.tvTotal)));
        choose(3, 2);
        // Entry 3 of the row 3 drop-down shows 200, and going back to entry 0 returns exactly 160.
        // The drop-down's extra therefore replaces the earlier one rather than adding to it, and
        // entry 0 adds nothing.
        choose(3, 3);
        assertEquals("AED 200.0", text(view(R.id.tvTotal)));
        choose(3, 0);
        assertEquals("AED 160.0", text(view(R.id.tvTotal)));
        // A requirement is chosen before Proceed, which otherwise refuses with a toast, as
        // proceedNamesTheMissingPart checks.
        choose(3, 1);
        pickDate(view(R.id.tvSelectDate), workday(1));
        addAddress(R.id.tvAddress, "Marina", "Villa 3");
        view(R.id.tvProceed).performClick();
        chooseMultiplier("Normal");
        // Normal carries the form's 160 to the review screen unchanged.
        assertEquals("AED 160.0", text(next(booking, ReviewActivity.class).findViewById(R.id.tvTotaltoPay)));
        // another hour row clears the extras, ironing included
        row(R.id.llNumberofHours, 3).performClick();
        tapIn(R.id.llRequirements, 0, R.id.ivAdd);
        assertEquals("AED 180.0", text(view(R.id.tvTotal)));
    }

    @Test
    public void todayOffersOnlySlotsAfterTheLeadTimeAndFridayIsRefused() throws Exception {
        chooseDubai();
        signedIn("501000007", "secret1");
        // Service 6 is the one whose two slots slotsLeftToday describes.
        openBooking("6");
        pickDate(view(R.id.tvSelectDate), workday(1));
        // On a later workday both of its slots are offered.
        assertEquals(2, ((ViewGroup) view(R.id.ll_choose_time)).getChildCount());
        // Today's expected slots are computed both before and after reading the form, because the
        // minute can change in between and close a slot.
        String before = slotsLeftToday();
        pickDate(view(R.id.tvSelectDate), Calendar.getInstance());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view(R.id.ll_choose_time)).getChildCount(); i++) {
            shown.append(text(row(R.id.ll_choose_time, i).findViewById(R.id.tvTimeSlote))).append(';');
        }
        String after = slotsLeftToday();
        assertTrue(shown + " vs " + before, shown.toString().equals(before) || shown.toString().equals(after));
        // When no slot is left today, the form refuses the date with a toast and resets the label
        // to its prompt.
        if (shown.length() == 0) {
            assertEquals("No slots are available for today", toast());
            assertEquals("Select date", text(view(R.id.tvSelectDate)));
        }
        openBooking("1");
        Calendar friday = Calendar.getInstance();
        // Advances to the next Friday, or stays on today if it is one; Friday is the day the
        // default availability closes.
        while (friday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            friday.add(Calendar.DAY_OF_MONTH, 1);
        }
        pickDate(view(R.id.tvSelectDate), friday);
        assertEquals("Service is not available on the selected date", toast());
        assertEquals("Select date", text(view(R.id.tvSelectDate)));
    }

    /** The electrician's slots (from 9 and 14, two hours' notice) still open at this minute. */
    private static String slotsLeftToday() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight. A slot stays open while it is more than two hours away, so 7*60
        // is the cut-off for the 9:00 slot and 12*60 for the 14:00 one. At 10:30, minute is 630,
        // which is past 420 but before 720, so only "2:00 PM - 6:00 PM;" is returned; from 12:00
        // on the result is empty.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return (7 * 60 > minute ? "9:00 AM - 1:00 PM;" : "") + (12 * 60 > minute ? "2:00 PM - 6:00 PM;" : "");
    }

    @Test
    public void addressOutsideEveryServiceAreaIsRefused() throws Exception {
        chooseDubai();
        signedIn("501000008", "secret1");
        openBooking("1");
        // ShadowPlaces places "Al Ain" at 24.2, 55.7, outside every service area, while "Marina"
        // gets 25.08, 55.14.
        addAddress(R.id.tvAddress, "Al Ain", "Farm 1");
        assertEquals("You are not under service area", toast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The address dialog stays open and flags the area field with an error.
        assertEquals("Please select an address.", String.valueOf(((TextView) dialog.findViewById(R.id.tvArea)).getError()));
        dialog.dismiss();
        // With the dialog dismissed no address was kept, so Proceed stops at the address even
        // though no date is picked either; the address is checked first.
        view(R.id.tvProceed).performClick();
        assertEquals("Please select an address", snackbar());
    }

    @Test
    public void proceedNamesTheMissingPart() throws Exception {
        chooseDubai();
        signedIn("501000009", "secret1");
        openBooking("1");
        addAddress(R.id.tvAddress, "Marina", "Villa 1");
        // With the address present, the next thing Proceed reports missing is date and time, as a
        // snackbar.
        view(R.id.tvProceed).performClick();
        assertEquals("Please Select Date and time", snackbar());
        // Picking only a date satisfies that check here; no slot is tapped.
        pickDate(view(R.id.tvSelectDate), workday(1));
        view(R.id.tvProceed).performClick();
        assertEquals("Please select the requirement", toast());
        choose(3, 1);
        view(R.id.tvProceed).performClick();
        chooseMultiplier("Normal");
        next(booking, ReviewActivity.class);
    }

    @Test
    public void savedAddressesFillDeliveryAndPickupSeparately() throws Exception {
        chooseDubai();
        String customer = signedIn("501000010", "secret1");
        // Two earlier orders for service 6 store the same building and area, one with address type
        // 0 and one with type 1, at different coordinates.
        pastOrder(customer, "6", "0", "25.18", "55.26");
        pastOrder(customer, "6", "1", "25.19", "55.28");
        openBooking("7");
        pickDate(view(R.id.tvSelectDate), workday(1));
        ((RadioButton) view(R.id.rbHome)).performClick();
        assertEquals("You are under serviceable area.", toast());
        view(R.id.tvProceed).performClick();
        assertEquals("Please select an address", snackbar());
        ((RadioButton) view(R.id.rbOfficepickUp)).performClick();
        assertEquals("Office 5, Business Bay, Dubai", text(view(R.id.tvAddress)));
        assertEquals("Office 5, Business Bay, Dubai", text(view(R.id.tvAddressPickup)));
        // Service 7 reaches the review screen without the multiplier list.
        view(R.id.tvProceed).performClick();
        ReviewActivity review = next(booking, ReviewActivity.class);
        assertEquals("Office 5 \nBusiness Bay, Dubai", text(review.findViewById(R.id.tvAddress)));
        // The review's pick-up line starts with a space and a line break before the full address.
        assertEquals(" \nOffice 5, Business Bay, Dubai", text(review.findViewById(R.id.tvPickUpAddress)));
    }

    @Test
    public void termsShowTheConditionsAndCustomersReviews() throws Exception {
        chooseDubai();
        String customer = signedIn("501000016", "secret1");
        String order = pastOrder(customer, "1", "0", "25.18", "55.26");
        // The past order is set to status 1 and rated through the app's API, so it appears among
        // the customer reviews for service 1.
        server.setOrderStatus(order, "1");
        api().setRating("Basic test", pref().getAuthKey(), customer, order, "4.0", "Spotless kitchen").execute();
        openBooking("1");
        view(R.id.tvTerms).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms are loaded into a WebView, so their text is read from the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.tvtermsAndConditionsDialog)).getLastLoadDataWithBaseURL().data.contains("minimum charge applies"));
        RecyclerView reviews = terms.findViewById(R.id.rvRating);
        // The review list must be measured and laid out before it has child views to read.
        layOut(reviews);
        assertEquals(1, reviews.getChildCount());
        assertEquals("Test User: Spotless kitchen", text(reviews.getChildAt(0).findViewById(R.id.tvReviewerName)) + ": "
                + text(reviews.getChildAt(0).findViewById(R.id.tvReviewFeedback)));
    }

    @Test
    public void arabicDeviceTakesAnAvailableWeekday() throws Exception {
        chooseDubai();
        pref().setSelectedLanguage("ar");
        guestKey();
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            openBooking("6");
            Calendar day = workday(1);
            pickDate(view(R.id.tvSelectDate), day);
            // The expected label is formatted under the same Arabic default locale, so the check
            // is on the date pattern and on the day being accepted, not on fixed month names.
            assertEquals(new SimpleDateFormat("dd MMMM,yyyy").format(day.getTime()), text(view(R.id.tvSelectDate)));
        } finally {
            // Restores the locale so later tests format dates as before.
            Locale.setDefault(device);
        }
    }

    @Test
    public void leavingBeforeTheServiceLoadsDoesNotCrash() throws Exception {
        chooseDubai();
        guestKey();
        // the server answers only once both forms are gone
        synchronized (ReflectionHelpers.<Object>getField(server, "db")) {
            // The current form with ID 0 and an older form swapped in by hand are both created
            // while the server is blocked, then destroyed, so their service replies arrive only
            // after the fragments are gone.
            ActivityController<ServiceBookingActivity> current = Robolectric.buildActivity(ServiceBookingActivity.class, bookingOf("1", 0)).setup();
            ActivityController<ServiceBookingActivity> older = Robolectric.buildActivity(ServiceBookingActivity.class, bookingOf("1", 1)).setup();
            older.get().getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, new BookingFlowTypeoneFragment()).commitNow();
            current.pause().stop().destroy();
            older.pause().stop().destroy();
        }
        // settle lets those late replies run; the test passes if none of them throws.
        settle();
    }

    @Test
    public void olderFormTakesDropDownChangesAndBooksWithoutSubServicesOnArabicDevice() throws Exception {
        chooseDubai();
        signedIn("501000020", "secret1");
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            openOlderForm("5");
            choose(1, 2);
            // Entry 2 of the row 1 drop-down makes the older form's total 120.0. Entry 0 shows the
            // base as "AED 75", with no decimal, and entry 2 again gives 120.0.
            assertEquals("AED 120.0", text(view(R.id.tvTotal)));
            choose(1, 0);
            assertEquals("AED 75", text(view(R.id.tvTotal)));
            choose(1, 2);
            assertEquals("AED 120.0", text(view(R.id.tvTotal)));
            view(R.id.tvScheduleLater).performClick();
            pickDate(view(R.id.tvSelectDate), workday(1));
            tapIn(R.id.ll_choose_time, 0, R.id.tvTimeSlote);
            addAddress(R.id.tvAddress, "Marina", "Villa 4");
            view(R.id.tvProceed).performClick();
            // The older form opens the review directly, without the multiplier list. A null intent
            // becomes a failed comparison instead of an exception.
            Intent review = shadowOf(booking).getNextStartedActivity();
            assertEquals(ReviewActivity.class.getName(), review == null ? null : review.getComponent().getClassName());
        } finally {
            Locale.setDefault(device);
        }
    }

    /**
     * Builds the intent a home tile uses; openBooking passes 0 as ID, the tests here pass 0 or 1.
     */
    private static Intent bookingOf(String serviceId, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), ServiceBookingActivity.class)
                .putExtra("ID", id).putExtra("SERVICE_NAME", "Service").putExtra("SERVICE_ID", serviceId);
    }

    /** The older booking form, in the booking screen in place of the current one. */
    private void openOlderForm(String serviceId) {
        booking = Robolectric.buildActivity(ServiceBookingActivity.class, bookingOf(serviceId, 1)).setup().get();
        BookingFlowTypeoneFragment older = new BookingFlowTypeoneFragment();
        booking.getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, older).commitNow();
        // Waits until the older form's terms text has loaded, the same readiness signal
        // openBooking uses for the current form.
        waitFor(() -> !ReflectionHelpers.<String>getField(older, "mTermsAndConditions").isEmpty());
    }
}
