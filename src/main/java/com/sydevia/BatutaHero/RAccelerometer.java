/*
 * Turns accelerometer readings into a score and screen feedback. The constructor registers the
 * listener at once, but readings are ignored until setReady(true); after that each reading is
 * compared with the previous one, and per-axis changes under NOISE count as none. turnOffVibrato
 * cancels vibration and unregisters the listener.
 */
package com.sydevia.BatutaHero;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RAccelerometer implements SensorEventListener{
	//-----------ACCELEROMETER
	private final float NOISE = 2.0f;
	private float rLastX, rLastY, rLastZ;
	private boolean rInitialized;
	//-----------SENSOR SERVICE	
	private SensorManager rSensorManager;
	private Sensor rAccelerometer;
	private Context rContext;
	private RelativeLayout rScreen;
	//-----------TEXT VIEWS XYZ
	private TextView xPos;
	private TextView yPos;
	private TextView zPos;
	
	//-----------VIBRATION DURATIONS (ms)
	private static final int SECOND = 1000;
	private static final int DOT = 200;
	private static final int DASH = 500;
	private static final int SHORT_GAP = 200;
	private static final int MEDIUM_GAP = 500;
	private static final int LONG_GAP = 1000;
	private int points = 0;
	private long time=0;
	private float percentPoints;
	private long[] pattern = {
		0, 
		DOT, MEDIUM_GAP, DASH, MEDIUM_GAP,
		DASH, DOT, DASH, DOT, DASH, MEDIUM_GAP,
		DOT, DASH, DASH,
		LONG_GAP};
	
	
	private Vibrator vibrato;
	/**
	 * Played once with repeat index -1: no delay, vibrator on for 200 ms, then 500 ms off.
	 */
	private long[] strokePattern = {
			0,
			SHORT_GAP, DASH};
	private boolean isReady;
	
	
	public RAccelerometer(Context context ) {
		rContext = context;
		rInitialized = false;

		rSensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
		vibrato = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		rAccelerometer = rSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		rSensorManager.registerListener(this, rAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
		
		isReady=false;
	}
	
	public int getPoints(){
		// Clamping writes back to the field, so a negative total becomes 0 for later scoring too.
		if(points<0)
			points=0;
		return points;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Can be safely ignored.
	}

	public void onSensorChanged(SensorEvent event) {
		// Scores the movement and colours the screen while the game is running
		if(isReady){
			long shake=System.currentTimeMillis();
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];   
			
			// The first ready reading only sets the baseline and scores nothing.
			if (!rInitialized) {
				rLastX = x;
				rLastY = y;
				rLastZ = z;
				rInitialized = true;
			} else {
				float deltaX = Math.abs(rLastX - x);
				float deltaY = Math.abs(rLastY - y);
				float deltaZ = Math.abs(rLastZ - z);
				if (deltaX < NOISE) deltaX = 0.0f;
				if (deltaY < NOISE) deltaY = 0.0f;
				if (deltaZ < NOISE) deltaZ = 0.0f;
				rLastX = x;
				rLastY = y;
				rLastZ = z;
				// A still reading costs 50 points at most once per second: with the last deduction
				// at T, still readings at T+400 and T+1100 ms deduct only at T+1100. It also
				// reaches the else branch below, so its net is -45 or +5.
				if(deltaX == 0 && deltaY == 0 && deltaZ == 0 ){
					if(shake-time>SECOND){
						points-=50;
						time=shake;
					}
					percentPoints+=0.02;
				}
				// A stroke is a larger y than x change with z at or below zero; it vibrates, turns
				// the layout light blue and scores 100, while any other reading turns it black and
				// scores 5.
				if (deltaY > deltaX && z<=0){
					vibrato.vibrate(strokePattern, -1);
					rScreen.setBackgroundColor(Color.argb(255, 128, 192, 255));
					points+=100;
				}
				else{
					rScreen.setBackgroundColor(Color.argb(255, 0, 0, 0));
					points+=5;
				}
			}
		}
	}
	
	public void resume() {
		rSensorManager.registerListener(this, rAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void pause() {
		rSensorManager.unregisterListener(this);
	}
	
	public void turnOffVibrato(){
		vibrato.cancel();
		this.pause();
	}

	//--------------------------------ACCESS METHODS
	//-- Set access methods for TextViews in Accelerometer
	public void setTextViews(TextView x, TextView y, TextView z){
		xPos = x;
		yPos = y;
		zPos = z;
	}
	
	public void setLayout(RelativeLayout rl){
		rScreen= rl;
	}
	
	public void setReady(boolean ready){
		isReady=ready;
	}
}
