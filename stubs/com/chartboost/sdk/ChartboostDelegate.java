package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the interstitial SDK's delegate: didFailToLoadInterstitial when an interstitial
 * fails to show, didDismissInterstitial when a shown one goes away.
 */
public class ChartboostDelegate {
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didDismissInterstitial(String location) {
	}
}
