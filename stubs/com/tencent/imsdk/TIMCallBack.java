// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): the
// result callback of an IM operation.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
