package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

public class BitmapScaler {

	private static float dpToPx(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Divides by the density ratio: at 320 dpi the ratio is 2, so 10 becomes 5.
		float px = dp / (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Both axes get the same factor, 1.25 over the density ratio. At 240 dpi a 100x80 image scales
	 * by about 0.83, to roughly 83x67.
	 */
	public static Bitmap scaleBitmap(Activity activity, Bitmap image) {

		int targetWidth = image.getWidth();
		int targetHeight = image.getHeight();

		float targetSizeDp = 1.25f;
		float newSizeWidth = dpToPx(targetWidth * targetSizeDp, activity);
		float scaleWidth = ((float) newSizeWidth) / targetWidth;
		float newSizeHeight = dpToPx(targetHeight * targetSizeDp, activity);
		float scaleHeight = ((float) newSizeHeight) / targetHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap scaledImage = Bitmap.createBitmap(image, 0, 0, targetWidth, targetHeight, matrix, true);
		return scaledImage;
	}

}
