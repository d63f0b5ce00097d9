/*
 * Shows deal offers in a RecyclerView and fills each row from the Datum at the same position in
 * the services list. onCreateViewHolder inflates a row, and onBindViewHolder passes it to
 * MainViewHolder.bindData, which sets the image, merchant name, paid/free label, title and end
 * date. updateList swaps in a new list, so getItemCount, getItem and binding follow whichever list
 * was set last. Row taps go through MainViewHolder.onClick to the listener given to
 * setOnClickListener, which has to be set before the first tap.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.model.dealsList.Datum;

public class DealsListingRecyclerviewAdapter extends RecyclerView.Adapter<DealsListingRecyclerviewAdapter.MainViewHolder> {

    /**
     * Only bindData reads this, for its Glide image loads. The constructor's first argument is
     * stored here and its second in activity.
     */
    private Context mContext;
    SearchResultClickListener clickListener;
    List<Datum> services;
    FragmentActivity activity;
    String category = "";

    public DealsListingRecyclerviewAdapter(FragmentActivity context, FragmentActivity activity,
                                           List<Datum> services, String category) {
        this.activity = activity;
        this.services = services;
        this.mContext = context;
        this.category = category;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_deals_listing, parent, false);
         return new MainViewHolder(view);
    }

    public void setOnClickListener(SearchResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder myViewHolder, final int i) {
        myViewHolder.bindData(myViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Stores the given list reference instead of copying its items, so later edits the caller
     * makes to newlist appear on the next bind. notifyDataSetChanged rebinds every visible row
     * because no per-item difference is worked out.
     */
    public void updateList(List<Datum> newlist) {
        services = newlist;
        notifyDataSetChanged();
    }

    /**
     * The deal shown at this position of the current, possibly filtered, list.
     */
    public Datum getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever updateList reorders or
        // filters the list.
        return position;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivofferImage;
        TextViewPlusBold tvProviderName, tvType, tvDate;
        TextViewPlus tvOfferDescription, tvGetDeal;
        TextViewPlus tvViewMore;
        ImageView ivLogo;

        public MainViewHolder(View view) {
            super(view);
            ivofferImage = view.findViewById(R.id.ivofferImage);
            tvProviderName = view.findViewById(R.id.tvProviderName);
            tvType = view.findViewById(R.id.tvType);
            tvDate = view.findViewById(R.id.tvDate);
            tvOfferDescription = view.findViewById(R.id.tvOfferDescription);
            tvGetDeal = view.findViewById(R.id.tvGetDeal);
            tvViewMore = view.findViewById(R.id.tvViewMore);
            ivLogo = view.findViewById(R.id.ivLogo);
            // The whole row is the click target, and the listener receives this row view.
            view.setOnClickListener(this);
        }

        public void bindData(final MainViewHolder myViewHolder, final int position) {

            try {
                Glide.with(mContext).load(services.get(position).getOffer_image()).into(myViewHolder.ivofferImage);
                myViewHolder.tvProviderName.setText(services.get(position).getMerchantName());
                // matches needs the whole string to equal "1", so "1" shows PAID and any other
                // value, such as "0" or "10", shows FREE. If any getter in this block throws, the
                // outer catch skips the remaining lines, and those views keep whatever a recycled
                // row showed before.
                if (services.get(position).getPaymentType().matches("1")) {
                    myViewHolder.tvType.setText("PAID");
                } else {
                    myViewHolder.tvType.setText("FREE");
                }
                myViewHolder.tvOfferDescription.setText(services.get(position).getTitle());

                try {
                    // Turns a yyyy-MM-dd value into day, short month name, a comma and the year.
                    // Neither format sets a locale, so the month name follows the device's default
                    // locale; if parsing fails, the date view keeps its earlier text.
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat targetFormat = new SimpleDateFormat("dd MMM,yyyy");
                    Date date = originalFormat.parse(services.get(position).getOfferEndDate());
                    myViewHolder.tvDate.setText(targetFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, not captured at bind time, so it follows
            // the row after list updates. While a layout change is pending it can be
            // RecyclerView.NO_POSITION.
            clickListener.onClicked(getAdapterPosition(), view);

        }
    }

    /**
     * position indexes the adapter's current list, so the host can pass it to getItem to get the
     * tapped deal.
     */
    public interface SearchResultClickListener {
        void onClicked(int position, View view);
    }
}
