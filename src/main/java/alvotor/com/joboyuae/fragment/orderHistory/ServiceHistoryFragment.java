/*
 * Shows one order's details, fetched by the "orderid" argument, and lets the user act on it:
 * accept a quotation, cancel with a reason, reschedule, chat, call, attach up to five photos and
 * pay. onCreateView binds the views and then starts two independent requests whose callbacks fill
 * the screen. setData writes the order's JSON into the views and into the fields that later clicks
 * read: serviceID, mSelectedDate, mSelectedTime, payableAmount and numImage. Cancelling, uploading
 * a photo and paying each end with dataCallFromBackEnd, so the screen is refreshed from the
 * server. Photo uploads are started by an "IMAGE_FOUND" broadcast, and payment outcomes arrive
 * through the CustomModel listener registered in onResume.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kcode.bottomlib.BottomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.fragment.general.RescheduleFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.cancelReason.CancelReasonResponse;
import alvotor.com.joboyuae.model.quotationList.Datum;
import alvotor.com.joboyuae.model.quotationList.QuotationList;
import alvotor.com.joboyuae.model.services.ServiceDetails;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Constants;
import alvotor.com.joboyuae.utils.Utils;

import mumbai.dev.sdkdubai.BillingAddress;
import mumbai.dev.sdkdubai.CustomModel;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;
import mumbai.dev.sdkdubai.ShippingAddress;
import mumbai.dev.sdkdubai.StandardInstructions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click handler for every tappable view it binds, and as the payment state listener
 * through stateChanged.
 */
public class ServiceHistoryFragment extends BaseFragment implements View.OnClickListener,CustomModel.OnCustomStateListener {

    /**
     * Sent as the first argument of every web-service call in this class, alongside the user's
     * auth key from app preferences.
     */
    private static final String BASIC_AUTH_WEB_SERVICE_VALUE = "Basic <BASIC_AUTH_CREDENTIALS>";

    private LinearLayout llViewMore,llMoreDetails,llMorePaymentDetails;
   private TextViewPlusBold tvViewMore,tvAdditionalCostAmount,tvMaterialChargeCost,tvAmountPayableCost,tvDiscountCost,  tvViewMorePayments,tvSubTotalAmount,tvCashbackCost;
    private TextViewPlus tvAddress;
    private TextViewPlus tvServiceDescription;
    private RelativeLayout rlPaymentMoreDetails;
    private TextViewPlusBold tvVatCost;
    private LinearLayout llServiceProvider;
    private ServiceDetails serviceDetails;
   private CardView cvPaymentDetails;
   private TextViewPlusBold tvOrderid;

   private TextViewPlus tvPaid;
    private LinearLayout llPaid;
    private Button btnPay;
    private String orderId;
    private TextViewPlus tvScheduleDate,tvTime;
    private LinearLayout llCall,llCancel,llReschedule;

    private RelativeLayout rvChat;
    private TextViewPlusBold tvProviderName;
   private TextViewPlus tvType;
    private TextViewPlus tvServiceProviderName,tvStatus,tvEstimate,tvEstimateHead;
    private AppCompatTextView tvQuotation;
    private LinearLayout llQuotationRequestes;
    private CircleImageView ivProviderImage;
    private LinearLayout ivAdd;
    /**
     * The inflated layout; initViews looks up every view through it, so it must be assigned before
     * initViews runs.
     */
    View rootView;
    /**
     * serviceID, mSelectedDate and mSelectedTime stay empty until setData fills them. The
     * reschedule click passes all three to RescheduleFragment, so tapping it before the details
     * load sends empty strings.
     */
    private String serviceID="";
    private String mSelectedDate="";
    private String mSelectedTime="";
    final CharSequence[] items = {"Take Photo", "Cancel"};
    private ImageView image1,image2,image3,image4,image5;
    /**
     * Each photo slot has its own request code, so a permission or capture result can be traced
     * back to its slot. The values serve only as tags.
     */
    private static final int CAMERA_REQUEST1 = 100;
    private static final int CAMERA_REQUEST2 = 110;
    private static final int CAMERA_REQUEST3 = 120;
    private static final int CAMERA_REQUEST4 = 130;
    private static final int CAMERA_REQUEST5 = 140;
    private LinearLayout llPickUpAddress;
    private TextViewPlus tvPickUpAddress;
    /**
     * Listens for "IMAGE_FOUND" broadcasts. When the boolean status extra is true, it uploads the
     * file named by "IMAGE_URL" into whichever slot numImage holds at that moment. A false or
     * missing status does nothing.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().matches("IMAGE_FOUND")){
                boolean imageFound=intent.getBooleanExtra("IMAGE_FOUND_STATUS",false);
                if(imageFound){
                    apiCallToUploadImage(intent.getStringExtra("IMAGE_URL"));
                }
            }


        }
    };
    /**
     * Slot number sent with an upload. setData moves it to the slot after the last filled image,
     * and tapping an image sets it to that image's slot; whichever of these happened last decides
     * where the next upload goes. It starts at 1, so a fresh order uploads into the first slot.
     */
    private int numImage=1;
    /**
     * Amount handed to the payment screen. It is set only when setData sees a non-empty
     * "transaction_total_amount" on a status-8 order; otherwise it stays 0.0.
     */
    double payableAmount=0.0;
    private String modelState="";


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_history, container, false);

        // String.matches needs the whole string to fit, so only a language value of exactly "en"
        // gets the English title and any other value gets Arabic. The same check decides the
        // language everywhere in this class.
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("en")){
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Order Details");
        }
        else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("تفاصيل الطلب");
        }

        // The receiver is registered before any request starts, so an image broadcast that arrives
        // while the details are loading still triggers an upload.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("IMAGE_FOUND");
        addBroadcastListener(receiver,intentFilter);


        // initViews must run first. It reads "orderid" into orderId, which both API calls below
        // send. The fragment must therefore be created with arguments holding "orderid", or
        // getArguments() is null.
        initViews();

        ServiceName(serviceDetails);
        

        setOnClickListeners();
        // The two requests run in parallel and their callbacks may land in either order. They
        // write to separate views, so the order does not change the result.
        dataCallFromBackEnd();
        apiForQuotationList();
        return rootView;
    }

    /**
     * Loads the quotations offered for this order. The quotation heading and rows appear only when
     * the server reports success with a non-empty list; otherwise they keep their layout
     * visibility.
     */
    private void apiForQuotationList() {
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getQuotaionList(BASIC_AUTH_WEB_SERVICE_VALUE,
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                orderId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The callback can arrive after the fragment has left its activity. Returning
                // early avoids inflating rows through a null activity.
                if (getActivity() == null) {
                    return;
                }

                // Retrofit leaves body() null for non-2xx replies, so a 403 skips parsing and
                // reaches only the session toast below.
                if (response.body()!=null){
                    try {
                        // bytes() reads and closes the body, so the text is kept in data and used
                        // twice: first as a JSONObject to check "status", then by Gson to map the
                        // whole reply.
                        String data=new String(response.body().bytes());
                        final JSONObject resObj=new JSONObject(data);
                        if (resObj.getString("status").matches("success")){
                            QuotationList quotationList=new Gson().fromJson(data,QuotationList.class);
                            if ((quotationList!=null)&&(quotationList.getData()!=null)&&(quotationList.getData().size()>0)){


                                tvQuotation.setVisibility(View.VISIBLE);
                               setQuotationList(quotationList.getData());
                            }

                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Checked separately from the body, so an expired session is reported even when
                // nothing was parsed.
                if (response.code()==403){
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Rebuilds the list from scratch; removing the old rows first keeps repeated loads from
     * doubling them.
     */
    private void setQuotationList(final List<Datum> data) {
        llQuotationRequestes.removeAllViews();
        for (int i=0;i<data.size();i++){
            // Rows are inflated with a null parent, so the item root's own layout parameters are
            // not applied; addView then attaches the row with the container's defaults.
            View view_=getActivity().getLayoutInflater().inflate(R.layout.layout_quotation_list_item,null,false);
            AppCompatTextView tvQuotationName=view_.findViewById(R.id.tvQuotationName);
            AppCompatTextView tvDetails=view_.findViewById(R.id.tvDetails);
            AppCompatTextView tvQuoteAmount=view_.findViewById(R.id.tvQuoteAmount);
            AppCompatTextView tvAccept=view_.findViewById(R.id.tvAccept);
            tvQuotationName.setText(data.get(i).getSpFirstName()+" "+data.get(i).getSpLastName());
            // The date arrives as year-month-day and is shown as day, full month name, a comma,
            // then year. A value that does not parse leaves tvDetails with its layout text, and
            // the row is still added.
            try {
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outFormat=new SimpleDateFormat("dd MMMM,yyyy");
                Date date =sdf.parse(data.get(i).getCreatedOn());
                tvDetails.setText("Created On : "+outFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The amount string is shown exactly as sent, after an "AED " prefix, with no
            // rounding.
            tvQuoteAmount.setText("AED "+data.get(i).getAmount());
            // The loop index is not effectively final, so a copy is captured. Each row's accept
            // button therefore sends the id of its own quotation.
            final int finalI = i;
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    apiCallToAcceptQuote(data.get(finalI).getId());
                }
            });


            llQuotationRequestes.addView(view_);
        }

    }

    /**
     * On success this screen's view is rebuilt in place, so every section reloads and the back
     * stack still leads where it did.
     */
    private void apiCallToAcceptQuote(String quoteid) {
        // Blocks the screen while the conversion request runs. It is dismissed on both the
        // response path and the failure path.
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().quotationToOrder(BASIC_AUTH_WEB_SERVICE_VALUE,
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                quoteid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body()!=null){
                    try {
                        String data=new String(response.body().bytes());
                        final JSONObject resObj=new JSONObject(data);
                        // Only a "success" status rebuilds the screen; any other status leaves it
                        // unchanged and shows no message.
                        if (resObj.getString("status").matches("success")){
                            Toast.makeText(getActivity(), "Quote Accepted.", Toast.LENGTH_SHORT).show();
                            getFragmentManager().beginTransaction().detach(ServiceHistoryFragment.this).attach(ServiceHistoryFragment.this).commit();

                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (response.code()==403){
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Wires the detail toggles, call and cancel. The chat, reschedule, photo and pay views get
     * their listener in initViews, so both methods must run before the user can act.
     */
    private void setOnClickListeners() {
        llViewMore.setOnClickListener(this);
        llMorePaymentDetails.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llCancel.setOnClickListener(this);
    }

    private void initViews() {
        orderId = getArguments().getString("orderid");
        tvProviderName=rootView.findViewById(R.id.tvProviderName);
        tvType=rootView.findViewById(R.id.tvType);
        tvOrderid=rootView.findViewById(R.id.tvOrderid);
        tvScheduleDate=rootView.findViewById(R.id.tvScheduleDate);
        tvTime=rootView.findViewById(R.id.tvTime);
        llViewMore=rootView.findViewById(R.id.llViewMore);
        llMoreDetails=rootView.findViewById(R.id.llMoreDetails);
        tvViewMore=rootView.findViewById(R.id.tvViewMore);
        tvSubTotalAmount=rootView.findViewById(R.id.tvSubTotalAmount);
        tvAddress=rootView.findViewById(R.id.tvAddress);
        tvServiceDescription=rootView.findViewById(R.id.tvServiceDescription);
        tvAmountPayableCost=rootView.findViewById(R.id.tvAmountPayableCost);
        tvDiscountCost=rootView.findViewById(R.id.tvDiscountCost);
        llMorePaymentDetails=rootView.findViewById(R.id.llMorePaymentDetails);
        tvViewMorePayments=rootView.findViewById(R.id.tvViewMorePayments);
        rlPaymentMoreDetails=rootView.findViewById(R.id.rlPaymentMoreDetails);
        tvAdditionalCostAmount=rootView.findViewById(R.id.tvAdditionalCostAmount);
        tvMaterialChargeCost=rootView.findViewById(R.id.tvMaterialChargeCost);
        llServiceProvider=rootView.findViewById(R.id.llServiceProvider);
        tvVatCost=rootView.findViewById(R.id.tvVatCost);
        cvPaymentDetails=rootView.findViewById(R.id.cvPaymentDetails);
        tvPaid=rootView.findViewById(R.id.tvPaid);
        llPaid=rootView.findViewById(R.id.llPaid);
        llQuotationRequestes=rootView.findViewById(R.id.llQuotationRequestes);
        btnPay=rootView.findViewById(R.id.btnPay);
        llCall=rootView.findViewById(R.id.llCall);
        llCancel=rootView.findViewById(R.id.llCancel);
        llReschedule=rootView.findViewById(R.id.llReschedule);
        tvServiceProviderName=rootView.findViewById(R.id.tvServiceProviderName);
        rvChat=rootView.findViewById(R.id.rvChat);
        tvStatus=rootView.findViewById(R.id.tvStatus);
        tvEstimate=rootView.findViewById(R.id.tvEstimate);
        tvQuotation=rootView.findViewById(R.id.tvQuotation);
        ivProviderImage=rootView.findViewById(R.id.ivProviderImage);
        tvEstimateHead=rootView.findViewById(R.id.tvEstimateHead);

        image1=rootView.findViewById(R.id.image1);
        image2=rootView.findViewById(R.id.image2);
        image3=rootView.findViewById(R.id.image3);
        image4=rootView.findViewById(R.id.image4);
        image5=rootView.findViewById(R.id.image5);
        rvChat.setOnClickListener(this);
        llReschedule.setOnClickListener(this);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        btnPay.setOnClickListener(this);



        tvCashbackCost = rootView.findViewById(R.id.tvCashbackCost);
        tvPickUpAddress=rootView.findViewById(R.id.tvPickUpAddress);
        llPickUpAddress=rootView.findViewById(R.id.llPickUpAddress);
    }

    /**
     * Fetches this order's details and passes each entry of the "data" array to setData. With more
     * than one entry, later entries overwrite what earlier ones wrote to the shared views. The
     * same call serves as the refresh after cancel, image upload and payment.
     */
    private void dataCallFromBackEnd() {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getOrderDetails(BASIC_AUTH_WEB_SERVICE_VALUE,
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                "0",
                orderId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the activity check, so the dialog closes even when the result
                // is dropped.
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (response.body()!=null){
                    try {
                        String data=new String(response.body().bytes());
                        final JSONObject resObj=new JSONObject(data);
                        if (resObj.getString("status").matches("success")){
                            // getString returns the text of the "data" value, which is then parsed
                            // again as an array. A value that is not an array throws JSONException
                            // and nothing is shown.
                            final JSONArray dataArray=new JSONArray(resObj.getString("data"));
                            for (int index=0;index<dataArray.length();index++){
                                JSONObject jsonObject=dataArray.getJSONObject(index);
                                setData(jsonObject);
                            }




                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (response.code()==403){
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Fills the screen from one order object. The two try blocks keep failures apart: a missing or
     * malformed field in the first block (type image, pickup address) does not stop the second.
     * Inside the second block, any JSONException skips every field after it.
     */
    private void setData(JSONObject jsonObject) {

        try {
            // The three type checks are independent. A type other than service, store or deal
            // leaves ivProviderImage as it was.
            if (jsonObject.getString("type").equals("service")){
                Glide.with(this).applyDefaultRequestOptions(RequestOptions.fitCenterTransform()).load(R.drawable.service).into(ivProviderImage);
            }

            if (jsonObject.getString("type").equals("store")){
                Glide.with(this).applyDefaultRequestOptions(RequestOptions.fitCenterTransform()).load(R.drawable.store).into(ivProviderImage);
            }

            if (jsonObject.getString("type").equals("deal")){
                Glide.with(this).applyDefaultRequestOptions(RequestOptions.fitCenterTransform()).load(R.drawable.deal).into(ivProviderImage);
            }

            // An empty "pickup_address" hides the whole pickup row; any other value, even
            // whitespace, shows it.
            if (jsonObject.getString("pickup_address").equals("")){
                llPickUpAddress.setVisibility(View.GONE);
            }
            else {
                llPickUpAddress.setVisibility(View.VISIBLE);
                tvPickUpAddress.setText(jsonObject.getString("pickup_address"));

            }

        }
        catch (Exception e){
            e.printStackTrace();
        }






        try {

            // Statuses 6, 1, 8 and 3 hide both cancel and reschedule, and 10 hides only
            // reschedule. Every other status leaves both as the layout has them. setData never
            // sets these rows visible, so a later refresh through dataCallFromBackEnd does not
            // bring them back.
            if (jsonObject.getString("order_status").matches("6") || jsonObject.getString("order_status").matches("1") || jsonObject.getString("order_status").matches("8")|| jsonObject.getString("order_status").matches("3")) {
                llReschedule.setVisibility(View.GONE);
                llCancel.setVisibility(View.GONE);
            }
            if (jsonObject.getString("order_status").matches("10")) {
                llReschedule.setVisibility(View.GONE);
            }
            tvStatus.setText(Constants.getJobStatusMessage(jsonObject.getString("order_status")));
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                tvProviderName.setText(jsonObject.getString("service_name"));
            }
            else {
                tvProviderName.setText(jsonObject.getString("service_name_arabic"));
            }
            tvType.setText(jsonObject.getString("type"));
            tvOrderid.setText(jsonObject.getString("order_reg_no"));
            // Kept for the reschedule screen, which receives it together with the date, the time
            // and the order id.
            serviceID=jsonObject.getString("category_id");
            tvAddress.setText(jsonObject.getString("address"));
            tvServiceDescription.setText(jsonObject.getString("order_job_description"));

            // Status 8 shows the invoice total from "transaction_total_amount"; every other status
            // shows "order_estimate". Both get an "AED " prefix and are not reformatted.
            if (jsonObject.getString("order_status").equals("8")){
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                    tvEstimateHead.setText("Invoice Amount");
                }
                else {
                    tvEstimateHead.setText("قيمة الفاتورة");
                }


                tvEstimate.setText("AED " + jsonObject.getString("transaction_total_amount"));
            }
            else {
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                    tvEstimateHead.setText("Estimate Amount");
                }
                else {
                    tvEstimateHead.setText("تقدير المبلغ");
                }
                tvEstimate.setText("AED " + jsonObject.getString("order_estimate"));
            }


            // The date source depends on "reschedule_count". At exactly "0" the requested date is
            // read as year-month-day; otherwise the last reschedule date is read as
            // day-month-year. Both are shown and stored as day, month name, comma, year, so
            // RescheduleFragment always receives one format.
            if (jsonObject.getString("reschedule_count").equals("0")) {
                tvTime.setText(jsonObject.getString("order_requested_time"));
                mSelectedTime=jsonObject.getString("order_requested_time");
                try {

                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outFormat=new SimpleDateFormat("dd MMMM,yyyy");
                    // If parsing throws, tvTime and mSelectedTime have already been updated, but
                    // the date view and mSelectedDate keep their previous values.
                    Date date =sdf.parse(jsonObject.getString("order_requested_date"));
                    tvScheduleDate.setText(outFormat.format(date));
                    mSelectedDate=outFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            else {
                jsonObject.getString("last_reschedule_time");
                tvTime.setText(jsonObject.getString("last_reschedule_time"));
                mSelectedTime=jsonObject.getString("last_reschedule_time");
                try {

                    SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat outFormat=new SimpleDateFormat("dd MMMM,yyyy");
                    Date date =sdf.parse(jsonObject.getString("last_reschedule_date"));
                   tvScheduleDate.setText(outFormat.format(date));
                    mSelectedDate=outFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }



            }



            // getInt also accepts a status sent as a string, so "8" here matches the string check
            // above. Payment details are shown only for status 8.
            if (jsonObject.getInt("order_status")==8){
                cvPaymentDetails.setVisibility(View.VISIBLE);

                // Only a transaction status of 1 marks the order paid and hides btnPay. Other
                // values leave the label and the button as they are.
                if (jsonObject.getInt("transaction_status")==1){
                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                        tvPaid.setText("PAID");
                    }
                    else {
                        tvPaid.setText("دفع");
                    }

                    llPaid.setBackgroundResource(R.drawable.semi_circle_green);
                    btnPay.setVisibility(View.GONE);
                }

                // An empty charge field falls back to "0" before parsing. For example,
                // additional_charge "" with transaction_amount "120" gives a subtotal of 120.00
                // and an additional cost of 0.00.
                String add_charge=!jsonObject.getString("additional_charge").equals("") ? jsonObject.getString("additional_charge"):"0";

                String amount=!jsonObject.getString("transaction_amount").equals("") ? jsonObject.getString("transaction_amount"):"0";


                // The subtotal shown is only the additional charge plus the transaction amount.
                // Material, cashback, discount and tax are shown on their own lines and are not
                // added or subtracted here.
                Double subTotal=Double.parseDouble(add_charge)+Double.parseDouble(amount);

                // String.format uses the device's default locale, so the decimal separator and
                // digits follow the device settings.
                tvSubTotalAmount.setText(""+String.format("%.2f",subTotal));
                tvAdditionalCostAmount.setText(""+String.format("%.2f",Double.parseDouble(add_charge)));

                Double material_val= 0.0;
               // The condition holds for any non-empty value. An empty field leaves material_val
               // at 0.0, and "0.00" is shown.
               if (!jsonObject.getString("material_charge").equals("") || jsonObject.getString("material_charge").equals("0")){
                   material_val=Double.parseDouble(jsonObject.getString("material_charge"));
               }
               tvMaterialChargeCost.setText(""+ String.format("%.2f",material_val));



                double cashback=0;
                // Cashback is written only when the field is non-empty; an empty value leaves
                // tvCashbackCost with its earlier text.
                if (!jsonObject.getString("cashback_amount").equals("") ||  jsonObject.getString("cashback_amount").equals("0")){
                    cashback = Double.parseDouble(jsonObject.getString("cashback_amount"));
                    tvCashbackCost.setText(""+ String.format("%.2f",cashback));
                }

                double transaction=0;
                // The payable total comes from the server and is not derived from the parts above.
                // For "150" the label reads "AED 150.00" and payableAmount becomes 150.0. An empty
                // value leaves both the label and payableAmount unchanged.
                if (!jsonObject.getString("transaction_total_amount").equals("") ||
                        jsonObject.getString("transaction_total_amount").equals("0")){
                    transaction=Double.parseDouble(jsonObject.getString("transaction_total_amount"));
                    tvAmountPayableCost.setText("AED "+ String.format("%.2f",transaction));
                    payableAmount=transaction;
                }

                double discount=0;
                // Discount and tax are skipped both when empty and when exactly "0", so such
                // values never overwrite what the view shows. A server value of "0.00" is still
                // parsed and displayed.
                if (!jsonObject.getString("discount_amount").equals("0") && !jsonObject.getString("discount_amount").equals("")){
                   discount=Double.parseDouble(jsonObject.getString("discount_amount"));
                    tvDiscountCost.setText(""+String.format("%.2f",discount));
                }
               double tax=0;
               if (!jsonObject.getString("tax").equals("0") && !jsonObject.getString("tax").equals("")){
                   tax=Double.parseDouble(jsonObject.getString("tax"));
                   tvVatCost.setText(""+String.format("%.2f",tax));
               }
            }
            // An empty provider name shows a fixed English fallback whatever the selected language
            // is.
            if(TextUtils.isEmpty(jsonObject.getString("order_service_provider_name"))){

                tvServiceProviderName.setText("Not assigned");
            }
            else {
                tvServiceProviderName.setText(jsonObject.getString("order_service_provider_name"));
            }
            // Each imageN field is compared with a fixed base address, and a value equal to it
            // means the slot is empty. A filled slot N is loaded into imageN, reveals slot N+1 and
            // sets numImage to N+1. For example, with images 1 and 2 filled, image2 and image3
            // become visible and numImage is 3. Slot 5 loads its photo without changing numImage.
            if (!jsonObject.getString("image1").equals("https://order-images.example/order/")){
                image2.setVisibility(View.VISIBLE);
                numImage=2;
                try{
                    Glide.with(getActivity()).load(jsonObject.getString("image1")).into(image1);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!jsonObject.getString("image2").equals("https://order-images.example/order/")){
                image3.setVisibility(View.VISIBLE);
                numImage=3;
                try{
                    Glide.with(getActivity()).load(jsonObject.getString("image2")).into(image2);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!jsonObject.getString("image3").equals("https://order-images.example/order/")){
                image4.setVisibility(View.VISIBLE);
                numImage=4;
                try{
                    Glide.with(getActivity()).load(jsonObject.getString("image3")).into(image3);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!jsonObject.getString("image4").equals("https://order-images.example/order/")){
                image5.setVisibility(View.VISIBLE);
                numImage=5;
                try{
                    Glide.with(getActivity()).load(jsonObject.getString("image4")).into(image4);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!jsonObject.getString("image5").equals("https://order-images.example/order/")){

                try{
                    Glide.with(getActivity()).load(jsonObject.getString("image5")).into(image5);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }




        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping a photo slot both starts a capture for that slot and sets numImage to it, so
            // the upload started by the later broadcast lands in the tapped slot. The order of the
            // two calls does not matter because the capture returns asynchronously.
            case R.id.image1:
                takePhoto1();
                numImage=1;
                break;

            case R.id.image2:
                numImage=2;

                takePhoto2();
                break;

            case R.id.image3:
                numImage=3;

                takePhoto3();
                break;

            case R.id.image4:
                numImage=4;

                takePhoto4();
                break;

            case R.id.image5:
                numImage=5;
                takePhoto5();
                break;



            // The label text doubles as the toggle state. The section opens only when the label
            // equals the exact "view more" string for the current language; any other text closes
            // it. Opening the order details collapses the payment details and resets their label.
            // Any change to these strings must keep the comparisons and the assignments identical.
            case R.id.llViewMore:
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")){

                    if (tvViewMore.getText().toString().equals("VIEW MORE DETAILS")){
                        llMoreDetails.setVisibility(View.VISIBLE);
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                            tvViewMore.setText("VIEW LESS DETAILS");
                        }
                        else {
                            tvViewMore.setText("عرض أقل التفاصيل");
                        }

                        rlPaymentMoreDetails.setVisibility(View.GONE);
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                            tvViewMorePayments.setText("VIEW MORE DETAILS");
                        }
                        else {
                            tvViewMorePayments.setText("عرض المزيد من التفاصيل");
                        }
                    }
                    else {
                        llMoreDetails.setVisibility(View.GONE);
                        tvViewMore.setText("VIEW MORE DETAILS");

                    }
                }
                else {
                    if (tvViewMore.getText().toString().equals("عرض المزيد من التفاصيل")){
                        llMoreDetails.setVisibility(View.VISIBLE);
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                            tvViewMore.setText("VIEW LESS DETAILS");
                        }
                        else {
                            tvViewMore.setText("عرض أقل التفاصيل");
                        }

                        rlPaymentMoreDetails.setVisibility(View.GONE);
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                            tvViewMorePayments.setText("عرض المزيد من التفاصيل");
                        }
                        else {
                            tvViewMorePayments.setText("عرض المزيد من التفاصيل");
                        }
                    }
                    else {
                        llMoreDetails.setVisibility(View.GONE);
                        tvViewMore.setText("عرض المزيد من التفاصيل");

                    }
                }


                break;

            // Mirrors the block above with the roles swapped: opening payment details collapses
            // the order details and resets their label.
            case R.id.llMorePaymentDetails:

                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")){
                    if (tvViewMorePayments.getText().toString().equals("VIEW MORE DETAILS")){
                        rlPaymentMoreDetails.setVisibility(View.VISIBLE);
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                            tvViewMorePayments.setText("VIEW LESS DETAILS");
                        }
                        else {
                            tvViewMorePayments.setText("عرض أقل التفاصيل");
                        }
                        llMoreDetails.setVisibility(View.GONE);
                        tvViewMore.setText("VIEW MORE DETAILS");
                    }
                    else {
                        rlPaymentMoreDetails.setVisibility(View.GONE);
                        tvViewMorePayments.setText("VIEW MORE DETAILS");

                    }
                }
                else {
                    if (tvViewMorePayments.getText().toString().equals("عرض المزيد من التفاصيل")){
                        rlPaymentMoreDetails.setVisibility(View.VISIBLE);
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                            tvViewMorePayments.setText("VIEW LESS DETAILS");
                        }
                        else {
                            tvViewMorePayments.setText("عرض أقل التفاصيل");
                        }
                        llMoreDetails.setVisibility(View.GONE);
                        tvViewMore.setText("عرض المزيد من التفاصيل");
                    }
                    else {
                        rlPaymentMoreDetails.setVisibility(View.GONE);
                        tvViewMorePayments.setText("عرض المزيد من التفاصيل");

                    }
                }


                break;

            case R.id.llCall:
                // Without CALL_PHONE the tap only asks for the permission, under request code 10,
                // and dials nothing. onRequestPermissionsResult has no case for code 10, so the
                // user taps again after granting. With the permission, ACTION_CALL dials a fixed
                // number directly without opening the dialer.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CALL_PHONE},
                            10);
                }
                else{
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                            "+971500000000")));

                }
               break;
            case R.id.llCancel:
               alertDialogue();
                break;

            case R.id.llReschedule:
                // The date and time are the formatted values setData stored. Because the
                // transaction is added to the back stack, back returns to this screen; the
                // container id belongs to the host activity's layout.
                RescheduleFragment rescheduleFragment=new RescheduleFragment(serviceID,mSelectedDate,mSelectedTime,orderId);
                getFragmentManager().beginTransaction().replace(R.id.llContainer, rescheduleFragment,
                        Utils.getTagForFragment(rescheduleFragment))
                        .addToBackStack(Utils.getTagForFragment(rescheduleFragment))
                        .commit();
                break;


            case R.id.rvChat:
                // Opens ProductActivity with the order id under "PRODUCT_ID". The ID and NAME
                // extras are fixed values that ProductActivity interprets.
                Intent intent =new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("ID",6);
                intent.putExtra("NAME","0");
                intent.putExtra("PRODUCT_ID",orderId);

                startActivity(intent);
                break;

            case R.id.btnPay:
                // Builds the payment request from what setData last showed: the amount from
                // payableAmount (String.valueOf gives "150.0" for 150.0), the order id from
                // tvOrderid's text and the address from tvAddress. Pressing before the details
                // load sends 0.0 and the layout's text. The user's name, contact details and city
                // come from app preferences.
                MerchantDetails merchantDetails = new MerchantDetails();
                merchantDetails.setAccess_code("MERCHANT_ACCESS_CODE");
                merchantDetails.setMerchant_id("MERCHANT_ID");
                merchantDetails.setCurrency("AED");
                merchantDetails.setAmount(String.valueOf(payableAmount));
                merchantDetails.setRedirect_url("https://shop.example/api/order/payment_response");
                merchantDetails.setCancel_url("https://shop.example/api/order/payment_response");
                merchantDetails.setRsa_url("https://shop.example/ccavenue/ae/GetRSA.php");



                /** Order Details*/
                merchantDetails.setOrder_id(tvOrderid.getText().toString());
                merchantDetails.setCustomer_id(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId());

                merchantDetails.setPromo_code("");

                merchantDetails.setAdd1(tvAddress.getText().toString());

                /** Billing Details*/
                BillingAddress billingAddress = new BillingAddress();
                billingAddress.setName(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getName());
                billingAddress.setAddress(tvAddress.getText().toString());
                billingAddress.setCountry("UAE");
                billingAddress.setState(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
                billingAddress.setCity(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
                billingAddress.setTelephone(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getMobile());
                billingAddress.setEmail(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getEmail());




                /** Shipping Details*/

                ShippingAddress shipAddress = new ShippingAddress();
                shipAddress.setName(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getName());
                shipAddress.setAddress(tvAddress.getText().toString());
                shipAddress.setCountry("UAE");
                shipAddress.setState(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
                shipAddress.setCity(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
                shipAddress.setTelephone(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getMobile());
                merchantDetails.setCCAvenue_promo(false);
                merchantDetails.setShow_addr(false);

                StandardInstructions standardInstructions=new StandardInstructions();
                standardInstructions.setSi_type("");

                /** Calling Payment Options Activity*/
                Intent paymentIntent=new Intent(getContext(),PaymentOptions.class);
                paymentIntent.putExtra("merchant",merchantDetails);
                paymentIntent.putExtra("billing",billingAddress);
                paymentIntent.putExtra("shipping",shipAddress);
                paymentIntent.putExtra("standard instructions",standardInstructions);
                startActivity(paymentIntent);

                break;

        }
    }



    /**
     * Each takePhoto method uses its slot's request code both for the permission request and for
     * the capture. That lets a permission result be matched back to its slot. startActivityForResult
     * is called on the activity, so the capture result goes to the activity's onActivityResult.
     */
    private void takePhoto1() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST1);
                return;
            } else {
                Intent cameraIntent = new
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture intent carries no output location, so the camera app returns at most
                // a small thumbnail in the result data instead of writing a full-size file.
                getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST1);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Same flow as takePhoto1 with CAMERA_REQUEST2. onRequestPermissionsResult restarts a capture
     * only for CAMERA_REQUEST1, so after granting for slots 2 to 5 the user taps the slot again.
     */
    private void takePhoto2() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST2);
                return;
            } else {
                Intent cameraIntent = new
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST2);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    private void takePhoto3() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST3);
                return;
            } else {
                Intent cameraIntent = new
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST3);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    private void takePhoto4() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST4);
                return;
            } else {
                Intent cameraIntent = new
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST4);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    private void takePhoto5() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST5);
                return;
            } else {
                Intent cameraIntent = new
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST5);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Fetches the cancel reasons, passing an empty string as the third argument, and on success
     * opens the reason picker. The order is cancelled only after a reason is chosen; a non-success
     * status shows nothing.
     */
    private void alertDialogue() {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();

        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getCancelReasons(BASIC_AUTH_WEB_SERVICE_VALUE,
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body()!=null){
                    try {
                        String data=new String(response.body().bytes());
                        final JSONObject resObj=new JSONObject(data);
                        if (resObj.getString("status").matches("success")){
                            CancelReasonResponse cancelReasonResponse=new Gson().fromJson(data,CancelReasonResponse.class);
                            setCancelReasons(cancelReasonResponse.getData());
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (response.code()==403){
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the picker labels in the same order as data, so the position the sheet reports
     * indexes both the label and its reason id. An empty list gives a sheet with no choices.
     */
    private void setCancelReasons(final List<alvotor.com.joboyuae.model.cancelReason.Datum> data) {
        final List<String> item=new ArrayList<>();
        for (int i=0;i<data.size();i++){
            item.add(data.get(i).getReason());
        }

        String arr[]=new String[item.size()];
        // toArray fills the presized array and returns it.
        arr=item.toArray(arr);

        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            final BottomDialog mBottomSheetDialog=BottomDialog.newInstance("WHY YOU ARE CANCELLING THIS ORDER ?", "Cancel",
                    arr);


            // Shown through the child fragment manager, so the sheet is tied to this fragment's
            // lifecycle. The two branches differ only in the title and the cancel text. Setting
            // the listener after show() works because a click can only come from a later user tap.
            mBottomSheetDialog.show(getChildFragmentManager(),"dialog");
            mBottomSheetDialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(final int position) {

                    apiCallForCancel(data.get(position).getReasonId());




                }
            });

        }
        else {
            final BottomDialog mBottomSheetDialog=BottomDialog.newInstance("لماذا تقوم بإلغاء هذا الطلب ؟", "إلغاء",
                    arr);


            mBottomSheetDialog.show(getChildFragmentManager(),"dialog");
            mBottomSheetDialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(final int position) {

                    apiCallForCancel(data.get(position).getReasonId());




                }
            });

        }






    }

    /**
     * Sends the cancellation with the chosen reason id and this order's id. On success it reloads
     * the details and also hides cancel and reschedule at once, without waiting for the reload. A
     * non-success status shows a failure toast and changes nothing.
     */
    private void apiCallForCancel(String reasonid) {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().forCancel(
                BASIC_AUTH_WEB_SERVICE_VALUE,
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                "0",
                reasonid,
                orderId
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body()!=null){
                    try {
                        String data=new String(response.body().bytes());
                        final JSONObject resObj=new JSONObject(data);
                        if (resObj.getString("status").matches("success")){
                            Toast.makeText(getContext(), "Successfully Cancelled Your Order", Toast.LENGTH_SHORT).show();
                            dataCallFromBackEnd();
                            llCancel.setVisibility(View.GONE);
                            llReschedule.setVisibility(View.GONE);
                        }
                        else {
                            Toast.makeText(getContext(), "Failed to cancel your order", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                if (response.code()==403){
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result tagged CAMERA_REQUEST3 with non-null data produces a toast; every other
        // result is ignored here.
        if (requestCode == CAMERA_REQUEST3 && data != null) {
            Toast.makeText(getActivity(), "Image Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns an image URI or path into a JPEG written to a new file from getFilename, and returns
     * that file's path. It reads the bounds first, picks target dimensions that keep the aspect
     * ratio, and decodes a subsampled bitmap. It then stretches that bitmap onto one of exactly
     * the target size, rotates it per EXIF and saves it at quality 80.
     */
    public String compressImage(String imageUri) {

        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // Both sides are ints, so the ratio is a whole number before it is widened. A photo 4000
        // wide and 3000 high gives 1.0 against a maxRatio of 0.75, takes the wide branch and
        // becomes roughly 612 by 459. A photo 3000 wide and 4000 high gives 0.0 and becomes
        // roughly 612 by 816.
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer the decoder uses while reading the file.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // ARGB_8888 takes four bytes per pixel, so a 612 by 816 target needs about 2 MB.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // options.outWidth and outHeight now describe the decoded, subsampled bitmap. These ratios
        // therefore stretch it onto exactly the target size, and drawing it centred on the middle
        // point makes the scale about that point reach the target's edges.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // EXIF orientations 6, 3 and 8 mean 90, 180 and 270 degree turns. Any other value,
            // including the default 0 when the tag is absent, leaves the bitmap unrotated. A 90 or
            // 270 degree turn swaps the output's width and height.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return filename;

    }

    /**
     * Builds a JPEG path in a fixed folder on external storage, creating the folder when it is
     * missing. The current time in milliseconds makes up the file name.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     * When the resolver returns no cursor, as for a plain file URI, the URI's own path is used.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Returns the decode subsampling factor: the smaller of the two rounded size ratios, then
     * raised until the decoded pixel count is at most twice the target's. For a 3000 by 4000
     * source and a 612 by 816 target, both ratios round 4.90 to 5. Then 12,000,000 / 25 = 480,000,
     * which is under the cap of 998,784, so 5 is returned. An image already within the target
     * starts at 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The loop only ever raises the value, so the result is never below the ratio chosen
        // above.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Uploads a photo as multipart form data with four parts: the file under "image" with its own
     * name, a fixed "0", the order id, and numImage as the slot. On success it clears
     * ProductActivity's five static image fields and reloads the details so the new photo appears.
     * A transport failure shows "Server Error".
     */
    private void apiCallToUploadImage(final String imagePath) {

        final Dialog dialog=Utils.showLoadingDialog(getActivity());
        dialog.show();


        File file =new File(imagePath);

        // OkHttp reads a file-backed body when the request is written, so the file must still
        // exist when the upload is sent.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

// MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        final RequestBody requestBody=RequestBody.create(MediaType.parse("multipart/form-data"),"0");
        final RequestBody order_id=RequestBody.create(MediaType.parse("multipart/form-data"),orderId);
        final RequestBody num_image=RequestBody.create(MediaType.parse("multipart/form-data"),String.valueOf(numImage));


        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().uploadImage(BASIC_AUTH_WEB_SERVICE_VALUE,
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),requestBody
        , order_id, num_image, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();

                if (response.body()!=null){
                    try{

                            String data=new String(response.body().bytes());
                            final JSONObject resObj=new JSONObject(data);
                            if (resObj.getString("status").matches("success")) {
                                ProductActivity.IMG_URL1=null;
                                ProductActivity.IMG_URL2=null;
                                ProductActivity.IMG_URL3=null;
                                ProductActivity.IMG_URL4=null;
                                ProductActivity.IMG_URL5=null;
                                dataCallFromBackEnd();
                            }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode){
            case CAMERA_REQUEST1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();

                    Intent cameraIntent = new
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST1);

                } else {
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }



    @Override
    public void stateChanged() {

        String state=CustomModel.getInstance().getState();

        try {

            JSONObject jsonObject=new JSONObject(state);
            if (jsonObject.getString("status").equalsIgnoreCase("success")){
                Toast.makeText(getContext(), "Thank you. You have successfully paid for " +
                        tvOrderid.getText().toString()+ " Please check mail for detail invoice", Toast.LENGTH_SHORT).show();
                dataCallFromBackEnd();
            }
            else {
                String error=jsonObject.getString("data");
                Toast.makeText(getContext(), "Payment Declined "+error, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on every resume, so this fragment receives payment results
        // once it is back in front after the payment screen closes.
        CustomModel.getInstance().setListener(this);
    }
    private void ServiceName(ServiceDetails serviceDetails) {
    }

}
