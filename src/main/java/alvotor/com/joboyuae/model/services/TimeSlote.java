/*
 * Holds one time slot read by Gson from the keys from and to, both kept as unparsed strings, so
 * comparing or ordering slots needs parsing elsewhere.
 */
package alvotor.com.joboyuae.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlote {

    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
