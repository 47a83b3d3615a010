package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the interstitial ad SDK, with the members this game calls. Caching a location
 * makes its interstitial available at once. Showing a cached one uses it up and closes it at
 * once: the delegate's didDismissInterstitial(location) runs on the main thread after the show
 * call has returned. Showing an uncached one reports the error to the delegate's
 * didFailToLoadInterstitial(location, error).
 */
public class Chartboost {
	private static final Set<String> cached = new HashSet<String>();
	private static ChartboostDelegate delegate;
	private static boolean showing;

	/** Whether the SDK may collect data; the stand-in collects none. */
	public static void restrictDataCollection(Context context, boolean limit) {
	}

	/** Starts the SDK with the app's id and signature. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static synchronized void setDelegate(ChartboostDelegate newDelegate) {
		delegate = newDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	/** True, and Back consumed, only while an interstitial shows. */
	public static synchronized boolean onBackPressed() {
		return showing;
	}

	public static synchronized boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static synchronized void cacheInterstitial(String location) {
		cached.add(location);
	}

	public static synchronized void showInterstitial(final String location) {
		final ChartboostDelegate listener = delegate;
		if (!cached.remove(location)) {
			if (listener != null) {
				listener.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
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
					listener.didDismissInterstitial(location);
				}
			}
		});
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
