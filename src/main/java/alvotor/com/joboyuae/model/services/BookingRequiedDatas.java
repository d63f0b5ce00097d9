/*
 * Gathers the details of one booking in a single mutable object: service identity and total, date
 * and time, coordinates, several address variants, a promo code, chosen sub-services and image
 * paths. It has no Gson annotations and does no validation or parsing. Each member is a plain
 * getter or setter that stores or returns exactly the reference it is given. Callers build it with
 * the no-argument constructor and fill it one setter at a time. Any value not yet set reads as
 * null, except the five strings that start empty.
 */
package alvotor.com.joboyuae.model.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookingRequiedDatas {
    /**
     * Fields with no access modifier are package-private, so other classes in this package can
     * read or write them directly without going through the setters.
     */
    String serviceID;
    /**
     * The total, latitude and longitude are kept as text; nothing here converts them to numbers,
     * so whoever reads them must parse them and handle null or malformed values.
     */
    String total;
    String serviceName;
    /**
     * The field name starts with a capital letter, so setServiceDate assigns it without "this.":
     * its parameter differs only in case and does not shadow the field.
     */
    String ServiceDate;
    String time;
    String latitude;
    String longitude;
    String typeOfService;

    private String pickupAddres;
    String appliedPromocode;
    String address;
    String addressType;
    /**
     * googleAddress and address are separate values. Setting one never changes the other, and each
     * must be filled by its own setter.
     */
    String categoryType,googleAddress;

    /**
     * The setter keeps the caller's map itself rather than a copy, so later changes made through
     * either reference show up in both places.
     */
    private HashMap<String, ArrayList<SubserviceItem>> subserviceDetails;
    /**
     * Set independently of subserviceDetails; this class never checks the two against each other.
     */
    private List<String> keyList;
    private String orderType;
    private String subsubService;
    private String selectedSubService;
    /**
     * These five fields start as empty strings rather than null, so their getters return an empty
     * string until a setter runs. A caller can still store null through the setter.
     */
    private String pickupTypedAddress="";
    private String pickupGoogleAddress="";
    private String surgeDetails="";
    private String pickAddress="";
    private String pickGoogleAddress="";
    /**
     * Starts null and is stored by reference when set, so a list changed after setImagePaths is
     * seen by later getImagePaths calls.
     */
    private List<String> imagePaths;



    public String getSurgeDetails() {
        return surgeDetails;
    }

    public void setSurgeDetails(String surgeDetails) {
        this.surgeDetails = surgeDetails;
    }

    public String getPickAddress() {
        return pickAddress;
    }

    public void setPickAddress(String pickAddress) {
        this.pickAddress = pickAddress;
    }

    public String getPickGoogleAddress() {
        return pickGoogleAddress;
    }

    public void setPickGoogleAddress(String pickGoogleAddress) {
        this.pickGoogleAddress = pickGoogleAddress;
    }

    public String getSelectedSubService() {
        return selectedSubService;
    }

    public void setSelectedSubService(String selectedSubService) {
        this.selectedSubService = selectedSubService;
    }

    public String getSubsubService() {
        return subsubService;
    }

    public void setSubsubService(String subsubService) {
        this.subsubService = subsubService;
    }

    public String getGoogleAddress() {
        return googleAddress;
    }

    public void setGoogleAddress(String googleAddress) {
        this.googleAddress = googleAddress;
    }

    public String getCategoryType() {
        return categoryType;
    }

    /**
     * Leaves every field at its initial value. There is no constructor with arguments, so all data
     * arrives through setters, in any order.
     */
    public BookingRequiedDatas() {
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDate() {
        return ServiceDate;
    }

    public void setServiceDate(String serviceDate) {
        ServiceDate = serviceDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getTypeOfService() {
        return typeOfService;
    }

    public void setTypeOfService(String typeOfService) {
        this.typeOfService = typeOfService;
    }

    public String getAppliedPromocode() {
        return appliedPromocode;
    }

    public void setAppliedPromocode(String appliedPromocode) {
        this.appliedPromocode = appliedPromocode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setOrderType(String order_type) {
        this.orderType=order_type;
    }
    public String getOrderType(){
        return this.orderType;
    }

    public void setSubserviceDetails(HashMap<String, ArrayList<SubserviceItem>> subserviceDetails) {
        this.subserviceDetails=subserviceDetails;
    }

    public HashMap<String, ArrayList<SubserviceItem>> getSubserviceDetails(){
        return this.subserviceDetails;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList=keyList;
    }
    public List<String> getKeyList(){
        return this.keyList;
    }

    /**
     * pickupAddres is distinct from pickupTypedAddress, pickupGoogleAddress, pickAddress and
     * pickGoogleAddress. Each has its own accessor pair and none updates another.
     */
    public void setPickupAddres(String pickupAddres) {
        this.pickupAddres=pickupAddres;
    }

    public String getPickupAddres() {
        return this.pickupAddres;
    }

    public String getPickupTypedAddress() {
        return pickupTypedAddress;
    }

    public void setPickupTypedAddress(String pickupTypedAddress) {
        this.pickupTypedAddress = pickupTypedAddress;
    }

    public String getPickupGoogleAddress() {
        return pickupGoogleAddress;
    }

    public void setPickupGoogleAddress(String pickupGoogleAddress) {
        this.pickupGoogleAddress = pickupGoogleAddress;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }
}
