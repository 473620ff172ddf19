// Stand-in for the Tencent IM SDK (native library plus a cloud service, neither usable here): a
// text element of a message.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {

    private String mText = "";

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    TIMElem copy() {
        TIMTextElem elem = new TIMTextElem();
        elem.mText = mText;
        return elem;
    }
}
