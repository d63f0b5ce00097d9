/*
 * Holds the detail of one deal as read from a "data" object: merchant, offer text, payment, end
 * date, image and buy-option fields. Every field is a String taken as sent, so amounts, dates and
 * limits need parsing before use, and any absent key leaves its field null. Gson writes the fields
 * through reflection, so the setters are only needed by code that builds or edits an instance
 * itself.
 */
package alvotor.com.joboyuae.model.dealsDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("merchant_name")
    @Expose
    private String merchantName;
    /**
     * payment_amount is text; "49.00" becomes a number only after a numeric conversion, which
     * fails on empty input.
     */
    @SerializedName("payment_amount")
    @Expose
    private String paymentAmount;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("merchant_location")
    @Expose
    private String merchantLocation;
    /**
     * offer_image is stored exactly as sent; nothing here checks it or completes it as an address.
     */
    @SerializedName("offer_image")
    @Expose
    private String offerImage;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    /**
     * offer_end_date is not parsed; its format is whatever the server sends.
     */
    @SerializedName("offer_end_date")
    @Expose
    private String offerEndDate;
    @SerializedName("terms")
    @Expose
    private String terms;
    @SerializedName("introduction")
    @Expose
    private String introduction;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * max_buyoption and buyoption are both strings, so comparing them as limits needs each parsed,
     * for example 5 against 2, because comparing the text would put "10" before "9".
     */
    @SerializedName("max_buyoption")
    @Expose
    private String maxBuyoption;
    @SerializedName("buyoption")
    @Expose
    private String buyoption;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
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

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMaxBuyoption() {
        return maxBuyoption;
    }

    public void setMaxBuyoption(String maxBuyoption) {
        this.maxBuyoption = maxBuyoption;
    }

    public String getBuyoption() {
        return buyoption;
    }

    public void setBuyoption(String buyoption) {
        this.buyoption = buyoption;
    }

}
