/*
 * Supplies status 3 to ChildListFragment, picking the fourth myChild_status title.
 */
package cn.ralvefen.cranemachine.mine.fragment;

/** Tab 3, 已发货的娃娃. */
public class FinishSendFragment extends ChildListFragment {
    @Override
    protected int status() {
        return 3;
    }
}
