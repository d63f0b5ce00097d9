/*
 * Top-level Gson target reading the "data" object into the login Data; getData() returns null when
 * it is absent.
 */
package alvotor.com.joboyuae.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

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
