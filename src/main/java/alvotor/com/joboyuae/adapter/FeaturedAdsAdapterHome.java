/*
 * Pages featured ads in a ViewPager. instantiateItem inflates one page per ad, loads its image
 * with Glide and attaches a click handler that picks a screen from the ad's category type. Type
 * "1" opens ServiceBookingActivity, and "4" opens GeneralActivity with the ad id as a deal id.
 * Type "3" first records the ad as the selected store category in app preferences, then opens
 * ProductActivity. Each page is added to the container when created, removed in destroyItem, and
 * serves as the key object that ViewPager tracks.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.home.FeaturedAds;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;

public class FeaturedAdsAdapterHome extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<FeaturedAds> data;

    public FeaturedAdsAdapterHome(Context context, ArrayList<FeaturedAds> data) {
        mContext = context;
        // The inflater is looked up once here and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {

        // attachToRoot is false because the page is added by hand below; PagerAdapter expects
        // instantiateItem to add its own page to the container.
        View itemView = mLayoutInflater.inflate(R.layout.recyclerview_ads_home, container, false);

        ImageView imageView = itemView.findViewById(R.id.ivItemImage);

        try {
            // The ad's image comes from its city icon field.
            Glide.with(mContext).load(data.get(pos).getCity_icon()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Category types "0" and "2" open nothing
                    if (data.get(pos).getCategory_type().matches("0")) {

                    } else if (data.get(pos).getCategory_type().matches("1")) {
                        Intent intent = new Intent(mContext, ServiceBookingActivity.class);
                        intent.putExtra("ID", 0);
                        intent.putExtra("SERVICE_NAME", data.get(pos).getName());
                        intent.putExtra("SERVICE_ID", data.get(pos).getId());
                        mContext.startActivity(intent);
                    } else if (data.get(pos).getCategory_type().matches("2")) {

                    } else if (data.get(pos).getCategory_type().matches("3")) {
                        Intent intent = new Intent(mContext, ProductActivity.class);
                        // Type "3" also saves the ad id and name (its only name, for either
                        // language) as the selected category before opening the product screen.
                        ObjectFactory.getInstance().getAppPreference(mContext).setCategoryId(data.get(pos).getId());
                        SubCategory subCategory = new SubCategory();
                        subCategory.setName(data.get(pos).getName());
                        subCategory.setName_arabic(data.get(pos).getName());
                        ObjectFactory.getInstance().getAppPreference(mContext).setCategory(subCategory);
                        intent.putExtra("ID", 0);
                        intent.putExtra("NAME", data.get(pos).getName());
                        intent.putExtra("PRODUCT_ID", data.get(pos).getId());
                        mContext.startActivity(intent);
                    } else if (data.get(pos).getCategory_type().matches("4")) {
                        Intent intent = new Intent(mContext, GeneralActivity.class);
                        intent.putExtra("ID", 3);
                        intent.putExtra("DEAL_ID", data.get(pos).getId());
                        mContext.startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            // The catch covers only the image load and the listener setup. The click body runs
            // later, outside it.
            e.printStackTrace();
        }

        // The page is added before it is returned, so ViewPager finds it in the container when it
        // checks isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the inflated View.
        container.removeView((View) object);
    }
}
