// Stand-in for the Skeleton library (com.ethanhua:skeleton), which no Maven repository here serves:
// shows a placeholder layout in the place of a view until hide() puts the view back.
package com.ethanhua.skeleton;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

/**
 * Unlike the Skeleton library, whose shimmer is animated, this stub lays a fixed diagonal gradient
 * over the placeholder when shimmer is on, so nothing moves.
 */
public class ViewSkeletonScreen {

    private final View sourceView;
    private final int layoutRes;
    private final boolean shimmer;
    private final int angle;
    private final int color;
    private View skeletonView;
    private boolean shown;

    private ViewSkeletonScreen(Builder builder) {
        sourceView = builder.view;
        layoutRes = builder.layoutRes;
        shimmer = builder.shimmer;
        angle = builder.angle;
        color = builder.colorRes != 0 ? ContextCompat.getColor(sourceView.getContext(), builder.colorRes) : Color.parseColor("#DDDDDD");
    }

    private void show() {
        shown = true;
        if (!replace()) {
            sourceView.post(new Runnable() {
                @Override
                public void run() {
                    replace();
                }
            });
        }
    }

    private boolean replace() {
        if (!shown || skeletonView != null || !(sourceView.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) sourceView.getParent();
        FrameLayout frame = new FrameLayout(sourceView.getContext());
        LayoutInflater.from(sourceView.getContext()).inflate(layoutRes, frame, true);
        if (shimmer) {
            frame.setForeground(shimmerDrawable());
        }
        int index = parent.indexOfChild(sourceView);
        ViewGroup.LayoutParams params = sourceView.getLayoutParams();
        parent.removeView(sourceView);
        parent.addView(frame, index, params);
        skeletonView = frame;
        return true;
    }

    private ShapeDrawable shimmerDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        double radians = Math.toRadians(angle);
        float dx = (float) (Math.cos(radians) * 200), dy = (float) (Math.sin(radians) * 200);
        int clear = color & 0x00FFFFFF;
        drawable.getPaint().setShader(new LinearGradient(0, 0, dx, dy,
                new int[]{clear, (color & 0x00FFFFFF) | 0x80000000, clear}, null, Shader.TileMode.MIRROR));
        return drawable;
    }

    public void hide() {
        shown = false;
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            ViewGroup.LayoutParams params = skeletonView.getLayoutParams();
            parent.removeView(skeletonView);
            parent.addView(sourceView, index, params);
        }
        skeletonView = null;
    }

    public static class Builder {

        private final View view;
        private int layoutRes;
        private boolean shimmer = true;
        private int angle = 20;
        private int colorRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(@IntRange(from = 0, to = 30) int angle) {
            this.angle = angle;
            return this;
        }

        public Builder color(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /**
         * The duration argument is ignored in this stub; in the Skeleton library it sets how long
         * one pass of the shimmer animation takes.
         */
        public Builder duration(int duration) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
