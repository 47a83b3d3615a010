package com.chartboost.sdk.b.a_2;

/**
 * Stand-in for the interstitial SDK's error type.
 */
public enum b {
	NO_AD_FOUND
}
