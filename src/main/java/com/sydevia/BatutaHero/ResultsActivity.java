/*
 * Shows the end-of-song result. The score passed in the launching Intent picks a medal image and
 * message. Staggered scale animations then reveal the message, the medal and the points, and
 * applause or boos play when the message animation ends. The lost flag is set while the medal is
 * chosen and read later by that sound callback and by the menu button, so each stops the same
 * sound that was started. The menu button brings back the looping main theme and closes the
 * screen, and the share button hands a text with the score to a system chooser.
 */
package com.sydevia.BatutaHero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class ResultsActivity extends Activity{
    
	private int score;
	private TextView medalMsg;
	private TextView points;
	private ImageView medal;
	private ImageView menuButton;
	private ImageView shareButton;
	private Resources res;
	/**
	 * Set only when the score is below 1000; it picks boo over applause both when the sound starts
	 * and when it is stopped.
	 */
	private boolean lost = false;
	private String shareOn;
	private String shareMsg1;
	private String shareMsg2;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.results);
	    Bundle extras = getIntent().getExtras(); 
	    // Reads the int extra "points"; Bundle.getInt gives 0 when the key is absent, which falls
	    // into the no-medal branch.
	    score = extras.getInt("points");
	    //To get current locale Resources from strings.xml
	    res = getResources();
	    medalMsg = (TextView) findViewById(R.id.randomGreat);
	    points = (TextView) findViewById(R.id.points);
	    medal = (ImageView) findViewById(R.id.medal);
	    // Must run before initAnimations, so lost already holds its final value when the
	    // applause/boo callback fires.
	    setMedalFromScore();    
	    points.setText(score + " " + res.getString(R.string.score));
	    initAnimations();
	    initButtons();

	}
	
	private void initAnimations(){
        Animation aRandom = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale);
        Animation aMedal = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale);
        Animation aPoints = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale);
        Animation aShare = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale);
        // Offsets are in milliseconds, counted from the message animation, which has no offset:
        // the medal scales in after 2 s and the points after 2.6 s.
        aMedal.setStartOffset(2000);
        aPoints.setStartOffset(2600);
        aShare.setStartOffset(2900);
        aRandom.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation animation) {
                
            }
            
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            public void onAnimationEnd(Animation animation) {
                // The crowd sound waits until the message has finished scaling in.
                if (!lost) {
                    SoundManager.playSound(SoundManager.APPLAUSE);
                }else {
                    SoundManager.playSound(SoundManager.BOO);
                }
            }
        });
        medalMsg.startAnimation(aRandom);
        medal.startAnimation(aMedal);
        points.startAnimation(aPoints);
	}
	
	private void initButtons(){
	    // The share strings are read once here and reused by every share touch.
	    shareOn = String.format(res.getString(R.string.shareon));
	    shareMsg1 = String.format(res.getString(R.string.sharemsg1));
	    shareMsg2 = String.format(res.getString(R.string.sharemsg2));
	    menuButton = (ImageView) findViewById(R.id.menuButton);
	    shareButton = (ImageView) findViewById(R.id.shareButton);
	    menuButton.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes ACTION_DOWN, which is what lets this view receive the
            // matching ACTION_UP.
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    SoundManager.playSound(SoundManager.TOCSOUND);
                    menuButton.setImageResource(R.drawable.menutwo_btn_pulsed);
                break;
                // On release the normal image comes back, the main theme restarts on loop, the
                // crowd sound this screen played is stopped, and the activity closes.
                case MotionEvent.ACTION_UP:
                    menuButton.setImageResource(R.drawable.menutwo_btn);
                    MusicPlayer.playMusic(getApplicationContext(),R.raw.dfx_main);
                    MusicPlayer.setLooping(true);
                    if (!lost) {
                        SoundManager.stopSound(SoundManager.APPLAUSE);
                    }else {
                        SoundManager.stopSound(SoundManager.BOO);
                    }

                    finish();
                break;
                }
                return true;
            }
        });
	    shareButton.setOnTouchListener(new View.OnTouchListener() {
	        
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                // The chooser opens on touch down, not on release; a score of 2500 gives shareMsg1
                // + " 2500 " + shareMsg2 as the text.
                case MotionEvent.ACTION_DOWN:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
                    sharingIntent.setType("text/plain");
                    String shareBody = shareMsg1 + " " + score + " " + shareMsg2;
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, shareOn));

                break;
                }
                return true;
            }
        });
	}
	
	/**
	 * The ranges share their edges and all four checks run in order, so the later one wins: 1000
	 * ends as bronze, 2000 as silver and 4000 as gold.
	 */
	private void setMedalFromScore(){
	    if (score < 1000) {
	        lost = true;
	        medal.setImageResource(R.raw.thumbdownmedal);
	        medalMsg.setText(res.getString(R.string.nomedalMsg));
	    }
	    if (score >= 1000 && score <= 2000) {
	        medal.setImageResource(R.raw.broncemedal);
	        medalMsg.setText(res.getString(R.string.bronceMsg));
        }
        if (score >= 2000 && score <= 4000) {
            medal.setImageResource(R.raw.silvermedal);
            medalMsg.setText(res.getString(R.string.silverMsg));
            // Only the silver message gets a fixed 12pt size; the other branches keep the layout's
            // text size.
            medalMsg.setTextSize(TypedValue.COMPLEX_UNIT_PT,12);
        }
        if (score >= 4000) {
            medal.setImageResource(R.raw.goldmedal);
            medalMsg.setText(res.getString(R.string.goldMsg));
        }
	}
	
	/**
	 * Asks for confirmation; Yes closes the screen, and No passes a null listener, so the dialog
	 * is just dismissed.
	 */
	public void showDialog(){
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(R.string.mainback)
        .setMessage(R.string.really_mainback)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	finish();
            }
        })
        .setNegativeButton(R.string.no, null)
        .show();
}

	/**
	 * The empty override swallows the back key, so it cannot close this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onDestroy()
	{
	    finish();
	    super.onDestroy();
	}
	
	

}
