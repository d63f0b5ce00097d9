/*
 * Shows featured ad images in a RecyclerView, one FeaturedAds item per row, using the
 * recyclerview_ads_home_featured layout. Binding only loads each ad's image with Glide. Navigation
 * is left to the listener set through setOnClickListener, which receives the tapped row's position
 * and view. The list field is final, so the adapter keeps the list it was built with, and changes
 * to that list need a notify call on the adapter before they appear.
 */
package alvotor.com.joboyuae.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.model.home.FeaturedAds;

public class FeaturedAdsRecyclerviewAdapter extends RecyclerView.Adapter<FeaturedAdsRecyclerviewAdapter.MainViewHolder> {

    private Context mContext;
    private final List<FeaturedAds> data;
    FeaturedAdsRecyclerviewAdapter.ProductClickListner clickListener;
    FragmentActivity activity;

    public FeaturedAdsRecyclerviewAdapter(Context context, List<FeaturedAds> data) {
        this.activity = activity;
        this.data = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_ads_home_featured, parent, false);
        return new MainViewHolder(view);
    }

    public void setOnClickListener(FeaturedAdsRecyclerviewAdapter.ProductClickListner clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {

        myViewHolder.bindData(myViewHolder, position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they describe slots rather than particular ads.
        return position;
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivItemImage;


        public MainViewHolder(View view) {
            super(view);
            ivItemImage = view.findViewById(R.id.ivItemImage);
            try {
                // The whole row is clickable, and this holder handles the tap.
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(final MainViewHolder holder, final int position) {

            // Glide clears any load still pending for a reused image view before starting this
            // one, so a recycled row does not end up showing an earlier ad's image.
            Glide.with(mContext).load(data.get(position).getCity_icon()).into(holder.ivItemImage);
        }

        @Override
        public void onClick(View view) {
            if (view != null) {

                // The adapter position is read when the tap happens. The listener has to be set
                // before the first tap.
                clickListener.onClicked(getAdapterPosition(), view);
            }

        }
    }

    public interface ProductClickListner {
        void onClicked(int position, View view);
    }
}
