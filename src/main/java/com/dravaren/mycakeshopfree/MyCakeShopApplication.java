package com.dravaren.mycakeshopfree;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: it holds the one analytics tracker that every screen reports to.
 */
public class MyCakeShopApplication extends Application {

	private Tracker tracker;

	/**
	 * Whether BaseActivity restricts the interstitial SDK's data collection at start-up.
	 */
	public static boolean getChartboostSetting() {
		return false;
	}

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
