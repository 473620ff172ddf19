package cn.ralvefen.cranemachine.mine.bean;

/**
 * EventBus event carrying the outcome of a WeChat payment (BaseResp.errCode: 0 success,
 * -1 error, -2 cancelled).
 */
public class WeiXinMessageEvent {

    public int errCode;

    public WeiXinMessageEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return "WeiXinMessageEvent{errCode=" + errCode + "}";
    }
}
