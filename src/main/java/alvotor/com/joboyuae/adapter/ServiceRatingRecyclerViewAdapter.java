package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.model.pricemodel.Review;

/**
 * Customer reviews of a service: name, stars, feedback and date. The list may be null.
 */
public class ServiceRatingRecyclerViewAdapter extends RecyclerView.Adapter<ServiceRatingRecyclerViewAdapter.MainViewHolder> {

    private final List<Review> data;

    public ServiceRatingRecyclerViewAdapter(Context mContext, FragmentActivity activity, List<Review> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_service_rating, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        Review review = data.get(position);
        holder.tvName.setText(review.getCustomerName());
        holder.tvFeedback.setText(review.getFeedback());
        holder.tvDate.setText(review.getCreatedOn());
        float rating = 0;
        try {
            rating = Float.parseFloat(review.getRating());
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
        holder.rbRating.setRating(rating);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvFeedback, tvDate;
        RatingBar rbRating;

        public MainViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tvReviewerName);
            tvFeedback = view.findViewById(R.id.tvReviewFeedback);
            tvDate = view.findViewById(R.id.tvReviewDate);
            rbRating = view.findViewById(R.id.rbReviewRating);
        }
    }
}
