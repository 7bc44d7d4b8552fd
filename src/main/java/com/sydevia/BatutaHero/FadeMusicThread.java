/*
 * Fades the shared MusicPlayer's volume from full toward zero in 0.2 steps, one every 100 ms, on
 * its own thread.
 */
package com.sydevia.BatutaHero;

public class FadeMusicThread extends Thread {
	private static float DELTASPEED=0.2f;
	private float alphaSound;
	
	public FadeMusicThread() {
		alphaSound=1.0f;
	}
	
	@Override
	public void run() {
		try {
			while(alphaSound>0.0f){
				sleep(100);
				MusicPlayer.setVolume(alphaSound, alphaSound);
				alphaSound-=DELTASPEED;
			}
		} catch (InterruptedException e) {			
		}
	}
}
