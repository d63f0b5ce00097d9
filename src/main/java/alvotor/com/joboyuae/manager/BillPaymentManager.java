/*
 * Keeps one replaceable Android Context together with a long list of public string constants, each
 * of whose values is exactly its own name, such as PAYMENT_TYPE = "PAYMENT_TYPE". ObjectFactory
 * creates one instance and passes each later context in through updateContext.
 */
package alvotor.com.joboyuae.manager;

import android.content.Context;

public class BillPaymentManager {

    Context context;

    /**
     * Each value repeats its constant's name letter for letter, TITTLE spellings included.
     */
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE", PAYMENT_CATEGORY = "PAYMENT_CATEGORY", PAYMENT_DEAL_CATEGORY = "PAYMENT_DEAL_CATEGORY",
    PAYMENT_DEAL_TYPE = "PAYMENT_DEAL_TYPE", DISCOUNT_AMOUNT = "DISCOUNT_AMOUNT", PAYMENT_RESPONSE = "PAYMENT_RESPONSE", IMAGE_URL = "IMAGE_URL",
    IMAGE_FOUND = "IMAGE_FOUND", DISCOUNT_DEAL = "DISCOUNT_DEAL", DISCOUNT_SERVICE = "DISCOUNT_SERVICE", DISCOUNT_STORE = "DISCOUNT_STORE",
    DISCOUNT_TYPE = "DISCOUNT_TYPE", DISCOUNT_MINIMUM = "DISCOUNT_MINIMUM", DISCOUNT_LIMIT = "DISCOUNT_LIMIT", DISCOUNT_ID = "DISCOUNT_ID",
    DISCOUNT_DEAL_ID = "DISCOUNT_DEAL_ID", DISCOUNT_DEAL_PROMO = "DISCOUNT_DEAL_PROMO", DISCOUNT_STORE_PROMO = "DISCOUNT_STORE_PROMO",
    DISCOUNT_SERVICE_PROMO = "DISCOUNT_SERVICE_PROMO", DISCOUNT_DEAL_LIMIT = "DISCOUNT_DEAL_LIMIT", DISCOUNT_DEAL_AMOUNT = "DISCOUNT_DEAL_AMOUNT",
    DISCOUNT_DEAL_TYPE = "DISCOUNT_DEAL_TYPE", TITTLE_HEADER = "TITTLE_HEADER", TITTLE = "TITTLE", CARD_TYPE = "CARD_TYPE", DISCOUNT_DEAL_STATUS = "DISCOUNT_DEAL_STATUS",
    DISCOUNT_STORE_STATUS = "DISCOUNT_STORE_STATUS", DISCOUNT_SERVICE_STATUS = "DISCOUNT_SERVICE_STATUS", UPDATE_DEALS_STATUS = "UPDATE_DEALS_STATUS",
    UPDATE_DEALS = "UPDATE_DEALS", UPDATE_SERVICES = "UPDATE_SERVICES", UPDATE_SERVICES_STATUS ="UPDATE_SERVICES_STATUS",
            IMAGE_FOUND_STATUS = "IMAGE_FOUND_STATUS", HIDE_CART = "HIDE_CART", HIDE_CART_STATUS = "HIDE_CART_STATUS",
            HIDE_BAR_STATUS = "HIDE_BAR_STATUS", HIDE_BAR = "HIDE_BAR", SHOW_SEARCH = "SHOW_SEARCH",SHOW_SEARCH_STATUS = "SHOW_SEARCH_STATUS";

    public BillPaymentManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the context exactly as passed, with null accepted and no reduction to the application
     * context, unlike RestClient.updateContext.
     */
    public void updateContext(Context context) {
        this.context = context;
    }


}
