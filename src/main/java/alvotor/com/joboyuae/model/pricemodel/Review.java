/*
 * Holds one customer review as Gson reads it from JSON: the reviewer name, the rating, the
 * feedback text and the creation time, all kept as strings exactly as received, with accessors
 * that neither parse nor check them.
 */
package alvotor.com.joboyuae.model.pricemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("customer_name")
    @Expose
    private String customerName;
    /**
     * The rating stays text, so code that averages or compares ratings must parse it and handle
     * null or non-numeric values itself.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("feedback")
    @Expose
    private String feedback;
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

}
