/*
 * Runs the app's cold start as a single test. It starts the server, restores the saved session,
 * and then follows the activities the app starts, one intent at a time. next polls for each
 * started intent while advancing the main looper. launch keeps a simulated back stack in Android's
 * lifecycle order. report reads the top screen, and save writes the session back.
 */
package cn.ralvefen.cranemachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.login.activity.WelcomeLoginActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.stub.server.CraneServer;
import cn.ralvefen.stub.server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (mvn -B -q test -Dtest=Start): the server stand-in, the manifest's launcher
 * activity, the RN screen "UpdateApp" and its checkLogin call through the bridge. Prints the screen
 * reached and its texts, draws it to target/start-screen.png. The session (the app's "user" and
 * "tx_login" preferences, the server's token) is kept in target/start-state.properties for the next
 * run. -Dstart.login=wechat logs in on the login screen as a user would.
 */
@RunWith(Start.Host.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Written by save only when a run gets through report, and read by restore before the first
     * launch.
     */
    private static final File SAVED = new File("target/start-state.properties");
    /**
     * Preference files copied to and from SAVED, each key stored as file name, a dot and
     * preference key, e.g. user.token.
     */
    private static final String[] PREFS = {"user", "tx_login"};

    /** Robolectric, with native graphics where the native runtime 1.0.19 has a library (not Linux on Arm: there nothing may load it). */
    public static class Host extends RobolectricTestRunner {
        /**
         * True on every OS but Linux, and on Linux only for amd64 or x86_64, so Linux on aarch64
         * gives false.
         */
        static final boolean NATIVE = !System.getProperty("os.name").toLowerCase().contains("linux")
                || System.getProperty("os.arch").matches("amd64|x86_64");

        static {
            // Set in the static initializer, which runs before the Host constructor, so the
            // properties are in place before the runner builds its environment.
            System.setProperty("robolectric.graphicsMode", NATIVE ? "NATIVE" : "LEGACY");
            if (!NATIVE) {
                System.setProperty("robolectric.sqliteMode", "LEGACY");
            }
        }

        public Host(Class<?> test) throws InitializationError {
            super(test);
        }
    }

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // The server runs for the whole test and is stopped in finally even when a step throws.
        CraneServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Done before any activity exists, so the first screen already reads the restored
            // preferences and session.
            restore(app);
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            launch(next());
            // What the JS of "UpdateApp" does that Java can see: NativeModule.checkLogin().
            App.sReactInstanceManager.callNativeMethod("NativeModule", "checkLogin");
            Activity top = launch(next());
            // Only when the login screen is reached and the property asks for it; otherwise the
            // login screen itself is reported.
            if (top instanceof WelcomeLoginActivity && "wechat".equals(System.getProperty("start.login"))) {
                top.findViewById(R.id.checkBox).performClick();
                top.findViewById(R.id.weChat_login).performClick();
                top = launch(next());
            }
            report(top);
            // Not reached when a step throws, so a failed run leaves the earlier saved state
            // unchanged.
            save(app);
        } finally {
            CraneServer.stop();
        }
    }

    /** The next activity the app starts (waits for HTTP answers and posted work). */
    private Intent next() {
        long end = System.currentTimeMillis() + 15000;
        Intent intent;
        // getNextStartedActivity removes the intent from Robolectric's queue, so each intent is
        // returned once; the loop ends with the first one, or throws after 15 s of real time.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app started no further screen");
            }
            // Each round moves the main looper's clock on by 50 ms, so delayed posts run, then
            // sleeps 10 ms so HTTP threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        return intent;
    }

    /** Starts the intent's activity on top, as Android does: the previous one pauses and stops, finished ones go. */
    private Activity launch(Intent intent) throws Exception {
        // null on the first launch, when there is nothing to pause or stop.
        ActivityController<? extends Activity> prev = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (prev != null) {
            prev.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the new activity through create, start and resume before the previous one is
        // stopped.
        ActivityController<? extends Activity> top = Robolectric.buildActivity(type, intent).setup();
        if (prev != null) {
            prev.stop();
        }
        // Iterates a copy because finished controllers are removed inside the loop; the new top is
        // added afterwards, so it is never swept in the same call.
        for (ActivityController<? extends Activity> c : new ArrayList<>(mStack)) {
            if (c.get().isFinishing()) {
                c.destroy();
                mStack.remove(c);
            }
        }
        mStack.add(top);
        System.out.println("[start] " + type.getSimpleName() + describe(intent));
        return top.get();
    }

    private static String describe(Intent intent) {
        String router = intent.getStringExtra("router");
        return router == null ? "" : " (RN \"" + router + "\")";
    }

    private void report(Activity top) throws Exception {
        // 20 rounds give the looper one second of clock time and at least 400 ms of real time for
        // late answers before the screen is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
        View decor = top.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("[start] reached " + top.getClass().getSimpleName() + "; visible texts: " + texts);
        Intent over;
        // Starts that came after top was launched are only printed, never launched.
        while ((over = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("[start] it also opened " + over.getComponent().getShortClassName() + describe(over));
        }
        if (!Host.NATIVE) {
            System.out.println("[start] no PNG: Robolectric's native graphics (nativeruntime 1.0.19) has no library for "
                    + System.getProperty("os.name") + " on " + System.getProperty("os.arch") + "; texts only");
            return;
        }
        // Sized from the laid-out decor view, so the PNG has the window's pixel size under the
        // class's qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree adds
        // nothing.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to its hint in brackets: an empty field with hint Name
            // gives [Name], and with neither nothing is added.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!text.isEmpty()) {
                // Newlines become spaces so each view stays one entry on the printed line.
                out.add(text.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Puts back the app's preferences and the server's session of the previous run. */
    private static void restore(Context app) throws Exception {
        // On the first run there is no file, and preferences and server stay as the test started
        // them.
        if (!SAVED.exists()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SAVED)) {
            p.load(in);
        }
        // One editor per preference file, committed synchronously so the values are stored before
        // the app starts.
        for (String name : PREFS) {
            SharedPreferences.Editor e = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            for (String key : p.stringPropertyNames()) {
                if (key.startsWith(name + ".")) {
                    String v = p.getProperty(key);
                    // Strips the file name and dot, so user.token under user gives token; keys of
                    // the other file or the server entries do not match.
                    String k = key.substring(name.length() + 1);
                    // The two-character prefix written by save picks the type: b:true becomes
                    // boolean true and i:3 becomes int 3, while s: or any other prefix yields the
                    // rest as a string.
                    if (v.startsWith("b:")) {
                        e.putBoolean(k, Boolean.parseBoolean(v.substring(2)));
                    } else if (v.startsWith("i:")) {
                        e.putInt(k, Integer.parseInt(v.substring(2)));
                    } else {
                        e.putString(k, v.substring(2));
                    }
                }
            }
            e.commit();
        }
        TXLoginMgr.init(app);
        State st = CraneServer.state();
        State.User u = st.user(p.getProperty("server.user"));
        // When st.user finds no user, no server session is restored.
        if (u != null) {
            st.restoreSession(u, p.getProperty("server.token"), p.getProperty("server.timPwd"));
        }
    }

    private static void save(Context app) throws Exception {
        Properties p = new Properties();
        for (String name : PREFS) {
            for (Map.Entry<String, ?> e : app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                Object v = e.getValue();
                // Booleans get b:, Integers i: and every other type s:, so, for example, a Long
                // comes back from restore as a string.
                p.setProperty(name + "." + e.getKey(), (v instanceof Boolean ? "b:" : v instanceof Integer ? "i:" : "s:") + v);
            }
        }
        State.User u = CraneServer.state().user(UserHelper.get().getId());
        // The server session is kept only when the app's stored token is the server's current
        // token for that user; otherwise the next run restores only the preferences.
        if (u != null && u.token != null && u.token.equals(UserHelper.get().getToken())) {
            p.setProperty("server.user", u.id);
            p.setProperty("server.token", u.token);
            p.setProperty("server.timPwd", u.timPwd);
        }
        // Overwrites the whole file, so entries from an earlier run that this run lacks are
        // dropped.
        try (OutputStream out = new FileOutputStream(SAVED)) {
            p.store(out, "kept by the start for its next run");
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
