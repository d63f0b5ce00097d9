/*
 * Holds one featured ad with id, name, icon and category type, each taken as a string from its
 * JSON key.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedAds {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("city_icon")
    @Expose
    private String city_icon;
    @SerializedName("category_type")
    @Expose
    private String category_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_icon() {
        return city_icon;
    }

    public void setCity_icon(String city_icon) {
        this.city_icon = city_icon;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

}
