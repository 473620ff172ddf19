/*
 * A FragmentPagerAdapter over a fixed array of fragments, one page per array slot in argument
 * order.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] mFragments;

    public CommonPagerAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        // A null varargs array becomes an empty array, so getCount returns 0 rather than throwing.
        mFragments = fragments == null ? new Fragment[0] : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
