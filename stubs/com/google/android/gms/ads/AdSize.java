package com.google.android.gms.ads;

/**
 * Stand-in for the banner ad size, in dp.
 */
public class AdSize {
	/** The standard banner. */
	public static final AdSize g = new AdSize(320, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
