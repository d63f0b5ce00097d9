/*
 * Carries an order's header fields from the "order" object, each kept as the raw JSON string, so
 * amounts such as grand_total need parsing before any arithmetic. Gson fills the fields by their
 * @SerializedName keys; @Expose only matters when the Gson instance is built to exclude fields
 * without it.
 */
package alvotor.com.joboyuae.model.cartHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("order_code")
    @Expose
    private String orderCode;
    @SerializedName("schedule_date")
    @Expose
    private String scheduleDate;
    /**
     * Discount, grand total and tax are strings; a value like "12.50" must go through a numeric
     * parse, which throws on empty or non-numeric text.
     */
    @SerializedName("total_discount")
    @Expose
    private String totalDiscount;
    @SerializedName("grand_total")
    @Expose
    private String grandTotal;
    @SerializedName("total_tax")
    @Expose
    private String totalTax;
    /**
     * Stored as sent; the model does no mapping of payment modes to fixed values.
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("address")
    @Expose
    private String address;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
