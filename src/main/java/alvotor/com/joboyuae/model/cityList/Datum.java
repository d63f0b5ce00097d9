/*
 * Holds one city with its id and its English and Arabic names, all as strings filled by Gson from
 * the matching JSON keys.
 */
package alvotor.com.joboyuae.model.cityList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("city_id")
    @Expose
    private String cityId;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    /**
     * Null when the response carries no Arabic name, so any fallback to cityName is left to
     * callers.
     */
    @SerializedName("city_name_arabic")
    @Expose
    private String cityNameArabic;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNameArabic() {
        return cityNameArabic;
    }

    public void setCityNameArabic(String cityNameArabic) {
        this.cityNameArabic = cityNameArabic;
    }

}
