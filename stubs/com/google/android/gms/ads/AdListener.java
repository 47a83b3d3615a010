package com.google.android.gms.ads;

/**
 * Stand-in for the banner ad listener; the stand-in view never calls it.
 */
public abstract class AdListener {
	public void a() {
	}

	public void a(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
