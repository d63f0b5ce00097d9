/*
 * Holds one store subcategory read by Gson: an id, an English name, an Arabic name and one image
 * string, with accessors that pass the values through unchanged.
 */
package alvotor.com.joboyuae.model.store.storeCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The Arabic name keeps the name_arabic spelling in both the field and its accessors.
     */
    @SerializedName("name_arabic")
    @Expose
    private String name_arabic;
    /**
     * Image is a single string here, while the product records in this store model carry lists of
     * images.
     */
    @SerializedName("image")
    @Expose
    private String image;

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

    public String getName_arabic() {
        return name_arabic;
    }

    public void setName_arabic(String name_arabic) {
        this.name_arabic = name_arabic;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
