package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the interstitial ad SDK, with the members this game calls. Caching a location
 * makes its interstitial available at once. Showing a cached one uses it up and closes it at
 * once: the delegate's e(location) runs on the main thread after the show call has returned.
 * Showing an uncached one reports the error to the delegate's a(location, error).
 */
public class Chartboost {
	private static final Set<String> cached = new HashSet<String>();
	private static ChartboostDelegate delegate;
	private static boolean showing;

	/** Start-up setting; the stand-in has nothing to apply it to. */
	public static void a(Activity activity, boolean setting) {
	}

	/** Starts the SDK with the app's id and signature. */
	public static void a(Activity activity, String appId, String appSignature) {
	}

	/** Log level. */
	public static void a(com.chartboost.sdk.a.a_2.a_3 level) {
	}

	public static synchronized void a(ChartboostDelegate newDelegate) {
		delegate = newDelegate;
	}

	/** The activity's onCreate. */
	public static void a(Activity activity) {
	}

	/** Back pressed: true, and consumed, only while an interstitial shows. */
	public static synchronized boolean a() {
		return showing;
	}

	/** Whether an interstitial is cached for the location. */
	public static synchronized boolean a(String location) {
		return cached.contains(location);
	}

	/** Caches an interstitial for the location. */
	public static synchronized void b(String location) {
		cached.add(location);
	}

	/** Shows the cached interstitial for the location. */
	public static synchronized void c(final String location) {
		final ChartboostDelegate listener = delegate;
		if (!cached.remove(location)) {
			if (listener != null) {
				listener.a(location, com.chartboost.sdk.b.a_2.b.NO_AD_FOUND);
			}
			return;
		}
		showing = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (Chartboost.class) {
					showing = false;
				}
				if (listener != null) {
					listener.e(location);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return a(location);
	}

	public static void showInterstitial(String location) {
		c(location);
	}

	/** The activity's onStart. */
	public static void b(Activity activity) {
	}

	/** The activity's onResume. */
	public static void c(Activity activity) {
	}

	/** The activity's onPause. */
	public static void d(Activity activity) {
	}

	/** The activity's onStop. */
	public static void e(Activity activity) {
	}

	/** The activity's onDestroy. */
	public static void f(Activity activity) {
	}
}
