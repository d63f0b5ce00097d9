/*
 * Shows the items of the current cart in rows from recyclerview_cart_item, with an image, a name,
 * a price, a quantity and a remove control. The labels are in English or Arabic depending on the
 * selected language. bindData reads each Datum from the shared data list and checks the language
 * preference from ObjectFactory through mContext. Both the whole row and tvRemove send taps to the
 * same onClick, which passes the adapter position and the tapped view to the ProductClickListner
 * set by setOnClickListener. The listener tells the two taps apart by the view it receives.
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
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.myCart.Datum;

public class CartRecyclerviewAdapter extends RecyclerView.Adapter<CartRecyclerviewAdapter.MainViewHolder>  {

    FragmentActivity activity;


    /**
     * The caller's list is kept as is, so edits to it change what getItemCount and bindData see.
     */
    private List<Datum> data;
    private Context mContext;

    public CartRecyclerviewAdapter(Context mContext, List<Datum> data) {
        this.data = data;
        this.mContext = mContext;
    }



    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cart_item, parent, false);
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
        // The id is just the position, so it does not stay with an item that moves.
        return position;
    }
    ProductClickListner clickListener;

    /**
     * Callback for row and remove taps. The index is the adapter position at tap time, or
     * RecyclerView.NO_POSITION (-1) if the row was removed first.
     */
    public interface ProductClickListner {
        void onClicked(int index,View view);
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {




        private ImageView ivItemImage;
        private TextViewPlusBold tvProductName;
        private TextViewPlus tvPrice,tvNumberOfItems,tvRemove;


        public MainViewHolder(View view) {
            super(view);
            ivItemImage=view.findViewById(R.id.ivItemImage);
            tvProductName=view.findViewById(R.id.tvProductName);
            tvPrice=view.findViewById(R.id.tvPrice);
            tvNumberOfItems=view.findViewById(R.id.tvNumberOfItems);
            tvRemove=view.findViewById(R.id.tvRemove);
            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        public void bindData(final MainViewHolder holder, final int position) {
            try {
                // The image load has its own try, so a missing first image still lets the name,
                // price and quantity be filled below.
                Glide.with(mContext).load(data.get(position).getImage().get(0)).into(holder.ivItemImage);
            }
            catch (Exception e){
                e.printStackTrace();
            }
           try {
              // The preference is read again for each of the three fields. Each read checks for an
              // exact "en" match, and any other value picks the Arabic text.
              if( ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")){
                 holder.tvProductName.setText(data.get(position).getName());
              }
              else {
                  holder.tvProductName.setText(data.get(position).getNameArabic());
              }
               if( ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")) {
                   holder.tvPrice.setText("AED " + data.get(position).getPrice());
               }
               else {
                   // Any language other than "en" gets this Arabic currency label in place of
                   // "AED". The price follows as getPrice returns it, unformatted.
                   holder.tvPrice.setText("درهم إماراتي " + data.get(position).getPrice());
               }
               if( ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")) {
                   // For example, a quantity of 2 shows "Number of items : 2".
                   holder.tvNumberOfItems.setText("Number of items : " + data.get(position).getQuantity());
               }
               else {
                   holder.tvNumberOfItems.setText("عدد العناصر : "+data.get(position).getQuantity());
               }
               // Registering this holder on tvRemove makes a tap on remove reach onClick with
               // tvRemove as the view, while a tap elsewhere in the row reports the item view.
               // That is how a listener tells removal apart from opening the item.
               tvRemove.setOnClickListener(this);
           }
           catch (Exception e){
               e.printStackTrace();
           }



        }


        @Override
        public void onClick(View view) {

            if (view != null) {
                // getAdapterPosition reflects the row's place at tap time, not necessarily the
                // position given to bindData.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }


    }


}
