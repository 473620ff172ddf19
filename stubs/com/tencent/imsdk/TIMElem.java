// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): one
// element of a message.
package com.tencent.imsdk;

public abstract class TIMElem {

    public abstract TIMElemType getType();

    abstract TIMElem copy();
}
