/*
 * Top-level Gson target whose single "data" object becomes a Data; getData() returns null if the
 * key is missing.
 */
package alvotor.com.joboyuae.model.dealsDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealsDetails {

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
