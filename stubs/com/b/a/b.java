package com.b.a;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event logger that records purchases: events go to the log.
 */
public class b {
	public static void a(String event, Map<String, String> params) {
		Log.d("Events", event + " " + params);
	}
}
