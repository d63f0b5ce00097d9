/*
 * Binds a list of Service items into RecyclerView rows, each showing a Glide-loaded icon, a name
 * in the language chosen in the app preferences and a top divider view. A tap on a row goes from
 * its view holder to the listener set through setOnClickListener, with that row's adapter
 * position. Binding failures are printed and leave the row partly filled.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.serviceHome.Service;

public class HomeServicesRecyclerviewAdapter extends RecyclerView.Adapter<HomeServicesRecyclerviewAdapter.MainViewHolder> {

    private final List<Service> data;
    Context activity;
    /**
     * Set only through setOnClickListener, and it must be set before any row is tapped, since
     * onClick calls it without a null check.
     */
    AdvertisementsRecyclerViewClickListener clickListener;
    private Context mContext;
    public HomeServicesRecyclerviewAdapter(Context mContext, List<Service> data) {

        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_service_home, parent, false);
        return new MainViewHolder(view);
    }

    public void setOnClickListener(AdvertisementsRecyclerViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        holder.bindData(holder,position);
    }

    @Override
    public int getItemCount() {

        // A null list throws here, because the constructor stores data as given.
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so a row's id changes when items are inserted or removed above
        // it.
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivServiceLogo;
        TextViewPlus tvServiceName;
        View viewTop;

        public MainViewHolder(@NonNull View view) {
            super(view);

            ivServiceLogo = view.findViewById(R.id.ivServiceLogo);
            tvServiceName = view.findViewById(R.id.tvServiceName);
            viewTop = view.findViewById(R.id.viewTop);

            // The holder itself handles clicks on the whole row, so the listener sees taps
            // anywhere in the item.
            view.setOnClickListener(this);
        }

        public void bindData(final MainViewHolder holder, int position) {

            try {

                Glide.with(mContext)
                        .load(data.get(position).getCityIcon())
                        .into(holder.ivServiceLogo);

                // Only a preference of exactly "ar" selects getName_arabic; every other value
                // shows getName.
                if (ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("ar")) {

                    holder.tvServiceName.setText(data.get(position).getName_arabic());
                } else {

                    holder.tvServiceName.setText(data.get(position).getName());
                }
                // The first four positions hide viewTop; every later one shows it.
                if(position == 0 || position == 1 || position == 2 || position == 3){

                    holder.viewTop.setVisibility(View.INVISIBLE);
                } else {
                    holder.viewTop.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(final View view) {

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row being removed or
            // not yet laid out, and that value is passed on unchanged.
            clickListener.onClicked(getAdapterPosition(), view);
        }
    }

    public interface AdvertisementsRecyclerViewClickListener {
        void onClicked(int position, View v);
    }
}
