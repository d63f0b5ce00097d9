/*
 * Wraps the data array of a cart response as a list of cart lines, or null if the response has no
 * data key.
 */
package alvotor.com.joboyuae.model.store.myCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCartList {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

}
