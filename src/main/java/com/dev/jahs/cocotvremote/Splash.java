/*
 * Shows the splash layout, then after a 3-second pause on a background thread opens MainActivity
 * and finishes, so Back does not return here.
 */
package com.dev.jahs.cocotvremote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Splash extends Activity {
    private ImageView imv;
    private long animationduradtion = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Thread()
        {
            @Override
            public void run() {

                try {
                    // Sleeping off the main thread keeps the layout drawn during the wait. If the
                    // thread is interrupted, the launch and finish are skipped and the splash
                    // stays.
                    sleep(3000);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    Splash.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();

            }
        }.start();
    }


    public void handAnimation() {

        ObjectAnimator fadeInfoto = ObjectAnimator.ofFloat(imv, View.ALPHA, 0f, 1f);
        fadeInfoto.setDuration(animationduradtion);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                fadeInfoto
        );

        animatorSet.start();

    }
}
