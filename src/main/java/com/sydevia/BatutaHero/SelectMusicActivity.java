/*
 * Lets the player pick one of two songs before playing. Curtain animations open first, and when
 * the left one ends the song list, the play button and a looping preview of the selected song
 * appear. Horizontal flings flip the ViewFlipper and toggle musicPointer, which both picks the
 * preview and is handed to PlayingActivity. Pressing play fades the layout, and when the fade ends
 * the preview stops and PlayingActivity starts with the chosen index. isGoingToPlay tells
 * onDestroy whether to restore the main theme.
 */
package com.sydevia.BatutaHero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

public class SelectMusicActivity extends Activity implements GestureDetector.OnGestureListener{
	
	private ImageView playButton;
	/**
	 * Fling thresholds: both the horizontal distance in pixels and the horizontal velocity in
	 * pixels per second must exceed 100.
	 */
	static final int SWIPE_MIN_DISTANCE = 100;
    static final int SWIPE_MIN_VELOCITY = 100;
    private GestureDetector gestureDetector = null;
    private ViewFlipper flippy = null;
    private LinearLayout courtainLayout = null;
    private LinearLayout selMusicLayout = null;	
    private Animation aLayout;
    /**
     * Becomes true only once PlayingActivity is launched; it keeps onDestroy from restarting the
     * main theme during that hand-over.
     */
    private boolean isGoingToPlay = false;
    /**
     * Index of the selected song, kept at 0 or 1 by onFling and sent as the "music" extra.
     */
    private int musicPointer = 1;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.selectmusic);
	    courtainLayout = (LinearLayout) findViewById(R.id.courtainLayout);
	    selMusicLayout = (LinearLayout) findViewById(R.id.selectMusicLayout);
	    flippy =  ((ViewFlipper)this.findViewById(R.id.flipper));
	    gestureDetector = new GestureDetector(this, this);
	    initPlayButton();
	    initCourtains();
	    initFadeLayout();

	}
	
	private void initCourtains(){
       final Animation aCourtLeft = AnimationUtils.loadAnimation(this, R.anim.courtainleft);
       final Animation aCourtRight = AnimationUtils.loadAnimation(this, R.anim.courtainright);
       ImageView courtLeft = (ImageView) findViewById(R.id.courtainLeft);
       ImageView courtRight = (ImageView) findViewById(R.id.courtainRight);
       courtLeft.startAnimation(aCourtLeft);
       courtRight.startAnimation(aCourtRight);
       aCourtLeft.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation animation) {
                
            }
            
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            // The selection UI stays hidden until the curtain has opened; the preview of the
            // current song starts here.
            public void onAnimationEnd(Animation animation) {
                courtainLayout.setVisibility(View.GONE);
                flippy.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                MusicPlayer.playMusic(getApplicationContext(), MusicPlayer.getResMusic(musicPointer));
                MusicPlayer.setLooping(true);
            }
        });
	}
	
	private void initFadeLayout(){
        aLayout = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        // Keeps the faded-out state after the animation ends, so the layout does not reappear
        // before the next activity shows.
        aLayout.setFillAfter(true);
        aLayout.setAnimationListener(new Animation.AnimationListener()  {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // Set before finish() so that onDestroy skips the main theme.
                isGoingToPlay = true;
                MusicPlayer.stopMusic();
                Intent i = new Intent(SelectMusicActivity.this, PlayingActivity.class);
                i.putExtra("music", musicPointer);
                startActivity(i);
                finish();
            }
        });
	}
	
	private void initPlayButton() {
		playButton = (ImageView) findViewById(R.id.playButton);
		playButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
	    
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				    
					playButton.setImageResource(R.drawable.play_btn_pulsed);
				break;
				// On release the click sound plays, FadeMusicThread starts, and then the fade
				// whose end launches the game.
				case MotionEvent.ACTION_UP:
					playButton.setImageResource(R.drawable.play_btn);
					SoundManager.playSound(SoundManager.TOCSOUND);
					new FadeMusicThread().start();
					selMusicLayout.startAnimation(aLayout);
					
					
				break;
				}
				return true;
			}
		});
	
	}

    /**
     * Touches that no child view consumes reach the gesture detector, which calls back onFling
     * below.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
	
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        final float ev1X = e1.getX();
        final float ev2X = e2.getX();
        final float xDistance = Math.abs(ev1X - ev2X);
        final float xVelocity = Math.abs(velocityX);
       // Only horizontal movement is tested; vertical distance and speed are ignored.
       if (xVelocity > SWIPE_MIN_VELOCITY && xDistance > SWIPE_MIN_DISTANCE) {
          // With two songs both branches simply toggle the index: a leftward fling takes 0 to 1
          // and 1 to 0 while the flipper goes back, and a rightward fling does the same while it
          // goes forward.
          if(ev1X > ev2X){
            flippy.setInAnimation(this, R.anim.in_animation1);
            flippy.setOutAnimation(this, R.anim.out_animation1);
            flippy.showPrevious();
            if(musicPointer < 1){
                musicPointer++;
            } else {  
                musicPointer = 0;
            }

         } else {

            flippy.setInAnimation(this, R.anim.in_animation);
            flippy.setOutAnimation(this, R.anim.out_animation);
            flippy.showNext();
            if(musicPointer > 0){
                musicPointer--;
            } else {
                musicPointer = 1;
            }


         }
          // The preview switches at once to the newly selected song; the fling is still reported
          // as not consumed.
          MusicPlayer.playMusic(getApplicationContext(),MusicPlayer.getResMusic(musicPointer));
   	   
      }

        return false;
    }

    public void onLongPress(MotionEvent e) {
        
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
        
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    protected void onDestroy()
    {
        // Leaving without choosing a song, for example with the back key, brings the main theme
        // back.
        if(!isGoingToPlay) {
            MusicPlayer.playMusic(getApplicationContext(),R.raw.dfx_main);
        }
        finish();
        super.onDestroy();
    } 

}
