/*
 * Lets the user write a message on the finished cake. The user picks a font from a list,
 * optionally picks a colour first from a grid, types the text in a dialog, then drags and pinches
 * the text over the cake image. onCreate builds the screen, swapping the colour grid and the font
 * list in and out of mainLayout, and TextTouchListener moves and resizes the message view.
 * Pressing Next stores the text and the view itself as static values on CakeDecorator before
 * opening EatCake with the cake from the intent. onResume clears that stored text and redraws the
 * cake.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class AddMessage extends BaseActivity {

	private LinearLayout messageLayout;

	private CakeDecorator cake;
	private ImageView cakeImage;
	private FontAdapter fontAdapter;
	private String fontFile;

	private ImageButton addMessageButton;
	private ImageButton backButton;
	private ImageButton nextButton;

	private ImageButton colorSwatch;

	private ImageButton colorButton;
	private TextView messageText;

	Context context;

	/**
	 * Last confirmed message; after the dialog's Ok it holds the input field's text, and it
	 * pre-fills the next dialog.
	 */
	private CharSequence message = ""; // Default Message

	private int textColor = Color.RED;

	/**
	 * Size passed to setTextSize; onCreate replaces it with a size derived from the screen, and
	 * pinching changes it.
	 */
	private float textSize = 20f;

	private int horizontalOrientation = LinearLayout.HORIZONTAL;
	private int verticalOrientation = LinearLayout.VERTICAL;

	private int visibleState = View.VISIBLE;
	private int hiddenState = View.INVISIBLE;

	private LinearLayout colorRow;
	private LinearLayout mainLayout;
	private LinearLayout colorGrid;

	private LinearLayout.LayoutParams layoutParams;

	private ListView fontList;

	private ImageView closeButton;

	/**
	 * Number of swatches in the row being built; it returns to 0 each time a full row of three is
	 * added to the grid.
	 */
	private int colorIndex = 0;

	private int pendingCount = 0;
	private int unusedCount = 0;

	private EditText messageInput;

	private AlertDialog.Builder dialogBuilder;

	private String[] fontFiles = { 
			"alexa.ttf", 
			"China.ttf",
			"mono.ttf",
			"coolvetica_rg.ttf",
			"DroidSans.ttf",
			"DroidSans_Bold.ttf",
			"DroidSansMono.ttf",
			"DroidSerif_Bold.ttf",
			"DroidSerif_BoldItalic.ttf",
			"DroidSerif_Italic.ttf",
			"DroidSerif_Regular.ttf",
			"Gruenewald_VA_normal.ttf",
			"OptimusPrinceps.ttf",
			"OptimusPrincepsSemiBold.ttf"

	};

	/**
	 * Nine colors make exactly three rows of three. The grid loop adds a row only when it holds
	 * three swatches, so the count must stay a multiple of three for every color to appear.
	 */
	int[] colors = { Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY,
			Color.GRAY, Color.GREEN, Color.LTGRAY, Color.MAGENTA, Color.RED };

	/**
	 * Drags the message by changing its padding and resizes it with a two-finger pinch. Returning
	 * false lets the TextView's own touch handling run as well.
	 */
	public class TextTouchListener implements View.OnTouchListener {

		private float startSpacing = 0f;
		private float currentSpacing = 0f;

		private float startX = 0f;
		private float startY = 0f;
		private float secondX = 0f;
		private float secondY = 0f;

		private boolean down = false;
		private boolean pinching = false;

		private int relX = 0;
		private int relY = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				down = true;
				startX = event.getX();
				startY = event.getY();

				// Touch position relative to the text's top left corner
				relX = ((int) startX - messageText.getPaddingLeft());
				relY = ((int) startY - messageText.getPaddingTop());

				break;

			case MotionEvent.ACTION_MOVE:
				// Only a one-finger drag moves the text; while a second finger is down, the pinch
				// branch handles the move instead.
				if (down && !pinching) {
					// The new padding keeps the grab point under the finger and stops at 0.
					// Example: with padding 90, a touch at 150 gives relX 60, and moving to 250
					// sets the padding to 190.
					int moveX = (int) event.getX() - relX > 0 ? (int) event
							.getX() - relX : 0;
					int moveY = (int) event.getY() - relY > 0 ? (int) event
							.getY() - relY : 0;

					messageText.setPadding(moveX, moveY, 0, 0);

				}

				if (pinching) {
					currentSpacing = spacing(event);
					// Each move event adds only the change since the last one. Example: fingers 200
					// px apart at the start and 300 px now adds 5 once.
					textSize = textSize + (currentSpacing - startSpacing) / 20;
					startSpacing = currentSpacing;
					// textSize keeps accumulating even outside 15 to 70, but the view is resized
					// only while the value is strictly inside that range.
					if (textSize > 15 && textSize < 70) {
						messageText.setTextSize(textSize);
					}
				}

				break;

			// A second finger starts a pinch; the spacing at that moment is the baseline for the
			// first move.
			case MotionEvent.ACTION_POINTER_DOWN: {
				pinching = true;
				secondX = event.getX(1);
				secondY = event.getY(1);

				startSpacing = spacing(event);

			}
				break;

			case MotionEvent.ACTION_POINTER_UP: {
				pinching = false;
			}
				break;

			case MotionEvent.ACTION_UP:
				this.down = false;
				break;

			default:
				

			}

			return false;
		}

		/**
		 * Straight-line distance between pointers 0 and 1; it is only called between a pointer
		 * down and the next pointer up, when at least two pointers are down.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

	}

	/**
	 * Shows each font file as the word Sample, drawn in that font and the current textColor.
	 * getView builds a new TextView and loads the typeface from the assets fonts folder on every
	 * call.
	 */
	private class FontAdapter extends BaseAdapter {

		private Context context;

		public FontAdapter(Context c) {
			context = c;
		}

		public String getFontFile(int pos) {
			return fontFiles[pos];
		}

		@Override
		public int getCount() {
			return fontFiles.length;
		}

		@Override
		public Object getItem(int pos) {
			return getFontFile(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup vg) {

			Typeface font = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + fontFiles[pos]);
			
			TextView sample = new TextView(context);
			sample.setText("Sample");
			sample.setTypeface(font);
			sample.setTextSize(48);
			sample.setTextColor(textColor);
			sample.setGravity(Gravity.CENTER_HORIZONTAL);

			return sample;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_message);

		context = this;
		messageLayout = (LinearLayout) findViewById(R.id.CF_LL);

		fontFile = fontFiles[0];

		backButton = (ImageButton) findViewById(R.id.buttonBack);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int h = displaymetrics.heightPixels;
		int w = displaymetrics.widthPixels;

		// The sum is divided as integers before becoming a float, e.g. 1280 + 720 = 2000 gives 66,
		// not 66.67.
		textSize = (h + w) / 30;

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});

		nextButton = (ImageButton) findViewById(R.id.buttonNext);

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				new Thread(new Runnable() {
					public void run() {

						// MediaPlayer.create returns null when no player can be made, so start is
						// only attempted on a real player.
						MediaPlayer mp = MediaPlayer.create(AddMessage.this,
								R.raw.button_sound01);

						if (mp != null) {
							try {

								mp.setOnCompletionListener(MediaPlayer::release); // Freed once played
								mp.start();
							} catch (Exception e) {
							}
						}

					}
				}).start();

				// The message goes to CakeDecorator statically, with position 0,0 and the text view itself.
				CakeDecorator.setText(message);
				CakeDecorator.setTextX(0);
				CakeDecorator.setTextY(0);
				CakeDecorator.setTextView(messageText);
				// start EatCake intent here

				Intent intent = new Intent(AddMessage.this, EatCake.class);

				intent.putExtra("com.dravaren.mycakeshopfree.selected_cake",
								cake);

				startActivity(intent);
			}
		});

		closeButton = (ImageView) findViewById(R.id.buttonClose);

		// Closing only hides messageLayout; the message, its color and its font are kept.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				messageLayout.setVisibility(View.INVISIBLE);

			}
		});

		addMessageButton = (ImageButton) findViewById(R.id.buttonAddMessage);

		addMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Opening the panel also brings back the color button, which pressing it hides.
				messageLayout.setVisibility(View.VISIBLE);
				colorButton.setVisibility(View.VISIBLE);

			}
		});

		colorButton = (ImageButton) findViewById(R.id.buttonColor);
		colorButton.setVisibility(visibleState);
		// Replaces whatever mainLayout holds, normally the font list, with the color grid, and
		// hides this button until a color is picked.
		colorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Hide the color button and show the color grid
				colorButton
						.setBackgroundResource(R.drawable.change_color_clicked);
				colorButton.setVisibility(hiddenState);
				colorButton.setMaxHeight(0);

				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				layoutParams.setMargins(20, 0, 20, 30);

				mainLayout.removeAllViews();
				mainLayout.addView(colorGrid, layoutParams);

			}
		});

		messageText = (TextView) findViewById(R.id.mText);
		messageText.setPadding(w / 8, h / 2, 0, 0);
		messageText.setOnTouchListener(new TextTouchListener());
		messageText.setTextSize(textSize);

		messageText.setSelected(false);
		messageText.setDrawingCacheEnabled(true);

		cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");

		cakeImage = (ImageView) findViewById(R.id.cake);

		// cake must not be null here: the intent has to carry the selected cake extra.
		cakeImage.setImageBitmap(cake.renderCakeWithRetry(this));

		mainLayout = (LinearLayout) findViewById(R.id.main_cflw);

		colorRow = new LinearLayout(this);
		colorRow.setOrientation(horizontalOrientation);

		colorGrid = new LinearLayout(this);
		colorGrid.setOrientation(verticalOrientation);

		/**
		 * Sets the text color and shows the font list in the main layout in
		 * place of the color grid.
		 **/

		View.OnClickListener colorListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each swatch's tag holds its color as an Integer, set while the grid is built.
				textColor = (Integer) v.getTag();

				// Invalidating the adapter redraws the font samples in the newly chosen color.
				fontAdapter.notifyDataSetInvalidated();

				// Index 0 is the color grid, since the color button's listener clears mainLayout
				// and adds only the grid.
				mainLayout.removeViewAt(0);
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(10, 10, 10, 50);
				mainLayout.addView(fontList, layoutParams);

				colorButton.setVisibility(visibleState);

			}
		};

		// Build the color grid, three colors per row
		for (int i = 0; i < colors.length; i++) {
			colorSwatch = new ImageButton(this);
			colorSwatch.setBackgroundColor(colors[i]);
			colorSwatch.setTag(colors[i]);
			colorSwatch.setOnClickListener(colorListener);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			colorRow.addView(colorSwatch, layoutParams);

			colorIndex++;

			// With nine colors the row fills at i = 2, 5 and 8, giving three rows.
			if (colorIndex == 3) {
				colorGrid.addView(colorRow, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				colorRow = new LinearLayout(this);
				colorIndex = 0;
			}

		}

		colorGrid.setVisibility(visibleState);

		// list adapter

		fontList = new ListView(this);
		// The font list is built once here and reattached to mainLayout each time a color is
		// picked.
		fontAdapter = new FontAdapter(this);
		fontList.setAdapter(fontAdapter);
		// A transparent cache color hint keeps the list background transparent while scrolling.
		fontList.setCacheColorHint(Color.TRANSPARENT);
		fontList.setDividerHeight(0);

		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Start popup for text entry

				dialogBuilder = new AlertDialog.Builder(AddMessage.this);
				// fontFile is set to the tapped row before the dialog is shown, so Ok applies that
				// font along with the current textColor.
				messageInput = new EditText(AddMessage.this);
				messageInput.setText(message); // Start with old message
				dialogBuilder.setView(messageInput);
				dialogBuilder.setTitle("Enter your message");

				dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Keeps the Editable itself; the same text is shown on the cake and later
						// handed to CakeDecorator.
						message = messageInput.getText();

						messageText.setText(message);
						messageText.setTextColor(textColor);
						Typeface messageFont = Typeface.createFromAsset(
								getAssets(), "fonts/" + fontFile);
						messageText.setTypeface(messageFont);
						messageText.setVisibility(visibleState);

					}

				});

				dialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}

						});

				fontFile = fontFiles[position];
				// Hides the panel holding the font list while the dialog is open.
				messageLayout.setVisibility(hiddenState);
				dialogBuilder.show();

			}

		});

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10, 10, 10, 50);

		// The font list is what the panel shows first; the color grid replaces it only when the
		// color button is pressed.
		mainLayout.addView(fontList, layoutParams);
		
		updateBannerAd();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Each resume clears the text stored on CakeDecorator and redraws the cake from the intent.
		cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");
		// The text on CakeDecorator is reset here and set again only when Next is pressed.
		CakeDecorator.setText("");
		cakeImage = (ImageView) findViewById(R.id.cake);

		cakeImage.setImageBitmap(cake.renderCakeWithRetry(this));

		// backgroundMusic comes from BaseActivity; a RuntimeException from it is printed and the
		// screen carries on without music.
		try {
			backgroundMusic.start();
			backgroundMusic.setVolume(0.1f, 0.1f);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

	}

}
