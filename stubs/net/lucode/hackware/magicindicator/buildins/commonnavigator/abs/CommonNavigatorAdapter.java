// Stand-in for MagicIndicator (library not served here): supplies the titles and the indicator
// of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator drawn under the selected title, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * The share of the width the title at {@code index} gets in adjust mode.
     */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
