/*
 * Holds one deal entry from a "data" array: title, location, merchant, code, type, end date, image
 * and terms, each as a raw string. Gson sets the fields by their @SerializedName keys and leaves a
 * field null when its key is absent.
 */
package alvotor.com.joboyuae.model.dealsDetailsNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("merchant")
    @Expose
    private String merchant;
    /**
     * code is kept as text, so leading zeros or letters survive unchanged.
     */
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * type is a free string; the model does not restrict it to known values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * offer_end_date is not parsed here; any date arithmetic must parse it first.
     */
    @SerializedName("offer_end_date")
    @Expose
    private String offerEndDate;
    @SerializedName("offer_image")
    @Expose
    private String offerImage;
    /**
     * terms is one string, not a list.
     */
    @SerializedName("terms")
    @Expose
    private String terms;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

}
