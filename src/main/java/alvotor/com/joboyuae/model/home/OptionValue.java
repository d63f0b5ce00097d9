/*
 * Describes one selectable option value read from JSON by Gson. It holds its quantity, a price and
 * a weight, each paired with its own operator string. All six values are Strings, returned as
 * stored with no parsing. The class never combines a price or weight with its operator, so
 * whatever code adjusts a total must read both fields of each pair and interpret them itself.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionValue {

    @SerializedName("option_value")
    @Expose
    private String optionValue;
    /**
     * Quantity is text; any stock comparison needs parsing and a null check for an absent key.
     */
    @SerializedName("option_qty")
    @Expose
    private String optionQty;
    @SerializedName("option_price")
    @Expose
    private String optionPrice;
    /**
     * Kept apart from optionPrice; this class never applies it, so a caller computing a final
     * price must read both fields together.
     */
    @SerializedName("option_price_operator")
    @Expose
    private String optionPriceOperator;
    /**
     * Weight and its operator mirror the price pair: two independent Strings that nothing here
     * combines.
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

    public String getOptionQty() {
        return optionQty;
    }

    public void setOptionQty(String optionQty) {
        this.optionQty = optionQty;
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
