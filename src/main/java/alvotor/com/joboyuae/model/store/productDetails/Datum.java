/*
 * Holds one product's full details as Gson reads them: names and descriptions in English and
 * Arabic, price and weight as strings, and three lists for tax entries, image strings and purchase
 * options, which nest Tax, Option and OptionValue objects.
 */
package alvotor.com.joboyuae.model.store.productDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_arabic")
    @Expose
    private String nameArabic;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("description_arabic")
    @Expose
    private String descriptionArabic;
    /**
     * Price and weight are text, so adjusting them by a chosen option means parsing these values
     * together with that OptionValue's price and weight.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * Tax is a list of Tax objects, each with one rate string, rather than a single value; any of
     * the three lists is null when its key is missing.
     */
    @SerializedName("tax")
    @Expose
    private List<Tax> tax = null;
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    /**
     * Options nest OptionValue lists, so reading a single choice takes two levels of iteration.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionArabic() {
        return descriptionArabic;
    }

    public void setDescriptionArabic(String descriptionArabic) {
        this.descriptionArabic = descriptionArabic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public List<Tax> getTax() {
        return tax;
    }

    public void setTax(List<Tax> tax) {
        this.tax = tax;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

}
