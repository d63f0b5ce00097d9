/*
 * Groups the home payload's featured products, services, deals, advertisements and deal types as
 * five Gson-filled lists. Each list starts as null, and a JSON key that is missing leaves it null,
 * so callers must check before iterating.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("featured_product")
    @Expose
    private List<FeaturedProduct> featuredProduct = null;
    @SerializedName("featured_service")
    @Expose
    private List<FeaturedService> featuredService = null;

    @SerializedName("featured_deal")
    @Expose

    private List<FeaturedDeal> featured_deal = null;

    @SerializedName("featured_advertisement")
    @Expose
    private List<FeaturedAds> featured_advertisement = null;

    @SerializedName("deal_types")
    @Expose
    private List<DealType> deal_types = null;


    /**
     * Three of the getters keep the underscore spelling of their fields, while the product and
     * service getters use camel case; callers must match each exact name.
     */
    public List<DealType> getDeal_types() {
        return deal_types;
    }

    public void setDeal_types(List<DealType> deal_types) {
        this.deal_types = deal_types;
    }

    public List<FeaturedAds> getFeatured_advertisement() {
        return featured_advertisement;
    }

    public void setFeatured_advertisement(List<FeaturedAds> featured_advertisement) {
        this.featured_advertisement = featured_advertisement;
    }

    public List<FeaturedDeal> getFeatured_deal() {
        return featured_deal;
    }

    public void setFeatured_deal(List<FeaturedDeal> featured_deal) {
        this.featured_deal = featured_deal;
    }

    public List<FeaturedProduct> getFeaturedProduct() {
        return featuredProduct;
    }

    public void setFeaturedProduct(List<FeaturedProduct> featuredProduct) {
        this.featuredProduct = featuredProduct;
    }

    public List<FeaturedService> getFeaturedService() {
        return featuredService;
    }

    public void setFeaturedService(List<FeaturedService> featuredService) {
        this.featuredService = featuredService;
    }

}
