/*
 * Shows a chat thread from recyclerview_chat_view, where each Datum fills either the llYourChat
 * layout or the llReplay layout depending on its request type. bindData shows one of the two
 * layouts and hides the other, puts the message text in the visible one, and reformats the
 * createdOn timestamp for display. Row taps reach the ProductClickListner set through
 * setOnClickListener, with the adapter position and the tapped view.
 */
package alvotor.com.joboyuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.model.chat.Datum;

public class ChatListRecyclerviewAdapter extends RecyclerView.Adapter<ChatListRecyclerviewAdapter.MainViewHolder>  {

    FragmentActivity activity;


    /**
     * Stored without copying, so the rows follow whatever the caller's list holds when they are
     * bound.
     */
    private List<Datum> data;
    private Context mContext;

    public ChatListRecyclerviewAdapter(Context mContext, List<Datum> data) {
        this.data = data;
        this.mContext = mContext;
    }



    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_chat_view, parent, false);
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
        // Row ids are positions, so a message's id changes if messages are inserted ahead of it.
        return position;
    }
    ProductClickListner clickListener;

    /**
     * Tap callback. The index is the adapter position at tap time, which is
     * RecyclerView.NO_POSITION (-1) if the row is gone.
     */
    public interface ProductClickListner {
        void onClicked(int index,View view);
    }


    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {




        private TextViewPlus tvYourMessage,tvYourMessageTime,tvReplyMessage,tvReplyTime;
        /**
         * Every row contains both layouts. bindData sets the visibility of both on each bind, so a
         * recycled row never shows the layout of its previous item.
         */
        private LinearLayout llReplay,llYourChat;

        public MainViewHolder(View view) {
            super(view);

            tvYourMessage=view.findViewById(R.id.tvYourMessage);
            tvYourMessageTime=view.findViewById(R.id.tvYourMessageTime);
            tvReplyMessage=view.findViewById(R.id.tvReplyMessage);
            tvReplyTime=view.findViewById(R.id.tvReplyTime);
            llReplay=view.findViewById(R.id.llReplay);
            llYourChat=view.findViewById(R.id.llYourChat);

            try {
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void bindData(final MainViewHolder holder, final int position) {
           try {
               // Only a request type of exactly "0" takes the llYourChat branch. Any other value,
               // "1" or an empty string included, shows the reply layout. A null type throws, and
               // the outer catch leaves the row as it was last bound.
               if(data.get(position).getRequestType().matches("0")){
                   holder.llYourChat.setVisibility(View.VISIBLE);
                   holder.llReplay.setVisibility(View.GONE);
                   holder.tvYourMessage.setText(data.get(position).getMessage());
                   try {
                       // Input is read as a 24-hour "yyyy-MM-dd HH:mm:ss" timestamp. Output uses
                       // the full month name, a 12-hour clock and an AM/PM marker. Both formats
                       // use the default locale and time zone.
                       String inputPattern = "yyyy-MM-dd HH:mm:ss";
                       String outputPattern = "dd MMMM,yyyy hh:mm aa";
                       SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                       SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                       Date date = null;
                       String formattedTime = null;

                       // A ParseException only skips the time, because the message text has
                       // already been set. A null createdOn throws a different exception, which
                       // falls to the outer catch.
                       date = inputFormat.parse(data.get(position).getCreatedOn());
                       formattedTime = outputFormat.format(date);
                       holder.tvYourMessageTime.setText(formattedTime);
                   } catch (ParseException e) {
                       e.printStackTrace();
                   }
               }
               else {
                   // In this branch the time is parsed before the message is set. A ParseException
                   // still lets the message be set below, but a null timestamp jumps to the outer
                   // catch and leaves the previous message in the reply view.
                   holder.llYourChat.setVisibility(View.GONE);
                   holder.llReplay.setVisibility(View.VISIBLE);
                   try {
                       String inputPattern = "yyyy-MM-dd HH:mm:ss";
                       String outputPattern = "dd MMMM,yyyy hh:mm aa";
                       SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                       SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                       Date date = null;
                       String formattedTime = null;


                           date = inputFormat.parse(data.get(position).getCreatedOn());
                           formattedTime = outputFormat.format(date);
                           holder.tvReplyTime.setText(formattedTime);

                   } catch (ParseException e) {
                       e.printStackTrace();
                   }
                   holder.tvReplyMessage.setText(data.get(position).getMessage());
               }
           }
           catch (Exception e){
               e.printStackTrace();
           }



        }


        @Override
        public void onClick(View view) {

            if (view != null) {
                // Uses the adapter position at tap time rather than the bound position, which can
                // be stale after moves.
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }


    }


}
