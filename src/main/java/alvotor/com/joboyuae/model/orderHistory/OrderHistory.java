/*
 * Gson target whose "data" array becomes a list of order-history Datum rows; the list is null when
 * the key is absent.
 */
package alvotor.com.joboyuae.model.orderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistory {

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
