package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alvotor.com.joboyuae.R;

/**
 * Deal categories found by the deals category search, one name per row.
 */
public class SearchDealsCategoryResultAdapter extends RecyclerView.Adapter<SearchDealsCategoryResultAdapter.MainViewHolder> {

    private final ArrayList<String> data;
    private SearchResultClickListener clickListener;

    public SearchDealsCategoryResultAdapter(Context mContext, FragmentActivity activity, ArrayList<String> data) {
        this.data = data;
    }

    public void setOnClickListener(SearchResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_search_category, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.tvCategory.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface SearchResultClickListener {
        void onClicked(int position, View view);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCategory;

        public MainViewHolder(@NonNull View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tvSearchCategory);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }
    }
}
