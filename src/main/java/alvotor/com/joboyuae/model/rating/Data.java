/*
 * Holds the rating status of one order as Gson reads it: whether the user has rated, the order
 * request id, the provider name, the category name and the order creation date, each as a string
 * with plain accessors.
 */
package alvotor.com.joboyuae.model.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * The rated status is kept as the raw text sent under user_rated_status, so callers test it by
     * comparing strings, not by reading a boolean.
     */
    @SerializedName("user_rated_status")
    @Expose
    private String userRatedStatus;
    @SerializedName("order_req_id")
    @Expose
    private String orderReqId;
    @SerializedName("order_service_provider_name")
    @Expose
    private String orderServiceProviderName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * The creation date is unparsed text, and formatting it is left to callers.
     */
    @SerializedName("order_create_date")
    @Expose
    private String orderCreateDate;

    public String getUserRatedStatus() {
        return userRatedStatus;
    }

    public void setUserRatedStatus(String userRatedStatus) {
        this.userRatedStatus = userRatedStatus;
    }

    public String getOrderReqId() {
        return orderReqId;
    }

    public void setOrderReqId(String orderReqId) {
        this.orderReqId = orderReqId;
    }

    public String getOrderServiceProviderName() {
        return orderServiceProviderName;
    }

    public void setOrderServiceProviderName(String orderServiceProviderName) {
        this.orderServiceProviderName = orderServiceProviderName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

}
