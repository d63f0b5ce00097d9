/*
 * Typed getters and setters over one private preferences store, each pair bound to one key
 * constant. Strings and booleans pass straight through getString/putString and
 * getBoolean/putBoolean. Models and lists pass through getObject/putObject, which convert with the
 * shared Gson instance. Every write uses apply(): the value is visible at once to later reads
 * through the same SharedPreferences, and it is saved to disk in the background. A key never
 * written falls back to a per-getter default: "", "en", "0", false, an empty list, a new empty
 * model, or null.
 */
package alvotor.com.joboyuae.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import alvotor.com.joboyuae.model.countryList.CountrySelection;
import alvotor.com.joboyuae.model.login.Data;
import alvotor.com.joboyuae.model.services.BookingRequiedDatas;
import alvotor.com.joboyuae.model.services.QuoteQuestionsAnswersModel;
import alvotor.com.joboyuae.model.services.ServiceDetails;
import alvotor.com.joboyuae.model.store.AddressSelection.AddressSelectionClass;
import alvotor.com.joboyuae.model.store.myCart.Region;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;

/**
 * The app's stored settings and session, in one SharedPreferences file. Model objects are kept as
 * Gson JSON. Only the application context is held, and a null context leaves the previous one.
 */
public class AppPreference {

    /**
     * Name of the store on disk; renaming it leaves every value saved under the old name unread.
     */
    private static final String PREFERENCE_NAME = "app_preference";

    /**
     * These strings are the stored keys themselves, so changing one makes its old value
     * unreachable.
     */
    private static final String SELECTED_LANGUAGE = "selected_language", LANGUAGE_STATUS = "language_status",
            AUTH_KEY = "auth_key", LOGIN_STATUS = "login_status", USER_DETAILS = "user_details",
            CITY_DETAILS = "city_details", COUNTRY_DETAILS = "country_details", COUNTRY_LIST = "country_list",
            LOGIN_COUNTRY_CODE = "login_country_code", FAVORITE_ADDRESS = "favorite_address",
            CATEGORY_ID = "category_id", CATEGORY = "category", PRODUCT_DETAILS = "product_details",
            PRODUCT_LIST = "product_list", REGIONS = "regions", ADDRESS_DETAILS = "address_details",
            SERVICE_DETAILS = "service_details", BOOKING_DETAILS = "booking_details",
            QUESTION_ANSWERS = "question_answers", LIST = "list", CATEGORY_FOR_DEALS = "category_for_deals",
            DEAL_TYPE = "deal_type", DEAL_ID = "deal_id", LINE = "line", CITY = "city", LATITUDE = "latitude",
            LONGITUDE = "longitude", CURRENT_DATE = "current_date", RATE_STATUS = "rate_status",
            SERVICES = "services";

    /**
     * Must be non-null before any getter or setter runs, since preferences() dereferences it on
     * every call.
     */
    private Context context;
    /**
     * One Gson instance serves every conversion, so every model is written and read with the same
     * default settings.
     */
    private final Gson gson = new Gson();

    public AppPreference(Context context) {
        updateContext(context);
    }

    public void updateContext(Context context) {
        if (context != null) {
            // The application context is preferred so the instance does not hold on to an
            // activity; the given context is kept only when getApplicationContext() returns null.
            Context application = context.getApplicationContext();
            this.context = application != null ? application : context;
        }
    }

    private SharedPreferences preferences() {
        // Looked up again on every access rather than cached in a field.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * A plain Class serves single models, while generic lists need a TypeToken Type so Gson
     * rebuilds the element types. The result is cast unchecked to whatever T the caller declares.
     * A missing key gives null, and stored text that is not valid JSON for the type makes Gson
     * throw.
     */
    private <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    private void putObject(String key, Object value) {
        // A null value writes a null string, which SharedPreferences treats as removing the key,
        // so a later getObject returns null.
        putString(key, value == null ? null : gson.toJson(value));
    }

    private <T> ArrayList<T> getArrayList(String key, Type type) {
        // An absent key gives a fresh empty list, not null; that empty list is not written back.
        ArrayList<T> list = getObject(key, type);
        return list != null ? list : new ArrayList<T>();
    }

    public String getSelectedLanguage() {
        return getString(SELECTED_LANGUAGE, "en");
    }

    public void setSelectedLanguage(String language) {
        putString(SELECTED_LANGUAGE, language);
    }

    public boolean getLanguageStatus() {
        return getBoolean(LANGUAGE_STATUS);
    }

    public void setLanguageStatus(boolean status) {
        putBoolean(LANGUAGE_STATUS, status);
    }

    public String getAuthKey() {
        // An empty string means no session key is stored; ServerTestBase.signedIn checks isEmpty()
        // to decide whether to fetch a guest key first.
        return getString(AUTH_KEY, "");
    }

    public void setAuthKey(String authKey) {
        putString(AUTH_KEY, authKey);
    }

    public boolean getLoginStatus() {
        return getBoolean(LOGIN_STATUS);
    }

    public void setLoginStatus(boolean status) {
        putBoolean(LOGIN_STATUS, status);
    }

    /**
     * Never null: with nothing stored, a new Data is returned so callers can call its getters
     * without a check.
     */
    public Data getUserDetails() {
        Data data = getObject(USER_DETAILS, Data.class);
        return data != null ? data : new Data();
    }

    public void setUserDetails(Data data) {
        putObject(USER_DETAILS, data);
    }

    /**
     * Fully qualified because two different Datum classes, for cities and countries, are both used
     * here; returns null until a city is stored.
     */
    public alvotor.com.joboyuae.model.cityList.Datum getCityDetails() {
        return getObject(CITY_DETAILS, alvotor.com.joboyuae.model.cityList.Datum.class);
    }

    public void setCityDetails(alvotor.com.joboyuae.model.cityList.Datum city) {
        putObject(CITY_DETAILS, city);
    }

    public alvotor.com.joboyuae.model.countryList.Datum getCountryDetails() {
        return getObject(COUNTRY_DETAILS, alvotor.com.joboyuae.model.countryList.Datum.class);
    }

    public void setCountryDetails(alvotor.com.joboyuae.model.countryList.Datum country) {
        putObject(COUNTRY_DETAILS, country);
    }

    /**
     * Null when nothing is stored under COUNTRY_LIST.
     */
    public CountrySelection getCountryList() {
        return getObject(COUNTRY_LIST, CountrySelection.class);
    }

    public String getLoginCountryCode() {
        return getString(LOGIN_COUNTRY_CODE, "");
    }

    public void setLoginCountryCode(String countryCode) {
        putString(LOGIN_COUNTRY_CODE, countryCode);
    }

    public String getFavoriteAddress() {
        // Kept as raw JSON text and not parsed here; parsing is left to callers.
        return getString(FAVORITE_ADDRESS, "");
    }

    public void setFavoriteAddress(String json) {
        putString(FAVORITE_ADDRESS, json);
    }

    public String getCategoryId() {
        return getString(CATEGORY_ID, "");
    }

    public void setCategoryId(String categoryId) {
        putString(CATEGORY_ID, categoryId);
    }

    public SubCategory getCategory() {
        return getObject(CATEGORY, SubCategory.class);
    }

    public void setCategory(SubCategory category) {
        putObject(CATEGORY, category);
    }

    public void setProductDetails(alvotor.com.joboyuae.model.store.productList.Datum product) {
        putObject(PRODUCT_DETAILS, product);
    }

    public List<alvotor.com.joboyuae.model.store.productList.Datum> getProductList() {
        // The anonymous TypeToken subclass captures ArrayList of product Datum, so Gson builds
        // Datum elements rather than generic maps.
        return getArrayList(PRODUCT_LIST, new TypeToken<ArrayList<alvotor.com.joboyuae.model.store.productList.Datum>>() {
        }.getType());
    }

    public void setProductList(List<alvotor.com.joboyuae.model.store.productList.Datum> products) {
        putObject(PRODUCT_LIST, products);
    }

    public List<Region> getRegions() {
        return getArrayList(REGIONS, new TypeToken<ArrayList<Region>>() {
        }.getType());
    }

    public void setRegions(List<Region> regions) {
        putObject(REGIONS, regions);
    }

    public AddressSelectionClass getStoreAddressDetails() {
        // Reads the key that setAddressDetails writes, despite the different method names; never
        // null.
        AddressSelectionClass address = getObject(ADDRESS_DETAILS, AddressSelectionClass.class);
        return address != null ? address : new AddressSelectionClass();
    }

    public void setAddressDetails(AddressSelectionClass address) {
        putObject(ADDRESS_DETAILS, address);
    }

    public ServiceDetails getServiceDetails() {
        return getObject(SERVICE_DETAILS, ServiceDetails.class);
    }

    public void setServiceDetails(ServiceDetails serviceDetails) {
        putObject(SERVICE_DETAILS, serviceDetails);
    }

    public BookingRequiedDatas getServiceBookingRequiredDetails() {
        return getObject(BOOKING_DETAILS, BookingRequiedDatas.class);
    }

    public void setServiceBookingRequiredDetails(BookingRequiedDatas bookingDetails) {
        putObject(BOOKING_DETAILS, bookingDetails);
    }

    public ArrayList<QuoteQuestionsAnswersModel> getQuestionAnswers() {
        // Empty list when none stored; the ArrayList return type comes straight from getArrayList.
        return getArrayList(QUESTION_ANSWERS, new TypeToken<ArrayList<QuoteQuestionsAnswersModel>>() {
        }.getType());
    }

    public void setQuestionAnswers(ArrayList<QuoteQuestionsAnswersModel> questionAnswers) {
        putObject(QUESTION_ANSWERS, questionAnswers);
    }

    public ArrayList<String> getList() {
        return getArrayList(LIST, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setList(ArrayList<String> list) {
        putObject(LIST, list);
    }

    public String getCategoryForDeals() {
        return getString(CATEGORY_FOR_DEALS, "");
    }

    public void setCategoryForDeals(String category) {
        putString(CATEGORY_FOR_DEALS, category);
    }

    /**
     * Paired with setDealType; both use DEAL_TYPE.
     */
    public String getmDealType() {
        return getString(DEAL_TYPE, "");
    }

    public void setDealType(String dealType) {
        putString(DEAL_TYPE, dealType);
    }

    public String getDealID() {
        return getString(DEAL_ID, "");
    }

    public void setDealId(String dealId) {
        putString(DEAL_ID, dealId);
    }

    public String getLine() {
        return getString(LINE, "");
    }

    public void setLine(String line) {
        putString(LINE, line);
    }

    public String getCity() {
        return getString(CITY, "");
    }

    public void setCity(String city) {
        putString(CITY, city);
    }

    /**
     * Coordinates are kept as text exactly as given, with no numeric parsing.
     */
    public void setLatitude(String latitude) {
        putString(LATITUDE, latitude);
    }

    public void setLongitude(String longitude) {
        putString(LONGITUDE, longitude);
    }

    public String getCurrentDate() {
        return getString(CURRENT_DATE, "");
    }

    public void setCurrentDate(String date) {
        putString(CURRENT_DATE, date);
    }

    public String getRateStatus() {
        // "0" when no rating status has been stored.
        return getString(RATE_STATUS, "0");
    }

    public void setRateStatus(String status) {
        putString(RATE_STATUS, status);
    }

    public String getServices() {
        // Stored as raw JSON text, like the favorite address.
        return getString(SERVICES, "");
    }

    public void setServices(String json) {
        putString(SERVICES, json);
    }
}
