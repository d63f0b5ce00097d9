/*
 * Holds a price response's conditions text in English and Arabic, a list of Review entries and a
 * nested list of Datum entries.
 */
package alvotor.com.joboyuae.model.pricemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("conditions")
    @Expose
    private String conditions;
    @SerializedName("conditions_arabic")
    @Expose
    private String conditionsArabic;
    /**
     * Both lists start null and stay null, not empty, when their keys are absent.
     */
    @SerializedName("reviews")
    @Expose
    private List<Review> reviews = null;
    /**
     * This field reads a second "data" key inside the outer "data" object, so the JSON nests data
     * within data.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getConditionsArabic() {
        return conditionsArabic;
    }

    public void setConditionsArabic(String conditionsArabic) {
        this.conditionsArabic = conditionsArabic;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

}
