// Stand-in for MagicIndicator (library not served here): what MagicIndicator drives. It is told
// when it is attached to or detached from the indicator, and about the pager's page changes
// (forwarded by MagicIndicator, e.g. from ViewPagerHelper.bind).
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also declares notifyDataSetChanged; this stub does not.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
