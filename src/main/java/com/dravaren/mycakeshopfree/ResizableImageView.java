/*
 * Takes the full offered width and derives the height from the drawable's aspect ratio. With no
 * drawable set, it measures as a plain ImageView.
 */
package com.dravaren.mycakeshopfree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view whose height follows its drawable's aspect ratio, measured as CheckImageButton
 * measures.
 */
public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable image = getDrawable();
		if (image != null) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Height is ceil(width × intrinsicHeight / intrinsicWidth); for example, width 300
			// with a 200×100 drawable gives 150.
			setMeasuredDimension(width, (int) Math.ceil((float) width
					* (float) image.getIntrinsicHeight() / (float) image.getIntrinsicWidth()));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
