package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.cityList.Datum;

/**
 * City grid of the city choice; the name follows the selected language.
 */
public class SelectCityListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Datum> data;

    public SelectCityListAdapter(Context context, List<Datum> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.recyclerview_city_item, parent, false);
        TextView tvCityName = view.findViewById(R.id.tvCityName);
        if (ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("ar")) {
            tvCityName.setText(data.get(position).getCityNameArabic());
        } else {
            tvCityName.setText(data.get(position).getCityName());
        }
        return view;
    }
}
