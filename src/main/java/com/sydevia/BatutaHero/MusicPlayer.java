/*
 * Static wrapper around one MediaPlayer shared by all screens: playMusic frees any current player,
 * creates one for the resource, records its length for getDuration and starts it; the other calls
 * act on that player.
 */
package com.sydevia.BatutaHero;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {    
	private static MediaPlayer mp = null;
	private static List<Integer> resList;
	private static int duration;	

	/**
	 * The track list is created and seeded only here, so an instance must exist before addMusic or
	 * getResMusic; index 0 is the main theme.
	 */
	public MusicPlayer() {		
		resList = new ArrayList<Integer>();
		resList.add(R.raw.dfx_main);
		resList.add(R.raw.dfx_track1);
	}

	public static void addMusic(int res) {
		resList.add(res);
	}

	public static int getDuration() {
		return duration;
	}

	public static int getResMusic(int i) {
		return resList.get(i);
	}

	public static void playMusic(Context context, int res) {		
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
		if(mp!=null)			
			mp.release();
		
		mp = MediaPlayer.create(context, res);
		duration = mp.getDuration();
		
		mp.start();
	}

	public static void stopMusic() {
		if(mp.isPlaying())
			mp.stop();
	}

	public static void releaseMusic() {
		if(mp.isPlaying())
			mp.stop();
		mp.release();
		mp=null;
	}

	public static void setLooping(boolean looping) {
		mp.setLooping(looping);
	}

	public static void setVolume(float l, float r) {
		mp.setVolume(l, r);
	}
}
