/*
 * Composes a cake scene into a bitmap: a background, then an optional stand, then a plain or
 * pre-decorated cake, then user-placed decoration images, then a caption taken from a TextView.
 * Per-instance fields hold the user's choices (cake type, decorated variant, stand, background,
 * decoration list), and these can be written to and rebuilt from a Parcel. The canvas, result
 * bitmap, paint and caption settings are static, so every instance shares them and draws into the
 * same bitmap. renderCakeWithRetry wraps renderCake with one retry after an OutOfMemoryError, and
 * saveToFile writes that result as a JPEG. The class also maps cake types and indexes to oven,
 * stand and cake drawable ids.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

//This class should make it easier to decorate the cakes: 
//Create a Bitmap object, and add undecorated cake, base and decorations successively to this Bitmap....

public class CakeDecorator implements Parcelable {
	/**
	 * Rows are decoration kinds and columns their variants, indexed as [rowId][decorationId] by
	 * addDecoration. Rows differ in length, from 8 (row 7) to 15 (row 16), so a column valid for
	 * one row can throw ArrayIndexOutOfBoundsException for another.
	 */
	private final static int[][] decorationImages = { {
		R.drawable.actual_candle_blue, R.drawable.actual_candle_chocolate, R.drawable.actual_candle_green, R.drawable.actual_candle_orange, R.drawable.actual_candle_pink, R.drawable.actual_candle_purple, R.drawable.actual_candle_red, R.drawable.actual_candle_turquoise, R.drawable.actual_candle_violet, R.drawable.actual_candle_white, R.drawable.actual_candle_yellow
	}, {
		R.drawable.actual_candybutton_blue, R.drawable.actual_candybutton_chocolate, R.drawable.actual_candybutton_green, R.drawable.actual_candybutton_orange, R.drawable.actual_candybutton_pink, R.drawable.actual_candybutton_purple, R.drawable.actual_candybutton_red, R.drawable.actual_candybutton_turquoise, R.drawable.actual_candybutton_violet, R.drawable.actual_candybutton_white, R.drawable.actual_candybutton_yellow
	}, {
		R.drawable.actual_chocolate_bonbon, R.drawable.actual_chocolate_curl, R.drawable.actual_chocolate_dot, R.drawable.actual_chocolate_heart, R.drawable.actual_chocolate_rosette, R.drawable.actual_chocolate_spiral, R.drawable.actual_chocolate_triangle, R.drawable.actual_chocolate_waffleheart, R.drawable.actual_chocolate_whitespiral, R.drawable.actual_chocolate_whitestraw, R.drawable.actual_chocolate_whitetringle
	}, {
		R.drawable.actual_chocolateanimal_bear, R.drawable.actual_chocolateanimal_bird, R.drawable.actual_chocolateanimal_bunny, R.drawable.actual_chocolateanimal_cat, R.drawable.actual_chocolateanimal_cow, R.drawable.actual_chocolateanimal_dog1, R.drawable.actual_chocolateanimal_dog2, R.drawable.actual_chocolateanimal_mouse, R.drawable.actual_chocolateanimal_pig
	}, {
		R.drawable.actual_dollop_blue, R.drawable.actual_dollop_chocolate, R.drawable.actual_dollop_green, R.drawable.actual_dollop_orange, R.drawable.actual_dollop_pink, R.drawable.actual_dollop_purple, R.drawable.actual_dollop_red, R.drawable.actual_dollop_turquoise, R.drawable.actual_dollop_violet, R.drawable.actual_dollop_white, R.drawable.actual_dollop_yellow
	}, {
		R.drawable.actual_drop_blue, R.drawable.actual_drop_brown, R.drawable.actual_drop_green, R.drawable.actual_drop_orange, R.drawable.actual_drop_pink, R.drawable.actual_drop_purple, R.drawable.actual_drop_red, R.drawable.actual_drop_turquoise, R.drawable.actual_drop_violet, R.drawable.actual_drop_white, R.drawable.actual_drop_yellow
	}, {
		R.drawable.actual_flower_hibiscusorange, R.drawable.actual_flower_hibiscuspink, R.drawable.actual_flower_hibiscuspurple, R.drawable.actual_flower_hibiscusred, R.drawable.actual_flower_hibiscusviolet, R.drawable.actual_flower_hibiscusyellow, R.drawable.actual_flower_orchid_orange, R.drawable.actual_flower_orchid_pink, R.drawable.actual_flower_orchid_purple, R.drawable.actual_flower_orchid_red, R.drawable.actual_flower_orchid_violet, R.drawable.actual_flower_orchid_yellow
	}, {
		R.drawable.actual_fruit_cherry, R.drawable.actual_fruit_kiwi, R.drawable.actual_fruit_lemon, R.drawable.actual_fruit_lime, R.drawable.actual_fruit_orange, R.drawable.actual_fruit_pineapple, R.drawable.actual_fruit_raspeberry, R.drawable.actual_fruit_strawberry
	}, {
		R.drawable.actual_gumdrop_blue, R.drawable.actual_gumdrop_green, R.drawable.actual_gumdrop_orange, R.drawable.actual_gumdrop_pink, R.drawable.actual_gumdrop_purple, R.drawable.actual_gumdrop_red, R.drawable.actual_gumdrop_turquoise, R.drawable.actual_gumdrop_violet, R.drawable.actual_gumdrop_yellow
	}, {
		R.drawable.actual_lolly_blue, R.drawable.actual_lolly_chocolate, R.drawable.actual_lolly_green, R.drawable.actual_lolly_orange, R.drawable.actual_lolly_pink, R.drawable.actual_lolly_purple, R.drawable.actual_lolly_red, R.drawable.actual_lolly_turquoise, R.drawable.actual_lolly_violet, R.drawable.actual_lolly_white, R.drawable.actual_lolly_yellow
	}, {
		R.drawable.actual_numbercandle_0, R.drawable.actual_numbercandle_1, R.drawable.actual_numbercandle_2, R.drawable.actual_numbercandle_3, R.drawable.actual_numbercandle_4, R.drawable.actual_numbercandle_5, R.drawable.actual_numbercandle_6, R.drawable.actual_numbercandle_7, R.drawable.actual_numbercandle_8, R.drawable.actual_numbercandle_9
	}, {
		R.drawable.actual_pinwheel_blue, R.drawable.actual_pinwheel_chocolate, R.drawable.actual_pinwheel_green, R.drawable.actual_pinwheel_orange, R.drawable.actual_pinwheel_pink, R.drawable.actual_pinwheel_purple, R.drawable.actual_pinwheel_red, R.drawable.actual_pinwheel_turquoise, R.drawable.actual_pinwheel_violet, R.drawable.actual_pinwheel_white, R.drawable.actual_pinwheel_yellow
	}, {
		R.drawable.actual_rose_blue, R.drawable.actual_rose_chocolate, R.drawable.actual_rose_green, R.drawable.actual_rose_orange, R.drawable.actual_rose_pink, R.drawable.actual_rose_purple, R.drawable.actual_rose_red, R.drawable.actual_rose_turquoise, R.drawable.actual_rose_violet, R.drawable.actual_rose_white, R.drawable.actual_rose_yellow
	}, {
		R.drawable.actual_rosette1_blue, R.drawable.actual_rosette1_chocolate, R.drawable.actual_rosette1_green, R.drawable.actual_rosette1_orange, R.drawable.actual_rosette1_pink, R.drawable.actual_rosette1_purple, R.drawable.actual_rosette1_red, R.drawable.actual_rosette1_turquoise, R.drawable.actual_rosette1_violet, R.drawable.actual_rosette1_white, R.drawable.actual_rosette1_yellow
	}, {
		R.drawable.actual_rosette2_blue, R.drawable.actual_rosette2_chocolate, R.drawable.actual_rosette2_green, R.drawable.actual_rosette2_orange, R.drawable.actual_rosette2_pink, R.drawable.actual_rosette2_purple, R.drawable.actual_rosette2_red, R.drawable.actual_rosette2_turquoise, R.drawable.actual_rosette2_violet, R.drawable.actual_rosette2_white, R.drawable.actual_rosette2_yellow
	}, {
		R.drawable.actual_spiral_blue, R.drawable.actual_spiral_chocolate, R.drawable.actual_spiral_green, R.drawable.actual_spiral_orange, R.drawable.actual_spiral_pink, R.drawable.actual_spiral_purple, R.drawable.actual_spiral_red, R.drawable.actual_spiral_turquoise, R.drawable.actual_spiral_violet, R.drawable.actual_spiral_white, R.drawable.actual_spiral_yellow
	}, {
		R.drawable.actual_sprinkle_blue, R.drawable.actual_sprinkle_chocolate, R.drawable.actual_sprinkle_green, R.drawable.actual_sprinkle_multi, R.drawable.actual_sprinkle_multidots, R.drawable.actual_sprinkle_multiflowers, R.drawable.actual_sprinkle_multipastel, R.drawable.actual_sprinkle_orange, R.drawable.actual_sprinkle_pink, R.drawable.actual_sprinkle_purple, R.drawable.actual_sprinkle_red, R.drawable.actual_sprinkle_turquoise, R.drawable.actual_sprinkle_violet, R.drawable.actual_sprinkle_white, R.drawable.actual_sprinkle_yellow
	}, {
		R.drawable.actual_starlight_blue, R.drawable.actual_starlight_green, R.drawable.actual_starlight_orange, R.drawable.actual_starlight_pink, R.drawable.actual_starlight_purple, R.drawable.actual_starlight_red, R.drawable.actual_starlight_turquoise, R.drawable.actual_starlight_violet, R.drawable.actual_starlight_yellow
	}, {
		R.drawable.actual_swirls_blue, R.drawable.actual_swirls_chocolate, R.drawable.actual_swirls_green, R.drawable.actual_swirls_orange, R.drawable.actual_swirls_pink, R.drawable.actual_swirls_purple, R.drawable.actual_swirls_red, R.drawable.actual_swirls_turquoise, R.drawable.actual_swirls_violet, R.drawable.actual_swirls_white, R.drawable.actual_swirls_yellow
	}, {
		R.drawable.actual_topper_baseball, R.drawable.actual_topper_basketball, R.drawable.actual_topper_blueprincess, R.drawable.actual_topper_crown, R.drawable.actual_topper_diamondtiara, R.drawable.actual_topper_football, R.drawable.actual_topper_heart, R.drawable.actual_topper_jeweltiara, R.drawable.actual_topper_pinkprincess, R.drawable.actual_topper_soccer, R.drawable.actual_topper_wedding
	}
	};
	
	/**
	 * Holds a view id that is compared against R.id.cake1 to R.id.cake6. The initial 0 matches
	 * none of them, so every lookup falls to its default branch until setCakeType is called.
	 */
	private int mCaketype = 0;
	/**
	 * -1 means none: no decorated variant, so the undecorated image is drawn, and no stand, so the
	 * cake goes straight on the table.
	 */
	private int mDecoratedIndex = -1, mStandIndex = -1;
	
	/**
	 * Set by saveToFile to the path of the most recently written image.
	 */
	private File mFile = null;
	private int mBaseImageId = R.drawable.activity_decorate;
	/**
	 * When true, mBaseImageId is the background; when false, mCustomUri is tried first and
	 * mBaseImageId is only the fallback. writeToParcel writes only the active one of the two.
	 */
	private boolean mUsesDefaultBase = true;
	private Uri mCustomUri;
	/**
	 * Kept in placement order; renderCake draws in this order and removeLastDecoration removes
	 * from the end, which undoes the newest placement.
	 */
	private List<CakeItem> mDecorations = new ArrayList<CakeItem>();
	/**
	 * Static caption state shared by all instances; renderCake draws the view's drawing cache with
	 * its top-left at (mTextX, mTextY), unscaled.
	 */
	private static TextView mTextView = null;
	private static CharSequence mText = "";
	private static float mTextX = 0, mTextY = 0;
	/**
	 * Created lazily on the first render and then reused, so the bitmap keeps the screen size of
	 * that first render until releaseResources clears these fields.
	 */
	private static Canvas mCanvas = null;
	private static Bitmap mResultBitmap = null;
	private static Paint mPaint = null;

	/**
	 * Turns a shrink ratio into a BitmapFactory sample size: 3.7 floors to 3 and gives 2, 5.0
	 * gives 4, 8.9 gives 8.
	 */
	private static int calculateSampleSize(double scaleFactor)
	{
	// Find the largest power-of-2 under the input ratio
	int powerOfTwoRatio = (int) Math.floor(scaleFactor);
	// Ratios below 1 floor to 0, and Integer.highestOneBit(0) would return 0, so 1 is returned
	// directly.
	if(powerOfTwoRatio == 0)
	    return 1;
	else
		//This takes the largest power of 2 less than or equal to the ratio.
	    return Integer.highestOneBit(powerOfTwoRatio);
	}
	
	/**
	 * Decodes in two passes, first reading only the bounds and then reading a downsampled image,
	 * so the full-size image is never held in memory. Opening the URI can throw
	 * FileNotFoundException; null is returned when the bounds cannot be read, and the second
	 * decode may also return null.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri selectedImage) throws IOException
	{
		InputStream inStream = context.getContentResolver().openInputStream(selectedImage);
		
    	BitmapFactory.Options options = new BitmapFactory.Options();

    	// First pass: read only the image bounds
    	options.inJustDecodeBounds = true;
    	options.inDither = true;
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	BitmapFactory.decodeStream(inStream, null, options);
    	// The bounds pass consumes the stream, so it is closed here and reopened for the real
    	// decode.
    	inStream.close();

    	// BitmapFactory reports -1 for both dimensions when it cannot decode the header.
    	if (options.outWidth == -1 || options.outHeight == -1) {
    		return null;
    	}

    	// Target box in pixels. For a 2048x1536 image the width factor is 0.25 and the height
    	// factor is about 0.556.
    	final int overallWidth = 512;
    	final int overallHeight = 854;
    	double scaleFactor = 1.0;
    	double widthFactor = ((double) overallWidth / options.outWidth);
    	double heightFactor = ((double) overallHeight / options.outHeight);
    	int sampleSize = 1;
    	
    	// The smaller factor is the one that makes the limiting dimension fit; in the 2048x1536
    	// case it is 0.25, which gives a sample size of 4 and a 512x384 result.
    	if (widthFactor < heightFactor) {
    		scaleFactor = widthFactor;
    	} else {
    		scaleFactor = heightFactor;
    	}
    	//Do not scale up beyond actual size
    	if (scaleFactor > 1) {
    		scaleFactor = 1;
    	}
    	
    	// A fresh Options object clears inJustDecodeBounds, so this decode returns pixels.
    	options = new BitmapFactory.Options();

    	// Calculate sample size from the shrink ratio: 0.25 gives 4.
    	sampleSize = calculateSampleSize(1 / scaleFactor);
    	// Sample sizes are powers of two no larger than the ratio, so the result can be up to
    	// about twice the box: a 1900 px wide image gives a ratio of 3.71, a sample size of 2 and
    	// a width of 950.
    	options.inSampleSize = sampleSize;
    	
    	// Actually load the intermediate bitmap
    	options.inDither = true;
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	options.inPurgeable = true;
    	inStream = context.getContentResolver().openInputStream(selectedImage);
    	Bitmap retval = BitmapFactory.decodeStream(inStream, null, options);
    	
    	inStream.close();

    	return retval;
	}

	/**
	 * Fields keep their declared defaults: cake type 0, no decorated variant, no stand, the
	 * default background and an empty decoration list.
	 */
	public CakeDecorator() {
	}

	/**
	 * Static, so the value applies to the next render of every instance; it is in result-bitmap
	 * pixels.
	 */
	public static void setTextX(float mTextX) {
		CakeDecorator.mTextX = mTextX;
	}

	/**
	 * renderCake draws whatever getDrawingCache returns for this view, after first setting the
	 * view's text to mText.
	 */
	public static void setTextView(TextView mTextView) {
		CakeDecorator.mTextView = mTextView;
	}

	public static void setText(CharSequence mText) {
		CakeDecorator.mText = mText;
	}

	public static void setTextY(float mTextY) {
		CakeDecorator.mTextY = mTextY;
	}

	/**
	 * Uses the decorated variant when mDecoratedIndex is 0 or more; otherwise it uses the plain
	 * cake for the current type. The drawable must be a BitmapDrawable for the cast to succeed.
	 */
	private Bitmap getCakeBitmap(Context context) {
		//Draw cake
		Bitmap cakeImage;
		if (mDecoratedIndex > -1) {
			cakeImage = ((BitmapDrawable) context.getResources().getDrawable( getDecoratedCakeResId(mDecoratedIndex))).getBitmap();
		} else {
			cakeImage = ((BitmapDrawable) context.getResources().getDrawable(getUndecoratedCakeId())).getBitmap();
		}
		return cakeImage;
	}

	/**
	 * The context must be an Activity, because it is cast to reach the window manager. The cake is
	 * laid out relative to the screen size, and the method returns the shared static bitmap
	 * itself, so a later render overwrites what earlier callers hold.
	 */
	private Bitmap renderCake(Context context) {
		//Work out size of scrren
		Display display;
		DisplayMetrics metrics;
		int screenHeight;
		int screenWidth;
		metrics = new DisplayMetrics();
		display= ((Activity) context).getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		
		Bitmap cakeImage, standImage = null; 
		//Draw stand, if there is one
		Log.d("Cakes", "mStandId = " + mStandIndex);
		if (mStandIndex > -1) {
			standImage = ((BitmapDrawable) context.getResources().getDrawable(getStandResId(mStandIndex))).getBitmap();
		}
		if (standImage != null) {
			
			// Allocated only once and sized to the screen at that moment; the else branch repeats
			// the same lazy setup.
			if (mResultBitmap == null) {
				mResultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			}
			if (mCanvas == null) {
				mCanvas = new Canvas(mResultBitmap); //result is a Bitmap
			}
			if (mPaint == null) {
				mPaint = new Paint();
			}
			Bitmap base = loadBaseBitmap(context);
			// The background is stretched over the whole result, ignoring aspect ratio. Because it
			// is drawn first, it covers anything left from the previous render in the reused
			// bitmap.
			mCanvas.drawBitmap(base, new Rect(0, 0, base.getWidth(), base.getHeight()), new Rect(0, 0, mResultBitmap.getWidth(), mResultBitmap.getHeight()), mPaint);

			//Scale and position stand before putting on table
			int halfScreenWidth = (screenWidth / 2);
			// The stand is a square whose side is 1.1 times half the screen width. On a 1080x1920
			// screen: standWidth 594, standX 243, standBottom 1920-96=1824, giving a rect from
			// (243,1230) to (837,1824).
			int standWidth = (int)(halfScreenWidth * 1.1f);
			int standX = (screenWidth - standWidth) / 2;
			int standBottom = screenHeight - (screenHeight / 20);
			Rect standRect = new Rect(standX, standBottom - standWidth, standX + standWidth, standBottom);
			mCanvas.drawBitmap(standImage, new Rect(0, 0, standImage.getWidth(), standImage.getHeight()), standRect, mPaint);

			cakeImage = getCakeBitmap(context);
			// The cake is drawn as a square whose side is half the screen width, 540 on a 1080 px
			// wide screen.
			int cakeHeight = halfScreenWidth;
			float stageOffset;
			// Stand index 11 (cake_stand_12) uses a smaller offset, so the cake sits lower on it.
			// With standBottom 1824 and standWidth 594, cakeBottom is (int)(1824-267.3)=1556, or
			// 1639 with 0.31.
			if (mStandIndex == 11) {
				stageOffset = 0.31f;
			} else {
				stageOffset = 0.45f;
			}
			int cakeBottom = (int)(standBottom - (standWidth * stageOffset));
			// The compound assignment truncates again: 1556-59.4 gives 1496.
			if (mCaketype == R.id.cake3) {
				//3-tier cake (only!) is moved up a bit
				cakeBottom -= (standWidth * 0.1f);
			}
			// The cake is centred horizontally: (1080-540)/2=270, giving a cake rect from
			// (270,1016) to (810,1556).
			int cakeX = (screenWidth - cakeHeight) / 2;
			Rect cakeRect = new Rect(cakeX, cakeBottom - cakeHeight, cakeX + cakeHeight, cakeBottom);
			mCanvas.drawBitmap(cakeImage, new Rect(0, 0, cakeImage.getWidth(), cakeImage.getHeight()), cakeRect, mPaint);	
		} else {
			if (mResultBitmap == null) {
				mResultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			}
			if (mCanvas == null) {
				mCanvas = new Canvas(mResultBitmap); //result is a Bitmap
			}
			if (mPaint == null) {
				mPaint = new Paint();
			}
			//Scale and position cake on bare table
			Bitmap base = loadBaseBitmap(context);
			mCanvas.drawBitmap(base, new Rect(0, 0, base.getWidth(), base.getHeight()), new Rect(0, 0, mResultBitmap.getWidth(), mResultBitmap.getHeight()), mPaint);
			cakeImage = getCakeBitmap(context);
			int cakeHeight = (screenWidth / 2);
			int cakeX = (screenWidth - cakeHeight) / 2;
			// With no stand, the cake bottom sits at nine tenths of the height: 1920-192=1728,
			// giving a rect from (270,1188) to (810,1728).
			int cakeBottom = screenHeight - (screenHeight / 10);
			Rect cakeRect = new Rect(cakeX, cakeBottom - cakeHeight, cakeX + cakeHeight, cakeBottom);
			mCanvas.drawBitmap(cakeImage, new Rect(0, 0, cakeImage.getWidth(), cakeImage.getHeight()), cakeRect, mPaint);
		}
		
		//Draw decorations
		
		Bitmap decorationImage;
		for (int i = 0; i < mDecorations.size(); ++i) {
			CakeItem deco = mDecorations.get(i);
			
			// resId was resolved from decorationImages when the decoration was added.
			decorationImage = ((BitmapDrawable) context.getResources().getDrawable(deco.resId)).getBitmap();
			// The rect below is computed from the width and height of the image returned here.
			// Vertically, a 40 px tall image on a 1920 px screen gives 40*1920/1600=48, so it is
			// drawn 96 px tall.
			decorationImage = BitmapScaler.scaleBitmap((Activity) context, decorationImage);
			
	    	// The rect is centred on deco.where, which is in result-bitmap pixels. Each
	    	// half-extent is computed in int arithmetic before it becomes float: a 60 px wide
	    	// image on a 1080 screen gives 60*1080/960 = 67, so the drawn width is 134.
	    	// Decorations are drawn in list order, so later ones cover earlier ones.
	    	mCanvas.drawBitmap(decorationImage, new Rect(0, 0, decorationImage.getWidth(), decorationImage.getHeight()), 
	    			new RectF((deco.where.x - decorationImage.getWidth() * screenWidth / 960),
	    			(deco.where.y - (decorationImage.getHeight() * screenHeight / 1600)),
	    			(deco.where.x + decorationImage.getWidth() * screenWidth / 960),
	    			(deco.where.y + decorationImage.getHeight() * screenHeight / 1600)), mPaint);
		}
		
		//Draw text, if required
		if (mText != "" && mTextView != null) {
			mTextView.setText(mText);
			mCanvas.drawBitmap(mTextView.getDrawingCache(), mTextX, mTextY, mPaint);
		}

		// The caller gets the shared instance, not a copy.
		return mResultBitmap;
	}

	/**
	 * Release the shared drawing objects and run garbage collector
	 */
	public static void releaseResources() {
		// Dropping the references lets the next render allocate a new bitmap sized to the current
		// screen. The bitmap is not recycled here; renderCakeWithRetry recycles it before calling
		// this.
		mCanvas = null;
		mResultBitmap = null;
		mPaint = null;
		System.gc();
	}
	
	/**
	 * Any type other than the six cake ids, including the initial 0, gives the first undecorated
	 * cake.
	 */
	public int getUndecoratedCakeId() {
		//Draw undecorated cake
		switch (mCaketype) {
			case R.id.cake1:
				return R.drawable.undecorated_cake_1;
			case R.id.cake2:
				return R.drawable.undecorated_cake_2;
			case R.id.cake3:
				return R.drawable.undecorated_cake_3;
			case R.id.cake4:
				return R.drawable.undecorated_cake_4;
			case R.id.cake5:
				return R.drawable.undecorated_cake_5;
			case R.id.cake6:
				return R.drawable.undecorated_cake_6;
			default: 
				//Should never happen, but...
				return R.drawable.undecorated_cake_1;
		}
	}

	/**
	 * The custom URI is used only when a custom base is active; any IO error or unreadable image
	 * falls back to the drawable in mBaseImageId.
	 */
	public Bitmap loadBaseBitmap(Context context) {
		// The custom image is reopened and decoded on every call, because nothing caches it.
		if (!mUsesDefaultBase && mCustomUri != null) {
			try {
				Bitmap custom = loadScaledBitmap(context, mCustomUri);
				if (custom != null) {
					return custom;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This is reached when the default base is active, when no URI is set, or when decoding
		// the custom image failed or returned null.
		return ((BitmapDrawable) context.getResources().getDrawable(mBaseImageId)).getBitmap();
	}

	public void setCakeType(int cakeType) {
		mCaketype = cakeType;
	}

	/**
	 * The drawable id is looked up now, so the stored item and the Parcel hold a resource id
	 * rather than the row and column. The position is the centre of the decoration in
	 * result-bitmap pixels.
	 */
	public void addDecoration(final int rowId, final int decorationId, PointF position) {
		//Store info - image ID and position for all decorations
		CakeItem newDecoration = new CakeItem(decorationImages[rowId][decorationId], position);
		mDecorations.add(newDecoration);
	}
	
	/**
	 * Draws only the background and stand into a new screen-sized bitmap, using the same stand
	 * geometry as renderCake. The ImageView is updated only when a stand is set; with no stand,
	 * the drawn bitmap is discarded.
	 */
	public void showInView(Context context, ImageView imageView) {
		//Work out size of scrren
		Display display;
		DisplayMetrics metrics;
		int screenHeight;
		int screenWidth;
		metrics = new DisplayMetrics();
		display= ((Activity) context).getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		
		// A local bitmap, separate from the shared static one, so this call does not disturb
		// renderCake's result.
		Bitmap stage = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(stage); //result is a Bitmap
		Paint paint = new Paint();
		Bitmap base = loadBaseBitmap(context);
		canvas.drawBitmap(base, new Rect(0, 0, base.getWidth(), base.getHeight()), new Rect(0, 0, stage.getWidth(), stage.getHeight()), paint);

		Bitmap standImage = null; 
		//Draw stand, if there is one
		Log.d("Cakes", "mStandId = " + mStandIndex);
		if (mStandIndex > -1) {
			standImage = ((BitmapDrawable) context.getResources().getDrawable(getStandResId(mStandIndex))).getBitmap();
		}
		
		if (standImage != null) {
			//Scale and position stand before putting on table
			int standWidth = (int)((screenWidth / 2) * 1.1f);
			int standX = (screenWidth - standWidth) / 2;
			int standBottom = screenHeight - (screenHeight / 20);
			Rect standRect = new Rect(standX, standBottom - standWidth, standX + standWidth, standBottom);
			canvas.drawBitmap(standImage, new Rect(0, 0, standImage.getWidth(), standImage.getHeight()), standRect, paint);
			if (imageView != null) {
				imageView.setImageBitmap(stage);
			}
		}
	}

	/**
	 * mBaseImageId is left as it is and still serves as the fallback if the URI cannot be decoded.
	 */
	public void setCustomUri(Uri customUri) {
		this.mCustomUri = customUri;
		mUsesDefaultBase = false;
	}
	
	public int getBaseImageId() {
		return mBaseImageId;
	}

	/**
	 * fullness 0 gives an empty oven: the double oven for cake types 1 to 3 and the single oven
	 * otherwise. Values 1 to 5 give that type's fill images, and anything else gives oven_6_5.
	 * Unmatched types, including cake6 and 0, use the sixth set.
	 */
	public int getOvenResId(int fullness) {
	
		switch (mCaketype) {
		case R.id.cake1:
			switch (fullness) {
				case 0:
					return R.drawable.oven_empty_dbl;
				case 1:
					return R.drawable.oven_1_1;
				case 2:
					return R.drawable.oven_1_2;
				case 3:
					return R.drawable.oven_1_3;
				case 4:
					return R.drawable.oven_1_4;
				case 5:
					return R.drawable.oven_1_5;
				default: 
					//Should never happen, but...
					return R.drawable.oven_6_5;
			}
		case R.id.cake2:
			switch (fullness) {
				case 0:
					return R.drawable.oven_empty_dbl;
				case 1:
					return R.drawable.oven_2_1;
				case 2:
					return R.drawable.oven_2_2;
				case 3:
					return R.drawable.oven_2_3;
				case 4:
					return R.drawable.oven_2_4;
				case 5:
					return R.drawable.oven_2_5;
				default: 
					//Should never happen, but...
					return R.drawable.oven_6_5;
			}
		case R.id.cake3:
			switch (fullness) {
				case 0:
					return R.drawable.oven_empty_dbl;
				case 1:
					return R.drawable.oven_3_1;
				case 2:
					return R.drawable.oven_3_2;
				case 3:
					return R.drawable.oven_3_3;
				case 4:
					return R.drawable.oven_3_4;
				case 5:
					return R.drawable.oven_3_5;
				default: 
					//Should never happen, but...
					return R.drawable.oven_6_5;
			}
		case R.id.cake4:
			switch (fullness) {
				case 0:
					return R.drawable.oven_empty_single;
				case 1:
					return R.drawable.oven_4_1;
				case 2:
					return R.drawable.oven_4_2;
				case 3:
					return R.drawable.oven_4_3;
				case 4:
					return R.drawable.oven_4_4;
				case 5:
					return R.drawable.oven_4_5;
				default: 
					//Should never happen, but...
					return R.drawable.oven_6_5;
			}
		case R.id.cake5:
			switch (fullness) {
				case 0:
					return R.drawable.oven_empty_single;
				case 1:
					return R.drawable.oven_5_1;
				case 2:
					return R.drawable.oven_5_2;
				case 3:
					return R.drawable.oven_5_3;
				case 4:
					return R.drawable.oven_5_4;
				case 5:
					return R.drawable.oven_5_5;
				default: 
					//Should never happen, but...
					return R.drawable.oven_6_5;
			}
		default:
			switch (fullness) {
				case 0:
					return R.drawable.oven_empty_single;
				case 1:
					return R.drawable.oven_6_1;
				case 2:
					return R.drawable.oven_6_2;
				case 3:
					return R.drawable.oven_6_3;
				case 4:
					return R.drawable.oven_6_4;
				case 5:
					return R.drawable.oven_6_5;
				default: 
					//Should never happen, but...
					return R.drawable.oven_6_5;
			}
		}
	}

	/**
	 * Retries once. A second OutOfMemoryError from the retry propagates to the caller.
	 */
	public Bitmap renderCakeWithRetry(Context context) {
		Bitmap result;
		try {
			result = renderCake(context);
		} catch (OutOfMemoryError e) {
			// Free the shared result bitmap before trying once more
			try {
				// Recycling frees the pixel memory before the reference is dropped. If no bitmap
				// exists yet, the resulting NullPointerException is caught here.
				mResultBitmap.recycle();
			} catch (Exception anyException) {
				// no need for further processing, just ignore
			}
			CakeDecorator.releaseResources();

			//Now try again!
			result = renderCake(context);
		}
		return result;
	}

	public void setDecoratedIndex(int decoratedIndex) {
		this.mDecoratedIndex = decoratedIndex;
	}

	public boolean isDefaultBase() {
		return mUsesDefaultBase;
	}
	
	/**
	 * Returns false when the file cannot be opened or when flushing or closing fails. The compress
	 * result is not checked.
	 */
	public boolean saveToFile(Context context) {
		File dir = new File(context.getExternalFilesDir(null), "/MyCakeShop");
		dir.mkdirs();
		// The file name is based on uptime in milliseconds, for example Cake123456.jpg, under
		// MyCakeShop in the app's external files directory.
		mFile = new File(dir, "Cake" + SystemClock.uptimeMillis() + ".jpg");
		// Rendered before the file opens, so a render that fails leaves no stream open.
		Bitmap bmp = renderCakeWithRetry(context);
		FileOutputStream oStream;
		try {
			oStream = new FileOutputStream(mFile);
		} catch (FileNotFoundException e) {
			return false;
		}
		// JPEG at quality 75, so any transparency in the render is not kept.
		bmp.compress(Bitmap.CompressFormat.JPEG, 75, oStream);
		try {
			oStream.flush();
			oStream.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing on an empty list.
	 */
	public void removeLastDecoration() {
		if (mDecorations.size() > 0) {
			mDecorations.remove(mDecorations.size() - 1);
		}
	}
	/**
	 * Expected to be -1 for no stand or 0 to 14 for getStandResId; 11 also changes the cake offset
	 * in renderCake.
	 */
	public void setStandIndex(int stand) {
		this.mStandIndex = stand;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other corrupts every later field. In the custom branch, mBaseImageId keeps its field default
	 * because this() runs the field initializers first.
	 */
	public CakeDecorator(Parcel in)
	{
		this();
		mCaketype = in.readInt();
		mDecoratedIndex = in.readInt();
		mStandIndex = in.readInt();
		if (in.readInt() == 1) {
			mUsesDefaultBase = true;
			mBaseImageId = in.readInt();
			mCustomUri = null;
		} else {
			mUsesDefaultBase = false;
			mCustomUri = in.readParcelable(null);
		}
		// Fills the empty list created by the field initializer.
		in.readTypedList(mDecorations, CakeItem.CREATOR);
	}

	/**
	 * 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 
	 * @param baseImageResId This should be interpreted as a drawable resource ID
	 */
	public void setBaseImageId(int baseImageResId) {
		// Switching back to the default base keeps any earlier custom URI, but it is ignored and
		// not written to a Parcel.
		this.mBaseImageId = baseImageResId;
		this.mUsesDefaultBase = true;
	}
	
	/**
	 * Selectors 0 to 10 map to variants _1 to _11, so cake4 with selector 3 gives
	 * decorated_cake_4_4. An out-of-range selector gives variant 1 of that cake, and an unknown
	 * type gives decorated_cake_1_1.
	 */
	public int getDecoratedCakeResId(int decorationSelector) {
		//Draw decorated cake
		switch (mCaketype) {
			case R.id.cake1:
				switch(decorationSelector) {
					case 0:
						return R.drawable.decorated_cake_1_1;
					case 1:
						return R.drawable.decorated_cake_1_2;
					case 2:
						return R.drawable.decorated_cake_1_3;
					case 3:
						return R.drawable.decorated_cake_1_4;
					case 4:
						return R.drawable.decorated_cake_1_5;
					case 5:
						return R.drawable.decorated_cake_1_6;
					case 6:
						return R.drawable.decorated_cake_1_7;
					case 7:
						return R.drawable.decorated_cake_1_8;
					case 8:
						return R.drawable.decorated_cake_1_9;
					case 9:
						return R.drawable.decorated_cake_1_10;
					case 10:
						return R.drawable.decorated_cake_1_11;
					default: 
						//Should never happen, but...
						return R.drawable.decorated_cake_1_1;
				}
			case R.id.cake2:
				switch(decorationSelector) {
					case 0:
						return R.drawable.decorated_cake_2_1;
					case 1:
						return R.drawable.decorated_cake_2_2;
					case 2:
						return R.drawable.decorated_cake_2_3;
					case 3:
						return R.drawable.decorated_cake_2_4;
					case 4:
						return R.drawable.decorated_cake_2_5;
					case 5:
						return R.drawable.decorated_cake_2_6;
					case 6:
						return R.drawable.decorated_cake_2_7;
					case 7:
						return R.drawable.decorated_cake_2_8;
					case 8:
						return R.drawable.decorated_cake_2_9;
					case 9:
						return R.drawable.decorated_cake_2_10;
					case 10:
						return R.drawable.decorated_cake_2_11;
					default: 
						//Should never happen, but...
						return R.drawable.decorated_cake_2_1;
				}
			case R.id.cake3:
				switch(decorationSelector) {
					case 0:
						return R.drawable.decorated_cake_3_1;
					case 1:
						return R.drawable.decorated_cake_3_2;
					case 2:
						return R.drawable.decorated_cake_3_3;
					case 3:
						return R.drawable.decorated_cake_3_4;
					case 4:
						return R.drawable.decorated_cake_3_5;
					case 5:
						return R.drawable.decorated_cake_3_6;
					case 6:
						return R.drawable.decorated_cake_3_7;
					case 7:
						return R.drawable.decorated_cake_3_8;
					case 8:
						return R.drawable.decorated_cake_3_9;
					case 9:
						return R.drawable.decorated_cake_3_10;
					case 10:
						return R.drawable.decorated_cake_3_11;
					default: 
						//Should never happen, but...
						return R.drawable.decorated_cake_3_1;
				}
			case R.id.cake4:
				switch(decorationSelector) {
					case 0:
						return R.drawable.decorated_cake_4_1;
					case 1:
						return R.drawable.decorated_cake_4_2;
					case 2:
						return R.drawable.decorated_cake_4_3;
					case 3:
						return R.drawable.decorated_cake_4_4;
					case 4:
						return R.drawable.decorated_cake_4_5;
					case 5:
						return R.drawable.decorated_cake_4_6;
					case 6:
						return R.drawable.decorated_cake_4_7;
					case 7:
						return R.drawable.decorated_cake_4_8;
					case 8:
						return R.drawable.decorated_cake_4_9;
					case 9:
						return R.drawable.decorated_cake_4_10;
					case 10:
						return R.drawable.decorated_cake_4_11;
					default: 
						//Should never happen, but...
						return R.drawable.decorated_cake_4_1;
				}
			case R.id.cake5:
				switch(decorationSelector) {
					case 0:
						return R.drawable.decorated_cake_5_1;
					case 1:
						return R.drawable.decorated_cake_5_2;
					case 2:
						return R.drawable.decorated_cake_5_3;
					case 3:
						return R.drawable.decorated_cake_5_4;
					case 4:
						return R.drawable.decorated_cake_5_5;
					case 5:
						return R.drawable.decorated_cake_5_6;
					case 6:
						return R.drawable.decorated_cake_5_7;
					case 7:
						return R.drawable.decorated_cake_5_8;
					case 8:
						return R.drawable.decorated_cake_5_9;
					case 9:
						return R.drawable.decorated_cake_5_10;
					case 10:
						return R.drawable.decorated_cake_5_11;
					default: 
						//Should never happen, but...
						return R.drawable.decorated_cake_5_1;
				}
			case R.id.cake6:
				switch(decorationSelector) {
					case 0:
						return R.drawable.decorated_cake_6_1;
					case 1:
						return R.drawable.decorated_cake_6_2;
					case 2:
						return R.drawable.decorated_cake_6_3;
					case 3:
						return R.drawable.decorated_cake_6_4;
					case 4:
						return R.drawable.decorated_cake_6_5;
					case 5:
						return R.drawable.decorated_cake_6_6;
					case 6:
						return R.drawable.decorated_cake_6_7;
					case 7:
						return R.drawable.decorated_cake_6_8;
					case 8:
						return R.drawable.decorated_cake_6_9;
					case 9:
						return R.drawable.decorated_cake_6_10;
					case 10:
						return R.drawable.decorated_cake_6_11;
					default: 
						//Should never happen, but...
						return R.drawable.decorated_cake_6_1;
				}
			default: 
				//Should never happen, but...
				return R.drawable.decorated_cake_1_1;
		}
	}

	/**
	 * Indexes 0 to 14 map to cake_stand_1 to cake_stand_15, so 11 gives cake_stand_12; any other
	 * value gives the first stand.
	 */
	public int getStandResId(int standIndex) {

		switch (standIndex) {
		case 0:
			return R.drawable.cake_stand_1;
		case 1:
			return R.drawable.cake_stand_2;
		case 2:
			return R.drawable.cake_stand_3;
		case 3:
			return R.drawable.cake_stand_4;
		case 4:
			return R.drawable.cake_stand_5;
		case 5:
			return R.drawable.cake_stand_6;
		case 6:
			return R.drawable.cake_stand_7;
		case 7:
			return R.drawable.cake_stand_8;
		case 8:
			return R.drawable.cake_stand_9;
		case 9:
			return R.drawable.cake_stand_10;
		case 10:
			return R.drawable.cake_stand_11;
		case 11:
			return R.drawable.cake_stand_12;
		case 12:
			return R.drawable.cake_stand_13;
		case 13:
			return R.drawable.cake_stand_14;
		case 14:
			return R.drawable.cake_stand_15;
		default:
			// Should never happen, but...
			return R.drawable.cake_stand_1;
		}
	}

	/**
	 * Order: cake type, decorated index, stand index, a base flag (1 for default), then the base
	 * id or the URI, then the decorations. Static caption and drawing state is not written.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mCaketype);
		out.writeInt(mDecoratedIndex);
		out.writeInt(mStandIndex);
		if (mUsesDefaultBase) {
			out.writeInt(1);
			out.writeInt(mBaseImageId);
		} else {
			out.writeInt(0);
			out.writeParcelable(mCustomUri, 0);
		}
		out.writeTypedList(mDecorations);
	}
	
	/**
	 * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<CakeDecorator> CREATOR
	        = new Parcelable.Creator<CakeDecorator>() {
	    public CakeDecorator createFromParcel(Parcel in) {
	        return new CakeDecorator(in);
	    }
	
	    // The returned array holds nulls until it is filled.
	    public CakeDecorator[] newArray(int size) {
	        return new CakeDecorator[size];
	    }
	};

}
