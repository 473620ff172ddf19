/*
 * Supplies status 4 to ChildListFragment, picking the fifth myChild_status title.
 */
package cn.ralvefen.cranemachine.mine.fragment;

/** Tab 4, 已赠送的娃娃. */
public class FinishGiveFragment extends ChildListFragment {
    @Override
    protected int status() {
        return 4;
    }
}
