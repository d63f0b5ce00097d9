/*
 * Splits the "data" object into one Order and a list of Product lines; either stays null when its
 * key is absent from the JSON, so callers check both before use.
 */
package alvotor.com.joboyuae.model.cartHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

}
