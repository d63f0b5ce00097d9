/*
 * Top-level Gson target reading the "data" object into a home Data, null when that key is absent.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeResponse {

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
