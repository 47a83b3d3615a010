/*
 * Shows the finished cake and lets the user change its background, then moves on to AddMessage or
 * back to DecorateCake. The cake arrives as a parcel in the intent extra "selected_cake" and is
 * handed on the same way. Change Background is gated by hasBackgrounds(): without it a purchase
 * dialog appears, and with it SelectBackground is opened for a result. onActivityResult stores the
 * chosen background or image URI on the cake and redraws it. onStart requests an interstitial each
 * time the screen starts unless ads were removed.
 */
package com.dravaren.mycakeshopfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;

/**
 * Select a new background activity.
 * <p/>
 * Choose a different background image for the cake.
 */

public class ChangeBG extends BaseActivity {

    /**
     * Filled in onCreate from the intent; onActivityResult changes it in place, so whichever
     * button leaves this screen passes the updated background along.
     */
    private CakeDecorator cake;
    private ImageView cakeView;
    private ImageButton backButton;
    private ImageButton nextButton;
    private ImageButton changeButton;
    private Animation growAnim;
    private Animation ungrowAnim;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case returns before redrawing when the result is not RESULT_OK, so a cancelled
        // picker leaves both the cake and the shown bitmap as they were; unknown request codes
        // also return without redrawing.
        switch (requestCode) {
            case 0: // Background picked in SelectBackground
                if (resultCode == RESULT_OK) {
                    // If the extra is missing, wallpaper01 is used as the background.
                    int resId = data.getIntExtra("selected_background", R.drawable.wallpaper01);
                    cake.setBaseImageId(resId);
                } else {
                    return;
                }
                break;
            case 1: // Custom image picked
                if (resultCode == RESULT_OK) {
                    // Request code 1 carries the picked image as a content URI in the result's
                    // data, not as an extra.
                    Uri originalUri = data.getData();
                    cake.setCustomUri(originalUri);
                }
                else {
                    return; // Return before rendering cake -- may have not been set
                }
                break;
            default:
                return;
        }

        // Only reached after case 0 or 1 has stored a new background, so the redraw always
        // reflects a change.
        cakeView.setImageBitmap(cake.renderCakeWithRetry(this));
    }

    @Override
    public void onBackPressed() {
        // Frees CakeDecorator's shared resources before the activity is popped, as the Back button
        // below also does.
        CakeDecorator.releaseResources();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_bg);

        // Only a hint to the runtime to collect garbage before the cake bitmap is rendered;
        // nothing here depends on it running.
        System.gc();

        updateBannerAd();

        backButton = (ImageButton) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rather than popping back, this opens a new DecorateCake with the current cake
                // and finishes this screen, so a background chosen here is kept while decorating.
                CakeDecorator.releaseResources();
                // Go back to the cake editor so user can keep decorating.
                Intent intent = new Intent(ChangeBG.this, DecorateCake.class);
                intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
                startActivity(intent);
                finish();
            }
        });

        changeButton = (ImageButton) findViewById(R.id.buttonChangeBg);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("Click", "Button", "Change Background");

                // Without the unlock, showDialog(1) builds the purchase prompt through
                // onCreateDialog below.
                if (!hasBackgrounds()) {
                    // If the user hasn't upgraded then they can't change the
                    // background. Pop-up dialog box.
                    showDialog(1);
                } else {
                    // If the user has already purchased then show the SelectBackground screen.
                    Intent intent = new Intent(ChangeBG.this, SelectBackground.class);
                    // Request code 0 is matched by case 0 in onActivityResult.
                    startActivityForResult(intent, 0);
                }
            }
        });

        nextButton = (ImageButton) findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound is created and started on a worker thread so the click isn't held up,
                // and the player releases itself when playback completes.
                new Thread(new Runnable() {
                    public void run() {
                        MediaPlayer buttonSound = MediaPlayer.create(ChangeBG.this, R.raw.button_sound01);
                        buttonSound.setOnCompletionListener(MediaPlayer::release); // Freed once played
                        buttonSound.start(); // Play the next button sound
                    }
                }).start();
                // Go to the next screen...
                Intent intent = new Intent(ChangeBG.this, AddMessage.class);
                intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
                startActivity(intent);
            }
        });

        // Must be read before the render below; onResume's null check covers any resume that comes
        // before this point.
        cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");
        cakeView = (ImageView) findViewById(R.id.cake);
        cakeView.setImageBitmap(cake.renderCakeWithRetry(this));

        growAnim = AnimationUtils.loadAnimation(this, R.anim.grow);
        ungrowAnim = AnimationUtils.loadAnimation(this, R.anim.ungrow);

        // Show the buttons
        backButton.setVisibility(View.VISIBLE);
        backButton.startAnimation(growAnim);
        changeButton.setVisibility(View.VISIBLE);
        changeButton.startAnimation(growAnim);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.startAnimation(growAnim);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 builds a dialog; any other id returns null.
        switch (id) {
            case 1:
                // The button labels are swapped against their roles: the positive button is
                // "Cancel" and only closes the dialog, while the negative "Ok" starts the
                // UNLOCK_BACKGROUNDS purchase. setCancelable(false) means one of them must be
                // pressed.
                return new AlertDialog.Builder(ChangeBG.this)
                        .setTitle("Change Background")
                        .setMessage("Pick a different background image. Buy now!")
                        .setCancelable(false)
                        .setPositiveButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // User clicked Cancel
                                    }
                                })
                        .setNegativeButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // User clicked OK so continue with purchase
                                        purchase(CakeShopPurchase.UNLOCK_BACKGROUNDS, null);
                                    }
                                }).create();
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Don't redraw cake if it has not been created.
        if (cakeView != null && cake != null) cakeView.setImageBitmap(cake.renderCakeWithRetry(this));

		// Any RuntimeException from the shared player, such as an IllegalStateException for a
		// player in the wrong state, is printed instead of ending the resume.
		try {
			backgroundMusic.start();
			backgroundMusic.setVolume(0.1f, 0.1f);
		} catch (RuntimeException e ) {
			e.printStackTrace();
		}
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again whenever the screen returns from being fully covered, such as after
        // SelectBackground, so the interstitial can be requested more than once per visit.
        if (!hasRemoveAds()) {
            // Show advertisement.
            Chartboost.showInterstitial("Level Complete"); // Show an interstitial
        }
    }

}
