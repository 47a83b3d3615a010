package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event logger that records purchases: events go to the log.
 */
public class FlurryAgent {
	public static void logEvent(String event, Map<String, String> params) {
		Log.d("Events", event + " " + params);
	}
}
