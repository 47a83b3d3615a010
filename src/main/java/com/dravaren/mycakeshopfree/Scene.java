/*
 * Base Activity shared by the game's screens. It wires ad, analytics and store services into the
 * lifecycle, plays sound effects, and sends purchase checks and purchases to whichever store
 * handler the build's GameType created. onCreate registers the FINISH_ALL receiver, starts
 * Chartboost and caches its ad locations, then builds the SKU store and the shop handler. Media
 * players are created in onResume and released in onPause. processAds shows the banner or tears it
 * down, depending on whether ad removal is owned.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dravaren.mycakeshopfree.enums.GameType;
import com.dravaren.mycakeshopfree.shop.PurchaseType;
import com.dravaren.mycakeshopfree.shop.SKU;
import com.dravaren.mycakeshopfree.shop.amazon.ShopAmazonHandler;
import com.dravaren.mycakeshopfree.shop.android.ShopAndroidHandler;

public class Scene extends Activity {

    /**
     * Created lazily by processAds. It is destroyed when ad removal is owned or when the activity
     * is destroyed.
     */
    private AdView mAdView;
    MediaPlayer MPbg;
    MediaPlayer MP1;
    MediaPlayer MP2;
    MediaPlayer MP3;
    /**
     * Posts work to the thread that created the activity. On Android builds, onCreate replaces it
     * with a new Handler.
     */
    private Handler mHandler = new Handler();

    /**
     * Broadcast action that makes every open Scene finish itself, except a StartScreen.
     */
    protected static final String FINISH_ALL = "mycakeshop_finish_all";
    protected ShopAndroidHandler mShopAndroidHandler;
    protected ShopAmazonHandler mShopAmazonHandler;


    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!(Scene.this instanceof StartScreen)){
                finish();
            }
        }
    };

    private SKU sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ALL);
        // Registered here and unregistered in onDestroy; errors from unregistering are swallowed
        // there.
        registerReceiver(finishReceiver, filter);

        Chartboost.startWithAppId(this, getString(R.string.cb_id), getString(R.string.cb_sig));
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                super.didFailToLoadMoreApps(location, error);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
            }
        });
        Chartboost.onCreate(this);


        // Each location is cached only if nothing is cached for it yet. Every screen that extends
        // Scene runs this, so the check stops repeated cache requests.
        if(!Chartboost.hasInterstitial("Splash Screen")){
            Chartboost.cacheInterstitial("Splash Screen");
        }


        if(!Chartboost.hasInterstitial("Change Background")){
            Chartboost.cacheInterstitial("Change Background");
        }

        if(!Chartboost.hasInterstitial("Final Screen")){
            Chartboost.cacheInterstitial("Final Screen");
        }

        if(!Chartboost.hasMoreApps("Game Screen")){
            Chartboost.cacheMoreApps("Game Screen");
        }

        sku = new CakeShopSKU(this);

        // One handler is created to match the build's GameType. With any other type both handlers
        // stay null, and isPurchaseOwned reports false.
        if (BuildConfig.GameType == GameType.ANDROID) {
            mShopAndroidHandler = new ShopAndroidHandler(mHandler = new Handler(), this);
        } else if (BuildConfig.GameType == GameType.AMAZON) {
            mShopAmazonHandler = new ShopAmazonHandler(this);
            mShopAmazonHandler.onCreate();
        }

        // The cast requires the application class to be MyCakeShopApplication. The screen name
        // recorded is the concrete subclass's class name.
        Tracker t = ((MyCakeShopApplication) getApplication()).getTracker();
        t.setScreenName(getClass().getName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }


    /**
     * Empty here; the banner listener calls it, so a subclass can override it to record events.
     */
    protected void track(String category, String action, String label) {
    }


    /**
     * If ad removal is not owned, builds a smart banner once and then reattaches it to this
     * screen's adView frame. Otherwise it clears the frame and destroys the banner. Calling it
     * again while ads are shown only moves the existing banner into the current frame.
     */
    public void processAds(){
        if(!isRemoveAdsOwned()) {
            if(mAdView == null) {
                mAdView = new AdView(this);
                mAdView.setAdUnitId(getString(R.string.admob));
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.loadAd(createAdRequest());
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        track("Click", "Banner", "Ad");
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
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }

            // Centred horizontally inside the frame; the size wraps the smart banner.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            mAdView.setLayoutParams(params);

            FrameLayout fl = (FrameLayout) findViewById(R.id.adView);
            if (fl != null) {
                // The frame is cleared before adding, so the banner is never added to it twice.
                fl.removeAllViews();
                fl.addView(mAdView);
            }
        } else {
            // The banner is destroyed and cleared only when this layout has the adView frame.
            // Otherwise mAdView is kept.
            FrameLayout fl = (FrameLayout) findViewById(R.id.adView);
            if (fl != null) {
                fl.removeAllViews();
                if (mAdView != null) {
                    mAdView.destroy();
                }
                mAdView = null;
            }
        }
    }

    /**
     * Plays the first button sound. If MP1 is null, because onPause ran or creation failed, the
     * NullPointerException is caught and printed.
     */
    protected void vol1() {
        try {
            MP1.start();
            MP1.setVolume(0.8f, 0.8f);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as vol1, but for the second button sound.
     */
    protected void vol2() {
        try {
            MP2.start();
            MP2.setVolume(0.8f, 0.8f);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh player on each call and releases the one before it, so onPause releases
     * the only one left in MP3.
     */
    protected void vol3() {
        try {
            if (MP3 != null) {
                MP3.release();
            }
            // MediaPlayer.create returns null when it fails. start then throws, and the catch
            // below handles it.
            MP3 = MediaPlayer.create(this, R.raw.oven_timer01);
            MP3.start();
            MP3.setVolume(0.8f, 0.8f);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // All players are recreated on every resume because onPause releases them.
        MPbg = MediaPlayer.create(this, R.raw.background_music);

        MP1 = MediaPlayer.create(this, R.raw.button_sound01);
        MP2 = MediaPlayer.create(this, R.raw.button_sound02);

        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        if(mShopAmazonHandler != null){
            mShopAmazonHandler.onResume();
        }
        Chartboost.onResume(this);
    }

    @Override
    protected void onPause() {
        // Players are paused, then released so their native resources are freed while the screen
        // is not visible.
        try {
            MPbg.pause();
            MPbg.release();

            MP1.pause();
            MP1.release();

            MP2.pause();
            MP2.release();

            if (MP3 != null)
                MP3.release();

            // Nulling the fields makes later vol1 or vol2 calls fail into their catch instead of
            // touching released players. It also stops vol3 from releasing MP3 a second time.
            MPbg = null;
            MP1 = null;
            MP2 = null;
            MP3 = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        if(mShopAmazonHandler != null){
            mShopAmazonHandler.onPause();
        }
        Chartboost.onPause(this);
    }

    /**
     * The Android billing handler gets the first chance at every result. Only results it does not
     * consume reach the superclass. On Amazon builds the handler is null, so every result passes
     * straight through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean resultFromIAB = false;
        if (mShopAndroidHandler != null) {
            resultFromIAB = mShopAndroidHandler.onActivityResult(requestCode, resultCode, data);
        }

        if (!resultFromIAB) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The banner is destroyed first. Each later step has its own try, so a failure in one, such as
     * a receiver that is already unregistered, does not stop Chartboost.onDestroy from running.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(finishReceiver);
        } catch (Throwable t) {
        }

        try {
            if (mShopAndroidHandler != null) {
                mShopAndroidHandler.onDestroy();
            }
        } catch (Exception e) {
        }

        Chartboost.onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period of a screen counts as one
        // session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry));

        Chartboost.onStart(this);
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        if(mShopAmazonHandler != null){
            mShopAmazonHandler.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onStart for Flurry, Chartboost and Analytics. The Amazon handler gets no stop
        // call here.
        super.onStop();
        FlurryAgent.onEndSession(this);

        Chartboost.onStop(this);
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    public void onBackPressed() {
        // Chartboost handles the back press first. The activity only handles it when Chartboost
        // returns false.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    protected boolean isRemoveAdsOwned() {
        return isPurchaseOwned(CakeShopPurchase.UNLOCK_REMOVE_ADS);
    }

    protected boolean isBackgroundsOwned() {
        return isPurchaseOwned(CakeShopPurchase.UNLOCK_BACKGROUNDS);
    }

    /**
     * Asks the Android handler if one exists, otherwise the Amazon handler. With neither, nothing
     * counts as owned, so processAds keeps showing the banner.
     */
    private boolean isPurchaseOwned(PurchaseType purchaseType) {
        if (mShopAndroidHandler != null) {
            return mShopAndroidHandler.isPurchaseOwned(purchaseType);
        } else if (mShopAmazonHandler != null) {
            return mShopAmazonHandler.isPurchased(purchaseType);
        }
        return false;
    }

    /**
     * Posted through mHandler, so the dialog is built on the handler's thread even when the caller
     * is on another thread.
     */
    public void showOkMessage(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bld = new AlertDialog.Builder(Scene.this);
                bld.setMessage(getString(R.string.already_owned));
                bld.setNeutralButton("OK", null);
                bld.create().show();
            }
        });
    }

    /**
     * Only the two known purchases are checked first; any other type counts as not owned and goes
     * straight to the store. An owned item shows the already-owned dialog instead of starting a
     * purchase. The Android handler receives runnable; the Amazon path does not use it.
     */
    public void purchaseItem(final PurchaseType purchaseType, Runnable runnable) {
        boolean itemPurchased = false;
        if (purchaseType.equals(CakeShopPurchase.UNLOCK_REMOVE_ADS)) {
            itemPurchased = isRemoveAdsOwned();
        } else if (purchaseType.equals(CakeShopPurchase.UNLOCK_BACKGROUNDS)) {
            itemPurchased = isBackgroundsOwned();
        }

        if (itemPurchased) {
            showOkMessage();
        } else {
            if(mShopAndroidHandler != null){
                mShopAndroidHandler.buyPurchase(purchaseType, runnable);
            } else if(mShopAmazonHandler != null){
                // The Amazon purchase runs on the UI thread. Any exception from buyItem becomes a
                // short error toast instead of a crash.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mShopAmazonHandler.buyItem(purchaseType);
                        } catch (Exception e) {
                            Toast.makeText(Scene.this, getString(R.string.iab_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-runs processAds, so a completed ad-removal purchase takes the banner down on the current
     * screen right away.
     */
    public void appLogPurchase(String sku) {
        processAds();
    }

    public SKU getSKU() {
        return sku;
    }

    /**
     * Every banner request is tagged for child-directed treatment. Subclasses can override this to
     * build a different request.
     */
    protected AdRequest createAdRequest(){
        return new AdRequest.Builder().
                tagForChildDirectedTreatment(true).
                build();
    }

    /**
     * Shows the given text as a long toast on this activity.
     */
    public void showMessage(String string){
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }

}
