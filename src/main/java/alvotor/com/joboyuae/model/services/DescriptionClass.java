/*
 * Describes one question of a service form as Gson reads it: the question text, type, max, rate,
 * rate type and options, each kept as a string, plus an extra total string that carries no JSON
 * annotations.
 */
package alvotor.com.joboyuae.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DescriptionClass {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Max and rate are text, so any arithmetic on them needs parsing first.
     */
    @SerializedName("max")
    @Expose
    private String max;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("rate_type")
    @Expose
    private String rateType;
    @SerializedName("options")
    @Expose
    private String options;

    private String total;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
