/*
 * Carries one price line parsed by Gson: a description, a price and a rate difference, each stored
 * as text under its JSON key and read or replaced through plain accessors that do no checks.
 */
package alvotor.com.joboyuae.model.pricemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Filled from the key rate_diff, and left null when that key is absent.
     */
    @SerializedName("rate_diff")
    @Expose
    private String rateDiff;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRateDiff() {
        return rateDiff;
    }

    public void setRateDiff(String rateDiff) {
        this.rateDiff = rateDiff;
    }

}
