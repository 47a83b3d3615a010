package com.dravaren.mycakeshopfree;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import com.chartboost.sdk.Chartboost;

/**
 * Loading activity.
 *
 * Slight pause before the next screen.
 *
 */

public class Loading extends BaseActivity {

    private CakeDecorator cake; // Cake with decorations
    private Timer timer;

    /**
     * Loading finishes here, so Back from ChangeBG returns to DecorateCake.
     */
    @Override
    public void onQuit() {

        // Once we're done, go to ChangeBG, where the user can press the Back button to go
        // back to decorating.
        Intent intent = new Intent(Loading.this, ChangeBG.class);
        intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        // The cake is read once and passed on unchanged.
        cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");

        // Collect junk from previous level, prepare memory for current level
        System.gc();

        // java.util.Timer runs its task on a background thread, not the main thread, after a 1000
        // ms delay. The task runs only once.
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Show advertisement
                if (!hasRemoveAds() && Chartboost.hasInterstitial("Pause")) {
                    Chartboost.showInterstitial("Pause");

                    quitRequested = true; // Set to go to next level after interstitial is clicked/dismissed

                } else { // Don't show advertisement; just go to the next screen
                    onQuit();
                }
            }
        };
        timer.schedule(task, 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            backgroundMusic.start();
            backgroundMusic.setVolume(0.1f, 0.1f);
        } catch (RuntimeException e ) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread; a screen left within the second opens nothing.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
