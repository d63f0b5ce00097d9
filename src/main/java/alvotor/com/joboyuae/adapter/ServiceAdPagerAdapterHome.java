package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.model.home.FeaturedAds;

/**
 * Service ads of the home feed (category types "0" and "1"), one image per page. A tap on a type
 * "1" ad opens the booking of that service.
 */
public class ServiceAdPagerAdapterHome extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<FeaturedAds> data;

    public ServiceAdPagerAdapterHome(Context context, ArrayList<FeaturedAds> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int pos) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_ads_home, container, false);
        ImageView imageView = itemView.findViewById(R.id.ivItemImage);
        Glide.with(mContext).load(data.get(pos).getCity_icon()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(data.get(pos).getCategory_type())) {
                    Intent intent = new Intent(mContext, ServiceBookingActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("SERVICE_NAME", data.get(pos).getName());
                    intent.putExtra("SERVICE_ID", data.get(pos).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
