/*
 * Lets the user pay for an order or deal either online or cash on delivery, and then tells the
 * backend about the order or deal. After the layout is inflated, each of the two payment rows
 * opens a bottom confirmation dialog. The online path asks the backend for a code, stores it in
 * regno, and opens the payment SDK's screen. The SDK reports its result through CustomModel to
 * stateChanged, and a successful result places the order with that same regno. The cash path calls
 * checkout or deal acceptance at once, and mFromId selects the order flow (0) or the deal flow
 * (3).
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.kcode.bottomlib.BottomDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.AddressSelection.AddressSelectionClass;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import mumbai.dev.sdkdubai.BillingAddress;
import mumbai.dev.sdkdubai.CustomModel;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;
import mumbai.dev.sdkdubai.ShippingAddress;
import mumbai.dev.sdkdubai.StandardInstructions;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentGateWaySelectionFragment extends BaseFragment implements View.OnClickListener, CustomModel.OnCustomStateListener {

    private View rootView;
    private LinearLayout llNetBanking, llCashOnDelivery;
    /**
     * Both values default to 0 and only the full checkout constructor sets totalTaxes, so other
     * constructors send 0 taxes to the checkout calls.
     */
    private double total = 0, totalTaxes = 0;
    /**
     * regno is empty until apiCallForGenerateCode succeeds, and both paymentDetails and
     * apiCalltoMakeOrder read it afterwards. address is the billing text that is passed into the
     * payment SDK.
     */
    private String regno,cart,address;
    /**
     * Only 0 (order checkout) and 3 (deal acceptance) lead to a backend call after payment; any
     * other value makes both payment paths do nothing once confirmed.
     */
    int mFromId = 0;
    /**
     * The default is 3, which matches neither 0 nor 1, so no coupon warning toast appears unless a
     * caller passes one of those values.
     */
    private int paymentType = 3;
    private AppCompatTextView tvTotalAmount;

    public PaymentGateWaySelectionFragment() {
    }

    /**
     * Sent to the deal acceptance call as a string, so the default gives "1".
     */
    int count = 1;

    /**
     * Used for deals: grandTotal is built from the double, so a total of 25.5 is displayed and
     * charged as "25.5".
     */
    @SuppressLint("ValidFragment")
    public PaymentGateWaySelectionFragment(double total, int mFromId, int count) {
        this.total = total;
        this.grandTotal = String.valueOf(total);
        this.mFromId = mFromId;
        this.count = count;
    }

    /**
     * The string defaults are what the screen shows and what the checkout calls send when a
     * constructor leaves them unset.
     */
    String discountCost = "00.00", grandTotal = "00.00";

    /**
     * Takes grandTotal as given text and leaves total at 0.
     */
    @SuppressLint("ValidFragment")
    public PaymentGateWaySelectionFragment(String grandTotal, int mFromId, String orderId) {
        this.grandTotal = grandTotal;
        this.mFromId = mFromId;
        this.orderId = orderId;
    }


    String orderId;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_gatewat_selction, container, false);
        initViews();
        return rootView;
    }

    /**
     * Full checkout constructor, holding everything apiCalltoCheckOut2 and apiCalltoMakeOrder
     * forward to the backend: cart, address, the separate total and tax amounts, and the discount
     * id, cost and grand total.
     */
    @SuppressLint("ValidFragment")
    public PaymentGateWaySelectionFragment(String cart, String address, double total, double totalTaxes, String discountId, int mFromId, int paymentType, String discountCost, String grandTotal) {
        this.total = total;
        this.mFromId = mFromId;
        this.paymentType = paymentType;
        this.totalTaxes = totalTaxes;
        this.discountId = discountId;
        this.discountCost = discountCost;
        this.grandTotal = grandTotal;
        this.cart = cart;
        this.address = address;
    }

    String discountId;

    /**
     * Must run after inflation because it looks up views on rootView. Both rows share this
     * fragment as their click listener, and onClick tells them apart by view id.
     */
    private void initViews() {
        llNetBanking = rootView.findViewById(R.id.llNetBanking);
        llCashOnDelivery = rootView.findViewById(R.id.llCashOnDelivery);
        tvTotalAmount = rootView.findViewById(R.id.tvTotalAmount);

        llNetBanking.setOnClickListener(this);
        llCashOnDelivery.setOnClickListener(this);
        setData();
    }

    private void setData() {
        // Shows the grandTotal string unchanged, so "00.00" appears as "AED : 00.00" when no total
        // was supplied.
        tvTotalAmount.setText(String.valueOf("AED : " + grandTotal));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNetBanking:

                // The dialog's only option is "YES" at index 0, so pos 0 is the confirmation.
                final BottomDialog onlinePaymentDialog = BottomDialog.newInstance(
                        "Continue with Online Payment",
                        "Cancel",
                        new String[]{
                                "YES"});
                onlinePaymentDialog.show(getChildFragmentManager(), "dialog");
                onlinePaymentDialog.setListener(new BottomDialog.OnClickListener() {
                    @Override
                    public void click(int pos) {
                        if (pos == 0) {
                            // Online payment always first fetches a code from the backend; the SDK
                            // screen is opened only from inside that call's success branch.
                            apiCallForGenerateCode();
                        }
                    }
                });

                break;
            case R.id.llCashOnDelivery:

                // Same single-option confirmation as the online row, shown under the same fragment
                // tag.
                final BottomDialog cashOnDeliveryDialog = BottomDialog.newInstance(
                        "Continue with Cash on Delivery",
                        "Cancel",
                        new String[]{
                                "YES"});
                cashOnDeliveryDialog.show(getChildFragmentManager(), "dialog");
                cashOnDeliveryDialog.setListener(new BottomDialog.OnClickListener() {
                    // This handler does not check pos and branches on mFromId only.
                    @Override
                    public void click(int pos) {
                        if (mFromId == 0) {
                            // With paymentType 0 the toast warns that the coupon is dropped, yet
                            // checkout still runs with the stored discount values.
                            if (paymentType == 0) {
                                Toast.makeText(getContext(), "Discount coupon only applicable in Online Payment", Toast.LENGTH_SHORT).show();
                            }
                            apiCalltoCheckOut2(1);
                        } else if (mFromId == 3) {

                            apiCallToAcceptDeals();
                        }


                    }
                });

                break;

        }
    }

    /**
     * Requests the order code that identifies this payment. On a "success" status it stores the
     * "data" field in regno before calling paymentDetails, because paymentDetails passes regno to
     * the SDK as the order id.
     */
    private void apiCallForGenerateCode(){
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().generateCode("Basic AUTH_PLACEHOLDER",ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, so parsing only happens on
                // success and the 403 check below handles the expired-session case separately.
                if (response.body() != null) {

                    try {

                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // matches treats "success" as a regular expression that must cover the
                        // whole string; with no special characters it accepts exactly "success",
                        // case-sensitive. Any other status closes the spinner and does nothing
                        // more.
                        if (jsonObject.getString("status").matches("success")) {
                            regno = jsonObject.getString("data");
                            paymentDetails();



                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (response.code() == 403) {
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
     * Builds the SDK's merchant, billing, shipping and instruction objects from the fields and the
     * stored user and city details, then starts the SDK's PaymentOptions activity. The outcome
     * comes back later through stateChanged, not through this method.
     */
    private void paymentDetails() {
        MerchantDetails merchantDetails = new MerchantDetails();
        merchantDetails.setAccess_code("ACCESS_CODE_PLACEHOLDER");
        merchantDetails.setMerchant_id("MERCHANT_ID_PLACEHOLDER");
        merchantDetails.setCurrency("AED");
        // The charged amount is the grandTotal string as shown on screen, not the total double.
        merchantDetails.setAmount(grandTotal);

        merchantDetails.setRedirect_url("https://store.example/api/StoreOrder/payment_response");
        merchantDetails.setCancel_url("https://store.example/api/StoreOrder/payment_response");
        merchantDetails.setRsa_url("https://store.example/ccavenue/ae/GetRSA.php");
        // Uses regno, so this must run only after apiCallForGenerateCode has set it.
        merchantDetails.setOrder_id(regno);   // generated order id
        merchantDetails.setCustomer_id(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId());
        merchantDetails.setPromo_code("");
        merchantDetails.setAdd1(address);  //billing address

        // Billing Address
        BillingAddress billingAddress = new BillingAddress();
        billingAddress.setName(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getName());
        billingAddress.setAddress(address);
        billingAddress.setCountry("UAE");
        // The stored city name fills both the state and city fields, here and in the shipping
        // address.
        billingAddress.setState(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
        billingAddress.setCity(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
        billingAddress.setTelephone(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getMobile());
        billingAddress.setEmail(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getEmail());

        // Shipping Address
        ShippingAddress shippingAddress = new ShippingAddress();
        shippingAddress.setName(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getName());
        shippingAddress.setAddress(address);
        shippingAddress.setCountry("UAE");
        shippingAddress.setState(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
        shippingAddress.setCity(ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityName());
        shippingAddress.setTelephone(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getMobile());

// Hide the CCAvenue promo code field and the address section
        merchantDetails.setCCAvenue_promo(false);
        merchantDetails.setShow_addr(false);

// Setting standard Instructions
        StandardInstructions standardInstructions = new StandardInstructions();
        standardInstructions.setSi_type("");

// SDK Intent
        Intent mIntent = new Intent(getContext(), PaymentOptions.class);

        mIntent.putExtra("merchant", merchantDetails);
        mIntent.putExtra("billing", billingAddress);
        mIntent.putExtra("shipping", shippingAddress);
        mIntent.putExtra("standard instructions", standardInstructions);

        startActivity(mIntent);
    }

    /**
     * Accepts the stored deal for the current user and sends count as the quantity text. On a
     * "success" status it returns to HomeActivity and finishes the host activity; a 403 only shows
     * a toast, and the stored login is kept.
     */
    private void apiCallToAcceptDeals() {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().acceptaDeal("Basic AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId(), ObjectFactory.getInstance().getAppPreference(getActivity()).getDealID(), String.valueOf(count)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() != null) {

                    try {

                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Any status other than "success" just closes the spinner silently.
                        if (jsonObject.getString("status").matches("success")) {
                            Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    //api call
    private void apiCalltoCheckOut2(int pId) {
        // Cash-on-delivery checkout. It sends the saved store address, the current date and time
        // as pickup values, and the fields' totals and discount. getActivity() in the callbacks
        // assumes the fragment is still attached when the response arrives.
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        int pickup = 2;
        AddressSelectionClass storeAddressDetails = ObjectFactory.getInstance().getAppPreference(getActivity()).getStoreAddressDetails();
        // This local address comes from the saved store address details and hides the address
        // field, so checkout sends this value rather than the constructor's address.
        String address = storeAddressDetails.getAddress();


        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // These patterns are applied in the device's default time zone; for example, 2:15 in the
        // afternoon gives pickupTime "14:15".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String pickupDate, pickupTime;
        pickupDate = dateFormat.format(currentTime);
        pickupTime = timeFormat.format(currentTime);


        // The user id and city id are read as text and parsed with Integer.parseInt, so a
        // non-numeric id throws NumberFormatException before any request is made. Unlike
        // checkout3, this call sends no regno.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().checkout2("Basic AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), Integer.parseInt(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()), Integer.parseInt(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()), 7, Integer.parseInt(ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()), address, pickupDate, pickupTime, 1 , Integer.parseInt("1"), pickup, storeAddressDetails.getComments(), storeAddressDetails.getAddressType(), storeAddressDetails.getGoogleAddress(), storeAddressDetails.getLatitude(), storeAddressDetails.getLongitude(), total, totalTaxes, discountId, String.valueOf(discountCost), String.valueOf(grandTotal)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() != null) {

                    try {

                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.getString("status").matches("success")) {
                            Toast.makeText(getActivity(), "Order placed successfully", Toast.LENGTH_SHORT).show();
                            // A non-empty "data" value is treated as the receipt id and opened in
                            // ProductActivity with ID 4. An empty value goes to HomeActivity
                            // instead. A missing "data" key throws JSONException, which is only
                            // logged.
                            if(!TextUtils.isEmpty(jsonObject.getString("data"))){
                                Intent intent = new Intent(getActivity(), ProductActivity.class);
                                intent.putExtra("ID", 4);
                                intent.putExtra("productNamel", "Receipt");
                                intent.putExtra("PRODUCT_ID", String.valueOf(jsonObject.getString("data")));


                                startActivity(intent);
                                getActivity().finish();
                            }
                            else {
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // On 403 the stored login status and auth key are cleared and the app restarts at
                // SplashActivity, so the user has to sign in again.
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
                // The try guards the toast and dismiss, which may throw if the fragment has
                // already left its activity.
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
     * Places the order after a successful online payment. It sends the same data as
     * apiCalltoCheckOut2 but different fixed codes, plus regno, which links the order to the code
     * used for the payment. stateChanged passes pId, but the method does not read it.
     */
    private void apiCalltoMakeOrder(int pId) {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        AddressSelectionClass storeAddressDetails = ObjectFactory.getInstance().getAppPreference(getActivity()).getStoreAddressDetails();
        String address = storeAddressDetails.getAddress();


        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String pickupDate, pickupTime;
        pickupDate = dateFormat.format(currentTime);
        pickupTime = timeFormat.format(currentTime);


        // Takes the same shape of arguments as checkout2, with one more at the end, regno, which
        // holds the code from the last apiCallForGenerateCode.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().checkout3("Basic AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), Integer.parseInt(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()), Integer.parseInt(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()), 7, Integer.parseInt(ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()), address, pickupDate, pickupTime, 3, 2, 2, storeAddressDetails.getComments(), storeAddressDetails.getAddressType(), storeAddressDetails.getGoogleAddress(), storeAddressDetails.getLatitude(), storeAddressDetails.getLongitude(), total, totalTaxes, discountId, String.valueOf(discountCost), String.valueOf(grandTotal),regno).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() != null) {

                    try {
                        String responseString = new String(response.body().bytes());

                        JSONObject jsonObject = new JSONObject(responseString);


                            // The success handling matches checkout2: a receipt id opens
                            // ProductActivity, an empty id opens HomeActivity, and any other
                            // status asks the user to try again.
                            if (jsonObject.getString("status").matches("success")) {
                                Toast.makeText(getActivity(), "Order placed successfully", Toast.LENGTH_SHORT).show();
                                if(!TextUtils.isEmpty(jsonObject.getString("data"))){
                                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                                    intent.putExtra("ID", 4);
                                    intent.putExtra("productNamel", "Receipt");
                                    intent.putExtra("PRODUCT_ID", String.valueOf(jsonObject.getString("data")));


                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                else {
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }

                            else {
                                Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_SHORT).show();
                            }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Handles an expired session the same way as checkout2, by logging the user out
                // through preferences and restarting at SplashActivity.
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
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // Payment result reported by the payment SDK
    @Override
    public void stateChanged() {

        // The SDK stores its result as a JSON string on the shared CustomModel singleton, and this
        // callback reads that string back.
        String state = CustomModel.getInstance().getState();

        try {
            JSONObject jsonObject = new JSONObject(state);
            // Unlike the backend checks, this one ignores case, so "Success" also counts as a paid
            // result.
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                Toast.makeText(getContext(), "Thank you. You have successfully paid. Please check mail for detail invoice", Toast.LENGTH_SHORT).show();
                // The order or deal is recorded only after the payment succeeds. With paymentType
                // 1 the toast warns that the coupon only applies to cash on delivery, but the
                // order is still sent with the stored discount values.
                if (mFromId == 0) {
                    if (paymentType == 1) {
                        Toast.makeText(getContext(), "Discount coupon only applicable in Cash On Delivery", Toast.LENGTH_SHORT).show();
                    }
                    apiCalltoMakeOrder(3);
                } else if (mFromId == 3) {
                    apiCallToAcceptDeals();
                }
            }
            else{
                // On a declined payment, the SDK's "data" text is appended to the toast; if the
                // key is missing, the JSONException is only logged.
                String message = jsonObject.getString("data");
                Toast.makeText(getContext(), "Payment Declined "+message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * The listener is registered here, so it is set again each time the fragment resumes,
     * including when the payment activity closes. That makes this fragment the listener that
     * receives the SDK result.
     */
    @Override
    public void onResume() {
        super.onResume();

        CustomModel.getInstance().setListener(this);
    }
}
