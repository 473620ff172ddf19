package cn.ralvefen.cranemachine;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in, a logged-in user, and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the server stand-in (once per JVM) on a freshly seeded world. Also re-arms ButterKnife's
     * click debouncer, which a click at the end of an earlier test leaves off (its re-enabling post
     * is dropped with that test's looper).
     */
    public static void freshServer() {
        CraneServer.start();
        // reset follows start, so every test, not only the first in the JVM, begins from the
        // seeded data.
        CraneServer.reset();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The target is null because the field is static; a renamed or missing field fails the
            // test with AssertionError.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idle runs only tasks already due and never moves the looper clock, so delayed posts
            // stay pending; until is for those.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that turns true right at the 20 s
            // deadline still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, with the main looper's clock moving on (timers and delayed posts run). */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // At most 1000 rounds of 20 ms, which is 20 s of looper clock and at least 10 s of
            // real time.
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending HTTP answers and posted work run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Counts real time only: settle(500) idles due tasks for about half a second without
        // moving the looper clock.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Gives the seeded user a session on the server and stores it as a login would. */
    public static State.User loginAs(String userId) {
        State st = CraneServer.state();
        State.User u = st.user(userId);
        // The token issued here is copied into the bean, so the app and the server hold the same
        // one.
        st.issueToken(u);
        LoginBean bean = new LoginBean();
        bean.data = new LoginBean.DataBean();
        bean.data.id = u.id;
        bean.data.user_nicename = u.nickname;
        bean.data.token = u.token;
        bean.data.two_number = u.twoNumber;
        bean.data.is_code = u.isCode;
        UserHelper.get().saveUserInfo(bean);
        return u;
    }
}
