// Stand-in for the PlaceAutocomplete of play-services-places (the
// com.google.android.gms.location.places package, which no Maven repository here serves): the
// intent opens PlaceAutocompleteActivity, and getPlace/getStatus read the answer it returns.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(PlaceAutocompleteActivity.EXTRA_LATITUDE)) {
            return null;
        }
        final String name = intent.getStringExtra(PlaceAutocompleteActivity.EXTRA_NAME);
        final String address = intent.getStringExtra(PlaceAutocompleteActivity.EXTRA_ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(PlaceAutocompleteActivity.EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(PlaceAutocompleteActivity.EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        if (intent == null) {
            return Status.RESULT_CANCELED;
        }
        return new Status(intent.getIntExtra(PlaceAutocompleteActivity.EXTRA_STATUS_CODE, 0),
                intent.getStringExtra(PlaceAutocompleteActivity.EXTRA_STATUS_MESSAGE));
    }

    public static class IntentBuilder {

        private String country;

        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            country = filter != null ? filter.getCountry() : null;
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(activity, PlaceAutocompleteActivity.class);
            intent.putExtra(PlaceAutocompleteActivity.EXTRA_COUNTRY, country);
            return intent;
        }
    }
}
