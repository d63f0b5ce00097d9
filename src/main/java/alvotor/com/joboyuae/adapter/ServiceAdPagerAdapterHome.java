package alvotor.com.joboyuae.adapter;

import android.content.Context;

import java.util.ArrayList;

import alvotor.com.joboyuae.model.home.FeaturedAds;

/**
 * Service ads of the home feed (category types "0" and "1"), one image per page, opened as the
 * other ads are: a tap on a type "1" ad opens the booking of that service.
 */
public class ServiceAdPagerAdapterHome extends FeaturedAdsAdapterHome {

    public ServiceAdPagerAdapterHome(Context context, ArrayList<FeaturedAds> data) {
        super(context, data);
    }
}
