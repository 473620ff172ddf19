/*
 * Supplies status 5 to ChildListFragment, picking the sixth myChild_status title.
 */
package cn.ralvefen.cranemachine.mine.fragment;

/** Tab 5, 已获赠的娃娃. */
public class GetChildFragment extends ChildListFragment {
    @Override
    protected int status() {
        return 5;
    }
}
