// Stand-in for the Place of the Places compatibility library
// (com.google.android.libraries.places.compat, which no Maven repository here serves): the name,
// address and position the app reads.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
