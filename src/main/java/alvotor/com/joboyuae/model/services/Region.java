/*
 * Holds a region's Arabic name and its app polygon coordinates, both parsed by Gson as strings.
 */
package alvotor.com.joboyuae.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    @SerializedName("name_arabic")
    @Expose
    private String nameArabic;
    /**
     * The polygon arrives as one string, so any code that draws or tests the area must parse it
     * into points itself.
     */
    @SerializedName("polygon_coordinates_app")
    @Expose
    private String polygonCoordinatesApp;

    public String getNameArabic() {
        return nameArabic;
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    public String getPolygonCoordinatesApp() {
        return polygonCoordinatesApp;
    }

    public void setPolygonCoordinatesApp(String polygonCoordinatesApp) {
        this.polygonCoordinatesApp = polygonCoordinatesApp;
    }

}
