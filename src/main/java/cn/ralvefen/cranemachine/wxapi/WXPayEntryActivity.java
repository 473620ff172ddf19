/*
 * Passes its launch intent to a WeChat API instance built with the app key, then finishes without
 * showing anything. Only pay responses produce an event, which carries WeChat's errCode for
 * subscribers to interpret.
 */
package cn.ralvefen.cranemachine.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this screen with a payment's result; it posts it as a WeiXinMessageEvent (for
 * MyCoinsActivity and the RN module) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Infomation.WeChatAppkey).handleIntent(getIntent(), this);
        // finish follows handleIntent directly so the screen never stays visible.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and all requests in onReq, are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeiXinMessageEvent(resp.errCode));
        }
    }
}
