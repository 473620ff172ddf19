/*
 * Supplies status 1 to ChildListFragment, picking the second myChild_status title.
 */
package cn.ralvefen.cranemachine.mine.fragment;

/** Tab 1, 寄存中：可兑换、可发货的娃娃. */
public class SendFragment extends ChildListFragment {
    @Override
    protected int status() {
        return 1;
    }
}
