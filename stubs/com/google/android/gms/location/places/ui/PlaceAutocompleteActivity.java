// Stand-in for the autocomplete screen of play-services-places (the
// com.google.android.gms.location.places package, which no Maven repository here serves), shared
// with the places-compat stand-in: the typed place is looked up with android.location.Geocoder,
// kept to the filter's country, and returned with its address and position, or RESULT_ERROR with
// a Status when nothing is found.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteActivity extends Activity {

    public static final String EXTRA_COUNTRY = "places_country", EXTRA_NAME = "places_name",
            EXTRA_ADDRESS = "places_address", EXTRA_LATITUDE = "places_latitude",
            EXTRA_LONGITUDE = "places_longitude", EXTRA_STATUS_CODE = "places_status_code",
            EXTRA_STATUS_MESSAGE = "places_status_message";

    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        Button search = new Button(this);
        search.setText("Search");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(query);
        root.addView(search);
        setContentView(root);
    }

    private void search() {
        final String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            query.setError("Enter a place");
            return;
        }
        if (!Geocoder.isPresent()) {
            answer(text, null);
            return;
        }
        final Geocoder geocoder = new Geocoder(this);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    answerOnUiThread(text, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answerOnUiThread(text, null);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocationName(text, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    answerOnUiThread(text, addresses);
                }
            }).start();
        }
    }

    private void answerOnUiThread(final String text, final List<Address> addresses) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answer(text, addresses);
            }
        });
    }

    private void answer(String text, List<Address> addresses) {
        String country = getIntent().getStringExtra(EXTRA_COUNTRY);
        Address found = null;
        for (Address address : addresses != null ? addresses : new ArrayList<Address>()) {
            if (address.hasLatitude() && address.hasLongitude() && (TextUtils.isEmpty(country)
                    || address.getCountryCode() == null || country.equalsIgnoreCase(address.getCountryCode()))) {
                found = address;
                break;
            }
        }
        Intent result = new Intent();
        if (found == null) {
            result.putExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR);
            result.putExtra(EXTRA_STATUS_MESSAGE, "No place found for " + text);
            setResult(PlaceAutocomplete.RESULT_ERROR, result);
        } else {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
                lines.add(found.getAddressLine(i));
            }
            result.putExtra(EXTRA_NAME, text);
            result.putExtra(EXTRA_ADDRESS, lines.isEmpty() ? text : TextUtils.join(", ", lines));
            result.putExtra(EXTRA_LATITUDE, found.getLatitude());
            result.putExtra(EXTRA_LONGITUDE, found.getLongitude());
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
