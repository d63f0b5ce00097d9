/*
 * Holds one featured service with id, English and Arabic names, icon, category type and store,
 * each as a string from its JSON key.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedService {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the response has no Arabic name.
     */
    @SerializedName("name_arabic")
    @Expose
    private String nameArabic;
    @SerializedName("city_icon")
    @Expose
    private String cityIcon;
    @SerializedName("category_type")
    @Expose
    private String categoryType;
    /**
     * store is held as a string as sent; the model does not look it up or validate it.
     */
    @SerializedName("store")
    @Expose
    private String store;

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

    public String getNameArabic() {
        return nameArabic;
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    public String getCityIcon() {
        return cityIcon;
    }

    public void setCityIcon(String cityIcon) {
        this.cityIcon = cityIcon;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

}
