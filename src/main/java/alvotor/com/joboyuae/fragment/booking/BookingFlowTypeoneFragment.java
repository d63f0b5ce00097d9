/*
 * Drives a booking form for a single service. It fetches the service details and then the category
 * prices from the REST API. From the details' flags it builds each section of the form: service
 * type, date and time slots, sub-services, price rows, requirement questions, and the service and
 * pickup addresses. As the user chooses, it keeps a running total from four partial price fields,
 * with a minimum charge and an optional multiplier. The chain runs onCreateView → initViews →
 * apiCallTogetServiceDetails → setDetails → apiCallTogetServicePrice, and the price step reads the
 * flags and minimum that setDetails sets. On Proceed the form is validated against the
 * service-area polygons in rectOptions and the selection fields, then saved to app preferences,
 * and ReviewActivity is opened.
 */
package alvotor.com.joboyuae.fragment.booking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Image;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.fxn.pix.Pix;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.kcode.bottomlib.BottomDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.AuthActivity;
import alvotor.com.joboyuae.activity.ReviewActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.ImageAddingRecyclerviewAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.favAddress.FavoriteAddress;
import alvotor.com.joboyuae.model.pricemodel.CategoryPrice;
import alvotor.com.joboyuae.model.pricemodel.Datum;
import alvotor.com.joboyuae.model.serviceDetails.AvailabitityClass;
import alvotor.com.joboyuae.model.serviceDetails.LatLngModel;
import alvotor.com.joboyuae.model.serviceDetails.MultiplierModel;
import alvotor.com.joboyuae.model.services.BookingRequiedDatas;
import alvotor.com.joboyuae.model.services.DescriptionClass;
import alvotor.com.joboyuae.model.services.Details;
import alvotor.com.joboyuae.model.services.QuoteQuestionsAnswersModel;
import alvotor.com.joboyuae.model.services.Region;
import alvotor.com.joboyuae.model.services.ServiceDetails;
import alvotor.com.joboyuae.model.services.SubServices;
import alvotor.com.joboyuae.model.services.SubserviceItem;
import alvotor.com.joboyuae.model.services.TimeSlote;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the fixed time chips, the address fields, Book now, Schedule
 * later, Proceed, the date field and the terms link; all are dispatched by view id in onClick. As
 * a PlaceSelectionListener, a place picked in an embedded autocomplete goes through the same area
 * check as an autocomplete activity result.
 */
public class BookingFlowTypeoneFragment extends BaseFragment implements View.OnClickListener, PlaceSelectionListener {

    /**
     * Typed-answer fields for requirement questions of type "2", each tagged with its question
     * text; the list is rebuilt by setAdditionalDetails and read by validateDynamicRequirements.
     */
    ArrayList<AppCompatEditText> textAnswers = new ArrayList<>();
    /**
     * Counter labels for type "1" questions, tagged with the question text; their text is parsed
     * as an integer both by the plus/minus buttons and during validation.
     */
    ArrayList<AppCompatTextView> textNumbers = new ArrayList<>();
    /**
     * Spinners for type "3" questions, whose option list starts with a "SELECT" entry at position
     * 0.
     */
    ArrayList<AppCompatSpinner> textSpinnerItems = new ArrayList<>();
    /**
     * Checkboxes for type "4" questions; a checked box is reported with the answer "Yes" and its
     * label as the question.
     */
    ArrayList<AppCompatCheckBox> checkBoxes = new ArrayList<>();
    /**
     * One polygon per service region, appended by setPoligonCoordinates; a point counts as
     * serviceable if any polygon in the list contains it.
     */
    List<PolygonOptions> rectOptions = new ArrayList<>();
    /**
     * Scratch list for parsing one region's coordinate JSON, replaced for each region in
     * setPoligonCoordinates.
     */
    private List<LatLngModel> latlanModel = new ArrayList<>();
    /**
     * Maps each sub-service name to its item rows (item, price, count, total). setSubService
     * rebuilds it, the popup's add-to-cart replaces one key, the popup total sums it, and
     * setBookingDatas saves it.
     */
    HashMap<String, ArrayList<SubserviceItem>> hashMapSubServie = new HashMap<>();
    /**
     * True once a service address has fallen inside a region polygon; set by checkInside and
     * checkInsideTheLocation, and Proceed requires it before any other check.
     */
    boolean underServiceArea = false;
    /**
     * Static reference to the hosting activity, assigned in onCreateView after initViews returns.
     */
    public static FragmentActivity mContex;
    /**
     * Holds the date picked in the dialog; the picker opens on this date and updateLabel formats
     * it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Taken when the fragment is created and left unchanged; it sets the picker's minimum date, so
     * days before that moment cannot be chosen.
     */
    Calendar myCalendarDate = Calendar.getInstance();
    /**
     * Coordinates of the accepted service address; they stay 0.0 until a point inside a polygon is
     * accepted, and are saved as strings with the booking.
     */
    double selectedLat = 0.0d;
    double selectedLong = 0.0d;
    /**
     * Address kind sent with the booking: rbHome sets "0", rbOffice "1", rbOthers "2"; it starts
     * as "2".
     */
    String mAddressType = "2";
    /**
     * Last text entered in the address dialog. It is written on every Save press, even when the
     * save is rejected, and is stored as the pickup typed address for quotations.
     */
    String typedAddress = "";
    /**
     * Shimmer shown over llSkelton from initViews until the service-details response arrives.
     */
    private ViewSkeletonScreen skeletonScreen;
    private LinearLayout tvBookNow, tvScheduleLater, llSelectService, llNumberofHours, llSubSubServices, ll_choose_time, llDeliveryAddress, llpickUpAddress, llRequirements, llSkelton;
    private TextView tv8_10, tv10_12, tv12_2, tvTwoFour, tvFourSix, tvSixEight, tvNoSlotAvailable;
    private TextViewPlusBold tvOrderUrgent, tvTerms, tvSelectDate, tvChargeLabel, tvAddressPickup, tvProceed, tvTotal, tvIneedServiceAt, tvIneedServiceOn,
            tvServiceType, tvAdditionalRequirements, tvAddress, tvPickUp;
    private TextViewPlus tvDeliveryLabel, tvPickUpLabel, tvMinPrice;
    private RecyclerView rvAttachPhotos;
    private CardView cvServiceType, cvTimeSlote, cvSubService, cvPickupAddress, cvNumberOfHours, cvAdditionalInformation, cvMinPrice;
    /**
     * Text of the chosen time slot. An empty string means no slot is chosen yet; "0" is set when
     * the service needs no date or time, so the emptiness checks pass.
     */
    private String selectedTime = "";
    /**
     * Index of the highlighted price row in setData; -1 means none, so no price-list amount is
     * counted until a row is tapped.
     */
    private int mSelectedHourPosition = -1;
    private AppCompatEditText tvAdditionalInformation, etBuilding;
    private RadioGroup rgServiceAt, rgPickUp;

    /**
     * Building or flat text for the service address, taken from a favourite address or from the
     * dialog's Save; it prefixes the area text on tvAddress.
     */
    private String mAddressFirstLine = "";
    /**
     * Building text for the pickup address, set only by the address dialog's Save when the pickup
     * field opened it.
     */
    private String mAddressPickupFirstLine = "";
    /**
     * Copies the picked year, month and day into myCalendar; updateLabel then checks the weekday
     * and rebuilds the slots, so the picker's result is never used without that check.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    private View rootView;
    /**
     * mSelectedDate is "yyyy-MM-dd" once a valid weekday is picked, empty when not chosen or
     * rejected, and "0" when the service needs no date. mSelectedPrice holds the last tapped price
     * as text.
     */
    private String mSelectedDate = "", mSelectedPrice = "";
    /**
     * Area text of the accepted service address; the validators test it for emptiness, and it is
     * saved as the Google address.
     */
    private String mSelectedAddress = "";
    /**
     * Accepted pickup area text, from a favourite address or from a place result; the pickup
     * validator checks pickupunderServiceArea rather than this string.
     */
    private String mSelectedPickyupAddress = "";
    /**
     * "0" after Book now, "1" after Schedule later or when the category type is "1" or "2"; it is
     * saved as both the category type and the type of service.
     */
    private String selectedServiceType = "1";
    private boolean subServiceRequired = false;
    private boolean additionalInformationRequired = false;
    private AppCompatTextView tvArea;
    private ServiceDetails serviceDetails = new ServiceDetails();
    /**
     * Sub-service names in display order, rebuilt by setSubService; the popup total walks this
     * list to sum every sub-service's items.
     */
    private List<String> keyList = new ArrayList<>();
    /**
     * Category type from the details: "0" or "1" take the normal booking path on Proceed, "2" the
     * quotation path; any other value leaves it empty, and Proceed then does nothing after the
     * area check.
     */
    private String categoryType = "";
    /**
     * Tells the address dialog, its Save button and the place result handler whether they act on
     * the pickup address (true) or the service address (false); onClick sets it before opening the
     * dialog.
     */
    private boolean pickUpAddressSelected = false;
    private boolean servicetypeRequired;
    /**
     * Pickup counterpart of underServiceArea; validForNormalBooking requires it only when
     * pickupAddressRequired is set.
     */
    private boolean pickupunderServiceArea = false;
    private boolean pickupAddressRequired = false;
    /**
     * Labels of every slot from the details as "from - to", filled in setDetails.
     */
    private ArrayList<String> timesList = new ArrayList<>();
    /**
     * Index into the filtered slot list passed to setTimesLimit; -1 means no slot is highlighted,
     * and updateLabel resets it whenever a new date is accepted.
     */
    private int selectedTimePos = -1;
    /**
     * HTML body for the terms dialog, taken from the price response; it stays empty until that
     * response succeeds.
     */
    private String mTermsAndConditions = "";
    private AvailabitityClass availabitityClass = new AvailabitityClass();
    /**
     * Lowercase English weekday names on which the service runs, filled from the availability JSON
     * in setDetails; updateLabel rejects any date whose weekday is not listed.
     */
    private List<String> availableDates = new ArrayList<>();
    /**
     * When true, tapping a sub-service opens the quantity popup; when false, the selected
     * sub-service's items are listed inline below the chips.
     */
    private boolean subServiceShowAsPopUp = false;
    /**
     * Index of the highlighted inline item row in setOnBottomLayout. It is not reset when another
     * sub-service is chosen, so the row at the same position in the new list is highlighted.
     */
    private int mselectedSubSubServicePos = -1;
    private String mselectedSubSubServiceName = "";
    private String mSelectedSubServiceName = "";
    /**
     * Inline-mode selected sub-service index; it starts at 0, so the first sub-service is
     * preselected and its items are shown when the list first renders.
     */
    private int mSelectedSubServicepos = 0;
    private boolean categoryPriceRequired = false;
    /**
     * The four parts of the running total: requirement questions, popup quantities, the inline
     * item price and the price-list row. upDateTotal and both save methods add them in the same
     * way.
     */
    private double totalPriceFromAdditionalRequirements = 0.0, totalPriceFromPopUp = 0.0, totalPriceFromSubSubCategoryl = 0.0, totalPriceFromPriceList = 0.0;
    /**
     * Minimum charge as text, parsed with Double.parseDouble wherever it is used; setDetails
     * replaces an empty value with "0".
     */
    private String mMinAmountRequired = "0.0";
    private boolean multiplierEnabled = false;
    /**
     * Names and factors offered by the multiplier dialog, parsed from the details' multiplier
     * table when present.
     */
    private MultiplierModel model = new MultiplierModel();
    /**
     * Factor applied to the summed total; it stays 1.0 until a choice in the multiplier dialog,
     * and it keeps the last choice for later Proceed taps.
     */
    private double multiplierValue = 1.0;
    /**
     * Slot definitions from the details; checkAvailableTimeSlotes filters them against the
     * selected date and the lead time.
     */
    private List<TimeSlote> timeSloteArray = new ArrayList<>();
    /**
     * Hours of lead time subtracted from a slot's start hour before the cutoff test in
     * checkEligibility; the value 24 has a special rule there.
     */
    private int minTimeRequired = 0;

    public static void setBookingAdapter(ArrayList<String> bookingAdapter) {
    }

    /**
     * Accepts or rejects the date held in myCalendar. It formats the date, parses it back to read
     * the weekday, and checks that weekday against availableDates. An accepted date is shown as
     * "dd MMMM,yyyy" and the slot list is rebuilt; a rejected one clears mSelectedDate and resets
     * the label.
     */
    private void updateLabel() {
        // A "yyy" year pattern prints a four-digit year in full, since SimpleDateFormat truncates
        // only with exactly two letters, so mSelectedDate reads as yyyy-MM-dd and parses back with
        // the pattern below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd", Locale.US);
        mSelectedDate = sdf.format(myCalendar.getTime());
        // The weekday name comes out in English and is lowercased before the lookup.
        // availableDates holds the lowercase English names added in setDetails.
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date pickedDate = null;
        try {

            // This parser uses the default locale, while the weekday formatter is fixed to English
            // so its output matches the lowercase names in availableDates.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM,yyyy");
            pickedDate = dateFormat.parse(mSelectedDate);
            String dayOfTheWeek = weekdayFormat.format(pickedDate);
            if (availableDates.contains(dayOfTheWeek.toLowerCase())) {
                tvSelectDate.setText(displayFormat.format(pickedDate).toString());
                // Clears the slot highlight so a slot chosen for an earlier date is not carried
                // over; checkEligibility also clears selectedTime as the list is rebuilt.
                selectedTimePos = -1;
                // The slot list comes straight from the response in setDetails, so it is checked
                // for null before the slots are filtered.
                if (timeSloteArray != null)
                    checkAvailableTimeSlotes();
            } else {
                // Clearing the date makes the validators and the slot chips treat the date as not
                // chosen, so the user must pick another day.
                mSelectedDate = "";
                Toast.makeText(getActivity(), "Service is not available on the selected date", Toast.LENGTH_SHORT).show();
                tvSelectDate.setText("Select date");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides whether a slot is still usable on mSelectedDate. Dates other than today pass. For
     * today the slot passes only if the cutoff (today at hoursSelected:00) is still ahead, or if
     * the lead time is 24. For example, with a cutoff hour of 12 and the time now 13:30, the slot
     * fails unless minTimeRequired is 24.
     */
    private boolean checkEligibility(int hoursSelected) {
        Calendar rightNow = Calendar.getInstance();
        Date date = rightNow.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = dateFormat.format(date);
        Calendar cutoff = Calendar.getInstance();
        // Calendar is lenient by default, so a negative hour rolls back into the previous day. A
        // slot whose start is smaller than the lead time therefore gets a cutoff that has passed,
        // and it fails for today unless minTimeRequired is 24.
        cutoff.set(Calendar.HOUR_OF_DAY, hoursSelected);
        cutoff.set(Calendar.MINUTE, 0);
        // matches() takes a regex, but a yyyy-MM-dd string has only digits and hyphens, so this
        // acts as an equality test on today's date.
        if (mSelectedDate.matches(formattedDate)) {
            if (cutoff.getTimeInMillis() < rightNow.getTimeInMillis()) {
                if (minTimeRequired == 24) {
                    // A passing slot clears selectedTime, so after the slots are rebuilt the user
                    // must choose again.
                    selectedTime = "";
                    return true;
                } else {
                    return false;
                }
            } else {
                selectedTime = "";

                return true;
            }
        }
        return true;


    }

    /**
     * Rebuilds the visible slot chips for the current date from timeSloteArray, keeping only slots
     * that pass checkEligibility with their start hour minus minTimeRequired. Since future dates
     * always pass, only a same-day selection can shrink the list.
     */
    private void checkAvailableTimeSlotes() {

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < timeSloteArray.size(); i++) {
            // Utils.getTimeInt turns the slot's "from" text into an hour value; the lead time is
            // subtracted before the cutoff test.
            if (checkEligibility(Utils.getTimeInt(timeSloteArray.get(i).getFrom()) - minTimeRequired)) {
                list.add(timeSloteArray.get(i).getFrom() + " - " + timeSloteArray.get(i).getTo());
            }

        }
        // Renders the filtered list even when it is empty, which removes any chips from the
        // previous date.
        setTimesLimit(list);
        // An empty list can only come from a same-day date, so the date is cleared and the user is
        // told no slots remain today.
        if (list.size() == 0) {
            Toast.makeText(getActivity(), "No slots are available for today", Toast.LENGTH_SHORT).show();
            mSelectedDate = "";
            tvSelectDate.setText("Select date");
        }


    }

    /**
     * Inflates the form and binds it; initViews also starts the service-details request, so the
     * request is running by the time the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_flow_type_one, container, false);
        initViews();
        // Assigned after initViews, so code run from initViews does not see the activity through
        // this static field.
        mContex = getActivity();
        // Shows the service name held by ServiceBookingActivity until setDetails replaces the
        // title with the name from the response.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ServiceBookingActivity.serviceName);
        return rootView;
    }

    /**
     * Shows the amount due. If the sum of the four parts is above the minimum, the sum times the
     * multiplier is shown; otherwise the minimum is shown without the multiplier. With a minimum
     * of "50", parts of 30 show "AED 50"; parts of 70 with a multiplier of 1.5 show "AED 105.0".
     */
    public void upDateTotal() {
        double amt = 0.0;
        // The comparison uses the unmultiplied sum. The save methods multiply the minimum as well,
        // so the stored total can differ from the shown one when the minimum applies.
        if (Double.parseDouble(mMinAmountRequired) < (totalPriceFromAdditionalRequirements + totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList)) {
            amt = (totalPriceFromAdditionalRequirements + totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList) * multiplierValue;
            tvTotal.setText(String.valueOf("AED " + amt));
        } else {
            tvTotal.setText("AED " + mMinAmountRequired);

        }

    }

    /**
     * Installs listeners on the service-address and pickup-address radio groups. Home and office
     * read the cached favourite-address JSON from preferences and take the first entry whose type
     * id matches. That entry is run through the polygon check, which fills the address fields only
     * when it falls inside a region.
     */
    private void setAddress() {
        // Each service-address choice first clears the current address text, so a favourite that
        // fails the area check leaves the field reading "ADD ADDRESS".
        rgServiceAt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbHome:
                        // Favourite addresses need a logged-in user; otherwise AuthActivity is
                        // opened, and onResume fetches the favourites again when the user comes
                        // back.
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            mAddressType = "0";

                            mAddressFirstLine = "";
                            mSelectedAddress = "";
                            tvAddress.setText("ADD ADDRESS");

                            // If no favourites were ever cached, Gson returns null here and the
                            // NullPointerException that follows is caught below, so nothing is
                            // selected.
                            String data = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(data, FavoriteAddress.class);

                            try {
                                if (favoriteAddress.getData().size() > 0) {
                                    for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                        // Type id "0" picks the home favourite; only the first
                                        // matching entry is used, thanks to the break.
                                        if (favoriteAddress.getData().get(i).getAddressTypeId().matches("0")) {
                                            // Latitude and longitude are stored as strings; a
                                            // value that does not parse throws
                                            // NumberFormatException, which the catch below
                                            // absorbs.
                                            checkInside(Double.parseDouble(favoriteAddress.getData().get(i).getLatitude()), Double.parseDouble(favoriteAddress.getData().get(i).getLongitude()),
                                                    favoriteAddress.getData().get(i).getAddress(), favoriteAddress.getData().get(i).getGoogle_address());
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Login to continue", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            startActivity(intent);
                        }
                        break;
                    // Same steps as home, but matching type id "1", with mAddressType set to "1".
                    case R.id.rbOffice:
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            mAddressFirstLine = "";
                            mSelectedAddress = "";
                            tvAddress.setText("ADD ADDRESS");
                            mAddressType = "1";
                            String data = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(data, FavoriteAddress.class);
                            try {
                                if (favoriteAddress.getData().size() > 0) {

                                    for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                        if (favoriteAddress.getData().get(i).getAddressTypeId().matches("1")) {
                                            checkInside(Double.parseDouble(favoriteAddress.getData().get(i).getLatitude()), Double.parseDouble(favoriteAddress.getData().get(i).getLongitude()),
                                                    favoriteAddress.getData().get(i).getAddress(), favoriteAddress.getData().get(i).getGoogle_address());
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            startActivity(intent);

                        }
                        break;
                    // "Others" only clears the address; the user then enters one through the
                    // address dialog opened from tvAddress.
                    case R.id.rbOthers:
                        mAddressType = "2";
                        mAddressFirstLine = "";
                        mSelectedAddress = "";
                        tvAddress.setText("ADD ADDRESS");
                        break;
                }
            }
        });

        // Pickup choices do not clear the previous pickup address first. A favourite outside every
        // region shows the toast and leaves the earlier pickup text in place.
        rgPickUp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {

                    // The pickup text joins the favourite's first line and area with " ," into one
                    // string, which becomes the pickup area text.
                    case R.id.rbHomepickUp:
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {

                            String data = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(data, FavoriteAddress.class);

                            try {
                                if (favoriteAddress.getData().size() > 0) {
                                    for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                        if (favoriteAddress.getData().get(i).getAddressTypeId().matches("0")) {
                                            checkInsidePickUp(Double.parseDouble(favoriteAddress.getData().get(i).getLatitude()), Double.parseDouble(favoriteAddress.getData().get(i).getLongitude()),
                                                    favoriteAddress.getData().get(i).getAddress() + " ," + favoriteAddress.getData().get(i).getGoogle_address());
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Login to continue", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rbOfficepickUp:

                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {

                            String data = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(data, FavoriteAddress.class);
                            try {
                                if (favoriteAddress.getData().size() > 0) {
                                    for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                        if (favoriteAddress.getData().get(i).getAddressTypeId().matches("1")) {
                                            checkInsidePickUp(Double.parseDouble(favoriteAddress.getData().get(i).getLatitude()), Double.parseDouble(favoriteAddress.getData().get(i).getLongitude()),
                                                    favoriteAddress.getData().get(i).getAddress() + ", " + favoriteAddress.getData().get(i).getGoogle_address());
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            startActivity(intent);
                        }
                        break;
                    // Resets the pickup to empty and not serviceable, so the user must pick a
                    // pickup place through the dialog before a booking that needs one can pass.
                    case R.id.rbOtherspickup:
                        mSelectedPickyupAddress = "";
                        pickupunderServiceArea = false;
                        tvAddressPickup.setText("ADD ADDRESS");
                        break;

                }
            }
        });
    }

    /**
     * Tests a favourite service address against each region polygon in turn. The first polygon
     * that contains it sets underServiceArea, the coordinates, the first line and the labels, and
     * the loop stops. Each polygon that fails before that sets the flag false. With no polygons
     * the loop does not run and the flag keeps its previous value.
     */
    private void checkInside(double lat, double lon, String firstline, String googleAddress) {
        LatLng latLng = new LatLng(lat, lon);
        for (int i = 0; i < rectOptions.size(); i++) {
            // With geodesic set to false, PolyUtil treats the polygon edges as rhumb lines rather
            // than great-circle arcs.
            boolean IsPointInPolygon = PolyUtil.containsLocation(latLng, rectOptions.get(i).getPoints(), false);
            if (IsPointInPolygon) {
                underServiceArea = true;
                Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                selectedLat = lat;
                selectedLong = lon;
                mAddressFirstLine = firstline;
                // The label joins the first line and the area text with no separator, unlike the
                // dialog's Save, which puts " ," between them.
                tvAddress.setText(mAddressFirstLine + googleAddress);
                mSelectedAddress = googleAddress;
                break;
            } else {
                underServiceArea = false;
            }
        }
        if (underServiceArea) {

        } else {
            Toast.makeText(getActivity(), "We are sorry, you are not under serviceable area ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pickup version of checkInside. It stores only the combined address text and the flag, not
     * the coordinates, since only the service address's latitude and longitude are saved with a
     * booking.
     */
    private void checkInsidePickUp(double lat, double lon, String address) {
        LatLng latLng = new LatLng(lat, lon);
        for (int i = 0; i < rectOptions.size(); i++) {
            boolean IsPointInPolygon = PolyUtil.containsLocation(latLng, rectOptions.get(i).getPoints(), false);
            if (IsPointInPolygon) {
                pickupunderServiceArea = true;
                Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                mSelectedPickyupAddress = address;
                tvAddressPickup.setText(address);
                break;
            } else {
                pickupunderServiceArea = false;
            }
        }
        if (pickupunderServiceArea) {

        } else {
            Toast.makeText(getActivity(), "We are sorry, you are not under serviceable area ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every view, registers this fragment as the click handler, and sets up the horizontal
     * photo strip. It then shows the loading shimmer and starts the service-details request. The
     * request is made last because its callback fills views bound here.
     */
    private void initViews() {
        tvBookNow = rootView.findViewById(R.id.tvBookNow);
        tvTerms = rootView.findViewById(R.id.tvTerms);
        tvOrderUrgent = rootView.findViewById(R.id.tvOrderUrgent);
        tvScheduleLater = rootView.findViewById(R.id.tvScheduleLater);
        rgServiceAt = rootView.findViewById(R.id.rgServiceAt);
        tvAddress = rootView.findViewById(R.id.tvAddress);
        tvSelectDate = rootView.findViewById(R.id.tvSelectDate);
        tvAddressPickup = rootView.findViewById(R.id.tvAddressPickup);
        tvChargeLabel = rootView.findViewById(R.id.tvChargeLabel);
        llSelectService = rootView.findViewById(R.id.llSelectService);
        ll_choose_time = rootView.findViewById(R.id.ll_choose_time);
        llNumberofHours = rootView.findViewById(R.id.llNumberofHours);
        llSubSubServices = rootView.findViewById(R.id.llSubSubServices);
        rvAttachPhotos = rootView.findViewById(R.id.rvAttachPhotos);
        cvServiceType = rootView.findViewById(R.id.cvServiceType);
        cvTimeSlote = rootView.findViewById(R.id.cvTimeSlote);
        cvSubService = rootView.findViewById(R.id.cvSubService);
        cvPickupAddress = rootView.findViewById(R.id.cvPickupAddress);
        cvAdditionalInformation = rootView.findViewById(R.id.cvAdditionalInformation);
        cvNumberOfHours = rootView.findViewById(R.id.cvNumberOfHours);
        tvTotal = rootView.findViewById(R.id.tvTotal);
        tvProceed = rootView.findViewById(R.id.tvProceed);
        tvIneedServiceAt = rootView.findViewById(R.id.tvIneedServiceAt);
        tvPickUp = rootView.findViewById(R.id.tvPickUp);
        tvIneedServiceOn = rootView.findViewById(R.id.tvIneedServiceOn);
        tvServiceType = rootView.findViewById(R.id.tvServiceType);
        tvAdditionalRequirements = rootView.findViewById(R.id.tvAdditionalRequirements);
        llRequirements = rootView.findViewById(R.id.llRequirements);
        llSkelton = rootView.findViewById(R.id.llSkelton);
        tvProceed.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvAddressPickup.setOnClickListener(this);
        tv8_10 = rootView.findViewById(R.id.tv8_10);
        tv10_12 = rootView.findViewById(R.id.tv10_12);
        tv12_2 = rootView.findViewById(R.id.tv12_2);
        tvTwoFour = rootView.findViewById(R.id.tvTwoFour);
        tvFourSix = rootView.findViewById(R.id.tvFourSix);
        tvSixEight = rootView.findViewById(R.id.tvSixEight);
        tvNoSlotAvailable = rootView.findViewById(R.id.tvNoSlotAvailable);
        rgPickUp = rootView.findViewById(R.id.rgPickUp);
        tvMinPrice = rootView.findViewById(R.id.tvMinPrice);
        cvMinPrice = rootView.findViewById(R.id.cvMinPrice);
        tv8_10.setOnClickListener(this);
        tv10_12.setOnClickListener(this);
        tv12_2.setOnClickListener(this);
        tvTwoFour.setOnClickListener(this);
        tvFourSix.setOnClickListener(this);
        tvSixEight.setOnClickListener(this);
        tvNoSlotAvailable.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        tvBookNow.setOnClickListener(this);
        tvScheduleLater.setOnClickListener(this);
        // The photo strip scrolls sideways and starts with an empty adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false);
        rvAttachPhotos.setLayoutManager(mLayoutManager);
        ImageAddingRecyclerviewAdapter adapter = new ImageAddingRecyclerviewAdapter(getActivity(), new ArrayList<>());
        rvAttachPhotos.setAdapter(adapter);
        adapter.setOnClickListener(new ImageAddingRecyclerviewAdapter.ProductClickListner() {
            @Override
            public void onClicked(int pos, View view) {
                // Only a tap at position 0 starts the image picker; taps on other positions do
                // nothing here.
                if (pos == 0) {
                    startCamera();
                }
            }
        });

        // The shimmer covers llSkelton until the details callback hides it, including when that
        // callback carries an error status.
        skeletonScreen = Skeleton.bind(llSkelton)
                .load(R.layout.layout_img_skeleton_home_category)
                .shimmer(true)
                .angle(20)
                .duration(1000)
                .show();

        apiCallTogetServiceDetails();
    }

    /**
     * Opens the Pix picker from the host activity with IMAGE_PICKER_REQUEST and a count of 5;
     * picked paths come back through onActivityResult under that request code.
     */
    private void startCamera() {
        Pix.start(getActivity(), ServiceBookingActivity.IMAGE_PICKER_REQUEST, 5);
    }

    /**
     * Loads favourite addresses for a logged-in user so the home and office choices have data.
     * onResume issues the same request, so on first display it is sent twice.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
            apiCallForFavAddress();
        }
    }

    /**
     * Fetches the category price list after the details have been applied. On success it keeps the
     * terms text. If the category needs a price list, it builds the rows (an optional "Minimum
     * Charge" row first) and renders them with setData; otherwise it hides the hours card. A 403
     * logs the user out.
     */
    private void apiCallTogetServicePrice() {
        // Sends a fixed Basic Authorization value with the stored auth key and the service id from
        // ServiceBookingActivity.
        Call<ResponseBody> responseBodyCall = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getCategoryPrice("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ServiceBookingActivity.serviceID);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The callback can arrive after the fragment is detached; without an activity,
                // preferences, views and toasts cannot be used, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        // The body stream can be read only once, so it is turned into a String
                        // here and that String feeds both the JSON status check and Gson.
                        String stringObject = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(stringObject);
                        // The status is compared with matches(), a regex that here acts as an
                        // exact match on "success"; any other status skips all form updates.
                        if (jsonObject.getString("status").matches("success")) {
                            Gson gson = new Gson();
                            CategoryPrice categoryPrice = gson.fromJson(stringObject, CategoryPrice.class);
                            mTermsAndConditions = categoryPrice.getData().getConditions();
                            // categoryPriceRequired was set by setDetails, which runs before this
                            // request is made.
                            if (categoryPriceRequired) {
                                if (categoryPrice.getData().getData() == null) {
                                    cvNumberOfHours.setVisibility(View.GONE);
                                } else if (categoryPrice.getData().getData().size() > 0) {
                                    // The deque only keeps order: the optional minimum row goes in
                                    // first, then the API rows, before it is copied to a list.
                                    Deque<Datum> deque = new LinkedList<>();


                                    // Only the exact text "0" suppresses the row, so a minimum
                                    // such as "0.00" still adds a "Minimum Charge" row with that
                                    // price.
                                    if (!mMinAmountRequired.matches("0")) {
                                        alvotor.com.joboyuae.model.pricemodel.Datum minimumChargeRow = new alvotor.com.joboyuae.model.pricemodel.Datum();
                                        minimumChargeRow.setDesc("Minimum Charge");
                                        minimumChargeRow.setPrice(mMinAmountRequired);
                                        minimumChargeRow.setRateDiff("0");
                                        deque.add(minimumChargeRow);
                                    }
                                    for (int i = 0; i < categoryPrice.getData().getData().size(); i++) {
                                        deque.add(categoryPrice.getData().getData().get(i));
                                    }
                                    ArrayList<Datum> upDatedData = new ArrayList<>(deque);
                                    setData(upDatedData);
                                } else {
                                    cvNumberOfHours.setVisibility(View.GONE);
                                }
                            } else {
                                cvNumberOfHours.setVisibility(View.GONE);
                            }
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked apart from the body, because Retrofit gives a null body for non-2xx
                // responses; a 403 clears login and the auth key, then restarts at SplashActivity.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent mainIntent = new Intent(getActivity(), SplashActivity.class);
                    BookingFlowTypeoneFragment.this.startActivity(mainIntent);
                    // Finishing the host activity closes the whole booking flow, not just this
                    // fragment.
                    getActivity().finish();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast is wrapped because the fragment may already be detached when the
                // failure arrives.
                try {
                    Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the price rows from data. The row at mSelectedHourPosition is highlighted, and its
     * price becomes totalPriceFromPriceList and mSelectedPrice. A tap records the row index and
     * calls setData again, so the whole list is inflated again each time. For example, tapping a
     * row priced "120" makes the price-list part of the total 120.
     */
    private void setData(List<Datum> data) {
        // Removing the old rows first stops each re-render from stacking a second copy of the
        // list.
        llNumberofHours.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View priceView = getActivity().getLayoutInflater().inflate(R.layout.layout_price_list, null);
            AppCompatTextView tvHours = priceView.findViewById(R.id.tvHours);
            AppCompatTextView tvPrice = priceView.findViewById(R.id.tvPrice);
            // When the list starts with the "Minimum Charge" row, selecting index 0 puts the
            // minimum itself into the price-list part of the total.
            if (mSelectedHourPosition == i) {
                tvHours.setText(data.get(i).getDesc());
                tvPrice.setText(data.get(i).getPrice());
                tvPrice.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_bottom));
                tvHours.setBackground(getResources().getDrawable(R.drawable.rectangle_white_upper_yellow_border));
                mSelectedPrice = data.get(i).getPrice();
                // A price that is not numeric throws NumberFormatException here, and nothing in
                // this method catches it.
                totalPriceFromPriceList = Double.parseDouble(data.get(i).getPrice());
                upDateTotal();
            } else {
                tvHours.setText(data.get(i).getDesc());
                tvPrice.setText(data.get(i).getPrice());
            }


            // The loop index is copied to an effectively final local so the click listener can
            // capture it.
            int finalI = i;
            priceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPrice = data.get(finalI).getPrice();
                    mSelectedHourPosition = finalI;
                    totalPriceFromPriceList = Double.parseDouble(data.get(finalI).getPrice());
                    upDateTotal();
                    // The total is updated just above, and this second render updates it again
                    // through the highlighted row, giving the same result.
                    setData(data);
                }
            });

            llNumberofHours.addView(priceView);
        }
    }

    /**
     * Fetches the service details. On success it stores them in the field and in preferences,
     * configures the form through setDetails, and only then requests the price list. That order
     * lets the price step see categoryPriceRequired and the minimum charge. A 403 logs the user
     * out as in the price request.
     */
    private void apiCallTogetServiceDetails() {
        Call<ResponseBody> responseBodyCall = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getServiceDetails("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ServiceBookingActivity.serviceID);
        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Hidden before the body is checked, so the shimmer also goes away on error
                    // statuses.
                    skeletonScreen.hide();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.body() != null) {

                    try {
                        String stringObject = new String(response.body().bytes());
                        // Parsing into a JSONObject and discarding it rejects malformed JSON; the
                        // JSONException skips setDetails and the price request.
                        new JSONObject(stringObject);
                        ServiceDetails serviceDetails = new Gson().fromJson(stringObject, ServiceDetails.class);
                        // The field is set because the save methods later read the service name
                        // and id from this.serviceDetails.
                        BookingFlowTypeoneFragment.this.serviceDetails = serviceDetails;
                        // The details are also put in preferences, where other screens of the flow
                        // can read them.
                        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceDetails(serviceDetails);
                        setDetails(serviceDetails);
                        apiCallTogetServicePrice();

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent mainIntent = new Intent(getActivity(), SplashActivity.class);
                    BookingFlowTypeoneFragment.this.startActivity(mainIntent);
                    getActivity().finish();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the details' flags into form state: category type, sub-service display mode,
     * price-list need, lead time, requirement questions, pickup need, date and slot rules, labels,
     * multiplier and minimum charge. It then builds the region polygons, the address radio
     * listeners and the sub-services. The polygons come before the listeners because every address
     * check walks rectOptions.
     */
    private void setDetails(ServiceDetails serviceDetails) {
        // The title update is wrapped so a missing name or action bar cannot stop the rest of the
        // setup.
        try {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(serviceDetails.getData().getDetails().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Details details = serviceDetails.getData().getDetails();
        // Type "0" shows the Book now and Schedule later card and leaves selectedServiceType at
        // its current value until one of them is tapped. Types "1" and "2" hide the card and fix
        // the type at "1". The order type is also copied to ServiceBookingActivity for later
        // screens.
        if (details.getCategoryType().matches("0")) {
            BookingFlowTypeoneFragment.this.cvServiceType.setVisibility(View.VISIBLE);
            servicetypeRequired = true;
            categoryType = "0";
            ServiceBookingActivity.orderType = "0";
        } else if (details.getCategoryType().matches("1")) {
            selectedServiceType = "1";
            BookingFlowTypeoneFragment.this.cvServiceType.setVisibility(View.GONE);
            servicetypeRequired = false;
            ServiceBookingActivity.orderType = "1";
            categoryType = "1";
        } else if (details.getCategoryType().matches("2")) {
            BookingFlowTypeoneFragment.this.cvServiceType.setVisibility(View.GONE);
            servicetypeRequired = false;
            categoryType = "2";
            ServiceBookingActivity.orderType = "2";
            selectedServiceType = "1";
        }

        //subservices popup
        if (details.getSubservice_type().matches("0")) {
            // Sub-service type "0" shows the quantity popup on tap, "1" the inline item list; any
            // other value keeps the previous mode, which starts as inline.
            subServiceShowAsPopUp = true;

        } else if (details.getSubservice_type().matches("1")) {
            subServiceShowAsPopUp = false;

        }
        //categoryprice required
        if (details.getCategoryprice_required().matches("1")) {
            // Without a price list, the hours card is hidden here, and the price response also
            // hides it.
            categoryPriceRequired = true;
        } else {
            categoryPriceRequired = false;
            cvNumberOfHours.setVisibility(View.GONE);
        }

        // Lead time in hours for slot filtering; text that is not numeric throws
        // NumberFormatException and stops the rest of setDetails.
        minTimeRequired = Integer.parseInt(details.getMinTimeRequired());

        // Questions are shown when the details require a description or when the booking is a
        // quotation. A quotation takes its questions from the requirement list, while other types
        // use the description list.
        if (details.getDescriptionRequired().matches("1") || categoryType.matches("2")) {
            additionalInformationRequired = true;
            cvAdditionalInformation.setVisibility(View.VISIBLE);
            if (categoryType.matches("2")) {
                setAdditionalDetails(serviceDetails.getData().getRequirement());
            } else {
                setAdditionalDetails(serviceDetails.getData().getDescription());
            }
        } else {
            additionalInformationRequired = true;
            cvAdditionalInformation.setVisibility(View.GONE);
        }

        // A missing pickup flag counts as not required; the result is also copied to
        // ServiceBookingActivity as "1" or "0".
        if (details.getPickupAddress() != null) {
            if (details.getPickupAddress().matches("1")) {
                pickupAddressRequired = true;
                cvPickupAddress.setVisibility(View.VISIBLE);
                ServiceBookingActivity.pickupAddressRequired = "1";
            } else {
                pickupAddressRequired = false;
                cvPickupAddress.setVisibility(View.GONE);
                ServiceBookingActivity.pickupAddressRequired = "0";
            }
        } else {
            pickupAddressRequired = false;
            cvPickupAddress.setVisibility(View.GONE);
            ServiceBookingActivity.pickupAddressRequired = "0";
        }

        // Reset first so that a service with no date or time needs leaves an empty, non-null slot
        // list.
        timeSloteArray = new ArrayList<>();
        // With a date and time required, the slot labels and the allowed weekdays are collected.
        // If the availability text is empty, availableDates keeps its initial empty list and
        // updateLabel rejects every date.
        if (details.getDatetimeRequired().matches("1")) {
            timesList = new ArrayList<>();
            try {
                // The slot list is taken directly from the response; if it is absent, the loop
                // below throws and the catch leaves the labels collected so far.
                timeSloteArray = serviceDetails.getData().getTime_slots();
                for (int i = 0; i < serviceDetails.getData().getTime_slots().size(); i++) {
                    timesList.add(serviceDetails.getData().getTime_slots().get(i).getFrom() + " - " + serviceDetails.getData().getTime_slots().get(i).getTo());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String availabilityJson = details.getAvailability();
            if (!TextUtils.isEmpty(availabilityJson)) {
                availableDates = new ArrayList<>();
                // Each weekday is allowed only when its field is exactly "1"; null or other values
                // leave that day out.
                availabitityClass = new Gson().fromJson(availabilityJson, AvailabitityClass.class);
                if (availabitityClass.getSunday() != null && availabitityClass.getSunday().matches("1"))
                    availableDates.add("sunday");
                if (availabitityClass.getMonday() != null && availabitityClass.getMonday().matches("1"))
                    availableDates.add("monday");
                if (availabitityClass.getTuesday() != null && availabitityClass.getTuesday().matches("1"))
                    availableDates.add("tuesday");
                if (availabitityClass.getWednesday() != null && availabitityClass.getWednesday().matches("1"))
                    availableDates.add("wednesday");
                if (availabitityClass.getThursday() != null && availabitityClass.getThursday().matches("1"))
                    availableDates.add("thursday");
                if (availabitityClass.getFriday() != null && availabitityClass.getFriday().matches("1"))
                    availableDates.add("friday");
                if (availabitityClass.getSaturday() != null && availabitityClass.getSaturday().matches("1"))
                    availableDates.add("saturday");

            }
        } else {
            // No date or time is needed: the slot card is hidden, and "0" placeholders fill the
            // time and date so both validators find them non-empty.
            cvTimeSlote.setVisibility(View.GONE);
            selectedTime = "0";
            mSelectedDate = "0";
        }

        // Each label from the details replaces the layout's default text only when it is
        // non-empty.
        if (!TextUtils.isEmpty(details.getPickup_label())) {
            tvPickUp.setText(details.getPickup_label());
        }
        if (!TextUtils.isEmpty(details.getAddressLabel())) {
            tvIneedServiceAt.setText(details.getAddressLabel());
        }
        if (!TextUtils.isEmpty(details.getRequirement_label())) {
            tvAdditionalRequirements.setText(details.getRequirement_label());
        }
        if (!TextUtils.isEmpty(details.getService_label())) {
            tvServiceType.setText(details.getService_label());
        }
        if (!TextUtils.isEmpty(details.getCharge_label())) {
            tvChargeLabel.setText(details.getCharge_label());
        }
        // Only "1" turns on the multiplier dialog at Proceed.
        if (details.getMultiplier_type().matches("1")) {
            multiplierEnabled = true;
        } else {
            multiplierEnabled = false;
        }
        // An empty minimum becomes "0" so that the parseDouble calls in the total and save code
        // always get a number.
        mMinAmountRequired = TextUtils.isEmpty(details.getMinAmtRequired()) ? "0" : details.getMinAmtRequired();
        // The multiplier table is parsed only when present; otherwise model stays the empty
        // default created with the field.
        if (!TextUtils.isEmpty(details.getMultiplier_table())) {
            model = new Gson().fromJson(details.getMultiplier_table(), MultiplierModel.class);
        }
        // Before anything is chosen, the total shows the minimum charge.
        tvTotal.setText("AED " + mMinAmountRequired);
        // The minimum-charge notice is hidden when the minimum is empty or exactly "0", and shown
        // with the amount otherwise.
        if (!TextUtils.isEmpty(details.getMinAmtRequired())) {
            if (details.getMinAmtRequired().matches("0")) {
                cvMinPrice.setVisibility(View.GONE);
            } else {
                tvMinPrice.setText("**AED " + details.getMinAmtRequired() + " is applicable as inspection/minimum charge");
            }
        } else {
            cvMinPrice.setVisibility(View.GONE);
        }

        // Polygons are built before setAddress, because the radio listeners installed there check
        // favourites against rectOptions.
        setPoligonCoordinates(serviceDetails.getData().getRegion());
        setAddress();
        // When sub-services are required they are rendered, and the flag is copied to
        // ServiceBookingActivity as "1" or "0".
        if (details.getSubservice_required().matches("1")) {
            subServiceRequired = true;
            cvSubService.setVisibility(View.VISIBLE);
            setSubService(serviceDetails.getData().getSubservice());
            ServiceBookingActivity.subserviceRequired = "1";
        } else {
            subServiceRequired = false;
            ServiceBookingActivity.subserviceRequired = "0";
            cvSubService.setVisibility(View.GONE);
        }


    }

    /**
     * Draws one chip per label in the list passed in, which shadows the field of the same name.
     * The chip at selectedTimePos is highlighted and its label becomes selectedTime. Tapping a
     * chip records its index and redraws the list.
     */
    private void setTimesLimit(ArrayList<String> timesList) {
        // Old chips are removed so each redraw shows exactly the list given.
        ll_choose_time.removeAllViews();
        for (int i = 0; i < timesList.size(); i++) {
            View serviceView = getActivity().getLayoutInflater().inflate(R.layout.layout_single_time_, null);
            TextView tvslote = serviceView.findViewById(R.id.tvTimeSlote);
            tvslote.setText(timesList.get(i));
            // selectedTime is written only while drawing, so it always matches the highlighted
            // chip after a tap.
            if (selectedTimePos == i) {
                selectedTime = timesList.get(i);
                tvslote.setTextColor(getResources().getColor(R.color.white));
                tvslote.setBackground(getResources().getDrawable(R.drawable.round_circle));
            } else {
                tvslote.setTextColor(getResources().getColor(R.color.colorAccent));
                tvslote.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
            }
            int finalI = i;
            tvslote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot needs a date first; an empty date opens the date picker by simulating
                    // a tap on the date field.
                    if (TextUtils.isEmpty(mSelectedDate)) {
                        Toast.makeText(getActivity(), "Please select date first", Toast.LENGTH_SHORT).show();
                        // performClick runs the tvSelectDate case in onClick, which opens the
                        // DatePickerDialog.
                        tvSelectDate.performClick();
                    } else {
                        selectedTimePos = finalI;
                        setTimesLimit(timesList);
                    }
                }
            });
            ll_choose_time.addView(serviceView);
        }
    }

    /**
     * Rebuilds the sub-service chips and, for each sub-service, a fresh list of items at count 0,
     * which replaces that name's entry in hashMapSubServie. In inline mode a tap calls this method
     * again, so counts from earlier renders are replaced. Chips are built only while the fragment
     * is attached.
     */
    private void setSubService(List<SubServices> subservice) {
        llSelectService.removeAllViews();
        // keyList is rebuilt in display order, so the popup total walks the sub-services as
        // currently listed.
        keyList = new ArrayList<>();
        if (getActivity() != null) {
            for (int i = 0; i < subservice.size(); i++) {
                View serviceView = getActivity().getLayoutInflater().inflate(R.layout.layout_select_service, null);
                AppCompatTextView tvSubserviceTType = serviceView.findViewById(R.id.tvSubservice);
                // With Arabic selected, the chip shows the Arabic name, but keyList and the map
                // keys always use the default name.
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("ar")) {
                    tvSubserviceTType.setText(subservice.get(i).getName_arabic());
                } else {
                    tvSubserviceTType.setText(subservice.get(i).getName());
                }
                List<String> items = new ArrayList<>();
                // Items and rates are comma-separated lists matched by position.
                if (!TextUtils.isEmpty(subservice.get(i).getItems())) {
                    items = new ArrayList<>(Arrays.asList(subservice.get(i).getItems().split(",")));
                }
                keyList.add(subservice.get(i).getName());
                List<String> prices = new ArrayList<>();
                // The rates text is split without an empty check.
                prices = new ArrayList<>(Arrays.asList(subservice.get(i).getRates().split(",")));
                ArrayList<SubserviceItem> subserviceItems = new ArrayList<>();
                // If there are fewer rates than items, prices.get throws, the empty catch ends the
                // loop, and only the pairs built so far are kept; "A,B,C" with "10,20" keeps A and
                // B.
                try {
                    for (int j = 0; j < items.size(); j++) {
                        SubserviceItem subserviceItem = new SubserviceItem();
                        subserviceItem.setCount(Integer.valueOf(0));
                        subserviceItem.setItem(items.get(j));
                        subserviceItem.setPrice(prices.get(j));
                        subserviceItem.setTotal(Integer.valueOf(0));
                        subserviceItems.add(subserviceItem);
                    }
                } catch (Exception e) {

                }
                // The entry is replaced even when the sub-service has no items, so the map gains
                // one key for each sub-service listed.
                hashMapSubServie.put(subservice.get(i).getName(), subserviceItems);
                // Inline mode highlights the selected sub-service and lists its items underneath;
                // popup mode leaves every chip in the layout's default style.
                if (!subServiceShowAsPopUp) {
                    if (mSelectedSubServicepos == i) {
                        mSelectedSubServiceName = subservice.get(i).getName();
                        setOnBottomLayout(subserviceItems);
                        tvSubserviceTType.setTextColor(getResources().getColor(R.color.white));
                        tvSubserviceTType.setBackground(getResources().getDrawable(R.drawable.round_circle));
                    } else {
                        tvSubserviceTType.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvSubserviceTType.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
                    }
                }

                int finalI = i;
                tvSubserviceTType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subServiceShowAsPopUp) {

                            // The popup opens only when the sub-service has at least one item.
                            if (!(hashMapSubServie.get(subservice.get(finalI).getName()).size() <= 0)) {
                                setSubservicePopUp(subservice.get(finalI).getName(), hashMapSubServie.get(subservice.get(finalI).getName()));
                            }
                        } else {
                            // Inline selection records the name and index, then redraws everything
                            // so the new chip and its items are shown.
                            mSelectedSubServiceName = subservice.get(finalI).getName();
                            mSelectedSubServicepos = finalI;
                            setSubService(subservice);
                        }

                    }
                });
                llSelectService.addView(serviceView);
            }
        }

    }

    /**
     * Lists the items of the chosen inline sub-service. The row at mselectedSubSubServicePos is
     * highlighted, and its price and name are recorded, with the price becoming
     * totalPriceFromSubSubCategoryl. A tap stores the selection and redraws the list, and the
     * total is refreshed at the end of each redraw.
     */
    private void setOnBottomLayout(ArrayList<SubserviceItem> subserviceItems) {
        llSubSubServices.removeAllViews();
        for (int i = 0; i < subserviceItems.size(); i++) {
            View serviceView = getActivity().getLayoutInflater().inflate(R.layout.layout_price_list, null);
            AppCompatTextView tvHours = serviceView.findViewById(R.id.tvHours);
            AppCompatTextView tvPrice = serviceView.findViewById(R.id.tvPrice);
            // When the saved index is past the end of a shorter list, no row is highlighted and
            // the item part of the total keeps its previous value.
            if (mselectedSubSubServicePos == i) {
                tvHours.setText(subserviceItems.get(i).getItem());
                tvPrice.setText(subserviceItems.get(i).getPrice());
                tvPrice.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_bottom));
                tvHours.setBackground(getResources().getDrawable(R.drawable.rectangle_white_upper_yellow_border));
                mSelectedPrice = subserviceItems.get(i).getPrice();
                mselectedSubSubServiceName = subserviceItems.get(i).getItem();
                // The price is read back from the row's text after trimming, which equals the
                // item's price string.
                totalPriceFromSubSubCategoryl = Double.parseDouble(tvPrice.getText().toString().trim());
                upDateTotal();
                System.out.println("BookingFlowTypeoneFragment.setOnBottomLayout" + totalPriceFromSubSubCategoryl);
            } else {
                tvHours.setText(subserviceItems.get(i).getItem());
                tvPrice.setText(subserviceItems.get(i).getPrice());
            }

            int finalI = i;
            serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPrice = subserviceItems.get(finalI).getPrice();
                    mselectedSubSubServiceName = subserviceItems.get(finalI).getItem();
                    mselectedSubSubServicePos = finalI;
                    totalPriceFromSubSubCategoryl = Double.parseDouble(subserviceItems.get(finalI).getPrice());
                    // The redraw recomputes the highlighted row and ends with upDateTotal, so the
                    // tap itself does not update the total.
                    setOnBottomLayout(subserviceItems);

                }
            });
            llSubSubServices.addView(serviceView);
        }
        // Runs even when no row is highlighted, so the shown total matches the current parts after
        // every redraw.
        upDateTotal();
    }

    /**
     * Opens a quantity dialog for one sub-service's items. The plus and minus buttons change count
     * and total on the same item objects stored in hashMapSubServie, so the counts stay even if
     * the dialog is closed without adding. Only "add to cart" recomputes totalPriceFromPopUp.
     */
    private void setSubservicePopUp(String key, ArrayList<SubserviceItem> popUp) {


        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_subservice_selection);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout llItems = dialog.findViewById(R.id.llItems);
        TextViewPlusBold tvAddToCart = dialog.findViewById(R.id.tvAddTOCart);

        llItems.removeAllViews();

        // One row per item shows its name, price, count and plus/minus controls.
        for (int i = 0; i < popUp.size(); i++) {
            View serviceView = getActivity().getLayoutInflater().inflate(R.layout.layout_items_list, null);
            AppCompatTextView tvSubServiceName = serviceView.findViewById(R.id.tvSubServiceName);
            AppCompatTextView tvPrice = serviceView.findViewById(R.id.tvSubservicePrice);
            ImageView ivMinus = serviceView.findViewById(R.id.ivMinus);
            ImageView ivPlus = serviceView.findViewById(R.id.ivPlus);
            tvSubServiceName.setText(popUp.get(i).getItem());
            tvPrice.setText(popUp.get(i).getPrice());
            if (TextUtils.isEmpty(popUp.get(i).getItem())) {
                dialog.dismiss();
            }
            // An item's max text sets the count limit, which is 100 when it is empty; text that is
            // not numeric throws NumberFormatException.
            int maxValue = 100;
            if (!TextUtils.isEmpty(popUp.get(i).getMax())) {
                maxValue = Integer.parseInt(popUp.get(i).getMax());
            }
            AppCompatTextView tvCount = serviceView.findViewById(R.id.tvCount);
            // The count shown is the one already stored on the item, so reopening the popup shows
            // the earlier quantities.
            tvCount.setText(String.valueOf(popUp.get(i).getCount()));
            int finalI = i;
            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = popUp.get(finalI).getCount();
                    // Counts stop at 0; a minus tap at 0 does nothing.
                    if (count == 0) {
                    } else {
                        count = count - 1;
                        // The total is price times the new count, e.g. price "25" going from 3
                        // to 2 gives 50.
                        popUp.get(finalI).setTotal(Double.parseDouble(popUp.get(finalI).getPrice().trim()) * count);
                        popUp.get(finalI).setCount(count);
                        tvCount.setText(String.valueOf(popUp.get(finalI).getCount()));
                    }

                }
            });
            int finalMaxValue = maxValue;
            ivPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = popUp.get(finalI).getCount();
                    // Counts stop at the limit with a toast. With a max of "3", a fourth plus tap
                    // shows "Maximum reached".
                    if (count < finalMaxValue) {
                        count = count + 1;
                        popUp.get(finalI).setTotal(Double.parseDouble(popUp.get(finalI).getPrice().trim()) * count);
                        popUp.get(finalI).setCount(count);
                        tvCount.setText(String.valueOf(popUp.get(finalI).getCount()));
                    } else {
                        Toast.makeText(getActivity(), "Maximum reached", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            llItems.addView(serviceView);
        }

        // Puts the edited list back under its key and sums the total of every item across all
        // sub-services in keyList, not just this one. For example, 2×25 in one sub-service plus
        // 3×10 in another gives 80.
        tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hashMapSubServie.put(key, popUp);
                double priceTotal = 0;
                for (int i = 0; i < keyList.size(); i++) {
                    List<SubserviceItem> datumList = new ArrayList<>();
                    datumList = hashMapSubServie.get(keyList.get(i));
                    for (int j = 0; j < hashMapSubServie.get(keyList.get(i)).size(); j++) {
                        priceTotal = priceTotal + datumList.get(j).getTotal();
                    }
                }
                // The popup sum replaces the popup part of the total rather than adding to it,
                // since it already covers every sub-service.
                totalPriceFromPopUp = priceTotal;
                // mSelectedPrice takes the double's text form, so 80 is stored as "80.0".
                mSelectedPrice = String.valueOf(priceTotal);
                upDateTotal();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds one row per question and shows the widgets for its type: "1" counter, "2" free text,
     * "3" spinner, "4" checkbox. It registers each widget in the list for its type for
     * validateDynamicRequirements. The requirement part of the total and all four widget lists are
     * reset first, so a rebuild starts from zero.
     */
    private void setAdditionalDetails(List<DescriptionClass> descList) {
        totalPriceFromAdditionalRequirements = 0.0;
        llRequirements.removeAllViews();
        textNumbers = new ArrayList<>();
        textAnswers = new ArrayList<>();
        textSpinnerItems = new ArrayList<>();
        checkBoxes = new ArrayList<>();

        // A null or empty list, or a detached fragment, leaves the section empty with a zero
        // requirement total.
        if (getActivity() != null && descList != null && descList.size() > 0) {
            for (int i = 0; i < descList.size(); i++) {
                View questionAnser = getActivity().getLayoutInflater().inflate(R.layout.layout_quote_requirements, null);
                AppCompatTextView tvQuestion = questionAnser.findViewById(R.id.tvQuestion);
                AppCompatTextView tvNumbers = questionAnser.findViewById(R.id.tvNumber);
                AppCompatSpinner spinnerItems = questionAnser.findViewById(R.id.spinnerSelectFromList);
                AppCompatEditText etAnswers = questionAnser.findViewById(R.id.etAnswer);
                ImageView ivAdd = questionAnser.findViewById(R.id.ivAdd);
                ImageView ivMinus = questionAnser.findViewById(R.id.ivMinus);
                LinearLayout llAddorSub = questionAnser.findViewById(R.id.llAddorSub);
                AppCompatCheckBox checkbox = questionAnser.findViewById(R.id.checkbox);
                tvQuestion.setText(descList.get(i).getQuestion());

                // The question's max text caps the counter, which is 100 when it is empty.
                int maxvalue = 100;
                if (!TextUtils.isEmpty(descList.get(i).getMax())) {
                    maxvalue = Integer.parseInt(descList.get(i).getMax());
                }

                // A type outside "1" to "4" still adds the row with the layout's default
                // visibility but registers no widget, so validation ignores it.
                switch (descList.get(i).getType()) {
                    // A counter question shows its rate in AED next to the text when one is given.
                    case "1":
                        llAddorSub.setVisibility(View.VISIBLE);
                        spinnerItems.setVisibility(View.GONE);
                        etAnswers.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(descList.get(i).getRate())) {
                            tvQuestion.setText(descList.get(i).getQuestion() + " ( AED " + descList.get(i).getRate() + ")");
                        } else {
                            tvQuestion.setText(descList.get(i).getQuestion());

                        }
                        // The question text is the tag, and validateDynamicRequirements reports it
                        // as the question for the counter's answer.
                        tvNumbers.setTag(descList.get(i).getQuestion().toString());
                        textNumbers.add(tvNumbers);
                        break;
                    case "3":
                        //spinner

                        llAddorSub.setVisibility(View.GONE);
                        // Spinner questions list the comma-separated options after a "SELECT"
                        // entry, so spinner position n matches option n-1 and rate n-1.
                        spinnerItems.setVisibility(View.VISIBLE);
                        etAnswers.setVisibility(View.GONE);
                        tvQuestion.setVisibility(View.VISIBLE);
                        List<String> items = new ArrayList<>();
                        items = new ArrayList<>(Arrays.asList(descList.get(i).getOptions().split(",")));
                        Deque<String> deque = new LinkedList<>();
                        // The "SELECT" entry sits at position 0 and counts as no answer;
                        // validation rejects a spinner left there.
                        deque.addFirst("SELECT");
                        for (int j = 0; j < items.size(); j++) {
                            deque.add(items.get(j));
                        }
                        ArrayList<String> spinnerOptions = new ArrayList<>(deque);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_android_text, spinnerOptions);
                        adapter.setDropDownViewResource(R.layout.spinner_android_text);
                        spinnerItems.setAdapter(adapter);
                        spinnerItems.setTag(descList.get(i).getQuestion().toString());
                        // The spinner changes the total only when rates are given. The question's
                        // total text holds the amount it currently contributes, so a new choice
                        // removes the old amount before adding the new one.
                        if (!TextUtils.isEmpty(descList.get(i).getRate())) {
                            List<String> list = new ArrayList<>();
                            list = new ArrayList<>(Arrays.asList(descList.get(i).getRate().split(",")));
                            List<String> finalList = list;
                            int finalI = i;
                            spinnerItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Going back to "SELECT" removes the current amount and
                                    // records "0" as the contribution.
                                    if (position == 0) {
                                        if (!TextUtils.isEmpty(descList.get(finalI).getTotal()))
                                            totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(descList.get(finalI).getTotal());
                                        descList.get(finalI).setTotal("0");
                                        upDateTotal();
                                    } else {
                                        // On the first priced choice there is no amount to remove.
                                        // Then, with options "Small,Large" and rates "20,35",
                                        // picking Large adds 35, and switching to Small removes 35
                                        // and adds 20.
                                        if (TextUtils.isEmpty(descList.get(finalI).getTotal())) {
                                            totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + Double.parseDouble(finalList.get(position - 1));
                                            descList.get(finalI).setTotal(finalList.get(position - 1));
                                            upDateTotal();
                                        } else {
                                            totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(descList.get(finalI).getTotal());
                                            totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + Double.parseDouble(finalList.get(position - 1));
                                            descList.get(finalI).setTotal(finalList.get(position - 1));
                                            upDateTotal();
                                        }

                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // Without rates the contribution is fixed at "0", and choices never
                            // change the total.
                            descList.get(i).setTotal("0");
                        }
                        textSpinnerItems.add(spinnerItems);


                        break;
                    case "2":
                        llAddorSub.setVisibility(View.GONE);
                        spinnerItems.setVisibility(View.GONE);
                        etAnswers.setVisibility(View.VISIBLE);
                        // The free-text answer is tagged with its question, and its hint shows the
                        // question's options text.
                        etAnswers.setTag(descList.get(i).getQuestion().toString());
                        etAnswers.setHint(descList.get(i).getOptions());
                        textAnswers.add(etAnswers);
                        break;
                    case "4":
                        //checkbox
                        checkbox.setVisibility(View.VISIBLE);
                        llAddorSub.setVisibility(View.GONE);
                        spinnerItems.setVisibility(View.GONE);
                        etAnswers.setVisibility(View.GONE);
                        tvQuestion.setVisibility(View.GONE);
                        checkbox.setText(descList.get(i).getQuestion());
                        int finalI1 = i;
                        // Checking adds the rate and unchecking removes it, so the running total
                        // follows the box state; a box without a rate leaves the total unchanged.
                        checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkbox.isChecked()) {
                                    if (!TextUtils.isEmpty(descList.get(finalI1).getRate())) {
                                        totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + Double.parseDouble(descList.get(finalI1).getRate());
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(descList.get(finalI1).getRate())) {
                                        totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(descList.get(finalI1).getRate());
                                    }
                                }
                                upDateTotal();
                            }
                        });

                        checkBoxes.add(checkbox);

                        break;
                }


                // The plus and minus listeners are attached on every row type, but their container
                // is visible only for counter questions.
                int finalMaxvalue = maxvalue;
                int finalI = i;
                ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current count is read from the label's text; text that is not
                        // numeric throws NumberFormatException.
                        int count = Integer.parseInt(tvNumbers.getText().toString().trim());
                        Double previousTotal = 0.0;
                        Double rate = 0.0;
                        if (count < finalMaxvalue) {
                            count = count + 1;
                            if (!TextUtils.isEmpty(descList.get(finalI).getRate())) {
                                rate = Double.parseDouble(descList.get(finalI).getRate());
                                // The total grows by the difference between the new and old
                                // totals, which is one rate. With a rate of 15, going from 2 to 3
                                // records a total of "45.0" and adds 15.
                                previousTotal = Double.parseDouble(descList.get(finalI).getRate()) * (count - 1);
                                descList.get(finalI).setTotal(String.valueOf(rate * count));
                            } else {
                                descList.get(finalI).setTotal("0");
                            }


                            // Without a rate the total is "0" and previousTotal stays 0, so a plus
                            // tap changes only the count.
                            totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + (Double.parseDouble(descList.get(finalI).getTotal()) - previousTotal);
                            tvNumbers.setText(String.valueOf(count));
                            upDateTotal();

                        } else {
                            Toast.makeText(getActivity(), "Maximum ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = Integer.parseInt(tvNumbers.getText().toString().trim());
                        Double previousTotal = 0.0;
                        Double rate = 0.0;
                        // At 0 the minus tap does nothing, so the count cannot go below 0.
                        if (count == 0) {
                        } else {
                            count = count - 1;
                            if (!TextUtils.isEmpty(descList.get(finalI).getRate())) {
                                // One rate is removed per tap. With a rate of 15, going from 3 to
                                // 2 records a total of "30.0" and removes 15; without a rate
                                // nothing is removed and the total text is unchanged.
                                previousTotal = Double.parseDouble(descList.get(finalI).getRate());
                                rate = Double.parseDouble(descList.get(finalI).getRate());
                                descList.get(finalI).setTotal(String.valueOf(rate * count));
                            }
                            totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - (previousTotal);
                            tvNumbers.setText(String.valueOf(count));
                            upDateTotal();
                        }
                    }
                });

                llRequirements.addView(questionAnser);
            }
        }
    }

    /**
     * Turns each region's coordinate JSON into a PolygonOptions and appends it to rectOptions, one
     * polygon per region in response order.
     */
    private void setPoligonCoordinates(List<Region> region) {
        for (int i = 0; i < region.size(); i++) {
            // The scratch list is reset for every region, so a region with empty coordinate text
            // gets an empty polygon instead of the previous region's points.
            latlanModel = new ArrayList<>();
            if (!TextUtils.isEmpty(region.get(i).getPolygonCoordinatesApp())) {
                String coordinates = region.get(i).getPolygonCoordinatesApp();
                // The coordinates are a JSON array of objects whose latitude and longitude are
                // read as strings and parsed to doubles below.
                LatLngModel[] latLngModels = new Gson().fromJson(coordinates, LatLngModel[].class);
                latlanModel = new ArrayList<>(Arrays.asList(latLngModels));
            }
            ArrayList<LatLng> latLngs = new ArrayList<>();
            for (int j = 0; j < latlanModel.size(); j++) {
                latLngs.add(new LatLng(Double.parseDouble(latlanModel.get(j).getLat()), Double.parseDouble(latlanModel.get(j).getLng())));
            }
            // A polygon is added even when it has no points; that polygon contains no location, so
            // it never passes a check.
            rectOptions.add(new PolygonOptions().addAll(latLngs));
        }
    }

    /**
     * Dispatches clicks on the views registered in initViews. Fixed time chips write their start
     * time to selectedTime. The address fields record which address the dialog is for. Book now
     * and Schedule later switch the order type. Proceed runs the validation chain, and the date
     * field opens the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The fixed chips share selectedTime with the dynamic chips from setTimesLimit; the
            // last one tapped wins.
            case R.id.tv10_12:
                deselectEveryTimeSlote();
                tv10_12.setTextColor(getResources().getColor(R.color.white));
                tv10_12.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "10:00 AM";
                break;

            case R.id.tv12_2:
                deselectEveryTimeSlote();
                tv12_2.setTextColor(getResources().getColor(R.color.white));
                tv12_2.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "12:00 PM";
                break;

            case R.id.tv8_10:
                deselectEveryTimeSlote();
                tv8_10.setTextColor(getResources().getColor(R.color.white));
                tv8_10.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "8:00 AM";
                break;

            // The address dialog, its Save button and the place result all check
            // pickUpAddressSelected, so it is set before the dialog opens.
            case R.id.tvAddress:
                pickUpAddressSelected = false;
                showDialogForAddingAddess();
                break;

            case R.id.tvAddressPickup:
                pickUpAddressSelected = true;
                showDialogForAddingAddess();
                break;


            // Book now sets type "0", clears the date and time, and hides the slot card. With the
            // type card shown, validForNormalBooking then skips the date and time checks for this
            // type.
            case R.id.tvBookNow:
                cvServiceType.setVisibility(View.VISIBLE);
                tvBookNow.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_login));
                tvScheduleLater.setBackground(getResources().getDrawable(R.drawable.rectange_blue_rounded_edge));
                selectedServiceType = "0";
                mSelectedDate = "";
                selectedTime = "";
                tvSelectDate.setText("Select Date");
                ll_choose_time.removeAllViews();
                cvTimeSlote.setVisibility(View.GONE);
                break;

            case R.id.tvFourSix:
                deselectEveryTimeSlote();
                tvFourSix.setTextColor(getResources().getColor(R.color.white));
                tvFourSix.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "4:00 PM";
                break;

            // Proceed requires, in order: login, a service address inside a region, and a category
            // type of "0", "1" or "2". Each passing path validates the fixed fields, then the
            // requirement answers. It then shows the multiplier choice when enabled, or saves and
            // opens the review screen directly.
            case R.id.tvProceed:
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                    if (underServiceArea) {
                        if (categoryType.matches("0") || categoryType.matches("1")) {
                            if (validForNormalBooking()) {
                                if (validateDynamicRequirements()) {
                                    // The argument tells the multiplier dialog which save method
                                    // to call: 1 normal booking, 2 quotation.
                                    if (multiplierEnabled) {
                                        showMultiplerDialog(1);
                                    } else {
                                        setBookingDatas();
                                        navigateToReviewPage();
                                    }

                                }
                            }
                        } else if (categoryType.matches("2")) {
                            if (validForQuotation()) {
                                if (validateDynamicRequirements()) {
                                    if (multiplierEnabled) {
                                        showMultiplerDialog(2);
                                    } else {
                                        setBookingDatasQuotaation();
                                        navigateToReviewPage();
                                    }
                                }
                            }
                        }
                    } else {
                        // The snackbar is wrapped in a try in case llSkelton cannot host it.
                        try {
                            Snackbar.make(llSkelton, "Please select an address", Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Login to continue", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), AuthActivity.class);
                    startActivity(intent);
                }
                break;
            // Schedule later sets type "1" and shows the slot card again; the date and time must
            // then be chosen.
            case R.id.tvScheduleLater:
                cvServiceType.setVisibility(View.VISIBLE);
                tvBookNow.setBackground(getResources().getDrawable(R.drawable.rectange_blue_rounded_edge));
                tvScheduleLater.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_login));
                selectedServiceType = "1";
                cvTimeSlote.setVisibility(View.VISIBLE);
                break;

            // The picker opens on the last picked date and reports through the date listener,
            // which sends the result through updateLabel.
            case R.id.tvSelectDate:
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum date is the moment the fragment was created, which blocks earlier
                // days in the picker.
                dialog.getDatePicker().setMinDate(myCalendarDate.getTimeInMillis());
                dialog.show();
                break;

            case R.id.tvSixEight:
                deselectEveryTimeSlote();
                tvSixEight.setTextColor(getResources().getColor(R.color.white));
                tvSixEight.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "6:00 PM";
                break;

            case R.id.tvTerms:
                showDialogTermsAndConditions();
                break;

            case R.id.tvTwoFour:
                deselectEveryTimeSlote();
                tvTwoFour.setTextColor(getResources().getColor(R.color.white));
                tvTwoFour.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "2:00 PM";
                break;
        }
    }

    /**
     * Offers the multiplier names in a bottom dialog. A tap takes the value at the same index,
     * parses it as the multiplier, refreshes the total, saves the booking for the path in from,
     * and opens the review screen. Cancelling leaves the booking unsaved and the screen unchanged.
     */
    private void showMultiplerDialog(final int from) {
        if (model != null) {
            List<String> multiplierNames = model.getName();
            List<String> multiplierValues = model.getValues();
            // Names and values are matched by index, so the tapped name's position picks the
            // factor.
            BottomDialog bottomDialog = BottomDialog.newInstance("SELECT ONE", "Cancel", multiplierNames.toArray(new String[multiplierNames.size()]));
            bottomDialog.show(getChildFragmentManager(), "dialog");
            bottomDialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int value) {
                    if (from == 1) {
                        multiplierValue = Double.parseDouble(multiplierValues.get(value));
                        upDateTotal();
                        setBookingDatas();
                        navigateToReviewPage();
                    } else {
                        multiplierValue = Double.parseDouble(multiplierValues.get(value));
                        upDateTotal();
                        setBookingDatasQuotaation();
                        navigateToReviewPage();
                    }

                }
            });
        }
    }

    /**
     * Shows the terms from the price response in a bottom dialog. The HTML is wrapped in a
     * justified body, and the WebView loads it with no base URL. Both the close icon and OK
     * dismiss it.
     */
    private void showDialogTermsAndConditions() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_terms_and_conditions);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WebView tvTermsAndConditions = dialog.findViewById(R.id.tvtermsAndConditionsDialog);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // If the price response has not arrived, mTermsAndConditions is still empty and the dialog
        // shows a blank page.
        tvTermsAndConditions.loadDataWithBaseURL(null, "<html><body style=\"text-align:justify\"> "
                + mTermsAndConditions
                + "</body></Html>", "text/html", "utf-8", null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saves a quotation as a BookingRequiedDatas in preferences for the review screen. It stores
     * the address fields, coordinates, time, date, service name and id, the total, and the
     * sub-service choices. Unlike setBookingDatas it also stores the typed pickup text, but not
     * keyList or the sub-service map.
     */
    private void setBookingDatasQuotaation() {
        BookingRequiedDatas bookingRequiedDatas = new BookingRequiedDatas();
        bookingRequiedDatas.setAddressType(mAddressType);
        bookingRequiedDatas.setAddress(mAddressFirstLine);
        bookingRequiedDatas.setGoogleAddress(mSelectedAddress);
        bookingRequiedDatas.setLatitude(String.valueOf(selectedLat));
        bookingRequiedDatas.setLongitude(String.valueOf(selectedLong));
        bookingRequiedDatas.setTime(selectedTime);
        bookingRequiedDatas.setServiceDate(mSelectedDate);
        bookingRequiedDatas.setServiceName(this.serviceDetails.getData().getDetails().getName());
        bookingRequiedDatas.setServiceID(this.serviceDetails.getData().getDetails().getId());
        // The stored total follows the upDateTotal rule but multiplies the minimum too. With a
        // minimum of "50", parts of 30 and a multiplier of 2, it stores "100.0".
        if (Double.parseDouble(mMinAmountRequired) < (totalPriceFromAdditionalRequirements + totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList)) {
            bookingRequiedDatas.setTotal(String.valueOf((totalPriceFromAdditionalRequirements + totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList) * multiplierValue));
        } else {
            bookingRequiedDatas.setTotal(String.valueOf(Double.parseDouble(mMinAmountRequired) * multiplierValue));
        }

        bookingRequiedDatas.setCategoryType(selectedServiceType);
        // The pickup first line and area are joined with ", " even when both are empty, in which
        // case the stored text is just ", ".
        bookingRequiedDatas.setPickupAddres(mAddressPickupFirstLine + ", " + mSelectedPickyupAddress);
        bookingRequiedDatas.setPickupTypedAddress(typedAddress);
        bookingRequiedDatas.setPickupGoogleAddress(mSelectedPickyupAddress);
        bookingRequiedDatas.setSelectedSubService(mSelectedSubServiceName);
        bookingRequiedDatas.setSubsubService(mselectedSubSubServiceName);
        // An empty service type is saved as "1"; otherwise the current type is used.
        if (TextUtils.isEmpty(selectedServiceType)) {
            bookingRequiedDatas.setTypeOfService("1");
        } else {
            bookingRequiedDatas.setTypeOfService(selectedServiceType);
        }
        // Order type "0" marks a normal booking (category "0" or "1") and "1" a quotation.
        if (categoryType.matches("0") || categoryType.matches("1")) {
            bookingRequiedDatas.setOrderType("0");
        } else {
            bookingRequiedDatas.setOrderType("1");
        }
        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceBookingRequiredDetails(bookingRequiedDatas);
    }

    /**
     * A quotation needs a date, a time and a service address area; the first one missing shows a
     * snackbar and stops the check.
     */
    private boolean validForQuotation() {
        if (TextUtils.isEmpty(mSelectedDate)) {
            Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(selectedTime)) {
            Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(mSelectedAddress)) {
            Snackbar.make(llSkelton, "Please select an address", Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Saves a normal booking for the review screen, as the quotation save does. It also stores the
     * sub-service names in keyList and the whole sub-service map with their counts and totals.
     */
    private void setBookingDatas() {
        BookingRequiedDatas bookingRequiedDatas = new BookingRequiedDatas();
        bookingRequiedDatas.setAddressType(mAddressType);
        bookingRequiedDatas.setAddress(mAddressFirstLine);
        bookingRequiedDatas.setGoogleAddress(mSelectedAddress);
        bookingRequiedDatas.setPickupAddres(mAddressPickupFirstLine + ", " + mSelectedPickyupAddress);
        bookingRequiedDatas.setLatitude(String.valueOf(selectedLat));
        bookingRequiedDatas.setLongitude(String.valueOf(selectedLong));
        bookingRequiedDatas.setTime(selectedTime);
        bookingRequiedDatas.setServiceDate(mSelectedDate);
        bookingRequiedDatas.setServiceName(this.serviceDetails.getData().getDetails().getName());
        bookingRequiedDatas.setServiceID(this.serviceDetails.getData().getDetails().getId());
        if (Double.parseDouble(mMinAmountRequired) < (totalPriceFromAdditionalRequirements + totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList)) {
            bookingRequiedDatas.setTotal(String.valueOf((totalPriceFromAdditionalRequirements + totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList) * multiplierValue));
        } else {
            bookingRequiedDatas.setTotal(String.valueOf(Double.parseDouble(mMinAmountRequired) * multiplierValue));
        }

        bookingRequiedDatas.setKeyList(keyList);
        bookingRequiedDatas.setCategoryType(selectedServiceType);
        bookingRequiedDatas.setSelectedSubService(mSelectedSubServiceName);
        bookingRequiedDatas.setSubsubService(mselectedSubSubServiceName);
        if (TextUtils.isEmpty(selectedServiceType)) {
            bookingRequiedDatas.setTypeOfService("1");
        } else {
            bookingRequiedDatas.setTypeOfService(selectedServiceType);
        }
        if (categoryType.matches("0") || categoryType.matches("1")) {
            bookingRequiedDatas.setOrderType("0");
        } else {
            bookingRequiedDatas.setOrderType("1");
        }
        // The map holds every sub-service's items with their counts, including those never opened,
        // at count 0.
        bookingRequiedDatas.setSubserviceDetails(hashMapSubServie);
        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceBookingRequiredDetails(bookingRequiedDatas);
    }

    /**
     * The booking travels through preferences, so the intent carries only an "ID" extra of 0.
     */
    private void navigateToReviewPage() {
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        intent.putExtra("ID", 0);
        startActivity(intent);
    }

    /**
     * A spinner left on "SELECT" fails at once with a toast, and an empty counter text fails
     * without a message. Counters at "0" and unchecked boxes are left out; text answers are always
     * included, even empty. Where sub-services are required, an empty sub-service map fails but
     * collection continues. The answers are saved only when everything passes.
     */
    private boolean validateDynamicRequirements() {
        // Answers are collected in this order: spinners, free text, counters, the sub-service
        // check, then checkboxes. They are saved with setQuestionAnswers only at the end.
        ArrayList<QuoteQuestionsAnswersModel> listQuestionsAnswers = new ArrayList<>();
        // Only the sub-service check can turn this false; the other failures return at once.
        boolean selectionYes = true;
        for (int i = 0; i < textSpinnerItems.size(); i++) {
            System.out.println("textSpinnerItems.get(i).getSelectedItem() = " + textSpinnerItems.get(i).getTag());
            // Position 0 is the "SELECT" entry inserted by setAdditionalDetails.
            if (textSpinnerItems.get(i).getSelectedItemPosition() == 0) {
                Toast.makeText(getActivity(), "Please select the requirement", Toast.LENGTH_SHORT).show();
                selectionYes = false;
                return false;
            } else {
                QuoteQuestionsAnswersModel quoteQuestionsAnswersModel = new QuoteQuestionsAnswersModel();
                quoteQuestionsAnswersModel.setQuestions(textSpinnerItems.get(i).getTag().toString());
                quoteQuestionsAnswersModel.setAnswers(textSpinnerItems.get(i).getSelectedItem().toString());
                listQuestionsAnswers.add(quoteQuestionsAnswersModel);

            }
        }
        for (int i = 0; i < textAnswers.size(); i++) {
            System.out.println("textAnswers = " + textAnswers.get(i).getText().toString().trim());
            QuoteQuestionsAnswersModel quoteQuestionsAnswersModel = new QuoteQuestionsAnswersModel();
            quoteQuestionsAnswersModel.setQuestions(textAnswers.get(i).getTag().toString());
            quoteQuestionsAnswersModel.setAnswers(textAnswers.get(i).getText().toString());
            listQuestionsAnswers.add(quoteQuestionsAnswersModel);
        }
        for (int i = 0; i < textNumbers.size(); i++) {
            System.out.println("textNumbers = " + textNumbers.get(i).getText().toString().trim());
            if (TextUtils.isEmpty(textNumbers.get(i).getText().toString().trim())) {
                return false;
            } else if (textNumbers.get(i).getText().toString().matches("0")) {
            } else {
                QuoteQuestionsAnswersModel quoteQuestionsAnswersModel = new QuoteQuestionsAnswersModel();
                quoteQuestionsAnswersModel.setQuestions(textNumbers.get(i).getTag().toString());
                quoteQuestionsAnswersModel.setAnswers(textNumbers.get(i).getText().toString());
                listQuestionsAnswers.add(quoteQuestionsAnswersModel);
            }
        }

        //Check if hashmap subservices is empty

        if (subServiceRequired && hashMapSubServie.size() == 0) {
            // setSubService adds a map entry for every listed sub-service, so this fails only when
            // the required sub-service list was empty.
            Toast.makeText(getContext(), "Please select the service", Toast.LENGTH_SHORT).show();
            selectionYes = false;
        }

        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                QuoteQuestionsAnswersModel quoteQuestionsAnswersModel = new QuoteQuestionsAnswersModel();
                // A checkbox's question is its own label text, since checkbox rows hide the
                // separate question view.
                quoteQuestionsAnswersModel.setQuestions(checkBoxes.get(i).getText().toString().trim());
                quoteQuestionsAnswersModel.setAnswers("Yes");
                listQuestionsAnswers.add(quoteQuestionsAnswersModel);
            }
        }

        if (selectionYes) {
            ObjectFactory.getInstance().getAppPreference(getActivity()).setQuestionAnswers(listQuestionsAnswers);
        } else {
            Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT).show();
        }
        return selectionYes;
    }

    /**
     * Checks the fixed fields for a normal booking. When the type card is shown, a scheduled order
     * ("1") needs a date and time, while an immediate one ("0") does not; either way it needs a
     * service address area. Without the card, the date, time and address are all required. Then
     * come the sub-service map and, when required, a pickup inside a region.
     */
    private boolean validForNormalBooking() {
        boolean valid = true;

        //validate orderType
        if (servicetypeRequired) {
            // This check marks the booking invalid, blinks the urgent label and carries on, so the
            // address checks below still run and may show their own messages.
            if (TextUtils.isEmpty(selectedServiceType)) {
                Toast.makeText(getActivity(), "Please ", Toast.LENGTH_SHORT).show();
                blinkTextView(tvOrderUrgent);
                valid = false;
            }
            if (selectedServiceType.matches("1")) {
                if (TextUtils.isEmpty(mSelectedDate)) {
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
                    return false;
                } else if (TextUtils.isEmpty(selectedTime)) {
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
                    return false;
                }
            }
            // A missing address shows both a snackbar and a toast, and focus moves to the address
            // field.
            if (TextUtils.isEmpty(mSelectedAddress)) {
                Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
                Toast.makeText(getActivity(), "Please select the delivery address", Toast.LENGTH_SHORT).show();
                tvAddress.requestFocus();
                return false;
            }
        } else {
            // Without the type card, a date and time are needed. When setDetails set them to "0"
            // because they are not required, they count as present.
            if (TextUtils.isEmpty(mSelectedDate)) {
                Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
                tvSelectDate.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(selectedTime)) {
                tvSelectDate.requestFocus();
                Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_LONG).show();
                return false;
            } else if (TextUtils.isEmpty(mSelectedAddress)) {
                Snackbar.make(llSkelton, "Please select the delivery address", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        // The map has one key for each listed sub-service, so this passes whenever the list had
        // entries, whatever the user selected.
        if (subServiceRequired) {
            if(hashMapSubServie==null){
                Snackbar.make(llSkelton, "Please select sub service required", Snackbar.LENGTH_LONG).show();
                return false;
            }
            if (hashMapSubServie.size() == 0) {
                Snackbar.make(llSkelton, "Please select sub service required", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }
        // A required pickup passes only when a pickup point was found inside a region; the pickup
        // text itself is not checked.
        if (pickupAddressRequired) {
            if (!pickupunderServiceArea) {
                Snackbar.make(llSkelton, "Please select an address", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        return valid;
    }

    /**
     * Makes the label flash by fading its alpha from 0 to 1 and back, repeating forever. Nothing
     * in this class stops the animation once it starts.
     */
    private void blinkTextView(TextViewPlusBold textView) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(anim);
    }

    /**
     * Resets the six fixed time chips to the unselected colour and outline, so only the chip
     * tapped next is highlighted.
     */
    private void deselectEveryTimeSlote() {
        tv8_10.setTextColor(getResources().getColor(R.color.colorAccent));
        tv10_12.setTextColor(getResources().getColor(R.color.colorAccent));
        tv12_2.setTextColor(getResources().getColor(R.color.colorAccent));
        tvTwoFour.setTextColor(getResources().getColor(R.color.colorAccent));
        tvFourSix.setTextColor(getResources().getColor(R.color.colorAccent));
        tvSixEight.setTextColor(getResources().getColor(R.color.colorAccent));

        tv8_10.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
        tv10_12.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
        tv12_2.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
        tvTwoFour.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
        tvFourSix.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
        tvSixEight.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));


    }

    /**
     * Opens the bottom address dialog. The area field launches Places autocomplete limited to the
     * UAE, and its result is area-checked in checkInsideTheLocation, which writes the address into
     * this dialog's tvArea. Save accepts the building text only once the target address is
     * serviceable, then fills the first-line field and the label.
     */
    private void showDialogForAddingAddess() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_address_adding);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        AppCompatButton btnSave = dialog.findViewById(R.id.btnSave);
        // etBuilding and tvArea are fields, so the activity-result handler can reach the views of
        // the dialog opened most recently.
        etBuilding = dialog.findViewById(R.id.etBuilding);
        tvArea = dialog.findViewById(R.id.tvArea);
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The filter restricts autocomplete results to country code AE.
                    AutocompleteFilter filter = new AutocompleteFilter.Builder()
                            .setCountry("AE")
                            .build();
                    Intent intent =
                            new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                    .setFilter(filter)
                                    .build(getActivity());
                    // The result comes back to this fragment's onActivityResult under
                    // PLACE_AUTOCOMPLETE_REQUEST_CODE.
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is recorded before validation, so a rejected Save still changes
                // typedAddress.
                typedAddress = etBuilding.getText().toString();
                // The target flag set by onClick decides whether the pickup or the service fields
                // are written.
                if (pickUpAddressSelected) {
                    // Both non-empty building text and a serviceable pickup place are needed; a
                    // missing place puts the error on the area field, and empty text puts it on
                    // the building field.
                    if (!TextUtils.isEmpty(etBuilding.getText().toString().trim()) && pickupunderServiceArea) {
                        mAddressPickupFirstLine = etBuilding.getText().toString().trim();
                        tvAddressPickup.setText(mAddressPickupFirstLine + " ," + mSelectedPickyupAddress);
                        dialog.dismiss();
                    } else if (TextUtils.isEmpty(etBuilding.getText().toString().trim()) || !pickupunderServiceArea) {
                        if (!pickupunderServiceArea) {
                            tvArea.setError("Please select an address");

                        } else {
                            etBuilding.setError("");
                        }
                    }
                } else {
                    // The service address follows the same rule as the pickup, using
                    // underServiceArea; on success the label shows the first line and the area
                    // separated by " ,".
                    if (!TextUtils.isEmpty(etBuilding.getText().toString().trim()) && underServiceArea) {
                        mAddressFirstLine = etBuilding.getText().toString().trim();
                        tvAddress.setText(mAddressFirstLine + " ," + mSelectedAddress);
                        dialog.dismiss();
                    } else if (TextUtils.isEmpty(etBuilding.getText().toString().trim()) || !underServiceArea) {
                        if (!underServiceArea) {
                            tvArea.setError("Please select an address.");
                        } else {
                            etBuilding.setError("");
                        }
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * Request code for the Places autocomplete activity; image picker results use
     * ServiceBookingActivity.IMAGE_PICKER_REQUEST.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * Routes activity results by request code: an autocomplete place goes to the area check, and
     * picked image paths replace the photo strip's adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // PlaceAutocomplete.getPlace reads the chosen place from the result intent.
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                checkInsideTheLocation(place);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
            }
        } else if (requestCode == ServiceBookingActivity.IMAGE_PICKER_REQUEST) {
            // Pix returns the picked image paths as a string list under Pix.IMAGE_RESULTS, and a
            // new adapter showing them replaces the old one.
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            ImageAddingRecyclerviewAdapter adapter = new ImageAddingRecyclerviewAdapter(getActivity(), returnValue);
            rvAttachPhotos.setAdapter(adapter);
        }

    }

    /**
     * Checks an autocomplete place against the region polygons, stopping at the first polygon that
     * contains it. For the pickup it stores only the address text and flag. For the service
     * address it also stores the latitude and longitude. Either way the area field of the open
     * dialog shows the address, and Save then sets the first line.
     */
    private void checkInsideTheLocation(Place place) {
        if (pickUpAddressSelected) {
            for (int i = 0; i < rectOptions.size(); i++) {
                // The flag is set false for each polygon that does not contain the place before a
                // match, and with no polygons it keeps its previous value.
                boolean IsPointInPolygon = PolyUtil.containsLocation(place.getLatLng(), rectOptions.get(i).getPoints(), false);
                if (IsPointInPolygon) {
                    pickupunderServiceArea = true;
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                    mSelectedPickyupAddress = place.getAddress().toString();
                    tvArea.setText(place.getAddress().toString());
                    break;
                } else {
                    pickupunderServiceArea = false;
                }
            }
            if (pickupunderServiceArea) {

            } else {
                Toast.makeText(getActivity(), "You are not under service area", Toast.LENGTH_SHORT).show();
            }
        } else {
            for (int i = 0; i < rectOptions.size(); i++) {
                boolean IsPointInPolygon = PolyUtil.containsLocation(place.getLatLng(), rectOptions.get(i).getPoints(), false);
                if (IsPointInPolygon) {
                    underServiceArea = true;
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                    // Only the service address keeps coordinates, which the save methods store as
                    // latitude and longitude.
                    selectedLat = place.getLatLng().latitude;
                    selectedLong = place.getLatLng().longitude;
                    mSelectedAddress = place.getAddress().toString();
                    tvArea.setText(place.getAddress().toString());
                    break;
                } else {
                    underServiceArea = false;
                }
            }
            if (underServiceArea) {

            } else {
                Toast.makeText(getActivity(), "You are not under service area", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the image picker permission request: when the first permission is granted, the
     * picker starts with a count of 4; otherwise a long toast asks for approval.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ServiceBookingActivity.IMAGE_PICKER_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Pix.start(getActivity(), ServiceBookingActivity.IMAGE_PICKER_REQUEST, 4);
                } else {
                    Toast.makeText(getActivity(), "Approve permissions to open Pix ImagePicker", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A place from an embedded autocomplete widget takes the same path as one from the
     * autocomplete activity.
     */
    @Override
    public void onPlaceSelected(Place place) {
        checkInsideTheLocation(place);

    }

    @Override
    public void onError(Status status) {

    }

    /**
     * Fetches the user's favourite addresses with the stored auth key and user id. The raw JSON is
     * cached in preferences only when the status is "success" and the list is non-empty, so an
     * empty list or a failure leaves any earlier cached JSON in place.
     */
    private void apiCallForFavAddress() {
        Call<ResponseBody> responseBodyCall = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getFavoriteAddress("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        String stringObject = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(stringObject);
                        if (jsonObject.getString("status").matches("success")) {
                            FavoriteAddress addressFavorite = new Gson().fromJson(stringObject, FavoriteAddress.class);
                            // Caching the full response string lets the radio listeners parse it
                            // again on each selection without a new request.
                            if (addressFavorite.getData().size() > 0) {
                                ObjectFactory.getInstance().getAppPreference(getActivity()).setFavoriteAddress(stringObject);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Refreshing on every resume means a user who returns from AuthActivity after logging in gets
     * favourites before choosing home or office.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
            apiCallForFavAddress();
        }
    }

    private void setSelectedImage(List<Image> returnValue) {
    }

}
