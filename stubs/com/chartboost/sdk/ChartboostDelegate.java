package com.chartboost.sdk;

/**
 * Stand-in for the interstitial SDK's delegate: a(location, error) when an interstitial fails to
 * show, e(location) when a shown one closes.
 */
public class ChartboostDelegate {
	public void a(String location, com.chartboost.sdk.b.a_2.b error) {
	}

	public void e(String location) {
	}
}
