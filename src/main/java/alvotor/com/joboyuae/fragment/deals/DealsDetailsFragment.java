/*
 * Shows one deal fetched from the server by its id, lets the user choose a quantity and apply a
 * coupon, and then either opens payment gateway selection or accepts the deal directly.
 * onCreateView registers the coupon receiver, binds the views in initViews and only then calls
 * apiCallToViewDeals, because the response handler writes straight into those views. The quantity,
 * deal price and coupon fields are shared state: setTotals turns them into the subtotal, discount
 * and grand total, and the Continue click reuses count and discountPrice to build the amount it
 * hands on. A received coupon stores its terms and reloads the deal, so the totals are redrawn
 * with the discount included.
 */
package alvotor.com.joboyuae.fragment.deals;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.AuthActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.fragment.general.DiscountCouponListFragment;
import alvotor.com.joboyuae.fragment.orderHistory.PaymentGateWaySelectionFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.dealsDetail.Data;
import alvotor.com.joboyuae.model.dealsDetail.DealsDetails;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsDetailsFragment extends BaseFragment implements View.OnClickListener {

    private AppCompatImageView ivDealImage;
    private TextViewPlusBold tvMerchantName, tvPriceStartsFrom, tvtermsAndConditions, tvAbout, tvDetails, tvContinue;
    private TextViewPlus tvDealsName, tvDate, tvPlace, tvQuantity;

    private WebView webview;
    private RecyclerView rvMajorAttractions;
    /**
     * dealId identifies the deal in both API calls; terms, introduction and details hold the HTML
     * fragments the tabs swap into the WebView; paymentType decides what Continue does.
     */
    private String dealId = "", terms = "", introduction = "", details = "", paymentType = "";
    private RelativeLayout rlCount;
    private LinearLayout llMorePaymentDetails;
    private ImageView ivPlus, ivMinus;
    /**
     * Kept as the server's string and parsed only at Continue; it stays "0.0" when the deal is
     * free, because the free branch never assigns it.
     */
    private String payableAmount = "0.0";
    /**
     * Stays 0 for a free deal, so every total built from it in setTotals is 0 minus any discount.
     */
    private double dealPrice;
    /**
     * Selected quantity, kept at 1 or more by the minus button.
     */
    int count = 1;
    /**
     * Upper bound for the plus button, read from the deal's max buy option.
     */
    private int maxCount = 0;
    /**
     * Money removed from the subtotal, recomputed by each setTotals call.
     */
    double discountPrice = 0.0;
    private LinearLayout cvApplyCoupon;
    private TextView tvPromocode;
    private AppCompatTextView tvDiscountCost, tvGrandTotal,tvSubTotalPrice;
    /**
     * discountType chooses how discountAmount is applied in setTotals; its default of 0 with an
     * amount of 0 gives no discount before a coupon arrives.
     */
    private int discountAmount, discountType, paymentTypes = 0;
    /**
     * limit caps a percentage discount and is ignored when it is null or empty.
     */
    private String discountId, discountCategory, limit;
    private View rootView;


    public DealsDetailsFragment() {
    }

    @SuppressLint("ValidFragment")
    public DealsDetailsFragment(String dealId) {
        this.dealId = dealId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deals_detailed_page, container, false);
        // The action bar shows English text only when the stored language is exactly "en"; any
        // other value gets the fixed Arabic title.
        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("DEALS");
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("صفقات");
        }
        IntentFilter intentFilter = new IntentFilter(); // Listen for coupons applied to the deal
        intentFilter.addAction("DISCOUNT_DEAL");
        addBroadcastListener(receiver, intentFilter);
        // Views must be bound before the API call so the response handler can fill them.
        initViews();
        apiCallToViewDeals();
        return rootView;
    }

    private void apiCallToViewDeals() {
        // The dialog is dismissed on both success and failure, so it cannot stay on screen after
        // the call ends.
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getDealsDetails("Basic API_CREDENTIALS",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                dealId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // The callback can arrive after the fragment has left its activity; without this
                // check the later view and Glide calls would have no context.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        // The body is read into one string because the stream can be consumed only
                        // once; the same text then feeds both the status check and Gson.
                        String json = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(json);
                        // matches needs the whole value to equal "success"; any other status
                        // leaves the screen unfilled and silent.
                        if (jsonObject.getString("status").matches("success")) {
                            Gson gson = new Gson();
                            DealsDetails dealsDetailsModel = gson.fromJson(json, DealsDetails.class);
                            setDealsDetails(dealsDetailsModel.getData());
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked separately from the body, so an expired session is reported even when no
                // usable body came back.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fills the screen from the parsed deal and ends with setTotals so the totals reflect the
     * current quantity and coupon.
     */
    private void setDealsDetails(Data data) {
        tvMerchantName.setText(data.getMerchantName());
        // Only the exact string "0" counts as free; a value such as "0.00" is parsed as a price of
        // 0.0 instead.
        if (data.getPaymentAmount().matches("0")) {
            tvPriceStartsFrom.setText("FREE");
        } else {
            dealPrice = Double.parseDouble(data.getPaymentAmount());
            tvPriceStartsFrom.setText("AED" + data.getPaymentAmount());
            tvSubTotalPrice.setText(String.valueOf(dealPrice));
            payableAmount = data.getPaymentAmount();
        }
        tvDealsName.setText(data.getTitle());
        tvPlace.setText(data.getMerchantLocation());
        Glide.with(getActivity()).load(data.getOfferImage()).into(ivDealImage);
        paymentType = data.getPaymentType();
        DateFormat format, format2;
        Date date;
        try {
            // The end date arrives as year-month-day and is shown as a two-digit day, full month
            // name, comma and year.
            format = new SimpleDateFormat("yyyy-MM-dd");
            format2 = new SimpleDateFormat("dd MMMM,yyyy");
            date = format.parse(data.getOfferEndDate());
            tvDate.setText(format2.format(date));
            // Sits inside the try, so the action bar switches to the merchant name only when the
            // date parsed.
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(data.getMerchantName());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        terms = data.getTerms();
        introduction = data.getIntroduction();
        details = data.getDetails();

        // The introduction is the default tab, matching the tvAbout case in onClick.
        String html = "<html><body style=\"text-align:justify\"> " + introduction + "</body></Html>";
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // An empty max buy option leaves maxCount at 0, which the plus button treats as no limit.
        if (!data.getMaxBuyoption().equals("")) {
            maxCount = Integer.parseInt(data.getMaxBuyoption());
        }
        // A buy option of "0" hides the quantity and payment detail blocks; any other value shows
        // them together with the coupon entry.
        if (data.getBuyoption().equals("0")) {
            rlCount.setVisibility(View.GONE);
            llMorePaymentDetails.setVisibility(View.GONE);
        } else {
            rlCount.setVisibility(View.VISIBLE);
            llMorePaymentDetails.setVisibility(View.VISIBLE);
            cvApplyCoupon.setVisibility(View.VISIBLE);
        }
        setTotals();
    }

    /**
     * Recomputes every total from count, dealPrice and the stored coupon. Example: price 100,
     * quantity 2, percentage coupon 10 with limit "15" gives 2 × 100 × 10 / 100 = 20, capped to
     * 15, so the grand total is 185.
     */
    private void setTotals() {
        tvQuantity.setText(String.valueOf(count));
        // 1: flat discount, 0: percentage of the subtotal
        if (discountType == 1) {
            // A flat discount is taken once per order, not once per unit.
            discountPrice = discountAmount;
            tvDiscountCost.setText(String.valueOf(discountAmount));
        }
        if (discountType == 0) {
            discountPrice = (dealPrice * count * discountAmount) / 100;
            if (!TextUtils.isEmpty(limit) && discountPrice > Double.parseDouble(limit)) {
                discountPrice = Double.parseDouble(limit);
            }
            tvDiscountCost.setText(String.valueOf(discountPrice));
        }
        tvGrandTotal.setText(String.valueOf((dealPrice * count) - discountPrice));
        tvSubTotalPrice.setText(String.valueOf(dealPrice*count));

    }

    private void initViews() {
        ivDealImage = rootView.findViewById(R.id.ivDealImage);
        tvMerchantName = rootView.findViewById(R.id.tvMerchantName);
        tvPriceStartsFrom = rootView.findViewById(R.id.tvPriceStartsFrom);
        tvtermsAndConditions = rootView.findViewById(R.id.tvtermsAndConditions);
        tvDetails = rootView.findViewById(R.id.tvDetails);
        tvAbout = rootView.findViewById(R.id.tvAbout);
        tvDealsName = rootView.findViewById(R.id.tvDealsName);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvPlace = rootView.findViewById(R.id.tvPlace);
        webview = rootView.findViewById(R.id.webview);
        rvMajorAttractions = rootView.findViewById(R.id.rvMajorAttractions);
        tvContinue = rootView.findViewById(R.id.tvContinue);
        rlCount = rootView.findViewById(R.id.rlCount);
        llMorePaymentDetails = rootView.findViewById(R.id.llMorePaymentDetails);
        ivMinus = rootView.findViewById(R.id.ivMinus);
        ivPlus = rootView.findViewById(R.id.ivPlus);
        tvQuantity = rootView.findViewById(R.id.tvQuantity);
        tvSubTotalPrice=rootView.findViewById(R.id.tvSubTotalPrice);
        cvApplyCoupon = rootView.findViewById(R.id.cvApplyCoupon);
        tvPromocode = rootView.findViewById(R.id.tvPromocode);
        tvDiscountCost = rootView.findViewById(R.id.tvDiscountCost);
        tvGrandTotal = rootView.findViewById(R.id.tvGrandTotal);


        // One listener handles every clickable view, and onClick dispatches on the view id.
        tvContinue.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvDetails.setOnClickListener(this);
        tvtermsAndConditions.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        tvPromocode.setOnClickListener(this);
        cvApplyCoupon.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // The first three cases act as tabs: each loads its HTML into the shared WebView and
        // colours only its own label with the accent colour.
        switch (view.getId()) {
            case R.id.tvAbout:
                String html = "<html><body style=\"text-align:justify\"> " + introduction + "</body></Html>";
                webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                tvAbout.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDetails.setTextColor(getResources().getColor(R.color.gray));
                tvtermsAndConditions.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.tvDetails:
                html = "<html><body style=\"text-align:justify\"> " + details + "</body></Html>";
                webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                tvAbout.setTextColor(getResources().getColor(R.color.gray));
                tvDetails.setTextColor(getResources().getColor(R.color.colorAccent));
                tvtermsAndConditions.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.tvtermsAndConditions:
                html = "<html><body style=\"text-align:justify\"> " + terms + "</body></Html>";
                webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                tvAbout.setTextColor(getResources().getColor(R.color.gray));
                tvDetails.setTextColor(getResources().getColor(R.color.gray));
                tvtermsAndConditions.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.tvContinue:
                // Users who are not logged in go to the sign-in screen, and the deal id is not
                // stored.
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setDealId(dealId);
                    // A payment type of exactly "1" goes to the payment screen with the discounted
                    // total; any other value accepts the deal on the server.
                    if (paymentType.matches("1")) {
                        // Example: payable "50", quantity 3, flat coupon 20 gives 150 − 20 = 130.
                        double total = ((Double.parseDouble(payableAmount) * count) - discountPrice);
                        PaymentGateWaySelectionFragment paymentFragment = new PaymentGateWaySelectionFragment(total, 3, count);
                        getFragmentManager().beginTransaction().replace(R.id.llContainer,
                                paymentFragment, Utils.getTagForFragment(paymentFragment))
                                .addToBackStack(Utils.getTagForFragment(paymentFragment)).commit();
                    } else {
                        apiCallToAcceptDeals();
                    }
                } else {
                    Toast.makeText(getActivity(), "Login to continue.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                }

                break;

            case R.id.ivMinus:
                // Quantity stops at 1, so the minus button does nothing there.
                if (count != 1) {
                    count = count - 1;
                    setTotals();
                }
                break;

            case R.id.ivPlus:
                // a max count of 0 means there is no limit
                if (count < maxCount || maxCount == 0) {
                    count = count + 1;
                    setTotals();
                }
                break;
            case R.id.tvPromocode:
            case R.id.cvApplyCoupon:
                // The coupon list gets the subtotal as it is currently displayed, so it reflects
                // the quantity chosen at that moment.
                DiscountCouponListFragment fragment = new DiscountCouponListFragment(ServiceBookingActivity.serviceID, 2,tvSubTotalPrice.getText().toString());
                getFragmentManager().beginTransaction().replace(R.id.llContainer,
                        fragment, Utils.getTagForFragment(fragment))
                        .addToBackStack(Utils.getTagForFragment(fragment)).commit();
                break;
        }

    }

    /**
     * Sends the user id, deal id and chosen quantity to accept the deal without payment.
     */
    private void apiCallToAcceptDeals() {
        Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().acceptaDeal("Basic API_CREDENTIALS",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId(),
                dealId, String.valueOf(count)
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        String json = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing status key and any status other than "success" show the same
                        // already-availed message.
                        if (jsonObject.has("status")) {
                            if (jsonObject.getString("status").matches("success")) {
                                Toast.makeText(getActivity(), "Deal is successfully Added, Please check Order History", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getActivity(), "You have already availed the DEAL", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getActivity(), "You have already availed the DEAL", Toast.LENGTH_SHORT).show();

                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Handles the DISCOUNT_DEAL broadcast registered in onCreateView and stores the coupon's terms
     * for setTotals and Continue.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().matches("DISCOUNT_DEAL")) {
                // The status extra defaults to true, so a broadcast without it is treated as an
                // applied coupon.
                boolean status = intent.getBooleanExtra("DISCOUNT_DEAL_STATUS", true);
                if (status) {
                    tvPromocode.setText(intent.getStringExtra("DISCOUNT_DEAL_PROMO") + " COUPON APPLIED");
                    // The amount, type and payment-type extras must be integer strings, because
                    // each goes straight into Integer.parseInt.
                    discountAmount = Integer.parseInt(intent.getStringExtra("DISCOUNT_DEAL_AMOUNT"));
                    discountType = Integer.parseInt(intent.getStringExtra("DISCOUNT_DEAL_TYPE"));
                    paymentTypes = Integer.parseInt(intent.getStringExtra("PAYMENT_DEAL_TYPE"));
                    discountCategory = intent.getStringExtra("PAYMENT_DEAL_CATEGORY");
                    discountId = intent.getStringExtra("DISCOUNT_DEAL_ID");
                    limit = intent.getStringExtra("DISCOUNT_DEAL_LIMIT");
                    // Reloading the deal ends in setTotals, which redraws the totals with the new
                    // coupon.
                    apiCallToViewDeals();
                }
            }


        }
    };

}
