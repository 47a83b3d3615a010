package com.chartboost.sdk.Libraries;

/**
 * Stand-in for the interstitial SDK's logging settings.
 */
public class CBLogging {
	/** Log level. */
	public enum Level {
		ALL
	}
}
