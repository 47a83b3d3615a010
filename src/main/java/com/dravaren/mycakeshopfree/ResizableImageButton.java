package com.dravaren.mycakeshopfree;

import android.content.Context;

/**
 * An image button whose height follows its drawable's aspect ratio; CheckImageButton measures it.
 */
public class ResizableImageButton extends CheckImageButton {

	public ResizableImageButton(Context context) {
		super(context);
	}

}
