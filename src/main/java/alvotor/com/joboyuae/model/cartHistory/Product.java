/*
 * Describes one line of a cart-history order, read from an element of the "products" array; every
 * field is a String, including quantity and total price.
 */
package alvotor.com.joboyuae.model.cartHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The Arabic name sits beside the English one; the model holds both and leaves the choice of
     * which to show to its callers.
     */
    @SerializedName("name_arabic")
    @Expose
    private String nameArabic;
    /**
     * Quantity arrives as text, so "2" must be parsed before it is used in arithmetic.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("total_price")
    @Expose
    private String totalPrice;
    @SerializedName("description")
    @Expose
    private String description;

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
