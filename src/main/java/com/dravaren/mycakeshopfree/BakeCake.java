package com.dravaren.mycakeshopfree;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;

/**
 * Bake a cake animation activity.
 *
 * Animates the cake being baked then goes to the DecorateCake activity.
 *
 */

public class BakeCake extends BaseActivity {

    private CakeDecorator cake; // Cake with decorations
    private ImageView ovenView;
    private ImageView digitalView;
    private ImageView clockView;
    private ImageButton startButton;
    private ImageButton nextButton;
    private Context context;
    private Animation growAnim, ungrowAnim;
    private boolean paused;


    /**
     * Shows Next in place of the step that the interstitial at tick 5 replaced.
     */
    @Override
    public void onQuit() {
        paused = false;
        nextButton.setVisibility(View.VISIBLE);
        nextButton.startAnimation(growAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bake_cake);
        context = this;
        paused = false;

        // Get info about the cake
        cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        ticker.removeMessages(0); // onResume goes on with the bake
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        ovenView = (ImageView) findViewById(R.id.imageOven);
        digitalView = (ImageView) findViewById(R.id.imageDigital);
        clockView = (ImageView) findViewById(R.id.imageClock);
        // Frame 0 is the starting oven image. Ticks 1 to 5 request frames 1 to 5, so a return
        // to this screen shows the frame that the bake has reached.
        ovenView.setImageResource(cake.getOvenResId(tickCount));

        startButton = (ImageButton) findViewById(R.id.buttonStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTimerSound();
                startButton.startAnimation(ungrowAnim);
                startButton.setEnabled(false);
                startButton.setVisibility(View.INVISIBLE);
                updateBakeStage();
            }
        });

        nextButton = (ImageButton) findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Sound errors are swallowed so a failed sound can't stop the move to
                            // the next screen.
                            MediaPlayer buttonSound = MediaPlayer.create(BakeCake.this, R.raw.button_sound01);
                            buttonSound.setOnCompletionListener(MediaPlayer::release); // Freed once played
                            buttonSound.start(); // Play the next button sound
                        } catch (Exception e) {
                        }
                    }
                }).start();
                // Frees shared decorator resources before the next screen renders its own.
                CakeDecorator.releaseResources();
                // When done baking, go to the add decorations screen. Pass the
                // previously chosen type and model.
                Intent intent = new Intent(context, DecorateCake.class);
                intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
                startActivity(intent);
            }
        });

        growAnim = AnimationUtils.loadAnimation(this, R.anim.grow);
        ungrowAnim = AnimationUtils.loadAnimation(this, R.anim.ungrow);

        // Animate only if button was enabled when returning to this screen
        if (startButton.isEnabled()) {
            startButton.setVisibility(View.VISIBLE);
            startButton.startAnimation(growAnim);
        }

        // A bake that onPause stopped shows its next frame a second after the return.
        if (tickCount > 0 && tickCount < 5) {
            ticker.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * scheduleTick removes any pending tick before posting a new one, so only one tick is ever
     * queued. tickCount goes up when the tick is scheduled, not when it runs, so the Start click
     * itself shows frame 1.
     */
    class TickHandler extends Handler {
        public void scheduleTick(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
            tickCount++;
        }

        public void handleMessage(Message m) {
            updateBakeStage();
        }
    }

    private int tickCount = 0;
    /**
     * A Handler built with no arguments binds to the creating thread's looper. The activity is
     * built on the main thread, so ticks run there and can touch views.
     */
    private TickHandler ticker = new TickHandler();

    /**
     * This reschedules itself until tick 5. Example: Start at t=0 shows frame 1, t=1s frame 2,
     * and so on to t=4s, which shows frame 5 and the Next button and removes the pending tick.
     */
    private void updateBakeStage() {
        ticker.scheduleTick(1000); // After 1 second

        // No tick runs while paused: onPause removes the pending one.
        if (!paused) { // Don't update if pause button has been pressed
            switch (tickCount) {
                case 1:
                    digitalView.setImageResource(R.drawable.oven_top_baking);
                    ovenView.setImageResource(cake.getOvenResId(tickCount));
                    break;
                case 2:
                    clockView.setImageResource(R.drawable.timer2);
                    ovenView.setImageResource(cake.getOvenResId(tickCount));
                    break;
                case 3:
                    clockView.setImageResource(R.drawable.timer3);
                    ovenView.setImageResource(cake.getOvenResId(tickCount));
                    break;
                case 4:
                    clockView.setImageResource(R.drawable.timer4);
                    ovenView.setImageResource(cake.getOvenResId(tickCount));
                    break;
                case 5:
                    digitalView.setImageResource(R.drawable.oven_top_done);
                    clockView.setImageResource(R.drawable.timer5);
                    ovenView.setImageResource(cake.getOvenResId(tickCount));
                    ticker.removeMessages(0); // Baking is done

                    // About to go to DecorateCake... show Chartboost interstitial, if appropriate.
                    if (!hasRemoveAds() && Chartboost.hasInterstitial("Level Start")) {
                        Chartboost.showInterstitial("Level Start");

                        quitRequested = true; // Set to go to next level after interstitial is clicked/dismissed

                    } else { // Don't show advertisement; just show the next button
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.startAnimation(growAnim);
                    }

                    break;
                default: // do nothing
            }
        }
    }

}
