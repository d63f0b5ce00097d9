/*
 * Shows a list of FeaturedProduct items in rows inflated from recyclerview_productlist, each with
 * a name picked by the selected language, the first product image and a price prefixed with "AED".
 * onCreateViewHolder builds a MainViewHolder, and onBindViewHolder hands each row to bindData.
 * bindData reads the item from the shared data list and the language from ObjectFactory's app
 * preference, using mContext. A tap on a row goes through the holder's onClick to the
 * ProductClickListner given to setOnClickListener, along with the adapter position and the tapped
 * view.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.home.FeaturedProduct;

public class BestSellerRecyclerviewAdapter extends RecyclerView.Adapter<BestSellerRecyclerviewAdapter.MainViewHolder>  {

    FragmentActivity activity;


    /**
     * Kept as the caller's list rather than a copy, so later changes to that list change both the
     * row count and the row contents.
     */
    private final List<FeaturedProduct> data;
    private Context mContext;

    public BestSellerRecyclerviewAdapter(Context context, List<FeaturedProduct> data) {
        this.activity = activity;
        this.data = data;

        this.mContext = context;
    }



    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_productlist, parent, false);
        return new MainViewHolder(view);
    }

    public void setOnClickListener(ProductClickListner clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
       holder.bindData(holder, position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so an id follows a place in the list, not a
        // particular product.
        return position;
    }
    ProductClickListner clickListener;

    /**
     * Row tap callback. The index is the adapter position at tap time, which is
     * RecyclerView.NO_POSITION (-1) if the row has left the adapter before the tap is handled.
     */
    public interface ProductClickListner {
        void onClicked(int index,View view);
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {




        private ImageView service_image;
        private TextViewPlus tvName,tvProviderName,tvPrice,tvOldPrice;
        private AppCompatImageView ivProductImage;


        public MainViewHolder(View view) {
            super(view);
            tvName=view.findViewById(R.id.tvName);
            tvProviderName=view.findViewById(R.id.tvProviderName);
            tvPrice=view.findViewById(R.id.tvPrice);
            tvOldPrice=view.findViewById(R.id.tvOldPrice);
            ivProductImage=view.findViewById(R.id.ivProductImage);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        public void bindData(final MainViewHolder holder, final int position) {

            // matches needs the whole stored value to equal "en", so any other value, even
            // "en-US", shows the Arabic name.
            if( ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")){
             holder.tvName.setText(data.get(position).getName());
            }
            else {
                holder.tvName.setText(data.get(position).getNameArabic());
            }
            // A failing first-image load, for example from an empty image list, is caught and
            // printed, so the price below is still set.
            try {
                Glide.with(mContext).load(data.get(position).getImage().get(0)).into(holder.ivProductImage);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // The old-price view is hidden on every bind, so rows from this adapter never show it.
            tvOldPrice.setVisibility(View.GONE);
            // The price is appended exactly as getPrice returns it. For example, 25 shows "AED
            // 25", with no rounding or decimal formatting.
            tvPrice.setText("AED "+data.get(position).getPrice());



        }


        @Override
        public void onClick(View view) {

            if (view != null) {
                // getAdapterPosition gives the row's place at the moment of the tap, which can
                // differ from the position it was bound at if items moved since.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }


    }


}
