/*
 * Runs the instructions screen, where a ViewFlipper holds the pages and one tick image acts as the
 * button. Pressing the tick plays a click and shows the pressed image. Releasing it restores the
 * image and either shows the next page or, on the last page, finishes the activity.
 */
package com.sydevia.BatutaHero;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/**
 * Instructions screen. Each tick shows the next page; the tick on the last page goes back home.
 */
public class InstructionsActivity extends Activity {
	private ViewFlipper flipper;
	private ImageView tickButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		tickButton = (ImageView) findViewById(R.id.tickButton);
		tickButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SoundManager.playSound(SoundManager.TOCSOUND);
					tickButton.setImageResource(R.raw.tickbuttonpulsed);
					break;

				case MotionEvent.ACTION_UP:
					tickButton.setImageResource(R.raw.tickbutton);
					// Displayed indexes run from 0 to childCount - 1, so only the last index
					// finishes. With two pages, the first release shows page 1 and the second
					// release closes the screen.
					if (flipper.getDisplayedChild() < flipper.getChildCount() - 1)
						flipper.showNext();
					else
						finish();
					break;
				}
				// Returning true consumes ACTION_DOWN as well, which is what lets this listener
				// receive the matching ACTION_UP.
				return true;
			}
		});
	}
}
