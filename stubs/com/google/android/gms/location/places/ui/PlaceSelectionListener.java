// Stand-in for the PlaceSelectionListener of play-services-places (the
// com.google.android.gms.location.places package, which no Maven repository here serves).
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {

    void onPlaceSelected(Place place);

    void onError(Status status);
}
