/*
 * Lists past cart Product entries in rows from recyclerview_cart_history, showing the quantity, a
 * name chosen by the selected language and a formatted total amount. Rows are made in
 * onCreateViewHolder and filled by MainViewHolder.bindData, which reads from the shared data list
 * and from the app preference obtained through ObjectFactory with mContext. Row taps go to the
 * ProductClickListner given to setOnClickListener, with the adapter position and the tapped view.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.cartHistory.Product;

public class CartHistoryRecyclerviewAdapter extends RecyclerView.Adapter<CartHistoryRecyclerviewAdapter.MainViewHolder>  {

    FragmentActivity activity;


    /**
     * Holds the caller's list itself, so changes to it affect getItemCount and bindData.
     */
    private List<Product> data;
    private Context mContext;

    public CartHistoryRecyclerviewAdapter(Context mContext, List<Product> data) {
        this.data = data;
        this.mContext = mContext;
    }



    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cart_history, parent, false);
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
        // The position doubles as the row id, so ids are tied to places in the list, not to
        // products.
        return position;
    }
    ProductClickListner clickListener;

    /**
     * Tap callback. The index is the adapter position when tapped, or RecyclerView.NO_POSITION
     * (-1) if the row is no longer in the adapter.
     */
    public interface ProductClickListner {
        void onClicked(int index,View view);
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextViewPlus tvProduct,tvCartQuantity,tvCartAmount;

        public MainViewHolder(View view) {
            super(view);
            tvProduct=view.findViewById(R.id.tvProduct);
            tvCartQuantity=view.findViewById(R.id.tvCartQuantity);
            tvCartAmount=view.findViewById(R.id.tvCartAmount);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        public void bindData(final MainViewHolder holder, final int position) {
            // Reset to zero on every bind, so no total carries over between rows that share a
            // recycled holder.
            double totalPrice = 0.0;
            // All steps share one try, so the first exception skips every step after it in this
            // binding.
            try {

                holder.tvCartQuantity.setText(data.get(position).getQuantity());
                // Only a stored language equal to "en" as a whole string gives the English name.
                // Every other value gives the Arabic name.
                if( ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")){
                    holder.tvProduct.setText(data.get(position).getName());
                }
                else {
                    holder.tvProduct.setText(data.get(position).getNameArabic());
                }
                // The amount is cleared before parsing, so a recycled row does not keep the
                // previous item's amount when this item's total is missing, unparsable or not
                // above zero.
                holder.tvCartAmount.setText("");
                 // A null or non-numeric total throws here, and the catch below then leaves the
                 // amount empty.
                 totalPrice = Double.parseDouble(data.get(position).getTotalPrice());

                // The amount is written only when the total is above zero. For zero or a negative
                // total the view stays empty. Example: "12.5" shows "AED 12.50".
                if(Double.parseDouble(data.get(position).getTotalPrice())>0) {
                    // "%.2f" always prints two decimals and uses the default locale, so the
                    // separator can be a comma on some devices. For example, a total of 3 shows
                    // "AED 3.00".
                    holder.tvCartAmount.setText("AED " + String.format("%.2f", totalPrice));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



        }


        @Override
        public void onClick(View view) {

            if (view != null) {
                // Passes the row's current adapter position, which can differ from the position
                // bound earlier if items moved.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }


    }


}
