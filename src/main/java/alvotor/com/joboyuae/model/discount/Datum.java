/*
 * Maps one discount offer from JSON through Gson. Each @SerializedName key fills a String field,
 * and plain accessors read and write it. Prices, percentages, counts and limits all stay as text,
 * so any arithmetic on them happens after parsing at the call site. One extra boolean, visible,
 * carries no JSON annotations and is read and written only through its own accessor pair.
 */
package alvotor.com.joboyuae.model.discount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("offer_id")
    @Expose
    private String offerId;
    @SerializedName("offer_type")
    @Expose
    private String offerType;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    @SerializedName("offer_title_arabic")
    @Expose
    private String offerTitleArabic;
    @SerializedName("offer_img")
    @Expose
    private String offerImg;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    /**
     * Percentage, price list, price limit and minimum order amount are all Strings, so something
     * like offerPercentage "10" must be parsed before applying it. A null or non-numeric value
     * would make Integer.parseInt throw.
     */
    @SerializedName("offer_percentage")
    @Expose
    private String offerPercentage;
    @SerializedName("offer_price_list")
    @Expose
    private String offerPriceList;
    @SerializedName("offer_description")
    @Expose
    private String offerDescription;

    /**
     * The Java name keeps the underscore form of the JSON key, and its getter and setter follow
     * that spelling, unlike the camel-case fields around it.
     */
    @SerializedName("offer_description_arabic")
    @Expose
    private String offer_description_arabic;

    /**
     * Placed above the offerPriceLimit field it returns; member order inside a class body has no
     * effect on which field is used.
     */
    public String getOfferPriceLimit() {
        return offerPriceLimit;
    }

    public void setOfferPriceLimit(String offerPriceLimit) {
        this.offerPriceLimit = offerPriceLimit;
    }

    @SerializedName("offer_price_limit")
    @Expose
    private String offerPriceLimit;

    public String getOffer_description_arabic() {
        return offer_description_arabic;
    }

    public void setOffer_description_arabic(String offer_description_arabic) {
        this.offer_description_arabic = offer_description_arabic;
    }

    /**
     * Usage count, payment category and usage are stored as raw text, and nothing in this class
     * checks them against each other.
     */
    @SerializedName("offer_usage_count")
    @Expose
    private String offerUsageCount;
    @SerializedName("payment_category")
    @Expose
    private String paymentCategory;

    @SerializedName("usage")
    @Expose
    private String usage;


    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;

    private boolean visible;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferTitleArabic() {
        return offerTitleArabic;
    }

    public void setOfferTitleArabic(String offerTitleArabic) {
        this.offerTitleArabic = offerTitleArabic;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public void setOfferImg(String offerImg) {
        this.offerImg = offerImg;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getOfferPriceList() {
        return offerPriceList;
    }

    public void setOfferPriceList(String offerPriceList) {
        this.offerPriceList = offerPriceList;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getOfferUsageCount() {
        return offerUsageCount;
    }

    public void setOfferUsageCount(String offerUsageCount) {
        this.offerUsageCount = offerUsageCount;
    }

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(String paymentCategory) {
        this.paymentCategory = paymentCategory;
    }

    /**
     * The only writer of visible in this class; a newly built object starts with false.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Named getVisible rather than isVisible, so callers must use this exact name.
     */
    public boolean getVisible() {
        return visible;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }
}
