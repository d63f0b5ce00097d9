/*
 * Holds one saved address: its type id, the address text, a second address string and the
 * coordinates, all kept as strings.
 */
package alvotor.com.joboyuae.model.favAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("address_type_id")
    @Expose
    private String addressTypeId;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("google_address")
    @Expose
    private String google_address;
    /**
     * Latitude and longitude are strings, so a value like "25.2048" needs parsing, for example
     * with Double.parseDouble, which throws on null or non-numeric text.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getAddressTypeId() {
        return addressTypeId;
    }

    public void setAddressTypeId(String addressTypeId) {
        this.addressTypeId = addressTypeId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoogle_address() {
        return google_address;
    }

    public void setGoogle_address(String google_address) {
        this.google_address = google_address;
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

}
