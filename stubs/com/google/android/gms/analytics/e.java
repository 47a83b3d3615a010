package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders.
 */
public class e {
	/** Builds a screen-view hit. */
	public static class a_2 {
		public Map<String, String> a() {
			return new HashMap<String, String>();
		}
	}
}
