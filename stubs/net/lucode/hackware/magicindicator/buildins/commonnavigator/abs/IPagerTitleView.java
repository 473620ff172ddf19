// Stand-in for MagicIndicator (library not served here): one title of a CommonNavigator. The
// navigator calls onSelected on the title of the selected page and onDeselected on the others;
// during a swipe it calls onLeave on the page being left and onEnter on the page coming in.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
