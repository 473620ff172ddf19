/*
 * Event object carrying one error code, exposed both as a field and through a getter.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class WeiXinMessageEvent {

    public int errCode;

    public WeiXinMessageEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
