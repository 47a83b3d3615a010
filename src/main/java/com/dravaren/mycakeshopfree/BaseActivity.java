/*
 * Base activity for the app's screens: it sets up Chartboost interstitials, an AdMob banner,
 * Google Analytics, in-app billing and sound players, and ties each one to the activity lifecycle.
 * onCreate builds the store before the IabManager, because the IabManager constructor reads the
 * store name, and billing UI work is posted through a Handler created there. Ownership checks go
 * through IabManager and decide both whether the banner shows in updateBannerAd and whether the
 * quit interstitial shows in showExitDialog. Sound players exist only between onResume and
 * onPause, and a broadcast closes every open screen except StartScreen.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dravaren.mycakeshopfree.store.BaseStore;
import com.dravaren.mycakeshopfree.store.Purchasable;
import com.dravaren.mycakeshopfree.store.billing.IabManager;

@SuppressWarnings("deprecation")
public class BaseActivity extends Activity {

	/**
	 * Created in onResume and released and set to null in onPause, so these are null while the
	 * activity is paused; timerSound is made on demand by playTimerSound instead.
	 */
	MediaPlayer backgroundMusic;
	MediaPlayer buttonSound;
	MediaPlayer buttonSound2;
	MediaPlayer timerSound;

	protected boolean hasBackgrounds() {
		return isProductOwned(CakeShopPurchase.UNLOCK_BACKGROUNDS);
	}

	protected boolean hasRemoveAds() {
		return isProductOwned(CakeShopPurchase.UNLOCK_REMOVE_ADS);
	}

	/**
	 * Returns false until onCreate has built the IabManager, and IabManager.isOwned itself stays
	 * false until an inventory query has succeeded.
	 */
	private boolean isProductOwned(Purchasable product) {
		if (iabManager != null) {
			return iabManager.isOwned(product);
		}

		return false;
	}

	/**
	 * Does nothing in this class; it runs after the Quit interstitial is dismissed with
	 * quitRequested set, or straight from the exit dialog's Yes button.
	 */
	public void onQuit() {

	}

	/**
	 * Only the backgrounds and remove-ads products are checked for prior ownership, so any other
	 * product goes straight to the purchase flow; nothing happens at all when iabManager is null.
	 * IabManager keeps onPurchase and runs it after a successful purchase.
	 */
	public void purchase(Purchasable product, Runnable onPurchase) {
		boolean owned = false;
		if (product.equals(CakeShopPurchase.UNLOCK_REMOVE_ADS)) {
			owned = hasRemoveAds();
		} else {
			if (product.equals(CakeShopPurchase.UNLOCK_BACKGROUNDS)) {
				owned = hasBackgrounds();
			}
		}

		if (owned) {
			showAlreadyOwned();
		} else {
			if (iabManager != null) {
				iabManager.launchPurchase(product, onPurchase);
			}
		}
	}

	private BaseStore shop;
	protected IabManager iabManager;
	/**
	 * Set just before the Quit interstitial is shown from the exit dialog, so that the delegate's
	 * didDismissInterstitial knows to call onQuit.
	 */
	public boolean quitRequested = false;
	private AdView adView;

	/**
	 * The event name is ignored and any event just re-evaluates the banner, so the banner is taken
	 * down once the remove-ads purchase shows up as owned.
	 */
	public void onAdEvent(String eventName) {
		updateBannerAd();
	}

	/**
	 * Replaced in onCreate, which runs on the main thread, so runnables posted here, including
	 * IabManager's UI work, run on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * A broadcast with the mycakeshop_finish_all action finishes every live BaseActivity except a
	 * StartScreen. The receiver is registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!(BaseActivity.this instanceof StartScreen)) {
				finish();
			}
		}
	};

	/**
	 * Empty in this class; the banner listener calls it when an ad is opened.
	 */
	protected void trackEvent(String category, String action, String label) {

	}

	@Override
	public void onBackPressed() {
		// Default back handling runs only when no interstitial takes Back.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("mycakeshop_finish_all");
		registerReceiver(finishReceiver, filter);

		// The data-collection restriction, the app start and the delegate are all set before
		// Chartboost.onCreate below.
		Chartboost.restrictDataCollection(this, MyCakeShopApplication.getChartboostSetting());
		Chartboost.startWithAppId(this, getString(R.string.cb_id),
				getString(R.string.cb_sig));
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);

		Chartboost.setDelegate(new ChartboostDelegate() {

			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				super.didFailToLoadInterstitial(location, error);
			}

			@Override
			public void didDismissInterstitial(String location) {
				if (quitRequested) {
					onQuit();
				}
			}
		});

		Chartboost.onCreate(this);
		// Each of the five locations is cached only if no interstitial is already held for it;
		// showExitDialog later checks whether the Quit location has one.
		if (!Chartboost.hasInterstitial("Level Start")) {
			Chartboost.cacheInterstitial("Level Start");
		}
		if (!Chartboost.hasInterstitial("Level Complete")) {
			Chartboost.cacheInterstitial("Level Complete");
		}
		if (!Chartboost.hasInterstitial("Game Over")) {
			Chartboost.cacheInterstitial("Game Over");
		}
		if (!Chartboost.hasInterstitial("Quit")) {
			Chartboost.cacheInterstitial("Quit");
		}
		if (!Chartboost.hasInterstitial("Pause")) {
			Chartboost.cacheInterstitial("Pause");
		}

		// The store has to exist before the IabManager is built, because the IabManager
		// constructor calls getShop().getStoreName().
		shop = new CakeShopSKU(this);

		// setup billing
		handler = new Handler();
		iabManager = new IabManager(handler, this);

		MyCakeShopApplication application = (MyCakeShopApplication) getApplication();
		Tracker tracker = application
				.getTracker();
		// Each activity reports a screen view named by its concrete class, so subclasses show up
		// as separate screens.
		tracker.setScreenName(getClass().getName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onDestroy() {

		if (adView != null)
			adView.destroy();

		// Each teardown step has its own guard, so a failure in super.onDestroy or in
		// unregistering the receiver still lets billing disposal and the Chartboost call run.
		try {
			super.onDestroy();
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(finishReceiver);
		} catch (Throwable t) {
		}

		// dispose billing
		try {
			if (iabManager != null) {
				iabManager.dispose();
			}
		} catch (Exception e) {
		}

		Chartboost.onDestroy(this);
	}

	@Override
	protected void onPause() {
		try {
			// One catch covers the whole block, so an exception from an earlier player skips the
			// later releases and the resets to null.
			backgroundMusic.pause();
			backgroundMusic.release();
			buttonSound.pause();
			buttonSound.release();
			buttonSound2.pause();
			buttonSound2.release();
			if (timerSound != null) {
				timerSound.release();
			}
			backgroundMusic = null;
			buttonSound = null;
			buttonSound2 = null;
			timerSound = null;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		if (adView != null)
			adView.pause();

		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	protected void onResume() {
		// New players are created on every resume because onPause released the old ones;
		// playClickSound uses buttonSound2.
		backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
		buttonSound = MediaPlayer.create(this, R.raw.button_sound01);
		buttonSound2 = MediaPlayer.create(this, R.raw.button_sound02);

		super.onResume();

		if (adView != null)
			adView.resume();

		Chartboost.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);

		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	public void updateBannerAd() {
		// A single AdView is created lazily and then reused. Each call clears the R.id.adView
		// container and adds the banner again; if the layout has no such container, the banner is
		// built and loaded but not attached.
		if (!hasRemoveAds()) {
			if (adView == null) {

				adView = new AdView(this);
				adView.setAdUnitId(getString(R.string.admob));
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.loadAd(buildAdRequest());

				adView.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						// Opening the banner is the only ad event passed to trackEvent.
						trackEvent("Click", "Banner", "Ad");
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}
				});
			}

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			adView.setLayoutParams(layoutParams);

			FrameLayout layout = ((FrameLayout) findViewById(R.id.adView));
			if (layout != null) {
				layout.removeAllViews();
				layout.addView(adView);
			}
		} else {
			FrameLayout layout = ((FrameLayout) findViewById(R.id.adView));
			if (layout != null) {
				layout.removeAllViews();
				// The AdView is destroyed and dropped only when the container exists.
				if (adView != null)
					adView.destroy();
				adView = null;
			}
		}
	}

	protected void playClickSound() {
		try {
			// While the activity is paused buttonSound2 is null, and the resulting
			// NullPointerException is caught and printed.
			this.buttonSound2.start();
			this.buttonSound2.setVolume(0.8f, 0.8f);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	protected void playTimerSound() {
		try {
			// A new player is created on every call; the one before it is released.
			if (this.timerSound != null) {
				this.timerSound.release();
			}
			this.timerSound = MediaPlayer.create(this, R.raw.oven_timer01);
			this.timerSound.start();
			this.timerSound.setVolume(0.8f, 0.8f);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void showAlreadyOwned() {
		// Posting to the handler made in onCreate lets callers on any thread show this dialog,
		// because it is built on the handler's thread.
		handler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseActivity.this);
				builder.setMessage(getString(R.string.already_owned));
				builder.setNeutralButton("OK", null);
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	public BaseStore getShop() {
		return shop;
	}

	protected AdRequest buildAdRequest() {
		// Every banner request is tagged for child-directed treatment.
		return new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
	}

	public void showExitDialog() {
		// runOnUiThread lets callers on any thread open the dialog.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseActivity.this);
				builder.setTitle("Exit")
						.setMessage("Are you sure you want to exit?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Without ad removal, when a "Quit" interstitial is cached,
								// quitRequested makes the delegate's didDismissInterstitial call
								// onQuit after the ad. Otherwise onQuit runs right away.
								if (!hasRemoveAds()) {
									if (Chartboost.hasInterstitial("Quit")) {
										quitRequested = true;
										Chartboost.showInterstitial("Quit");
										return;
									}
								}
								onQuit();
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// No still shows the Quit interstitial when ads are not removed,
								// but quitRequested is left unchanged, so dismissing the ad calls
								// onQuit only if an earlier Yes set the flag.
								if (!hasRemoveAds()) {
									Chartboost.showInterstitial("Quit");
								}
							}
						});
				builder.create().show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if ((iabManager == null)
				|| !iabManager.handleActivityResult(requestCode, resultCode,
						data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
