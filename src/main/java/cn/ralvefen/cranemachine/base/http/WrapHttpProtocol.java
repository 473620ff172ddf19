/*
 * An HttpProtocol subclass that adds no behaviour of its own and only calls the parent
 * constructor.
 */
package cn.ralvefen.cranemachine.base.http;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;

public class WrapHttpProtocol extends HttpProtocol {

    public WrapHttpProtocol() {
        super();
    }
}
