/*
 * Lists discount coupons with a collapsible description, in English or Arabic according to the
 * language saved in app preferences. Each bind reads the Datum at its position and fills the
 * title, code and description in that language. It also collapses the description and wires a
 * more-details toggle that changes the view's visibility and the Datum's visible flag together.
 * The row and the apply button both report taps through onClick to the listener set by
 * setOnClickListener, and the view passed along tells the caller which one was tapped. The adapter
 * writes the visible flags back into the list it was given.
 */
package alvotor.com.joboyuae.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.discount.Datum;

public class DiscountCouponRecyclerviewAdapter extends RecyclerView.Adapter<DiscountCouponRecyclerviewAdapter.MainViewHolder> {

    /**
     * Used to read the selected language from app preferences on every bind and on every toggle
     * tap.
     */
    private Context mContext;
    private List<Datum> data;
    ProductClickListner clickListener;
    FragmentActivity activity;

    public DiscountCouponRecyclerviewAdapter(Context context, List<Datum> data) {
        this.data = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_dicount_item, parent, false);
        return new MainViewHolder(view);
    }

    public void setOnClickListener(ProductClickListner clickListener) {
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
        return position;
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextViewPlusBold tvCouponCode, tvCouponCodeApply;
        private TextViewPlusBold tvCouponDiscription, tvMoreDetails;
        private TextViewPlus tvCouponSubDiscription;


        public MainViewHolder(View view) {
            super(view);

            tvCouponCode = view.findViewById(R.id.tvCouponCode);
            tvCouponCodeApply = view.findViewById(R.id.tvCouponCodeApply);
            tvCouponDiscription = view.findViewById(R.id.tvCouponDiscription);
            tvCouponSubDiscription = view.findViewById(R.id.tvCouponSubDiscription);
            tvMoreDetails = view.findViewById(R.id.tvMoreDetails);

            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(final MainViewHolder holder, final int position) {

            try {

                // Every bind clears the item's visible flag and collapses the description. The first
                // tap on more details after a rebind therefore takes the show branch.
                data.get(position).setVisible(false);
                holder.tvCouponSubDiscription.setVisibility(View.GONE);


                // Only a stored value of exactly "en" selects the English fields and labels. Any
                // other value falls back to the Arabic title, description and label.
                if (ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")) {

                    holder.tvCouponDiscription.setText(data.get(position).getOfferTitle());
                    // The description is stored as HTML, so fromHtml turns its tags into styled
                    // text instead of showing them literally.
                    holder.tvCouponSubDiscription.setText(Html.fromHtml(data.get(position).getOfferDescription()));
                    holder.tvCouponCode.setText(data.get(position).getOfferTitle());
                    holder.tvMoreDetails.setText("More Details");

                } else {

                    holder.tvCouponDiscription.setText(data.get(position).getOfferTitleArabic());
                    holder.tvCouponSubDiscription.setText(Html.fromHtml(data.get(position).getOffer_description_arabic()));
                    holder.tvCouponCode.setText(data.get(position).getOfferTitleArabic());
                    holder.tvMoreDetails.setText("عرض المزيد من التفاصيل");
                }


                // Toggles the full description and the label of the "more details" button
                tvMoreDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Datum's flag decides the branch, not the view's state. Each branch
                        // updates the view, the flag and the label together, so the next tap takes
                        // the other branch. position is the index captured when this listener was
                        // set, and every bind replaces the listener, so it points at the item
                        // bound last.
                        if (data.get(position).getVisible()) {
                            holder.tvCouponSubDiscription.setVisibility(View.GONE);
                            data.get(position).setVisible(false);
                            if (ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")) {
                                holder.tvMoreDetails.setText("More Details");
                            } else {
                                holder.tvMoreDetails.setText("عرض المزيد من التفاصيل");
                            }

                        } else {
                            holder.tvCouponSubDiscription.setVisibility(View.VISIBLE);
                            data.get(position).setVisible(true);

                            if (ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")) {
                                holder.tvMoreDetails.setText("Less Details");
                            } else {
                                holder.tvMoreDetails.setText("عرض أقل التفاصيل");
                            }
                        }
                    }
                });

                // tvMoreDetails and tvCouponCodeApply are this holder's own fields, the same views
                // as holder's, because onBindViewHolder passes the holder into its own bindData.
                // The apply button shares onClick with the row, so the listener receives the
                // button view instead of the row.
                tvCouponCodeApply.setOnClickListener(this);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Taps on the row and on the apply button both arrive here. The listener has to be set
            // before the first tap, and a null view is passed on to nobody.
            if (view != null) {

                clickListener.onClicked(getAdapterPosition(), view);
            }

        }
    }

    /**
     * The host tells row taps from apply taps by comparing the view it receives; position is the
     * adapter position read at tap time.
     */
    public interface ProductClickListner {
        void onClicked(int position, View view);
    }
}
