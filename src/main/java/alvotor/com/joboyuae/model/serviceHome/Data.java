/*
 * Holds the categories array of the service home response; Gson builds each element as a Category,
 * and the list stays null without that key.
 */
package alvotor.com.joboyuae.model.serviceHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

}
