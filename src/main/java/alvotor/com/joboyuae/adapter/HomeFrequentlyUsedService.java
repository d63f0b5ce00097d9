/*
 * Supplies list or grid rows for a list of FeaturedService items through the BaseAdapter contract.
 * getView reuses or inflates a row, sets the name from the app's language preference, and loads
 * the icon with Glide, except at the last position, which gets a fixed drawable. Any exception
 * while filling a row is printed, and the row is returned as far as it was filled.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.home.FeaturedService;

public class HomeFrequentlyUsedService extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    List<FeaturedService> services;

    public HomeFrequentlyUsedService(Context mContext, List<FeaturedService>services) {

        this.mContext = mContext;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int i) {
        return services.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id string is parsed as a decimal long, so a non-numeric or null id throws
        // NumberFormatException here.
        return Long.parseLong(services.get(i).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is passed in.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // With a null parent, the layout attributes on the XML root are not applied to the
            // row.
            convertView = inflater.inflate(R.layout.recyclerview_service_home, null);
        }

        try {

            ImageView ivServiceLogo = convertView.findViewById(R.id.ivServiceLogo);
            TextViewPlus tvServiceName = convertView.findViewById(R.id.tvServiceName);

            View viewTop = convertView.findViewById(R.id.viewTop);

            // Both branches set visibility because a recycled row keeps viewTop's state from its
            // previous position.
            if(position == 0 || position == 1 || position == 2 || position == 3){

                viewTop.setVisibility(View.INVISIBLE);
            } else {
                viewTop.setVisibility(View.VISIBLE);
            }
            // matches tests the whole string, so only a preference of exactly "ar" picks the
            // Arabic name; any other value, such as "en" or "ar-AE", shows getName.
            if(ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("ar")){

                tvServiceName.setText(services.get(position).getNameArabic());
            }
            else {

                tvServiceName.setText(services.get(position).getName());
            }

            // The last position shows the local "more" drawable instead of its own icon; with 8
            // services, position 7 gets it and positions 0 to 6 load getCityIcon.
            if(position == (services.size()-1)){

                ivServiceLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.more));
            }
            else {
                Glide.with(mContext)
                        .load(services.get(position).getCityIcon())
                        .into(ivServiceLogo);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {

        view.performClick();
    }
}
