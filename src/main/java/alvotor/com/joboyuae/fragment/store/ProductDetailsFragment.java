/*
 * Shows one store product fetched by id, lets the user choose its options and quantity, and posts
 * that choice to the cart as a multipart request. onViewCreated starts the details call, and a
 * successful response goes to setData, which fills the header and image pager and builds one row
 * per option: a spinner, a date picker field, a free-text field or a photo upload. Spinner and
 * quantity handlers keep totalPriceonSelection, count and selectedWeight current, while option
 * answers collect in the result map keyed by option name. Buy Now checks the login, then
 * apiCallToAddToCart validates the fields, turns result into JSON and sends price, tax, total and
 * weight, plus any image held in the static IMG_URL1. A 403 from either call clears the stored
 * login and restarts the app at the splash screen.
 */
package alvotor.com.joboyuae.fragment.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.AuthActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.DetailImagePagerAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.productDetails.Datum;
import alvotor.com.joboyuae.model.store.productDetails.Option;
import alvotor.com.joboyuae.model.store.productDetails.OptionValue;
import alvotor.com.joboyuae.model.store.productDetails.ProductDetails;
import alvotor.com.joboyuae.model.store.productDetails.Tax;
import alvotor.com.joboyuae.model.store.productList.CategoryID;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * CAMERA_REQUEST and GALLERY_REQUEST serve both as permission request codes and as activity
     * result codes, so onRequestPermissionsResult and onActivityResult branch on the same values.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 101;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private static final int REQUEST_WRITE_PERMISSION = 2 ;
    private TextViewPlus tvOldPrice;
    private View rootView;
    private ImageView ivItemImage, ivMinus, ivPlus;
    private TextViewPlusBold tvProductName;
    private TextViewPlus tvSpecialPrice, tvproductDescription, tvManufacturerName, tvPrice, tvQuantity;
    private AppCompatRatingBar rbProductRating;
    private AppCompatButton btnBuyNow;
    private ViewPager vp_product_image;
    private CircleIndicator indicator;
    /**
     * Static, so the pager position last selected is shared by every instance of this fragment.
     */
    private static int currentPage;
    private LinearLayout llSpecifications;
    private String title = "";
    private String mProductID = "";
    private Datum productData = new Datum();
    /**
     * Option answers keyed by option name, the tag set on each spinner or input.
     * apiCallToAddToCart turns the whole map into the JSON "options" part, so a later write under
     * the same name replaces the earlier answer.
     */
    private Map<String, String> result = new HashMap<>();
    /**
     * Spinners for "select" options only. apiCallToAddToCart rejects the form while any of them is
     * still on its prompt entry at position 0.
     */
    ArrayList<AppCompatSpinner> selectTypeSpinner = new ArrayList<>();
    /**
     * Unit price parsed from the product data. Every option price is applied to this value, never
     * to a price that another option has already changed.
     */
    private double basePrice = 0;
    /**
     * selectedWeight starts equal to baseWeight and is the weight sent to the cart.
     */
    float baseWeight = 0, selectedWeight = 0;
    /**
     * Quantity, kept at 1 or more by the minus button.
     */
    int count = 1;
    /**
     * Unit price after the latest priced option choice. The shown price, the tax and the total are
     * all this value times count.
     */
    private double totalPriceonSelection = 0;
    /**
     * Text inputs for "datetime", "date" and free-text options. Each must be non-empty before the
     * cart request is sent.
     */
    private List<EditText> etArray;
    /**
     * Shared by both date listeners, so a day picked in one picker becomes the starting day of the
     * next picker of either kind.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Captured when the fragment is created. It is the earliest day the date-and-time picker
     * allows.
     */
    Calendar myCalendar1 = Calendar.getInstance();
    /**
     * Static, so the chosen photo survives across instances until a cart response or onDestroy
     * sets it back to null.
     */
    public static File IMG_URL1;
    /**
     * Reassigned for every option row in setData, so after the loop it refers to the upload label
     * of the last row built.
     */
    private TextView tvUpload;
    /**
     * takePhoto compares the tapped entry against these exact strings, so a relabelled entry must
     * be changed in both places.
     */
    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
    /**
     * Date-and-time field that updateLabel writes into. The click handler points it at the tapped
     * field first.
     */
    private EditText dateTime;

    /*Edit Text Global Variable For setting Date  */
    private EditText dateTime1;

    /* Date picker listener for date-and-time options */
    DatePickerDialog.OnDateSetListener dateTimeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // Saves the picked day into myCalendar before updateLabel formats it. The time picker
            // that follows only adds hours and minutes to the text.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    /* Date picker listener for date-only options */
    DatePickerDialog.OnDateSetListener dateOnlyListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // Same day handling as the date-and-time listener, but the result goes through
            // updateLabel1 into dateTime1.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel1();
        }
    };
    /**
     * Last hour and minute chosen in the 12-hour time picker of updateLabel, in 24-hour form (0 to
     * 23).
     */
    int hrs, mns;

    /**
     * Formats the day in myCalendar as yyyy-MM-dd. With "yyy", years of four digits print in full.
     * Unless dateOnlyNeeded is set, it then opens a time picker before writing into dateTime and
     * the result map.
     */
    private void updateLabel() {
        final SimpleDateFormat   sdf =new SimpleDateFormat("yyy-MM-dd",  Locale.US);
        final int cHours;
        final int cMinutes;
        // The moment the date was confirmed. On the same day, a time is accepted only if it is at
        // or after this moment.
        final Calendar mcurrentTime = Calendar.getInstance();
        cHours =mcurrentTime.get(Calendar.HOUR_OF_DAY);
        cMinutes =mcurrentTime.get(Calendar.MINUTE);
        mcurrentTime.get(Calendar.AM_PM);
        Date newDate = myCalendar.getTime();
        Date currentDate = Calendar.getInstance().getTime();
        // Comparing the formatted day strings tells today from a later day without looking at the
        // time of day held in myCalendar.
        final String currentDateString = sdf.format(currentDate); // Today's date string
        final String selectedDateString =  sdf.format(newDate); // Selected date string
        if (!dateOnlyNeeded) {
            // The final false argument gives a 12-hour picker with AM and PM. It opens at the
            // current hour and minute.
            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    getActivity(),new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int i, int i1) {

                    // c starts at the current moment and only its hour and minute are replaced, so
                    // on today's date it can be compared with mcurrentTime.
                    Calendar c = Calendar.getInstance();
                    hrs = i;
                    mns = i1;

                    c.set(Calendar.HOUR_OF_DAY, hrs);
                    c.set(Calendar.MINUTE,mns);
                    try {
                        if (selectedDateString.equals(currentDateString)) { // Check if today Condition

                            // If Condition if today condition, so selected time should be after current time
                            if (c.getTimeInMillis() >=mcurrentTime.getTimeInMillis()) {
                                // Round-trips the picked time to a 12-hour label, e.g. hour 14 and
                                // minute 5 parse as "14:5" under HH:mm and format as "02:05 PM".
                                String time = "" + hrs + ':' + mns;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                                Date date = dateFormat.parse(time);
                                System.out.println(date);
                                System.out.println(outputFormat.format(date));
                                dateTime.setText(sdf.format(myCalendar.getTime()) + " " + outputFormat.format(date));
                            } else {
                                Toast.makeText(getContext(), "Please select valid date and time", Toast.LENGTH_SHORT).show();
                            }

                        }
                        else { // It's next day so all time are acceptable

                            // Any later day accepts every time, so the label is built without the
                            // check.
                            String time = "" + hrs + ':' + mns;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                            Date date = dateFormat.parse(time);
                            System.out.println(date);
                            System.out.println(outputFormat.format(date));
                            dateTime.setText(sdf.format(myCalendar.getTime()) + " " + outputFormat.format(date));

                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The stored value uses the unpadded 24-hour numbers instead of the 12-hour
                    // label, e.g. hour 9 and minute 5 give the date followed by " 9:5".
                    result.put(dateTime.getTag().toString(), sdf.format(myCalendar.getTime()) + " " + i + ":" + i1);
                }
            },cHours,cMinutes, false );
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();


        } else { // only date required state
            // Date only: the field text and the map entry are the same yyyy-MM-dd string.
            dateTime.setText(sdf.format(myCalendar.getTime()));
            result.put(dateTime.getTag().toString(), sdf.format(myCalendar.getTime()));
        }
    }

    /* Writes the chosen date, and time unless only a date is needed, into the date field */
    private void updateLabel1() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd", Locale.US);
        final Calendar mcurrentTime2 = Calendar.getInstance();
        int hour = mcurrentTime2.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime2.get(Calendar.MINUTE);
        if (!dateOnlyNeeded) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            // This picker is 24-hour (true), and its numbers are written unpadded,
                            // e.g. 14 and 5 give the date followed by " 14:5".
                            dateTime1.setText(sdf.format(myCalendar.getTime()) + " " + hourOfDay + ":" + minute);
                            result.put(dateTime1.getTag().toString(), sdf.format(myCalendar.getTime()) + " " + hourOfDay + ":" + minute);
                        }
                    }, hour, minute, true);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        } else { // only date required state
            dateTime1.setText(sdf.format(myCalendar.getTime()));
            result.put(dateTime1.getTag().toString(), sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * No-argument constructor that the fragment framework calls when it recreates the fragment.
     * The id, title, category and store then keep their default values.
     */
    public ProductDetailsFragment() {
    }

    /**
     * Stores the product id and title in fields only. They do not go into the fragment's
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public ProductDetailsFragment(String mProductID, String title) {
        this.mProductID = mProductID;
        this.title = title;
    }

    /**
     * Category and store used by apiCallToAddToCart only when the stored product list gives no
     * category for this product.
     */
    String cat_Id,store;

    @SuppressLint("ValidFragment")
    public ProductDetailsFragment(String mProductID, String title, String cat_Id, String store) {
        this.mProductID = mProductID;
        this.title = title;
        this.cat_Id = cat_Id;
        this.store= store;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before onClickListners, because the listeners are attached to the
        // view fields it fills.
        rootView = inflater.inflate(R.layout.fragment_product_details, container, false);
        initViews();
        onClickListners();
        return rootView;
    }

    private void onClickListners() {
        ivPlus.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
    }

    private boolean dateOnlyNeeded = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only once the view exists, because setData writes straight into the views
        // found in initViews.
        apiCallToLoadProductDetails();
    }

    /**
     * Shows a loading dialog and fetches this product by mProductID with the stored auth key. On
     * success it hands the parsed model to setData.
     */
    private void apiCallToLoadProductDetails() {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getProductDetails("Basic API_CREDENTIALS_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), mProductID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before the detach check, so it closes even if the
                // fragment has left its activity.
                dialog.dismiss();
                // The response can arrive after the fragment is detached. With no activity, the
                // views and preferences below cannot be used.
                if (getActivity() == null) {
                    return;
                }
                ProductDetails productDetails = null;
                if (response.body() != null) {
                    try {
                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // matches is a whole-string regex match here, so the status must be
                        // exactly "success".
                        if (jsonObject.getString("status").matches("success")) {
                            // The same response text is parsed a second time, now into the
                            // ProductDetails model that setData reads.
                            productDetails = new Gson().fromJson(responseString, ProductDetails.class);

                            if (productDetails != null && getActivity() != null) {
                                setData(productDetails);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked apart from the body, so a 403 signs the user out whatever the body held.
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
                // On a network failure only the dialog closes, and the views keep their layout
                // defaults.
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the fixed views of fragment_product_details. The option rows are built later in
     * setData.
     */
    private void initViews() {
        vp_product_image = rootView.findViewById(R.id.vp_product_image);
        indicator = rootView.findViewById(R.id.indicator);

        tvProductName = rootView.findViewById(R.id.tvProductName);
        tvManufacturerName = rootView.findViewById(R.id.tvManufacturerName);
        tvproductDescription = rootView.findViewById(R.id.tvproductDescription);
        tvOldPrice = rootView.findViewById(R.id.tvOldPrice);
        rbProductRating = rootView.findViewById(R.id.rbProductRating);
        ivItemImage = rootView.findViewById(R.id.ivItemImage);
        ivMinus = rootView.findViewById(R.id.ivMinus);
        ivPlus = rootView.findViewById(R.id.ivPlus);
        llSpecifications = rootView.findViewById(R.id.llSpecifications);
        tvPrice = rootView.findViewById(R.id.tvPrice);
        tvQuantity = rootView.findViewById(R.id.tvQuantity);
        tvSpecialPrice = rootView.findViewById(R.id.tvSpecialPrice);

        btnBuyNow = rootView.findViewById(R.id.btnBuyNow);

    }

    /**
     * Fills the screen from the first element of the details data list and resets the price,
     * weight and tax state. It then rebuilds llSpecifications with one row per option.
     */
    public void setData(final ProductDetails productDetails) {
        // The "ar" language setting selects the Arabic name and description. Any other setting
        // uses the default fields.
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("ar")) {
            tvProductName.setText(productDetails.getData().get(0).getNameArabic());
            tvproductDescription.setText(productDetails.getData().get(0).getDescriptionArabic());
            // The action bar title changes only when this fragment is the visible page, so a
            // fragment loading in the background does not rename it.
            if (getUserVisibleHint())
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(productDetails.getData().get(0).getNameArabic());
        } else {
            tvProductName.setText(productDetails.getData().get(0).getName());
            tvproductDescription.setText(productDetails.getData().get(0).getDescription());
            if (getUserVisibleHint())
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(productDetails.getData().get(0).getName());
        }
        productData = productDetails.getData().get(0);

        tvQuantity.setText(String.valueOf(count));
        // Base price and selected unit price start equal, so before any option choice the total is
        // count times the base price. A non-numeric price throws here.
        basePrice = Double.parseDouble(productData.getPrice());
        totalPriceonSelection  =  Double.parseDouble(productData.getPrice());
        tvOldPrice.setVisibility(View.GONE);
        baseWeight = Float.parseFloat(productData.getWeight());
        selectedWeight = baseWeight;

        mTotalPrice = basePrice;
        // Rate taken from the first tax entry. If there is no entry or it is not a number, the
        // exception is caught and the rate stays at its earlier value, 0 at first.
        try {
            mTaxPercentage = Double.parseDouble(productData.getTax().get(0).getRate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prices show two decimals, e.g. 12.5 shows "AED 12.50" and 12.0 shows "AED 12.00".
        tvPrice.setText("AED " + String.format(Locale.US, "%.2f", basePrice));

        imageViewer(productDetails.getData().get(0).getImage());
        // The spinner and input lists are rebuilt, so validation sees only the fields of the
        // product now shown.
        selectTypeSpinner = new ArrayList<>();


        etArray = new ArrayList<>();
        if (productData.getOptions() != null && productData.getOptions().size() > 0) {
            // Old rows are removed only when the new product has options.
            llSpecifications.removeAllViews();
            for (int i = 0; i < productData.getOptions().size(); i++) {
                final List<String> optionList = new ArrayList<>();
                // Each row holds a spinner, a text input and an upload area, all hidden first. The
                // option type then decides which one is shown.
                View view = getActivity().getLayoutInflater().inflate(R.layout.layout_specification, null);
                final AppCompatSpinner spinnerSelect = view.findViewById(R.id.spinnerSelect);
                final EditText etInput = view.findViewById(R.id.etInput);
                tvUpload = view.findViewById(R.id.tvUpload);
                final LinearLayout llUpload = view.findViewById(R.id.llUpload);
                final int finalI = i;
                spinnerSelect.setVisibility(View.GONE);
                etInput.setVisibility(View.GONE);
                llUpload.setVisibility(View.GONE);
                // Option types are compared as whole strings: "select", "datetime", "date",
                // "file", and any other type becomes a free-text field.
                if (productData.getOptions().get(i).getOptionType().matches("select")) {
                    spinnerSelect.setVisibility(View.VISIBLE);
                    selectTypeSpinner.add(spinnerSelect);
                    // The first entry is a prompt, so spinner position p refers to option value p
                    // - 1.
                    optionList.add("Select " + productData.getOptions().get(i).getOptionName());
                    spinnerSelect.setTag(productData.getOptions().get(i).getOptionName());
                    for (int j = 0; j < productData.getOptions().get(i).getOptionValues().size(); j++) {
                        // Operator "0" shows the plain value. An operator containing "+" adds the
                        // option price, and any other operator subtracts it. The price is added to
                        // the label only when the option's price variation is "1", e.g. base 100
                        // and "+" 20 shows the value followed by " AED 120.00".
                        if (productData.getOptions().get(i).getOptionValues().get(j).getOptionPriceOperator().matches("0"))
                            optionList.add(productData.getOptions().get(i).getOptionValues().get(j).getOptionValue());
                        else if (Pattern.compile("[+]").matcher(productData.getOptions().get(i).getOptionValues().get(j).getOptionPriceOperator()).find()) {
                            if (productData.getOptions().get(i).getOptionPriceVariation().equals("1")) {
                                optionList.add(productData.getOptions().get(i).getOptionValues().get(j).getOptionValue() + " AED " + String.format(Locale.US, "%.2f", basePrice + Double.parseDouble(productData.getOptions().get(i).getOptionValues().get(j).getOptionPrice())));
                            } else {
                                optionList.add(productData.getOptions().get(i).getOptionValues().get(j).getOptionValue());
                            }
                        } else {
                            if (productData.getOptions().get(i).getOptionPriceVariation().equals("1")) {
                                optionList.add(productData.getOptions().get(i).getOptionValues().get(j).getOptionValue() + " AED " + String.format(Locale.US, "%.2f", basePrice - Double.parseDouble(productData.getOptions().get(i).getOptionValues().get(j).getOptionPrice())));
                            } else {
                                optionList.add(productData.getOptions().get(i).getOptionValues().get(j).getOptionValue());
                            }
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, optionList);
                    spinnerSelect.setAdapter(adapter);
                    // Each choice writes the option value into result and recomputes the unit
                    // price and weight from the base values.
                    spinnerSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position 0 is the prompt and changes nothing. Going back to it keeps
                            // the earlier map entry, but apiCallToAddToCart still blocks the order
                            // because it checks the spinner position.
                            if (i != 0) {
                                result.put(spinnerSelect.getTag().toString(), productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionValue());
                                // Price rule for base 100 and count 2: "+" 20 makes the unit 120
                                // and shows 240.00. Another operator with 30 gives 70, with 60
                                // shows 140.00. If the option price is not below the base, e.g.
                                // 150, the unit becomes 150 - 100 = 50. Operator "0" leaves both
                                // the unit price and the shown price as they were.
                                if (productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPriceOperator().matches("0")) {
                                    // price stays unchanged
                                } else if (Pattern.compile("[+]").matcher(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPriceOperator()).find()) {
                                    tvPrice.setText(String.valueOf("AED "+String.format(Locale.US, "%.2f", count * (basePrice + Double.parseDouble(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPrice())))));
                                    // Each choice starts again from basePrice, so with several
                                    // select options the latest priced choice alone sets the unit
                                    // price.
                                    totalPriceonSelection =  basePrice + Double.parseDouble(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPrice());
                                } else if (basePrice > Double.parseDouble(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPrice())) {
                                    totalPriceonSelection = basePrice - Double.parseDouble(productData.getOptions().get(finalI).getOptionValues().get(i-1).getOptionPrice());
                                    tvPrice.setText(String.valueOf("AED "+ String.format(Locale.US, "%.2f", count * (basePrice - Double.parseDouble(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPrice())))));
                                } else {
                                    totalPriceonSelection = (Double.parseDouble(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionPrice()))-basePrice;
                                    tvPrice.setText(String.valueOf("AED "+String.format(Locale.US, "%.2f", count * totalPriceonSelection)));
                                }

                                // Operator "0" leaves selectedWeight unchanged. It starts at
                                // baseWeight and keeps that value until a weighted option is
                                // chosen. This is the weight sent to the cart.
                                if (productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionWeightOperator().matches("0"))
                                    ;
                                else if (Pattern.compile("[+]").matcher(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionWeightOperator()).find()) {
                                    // Weight follows the same rule as price, e.g. base 1.5 with
                                    // "+" 0.5 gives 2.0, and with another operator and 2.0 gives
                                    // 2.0 - 1.5 = 0.5.
                                    selectedWeight = baseWeight + Float.parseFloat(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionWeight());
                                } else if (baseWeight > Float.parseFloat(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionWeight())) {
                                    selectedWeight = baseWeight - Float.parseFloat(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionWeight());
                                } else {
                                    selectedWeight = Float.parseFloat(productData.getOptions().get(finalI).getOptionValues().get(i - 1).getOptionWeight()) - baseWeight;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                } else if (productData.getOptions().get(i).getOptionType().matches("datetime")) {
                    spinnerSelect.setVisibility(View.GONE);
                    etInput.setVisibility(View.VISIBLE);
                    // The hint turns dashes in the option name into spaces and adds the expected
                    // format.
                    etInput.setHint(productData.getOptions().get(i).getOptionName().replace("-", " ") + "( YYYY-MM-DD HH:MM )");
                    etInput.setTag(productData.getOptions().get(i).getOptionName());
                    // dateTime is a single field, pointed at the tapped one before its picker opens.
                    dateTime = etInput;
                    etArray.add(etInput);
                    // The tag is the option name. It keys this field's entry in result, both from
                    // the pickers and from the copy made in apiCallToAddToCart.
                    dateTime.setTag(productData.getOptions().get(i).getOptionName());
                    // Not focusable, so a tap runs the click handler that opens the picker and no
                    // keyboard appears.
                    dateTime.setFocusable(false);
                    dateTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Points the shared field at the tapped input, so with several
                            // date-and-time options the picked value lands in the field that was
                            // tapped.
                            dateTime = (EditText) v;
                            DatePickerDialog dDialog = new DatePickerDialog(
                                    getActivity(),
                                    dateTimeListener, // My DatePickerDialog
                                    // listener
                                    myCalendar.get(Calendar.YEAR),
                                    myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH));
                            // Days before the fragment's creation cannot be picked.
                            dDialog.getDatePicker().setMinDate(myCalendar1.getTimeInMillis());
                            dDialog.show();
                        }
                    });
                } else if (productData.getOptions().get(i).getOptionType().matches("date")) {
                    // dateOnlyNeeded is a fragment field read by both updateLabel and
                    // updateLabel1, not a setting of this row alone.
                    dateOnlyNeeded = true;
                    spinnerSelect.setVisibility(View.GONE);
                    etInput.setVisibility(View.VISIBLE);
                    etInput.setHint(productData.getOptions().get(i).getOptionName().replace("-", " ") + "( YYYY-MM-DD HH:MM )");
                    etInput.setTag(productData.getOptions().get(i).getOptionName());
                    dateTime1 = etInput;
                    etArray.add(etInput);
                    dateTime1.setTag(productData.getOptions().get(i).getOptionName());
                    dateTime1.setFocusable(false);
                    dateTime1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateTime1 = (EditText) v;
                            final DatePickerDialog dDialog1 = new DatePickerDialog(getActivity(),
                                    dateOnlyListener, // My DatePickerDialog
                                    // listener
                                    myCalendar.get(Calendar.YEAR),
                                    myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH));
                            // The earliest day is the one now held in myCalendar, that is the last
                            // day picked in either picker, or the current moment if none was
                            // picked yet.
                            dDialog1.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                            dDialog1.show();
                        }
                    });
                } else if (productData.getOptions().get(i).getOptionType().matches("file")) {
                    // The option name is shown as the hint of the upload label, and a tap on the
                    // row opens the photo source chooser.
                    llUpload.setVisibility(View.VISIBLE);
                    tvUpload.setHint(productData.getOptions().get(i).getOptionName());
                    llUpload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            takePhoto();
                        }
                    });

                } else {
                    // Any other option type becomes a free-text field that must be non-empty at
                    // checkout.
                    spinnerSelect.setVisibility(View.GONE);
                    etInput.setVisibility(View.VISIBLE);
                    etInput.setHint(productData.getOptions().get(i).getOptionName().replace("-", " "));
                    etInput.setTag(productData.getOptions().get(i).getOptionName());
                    etArray.add(etInput);
                }
                llSpecifications.addView(view);
            }
        }
    }



    /**
     * Copies the image URLs into a new list for the pager adapter and links the circle indicator.
     * An exception, such as from a null list, is caught and leaves the pager without an adapter.
     */
    private void imageViewer(List<String> image) {
        try {
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < image.size(); i++) {
                imageUrls.add(image.get(i));
            }
            vp_product_image.setAdapter(new DetailImagePagerAdapter(getActivity(), imageUrls));
            indicator.setViewPager(vp_product_image);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    currentPage = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivMinus:
                // The quantity never drops below 1. The shown price is count times the selected
                // unit price, e.g. 3 × 70 shows "AED 210.00".
                if (count != 1) {
                    count = count - 1;
                    tvPrice.setText("AED " + String.format(Locale.US, "%.2f", Double.valueOf(count).doubleValue() * totalPriceonSelection));
                    tvQuantity.setText(String.valueOf(count));
                }
                break;
            case R.id.ivPlus:
                count = count + 1;
                tvPrice.setText("AED " + String.format(Locale.US, "%.2f", Double.valueOf(count).doubleValue() * totalPriceonSelection));
                tvQuantity.setText(String.valueOf(count));
                break;
            // A logged-out user is sent to AuthActivity, and nothing is added to the cart.
            case R.id.btnBuyNow:
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus())
                    apiCallToAddToCart();
                else {
                    Toast.makeText(getActivity(), "Please Login to continue", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), AuthActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Validates the option fields, then builds the multipart cart request from result, count,
     * totalPriceonSelection, tax, selectedWeight, store, category, user id and the optional image.
     */
    private void apiCallToAddToCart() {
        boolean isFilled = true;
        for (int i = 0; i < etArray.size(); i++) {
            // Each text field's trimmed text goes into result before the check. An empty field
            // gets an error marker and blocks sending, but the loop still visits every field so
            // all empty ones are marked.
            result.put(etArray.get(i).getTag().toString(), etArray.get(i).getText().toString().trim());
            if (etArray.get(i).getText().toString().trim().matches("")) {
                etArray.get(i).setError("");
                isFilled = false;
            }
        }
        // A spinner left at position 0, its prompt, counts as a missing answer.
        for (int i = 0; i < selectTypeSpinner.size(); i++) {
            if (String.valueOf(selectTypeSpinner.get(i).getSelectedItemPosition()).matches("0"))
                isFilled = false;
        }

        if (isFilled) {
            for (int i = 0; i < etArray.size(); i++) {
                result.put(etArray.get(i).getTag().toString(), etArray.get(i).getText().toString().trim());
            }
            JSONObject jsonObject = new JSONObject(result);
            String jsonObjectString = jsonObject.toString();
            String storeID = "";
            String categoryId = "";
            // Tax is a percent of the line amount, e.g. unit 70, count 2 and rate 5 give 7.0, and
            // the total part below becomes 147.0.
            double taxAmount = (totalPriceonSelection * count * mTaxPercentage) / 100;

            try {
                // Category and store come from this product in the stored product list. If it is
                // not there, both fall back to the constructor values.
                for (alvotor.com.joboyuae.model.store.productList.Datum listed : ObjectFactory.getInstance().getAppPreference(getActivity()).getProductList()) {
                    // Without a break, the last matching entry in the list decides the ids.
                    if (listed.getId().equals(mProductID)) {
                        categoryId = listed.getCategory().get(0).getCategory_id();
                        storeID = listed.getCategory().get(0).getStore_id();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Dialog dialog = Utils.showLoadingDialog(getContext());
            dialog.show();
            // An empty category after the scan switches both ids to the values given to the
            // constructor.
            if (categoryId.equals("")) {
                categoryId = cat_Id;
                storeID = store;
            }
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();

            // The saved photo is sent as the "image" form part under its own file name.
            if (IMG_URL1 != null) {
                File file = new File(IMG_URL1.toString());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                parts.add(MultipartBody.Part.createFormData("image", file.getName(), requestFile));
            } else {
                parts.add(null);
            }


            // Plain form parts. The price is the unit price, and the total includes tax. Doubles
            // are sent through String.valueOf, e.g. "147.0".
            RequestBody productId = RequestBody.create(MultipartBody.FORM, mProductID);
            RequestBody quantity = RequestBody.create(MultipartBody.FORM, String.valueOf(count));
            RequestBody recurringId = RequestBody.create(MultipartBody.FORM, "");
            RequestBody price = RequestBody.create(MultipartBody.FORM, String.valueOf(totalPriceonSelection));
            RequestBody options = RequestBody.create(MultipartBody.FORM, jsonObjectString);
            RequestBody tax = RequestBody.create(MultipartBody.FORM, String.valueOf(taxAmount));
            RequestBody total = RequestBody.create(MultipartBody.FORM, String.valueOf((totalPriceonSelection * count) + taxAmount));
            RequestBody weight = RequestBody.create(MultipartBody.FORM, String.valueOf(selectedWeight));

            RequestBody sid = RequestBody.create(MultipartBody.FORM, storeID);
            RequestBody cid = RequestBody.create(MultipartBody.FORM, categoryId);
            RequestBody uid = RequestBody.create(MultipartBody.FORM, ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId());

            Call<ResponseBody> call = ObjectFactory.getInstance().
                    getRestClient(getContext()).
                    getApiService().
                    addToCartwithImage("Basic API_CREDENTIALS_PLACEHOLDER",
                            ObjectFactory.getInstance().getAppPreference(getActivity()).
                                    getAuthKey(), uid, productId, quantity, recurringId, price, options, tax,
                            total, weight, sid, cid, parts);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dialog.dismiss();
                    // The photo is cleared on any response, before the detach check, so the next
                    // cart request starts without an image.
                    IMG_URL1=null;
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.body() != null) {
                        try {
                            String responseString = new String(response.body().bytes());
                            JSONObject jsonObject = new JSONObject(responseString);
                            // On success the user is taken to ProductActivity with an "ID" extra
                            // of 1.
                            if (jsonObject.getString("status").matches("success")) {
                                Toast.makeText(getActivity(), "Added to cart", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(getActivity(), ProductActivity.class);
                                intent.putExtra("ID",1);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "Please try after some ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The same forced sign-out as in the details call.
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
                    // Wrapped in try because the fragment may no longer have an activity when the
                    // failure arrives.
                    try {
                        Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The language setting "en" gets the English message. Any other setting gets the
            // Arabic one.
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "Some Mandatory Fields are Missing", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "بعض الحقول الإلزامية مفقودة", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Percent value, e.g. 5 means 5% of the line amount. It is set in setData and used by
     * apiCallToAddToCart.
     */
    double mTaxPercentage = 0;

    /**
     * Adds the percentage to the given amount, stores the sum in mTotalPrice and returns it as
     * text, e.g. 5 and 200 give tax 10 and return "210.0".
     */
    public String calculateTax(double mTaxPercentage, double mTotalPrice) {
        double tax = (mTaxPercentage / 100) * mTotalPrice;
        this.mTotalPrice = mTotalPrice + tax;
        return String.valueOf(this.mTotalPrice);
    }

    /**
     * Set to basePrice in setData and replaced by each calculateTax call.
     */
    private double mTotalPrice = 0;

    /**
     * Shows a three-item chooser. Each source first checks its permission: it either asks for the
     * permission or starts the camera or gallery intent with the matching request code.
     */
    private void takePhoto() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // The request code is CAMERA_REQUEST, so once permission is granted
                            // onRequestPermissionsResult starts the camera in the same way.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
                        } else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        }
                    } else if (items[item].equals("Choose from Library")) {
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_REQUEST);
                        } else {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(intent, GALLERY_REQUEST);
                        }
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After a grant, starts the same intent the chooser would have started. Empty results, as
        // when the request is cancelled, count as denied.
        switch (requestCode) {
            case CAMERA_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } else {
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case GALLERY_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    Intent galleryIntent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getActivity().startActivityForResult(galleryIntent, GALLERY_REQUEST);
                } else {
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A capture intent without an output location returns a small bitmap in the "data" extra,
        // which is saved as a file. A missing intent or extra throws, the exception is caught and
        // the old IMG_URL1 stays.
        if (requestCode == CAMERA_REQUEST) {
            try {
                Bitmap img = (Bitmap) data.getExtras().get("data");
                IMG_URL1 = saveToInternalStorage(img);

            } catch (IOException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_REQUEST) {
            if (data != null) {
                try {
                    // The gallery URI is turned into a file path through the media DATA column of
                    // the first cursor row, and IMG_URL1 points at that file.
                    Uri selectedImageURI = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor imageCursor = getContext().getContentResolver().query(selectedImageURI, filePathColumn, null, null, null);
                    imageCursor.moveToFirst();
                    int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = imageCursor.getString(columnIndex);
                    imageCursor.close();
                    BitmapFactory.decodeFile(imgDecodableString);
                    IMG_URL1 = new File(imgDecodableString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {
            if (data != null) {
                Uri selectedImageURI = data.getData();
                String selectedPath = selectedImageURI.getPath();
                Toast.makeText(getActivity(), selectedPath, Toast.LENGTH_LONG).show();
            }
        }

        // Shows the chosen file path in the upload label of the last option row built.
        if (IMG_URL1 != null && tvUpload != null) {
            tvUpload.setText(IMG_URL1.toString());
        }
    }
    /**
     * Save a bitmap to an internal storage.
     * @param image Bitmap image.
     * @return The saved image file.
     */
    private File saveToInternalStorage(Bitmap image) throws IOException {
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ContextWrapper cw = new ContextWrapper(getContext());
        // getDir opens or creates a private app directory. The file name is a random number from 1
        // to 5000 with ".jpg", though the data is written as PNG, for which the quality argument
        // has no effect.
        File directory = cw.getDir("patientphoto", Context.MODE_PRIVATE);
        Random rand = new Random();
        int n = rand.nextInt(5000) + 1;
        File mypath=new File(directory, n+".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fos.close();
        }
        return mypath;
    }

    @Override
    public void onDestroy() {
        // Clears the static photo so the next product screen does not send this one's image.
        super.onDestroy();
        IMG_URL1= null;
    }
}
