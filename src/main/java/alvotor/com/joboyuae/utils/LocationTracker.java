/*
 * Reads a location only once, in the constructor, by asking each enabled provider for its last
 * known fix and keeping the newer one. The getters only report that stored result and never
 * refresh it.
 */
package alvotor.com.joboyuae.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS or else the network provider. Without location
 * permission or a fix, canGetLocation() is false and both coordinates are 0.
 */
public class LocationTracker {

    private Location location;

    public LocationTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service the constructor returns early and location stays null.
        if (manager == null) {
            return;
        }
        // GPS is checked first; a network fix replaces it only when its timestamp is strictly
        // later, so on equal times the GPS fix is kept.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A missing permission (SecurityException) or an unknown provider
                // (IllegalArgumentException) skips only that provider and keeps any fix already
                // found.
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
