/*
 * Supplies status 2 to ChildListFragment, picking the third myChild_status title.
 */
package cn.ralvefen.cranemachine.mine.fragment;

/** Tab 2, 待发货：已申请发货的娃娃. */
public class WaitSendFragment extends ChildListFragment {
    @Override
    protected int status() {
        return 2;
    }
}
