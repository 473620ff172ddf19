/*
 * Callback that hands over the waybill being confirmed and its position in the list.
 */
package cn.ralvefen.cranemachine.mine.interfaces;

import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;

/**
 * Told when the user confirms receipt of a waybill.
 */
public interface SureGetGiftLinstener {
    void sureGet(AllWayBillBean.DataBean data, int position);
}
