/*
 * Holds one chat entry with its request type, message text and creation time, all as strings with
 * no parsing or validation.
 */
package alvotor.com.joboyuae.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("request_type")
    @Expose
    private String requestType;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * created_on stays a raw string, so any ordering or date display must parse it first.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

}
