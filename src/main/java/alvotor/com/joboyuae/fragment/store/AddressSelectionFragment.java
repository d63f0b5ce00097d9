/*
 * Collects a delivery address for a cart checkout and then hands the cart and pricing values on to
 * the payment-gateway screen. Serviceable regions are loaded from stored preferences as polygons.
 * Both a saved favourite address picked with the radio buttons and a place picked from Google
 * Places autocomplete are tested against those polygons. That test sets the locationStatus flag,
 * which the Continue button requires before it builds an AddressSelectionClass, stores it in
 * preferences and swaps in the payment fragment. The favourite-address list the radio buttons read
 * is refreshed from the server each time the view is created and each time the fragment resumes.
 */
package alvotor.com.joboyuae.fragment.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.fragment.orderHistory.PaymentGateWaySelectionFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.favAddress.FavoriteAddress;
import alvotor.com.joboyuae.model.serviceDetails.LatLngModel;
import alvotor.com.joboyuae.model.store.AddressSelection.AddressSelectionClass;
import alvotor.com.joboyuae.model.store.myCart.Region;
import alvotor.com.joboyuae.utils.BaseFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressSelectionFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private AppCompatEditText tvName, tvLastName, tvAddress1, tvCity, tvPostCode, tvComments;
    private AppCompatTextView tvLandmark, tvSelectedAddress;
    private AppCompatButton btnContinue;
    private RadioGroup rgServiceAt;
    /**
     * Holds the formatted address of the last autocomplete place. The text field, not this value,
     * is what gets saved.
     */
    private String mSelectedPickyupAddress = "";
    /**
     * Set true only when a chosen point falls inside a service polygon. It starts false, so
     * Continue refuses to proceed until a home, office, other or autocomplete choice has passed
     * the polygon test.
     */
    Boolean locationStatus = false;
    /**
     * Holds one polygon per stored region, in region order, built once in initViews. Both location
     * checks read it.
     */
    List<PolygonOptions> rectOptions = new ArrayList<>();
    /**
     * Scratch list reused by setPoligonCoordinates for the points of the region being parsed.
     */
    private List<LatLngModel> latlanModel = new ArrayList<>();
    /**
     * Starts true and is only ever set to true in this class. While it stays true, valid() returns
     * its field-by-field result and getValues keeps the typed address.
     */
    boolean checkingRequired = true;
    /**
     * Sent to the server as text: 0 for home, 1 for office and 2 for other, which is also the
     * default when no radio button is chosen.
     */
    private int mAddressType = 2;
    /**
     * Zero until a saved address or an autocomplete place supplies coordinates. getValues sends
     * whatever is held here.
     */
    private double latitude = 0.0, longitude = 0.0;
    private int paymentType = 3;
    double totalTaxes = 0.0;
    private boolean pickupunderServiceArea = false;
    String discountId, discountCost = "00.00", grandTotal = "00.00", cartId;

    public AddressSelectionFragment() {
    }

    private double total;
    private int fromWhere;

    /**
     * Stores the cart and price values unchanged. getValues forwards all of them to
     * PaymentGateWaySelectionFragment in the order that fragment's constructor expects.
     */
    @SuppressLint("ValidFragment")
    public AddressSelectionFragment(String cartId, double total, double totalTaxes, String discountId, int fromWhere, int paymentType, String discountCost, String grandTotal) {
        this.total = total;
        this.fromWhere = fromWhere;
        this.paymentType = paymentType;
        this.totalTaxes = totalTaxes;
        this.discountId = discountId;
        this.discountCost = discountCost;
        this.grandTotal = grandTotal;
        this.cartId = cartId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_address_selection, container, false);
        // Runs before onViewCreated, so the views and polygons exist before the first
        // favourite-address fetch is started.
        initViews();
        return rootView;
    }

    private void initViews() {
        tvName = rootView.findViewById(R.id.tvName);
        tvLastName = rootView.findViewById(R.id.tvLastName);
        tvAddress1 = rootView.findViewById(R.id.tvAddress1);
        tvLandmark = rootView.findViewById(R.id.tvLandmark);
        tvSelectedAddress = rootView.findViewById(R.id.tvSelectedAddress);
        tvCity = rootView.findViewById(R.id.tvCity);
        tvPostCode = rootView.findViewById(R.id.tvPostCode);
        tvComments = rootView.findViewById(R.id.tvComments);
        rgServiceAt = rootView.findViewById(R.id.rgServiceAt);
        btnContinue = rootView.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        tvLandmark.setOnClickListener(this);

        // Builds the polygons before any radio listener can fire, because each radio choice may
        // test a point against them at once.
        setPoligonCoordinates(ObjectFactory.getInstance().getAppPreference(getContext()).getRegions());
        // Each branch first clears the form, then looks for the first saved address whose type id
        // equals the branch's code: "0" for home, "1" for office, "2" for other. If one is found,
        // it fills the name, place text and address, stores the coordinates and runs the polygon
        // test. If there is no match, the fields stay empty.
        rgServiceAt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbHome:
                        mAddressType = 0;
                        tvName.setText("");
                        tvLandmark.setText("");
                        tvAddress1.setText("");
                        latitude = 0.0;
                        longitude = 0.0;
                        String homeAddress = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                        // String.matches("") is true only for an empty string, so parsing is
                        // skipped when no favourites have been saved yet.
                        if (!homeAddress.matches("")) {
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(homeAddress, FavoriteAddress.class);
                            if (favoriteAddress.getData().size() > 0) {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    // matches("0") needs the whole id to equal "0", so ids like
                                    // "10" do not match.
                                    if (favoriteAddress.getData().get(i).getAddressTypeId().matches("0")) {
                                        tvName.setText(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getName());
                                        tvLandmark.setText(favoriteAddress.getData().get(i).getGoogle_address());
                                        tvAddress1.setText(favoriteAddress.getData().get(i).getAddress());
                                        // Double.parseDouble throws NumberFormatException on a
                                        // blank or non-numeric latitude. The callback does not
                                        // catch it.
                                        latitude = Double.parseDouble(favoriteAddress.getData().get(i).getLatitude());
                                        longitude = Double.parseDouble(favoriteAddress.getData().get(i).getLongitude());
                                        LatLng latLngSelected = new LatLng(latitude, longitude);
                                        // A point outside every polygon clears the fields just
                                        // filled and sets locationStatus false. A point inside
                                        // sets it true.
                                        checkInsideTheLocationFromAddress(latLngSelected);
                                        break;
                                    }
                                }
                            }
                        } else {
                            checkingRequired = true;
                        }
                        break;

                    case R.id.rbOffice:
                        mAddressType = 1;
                        tvName.setText("");
                        tvLandmark.setText("");
                        tvAddress1.setText("");
                        latitude = 0.0;
                        longitude = 0.0;
                        String officeAddress = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                        if (!officeAddress.matches("")) {
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(officeAddress, FavoriteAddress.class);
                            if (favoriteAddress.getData().size() > 0) {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    if (favoriteAddress.getData().get(i).getAddressTypeId().matches("1")) {
                                        tvName.setText(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getName());
                                        tvLandmark.setText(favoriteAddress.getData().get(i).getGoogle_address());
                                        tvAddress1.setText(favoriteAddress.getData().get(i).getAddress());
                                        latitude = Double.parseDouble(favoriteAddress.getData().get(i).getLatitude());
                                        longitude = Double.parseDouble(favoriteAddress.getData().get(i).getLongitude());
                                        LatLng latLngSelected = new LatLng(latitude, longitude);
                                        checkInsideTheLocationFromAddress(latLngSelected);
                                        break;
                                    }
                                }
                            }
                        } else {
                            checkingRequired = true;
                        }
                        break;

                    // Unlike home and office, this branch also clears tvCity. It does not reset
                    // latitude and longitude before the lookup.
                    case R.id.rbOthers:
                        mAddressType = 2;
                        tvName.setText("");
                        tvAddress1.setText("");
                        tvLandmark.setText("");
                        tvCity.setText("");
                        String othersAddress = ObjectFactory.getInstance().getAppPreference(getActivity()).getFavoriteAddress();
                        if (!othersAddress.matches("")) {
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(othersAddress, FavoriteAddress.class);
                            if (favoriteAddress.getData().size() > 0) {
                                for (int i = 0; i < favoriteAddress.getData().size(); i++) {
                                    if (favoriteAddress.getData().get(i).getAddressTypeId().matches("2")) {
                                        tvName.setText(ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getName());
                                        tvLandmark.setText(favoriteAddress.getData().get(i).getGoogle_address());
                                        tvAddress1.setText(favoriteAddress.getData().get(i).getAddress());
                                        latitude = Double.parseDouble(favoriteAddress.getData().get(i).getLatitude());
                                        longitude = Double.parseDouble(favoriteAddress.getData().get(i).getLongitude());
                                        LatLng latLngSelected = new LatLng(latitude, longitude);
                                        checkInsideTheLocationFromAddress(latLngSelected);
                                        break;
                                    }
                                }
                            }
                        } else {
                            checkingRequired = true;
                        }
                        break;
                }
            }
        });

    }

    private void checkInside(double latitude, double longitude, String address) {
        LatLng currentAddressLatLong = new LatLng(latitude, longitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLandmark:
                try {
                    // Restricts autocomplete suggestions to places in country code AE.
                    AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                            .setCountry("AE")
                            .build();

                    Intent autocompleteIntent = new PlaceAutocomplete.IntentBuilder
                            (PlaceAutocomplete.MODE_OVERLAY)
                            .setFilter(typeFilter).build(getActivity());
                    // Request code 133 is the value onActivityResult checks. The call is made on
                    // the host activity, so the result reaches this fragment's onActivityResult
                    // only if that activity forwards it.
                    getActivity().startActivityForResult(autocompleteIntent, 133);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnContinue:
                // Field validation runs first. Only a form that passes is then checked for service
                // coverage.
                if (valid()) {
                    if (locationStatus) {
                        getValues();
                    } else {
                        // Clearing the place text means valid() will fail on the next tap until a
                        // new place is chosen.
                        tvLandmark.setText("");
                        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                            Toast.makeText(getContext(), "Sorry, You are not Under Serviceable Area", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getContext(), "آسف ، أنت لست تحت منطقة الصيانة", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Checks name, then address, then place text, and marks only the first empty field. The place
     * field gets an empty error text, which shows the error icon with no message. A field holding
     * only spaces counts as empty because of trim().
     */
    private boolean valid() {
        boolean status = false;

        if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvName.setError("Please enter your name");
            else
                tvName.setError("يرجى إدخال اسمك");
        } else if (TextUtils.isEmpty(tvAddress1.getText().toString().trim())) {
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                tvAddress1.setError("Please enter your Address");
            else
                tvAddress1.setError("الرجاء إدخال عنوانك");
        } else if (TextUtils.isEmpty(tvLandmark.getText().toString().trim())) {
            tvLandmark.setError("");
        } else {
            status = true;
        }

        // This override returns true even when a field is empty, but only while checkingRequired
        // is false.
        if (!checkingRequired) {
            return true;
        }
        return status;
    }

    private void getValues() {
        // Every text value is trimmed, and an empty field becomes "". The model never gets null
        // from the form fields.
        AddressSelectionClass addressSelectionClass = new AddressSelectionClass();
        addressSelectionClass.setAddressType(String.valueOf(mAddressType));
        // String.valueOf keeps full double precision, for example 25.2048 becomes "25.2048". When
        // no location was chosen, the value is "0.0".
        addressSelectionClass.setLatitude(String.valueOf(latitude));
        addressSelectionClass.setLongitude(String.valueOf(longitude));
        if (!TextUtils.isEmpty(tvName.getText().toString().trim()))
            addressSelectionClass.setName(tvName.getText().toString().trim());
        else
            addressSelectionClass.setName("");

        // No last-name value is taken from the form. tvLastName is bound in initViews but never
        // read.
        addressSelectionClass.setLastName("");

        if (!TextUtils.isEmpty(tvAddress1.getText().toString().trim()))
            addressSelectionClass.setAddress(tvAddress1.getText().toString().trim());
        else
            addressSelectionClass.setAddress("");

        if (!TextUtils.isEmpty(tvLandmark.getText().toString().trim()))
            addressSelectionClass.setGoogleAddress(tvLandmark.getText().toString().trim());
        else
            addressSelectionClass.setGoogleAddress("");

        // Replaces the typed address with tvSelectedAddress only while checkingRequired is false.
        if (!checkingRequired) {
            addressSelectionClass.setAddress(tvSelectedAddress.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(tvComments.getText().toString().trim()))
            addressSelectionClass.setComments(tvComments.getText().toString().trim());
        else
            addressSelectionClass.setComments("");

        // Saved before the fragment swap so the payment screen can read the address from
        // preferences.
        ObjectFactory.getInstance().getAppPreference(getActivity()).setAddressDetails(addressSelectionClass);
        // The payment screen gets the typed address and the place text joined: "Villa 12" and
        // "Al Wasl Road" arrive as "Villa 12, Al Wasl Road". The stored AddressSelectionClass
        // keeps the two apart.
        PaymentGateWaySelectionFragment fragment = new PaymentGateWaySelectionFragment(cartId, tvAddress1.getText().toString() + ", " + tvLandmark.getText().toString(), total, totalTaxes, discountId, fromWhere, paymentType, discountCost, grandTotal);
        // Replaces whatever fragment is in llContainer without adding to the back stack, so Back
        // does not return to this form.
        getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Place place = null;
        // Only results tagged 133, the autocomplete launch from onClick, are handled. A cancelled
        // picker does nothing and leaves the earlier place and coordinates in place.
        if (requestCode == 133) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                place = PlaceAutocomplete.getPlace(getActivity(), data);
                checkInsideTheLocation(place);

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // The returned status is read but not used, so a picker error shows nothing to the
                // user.
                PlaceAutocomplete.getStatus(getActivity(), data);
            }
        }
    }

    /**
     * Stores the place's coordinates and address text first, then tests the point against each
     * polygon in list order. The first polygon that contains it sets locationStatus true and ends
     * the method, so the failure branch never runs. With no polygons at all, neither branch runs:
     * locationStatus keeps its previous value and the place text stays.
     */
    private void checkInsideTheLocation(Place place) {
        mSelectedPickyupAddress = place.getAddress().toString();
        latitude = place.getLatLng().latitude;
        longitude = place.getLatLng().longitude;
        tvLandmark.setText(mSelectedPickyupAddress);
        for (int i = 0; i < rectOptions.size(); i++) {
            // Passing false tests the polygon with straight edges in Mercator projection instead
            // of great-circle edges.
            if (PolyUtil.containsLocation(place.getLatLng(), rectOptions.get(i).getPoints(), false)) {
                locationStatus = true;
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reject only after no serviceable region contains the point
        if (!rectOptions.isEmpty()) {
            // Only the place text and address are cleared here. The latitude and longitude from
            // this place stay in the fields, but locationStatus false blocks Continue.
            locationStatus = false;
            tvLandmark.setText("");
            tvAddress1.setText("");
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "Sorry, You are not under serviceable area.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "آسف ، أنت لست تحت منطقة الصيانة.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same polygon test as checkInsideTheLocation, for a saved address. It does not touch
     * latitude, longitude or the place text, which the radio listener has already set.
     */
    private void checkInsideTheLocationFromAddress(LatLng place) {
        for (int i = 0; i < rectOptions.size(); i++) {
            if (PolyUtil.containsLocation(place, rectOptions.get(i).getPoints(), false)) {
                locationStatus = true;
                if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                    Toast.makeText(getActivity(), "You are under serviceable area.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "أنت تحت منطقة الصيانة.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reject only after no serviceable region contains the point
        if (!rectOptions.isEmpty()) {
            locationStatus = false;
            tvLandmark.setText("");
            tvAddress1.setText("");
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                Toast.makeText(getActivity(), "Sorry, You are not under serviceable area.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "آسف ، أنت لست تحت منطقة الصيانة.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Produces exactly one PolygonOptions per region, even for a region with no coordinates. That
     * region gives an empty polygon, which containsLocation never matches. A null regions list
     * would throw here.
     */
    private void setPoligonCoordinates(List<Region> regionsList) {
        for (int i = 0; i < regionsList.size(); i++) {
            PolygonOptions rectOptionsUser;
            // Reset for each region. Without it, a region with an empty coordinate string would
            // reuse the points of the region before it.
            latlanModel = new ArrayList<>();
            if (!TextUtils.isEmpty(regionsList.get(i).getPolygonCoordinatesApp())) {
                String coordinatesJson = regionsList.get(i).getPolygonCoordinatesApp();
                // The coordinate string is parsed as a JSON array of LatLngModel. Malformed JSON
                // throws from Gson, and an unparsable lat or lng string makes parseDouble throw.
                // Neither is caught.
                LatLngModel[] coordinates = new Gson().fromJson(coordinatesJson, LatLngModel[].class);
                this.latlanModel = new ArrayList<>(Arrays.asList(coordinates));
            }
            ArrayList<LatLng> latLngs = new ArrayList<>();
            for (int i1 = 0; i1 < latlanModel.size(); i1++) {
                LatLng latLng = new LatLng(Double.parseDouble(latlanModel.get(i1).getLat()), Double.parseDouble(latlanModel.get(i1).getLng()));
                latLngs.add(latLng);
            }
            // The points are added in the order stored. Whether the ring is closed depends on the
            // stored data, since containsLocation treats the first and last points as joined.
            rectOptionsUser = new PolygonOptions().addAll(latLngs);
            rectOptions.add(rectOptionsUser);
        }
    }

    /*
    Favorite Address Api call
     */
    private void apiCallForFavAddress() {
        // The result is used only after the server answers. The radio listener reads the stored
        // copy, so a radio tap made before the response arrives sees the previous saved list.
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getFavoriteAddress("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        // bytes() reads and consumes the body, so the same string is reused for
                        // both the status check and the Gson parse.
                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The status value must be exactly "success". Any other status, or a
                        // response with an empty data list, leaves the stored favourites as they
                        // were, so old entries are not wiped.
                        if (jsonObject.getString("status").matches("success")) {
                            Gson gson = new Gson();
                            FavoriteAddress favoriteAddress = gson.fromJson(responseString, FavoriteAddress.class);
                            if (favoriteAddress.getData().size() > 0) {
                                // Stores the raw response JSON. The radio listener parses this
                                // same string into FavoriteAddress.
                                ObjectFactory.getInstance().getAppPreference(getActivity()).setFavoriteAddress(responseString);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first display both this and onResume run, so two fetches are started. Each one
        // overwrites the stored copy only with a successful, non-empty list.
        apiCallForFavAddress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes favourites on every return to the fragment, so addresses saved on another
        // screen show up on the next radio tap.
        apiCallForFavAddress();
    }
}
