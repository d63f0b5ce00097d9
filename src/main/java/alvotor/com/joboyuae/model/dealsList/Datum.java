/*
 * Holds one deal in a list response with id, category, merchant, title, image, payment type and
 * end date, all strings filled by Gson from the annotated keys.
 */
package alvotor.com.joboyuae.model.dealsList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * id is held as a string, so a numeric id from the JSON arrives as its text form.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("merchant_name")
    @Expose
    private String merchantName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("offer_image")
    @Expose
    private String offer_image;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("offer_end_date")
    @Expose
    private String offerEndDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOffer_image() {
        return offer_image;
    }

    public void setOffer_image(String offer_image) {
        this.offer_image = offer_image;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

}
