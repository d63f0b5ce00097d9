/*
 * Holds one address record as Gson reads or writes it: the address type, latitude, longitude,
 * first and last name, the typed address, the text under google_address and comments, all as
 * strings with accessors that do no checks.
 */
package alvotor.com.joboyuae.model.store.AddressSelection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressSelectionClass {

    @SerializedName("address_type")
    @Expose
    private String addressType;
    /**
     * Latitude and longitude are text, so they must be parsed to numbers before use as
     * coordinates; a null or malformed value fails at that parse, not here.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Two address fields exist side by side: address and googleAddress are set independently, and
     * nothing here keeps them consistent.
     */
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("google_address")
    @Expose
    private String googleAddress;
    /**
     * Comments stays null when the key is absent from the JSON.
     */
    @SerializedName("comments")
    @Expose
    private String comments;

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoogleAddress() {
        return googleAddress;
    }

    public void setGoogleAddress(String googleAddress) {
        this.googleAddress = googleAddress;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

}
