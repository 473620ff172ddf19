package cn.ralvefen.cranemachine.base;

import android.os.Looper;

import com.lzy.okgo.model.HttpParams;
import com.tencent.imsdk.TIMHub;
import com.tencent.imsdk.TIMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.cranemachine.TestSupport;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app base the screens rest on: the HTTP envelope, the stored user, the word filter, IM messages. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {
    private static final String PUBLIC = "http://crane.example:26678/wawaji/api/public/";
    /**
     * Filled by the callbacks in call order; each call waits for its own entry.
     */
    private final List<String> results = new ArrayList<>();
    private State.User me;

    /** The app's HTTP base as GameProto and the others extend it. */
    private static class Proto extends WrapHttpProtocol {
        /**
         * A minimal request through the inherited post, so the envelope handling of
         * WrapHttpProtocol is what gets tested.
         */
        void call(String url, String token, WrapHttpProtocol.Callback<BaseBean> cb) {
            HttpParams params = new HttpParams();
            params.put("api_name", "get_service_switch");
            params.put("token", token);
            post(url, params, BaseBean.class, cb);
        }
    }

    @Before
    public void setUp() {
        TestSupport.freshServer();
        me = TestSupport.loginAs("10001");
    }

    private void call(String url, String token) {
        new Proto().call(url, token, new WrapHttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // The trailing boolean records whether the callback ran on the main looper's
                // thread.
                results.add("ok " + data.code + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                results.add(code + " " + e.getMessage() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // Read after the request is sent; the callbacks run on the main looper, which does not run
        // until waitFor idles it, so no result can land before this.
        int n = results.size();
        TestSupport.waitFor(() -> results.size() > n);
    }

    @Test
    public void httpEnvelope() {
        call(PUBLIC, me.token);
        call(PUBLIC, "not-a-token");
        call("http://127.0.0.1:9/wawaji/api/public/", me.token);
        // A good token gives code 0, a bad one makes the server answer 700, and the unreachable
        // host ends in -1 with no answer; all three report true for the main thread.
        assertEquals("ok 0 true", results.get(0));
        assertEquals("700 登录已过期 true", results.get(1));
        assertTrue(results.get(2), results.get(2).startsWith("-1 网络连接失败"));
    }

    @Test
    public void userIsKeptAndLogoutClearsItButNotTheSettings() {
        UserHelper user = UserHelper.get();
        assertEquals(me.token, user.getToken());
        assertEquals("10001", user.getId());
        assertEquals(me.twoNumber, user.getTwoNumber());
        user.setBgmEnable(false);
        user.logout();
        // logout empties token and id to the empty string, while the BGM flag set before it
        // survives.
        assertEquals("", user.getToken());
        assertEquals("", user.getId());
        assertFalse(user.isBgmEnable());
    }

    @Test
    public void wordFilterMasksTheServersWords() {
        WordFilter.get().updateWords();
        // updateWords loads the list in the background; the wait ends once the filter first
        // changes the sample.
        TestSupport.waitFor(() -> !"你是笨蛋".equals(WordFilter.get().filtString("你是笨蛋")));
        // Only the listed word is masked, one asterisk per character, and the rest of the string
        // is untouched.
        assertEquals("你是** 真棒", WordFilter.get().filtString("你是笨蛋 真棒"));
    }

    @Test
    public void imTextBecomesTextMsgOnTheMainThread() throws Exception {
        // Blocks until the IM login finishes, so the messages below reach a logged-in user.
        TXLoginMgr.getInstance().rxPwdLogin(me.timUid, me.timPwd, "in").blockingFirst();
        List<TextMsg> got = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        TextMsgObserver observer = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage msg, TextMsg textMsg) {
                got.add(textMsg);
                threads.add(Thread.currentThread());
            }
        };
        MessageEvent.getInstance().addObserver(observer);
        // Posting from another thread sends MessageEvent down its Handler path, which the thread
        // assertion checks.
        Thread sender = new Thread(() -> {
            TIMHub.get().postToUser(me.id, "admin", "not json");
            TIMHub.get().postToUser(me.id, "admin", "{\"type\":20,\"coin\":\"88\"}");
        });
        sender.start();
        sender.join();
        TestSupport.waitFor(() -> !got.isEmpty());
        // Removed before the asserts, so the singleton keeps no reference to it if one fails.
        MessageEvent.getInstance().deleteObserver(observer);
        // Posts run in order, so by the time the JSON message arrives the plain text has been
        // handled; one entry shows that the plain text produced no TextMsg.
        assertEquals(1, got.size());
        assertEquals(20, got.get(0).type);
        assertEquals("88", got.get(0).coin);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
