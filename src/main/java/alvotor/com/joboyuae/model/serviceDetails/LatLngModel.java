/*
 * Holds a latitude and longitude pair read by Gson from the keys lat and lng, kept as strings that
 * callers must parse to numbers before using them as coordinates.
 */
package alvotor.com.joboyuae.model.serviceDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatLngModel {

    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

}
