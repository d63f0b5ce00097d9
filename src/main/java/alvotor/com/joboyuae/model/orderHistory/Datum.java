/*
 * Holds one order-history row: type, order id and number, English and Arabic names, creation and
 * schedule times, and status, all strings read by Gson from the annotated keys.
 */
package alvotor.com.joboyuae.model.orderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * orderid and orderno are separate keys kept as separate strings; the field names match the
     * JSON keys in lower case.
     */
    @SerializedName("orderid")
    @Expose
    private String orderid;
    @SerializedName("orderno")
    @Expose
    private String orderno;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * name_arabic keeps snake_case in the field and accessors, and is null when the key is
     * missing.
     */
    @SerializedName("name_arabic")
    @Expose
    private String name_arabic;
    /**
     * created_on and schedule_time stay unparsed strings, so sorting rows by time needs parsing
     * rather than string comparison.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("schedule_time")
    @Expose
    private String scheduleTime;
    /**
     * status is free text; the model does not restrict it to known values.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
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

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
