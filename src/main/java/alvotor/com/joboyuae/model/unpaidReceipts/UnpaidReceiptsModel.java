/*
 * Gson wrapper for a response whose JSON holds one "data" object, read and replaced through its
 * getter and setter.
 */
package alvotor.com.joboyuae.model.unpaidReceipts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnpaidReceiptsModel {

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
