/*
 * Keeps all short sound effects in one static SoundPool so any screen can play or stop them by a
 * small integer key. The constructor fills the static pool and maps, and it must run before any
 * static method, which would otherwise hit null fields. mSoundPoolMap turns the keys 1–4 into pool
 * sound IDs, and each play records its stream ID in mStreamMap so stopSound can end it.
 */
package com.sydevia.BatutaHero;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
    private static SoundPool mSoundPool;
    private static HashMap<Integer, Integer> mSoundPoolMap;
    private static HashMap<Integer, Integer> mStreamMap;
    private static AudioManager  mAudioManager;
    private static Context mContext;
    private static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;
    
    public static final int RDEVMUSIC = 1;
    public static final int TOCSOUND = 2;
    public static final int APPLAUSE = 3;
    public static final int BOO = 4;

    // Constructor
    public SoundManager(Context context){
      mContext = context;
    	// At most four sounds play at once, on the music stream, with quality 0.
    	mSoundPool = new SoundPool(4, STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mStreamMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        addSound(RDEVMUSIC, R.raw.fx_rdevsplash);     
        addSound(TOCSOUND, R.raw.fx_toc);
        addSound(APPLAUSE, R.raw.fx_applause);
        addSound(BOO, R.raw.fx_boo);
    }

    public static void addSound(int Index,int SoundID){
         // load returns the pool sound ID at once while decoding goes on in the background.
         mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
    }

    public static void playSound(int index) {
			// The volume follows the device's music volume as a 0–1 ratio; for example, level 6 of
			// a maximum of 15 gives 0.4 on both channels.
			float streamVolume = mAudioManager.getStreamVolume(STREAM_MUSIC);
			streamVolume = streamVolume
					/ mAudioManager.getStreamMaxVolume(STREAM_MUSIC);
	      // Overwriting the stored stream ID means only the latest play of an index can be
	      // stopped.
	      mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f));

      }
    
    public static void playLoopedSound(int index){
    	float streamVolume = mAudioManager.getStreamVolume(STREAM_MUSIC);
	    streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(STREAM_MUSIC);
	    // A loop count of -1 repeats the sound until it is stopped.
	    mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume  , streamVolume  , 1, -1, 1f));

    }
    
    public static void setVolume(int index,float left, float right){
        mSoundPool.setVolume(index, left, right);
    }
    
    /** Stops the stream that the last play of this index started; nothing if it never played. */
    public static void stopSound(int index){
    	Integer streamId = mStreamMap.get(index);
    	if (streamId != null)
    		mSoundPool.stop(streamId);
    	
    }
}
