/*
 * Holds one product summary as Gson reads it for a product list: an id, English and Arabic names,
 * a list of image strings, a price string and a list of CategoryID links.
 */
package alvotor.com.joboyuae.model.store.productList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_arabic")
    @Expose
    private String nameArabic;
    /**
     * This is null rather than empty when the image key is missing, so guard it before reading the
     * first image.
     */
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Because this is a list, one product can carry several category and store pairs, and nothing
     * here removes duplicates.
     */
    @SerializedName("category")
    @Expose
    private List<CategoryID> category = null;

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

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<CategoryID> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryID> category) {
        this.category = category;
    }

}
