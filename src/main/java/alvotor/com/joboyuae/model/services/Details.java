/*
 * Receives a service's settings from JSON through Gson and holds every value as a String,
 * including values named like flags, amounts or times. The @SerializedName strings tie fields to
 * JSON keys, so a Java field can be renamed freely but editing an annotation value changes which
 * key is read. Field declarations are mixed in with accessors; Gson finds fields by reflection, so
 * their position in the source has no effect. Each label has an Arabic counterpart under its own
 * key. The class never falls back from one to the other, so a missing Arabic key simply yields
 * null.
 */
package alvotor.com.joboyuae.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson uses the implicit no-argument one, and every field
 * whose key is missing from the input stays null.
 */
public class Details {

    /**
     * id is held as a String. Gson's built-in String handling also accepts a JSON number here and
     * stores its text, so either form of id deserializes.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("name_arabic")
    @Expose
    private String name_arabic;
    /**
     * The Java name cityIcon differs from the key city_icon; the annotation, not the field name,
     * decides the mapping. The same holds for every camel-case field below.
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
    /**
     * paytype, payment_method and payment_required are three separate keys. This class stores each
     * raw string and attaches no meaning to any of them.
     */
    @SerializedName("paytype")
    @Expose
    private String paytype;
    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;
    /**
     * min_time_required and min_amt_required arrive as strings. A numeric comparison needs the
     * caller to parse them and cope with null or non-numeric text.
     */
    @SerializedName("min_time_required")
    @Expose
    private String minTimeRequired;
    @SerializedName("min_amt_required")
    @Expose
    private String minAmtRequired;
    @SerializedName("main_category_id")
    @Expose
    private String mainCategoryId;
    @SerializedName("featured")
    @Expose
    private String featured;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    /**
     * This and the other "required"-style flags are text, including description_required,
     * subservice_required, payment_required, promocode_required, datetime_required and
     * onepage_checkout. Callers must compare string values, and a missing key gives null rather
     * than false.
     */
    @SerializedName("show_provider_price")
    @Expose
    private String showProviderPrice;
    @SerializedName("description_required")
    @Expose
    private String descriptionRequired;
    /**
     * datetime_table, description_table and multiplier_table are single strings. Any structure
     * inside them is not parsed here.
     */
    @SerializedName("datetime_table")
    @Expose
    private String datetime_table;
    @SerializedName("subservice_required")
    @Expose
    private String subservice_required;

    /**
     * addressLabel uses camel case while address_label_arabic keeps the JSON spelling. Accessor
     * names follow the field names, so the pair is read with getAddressLabel and
     * getAddress_label_arabic.
     */
    @SerializedName("address_label")
    @Expose
    private String addressLabel;
    @SerializedName("address_label_arabic")
    @Expose
    private String address_label_arabic;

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
    @SerializedName("onepage_checkout")
    @Expose
    private String onepageCheckout;
    /**
     * pickup_label is declared here, but its accessors sit further down beside service_label. The
     * Arabic variant below has its own key and accessors.
     */
    @SerializedName("pickup_label")
    @Expose
    private String pickup_label;

    @SerializedName("pickup_label_arabic")
    @Expose
    private String pickup_label_arabic;

    @SerializedName("service_label_arabic")
    @Expose
    private String service_label_arabic;

    @SerializedName("charge_label_arabic")
    @Expose
    private String charge_label_arabic;
    @SerializedName("requirement_label_arabic")
    @Expose
    private String requirement_label_arabic;

    public String getPickup_label_arabic() {
        return pickup_label_arabic;
    }

    public void setPickup_label_arabic(String pickup_label_arabic) {
        this.pickup_label_arabic = pickup_label_arabic;
    }

    public String getService_label_arabic() {
        return service_label_arabic;
    }

    public void setService_label_arabic(String service_label_arabic) {
        this.service_label_arabic = service_label_arabic;
    }

    public String getCharge_label_arabic() {
        return charge_label_arabic;
    }

    public void setCharge_label_arabic(String charge_label_arabic) {
        this.charge_label_arabic = charge_label_arabic;
    }

    public String getRequirement_label_arabic() {
        return requirement_label_arabic;
    }

    public void setRequirement_label_arabic(String requirement_label_arabic) {
        this.requirement_label_arabic = requirement_label_arabic;
    }

    public String getAddress_label_arabic() {
        return address_label_arabic;
    }

    public void setAddress_label_arabic(String address_label_arabic) {
        this.address_label_arabic = address_label_arabic;
    }

    /**
     * multiplier_type and multiplier_table are independent keys. The class does not require one to
     * be present when the other is.
     */
    @SerializedName("multiplier_type")
    @Expose
    private String multiplier_type;
    @SerializedName("multiplier_table")
    @Expose
    private String multiplier_table;

    public String getMultiplier_type() {
        return multiplier_type;
    }

    public void setMultiplier_type(String multiplier_type) {
        this.multiplier_type = multiplier_type;
    }

    public String getMultiplier_table() {
        return multiplier_table;
    }

    public void setMultiplier_table(String multiplier_table) {
        this.multiplier_table = multiplier_table;
    }

    /**
     * charge_label pairs with charge_label_arabic above. Each is read from its own key, and
     * neither affects the other's value.
     */
    @SerializedName("charge_label")
    @Expose
    private String charge_label;


    public String getCharge_label() {
        return charge_label;
    }

    public void setCharge_label(String charge_label) {
        this.charge_label = charge_label;
    }

    /**
     * categoryprice_required is another flag held as text. Although it is declared midway through
     * the class, it maps exactly like the fields at the top.
     */
    @SerializedName("categoryprice_required")
    @Expose
    private String categoryprice_required;

    public String getCategoryprice_required() {
        return categoryprice_required;
    }

    public void setCategoryprice_required(String categoryprice_required) {
        this.categoryprice_required = categoryprice_required;
    }

    /**
     * subservice_type is a separate key from subservice_required. Both are stored as given, and no
     * rule links their values.
     */
    @SerializedName("subservice_type")
    @Expose
    private String subservice_type;

    public String getSubservice_type() {
        return subservice_type;
    }

    public void setSubservice_type(String subservice_type) {
        this.subservice_type = subservice_type;
    }


    /**
     * requirement_label and service_label are declared among the accessors. Like the other labels,
     * each lacks any link to its Arabic counterpart beyond sharing a naming pattern.
     */
    @SerializedName("requirement_label")
    @Expose
    private String requirement_label;

    public String getRequirement_label() {
        return requirement_label;
    }

    public void setRequirement_label(String requirement_label) {
        this.requirement_label = requirement_label;
    }

    @SerializedName("service_label")
    @Expose
    private String service_label;

    public String getService_label() {
        return service_label;
    }

    public void setService_label(String service_label) {
        this.service_label = service_label;
    }

    public String getPickup_label() {
        return pickup_label;
    }

    public void setPickup_label(String pickup_label) {
        this.pickup_label = pickup_label;
    }


    /**
     * availability is kept as a raw string. This class neither checks it against any set of values
     * nor turns it into a boolean or a time range.
     */
    @SerializedName("availability")
    @Expose
    private String availability;

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    /**
     * Returns the untouched datetime_table text, or null if the key was missing.
     */
    public String getDatetime_table() {
        return datetime_table;
    }

    public void setDatetime_table(String datetime_table) {
        this.datetime_table = datetime_table;
    }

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

    public String getCityIcon() {
        return cityIcon;
    }

    public void setCityIcon(String cityIcon) {
        this.cityIcon = cityIcon;
    }

    /**
     * categoryType here is read from the category_type key. BookingRequiedDatas has a field of the
     * same name, but nothing in this class copies the value across.
     */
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

    /**
     * Returns the pickup_address text as received. This class has no link to the several pickup
     * address fields in BookingRequiedDatas.
     */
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
     * onepage_checkout is returned as the raw string, so a caller testing it must handle null when
     * the key was absent.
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

    /**
     * Returns null when the JSON lacks name_arabic; this getter never substitutes name.
     */
    public String getName_arabic() {
        return name_arabic;
    }

    public void setName_arabic(String name_arabic) {
        this.name_arabic = name_arabic;
    }
}
