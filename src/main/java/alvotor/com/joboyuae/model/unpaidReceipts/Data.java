/*
 * Holds one JSON record of an order together with its customer, service provider, schedule,
 * transaction and cost details, as plain fields that Gson fills by reflection. Each field is bound
 * to a snake_case JSON key through @SerializedName, so the Java name and the key may differ. Each
 * field also carries @Expose, so the object still maps fully when Gson is built to skip fields
 * that lack it. Every field except pickupAddress is a String, so amounts, counts, coordinates,
 * dates and status flags reach callers as raw text. The getters and setters only read and replace
 * these references, with no validation, defaulting or shared state.
 */
package alvotor.com.joboyuae.model.unpaidReceipts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one and every field
 * starts as null. A key that is absent from the JSON, or present with a JSON null, leaves its
 * field null, so readers must check for null before parsing or comparing any value.
 */
public class Data {

    @SerializedName("order_req_id")
    @Expose
    private String orderReqId;
    @SerializedName("order_type")
    @Expose
    private String orderType;
    /**
     * Identifiers like this one stay text even when the JSON sends them as numbers: Gson writes a
     * JSON 42 into a String field as "42". Lookups and comparisons must use that string form and
     * String.equals, since == compares references.
     */
    @SerializedName("broadcast_id")
    @Expose
    private String broadcastId;
    @SerializedName("order_reg_no")
    @Expose
    private String orderRegNo;
    /**
     * The category ids and the category name are stored under separate keys, and nothing here
     * checks that the name belongs to the ids.
     */
    @SerializedName("main_category_id")
    @Expose
    private String mainCategoryId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * Country, state and city arrive as separate strings alongside serviceCity, and nothing here
     * links them or checks that they agree.
     */
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("service_city")
    @Expose
    private String serviceCity;
    /**
     * This is plain address text, unlike pickupAddress just below, which is typed Object and can
     * hold structured JSON.
     */
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Typed Object so Gson accepts any JSON shape under this key. With Gson's default Object
     * handling, a JSON object becomes a map, an array becomes a list, a number becomes a Double, a
     * string stays a String and null stays null. For example, a JSON 12 arrives as Double 12.0,
     * not as an Integer.
     */
    @SerializedName("pickup_address")
    @Expose
    private Object pickupAddress;
    /**
     * The customer's id, name, country code, mobile number and email are kept under separate keys.
     * A caller building a full phone number must join the code and the number itself, after
     * checking both for null.
     */
    @SerializedName("order_user_id")
    @Expose
    private String orderUserId;
    @SerializedName("order_user_name")
    @Expose
    private String orderUserName;
    @SerializedName("order_user_country_code")
    @Expose
    private String orderUserCountryCode;
    @SerializedName("order_user_mobile_no")
    @Expose
    private String orderUserMobileNo;
    @SerializedName("order_user_email")
    @Expose
    private String orderUserEmail;
    @SerializedName("user_address_type")
    @Expose
    private String userAddressType;
    /**
     * The service provider's contact details mirror the customer group above, again with country
     * code and mobile stored apart.
     */
    @SerializedName("order_service_provider_id")
    @Expose
    private String orderServiceProviderId;
    @SerializedName("order_service_provider_email")
    @Expose
    private String orderServiceProviderEmail;
    @SerializedName("order_service_provider_name")
    @Expose
    private String orderServiceProviderName;
    @SerializedName("order_service_provider_country_code")
    @Expose
    private String orderServiceProviderCountryCode;
    @SerializedName("order_service_provider_mobile")
    @Expose
    private String orderServiceProviderMobile;
    /**
     * Status values like this one are Strings whose meaning depends on what the sender uses. Gson
     * turns a JSON number or boolean into its text, so 1 arrives as "1" and true arrives as
     * "true", and checks must compare against those strings.
     */
    @SerializedName("providing_status")
    @Expose
    private String providingStatus;
    /**
     * Request dates and times are kept as separate unparsed strings in whatever format the JSON
     * sends. Combining a date with its time for sorting or display is left to the caller.
     */
    @SerializedName("order_requested_date")
    @Expose
    private String orderRequestedDate;
    @SerializedName("order_requested_time")
    @Expose
    private String orderRequestedTime;
    @SerializedName("order_request_end_date")
    @Expose
    private String orderRequestEndDate;
    @SerializedName("order_request_end_time")
    @Expose
    private String orderRequestEndTime;
    /**
     * Three independent description texts; none is derived from another, and any of them may be
     * null.
     */
    @SerializedName("title_description")
    @Expose
    private String titleDescription;
    @SerializedName("order_job_description")
    @Expose
    private String orderJobDescription;
    @SerializedName("sp_description")
    @Expose
    private String spDescription;
    /**
     * The unit price arrives as text and must be parsed before use in arithmetic. new
     * BigDecimal("250.50") keeps the decimal exactly. Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on an empty string.
     */
    @SerializedName("order_unit_price")
    @Expose
    private String orderUnitPrice;
    @SerializedName("order_total_hours_working")
    @Expose
    private String orderTotalHoursWorking;
    /**
     * Job start and end times are independent strings. Any duration has to be worked out by the
     * caller after parsing both.
     */
    @SerializedName("order_job_start_time")
    @Expose
    private String orderJobStartTime;
    @SerializedName("order_job_end_time")
    @Expose
    private String orderJobEndTime;
    @SerializedName("order_job_ended_by")
    @Expose
    private String orderJobEndedBy;
    /**
     * The total and the paid amount are held independently. Nothing here keeps the paid amount at
     * or below the total, or keeps the paid status in step with either amount.
     */
    @SerializedName("order_total_payment_amount")
    @Expose
    private String orderTotalPaymentAmount;
    @SerializedName("order_paid_amount")
    @Expose
    private String orderPaidAmount;
    @SerializedName("order_paid_status")
    @Expose
    private String orderPaidStatus;
    /**
     * The key is exactly "ordr_payment_mode", and the field and accessor names follow it. Any
     * rename must keep the annotation string unchanged, or the value stops loading.
     */
    @SerializedName("ordr_payment_mode")
    @Expose
    private String ordrPaymentMode;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("order_estimate")
    @Expose
    private String orderEstimate;
    /**
     * The reassign and additional-charge statuses are separate flags; setting one leaves the other
     * as it was.
     */
    @SerializedName("order_reassign_status")
    @Expose
    private String orderReassignStatus;
    @SerializedName("additional_charge_status")
    @Expose
    private String additionalChargeStatus;
    @SerializedName("booking_type")
    @Expose
    private String bookingType;
    /**
     * Four separate notification flags; each setter touches only its own field.
     */
    @SerializedName("notification_status")
    @Expose
    private String notificationStatus;
    @SerializedName("app_notification_status")
    @Expose
    private String appNotificationStatus;
    @SerializedName("app_history_notification_status")
    @Expose
    private String appHistoryNotificationStatus;
    @SerializedName("app_history_joboy_notification_status")
    @Expose
    private String appHistoryJoboyNotificationStatus;
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;
    /**
     * Reschedule date, time and count are all text. Comparing counts as strings puts "10" before
     * "9", so parse them with Integer.parseInt before any numeric comparison.
     */
    @SerializedName("last_reschedule_date")
    @Expose
    private String lastRescheduleDate;
    @SerializedName("last_reschedule_time")
    @Expose
    private String lastRescheduleTime;
    @SerializedName("reschedule_count")
    @Expose
    private String rescheduleCount;
    /**
     * Creation-time text sits here and again under created_on below. The two are read from
     * different keys and may hold different values.
     */
    @SerializedName("order_create_date")
    @Expose
    private String orderCreateDate;
    @SerializedName("order_review_status")
    @Expose
    private String orderReviewStatus;
    /**
     * The review point stays text even when it is numeric, so it must be parsed before averaging
     * or comparing.
     */
    @SerializedName("closed_order_review_point")
    @Expose
    private String closedOrderReviewPoint;
    /**
     * Reschedule and cancel amounts arrive as text like the other money fields. cancelPaidStatus
     * is stored beside them and is never derived from them.
     */
    @SerializedName("reschedule_paid_amount")
    @Expose
    private String reschedulePaidAmount;
    @SerializedName("cancel_paid_amount")
    @Expose
    private String cancelPaidAmount;
    @SerializedName("cancel_paid_status")
    @Expose
    private String cancelPaidStatus;
    @SerializedName("scheduled_type")
    @Expose
    private String scheduledType;
    /**
     * The two rated-status flags come from separate keys and change independently.
     */
    @SerializedName("user_rated_status")
    @Expose
    private String userRatedStatus;
    @SerializedName("joboy_rated_status")
    @Expose
    private String joboyRatedStatus;
    @SerializedName("coupon_status")
    @Expose
    private String couponStatus;
    /**
     * The reason id and the reason text are set independently, so either can be present without
     * the other.
     */
    @SerializedName("reason_id")
    @Expose
    private String reasonId;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("quotation_id")
    @Expose
    private String quotationId;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    /**
     * Before-work and after-work image values are plain strings, kept apart from the numbered
     * image slots below.
     */
    @SerializedName("before_work_image")
    @Expose
    private String beforeWorkImage;
    @SerializedName("after_work_image")
    @Expose
    private String afterWorkImage;
    /**
     * Latitude and longitude stay as text: Double.parseDouble("25.2") gives 25.2. Any map or
     * distance use needs both values parsed and non-null.
     */
    @SerializedName("order_latitude")
    @Expose
    private String orderLatitude;
    @SerializedName("order_longitude")
    @Expose
    private String orderLongitude;
    /**
     * This address id is separate from the address text above, and nothing here ties the two
     * together.
     */
    @SerializedName("customer_address_id")
    @Expose
    private String customerAddressId;
    /**
     * Five fixed image slots rather than a list, so gathering them means reading each getter and
     * skipping nulls. A JSON array or object under any of these keys does not fit a String field
     * and makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("image1")
    @Expose
    private String image1;
    @SerializedName("image2")
    @Expose
    private String image2;
    @SerializedName("image3")
    @Expose
    private String image3;
    @SerializedName("image4")
    @Expose
    private String image4;
    @SerializedName("image5")
    @Expose
    private String image5;
    /**
     * A second group of ids and amounts under transaction_ keys sits beside the order_ fields in
     * the same flat object. Values such as transactionTotalAmount and orderTotalPaymentAmount are
     * stored separately, and nothing here keeps them equal.
     */
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("transaction_job_id")
    @Expose
    private String transactionJobId;
    @SerializedName("transaction_customer_id")
    @Expose
    private String transactionCustomerId;
    @SerializedName("transaction_seeker_id")
    @Expose
    private String transactionSeekerId;
    /**
     * The key is exactly "transaction_totoal_hrs", and the field name follows it, so the
     * annotation string must stay as written.
     */
    @SerializedName("transaction_totoal_hrs")
    @Expose
    private String transactionTotoalHrs;
    @SerializedName("total_working_unit")
    @Expose
    private String totalWorkingUnit;
    @SerializedName("transaction_amount")
    @Expose
    private String transactionAmount;
    @SerializedName("transaction_total_amount")
    @Expose
    private String transactionTotalAmount;
    /**
     * A discount amount may arrive with or without a promo code id, so check each one on its own.
     */
    @SerializedName("promocode_id")
    @Expose
    private String promocodeId;
    @SerializedName("discount_amount")
    @Expose
    private String discountAmount;
    @SerializedName("transaction_status")
    @Expose
    private String transactionStatus;
    @SerializedName("transaction_date")
    @Expose
    private String transactionDate;
    @SerializedName("transaction_cancel_amount")
    @Expose
    private String transactionCancelAmount;
    /**
     * The key is exactly "transaction_reshedule_amount"; as with the other oddly spelled keys,
     * keep the annotation string unchanged.
     */
    @SerializedName("transaction_reshedule_amount")
    @Expose
    private String transactionResheduleAmount;
    @SerializedName("additional_charge")
    @Expose
    private String additionalCharge;
    @SerializedName("material_charge")
    @Expose
    private String materialCharge;
    @SerializedName("cashback_amount")
    @Expose
    private String cashbackAmount;
    /**
     * The cost breakdown is stored item by item beside totalCost and margin. No sum is computed
     * here, so totalCost is whatever the JSON sent, not service plus additional plus material plus
     * other cost.
     */
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("service_cost")
    @Expose
    private String serviceCost;
    @SerializedName("additional_cost")
    @Expose
    private String additionalCost;
    @SerializedName("material_cost")
    @Expose
    private String materialCost;
    @SerializedName("other_cost")
    @Expose
    private String otherCost;
    @SerializedName("bonus")
    @Expose
    private String bonus;
    @SerializedName("total_cost")
    @Expose
    private String totalCost;
    @SerializedName("margin")
    @Expose
    private String margin;
    /**
     * Settlement status and date are independent strings; a status can be set while the date is
     * still null.
     */
    @SerializedName("settlement_status")
    @Expose
    private String settlementStatus;
    @SerializedName("settlement_date")
    @Expose
    private String settlementDate;
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    /**
     * This is held separately from ordrPaymentMode, and the two can carry different values.
     */
    @SerializedName("transaction_mode")
    @Expose
    private String transactionMode;

    /**
     * Free text that is null when the key is absent, mapped the same way as every field above.
     */
    @SerializedName("comments")
    @Expose
    private String comments;

    /**
     * Every accessor pair below follows one pattern. The getter returns the stored reference as it
     * is, null included. The setter replaces it without checks. Setting a field to null drops its
     * key from Gson output unless that Gson instance is set to serialize nulls.
     */
    public String getOrderReqId() {
        return orderReqId;
    }

    public void setOrderReqId(String orderReqId) {
        this.orderReqId = orderReqId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getOrderRegNo() {
        return orderRegNo;
    }

    public void setOrderRegNo(String orderRegNo) {
        this.orderRegNo = orderRegNo;
    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns whatever runtime type Gson built for this key, or whatever a caller last set. The
     * Object signature gives no help, so test with instanceof before casting.
     */
    public Object getPickupAddress() {
        return pickupAddress;
    }

    /**
     * Accepts any object. When this instance is serialized with Gson, the value is written by its
     * runtime type, so a map becomes a JSON object and a String becomes a JSON string.
     */
    public void setPickupAddress(Object pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public String getOrderUserCountryCode() {
        return orderUserCountryCode;
    }

    public void setOrderUserCountryCode(String orderUserCountryCode) {
        this.orderUserCountryCode = orderUserCountryCode;
    }

    public String getOrderUserMobileNo() {
        return orderUserMobileNo;
    }

    public void setOrderUserMobileNo(String orderUserMobileNo) {
        this.orderUserMobileNo = orderUserMobileNo;
    }

    public String getOrderUserEmail() {
        return orderUserEmail;
    }

    public void setOrderUserEmail(String orderUserEmail) {
        this.orderUserEmail = orderUserEmail;
    }

    public String getUserAddressType() {
        return userAddressType;
    }

    public void setUserAddressType(String userAddressType) {
        this.userAddressType = userAddressType;
    }

    public String getOrderServiceProviderId() {
        return orderServiceProviderId;
    }

    public void setOrderServiceProviderId(String orderServiceProviderId) {
        this.orderServiceProviderId = orderServiceProviderId;
    }

    public String getOrderServiceProviderEmail() {
        return orderServiceProviderEmail;
    }

    public void setOrderServiceProviderEmail(String orderServiceProviderEmail) {
        this.orderServiceProviderEmail = orderServiceProviderEmail;
    }

    public String getOrderServiceProviderName() {
        return orderServiceProviderName;
    }

    public void setOrderServiceProviderName(String orderServiceProviderName) {
        this.orderServiceProviderName = orderServiceProviderName;
    }

    public String getOrderServiceProviderCountryCode() {
        return orderServiceProviderCountryCode;
    }

    public void setOrderServiceProviderCountryCode(String orderServiceProviderCountryCode) {
        this.orderServiceProviderCountryCode = orderServiceProviderCountryCode;
    }

    public String getOrderServiceProviderMobile() {
        return orderServiceProviderMobile;
    }

    public void setOrderServiceProviderMobile(String orderServiceProviderMobile) {
        this.orderServiceProviderMobile = orderServiceProviderMobile;
    }

    public String getProvidingStatus() {
        return providingStatus;
    }

    public void setProvidingStatus(String providingStatus) {
        this.providingStatus = providingStatus;
    }

    public String getOrderRequestedDate() {
        return orderRequestedDate;
    }

    public void setOrderRequestedDate(String orderRequestedDate) {
        this.orderRequestedDate = orderRequestedDate;
    }

    public String getOrderRequestedTime() {
        return orderRequestedTime;
    }

    public void setOrderRequestedTime(String orderRequestedTime) {
        this.orderRequestedTime = orderRequestedTime;
    }

    public String getOrderRequestEndDate() {
        return orderRequestEndDate;
    }

    public void setOrderRequestEndDate(String orderRequestEndDate) {
        this.orderRequestEndDate = orderRequestEndDate;
    }

    public String getOrderRequestEndTime() {
        return orderRequestEndTime;
    }

    public void setOrderRequestEndTime(String orderRequestEndTime) {
        this.orderRequestEndTime = orderRequestEndTime;
    }

    public String getTitleDescription() {
        return titleDescription;
    }

    public void setTitleDescription(String titleDescription) {
        this.titleDescription = titleDescription;
    }

    public String getOrderJobDescription() {
        return orderJobDescription;
    }

    public void setOrderJobDescription(String orderJobDescription) {
        this.orderJobDescription = orderJobDescription;
    }

    public String getSpDescription() {
        return spDescription;
    }

    public void setSpDescription(String spDescription) {
        this.spDescription = spDescription;
    }

    /**
     * Returns the raw text, so a caller doing arithmetic must parse it first. For example, "40"
     * parses to 40 with Double.parseDouble, while null or "" throws.
     */
    public String getOrderUnitPrice() {
        return orderUnitPrice;
    }

    public void setOrderUnitPrice(String orderUnitPrice) {
        this.orderUnitPrice = orderUnitPrice;
    }

    public String getOrderTotalHoursWorking() {
        return orderTotalHoursWorking;
    }

    public void setOrderTotalHoursWorking(String orderTotalHoursWorking) {
        this.orderTotalHoursWorking = orderTotalHoursWorking;
    }

    public String getOrderJobStartTime() {
        return orderJobStartTime;
    }

    public void setOrderJobStartTime(String orderJobStartTime) {
        this.orderJobStartTime = orderJobStartTime;
    }

    public String getOrderJobEndTime() {
        return orderJobEndTime;
    }

    public void setOrderJobEndTime(String orderJobEndTime) {
        this.orderJobEndTime = orderJobEndTime;
    }

    public String getOrderJobEndedBy() {
        return orderJobEndedBy;
    }

    public void setOrderJobEndedBy(String orderJobEndedBy) {
        this.orderJobEndedBy = orderJobEndedBy;
    }

    public String getOrderTotalPaymentAmount() {
        return orderTotalPaymentAmount;
    }

    public void setOrderTotalPaymentAmount(String orderTotalPaymentAmount) {
        this.orderTotalPaymentAmount = orderTotalPaymentAmount;
    }

    public String getOrderPaidAmount() {
        return orderPaidAmount;
    }

    public void setOrderPaidAmount(String orderPaidAmount) {
        this.orderPaidAmount = orderPaidAmount;
    }

    /**
     * Returns the status string exactly as received. It is never recomputed from the total or paid
     * amounts, even after their setters run.
     */
    public String getOrderPaidStatus() {
        return orderPaidStatus;
    }

    public void setOrderPaidStatus(String orderPaidStatus) {
        this.orderPaidStatus = orderPaidStatus;
    }

    public String getOrdrPaymentMode() {
        return ordrPaymentMode;
    }

    public void setOrdrPaymentMode(String ordrPaymentMode) {
        this.ordrPaymentMode = ordrPaymentMode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderEstimate() {
        return orderEstimate;
    }

    public void setOrderEstimate(String orderEstimate) {
        this.orderEstimate = orderEstimate;
    }

    public String getOrderReassignStatus() {
        return orderReassignStatus;
    }

    public void setOrderReassignStatus(String orderReassignStatus) {
        this.orderReassignStatus = orderReassignStatus;
    }

    public String getAdditionalChargeStatus() {
        return additionalChargeStatus;
    }

    public void setAdditionalChargeStatus(String additionalChargeStatus) {
        this.additionalChargeStatus = additionalChargeStatus;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getAppNotificationStatus() {
        return appNotificationStatus;
    }

    public void setAppNotificationStatus(String appNotificationStatus) {
        this.appNotificationStatus = appNotificationStatus;
    }

    public String getAppHistoryNotificationStatus() {
        return appHistoryNotificationStatus;
    }

    public void setAppHistoryNotificationStatus(String appHistoryNotificationStatus) {
        this.appHistoryNotificationStatus = appHistoryNotificationStatus;
    }

    public String getAppHistoryJoboyNotificationStatus() {
        return appHistoryJoboyNotificationStatus;
    }

    public void setAppHistoryJoboyNotificationStatus(String appHistoryJoboyNotificationStatus) {
        this.appHistoryJoboyNotificationStatus = appHistoryJoboyNotificationStatus;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getLastRescheduleDate() {
        return lastRescheduleDate;
    }

    public void setLastRescheduleDate(String lastRescheduleDate) {
        this.lastRescheduleDate = lastRescheduleDate;
    }

    public String getLastRescheduleTime() {
        return lastRescheduleTime;
    }

    public void setLastRescheduleTime(String lastRescheduleTime) {
        this.lastRescheduleTime = lastRescheduleTime;
    }

    /**
     * Returns text. Integer.parseInt("3") gives 3, but "3.0", which Gson yields when the JSON
     * sends 3.0, throws NumberFormatException.
     */
    public String getRescheduleCount() {
        return rescheduleCount;
    }

    public void setRescheduleCount(String rescheduleCount) {
        this.rescheduleCount = rescheduleCount;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public String getOrderReviewStatus() {
        return orderReviewStatus;
    }

    public void setOrderReviewStatus(String orderReviewStatus) {
        this.orderReviewStatus = orderReviewStatus;
    }

    public String getClosedOrderReviewPoint() {
        return closedOrderReviewPoint;
    }

    public void setClosedOrderReviewPoint(String closedOrderReviewPoint) {
        this.closedOrderReviewPoint = closedOrderReviewPoint;
    }

    public String getReschedulePaidAmount() {
        return reschedulePaidAmount;
    }

    public void setReschedulePaidAmount(String reschedulePaidAmount) {
        this.reschedulePaidAmount = reschedulePaidAmount;
    }

    public String getCancelPaidAmount() {
        return cancelPaidAmount;
    }

    public void setCancelPaidAmount(String cancelPaidAmount) {
        this.cancelPaidAmount = cancelPaidAmount;
    }

    public String getCancelPaidStatus() {
        return cancelPaidStatus;
    }

    public void setCancelPaidStatus(String cancelPaidStatus) {
        this.cancelPaidStatus = cancelPaidStatus;
    }

    public String getScheduledType() {
        return scheduledType;
    }

    public void setScheduledType(String scheduledType) {
        this.scheduledType = scheduledType;
    }

    public String getUserRatedStatus() {
        return userRatedStatus;
    }

    public void setUserRatedStatus(String userRatedStatus) {
        this.userRatedStatus = userRatedStatus;
    }

    public String getJoboyRatedStatus() {
        return joboyRatedStatus;
    }

    public void setJoboyRatedStatus(String joboyRatedStatus) {
        this.joboyRatedStatus = joboyRatedStatus;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getBeforeWorkImage() {
        return beforeWorkImage;
    }

    public void setBeforeWorkImage(String beforeWorkImage) {
        this.beforeWorkImage = beforeWorkImage;
    }

    public String getAfterWorkImage() {
        return afterWorkImage;
    }

    public void setAfterWorkImage(String afterWorkImage) {
        this.afterWorkImage = afterWorkImage;
    }

    /**
     * Returns raw text, which must be parsed together with the longitude before any coordinate
     * use.
     */
    public String getOrderLatitude() {
        return orderLatitude;
    }

    public void setOrderLatitude(String orderLatitude) {
        this.orderLatitude = orderLatitude;
    }

    public String getOrderLongitude() {
        return orderLongitude;
    }

    public void setOrderLongitude(String orderLongitude) {
        this.orderLongitude = orderLongitude;
    }

    public String getCustomerAddressId() {
        return customerAddressId;
    }

    public void setCustomerAddressId(String customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionJobId() {
        return transactionJobId;
    }

    public void setTransactionJobId(String transactionJobId) {
        this.transactionJobId = transactionJobId;
    }

    public String getTransactionCustomerId() {
        return transactionCustomerId;
    }

    public void setTransactionCustomerId(String transactionCustomerId) {
        this.transactionCustomerId = transactionCustomerId;
    }

    public String getTransactionSeekerId() {
        return transactionSeekerId;
    }

    public void setTransactionSeekerId(String transactionSeekerId) {
        this.transactionSeekerId = transactionSeekerId;
    }

    public String getTransactionTotoalHrs() {
        return transactionTotoalHrs;
    }

    public void setTransactionTotoalHrs(String transactionTotoalHrs) {
        this.transactionTotoalHrs = transactionTotoalHrs;
    }

    public String getTotalWorkingUnit() {
        return totalWorkingUnit;
    }

    public void setTotalWorkingUnit(String totalWorkingUnit) {
        this.totalWorkingUnit = totalWorkingUnit;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionTotalAmount() {
        return transactionTotalAmount;
    }

    public void setTransactionTotalAmount(String transactionTotalAmount) {
        this.transactionTotalAmount = transactionTotalAmount;
    }

    public String getPromocodeId() {
        return promocodeId;
    }

    public void setPromocodeId(String promocodeId) {
        this.promocodeId = promocodeId;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionCancelAmount() {
        return transactionCancelAmount;
    }

    public void setTransactionCancelAmount(String transactionCancelAmount) {
        this.transactionCancelAmount = transactionCancelAmount;
    }

    public String getTransactionResheduleAmount() {
        return transactionResheduleAmount;
    }

    public void setTransactionResheduleAmount(String transactionResheduleAmount) {
        this.transactionResheduleAmount = transactionResheduleAmount;
    }

    public String getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(String additionalCharge) {
        this.additionalCharge = additionalCharge;
    }

    public String getMaterialCharge() {
        return materialCharge;
    }

    public void setMaterialCharge(String materialCharge) {
        this.materialCharge = materialCharge;
    }

    public String getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(String serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getAdditionalCost() {
        return additionalCost;
    }

    public void setAdditionalCost(String additionalCost) {
        this.additionalCost = additionalCost;
    }

    public String getMaterialCost() {
        return materialCost;
    }

    public void setMaterialCost(String materialCost) {
        this.materialCost = materialCost;
    }

    public String getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(String otherCost) {
        this.otherCost = otherCost;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * Returns the total as sent. It is not recomputed when a setter changes one of the cost items.
     */
    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(String settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    /**
     * May be null or an empty string, so code that displays it should handle both cases.
     */
    public String getComments() {
        return comments;
    }

    /**
     * Replaces the text. A null here removes the comments key from default Gson output.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }
}
