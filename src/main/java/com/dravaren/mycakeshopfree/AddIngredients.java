/*
 * Runs the ingredient and mixing step of making a cake. The user taps five ingredient buttons in a
 * fixed order, then swipes across the bowl to whisk until a Next button appears. onResume resets
 * all progress, looks up the views, loads the whisk frames and animations, and attaches the shared
 * click listener to each ingredient and the touch listener to the bowl. onPause drops most of
 * those references, so both listeners look up the milk button again when it is null. The cake
 * received from the starting intent is handed on to BakeCake when Next is pressed.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

public class AddIngredients extends BaseActivity {
	private Context context;
	private CheckImageButton flourButton;
	private CheckImageButton sugarButton;
	private CheckImageButton butterButton;
	private CheckImageButton eggButton;
	private CheckImageButton milkButton;
	private ImageView bowlImage;
	private ImageButton nextButton;
	private CakeDecorator cake;
	
	private ImageView textImage;
	
	private Animation blinkAnimation;
	private Animation growAnimation;
	private Animation ungrowAnimation;

	/**
	 * True until the first touch on the bowl after the milk is added, so the stir hint text is
	 * shown only once per resume.
	 */
	private boolean stirHintPending;
	
	/**
	 * Index into whiskFrames of the frame shown on the next stroke; it stops at frameCount - 1,
	 * the fully mixed bowl.
	 */
	private int frameIndex;
	/**
	 * Side of the screen the next stroke must reach: 1 means past five eighths of the width, -1
	 * past three eighths; it is flipped after each counted stroke.
	 */
	private int direction;
	private int[] whiskFrames;
	
	/**
	 * Handle image swipe for whisking action
	 */

	private float swipeOffset = 3750;

	private PointF lastTouch = new PointF();

	/**
	 * Must equal the length of whiskFrames, which holds 17 frames, the last being the mixed bowl.
	 */
	private int frameCount = 17;
	

	/**
	 * Enforces the order flour, sugar, butter, egg, milk. A tap only counts if its button is
	 * unchecked and the one before it is checked, so early or repeated taps do nothing. Each
	 * accepted tap checks the button, stops its blinking, makes the next button blink and shows
	 * the bowl with that ingredient added.
	 */
	private View.OnClickListener ingredientClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// onPause sets milkButton to null, so it is found again and reset to unchecked
				// before the checks below read it.
				if (milkButton==null){
					milkButton = (CheckImageButton)findViewById(R.id.buttonMilk);
					milkButton.setChecked(false);
					milkButton.setOnClickListener(ingredientClickListener);
				}
				if (v.equals(flourButton) && !flourButton.isChecked() ) {					
					flourButton.setChecked(true);
					flourButton.clearAnimation();
					sugarButton.startAnimation(blinkAnimation);
					bowlImage.setImageResource(R.drawable.mixingbowl_flour_whisk);
					
					} else if(v.equals(sugarButton) && !sugarButton.isChecked() && flourButton.isChecked()) {
						sugarButton.setChecked(true);
						sugarButton.clearAnimation();
						butterButton.startAnimation(blinkAnimation);
						bowlImage.setImageResource(R.drawable.mixingbowl_sugar_whisk);
						
						} else if(v.equals(butterButton) && !butterButton.isChecked() && sugarButton.isChecked()){
							butterButton.setChecked(true);
							butterButton.clearAnimation();
							eggButton.startAnimation(blinkAnimation);
							bowlImage.setImageResource(R.drawable.mixingbowl_butter_whisk);
							
							} else if(v.equals(eggButton) && !eggButton.isChecked() && butterButton.isChecked()){
								eggButton.setChecked(true);
								eggButton.clearAnimation();
								milkButton.startAnimation(blinkAnimation);
								bowlImage.setImageResource(R.drawable.mixingbowl_egg_whisk);
								
								} else if(v.equals(milkButton) && !milkButton.isChecked() && eggButton.isChecked()){
									milkButton.setChecked(true);
									milkButton.clearAnimation();
									bowlImage.startAnimation(blinkAnimation);
									bowlImage.setImageResource(R.drawable.mixingbowl_milk_whisk);
									
									textImage.startAnimation(ungrowAnimation);
									textImage.setImageResource(R.drawable.text_time_to_mix);
									textImage.startAnimation(growAnimation);
									
								}
				
			} catch(Exception e) {
				// Do nothing.
			}
			
			
		}
	};
	
	/**
	 * Turns left and right swipes over the bowl into whisking, but only once milk, the last
	 * ingredient, is checked. Returning true for every event consumes the gesture, so move events
	 * keep arriving.
	 */
	private View.OnTouchListener bowlTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
			if (milkButton==null){
				milkButton = (CheckImageButton)findViewById(R.id.buttonMilk);
				milkButton.setChecked(false);
				milkButton.setOnClickListener(ingredientClickListener);
			}

			
			if (milkButton.isChecked()) {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				int h = displaymetrics.heightPixels;
				int w = displaymetrics.widthPixels;

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// A touch stops the bowl's blink and shows the current whisk frame; the first
				// touch after resume also swaps in the stir hint.
				case MotionEvent.ACTION_DOWN: {
					lastTouch.x = event.getX();
					lastTouch.y = event.getY();

					bowlImage.clearAnimation();
					bowlImage.setImageResource(whiskFrames[frameIndex]);
					
					if(stirHintPending) {
						stirHintPending = false;
						textImage.startAnimation(ungrowAnimation);
						textImage.setImageResource(R.drawable.text_stir_with);
						textImage.startAnimation(growAnimation);
						}
					
					break;
				}

				case MotionEvent.ACTION_MOVE: {

					Log.d("AddIngredients", "ACTION_MOVE");
					Log.d("Cakes", "State"+direction);
					// A stroke counts when the finger passes the far side for the current
					// direction. Example with w = 800: direction 1 needs x > 500, then direction
					// -1 needs x < 300, so each full sweep across advances one frame.
					if ((direction == -1 && event.getX() < ((3 * w) / 8))
							|| (direction == 1 && event.getX() > ((5 * w) / 8))) {

						swipeOffset = 0;
						direction = -1 * direction; // Invert direction
						bowlImage.setImageResource(whiskFrames[frameIndex]);
						
						// frameIndex is shown before it is advanced, so the last frame appears on
						// the 17th stroke. Next is still INVISIBLE only the first time, so this
						// block runs once.
						if (frameIndex == frameCount - 1 && nextButton.getVisibility() == View.INVISIBLE) {							
							textImage.startAnimation(ungrowAnimation);
							textImage.setImageResource(R.drawable.text_perfext);
							textImage.startAnimation(growAnimation);
							nextButton.setVisibility(View.VISIBLE);
							nextButton.startAnimation(growAnimation);
							
						}
						
						// Clamped so later strokes keep showing the mixed bowl rather than
						// indexing past the end of whiskFrames.
						if(frameIndex<frameCount-1) {
							frameIndex++;
							}
					}

					lastTouch.x = event.getX();
					lastTouch.y = event.getY();
					break;

				}

				}
				
			}

			return true;
		}
		
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
        setContentView(R.layout.add_ingredients);
        
        context = this;
        
        // The cake is not read here; it is only passed on to BakeCake by the Next button.
        cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");
   
        updateBannerAd();
        
	}
	
	@Override
	protected void onPause() {
		// Drops view, frame and animation references; onResume must find them again before the
		// listeners can work normally.
		flourButton = null;
		sugarButton = null;
		butterButton = null;
		eggButton = null;
		milkButton = null;
		bowlImage = null;
		nextButton = null;
		whiskFrames = null;
		blinkAnimation = null;
		growAnimation = null;
		

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Every resume restarts the step: no ingredients, first frame, rightward stroke first,
		// stir hint pending.
		frameIndex = 0;
		direction = 1;

		stirHintPending = true;
		
		textImage = (ImageView) findViewById(R.id.imageText);
		
		flourButton = (CheckImageButton) findViewById(R.id.buttonFlour);
		sugarButton = (CheckImageButton) findViewById(R.id.buttonSugar);
		butterButton = (CheckImageButton) findViewById(R.id.buttonButter);
		eggButton = (CheckImageButton) findViewById(R.id.buttonEgg);
		milkButton = (CheckImageButton) findViewById(R.id.buttonMilk);

		flourButton.setChecked(false);
		sugarButton.setChecked(false);
		butterButton.setChecked(false);
		eggButton.setChecked(false);
		milkButton.setChecked(false);

		bowlImage = (ImageView) findViewById(R.id.mixBowl);
		bowlImage.setImageResource(R.drawable.mixingbowl_empty_whisk);
		nextButton = (ImageButton) findViewById(R.id.buttonNext);
		
		whiskFrames = new int[] { R.drawable.mixingbowl_whisk1,
				R.drawable.mixingbowl_whisk2, R.drawable.mixingbowl_whisk1,
				R.drawable.mixingbowl_whisk2, R.drawable.mixingbowl_whisk3,
				R.drawable.mixingbowl_whisk2, R.drawable.mixingbowl_whisk3,
				R.drawable.mixingbowl_whisk4, R.drawable.mixingbowl_whisk3,
				R.drawable.mixingbowl_whisk4, R.drawable.mixingbowl_whisk5,
				R.drawable.mixingbowl_whisk4, R.drawable.mixingbowl_whisk5,
				R.drawable.mixingbowl_whisk6, R.drawable.mixingbowl_whisk5,
				R.drawable.mixingbowl_whisk6, R.drawable.mixingbowl_mixed_whisk };
		
		flourButton.setOnClickListener(ingredientClickListener);
		sugarButton.setOnClickListener(ingredientClickListener);
		butterButton.setOnClickListener(ingredientClickListener);
		eggButton.setOnClickListener(ingredientClickListener);
		milkButton.setOnClickListener(ingredientClickListener);

		bowlImage.setOnTouchListener(bowlTouchListener);


		// The single blinkAnimation instance is moved from button to button by the click listener
		// as each ingredient is added.
		blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
		growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow);
		ungrowAnimation = AnimationUtils.loadAnimation(context, R.anim.ungrow);
		
		
		flourButton.startAnimation(blinkAnimation);
		textImage.setVisibility(View.VISIBLE);
		textImage.startAnimation(growAnimation);
		
		// Opens BakeCake, handing on the cake received in this activity's intent.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Play the button sound off the main thread
				new Thread(new Runnable() { 
				    public void run() {
				    	try {
				    		MediaPlayer mp = MediaPlayer.create(AddIngredients.this, R.raw.button_sound01);
				    		mp.setOnCompletionListener(MediaPlayer::release); // Freed once played
							mp.start();
							} catch (Exception e) {
							}
				    }
				}).start();
				
				
				Intent intent = new Intent(context, BakeCake.class);
				intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
				startActivity(intent);
				
			}
		});
		
		
		// backgroundMusic comes from BaseActivity; a RuntimeException from it is printed and the
		// screen carries on without music.
		try{
			backgroundMusic.start();
			backgroundMusic.setVolume(0.1f, 0.1f);
			} catch (RuntimeException e) {
				e.printStackTrace();
				}
	}

}
