package com.google.android.gms.ads;

/**
 * Stand-in for the banner ad size, in dp.
 */
public class AdSize {
	/** The banner across the screen; the stand-in draws it 320 x 50. */
	public static final AdSize SMART_BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
