/*
 * Holds one cart line as Gson reads it: an id, English and Arabic names, a list of image strings,
 * the price, quantity, tax and tax percentage as strings, and a list of Region objects from this
 * package, each of which holds one polygon string.
 */
package alvotor.com.joboyuae.model.store.myCart;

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
     * This is null, not empty, when the image key is missing, so check it before taking the first
     * element.
     */
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    /**
     * Price, quantity, tax and tax percentage are all strings, and nothing here derives one from
     * another, so a line total must be computed by parsing them.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("tax_percentage")
    @Expose
    private String taxPercentage;
    /**
     * This resolves to myCart.Region, which holds only polygon_coordinates_app and not the Arabic
     * name kept by the services Region.
     */
    @SerializedName("regions")
    @Expose
    private List<Region> regions = null;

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

}
