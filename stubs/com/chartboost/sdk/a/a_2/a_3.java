package com.chartboost.sdk.a.a_2;

/**
 * Stand-in for the interstitial SDK's log level.
 */
public enum a_3 {
	ALL
}
