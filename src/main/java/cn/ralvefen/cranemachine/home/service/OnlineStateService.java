/*
 * Runs one RxJava interval timer for as long as the service lives: onStartCommand creates it only
 * if none is active, and onDestroy disposes it. Each tick maps through concatMap to at most one
 * request, so beats never overlap. A slow request delays the following beats instead of running
 * beside them.
 */
package cn.ralvefen.cranemachine.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Online heartbeat: while the service runs it reports the logged-in user as online
 * ({@code usercode/api online}) at once and then every 60 seconds, on an io thread. A failed
 * beat is logged and the next one is sent as usual; no beat is sent while there is no token.
 */
public class OnlineStateService extends Service {

    /** Seconds between two heartbeats. */
    public static final long INTERVAL_SECONDS = 60;

    /**
     * Subscription of the heartbeat stream; null or disposed means no heartbeat is running.
     */
    private Disposable mTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startService call comes through here; the check keeps a single timer instead of
        // stacking one per start.
        if (mTimer == null || mTimer.isDisposed()) {
            mTimer = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                    .concatMap(new Function<Long, ObservableSource<BaseBean>>() {
                        @Override
                        public ObservableSource<BaseBean> apply(Long tick) throws Exception {
                            // The token is checked on every tick, so logging in or out takes
                            // effect at the next beat without restarting the service.
                            if (TextUtils.isEmpty(UserHelper.get().getToken())) {
                                return Observable.empty();
                            }
                            return LoginNetWorkHttp.get().rxOnline()
                                    .doOnError(new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            LogPlus.w("online heartbeat failed: " + e.getMessage());
                                        }
                                    })
                                    .onErrorResumeNext(Observable.<BaseBean>empty());
                        }
                    })
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean bean) throws Exception {
                            LogPlus.i("online heartbeat sent");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // Reached only if the stream itself fails, since request errors are
                            // absorbed above. The subscription is then disposed, so the next start
                            // builds a new timer.
                            LogPlus.w("online heartbeat stopped: " + e.getMessage());
                        }
                    });
        }
        // If the system kills the process, the service is not recreated; heartbeats resume only on
        // an explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            // Stops the interval and any request chain still running; resetting to null lets a
            // later start build a fresh timer.
            mTimer.dispose();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
