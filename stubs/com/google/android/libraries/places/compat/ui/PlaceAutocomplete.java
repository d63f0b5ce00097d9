// Stand-in for the PlaceAutocomplete of the Places compatibility library
// (com.google.android.libraries.places.compat, which no Maven repository here serves): it opens
// the same screen as the play-services-places stand-in and reads the same answer.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;

public class PlaceAutocomplete {

    public static Place getPlace(Context context, Intent intent) {
        final com.google.android.gms.location.places.Place place =
                com.google.android.gms.location.places.ui.PlaceAutocomplete.getPlace(context, intent);
        if (place == null) {
            return null;
        }
        return new Place() {
            @Override
            public CharSequence getName() {
                return place.getName();
            }

            @Override
            public CharSequence getAddress() {
                return place.getAddress();
            }

            @Override
            public LatLng getLatLng() {
                return place.getLatLng();
            }
        };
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
