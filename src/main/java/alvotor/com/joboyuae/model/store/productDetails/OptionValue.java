/*
 * Holds one choosable value of a product option as Gson reads it: the value text, a price with its
 * operator, and a weight with its operator, all kept as strings.
 */
package alvotor.com.joboyuae.model.store.productDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionValue {

    @SerializedName("option_value")
    @Expose
    private String optionValue;
    /**
     * Price and operator come as separate strings. Applying a choice means parsing the price and
     * reading the operator text, and nothing here does either.
     */
    @SerializedName("option_price")
    @Expose
    private String optionPrice;
    @SerializedName("option_price_operator")
    @Expose
    private String optionPriceOperator;
    /**
     * Weight is split the same way, into a value and an operator.
     */
    @SerializedName("option_weight")
    @Expose
    private String optionWeight;
    @SerializedName("option_weight_operator")
    @Expose
    private String optionWeightOperator;

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionPrice() {
        return optionPrice;
    }

    public void setOptionPrice(String optionPrice) {
        this.optionPrice = optionPrice;
    }

    public String getOptionPriceOperator() {
        return optionPriceOperator;
    }

    public void setOptionPriceOperator(String optionPriceOperator) {
        this.optionPriceOperator = optionPriceOperator;
    }

    public String getOptionWeight() {
        return optionWeight;
    }

    public void setOptionWeight(String optionWeight) {
        this.optionWeight = optionWeight;
    }

    public String getOptionWeightOperator() {
        return optionWeightOperator;
    }

    public void setOptionWeightOperator(String optionWeightOperator) {
        this.optionWeightOperator = optionWeightOperator;
    }

}
