// Stand-in for MagicIndicator (library not served here): where one title view sits inside the
// CommonNavigator's strip, in pixels. CommonNavigator hands these to its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Holds only left and right; the library's PositionData also has top, bottom and content edges.
 */
public class PositionData {

    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
