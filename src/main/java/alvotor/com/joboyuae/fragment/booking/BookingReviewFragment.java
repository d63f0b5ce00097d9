/*
 * Shows a review of a service booking held in the app preferences, lets the user pick a payment
 * mode and open a coupon list, and on confirmation checks for unpaid receipts before creating the
 * order. onCreateView registers a receiver for coupon results, then initViews binds the views and
 * loads the service details, and only after that setData fills the screen from the stored booking
 * details and the static flags on ServiceBookingActivity. The continue button runs valid, then
 * apiCallForUnpaid: a receipt response opens PendingReceiptsActivity, otherwise order type "0"
 * goes to apiCallToBookService and "1" to apiCallToBookQuotation. A successful createOrder then
 * applies the promo code, uploads the picked photos and shows a success dialog. The fields
 * mPaymentMode, promoCode, subserviceData, orderID and bookingDetails carry state between these
 * steps.
 */
package alvotor.com.joboyuae.fragment.booking;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.PendingReceiptsActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.fragment.general.DiscountCouponListFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.services.BookingRequiedDatas;
import alvotor.com.joboyuae.model.services.QuoteQuestionsAnswersModel;
import alvotor.com.joboyuae.model.services.ServiceDetails;
import alvotor.com.joboyuae.model.services.SubserviceItem;
import alvotor.com.joboyuae.model.unpaidReceipts.UnpaidReceiptsModel;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for its clickable views, and onClick dispatches by view
 * id.
 */
public class BookingReviewFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private ImageView ivClose,ivCOD,ivNetBanking;
    private TextViewPlus tvServiceName, tvServiceDate, tvServiceTime, tvServiceDetails, tvPickUpAddress,tvAddress,
            tvDetailedBill, tvSubtotal, tvDiscount, tvVat,tvPromocode,tvPickUpLabel,tvDeliveryLabel;
    private TextViewPlusBold tvTotaltoPay;
    private LinearLayout llOnline, llCashOnDelivery,llDate,llTime,llpickUpAddress,llDeliveryAddress,llServiceDetails;
    private AppCompatButton btnContinueBooking;
    /**
     * Starts as an empty object and is replaced by the copy read from preferences in initViews,
     * before setData reads it.
     */
    private ServiceDetails serviceDetails = new ServiceDetails();
    /**
     * Replaced in setData by the details stored in preferences, so every later read in this class
     * sees the stored booking.
     */
    private BookingRequiedDatas bookingDetails = new BookingRequiedDatas();
    /**
     * Empty until a payment row is tapped; onClick sets "1" for llCashOnDelivery and "3" for
     * llOnline, and valid refuses to continue while it is empty.
     */
    private String mPaymentMode = "";
    /**
     * Built by formatSubserviceData during setData and added to the comments part only by
     * apiCallToBookService; it stays "" when the booking has no key list.
     */
    String subserviceData = "";
    /**
     * Holds the "data" value of a successful createOrder response; the photo uploads and the
     * success dialog's intent both read it.
     */
    private String orderID = "";
    /**
     * Set only by the DISCOUNT_SERVICE receiver; it stays "" when no coupon was applied and is
     * still passed to apiCallToApplyPromoCode after an order is created.
     */
    String promoCode = "";
    private  CardView cvApplyCoupon;
    private CardView cvPaymentDetails;
    /**
     * Both analytics objects are created in onCreateView, so logSuccesfulServiceRequestEvent and
     * the lead logging in apiCallForUnpaid rely on that having run first.
     */
    private FirebaseAnalytics mfirebaseAnalytics;
    private AppEventsLogger logger;

    /**
     * Logs a "SuccesfulServiceRequest" app event with the job id, service name and a flag; this
     * class sends false when the screen opens and true just before each order request.
     */
    public void logSuccesfulServiceRequestEvent(String jobId, String serviceName, boolean successfulRequest) {
        Bundle params = new Bundle();
        params.putString("job_id", jobId);
        params.putString("service_name", serviceName);
        params.putBoolean("successful_service_request", successfulRequest);
        logger.logEvent("SuccesfulServiceRequest", params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_booking_review, container, false);

        // This title from the static service name is a first value; setData overwrites it with the
        // localized name from the service details.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ServiceBookingActivity.serviceName);
        // The receiver only reacts to DISCOUNT_SERVICE, and it is handed to addBroadcastListener
        // before any coupon screen can be opened from here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DISCOUNT_SERVICE");
        addBroadcastListener(receiver, intentFilter);

        // initViews must run first: it finds the views setData writes into and loads
        // serviceDetails, which setData dereferences.
        initViews();
        setData(serviceDetails);
        // The analytics objects are created after setData, so the opening event below reads the
        // service id and name from the booking details setData just loaded.
        mfirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        logger = AppEventsLogger.newLogger(getContext());
        logSuccesfulServiceRequestEvent(bookingDetails.getServiceID(), bookingDetails.getServiceName(), false);
        return rootView;
    }

    /**
     * The parameter and this.serviceDetails are the same object here, since onCreateView passes
     * the field; the method reads through both.
     */
    private void setData(ServiceDetails serviceDetails) {
        bookingDetails = ObjectFactory.getInstance().getAppPreference(getActivity()).getServiceBookingRequiredDetails();
        // matches takes a regular expression and tests the whole string, so only a language value
        // of exactly "en" takes the English branch; any other value shows the Arabic name.
        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(serviceDetails.getData().getDetails().getName());
            tvServiceName.setText(this.serviceDetails.getData().getDetails().getName());
        }
        else {
            tvServiceName.setText(this.serviceDetails.getData().getDetails().getName_arabic());
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(serviceDetails.getData().getDetails().getName_arabic());
        }


        // Converts the stored "yyyy-MM-dd" service date into "dd MMMM,yyyy" (no space after the
        // comma) with the month spelled out in the default locale.
        try{
            if(!TextUtils.isEmpty(bookingDetails.getServiceDate())){
                DateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");

                DateFormat displayFormat = new SimpleDateFormat("dd MMMM,yyyy");
                Date date= storedFormat.parse(bookingDetails.getServiceDate());

                String displayDate = displayFormat.format(date);

                tvServiceDate.setText(displayDate);
            }
            // For order type "0" today's date replaces the stored one, which is why this runs
            // after the stored date was written. A ParseException above jumps past this block,
            // leaving the date text unset.
            if(ServiceBookingActivity.orderType.matches("0")){
                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentTime);

                DateFormat df = new SimpleDateFormat("dd MMMM,yyyy");
                String formattedDate = df.format(currentTime);
                tvServiceDate.setText(formattedDate);
            }

        }catch (ParseException e) {
            e.printStackTrace();
        }



        if(TextUtils.isEmpty(bookingDetails.getServiceDate())){
        }

        // The typed address and the map address are shown on two lines of one text view.
        tvAddress.setText(bookingDetails.getAddress()+" \n"+bookingDetails.getGoogleAddress());
        // Subtotal and total both show the same stored total string with an "AED " prefix; nothing
        // here subtracts a discount or adds VAT.
        tvSubtotal.setText("AED " + bookingDetails.getTotal());
        tvTotaltoPay.setText("AED " + bookingDetails.getTotal());
        // The detailed bill link stays visible only when sub-services are required and the
        // sub-service map has entries; later steps can still hide it.
        if(ServiceBookingActivity.subserviceRequired.matches("1")){
            if(bookingDetails.getSubserviceDetails() == null || bookingDetails.getSubserviceDetails().isEmpty())
            {
                tvDetailedBill.setVisibility(View.GONE);
            }
        }
        else
        {
            tvDetailedBill.setVisibility(View.GONE);
        }
        try{
            // Order type "2" hides the whole payment card, so no payment row can be tapped for
            // that type.
            if(ServiceBookingActivity.orderType.matches("2")) {
                cvPaymentDetails.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // subserviceData is only filled when a key list exists; formatSubserviceData iterates that
        // list.
        if (bookingDetails.getKeyList() != null) {
            formatSubserviceData();
        }
        // Each question and answer becomes one "question---answer\n" line, so entries Q1/A1 and
        // Q2/A2 give "Q1---A1\nQ2---A2\n". The two order calls build the same text the same way.
        ArrayList<QuoteQuestionsAnswersModel> qaModel = ObjectFactory.getInstance().getAppPreference(getActivity()).getQuestionAnswers();
        String Answer = "";
        for (int i = 0; i < qaModel.size(); i++) {
            Answer = Answer + qaModel.get(i).getQuestions() + "---" + qaModel.get(i).getAnswers() + "\n";
        }
        // A sub-sub-service is appended as "subsub---selected" with no trailing newline, and its
        // presence hides the detailed bill link.
        if (!TextUtils.isEmpty(bookingDetails.getSubsubService())) {
            Answer = Answer + bookingDetails.getSubsubService() + "---" + bookingDetails.getSelectedSubService();
            tvDetailedBill.setVisibility(View.GONE);
        }

        // Non-empty surge details replace the whole question-and-answer text on screen rather than
        // being added to it.
        if (bookingDetails.getSurgeDetails().equals(""))
            tvServiceDetails.setText(Answer);
        else
            tvServiceDetails.setText(bookingDetails.getSurgeDetails());

        if(qaModel == null)
            llServiceDetails.setVisibility(View.GONE);

        // An empty stored time hides the time row; otherwise order type "0" shows the current
        // clock time in "h:mm a" form, such as "9:05 PM", and other types show the stored time.
        if (!TextUtils.isEmpty(bookingDetails.getTime())){
           if(ServiceBookingActivity.orderType.matches("0")) {
               Calendar calendar = Calendar.getInstance();
               SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
               String formattedTime = sdf.format(calendar.getTime());
               tvServiceTime.setText(formattedTime);
           }
           else {

               tvServiceTime.setText(bookingDetails.getTime());
           }
        }
        else
        {
            llTime.setVisibility(View.GONE);
        }
        // A pickup flag of "0" hides the pickup row; any other value shows the pickup address and
        // its map address on two lines.
        if (ServiceBookingActivity.pickupAddressRequired.matches("0")){
         llpickUpAddress.setVisibility(View.GONE);
        }
        else{
            tvPickUpAddress.setText(bookingDetails.getPickAddress()+" \n"+bookingDetails.getPickGoogleAddress());
        }


        try {
            // The scan does not stop early: updateStatus only moves from false to true, so one
            // counted item in any key keeps the link. An exception in the scan is printed and
            // leaves the link as it was.
            boolean updateStatus = false;

            List<String> subServiceKeyList = bookingDetails.getKeyList();
            HashMap<String, ArrayList<SubserviceItem>> subserviceDetails = bookingDetails.getSubserviceDetails();
            for (int i = 0; i < subServiceKeyList.size(); i++) {
                ArrayList<SubserviceItem> subserviceItems = new ArrayList<>();

                subserviceItems = subserviceDetails.get((subServiceKeyList.get(i)));
                for (int j = 0; j < subserviceItems.size(); j++) {
                    if (subserviceItems.get(j).getCount() > 0) {
                        updateStatus = true;
                    }
                }
            }
            // hide the detailed bill when no sub service item was selected
            if (!updateStatus) {
                tvDetailedBill.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the sub-service text sent with a service booking. Without a selected sub-service,
     * each counted item adds a line "item--count", after a heading line for its key before the
     * key's first counted item. For example, items A(0), B(2), C(1) under key K give
     * "\nK\nB--2\nC--1".
     */
    private void formatSubserviceData() {
        // Reset first so a second call rebuilds the text instead of appending to the old one.
        subserviceData = "";
        // With a selected sub-service the counts are ignored and the text is "selected--subsub",
        // e.g. "X--Y"; this is the reverse order of the "subsub---selected" line setData shows.
        if(TextUtils.isEmpty(bookingDetails.getSelectedSubService())) {
            try {
                List<String> subServiceKeyList = bookingDetails.getKeyList();
                HashMap<String, ArrayList<SubserviceItem>> subserviceDetails = bookingDetails.getSubserviceDetails();
                for (int i = 0; i < subServiceKeyList.size(); i++) {
                    ArrayList<SubserviceItem> subserviceItems = new ArrayList<>();

                    // A key with no entry in the map gives null here, and the exception from
                    // size() is caught below, keeping whatever text was built before it.
                    subserviceItems = subserviceDetails.get((subServiceKeyList.get(i)));
                    boolean headed = false;
                    for (int j = 0; j < subserviceItems.size(); j++) {
                        if (subserviceItems.get(j).getCount() > 0) {
                            if (!headed) {
                                subserviceData = subserviceData + "\n" + subServiceKeyList.get(i);
                                headed = true;
                            }
                            subserviceData = subserviceData + "\n" + subserviceItems.get(j).getItem() + "--" + subserviceItems.get(j).getCount();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            subserviceData = bookingDetails.getSelectedSubService() + "--" + bookingDetails.getSubsubService();
        }

    }

    /**
     * Binds every view of the booking review layout and makes this fragment the listener for seven
     * of them; ivClose and the label views get no listener here.
     */
    private void initViews() {
        ivClose = rootView.findViewById(R.id.ivClose);
        tvServiceName = rootView.findViewById(R.id.tvServiceName);
        tvServiceDate = rootView.findViewById(R.id.tvServiceDate);
        tvServiceTime = rootView.findViewById(R.id.tvServiceTime);
        tvServiceDetails = rootView.findViewById(R.id.tvServiceDetails);
        tvPickUpAddress = rootView.findViewById(R.id.tvPickUpAddress);
        tvAddress = rootView.findViewById(R.id.tvAddress);
        btnContinueBooking = rootView.findViewById(R.id.btnContinueBooking);
        tvDetailedBill = rootView.findViewById(R.id.tvDetailedBill);
        tvSubtotal = rootView.findViewById(R.id.tvSubtotal);
        tvDiscount = rootView.findViewById(R.id.tvDiscount);
        tvVat = rootView.findViewById(R.id.tvVat);
        tvTotaltoPay = rootView.findViewById(R.id.tvTotaltoPay);
        llOnline = rootView.findViewById(R.id.llOnline);
        llCashOnDelivery = rootView.findViewById(R.id.llCashOnDelivery);
        ivCOD = rootView.findViewById(R.id.ivCOD);
        ivNetBanking = rootView.findViewById(R.id.ivNetBanking);
        llDate = rootView.findViewById(R.id.llDate);
        llTime = rootView.findViewById(R.id.llTime);
        tvPickUpLabel = rootView.findViewById(R.id.tvPickUpLabel);
        tvDeliveryLabel  = rootView.findViewById(R.id.tvDeliveryLabel);
        llpickUpAddress = rootView.findViewById(R.id.llpickUpAddress);
        llDeliveryAddress = rootView.findViewById(R.id.llDeliveryAddress);
        llServiceDetails = rootView.findViewById(R.id.llServiceDetails);
        // Loaded here rather than in setData so that setData finds it ready when onCreateView
        // calls it next.
        serviceDetails = ObjectFactory.getInstance().getAppPreference(getActivity()).getServiceDetails();
        cvApplyCoupon = rootView.findViewById(R.id.cvApplyCoupon);
        tvPromocode = rootView.findViewById(R.id.tvPromocode);
        cvPaymentDetails = rootView.findViewById(R.id.cvPaymentDetails);


        llCashOnDelivery.setOnClickListener(this);
        llOnline.setOnClickListener(this);
        ivCOD.setOnClickListener(this);
        ivNetBanking.setOnClickListener(this);
        tvDetailedBill.setOnClickListener(this);
        btnContinueBooking.setOnClickListener(this);
        cvApplyCoupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the seven views registered in initViews.
        switch (view.getId()) {
            // Ticks the cash row, unticks the online row and records its mode; the online case
            // does the mirror image.
            case R.id.llCashOnDelivery:
                ivCOD.setImageDrawable(getResources().getDrawable(R.drawable.icon_tick));
                ivNetBanking.setImageDrawable(getResources().getDrawable(R.drawable.icon_untick));
                mPaymentMode = "1";

                break;
            case R.id.llOnline:
                ivCOD.setImageDrawable(getResources().getDrawable(R.drawable.icon_untick));
                ivNetBanking.setImageDrawable(getResources().getDrawable(R.drawable.icon_tick));
                mPaymentMode = "3";
                break;
            // Tapping an icon replays the click on its row, so icons and rows share one code path.
            case R.id.ivCOD:
                llCashOnDelivery.performClick();
                break;
            case R.id.ivNetBanking:
                llOnline.performClick();
                break;
            case R.id.tvDetailedBill:
                // showDialog walks the key list, so the dialog is only built when that list
                // exists.
                if (bookingDetails.getKeyList() != null)
                    showDialog();
                break;
            case R.id.btnContinueBooking:
                // A valid tap does not create the order directly; apiCallForUnpaid first checks
                // for unpaid receipts and picks the order call.
                if(valid()) {
                    apiCallForUnpaid();
                }
                break;
            case R.id.cvApplyCoupon:
                // The coupon list replaces the content of llContainer and is put on the back stack
                // so back returns to this review; this screen learns of an applied coupon only
                // through the DISCOUNT_SERVICE broadcast.
                DiscountCouponListFragment fragment = new DiscountCouponListFragment(ServiceBookingActivity.serviceID, 0, bookingDetails.getTotal());
                getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment)).addToBackStack(Utils.getTagForFragment(fragment)).commit();
                break;
        }
    }

    /**
     * The only check is that a payment mode was chosen; the warning toast is English when the
     * language is "en" and Arabic otherwise.
     */
    private boolean valid() {
        boolean valid = true;

        if(TextUtils.isEmpty(mPaymentMode)) {
            valid = false;
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "يرجى اختيار طريقة الدفع", Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Lists only items with a count above zero. A key's heading shares the row of its first
     * counted item. Rows with a zero count are never added.
     */
    private void showDialog() {
        // A title-less dialog with a transparent window background, stretched to full width and
        // sized to its content in height.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_subservice_review);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout llItems = dialog.findViewById(R.id.llItems);
        List<String> keyList = bookingDetails.getKeyList();
        HashMap<String, ArrayList<SubserviceItem>> hashMap = bookingDetails.getSubserviceDetails();
        // Keys are visited in key-list order, and each key's items in list order, so rows appear
        // in that order.
        for (int i = 0; i < keyList.size(); i++) {
            ArrayList<SubserviceItem> subserviceItem = new ArrayList<>();
            subserviceItem = hashMap.get((keyList.get(i)));
            boolean headed = false;

            for (int j = 0; j < subserviceItem.size(); j++) {
                boolean added = false;
                // A row is inflated for every item, but only rows flagged as added reach llItems,
                // so zero-count rows are dropped.
                View row = getActivity().getLayoutInflater().inflate(R.layout.layout_items_review, null);
                AppCompatTextView tvSubService = row.findViewById(R.id.tvSubService);
                AppCompatTextView tvSubServiceName = row.findViewById(R.id.tvSubServiceName);
                AppCompatTextView tvSubservicePrice = row.findViewById(R.id.tvSubservicePrice);
                AppCompatTextView tvCount = row.findViewById(R.id.tvCount);
                // This block hides the item views, but the next block shows them again on the same
                // row because its count test holds too; the heading and the first counted item
                // therefore share one row.
                if (!headed && subserviceItem.get(j).getCount() > 0) {
                    headed = true;
                    tvSubService.setVisibility(View.VISIBLE);
                    tvSubService.setText(keyList.get(i));
                    tvSubServiceName.setVisibility(View.GONE);
                    tvSubservicePrice.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    added = true;
                }
                if (subserviceItem.get(j).getCount() > 0) {
                    tvSubServiceName.setVisibility(View.VISIBLE);
                    tvSubservicePrice.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    tvSubServiceName.setText(subserviceItem.get(j).getItem());
                    // The price column shows the item's total, not a unit price, next to its
                    // count.
                    tvSubservicePrice.setText(String.valueOf(subserviceItem.get(j).getTotal()));
                    tvCount.setText(String.valueOf(subserviceItem.get(j).getCount()));
                    added = true;
                }
                if (added) {
                    llItems.addView(row);
                }
            }
        }
        dialog.show();
    }

    /**
     * Creates a service booking: every field is wrapped as a "multipart/form-data" part, then
     * createOrder is enqueued under a loading dialog.
     */
    private void apiCallToBookService() {
        ArrayList<QuoteQuestionsAnswersModel> qaModel = ObjectFactory.getInstance().getAppPreference(getActivity()).getQuestionAnswers();
        String Answer = "";
        for (int i = 0; i < qaModel.size(); i++) {
            Answer = Answer + qaModel.get(i).getQuestions() + "---" + qaModel.get(i).getAnswers() + "\n";
        }
        // Service id, address, schedule, order type, coordinates, service type and total come from
        // the stored booking details; country is a fixed "7", and city and customer come from
        // preferences.
        RequestBody category = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getServiceID());
        RequestBody country = RequestBody.create(MediaType.parse("multipart/form-data"), "7");
        RequestBody city = RequestBody.create(MediaType.parse("multipart/form-data"), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId());
        RequestBody customer = RequestBody.create(MediaType.parse("multipart/form-data"), ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId());
        RequestBody address = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getAddress());
        RequestBody googleAddress = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getGoogleAddress());
        RequestBody scheduleDate = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getServiceDate());
        RequestBody scheduleTime = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getTime());
        RequestBody comments;
        // The comments part joins the answers, a newline and the sub-service text; for example
        // "Q---A\n" and "\nK\nB--2" give "Q---A\n\n\nK\nB--2", and surge details, when present,
        // follow after one more newline.
        if(bookingDetails.getSurgeDetails().equals("")) {
            comments = RequestBody.create(MediaType.parse("multipart/form-data"), Answer + "\n" + subserviceData);
        }
        else{
            comments = RequestBody.create(MediaType.parse("multipart/form-data"), Answer + "\n" + subserviceData + "\n" + bookingDetails.getSurgeDetails());
        }
        RequestBody paymentMode = RequestBody.create(MediaType.parse("multipart/form-data"), mPaymentMode);
        RequestBody orderType = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getOrderType());
        RequestBody addressType = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getAddressType());
        RequestBody latitude = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getLatitude());
        RequestBody longitude = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getLongitude());
        RequestBody serviceType = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getTypeOfService());
        RequestBody orderEstimate = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getTotal());
        RequestBody pickupAddress = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody pickupAddressArea = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        // createOrder takes its parts by position, so the argument order here must match the API
        // declaration. This call sends googleAddress (the map address) 17th, the total 18th, and
        // two empty parts last. The quotation call puts its pick-up addresses in those last two slots.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .createOrder("Basic API_CREDENTIALS_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), category, country, city, customer, address, scheduleDate,scheduleTime,comments, paymentMode, orderType, addressType, latitude, longitude, serviceType,googleAddress,orderEstimate,pickupAddress,pickupAddressArea).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissed before the body is read so the spinner closes even when
                        // parsing throws.
                        dialog.dismiss();
                        if (response.body() != null) {
                            try {
                                String responseString = new String(response.body().bytes());
                                JSONObject object = new JSONObject(responseString);
                                // Only a "success" status continues; "data" holds the new order
                                // id, which goes to the promo call directly and into orderID
                                // before the photo uploads and the success dialog read it.
                                if (object.getString("status").matches("success")) {
                                    apiCallToApplyPromoCode(promoCode, object.getString("data"));
                                    orderID = object.getString("data");
                                    apiCallToUploadPhotos(orderID);

                                    showSuccessDialog();

                                } else {
                                    // Any other status leaves the user on this screen with a retry
                                    // message and no order id.
                                    Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_SHORT).show();

                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Checked apart from the body: Retrofit gives a null body for a non-2xx
                        // code, so a 403 skips the block above and here clears the login state and
                        // auth key and restarts at SplashActivity.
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
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Sends the photos picked on the booking form to the new order, numbered 1, 2, ... as the
     * order details screen numbers its own uploads. The order stands either way; a photo that does
     * not arrive shows "Server Error", through the application context because the success
     * dialog may have closed this screen by then.
     */
    private void apiCallToUploadPhotos(String orderId) {
        // The context is taken now, while the fragment is still attached, so later callbacks can
        // still show toasts.
        final Context context = getActivity().getApplicationContext();
        List<String> paths = bookingDetails.getImagePaths();
        // A null path list sends nothing; otherwise each path is its own request, and three paths
        // are numbered "1", "2" and "3" in list order.
        for (int i = 0; paths != null && i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // The file is sent in a form field named "image" under its own file name.
            MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
            ObjectFactory.getInstance().getRestClient(getContext()).getApiService().uploadImage("Basic API_CREDENTIALS_PLACEHOLDER",
                    ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "0"),
                    RequestBody.create(MediaType.parse("multipart/form-data"), orderId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(i + 1)), image)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // uploaded turns true only when a body exists and its status is
                            // "success"; a read or parse error keeps it false, so every photo that
                            // fails shows its own toast.
                            boolean uploaded = false;
                            try {
                                uploaded = response.body() != null
                                        && new JSONObject(response.body().string()).getString("status").matches("success");
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                            if (!uploaded) {
                                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * A full-screen dialog that back and outside taps cannot close, so its continue button is the
     * only way off the screen after a booking.
     */
    private void showSuccessDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.a);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout confirm = dialog.findViewById(R.id.btnContinue);
        TextViewPlus tvBookingDetails = dialog.findViewById(R.id.tvBookingDetails);
        String message = "";
        String date = "";
        // An empty or unparsable service date throws ParseException here, which leaves date empty
        // and makes the branches below fall back to today's date.
        try {
            DateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat displayFormat = new SimpleDateFormat("dd MMMM, yyyy");
            Date serviceDate = storedFormat.parse(bookingDetails.getServiceDate());
            date = displayFormat.format(serviceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The English message uses the booking's service name, the other branch the service's
        // Arabic name.
        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            // With no service date, today's date in "dd MMMM, yyyy" is used; the message itself is
            // built the same way in both branches.
            if(date.equals("")) {
                Date currentTime = Calendar.getInstance().getTime();

                DateFormat df = new SimpleDateFormat("dd MMMM, yyyy");
                date = df.format(currentTime);
                message = getResources().getString(R.string.you_have_requested_for) + " " +
                        bookingDetails.getServiceName() + " " + getResources().getString(R.string.on) + " " + date + ". You can track the progress of your order by going to order history page in profile. " + getResources().getString(R.string.our_customer_service_agent);
            }
            else {
                message = getResources().getString(R.string.you_have_requested_for) + " " +
                        bookingDetails.getServiceName() + " " + getResources().getString(R.string.on) + " " + date + ". You can track the progress of your order by going to order history page in profile. " + getResources().getString(R.string.our_customer_service_agent);

            }
        } else {

            // Same fallback to today's date as the English branch, followed by a fixed Arabic
            // closing sentence.
            if(date.equals("")) {
                Date currentTime = Calendar.getInstance().getTime();

                DateFormat df = new SimpleDateFormat("dd MMMM, yyyy");
                date = df.format(currentTime);

                message = getResources().getString(R.string.you_have_requested_for) + " " +
                        serviceDetails.getData().getDetails().getName_arabic() + " " + getResources().getString(R.string.on) + " " + date + ". " + " سيقوم احد ممثلي خدمه العملاء بالاتصال بك قريبايمكنك تتبع طلبك عن طريق سجلات الطلبات!";

            }
            else {
                message = getResources().getString(R.string.you_have_requested_for) + " " +
                        serviceDetails.getData().getDetails().getName_arabic() + " " + getResources().getString(R.string.on) + " " + date + ". " + " سيقوم احد ممثلي خدمه العملاء بالاتصال بك قريبايمكنك تتبع طلبك عن طريق سجلات الطلبات!";

            }
        }
        tvBookingDetails.setText(message);
        // The continue button opens ProductActivity with the new order id and fixed extras, then
        // finishes the host activity and closes the dialog.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("ID", 5);
                intent.putExtra("NAME", "order history");
                intent.putExtra("PRODUCT_ID", orderID);
                intent.putExtra("TO_HOME", "1");
                intent.putExtra("FOR_NOTIFICATION", "1");
                startActivity(intent);
                try {
                    // Done in a try so an exception from finishing or dismissing is only printed
                    // and does not crash the click.
                    getActivity().finish();
                    dialog.dismiss();
                } catch (Exception e ) {
                    e.printStackTrace();
                }

            }
        });
        dialog.show();


    }

    /**
     * Creates a quotation order through the same createOrder call as a booking, with the same
     * response handling.
     */
    private void apiCallToBookQuotation() {
        ArrayList<QuoteQuestionsAnswersModel> qaModel = ObjectFactory.getInstance().getAppPreference(getActivity()).getQuestionAnswers();
        String Answer = "";
        for (int i = 0; i < qaModel.size(); i++) {
            Answer = Answer + qaModel.get(i).getQuestions() + "---" + qaModel.get(i).getAnswers() + "\n";
        }

        // Here the comments part carries only the answers, without the sub-service text or surge
        // details that apiCallToBookService adds.
        RequestBody comments = RequestBody.create(MediaType.parse("multipart/form-data"), Answer);
        RequestBody category = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getServiceID());
        RequestBody country = RequestBody.create(MediaType.parse("multipart/form-data"), "7");
        RequestBody city = RequestBody.create(MediaType.parse("multipart/form-data"), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId());
        RequestBody customer = RequestBody.create(MediaType.parse("multipart/form-data"), ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId());
        RequestBody address = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getAddress());
        RequestBody googleAddress = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getGoogleAddress());
        RequestBody scheduleDate = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getServiceDate());
        RequestBody scheduleTime = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getTime());
        RequestBody paymentMode = RequestBody.create(MediaType.parse("multipart/form-data"), mPaymentMode);
        RequestBody orderType = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getOrderType());
        RequestBody addressType = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getAddressType());
        RequestBody latitude = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getLatitude());
        RequestBody longitude = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getLongitude());
        RequestBody serviceType = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getTypeOfService());
        RequestBody orderEstimate = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getTotal());
        // The stored pickup address and pickup map address fill the last two createOrder slots,
        // which the booking call sends empty.
        RequestBody pickAddress = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getPickAddress());
        RequestBody pickGoogleAddress = RequestBody.create(MediaType.parse("multipart/form-data"), bookingDetails.getPickGoogleAddress());

        Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .createOrder("Basic API_CREDENTIALS_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), category, country, city, customer, address, scheduleDate, scheduleTime, comments, paymentMode, orderType, addressType, latitude, longitude, serviceType, googleAddress, orderEstimate,pickAddress, pickGoogleAddress).
                enqueue(new Callback<ResponseBody>() {
                    // Handling mirrors apiCallToBookService: on "success" the promo code is
                    // applied, photos are uploaded and the success dialog opens; a 403 logs the
                    // user out and restarts at SplashActivity.
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dialog.dismiss();
                        if (response.body() != null) {
                            try {
                                String responseString = new String(response.body().bytes());
                                JSONObject object = new JSONObject(responseString);
                                if (object.getString("status").matches("success")) {
                                    apiCallToApplyPromoCode(promoCode, object.getString("data"));
                                    orderID = object.getString("data");
                                    apiCallToUploadPhotos(orderID);

                                    showSuccessDialog();

                                } else {
                                    Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_SHORT).show();

                                }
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
                        // A transport failure shows a generic message and closes the spinner; any
                        // exception doing so is only printed.
                        try {
                            Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created with the fragment instance, so it already exists when onCreateView registers it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.matches("DISCOUNT_SERVICE")) {
                boolean status = intent.getBooleanExtra("DISCOUNT_SERVICE_STATUS", false);
                // A false or missing status leaves promoCode and the coupon label unchanged.
                if (status) {
                    // The code is kept for the promo call after order creation and shown as
                    // "<code> COUPON APPLIED"; the totals on screen are not changed here.
                    promoCode  = intent.getStringExtra("DISCOUNT_SERVICE_PROMO");
                    tvPromocode.setText(intent.getStringExtra("DISCOUNT_SERVICE_PROMO") + " COUPON APPLIED");
                    try{
                        // A missing drawable only prints the exception, so the coupon text above
                        // stays set.
                        ivClose.setImageDrawable(getResources().getDrawable(R.drawable.close_icon));
                    }
                    catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Gates every new order: the server is asked for unpaid receipts under a loading dialog before
     * either order call can run.
     */
    private void apiCallForUnpaid() {
        Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .getUnpaidReceipts("Basic API_CREDENTIALS_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() != null) {
                    try {
                        String responseString = new String(response.body().bytes());
                        JSONObject json = new JSONObject(responseString);
                        // an unpaid receipt blocks new bookings until it is settled
                        if (json.getString("status").matches("success")) {
                            // The full response is parsed with Gson and its fields are forwarded
                            // as extras to PendingReceiptsActivity; no order is created on this
                            // path.
                            UnpaidReceiptsModel model;
                            Gson gson = new Gson();
                            model = gson.fromJson(responseString, UnpaidReceiptsModel.class);
                            Intent intent = new Intent(getActivity(), PendingReceiptsActivity.class);
                            intent.putExtra("regno", model.getData().getOrderRegNo());
                            intent.putExtra("category_name", model.getData().getCategoryName());
                            intent.putExtra("provider_name", model.getData().getOrderServiceProviderName());
                            intent.putExtra("delivery_date", model.getData().getOrderRequestEndDate());
                            intent.putExtra("delivery_time", model.getData().getOrderRequestEndTime());
                            intent.putExtra("payment_mode", model.getData().getOrdrPaymentMode());
                            intent.putExtra("transaction_amount", model.getData().getTransactionAmount());
                            intent.putExtra("material_charge", model.getData().getMaterialCharge());
                            intent.putExtra("discount", model.getData().getDiscountAmount());
                            intent.putExtra("cashback", model.getData().getCashbackAmount());
                            intent.putExtra("total", model.getData().getTransactionTotalAmount());
                            intent.putExtra("additional_charge", model.getData().getAdditionalCharge());
                            intent.putExtra("tax", model.getData().getTax());
                            intent.putExtra("address", model.getData().getAddress());
                            intent.putExtra("id", model.getData().getOrderReqId());
                            startActivity(intent);
                        } else {


                            // Any non-success status means no unpaid receipt: order type "0" books
                            // a service and "1" requests a quotation, while any other type sends
                            // nothing.
                            if (bookingDetails.getOrderType().matches("0")) {
                                // Before the request, the true app event and a Firebase lead event
                                // are logged, with the total string parsed as the value in AED,
                                // e.g. "150" gives 150.0.
                                logSuccesfulServiceRequestEvent(bookingDetails.getServiceID(), bookingDetails.getServiceName(), true);
                                Bundle params1 = new Bundle();
                                params1.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
                                params1.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(bookingDetails.getTotal()));
                                mfirebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, params1);
                                apiCallToBookService();
                            } else if (bookingDetails.getOrderType().matches("1")) {
                                logSuccesfulServiceRequestEvent(bookingDetails.getServiceID(), bookingDetails.getServiceName(), true);
                                Bundle params1 = new Bundle();
                                params1.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
                                params1.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(bookingDetails.getTotal()));
                                mfirebaseAnalytics.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, params1);
                                apiCallToBookQuotation();
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // A failed check only closes the spinner; no message is shown and no order request
            // follows.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Applies the promo code to the order id from createOrder; it runs right after order creation,
     * alongside the photo uploads and the success dialog, and is called even when promoCode is "".
     */
    private void apiCallToApplyPromoCode(String code, String data) {
        Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .applyPromoCode("Basic API_CREDENTIALS_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId(), code, data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() != null) {
                    try {
                        String responseString = new String(response.body().bytes());
                        JSONObject json = new JSONObject(responseString);
                        // "success" shows a confirmation toast and "fail" shows the server's
                        // "data" text; any other status shows nothing.
                        if (json.getString("status").matches("success")) {
                            json.getString("data");
                            Toast.makeText(getActivity(), "Promocode successfully applied", Toast.LENGTH_SHORT).show();

                        } else if (json.getString("status").matches("fail")) {
                            Toast.makeText(getActivity(), "" + json.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike the order calls, a 403 here only shows a toast and does not clear the
                // login state.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only closes the spinner, and the order stays created either
                // way.
                dialog.dismiss();

            }
        });
    }
}
