// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): the
// kinds of message element (only text exists in the stand-in).
package com.tencent.imsdk;

public enum TIMElemType {
    Text
}
