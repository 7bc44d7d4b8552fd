/*
 * Game screen: runs a three-two-one countdown of animated digits, then starts the chosen track, an
 * on-screen clock and accelerometer scoring. When the clock ends the layout fades out and the
 * results screen opens with the points; leaving early through the menu dialog instead makes
 * onDestroy restore the looping main theme, and goResults is what tells the two exits apart.
 */
package com.sydevia.BatutaHero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlayingActivity extends Activity{
	private ImageView menuButton;
	private int track=-1;
	private RelativeLayout rl;
	private RAccelerometer ra;
	private TextView countDown;
	private CountDownTimer timer;
	private ImageView three;
	private ImageView two;
	private ImageView one;
	private Animation aThree;
	private Animation aTwo;
	private Animation aOne;
	private boolean goResults=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen from dimming while play goes on without touches.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.playing);		
		
		Bundle extras = getIntent().getExtras();
		rl = (RelativeLayout)findViewById(R.id.instrLayout);
		menuButton = (ImageView)findViewById(R.id.menuButton);
		countDown = (TextView)findViewById(R.id.countDown);
		// The launching intent must carry extras; "music" is an index into MusicPlayer's track
		// list.
		track=extras.getInt("music");
		
		initAccelerometer();
		initMenuButton();
		initTimer();
		initNumbers();
				
	}
	
	private void initAccelerometer(){
	    // RAccelerometer registers for sensor events at once but scores nothing until
	    // setReady(true) after the countdown; the layout passed here is what it recolours.
	    ra = new RAccelerometer(getApplicationContext());
	    ra.setLayout(rl);
	}
	
	private void initMenuButton(){
		menuButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:					
					SoundManager.playSound(SoundManager.TOCSOUND);
					menuButton.setImageResource(R.drawable.menu_btn_pulsed);
					break;

				case MotionEvent.ACTION_UP:
					menuButton.setImageResource(R.drawable.menu_btn);
					showDialog();
					break;
				}
				return true;
			}
		});
	}
	
	private void initNumbers(){
		three = (ImageView)findViewById(R.id.numberThree);
		two = (ImageView)findViewById(R.id.numberTwo);
		one = (ImageView)findViewById(R.id.numberOne);
		// Three animations from one resource, staggered by start offsets of 1000, 1600 and 2200 ms
		// so the digits appear in turn.
		aThree = AnimationUtils.loadAnimation(this, R.anim.numbers);
		aTwo = AnimationUtils.loadAnimation(this, R.anim.numbers);
		aOne = AnimationUtils.loadAnimation(this, R.anim.numbers);
		aThree.setStartOffset(1000);
		aThree.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each digit's end handler clicks and shows the next digit, so the sound marks
				// every count.
				SoundManager.playSound(SoundManager.TOCSOUND);
				two.setVisibility(View.VISIBLE);
			}
		});
		
		aTwo.setStartOffset(1600);
		aTwo.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				three.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				one.setVisibility(View.VISIBLE);
				two.setVisibility(View.INVISIBLE);
				SoundManager.playSound(SoundManager.TOCSOUND);
			}
		});
		
		aOne.setStartOffset(2200);
		aOne.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				countDown.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
				SoundManager.playSound(SoundManager.TOCSOUND);
				// After a one-second pause off the UI thread, the clock, the chosen track and
				// scoring all start; the track replaces the menu theme.
				Thread t = new Thread(){
					@Override
					public void run() {
						try {
							sleep(1000);
							timer.start();
							MusicPlayer.playMusic(getApplicationContext(),MusicPlayer.getResMusic(track));
							ra.setReady(true);
						} catch (Exception e) {
						}
					}
				};
				t.start();						
			}
		});
		
		three.setAnimation(aThree);
		two.setAnimation(aTwo);
		one.setAnimation(aOne);				
	}
	
	private void initTimer(){
		// The clock length is the duration MusicPlayer last recorded when this line runs; it ticks
		// once a second.
		timer = new CountDownTimer(MusicPlayer.getDuration(),1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				String sec;
				String min;				
				// Example: 125400 ms left gives 125 s, 2 minutes and 5 s, shown 2:05; at 120000 ms
				// the zero branch appends a 0, shown 2:00.
				int seconds = Math.round(millisUntilFinished/1000);
				int minutes = Math.round(seconds/60);
				seconds=seconds%60;
				if(seconds==0)
					sec=seconds+"0";
				else if(seconds<10)
					sec="0"+seconds;
				else
					sec=String.valueOf(seconds);
				min=String.valueOf(minutes);					
				countDown.setText(min+":"+sec);
			}
			
			@Override
			public void onFinish() {
				Animation aLayout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
				// Fill-after keeps the faded layout visible until the results screen covers it.
				aLayout.setFillAfter(true);
				rl.startAnimation(aLayout);
				aLayout.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Set before finish so onDestroy leaves the music alone; turnOffVibrato
						// stops vibration and sensor updates before the points are read.
						goResults=true;
						ra.turnOffVibrato();
						Intent i = new Intent(PlayingActivity.this,ResultsActivity.class);
						i.putExtra("points", ra.getPoints());
						startActivity(i);
						finish();
					}
				});
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a clock still running when the player quits early; without goResults
		// the menu's looping theme replaces the game track.
		timer.cancel();
		if(!goResults){
			MusicPlayer.playMusic(getApplicationContext(), R.raw.dfx_main);
			MusicPlayer.setLooping(true);
		}
	}
	
	/**
	 * Back is swallowed; the menu button's dialog is the only way out before the clock ends.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	public void showDialog(){
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.mainback)
		.setMessage(R.string.really_mainback)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// goResults stays false on this path, so onDestroy restores the menu music.
				ra.turnOffVibrato();
				finish();
			}
		})
		.setNegativeButton(R.string.no, null)
		.show();
	}
}
