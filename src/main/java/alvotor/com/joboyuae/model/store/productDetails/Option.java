/*
 * Holds one product option as Gson reads it: its name, its type, the text under
 * option_price_variation, and a list of OptionValue choices.
 */
package alvotor.com.joboyuae.model.store.productDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Option {

    @SerializedName("option_name")
    @Expose
    private String optionName;
    /**
     * The type is free text, so code that branches on it must compare strings.
     */
    @SerializedName("option_type")
    @Expose
    private String optionType;
    /**
     * Stored unparsed, like every other field here.
     */
    @SerializedName("option_price_variation")
    @Expose
    private String optionPriceVariation;
    /**
     * This is null when option_values is absent, while an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("option_values")
    @Expose
    private List<OptionValue> optionValues = null;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionPriceVariation() {
        return optionPriceVariation;
    }

    public void setOptionPriceVariation(String optionPriceVariation) {
        this.optionPriceVariation = optionPriceVariation;
    }

    public List<OptionValue> getOptionValues() {
        return optionValues;
    }

    public void setOptionValues(List<OptionValue> optionValues) {
        this.optionValues = optionValues;
    }

}
