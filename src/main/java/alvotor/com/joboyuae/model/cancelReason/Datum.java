/*
 * Holds one entry of the "data" array, with reason_id and reason both read as strings, so a
 * numeric id arrives as its text form.
 */
package alvotor.com.joboyuae.model.cancelReason;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Kept as a String, so ids are compared as text with equals rather than as numbers.
     */
    @SerializedName("reason_id")
    @Expose
    private String reasonId;
    @SerializedName("reason")
    @Expose
    private String reason;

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

}
