/*
 * Main menu screen: starts the main theme looping through the shared MusicPlayer, scales in the
 * logo and then the start and instructions buttons, and sends touches on those buttons to the
 * music selection or instructions screen. Back asks for confirmation before finishing, and
 * destroying the screen releases the shared player.
 */
package com.sydevia.BatutaHero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BatutaHeroActivity extends Activity {
    ImageView startButton;
    ImageView instrButton;
    RelativeLayout rl;
    Animation animButton;
    Animation animLogo;
    ImageView gameLogo;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        MusicPlayer.playMusic(getApplicationContext(), R.raw.dfx_main);
        MusicPlayer.setLooping(true);
        initButtons();
        initLogo();
    }
    
    private void initButtons(){
    	 startButton = (ImageView)findViewById(R.id.startButton);
         instrButton = (ImageView)findViewById(R.id.instrButton);
         
         animButton = AnimationUtils.loadAnimation(this, R.anim.scale);
         // One Animation object drives both buttons, so they scale in together 2600 ms after
         // starting, 300 ms behind the logo's 2300 ms offset.
         animButton.setStartOffset(2600);
         startButton.setAnimation(animButton);
         instrButton.setAnimation(animButton);
         
         startButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press plays the click sound and shows the pressed image; release restores the
				// normal image and opens the next screen without a transition.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:				
					SoundManager.playSound(SoundManager.TOCSOUND);
					startButton.setImageResource(R.drawable.start_btn_pulsed);
					break;

				case MotionEvent.ACTION_UP:
					startButton.setImageResource(R.drawable.start_btn);
					Intent i = new Intent(BatutaHeroActivity.this,SelectMusicActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);				
					break;
				}
				// Returning true consumes the touch, so this view keeps getting the rest of the
				// gesture, including ACTION_UP.
				return true;
			}
		});
         
         // Same press and release handling as the start button, but release opens the instructions
         // screen.
         instrButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SoundManager.playSound(SoundManager.TOCSOUND);
					instrButton.setImageResource(R.drawable.instr_btn_pulsed);
					break;

				case MotionEvent.ACTION_UP:
					instrButton.setImageResource(R.drawable.instr_btn);
					Intent i = new Intent(BatutaHeroActivity.this,InstructionsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					break;
				}
				return true;
			}
		});
    }
    
    private void initLogo(){
    	animLogo = AnimationUtils.loadAnimation(this, R.anim.scale);
    	animLogo.setStartOffset(2300);
    	gameLogo = (ImageView)findViewById(R.id.gameLogo);
    	gameLogo.setAnimation(animLogo);
    }
    
    @Override
    public void onBackPressed() {
    	// Back is intercepted: only the dialog's positive button finishes the activity; the
    	// negative button just dismisses the dialog.
    	new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.quit)
		.setMessage(R.string.really_quit)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		})
		.setNegativeButton(R.string.no, null)
		.show();
    }
    
    @Override
    protected void onDestroy() {
    	// Frees the shared player, which also clears its reference, so later music needs a new
    	// playMusic call.
    	MusicPlayer.releaseMusic();
    	super.onDestroy();
    }
    
}
