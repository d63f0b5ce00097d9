/*
 * Fetches the discount coupons that apply to a service, store or deal checkout, lists them, and
 * lets the user apply one by tapping its row or typing its code. The constructors keep the id,
 * type, category and subtotal both in fields and in the arguments bundle; onCreateView reads them
 * back, binds the views and only then starts the list request. A tapped row, or a typed code the
 * server accepts that matches a listed coupon, goes through applyCoupon, which checks the coupon
 * by type, closes this screen and sends a local broadcast whose action and extras depend on the
 * type. The coupons field links the two paths, since the typed-code path searches the list the
 * first request stored.
 */
package alvotor.com.joboyuae.fragment.general;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.adapter.DiscountCouponRecyclerviewAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.discount.Datum;
import alvotor.com.joboyuae.model.discount.DiscountResponse;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscountCouponListFragment extends BaseFragment implements View.OnClickListener {
    private AppCompatEditText etDiscountCoupon;
    private View rootView;
    private RecyclerView rvCouponCode;
    /**
     * For type 0 this id is also sent as the category of the list request, replacing
     * productCategory.
     */
    private String mID = "";
    private TextViewPlus tvApplyPromocode;
    // 0 = service, 1 = store, 2 = deal
    private int type;
    /**
     * These coupon fields are all set together in applyCoupon and read only as extras of the
     * broadcast it sends.
     */
    String discountType;
    private String discountId, paymentType;
    String promoCode;
    String discountCost;
    private String promo;
    private String limit;
    private String usageCount;
    String minimumAmount;
    private String usage;
    /**
     * Parsed as a decimal for types 0 and 1, so those types need a constructor that passes a
     * numeric subtotal; the two-argument constructor leaves it null.
     */
    String subTotal;
    String productCategory;
    /**
     * Starts empty, so a typed code finds no listed match until the list request has returned at
     * least one coupon; it is replaced only by a non-empty list.
     */
    private List<Datum> coupons = new ArrayList<>();

    /**
     * If the system recreates the fragment it uses this constructor, and onCreateView reads the
     * values back from the arguments.
     */
    public DiscountCouponListFragment() {
    }

    /**
     * The values are kept in fields and in the arguments, so they survive when the fragment is
     * recreated.
     */
    @SuppressLint("ValidFragment")
    public DiscountCouponListFragment(String mID, int type) {
        this.mID = mID;
        this.type = type;
        keepArguments();
    }

    @SuppressLint("ValidFragment")
    public DiscountCouponListFragment(String mID, int type, String subTotal) {
        this.mID = mID;
        this.type = type;
        this.subTotal = subTotal;
        keepArguments();
    }

    /**
     * The category is what the list request sends for types 1 and 2.
     */
    @SuppressLint("ValidFragment")
    public DiscountCouponListFragment(String mID, int type, String category, String subTotal) {
        this.mID = mID;
        this.type = type;
        this.productCategory = category;
        this.subTotal = subTotal;
        keepArguments();
    }

    /**
     * Null category or subtotal values are stored as null and read back as null in onCreateView.
     */
    private void keepArguments() {
        Bundle arguments = new Bundle();
        arguments.putString("ID", mID);
        arguments.putInt("TYPE", type);
        arguments.putString("CATEGORY", productCategory);
        arguments.putString("SUB_TOTAL", subTotal);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discount_coupon, container, false);
        // The arguments win over the fields, because after recreation only the no-argument
        // constructor ran and the fields hold defaults.
        if (getArguments() != null) {
            mID = getArguments().getString("ID");
            type = getArguments().getInt("TYPE");
            productCategory = getArguments().getString("CATEGORY");
            subTotal = getArguments().getString("SUB_TOTAL");
        }
        // Views must be bound first, because setDiscountList sets its adapter on rvCouponCode when
        // the response arrives.
        initViews();
        apiCallTogetDisountList();
        return rootView;
    }

    private void apiCallTogetDisountList() {
        if (type == 0) {
            productCategory = mID;
        }
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends the auth header, the stored auth key, the type as a string ("0", "1" or "2"), the
        // category, the user id and the city id; the callback runs later, so the fragment stays
        // usable meanwhile.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getDiscountList("Basic API_CREDENTIALS_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), String.valueOf(type),
                productCategory, ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId(),
                ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, so an error code skips parsing
                // and only the 403 check below can react.
                if (response.body() != null) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // matches treats "success" as a regex that must cover the whole value,
                        // which for this literal is the same as an exact comparison.
                        if (jsonObject.getString("status").matches("success")) {
                            Gson gson = new Gson();
                            DiscountResponse discountResponse = gson.fromJson(responseStr, DiscountResponse.class);
                            setDiscountList(discountResponse.getData());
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
                // A network failure only closes the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    private void setDiscountList(final List<Datum> data) {
        // A null or empty list sets no adapter and keeps the previous coupons, so typed codes then
        // take the unlisted path.
        if (data != null && data.size() > 0) {
            coupons = data;
            final DiscountCouponRecyclerviewAdapter adapter = new DiscountCouponRecyclerviewAdapter(getActivity(), data);
            rvCouponCode.setAdapter(adapter);
            // Only taps on the row's apply view act; the index i selects the coupon from the same
            // list the adapter shows.
            adapter.setOnClickListener(new DiscountCouponRecyclerviewAdapter.ProductClickListner() {
                @Override
                public void onClicked(int i, View view) {
                    if (view.getId() == R.id.tvCouponCodeApply) {
                        applyCoupon(data, i);
                    }
                }
            });

        }

    }

    /**
     * Applies a coupon of the list: services check its usage and minimum, the store its minimum
     * and usage, deals nothing; then the coupon goes back to the screen that opened the list.
     */
    private void applyCoupon(final List<Datum> data, int i) {
        // These fields keep the coupon being applied, tapped or typed.
        promoCode = data.get(i).getPromoCode();
        discountCost = data.get(i).getOfferPercentage();
        discountType = data.get(i).getDiscountType();
        paymentType = data.get(i).getPaymentCategory();
        discountId = data.get(i).getOfferId();
        promo = data.get(i).getPromoCode();
        limit = data.get(i).getOfferPriceLimit();
        usageCount = data.get(i).getOfferUsageCount();
        usage = data.get(i).getUsage();
        minimumAmount = data.get(i).getMinimumOrderAmount();

        if (type == 0) {
            // Usage and usage count must be integer strings, and the minimum and subtotal decimal
            // strings, or parsing throws here. Example: usage "3" and count "3" show the limit
            // message and keep the list open; usage "1", minimum "100" and subtotal "80" show the
            // minimum message and close the list without a broadcast.
            if (Integer.parseInt(data.get(i).getUsage()) == Integer.parseInt(data.get(i).getOfferUsageCount())) {
                Toast.makeText(getContext(), "Maximum usage limit exceeded", Toast.LENGTH_SHORT).show();
            } else if (Double.parseDouble(data.get(i).getMinimumOrderAmount()) > Double.parseDouble(subTotal)) {
                Toast.makeText(getContext(), "The promocode cannot be applied because a min amount of " + data.get(i).getMinimumOrderAmount() + " is required to use the promo", Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            } else {
                Toast.makeText(getContext(), "Successfully applied", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
                Intent intent = new Intent("DISCOUNT_SERVICE");
                intent.putExtra("DISCOUNT_SERVICE_STATUS", true);
                intent.putExtra("DISCOUNT_SERVICE_PROMO", promo);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }

        if (type == 1) {
            // The store checks the minimum first: minimum "50" and subtotal "40" show the purchase
            // message and keep the list open, without looking at usage.
            if (Double.parseDouble(data.get(i).getMinimumOrderAmount()) <= Double.parseDouble(subTotal)) {
                if (Integer.parseInt(data.get(i).getUsage()) == Integer.parseInt(data.get(i).getOfferUsageCount())) {
                    Toast.makeText(getContext(), "Maximum usage limit exceeded", Toast.LENGTH_SHORT).show();
                } else {
                    getActivity().onBackPressed();
                    Intent intent = new Intent("DISCOUNT_STORE");
                    intent.putExtra("DISCOUNT_STORE_STATUS", true);
                    intent.putExtra("DISCOUNT_STORE_PROMO", promoCode);
                    intent.putExtra("DISCOUNT_AMOUNT", discountCost);
                    intent.putExtra("DISCOUNT_TYPE", discountType);
                    intent.putExtra("PAYMENT_TYPE", paymentType);
                    // PAYMENT_CATEGORY carries promo, the same code as DISCOUNT_STORE_PROMO, while
                    // PAYMENT_TYPE carries the coupon's payment category.
                    intent.putExtra("PAYMENT_CATEGORY", promo);
                    intent.putExtra("DISCOUNT_ID", discountId);
                    intent.putExtra("DISCOUNT_LIMIT", limit);
                    intent.putExtra("DISCOUNT_MINIMUM", minimumAmount);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            } else {
                Toast.makeText(getContext(), "Minimum " + data.get(i).getMinimumOrderAmount() + " of purchase needed", Toast.LENGTH_SHORT).show();
            }
        }

        // Deals close the list and broadcast without checking usage or minimum, and send no
        // minimum amount.
        if (type == 2) {
            getActivity().onBackPressed();
            Intent intent = new Intent("DISCOUNT_DEAL");
            intent.putExtra("DISCOUNT_DEAL_STATUS", true);
            intent.putExtra("DISCOUNT_DEAL_PROMO", promoCode);
            intent.putExtra("DISCOUNT_DEAL_AMOUNT", discountCost);
            intent.putExtra("DISCOUNT_DEAL_TYPE", discountType);
            intent.putExtra("PAYMENT_DEAL_TYPE", paymentType);
            intent.putExtra("PAYMENT_DEAL_CATEGORY", promo);
            intent.putExtra("DISCOUNT_DEAL_ID", discountId);
            intent.putExtra("DISCOUNT_DEAL_LIMIT", limit);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    private void initViews() {
        rvCouponCode = rootView.findViewById(R.id.rvCouponCode);
        etDiscountCoupon = rootView.findViewById(R.id.etDiscountCoupon);
        tvApplyPromocode = rootView.findViewById(R.id.tvApplyPromocode);
        // Coupons are stacked vertically in their server order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        rvCouponCode.setLayoutManager(linearLayoutManager);
        tvApplyPromocode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the apply view of the typed-code field is handled; other ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.tvApplyPromocode:
                // A typed code is checked by the server first.
                if (!TextUtils.isEmpty(etDiscountCoupon.getText().toString().trim())) {
                    apiCallToApplyPromoCode(etDiscountCoupon.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks a typed code with the server, with no order yet: the final "0" argument.
     */
    private void apiCallToApplyPromoCode(final String couponCode) {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends the auth header, auth key, user id and the trimmed code; as with the list request,
        // the outcome arrives in the callback.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().applyPromoCode("Basic API_CREDENTIALS_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId(), couponCode, "0").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject.getString("status").matches("success")) {
                            // A listed code goes on as if its row were tapped; another code only
                            // goes back to a service booking, where the order is checked again.
                            for (int i = 0; i < coupons.size(); i++) {
                                // The match ignores case, so "save10" applies a listed "SAVE10";
                                // applyCoupon then runs its own checks, and returning stops the
                                // unlisted handling below.
                                if (coupons.get(i).getPromoCode().equalsIgnoreCase(couponCode)) {
                                    applyCoupon(coupons, i);
                                    return;
                                }
                            }
                            if (type == 0) {
                                Toast.makeText(getActivity(), "Promocode successfully applied", Toast.LENGTH_SHORT).show();
                                getActivity().onBackPressed();
                                Intent intent = new Intent("DISCOUNT_SERVICE");
                                intent.putExtra("DISCOUNT_SERVICE_STATUS", true);
                                intent.putExtra("DISCOUNT_SERVICE_PROMO", couponCode);
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            } else {
                                Toast.makeText(getActivity(), "This promocode cannot be applied here", Toast.LENGTH_SHORT).show();
                            }
                        } else if (jsonObject.getString("status").matches("fail")) {
                            // On "fail" the server's data field is shown as the message; any
                            // status other than "success" or "fail" shows nothing.
                            Toast.makeText(getActivity(), "" + jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked after the body handling, so a 403 shows the session message whatever the
                // body held.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // As with the list request, a failure only closes the dialog and leaves the typed
                // code in place.
                progressDialog.dismiss();
            }
        });
    }
}
