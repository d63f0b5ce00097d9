/*
 * Holds one top-level store category as Gson reads it: its English and Arabic names and a nested
 * list of SubCategory entries, so a two-level category tree comes from one JSON object.
 */
package alvotor.com.joboyuae.model.store.storeCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_name_arabic")
    @Expose
    private String categoryNameArabic;
    /**
     * This is null when sub_categories is absent, so callers must check it before iterating.
     */
    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategories = null;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameArabic() {
        return categoryNameArabic;
    }

    public void setCategoryNameArabic(String categoryNameArabic) {
        this.categoryNameArabic = categoryNameArabic;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

}
