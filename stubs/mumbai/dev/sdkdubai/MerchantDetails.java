// Stand-in for the CCAvenue UAE payment SDK (mumbai.dev.sdkdubai), which no Maven repository here
// serves and whose billing service can't be reached: the merchant and order details the app fills in.
package mumbai.dev.sdkdubai;

import java.io.Serializable;

public class MerchantDetails implements Serializable {

    private String accessCode, merchantId, currency, amount, redirectUrl, cancelUrl, rsaUrl, orderId,
            customerId, promoCode, add1;
    private boolean ccAvenuePromo, showAddress;

    public void setAccess_code(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setMerchant_id(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setRedirect_url(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setCancel_url(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setRsa_url(String rsaUrl) {
        this.rsaUrl = rsaUrl;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomer_id(String customerId) {
        this.customerId = customerId;
    }

    public void setPromo_code(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public void setCCAvenue_promo(boolean ccAvenuePromo) {
        this.ccAvenuePromo = ccAvenuePromo;
    }

    public void setShow_addr(boolean showAddress) {
        this.showAddress = showAddress;
    }
}
