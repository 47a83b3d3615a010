package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service: activity starts and stops are reported to nobody.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics a(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Activity start. */
	public void a(Activity activity) {
	}

	/** Activity stop. */
	public void c(Activity activity) {
	}
}
