/*
 * Shows FeaturedDeal entries as image-only rows inflated from recyclerview_deal_home, loading each
 * image with Glide from the value of getCity_icon. onBindViewHolder passes each row to bindData.
 * Row taps go through onClick to the ProductClickListner registered with setOnClickListener,
 * together with the adapter position and the tapped view.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.model.home.FeaturedDeal;

public class DealsHomeRecyclerviewAdapter extends RecyclerView.Adapter<DealsHomeRecyclerviewAdapter.MainViewHolder>  {

    FragmentActivity activity;


    /**
     * The caller's list itself is held, so changes to it alter the row count and the images shown.
     */
    private final List<FeaturedDeal> data;
    private Context mContext;

    public DealsHomeRecyclerviewAdapter(Context context, List<FeaturedDeal> data) {
        this.activity = activity;
        this.data = data;

        this.mContext = context;
    }



    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_deal_home, parent, false);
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
        // Uses the position as the row id, so an id does not stay with a deal that moves.
        return position;
    }
    ProductClickListner clickListener;

    /**
     * Tap callback. The index is the adapter position when tapped, or RecyclerView.NO_POSITION
     * (-1) if the row was already removed.
     */
    public interface ProductClickListner {
        void onClicked(int index,View view);
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {




        private ImageView ivItemImage;


        public MainViewHolder(View view) {
            super(view);

            ivItemImage=view.findViewById(R.id.ivItemImage);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        public void bindData(final MainViewHolder holder, final int position) {
            // Glide.with(mContext) ties the request to that context's lifecycle. into replaces any
            // earlier request on the recycled ImageView, so a late load for a previous item does
            // not land in this row. This call has no surrounding try, unlike the image loads in
            // the other adapters.
            Glide.with(mContext).load(data.get(position).getCity_icon()).into(holder.ivItemImage);



        }


        @Override
        public void onClick(View view) {

            if (view != null) {
                // getAdapterPosition reports where the row is now, which may differ from the
                // position it was bound at.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }


    }


}
