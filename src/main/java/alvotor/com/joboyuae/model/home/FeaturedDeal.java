/*
 * Holds a featured deal's id and city_icon string, the only two keys Gson reads into it; other
 * keys in the object are ignored.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedDeal {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("city_icon")
    @Expose
    private String city_icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_icon() {
        return city_icon;
    }

    public void setCity_icon(String city_icon) {
        this.city_icon = city_icon;
    }

}
