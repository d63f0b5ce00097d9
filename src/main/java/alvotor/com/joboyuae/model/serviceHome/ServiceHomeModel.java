/*
 * Top level of the service home response: its data object holds the category list, which is
 * reached through getData().getCategories().
 */
package alvotor.com.joboyuae.model.serviceHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceHomeModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
