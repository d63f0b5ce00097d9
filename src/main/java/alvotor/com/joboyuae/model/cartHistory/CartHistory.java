/*
 * Top-level Gson target whose single "data" object is read into Data; getData() returns null when
 * that key is missing.
 */
package alvotor.com.joboyuae.model.cartHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartHistory {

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
