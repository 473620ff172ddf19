package cn.ralvefen.cranemachine.base.http;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;

/**
 * The app-level base of the protocol classes (GameProto, CommonProto, LoginNetWorkHttp,
 * MineNetWorkHttp). The envelope handling ({@code code} 0 = success, any other code goes to
 * {@code onFailed(code, ErrorMsgException(msg))}, callbacks on the main thread) and the
 * {@link HttpProtocol.Callback} type come from {@link HttpProtocol}, so subclasses can name the
 * callback type unqualified as {@code Callback<T>}.
 */
public class WrapHttpProtocol extends HttpProtocol {

    public WrapHttpProtocol() {
        super();
    }
}
