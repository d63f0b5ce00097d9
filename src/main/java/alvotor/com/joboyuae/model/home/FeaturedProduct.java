/*
 * Holds one featured product with id, names, images, price, store and category, as read by Gson
 * from the annotated keys. Only image is a list; the rest are single strings, and a missing key
 * leaves its field null.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedProduct {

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
     * image is a JSON array of strings; it stays null, not empty, when absent, so taking the first
     * image means checking for null and for size zero first.
     */
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    /**
     * price is text, so "15.00" must be parsed before arithmetic.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("store")
    @Expose
    private String store;
    /**
     * Category id and name arrive as two separate strings.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;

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

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
