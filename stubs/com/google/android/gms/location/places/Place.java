// Stand-in for the Place of play-services-places (the com.google.android.gms.location.places
// package, which no Maven repository here serves): the name, address and position the app reads.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
