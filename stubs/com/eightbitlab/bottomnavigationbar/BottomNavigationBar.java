// Stand-in for the eightbitlab BottomNavigationBar library, which no Maven repository here serves:
// a row of tabs, each an icon over a title; tapping a tab selects it and tells the listener.
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private static final int SELECTED = Color.BLACK, UNSELECTED = Color.GRAY;

    private final List<LinearLayout> tabs = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private int selected = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addTab(BottomBarItem item) {
        final int position = tabs.size();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tab.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.iconRes);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        tab.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setText(item.titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAndTriggerListener(position, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        if (selected == -1) {
            select(0);
        } else {
            paint(tab, false);
        }
        return this;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /** Like the library: the listener hears only a change of tab; the second argument only animates there. */
    public void selectTabAndTriggerListener(int position, boolean animate) {
        if (position < 0 || position >= tabs.size() || position == selected) {
            return;
        }
        select(position);
        if (onSelectListener != null) {
            onSelectListener.onSelect(position);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            paint(tabs.get(i), i == position);
        }
    }

    private void paint(LinearLayout tab, boolean isSelected) {
        int color = isSelected ? SELECTED : UNSELECTED;
        tab.setSelected(isSelected);
        ((ImageView) tab.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
        ((TextView) tab.getChildAt(1)).setTextColor(color);
    }
}
