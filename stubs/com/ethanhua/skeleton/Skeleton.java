// Stand-in for the Skeleton library (com.ethanhua:skeleton), which no Maven repository here serves:
// only the calls the app makes, written from its callers.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
