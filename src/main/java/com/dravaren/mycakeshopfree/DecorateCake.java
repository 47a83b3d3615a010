/*
 * Lets the user place decorations on the cake by touch. Tapping OK hides the instruction image and
 * shows the category bar, Undo and Done. A category from the NavBar opens that category in the
 * PopUpBar, whose result either changes the stand (item 20) or stand decoration (item 21) at once,
 * or selects the item and variant to place. Each later touch-down on the cake adds that decoration
 * at the touch point and re-renders the cake bitmap. Done passes the cake to Loading.
 */
package com.dravaren.mycakeshopfree;

import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Decorate / add decorations on the cake activity.
 * 
 * Click on the cake to add a decoration. Choose the type of decoration and its style from
 * the pop-up menu. Undo any changes before clicking "done".
 *
 */

public class DecorateCake extends BaseActivity {

	private PopUpBar popUpBar; // decoration tab popup menu
	private ImageButton undoButton;
	private ImageButton doneButton;
	private ImageButton okButton;
	private ImageView timeView; 	// image with time instructions
	private ImageView cakeView;
	private NavBar navBar;
	private CakeDecorator cake;
	
	// Animation
	private Animation growAnim, ungrowAnim; 

	/**
	 * -1 means no decoration is chosen yet, so touches on the cake add nothing until the PopUpBar
	 * reports an item.
	 */
	private int selectedItem = -1;
	private int selectedVariant = 0; // defaults to a regular type of decoration

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decorate_cake);

		// Collect junk from previous level, prepare memory for current level
		System.gc();
	
		updateBannerAd();
		
		undoButton = (ImageButton) findViewById(R.id.buttonUndo);
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undo removes the most recently added decoration, then re-renders the whole cake.
				cake.removeLastDecoration();
				cakeView.setImageBitmap(cake.renderCakeWithRetry(DecorateCake.this));
			}
		});

		doneButton = (ImageButton) findViewById(R.id.buttonDone);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player may be null if creation fails, so it is checked before use; it
				// releases itself once played.
				new Thread(new Runnable() {
					public void run() {
						MediaPlayer buttonSound = MediaPlayer.create(DecorateCake.this, R.raw.button_sound01);
						if (buttonSound != null) {
							try {
								buttonSound.setOnCompletionListener(MediaPlayer::release); // Freed once played
								buttonSound.start(); // Play the next button sound
							} catch (Exception e) {
							};
						}
					}
				}).start();
				// Load the next screen. Put up a Chartboost interstitial if appropriate.
				Intent intent = new Intent(DecorateCake.this, Loading.class);
				intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
				startActivity(intent);
			}
		});

        // Background music
  		// Create the music and sound effects.
  		backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
  		buttonSound = MediaPlayer.create(this, R.raw.button_sound01);
  		buttonSound2 = MediaPlayer.create(this, R.raw.button_sound02);

		// Get info about the cake
		cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");

		cakeView = (ImageView) findViewById(R.id.cake);
		cakeView.setImageBitmap(cake.renderCakeWithRetry(this));

		cakeView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
			    // Masking strips the pointer index bits. Only ACTION_DOWN adds a decoration, so a
			    // drag adds just one. Returning true consumes the touch.
			    switch (event.getAction() & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN:
			        	if (selectedItem > -1) {
			        		// The decoration is placed at the touch point in the view's own
			        		// coordinates.
			        		cake.addDecoration(selectedItem, selectedVariant, new PointF(event.getX(), event.getY()));

			                cakeView = (ImageView) findViewById(R.id.cake);
			            	cakeView.setImageBitmap(cake.renderCakeWithRetry(DecorateCake.this));
			        	}
			        	break;
			    } // End switch

			    return true;
			}
		});

		popUpBar = (PopUpBar) findViewById(R.id.PopUpBar);
		popUpBar.setListener(new ResultListener() {
			@Override
			public void onResults(int itemIndex, int variantIndex) {
				popUpBar.hide();
				
				// Items 20 and 21 apply at once and leave selectedItem unchanged, so the
				// decoration chosen before still goes on the next touch.
				if (itemIndex == 20) { // Cake stand
					cake.setStandIndex(variantIndex);
				} else if (itemIndex == 21) { // Cake stand decorations
					cake.setDecoratedIndex(variantIndex);					
				} else {
					selectedItem = itemIndex;
					selectedVariant = variantIndex;
				}

				// Clearing the view first drops its reference to the old bitmap, so the gc hint
				// can reclaim it before the new render is made.
				cakeView.setImageBitmap(null);
            	System.gc();
            	cakeView.setImageBitmap(cake.renderCakeWithRetry(DecorateCake.this));				
			}
		});

		navBar = (NavBar) findViewById(R.id.NavBar);
		navBar.setListener(new ResultListener() {
			@Override
			public void onResult(int result) {
				// The NavBar's result is the category index the PopUpBar shows.
				popUpBar.showCategory(result);
			}
		});

		growAnim = AnimationUtils.loadAnimation(this, R.anim.grow);
		ungrowAnim = AnimationUtils.loadAnimation(this, R.anim.ungrow);

		timeView = (ImageView) findViewById(R.id.decorateTime);
		timeView.setVisibility(View.VISIBLE);
		timeView.startAnimation(growAnim);

		// OK is the only way out of the instruction view; Undo, Done and the NavBar are shown only
		// after it is pressed.
		okButton = (ImageButton) findViewById(R.id.buttonOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClickSound();
				timeView.startAnimation(ungrowAnim);
				timeView.setVisibility(View.INVISIBLE);
				okButton.startAnimation(ungrowAnim);
				okButton.setVisibility(View.INVISIBLE);
				navBar.setVisibility(View.VISIBLE);
				navBar.startAnimation(growAnim);
				undoButton.setVisibility(View.VISIBLE);
				undoButton.startAnimation(growAnim);
				doneButton.setVisibility(View.VISIBLE);
				doneButton.startAnimation(growAnim);
			}
		});
		okButton.setVisibility(View.VISIBLE);
		okButton.startAnimation(growAnim);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Failures from the shared player are printed so the screen still resumes.
		try {
			backgroundMusic.start();
			backgroundMusic.setVolume(0.1f, 0.1f);
		} catch (RuntimeException e ) {
			e.printStackTrace();
		}
	}

}
