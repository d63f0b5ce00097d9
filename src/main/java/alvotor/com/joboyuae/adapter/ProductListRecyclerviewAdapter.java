/*
 * Shows store products as RecyclerView cards with a name in the preferred language, the first
 * product image loaded by Glide, and the price prefixed with AED. The old-price text is hidden on
 * every bind. A tap on a card is passed, with its adapter position, to the ProductClickListner set
 * through setOnClickListener.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.productList.Datum;

public class ProductListRecyclerviewAdapter extends RecyclerView.Adapter<ProductListRecyclerviewAdapter.MainViewHolder> {

    private final List<Datum> data;
    FragmentActivity activity;
    ProductClickListner clickListener;
    private Context mContext;

    public ProductListRecyclerviewAdapter(Context mContext,  List<Datum> data) {

        this.activity = activity;
        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_productlist, parent, false);
        return new MainViewHolder(view);
    }

    public void setOnClickListener(ProductClickListner clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        holder.bindData(holder,position);
    }

    @Override
    public int getItemCount() {

        // A null list throws here, because the list is used as passed in.
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextViewPlus tvName, tvProviderName, tvPrice, tvOldPrice;
        private ImageView service_image;
        private AppCompatImageView ivProductImage;

        public MainViewHolder(@NonNull View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvProviderName = view.findViewById(R.id.tvProviderName);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvOldPrice = view.findViewById(R.id.tvOldPrice);
            ivProductImage = view.findViewById(R.id.ivProductImage);

            try {

                // The holder listens on the whole card, so a tap anywhere on it reports this row.
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(final MainViewHolder holder, int position) {

            // This check is outside any try, so a failing language lookup throws out of
            // onBindViewHolder. Exactly "en" shows getName; every other value shows getNameArabic.
            if(ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")){

                holder.tvName.setText(data.get(position).getName());
            }
            else {

                holder.tvName.setText(data.get(position).getNameArabic());
            }

            try {

                // Only the first image is shown. An empty image list loads nothing, which clears
                // the card's image.
                Glide.with(mContext)
                        .load(data.get(position).getImage().isEmpty() ? null : data.get(position).getImage().get(0))
                        .into(holder.ivProductImage);
            }
            catch (Exception e){

                e.printStackTrace();
            }

            // This uses the holder's own fields rather than the holder argument, which are the
            // same object since onBindViewHolder passes the holder to its own bindData.
            tvOldPrice.setVisibility(View.GONE);
            // The price's string form is appended unchanged, with no formatting or rounding, and a
            // null price shows as "AED null".
            tvPrice.setText("AED " + data.get(position).getPrice());
        }

        @Override
        public void onClick(final View view) {

            if (view != null) {
                // The listener is called without a null check, so it must be set before the first
                // tap. A row that is pending removal reports position -1.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }
    }

    public interface ProductClickListner {

        void onClicked(int position, View v);
    }
}
