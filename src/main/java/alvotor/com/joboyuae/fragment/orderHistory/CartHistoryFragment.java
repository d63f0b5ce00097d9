/*
 * Shows the receipt for one store order. onCreateView reads the order id from the "orderid"
 * argument, sets an action-bar title for the saved language and binds the views. onViewCreated
 * then requests the order with a trailing "1". On a "success" status the same body is parsed by
 * Gson into a CartHistory. Its order fields fill the text views, and its product list feeds a
 * vertical RecyclerView. The order id is shared by the request and the chat-row click, which opens
 * ProductActivity for that order.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.adapter.CartHistoryRecyclerviewAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.cartHistory.CartHistory;
import alvotor.com.joboyuae.model.cartHistory.Product;
import alvotor.com.joboyuae.utils.BaseFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartHistoryFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextViewPlus tvAddress, tvCartQuantity, tvCartDate, tvCartNumber, tvDiscount, tvPaymentMode, tvProduct, tvCartAmount, tvTotalRate, tvDescription, tvTaxPrice;
    private TextViewPlusBold tvCartid;
    /**
     * Set once from the arguments in onCreateView. It is the request key and the PRODUCT_ID extra
     * sent from the chat row.
     */
    private String orderID = "";
    private AppCompatTextView tvDiscountCost;
    private RecyclerView rvCartHistory;
    private RelativeLayout rvChat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * Inflating the layout for this fragment
         */
        rootView = inflater.inflate(R.layout.fragment_cart_history, container, false);
        // The fragment must be created with an arguments bundle holding an "orderid" string.
        // OrderHistoryFragment builds it from the tapped row's order id.
        orderID = getArguments().getString("orderid");
        // matches("en") needs the whole language value to be exactly en. Any other value, a
        // regional code included, gets the Arabic title.
        if ((ObjectFactory.getInstance().getAppPreference(getActivity())).getSelectedLanguage().matches("en")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Receipt");
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("إيصال");
        }
        // Views are bound here, before onViewCreated starts the request, so the response handler
        // finds every field set.
        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the view exists, because its callback writes straight into
        // the bound views.
        apiCallToCartHistory();
    }

    private void apiCallToCartHistory() {
        // The trailing "1" is the only argument that differs from DealHistoryFragment's call to
        // the same getCartHistory method, which passes "2".
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getCartHistory("Basic <BASIC_AUTH_TOKEN>", (ObjectFactory.getInstance().getAppPreference(getActivity())).getAuthKey(), orderID, "1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for non-2xx responses, so those skip parsing. The 403
                // check below runs either way.
                if (response.body() != null) {
                    try {
                        // bytes() consumes the body stream. The text is therefore kept once and
                        // parsed twice: by JSONObject for the status, then by Gson for the model.
                        String responseData = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A status other than exactly "success" leaves the receipt blank and shows
                        // no message.
                        if ((jsonObject.getString("status")).matches("success")) {

                            // Only the model itself is null-checked. The nested data, order and
                            // product fields are read without checks in setCartHistoryDetails.
                            CartHistory responseModel = new Gson().fromJson(responseData, CartHistory.class);
                            if (responseModel != null) {
                                setCartHistoryDetails(responseModel);
                            }
                        }
                    } catch (IOException | JSONException | NumberFormatException | NullPointerException e) {
                        // NumberFormatException and NullPointerException are caught because
                        // setCartHistoryDetails runs inside this try. A bad amount or missing
                        // field stops the filling midway, and views already set keep their new
                        // text.
                        e.printStackTrace();
                    }
                }
                // Checked apart from the body, so a 403 shows the toast even though nothing was
                // parsed.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            // No loading dialog is opened for this request, so a network failure has nothing to
            // close and leaves the receipt empty.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Fills the receipt in a fixed order. The date, totals and payment mode are set before the
     * product list, and discount, address and description after it.
     */
    private void setCartHistoryDetails(CartHistory cartHistoryDetails) {
        // Amounts arrive as strings. A null or non-numeric value throws here, and the caller's
        // catch then leaves the receipt empty.
        double discount = Double.parseDouble(cartHistoryDetails.getData().getOrder().getTotalDiscount());
        double totalPrice = Double.parseDouble(cartHistoryDetails.getData().getOrder().getGrandTotal());
        double totalVat = Double.parseDouble(cartHistoryDetails.getData().getOrder().getTotalTax());
        tvCartid.setText(cartHistoryDetails.getData().getOrder().getOrderCode());

        try {
            // Reads a year-month-day schedule date and writes day, full month name, comma and
            // year. No Locale is passed, so month names follow the device locale. A ParseException
            // leaves only the date view unchanged.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dateFormat = new SimpleDateFormat("dd MMMM, yyyy");
            Date date;
            date = simpleDateFormat.parse(cartHistoryDetails.getData().getOrder().getScheduleDate());
            String formattedDate = dateFormat.format(date);
            tvCartDate.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Two-decimal formatting rounds: a grand total string "105.5" becomes 105.5 and shows as
        // "AED 105.50". String.format uses the default locale, so the decimal separator follows
        // the device.
        tvTotalRate.setText("AED " + String.format("%.2f", totalPrice));
        tvTaxPrice.setText("AED " + String.format("%.2f", totalVat));
        // Only a payment mode of exactly "1" counts as cash on delivery. Every other value shows
        // "Online", which has no Arabic text.
        if (cartHistoryDetails.getData().getOrder().getPaymentMode().matches("1")) {
            if ((ObjectFactory.getInstance().getAppPreference(getContext())).getSelectedLanguage().matches("en")) {
                tvPaymentMode.setText("Cash on delivery");
            } else {
                tvPaymentMode.setText(": الدفع عند الاستلام");
            }

        } else {
            tvPaymentMode.setText("Online");
        }
        // The product list must be non-null, because setCartHistory reads its size before anything
        // else.
        setCartHistory(cartHistoryDetails.getData().getProducts());
        tvDiscountCost.setText("AED " + String.format("%.2f", discount));
        tvAddress.setText(cartHistoryDetails.getData().getOrder().getAddress());
        // The first product's description; an empty list leaves it blank.
        if (cartHistoryDetails.getData().getProducts().size() > 0) {
            tvDescription.setText(cartHistoryDetails.getData().getProducts().get(0).getDescription());
        }
    }

    /**
     * An adapter is attached only when there are products. With an empty list the RecyclerView
     * stays without one, yet the count view still shows 0.
     */
    private void setCartHistory(final List<Product> productList) {
        if (productList.size() > 0) {
            CartHistoryRecyclerviewAdapter cartHistoryRecyclerviewAdapter = new CartHistoryRecyclerviewAdapter(getActivity(), productList);
            rvCartHistory.setAdapter(cartHistoryRecyclerviewAdapter);
            cartHistoryRecyclerviewAdapter.setOnClickListener(new CartHistoryRecyclerviewAdapter.ProductClickListner() {
                @Override
                public void onClicked(int position, View view) {

                }
            });
        }
        // Concatenating an empty string turns the int count into text, so three products show "3".
        tvCartNumber.setText(productList.size() + "");
    }

    /**
     * Must run after rootView is inflated; every view field is null until then.
     */
    private void initViews() {

        tvCartid = rootView.findViewById(R.id.tvCartId);
        tvCartDate = rootView.findViewById(R.id.tvCartDate);
        tvCartNumber = rootView.findViewById(R.id.tvCartNumber);
        tvTotalRate = rootView.findViewById(R.id.tvTotalRate);
        tvPaymentMode = rootView.findViewById(R.id.tvPaymentMode);
        tvDiscountCost = rootView.findViewById(R.id.tvDiscountCost);
        tvAddress = rootView.findViewById(R.id.tvAddress);
        tvDescription = rootView.findViewById(R.id.tvDescription);
        tvTaxPrice = rootView.findViewById(R.id.tvTaxPrice);
        rvChat = rootView.findViewById(R.id.rvChat);
        rvChat.setOnClickListener(this);
        rvCartHistory = rootView.findViewById(R.id.rvCartHistory);
        // A vertical, non-reversed layout for the product rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCartHistory.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onClick(View view) {
        // Only the chat row registers this fragment as its click listener, so rvChat is the one
        // case handled.
        switch (view.getId()) {
            case R.id.rvChat:
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                // The order id travels under the PRODUCT_ID key, alongside fixed values for ID and
                // NAME.
                intent.putExtra("ID", 6);
                intent.putExtra("NAME", "1");
                intent.putExtra("PRODUCT_ID", orderID);
                startActivity(intent);
                break;
        }

    }
}
