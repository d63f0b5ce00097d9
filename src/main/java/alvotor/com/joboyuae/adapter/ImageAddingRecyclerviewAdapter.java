/*
 * Lists image file paths as RecyclerView thumbnails, each decoded from disk and passed through
 * com.fxn's Utility scaling before display. An empty or null list still yields one row, which
 * shows a plus drawable. A tap on any row goes to the ProductClickListner with that row's adapter
 * position.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.utility.Utility;

import java.io.File;
import java.util.ArrayList;

import alvotor.com.joboyuae.R;

public class ImageAddingRecyclerviewAdapter extends RecyclerView.Adapter<ImageAddingRecyclerviewAdapter.MainViewHolder> {

    private final ArrayList<String> data;
    FragmentActivity activity;
    ProductClickListner clickListener;
    private Context mContext;

    public ImageAddingRecyclerviewAdapter(Context mContext,  ArrayList<String> data) {

        this.activity = activity;
        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_image, parent, false);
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

        // The count is data.size() for a non-empty list but 1 for a null or empty one, so there is
        // always at least one row; 3 paths give 3 rows and 0 paths give 1.
        if (data != null && data.size() != 0) {

            return data.size();
        }
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivAddImage;

        public MainViewHolder(@NonNull View view) {
            super(view);

            ivAddImage = view.findViewById(R.id.ivAddImage);
            try {

                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindData(final ImageAddingRecyclerviewAdapter.MainViewHolder holder, int position) {

            if (data != null) {

                // Because the count equals data.size() whenever the list is non-empty, position
                // never reaches data.size() then. The plus drawable appears only in the
                // placeholder row of an empty list, where position 0 equals size 0.
                if (position != data.size()) {

                    try {

                        File file = new File(data.get(position));

                        // The decoded bitmap goes to Utility.getScaledBitmap with 512 as its size
                        // argument, and the result is displayed. Any failure in decoding or
                        // scaling is caught, and the ImageView keeps whatever a recycled holder
                        // last showed.
                        Bitmap finalPhoto = Utility.getScaledBitmap(
                                512,
                                new BitmapDrawable(mContext.getResources(), file.getAbsolutePath()).getBitmap()
                        );

                        holder.ivAddImage.setImageBitmap(finalPhoto);

                    }
                    catch (Exception e){

                        e.printStackTrace();
                    }

                } else {

                    holder.ivAddImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.plus_button));
                }
            } else {

                // A null list reaches here through the single placeholder row.
                holder.ivAddImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.plus_button));
            }

        }

        @Override
        public void onClick(final View view) {

            // If no listener was ever set, onClicked throws, and the catch below prints the error
            // instead of crashing.
            if (view != null) {
                try {
                        clickListener.onClicked(getAdapterPosition(), view);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface ProductClickListner {

        void onClicked(int position, View v);
    }
}
