/*
 * Shows a pending order's receipt built from intent extras and can start a card payment for it.
 * setValues fills in the order number, category, provider, delivery date and time, payment mode
 * and the amount lines. Pressing OK packs the shown total, the order number and the stored user
 * and city details into merchant, billing and shipping objects, then opens the payment SDK's
 * PaymentOptions screen. While this activity is resumed it listens on the CustomModel singleton,
 * and stateChanged reads the payment outcome as JSON, opening ProductActivity on success or
 * showing the decline reason; pay later simply goes back.
 */
package alvotor.com.joboyuae.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.manager.ObjectFactory;

import mumbai.dev.sdkdubai.BillingAddress;
import mumbai.dev.sdkdubai.CustomModel;
import mumbai.dev.sdkdubai.MerchantDetails;
import mumbai.dev.sdkdubai.PaymentOptions;
import mumbai.dev.sdkdubai.ShippingAddress;
import mumbai.dev.sdkdubai.StandardInstructions;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingReceiptsActivity extends AppCompatActivity implements View.OnClickListener, CustomModel.OnCustomStateListener {
    private TextView tvPaymentMode, tv_order_amount, tv_bill_of_materials,
            discount_amount, tv_cashback_from_previous_request, tv_total_amount
            , tvTotal, delivery_date, tvTax, tv_service_provider_name, tv_service_category;
    private Button btn_pay_later, btn_ok;
    private AppCompatTextView tvOrderNumber;
    /**
     * Kept from the extras for later use: regno is the order id sent to the payment screen and
     * shown in the success message, address fills both addresses, and id becomes PRODUCT_ID after
     * a successful payment.
     */
    private String address, regno, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_receipts);
        // initViews must run first, since setValues writes into the views it looks up.
        initViews();
        setValues();
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        btn_pay_later.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    private void initViews() {
        tv_service_category = findViewById(R.id.tv_service_category);
        tv_service_provider_name = findViewById(R.id.tv_service_provider_name);
        delivery_date = findViewById(R.id.delivery_date);
        tvPaymentMode = findViewById(R.id.tvPaymentMode);
        tv_order_amount = findViewById(R.id.tv_order_amount);
        tv_bill_of_materials = findViewById(R.id.tv_bill_of_materials);
        discount_amount = findViewById(R.id.discount_amount);
        tv_cashback_from_previous_request = findViewById(R.id.tv_cashback_from_previous_request);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tvTotal = findViewById(R.id.tvTotal);
        tvOrderNumber = findViewById(R.id.tvOrderNumber);
        btn_pay_later = findViewById(R.id.btn_pay_later);
        tvTax = findViewById(R.id.tvTax);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                MerchantDetails merchantDetails = new MerchantDetails();
                merchantDetails.setAccess_code("YOUR_ACCESS_CODE");
                merchantDetails.setMerchant_id("YOUR_MERCHANT_ID");
                merchantDetails.setCurrency("AED");
                // The charged amount is whatever tv_total_amount shows, so it depends on the
                // "total" extra having filled that view in setValues.
                merchantDetails.setAmount(tv_total_amount.getText().toString());
                merchantDetails.setRedirect_url("https://shop.example/api/order/payment_response");
                merchantDetails.setCancel_url("https://shop.example/api/order/payment_response");
                merchantDetails.setRsa_url("https://shop.example/ccavenue/ae/GetRSA.php");
                merchantDetails.setOrder_id(regno);
                // Customer id, name, phone and email come from the user details stored in app
                // preferences, and the stored city name is used for both state and city.
                merchantDetails.setCustomer_id(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getId());
                merchantDetails.setPromo_code("");
                merchantDetails.setAdd1(address);
                BillingAddress billingAddress = new BillingAddress();
                billingAddress.setName(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getName());
                billingAddress.setAddress(address);
                billingAddress.setCountry("UAE");
                billingAddress.setState(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails().getCityName());
                billingAddress.setCity(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails().getCityName());
                billingAddress.setTelephone(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getMobile());
                billingAddress.setEmail(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getEmail());
                ShippingAddress shippingAddress = new ShippingAddress();
                shippingAddress.setName(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getName());
                shippingAddress.setAddress(address);
                shippingAddress.setCountry("UAE");
                shippingAddress.setState(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails().getCityName());
                shippingAddress.setCity(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails().getCityName());
                shippingAddress.setTelephone(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getMobile());
                merchantDetails.setCCAvenue_promo(false);
                merchantDetails.setShow_addr(false);
                StandardInstructions standardInstructions = new StandardInstructions();
                standardInstructions.setSi_type("");
                Intent intent = new Intent(getApplicationContext(), PaymentOptions.class);
                // The SDK screen receives the four objects under the keys merchant, billing,
                // shipping and standard instructions; this activity learns the outcome through
                // stateChanged, not through an activity result.
                intent.putExtra("merchant", merchantDetails);
                intent.putExtra("billing", billingAddress);
                intent.putExtra("shipping", shippingAddress);
                intent.putExtra("standard instructions", standardInstructions);
                startActivity(intent);
                break;
            case R.id.btn_pay_later:
                // Pay later leaves the receipt without starting any payment.
                onBackPressed();
                break;
        }
    }

    private void setValues() {
        Bundle b = getIntent().getExtras();
        regno = b.getString("regno");
        address = b.getString("address");
        id = b.getString("id");
        tvOrderNumber.setText(b.getString("regno"));
        tv_service_category.setText(b.getString("category_name"));
        tv_service_provider_name.setText(b.getString("provider_name"));
        // The delivery date arrives as yyyy-MM-dd and is shown as the day, full month name and
        // year, followed by a space and the delivery_time extra.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat fmtOut = new SimpleDateFormat("dd MMMM, yyyy");
        Date date = null;
        try {
            date = fmt.parse(b.getString("delivery_date"));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        String strOut = fmtOut.format(date);
        delivery_date.setText(strOut + " " + b.getString("delivery_time"));
        setPaymentMode(b.getString("payment_mode"));
        // A missing or empty additional_charge counts as 0.
        Double additionalCharge = 0.0;

        if (b.getString("additional_charge") != null) {
            if (!b.getString("additional_charge").equals("")) {
                additionalCharge = Double.parseDouble(b.getString("additional_charge"));
            } else {
                additionalCharge = 0.0;
            }
        } else {
            additionalCharge = 0.0;
        }

        Double totalOrderAmount = 0.0;
        // The order amount is transaction_amount plus the additional charge; for example, "100"
        // and "20.5" give 120.5, which is shown as "120.50".
        if (!b.getString("transaction_amount").equals("")) {
            totalOrderAmount = Double.parseDouble(b.getString("transaction_amount"));
        }
        totalOrderAmount = totalOrderAmount + additionalCharge;
        tv_order_amount.setText(String.format("%.2f", totalOrderAmount));


        // The material charge is always written, so an empty extra shows "0.00".
        double materialCharge = 0.0;
        if (!b.getString("material_charge").equals("")) {
            materialCharge = Double.parseDouble(b.getString("material_charge"));
        }
        tv_bill_of_materials.setText("" + String.format("%.2f", materialCharge));


        // Discount, cashback, total and tax are written only when their extra is non-empty;
        // otherwise the view keeps its layout text. Each of these extras must be present, because
        // equals is called on the returned string.
        Double discount = 0.0;
        if (!b.getString("discount").equals("")) {
            discount = Double.parseDouble(b.getString("discount"));
            discount_amount.setText("" + String.format("%.2f", discount));
        }


        Double cashback = 0.0;
        if (!b.getString("cashback").equals("")) {
            cashback = Double.parseDouble(b.getString("cashback"));
            tv_cashback_from_previous_request.setText("" + String.format("%.2f", cashback));
        }

        // The total fills both the amount row and the AED heading; for example, 57.5 shows as
        // "57.50" and "AED 57.50".
        Double total = 0.0;
        if (!b.getString("total").equals("")) {
            total = Double.parseDouble(b.getString("total"));
            tv_total_amount.setText("" + String.format("%.2f", total));
            tvTotal.setText("AED " + String.format("%.2f", total));
        } else {
            total = 0.0;
        }

        Double tax = 0.0;
        if (!b.getString("tax").equals("")) {
            tax = Double.parseDouble(b.getString("tax"));
            tvTax.setText("" + String.format("%.2f", tax));
        }
    }

    /**
     * payment_mode must be an integer string: 1 shows Cash On Delivery, 3 shows Online Payment,
     * and any other number leaves the view unchanged.
     */
    private void setPaymentMode(String payment_mode) {
        switch (Integer.parseInt(payment_mode)) {
            case 1:
                tvPaymentMode.setText("Cash On Delivery");
                break;
            case 3:
                tvPaymentMode.setText("Online Payment");
                break;
        }
    }

    /*
Called when the state of the CustomModel singleton changes
*/
    @Override
    public void stateChanged() {
        // The state is read as a JSON string with status and data fields; a missing field or
        // invalid JSON raises JSONException, which is only logged.
        String data = CustomModel.getInstance().getState();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // status is compared ignoring case, so "SUCCESS" also counts as paid.
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                Toast.makeText(getApplicationContext(), "Thank you. You have successfully paid for " + regno + " Please check mail for detail invoice", Toast.LENGTH_LONG).show();
                Intent mIntent = new Intent(PendingReceiptsActivity.this, ProductActivity.class);
                mIntent.putExtra("NAME", "");
                mIntent.putExtra("PRODUCT_ID", id);
                mIntent.putExtra("CAT_ID", "");
                mIntent.putExtra("STORE", "");
                // ProductActivity is opened with ID 5 and the stored id as PRODUCT_ID, with the
                // other extras left empty.
                mIntent.putExtra("ID", 5);
                startActivity(mIntent);
            } else {

                // For any other status, the data field is shown as the decline reason.
                String text = jsonObject.getString("data");
                Toast.makeText(getApplicationContext(), "Payment Declined " + text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume makes this activity the singleton's listener again each time it
        // comes back to the foreground, for example after the payment screen closes.
        CustomModel.getInstance().setListener(this);
    }

}
