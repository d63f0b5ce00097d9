/*
 * Links a product to a category and a store by holding the category_id and store_id strings; the
 * fields and their accessors keep the JSON underscore names unchanged.
 */
package alvotor.com.joboyuae.model.store.productList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryID {

    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("store_id")
    @Expose
    private String store_id;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

}
