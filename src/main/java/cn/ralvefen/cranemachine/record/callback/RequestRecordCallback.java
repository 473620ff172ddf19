package cn.ralvefen.cranemachine.record.callback;

import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;

/**
 * Answer to a screen-capture request.
 */
public interface RequestRecordCallback {
    /**
     * @param supportRecord true when the screen can be recorded (capture consent was asked for)
     * @param projection    the granted projection, or null when recording is not possible
     */
    void afterRequestRecord(boolean supportRecord, @Nullable MediaProjection projection);
}
