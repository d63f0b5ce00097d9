package alvotor.com.joboyuae.custom_views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose vertical scrolling can be switched off, for grids inside a scrolling page.
 */
public class CustomGridRecyclerviewLayoutManager extends GridLayoutManager {

    private final boolean isScrollEnabled;

    public CustomGridRecyclerviewLayoutManager(Context context, int spanCount, boolean isScrollEnabled) {
        super(context, spanCount);
        this.isScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
