/*
 * Holds one tax rate string read by Gson from the key rate; parsing it into a number is left to
 * callers.
 */
package alvotor.com.joboyuae.model.store.productDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tax {

    @SerializedName("rate")
    @Expose
    private String rate;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
