/*
 * Opening screen. It slides in the logo, plays the splash jingle when that slide ends, and after a
 * delayed fade of the whole layout hands over to BatutaHeroActivity. It also builds the
 * SoundManager and MusicPlayer that later screens reach through static calls.
 */
package com.sydevia.BatutaHero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashScreen extends Activity {
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	    startAnimations();
	    /*Inicializamos los recursos*/
	    new SoundManager(getBaseContext());
	    new MusicPlayer();
	}
	
    private void startAnimations() {
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.splash);
        final Animation animAlpha = AnimationUtils.loadAnimation(this,
                R.anim.alpha);
        final Animation animTrans = AnimationUtils.loadAnimation(this,
                R.anim.translate);
        final ImageView iv = (ImageView) findViewById(R.id.splashLogo);
        animAlpha.reset();
        // The fade is held back 4800 ms; setAnimation starts it on the next draw, together with
        // the logo slide.
        animAlpha.setStartOffset(4800);
        rl.clearAnimation();
        rl.setAnimation(animAlpha);
        animAlpha.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                // Hides the layout, opens the main activity and finishes, so the back key does not
                // return to the splash.
                rl.setVisibility(View.GONE);
                final Intent intent = new Intent(
                        SplashScreen.this, BatutaHeroActivity.class);
                SplashScreen.this.startActivity(intent);
                SplashScreen.this.finish();
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }
        });
        animTrans
                .setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationEnd(Animation animation) {
                        // The jingle starts only once the logo has finished sliding in.
                        SoundManager.playSound(SoundManager.RDEVMUSIC);
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationStart(Animation animation) {

                    }
                });

        iv.clearAnimation();
        iv.startAnimation(animTrans);

    }

}
