/*
 * Drives a one-screen booking form for a single service whose layout, prices and rules come from
 * the server. initViews starts the service-details request. Its response runs setDetails, which
 * picks the visible cards, builds the sub-service, requirement and time-slot rows, reads the open
 * weekdays and region polygons, and then starts the price-list request that fills the hours card.
 * User choices land in shared fields: address strings with their underServiceArea flags,
 * mSelectedDate and selectedTime, and five price parts that upDateTotal combines with
 * mMinAmountRequired and multiplierValue into the shown total. On Proceed the form is validated,
 * answers and a BookingRequiedDatas snapshot are saved through the app preference object, and
 * ReviewActivity is opened.
 */
package alvotor.com.joboyuae.fragment.booking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.google.android.libraries.places.compat.ui.PlaceSelectionListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.kcode.bottomlib.BottomDialog;

import java.io.IOException;
import java.text.DateFormat;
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
import alvotor.com.joboyuae.adapter.ServiceRatingRecyclerViewAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.favAddress.Datum;
import alvotor.com.joboyuae.model.favAddress.FavoriteAddress;
import alvotor.com.joboyuae.model.pricemodel.CategoryPrice;
import alvotor.com.joboyuae.model.pricemodel.Review;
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
 * Serves as click listener for the fixed form views and as PlaceSelectionListener; both place
 * paths, this listener and the autocomplete activity result, end in checkInsideTheLocation. Most
 * state lives in fields rather than views, so redrawn row lists such as price rows, time slots and
 * sub-services take their highlight from stored index fields each time they are rebuilt.
 */
public class BookingFlowMaidServiceFragment extends BaseFragment implements View.OnClickListener, PlaceSelectionListener {

    /**
     * Inflated layout root; every findViewById in initViews goes through it, so initViews can only
     * run after the inflate in onCreateView.
     */
    private View rootView;
    private LinearLayout tvBookNow;
    private TextViewPlusBold tvTerms, tvOrderUrgent;
    private RadioGroup rgServiceAt, rgPickUp;
    private AppCompatTextView tvArea;
    private TextViewPlusBold tvAddress, tvSelectDate, tvProceed, tvAddressPickup, tvIneedServiceAt,
            tvIneedServiceOn, tvServiceType, tvAdditionalRequirements, tvPickUp;
    /**
     * Fixed slot views: onClick sets selectedTime to the slot's start label, such as "10:00 AM".
     * The server slot rows built by setTimesLimit write a "from - to" label instead.
     */
    private TextView tv8_10, tv10_12, tv12_2, tvTwoFour, tvFourSix, tvSixEight, tvNoSlotAvailable;
    private TextViewPlusBold tvTotal;
    private LinearLayout tvScheduleLater, ll_choose_time, llRequirements, llSkelton;
    /**
     * Empty means no time is chosen, and the checks on Proceed then fail. setDetails sets "0" for
     * a service without a time choice; otherwise this holds the label of the highlighted slot.
     */
    private String selectedTime = "";
    /**
     * Index of the highlighted price row in setData; row 0 is the "Minimum Charge" row whenever
     * one was inserted.
     */
    private int mSelectedHourPosition = 0;
    /**
     * Coordinates of the accepted service address, written only when a point falls inside a region
     * polygon; they stay 0 until then and are sent as text in the booking data.
     */
    double selectedLat = 0, selectedLong = 0;
    /**
     * mAddressType is "0", "1" or "2" for the home, office and others radio buttons, the same
     * codes compared with a favorite's addressTypeId.
     */
    String mAddressType = "2", multiplayer_type = "";
    /**
     * Building or first line typed in the address dialog or taken from a favorite; it is kept
     * apart from the place text so both can be sent separately in the booking data.
     */
    private String mAddressFirstLine = "", mAddressPickupFirstLine = "";
    /**
     * Filled by setAdditionalDetails. Each widget carries its question text as its tag, which
     * validateDynamicRequirements turns into a question–answer pair; check boxes use their own
     * text instead.
     */
    ArrayList<AppCompatEditText> textAnswers = new ArrayList<>();
    ArrayList<AppCompatTextView> textNumbers = new ArrayList<>();
    ArrayList<AppCompatSpinner> textSpinnerItems = new ArrayList<>();
    ArrayList<AppCompatCheckBox> checkBoxes = new ArrayList<>();
    /**
     * One polygon per server region, appended by setPoligonCoordinates; every address check tests
     * a point against these in turn and accepts the first that contains it.
     */
    List<PolygonOptions> rectOptions = new ArrayList<>();
    private List<LatLngModel> latlanModel = new ArrayList<>();
    /**
     * Maps each sub-service name to its priced items. The popup edits counts and totals on these
     * item objects in place, and setBookingDatas sends the whole map.
     */
    HashMap<String, ArrayList<SubserviceItem>> hashMapSubServie = new HashMap<>();
    /**
     * Set by checkInside and checkInsideTheLocation; Proceed refuses to go on while it is false.
     */
    boolean underServiceArea = false;

    /**
     * When true, Proceed goes through showMultiplerDialog; multiplierModel holds the parallel name
     * and value lists shown there.
     */
    private boolean multiplierEnabled = false;
    private MultiplierModel multiplierModel = new MultiplierModel();
    /**
     * Factor applied to every total; 1 leaves amounts unchanged. It is set from the chosen
     * multiplier and reset to 1 in onResume.
     */
    private double multiplierValue = 1;

    /**
     * Holds the date picked in the dialog and seeds the picker with it the next time it opens.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Captured once when the fragment is created and used as the picker's minimum date, so days
     * before that moment cannot be chosen.
     */
    Calendar myCalendarDate = Calendar.getInstance();

    /**
     * Copies the picked day into myCalendar and hands over to updateLabel, which accepts or
     * rejects it by weekday.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    /**
     * mSelectedDate is "" when none is chosen, "0" when the service needs no date, otherwise a
     * yyyy-MM-dd string. mSelectedPrice is the price text of the last chosen row or popup total.
     */
    private String mSelectedDate = "", mSelectedPrice = "0", mSelectedAddress = "", mSelectedPickyupAddress = "";
    /**
     * "0" means book now and "1" schedule later, matching the two buttons handled in onClick.
     */
    private String selectedServiceType = "1";
    private boolean subServiceRequired = false, additionalInformationRequired = false;
    private ServiceDetails serviceDetails = new ServiceDetails();
    /**
     * Sub-service names in server order. The popup's Add sums item totals across every key listed
     * here, and the list is sent with a normal booking.
     */
    private List<String> keyList = new ArrayList<>();
    private CardView cvServiceType, cvTimeSlote, cvSubService, cvPickupAddress, cvAdditionalInformation, cvNumberOfHours;
    private boolean servicetypeRequired;
    /**
     * "0" and "1" take the normal booking path on Proceed, "2" the quotation path.
     */
    private String categoryType = "";
    /**
     * Tells the address dialog and checkInsideTheLocation whether a result goes to the pickup
     * address (true) or to the service address (false).
     */
    private boolean pickUpAddressSelected = false, pickupunderServiceArea = false, pickupAddressRequired = false;
    private ArrayList<String> timesList = new ArrayList<>();
    /**
     * Paths returned by the image picker; they are replaced wholesale on each pick and attached to
     * the booking data.
     */
    private ArrayList<String> attachedPhotos = new ArrayList<>();
    /**
     * Index of the highlighted server time slot. It survives redraws, so after filtering down to
     * fewer slots an index past the end highlights none and leaves selectedTime as it was.
     */
    private int selectedTimePos = 0;
    /**
     * HTML of the terms in the selected language, filled by the price response and shown in the
     * terms dialog's WebView.
     */
    private String mTermsAndConditions = "";
    private AvailabitityClass availabitityClass = new AvailabitityClass();
    /**
     * Lowercase English weekday names on which the service runs; updateLabel compares the picked
     * day against them.
     */
    private List<String> availableDates = new ArrayList<>();
    /**
     * True shows sub-service items in a counter popup; false shows them as selectable rows under
     * the sub-service list.
     */
    private boolean subServiceShowAsPopUp = false;
    private RecyclerView rvAttachPhotos;
    /**
     * Index and name of the chosen item in the inline item rows; the name is sent as the
     * sub-sub-service.
     */
    private int mselectedSubSubServicePos = 0;
    private String mselectedSubSubServiceName = "";
    private LinearLayout llSelectService, llNumberofHours, llSubSubServices, llpickUpAddress, llDeliveryAddress;
    private ViewSkeletonScreen skeletonScreen;
    private String mSelectedSubServiceName = "";
    private int mSelectedSubServicepos = 0;
    /**
     * True when the server asks for the price-list card. The price response reads it, which is why
     * that request starts only after setDetails has run.
     */
    private boolean categoryPriceRequired = false;
    /**
     * Five independent price parts that upDateTotal and the two booking-data builders add together
     * before comparing the sum with mMinAmountRequired.
     */
    private double totalPriceFromAdditionalRequirements = 0, totalPriceFromPopUp = 0, totalPriceFromSubSubCategoryl = 0,
            totalPriceFromPriceList = 0;
    /**
     * Index of the clicked price row, 1 until the first click. Rate types "2" and "3" multiply by
     * it, so once the row at index 0 is clicked those rates add nothing.
     */
    private int mSelectedPricePosition = 1;
    private TextViewPlus tvDeliveryLabel, tvPickUpLabel, tvMinPrice;
    private TextViewPlusBold tvChargeLabel;
    private List<DescriptionClass> requirementsList = new ArrayList<>();
    final int AUTOCOMPLETE_REQUEST = 1;
    /**
     * Minimum total as text. It starts from the service's minimum, then setData replaces it with
     * the selected row's price, so the chosen row acts as the floor of the total.
     */
    private String mMinAmountRequired = "0.0";
    /**
     * Static reference to the host activity, set in onCreateView.
     */
    public static FragmentActivity mContex;
    private CardView cvMinPrice;
    /**
     * Server time slots, kept so they can be filtered again each time a date is picked.
     */
    private List<TimeSlote> timeSloteArray = new ArrayList<>();
    /**
     * Lead time in hours, subtracted from each slot's start hour before checkEligibility tests it.
     */
    private int minTimeRequired = 0;

    /**
     * Inflates the form and lets initViews bind the views and start the details request. The title
     * shows the booking activity's service name until setDetails replaces it with the server name.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_flow_type_one, container, false);
        initViews();
        mContex = getActivity();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ServiceBookingActivity.serviceName);
        return rootView;
    }

    /**
     * Shows the address placeholder when the fragment's view is created.
     */
    private void currentLocation() {
        if (!TextUtils.isEmpty(ObjectFactory.getInstance().getAppPreference(getContext()).getLine()) &&
                !TextUtils.isEmpty(ObjectFactory.getInstance().getAppPreference(getContext()).getCity())) {
            tvAddress.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getLine() + " , " + ObjectFactory.getInstance().getAppPreference(getContext()).getCity());
        }
        // Arabic gets its Arabic placeholder; every other language gets the English one.
        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("ar")) {
            tvAddress.setText("اضف عنوان");

        } else {
            tvAddress.setText("Add Address");
        }
    }

    /**
     * Runs after a date is set. It formats myCalendar into mSelectedDate, parses it back to build
     * the display text and the English weekday name, and keeps the date only when that weekday is
     * in availableDates. A kept date also refilters the time slots for it.
     */
    private void updateLabel() {
        String myFormat = "yyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mSelectedDate = sdf.format(myCalendar.getTime());
        // The English locale makes weekday names match the lowercase English names stored in
        // availableDates, whatever the device language.
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        try {
            String formattedDate = "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatTwo = new SimpleDateFormat("dd MMMM,yyyy");
            Date d = format.parse(mSelectedDate);
            formattedDate = formatTwo.format(d);
            String dayName = outFormat.format(d);
            // Example: a picked Friday gives "friday", which is accepted only if the availability
            // JSON had Friday set to "1".
            if (availableDates.contains(dayName.toLowerCase())) {

                tvSelectDate.setText(formattedDate);
                if (timeSloteArray != null) {
                    checkAvailableTimeSlotes();
                }

            } else {
                // Clearing the date makes the date check on Proceed fail until another day is
                // picked.
                mSelectedDate = "";
                Toast.makeText(getActivity(), "Service is not available on the selected date", Toast.LENGTH_SHORT).show();
                tvSelectDate.setText("Select date");
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false only when the selected date is today and the given hour, at minute 0 today,
     * has already passed; any other date passes. Example: hour 8 tested at 9:15 today fails, while
     * the same hour on a later date passes. A negative hour from the lead-time subtraction rolls
     * back into yesterday with a lenient Calendar, so it also fails for today.
     */
    private boolean checkEligibility(int hour) { //hour to check
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String localTime = dateFormat.format(currentLocalTime);
        Calendar now = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 00);
        // matches treats the date text as a regex, but its digits and hyphens only match
        // themselves.
        if ((mSelectedDate).matches(localTime)) {
            if ((cal.getTimeInMillis() < now.getTimeInMillis())) {
                if (minTimeRequired == 24) {
                    selectedTime = "";
                }
                return false;
            }
            selectedTime = "";
        }

        return true;
    }

    HashMap<String, Double> unitCounterItems = new HashMap<>();

    /**
     * Charges from rate type "3" rows: each rate in unitCounterItems times unitCounter times
     * mSelectedPricePosition. Rates 10 and 5 with unitCounter 3 and position 2 give (10 + 5) × 3 ×
     * 2 = 90. unitCounter starts at 0, so this adds nothing until a rate type "5" counter sets
     * it. An empty map gives 0.
     */
    public double getCalculatedResult() {
        double result = 0;
        if (unitCounterItems != null) {
            List<String> keysList = new ArrayList<>();
            keysList.addAll(unitCounterItems.keySet());
            if (keysList.size() > 0) {
                for (int i = 0; i < unitCounterItems.size(); i++) {
                    result = result + (unitCounterItems.get(keysList.get(i)) * unitCounter * mSelectedPricePosition);
                }

            }
        }

        return result;
    }

    /**
     * Keeps each server slot whose start hour minus minTimeRequired passes checkEligibility, then
     * redraws the slot rows with them. Example: slots whose starts map to hours 10 and 16, with a
     * two-hour lead, checked at 13:00 today, are tested at hours 8 and 14, so only the second
     * stays. With none left, the date is cleared and a message is shown.
     */
    private void checkAvailableTimeSlotes() {
        ArrayList<String> availableTimings = new ArrayList<>();
        for (int i = 0; i < timeSloteArray.size(); i++) {
            if (checkEligibility(Utils.getTimeInt(timeSloteArray.get(i).getFrom()) - minTimeRequired)) {
                availableTimings.add(timeSloteArray.get(i).getFrom() + " - " + timeSloteArray.get(i).getTo());
            }
        }
        setTimesLimit(availableTimings);
        if (availableTimings.size() == 0) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "No slots are available for today", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "لا فتحات المتاحة لهذا اليوم", Toast.LENGTH_SHORT).show();
            mSelectedDate = "";
            tvSelectDate.setText("Select date");

        } else {
            // The slot area is shown only when at least one slot is left.
            ll_choose_time.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Installs the listeners for the service-at and pickup radio groups. For a logged-in user each
     * button clears the matching address, then takes the first saved favorite whose addressTypeId
     * equals the button's code ("0" home, "1" office, "2" others) and runs it through the polygon
     * check. A logged-out user is sent to AuthActivity instead.
     */
    private void setAddress() {
        rgServiceAt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbHome:
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            // The code is set before the lookup, so the booking data records the
                            // button's type even when no favorite matches.
                            mAddressType = "0";
                            mAddressFirstLine = "";
                            mSelectedAddress = "";
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                tvAddress.setText("ADD ADDRESS");
                            else
                                tvAddress.setText("اضف عنوان");
                            // Favorites come from the JSON cached by apiCallForFavAddress. With
                            // nothing cached, Gson yields null and the dereference below throws
                            // into the catch, leaving the address empty.
                            FavoriteAddress favoriteAddress = new Gson().fromJson(ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress(), FavoriteAddress.class);
                            try {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    Datum datum = favoriteAddress.getData().get(i);
                                    if (datum.getAddressTypeId().matches("0")) {
                                        // Latitude and longitude are stored as text; a value that
                                        // does not parse throws and is caught the same way.
                                        checkInside(Double.parseDouble(datum.getLatitude()), Double.parseDouble(datum.getLongitude()),
                                                datum.getAddress(), datum.getGoogle_address());
                                        // Only the first favorite of the chosen type is used.
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Toast.makeText(getActivity(), "Login to continue", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), "تسجيل الدخول للمتابعة", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                        break;
                    case R.id.rbOffice:
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            mAddressFirstLine = "";
                            mSelectedAddress = "";
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                tvAddress.setText("ADD ADDRESS");
                            else
                                tvAddress.setText("اضف عنوان");
                            mAddressType = "1";
                            FavoriteAddress favoriteAddress = new Gson().fromJson(ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress(), FavoriteAddress.class);
                            try {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    Datum datum = favoriteAddress.getData().get(i);
                                    if (datum.getAddressTypeId().matches("1")) {
                                        checkInside(Double.parseDouble(datum.getLatitude()), Double.parseDouble(datum.getLongitude()),
                                                datum.getAddress(), datum.getGoogle_address());
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Toast.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), "الرجاء تسجيل الدخول للمتابعة", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                        break;
                    case R.id.rbOthers:
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            mAddressType = "2";
                            mAddressFirstLine = "";
                            mSelectedAddress = "";
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                tvAddress.setText("ADD ADDRESS");
                            else
                                tvAddress.setText("اضف عنوان");
                            FavoriteAddress favoriteAddress = new Gson().fromJson(ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress(), FavoriteAddress.class);
                            try {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    Datum datum = favoriteAddress.getData().get(i);
                                    if (datum.getAddressTypeId().matches("2")) {
                                        checkInside(Double.parseDouble(datum.getLatitude()), Double.parseDouble(datum.getLongitude()),
                                                datum.getAddress(), datum.getGoogle_address());
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Toast.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), "الرجاء تسجيل الدخول للمتابعة", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                        break;
                }
            }
        });
        // Same flow for the pickup address, but through checkInsidePickUp, which stores only the
        // joined address text and the pickup flag.
        rgPickUp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbHomepickUp:
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            mAddressPickupFirstLine = "";
                            mSelectedPickyupAddress = "";
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                tvAddressPickup.setText("ADD ADDRESS");
                            else
                                tvAddressPickup.setText("اضف عنوان");
                            FavoriteAddress favoriteAddress = new Gson().fromJson(ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress(), FavoriteAddress.class);
                            try {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    Datum datum = favoriteAddress.getData().get(i);
                                    if (datum.getAddressTypeId().matches("0")) {
                                        checkInsidePickUp(Double.parseDouble(datum.getLatitude()), Double.parseDouble(datum.getLongitude()),
                                                datum.getAddress() + " , " + datum.getGoogle_address());
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Toast.makeText(getActivity(), "Login to continue", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), "تسجيل الدخول للمتابعة", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                        break;
                    case R.id.rbOfficepickUp:
                        Double minAmount = Double.parseDouble(mMinAmountRequired) * multiplierValue;
                        mMinAmountRequired = String.valueOf(minAmount);
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            mAddressPickupFirstLine = "";
                            mSelectedPickyupAddress = "";
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                tvAddressPickup.setText("ADD ADDRESS");
                            else
                                tvAddressPickup.setText("اضف عنوان");
                            FavoriteAddress favoriteAddress = new Gson().fromJson(ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress(), FavoriteAddress.class);
                            try {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    Datum datum = favoriteAddress.getData().get(i);
                                    if (datum.getAddressTypeId().matches("1")) {
                                        checkInsidePickUp(Double.parseDouble(datum.getLatitude()), Double.parseDouble(datum.getLongitude()),
                                                datum.getAddress() + ", " + datum.getGoogle_address());
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Toast.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), "الرجاء تسجيل الدخول للمتابعة", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                        break;
                    case R.id.rbOtherspickup:
                        mAddressPickupFirstLine = "";
                        mSelectedPickyupAddress = "";
                        tvAddressPickup.setText("ADD ADDRESS");
                        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                            FavoriteAddress favoriteAddress = new Gson().fromJson(ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress(), FavoriteAddress.class);
                            try {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    Datum datum = favoriteAddress.getData().get(i);
                                    if (datum.getAddressTypeId().matches("2")) {
                                        checkInsidePickUp(Double.parseDouble(datum.getLatitude()), Double.parseDouble(datum.getLongitude()),
                                                datum.getAddress() + ", " + datum.getGoogle_address());
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Toast.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), "الرجاء تسجيل الدخول للمتابعة", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Binds every view, wires the click handlers, sets up the photo strip, shows a shimmer
     * skeleton over llSkelton, and finally starts the details request whose response hides it.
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
        cvMinPrice = rootView.findViewById(R.id.cvMinPrice);
        tvMinPrice = rootView.findViewById(R.id.tvMinPrice);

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
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvAttachPhotos.setLayoutManager(horizontalLayoutManager);
        // Starts with an empty image list; onActivityResult swaps in a new adapter once images are
        // picked.
        ImageAddingRecyclerviewAdapter imageAddingRecyclerviewAdapter = new ImageAddingRecyclerviewAdapter(getActivity(), new ArrayList<>());
        rvAttachPhotos.setAdapter(imageAddingRecyclerviewAdapter);
        // A click at position 0 starts the picker; other positions are ignored here.
        imageAddingRecyclerviewAdapter.setOnClickListener(new ImageAddingRecyclerviewAdapter.ProductClickListner() {
            @Override
            public void onClicked(int position, View view) {
                if (position == 0)
                    startCamera();
            }
        });
        // The skeleton is assigned before the request is made, so the response handler can hide
        // it.
        skeletonScreen = Skeleton.bind(llSkelton)
                .load(R.layout.layout_img_skeleton_home_category)
                .shimmer(true)
                .angle(20)
                .duration(1000)
                .show();
        apiCallTogetServiceDetails();

    }


    /**
     * Starts the Pix picker on the host activity with the booking activity's request code;
     * onActivityResult handles results that arrive under IMAGE_PICKER_REQUEST.
     */
    private void startCamera() {
        Pix.start(getActivity(), ServiceBookingActivity.IMAGE_PICKER_REQUEST, 5);
    }

    /**
     * Refreshes the cached favorites for a logged-in user so the radio listeners can find them,
     * then shows the address placeholder.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus())
            apiCallForFavAddress();
        currentLocation();
    }

    /**
     * Fetches the category price data for the service. On "success" it stores the terms in the
     * selected language and the reviews for the terms dialog, then fills the price-list card or
     * hides it. A 403 logs the user out and restarts at SplashActivity; a failed call shows a
     * toast.
     */
    private void apiCallTogetServicePrice() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getCategoryPrice("Basic <API_BASIC_AUTH_TOKEN>"
                , ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                ServiceBookingActivity.serviceID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the fragment is detached; returning here avoids
                // touching views with no activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        // The body can be read only once, so it is turned into one string that
                        // serves both the status check and the Gson mapping.
                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.getString("status").matches("success")) {
                            CategoryPrice price = new Gson().fromJson(responseString, CategoryPrice.class);
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                mTermsAndConditions = price.getData().getConditions();
                            else
                                mTermsAndConditions = price.getData().getConditionsArabic();
                            review = price.getData().getReviews();
                            // Set by setDetails, which is why this request is started only from
                            // the details response.
                            if (categoryPriceRequired) {
                                if (price.getData().getData() == null) {
                                    cvNumberOfHours.setVisibility(View.GONE);
                                } else {
                                    if (price.getData().getData().size() > 0) {
                                        Deque<alvotor.com.joboyuae.model.pricemodel.Datum> deque = new LinkedList<>();
                                        // a "Minimum Charge" row leads the price list when a minimum amount applies
                                        if (!mMinAmountRequired.matches("0")) {
                                            alvotor.com.joboyuae.model.pricemodel.Datum datum = new alvotor.com.joboyuae.model.pricemodel.Datum();
                                            datum.setDesc("Minimum Charge");
                                            datum.setPrice(mMinAmountRequired);
                                            datum.setRateDiff("0");
                                            deque.add(datum);
                                        }
                                        for (int i = 0; i < price.getData().getData().size(); i++) {
                                            deque.add(price.getData().getData().get(i));
                                        }
                                        // Example: minimum "50" with two server rows gives three
                                        // rows with the minimum at index 0, which the initial
                                        // mSelectedHourPosition of 0 highlights.
                                        ArrayList<alvotor.com.joboyuae.model.pricemodel.Datum> result = new ArrayList<alvotor.com.joboyuae.model.pricemodel.Datum>(deque);
                                        setData(result);
                                    } else {
                                        cvNumberOfHours.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                cvNumberOfHours.setVisibility(View.GONE);
                            }

                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Retrofit leaves the body null for non-2xx codes, so a 403 skips the parsing
                // above and is handled here.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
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
     * Rebuilds the price rows. The row at mSelectedHourPosition is highlighted and supplies the
     * total label, mMinAmountRequired, mSelectedPrice and the description later sent as "Service
     * for : ". A click stores its index as both hour and price position, then redraws these rows
     * and the requirement rows, whose charges are reset by that rebuild.
     */
    private void setData(List<alvotor.com.joboyuae.model.pricemodel.Datum> data) {
        // Removing the old rows first keeps a redraw from stacking a second copy of the list.
        llNumberofHours.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_price_list, null);
            AppCompatTextView tvHours = view.findViewById(R.id.tvHours);
            AppCompatTextView tvPrice = view.findViewById(R.id.tvPrice);
            if (mSelectedHourPosition == i) {
                tvHours.setText(data.get(i).getDesc());
                tvPrice.setText(data.get(i).getPrice());
                tvPrice.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_bottom));
                tvHours.setBackground(getResources().getDrawable(R.drawable.rectangle_white_upper_yellow_border));
                tvTotal.setText("AED " + data.get(i).getPrice());
                // The selected row's price becomes the floor, so the total never shows less than
                // it. Example: rows "80" and "120" with the second clicked give mMinAmountRequired
                // "120" and mSelectedPricePosition 1.
                mMinAmountRequired = data.get(i).getPrice();
                mSelectedPrice = data.get(i).getPrice();
                mSelectedItemFromNumberOfHours = data.get(mSelectedHourPosition).getDesc();
                upDateTotal();
            } else {
                tvHours.setText(data.get(i).getDesc());
                tvPrice.setText(data.get(i).getPrice());
            }
            int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedPrice = data.get(finalI).getPrice();
                    mSelectedItemFromNumberOfHours = data.get(finalI).getDesc();
                    mSelectedPricePosition = finalI;
                    mSelectedHourPosition = finalI;
                    mMinAmountRequired = data.get(finalI).getPrice();
                    // Redrawing with the same list moves the highlight to the clicked row.
                    setData(data);
                    setAdditionalDetails(requirementsList);
                    upDateTotal();

                }
            });
            llNumberofHours.addView(view);
        }
    }

    /**
     * Fetches the service configuration. Any response hides the skeleton; a body that parses as
     * JSON is mapped to ServiceDetails, stored through the app preference object, applied by
     * setDetails and followed by the price request. A 403 logs the user out and restarts at
     * SplashActivity.
     */
    private void apiCallTogetServiceDetails() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getServiceDetails("Basic <API_BASIC_AUTH_TOKEN>",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ServiceBookingActivity.serviceID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Hiding can throw once the view is gone; the error is only logged.
                    skeletonScreen.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.body() != null) {
                    try {
                        String responseString = new String(response.body().bytes());
                        // Parsed only to reject a body that is not JSON; the resulting
                        // JSONException skips setDetails and the price request.
                        new JSONObject(responseString);
                        serviceDetails = new Gson().fromJson(responseString, ServiceDetails.class);
                        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceDetails(serviceDetails);
                        setDetails(serviceDetails);
                        // Chained here because the price handler reads categoryPriceRequired and
                        // mMinAmountRequired, which setDetails has just set.
                        apiCallTogetServicePrice();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                        Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "حدث خطأ ما", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Applies the server's details to the form in a fixed order: title, category type, sub-service
     * display, price card, minimum amount, sub-services, requirement rows, pickup card, time slots
     * and weekdays, labels, multiplier, minimum-price note, region polygons, radio listeners, and
     * finally schedule-later mode.
     */
    private void setDetails(ServiceDetails serviceDetails) {
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("en"))
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(serviceDetails.getData().getDetails().getName());
        else
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(serviceDetails.getData().getDetails().getName_arabic());
        Details details = serviceDetails.getData().getDetails();
        // "0" shows the book-now/schedule-later card and requires a choice, "1" hides it, and "2"
        // is the quotation flow; any other value keeps the defaults.
        if (details.getCategoryType().matches("0")) {
            selectedServiceType = "0";
            cvServiceType.setVisibility(View.VISIBLE);
            servicetypeRequired = true;
            categoryType = "0";
            // orderType and the other static fields of ServiceBookingActivity share these settings
            // with the host activity.
            ServiceBookingActivity.orderType = "0";
        } else if (details.getCategoryType().matches("1")) {
            selectedServiceType = "1";
            cvServiceType.setVisibility(View.GONE);
            servicetypeRequired = false;
            ServiceBookingActivity.orderType = "1";
            categoryType = "1";
        } else if (details.getCategoryType().matches("2")) {
            cvServiceType.setVisibility(View.GONE);
            servicetypeRequired = false;
            categoryType = "2";
            ServiceBookingActivity.orderType = "2";
            selectedServiceType = "1";
        }
        // "0" shows items in a counter popup and "1" as rows; any other value keeps the previous
        // setting.
        if (details.getSubservice_type().matches("0"))
            subServiceShowAsPopUp = true;
        else if (details.getSubservice_type().matches("1"))
            subServiceShowAsPopUp = false;

        if (details.getCategoryprice_required().matches("1")) {
            categoryPriceRequired = true;
        } else {
            categoryPriceRequired = false;
            cvNumberOfHours.setVisibility(View.GONE);
        }
        // A missing minimum becomes "0", so Double.parseDouble in upDateTotal always gets a
        // number.
        mMinAmountRequired = TextUtils.isEmpty(details.getMinAmtRequired()) ? "0" : details.getMinAmtRequired();
        tvTotal.setText("AED " + mMinAmountRequired);
        if (details.getSubservice_required().matches("1")) {
            subServiceRequired = true;
            cvSubService.setVisibility(View.VISIBLE);
            // Sub-service rows feed totalPriceFromPopUp or totalPriceFromSubSubCategoryl, which
            // stay independent of the requirement charges built below.
            setSubService(serviceDetails.getData().getSubservice());
            ServiceBookingActivity.subserviceRequired = "1";
        } else {
            subServiceRequired = false;
            ServiceBookingActivity.subserviceRequired = "0";
            cvSubService.setVisibility(View.GONE);
        }
        // Quotations ("2") always get requirement rows from getRequirement; other categories use
        // getDescription when the flag is "1".
        if (details.getDescriptionRequired().matches("1") || categoryType.matches("2")) {
            additionalInformationRequired = true;
            cvAdditionalInformation.setVisibility(View.VISIBLE);
            if (categoryType.matches("2")) {
                setAdditionalDetails(serviceDetails.getData().getRequirement());
                // Kept so setData can rebuild the same rows after a price row is clicked.
                requirementsList = new ArrayList<>();
                requirementsList = serviceDetails.getData().getRequirement();
            } else {
                setAdditionalDetails(serviceDetails.getData().getDescription());
                requirementsList = new ArrayList<>();
                requirementsList = serviceDetails.getData().getDescription();
            }
        } else {
            additionalInformationRequired = true;
            cvAdditionalInformation.setVisibility(View.GONE);
        }
        // A null or non-"1" flag hides the pickup card and drops the pickup requirement.
        if (details.getPickupAddress() == null) {
            pickupAddressRequired = false;
            cvPickupAddress.setVisibility(View.GONE);
            ServiceBookingActivity.pickupAddressRequired = "0";
        } else {
            if (details.getPickupAddress().matches("1")) {
                pickupAddressRequired = true;
                cvPickupAddress.setVisibility(View.VISIBLE);
                ServiceBookingActivity.pickupAddressRequired = "1";
            } else {
                pickupAddressRequired = false;
                cvPickupAddress.setVisibility(View.GONE);
                ServiceBookingActivity.pickupAddressRequired = "0";
            }
        }
        // Hours of lead time; checkAvailableTimeSlotes subtracts it from each slot's start.
        minTimeRequired = Integer.parseInt(details.getMinTimeRequired());
        if (details.getDatetimeRequired().matches("1")) {

            // An empty time table means there is no slot choice, so selectedTime is set to "0",
            // which passes the empty check on Proceed.
            if (details.getDatetime_table().matches("")) {
                selectedTime = "0";
            } else {
                timesList = new ArrayList<>();
                try {
                    // All slots are shown first; picking a date then filters them by time of day.
                    timeSloteArray = serviceDetails.getData().getTime_slots();
                    for (int i = 0; i < serviceDetails.getData().getTime_slots().size(); i++) {
                        timesList.add(serviceDetails.getData().getTime_slots().get(i).getFrom() + " - " + serviceDetails.getData().getTime_slots().get(i).getTo());
                    }
                    if (getActivity() != null)
                        setTimesLimit(timesList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The availability JSON carries one flag per weekday; each one set to "1" adds that
            // day's lowercase name.
            String availability = details.getAvailability();
            multiplayer_type = details.getMultiplier_type();
            if (!TextUtils.isEmpty(availability)) {
                availableDates = new ArrayList<>();
                availabitityClass = new Gson().fromJson(availability, AvailabitityClass.class);
                if (availabitityClass.getSunday() != null)
                    if (availabitityClass.getSunday().matches("1")) availableDates.add("sunday");
                if (availabitityClass.getMonday() != null)
                    if (availabitityClass.getMonday().matches("1")) availableDates.add("monday");
                if (availabitityClass.getTuesday() != null)
                    if (availabitityClass.getTuesday().matches("1")) availableDates.add("tuesday");
                if (availabitityClass.getWednesday() != null)
                    if (availabitityClass.getWednesday().matches("1"))
                        availableDates.add("wednesday");
                if (availabitityClass.getThursday() != null)
                    if (availabitityClass.getThursday().matches("1")) availableDates.add("thursday");
                if (availabitityClass.getFriday() != null)
                    if (availabitityClass.getFriday().matches("1")) availableDates.add("friday");
                if (availabitityClass.getSaturday() != null)
                    if (availabitityClass.getSaturday().matches("1")) availableDates.add("saturday");
            }
        } else {
            // Date and time are set to "0" so the empty checks on Proceed pass when no scheduling
            // is needed.
            cvTimeSlote.setVisibility(View.GONE);
            selectedTime = "0";
            mSelectedDate = "0";
        }
        if (!TextUtils.isEmpty(details.getPickup_label())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvPickUp.setText(details.getPickup_label());
            else
                tvPickUp.setText(details.getPickup_label_arabic());
        }
        if (!TextUtils.isEmpty(details.getAddressLabel())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvIneedServiceAt.setText(details.getAddressLabel());
            else
                tvIneedServiceAt.setText(details.getAddress_label_arabic() + ":");
        }

        if (!TextUtils.isEmpty(details.getRequirement_label())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvAdditionalRequirements.setText(details.getRequirement_label());
            else
                tvAdditionalRequirements.setText(details.getRequirement_label_arabic());
        }

        if (!TextUtils.isEmpty(details.getService_label())) {
            tvServiceType.setText(details.getService_label());
        }
        if (!TextUtils.isEmpty(details.getCharge_label())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvChargeLabel.setText(details.getCharge_label());
            else
                tvChargeLabel.setText(details.getCharge_label_arabic() + ":");
        }

        if (TextUtils.isEmpty(details.getCharge_label())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvChargeLabel.setText(details.getService_label());
            else
                tvChargeLabel.setText(details.getService_label_arabic() + ":");
        }
        if (TextUtils.isEmpty(details.getService_label())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvChargeLabel.setText(details.getService_label());
            else
                tvChargeLabel.setText(details.getService_label_arabic() + ":");
        }
        // Multiplier type "1" sends Proceed through the multiplier dialog.
        if (details.getMultiplier_type().matches("1"))
            multiplierEnabled = true;
        else
            multiplierEnabled = false;
        // Without a table, multiplierModel stays the empty default.
        if (!TextUtils.isEmpty(details.getMultiplier_table()))
            multiplierModel = new Gson().fromJson(details.getMultiplier_table(), MultiplierModel.class);
        // The minimum-price note is hidden when the minimum is missing or "0".
        if (!TextUtils.isEmpty(details.getMinAmtRequired())) {
            if (details.getMinAmtRequired().matches("0")) {
                cvMinPrice.setVisibility(View.GONE);
            } else if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvMinPrice.setText("**AED " + details.getMinAmtRequired() + " is applicable as inspection/minimum charge");
            else
                tvMinPrice.setText("**AED " + details.getMinAmtRequired() + "الحد الأدنى للرسوم /يتم تطبيق كرسوم فحص ");
        } else {
            cvMinPrice.setVisibility(View.GONE);
        }

        // Polygons are built before the radio listeners are installed, since every favorite check
        // tests against them.
        setPoligonCoordinates(serviceDetails.getData().getRegion());
        setAddress();
        // Starts the form in schedule-later mode, with selectedServiceType "1" and the time card
        // shown.
        tvScheduleLater.performClick();

    }

    /**
     * Redraws the slot rows. The row at selectedTimePos is highlighted and its label becomes
     * selectedTime; a click stores the new index and redraws with the same list. Example: with two
     * labels and selectedTimePos 1, the second label becomes selectedTime.
     */
    private void setTimesLimit(ArrayList<String> timesList) {
        // Cleared first because the method is re-entered on every slot click.
        ll_choose_time.removeAllViews();
        for (int i = 0; i < timesList.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_single_time_, null);
            TextViewPlus tvTimeSlote = view.findViewById(R.id.tvTimeSlote);
            tvTimeSlote.setText(timesList.get(i));
            if (selectedTimePos == i) {
                selectedTime = timesList.get(i);
                tvTimeSlote.setTextColor(getResources().getColor(R.color.white));
                tvTimeSlote.setBackground(getResources().getDrawable(R.drawable.round_circle));
            } else {
                tvTimeSlote.setTextColor(getResources().getColor(R.color.colorAccent));
                tvTimeSlote.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
            }
            int finalI = i;
            tvTimeSlote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTimePos = finalI;
                    setTimesLimit(timesList);
                }
            });
            ll_choose_time.addView(view);
        }
    }

    /**
     * Redraws the sub-service rows and rebuilds keyList and the item map from the server lists.
     * Each sub-service's comma-separated items and rates are paired by index into items with count
     * 0. Inline mode highlights the row at mSelectedSubServicepos and shows its items below; popup
     * mode opens a dialog on click instead.
     */
    private void setSubService(List<SubServices> subservice) {
        int i;
        llSelectService.removeAllViews();
        keyList = new ArrayList<>();
        if (getActivity() != null) {


            for (i = 0; i < subservice.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.layout_select_service, null);
                AppCompatTextView tvSubservice = view.findViewById(R.id.tvSubservice);
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("ar"))
                    tvSubservice.setText(subservice.get(i).getName_arabic());
                else
                    tvSubservice.setText(subservice.get(i).getName());
                List<String> items = new ArrayList<>();
                // Without items the sub-service gets an empty list, so its popup never opens.
                if (!TextUtils.isEmpty(subservice.get(i).getItems()))
                    items = new ArrayList<>(Arrays.asList(subservice.get(i).getItems().split(",")));
                keyList.add(subservice.get(i).getName());
                // Rates pair with items by position: items "A,B,C" with rates "10,20" leave the
                // third item without a price.
                List<String> prices = new ArrayList<>(Arrays.asList(subservice.get(i).getRates().split(",")));
                ArrayList<SubserviceItem> subserviceItems = new ArrayList<>();
                for (int j = 0; j < items.size(); j++) {
                    try {
                        SubserviceItem subserviceItem = new SubserviceItem();
                        subserviceItem.setCount(0);
                        subserviceItem.setItem(items.get(j));
                        subserviceItem.setPrice(prices.get(j));
                        subserviceItem.setTotal(0);
                        subserviceItems.add(subserviceItem);
                    } catch (Exception e) {
                        // A missing rate throws IndexOutOfBoundsException, and that item is
                        // skipped.
                        continue;
                    }

                }
                // The entry is put again on every redraw, so counts stored on earlier item objects
                // are replaced by fresh items at 0.
                hashMapSubServie.put(subservice.get(i).getName(), subserviceItems);
                // Highlighting applies only in inline mode; popup-mode rows stay unstyled.
                if (subServiceShowAsPopUp == false) {
                    if (mSelectedSubServicepos == i) {
                        mSelectedSubServiceName = subservice.get(i).getName();
                        setOnBottomLayout(subserviceItems);
                        tvSubservice.setTextColor(getResources().getColor(R.color.white));
                        tvSubservice.setBackground(getResources().getDrawable(R.drawable.round_circle));
                    } else {
                        tvSubservice.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvSubservice.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
                    }
                }

                int finalI = i;
                tvSubservice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup opens only for a sub-service that has items.
                        if (subServiceShowAsPopUp) {
                            if (hashMapSubServie.get(subservice.get(finalI).getName()).size() > 0)
                                setSubservicePopUp(subservice.get(finalI).getName(), hashMapSubServie.get(subservice.get(finalI).getName()));
                        } else {
                            // Recording the choice and redrawing moves the highlight and shows the
                            // new sub-service's items.
                            mSelectedSubServiceName = subservice.get(finalI).getName();
                            mSelectedSubServicepos = finalI;
                            setSubService(subservice);
                        }


                    }
                });

                llSelectService.addView(view);
            }
        }
    }

    /**
     * Shows the items of the highlighted sub-service as price rows. The row at
     * mselectedSubSubServicePos sets totalPriceFromSubSubCategoryl and mSelectedPrice and
     * recomputes the total; a click stores the item and redraws.
     */
    private void setOnBottomLayout(ArrayList<SubserviceItem> subserviceItems) {
        llSubSubServices.removeAllViews();
        for (int j = 0; j < subserviceItems.size(); j++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_price_list, null);
            AppCompatTextView tvHours = view.findViewById(R.id.tvHours);
            AppCompatTextView tvPrice = view.findViewById(R.id.tvPrice);
            if (mselectedSubSubServicePos == j) {
                tvHours.setText(subserviceItems.get(j).getItem());
                tvPrice.setText(subserviceItems.get(j).getPrice());
                tvPrice.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_bottom));
                tvHours.setBackground(getResources().getDrawable(R.drawable.rectangle_white_upper_yellow_border));
                // The item price replaces the earlier sub-sub amount rather than adding to it.
                totalPriceFromSubSubCategoryl = Double.parseDouble(subserviceItems.get(j).getPrice());
                mSelectedPrice = subserviceItems.get(j).getPrice();
                upDateTotal();
            } else {
                tvHours.setText(subserviceItems.get(j).getItem());
                tvPrice.setText(subserviceItems.get(j).getPrice());
            }
            if (mselectedSubSubServicePos == 0) {
                mSelectedPrice = subserviceItems.get(0).getPrice();
                mselectedSubSubServiceName = subserviceItems.get(0).getItem();
                totalPriceFromSubSubCategoryl = Double.parseDouble(subserviceItems.get(0).getPrice());
            }
            int finalJ = j;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: clicking an item priced "40" sets the sub-sub part to 40 before the
                    // redraw highlights it.
                    mSelectedPrice = subserviceItems.get(finalJ).getPrice();
                    mselectedSubSubServiceName = subserviceItems.get(finalJ).getItem();
                    mselectedSubSubServicePos = finalJ;
                    totalPriceFromSubSubCategoryl = Double.parseDouble(subserviceItems.get(finalJ).getPrice());
                    upDateTotal();
                    setOnBottomLayout(subserviceItems);
                }
            });
            llSubSubServices.addView(view);
        }
    }

    /**
     * Item counts are edited on the SubserviceItem objects of the list passed in, which is the
     * list held in hashMapSubServie. They therefore stay in the map even when the dialog closes
     * without Add. Totals are price × count: price "40" with count 3 gives 120.
     */
    private void setSubservicePopUp(String key, ArrayList<SubserviceItem> popUp) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_subservice_selection);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout llItems = dialog.findViewById(R.id.llItems);
        TextViewPlusBold tvAddTOCart = dialog.findViewById(R.id.tvAddTOCart);
        llItems.removeAllViews();
        // One row per item, showing its name, price and current count.
        for (int j = 0; j < popUp.size(); j++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_items_list, null);
            AppCompatTextView tvSubServiceName = view.findViewById(R.id.tvSubServiceName);
            AppCompatTextView tvSubservicePrice = view.findViewById(R.id.tvSubservicePrice);
            ImageView ivMinus = view.findViewById(R.id.ivMinus);
            ImageView ivPlus = view.findViewById(R.id.ivPlus);
            tvSubServiceName.setText(popUp.get(j).getItem());
            tvSubservicePrice.setText(popUp.get(j).getPrice());
            if (TextUtils.isEmpty(popUp.get(j).getItem())) dialog.dismiss();
            AppCompatTextView tvCount = view.findViewById(R.id.tvCount);
            // Counts start from the values already on the item, so reopening the popup shows
            // earlier edits.
            tvCount.setText(String.valueOf(popUp.get(j).getCount()));
            int finalJ = j;
            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = popUp.get(finalJ).getCount();
                    // Minus stops at 0; the item total follows as price times the new count.
                    if (count != 0) {
                        count = count - 1;
                        popUp.get(finalJ).setTotal(Double.parseDouble(String.valueOf(popUp.get(finalJ).getPrice()).trim()) * count);
                        popUp.get(finalJ).setCount(count);
                        tvCount.setText(String.valueOf(popUp.get(finalJ).getCount()));
                    }

                }
            });
            ivPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus has no upper limit.
                    int count = popUp.get(finalJ).getCount();
                    count = count + 1;
                    popUp.get(finalJ).setTotal(Double.parseDouble(String.valueOf(popUp.get(finalJ).getPrice()).trim()) * count);
                    popUp.get(finalJ).setCount(count);
                    tvCount.setText(String.valueOf(popUp.get(finalJ).getCount()));
                }
            });
            llItems.addView(view);
        }
        tvAddTOCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add recomputes the popup part over every sub-service, not just this one.
                // Example: totals 120 and 30 on two sub-services give totalPriceFromPopUp 150.
                hashMapSubServie.put(key, popUp);
                double totalPriceCount = 0;
                for (int j = 0; j < keyList.size(); j++) {
                    ArrayList<SubserviceItem> dataItem = hashMapSubServie.get(keyList.get(j));
                    for (int i = 0; i < hashMapSubServie.get(keyList.get(j)).size(); i++) {
                        totalPriceCount = totalPriceCount + dataItem.get(i).getTotal();
                    }
                }
                totalPriceFromPopUp = totalPriceCount;
                mSelectedPrice = String.valueOf(totalPriceCount);
                upDateTotal();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the larger of the summed price parts and the minimum, scaled by multiplierValue.
     * Example: minimum 100 with parts summing to 80 shows "AED 100.0"; parts summing to 130 with
     * multiplier 1.5 show "AED 195.0". A sum equal to the minimum takes the minimum branch, which
     * gives the same figure.
     */
    public void upDateTotal() {
        if (Double.parseDouble(mMinAmountRequired) < totalPriceFromAdditionalRequirements +
                totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList + getCalculatedResult()) {
            tvTotal.setText(String.valueOf("AED " + (totalPriceFromAdditionalRequirements +
                    totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList + getCalculatedResult()) * multiplierValue));
        } else {
            Double value = Double.parseDouble(mMinAmountRequired) * multiplierValue;
            tvTotal.setText("AED " + (value));
        }

    }

    /**
     * Builds one row per requirement from its type: "1" counter, "2" free text, "3" drop-down, "4"
     * check box. It starts from zero: the extras total and the widget lists read by
     * validateDynamicRequirements are reset, and so are the rate type "3" charges and the rows'
     * stored amounts. With no activity or no data, the section stays empty.
     */
    private void setAdditionalDetails(List<DescriptionClass> data) {
        // Reset before rebuilding so the extras total matches the freshly built rows, which all
        // start at zero.
        totalPriceFromAdditionalRequirements = 0;
        unitCounterItems.clear();
        unitCounter = 0;
        llRequirements.removeAllViews();
        textNumbers = new ArrayList<>();
        textAnswers = new ArrayList<>();
        textSpinnerItems = new ArrayList<>();
        checkBoxes = new ArrayList<>();


        // No activity, null data or an empty list each leave the section empty.
        if (getActivity() != null)
            if (data != null)
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_quote_requirements, null);
                        AppCompatTextView tvQuestion = view.findViewById(R.id.tvQuestion);
                        AppCompatTextView tvNumber = view.findViewById(R.id.tvNumber);
                        AppCompatSpinner spinnerSelectFromList = view.findViewById(R.id.spinnerSelectFromList);
                        AppCompatEditText etAnswer = view.findViewById(R.id.etAnswer);
                        ImageView ivSelect = view.findViewById(R.id.ivAdd);
                        ImageView ivMinus = view.findViewById(R.id.ivMinus);
                        LinearLayout llAddorSub = view.findViewById(R.id.llAddorSub);
                        AppCompatCheckBox checkbox = view.findViewById(R.id.checkbox);
                        tvQuestion.setText(data.get(i).getQuestion());
                        // Each row's stored charge starts at "0", so later replace steps subtract
                        // the right previous amount.
                        data.get(i).setTotal("0");
                        // Counters stop at the row's max, or at 100 when none is given.
                        int max = 100;
                        if (!TextUtils.isEmpty(data.get(i).getMax()))
                            max = Integer.parseInt(data.get(i).getMax());
                        switch (data.get(i).getType()) {
                            // Type "1" is a counter row with plus and minus; its label shows the
                            // rate in AED when one is given.
                            case "1":
                                llAddorSub.setVisibility(View.VISIBLE);
                                spinnerSelectFromList.setVisibility(View.GONE);
                                etAnswer.setVisibility(View.GONE);
                                tvNumber.setTag(data.get(i).getQuestion().toString());
                                textNumbers.add(tvNumber);
                                // The rate can arrive as the literal text "null", which is treated
                                // as no rate.
                                if (!TextUtils.isEmpty(data.get(i).getRate())) {
                                    if (!data.get(i).getRate().matches("null")) {
                                        tvQuestion.setText(data.get(i).getQuestion() + " " + "(AED " +
                                                data.get(i).getRate() + ")");
                                    } else {
                                        tvQuestion.setText(data.get(i).getQuestion());
                                    }
                                } else {
                                    tvQuestion.setText(data.get(i).getQuestion());
                                }
                                break;
                            // Type "2" is free text, with the options text as the hint.
                            case "2":
                                llAddorSub.setVisibility(View.GONE);
                                spinnerSelectFromList.setVisibility(View.GONE);
                                etAnswer.setVisibility(View.VISIBLE);
                                etAnswer.setTag(data.get(i).getQuestion().toString());
                                etAnswer.setHint(data.get(i).getOptions());
                                textAnswers.add(etAnswer);
                                break;
                            // Type "3" is a drop-down with a "Select" entry first, priced from the
                            // comma-separated rates.
                            case "3":
                                llAddorSub.setVisibility(View.GONE);
                                spinnerSelectFromList.setVisibility(View.VISIBLE);
                                etAnswer.setVisibility(View.GONE);
                                tvQuestion.setVisibility(View.VISIBLE);
                                // Example: options "Small,Large" with rates "50,80" give the
                                // entries Select, Small, Large; choosing Large at position 2 reads
                                // rate index 1, which is 80.
                                List<String> items = new ArrayList<>(Arrays.asList(data.get(i).getOptions().split(",")));
                                Deque<String> deque = new LinkedList<>();
                                deque.addFirst("Select");
                                for (int j = 0; j < items.size(); j++) {
                                    deque.add(items.get(j));
                                }
                                ArrayList<String> finalList = new ArrayList<String>(deque);
                                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_android_text, finalList);
                                arrayAdapter.setDropDownViewResource(R.layout.spinner_android_text);
                                spinnerSelectFromList.setAdapter(arrayAdapter);
                                spinnerSelectFromList.setTag(data.get(i).getQuestion().toString());
                                if (!TextUtils.isEmpty(data.get(i).getRate())) {
                                    List<String> finalPriceList = new ArrayList<>(Arrays.asList(data.get(i).getRate().split(",")));
                                    int finalI = i;
                                    spinnerSelectFromList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i2, long l) {
                                            // Android reports an initial selection at position 0
                                            // once the spinner is laid out. Going back to "Select"
                                            // removes the amount the row added.
                                            if (i2 == 0) {
                                                if (!TextUtils.isEmpty(data.get(finalI).getTotal()))
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(data.get(finalI).getTotal());
                                                unitCounterItems.remove(data.get(finalI).getQuestion());
                                                data.get(finalI).setTotal("0");
                                                upDateTotal();
                                            } else if (data.get(finalI).getRateType().matches("0")) {

                                            } else if (data.get(finalI).getRateType().matches("1")) {

                                                // Rate type "1" charges the rate itself. The
                                                // previous amount is removed before the new one is
                                                // added, so switching from 50 to 80 raises the
                                                // extras total by 30, not 80.
                                                if (TextUtils.isEmpty(data.get(finalI).getTotal())) {
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + Double.parseDouble(finalPriceList.get(i2 - 1));
                                                    data.get(finalI).setTotal(finalPriceList.get(i2 - 1));
                                                    upDateTotal();
                                                } else {
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(data.get(finalI).getTotal());
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + Double.parseDouble(finalPriceList.get(i2 - 1));
                                                    data.get(finalI).setTotal(finalPriceList.get(i2 - 1));
                                                    upDateTotal();
                                                }
                                            } else if (data.get(finalI).getRateType().matches("2")) {
                                                // Rate type "2" charges the rate times
                                                // mSelectedPricePosition; with position 2 and rate
                                                // 80 the row adds 160.
                                                try {
                                                    if (TextUtils.isEmpty(data.get(finalI).getTotal())) {
                                                        totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + (mSelectedPricePosition * Double.parseDouble(finalPriceList.get(i2 - 1)));
                                                        data.get(finalI).setTotal(String.valueOf(mSelectedPricePosition * Double.parseDouble(finalPriceList.get(i2 - 1))));
                                                        upDateTotal();

                                                    } else {
                                                        totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(data.get(finalI).getTotal());
                                                        totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + (mSelectedPricePosition * Double.parseDouble(finalPriceList.get(i2 - 1)));
                                                        data.get(finalI).setTotal(String.valueOf(mSelectedPricePosition * Double.parseDouble(finalPriceList.get(i2 - 1))));
                                                        upDateTotal();
                                                    }

                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (data.get(finalI).getRateType().matches("3")) {
                                                // Rate type "3" rates go into unitCounterItems,
                                                // replacing the row's earlier rate, and are charged
                                                // through getCalculatedResult.
                                                unitCounterItems.put(data.get(finalI).getQuestion(), Double.parseDouble(finalPriceList.get(i2 - 1)));
                                                upDateTotal();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                } else {
                                    // Without rates the drop-down carries no charge and gets no
                                    // listener.
                                    data.get(i).setTotal("0");
                                }
                                // Every drop-down is kept so validation can require a choice other
                                // than "Select".
                                textSpinnerItems.add(spinnerSelectFromList);
                                break;
                            // Type "4" is a check box: the question becomes its text and the
                            // separate question label is hidden.
                            case "4":
                                checkbox.setVisibility(View.VISIBLE);
                                llAddorSub.setVisibility(View.GONE);
                                spinnerSelectFromList.setVisibility(View.GONE);
                                etAnswer.setVisibility(View.GONE);
                                tvQuestion.setVisibility(View.GONE);
                                checkbox.setText(data.get(i).getQuestion());
                                int finalI = i;
                                checkbox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Checking adds the row's charge and unchecking removes
                                        // it; for rate type "2" the amount is recomputed with the
                                        // current mSelectedPricePosition each time.
                                        if (checkbox.isChecked()) {
                                            if (data.get(finalI).getRateType().matches("0")) {
                                            } else if (data.get(finalI).getRateType().matches("1")) {
                                                if (!TextUtils.isEmpty(data.get(finalI).getRate()))
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + Double.parseDouble(data.get(finalI).getRate());
                                            } else if (data.get(finalI).getRateType().matches("2")) {
                                                if (!TextUtils.isEmpty(data.get(finalI).getRate()))
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + (mSelectedPricePosition * Double.parseDouble(data.get(finalI).getRate()));
                                            } else if (data.get(finalI).getRateType().matches("3")) {
                                                unitCounterItems.put(data.get(finalI).getQuestion(), Double.parseDouble(data.get(finalI).getRate()));
                                            }

                                        } else {
                                            if (data.get(finalI).getRateType().matches("0")) {
                                            } else if (data.get(finalI).getRateType().matches("1")) {
                                                if (!TextUtils.isEmpty(data.get(finalI).getRate()))
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - Double.parseDouble(data.get(finalI).getRate());
                                            } else if (data.get(finalI).getRateType().matches("2")) {
                                                if (!TextUtils.isEmpty(data.get(finalI).getRate()))
                                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - (mSelectedPricePosition * Double.parseDouble(data.get(finalI).getRate()));
                                            } else if (data.get(finalI).getRateType().matches("3")) {
                                                unitCounterItems.remove(data.get(finalI).getQuestion());
                                            }
                                        }
                                        upDateTotal();

                                    }
                                });
                                checkBoxes.add(checkbox);
                                break;
                        }
                        // Plus and minus listeners are attached to every row, but only type "1"
                        // rows show those controls.
                        int finalMax = max;
                        int finalI1 = i;
                        ivSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The count is read back from the shown number, which is the
                                // counter's only storage.
                                int count = Integer.parseInt(tvNumber.getText().toString().trim());
                                if (count < finalMax) {
                                    Double old = 0.0;
                                    if (count != 0) {
                                        // The old value is taken only for a non-zero count; at 0
                                        // nothing has been charged yet.
                                        old = calculateValueFromCounter(data.get(finalI1).getRateType(), data.get(finalI1).getRate(), count);
                                    }

                                    count = count + 1;
                                    Double newPrice = calculateValueFromCounter(data.get(finalI1).getRateType(), data.get(finalI1).getRate(), count);
                                    data.get(finalI1).setTotal(String.valueOf(newPrice));
                                    // Only the difference is added. Example: rate type "1", rate
                                    // 25, count going from 2 to 3: old 50, new 75, extras up by
                                    // 25.
                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements + (Double.parseDouble(data.get(finalI1).getTotal()) - old);
                                    tvNumber.setText(String.valueOf(count));
                                    try {
                                        // Rate type "5" counters also set unitCounter, the factor
                                        // applied to rate type "3" charges in getCalculatedResult.
                                        if (data.get(finalI1).getRateType().matches("5")) {
                                            unitCounter = count;
                                        }
                                    } catch (Exception e) {
                                    }

                                    upDateTotal();

                                } else {
                                    Toast.makeText(getActivity(), "Maximum ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Mirror of plus: it stops at 0 and removes the difference between the old
                        // and the new value.
                        ivMinus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int count = Integer.parseInt(tvNumber.getText().toString().trim());
                                if (count != 0) {

                                    Double old = calculateValueFromCounter(data.get(finalI1).getRateType(), data.get(finalI1).getRate(), count);
                                    count = count - 1;
                                    Double newPrice = calculateValueFromCounter(data.get(finalI1).getRateType(), data.get(finalI1).getRate(), count);
                                    totalPriceFromAdditionalRequirements = totalPriceFromAdditionalRequirements - (old - newPrice);
                                    data.get(finalI1).setTotal(String.valueOf(newPrice));
                                    if (data.get(finalI1).getRateType().matches("5"))
                                        unitCounter = count;
                                    tvNumber.setText(String.valueOf(count));
                                    upDateTotal();
                                }
                            }
                        });
                        llRequirements.addView(view);
                    }
                }
    }

    /**
     * Value of a counter row at a given count. Types "1" and "2" give rate × count, "3" gives rate
     * × count × mSelectedPricePosition, and "5" gives the selected row price × count; "0", unknown
     * types and any parse failure give 0.0. Example: type "3", rate 10, count 2, position 3 gives
     * 60.0; type "5" with mSelectedPrice "120" and count 2 gives 240.0.
     */
    private Double calculateValueFromCounter(String rateType, String rate, int count) {
        try {

            if (rateType.matches("0")) {
                return 0.0;
            } else if (rateType.matches("1")) {
                return Double.parseDouble(rate) * count;
            } else if (rateType.matches("2")) {
                return count * Double.parseDouble(rate);
            } else if (rateType.matches("3")) {
                return (Double.parseDouble(rate) * count) * mSelectedPricePosition;
            } else if (rateType.matches("5")) {
                return (Double.parseDouble(mSelectedPrice) * count);
            }
        } catch (Exception e) {
            return 0.0;
        }
        return 0.0;
    }

    /**
     * Turns each region's JSON coordinate array into a polygon appended to rectOptions. A region
     * without coordinates adds an empty polygon, which PolyUtil treats as containing no point.
     */
    private void setPoligonCoordinates(List<Region> region) {
        for (int i = 0; i < region.size(); i++) {
            // Reset for each region so one region's points never carry into the next.
            latlanModel = new ArrayList<>();
            if (!TextUtils.isEmpty(region.get(i).getPolygonCoordinatesApp())) {
                String coordinates = region.get(i).getPolygonCoordinatesApp();
                LatLngModel[] latLngModel = new Gson().fromJson(coordinates, LatLngModel[].class);
                latlanModel = new ArrayList<>(Arrays.asList(latLngModel));
            }
            ArrayList<LatLng> latLngArrayList = new ArrayList<>();
            for (int j = 0; j < latlanModel.size(); j++) {
                LatLng latLng = new LatLng(Double.parseDouble(latlanModel.get(j).getLat()), Double.parseDouble(latlanModel.get(j).getLng()));
                latLngArrayList.add(latLng);
            }
            // Polygons keep the server's region order, and the address checks stop at the first
            // one that contains the point.
            PolygonOptions polygon = new PolygonOptions().addAll(latLngArrayList);
            rectOptions.add(polygon);
        }

    }

    /**
     * Handles the fixed views. Proceed runs its checks in order (login, service area, form
     * validation, dynamic requirements) and only then stores booking data and opens the review
     * screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvProceed:
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                    if (underServiceArea) {
                        // "0" and "1" are normal bookings and may pass through the multiplier
                        // dialog; "2" quotations go straight to review.
                        if (categoryType.matches("0") || (categoryType.matches("1"))) {
                            if (validForNormalBooking()) {
                                // validateDynamicRequirements also saves the answers, so it runs
                                // before the booking data is stored.
                                if (validateDynamicRequirements()) {
                                    // With a multiplier, the dialog's click stores the data and
                                    // navigates, so nothing is stored at this point.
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
                                    setBookingDatasQuotaation();
                                    navigateToReviewPage();
                                }
                            }
                        }
                    } else {
                        try {
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                                Snackbar.make(llSkelton, "Please select an address", Snackbar.LENGTH_SHORT).show();
                            else
                                Snackbar.make(llSkelton, "يرجى اختيار عنوان", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Login to continue", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                }
                break;
            // Each fixed slot clears the others, highlights itself and records its start label.
            case R.id.tvSixEight:
                deselectEveryTimeSlote();
                tvSixEight.setTextColor(getResources().getColor(R.color.white));
                tvSixEight.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "6:00 PM";
                break;
            case R.id.tvFourSix:
                deselectEveryTimeSlote();
                tvFourSix.setTextColor(getResources().getColor(R.color.white));
                tvFourSix.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "4:00 PM";
                break;
            case R.id.tvTwoFour:
                deselectEveryTimeSlote();
                tvTwoFour.setTextColor(getResources().getColor(R.color.white));
                tvTwoFour.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "2:00 PM";
                break;
            case R.id.tv12_2:
                deselectEveryTimeSlote();
                tv12_2.setTextColor(getResources().getColor(R.color.white));
                tv12_2.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "12:00 PM";
                break;
            case R.id.tv10_12:
                deselectEveryTimeSlote();
                tv10_12.setTextColor(getResources().getColor(R.color.white));
                tv10_12.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "10:00 AM";
                break;
            case R.id.tv8_10:
                deselectEveryTimeSlote();
                tv8_10.setTextColor(getResources().getColor(R.color.white));
                tv8_10.setBackground(getResources().getDrawable(R.drawable.round_circle));
                selectedTime = "8:00 AM";
                break;
            // The flag picks which address the dialog and the autocomplete result update.
            case R.id.tvAddress:
                pickUpAddressSelected = false;
                showDialogForAddingAddess();
                break;
            case R.id.tvAddressPickup:
                pickUpAddressSelected = true;
                showDialogForAddingAddess();
                break;
            case R.id.tvSelectDate:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Blocks days before the fragment's creation time.
                datePickerDialog.getDatePicker().setMinDate(myCalendarDate.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.tvTerms:
                showDialogTermsAndConditions();
                break;
            // Schedule later sets order type "1" and shows the date/time card.
            case R.id.tvScheduleLater:
                tvBookNow.setBackground(getResources().getDrawable(R.drawable.rectange_blue_rounded_edge));
                tvScheduleLater.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_login));
                selectedServiceType = "1";
                ServiceBookingActivity.orderType = "1";
                cvTimeSlote.setVisibility(View.VISIBLE);
                break;
            // Book now sets order type "0" and hides the date/time card.
            case R.id.tvBookNow:
                cvServiceType.setVisibility(View.VISIBLE);
                tvBookNow.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_login));
                tvScheduleLater.setBackground(getResources().getDrawable(R.drawable.rectange_blue_rounded_edge));
                selectedServiceType = "0";
                ServiceBookingActivity.orderType = "0";
                cvTimeSlote.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the terms HTML and the service reviews in a bottom dialog that the close icon, OK,
     * back or an outside tap dismisses.
     */
    private void showDialogTermsAndConditions() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_terms_and_conditions);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WebView html = dialog.findViewById(R.id.tvtermsAndConditionsDialog);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        RecyclerView rvRating = dialog.findViewById(R.id.rvRating);
        rvRating.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        rvRating.setAdapter(new ServiceRatingRecyclerViewAdapter(getContext(), getActivity(), review));


        // For Arabic, the resource configuration is switched to Arabic with right-to-left layout;
        // updateConfiguration changes the shared Resources, not only this dialog.
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("ar")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            Locale myLocale = new Locale("ar");
            if (Build.VERSION.SDK_INT >= 17) {
                conf.setLocale(new Locale("ar".toLowerCase()));
                conf.setLayoutDirection(myLocale);
            }
            res.updateConfiguration(conf, dm);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The terms text is wrapped in a body with justified text before loading.
        html.loadDataWithBaseURL(null, "<html><body style=\"text-align:justify\"> " + mTermsAndConditions + "</body></Html>", "text/html", "utf-8", null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Quotation snapshot: service address and coordinates, date and time, service name and id, the
     * total computed as in upDateTotal, pickup fields, sub-service choices, order type "1" and
     * photos, saved through the app preference object.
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
        bookingRequiedDatas.setServiceName(serviceDetails.getData().getDetails().getName());
        bookingRequiedDatas.setServiceID(serviceDetails.getData().getDetails().getId());
        // Same floor-and-multiplier rule as upDateTotal, so the stored total equals the shown one.
        if (Double.parseDouble(mMinAmountRequired) < totalPriceFromAdditionalRequirements +
                totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList + getCalculatedResult()) {
            bookingRequiedDatas.setTotal(String.valueOf((totalPriceFromAdditionalRequirements +
                    totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList + getCalculatedResult()) * multiplierValue));
        } else {
            Double value = Double.parseDouble(mMinAmountRequired) * multiplierValue;
            bookingRequiedDatas.setTotal(String.valueOf(value));
        }
        bookingRequiedDatas.setCategoryType(selectedServiceType);
        bookingRequiedDatas.setPickupAddres(mAddressPickupFirstLine + ", " + mSelectedPickyupAddress);
        bookingRequiedDatas.setPickAddress(mAddressPickupFirstLine);
        bookingRequiedDatas.setPickGoogleAddress(mSelectedPickyupAddress);
        bookingRequiedDatas.setSelectedSubService(mSelectedSubServiceName);
        bookingRequiedDatas.setSubsubService(mselectedSubSubServiceName);
        if (TextUtils.isEmpty(selectedServiceType)) {
            bookingRequiedDatas.setTypeOfService("1");
        } else {
            bookingRequiedDatas.setTypeOfService(selectedServiceType);
        }
        // Normal categories record order type "0", quotations "1".
        if (categoryType.matches("0") || (categoryType.matches("1"))) {
            bookingRequiedDatas.setOrderType("0");
        } else {
            bookingRequiedDatas.setOrderType("1");
        }
        bookingRequiedDatas.setImagePaths(attachedPhotos);
        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceBookingRequiredDetails(bookingRequiedDatas);
    }

    /**
     * Date, time and address are checked in that order; the first empty one shows its message and
     * stops the check.
     */
    private boolean validForQuotation() {
        if (TextUtils.isEmpty(mSelectedDate)) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(llSkelton, "يرجى اختيار التاريخ والوقت", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(selectedTime)) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(llSkelton, "يرجى اختيار التاريخ والوقت", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mSelectedAddress)) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Snackbar.make(llSkelton, "Please select an address", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(llSkelton, "يرجى اختيار عنوان", Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Snapshot for normal bookings; unlike the quotation version, it also carries keyList, the
     * surge name and the whole sub-service item map.
     */
    private void setBookingDatas() {
        BookingRequiedDatas bookingRequiedDatas = new BookingRequiedDatas();
        bookingRequiedDatas.setAddressType(mAddressType);
        bookingRequiedDatas.setAddress(mAddressFirstLine);
        bookingRequiedDatas.setGoogleAddress(mSelectedAddress);
        bookingRequiedDatas.setPickupAddres(mAddressPickupFirstLine + ", " + mSelectedPickyupAddress);
        bookingRequiedDatas.setPickAddress(mAddressPickupFirstLine);
        bookingRequiedDatas.setPickGoogleAddress(mSelectedPickyupAddress);
        bookingRequiedDatas.setLatitude(String.valueOf(selectedLat));
        bookingRequiedDatas.setLongitude(String.valueOf(selectedLong));
        bookingRequiedDatas.setTime(selectedTime);
        bookingRequiedDatas.setServiceDate(mSelectedDate);
        bookingRequiedDatas.setServiceName(serviceDetails.getData().getDetails().getName());
        bookingRequiedDatas.setServiceID(serviceDetails.getData().getDetails().getId());
        if (Double.parseDouble(mMinAmountRequired) < totalPriceFromAdditionalRequirements +
                totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList + getCalculatedResult()) {


            bookingRequiedDatas.setTotal(String.valueOf((totalPriceFromAdditionalRequirements +
                    totalPriceFromPopUp + totalPriceFromSubSubCategoryl + totalPriceFromPriceList + getCalculatedResult()) * multiplierValue));
        } else {
            Double value = Double.parseDouble(mMinAmountRequired) * multiplierValue;
            bookingRequiedDatas.setTotal(String.valueOf(value));
        }
        bookingRequiedDatas.setKeyList(keyList);
        bookingRequiedDatas.setCategoryType(selectedServiceType);
        // Empty unless the multiplier dialog chose a name.
        bookingRequiedDatas.setSurgeDetails(selectedSurge);
        bookingRequiedDatas.setSelectedSubService(mSelectedSubServiceName);
        bookingRequiedDatas.setSubsubService(mselectedSubSubServiceName);
        if (TextUtils.isEmpty(selectedServiceType)) {
            bookingRequiedDatas.setTypeOfService("1");
        } else {
            bookingRequiedDatas.setTypeOfService(selectedServiceType);
        }
        if (categoryType.matches("0") || (categoryType.matches("1"))) {
            bookingRequiedDatas.setOrderType("0");
        } else {
            bookingRequiedDatas.setOrderType("1");
        }
        bookingRequiedDatas.setSubserviceDetails(hashMapSubServie);
        bookingRequiedDatas.setImagePaths(attachedPhotos);
        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceBookingRequiredDetails(bookingRequiedDatas);

    }

    /**
     * Opens the review screen with extra "ID" 0; the booking data has to be saved before this is
     * called.
     */
    private void navigateToReviewPage() {
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        intent.putExtra("ID", 0);
        startActivity(intent);
    }

    /**
     * Collects every requirement answer as a question–answer pair and saves the list only when all
     * checks pass. Drop-downs must not be on "Select"; text answers are kept even when empty;
     * counters at 0 are left out; checked boxes answer "Yes"; the chosen price row is added as
     * "Service for : ".
     */
    private boolean validateDynamicRequirements() {
        ArrayList<QuoteQuestionsAnswersModel> quoteQuestionsAnswersModels = new ArrayList<>();
        for (int i = 0; i < textSpinnerItems.size(); i++) {
            System.out.println("textSpinnerItems.get(i).getSelectedItem() = " + textSpinnerItems.get(i).getTag());
            // Position 0 is the "Select" entry added in setAdditionalDetails.
            if (textSpinnerItems.get(i).getSelectedItemPosition() == 0) {
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "Please select the requirement", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "يرجى اختيار الشرط", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                QuoteQuestionsAnswersModel model = new QuoteQuestionsAnswersModel();
                model.setQuestions(textSpinnerItems.get(i).getTag().toString());
                model.setAnswers(textSpinnerItems.get(i).getSelectedItem().toString());
                quoteQuestionsAnswersModels.add(model);
            }
        }

        for (int i = 0; i < textAnswers.size(); i++) {
            System.out.println("textAnswers = " + textAnswers.get(i).getText().toString().trim());
            QuoteQuestionsAnswersModel model = new QuoteQuestionsAnswersModel();
            model.setQuestions(textAnswers.get(i).getTag().toString());
            model.setAnswers(textAnswers.get(i).getText().toString());
            quoteQuestionsAnswersModels.add(model);
        }

        for (int i = 0; i < textNumbers.size(); i++) {
            System.out.println("textNumbers = " + textNumbers.get(i).getText().toString().trim());
            // An empty counter fails the check without a message.
            if (TextUtils.isEmpty(textNumbers.get(i).getText().toString().trim())) {
                return false;
            } else {
                if (textNumbers.get(i).getText().toString().trim().matches("0")) {
                } else {
                    QuoteQuestionsAnswersModel model = new QuoteQuestionsAnswersModel();
                    model.setQuestions(textNumbers.get(i).getTag().toString());
                    model.setAnswers(textNumbers.get(i).getText().toString());
                    quoteQuestionsAnswersModels.add(model);
                }
            }
        }

        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                QuoteQuestionsAnswersModel model = new QuoteQuestionsAnswersModel();
                model.setQuestions(checkBoxes.get(i).getText().toString().trim());
                model.setAnswers("Yes");
                quoteQuestionsAnswersModels.add(model);
            }
        }

        if (!TextUtils.isEmpty(mSelectedItemFromNumberOfHours)) {
            QuoteQuestionsAnswersModel model = new QuoteQuestionsAnswersModel();
            model.setQuestions("Service for : ");
            model.setAnswers(mSelectedItemFromNumberOfHours);
            quoteQuestionsAnswersModels.add(model);
        }
        // Saved only after every loop passes, so a failed check leaves the previous answers in
        // place.
        ObjectFactory.getInstance().getAppPreference(getActivity()).setQuestionAnswers(quoteQuestionsAnswersModels);


        return true;
    }

    /**
     * Two paths. When a service type is required, date and time are checked only for schedule
     * later, then the address; otherwise date, time and address are always checked. Both paths
     * then require a non-empty sub-service map and, when needed, a pickup address inside the
     * service area.
     */
    private boolean validForNormalBooking() {
        boolean valid = true;
        if (servicetypeRequired) {
            if (TextUtils.isEmpty(selectedServiceType)) {
                Toast.makeText(getActivity(), "Please ", Toast.LENGTH_SHORT).show();
                blinkTextView(tvOrderUrgent);
                valid = false;
            }
            // Schedule later ("1") needs a date and a time; book now skips both checks.
            if (selectedServiceType.matches("1")) {
                if (TextUtils.isEmpty(mSelectedDate)) {
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                if (TextUtils.isEmpty(selectedTime)) {
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
                    return false;
                }
            }

            if (TextUtils.isEmpty(mSelectedAddress)) {
                Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
                Toast.makeText(getActivity(), "Please select the delivery address", Toast.LENGTH_SHORT).show();
                tvAddress.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(mSelectedDate)) {
                if (selectedServiceType.matches("1")) {
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
                    return false;
                }
            }

        } else {
            if (TextUtils.isEmpty(mSelectedDate)) {
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
                else
                    Snackbar.make(llSkelton, "يرجى اختيار التاريخ والوقت", Snackbar.LENGTH_SHORT).show();
                tvSelectDate.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(selectedTime)) {
                tvSelectDate.requestFocus();
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Snackbar.make(llSkelton, "Please Select Date and time", Snackbar.LENGTH_SHORT).show();
                else
                    Snackbar.make(llSkelton, "يرجى اختيار التاريخ والوقت", Snackbar.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(mSelectedAddress)) {
                Snackbar.make(llSkelton, "Please select the delivery address", Snackbar.LENGTH_SHORT).show();
                return false;
            }

        }
        // The map holds one entry per server sub-service from setSubService; only a null or empty
        // map fails here.
        if (subServiceRequired) {
            if (hashMapSubServie == null) {
                Snackbar.make(llSkelton, "Please select sub service required", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (hashMapSubServie.size() == 0) {
                Snackbar.make(llSkelton, "Please select sub service required", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }

        // Only pickupunderServiceArea is tested here, not the pickup text itself.
        if (pickupAddressRequired) {
            if (!pickupunderServiceArea) {
                Snackbar.make(llSkelton, "Please select an address", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        return valid;
    }

    /**
     * Fades the view between transparent and opaque every 50 ms, reversing each time, with no
     * repeat limit.
     */
    private void blinkTextView(TextViewPlusBold tvOrderUrgent) {
        Animation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(50);
        mAnimation.setStartOffset(20);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        tvOrderUrgent.startAnimation(mAnimation);
    }

    /**
     * Returns all six fixed slot views to the unselected colors before one is highlighted.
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
     * Bottom dialog for a building line plus an area picked through Places autocomplete;
     * pickUpAddressSelected decides which address Save writes.
     */
    private void showDialogForAddingAddess() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_address_adding);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        AppCompatButton btnSave = dialog.findViewById(R.id.btnSave);
        AppCompatEditText etBuilding = dialog.findViewById(R.id.etBuilding);
        // Kept in a field so checkInsideTheLocation, which runs after the autocomplete activity
        // returns, can write the picked place into this dialog.
        tvArea = dialog.findViewById(R.id.tvArea);
        // Prefilled with the saved line and city; this text sets neither mSelectedAddress nor the
        // area flags.
        tvArea.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getLine() + " , " + ObjectFactory.getInstance().getAppPreference(getContext()).getCity());
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Results are limited to country code "AE" and come back in onActivityResult
                    // under AUTOCOMPLETE_REQUEST.
                    AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder().setCountry("AE").build();
                    Intent intent = new PlaceAutocomplete.IntentBuilder(1).setFilter(autocompleteFilter).build(getActivity());
                    startActivityForResult(intent, AUTOCOMPLETE_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), getActivity(), 0);
                } catch (GooglePlayServicesNotAvailableException e) {

                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save acts once the building field is not blank, whether the area is the preset
                // text or an autocomplete pick; an area outside the polygons keeps the dialog open.
                if (!TextUtils.isEmpty(etBuilding.getText().toString().trim())) {
                    // The pickup address needs the pickup flag from a polygon check; without it
                    // the area field shows an error and the dialog stays open.
                    if (pickUpAddressSelected) {
                        if (!TextUtils.isEmpty(etBuilding.getText().toString().trim()) && pickupunderServiceArea) {
                            mAddressPickupFirstLine = etBuilding.getText().toString().trim();
                            tvAddressPickup.setText(mAddressPickupFirstLine + " , " + mSelectedPickyupAddress);
                            dialog.dismiss();
                        } else if (TextUtils.isEmpty(etBuilding.getText().toString().trim()) || !pickupunderServiceArea) {
                            if (pickupunderServiceArea == false) {
                                tvArea.setError("Please select an address");
                            } else {
                                etBuilding.setError("Please enter building name/number");
                            }
                        }
                    } else {
                        // Same rule for the service address with underServiceArea; the label joins
                        // the building line and the place text.
                        if (!TextUtils.isEmpty(etBuilding.getText().toString().trim()) && underServiceArea) {
                            mAddressFirstLine = etBuilding.getText().toString().trim();
                            tvAddress.setText(mAddressFirstLine + " , " + mSelectedAddress);
                            dialog.dismiss();
                        } else if (TextUtils.isEmpty(etBuilding.getText().toString().trim()) || !underServiceArea) {
                            if (underServiceArea == false) {
                                tvArea.setError("Please select an address." );
                            } else {
                                etBuilding.setError("Please enter building name/number");
                            }
                        }
                    }
                }
            }
        });

        dialog.show();


    }


    /**
     * Routes autocomplete results to the polygon check and image-picker results to the photo list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                checkInsideTheLocation(place);

            } else if (resultCode == com.google.android.gms.location.places.ui.PlaceAutocomplete.RESULT_ERROR) {
                com.google.android.gms.location.places.ui.PlaceAutocomplete.getStatus(getActivity(), data);
            }
        } else if (requestCode == ServiceBookingActivity.IMAGE_PICKER_REQUEST && data != null) {
            // The picked paths replace attachedPhotos, and a new adapter shows them.
            ArrayList<String> imgList = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            attachedPhotos = imgList;
            ImageAddingRecyclerviewAdapter imageAddingRecyclerviewAdapter = new ImageAddingRecyclerviewAdapter(getActivity(), imgList);
            rvAttachPhotos.setAdapter(imageAddingRecyclerviewAdapter);

        }
    }


    /**
     * Tests the picked place against each polygon in order. A miss sets the target flag false and
     * moves on; the first hit sets it true, stores the place text (and, for the service address,
     * its coordinates) and stops. Example: with three polygons and the point in the second, the
     * flag is false after the first, true at the second, and the third is never tested.
     */
    private void checkInsideTheLocation(Place place) {
        if (pickUpAddressSelected) {
            for (int i = 0; i < rectOptions.size(); i++) {
                if (PolyUtil.containsLocation(place.getLatLng(), rectOptions.get(i).getPoints(), false)) {
                    pickupunderServiceArea = true;
                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                        Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة", Toast.LENGTH_SHORT).show();
                    mSelectedPickyupAddress = place.getName().toString() + " - " + place.getAddress().toString();
                    tvArea.setText(place.getName().toString() + " - " + place.getAddress().toString());
                    break;
                } else {
                    pickupunderServiceArea = false;
                }
            }
            // With no hit the earlier address strings stay, but the false flag blocks Save in the
            // address dialog.
            if (pickupunderServiceArea == false) {
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are not under service area", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "العنوان المختار خارج نطاق الخدمات ", Toast.LENGTH_SHORT).show();
            }
        } else {
            for (int i = 0; i < rectOptions.size(); i++) {
                if (PolyUtil.containsLocation(place.getLatLng(), rectOptions.get(i).getPoints(), false)) {
                    underServiceArea = true;
                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                        Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة", Toast.LENGTH_SHORT).show();
                    // Only the service address records coordinates.
                    selectedLat = place.getLatLng().latitude;
                    selectedLong = place.getLatLng().longitude;
                    mSelectedAddress = place.getName().toString() + " - " + place.getAddress().toString();
                    tvArea.setText(place.getName().toString() + " - " + place.getAddress().toString());
                    break;
                } else {
                    underServiceArea = false;
                }
            }
            if (underServiceArea == false) {
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are not under service area", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "العنوان المختار خارج نطاق الخدمات", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Polygon check for a saved favorite. On a hit it records the coordinates, the favorite's
     * first line and its place text, and shows "line, place", or the place alone when the line is
     * empty. A miss leaves the flag false and shows a message.
     */
    private void checkInside(double latitude, double longitde, String address, String googleAddress) {
        LatLng point = new LatLng(latitude, longitde);
        for (int i = 0; i < rectOptions.size(); i++) {
            if (PolyUtil.containsLocation(point, rectOptions.get(i).getPoints(), false)) {
                underServiceArea = true;
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة", Toast.LENGTH_SHORT).show();
                selectedLat = latitude;
                selectedLong = longitde;
                mAddressFirstLine = address;
                if (mAddressFirstLine.equals("")) {
                    tvAddress.setText(googleAddress);
                } else {
                    tvAddress.setText(mAddressFirstLine + ", " + googleAddress);
                }
                mSelectedAddress = googleAddress;
                break;
            } else {
                underServiceArea = false;
            }
        }
        if (underServiceArea == false) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "We are sorry, You are not under serviceable area ", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "العنوان المختار خارج نطاق الخدمات ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same check as checkInside, except that the label shows the place text alone.
     */
    private void checkInsideCurrent(double latitude, double longitde, String address, String googleAddress) {
        LatLng point = new LatLng(latitude, longitde);
        for (int i = 0; i < rectOptions.size(); i++) {
            if (PolyUtil.containsLocation(point, rectOptions.get(i).getPoints(), false)) {
                underServiceArea = true;
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة", Toast.LENGTH_SHORT).show();
                selectedLat = latitude;
                selectedLong = longitde;
                mAddressFirstLine = address;
                tvAddress.setText(googleAddress);
                mSelectedAddress = googleAddress;
                break;
            } else {
                underServiceArea = false;
            }
        }
        if (underServiceArea == false) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "We are sorry, You are not under serviceable area ", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "العنوان المختار خارج نطاق الخدمات ", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Pickup version: a hit stores and shows the joined favorite text and sets
     * pickupunderServiceArea; no coordinates are kept.
     */
    private void checkInsidePickUp(double latitude, double longitde, String googleAddress) {

        LatLng point = new LatLng(latitude, longitde);
        for (int i = 0; i < rectOptions.size(); i++) {
            if (PolyUtil.containsLocation(point, rectOptions.get(i).getPoints(), false)) {
                pickupunderServiceArea = true;
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة", Toast.LENGTH_SHORT).show();
                mSelectedPickyupAddress = googleAddress;
                tvAddressPickup.setText(googleAddress);
                break;
            } else {
                pickupunderServiceArea = false;
            }
        }
        if (pickupunderServiceArea == false) {

            Toast.makeText(getActivity(), "We are sorry, you are not under serviceable area ", Toast.LENGTH_SHORT).show();

        }
    }

    private void setSelectedImage(List<Image> data) {
        return;
    }

    /**
     * Once the image permission is granted the picker starts; a denial only shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ServiceBookingActivity.IMAGE_PICKER_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Pix.start(getActivity(), ServiceBookingActivity.IMAGE_PICKER_REQUEST, 4);
                } else {
                    Toast.makeText(getActivity(), "Approve permissions to open Pix ImagePicker", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public static void setBookingAdapter(ArrayList<String> selected) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Places widget selections take the same path as autocomplete activity results.
     */
    @Override
    public void onPlaceSelected(Place place) {
        checkInsideTheLocation(place);
    }

    @Override
    public void onError(Status status) {

    }

    /**
     * Fetches the user's saved addresses and caches the raw JSON for the radio listeners when the
     * status is "success" and the list is non-empty. An empty list keeps the previous cache, and
     * failed calls are ignored.
     */
    private void apiCallForFavAddress() {
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getFavoriteAddress("Basic <API_BASIC_AUTH_TOKEN>",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.getString("status").matches("success")) {
                            FavoriteAddress favoriteAddress = new Gson().fromJson(responseString, FavoriteAddress.class);
                            if (favoriteAddress.getData().size() > 0) {
                                ObjectFactory.getInstance().getAppPreference(getActivity()).setFavoriteAddress(responseString);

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
     * Every return to the screen resets the multiplier to 1, so later totals are unscaled until a
     * multiplier is chosen again; favorites are refreshed for a logged-in user.
     */
    @Override
    public void onResume() {
        super.onResume();
        multiplierValue = 1;
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
            apiCallForFavAddress();
        }
    }

    /**
     * Reviews from the price response, shown in the terms dialog.
     */
    List<Review> review = new ArrayList<>();
    /**
     * Set by the rate type "5" counter rows and multiplied into getCalculatedResult.
     */
    int unitCounter;

    /**
     * Description of the highlighted price row, sent as the "Service for : " answer.
     */
    private String mSelectedItemFromNumberOfHours = "";

    String selectedSurge = "";

    /**
     * Lists the multiplier names in a bottom sheet. The clicked position picks the matching entry
     * of the value list, which becomes multiplierValue before the total is redrawn, the data
     * stored and the review screen opened. from 1 stores normal booking data; any other value
     * stores quotation data. Example: names "Normal","Urgent" with values "1","1.5" give
     * multiplierValue 1.5 when Urgent is picked.
     */
    private void showMultiplerDialog(int from) {
        if (multiplierModel != null) {
            List<String> names = multiplierModel.getName();
            List<String> multipliers = multiplierModel.getValues();
            final BottomDialog dialog = BottomDialog.newInstance("SELECT ONE", "Cancel", names.toArray(new String[names.size()]));
            dialog.show(getChildFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    if (from == 1) {
                        multiplierValue = Double.parseDouble(multipliers.get(position));
                        upDateTotal();
                        selectedSurge = names.get(position);
                        setBookingDatas();
                        navigateToReviewPage();
                    } else {
                        multiplierValue = Double.parseDouble(multipliers.get(position));
                        upDateTotal();
                        setBookingDatasQuotaation();
                        navigateToReviewPage();
                    }
                }
            });
        }
    }
}
