/*
 * Scales a bitmap by 1.25 and then divides by the screen's density relative to 160 dpi, so denser
 * screens get a smaller result. scaleBitmap works out a factor for each axis through dpToPx and
 * hands both to a Matrix for a filtered copy of the source.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

public class BitmapScaler {

	/**
	 * Divides by densityDpi/160; at 320 dpi, 125 becomes 62.5.
	 */
	private static float dpToPx(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp / (metrics.densityDpi / 160f);
	}

	public static Bitmap scaleBitmap(Activity activity, Bitmap image) {

		int width = image.getWidth();
		int height = image.getHeight();

		float sizeFactor = 1.25f;
		// For a 100x80 image at 320 dpi, the new width is 125/2 = 62.5 and the new height is 100/2
		// = 50, which gives a scale of 0.625 on both axes.
		float newSizeWidth = dpToPx(width * sizeFactor, activity);
		float scaleWidth = newSizeWidth / width;
		float newSizeHeight = dpToPx(height * sizeFactor, activity);
		float scaleHeight = newSizeHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
	}

}
