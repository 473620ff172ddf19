/*
 * Plays short raw-resource sounds through one lazily built SoundPool, keyed by raw resource id.
 * soundIdOf loads each resource once and caches its sample id. play starts a sound at once when
 * its sample is ready, or marks it pending so the load-complete listener starts it once loading
 * ends. release tears the pool down and clears every map, so the next call builds a fresh pool.
 */
package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RawRes;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

public class SoundPoolPlayer {

    private final int mMaxStreams;
    private final int mStreamType;
    private SoundPool mPool;
    /**
     * Raw resource id to SoundPool sample id.
     */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    /**
     * Raw resource id to its latest stream id; playing a sound again overwrites the entry, so stop
     * ends only the newest stream.
     */
    private final SparseIntArray mStreamIds = new SparseIntArray();
    /**
     * Sample ids whose load finished with status 0.
     */
    private final Set<Integer> mLoaded = new HashSet<>();
    /**
     * Raw ids played before their sample had loaded, to be started once loading completes.
     */
    private final Set<Integer> mPending = new HashSet<>();

    public SoundPoolPlayer(int maxStreams, int streamType) {
        // Clamped to at least one stream, so 0 or a negative count still gives a working pool.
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
                    // Events from a pool that release() has dropped are ignored, and a failed load
                    // never enters mLoaded.
                    if (soundPool != mPool || status != 0) {
                        return;
                    }
                    mLoaded.add(sampleId);
                    // A linear scan of mSoundIds that returns 0 when the sample is unknown.
                    int rawId = rawIdOf(sampleId);
                    // remove both tests and clears the pending mark, so a queued sound starts
                    // exactly once.
                    if (rawId != 0 && mPending.remove(rawId)) {
                        start(rawId, sampleId);
                    }
                }
            });
        }
        return mPool;
    }

    public void load(Context context, @RawRes int... rawIds) {
        if (rawIds == null) {
            return;
        }
        for (int rawId : rawIds) {
            soundIdOf(context, rawId);
        }
    }

    public void play(Context context, @RawRes int rawId) {
        int soundId = soundIdOf(context, rawId);
        if (soundId == 0) {
            return;
        }
        int streamId = start(rawId, soundId);
        // play returns 0 while a sample is still loading, and only then is the sound queued; a
        // loaded sound that fails to start is not retried.
        if (streamId == 0 && !mLoaded.contains(soundId)) {
            mPending.add(rawId);
        }
    }

    public void stop(@RawRes int rawId) {
        // Clearing the pending mark keeps a sound that is still loading from starting after it was
        // stopped.
        mPending.remove(rawId);
        int streamId = mStreamIds.get(rawId, 0);
        mStreamIds.delete(rawId);
        if (streamId != 0 && mPool != null) {
            mPool.stop(streamId);
        }
    }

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
        // With a null context, a sound not yet loaded cannot be loaded, 0 comes back, and play
        // does nothing.
        if (soundId == 0 && context != null) {
            soundId = pool().load(context, rawId, 1);
            if (soundId != 0) {
                mSoundIds.put(rawId, soundId);
            }
        }
        return soundId;
    }

    private int start(int rawId, int soundId) {
        // Full volume on both channels, priority 1, no looping (0) and normal rate 1.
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
