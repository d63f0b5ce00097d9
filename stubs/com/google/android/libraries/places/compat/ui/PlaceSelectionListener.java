// Stand-in for the PlaceSelectionListener of the Places compatibility library
// (com.google.android.libraries.places.compat, which no Maven repository here serves).
package com.google.android.libraries.places.compat.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.compat.Place;

public interface PlaceSelectionListener {

    void onPlaceSelected(Place place);

    void onError(Status status);
}
