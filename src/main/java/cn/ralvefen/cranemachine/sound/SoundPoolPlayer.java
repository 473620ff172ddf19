package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RawRes;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Short sound effects from raw resources, played with a SoundPool. For the main thread.
 * A sound played before it has finished loading starts as soon as it is loaded.
 * After {@link #release()} the next call builds a new pool.
 */
public class SoundPoolPlayer {

    private final int mMaxStreams;
    private final int mStreamType;
    private SoundPool mPool;
    /** raw resource id -> SoundPool sound id */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    /** raw resource id -> stream id of its last play */
    private final SparseIntArray mStreamIds = new SparseIntArray();
    /** sound ids whose loading has finished */
    private final Set<Integer> mLoaded = new HashSet<>();
    /** raw resource ids asked to play while still loading */
    private final Set<Integer> mPending = new HashSet<>();

    /**
     * @param maxStreams how many sounds may play at once
     * @param streamType the audio stream, an {@code AudioManager.STREAM_*} constant
     */
    public SoundPoolPlayer(int maxStreams, int streamType) {
        mMaxStreams = Math.max(1, maxStreams);
        mStreamType = streamType;
    }

    @SuppressWarnings("deprecation")
    private SoundPool pool() {
        if (mPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPool = new SoundPool.Builder()
                        .setMaxStreams(mMaxStreams)
                        .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(mStreamType).build())
                        .build();
            } else {
                mPool = new SoundPool(mMaxStreams, mStreamType, 0);
            }
            mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (soundPool != mPool || status != 0) {
                        return;
                    }
                    mLoaded.add(sampleId);
                    int rawId = rawIdOf(sampleId);
                    if (rawId != 0 && mPending.remove(rawId)) {
                        start(rawId, sampleId);
                    }
                }
            });
        }
        return mPool;
    }

    /**
     * Loads the given raw sounds (those already loaded are skipped).
     */
    public void load(Context context, @RawRes int... rawIds) {
        if (rawIds == null) {
            return;
        }
        for (int rawId : rawIds) {
            soundIdOf(context, rawId);
        }
    }

    /**
     * Plays a raw sound once, loading it first when needed.
     */
    public void play(Context context, @RawRes int rawId) {
        int soundId = soundIdOf(context, rawId);
        if (soundId == 0) {
            return;
        }
        int streamId = start(rawId, soundId);
        if (streamId == 0 && !mLoaded.contains(soundId)) {
            // not ready yet: play it when the load completes
            mPending.add(rawId);
        }
    }

    /**
     * Stops the sound that {@code rawId} started last (and a play still waiting for its load).
     */
    public void stop(@RawRes int rawId) {
        mPending.remove(rawId);
        int streamId = mStreamIds.get(rawId, 0);
        mStreamIds.delete(rawId);
        if (streamId != 0 && mPool != null) {
            mPool.stop(streamId);
        }
    }

    /**
     * Frees the pool and all loaded sounds.
     */
    public void release() {
        if (mPool != null) {
            mPool.setOnLoadCompleteListener(null);
            mPool.release();
            mPool = null;
        }
        mSoundIds.clear();
        mStreamIds.clear();
        mLoaded.clear();
        mPending.clear();
    }

    private int soundIdOf(Context context, int rawId) {
        int soundId = mSoundIds.get(rawId, 0);
        if (soundId == 0 && context != null) {
            soundId = pool().load(context, rawId, 1);
            if (soundId != 0) {
                mSoundIds.put(rawId, soundId);
            }
        }
        return soundId;
    }

    private int start(int rawId, int soundId) {
        int streamId = pool().play(soundId, 1f, 1f, 1, 0, 1f);
        if (streamId != 0) {
            mStreamIds.put(rawId, streamId);
        }
        return streamId;
    }

    private int rawIdOf(int soundId) {
        for (int i = 0; i < mSoundIds.size(); i++) {
            if (mSoundIds.valueAt(i) == soundId) {
                return mSoundIds.keyAt(i);
            }
        }
        return 0;
    }
}
