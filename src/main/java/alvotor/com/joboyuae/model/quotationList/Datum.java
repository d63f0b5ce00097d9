/*
 * Represents one quotation row that Gson fills from the data array held by QuotationList: an id, a
 * first and last name under the sp_ keys, a creation time and an amount, all as strings.
 */
package alvotor.com.joboyuae.model.quotationList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * First and last name arrive as separate keys, so any display of the full name has to join
     * them and cope with either one being null.
     */
    @SerializedName("sp_first_name")
    @Expose
    private String spFirstName;
    @SerializedName("sp_last_name")
    @Expose
    private String spLastName;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpFirstName() {
        return spFirstName;
    }

    public void setSpFirstName(String spFirstName) {
        this.spFirstName = spFirstName;
    }

    public String getSpLastName() {
        return spLastName;
    }

    public void setSpLastName(String spLastName) {
        this.spLastName = spLastName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
