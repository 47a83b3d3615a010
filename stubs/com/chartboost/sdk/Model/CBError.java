package com.chartboost.sdk.Model;

/**
 * Stand-in for the interstitial SDK's errors.
 */
public class CBError {
	/** Why an interstitial could not be shown. */
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
