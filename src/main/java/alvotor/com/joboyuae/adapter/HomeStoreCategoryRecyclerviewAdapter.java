/*
 * Shows store subcategories as RecyclerView rows, each with a Glide-loaded image, a bold name in
 * the preferred language and a second text that always holds the English name. A tap on a row
 * reaches the listener given to setOnClickListener, together with that row's adapter position.
 * Binding errors are printed without stopping the list.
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
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;

public class HomeStoreCategoryRecyclerviewAdapter  extends RecyclerView.Adapter<HomeStoreCategoryRecyclerviewAdapter.MainViewHolder> {

    private final List<SubCategory> data;
    Context activity;
    /**
     * Null until setOnClickListener is called; onClick dereferences it, so it must be set before
     * the first tap.
     */
    HomeStoreCategoryRecyclerviewAdapter.AdvertisementsRecyclerViewClickListener clickListener;
    private Context mContext;
    public HomeStoreCategoryRecyclerviewAdapter(Context mContext, List<SubCategory> data,String title) {

        this.data = data;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public HomeStoreCategoryRecyclerviewAdapter.MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_store_category, parent, false);
        return new HomeStoreCategoryRecyclerviewAdapter.MainViewHolder(view);
    }

    public void setOnClickListener(HomeStoreCategoryRecyclerviewAdapter.AdvertisementsRecyclerViewClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeStoreCategoryRecyclerviewAdapter.MainViewHolder holder, int position) {

        holder.bindData(holder,position);
    }

    @Override
    public int getItemCount() {

        // A null list gives an empty RecyclerView instead of throwing. bindData can then assume
        // data is non-null, because no rows exist to bind.
        if (data != null) {

            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not tied to a particular SubCategory.
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivCategoryIcon;
        TextViewPlusBold tvSubcategory;
        TextViewPlus tvCategoryName;

        public MainViewHolder(@NonNull View view) {
            super(view);

            ivCategoryIcon = view.findViewById(R.id.ivCategoryIcon);
            tvSubcategory = view.findViewById(R.id.tvSubcategory);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);

            view.setOnClickListener(this);
        }

        public void bindData(final HomeStoreCategoryRecyclerviewAdapter.MainViewHolder holder, int position) {

            try {
                // Glide.with ties the request to mContext, and into() replaces any earlier request
                // on the same recycled ImageView.
                Glide.with(mContext)
                        .load(data.get(position).getImage())
                        .into(holder.ivCategoryIcon);

                // Here the test is for exactly "en", the reverse of the other adapters: any other
                // preference value, not only "ar", selects getName_arabic.
                if(ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")){

                    holder.tvSubcategory.setText(data.get(position).getName());
                }
                else {

                    holder.tvSubcategory.setText(data.get(position).getName_arabic());
                }

                // The second text always gets the English name whatever the language, so in
                // English mode both texts show the same string.
                holder.tvCategoryName.setText(data.get(position).getName());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(final View view) {

            // A tap on a row that is being removed reports position -1 (RecyclerView.NO_POSITION).
            clickListener.onClicked(getAdapterPosition(), view);
        }
    }

    public interface AdvertisementsRecyclerViewClickListener {
        void onClicked(int position, View v);
    }
}
