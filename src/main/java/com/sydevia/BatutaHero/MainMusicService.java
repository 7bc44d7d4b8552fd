/*
 * Android service that starts the main theme looping at half volume in the shared MusicPlayer when
 * created and releases that player when destroyed; it allows no binding and ignores start
 * requests.
 */
package com.sydevia.BatutaHero;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainMusicService extends Service {
	private static final String TAG ="MyService";

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {		
		MusicPlayer.playMusic(this.getBaseContext(), R.raw.dfx_main);
		MusicPlayer.setLooping(true);
		MusicPlayer.setVolume(0.5f, 0.5f);
	}
	
	@Override
	public void onDestroy() {
		MusicPlayer.releaseMusic();
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
	}
}
