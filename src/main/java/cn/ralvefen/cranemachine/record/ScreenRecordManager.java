/*
 * Records the screen for one room and game into an mp4 file in the cache, uploads that file, and
 * then tears the recording down. record() builds a single Rx chain for this. doRecord() creates a
 * ScreenRecordTask, registers it in a concurrent map under roomId + "_" + gameId, and runs it on
 * an io thread. A timeout or error stops the task but still passes it on, so an upload always
 * follows. After a 100 ms delay the file is uploaded on a one-thread executor, and doFinally
 * always calls stopRecord(), which stops the task and removes its map entry. The manager is a
 * lazily created process-wide instance.
 */
package cn.ralvefen.cranemachine.record;

import android.media.projection.MediaProjection;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScreenRecordManager {

    /**
     * volatile so the double-checked locking in getInstance() never lets another thread see a
     * partly constructed instance.
     */
    private static volatile ScreenRecordManager sInst = null;

    /**
     * Every upload subscribes on this one thread through Schedulers.from, so upload requests run
     * one at a time in the order they are subscribed.
     */
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by roomId + "_" + gameId. A second record() for the same pair replaces the earlier
     * entry, so stopRecord() then reaches only the newest task.
     */
    private Map<String, ScreenRecordTask> mTaskHashMap = new ConcurrentHashMap<>();

    public static ScreenRecordManager getInstance() {
        if (sInst == null) {
            synchronized (ScreenRecordManager.class) {
                if (sInst == null) {
                    sInst = new ScreenRecordManager();
                }
            }
        }

        return sInst;
    }

    /**
     * Uses the same pattern as the map key. For example, room "12" and game "7" give 12_7.mp4 in
     * the temp_video cache dir, so repeating a pair reuses the same path.
     */
    private File newFile(String roomId, String gameId) {
        File dir = FileUtil.getCacheDir("temp_video", true);
        return new File(dir, roomId + "_" + gameId + ".mp4");
    }

    /**
     * Returns without effect when no task is registered for the pair. When both doFinally and
     * delayStopRecord reach it, the later call finds no entry.
     */
    public void stopRecord(String roomId, String gameId, boolean releaseMediaProjection) {
        String key = roomId + "_" + gameId;
        ScreenRecordTask screenRecordTask = mTaskHashMap.get(key);
        if (screenRecordTask != null) {
            screenRecordTask.stop(releaseMediaProjection);
            mTaskHashMap.remove(key);
        }
    }

    /**
     * Observable.timer emits once after delay milliseconds on RxJava's computation scheduler, and
     * the stop then runs there.
     */
    public void delayStopRecord(long delay, String roomId, String gameId, boolean releaseMediaProjection) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        stopRecord(roomId, gameId, releaseMediaProjection);
                    }
                });
    }

    private void addTask(String roomId, String gameId, ScreenRecordTask screenRecordTask) {
        String key = roomId + "_" + gameId;
        mTaskHashMap.put(key, screenRecordTask);
    }

    public void releaseTasks() {

    }

    /**
     * Returns at once. The outcome is only logged and never reported back to the caller.
     */
    public void record(final String roomId, final String gameId, final MediaProjection mediaProjection, final boolean releaseMediaProjection) {

        // The delay gives the recorder 100 ms after run() returns before the file is read for
        // upload.
        doRecord(roomId, gameId, mediaProjection)
                .delay(100, TimeUnit.MILLISECONDS)
                .flatMap(new Function<ScreenRecordTask, ObservableSource<ScreenRecordTask>>() {
                    @Override
                    public ObservableSource<ScreenRecordTask> apply(@NonNull final ScreenRecordTask screenRecordTask) throws Exception {

                        // When the recording was cut short by the timeout fallback in doRecord,
                        // this file holds only what was written up to that point.
                        File file = screenRecordTask.getFile();
                        return GameProto.get().room_video_upload(roomId, gameId, file)
                                .subscribeOn(Schedulers.from(mSingleThreadExecutor))
                                .map(new Function<BaseBean, ScreenRecordTask>() {
                                    @Override
                                    public ScreenRecordTask apply(@NonNull BaseBean baseBean) throws Exception {
                                        return screenRecordTask;
                                    }
                                });
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopRecord(roomId, gameId, releaseMediaProjection);
                    }
                })
                .subscribe(new SuccessFailureAction<ScreenRecordTask>() {
                    @Override
                    public void onSuccess(ScreenRecordTask screenRecordTask) {
                        LogPlus.e("上传成功,room_id=" + roomId + ",game_id=" + gameId);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        LogPlus.e("上传失败,room_id=" + roomId + ",game_id=" + gameId, e);
                    }
                });
    }

    /**
     * The task is put in the map before the Observable is subscribed, so stopRecord() can already
     * find it while it records.
     */
    private Observable<ScreenRecordTask> doRecord(String roomId, String gameId, MediaProjection mediaProjection) {
        File file = newFile(roomId, gameId);
        final ScreenRecordTask screenRecordTask = new ScreenRecordTask(roomId, gameId, mediaProjection, file);
        addTask(roomId, gameId, screenRecordTask);
        // fromCallable invokes call(), which blocks in ScreenRecorder.run() until the recorder
        // returns.
        return Observable.fromCallable(screenRecordTask)
                .subscribeOn(Schedulers.io())
                .timeout(ScreenRecordTask.TIME_OUT, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new ObservableSource<ScreenRecordTask>() {
                    @Override
                    public void subscribe(@NonNull Observer<? super ScreenRecordTask> observer) {
                        LogPlus.i("录制超时，强制结束,room_id=" + roomId + ",game_id=" + gameId + ",file=" + screenRecordTask.getFile());
                        screenRecordTask.stop();
                        observer.onNext(screenRecordTask);
                        observer.onComplete();
                    }
                }).doOnNext(new Consumer<ScreenRecordTask>() {
                    @Override
                    public void accept(ScreenRecordTask screenRecordTask) throws Exception {
                        LogPlus.i("录制结束，等待上传,room_id=" + roomId + ",game_id=" + gameId + ",file=" + screenRecordTask.getFile());
                    }
                });

    }

}
