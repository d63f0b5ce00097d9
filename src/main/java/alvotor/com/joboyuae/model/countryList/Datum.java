/*
 * Holds one country entry that Gson fills from JSON, with each @SerializedName key copied into the
 * matching private field. The getters and setters only read and write those fields, with no checks
 * or conversion. Every value is kept as a String, so a caller that needs a number must parse it.
 * It must also handle null for any key the payload left out.
 */
package alvotor.com.joboyuae.model.countryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("country_name")
    @Expose
    private String countryName;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Kept as text rather than an int, so comparing a typed phone number's length against it needs
     * Integer.parseInt and a guard for null or non-numeric text.
     */
    @SerializedName("mobile_length")
    @Expose
    private String mobileLength;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_logo")
    @Expose
    private String countryLogo;
    /**
     * The blank line before the field does not detach these annotations; both still apply to
     * countryAlpha2Code.
     */
    @SerializedName("country_alpha2_code")
    @Expose

    private String countryAlpha2Code;
    /**
     * Currency and share message are stored exactly as received; nothing here formats or validates
     * them.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobileLength() {
        return mobileLength;
    }

    public void setMobileLength(String mobileLength) {
        this.mobileLength = mobileLength;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public String getCountryAlpha2Code() {
        return countryAlpha2Code;
    }

    public void setCountryAlpha2Code(String countryAlpha2Code) {
        this.countryAlpha2Code = countryAlpha2Code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

}
