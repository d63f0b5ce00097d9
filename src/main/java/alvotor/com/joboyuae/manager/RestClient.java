/*
 * Builds Retrofit proxies for a form-based REST API and declares its endpoints. getApiService
 * builds a new OkHttpClient and Retrofit instance on every call, reading the base URL from the
 * api.base.url system property at that moment, and returns a proxy for WebServiceApi. Each
 * interface method only describes one request; the Call it returns sends nothing until the caller
 * runs execute or enqueue, and the raw ResponseBody is left for the caller to read. The
 * Authorization value and, for most endpoints, a session string go in headers, while the payload
 * goes in form fields or multipart parts.
 */
package alvotor.com.joboyuae.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * ObjectFactory keeps a single instance of this class and refreshes its context through
 * updateContext instead of building a new one.
 */
public class RestClient {

    /**
     * Set only to the result of getApplicationContext(), in both the constructor and
     * updateContext.
     */
    private Context context = null;

    public RestClient(Context context) {
        // A null context throws NullPointerException here, whereas updateContext ignores null;
        // keeping the application context rather than the caller's context avoids holding an
        // Activity alive through this long-lived object.
        this.context = context.getApplicationContext();
    }

    public void updateContext(Context context) {
        // Null is ignored, so the existing context stays in place; ObjectFactory.getRestClient
        // passes whatever context it receives straight here.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Nothing is cached: each call builds a new OkHttpClient and Retrofit, so two getApiService
     * calls share no connection pool or dispatcher, and a change to the api.base.url property
     * between calls takes effect on the next one.
     */
    private Retrofit getAdapter() {
        // Connect, write and read each time out after 50 seconds, so a connection, single write or
        // single read that stalls that long fails with an IOException, reaching onFailure when the
        // Call was enqueued.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .build();

        // Retrofit requires the base URL to end in a slash and throws IllegalArgumentException
        // otherwise; each relative path below is resolved against it, so a base ending in api/
        // plus customer/login gives api/customer/login on the same host.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://service.example/api/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }


    /**
     * A malformed annotation in WebServiceApi surfaces when that method is first invoked, not
     * here, because eager validation is not enabled on the builder.
     */
    public WebServiceApi getApiService() {
        return getAdapter().create(WebServiceApi.class);
    }

    public interface WebServiceApi {

        /**
         * Unlike signup and login, session travels here as a form field, not as a header;
         * resendOTP and forgotPassword do the same.
         */
        @FormUrlEncoded
        @POST("customer/generate_otp")
        Call<ResponseBody> signupOTP(@Header("Authorization") String key,
                                     @Field("session") String session,
                                     @Field("country_code") String country_code,
                                     @Field("mobile") String mobile);

        /**
         * Session is a header here although signupOTP sent it as a field; the name is one field,
         * whereas profileUpdate sends firstname and lastname separately.
         */
        @FormUrlEncoded
        @POST("customer/signup")
        Call<ResponseBody> signup(@Header("Authorization") String key,
                                  @Header("session") String session,
                                  @Field("country_code") String country_code,
                                  @Field("mobile") String mobile,
                                  @Field("name") String name,
                                  @Field("email") String email,
                                  @Field("code") String code,
                                  @Field("password") String password,
                                  @Field("platform") String platform,
                                  @Field("city") String city);

        /**
         * Identifies the customer by mobile alone, without the country_code field that signupOTP,
         * signup and checkUserExistance send.
         */
        @FormUrlEncoded
        @POST("customer/login")
        Call<ResponseBody> login(@Header("Authorization") String authKey,
                                 @Header("session") String session,
                                 @Field("mobile") String mobile,
                                 @Field("password") String password);

        /**
         * Parameter id is sent under customer_id and token under firebase_token; only the
         * annotation strings reach the server, so renaming a Java parameter changes nothing on the
         * wire.
         */
        @FormUrlEncoded
        @POST("key/createkey")
        Call<ResponseBody> createApiKey(@Header("Authorization") String authKey,
                                        @Header("session") String session,
                                        @Field("customer_id") String id,
                                        @Field("device_id") String device_id,
                                        @Field("firebase_token") String token,
                                        @Field("app_version") String app_version,
                                        @Field("platform") String platform);

        /**
         * A GET carrying headers only and no body, since Retrofit allows form fields only on
         * methods that have a body.
         */
        @GET("country/list")
        Call<ResponseBody> getCountries(@Header("Authorization") String key,
                                        @Header("session") String session);

        /**
         * The country goes in the POST body, so the returned list depends on that form value
         * rather than on the URL.
         */
        @FormUrlEncoded
        @POST("city/list")
        Call<ResponseBody> getCities(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("country") String country);

        /**
         * Despite its get prefix this is a POST; the id goes out in field user_id.
         */
        @FormUrlEncoded
        @POST("customer/address")
        Call<ResponseBody> getFavoriteAddress(@Header("Authorization") String key, @Header("session") String session, @Field("user_id") String id);


        /**
         * The id is sent as category_id.
         */
        @FormUrlEncoded
        @POST("service/category_price")
        Call<ResponseBody> getCategoryPrice(@Header("Authorization") String key,
                                            @Header("session") String session,
                                            @Field("category_id") String id);


        @Multipart
        @POST("order/neworder")
        Call<ResponseBody> createOrder(@Header("Authorization") String key,
                                       @Header("session") String session,
                                       @Part("category") RequestBody category,
                                       @Part("country") RequestBody country,
                                       @Part("service_city") RequestBody service_city,
                                       @Part("customer") RequestBody customer,
                                       @Part("address") RequestBody address,
                                       @Part("schedule_date") RequestBody schedule_date,
                                       @Part("schedule_time") RequestBody schedule_time,
                                       @Part("comments") RequestBody comments,
                                       @Part("payment_mode") RequestBody payment_mode,
                                       @Part("order_type") RequestBody order_type,
                                       @Part("address_type") RequestBody address_type,
                                       @Part("latitude") RequestBody latitude,
                                       @Part("longitude") RequestBody longitude,
                                       @Part("service_type") RequestBody service_type,
                                       @Part("google_address") RequestBody google_address,
                                       @Part("order_estimate") RequestBody order_estimate,
                                       @Part("pickupaddress") RequestBody pickupaddress,
                                       @Part("pickupaddressarea") RequestBody pickupaddressarea);

        /**
         * The image is an unnamed MultipartBody.Part, so it must carry its own form-data name and
         * file name, as MultipartBody.Part.createFormData builds; requestId is sent under the part
         * name orderid.
         */
        @Multipart
        @POST("order/updateorderimage")
        Call<ResponseBody> uploadImage(@Header("Authorization") String key,
                                       @Header("session") String session,
                                       @Part("type") RequestBody type,
                                       @Part("orderid") RequestBody requestId,
                                       @Part("number") RequestBody number,
                                       @Part MultipartBody.Part image);

        /**
         * The id is sent as customer_id.
         */
        @FormUrlEncoded
        @POST("order/history")
        Call<ResponseBody> getOrderHistory(@Header("Authorization") String key,
                                           @Header("session") String session,
                                           @Field("customer_id") String id);

        /**
         * The id is sent as product_id.
         */
        @FormUrlEncoded
        @POST("product/view")
        Call<ResponseBody> getProductDetails(@Header("Authorization") String key,
                                             @Header("session") String session,
                                             @Field("product_id") String id);

        /**
         * Sends four text fields unchanged; customer is the only identifier in the request.
         */
        @FormUrlEncoded
        @POST("enquiry/add")
        Call<ResponseBody> sendEnqiry(@Header("Authorization") String key,
                                      @Header("session") String session,
                                      @Field("customer") String customer,
                                      @Field("type") String type,
                                      @Field("subject") String subject,
                                      @Field("message") String message
        );

        /**
         * Shares the order/details path and both field names with getCartHistory; only the Java
         * parameter order differs (type first here, orderid first there), so for the same values
         * both build the same request apart from field order in the body.
         */
        @FormUrlEncoded
        @POST("order/details")
        Call<ResponseBody> getOrderDetails(@Header("Authorization") String key,
                                           @Header("session") String session,
                                           @Field("type") String type,
                                           @Field("orderid") String orderId);


        /**
         * The parameter named id is sent as the city field.
         */
        @FormUrlEncoded
        @POST("service/list")
        Call<ResponseBody> getServices(@Header("Authorization") String key,
                                       @Header("session") String session,
                                       @Field("city") String id);

        /**
         * Sends cat_id and city together; cityId goes out under city.
         */
        @FormUrlEncoded
        @POST("product/list")
        Call<ResponseBody> getProductList(@Header("Authorization") String key,
                                          @Header("session") String session,
                                          @Field("cat_id") String id,
                                          @Field("city") String cityId);

        /**
         * The id goes out as city, as in getServices and getHome.
         */
        @FormUrlEncoded
        @POST("productCategory/list")
        Call<ResponseBody> listStoreCategories(@Header("Authorization") String key,
                                               @Header("session") String session,
                                               @Field("city") String id);

        /**
         * The id is sent as service.
         */
        @FormUrlEncoded
        @POST("service/getservice")
        Call<ResponseBody> getServiceDetails(@Header("Authorization") String key,
                                             @Header("session") String session,
                                             @Field("service") String id);

        /**
         * coupons_required is a String, so any count must be turned into text by the caller; it is
         * sent exactly as given.
         */
        @FormUrlEncoded
        @POST("coupon/generate")
        Call<ResponseBody> acceptaDeal(@Header("Authorization") String key,
                                       @Header("session") String session,
                                       @Field("user") String user,

                                       @Field("discount_coupon") String discount_coupon,
                                       @Field("coupons_required") String coupons_required);


        /**
         * Takes the same orderid and type pair that order/details uses.
         */
        @FormUrlEncoded
        @POST("order/chat")
        Call<ResponseBody> getChatLsit(@Header("Authorization") String key,
                                       @Header("session") String session,
                                       @Field("orderid") String orderid,
                                       @Field("type") String type);

        /**
         * Carries both type and request_type as separate fields, plus user_id and the message
         * text, all as plain strings.
         */
        @FormUrlEncoded
        @POST("order/addchat")
        Call<ResponseBody> addChat(@Header("Authorization") String key,
                                   @Header("session") String session,
                                   @Field("orderid") String orderid,
                                   @Field("type") String type,
                                   @Field("request_type") String request_type,
                                   @Field("user_id") String user_id,
                                   @Field("message") String message);



        /**
         * Like getServices, sends a single id under field city.
         */
        @FormUrlEncoded
        @POST("home/list")
        Call<ResponseBody> getHome(@Header("Authorization") String key,
                                   @Header("session") String session,
                                   @Field("city") String id);

        /**
         * Names and email go in one request; a null argument leaves that field out of the body
         * rather than sending an empty value.
         */
        @FormUrlEncoded
        @POST("customer/update")
        Call<ResponseBody> profileUpdate(@Header("Authorization") String key,
                                         @Header("session") String session,
                                         @Field("user_id") String id,
                                         @Field("firstname") String firstname,
                                         @Field("lastname") String lastname,
                                         @Field("email") String email);

        /**
         * customerId and requestId are sent as customer and order; rating is a String, so a score
         * of 4 must be passed as "4".
         */
        @FormUrlEncoded
        @POST("rating/add")
        Call<ResponseBody> setRating(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("customer") String customerId,
                                     @Field("order") String requestId,
                                     @Field("rating") String rating,
                                     @Field("feedback") String feedback
        );

        /**
         * Same country_code and mobile pair as signupOTP, but with session sent as a header.
         */
        @FormUrlEncoded
        @POST("customer/verify_mobile")
        Call<ResponseBody> checkUserExistance(@Header("Authorization") String key,
                                              @Header("session") String session,
                                              @Field("country_code") String countryCode,
                                              @Field("mobile") String mobileNumber
        );


        /**
         * otpMethod goes out in field otp, and session travels as a field, as in signupOTP.
         */
        @FormUrlEncoded
        @POST("customer/resend_otp")
        Call<ResponseBody> resendOTP(@Header("Authorization") String key,
                                     @Field("session") String session,
                                     @Field("country_code") String countryCode,
                                     @Field("mobile") String mobileNumber,
                                     @Field("otp") String otpMethod
        );

        /**
         * Session is a form field here too; the password is sent together with country_code and
         * mobile, and the request has no otp field.
         */
        @FormUrlEncoded
        @POST("customer/forgot")
        Call<ResponseBody> forgotPassword(@Header("Authorization") String key,
                                          @Field("session") String session,
                                          @Field("country_code") String countryCode,
                                          @Field("mobile") String mobileNumber,
                                          @Field("password") String password
        );

        /**
         * A single id field selects what is returned.
         */
        @FormUrlEncoded
        @POST("page/details")
        Call<ResponseBody> getPolicies(@Header("Authorization") String key,
                                       @Header("session") String session,
                                       @Field("id") String id
        );

        /**
         * The id is sent as order_req_id, the field name getQuotaionList also uses; the date, time
         * and schedule_type strings are sent as given.
         */
        @FormUrlEncoded
        @POST("order/reschedule")
        Call<ResponseBody> rescheduleService(@Header("Authorization") String key,
                                             @Header("session") String session,
                                             @Field("order_req_id") String id,
                                             @Field("schedule_date") String schedule_date,
                                             @Field("schedule_time") String schedule_time,
                                             @Field("schedule_type") String schedule_type
        );




        /**
         * The id goes out as order_req_id.
         */
        @FormUrlEncoded
        @POST("order/quotation")
        Call<ResponseBody> getQuotaionList(@Header("Authorization") String key,
                                           @Header("session") String session,
                                           @Field("order_req_id") String id);

        /**
         * The id goes out as quotation_id.
         */
        @FormUrlEncoded
        @POST("order/quotationorder")
        Call<ResponseBody> quotationToOrder(@Header("Authorization") String key,
                                            @Header("session") String session,
                                            @Field("quotation_id") String id);

        /**
         * city_id keeps that name in the body, whereas getDiscountList sends its city under city.
         */
        @FormUrlEncoded
        @POST("coupon/filter")
        Call<ResponseBody> listDeals(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("city_id") String city_id,
                                     @Field("type") String type);


        /**
         * The parameter named type is sent under the field coupon.
         */
        @FormUrlEncoded
        @POST("order/cancelreason")
        Call<ResponseBody> getCancelReasons(@Header("Authorization") String key,
                                            @Header("session") String session,
                                            @Field("coupon") String type);

        /**
         * Sends type, reason and order_id as plain strings.
         */
        @FormUrlEncoded
        @POST("order/cancel")
        Call<ResponseBody> forCancel(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("type") String type,
                                     @Field("reason") String reason,
                                     @Field("order_id") String order_id);


        /**
         * customerId is sent as "customer" and city_id as "city".
         */
        @FormUrlEncoded
        @POST("discount/coupons")
        Call<ResponseBody> getDiscountList(@Header("Authorization") String key,
                                           @Header("session") String session,
                                           @Field("type") String type,
                                           @Field("id") String id,
                                           @Field("customer") String customerId,
                                           @Field("city") String city_id);

        /**
         * Customer, promocode and order are sent unchanged as strings.
         */
        @FormUrlEncoded
        @POST("discount/apply_promocode")
        Call<ResponseBody> applyPromoCode(@Header("Authorization") String key,
                                          @Header("session") String session,
                                          @Field("customer") String customer,
                                          @Field("promocode") String promocode,
                                          @Field("order") String order);


        /**
         * Form-encoded variant of storeOrder/add_to_cart; addToCartwithImage posts the same eleven
         * named values to the same path as multipart plus files. Price, tax, total_price and
         * weight are strings, so the caller decides their formatting.
         */
        @FormUrlEncoded
        @POST("storeOrder/add_to_cart")
        Call<ResponseBody> addToCart(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("customer_id") String customer_id,
                                     @Field("product_id") String product_id,
                                     @Field("quantity") String quantity,
                                     @Field("offer") String offer,
                                     @Field("price") String price,
                                     @Field("description") String description,
                                     @Field("tax") String tax,
                                     @Field("total_price") String total_price,
                                     @Field("weight") String weight,
                                     @Field("store_id") String store_id,
                                     @Field("category_id") String category_id);


        @Multipart
        @POST("storeOrder/add_to_cart")
        Call<ResponseBody> addToCartwithImage(@Header("Authorization") String key,
                                              @Header("session") String session,
                                              @Part("customer_id") RequestBody customer_id,
                                              @Part("product_id") RequestBody product_id,
                                              @Part("quantity") RequestBody quantity,
                                              @Part("offer") RequestBody offer,
                                              @Part("price") RequestBody price,
                                              @Part("description") RequestBody description,
                                              @Part("tax") RequestBody tax,
                                              @Part("total_price") RequestBody total_price,
                                              @Part("weight") RequestBody weight,
                                              @Part("store_id") RequestBody store_id,
                                              @Part("category_id") RequestBody category_id,
                                              @Part ArrayList<MultipartBody.Part> files);



        /**
         * Sends one customer_id.
         */
        @FormUrlEncoded
        @POST("storeOrder/my_cart")
        Call<ResponseBody> getCartItems(@Header("Authorization") String key,
                                        @Header("session") String session,
                                        @Field("customer_id") String customer_id);


        /**
         * The parameter named customer_id is sent in field id.
         */
        @FormUrlEncoded
        @POST("storeOrder/delete_cart")
        Call<ResponseBody> deleteFromCart(@Header("Authorization") String key,
                                          @Header("session") String session,
                                          @Field("id") String customer_id);

        /**
         * Unlike deleteFromCart, sends customer_id under its own name.
         */
        @FormUrlEncoded
        @POST("storeOrder/clear_cart")
        Call<ResponseBody> forCartClear(@Header("Authorization") String key,
                                        @Header("session") String session,
                                        @Field("customer_id") String customer_id);



        /**
         * The ids, payment_mode, payment_status and order_status are primitive ints, so they are
         * always present, turned to text with String.valueOf (3 becomes "3"), and can never be
         * left out the way a null String field is.
         */
        @FormUrlEncoded
        @POST("storeOrder/checkout")
        Call<ResponseBody> checkout(@Header("Authorization") String key,
                                    @Header("session") String session,
                                    @Field("customer_id") int customer_id,
                                    @Field("user_id") int user_id,
                                    @Field("countries") int countries,
                                    @Field("cities") int cities,
                                    @Field("address") String address,
                                    @Field("schedule_date") String schedule_date,
                                    @Field("schedule_time") String schedule_time,
                                    @Field("payment_mode") int payment_mode,
                                    @Field("payment_status") int payment_status,
                                    @Field("order_status") int order_status,
                                    @Field("comments") String comments,
                                    @Field("address_type") String address_type,
                                    @Field("google_address")String google_address,
                                    @Field("latitude")String latitude,
                                    @Field("longitude")String longitude);

        /**
         * Sends every checkout field plus totals: total_price and total_tax are doubles formatted
         * with String.valueOf, so 10 becomes "10.0", 12.5 stays "12.5" and 10000000 becomes
         * "1.0E7", while discount_id, total_discount and grand_total are strings formatted by the
         * caller.
         */
        @FormUrlEncoded
        @POST("storeOrder/checkout2")
        Call<ResponseBody> checkout2(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("customer_id") int customer_id,
                                     @Field("user_id") int user_id,
                                     @Field("countries") int countries,
                                     @Field("cities") int cities,
                                     @Field("address") String address,
                                     @Field("schedule_date") String schedule_date,
                                     @Field("schedule_time") String schedule_time,
                                     @Field("payment_mode") int payment_mode,
                                     @Field("payment_status") int payment_status,
                                     @Field("order_status") int order_status,
                                     @Field("comments") String comments,
                                     @Field("address_type") String address_type,
                                     @Field("google_address")String google_address,
                                     @Field("latitude")String latitude,
                                     @Field("longitude")String longitude,
                                     @Field("total_price")double total_price,
                                     @Field("total_tax")double total_tax,
                                     @Field("discount_id")String discount_id,
                                     @Field("total_discount")String total_discount,
                                     @Field("grand_total")String grand_total);



        /**
         * Same body as checkout2 plus one order_code string, posted to its own path
         * storeOrder/checkout3.
         */
        @FormUrlEncoded
        @POST("storeOrder/checkout3")
        Call<ResponseBody> checkout3(@Header("Authorization") String key,
                                     @Header("session") String session,
                                     @Field("customer_id") int customer_id,
                                     @Field("user_id") int user_id,
                                     @Field("countries") int countries,
                                     @Field("cities") int cities,
                                     @Field("address") String address,
                                     @Field("schedule_date") String schedule_date,
                                     @Field("schedule_time") String schedule_time,
                                     @Field("payment_mode") int payment_mode,
                                     @Field("payment_status") int payment_status,
                                     @Field("order_status") int order_status,
                                     @Field("comments") String comments,
                                     @Field("address_type") String address_type,
                                     @Field("google_address")String google_address,
                                     @Field("latitude")String latitude,
                                     @Field("longitude")String longitude,
                                     @Field("total_price")double total_price,
                                     @Field("total_tax")double total_tax,
                                     @Field("discount_id")String discount_id,
                                     @Field("total_discount")String total_discount,
                                     @Field("grand_total")String grand_total,
                                     @Field("order_code")String order_code);


        /**
         * Posts to order/details like getOrderDetails; here id is sent as orderid.
         */
        @FormUrlEncoded
        @POST("order/details")
        Call<ResponseBody> getCartHistory(@Header("Authorization") String key,
                                          @Header("session") String session,
                                          @Field("orderid") String id,
                                          @Field("type") String type);



        @POST("order/unpaid")
        Call<ResponseBody> getUnpaidReceipts(@Header("Authorization") String key,
                                             @Header("session") String session);


        /**
         * Same shape as getUnpaidReceipts: headers only and an empty POST body.
         */
        @POST("rating/list")
        Call<ResponseBody> checkRating(@Header("Authorization") String key,
                                       @Header("session") String session);


        /**
         * getDealsDetailsOrderHistory builds the identical request: coupon/details with one coupon
         * field.
         */
        @FormUrlEncoded
        @POST("coupon/details")
        Call<ResponseBody> getDealsDetails(@Header("Authorization") String key,
                                           @Header("session") String session,
                                           @Field("coupon") String coupon);

            /**
             * Differs from getDealsDetails only in its Java method and parameter names.
             */
            @FormUrlEncoded
            @POST("coupon/details")
            Call<ResponseBody> getDealsDetailsOrderHistory(@Header("Authorization") String key,
                                                           @Header("session") String session,
                                                           @Field("coupon") String id);



        /**
         * The id is sent as user_id.
         */
        @FormUrlEncoded
        @POST("customer/profile")
        Call<ResponseBody> profile(@Header("Authorization") String authKey,
                                   @Header("session") String session,
                                   @Field("user_id") String id);

        /**
         * The only endpoint with no session at all; parameter key goes in the form body while
         * authKey is the Authorization header.
         */
        @FormUrlEncoded
        @POST("key/customer")
        Call<ResponseBody> updateUserKey(@Header("Authorization") String authKey,
                                         @Field("key") String key,
                                         @Field("customer_id") String id);

        /**
         * user_id is wrapped as a RequestBody part, and the image, as in uploadImage, must carry
         * its own part name and file name.
         */
        @Multipart
        @POST("customer/updateprofilepic")
        Call<ResponseBody> updateProfilePic(@Header("Authorization") String key,
                                            @Header("session") String session,
                                            @Part("user_id") RequestBody user_id,
                                            @Part MultipartBody.Part image);

        /**
         * A GET with headers only; its path begins StoreOrder with a capital S, unlike the
         * storeOrder endpoints, and Retrofit sends paths exactly as written.
         */
        @GET("StoreOrder/generatecode")
        Call<ResponseBody> generateCode(@Header("Authorization") String key,
                                        @Header("session") String session);
    }


}
