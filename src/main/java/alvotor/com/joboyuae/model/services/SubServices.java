/*
 * Holds one sub-service parsed by Gson: its English and Arabic names plus its items and its rates,
 * each kept as a single string.
 */
package alvotor.com.joboyuae.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubServices {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_arabic")
    @Expose
    private String name_arabic;
    /**
     * Items and rates are single strings rather than lists, so any breakdown by item has to be
     * parsed out of them by the caller. Both stay null when their keys are absent.
     */
    @SerializedName("items")
    @Expose
    private String items;
    @SerializedName("rates")
    @Expose
    private String rates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_arabic() {
        return name_arabic;
    }

    public void setName_arabic(String name_arabic) {
        this.name_arabic = name_arabic;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getRates() {
        return rates;
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

}
