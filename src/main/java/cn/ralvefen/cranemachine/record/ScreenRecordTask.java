/*
 * Wraps a ScreenRecorder writing to one file so the recording can run as a Callable. call() blocks
 * in the recorder's run() and then returns the task itself, while both stop methods forward to the
 * recorder's quit.
 */
package cn.ralvefen.cranemachine.record;

import android.media.projection.MediaProjection;

import java.io.File;
import java.util.concurrent.Callable;

public class ScreenRecordTask implements Callable<ScreenRecordTask> {

    /**
     * In seconds; ScreenRecordManager uses it as the timeout on a running recording.
     */
    public static final int TIME_OUT = 40;

    private String mRoomId;
    private String mGameId;

    private File mFile;
    private final ScreenRecorder mRecorder;

    public ScreenRecordTask(String roomId, String gameId, MediaProjection mediaProjection, File file) {
        mRoomId = roomId;
        mGameId = gameId;
        mFile = file;
        // The recorder is bound to the file's absolute path at construction, so getFile() always
        // names the file it writes.
        mRecorder = new ScreenRecorder(mediaProjection, file.getAbsolutePath());
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getGameId() {
        return mGameId;
    }

    public File getFile() {
        return mFile;
    }

    public void stop() {
        mRecorder.quit();
    }

    public void stop(boolean releaseMediaProjection) {
        mRecorder.quit(releaseMediaProjection);
    }

    @Override
    public ScreenRecordTask call() throws Exception {
        mRecorder.run();
        return this;
    }
}
