/*
 * Shows the signed-in user's store cart, works out the subtotal, coupon discount, 5% tax and grand
 * total, and lets the user remove items, apply or clear a coupon, and go on to address selection.
 * onCreateView registers the DISCOUNT_STORE receiver and binds the views, then onViewCreated
 * starts the first cart fetch. Every fetch response flows into setRecyclerviewData, which reads
 * the shared discount fields (discountAmount, discountType, limit) that the receiver and the
 * ivClose handler change. Those changes take effect by triggering a new fetch rather than by
 * recalculating in place. The proceed step reads status, cartId and the total TextViews, so it
 * depends on the fetch having finished.
 */
package alvotor.com.joboyuae.fragment.store;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.CartRecyclerviewAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.fragment.general.DiscountCouponListFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.myCart.Datum;
import alvotor.com.joboyuae.model.store.myCart.MyCartList;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles taps on the proceed button, the coupon text and the close/arrow icon through the single
 * onClick switch.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView rvCart;
    private TextViewPlusBold tvTotal;
    private TextViewPlus tvProceed,tvPromocode;
    private TextViewPlus tvAvailability;
    private LinearLayout llProducts,llMorePaymentDetails;
    String cartId;
    private CardView cvPromoCode,cvApplyCoupon;
    private ImageView ivClose;
    private AppCompatTextView tvDiscountCost,tvGrandTotal,tvTaxCharge,tvSubTotalPrice;
    private Double discountTaxTotal;
    double total=0.0;
    /**
     * True only after the last cart fetch returned "success"; the delayed proceed check reads it.
     */
    private boolean status=false;
    int discountAmount;
    /**
     * 0 means a percentage coupon and 1 a fixed-amount coupon; any other value, including the
     * default 3, gives no discount in setRecyclerviewData.
     */
    int discountType=3;
    String productCategory="";
    String discountCategory="";
    double discountActualPrice,grandTotalAmount=0.0,totalTaxes=0.0;
    boolean cartEmptyStatus=false;
    private String discountId,minimumAmount;
    /**
     * True while no coupon is applied, so tapping ivClose opens the coupon list; false after a
     * coupon is applied, so the same tap clears it.
     */
    boolean closeImageStatus=true;

    /**
     * Receives the chosen coupon as intent extras, stores it in the shared discount fields and
     * refetches the cart so the totals are rebuilt with the discount.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // String.matches treats the argument as a regex, and since it has no special
            // characters this is an exact comparison with the action name.
            if (intent.getAction().matches("DISCOUNT_STORE")) {
                // A broadcast without the status extra counts as success because the default is
                // true.
                boolean status=intent.getBooleanExtra("DISCOUNT_STORE_STATUS",true);
                if (status){
                    tvPromocode.setText(intent.getStringExtra("DISCOUNT_STORE_PROMO")+" COUPON APPLIED");
                    // DISCOUNT_AMOUNT, DISCOUNT_TYPE and PAYMENT_TYPE must arrive as integer
                    // strings, since each is read with Integer.parseInt.
                    discountAmount=Integer.parseInt(intent.getStringExtra("DISCOUNT_AMOUNT"));
                    discountType=Integer.parseInt(intent.getStringExtra("DISCOUNT_TYPE"));
                    paymentType=Integer.parseInt(intent.getStringExtra("PAYMENT_TYPE"));
                    discountCategory =intent.getStringExtra("PAYMENT_CATEGORY");
                    discountId =intent.getStringExtra("DISCOUNT_ID");
                    // An absent limit becomes "", which setRecyclerviewData reads as no cap on a
                    // percentage discount.
                    limit=intent.getExtras().getString("DISCOUNT_LIMIT", "");
                    minimumAmount=intent.getStringExtra("DISCOUNT_MINIMUM");
                    // The discount is applied when this fetch's response reaches
                    // setRecyclerviewData; nothing is recalculated locally here.
                    apiCallToGetCartItems();
                    try{
                        // The icon is switched to a close icon so the next tap on ivClose removes
                        // the coupon instead of opening the list.
                        ivClose.setImageResource(R.drawable.close_icon);
                        closeImageStatus=false;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Sent to AddressSelectionFragment on proceed; 3 is the value restored when a coupon is
     * cleared.
     */
    private int paymentType=3;
    /**
     * Empty string means no maximum for a percentage discount.
     */
    private String limit="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        // Any selected language other than "en" gets the Arabic title.
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("en")){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("My Cart");
        }
        else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(" سلتي");
        }

        // The receiver is registered before the views are bound, so a DISCOUNT_STORE broadcast
        // that arrives first would touch views that are still null.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("DISCOUNT_STORE");
        addBroadcastListener(receiver,intentFilter);

        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts here, after initViews has bound every view its callback writes to.
        apiCallToGetCartItems();
    }

    /**
     * Fetches the cart for the current user, fills the list and totals on success, and shows the
     * empty state otherwise; every other action in this class refreshes through it.
     */
    private void apiCallToGetCartItems() {
        Dialog progressDialog= Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getCartItems("Basic API_CREDENTIALS_PLACEHOLDER",
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                // Returns when the fragment is no longer attached, because the code below needs an
                // Activity for the adapter, preferences and navigation.
                if (getActivity() == null) {
                    return;
                }

                // Retrofit gives a null body for non-2xx responses, so the 403 check below runs
                // separately from this block.
                if (response.body()!=null){
                    String responseString= null;
                    try {
                        responseString = new String(response.body().bytes());
                        JSONObject jsonObject=new JSONObject(responseString);
                        // JSONObject.getString throws JSONException when "status" is missing; that
                        // exception is caught below and the view is left unchanged.
                        String status=jsonObject.getString("status");
                        if (status.matches("success")){
                            CartFragment.this.status=true;
                            tvAvailability.setVisibility(View.GONE);
                            Gson gson=new Gson();
                            MyCartList myCartList=gson.fromJson(responseString, MyCartList.class);
                            // A "success" response must contain at least one datum, since the
                            // regions and the cartId are both read from element 0.
                            ObjectFactory.getInstance().getAppPreference(getContext()).setRegions(myCartList.getData().get(0).getRegions());
                            setRecyclerviewData(myCartList.getData());
                            cartId=myCartList.getData().get(0).getId();
                        }
                        else {
                            // Anything other than "success" resets the screen to an empty cart,
                            // hiding the coupon and price-detail sections and showing a zero
                            // total.
                            CartFragment.this.status=false;
                            tvAvailability.setVisibility(View.VISIBLE);
                            cvPromoCode.setVisibility(View.GONE);
                            llMorePaymentDetails.setVisibility(View.GONE);
                            cvApplyCoupon.setVisibility(View.GONE);
                            tvTotal.setText("AED 00.00");
                            CartRecyclerviewAdapter recyclerviewAdapter=new CartRecyclerviewAdapter(getActivity(),new ArrayList<>());
                            rvCart.setAdapter(recyclerviewAdapter);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A 403 means the session is rejected, so the login flag and auth key are cleared
                // and the user is sent back to SplashActivity.
                if (response.code()==403){
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent=new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Wrapped because the fragment may already be detached and getActivity null when
                // the failure arrives.
                try {
                    Toast.makeText(getActivity(),"Some error occurred", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds the list and every price field from the fetched items using the discount fields
     * currently stored; a null list changes nothing, and an empty list only hides the promo card.
     */
    private void setRecyclerviewData(List<Datum> data) {
        if (data!=null){
            if (data.size()> 0){
                double totalAmount=0;
                double taxCharges=0;
                double productPrice=0;

                for (int j=0;j<data.size();j++){
                    productPrice= Double.parseDouble(data.get(j).getPrice());
                    // Line total is price times quantity; quantity is read through
                    // Integer.parseInt, so it must be a whole number such as "2", not "2.0".
                    totalAmount=totalAmount+(productPrice*Double.parseDouble(String.valueOf(Integer.parseInt(data.get(j).getQuantity()))));
                    // Per-item tax values are summed into totalTaxes, but the displayed tax is
                    // recomputed as 5% further down.
                    taxCharges=taxCharges+Double.parseDouble(data.get(j).getTax());
                    double productTaxPercentage= Double.parseDouble(data.get(j).getTaxPercentage());
                    if (discountType==0){
                        Double discountActualPrice=Double.parseDouble(data.get(j).getPrice())*Double.parseDouble(data.get(j).getQuantity());
                    }
                    if (discountType!=3){
                        Double quantity=Double.parseDouble(data.get(j).getQuantity());
                    }
                }

                // Locale.ENGLISH keeps ASCII digits and a '.' separator, so the formatted text can
                // be read back with Double.parseDouble later, for example in onClick.
                DecimalFormat df2 = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                tvSubTotalPrice.setText(String.valueOf(df2.format(totalAmount)));

                totalTaxes=taxCharges;

                double discountCost = 0;

                // Percentage coupon: with a subtotal of 250 and a discountAmount of 10, the
                // discount is 25, or 20 when limit is "20".
                if (discountType==0){
                    discountCost=(discountAmount*totalAmount)/100;
                    if (!limit.equals("")){
                        if (discountCost > Double.parseDouble(limit)){
                            discountCost=Double.parseDouble(limit);
                        }
                    }
                }
                // Fixed coupon: the amount is used as it is, for example 30 off.
                if (discountType==1){
                    discountCost=discountAmount;
                }

                // The discount can never exceed the subtotal, so the discounted subtotal and the
                // tax cannot go negative.
                if (discountCost > totalAmount){
                    discountCost=totalAmount;
                }

                tvDiscountCost.setText(String.format(Locale.ENGLISH, "%.2f",discountCost));

                // The tax base is the subtotal after discount, so a coupon lowers the tax as well.
                double discountedSubtotal=(totalAmount-discountCost);
                // 5% tax on the discounted subtotal
                Double taxOnSubtotal=discountedSubtotal*0.05;
                tvTaxCharge.setText(String.format(Locale.ENGLISH, "%.2f",taxOnSubtotal));
                // Worked example: subtotal 250 and discount 20 give a tax of 230 × 0.05 = 11.5, so
                // 250 + 11.5 − 20 = 241.5, which is shown as 241.50.
                double totalCalculatedAmount=totalAmount+taxOnSubtotal;
                double totalCost=totalCalculatedAmount-discountCost;

                // Rounds to two decimals by scaling by 100 and back; for example, 10.456 becomes
                // 1045.6, rounds to 1046, and yields 10.46.
                double totalCostValue=Math.round(totalCost*100);
                totalCost=totalCostValue/100;
                tvGrandTotal.setText(String.valueOf(String.format(Locale.ENGLISH, "%.2f",totalCost)));
                tvTotal.setText("AED "+tvGrandTotal.getText().toString());
                // grandTotalAmount is taken from the rounded, formatted text so it matches what
                // the user sees.
                grandTotalAmount=Double.parseDouble(tvGrandTotal.getText().toString());

                // A new adapter is created on every fetch, so the remove listener below always
                // captures the current data list.
                CartRecyclerviewAdapter recyclerviewAdapter=new CartRecyclerviewAdapter(getActivity(),data);
                rvCart.setAdapter(recyclerviewAdapter);

                recyclerviewAdapter.setOnClickListener(new CartRecyclerviewAdapter.ProductClickListner() {
                    @Override
                    public void onClicked(int position, View view) {

                        // Only taps on the remove control act here; its position indexes the same
                        // data list passed to the adapter.
                        if (view.getId()==R.id.tvRemove){
                            apiCallToRemoveItems(data.get(position).getId());
                        }
                    }
                });

            }
            else {
                cvPromoCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes one cart item by id, then clears the list and refetches so the totals are rebuilt
     * from the server's cart.
     */
    private void apiCallToRemoveItems(String itemId) {
        Dialog progressDialog= Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .deleteFromCart("Basic API_CREDENTIALS_PLACEHOLDER",
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                        itemId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }

                if (response.body()!=null){
                    String responseString= null;
                    try {
                        responseString = new String(response.body().bytes());
                        JSONObject jsonObject=new JSONObject(responseString);
                        String status=jsonObject.getString("status");
                        // The list is emptied before the refetch so removed items don't stay
                        // visible while it runs.
                        if (status.matches("success")){
                            Toast.makeText(getActivity(), "Deleted from cart", Toast.LENGTH_SHORT).show();
                            llProducts.removeAllViews();
                            CartRecyclerviewAdapter recyclerviewAdapter=new CartRecyclerviewAdapter(getActivity(),new ArrayList<>());
                            rvCart.setAdapter(recyclerviewAdapter);
                            apiCallToGetCartItems();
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
                // This handles a 403 the same way as the cart fetch: it logs the user out and
                // restarts at SplashActivity.
                if (response.code()==403){
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent=new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),"Some error occurred", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every view that the fetch callbacks and setRecyclerviewData write to, so it must run
     * before any fetch.
     */
    private void initViews() {
        rvCart=rootView.findViewById(R.id.rvCart);
        tvTotal=rootView.findViewById(R.id.tvTotal);
        tvProceed=rootView.findViewById(R.id.tvProceed);
        tvAvailability=rootView.findViewById(R.id.tvAvailability);
        llProducts=rootView.findViewById(R.id.llProducts);
        cvPromoCode=rootView.findViewById(R.id.cvPromoCode);
        cvApplyCoupon=rootView.findViewById(R.id.cvApplyCoupon);
        tvPromocode=rootView.findViewById(R.id.tvPromocode);
        ivClose=rootView.findViewById(R.id.ivClose);
        tvDiscountCost=rootView.findViewById(R.id.tvDiscountCost);
        tvGrandTotal=rootView.findViewById(R.id.tvGrandTotal);
        llMorePaymentDetails=rootView.findViewById(R.id.llMorePaymentDetails);
        tvTaxCharge=rootView.findViewById(R.id.tvTaxCharge);
        tvSubTotalPrice=rootView.findViewById(R.id.tvSubTotalPrice);

        // Gives the cart list a vertical, non-reversed layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        rvCart.setLayoutManager(linearLayoutManager);

        tvProceed.setOnClickListener(this);
        tvPromocode.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // Refetches, then checks the result one second later; if the fetch is still running at
            // that point, the previous status and totals are used.
            case R.id.tvProceed:
                apiCallToGetCartItems();
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing happens unless the last fetch succeeded. When the user is not
                        // logged in, only a toast is shown.
                        if (status){
                            if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()){
                                // The subtotal and tax are parsed back from the TextViews, which
                                // works because they were formatted with Locale.ENGLISH.
                                AddressSelectionFragment fragment=new AddressSelectionFragment(cartId,Double.parseDouble(tvSubTotalPrice.getText().toString()),Double.parseDouble(tvTaxCharge.getText().toString()),discountId,0, paymentType, tvDiscountCost.getText().toString(), tvGrandTotal.getText().toString());
                                getFragmentManager().beginTransaction().replace(R.id.llContainer,fragment,Utils.getTagForFragment(fragment)).addToBackStack(Utils.getTagForFragment(fragment)).commit();
                            }
                            else {
                                Toast.makeText(getContext(), "No Items in the Cart", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },1000);
                break;
            case R.id.tvPromocode:
                // Opens the coupon list with the current subtotal text. productCategory is never
                // reassigned in this class, so it is passed as "".
                DiscountCouponListFragment discountCouponRadioButtonFragment=new DiscountCouponListFragment(ServiceBookingActivity.serviceID,1,productCategory,tvSubTotalPrice.getText().toString());
                getFragmentManager().beginTransaction().replace(R.id.llContainer,discountCouponRadioButtonFragment,Utils.getTagForFragment(discountCouponRadioButtonFragment)).addToBackStack(Utils.getTagForFragment(discountCouponRadioButtonFragment)).commit();
                break;
            case R.id.ivClose:

                // The same icon either opens the coupon list or, once a coupon is applied, removes
                // it.
                if (closeImageStatus){
                    DiscountCouponListFragment discountCouponListFragment=new DiscountCouponListFragment(ServiceBookingActivity.serviceID,1,productCategory,tvSubTotalPrice.getText().toString());
                    getFragmentManager().beginTransaction().replace(R.id.llContainer,discountCouponListFragment,Utils.getTagForFragment(discountCouponListFragment)).addToBackStack(Utils.getTagForFragment(discountCouponListFragment)).commit();
                }
                else {
                    // discountType is not reset, but with an amount of 0 both coupon branches
                    // compute a discount of 0, and the refetch below recalculates the totals
                    // without it.
                    discountAmount=0;
                    discountId=null;
                    paymentType=3;
                    tvPromocode.setText("APPLY COUPON");
                    apiCallToGetCartItems();
                    // Restores the arrow icon and flag, so the next tap opens the coupon list
                    // again.
                    ivClose.setImageResource(R.drawable.right_arrow);
                    closeImageStatus=true;
                }
                break;
        }

    }
}
