/*
 * Lets the user pick a new date and time slot for an existing order and sends the change to the
 * server. onCreateView restores the order values, binds the views and fetches the service details,
 * and setDetails turns them into a lead time in hours, a slot list and a set of allowed weekdays.
 * Picking a date runs updateLabel, which rejects weekdays the service does not offer and otherwise
 * rebuilds the slot rows through checkAvailableTimeSlotes, checkEligibility and setTimesLimit.
 * These steps share mSelectedDate, selectedTime and selectedTimePos, which valid() checks before
 * rescheduleApi posts them.
 */
package alvotor.com.joboyuae.fragment.general;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.serviceDetails.AvailabitityClass;
import alvotor.com.joboyuae.model.services.ServiceDetails;
import alvotor.com.joboyuae.model.services.TimeSlote;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RescheduleFragment extends BaseFragment implements View.OnClickListener {


    private View rootView;
    private TextViewPlusBold tvSelectDate;
    private LinearLayout ll_choose_time;
    private AppCompatButton btnReschedule;
    private AppCompatTextView tvDate, tvTime;
    /**
     * The order's current date and time, shown unchanged in tvDate and tvTime once the details
     * arrive.
     */
    private String previousTime = "", previousDate = "";
    private String serviceID = "";
    private ServiceDetails serviceDetails = new ServiceDetails();

    /**
     * Index of the highlighted row in the slot list currently drawn; -1 after a date change so no
     * row starts selected.
     */
    private int selectedTimePos = 0;
    /**
     * Value sent as the time: a "from - to" slot label, or "0" when the service needs no slot;
     * empty means valid() asks for a time.
     */
    private String selectedTime = "";
    private ArrayList<String> timesList = new ArrayList<>();
    /**
     * Holds the last picked date, so the picker reopens on it; myCalendarDate keeps the creation
     * moment and serves as the picker's minimum date.
     */
    Calendar myCalendar = Calendar.getInstance();
    Calendar myCalendarDate = Calendar.getInstance();

    /**
     * Copies the picked day into myCalendar and lets updateLabel decide whether it is accepted.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    /**
     * Picked date as a yyyy-MM-dd string; empty until an allowed date is chosen, and cleared again
     * whenever a date is rejected.
     */
    private String mSelectedDate = "";

    /**
     * Lowercase English weekday names the service runs on, filled by setDetails; while it is
     * empty, every picked date is rejected.
     */
    private List<String> availableDates = new ArrayList<>();

    private AvailabitityClass availabitityClass = new AvailabitityClass();
    private List<TimeSlote> timeSloteArray = new ArrayList<>();
    /**
     * Lead time in whole hours, subtracted from each slot's start before the same-day check.
     */
    private int minTimeRequired = 0;
    private String orderReqId;

    public RescheduleFragment() {

    }

    /**
     * The four values are also kept in the arguments, which onCreateView reads back when the
     * system recreates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public RescheduleFragment(String serviceID, String previousDate, String previousTime, String orderReqId) {
        // The four values are kept in this order; onCreateView reads the array back by the same
        // positions.
        this.serviceID = serviceID;
        this.previousDate = previousDate;
        this.previousTime = previousTime;
        this.orderReqId = orderReqId;
        Bundle arguments = new Bundle();
        arguments.putStringArray("RESCHEDULE", new String[]{serviceID, previousDate, previousTime, orderReqId});
        setArguments(arguments);
    }
    private void updateLabel() {

        // The three-letter year pattern still prints the full year here, so the string has the
        // same yyyy-MM-dd shape that curFormater parses on the next lines.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd", Locale.US);

        mSelectedDate = sdf.format(myCalendar.getTime());

        DateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        String dateString = "";
        try {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM,yyyy");
            Date dateObj = curFormater.parse(mSelectedDate);
            String dayFull = dayFormat.format(dateObj);

            // The full English day name is lowercased so it matches the entries setDetails adds,
            // for example "Tuesday" becomes "tuesday".
            if (availableDates.contains(dayFull.toLowerCase())) {
                dateString = postFormater.format(dateObj);

                tvSelectDate.setText(dateString);
                selectedTimePos = -1;
                if (timeSloteArray != null) {
                    checkAvailableTimeSlotes();
                }

            } else {
                mSelectedDate = "";
                Toast.makeText(getActivity(), "Service is not available on the selected date", Toast.LENGTH_SHORT).show();

                tvSelectDate.setText("Select date");
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * to is a slot's start hour minus the lead time. Only a pick equal to today's date is tested,
     * and matches works as equality here because the date string has no regex special characters.
     * For example, at 14:30 a slot starting at 16 with a two-hour lead gives to = 14; 14:00 is
     * before now, so the slot is dropped. A negative hour rolls back into the previous day on a
     * lenient Calendar and is dropped the same way.
     */
    private boolean checkEligibility(int to) {
        boolean result = true;
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String strDate = sdf.format(date);

        Calendar now = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, to);
        c.set(Calendar.MINUTE, 0);

        if (mSelectedDate.matches(strDate)) {
            if (c.getTimeInMillis() < now.getTimeInMillis()) {
                result = false;
                // With a 24-hour lead a past start hour today is still allowed, and the chosen
                // time is cleared in that case.
                if (minTimeRequired == 24) {
                    result = true;
                    selectedTime = "";
                }
            } else {
                selectedTime = "";
            }
        }

        return result;
    }


    /**
     * Rebuilds the slot list for the chosen date. If the service has slots and none survives, the
     * date is cleared so valid() reopens the picker.
     */
    private void checkAvailableTimeSlotes() {

        // Every slot passes checkEligibility on any day other than today, so this list can only
        // end up empty with slots present when today is picked.
        ArrayList<String> timesListTemp = new ArrayList<>();

        for (int i = 0; i < timeSloteArray.size(); i++) {
            int fromTimeInt = Utils.getTimeInt(timeSloteArray.get(i).getFrom());
            if (checkEligibility(fromTimeInt - minTimeRequired))
                timesListTemp.add(timeSloteArray.get(i).getFrom() + " - " + timeSloteArray.get(i).getTo());
        }

        setTimesLimit(timesListTemp);

        if (timesListTemp.size() == 0 && timeSloteArray.size() > 0) {
            Toast.makeText(getActivity(), "No slots are available for today", Toast.LENGTH_SHORT).show();
            mSelectedDate = "";
            tvSelectDate.setText("Select date");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reschedule, container, false);
        // A null orderReqId means the fragment came through the no-argument constructor, so the
        // values are read back from the "RESCHEDULE" array in constructor order.
        if (orderReqId == null && getArguments() != null) {
            String[] values = getArguments().getStringArray("RESCHEDULE");
            serviceID = values[0];
            previousDate = values[1];
            previousTime = values[2];
            orderReqId = values[3];
        }

        // Any stored language other than "en" gets the alternative title string.
        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Reschedule");
        else
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("إعادة جدولة");

        initViews();

        // Slots and weekdays stay empty until this request answers, so a date picked earlier is
        // rejected.
        apiCallTogetServiceDetails();
        return rootView;
    }

    private void apiCallTogetServiceDetails() {

        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService().getServiceDetails("Basic <API_BASIC_AUTH>", ObjectFactory.getInstance().
                getAppPreference(getActivity()).
                getAuthKey(), serviceID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Retrofit leaves body() null for non-2xx replies, so this branch and the 403
                // check below do not both run for one response.
                if (response.body() != null) {
                    try {
                        String stringResponse = new String(response.body().bytes());
                        // Throws JSONException if the response is not valid JSON
                        new JSONObject(stringResponse);

                        // The parse is kept in the app preferences as well as in the field that
                        // rescheduleApi reads the category type from.
                        serviceDetails = new Gson().fromJson(stringResponse, ServiceDetails.class);
                        ObjectFactory.getInstance().getAppPreference(getActivity()).setServiceDetails(serviceDetails);
                        setDetails(serviceDetails);


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }

                // A 403 here ends the session: login status and auth key are cleared and the app
                // restarts at the splash screen.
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

                // The dismiss and the toast are wrapped, so an exception from either is only
                // logged.
                try {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    private void setDetails(ServiceDetails serviceDetails) {

        tvDate.setText(previousDate);
        tvTime.setText(previousTime);

        // The minimum time is parsed as a plain integer; the caller catches only IOException and
        // JSONException, so a non-numeric value is not handled there.
        minTimeRequired = Integer.parseInt(serviceDetails.getData().getDetails().getMinTimeRequired());

        // Slots are loaded only when the service requires a date and time and has slots; in every
        // other case selectedTime is set to "0" so valid() accepts the request without a slot.
        if (serviceDetails.getData().getDetails().getDatetimeRequired().matches("1")) {

            if (serviceDetails.getData().getTime_slots().size() > 0) {
                timesList = new ArrayList<>();
                timeSloteArray = serviceDetails.getData().getTime_slots();
                for (int i = 0; i < serviceDetails.getData().getTime_slots().size(); i++) {
                    timesList.add(serviceDetails.getData().getTime_slots().get(i).getFrom() + " - " + serviceDetails.getData().getTime_slots().get(i).getTo());

                }

            } else {
                selectedTime = "0";
            }
        } else {
            selectedTime = "0";
        }


        // Availability arrives as a nested JSON string with one field per weekday; only the value
        // "1" marks a day as open, and a missing field is skipped.
        String availability = serviceDetails.getData().getDetails().getAvailability();
        if (!TextUtils.isEmpty(availability)) {
            availableDates = new ArrayList<>();
            availabitityClass = new Gson().fromJson(availability, AvailabitityClass.class);
            if (availabitityClass.getSunday() != null && availabitityClass.getSunday().matches("1")) {
                availableDates.add("sunday");
            }
            if (availabitityClass.getMonday() != null && availabitityClass.getMonday().matches("1")) {
                availableDates.add("monday");
            }
            if (availabitityClass.getTuesday() != null && availabitityClass.getTuesday().matches("1")) {
                availableDates.add("tuesday");
            }

            if (availabitityClass.getWednesday() != null && availabitityClass.getWednesday().matches("1")) {
                availableDates.add("wednesday");
            }

            if (availabitityClass.getThursday() != null && availabitityClass.getThursday().matches("1")) {
                availableDates.add("thursday");
            }

            if (availabitityClass.getFriday() != null && availabitityClass.getFriday().matches("1")) {
                availableDates.add("friday");
            }

            if (availabitityClass.getSaturday() != null && availabitityClass.getSaturday().matches("1")) {
                availableDates.add("saturday");
            }
        }

    }

    TextView tvTimeSlote;

    /**
     * Redraws every row from the given list. The row at selectedTimePos is highlighted and its
     * label copied into selectedTime. A tap stores the row index and redraws the same list, so
     * only one row is highlighted at a time. tvTimeSlote ends up pointing at the last row
     * inflated.
     */
    private void setTimesLimit(final ArrayList<String> timesList) {
        ll_choose_time.removeAllViews();

        for (int i = 0; i < timesList.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_single_time_, null);
            tvTimeSlote = view.findViewById(R.id.tvTimeSlote);
            tvTimeSlote.setText(timesList.get(i));

            if (selectedTimePos == i) {
                selectedTime = timesList.get(i);
                tvTimeSlote.setTextColor(getResources().getColor(R.color.white));
                tvTimeSlote.setBackground(getResources().getDrawable(R.drawable.round_circle));
            } else {
                tvTimeSlote.setTextColor(getResources().getColor(R.color.colorAccent));
                tvTimeSlote.setBackground(getResources().getDrawable(R.drawable.rectangle_black_round));
            }

            final int finalI = i;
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

    private void initViews() {
        tvSelectDate = rootView.findViewById(R.id.tvSelectDate);
        ll_choose_time = rootView.findViewById(R.id.ll_choose_time);
        btnReschedule = rootView.findViewById(R.id.btnReschedule);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvTime = rootView.findViewById(R.id.tvTime);

        btnReschedule.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tvSelectDate:
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days before the fragment was created cannot be picked; today can, and the
                // same-day lead time is then applied by checkEligibility.
                dpd.getDatePicker().setMinDate(myCalendarDate.getTimeInMillis());
                dpd.show();

                break;

            case R.id.btnReschedule:

                if (valid())
                    rescheduleApi();
                break;
        }

    }

    private boolean valid() {

        // With no accepted date, the picker is opened again instead of showing a message.
        if (TextUtils.isEmpty(mSelectedDate)) {
            tvSelectDate.performClick();
            return false;
        }
        if(selectedTime.equals("")) {
            Toast.makeText(getContext(), "Please select time", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the order id, the picked date, the chosen slot label or "0", and the category type
     * from the fetched details. A "success" status shows a message and goes back; any other status
     * shows a failure message.
     */
    private void rescheduleApi() {

        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity())
                .getApiService().rescheduleService("Basic <API_BASIC_AUTH>", ObjectFactory.getInstance().
                getAppPreference(getActivity()).
                getAuthKey(), orderReqId,mSelectedDate,selectedTime
                ,serviceDetails.getData().getDetails().getCategoryType()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();

                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = null;
                        String stringResponse = new String(response.body().bytes());
                        jsonObject = new JSONObject(stringResponse);
                        String status = jsonObject.getString("status");
                        if (status.matches("success")) {
                            Toast.makeText(getActivity(), "Successfully Rescheduled", Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        } else {
                            Toast.makeText(getContext(), "Failed to Reschedule", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Unlike the details request, a 403 here only shows a message and keeps the login
                // state.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the loading dialog is closed with no message, and the
                // screen stays open for another try.
                progressDialog.dismiss();
            }
        });
    }

}
