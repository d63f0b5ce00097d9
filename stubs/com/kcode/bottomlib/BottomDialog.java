// Stand-in for the kcode BottomDialog library (fccaikai BottomMenuTutorial), which no Maven
// repository here serves: a dialog at the bottom of the screen listing the items under a title,
// with a cancel row; tapping an item tells the listener its position and closes the dialog.
package com.kcode.bottomlib;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BottomDialog extends DialogFragment {

    public interface OnClickListener {
        void click(int position);
    }

    private static final String TITLE = "title", CANCEL = "cancel", ITEMS = "items";

    private OnClickListener listener;

    public static BottomDialog newInstance(String title, String cancel, String[] items) {
        BottomDialog dialog = new BottomDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(CANCEL, cancel);
        args.putStringArray(ITEMS, items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        String title = args.getString(TITLE);
        if (title != null && !title.isEmpty()) {
            TextView titleView = row(title);
            titleView.setTextColor(Color.GRAY);
            list.addView(titleView);
        }
        String[] items = args.getStringArray(ITEMS);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                TextView item = row(items[i]);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.click(position);
                        }
                        dismiss();
                    }
                });
                list.addView(item);
            }
        }
        TextView cancel = row(args.getString(CANCEL));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        list.addView(cancel);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        return row;
    }
}
