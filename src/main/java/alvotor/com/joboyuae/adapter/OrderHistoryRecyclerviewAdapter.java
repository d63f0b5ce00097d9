/*
 * Renders order history entries as RecyclerView rows: an icon chosen by order type, a name in the
 * preferred language, the order number, a reformatted creation date, the scheduled time, the
 * status and a type label. bindData works in two guarded stages, icon first and text second, so a
 * failure in one does not stop the other. A tap on a row goes to the ProductClickListner with that
 * row's adapter position.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.orderHistory.Datum;

public class OrderHistoryRecyclerviewAdapter extends RecyclerView.Adapter<OrderHistoryRecyclerviewAdapter.MainViewHolder> {

    private List<Datum> data;
    FragmentActivity activity;
    ProductClickListner clickListener;
    private Context mContext;

    public OrderHistoryRecyclerviewAdapter(Context mContext,  List<Datum> data) {

        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_order_history, parent, false);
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

        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivServiceImage;
        private TextViewPlusBold tvService;
        private TextViewPlus tvType, tvOrderid, tvScheduleDate, tvTime;
        private TextViewPlusBold tvStatus;

        public MainViewHolder(@NonNull View view) {
            super(view);

            ivServiceImage = view.findViewById(R.id.ivServiceImage);
            tvService = view.findViewById(R.id.tvService);
            tvType = view.findViewById(R.id.tvType);
            tvOrderid = view.findViewById(R.id.tvOrderid);
            tvScheduleDate = view.findViewById(R.id.tvScheduleDate);
            tvTime = view.findViewById(R.id.tvTime);
            tvStatus = view.findViewById(R.id.tvStatus);

            try {

                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(final MainViewHolder holder, int position) {

            try {
                // Only "service", "store" and "deal" pick an icon; any other type sets nothing, so
                // a recycled row keeps the previous row's icon. A null type throws into the empty
                // catch below and is skipped silently.
                if(data.get(position).getType().equals("service")){

                    Glide.with(mContext)
                            .load(R.drawable.service)
                            .apply(new RequestOptions().fitCenter())
                            .into(ivServiceImage);
                }
                if(data.get(position).getType().equals("store")){

                    // The store icon is cropped to fill the view, while the service and deal icons
                    // are fitted whole inside it.
                    Glide.with(mContext)
                            .load(R.drawable.store)
                            .apply(new RequestOptions().centerCrop())
                            .into(ivServiceImage);
                }
                if(data.get(position).getType().equals("deal")){

                    Glide.with(mContext)
                            .load(R.drawable.deal)
                            .apply(new RequestOptions().fitCenter())
                            .into(ivServiceImage);
                }
            }
            catch (Exception e){

            }

            try {

                // Only exactly "ar" picks the Arabic name; any other value shows getName.
                if(ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("ar")){

                    holder.tvService.setText(data.get(position).getName_arabic());
                }
                else {

                    holder.tvService.setText(data.get(position).getName());
                }
                holder.tvOrderid.setText(data.get(position).getOrderno());

                // The nested try keeps a bad date from skipping the time, status and type that
                // follow.
                try {
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

                    DateFormat outputFormat = new SimpleDateFormat("dd MMMM,yyyy");

                    Date date = null;

                    // parse reads only the leading yyyy-MM-dd part, so trailing text such as a
                    // time of day is ignored. Text that does not start with that pattern throws
                    // ParseException, and the old date text stays. A null createdOn throws past
                    // this catch to the outer one and skips every field after it.
                    date = inputFormat.parse(data.get(position).getCreatedOn());

                    // The output puts the day first, spells out the month in the device's default
                    // locale, and puts a comma before the year.
                    holder.tvScheduleDate.setText(outputFormat.format(date));

                } catch (ParseException e) {

                    e.printStackTrace();
                }

                // The prefixes are added here, not in the layout, and a null time or status shows
                // as the text "null".
                holder.tvTime.setText(" : " + data.get(position).getScheduleTime());
                holder.tvStatus.setText("  " + data.get(position).getStatus());

                // Unlike the name check, the type label tests for exactly "en". English gets an
                // English prefix and every other language the Arabic one, while the type value
                // itself is not translated.
                if(ObjectFactory.getInstance().getAppPreference(mContext).getSelectedLanguage().matches("en")) {

                    holder.tvType.setText("Type : " + data.get(position).getType());
                }
                else {

                    holder.tvType.setText("اكتب : " + data.get(position).getType());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(final View view) {

            if (view != null) {
                // This needs setOnClickListener to have been called, since the listener is used
                // without a null check.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }
    }

    public interface ProductClickListner {

        void onClicked(int position, View v);
    }
}
