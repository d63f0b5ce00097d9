/*
 * Holds only the app polygon coordinates string of a region, read by Gson from
 * polygon_coordinates_app and left unparsed for callers.
 */
package alvotor.com.joboyuae.model.store.myCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    @SerializedName("polygon_coordinates_app")
    @Expose
    private String polygonCoordinatesApp;

    public String getPolygonCoordinatesApp() {
        return polygonCoordinatesApp;
    }

    public void setPolygonCoordinatesApp(String polygonCoordinatesApp) {
        this.polygonCoordinatesApp = polygonCoordinatesApp;
    }

}
