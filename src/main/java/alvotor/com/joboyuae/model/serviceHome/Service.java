/*
 * Carries one service's settings as Gson reads them from JSON, with each @SerializedName key
 * filling a String field. The accessors only store and return values. The many flag-like fields,
 * such as the *_required ones and onepage_checkout, are left as raw text, so deciding what a given
 * value means falls to the code that reads them. Any key the payload omits stays null, and callers
 * testing a flag with equals should call it on the literal to avoid a NullPointerException.
 */
package alvotor.com.joboyuae.model.serviceHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The Arabic name is a separate field from name; choosing which one to show is done outside
     * this class.
     */
    @SerializedName("name_arabic")
    @Expose
    private String name_arabic;
    /**
     * The JSON key is city_icon, and the field is named to match it even though it belongs to a
     * service entry.
     */
    @SerializedName("city_icon")
    @Expose
    private String cityIcon;
    @SerializedName("category_type")
    @Expose
    private String categoryType;
    @SerializedName("price_type")
    @Expose
    private String priceType;
    @SerializedName("paytype")
    @Expose
    private String paytype;
    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;
    /**
     * Minimum time and minimum amount arrive as Strings; checking a booking against them means
     * parsing both and guarding against null or non-numeric text.
     */
    @SerializedName("min_time_required")
    @Expose
    private String minTimeRequired;
    @SerializedName("min_amt_required")
    @Expose
    private String minAmtRequired;
    /**
     * Main category and store ids are kept as Strings, so compare them with equals rather than ==.
     */
    @SerializedName("main_category_id")
    @Expose
    private String mainCategoryId;
    @SerializedName("featured")
    @Expose
    private String featured;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    @SerializedName("show_provider_price")
    @Expose
    private String showProviderPrice;
    /**
     * Each of these required-style fields is an independent String. The class enforces no relation
     * between them, for example between payment_required and payment_method.
     */
    @SerializedName("description_required")
    @Expose
    private String descriptionRequired;
    @SerializedName("description_table")
    @Expose
    private String descriptionTable;
    @SerializedName("payment_required")
    @Expose
    private String paymentRequired;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("promocode_required")
    @Expose
    private String promocodeRequired;
    @SerializedName("datetime_required")
    @Expose
    private String datetimeRequired;
    /**
     * Keeps the underscore form of its JSON key, and its accessors below use the same spelling.
     */
    @SerializedName("subservice_required")
    @Expose
    private String subservice_required;
    @SerializedName("onepage_checkout")
    @Expose
    private String onepageCheckout;

    /**
     * The address label is stored as received, with no default when absent.
     */
    @SerializedName("address_label")
    @Expose
    private String addressLabel;


    /**
     * Sits ahead of the id accessors, but member order has no effect; it still reads
     * subservice_required.
     */
    public String getSubservice_required() {
        return subservice_required;
    }

    public void setSubservice_required(String subservice_required) {
        this.subservice_required = subservice_required;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCityIcon() {
        return cityIcon;
    }

    public void setCityIcon(String cityIcon) {
        this.cityIcon = cityIcon;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getMinTimeRequired() {
        return minTimeRequired;
    }

    public void setMinTimeRequired(String minTimeRequired) {
        this.minTimeRequired = minTimeRequired;
    }

    public String getMinAmtRequired() {
        return minAmtRequired;
    }

    public void setMinAmtRequired(String minAmtRequired) {
        this.minAmtRequired = minAmtRequired;
    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getShowProviderPrice() {
        return showProviderPrice;
    }

    public void setShowProviderPrice(String showProviderPrice) {
        this.showProviderPrice = showProviderPrice;
    }

    public String getDescriptionRequired() {
        return descriptionRequired;
    }

    public void setDescriptionRequired(String descriptionRequired) {
        this.descriptionRequired = descriptionRequired;
    }

    public String getDescriptionTable() {
        return descriptionTable;
    }

    public void setDescriptionTable(String descriptionTable) {
        this.descriptionTable = descriptionTable;
    }

    public String getPaymentRequired() {
        return paymentRequired;
    }

    public void setPaymentRequired(String paymentRequired) {
        this.paymentRequired = paymentRequired;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPromocodeRequired() {
        return promocodeRequired;
    }

    public void setPromocodeRequired(String promocodeRequired) {
        this.promocodeRequired = promocodeRequired;
    }

    public String getDatetimeRequired() {
        return datetimeRequired;
    }

    public void setDatetimeRequired(String datetimeRequired) {
        this.datetimeRequired = datetimeRequired;
    }

    /**
     * Returns the onepage_checkout text unchanged; callers decide what its value means.
     */
    public String getOnepageCheckout() {
        return onepageCheckout;
    }

    public void setOnepageCheckout(String onepageCheckout) {
        this.onepageCheckout = onepageCheckout;
    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

}
