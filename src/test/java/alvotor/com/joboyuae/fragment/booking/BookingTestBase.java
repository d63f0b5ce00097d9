package alvotor.com.joboyuae.fragment.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.ServerTestBase;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Opens the booking form as the home screens do and fills it as a user would. */
@Config(shadows = BookingTestBase.ShadowPlaces.class)
public abstract class BookingTestBase extends ServerTestBase {

    /** Places found by name: "Marina" lies in Dubai, "Al Ain" in no service area. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            Address a = new Address(Locale.US);
            a.setCountryCode("AE");
            a.setAddressLine(0, name + ", UAE");
            a.setLatitude(name.equals("Al Ain") ? 24.2 : 25.08);
            a.setLongitude(name.equals("Al Ain") ? 55.7 : 55.14);
            listener.onGeocode(Collections.singletonList(a));
        }
    }

    protected ServiceBookingActivity booking;
    protected BookingFlowMaidServiceFragment form;

    /** The form for a service, opened like a home tile does, once both service calls answered. */
    protected void openBooking(String serviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceBookingActivity.class)
                .putExtra("ID", 0).putExtra("SERVICE_NAME", "Service").putExtra("SERVICE_ID", serviceId);
        booking = Robolectric.buildActivity(ServiceBookingActivity.class, intent).setup().get();
        form = (BookingFlowMaidServiceFragment) booking.getSupportFragmentManager().findFragmentById(R.id.llContainer);
        waitFor(() -> !ReflectionHelpers.<String>getField(form, "mTermsAndConditions").isEmpty());
    }

    protected <T extends View> T view(int id) {
        return booking.findViewById(id);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The child of a list layout (price rows, slots, requirement rows) at a position. */
    protected View row(int listId, int position) {
        return ((ViewGroup) view(listId)).getChildAt(position);
    }

    /** A day from now that the default availability allows (not a Friday). */
    protected static Calendar workday(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    protected static void pickDate(View dateLabel, Calendar day) {
        dateLabel.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Adds an address through the dialog: the area from the Places screen, then the building. */
    protected void addAddress(int addressLabel, String place, String building) {
        view(addressLabel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvArea).performClick();
        Intent search = shadowOf(booking).getNextStartedActivityForResult().intent;
        shadowOf(booking).getNextStartedActivity();
        Activity places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, search).setup().get();
        ((EditText) ((ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText(place);
        ((ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(places::isFinishing);
        shadowOf(booking).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        ((EditText) dialog.findViewById(R.id.etBuilding)).setText(building);
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> true);
    }

    /** The first visible text view under root that shows exactly this text. */
    protected static View withText(View root, String wanted) {
        if (root instanceof TextView && text(root).equals(wanted)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an entry of the multiplier list that Proceed opens. */
    protected void chooseMultiplier(String name) {
        waitFor(() -> form.getChildFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment d = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("dialog");
        withText(d.getDialog().getWindow().getDecorView(), name).performClick();
        waitFor(() -> true);
    }

    /** The text of the latest Snackbar shown on the form. */
    protected String snackbar() {
        waitFor(() -> true);
        return text(booking.getWindow().getDecorView().findViewById(R.id.snackbar_text));
    }

    /** Picks an entry of a requirement row's drop-down. */
    protected void choose(int requirementRow, int position) {
        ((Spinner) row(R.id.llRequirements, requirementRow).findViewById(R.id.spinnerSelectFromList)).setSelection(position);
        waitFor(() -> true);
    }

    protected void tapIn(int listId, int position, int childId) {
        row(listId, position).findViewById(childId).performClick();
    }

    /** An order placed earlier with the app's own request, for a saved address or a past job. */
    protected static String pastOrder(String customer, String service, String addressType, String lat, String lng) throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(workday(3).getTime());
        String[] v = {service, "7", "1", customer, "Office 5", day, "8:00 AM - 10:00 AM", "", "1", "0", addressType, lat, lng,
                "1", "Business Bay, Dubai", "100", "", ""};
        RequestBody[] p = new RequestBody[v.length];
        for (int i = 0; i < v.length; i++) {
            p[i] = RequestBody.create(MediaType.parse("text/plain"), v[i]);
        }
        String body = api().createOrder("Basic test", pref().getAuthKey(), p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8],
                p[9], p[10], p[11], p[12], p[13], p[14], p[15], p[16], p[17]).execute().body().string();
        return new JSONObject(body).getString("data");
    }

    /** Picks photos with the form's photo button, handed back as the picker does. */
    protected RecyclerView attachPhotos(String... paths) {
        RecyclerView photos = view(R.id.rvAttachPhotos);
        layOut(photos);
        photos.getChildAt(0).performClick();
        Intent picker = shadowOf(booking).getNextStartedActivityForResult().intent;
        shadowOf(booking).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList(paths))));
        return photos;
    }

    /** Lays a list out on a phone-sized screen, so that its rows can be tapped. */
    protected static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
