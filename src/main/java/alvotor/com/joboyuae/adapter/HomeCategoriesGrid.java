/*
 * Supplies service categories to an AdapterView grid, where each cell shows a service's icon,
 * loaded with Glide, and its name. getView reuses a recycled cell when it is given one and
 * inflates a new one otherwise, then fills it from the Service at that position.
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
import alvotor.com.joboyuae.model.serviceHome.Service;

public class HomeCategoriesGrid extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    List<Service> services;

    public HomeCategoriesGrid(Context context, List<Service> services) {
        mContext = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The service id is a numeric string parsed to a long; a non-numeric id throws
        // NumberFormatException here.
        return Long.parseLong(services.get(position).getId());
    }


    @Override
    public void onClick(View view) {
        view.performClick();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout root's own layout parameters are dropped, and the
            // grid applies its own.
            convertView = inflater.inflate(R.layout.recyclerview_service_home, null);
        }

        // No view holder is kept, so both views are looked up on every call. A failure while
        // binding is printed, and the cell is returned as it stands.
        try {
            ImageView ivServiceLogo = convertView.findViewById(R.id.ivServiceLogo);
            TextViewPlus tvServiceName = convertView.findViewById(R.id.tvServiceName);

            Glide.with(mContext).load(services.get(position).getCityIcon()).into(ivServiceLogo);
            tvServiceName.setText(services.get(position).getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


}
