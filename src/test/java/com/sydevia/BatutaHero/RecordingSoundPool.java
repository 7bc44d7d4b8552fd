/*
 * A Robolectric shadow for SoundPool that keeps the parent's recording of loads and plays. On load
 * it maps each sound id to its resource. Each play gets a new, increasing stream id, and the
 * latest stream for each resource is kept. Stop calls are recorded and not passed on, so tests can
 * check which stream a screen stopped.
 */
package com.sydevia.BatutaHero;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Test shadow: each play gets a new stream id, as on a device, and stops are recorded. */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
    private final Map<Integer, Integer> resOfSound = new HashMap<>();
    /**
     * Holds the most recent stream for each resource; playing a resource again overwrites its
     * entry.
     */
    final Map<Integer, Integer> streamOfRes = new HashMap<>();
    final List<Integer> stopped = new ArrayList<>();
    /**
     * Starts at 0, and the pre-increment on play makes the first stream id 1.
     */
    private int lastStream;

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        resOfSound.put(soundId, resId);
        return soundId;
    }

    @Implementation
    @Override
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
        super._play(soundId, left, right, priority, loop, rate, playerIId);
        // A sound id that was not loaded through this shadow maps under a null key, which HashMap
        // accepts.
        streamOfRes.put(resOfSound.get(soundId), ++lastStream);
        return lastStream;
    }

    @Implementation
    protected void stop(int streamId) {
        // Only recorded; super is not called.
        stopped.add(streamId);
    }
}
