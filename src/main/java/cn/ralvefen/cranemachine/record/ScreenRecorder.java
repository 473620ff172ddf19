/*
 * Records on the thread that calls run(), which blocks until quit() is called from another thread.
 * The constructor fixes the output size once from the system display metrics. The two volatile
 * flags are the only state shared between the threads. Every codec, display, surface and muxer
 * object is local to run() and is released in its finally block, whether the loop ended by quit()
 * or by an exception.
 */
package cn.ralvefen.cranemachine.record;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 录屏：MediaProjection 的画面经 VirtualDisplay 进入 H.264 编码器，再由 MediaMuxer 写入 mp4，
 * run() 一直录到 quit()。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorder {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeueOutputBuffer call waits at most 10 ms, which bounds how late the loop notices
     * quit().
     */
    private static final int TIMEOUT_US = 10000;

    private final MediaProjection mProjection;
    private final String mPath;
    private final int mWidth;
    private final int mHeight;
    private final int mDpi;
    /**
     * Written by quit() on another thread and read by run()'s loop; volatile makes the change
     * visible there without locking.
     */
    private volatile boolean mQuit;
    /**
     * Read only in run()'s finally block, so quit(true) also stops the projection once recording
     * ends, while plain quit() leaves it running.
     */
    private volatile boolean mReleaseProjection;

    public ScreenRecorder(MediaProjection projection, String path) {
        mProjection = projection;
        mPath = path;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Half the screen, rounded to even sizes, keeps the file small enough to upload.
        mWidth = dm.widthPixels / 4 * 2;
        // For example, a height of 1921 gives 1921 / 4 = 480, times 2 = 960, so the result is
        // always a multiple of 2.
        mHeight = dm.heightPixels / 4 * 2;
        mDpi = dm.densityDpi;
    }

    public void quit() {
        mQuit = true;
    }

    public void quit(boolean releaseMediaProjection) {
        mReleaseProjection = releaseMediaProjection;
        mQuit = true;
    }

    public void run() throws IOException {
        MediaCodec encoder = null;
        Surface surface = null;
        VirtualDisplay display = null;
        MediaMuxer muxer = null;
        boolean muxing = false;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, mWidth, mHeight);
            // The surface color format means frames arrive through the input surface created
            // below, not through queued input buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            encoder = MediaCodec.createEncoderByType(MIME);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must come after configure and before start, the order MediaCodec
            // requires.
            surface = encoder.createInputSurface();
            encoder.start();
            // The virtual display renders straight into the encoder's surface at the reduced size,
            // so scaling happens there.
            display = mProjection.createVirtualDisplay("screen-record", mWidth, mHeight, mDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            muxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            while (!mQuit) {
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The muxer can only start once the encoder reports its output format, which
                // carries the codec config; output buffers before that are released unwritten
                // because muxing is still false.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (index >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(index);
                    // Codec-config buffers are skipped, since that data already reached the muxer
                    // through the output format.
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    if (muxing && !config && info.size > 0 && data != null) {
                        // Position and limit restrict the write to the valid bytes this BufferInfo
                        // describes.
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(track, data, info);
                    }
                    // Every dequeued buffer goes back to the encoder whether it was written or
                    // not, or the encoder would run out of output buffers.
                    encoder.releaseOutputBuffer(index, false);
                }
            }
        } finally {
            // The display is released first, so it stops drawing into the input surface before the
            // encoder and surface go.
            if (display != null) {
                display.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                // Stopping a muxer that never started throws, so stop runs only after a track was
                // added.
                if (muxing) {
                    muxer.stop();
                }
                muxer.release();
            }
            if (mReleaseProjection) {
                mProjection.stop();
            }
        }
    }
}
