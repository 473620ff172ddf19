/*
 * Supplies status 0, the index of the first myChild_status title, to ChildListFragment.
 */
package cn.ralvefen.cranemachine.mine.fragment;

/** Tab 0, 全部：所有抓中的娃娃. */
public class AllChildFragment extends ChildListFragment {
    @Override
    protected int status() {
        return 0;
    }
}
