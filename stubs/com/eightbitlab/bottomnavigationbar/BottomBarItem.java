// Stand-in for the eightbitlab BottomNavigationBar library, which no Maven repository here serves:
// one tab of the bar, an icon and a title.
package com.eightbitlab.bottomnavigationbar;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class BottomBarItem {

    final int iconRes;
    final int titleRes;

    public BottomBarItem(@DrawableRes int iconRes, @StringRes int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
